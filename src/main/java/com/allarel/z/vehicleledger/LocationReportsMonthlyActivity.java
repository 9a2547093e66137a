/*
 * Shows a monthly report that totals repair and expense invoices for one year, month, location and
 * vehicle, each picked from its own spinner. onCreate gets the shared MainDatabaseAccess and calls
 * init. init fills the year list from the clock, the location and vehicle lists from
 * VehicleLedger.db and the month list from the fixed months array, then sets up the toolbar and
 * navigation drawer. Every spinner reports to onItemSelected, which writes the choice into a
 * matching label and calls showReport. showReport reads all four labels back, so those labels are
 * the state the two methods share, and fills the count, maximum, average and total views from
 * eight database queries.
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

public class LocationReportsMonthlyActivity extends NavActivity implements 
        AdapterView.OnItemSelectedListener {

    /**
     * These labels hold the current choices; showReport reads its filter values back from these
     * views, not from the spinners.
     */
    public TextView etSelectedYear;
    public TextView etSelectedLocation;
    public TextView etSelectedVehicle;
    public TextView etSelectedMonth;
 
    public Spinner year_spinner;
    public Spinner location_spinner;
    public Spinner month_spinner;
    public Spinner vehicle_spinner;

    public Toolbar toolbar;
    
    private MainDatabaseAccess mainDatabaseAccess;
    
    /**
     * Display names for the month spinner. Their order must match the switch in onItemSelected,
     * which turns position 0 into month 1 and position 11 into month 12.
     */
    protected String[] months = new String[] 
    		{ "JAN", "FEB", "MAR", "APR", "MAY", "JUN", 
    		"JUL", "AUG", "SEP", "OCT", "NOV", "DEC"
    						};
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fetched before init, because spinner selections can call showReport, which queries
        // through this object.
        mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());

        // The layout must be set before init, since init looks up every spinner and label by id in
        // it.
        setContentView(R.layout.activity_locations_monthly_reports);
        init();
        
    }

    private void init() {

        //generate list for spinner
        ArrayList<String> years = new ArrayList<>();
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
 
        // Adds every year from 2000 up to the current year inclusive, so the list is not empty
        // while the clock reads 2000 or later.
        for (int i = 2000; i <= thisYear; i++) {
            years.add(Integer.toString(i));
        }
        
        // Sorting strings gives the right order here because every entry has four digits, so text
        // order equals numeric order. Reversing puts the current year first, which makes it the
        // spinner's default choice.
        Collections.sort(years, Collections.reverseOrder());
 
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, R.layout.year_spinner_item, years);
 
        year_spinner = (Spinner) findViewById(R.id.year_spinner);
        // Drop down layout style
        spinnerAdapter.setDropDownViewResource(R.layout.year_spinner_dropdown_item);
        year_spinner.setAdapter(spinnerAdapter);
        //attach listener to spinner
        year_spinner.setOnItemSelectedListener(this);
        
        //generate list for location spinner
    	SQLiteDatabase mydb = null;
    	// Opened read-only straight from the app's database file, apart from MainDatabaseAccess,
    	// and closed as soon as the names are copied out.
    	mydb = SQLiteDatabase.openDatabase(getDatabasePath("VehicleLedger.db").getPath(),null,SQLiteDatabase.OPEN_READONLY);
    	// GROUP BY leaves one row per distinct place of purchase, sorted A to Z, so each location
    	// appears once in the spinner.
    	String selectQuery = "select _id, placeofpurchase from History GROUP BY placeofpurchase ORDER BY placeofpurchase ASC";
    	Cursor cursor = mydb.rawQuery(selectQuery, null);
    	
    	// Sized from the row count so every row has a slot; the loop copies names in cursor order.
    	String[] locations = new String[cursor.getCount()];
    	
    	int x = 0;
    	while (cursor.moveToNext()) {
        	String locationpurchased = cursor.getString(cursor.getColumnIndex("placeofpurchase"));
        	locations[x] = locationpurchased;
        	x++;
        }

        // The cursor is closed before the database it came from; the copied array stays usable
        // after both are closed.
        cursor.close();
    	mydb.close();
    	
        //generate list for vehicle spinner
    	SQLiteDatabase dbVehicle = null;
    	dbVehicle = SQLiteDatabase.openDatabase(getDatabasePath("VehicleLedger.db").getPath(),null,SQLiteDatabase.OPEN_READONLY);
    	// There is no ORDER BY, so vehicles appear in whatever order the database returns them.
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
    	
        // location drop down elements
        location_spinner = (Spinner) findViewById(R.id.location_spinner);
        // Each string is shown with the given item layout; an empty array gives an empty spinner.
        ArrayAdapter<String> spinnerAdapterLocation = new ArrayAdapter<>(this, R.layout.location_spinner_item, locations);
 
        // Drop down layout style
        spinnerAdapterLocation.setDropDownViewResource(R.layout.location_spinner_dropdown_item);
        location_spinner.setAdapter(spinnerAdapterLocation);
        //attach listener to spinner
        location_spinner.setOnItemSelectedListener(this);
        
        // month drop down elements
        month_spinner = (Spinner) findViewById(R.id.month_spinner);
        // The spinner shows the abbreviations, and onItemSelected converts the picked position
        // into a month number.
        ArrayAdapter<String> spinnerAdapterMonth = new ArrayAdapter<>(this, R.layout.month_spinner_item, months);
 
        // Drop down layout style
        spinnerAdapterMonth.setDropDownViewResource(R.layout.month_spinner_dropdown_item);
        month_spinner.setAdapter(spinnerAdapterMonth);
        //attach listener to spinner
        month_spinner.setOnItemSelectedListener(this);

        // vehicle drop down elements
        vehicle_spinner = (Spinner) findViewById(R.id.vehicle_spinner);
        ArrayAdapter<String> spinnerAdapterVehicle = new ArrayAdapter<>(this, R.layout.vehicle_spinner_item, vehicles);
 
        // Drop down layout style
        spinnerAdapterVehicle.setDropDownViewResource(R.layout.vehicle_spinner_dropdown_item);
        vehicle_spinner.setAdapter(spinnerAdapterVehicle);
        //attach listener to spinner
        vehicle_spinner.setOnItemSelectedListener(this);
        
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer icon to the drawer; syncState sets the icon to
        // match whether the drawer is open or closed.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        assert drawer != null;
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        assert navigationView != null;
        // Passing this routes navigation taps to this activity, which takes that handling from
        // NavActivity.
        navigationView.setNavigationItemSelectedListener(this);

        //This method allows you to specify whether to tint the drawable icons or not
        navigationView.setItemIconTintList(null);
        
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
    
    @Override
    protected void onResume() {
        super.onResume();

    }
    
    @Override
    public void onBackPressed() {
    	// Starts the report options screen before the default back handling and finish close this
    	// one, so the user lands there rather than on the previous screen.
    	startActivity(new Intent(this, ReportsOptionsActivity.class));
        super.onBackPressed();
        finish();
        
    }
    
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Spinners are told apart by view id, so only the branch for the spinner that fired runs,
        // and its choice is copied into the matching label.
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
        
        if (parent.getId() == R.id.month_spinner) {
        	String selected_month = parent.getItemAtPosition(position).toString();
        	// Replaces the abbreviation with its month number. For example, choosing MAR at
        	// position 2 stores "3", which showReport later parses as an int.
        	switch (position){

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
	        // Showing selected spinner item
	        etSelectedMonth = (TextView)findViewById(R.id.etSelectedMonth);
	        etSelectedMonth.setText(String.valueOf(selected_month));
        }
        
        // Runs after every selection, so the report refreshes whenever any one filter changes.
        // Spinners also report their first selection once laid out, so this can run before every
        // label has been filled.
        showReport();
    }	
    
    public void showReport() {
    	
    	etSelectedYear = (TextView)findViewById(R.id.etSelectedYear);
    	etSelectedLocation = (TextView)findViewById(R.id.etSelectedLocation);
    	etSelectedVehicle = (TextView)findViewById(R.id.etSelectedVehicle);
    	etSelectedMonth = (TextView)findViewById(R.id.etSelectedMonth);


    	// Filters are read back from the labels, so a label that is still empty here goes to the
    	// queries as an empty string.
    	String selectedYear = ((TextView)findViewById(R.id.etSelectedYear)).getText().toString();
    	String selectedLocation = ((TextView)findViewById(R.id.etSelectedLocation)).getText().toString();
    	String selectedVehicle = ((TextView)findViewById(R.id.etSelectedVehicle)).getText().toString();
		int selectedMonth = 0;
		// If the month label is empty or not a number, the parse fails, the exception is printed
		// and 0 is passed on as the month.
		try{
			selectedMonth = Integer.parseInt(etSelectedMonth.getText().toString());
		}catch(NumberFormatException nfe){
		    System.out.println("Could not parse " + nfe);
		}
		
		// Every query gets the same four filters in the same order: year, location, month number,
		// vehicle.
		float repairstotalyear = mainDatabaseAccess.getLocationRepairsTotalByYear(selectedYear, selectedLocation, selectedMonth, selectedVehicle);
		float expensestotalyear = mainDatabaseAccess.getLocationExpensesTotalByYear(selectedYear, selectedLocation, selectedMonth, selectedVehicle);
		int count = mainDatabaseAccess.getLocationRepairsCountByYear(selectedYear, selectedLocation, selectedMonth, selectedVehicle);
		float maxinvoice = mainDatabaseAccess.getMaxLocationRepairInvoiceTotalByYear(selectedYear, selectedLocation, selectedMonth, selectedVehicle);
		float average = mainDatabaseAccess.getLocationRepairInvoiceAverageByYear(selectedYear, selectedLocation, selectedMonth, selectedVehicle);
		
		int expensecount = mainDatabaseAccess.getLocationExpensesCountByYear(selectedYear, selectedLocation, selectedMonth, selectedVehicle);
		float expensemaxinvoice = mainDatabaseAccess.getMaxLocationExpenseInvoiceTotalByYear(selectedYear, selectedLocation, selectedMonth, selectedVehicle);
		float expenseaverage = mainDatabaseAccess.getLocationExpenseInvoiceAverageByYear(selectedYear, selectedLocation, selectedMonth, selectedVehicle);
		
		TextView textViewRepairsCount = (TextView) findViewById(R.id.RepairsCount);
		textViewRepairsCount.setText(String.valueOf(count));

		// getCurrencyInstance uses the device's default locale, so the currency symbol and decimal
		// separator follow the user's settings.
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

		// For example, repairs of 80.00 and expenses of 120.50 give a combined 200.50, shown in
		// the local currency format.
		float combinedTotal = expensestotalyear + repairstotalyear;

		NumberFormat formatCombinedTotal = NumberFormat.getCurrencyInstance();
		((TextView) findViewById(R.id.txtCombinedTotal)).setText(formatCombinedTotal.format(combinedTotal));
    	
    }
       
}
