/*
 * Stores one history row for a vehicle, such as an expense or a repair, as strings: date,
 * transaction type, mileage, year, summary, place of purchase, repair and expense invoice numbers
 * and totals, search text, payment method and a fuel log id. The two totals can be set from text
 * or from a Float, which is stored as its decimal text. Two label fields start as "EXPENSE" and
 * "REPAIR" and can be replaced. Equality and hashing rest on the summary alone.
 */
package com.allarel.z.vehicleledger.model;

import java.io.Serializable;

public class History extends Methods implements Serializable {
    private String _id;
    /**
     * Hides Methods.date inside this class; the inherited getDate and setDate act on the Methods
     * field, not on this one.
     */
    private String date;
    private String transactiontype;
    private String miles;
    private String year;
    private String summary;
    private String vehicle;
    private String placeofpurchase;
    private String repairinvoicetotal;
    private String expenseinvoicetotal;
    private String repairinvoicenumber;
    private String expenseinvoicenumber;
    private String expenseitems;
    private String repairitems;
    private String searchitems;
    private String payment_method;
    private String human_date;
    /**
     * These label fields are separate from transactiontype, which stays null until
     * setTransactionType is called.
     */
    private String expensetransaction = "EXPENSE";
    private String repairtransaction = "REPAIR";
    private String fuellog_id;

    public String getID(){
        return _id;
    }

    public void setID(String myid){
        _id = myid;
    }

    public String getYear(){
        return year;
    }

    public void setYear(String myyear){
        year = myyear;
    }

    public String getTransactionType(){
        return transactiontype;
    }

    public void setTransactionType(String mytransactiontype){
        transactiontype = mytransactiontype;
    }

    public String getMiles(){
        return miles;
    }

    public void setMiles(String mymiles){
        miles = mymiles;
    }

    public String getVehicle(){
        return vehicle;
    }

    public void setVehicle(String myvehicle){
        vehicle = myvehicle;
    }

    public String getPlaceOfPurchase(){
        return placeofpurchase;
    }

    public void setPlaceOfPurchase(String placeofpurchase){
        this.placeofpurchase = placeofpurchase;
    }

    public String getRepairInvoiceTotal(){
        return repairinvoicetotal;
    }

    public void setRepairInvoiceTotal(String repairinvoicetotal){
        this.repairinvoicetotal = repairinvoicetotal;
    }

    /**
     * A Float argument resolves to String.valueOf(Object), so 12.5f is stored as "12.5", 12000000f
     * as "1.2E7", and a null Float as the text "null" with no exception.
     */
    public void setRepairInvoiceTotal(Float repairinvoicetotal){
        this.repairinvoicetotal = String.valueOf(repairinvoicetotal);
    }

    public String getRepairInvoiceNumber(){
        return repairinvoicenumber;
    }

    public void setRepairInvoiceNumber(String repairinvoicenumber){
        this.repairinvoicenumber = repairinvoicenumber;
    }

    public String getExpenseInvoiceTotal(){
        return expenseinvoicetotal;
    }

    public void setExpenseInvoiceTotal(String expenseinvoicetotal){
        this.expenseinvoicetotal = expenseinvoicetotal;
    }

    /**
     * Same conversion as the repair total, e.g. 40f is stored as "40.0".
     */
    public void setExpenseInvoiceTotal(Float expenseinvoicetotal){
        this.expenseinvoicetotal = String.valueOf(expenseinvoicetotal);
    }

  public String getPaymentMethod(){
    return payment_method;
  }

  public void setPaymentMethod(String payment_method){
    this.payment_method = payment_method;
  }

    public String getExpenseInvoiceNumber(){
        return expenseinvoicenumber;
    }

    /**
     * Replaces the "EXPENSE" preset; transactiontype is a different field and is not changed.
     */
    public void setExpenseTransactionType(String myexpensetransaction){
        expensetransaction = myexpensetransaction;
    }

    public String getExpenseTransactionType(){
        return expensetransaction;
    }

    public void setRepairTransactionType(String myrepairtransaction){
        repairtransaction = myrepairtransaction;
    }

    public String getRepairTransactionType(){
        return repairtransaction;
    }

    public void setExpenseInvoiceNumber(String expenseinvoicenumber){
        this.expenseinvoicenumber = expenseinvoicenumber;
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

    public String getFuelLogId(){
        return fuellog_id;
    }

    public void setFuelLogId(String mylogid){
        fuellog_id = mylogid;
    }

    public String toString() {
        // Includes the inherited notes, puts two spaces before fuellog_id, and leaves out date and
        // year.
        return vehicle + " " + miles + " " + placeofpurchase + " " + repairinvoicenumber + " " + repairinvoicetotal + " " + expenseinvoicenumber + " " + expenseinvoicetotal + " " + summary + " " + notes + " " + transactiontype + " " + searchitems + "  "+fuellog_id+" "+payment_method;
    }

    @Override
    public boolean equals(Object arg0) {
        if (this == arg0)
            return true;
        if (arg0 == null || getClass() != arg0.getClass())
            return false;
        History history = (History) arg0;
        // Only summary is compared, so rows with identical summary text match even across
        // vehicles; summary must be set on this object first.
        return summary.equals(history.summary);
    }

  @Override
  public int hashCode() {
    // Matches equals; summary must be non-null before the row is hashed.
    return summary.hashCode();
  }
}
