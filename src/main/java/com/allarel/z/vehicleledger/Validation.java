package com.allarel.z.vehicleledger;

import android.widget.EditText;

/**
 * Checks for required form fields.
 */
public class Validation {

    /**
     * True when the field holds more than blanks. An empty field gets a "Required" error, a filled
     * one has its error cleared. The text itself is never changed.
     */
    public static boolean hasText(EditText editText) {
        if (editText.getText().toString().trim().length() == 0) {
            editText.setError("Required");
            return false;
        }
        editText.setError(null);
        return true;
    }
}
