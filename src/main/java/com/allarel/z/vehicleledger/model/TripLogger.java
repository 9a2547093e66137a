/*
 * Records one trip for a user: the start and end mileage, the place names, the GPS positions and
 * the tank readings, along with the vehicle, trip name, category and status. Every value is kept
 * as a String, and the class does no arithmetic or parsing, so distance or fuel use must be worked
 * out from these raw strings by whatever reads them. It extends Methods, which supplies the date
 * and notes used in toString. Equality and hashing depend only on the vehicle, so two trips in the
 * same vehicle compare equal even when every other field differs.
 */
package com.allarel.z.vehicleledger.model;

import java.io.Serializable;

public class TripLogger extends Methods implements Serializable {

    private String _id;
    /**
     * username_id and username are stored independently, and nothing here checks that they refer
     * to the same user.
     */
    private String username_id;
    private String username;
    private String category;
    private String status;
    /**
     * Mileage and tank values are strings, so "1200" and "1200.0" stay distinct and nothing
     * rejects non-numeric text.
     */
    private String mileage_start;
    private String mileage_end;
    private String vehicle;
    private String trip_name;
    private String location_start;
    private String location_end;
    /**
     * GPS positions are opaque strings, kept apart from the place-name fields location_start and
     * location_end.
     */
    private String gpslocation_start;
    private String gpslocation_end;
    private String tank_start;
    private String tank_end;


    public String  getID() {
        return _id;
    }

    public void setID(String _id) {
        this._id = _id;
    }

    public String getUserNameId() {
        return username_id;
    }

    public void setUserNameId(String username_id) {
        this.username_id = username_id;
    }

    public String getUserName() {
        return username;
    }

    public void setUserName(String username) {
        this.username = username;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory (String category) {
        this.category = category;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMileageStart() {
        return mileage_start;
    }

    public void setMileageStart(String mileage_start) {
        this.mileage_start = mileage_start;
    }

    public String getMileageEnd() {
        return mileage_end;
    }

    public void setMileageEnd(String mileage_end) {
        this.mileage_end = mileage_end;
    }

    public String getLocationStart() {
        return location_start;
    }

    public void setLocationStart(String location_start) {
        this.location_start = location_start;
    }

    public String getLocationEnd() {
        return location_end;
    }

    public void setLocationEnd(String location_end) {
        this.location_end = location_end;
    }

    public String getGPSLocationStart() {
        return gpslocation_start;
    }

    public void setGPSLocationStart (String gpslocation_start) {
        this.gpslocation_start = gpslocation_start;
    }

    public String getGPSLocationEnd() {
        return gpslocation_end;
    }

    public void setGPSLocationEnd (String gpslocation_end) {
        this.gpslocation_end = gpslocation_end;
    }

    public String getTankStart() {
        return tank_start;
    }

    public void setTankStart(String tank_start) {
        this.tank_start = tank_start;
    }

    public String getTankEnd() {
            return tank_end;
    }

    public void setTankEnd(String tank_end) {
        this.tank_end = tank_end;
    }

    public String getVehicle() {
        return vehicle;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }

    public String getTripName() {
        return trip_name;
    }

    public void setTripName(String trip_name) {
        this.trip_name = trip_name;
    }

    @Override
    public String toString() {
        // date and notes are inherited from Methods. _id and both tank fields are not printed, and
        // null fields appear as "null".
        return date + " " +
                vehicle + " " +
                mileage_start + " " +
                location_start + " " +
                mileage_end + " " +
                gpslocation_start + " " +
                gpslocation_end + " " +
                category + " " +
                status + " " +
                gpslocation_end + " " +
                trip_name + " " +
                location_end + " " +
                username_id + " " +
                username + " " +
                notes;

    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        TripLogger triplogger = (TripLogger) obj;
        // A null vehicle on this side gives false, so two distinct trips with no vehicle are never
        // equal; a null vehicle on the argument also gives false through String.equals.
        return vehicle != null && vehicle.equals(triplogger.vehicle);
    }

    @Override
    public int hashCode() {
        // Unlike equals, this throws NullPointerException when vehicle is null, so vehicle must be
        // set before a trip goes into a HashSet or HashMap.
        return vehicle.hashCode();
    }
}
