package com.allarel.z.vehicleledger;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;

/**
 * As the user types, refills the end place list in the stop dialog of EditTripLogActivity with the matching locations.
 */
public class StopTripAutoComplete implements TextWatcher {

    private EditTripLogActivity screen;

    public StopTripAutoComplete(EditTripLogActivity screen) {
        this.screen = screen;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence userInput, int start, int before, int count) {
        screen.item3 = screen.getItemsFromLocationDb(userInput.toString());
        screen.locationEndAdapterPromptView = new ArrayAdapter<>(screen, android.R.layout.simple_dropdown_item_1line, screen.item3);
        screen.locationEndAutoCompletePromptview.setAdapter(screen.locationEndAdapterPromptView);
    }

    @Override
    public void afterTextChanged(Editable s) { }
}
