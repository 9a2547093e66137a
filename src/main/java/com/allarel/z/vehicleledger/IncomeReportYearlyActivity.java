/*
 * Shows yearly income figures (total, count, largest and average) for a year and vehicle picked
 * from two spinners, inside a navigation-drawer screen. init builds the year list, loads vehicle
 * names from the database file, and wires the toolbar and drawer. Each spinner selection writes
 * its value into a TextView and calls showReport. showReport reads both TextViews back, makes four
 * mainDatabaseAccess queries, and fills four result views. The TextViews are the shared state
 * between a spinner choice and the report. Because of this, showReport only gives meaningful
 * figures once both have been set.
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
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.allarel.z.vehicleledger.db.MainDatabaseAccess;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class IncomeReportYearlyActivity extends NavActivity
        implements AdapterView.OnItemSelectedListener {

    /**
     * Obtained in onCreate before init, because spinner selections can call showReport as soon as
     * init attaches the listeners.
     */
    private MainDatabaseAccess mainDatabaseAccess;
    public Toolbar toolbar;
    public Spinner year_spinner;
    public Spinner vehicle_spinner;
    public Spinner month_spinner;
    public TextView etSelectedYear;
    public TextView etSelectedMonth;
    public TextView etSelectedVehicle;
    public SimpleCursorAdapter dataAdapterVehicle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());

        // init must come after this, since every findViewById it makes looks up views in this
        // layout.
        setContentView(R.layout.activity_income_yearly_report);


        init();
    }

    private void init() {


        // Year Spinner


        List<String> years = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);

        // One entry per year from 2000 to the current year. The reverse string sort below puts the
        // newest first, because all entries have four digits.
        for (int i = 2000; i <= year; i++) {
            years.add(Integer.toString(i));
        }

        Collections.sort(years, Collections.<String>reverseOrder());

        ArrayAdapter<String> YearsAdapter = new ArrayAdapter<String>(this,
                R.layout.year_spinner_item, years);

        year_spinner = (Spinner) findViewById(R.id.year_spinner);



        YearsAdapter
                .setDropDownViewResource(R.layout.year_spinner_dropdown_item);
        year_spinner.setAdapter(YearsAdapter);
        year_spinner.setOnItemSelectedListener(this);

        // Vehicle Spinner
        SQLiteDatabase checkdb = SQLiteDatabase.openDatabase(
                getDatabasePath("VehicleLedger.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        Cursor cursor;
        // The vehicle names come from the database in alphabetical order. Each name is later
        // passed unchanged as the vehicle argument to the income queries.
        cursor = checkdb.rawQuery(
                "select _id, searchname from Vehicle ORDER BY searchname", null);

        // Sized from the row count, so each row fills exactly one slot in cursor order.
        String[] vehicles=new String[cursor.getCount()];

        int i = 0;
        String thisVehicle;

        while (cursor.moveToNext()) {

            thisVehicle = cursor.getString(cursor
                    .getColumnIndex("searchname"));
            vehicles[i] = thisVehicle;
            i++;
        }
        // The cursor and database close here; only the copied names stay in use.
        cursor.close();
        checkdb.close();

        vehicle_spinner = (Spinner) findViewById(R.id.vehicle_spinner);

        ArrayAdapter<String> VehicleAdapter = new ArrayAdapter<String>(this,
                R.layout.vehicle_spinner_item, vehicles);

        VehicleAdapter
                .setDropDownViewResource(R.layout.vehicle_spinner_dropdown_item);
        vehicle_spinner.setAdapter(VehicleAdapter);
        vehicle_spinner.setOnItemSelectedListener(this);

        //Begin nav bar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's drawer icon to the DrawerLayout. syncState makes the icon
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        assert drawer != null;
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        assert navigationView != null;
        // This activity handles drawer item clicks, which works because it extends NavActivity.
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list shows the menu icons in their own colors instead of a shared tint.
        navigationView.setItemIconTintList(null);
        //End nav bar

    }


    @Override
    public void onItemSelected(AdapterView<?> parent,

                               View view, int position, long id) {


        // The parent's view id decides which TextView gets the new value. The report is then
        // rebuilt from both TextViews.
        if (parent.getId() == R.id.year_spinner) {
            String selected_year = parent.getItemAtPosition(position).toString();
            etSelectedYear = (TextView) findViewById(R.id.etSelectedYear);
            etSelectedYear.setText(String.valueOf(selected_year));
        }
        if (parent.getId() == R.id.vehicle_spinner) {
            String selected_vehicle = parent.getItemAtPosition(position).toString();
            etSelectedVehicle = (TextView) findViewById(R.id.etSelectedVehicle);
            etSelectedVehicle.setText(String.valueOf(selected_vehicle));
        }

        // Runs after either spinner changes, so the figures always match the current year and
        // vehicle pair.
        showReport();
    }


    public void onNothingSelected(AdapterView<?> parent) {
        // Another interface callback
    }

    protected void onResume() {
        super.onResume();

    }

    public void onBackPressed() {
        // Opens the reports options screen explicitly and finishes this one, so Back always lands
        // there.
        startActivity(new Intent(IncomeReportYearlyActivity.this, ReportsOptionsActivity.class));
        super.onBackPressed();
        finish();
    }

    public void showReport() {
        // Get selected vehicle and year
        etSelectedYear = (TextView) findViewById(R.id.etSelectedYear);
        etSelectedVehicle = (TextView) findViewById(R.id.etSelectedVehicle);
        // Reads the year and vehicle back from the TextViews, which are the only place the spinner
        // choices are kept.
        final TextView etSelectedYear = (TextView) findViewById(R.id.etSelectedYear);
        final String selected_year = etSelectedYear.getText().toString();
        final TextView etSelectedVehicle = (TextView) findViewById(R.id.etSelectedVehicle);
        final String selected_vehicle = etSelectedVehicle.getText().toString();

        // IMPORT DATA

        float income_total_year = mainDatabaseAccess.getIncomeTotalByYear(selected_year, selected_vehicle);

        int IncomeCount = mainDatabaseAccess.getIncomeCountByYear(selected_year, selected_vehicle);

        float max_income = mainDatabaseAccess.getMaxIncomeTotalByYear(selected_year, selected_vehicle);

        float IncomeAverage = mainDatabaseAccess.getIncomeAverageByYear(selected_year, selected_vehicle);

        final TextView textViewIncomeCount = (TextView) findViewById(R.id.IncomeCount);
        // The count is shown as a plain integer. The three money values below use the device
        // locale's currency format, e.g. 1234.5 shows as $1,234.50 in a US locale.
        textViewIncomeCount.setText(String.valueOf(IncomeCount));

        final NumberFormat formatMaxIncome = NumberFormat.getCurrencyInstance();
        final TextView MaxIncome = (TextView) findViewById(R.id.MaxIncome);
        MaxIncome.setText(formatMaxIncome.format(max_income));

        final NumberFormat formatIncomeAverage = NumberFormat.getCurrencyInstance();
        final TextView textViewIncomeAverage = (TextView) findViewById(R.id.IncomeAverage);
        textViewIncomeAverage.setText(formatIncomeAverage.format(IncomeAverage));

        final NumberFormat formatIncomeTotal = NumberFormat.getCurrencyInstance();
        final TextView textViewIncomeTotal = (TextView) findViewById(R.id.Income);
        textViewIncomeTotal.setText(formatIncomeTotal.format(income_total_year));

    }

}
