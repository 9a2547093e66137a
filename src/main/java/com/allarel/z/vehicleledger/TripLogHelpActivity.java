/*
 * Empty placeholder class for the trip log help screen.
 */
package com.allarel.z.vehicleledger;

public class TripLogHelpActivity {
}
