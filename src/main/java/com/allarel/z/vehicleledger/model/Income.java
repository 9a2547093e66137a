/*
 * Stores one income entry for a vehicle as strings: who paid, job and payment reference numbers,
 * job total, amount paid, amount still owed, payment method, itemized income, summary, search text
 * and transaction type. Methods contributes notes, dates and an auth id. Equality and hashing use
 * only summary, so entries with the same summary collapse into one in hash-based collections.
 */
package com.allarel.z.vehicleledger.model;

import java.io.Serializable;

public class Income extends Methods implements Serializable {
    private String _id;
    private String date;
    /**
     * Backs both the Location and the ReceivedFrom accessor pairs, so setting either one changes
     * what both getters return.
     */
    private String location;
    private String transactiontype;
    private String vehicle;
    private String job_total;
    private String payment_total;
    private String total_owed;
    private String human_date;
    private String calculation_date;
    private String payment_method;
    private String payment_reference_number;
    private String job_reference_number;
    private String income_items;
    private String summary;
    private String searchitems;
    private String year;
    private String fuellog_id;
    private String incometransaction = "INCOME";
    private String repairtransaction = "REPAIR";

    public String getID(){
        return _id;
    }

    public void setID(String id){
        _id = id;
    }

  public String getTransactionType(){
    return transactiontype;
  }

  public void setTransactionType(String mytransactiontype){
    transactiontype = mytransactiontype;
  }

  public String getVehicle(){
    return vehicle;
  }

  public void setVehicle(String myvehicle){
    vehicle = myvehicle;
  }

    public String getLocation(){
        return location;
    }

    public void setLocation(String location){
        this.location = location;
    }

    public String getReceivedFrom(){
        return location;
    }

    public void setReceivedFrom(String myreceivedfrom){
        location = myreceivedfrom;
    }

    public String getJobReferenceNumber(){
        return job_reference_number;
    }

    public void setJobReferenceNumber(String refERENCE){
        job_reference_number = (refERENCE);
    }

  public String getTotalOwed(){
    return total_owed;
  }

  public void setTotalOwed(String owed){
    // A String argument goes to String.valueOf(Object), which keeps a non-null value unchanged but
    // turns null into the text "null", so getTotalOwed then returns "null" rather than null.
    total_owed = String.valueOf(owed);
  }

  public String getJobTotal(){
      return job_total;
  }

  public void setJobTotal(String amount){
    // Same conversion as setTotalOwed: a null amount is stored as the text "null".
    job_total = String.valueOf(amount);
  }

  public String getPaymentMethod(){
    return payment_method;
  }

  public void setPaymentMethod(String mypayment_method){
      payment_method = mypayment_method;
  }

  public String getPaymentTotal(){
    return payment_total;
  }

  public void setPaymentTotal(String amount){
    // Same conversion again, e.g. "250" stays "250" and null becomes "null".
    payment_total = String.valueOf(amount);
  }

  public String getPaymentReferenceNumber(){
    return payment_reference_number;
  }

  public void setPaymentReferenceNumber(String referencenumber){
    payment_reference_number = (referencenumber);
  }

  public String getIncomeItems(){
    return income_items;
  }

  public void setIncomeItems(String items){
    income_items = items;
  }

  public String getSummary(){
    return summary;
  }

  public void setSummary(String summary){
    this.summary = summary;
  }

    public String getSearchItems(){
        return searchitems;
    }

    public void setSearchItems(String searchitems){
        this.searchitems = searchitems;
    }

  public String toString() {
    // The last three fields are joined with no spaces, so searchitems "oil", income_items "tow"
    // and job_total "90" end the text as "oiltow90".
    return vehicle + " " + payment_reference_number + " " + location + " " + job_reference_number + " " + total_owed + " " + payment_method + " " + payment_total + " " + summary + " " + notes + " " + transactiontype + " " + searchitems + income_items + job_total;
  }

  @Override
  public boolean equals(Object arg0) {
    if (this == arg0)
      return true;
    if (arg0 == null || getClass() != arg0.getClass())
      return false;
    Income history = (Income) arg0;
    // Only summary is compared, so entries for different vehicles with equal summaries match;
    // summary must be non-null on this object.
    return summary.equals(history.summary);
  }

  @Override
  public int hashCode() {
    // Hashes summary to agree with equals; summary must be set before hashing.
    return summary.hashCode();
  }

}
