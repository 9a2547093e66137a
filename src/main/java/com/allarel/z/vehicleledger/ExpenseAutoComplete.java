/*
 * Watches a place field and, on every text change, rebuilds its suggestion list from the location
 * lookup of whichever screen was passed in. Each constructor sets one screen and leaves the other
 * field null.
 */
package com.allarel.z.vehicleledger;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;

/**
 * As the user types, refills the place list of ViewExpenseActivity or ViewScheduledTaskActivity
 * with the matching locations.
 */
public class ExpenseAutoComplete implements TextWatcher {

    private ViewExpenseActivity expenseScreen;
    private ViewScheduledTaskActivity taskScreen;

    public ExpenseAutoComplete(ViewExpenseActivity screen) {
        this.expenseScreen = screen;
    }

    public ExpenseAutoComplete(ViewScheduledTaskActivity screen) {
        this.taskScreen = screen;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence userInput, int start, int before, int count) {
        // The screen set by the constructor decides the branch. Both branches run the lookup with
        // the whole current text, replace that screen's item list and adapter, and then set the
        // new adapter on its field.
        if (expenseScreen != null) {
            expenseScreen.item = expenseScreen.getItemsFromLocationDb(userInput.toString());
            expenseScreen.locationAdapter = new ArrayAdapter<>(expenseScreen, android.R.layout.simple_dropdown_item_1line, expenseScreen.item);
            expenseScreen.locationAutoComplete.setAdapter(expenseScreen.locationAdapter);
        } else {
            taskScreen.item = taskScreen.getItemsFromLocationDb(userInput.toString());
            taskScreen.locationAdapter = new ArrayAdapter<>(taskScreen, android.R.layout.simple_dropdown_item_1line, taskScreen.item);
            taskScreen.locationAutoComplete.setAdapter(taskScreen.locationAdapter);
        }
    }

    @Override
    public void afterTextChanged(Editable s) { }
}
