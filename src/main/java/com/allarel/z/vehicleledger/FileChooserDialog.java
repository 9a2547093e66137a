package com.allarel.z.vehicleledger;

/**
 * Holds the callback type a file chooser reports the chosen path to.
 */
public class FileChooserDialog {

    public interface ChooserListener {
        void onSelect(String path);
    }
}
