/*
 * Keeps per-vehicle settings: an ads option, a status, a version, an options string, integer user
 * and vehicle limits, and the gppk1 string, reached through getZkey and setGetZkey. It overrides
 * the calc date accessors of Methods so that they read and write the inherited calc_date_start
 * field directly. Equality and hashing use only the vehicle, with the same null handling as
 * TripLogger.
 */
package com.allarel.z.vehicleledger.model;

import java.io.Serializable;

public class UserAuth extends Methods implements Serializable {

    private String _id;
    private String vehicle;
    private String ads_option;
    private String status;
    private String version;
    private String options;
    /**
     * The two limits are primitive ints, so they read as 0 until set, while the String fields read
     * as null.
     */
    private int user_limit;
    private int vehicle_limit;
    private String gppk1;

    public static final String st11 = "/cACM9j7lR+fmGpJJiMYvARVC/";

    public String getID() {
        return _id;
    }

    public void setID(String _id) {
        this._id = _id;
    }

    public String getAdsOption() {
        return ads_option;
    }

    public void setAdsOption(String ads_option) {
        this.ads_option = ads_option;
    }


    /**
     * This returns the calc_date_start field inherited from Methods, with no conversion.
     */
    @Override
    public String getCalcDateStart() {
        return calc_date_start;
    }

    @Override
    public void setCalcDateStart(String calc_date_start) {
        this.calc_date_start = calc_date_start;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Despite its name, this is the only setter for status; it writes status and touches neither
     * limit.
     */
    public void setStatus_limit(String status) { this.status = status; }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) { this.options = options; }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) { this.version = version; }

    public int getUserLimit() { return user_limit; }

    public void setUserLimit(int user_limit) { this.user_limit = user_limit; }

    public int getVehicleLimit() { return vehicle_limit; }

    public void setVehicleLimit(int vehicle_limit) { this.vehicle_limit = vehicle_limit; }

    public String getVehicle() {
        return vehicle;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }

    /**
     * getZkey and setGetZkey are the accessor pair for the gppk1 field.
     */
    public String getZkey() {return gppk1;}

    public void setGetZkey (String gppk1) { this.gppk1 = gppk1; }

    @Override
    public String toString() {
        // The output includes calc_date_start and gppk1; the int limits print as numbers, for
        // example 0 when unset.
        return _id + " " +
                vehicle + " " +
                user_limit + " " +
                vehicle_limit + " " +
                ads_option + " " +
                status + " " +
                version + " " +
                options + " " +
                calc_date_start + " " +
                gppk1;

    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        UserAuth userauth = (UserAuth) obj;
        // A null vehicle here gives false, so two distinct records without a vehicle never match.
        return vehicle != null && vehicle.equals(userauth.vehicle);
    }

    @Override
    public int hashCode() {
        // This throws NullPointerException if vehicle is null, even though equals tolerates a null
        // vehicle.
        return vehicle.hashCode();
    }
}
