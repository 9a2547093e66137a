/*
 * Serializable record for a backup entry that holds an id, a date and a status, with equality and
 * hashing based on the backup field.
 */
package com.allarel.z.vehicleledger.model;

import java.io.Serializable;

public class Backups implements Serializable {
  private String _id;
  private String backup;
  private String date;
  private String datelastbackup;
  private String status;

  
  public String getID(){
    return _id;
  }
  
  public void setID(String id){
    _id = id;
  }

  public String getDate(){
    return date;
  }

  public void setDate(String mydate){
    date = mydate;
  }

  public String getStatus(){
    return status;
  }

  public void setStatus(String mystatus){
    status = mystatus;
  }

  /**
   * Fields that are null print as "null", e.g. "null 2 ok" when only date and status are set.
   */
  public String toString() {
    return backup + " " + date + " " + status;
  }

  @Override
  public boolean equals(Object arg0) {
    if (this == arg0)
      return true;
    if (arg0 == null || getClass() != arg0.getClass())
      return false;
    Backups backuplog = (Backups) arg0;
    // With backup null, this returns false even for a field-for-field copy; only the identity
    // check above can make such objects equal.
    return backup != null && backup.equals(backuplog.backup);
  }

  @Override
  public int hashCode() {
    // Nothing sets backup, so a null backup hashes to 0.
    return backup == null ? 0 : backup.hashCode();
  }
}
