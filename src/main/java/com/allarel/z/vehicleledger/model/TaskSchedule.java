/*
 * Holds a scheduled repair task with the same fields and accessors as Schedule: date, time,
 * vehicle, shop, repairs, sort keys and a reminder flag. The values are stored as given, with no
 * checks. Equality and hashing rest only on the repair shop. Because equals checks getClass, a
 * TaskSchedule never equals a Schedule, even when both name the same shop.
 */
package com.allarel.z.vehicleledger.model;

import java.io.Serializable;

public class TaskSchedule extends Methods implements Serializable {

    private String _id;
    private String date;
    private String time;
    private String vehicle;
    private String repairshop;
    private String scheduled_repairs;
    /**
     * Nothing here fills date_sort or time_sort from date and time; both must be set explicitly.
     */
    private String date_sort;
    private String time_sort;
    /**
     * A Boolean wrapper, so an unset reminder reads as null rather than false.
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

    public void setTime(String time) {
        this.time = time;
    }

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
        // notes comes from Methods; the output omits _id, time_sort and reminderset, and null
        // fields print as "null".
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
        TaskSchedule schedule = (TaskSchedule) obj;
        // Only repairshop decides equality, and a null repairshop on this side throws
        // NullPointerException.
        return repairshop.equals(schedule.repairshop);
    }

    @Override
    public int hashCode() {
        // This stays consistent with equals by hashing repairshop alone, so it also requires
        // repairshop to be non-null.
        return  repairshop.hashCode();
    }
}
