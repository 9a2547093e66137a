/*
 * Checked exception whose fixed message says the device has no external storage.
 */
package com.allarel.z.vehicleledger;

public class ExternalStorageNotAvailableException extends Exception {
    public ExternalStorageNotAvailableException() {
        super("There is no external storage available on this device.");
    }
}
