/*
 * Holds one budget's settings for a vehicle, all as strings: two titles, estimated monthly income,
 * expenses and repairs, a calculation date, selected income and expense types, a budget type and a
 * year. Notes, dates and an auth id come from Methods. Budgets are identified by vehicle alone, so
 * two budgets for one vehicle count as equal and share a hash bucket.
 */
package com.allarel.z.vehicleledger.model;

import java.io.Serializable;

public class Budgets extends Methods implements Serializable {
  private String _id;
  private String title;
  private String budget_title;
  /**
   * The monthly estimates are stored as text, so callers must parse them before doing arithmetic;
   * nothing here checks their format.
   */
  private String estimated_income_monthly;
  private String estimated_expenses_monthly;
  private String estimated_repairs_monthly;
  /**
   * Separate from the calculation_date and calc_date_start fields inherited from Methods; only
   * getCalcDate and setCalcDate use this one.
   */
  private String calc_date;
  private String vehicle;
  private String income_type;
  private String expense_type;
  private String budget_type;
  private String budget_year;


  public String getID(){
    return _id;
  }

  public void setID(String id){
    _id = id;
  }

  public String getTitle(){
    return title;
  }

  public void setTitle(String newtitle){
    title = newtitle;
  }


  public String getBudgetTitle(){
    return budget_title;
  }

  public void setBudgetTitle(String newtitle){
    budget_title = newtitle;
  }

  public String getEstimatedMonthlyIncome(){
    return estimated_income_monthly;
  }

  public void setEstimatedMonthlyIncome(String income){
    estimated_income_monthly = income;
  }

  public String getEstimatedMonthlyExpenses(){
    return estimated_expenses_monthly;
  }

  public void setEstimatedMonthlyExpenses(String expenses){
    estimated_expenses_monthly = expenses;
  }

  public String getEstimatedMonthlyRepairs(){
    return estimated_repairs_monthly;
  }

  public void setEstimatedMonthlyRepairs(String repairs){
    estimated_repairs_monthly = repairs;
  }

  public String getCalcDate(){
    return calc_date;
  }

  public void setCalcDate(String date){
    calc_date = date;
  }

  public String getVehicle(){
    return vehicle;
  }

  public void setVehicle(String Vehicle){
    vehicle = Vehicle;
  }


  public String getSelectedIncomeType(){
    return income_type;
  }

  public void setSelectedIncomeType(String type){
    income_type = type;
  }

  public String getSelectedExpenseType(){
    return expense_type;
  }

  public void setSelectedExpenseType(String type){
    expense_type = type;
  }

  public String getBudgetType(){
    return budget_type;
  }

  public void setBudgetType(String type){
    budget_type = type;
  }

  public String getBudgetYear(){
    return budget_year;
  }

  public void setBudgetYear(String year){
    budget_year = year;
  }

  public String toString() {
    // Joins only this class's fields with spaces; inherited notes and dates are left out, and
    // unset fields print as "null".
    return vehicle + " " + calc_date + " " + estimated_income_monthly + " " + estimated_repairs_monthly + " " + estimated_expenses_monthly + " " + budget_title + " " + title + " " + expense_type + " " + income_type + " " + budget_type + " " + budget_year;
  }

  @Override
  public boolean equals(Object arg0) {
    if (this == arg0)
      return true;
    if (arg0 == null || getClass() != arg0.getClass())
      return false;
    Budgets budgets = (Budgets) arg0;
    // Every field except vehicle is ignored, so budgets for different years on the same vehicle
    // are equal; vehicle must be set on this object before comparing.
    return vehicle.equals(budgets.vehicle);
  }

  @Override
  public int hashCode() {
    // Hashes vehicle alone to stay consistent with equals; vehicle must be set before the object
    // goes into a hash-based collection.
    return vehicle.hashCode();
  }
}
