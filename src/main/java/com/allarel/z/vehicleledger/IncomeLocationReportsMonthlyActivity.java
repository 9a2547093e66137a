/*
 * Shows income totals for one year, month, location and vehicle, each picked from its own spinner.
 * init fills the year spinner with the years from 2000 through the current year, newest first. It
 * fills the location spinner with the distinct Income locations and the vehicle spinner with every
 * Vehicle searchname, each read through its own short-lived read-only database handle. Every
 * spinner selection copies its value into a matching TextView, which holds the shared state, and
 * then calls showReport. showReport reads all four TextViews back, runs four MainDatabaseAccess
 * queries and shows a count plus three currency amounts.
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

public class IncomeLocationReportsMonthlyActivity extends NavActivity
		implements AdapterView.OnItemSelectedListener {
	/**
	 * Array order sets the month number: onItemSelected turns position p into month p+1, so these
	 * entries must stay in calendar order starting with January.
	 */
	protected String[] months = {"JAN","FEB","MAR","APR","MAY","JUN",
			"JUL","AUG","SEP","OCT","NOV","DEC"};
	private MainDatabaseAccess mainDatabaseAccess;
	public Toolbar toolbar;
	public Spinner year_spinner, vehicle_spinner, location_spinner, month_spinner;
	public TextView etSelectedYear, etSelectedLocation, etSelectedVehicle, etSelectedMonth;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// showReport calls this singleton from the spinner callbacks, so it must be set before
		// init attaches any listeners.
		mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());
		setContentView(R.layout.activity_income_locations_monthly_reports);
		init();
	}
	/**
	 * Needs setContentView to have run already, because every findViewById here depends on the
	 * inflated layout.
	 */
	private void init(){		
		 ArrayList<String> years = new ArrayList<>();
		 int thisYear = Calendar.getInstance().get(Calendar.YEAR);
		  // The bound is inclusive, so the current year is always in the list, giving one entry
		  // per year from 2000 on.
		  for (int i = 2000; i <= thisYear; i++) {
		    years.add(Integer.toString(i));
		  }
		  // Every entry is a four-digit year string, so reverse string order equals descending
		  // numeric order. This puts the current year at position 0, which becomes the spinner's
		  // default selection.
		  Collections.sort(years, Collections.reverseOrder());
		  
		ArrayAdapter<String> adapter =
		  new ArrayAdapter<>(this,R.layout.year_spinner_item, years);
		year_spinner = (Spinner) findViewById(R.id.year_spinner);
		adapter.setDropDownViewResource(R.layout.year_spinner_dropdown_item);
		year_spinner.setAdapter(adapter);  
		year_spinner.setOnItemSelectedListener(this);
		
		// Get Location for spinner
		SQLiteDatabase database = SQLiteDatabase.openDatabase(getDatabasePath("VehicleLedger.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		// GROUP BY returns one row per distinct location, sorted ascending, and only the location
		// column is read. If Income has no rows the array is empty and the location spinner has
		// nothing to select.
		Cursor cursor = database.rawQuery("select _id, location from Income GROUP BY location ORDER BY location ASC", null);
		  // The array is sized from the row count, so the loop below fills every slot exactly
		  // once.
		  String[] locations = new String[cursor.getCount()];
		  int locationIndex = 0;
		    while (cursor.moveToNext()) {
		      locations[locationIndex] = cursor.getString(cursor.getColumnIndex("location"));
		      locationIndex++;
		    }
		    // The cursor is closed before its database, and both are closed before the second
		    // handle is opened for the vehicle query.
		    cursor.close();
		    database.close();
		// Get Vehicle for spinner
		     SQLiteDatabase databaseVehicle = SQLiteDatabase.openDatabase(getDatabasePath("VehicleLedger.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		     // Without ORDER BY, vehicles appear in whatever order SQLite returns them, and the
		     // first one becomes the default selection.
		     Cursor cursorVehicle = databaseVehicle.rawQuery("select _id, searchname from Vehicle", null);
 		  String[] vehicles = new String[cursorVehicle.getCount()];
 		  int vehicleIndex = 0;
 		    while (cursorVehicle.moveToNext()) {
 		      String vehicle = cursorVehicle.getString(cursorVehicle.getColumnIndex("searchname"));
 		      vehicles[vehicleIndex] = vehicle ;
 		      vehicleIndex++;
 		    }
 		    cursorVehicle.close();
 		    databaseVehicle.close();   
		
		location_spinner = (Spinner) findViewById(R.id.location_spinner);		
		ArrayAdapter<String> location_adapter = new ArrayAdapter<>(this, R.layout.location_spinner_item, locations);
		location_adapter.setDropDownViewResource(R.layout.location_spinner_dropdown_item);
		location_spinner.setAdapter(location_adapter);  
		location_spinner.setOnItemSelectedListener(this);
		
		// Position 0, JAN, is the initial selection, so the report starts at month 1 once this
		// spinner reports its first selection.
		month_spinner = (Spinner) findViewById(R.id.month_spinner);
		ArrayAdapter<String> month_adapter = new ArrayAdapter<>(this, R.layout.month_spinner_item, months);
		month_adapter.setDropDownViewResource(R.layout.month_spinner_dropdown_item);
		month_spinner.setAdapter(month_adapter);  
		month_spinner.setOnItemSelectedListener(this);
		
		vehicle_spinner = (Spinner) findViewById(R.id.vehicle_spinner);
 		ArrayAdapter<String> vehicle_adapter = new ArrayAdapter<>(this, R.layout.vehicle_spinner_item, vehicles);
 		vehicle_adapter.setDropDownViewResource(R.layout.vehicle_spinner_dropdown_item);
 		vehicle_spinner.setAdapter(vehicle_adapter);  
 		vehicle_spinner.setOnItemSelectedListener(this);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar); 
		
		// Navigation drawer setup
 		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
				this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		assert drawer != null;
		drawer.setDrawerListener(toggle);
		toggle.syncState();
		
		NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
		assert navigationView != null;		
		navigationView.setNavigationItemSelectedListener(this);
		
		// Keep the menu icons in their original colours
		navigationView.setItemIconTintList(null);

	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onBackPressed() {
		// Opening ReportsOptionsActivity explicitly before the default back handling and finish
		// means Back always leads to the report options screen.
		Intent intent = new Intent(this, ReportsOptionsActivity.class);
		startActivity(intent);		
		super.onBackPressed();
		finish();
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
	/**
	 * All four spinners share this listener, and the parent's view id decides which TextView gets
	 * the new value. Every call ends in showReport, including the first selection each spinner
	 * reports after layout. A report can therefore run while some TextViews are still empty.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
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
		if (parent.getId() == R.id.location_spinner) {
		      String selected_location = parent.getItemAtPosition(position).toString();
		       etSelectedLocation = (TextView) findViewById(R.id.etSelectedLocation);
		       etSelectedLocation.setText(String.valueOf(selected_location));    
		 }
		if (parent.getId() == R.id.month_spinner) {
		      String selected_month = parent.getItemAtPosition(position).toString();
		      
		      // Maps positions 0–11 to the strings "1"–"12": picking MAR at position 2 stores "3".
		      // Any other position would keep the abbreviation, which showReport cannot parse.
		      switch (position) {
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
		       etSelectedMonth = (TextView) findViewById(R.id.etSelectedMonth);
		       etSelectedMonth.setText(String.valueOf(selected_month));  
		 }
		showReport();
		} 

	/**
	 * Takes its filters from the TextViews, not the spinners, so it sees only values an earlier
	 * onItemSelected call wrote. A TextView still empty is passed to the queries as an empty
	 * string.
	 */
	public void showReport() {
		etSelectedYear = (TextView) findViewById(R.id.etSelectedYear);
		etSelectedLocation = (TextView) findViewById(R.id.etSelectedLocation);
		etSelectedVehicle = (TextView) findViewById(R.id.etSelectedVehicle);
		etSelectedMonth = (TextView) findViewById(R.id.etSelectedMonth);
		
		String selectedYear = ((TextView) findViewById(R.id.etSelectedYear)).getText().toString();
		String selectedLocation = ((TextView) findViewById(R.id.etSelectedLocation)).getText().toString();
		String selectedVehicle = ((TextView) findViewById(R.id.etSelectedVehicle)).getText().toString();
		// Stays 0 when the month text is empty or not numeric, for example before the month
		// spinner has reported a selection. The parse failure is printed and the queries still run
		// with month 0.
		int selectedMonth = 0;
		try {
		selectedMonth = Integer.parseInt(etSelectedMonth.getText().toString());
		} catch (NumberFormatException nfe) {
			System.out.println("Could not parse " + nfe);
			}
		// Four separate queries with the same four filters: the total, count, largest and average
		// income for the selection.
		float total = mainDatabaseAccess.getIncomeLocationTotalByYear(selectedYear, selectedLocation, selectedMonth, selectedVehicle);
		int count = mainDatabaseAccess.getIncomeLocationRepairsCountByYear(selectedYear, selectedLocation, selectedMonth, selectedVehicle);
		float max = mainDatabaseAccess.getMaxIncomeLocationRepairInvoiceTotalByYear(selectedYear, selectedLocation, selectedMonth, selectedVehicle);	
		float average = mainDatabaseAccess.getIncomeLocationRepairInvoiceAverageByYear(selectedYear, selectedLocation, selectedMonth, selectedVehicle);
		// Display report
				TextView  textViewIncomeCount  = (TextView) findViewById(R.id.IncomeCount);
				textViewIncomeCount.setText(String.valueOf(count));
				
				// The currency format follows the device's default locale. For example, 1234.5
				// shows as $1,234.50 under a US locale.
				NumberFormat formatMaxIncome = NumberFormat.getCurrencyInstance();
				((TextView) findViewById(R.id.MaxIncome)).setText(formatMaxIncome.format(max));
				
				NumberFormat formatIncomeAverage = NumberFormat.getCurrencyInstance();
				((TextView) findViewById(R.id.IncomeAverage)).setText(formatIncomeAverage.format(average));	
				
				NumberFormat formatIncomeTotal = NumberFormat.getCurrencyInstance();
				((TextView) findViewById(R.id.Income)).setText(formatIncomeTotal.format(total));	

	}
}
