/*
 * Shows fuel-purchase statistics for one location, vehicle and year, each chosen with a spinner.
 * init builds the year range and reads distinct locations and vehicle search names directly from
 * the VehicleLedger.db file. Each selection goes to onItemSelected, which writes the choice into a
 * matching TextView and calls showReport. showReport reads those TextViews back and passes the
 * values to the three-argument location queries of MainDatabaseAccess, with no month filter. It
 * then writes the results, partly formatted as currency, into the report views.
 */
package com.allarel.z.vehicleledger;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.allarel.z.vehicleledger.db.MainDatabaseAccess;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class FuelLogLocationReportYearlyActivity extends NavActivity
        implements AdapterView.OnItemSelectedListener {

    public Toolbar toolbar;
    public Spinner year_spinner;
    public Spinner location_spinner;
    public Spinner month_spinner;
    public Spinner vehicle_spinner;

    /**
     * These views hold each spinner's current choice as text, and showReport takes its filter
     * values from them.
     */
    public TextView etSelectedYear;
    public TextView etSelectedVehicle;
    public TextView etSelectedLocation;
    public TextView etSelectedMonth;

    /**
     * Shared database helper; every query in showReport goes through it.
     */
    private MainDatabaseAccess mainDatabaseAccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Set before init so it is ready when a spinner selection first calls showReport.
        mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());

        // The layout must be in place before init, because init looks up every view with
        // findViewById.
        setContentView(R.layout.activity_fuel_log_locations_yearly_reports);

        init();

    }

    private void init(){
        ArrayList<String> years = new ArrayList<String>();
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // Year choices run from 2000 to the current year inclusive; if the current year is Y, the
        // list has Y - 1999 entries.
        for (int i=2000;i<=thisYear;i++){
            years.add(Integer.toString(i));
        }

        // Descending order puts the current year at position 0, which the spinner selects first.
        // Four-digit strings sort the same as the numbers they hold.
        Collections.sort(years,Collections.reverseOrder());

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.year_spinner_item, years);
        year_spinner = findViewById(R.id.year_spinner);
        adapter.setDropDownViewResource(R.layout.year_spinner_dropdown_item);
        year_spinner.setAdapter(adapter);
        year_spinner.setOnItemSelectedListener(this);

        // The database file is opened directly in read-only mode and closed as soon as the names
        // are copied into arrays.
        SQLiteDatabase sqliteDatabase = SQLiteDatabase.openDatabase(getDatabasePath("VehicleLedger.db").getPath(), null,  SQLiteDatabase.OPEN_READONLY);
        // GROUP BY location yields one row per distinct location, sorted ascending, so each place
        // appears once.
        Cursor cursor = sqliteDatabase.rawQuery("select _id, location from FuelLog GROUP BY location ORDER BY location ASC",null);
        // The array is sized from the row count, so index v stays in bounds; with no fuel logs the
        // spinner is empty.
        String[] locations = new String[cursor.getCount()];
        int v = 0;
        while(cursor.moveToNext()){
            String location  = cursor.getString(cursor.getColumnIndex("location"));
            locations[v] = location;
            v++;
        }
        cursor.close();
        sqliteDatabase.close();

        sqliteDatabase = SQLiteDatabase.openDatabase(getDatabasePath("VehicleLedger.db").getPath(), null,  SQLiteDatabase.OPEN_READONLY);
        // There is no ORDER BY, so vehicles appear in the order SQLite returns them; searchname is
        // the text later used as the vehicle filter.
        cursor = sqliteDatabase.rawQuery("select _id, searchname from Vehicle",null);
        String[] vehicles = new String[cursor.getCount()];
        int w = 0;
        while(cursor.moveToNext()){
            String vehicle  = cursor.getString(cursor.getColumnIndex("searchname"));
            vehicles[w] = vehicle;
            w++;
        }
        cursor.close();
        sqliteDatabase.close();

        location_spinner = findViewById(R.id.location_spinner);
        adapter = new ArrayAdapter<String>(this, R.layout.location_spinner_item, locations);
        adapter.setDropDownViewResource(R.layout.location_spinner_dropdown_item);
        location_spinner.setAdapter(adapter);
        location_spinner.setOnItemSelectedListener(this);

        // Only the year, location and vehicle spinners are wired to this listener; no month
        // spinner is set up here.
        vehicle_spinner = findViewById(R.id.vehicle_spinner);
        adapter = new ArrayAdapter<String>(this, R.layout.vehicle_spinner_item, vehicles);
        adapter.setDropDownViewResource(R.layout.vehicle_spinner_dropdown_item);
        vehicle_spinner.setAdapter(adapter);
        vehicle_spinner.setOnItemSelectedListener(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        // Ties the toolbar's menu icon to the drawer; syncState then draws the icon to match the
        // drawer's open state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        assert drawer != null;

        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        assert navigationView != null;
        // Drawer item taps go to this activity, which gets its handler from NavActivity.
        navigationView.setNavigationItemSelectedListener(this);

        //fixes the color of the drawer icons
        navigationView.setItemIconTintList(null);
    }

    /**
     * Nothing is cleared here, so the last report stays on screen.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Only delegates; the report is refreshed by selection events, not on resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back starts ReportsOptionsActivity and finishes this activity, so leaving this screen
        // with back leads to the reports menu.
        Intent it = new Intent(this,ReportsOptionsActivity.class);
        startActivity(it);
        super.onBackPressed();
        finish();
    }


    /**
     * parent.getId() tells which of the three spinners changed; only that spinner's TextView is
     * updated before the report is rebuilt from all three.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        if (parent.getId() == R.id.year_spinner) {
            String selected_year  = parent.getItemAtPosition(position).toString();
            etSelectedYear = findViewById(R.id.etSelectedYear);
            etSelectedYear.setText(String.valueOf(selected_year));
        }

        if (parent.getId() == R.id.vehicle_spinner) {
            String selected_vehicle  = parent.getItemAtPosition(position).toString();
            etSelectedVehicle = findViewById(R.id.etSelectedVehicle);
            etSelectedVehicle.setText(String.valueOf(selected_vehicle));
        }

        if (parent.getId() == R.id.location_spinner) {
            String selected_location  = parent.getItemAtPosition(position).toString();
            etSelectedLocation = findViewById(R.id.etSelectedLocation);
            etSelectedLocation.setText(String.valueOf(selected_location));
        }

        // Runs after every selection, including each spinner's first automatic one, so early
        // reports may use a TextView that no spinner has filled yet.
        showReport();

    }

    /**
     * Reads the filters back from the TextViews, runs each aggregate query with the same three
     * values, and writes the results into the report views.
     */
    public void showReport() {
        etSelectedYear = findViewById(R.id.etSelectedYear);
        etSelectedVehicle = findViewById(R.id.etSelectedVehicle);

        String selectedYear = ((TextView)findViewById(R.id.etSelectedYear)).getText().toString();
        String selectedVehicle = ((TextView)findViewById(R.id.etSelectedVehicle)).getText().toString();
        String selectedLocation = ((TextView)findViewById(R.id.etSelectedLocation)).getText().toString();

        // Each query receives year, vehicle and location in that order, using the overloads
        // without a month.
        float fuelLogTotalPaid = mainDatabaseAccess.getFuelLogLocationTotalPaidByYear(selectedYear,selectedVehicle,selectedLocation);
        int count = mainDatabaseAccess.getFuelLogLocationCountByYear(selectedYear,selectedVehicle,selectedLocation);
        float maxFuelLogTotalPaid = mainDatabaseAccess.getFuelLogLocationTotalPaidMaxByYear(selectedYear,selectedVehicle,selectedLocation);
        float averageFuelLogTotalPaid = mainDatabaseAccess.getFuelLogLocationTotalPaidAverageByYear(selectedYear,selectedVehicle,selectedLocation);
        float totalGallonsPurchased = mainDatabaseAccess.getLocationGallonsPurchasedTotalByYear(selectedYear,selectedVehicle,selectedLocation);
        float avgGallonsAdded = mainDatabaseAccess.getLocationGallonsAddedAverageByYear(selectedYear,selectedVehicle,selectedLocation);
        float avgCostPerGallon = mainDatabaseAccess.getLocationCostPerGallonAverageByYear(selectedYear,selectedVehicle,selectedLocation);
        mainDatabaseAccess.getMilesDrivenTotalByYear(selectedYear);
        mainDatabaseAccess.getLastFuelLogTotalsVehicleByYear(selectedYear);

        TextView textViewFuelLogCount =findViewById(R.id.FuelLogCount);
        // Count and gallon figures use String.valueOf, so they appear as raw numbers, while money
        // figures use currency formatting.
        textViewFuelLogCount.setText(String.valueOf(count));

        TextView textViewMaxTotalPaid =findViewById(R.id.MaxTotalPaid);
        textViewMaxTotalPaid.setText(String.valueOf(maxFuelLogTotalPaid));
        // getCurrencyInstance follows the device's default locale, and the formatted text replaces
        // the plain value set just above.
        NumberFormat formatMaxTotalPaid = NumberFormat.getCurrencyInstance();
        ((TextView)this.findViewById(R.id.MaxTotalPaid)).setText(formatMaxTotalPaid.format(maxFuelLogTotalPaid));

        NumberFormat formatTotalPaidAverage = NumberFormat.getCurrencyInstance();
        ((TextView)this.findViewById(R.id.AverageTotalPaid)).setText(formatTotalPaidAverage.format(averageFuelLogTotalPaid));

        NumberFormat formatTotalPaid = NumberFormat.getCurrencyInstance();
        ((TextView)this.findViewById(R.id.TotalPaid)).setText(formatTotalPaid.format(fuelLogTotalPaid));

        TextView textViewTotalGallonsPurchased =findViewById(R.id.TotalGallons);
        textViewTotalGallonsPurchased.setText(String.valueOf(totalGallonsPurchased));

        TextView textViewAverageGallonsAdded =findViewById(R.id.AverageGallons);
        textViewAverageGallonsAdded.setText(String.valueOf(avgGallonsAdded));

        // Cost per gallon is rounded to the locale's currency digits; for example, 3.459 becomes
        // $3.46 under a US locale.
        NumberFormat formatAverageCostPerGallon = NumberFormat.getCurrencyInstance();
        ((TextView)this.findViewById(R.id.AverageCostPerGallon)).setText(formatAverageCostPerGallon.format(avgCostPerGallon));
    }
}
