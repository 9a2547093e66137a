/*
 * Shows one vehicle's trip report for one month: business and personal trip counts, their total
 * miles, average miles per trip and the combined trip count. Three spinners (year, vehicle, month)
 * drive it. Each selection is written into a matching TextView, and showReport reads all three
 * views back, so those views are the state shared between the listener and the report. Every
 * selection event, including the first one a spinner reports once its adapter is set, recomputes
 * the whole report through MainDatabaseAccess queries. Back navigation opens
 * ReportsOptionsActivity.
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

public class TripLogReportsMonthlyActivity extends NavActivity implements AdapterView.OnItemSelectedListener {

    public Spinner year_spinner;
    public TextView etSelectedYear;
    public TextView etSelectedVehicle;
    public TextView etSelectedMonth;
    public Toolbar toolbar;
    public Spinner vehicle_spinner;
    public SimpleCursorAdapter dataAdapterVehicle;
    private MainDatabaseAccess mainDatabaseAccess;



    /**
     * Labels for the month spinner. Their order matters because onItemSelected turns the position,
     * not the label, into the month number, so index 0 must be January.
     */
    protected String[] months = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC" };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The database helper is fetched before init so that it exists when the spinners report
        // their first selection and showReport runs.
        mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());
        // The layout must be set before init, because init looks up every view by id.
        setContentView(R.layout.activity_trip_log_monthly_reports);
        init();
    }


    /**
     * Builds the year, vehicle and month spinners, then the toolbar and navigation drawer. Each
     * spinner uses this activity as its selection listener.
     */
    private void init() {
        // initialize the arraylist
        ArrayList<String> years = new ArrayList<String>();

// define your current year as the last one
        int thisYear = Calendar.getInstance()
                .get(Calendar.YEAR);

// fill the list with years, ex "2000", "2001"...
        for (int i = 2000; i <= thisYear; i++) {
            // Each year is a four-digit string, so the reverse string sort below gives the same
            // result as a descending numeric sort: the current year comes first and 2000 comes
            // last.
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



        // The vehicle names are read from the database file opened read-only, separately from
        // mainDatabaseAccess. It is closed once the names have been copied into the array.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(getDatabasePath("VehicleLedger.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);

        // Select _id and searchname from the Vehicle table into a cursor
        Cursor names =  db.rawQuery("select _id, searchname from Vehicle ORDER BY searchname", null);
        // The array is sized from the cursor's row count, so each row fills one slot in searchname
        // order. An empty Vehicle table gives an empty array and an empty spinner.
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


        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(
                this,
                R.layout.month_spinner_item, months
        );

// set the list of elments
        Spinner month_spinner = (Spinner) findViewById(R.id.month_spinner);
        adapter2.setDropDownViewResource(R.layout.month_spinner_dropdown_item);
        month_spinner.setAdapter(adapter2);
        month_spinner.setOnItemSelectedListener(this);



        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toolbar must already be the action bar before the toggle binds to it. syncState
        // makes the toggle icon match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer,
                toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        assert drawer != null;
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        assert navigationView != null;
        // Drawer item clicks are routed to this activity through NavActivity. A null tint list
        // shows the item icons in their own colours.
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);


    }

    @Override
    protected void onResume(){
        super.onResume();
    }


    @Override
    public void onBackPressed() {
        // The report options screen is started before this one finishes, so pressing back leads
        // there.
        startActivity(new Intent(this, ReportsOptionsActivity.class));
        super.onBackPressed();
        finish();
    }



    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // The parent's id picks the branch. The ids differ, so each event updates at most one
        // selection view.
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
        if (parent.getId() == R.id.month_spinner){
            String selected_month= parent.getItemAtPosition(position).toString();

            // Converts the spinner position into the month number as text, so position 2 ("MAR")
            // becomes "3". Positions only run from 0 to 11, so the label read above is always
            // replaced.
            switch(position) {
                case 0:
                    selected_month = "1";
                    break;
                case 1:
                    selected_month = "2";
                    break;
                case 2:
                    selected_month = "3";
                    break;
                case 3:
                    selected_month = "4";
                    break;
                case 4:
                    selected_month = "5";
                    break;
                case 5:
                    selected_month = "6";
                    break;
                case 6:
                    selected_month = "7";
                    break;
                case 7:
                    selected_month = "8";
                    break;
                case 8:
                    selected_month = "9";
                    break;
                case 9:
                    selected_month = "10";
                    break;
                case 10:
                    selected_month = "11";
                    break;
                case 11:
                    selected_month = "12";
                    break;
            }

            etSelectedMonth = (TextView)findViewById(R.id.etSelectedMonth);
            etSelectedMonth.setText(String.valueOf(selected_month));

        }


        // Runs after any spinner change. It uses whatever the three selection views currently
        // hold, including views that their spinner has not set yet.
        showReport();
    }

    public void showReport(){

        // These fields are refreshed on every call, so showReport also works when it is called
        // directly rather than from onItemSelected.
        etSelectedYear = (TextView)findViewById(R.id.etSelectedYear);
        etSelectedVehicle = (TextView)findViewById(R.id.etSelectedVehicle);
        etSelectedMonth = (TextView)findViewById(R.id.etSelectedMonth);

        String selectedYear = ((TextView)findViewById(R.id.etSelectedYear)).getText().toString();
        String selectedVehicle = ((TextView)findViewById(R.id.etSelectedVehicle)).getText().toString();
        int selectedMonth = 0;
        try
        {
            // If the month view does not hold a number (for example, before the month spinner has
            // reported), the exception is printed and selectedMonth stays 0. That 0 is still
            // passed to the queries.
            selectedMonth = Integer.parseInt(etSelectedMonth.getText().toString());
        }
        catch(NumberFormatException nfe)
        {
            System.out.println("Could not parse " + nfe);
        }

        // All four queries receive the same year, vehicle and month, so the counts and miles
        // describe the same set of trips.
        int businessTripsCount = mainDatabaseAccess.getBusinessTripsCountByYear(selectedYear, selectedVehicle, selectedMonth);

        int personalTripsCount = mainDatabaseAccess.getPersonalTripsCountByYear(selectedYear, selectedVehicle, selectedMonth);

        float businessMiles = mainDatabaseAccess.getTripLogBusinessTotalMilesVehicleByYear(selectedYear, selectedVehicle, selectedMonth);
        float personalMiles = mainDatabaseAccess.getTripLogPersonalTotalMilesVehicleByYear(selectedYear, selectedVehicle, selectedMonth);

        // Float division: 30 miles over 4 trips gives 7.5. With 0 trips and 0 miles the result is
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

        // NaN fails this test, so a month with no business trips shows "0.0" rather than "NaN".
        if (averageBusinessTrip > 0) {


            TextView textViewAverageBusinessTrip = (TextView) findViewById(R.id.txtBusinessAverage);
            textViewAverageBusinessTrip.setText(String.valueOf(averageBusinessTrip));
        }else
        {

            TextView textViewAverageBusinessTrip = (TextView) findViewById(R.id.txtBusinessAverage);
            textViewAverageBusinessTrip.setText("0.0");

        }

        // Same as the business case: NaN from zero personal trips falls through to "0.0".
        if (averagePersonalTrip > 0) {

            TextView textViewAveragePersonalTrip = (TextView) findViewById(R.id.txtPersonalAverage);
            textViewAveragePersonalTrip.setText(String.valueOf(averagePersonalTrip));

        }else
        {
            TextView textViewAverageBusinessTrip = (TextView) findViewById(R.id.txtPersonalAverage);
            textViewAverageBusinessTrip.setText("0.0");
        }

        // The int sum is stored as a float and then formatted with no decimals, so 3 and 4 trips
        // show as "7", not "7.0".
        float combinedTotalTrips = businessTripsCount + personalTripsCount;

        ((TextView) findViewById(R.id.txtCombinedTotalTrips)).setText(String.format("%.0f",combinedTotalTrips));





    }


    /**
     * Nothing is cleared when a spinner loses its selection, so the last report stays on screen.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
