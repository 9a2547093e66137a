/*
 * Records one fuel purchase for a vehicle as strings: odometer reading, fuel grade, price per
 * gallon, gallons added, total paid, tank level, payment method, place of purchase, an expense
 * invoice number and a fuel log id. Methods supplies notes, date fields and an auth id. toString
 * joins fields from both classes into one line. Equality and hashing look only at the vehicle, so
 * every fill-up for the same vehicle compares equal.
 */
package com.allarel.z.vehicleledger.model;

import java.io.Serializable;

public class FuelLog extends Methods implements Serializable {
  private String _id;
  private String date;
  /**
   * Exposed as the place of purchase through the PlaceOfPurchase accessors.
   */
  private String location;
  private String mileage_start;
  /**
   * These hide the like-named public fields of Methods inside this class; the inherited
   * setDateStart and setCalcDateStart write the Methods copies, while toString here reads these.
   */
  private String date_start;
  private String calc_date_start;
  private String fuel_grade;
  private String cost_per_gallon;
  private String tank_start;
  private String payment_method;
  /**
   * Read and written through the GallonsPurchased accessors.
   */
  private String gallons_added;
  private String total_paid;
  private String vehicle;
  private String expenseinvoicenumber;
  private String fuellog_id;

  public String getID(){
    return _id;
  }

  public void setID(String id){
    _id = id;
  }

  public String getFuelLogId(){
    return fuellog_id;
  }

  public void setFuelLogId(String myfuellog_id){
    fuellog_id = myfuellog_id;
  }

  public String getPaymentMethod(){
    return payment_method;
  }

  public void setPaymentMethod(String mypayment_method){
    payment_method = mypayment_method;
  }

  public String getMileageStart(){
    return mileage_start;
  }

  public void setMileageStart(String mymileage_start){
    mileage_start = mymileage_start;
  }

  public String getGallonsPurchased(){
    return gallons_added;
  }

  public void setGallonsPurchased(String mygallons_added){
    gallons_added = mygallons_added;
  }

  public String getTotalPaid(){
    return total_paid;
  }

  public void setTotalPaid(String mytotal_paid){
    total_paid = mytotal_paid;
  }

  public String getCostPerGallon(){
    return cost_per_gallon;
  }

  public void setCostPerGallon(String mycost_per_gallon){
    cost_per_gallon = mycost_per_gallon;
  }

  public String getFuelGrade(){
    return fuel_grade;
  }

  public void setFuelGrade(String myfuel_grade){
    fuel_grade = myfuel_grade;
  }

  public String getTankStart(){
    return tank_start;
  }

  public void setTankStart(String mytank_start){
    tank_start = mytank_start;
  }

  public String getVehicle(){
    return vehicle;
  }

  public void setVehicle(String myvehicle){
    vehicle = myvehicle;
  }

  // expenseinvoicenumber for FuelLog transaction
  public String getExpenseInvoiceNumber(){
    return expenseinvoicenumber;
  }

  public void setExpenseInvoiceNumber(String myexpenseinvoicenumber){
    expenseinvoicenumber = myexpenseinvoicenumber;
  }

  public String getPlaceOfPurchase(){
    return location;
  }

  public void setPlaceOfPurchase(String myplaceofpurchase){
    location = myplaceofpurchase;
  }

  public String toString() {
    // Includes the inherited notes field; any unset field appears as "null" in the joined text.
    return date + " " + vehicle + " " + mileage_start + " " + location + " " + date_start + " " + notes + " " + calc_date_start + " " + fuel_grade + " " + cost_per_gallon + " " + gallons_added + " " + expenseinvoicenumber + " " + payment_method + " " + fuellog_id + " " + total_paid;
  }

  @Override
  public boolean equals(Object arg0) {
    if (this == arg0)
      return true;
    if (arg0 == null || getClass() != arg0.getClass())
      return false;
    FuelLog vehiclelog = (FuelLog) arg0;
    // When vehicle is null, the object equals nothing but itself; otherwise vehicle is the only
    // field compared.
    return vehicle != null && vehicle.equals(vehiclelog.vehicle);
  }

  @Override
  public int hashCode() {
    // There is no null check here, so vehicle must be set before the log is hashed, for example
    // when it is added to a HashSet.
    return vehicle.hashCode();
  }

}
