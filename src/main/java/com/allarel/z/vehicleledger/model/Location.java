/*
 * Serializable holder for the fields of one Location row, with plain getters and setters and no
 * checks; each field stays null until it is set.
 */
package com.allarel.z.vehicleledger.model;

import java.io.Serializable;

public class Location extends Methods implements Serializable {

    /**
     * The row id is kept as a String, though the table column is an INTEGER.
     */
    private String _id;
    private String name;
    private String address;
    private String address2;
    private String city;
    private String state;
    private String zip;
    private String phone;
    private String contact;
    private String email;

    public String getID() {
        return _id;
    }

    public void setID(String _id) {
        this._id = _id;
    }

    /**
     * The location name lives in the name field, reached only through getLocation and setLocation.
     */
    public String getLocation() {
        return name;
    }

    public void setLocation(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
