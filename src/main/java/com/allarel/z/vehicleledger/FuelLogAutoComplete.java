/*
 * Each time the place field of ViewFuelLogActivity changes, it queries the matching locations
 * through that screen and installs a new dropdown adapter over them, storing both the list and the
 * adapter in the screen's fields.
 */
package com.allarel.z.vehicleledger;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;

/**
 * As the user types, refills the place list of ViewFuelLogActivity with the matching locations.
 */
public class FuelLogAutoComplete implements TextWatcher {

    private ViewFuelLogActivity screen;

    public FuelLogAutoComplete(ViewFuelLogActivity screen) {
        this.screen = screen;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence userInput, int start, int before, int count) {
        // The query uses the field's whole current text, not just the changed span, and replaces
        // the screen's item list.
        screen.item = screen.getItemsFromLocationDb(userInput.toString());
        screen.locationAdapter = new ArrayAdapter<>(screen, android.R.layout.simple_dropdown_item_1line, screen.item);
        // Without this the field would keep showing the previous adapter's list.
        screen.locationAutoComplete.setAdapter(screen.locationAdapter);
    }

    @Override
    public void afterTextChanged(Editable s) { }
}
