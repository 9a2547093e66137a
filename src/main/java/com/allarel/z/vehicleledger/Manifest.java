/*
 * Holds the app's C2D_MESSAGE permission name as a constant string.
 */
package com.allarel.z.vehicleledger;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.allarel.z.vehicleledger.permission.C2D_MESSAGE";
    }
}
