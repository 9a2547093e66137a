/*
 * Base class for the ledger records, holding notes, display and calculation dates, range start and
 * end dates, a current date, default text and an auth id, all as strings. Most fields are public,
 * so they can be read without accessors; a subclass field with the same name hides the one here
 * instead of sharing it. hashCode uses only notes, while equals keeps Object's identity check.
 */
package com.allarel.z.vehicleledger.model;

import java.io.Serializable;

public class Methods implements Serializable {
    public String currentDate;
    private String _id;
    private String auth_id;
    public String date_start;
    public String date_end;
    /**
     * This is a String field, not a method; getDefault and setDefault read and write it.
     */
    public String setDefault;
    public String calc_date_start;
    public String calc_date_end;
    public String date;
    public String human_date;
    public String calculation_date;
    public String notes;

  public String getNotes(){
    return notes;
  }

  public void setNotes(String notes){
    this.notes = notes;
  }

  public String getDate(){
    return date;
  }

  public void setDate(String date){
    this.date = date;
  }

  public String getDateStart(){
    return date_start;
  }

  public void setDateStart(String myDateStart){
    date_start = myDateStart;
  }

  public String getCalcDateStart(){
    return calc_date_start;
  }

  public void setCalcDateStart(String mycalc_date_start){
    calc_date_start = mycalc_date_start;
  }

    public String getDateEnd(){
        return date_end;
    }

    public void setDateEnd(String myDateEnd){
        date_end = myDateEnd;
    }

    public String getCalcDateEnd(){
        return calc_date_end;
    }

    public void setCalcDateEnd(String mycalc_date_end){
        calc_date_end = mycalc_date_end;
    }

  public String getHumanDate(){
    return human_date;
  }

  public void setHumanDate(String myhumandate){
    human_date = myhumandate;
  }

  public String getCalculationDate(){
    return calculation_date;
  }

  public void setCalculationDate(String mycalculationdate){
      calculation_date = mycalculationdate;
  }

  public String getAuthID(){
    return auth_id;
  }

  public void setAuthID(String myauthid) {
    auth_id = myauthid;
  }

    public String getCurrentDate(){
        return currentDate;
    }

    public void setCurrentDate(String today){
        currentDate = today;
    }

    public String getDefault(){
        return setDefault;
    }

    public void setDefault(String mysetdefault){
        setDefault = mysetdefault;
    }

  @Override
  public int hashCode() {
    // notes must be non-null when hashing; because equality here is identity, any hash stays
    // consistent with equals.
    return notes.hashCode();
  }

  public String toString() {
    // notes and currentDate are joined with no space between them, so "oil" and "now" print as
    // "oilnow"; unset fields print as "null".
    return date + " " + notes + currentDate + " " + setDefault + " " + calc_date_start + " " + calc_date_end + " " + human_date + " " + date_start + " " + date_end + " " + calculation_date + " " + auth_id;
  }
}
