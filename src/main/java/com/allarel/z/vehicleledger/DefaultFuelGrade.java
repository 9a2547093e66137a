/*
 * Lets the user store a default fuel grade chosen from a fixed resource list, or clear it, and
 * shows the current value. Both buttons call open(), write through the shared database access and
 * then reread the stored grade into the label. That way the label reflects the database after
 * every change.
 */
package com.allarel.z.vehicleledger;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.allarel.z.vehicleledger.db.MainDatabaseAccess;
import com.allarel.z.vehicleledger.model.FuelLog;

/**
 * Sets or clears the fuel grade that new fuel log entries are prefilled with.
 */
public class DefaultFuelGrade extends NavActivity {
    private MainDatabaseAccess mainDatabaseAccess;
    private TextView tvDefaultFuelGrade;
    private Spinner fuel_grade_spinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_fuel_grade);
        mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());

        findViews();
        showDefaultFuelGrade();
    }

    private void findViews() {

        setUpNavigation();

        tvDefaultFuelGrade = (TextView) findViewById(R.id.tvDefaultFuelGrade);

        // The stored grade must be one of these values, because the fuel log screens preselect it
        // by its position in the same array.
        fuel_grade_spinner = (Spinner) findViewById(R.id.fuel_grade_spinner);
        // Entries and their order come from R.array.fuel_types_array; the spinner starts on
        // position 0, so pressing set without touching it stores the first entry.
        ArrayAdapter<CharSequence> fuelGradeAdapter = ArrayAdapter.createFromResource(this,
                R.array.fuel_types_array, R.layout.fuel_grade_spinner_item);
        fuelGradeAdapter.setDropDownViewResource(R.layout.fuel_grade_spinner_dropdown_item);
        fuel_grade_spinner.setAdapter(fuelGradeAdapter);

        Button btnSet = (Button) findViewById(R.id.btnSetDefaultFuelGrade);
        btnSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainDatabaseAccess.open();
                // The grade reaches the database inside a FuelLog whose default field holds the
                // selected item's text.
                FuelLog f = new FuelLog();
                f.setDefault(fuel_grade_spinner.getSelectedItem().toString());
                mainDatabaseAccess.insertDefaultFuelGrade(f);
                showDefaultFuelGrade();
            }
        });

        Button btnClear = (Button) findViewById(R.id.btnClearDefaultFuelGrade);
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainDatabaseAccess.open();
                // Clearing leaves the spinner where it is; only the label changes, to the
                // no-default message.
                mainDatabaseAccess.clearDefaultFuelGrade();
                showDefaultFuelGrade();
            }
        });
    }

    private void showDefaultFuelGrade() {
        String defaultFuelGrade = mainDatabaseAccess.getDefaultFuelGrade();
        // An empty string from the database is shown as a message rather than as a blank label.
        tvDefaultFuelGrade.setText(defaultFuelGrade.equals("") ? "No default fuel grade is set" : defaultFuelGrade);
    }

    /**
     * Back always returns to the tools screen.
     */
    @Override
    public void onBackPressed() {
        Intent goBack = new Intent(this, ToolsActivity.class);
        startActivity(goBack);
        super.onBackPressed();
        finish();
    }
}
