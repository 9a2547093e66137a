/*
 * Shows one vehicle's trip report for a whole year: business and personal trip counts, their total
 * miles, average miles per trip and the combined trip count. Two spinners, for year and vehicle,
 * write their choice into matching TextViews. showReport reads those views back and runs the
 * two-argument MainDatabaseAccess queries. Every selection event, including the first one each
 * spinner reports, rebuilds the whole report. Back navigation opens ReportsOptionsActivity.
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class TripLogReportsYearlyActivity extends NavActivity implements AdapterView.OnItemSelectedListener {

    public Spinner year_spinner;
    public TextView etSelectedYear;
    public TextView etSelectedVehicle;
    public TextView etSelectedMonth;
    public Toolbar toolbar;
    public Spinner vehicle_spinner;
    public SimpleCursorAdapter dataAdapterVehicle;
    private MainDatabaseAccess mainDatabaseAccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper must exist before init, because the spinners' first selections call
        // showReport, which queries it.
        mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());
        // The layout must be in place before init looks up the views by id.
        setContentView(R.layout.activity_trip_log_yearly_reports);
        init();
    }


    /**
     * Builds the year and vehicle spinners, both using this activity as their listener, then the
     * toolbar and drawer. This screen has no month spinner.
     */
    private void init() {
        // initialize the arraylist
        ArrayList<String> years = new ArrayList<String>();

// define your current year as the last one
        int thisYear = Calendar.getInstance()
                .get(Calendar.YEAR);

// fill the list with years, ex "2000", "2001"...
        for (int i = 2000; i <= thisYear; i++) {
            // The strings all have four digits, so the reverse sort below orders them newest
            // first, ending with 2000.
            years.add(Integer.toString(i));
        }

// "sort" the array so the last one will be the first
        Collections.sort(years, Collections.reverseOrder());

// create an ArrayAdapter using the year spinner layout and your list
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this,
                R.layout.year_spinner_item, years
        );


// find the spinner
        year_spinner = (Spinner) findViewById(R.id.year_spinner);

// set the list of elments
        adapter.setDropDownViewResource(R.layout.year_spinner_dropdown_item);
        year_spinner.setAdapter(adapter);
        year_spinner.setOnItemSelectedListener(this);



        // Vehicle names come from a read-only handle on the database file, which is closed once
        // the names have been copied.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(getDatabasePath("VehicleLedger.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);

        // Select _id and searchname from the Vehicle table into a cursor
        Cursor names =  db.rawQuery("select _id, searchname from Vehicle ORDER BY searchname", null);
        // Each cursor row fills one array slot, in searchname order. With no vehicles the spinner
        // has no items.
        String arSpinner[] = new String[names.getCount()];
        int i = 0;


        while(names.moveToNext()){
            String name=names.getString(names.getColumnIndex("searchname"));
            arSpinner[i] = name;
            i++;
        }
        names.close();
        db.close();

        vehicle_spinner = (Spinner) findViewById(R.id.vehicle_spinner);

        ArrayAdapter<String> dataAdapterVehicle;

        dataAdapterVehicle=new ArrayAdapter<String>(this, R.layout.vehicle_spinner_item, arSpinner);
        dataAdapterVehicle.setDropDownViewResource(R.layout.vehicle_spinner_dropdown_item);
        vehicle_spinner.setAdapter(dataAdapterVehicle);
        vehicle_spinner.setOnItemSelectedListener(this);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toolbar is made the action bar first so that the toggle can attach to it. syncState
        // matches the icon to the drawer's state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer,
                toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        assert drawer != null;
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        assert navigationView != null;
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);


    }

    @Override
    protected void onResume(){
        super.onResume();
    }


    @Override
    public void onBackPressed() {
        // The report options screen is started before finishing, so pressing back always leads
        // there.
        startActivity(new Intent(this, ReportsOptionsActivity.class));
        super.onBackPressed();
        finish();
    }



    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Only the year and vehicle spinners are handled. The year is stored as the displayed
        // string, for example "2000".
        if (parent.getId() == R.id.year_spinner){
            String selected_year = parent.getItemAtPosition(position).toString();

            etSelectedYear = (TextView)findViewById(R.id.etSelectedYear);
            etSelectedYear.setText(String.valueOf(selected_year));

        }
        if (parent.getId() == R.id.vehicle_spinner){
            String selected_vehicle= parent.getItemAtPosition(position).toString();

            etSelectedVehicle = (TextView)findViewById(R.id.etSelectedVehicle);
            etSelectedVehicle.setText(String.valueOf(selected_vehicle));

        }

        // Called after either spinner changes, using the current text of both selection views.
        showReport();
    }

    public void showReport(){

        etSelectedYear = (TextView)findViewById(R.id.etSelectedYear);
        etSelectedVehicle = (TextView)findViewById(R.id.etSelectedVehicle);


        String selectedYear = ((TextView)findViewById(R.id.etSelectedYear)).getText().toString();
        String selectedVehicle = ((TextView)findViewById(R.id.etSelectedVehicle)).getText().toString();


        // The counts and miles come from the year-and-vehicle overloads, so they cover every month
        // of the chosen year.
        int businessTripsCount = mainDatabaseAccess.getBusinessTripsCountByYear(selectedYear, selectedVehicle);

        int personalTripsCount = mainDatabaseAccess.getPersonalTripsCountByYear(selectedYear, selectedVehicle);

        float businessMiles = mainDatabaseAccess.getTripLogBusinessTotalMilesVehicleByYear(selectedYear, selectedVehicle);
        float personalMiles = mainDatabaseAccess.getTripLogPersonalTotalMilesVehicleByYear(selectedYear, selectedVehicle);

        // Float division: 120 miles over 8 trips gives 15.0. With no trips and no miles it gives
        // NaN.
        float averageBusinessTrip = businessMiles/businessTripsCount;
        float averagePersonalTrip = personalMiles/personalTripsCount;


        TextView textViewBusinessCount = (TextView)findViewById(R.id.txtBusinessCount);
        textViewBusinessCount.setText(String.valueOf(businessTripsCount));

        TextView textViewPersonalCount = (TextView)findViewById(R.id.txtPersonalCount);
        textViewPersonalCount.setText(String.valueOf(personalTripsCount));

        TextView textViewBusinessMiles = (TextView)findViewById(R.id.txtBusinessMiles);
        textViewBusinessMiles.setText(String.valueOf(businessMiles));

        TextView textViewPersonalMiles = (TextView)findViewById(R.id.txtPersonalMiles);
        textViewPersonalMiles.setText(String.valueOf(personalMiles));

        // NaN fails the greater-than-zero test, so a year without business trips shows "0.0".
        if (averageBusinessTrip > 0) {


            TextView textViewAverageBusinessTrip = (TextView) findViewById(R.id.txtBusinessAverage);
            textViewAverageBusinessTrip.setText(String.valueOf(averageBusinessTrip));
        }else
            {

                TextView textViewAverageBusinessTrip = (TextView) findViewById(R.id.txtBusinessAverage);
                textViewAverageBusinessTrip.setText("0.0");

            }

        // Personal averages follow the same rule, showing "0.0" when the division gives NaN.
        if (averagePersonalTrip > 0) {

            TextView textViewAveragePersonalTrip = (TextView) findViewById(R.id.txtPersonalAverage);
            textViewAveragePersonalTrip.setText(String.valueOf(averagePersonalTrip));

        }else
            {
                TextView textViewAverageBusinessTrip = (TextView) findViewById(R.id.txtPersonalAverage);
                textViewAverageBusinessTrip.setText("0.0");
            }

        // Stored as a float only so that "%.0f" can print it. For example, 5 business and 2
        // personal trips show as "7".
        float combinedTotalTrips = businessTripsCount + personalTripsCount;

        ((TextView) findViewById(R.id.txtCombinedTotalTrips)).setText(String.format("%.0f",combinedTotalTrips));




    }

    /**
     * Losing a selection changes nothing; the previous report remains visible.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
