/*
 * Holds a default location, stored in name, and a default vehicle name, on top of the shared
 * fields from Methods.
 */
package com.allarel.z.vehicleledger.model;

import java.io.Serializable;

public class Defaults extends Methods implements Serializable {
  private String _id;
  private String name;
  private String vehicleDefault;
  private String vehiclename;

  public String getID(){
    return _id;
  }

  public void setID(String id){
    _id = id;
  }

  public String getLocation(){
    return name;
  }

  public void setLocation(String myname){
    name = myname;
  }

  /**
   * Reads vehiclename; the vehicleDefault field is read by neither accessor.
   */
  public String getVehicleDefault(){
    return vehiclename;
  }

  public void setVehicleDefault(String myvehicleDefault){
    vehiclename = myvehicleDefault;
  }

  public String toString() {
    return name;
  }

  @Override
  public int hashCode() {
    // name must be set before hashing; equality stays identity-based.
    return name.hashCode();
  }

}
