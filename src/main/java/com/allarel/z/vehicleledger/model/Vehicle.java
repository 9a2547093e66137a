/*
 * Describes one vehicle by name, year, model, search name and a default marker, with every value a
 * String. getMake and setMake reach the same field as getVehicleName and setVehicleName. Two
 * vehicles are equal when their name, year and model all match, comparing nulls without throwing,
 * and hashCode uses the same three fields.
 */
package com.allarel.z.vehicleledger.model;

import java.io.Serializable;
import java.util.Objects;

public class Vehicle extends Methods implements Serializable {

    private String _id;
    private String vehiclename;
    private String year;
    private String model;
    /**
     * searchname is independent, and nothing here derives it from the name, year or model.
     */
    private String searchname;
    /**
     * The default marker is a String, not a boolean, and is reached only through the getDefault
     * and setDefault overrides of Methods.
     */
    private String defaultCheck;

    public String getID() {
        return _id;
    }

    public void setID(String _id) {
        this._id = _id;
    }

    public String getVehicleName() {
        return vehiclename;
    }

    public void setVehicleName(String vehiclename) {
        this.vehiclename = vehiclename;
    }

    @Override
    public String getDefault() {
        return defaultCheck;
    }

    @Override
    public void setDefault(String defaultCheck) {
        this.defaultCheck = defaultCheck;
    }

    // The make is stored in the vehicle name field.
    public String getMake() {
        return vehiclename;
    }

    public void setMake(String vehiclename) {
        this.vehiclename = vehiclename;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSearchName() {
        return searchname;
    }

    public void setSearchName(String searchname) {
        this.searchname = searchname;
    }


    @Override
    public String toString() {
        // notes is inherited from Methods. Two spaces come before defaultCheck, and _id and
        // searchname are not printed.
        return vehiclename + " " + year + " " + model + " " + notes + "  " + defaultCheck;
    }

    /**
     * Vehicles match on name, year and model together. Any of these may be null.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        Vehicle vehicle = (Vehicle) obj;
        return Objects.equals(vehiclename, vehicle.vehiclename)
                && Objects.equals(year, vehicle.year)
                && Objects.equals(model, vehicle.model);
    }

    @Override
    public int hashCode() {
        // Objects.hash covers exactly the fields that equals compares, so equal vehicles always
        // hash alike; a null field hashes as 0 instead of throwing.
        return Objects.hash(vehiclename, year, model);
    }
}
