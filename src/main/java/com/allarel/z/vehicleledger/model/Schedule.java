/*
 * Holds one scheduled repair appointment as string fields plus a reminder flag, and extends
 * Methods, which supplies fields such as notes that toString reads. The getters and setters only
 * store and return values; nothing validates, parses or converts them. Equality and hashing rest
 * only on the repair shop, so two schedules for the same shop match whatever their date, time or
 * vehicle.
 */
package com.allarel.z.vehicleledger.model;

import java.io.Serializable;

public class Schedule extends Methods implements Serializable {

    private String _id;
    private String date;
    private String time;
    private String vehicle;
    private String repairshop;
    private String scheduled_repairs;
    /**
     * The sort fields are separate from date and time, and nothing here derives one from the
     * other, so each pair must be set on its own.
     */
    private String date_sort;
    private String time_sort;
    /**
     * This is a Boolean wrapper, so getReminderSet returns null until it is set, and unboxing that
     * null throws.
     */
    private Boolean reminderset;


    public String  getID() {
        return _id;
    }

    public void setID(String _id) {
        this._id = _id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) { this.time = time; }

    public String getVehicle() {
        return vehicle;
    }

    public void setVehicle (String vehicle) {
        this.vehicle = vehicle;
    }

    public String getRepairShop() {
        return repairshop;
    }

    public void setRepairShop (String repairshop) {
        this.repairshop = repairshop;
    }

    public String getScheduledRepairs() {
        return scheduled_repairs;
    }

    public void setScheduledRepairs (String scheduled_repairs) {
        this.scheduled_repairs = scheduled_repairs;
    }

    public String getDateSort() {
        return date_sort;
    }

    public void setDateSort(String date_sort) {
        this.date_sort = date_sort;
    }

    public String getTimeSort() {
        return time_sort;
    }

    public void setTimeSort(String time_sort) {
        this.time_sort = time_sort;
    }

    public Boolean getReminderSet() {
        return reminderset;
    }

    public void setReminderSet(Boolean reminderset) {
        this.reminderset = reminderset;
    }

    @Override
    public String toString() {
        // Fields are joined with single spaces, and a null field prints as "null"; notes is
        // inherited from Methods, while _id, time_sort and reminderset are left out.
        return date + " " +
                time + " " +
                vehicle + " " +
                repairshop + " " +
                scheduled_repairs + " " +
                notes + " " +
                date_sort;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        Schedule schedule = (Schedule) obj;
        // Only repairshop is compared. A null repairshop on this object throws
        // NullPointerException, so it must be set before equality checks or use in hashed
        // collections.
        return repairshop.equals(schedule.repairshop);
    }

    @Override
    public int hashCode() {
        // This hashes the same single field that equals compares, so equal schedules share a hash
        // code; it also throws when repairshop is null.
        return  repairshop.hashCode();
    }
}
