/*
 * Watches the start place field of an EditTripLogActivity and, on every text change, rebuilds its
 * suggestion list from a location lookup.
 */
package com.allarel.z.vehicleledger;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;

/**
 * As the user types, refills the start place list of EditTripLogActivity with the matching locations.
 */
public class EditTripLogAutoComplete implements TextWatcher {

    private EditTripLogActivity screen;

    public EditTripLogAutoComplete(EditTripLogActivity screen) {
        this.screen = screen;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence userInput, int start, int before, int count) {
        // Each change runs the lookup with the whole current text and replaces the screen's item2
        // list and adapter fields, so the screen always holds the latest results.
        screen.item2 = screen.getItemsFromLocationDb(userInput.toString());
        screen.locationStartAdapter = new ArrayAdapter<>(screen, android.R.layout.simple_dropdown_item_1line, screen.item2);
        screen.locationStartAutoComplete.setAdapter(screen.locationStartAdapter);
    }

    @Override
    public void afterTextChanged(Editable s) { }
}
