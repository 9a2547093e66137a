package com.allarel.z.vehicleledger;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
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

// Auto generate Toolbar, DrawerLayout, and NavigationView
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        assert drawer != null;
        drawer.setDrawerListener(toggle);
        toggle.syncState();
// Handle drawer item clicks
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        assert navigationView != null;
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);

        tvDefaultFuelGrade = (TextView) findViewById(R.id.tvDefaultFuelGrade);

        // The stored grade must be one of these values, because the fuel log screens preselect it
        // by its position in the same array.
        fuel_grade_spinner = (Spinner) findViewById(R.id.fuel_grade_spinner);
        ArrayAdapter<CharSequence> fuelGradeAdapter = ArrayAdapter.createFromResource(this,
                R.array.fuel_types_array, R.layout.fuel_grade_spinner_item);
        fuelGradeAdapter.setDropDownViewResource(R.layout.fuel_grade_spinner_dropdown_item);
        fuel_grade_spinner.setAdapter(fuelGradeAdapter);

        Button btnSet = (Button) findViewById(R.id.btnSetDefaultFuelGrade);
        btnSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainDatabaseAccess.open();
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
                mainDatabaseAccess.clearDefaultFuelGrade();
                showDefaultFuelGrade();
            }
        });
    }

    private void showDefaultFuelGrade() {
        String defaultFuelGrade = mainDatabaseAccess.getDefaultFuelGrade();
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
