/*
 * Wraps one search-name string in a public field.
 */
package com.allarel.z.vehicleledger;

public class MyObject {
	public String objectSearchName;

	public MyObject(String searchName) {
		this.objectSearchName = searchName;

	}

}
