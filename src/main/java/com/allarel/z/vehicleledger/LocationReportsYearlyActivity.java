/*
 * Shows a yearly report that totals repair and expense invoices for one year, location and
 * vehicle, each picked from its own spinner. onCreate gets the shared MainDatabaseAccess, sets the
 * layout and calls init. init fills the year list from the clock and the location and vehicle
 * lists from VehicleLedger.db, then sets up the toolbar and navigation drawer. Every spinner
 * reports to onItemSelected, which copies the choice into a matching label and calls showReport.
 * showReport reads the three labels back and fills the count, maximum, average and total views
 * from eight database queries that take no month.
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

public class LocationReportsYearlyActivity extends NavActivity implements 
        AdapterView.OnItemSelectedListener {

    /**
     * The year, location and vehicle labels hold the current choices that showReport reads back as
     * its filters.
     */
    public TextView etSelectedYear;
    public TextView etSelectedLocation;
    public TextView etSelectedVehicle;
    public TextView etSelectedMonth;
 
    public Spinner year_spinner;
    public Spinner location_spinner;
    public Spinner vehicle_spinner;

    public Toolbar toolbar;
    public SimpleCursorAdapter dataAdapterVehicle;
    
    private MainDatabaseAccess mainDatabaseAccess;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fetched before init, because spinner selections can call showReport, which queries
        // through this object.
        mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());

        setContentView(R.layout.activity_locations_yearly_report);
        init();
        
    }

    private void init() {

        //generate list for year spinner
        ArrayList<String> years = new ArrayList<>();
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
 
        // Adds every year from 2000 up to the current year inclusive.
        for (int i = 2000; i <= thisYear; i++) {
            years.add(Integer.toString(i));
        }
        
        // Every entry has four digits, so reverse text order equals newest-first numeric order,
        // and the current year becomes the default choice.
        Collections.sort(years, Collections.reverseOrder());
 
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this, R.layout.year_spinner_item, years);
 
        year_spinner = (Spinner) findViewById(R.id.year_spinner);
        // Drop down layout style
        spinnerAdapter.setDropDownViewResource(R.layout.year_spinner_dropdown_item);
        year_spinner.setAdapter(spinnerAdapter);
        //attach listener to spinner
        year_spinner.setOnItemSelectedListener(this);
        
        //generate list for location spinner
    	SQLiteDatabase mydb = null;
    	// Opened read-only straight from the app's database file and closed once the location
    	// names are copied out.
    	mydb = SQLiteDatabase.openDatabase(getDatabasePath("VehicleLedger.db").getPath(),null,SQLiteDatabase.OPEN_READONLY);
    	// GROUP BY leaves one row per distinct place of purchase, sorted A to Z, so each location
    	// appears once.
    	String selectQuery = "select _id, placeofpurchase from History GROUP BY placeofpurchase ORDER BY placeofpurchase ASC";
    	Cursor cursor = mydb.rawQuery(selectQuery, null);
    	
    	// The array is sized from the row count, and the loop fills it in cursor order.
    	String[] locations = new String[cursor.getCount()];
    	
    	int x = 0;
    	while (cursor.moveToNext()) {
        	String locationpurchased = cursor.getString(cursor.getColumnIndex("placeofpurchase"));
        	locations[x] = locationpurchased;
        	x++;
        }

        cursor.close();
    	mydb.close();
    	
        //generate list for vehicle spinner
    	SQLiteDatabase dbVehicle = null;
    	dbVehicle = SQLiteDatabase.openDatabase(getDatabasePath("VehicleLedger.db").getPath(),null,SQLiteDatabase.OPEN_READONLY);
    	// There is no ORDER BY, so vehicles keep the order the database returns.
    	String selectQueryVehicle = "select _id, searchname from Vehicle";
    	Cursor cursorVehicle = dbVehicle.rawQuery(selectQueryVehicle, null);

    	String[] vehicles = new String[cursorVehicle.getCount()];
    	
    	int y = 0;
    	while (cursorVehicle.moveToNext()) {
        	String vehiclesearchname = cursorVehicle.getString(cursorVehicle.getColumnIndex("searchname"));
        	vehicles[y] = vehiclesearchname;
        	y++;
        }

        cursorVehicle.close();
    	dbVehicle.close();
    	
        // vehicle drop down elements
        vehicle_spinner = (Spinner) findViewById(R.id.vehicle_spinner);
        // Vehicle names go into their spinner in query order; an empty Vehicle table gives an
        // empty spinner.
        ArrayAdapter<String> spinnerAdapterVehicle = new ArrayAdapter<String>(this, R.layout.vehicle_spinner_item, vehicles);
 
        // Drop down layout style
        spinnerAdapterVehicle.setDropDownViewResource(R.layout.vehicle_spinner_dropdown_item);
        vehicle_spinner.setAdapter(spinnerAdapterVehicle);
        //attach listener to spinner
        vehicle_spinner.setOnItemSelectedListener(this);

        // location drop down elements
        location_spinner = (Spinner) findViewById(R.id.location_spinner);
        ArrayAdapter<String> spinnerAdapterLocation = new ArrayAdapter<String>(this, R.layout.location_spinner_item, locations);
 
        // Drop down layout style
        spinnerAdapterLocation.setDropDownViewResource(R.layout.location_spinner_dropdown_item);
        location_spinner.setAdapter(spinnerAdapterLocation);
        //attach listener to spinner
        location_spinner.setOnItemSelectedListener(this);
        
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer icon to the drawer; syncState sets the icon to
        // match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        assert drawer != null;
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        assert navigationView != null;
        // Passing this routes navigation taps to this activity, which takes that handling from
        // NavActivity.
        navigationView.setNavigationItemSelectedListener(this);

        //This method allows you to specify whether to tint the drawable icons or not
        navigationView.setItemIconTintList(null);
        
    }
    
    @Override
    protected void onResume() {
        super.onResume();

    }
    
    @Override
    public void onBackPressed() {
    	// Opens the report options screen first, then the default back handling and finish close
    	// this screen, so the user lands on the options screen.
    	startActivity(new Intent(this, ReportsOptionsActivity.class));
        super.onBackPressed();
        finish();
        
    }
    
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Spinners are told apart by view id, so only the branch for the spinner that fired copies
        // its choice into its label.
        if (parent.getId() == R.id.year_spinner) {
        	String selected_year = parent.getItemAtPosition(position).toString();
	        // Showing selected spinner item
	        etSelectedYear = (TextView)findViewById(R.id.etSelectedYear);
		    etSelectedYear.setText(String.valueOf(selected_year));
        }
    	
        if (parent.getId() == R.id.vehicle_spinner) {
        	String selected_vehicle = parent.getItemAtPosition(position).toString();
	        // Showing selected spinner item
	        etSelectedVehicle = (TextView)findViewById(R.id.etSelectedVehicle);
	        etSelectedVehicle.setText(String.valueOf(selected_vehicle));
        }

        if (parent.getId() == R.id.location_spinner) {
        	String selected_location = parent.getItemAtPosition(position).toString();
	        // Showing selected spinner item
	        etSelectedLocation = (TextView)findViewById(R.id.etSelectedLocation);
	        etSelectedLocation.setText(String.valueOf(selected_location));
        }
        
        // Refreshes the report after any single filter changes, including the first selection each
        // spinner reports once laid out.
        showReport();

    }	
    
    public void showReport() {
    	
    	etSelectedYear = (TextView)findViewById(R.id.etSelectedYear);
    	etSelectedVehicle = (TextView)findViewById(R.id.etSelectedVehicle);
    	// Filters come from the label text, so a label not yet filled is passed on as an empty
    	// string.
    	String selectedYear = ((TextView)findViewById(R.id.etSelectedYear)).getText().toString();
    	String selectedVehicle = ((TextView)findViewById(R.id.etSelectedVehicle)).getText().toString();
    	etSelectedLocation = (TextView)findViewById(R.id.etSelectedLocation);
    	String selectedLocation = ((TextView)findViewById(R.id.etSelectedLocation)).getText().toString();

		// These overloads take only year, location and vehicle, so each figure covers the whole
		// year.
		float repairstotalyear = mainDatabaseAccess.getLocationRepairsTotalByYear(selectedYear, selectedLocation, selectedVehicle);
		float expensestotalyear = mainDatabaseAccess.getLocationExpensesTotalByYear(selectedYear, selectedLocation, selectedVehicle);
		int count = mainDatabaseAccess.getLocationRepairsCountByYear(selectedYear, selectedLocation, selectedVehicle);
		float maxinvoice = mainDatabaseAccess.getMaxLocationRepairInvoiceTotalByYear(selectedYear, selectedLocation, selectedVehicle);
		float average = mainDatabaseAccess.getLocationRepairInvoiceAverageByYear(selectedYear, selectedLocation, selectedVehicle);
		
		int expensecount = mainDatabaseAccess.getLocationExpensesCountByYear(selectedYear, selectedLocation, selectedVehicle);
		float expensemaxinvoice = mainDatabaseAccess.getMaxLocationExpenseInvoiceTotalByYear(selectedYear, selectedLocation, selectedVehicle);
		float expenseaverage = mainDatabaseAccess.getLocationExpenseInvoiceAverageByYear(selectedYear, selectedLocation, selectedVehicle);
		
		TextView textViewRepairsCount = (TextView) findViewById(R.id.RepairsCount);
		textViewRepairsCount.setText(String.valueOf(count));

		// Currency formatting follows the device's default locale.
		NumberFormat formatMaxInvoice = NumberFormat.getCurrencyInstance();
		((TextView) findViewById(R.id.MaxInvoice)).setText(formatMaxInvoice.format(maxinvoice));

		NumberFormat formatRepairAverage = NumberFormat.getCurrencyInstance();
		((TextView) findViewById(R.id.InvoiceAverage)).setText(formatRepairAverage.format(average));

		NumberFormat formatRepairTotal = NumberFormat.getCurrencyInstance(); 
		((TextView) findViewById(R.id.RepairsExpense)).setText(formatRepairTotal.format(repairstotalyear));

		TextView textViewExpensesCount = (TextView) findViewById(R.id.txtExpensesCount);
		textViewExpensesCount.setText(String.valueOf(expensecount));

		NumberFormat formatExpenseMaxInvoice = NumberFormat.getCurrencyInstance();
		((TextView) findViewById(R.id.txtExpenseMaxInvoice)).setText(formatExpenseMaxInvoice.format(expensemaxinvoice));

		NumberFormat formatExpenseAverage = NumberFormat.getCurrencyInstance();
		((TextView) findViewById(R.id.txtExpenseInvoiceAverage)).setText(formatExpenseAverage.format(expenseaverage));

		NumberFormat formatExpenseTotal = NumberFormat.getCurrencyInstance();
		((TextView) findViewById(R.id.txtExpenses)).setText(formatExpenseTotal.format(expensestotalyear));

		// For example, repairs of 80.00 and expenses of 120.50 show as a combined 200.50.
		float combinedTotal = expensestotalyear + repairstotalyear;

		NumberFormat formatCombinedTotal = NumberFormat.getCurrencyInstance();
		((TextView) findViewById(R.id.txtCombinedTotal)).setText(formatCombinedTotal.format(combinedTotal));
    	
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
       
}
