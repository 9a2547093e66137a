/*
 * Shows a yearly fuel-log summary for one vehicle. init fills a year spinner and a vehicle spinner
 * and wires the toolbar and side drawer. Every spinner selection copies the chosen text into a
 * TextView and calls showReport, which reads the year and vehicle back from those two TextViews,
 * asks MainDatabaseAccess for the year's totals, counts, averages and maxima, and writes them into
 * the report TextViews. etSelectedYear and etSelectedVehicle are therefore the state shared
 * between the spinners and the report.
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

public class FuelLogReportYearlyActivity extends NavActivity implements AdapterView.OnItemSelectedListener {
    public SimpleCursorAdapter dataAdapterVehicle;
	public SimpleCursorAdapter dataAdapterVehicle2;
    public Spinner year_spinner;
    public Spinner month_spinner;
    public Spinner vehicle_spinner;
    public TextView etSelectedYear;
    public TextView etSelectedVehicle;
    public TextView etSelectedMonth;
    public Toolbar toolbar;
    /**
     * Singleton set in onCreate before init, so every report query triggered by a selection event
     * finds it assigned.
     */
    private MainDatabaseAccess mainDatabaseAccess;

    /**
     * onCreate method
     *
     * @param savedInstanceState bundle object state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched with the application context, and before setContentView and init, because the
        // spinner listeners installed in init end in showReport, which depends on this field.
        mainDatabaseAccess = MainDatabaseAccess.getInstance(this.getApplicationContext());
        setContentView(R.layout.activity_reports_fuel_log_yearly);
        init();
    }

    /**
     * init method
     */
    private void init() {
        // Builds year strings from 2000 up to the current calendar year, giving thisyear - 1999
        // entries.
        ArrayList<String> spinnerArray = new ArrayList<>();
        int thisyear = Calendar.getInstance().get(Calendar.YEAR);
		for (int i = 2000; i <= thisyear; i++) {
            spinnerArray.add(Integer.toString(i));
        }
        // Every entry is a four-digit string, so reverse string order equals descending numeric
        // order; the current year comes first and becomes the spinner's default selection.
        Collections.sort(spinnerArray, Collections.reverseOrder());
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(
                this, R.layout.year_spinner_item, spinnerArray);

        year_spinner = findViewById(R.id.year_spinner);
        dataAdapter.setDropDownViewResource(R.layout.year_spinner_dropdown_item);
        year_spinner.setAdapter(dataAdapter);
        year_spinner.setOnItemSelectedListener(this);
        String.valueOf(year_spinner);


        // Opens the database file directly in read-only mode instead of through
        // mainDatabaseAccess, and closes it as soon as the names are copied out.
        SQLiteDatabase database = SQLiteDatabase.openDatabase(getDatabasePath("VehicleLedger.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = database.rawQuery("select _id, searchname from Vehicle ORDER BY searchname",null);
        // Sized from the cursor's row count and filled in query order, so the spinner lists
        // vehicles sorted by searchname; with no rows the array is empty and the vehicle spinner
        // has nothing to select.
        String[] vehiclename = new String[cursor.getCount()];
        int iterator = 0;
        while (cursor.moveToNext()){
            // Only the searchname text is kept and _id is dropped, so the report later looks
            // vehicles up by this name string.
            String str = cursor.getString(cursor.getColumnIndex("searchname"));
            vehiclename[iterator] = str;
            iterator++;
        }
        cursor.close();
        database.close();
        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<>(
                this, R.layout.vehicle_spinner_item, vehiclename);
        vehicle_spinner = findViewById(R.id.vehicle_spinner);
        dataAdapter2.setDropDownViewResource(R.layout.vehicle_spinner_dropdown_item);
        vehicle_spinner.setAdapter(dataAdapter2);
        vehicle_spinner.setOnItemSelectedListener(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar becomes the action bar and also anchors the drawer toggle's icon below.
        setSupportActionBar(toolbar); // Top toolbar
        // Side drawer navigation
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle follows the drawer's opening and closing; syncState then matches the toolbar
        // icon to the drawer's current state.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string
                .navigation_drawer_open, R.string.navigation_drawer_close);

        assert drawerLayout != null;
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        assert navigationView != null;
        // Passing this compiles because NavActivity supplies the navigation item listener, so
        // choices in the drawer menu are handled there.
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list makes the drawer draw its icons in their own colors instead of a
        // uniform tint.
        navigationView.setItemIconTintList(null);

    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Both spinners share this listener, so the view id decides which TextView receives the
        // chosen text.
        if (parent.getId() == R.id.year_spinner) {
            String selected_year = parent.getItemAtPosition(position).toString();
            etSelectedYear = findViewById(R.id.etSelectedYear);
            etSelectedYear.setText(String.valueOf(selected_year));
        }
        if (parent.getId() == R.id.vehicle_spinner) {
            String selected_vehicle = parent.getItemAtPosition(position).toString();
            etSelectedVehicle = findViewById(R.id.etSelectedVehicle);
            etSelectedVehicle.setText(String.valueOf(selected_vehicle));
        }
        // Runs after a selection in either spinner, so each change of year or vehicle reruns every
        // query for the pair currently shown in the two TextViews.
        showReport();
    }

    public void showReport() {
        etSelectedYear  = (TextView) findViewById(R.id.etSelectedYear);
        etSelectedVehicle = (TextView) findViewById(R.id.etSelectedVehicle);
        // The keys are read back from the TextViews, not from the spinners, so the report always
        // uses the last year and vehicle name written there by onItemSelected.
        String selectedYear = ((TextView) findViewById(R.id.etSelectedYear)).getText().toString();
        String selectedVehicle = ((TextView) findViewById(R.id.etSelectedVehicle)).getText().toString();
        float fuelLogTotalsVehicleByYear = mainDatabaseAccess.getFuelLogTotalPaidByYear(selectedYear,selectedVehicle);
        int fuelLogCountByYear = mainDatabaseAccess.getFuelLogCountByYear(selectedYear,selectedVehicle);

        float fuelLogTotalPaidMaxByYear = mainDatabaseAccess.getFuelLogTotalPaidMaxByYear(selectedYear,selectedVehicle);
        float fuelLogTotalPaidAverageByYear = mainDatabaseAccess.getFuelLogTotalPaidAverageByYear(selectedYear,selectedVehicle);

        float totalGallonsPurchasedByYear = mainDatabaseAccess.getGallonsPurchasedTotalByYear(selectedYear,selectedVehicle);

        float avgGallonsAddedByYear = mainDatabaseAccess.getGallonsAddedAverageByYear(selectedYear,selectedVehicle);

        float avgCostPerGallonByYear = mainDatabaseAccess.getCostPerGallonAverageByYear(selectedYear,selectedVehicle);

        float avgMilesPerGallonByYear = mainDatabaseAccess.getFuelLogTotalsVehicleByYear(selectedYear,selectedVehicle);

        float avgTotalMilesDrivenByYear = mainDatabaseAccess.getFuelLogTotalMilesVehicleByYear(selectedYear,selectedVehicle);

        mainDatabaseAccess.getMilesDrivenTotalByYear(selectedYear,selectedVehicle);
        mainDatabaseAccess.getLastFuelLogTotalsVehicleByYear(selectedYear,selectedVehicle);

        TextView tTotalCount = (TextView) findViewById(R.id.FuelLogCount);
        tTotalCount.setText(String.valueOf(fuelLogCountByYear));

        TextView tMaxTotalPaid = (TextView) findViewById(R.id.MaxTotalPaid);
        tMaxTotalPaid.setText(String.valueOf(fuelLogTotalPaidMaxByYear));
        // Currency formatting follows the device's default locale, so symbol and separators match
        // the phone's settings, e.g. 45.5 shows as $45.50 in a US locale.
        NumberFormat formatMaxTotals = NumberFormat.getCurrencyInstance();
        String someCurrencyMaxTotals = formatMaxTotals.format(fuelLogTotalPaidMaxByYear);
        TextView tTotalMaxTotalPaid = (TextView) findViewById(R.id.MaxTotalPaid);
        tTotalMaxTotalPaid.setText(someCurrencyMaxTotals);

        NumberFormat formatAvgTotals = NumberFormat.getCurrencyInstance();
        String someCurrencyAvgTotals = formatAvgTotals.format(fuelLogTotalPaidAverageByYear);
        TextView tTotalAverageTotalPaid = (TextView) findViewById(R.id.AverageTotalPaid);
        tTotalAverageTotalPaid.setText(someCurrencyAvgTotals);

        NumberFormat formatMonthlyTotals = NumberFormat.getCurrencyInstance();
        String someCurrencyValue = formatMonthlyTotals.format(fuelLogTotalsVehicleByYear);
        TextView tTotalTotalPaid = (TextView) findViewById(R.id.TotalPaid);
        tTotalTotalPaid.setText(someCurrencyValue);

        TextView tTotalGallonsPurchased = (TextView) findViewById(R.id.TotalGallons);
        // Plain floats go through String.valueOf without rounding, e.g. 12.5 shows as "12.5".
        tTotalGallonsPurchased.setText(String.valueOf(totalGallonsPurchasedByYear));

        TextView tAverageGallonsAdded = (TextView) findViewById(R.id.AverageGallons);
        tAverageGallonsAdded.setText(String.valueOf(avgGallonsAddedByYear));

        NumberFormat formatAverageCostPerGallon = NumberFormat.getCurrencyInstance();
        String someAverageCostPerGallonString = formatAverageCostPerGallon.format(avgCostPerGallonByYear);
        TextView tAverageCostPerGallon = (TextView) findViewById(R.id.AverageCostPerGallon);
        tAverageCostPerGallon.setText(someAverageCostPerGallonString);

        TextView tMPG = (TextView) findViewById(R.id.MPG);
        // Rounds to two decimals using the default locale, e.g. 23.456 shows as "23.46".
        tMPG.setText(String.format("%.2f",avgMilesPerGallonByYear));

        TextView tTotalMilesDriven = (TextView) findViewById(R.id.TotalMilesDriven);
        tTotalMilesDriven.setText(String.valueOf(avgTotalMilesDrivenByYear));
    }

    /**
     * onBackPressed method
     */
    @Override
    public void onBackPressed() {
        // Starts ReportsOptionsActivity explicitly and then finishes this one, so Back leads to
        // the report options screen no matter which screen opened this report.
        Intent startNewActivityOpen = new Intent(this, ReportsOptionsActivity.class);
        startActivity(startNewActivityOpen);
        super.onBackPressed();
        finish();
    }
}
