/*
 * Shows income totals for one year, location and vehicle, with no month filter, each picked from
 * its own spinner. init fills the year spinner with the years from 2000 through the current year,
 * newest first. It fills the location spinner with the distinct Income locations and the vehicle
 * spinner with every Vehicle searchname, read through short-lived read-only database handles. Each
 * selection writes its value into a matching TextView and then calls showReport. showReport reads
 * the three TextViews back, asks MainDatabaseAccess for the average, total, count and maximum, and
 * displays them.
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

public class IncomeLocationReportsYearlyActivity extends NavActivity
		implements AdapterView.OnItemSelectedListener {
	private MainDatabaseAccess mainDatabaseAccess;
	public Toolbar toolbar;
	public Spinner year_spinner, vehicle_spinner, location_spinner;
	public TextView etSelectedYear, etSelectedLocation, etSelectedVehicle, etSelectedMonth;
	public SimpleCursorAdapter dataAdapterVehicle;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The singleton must be set before init attaches spinner listeners, because each selection
		// calls showReport, which uses it.
		mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());
		setContentView(R.layout.activity_income_locations_yearly_report);
		init();
	}
	private void init(){		
		 ArrayList<String> years = new ArrayList<>();
		 int thisYear = Calendar.getInstance().get(Calendar.YEAR);
		  // The loop includes the current year, so the list always ends at the current year and
		  // starts at 2000.
		  for (int i = 2000; i <= thisYear; i++) {
		    years.add(Integer.toString(i));
		  }
		  // Each entry is a four-digit string, so reverse string order equals descending numeric
		  // order. The current year lands at position 0 and is selected first.
		  Collections.sort(years, Collections.reverseOrder());
		  
		ArrayAdapter<String> adapter =
		  new ArrayAdapter<>(this,R.layout.year_spinner_item, years);
		year_spinner = (Spinner) findViewById(R.id.year_spinner);
		adapter.setDropDownViewResource(R.layout.year_spinner_dropdown_item);
		year_spinner.setAdapter(adapter);  
		year_spinner.setOnItemSelectedListener(this);
		
		// Get Location for spinner
		SQLiteDatabase database = SQLiteDatabase.openDatabase(getDatabasePath("VehicleLedger.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		// One row per distinct location, in ascending order, and only the location column is used.
		// An empty Income table gives an empty array and a location spinner with no choices.
		Cursor cursor = database.rawQuery("select _id, location from Income GROUP BY location ORDER BY location ASC", null);
		  String[] locations = new String[cursor.getCount()];
		  int locationIndex = 0;
		    while (cursor.moveToNext()) {
		      locations[locationIndex] = cursor.getString(cursor.getColumnIndex("location"));
		      locationIndex++;
		    }
		    // Both handles are closed here, before the vehicle query opens its own read-only
		    // connection.
		    cursor.close();
		    database.close();
		// Get Vehicle for spinner
		     SQLiteDatabase databaseVehicle = SQLiteDatabase.openDatabase(getDatabasePath("VehicleLedger.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		     // There is no ORDER BY, so the first row SQLite returns becomes the vehicle spinner's
		     // default selection.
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
		
		vehicle_spinner = (Spinner) findViewById(R.id.vehicle_spinner);
 		ArrayAdapter<String> vehicle_adapter = new ArrayAdapter<>(this, R.layout.vehicle_spinner_item, vehicles);
 		vehicle_adapter.setDropDownViewResource(R.layout.vehicle_spinner_dropdown_item);
 		vehicle_spinner.setAdapter(vehicle_adapter);  
 		vehicle_spinner.setOnItemSelectedListener(this);
		
		location_spinner = (Spinner) findViewById(R.id.location_spinner);		
		ArrayAdapter<String> location_adapter = new ArrayAdapter<>(this, R.layout.location_spinner_item, locations);
		location_adapter.setDropDownViewResource(R.layout.location_spinner_dropdown_item);
		location_spinner.setAdapter(location_adapter);  
		location_spinner.setOnItemSelectedListener(this);
		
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
		// Starting ReportsOptionsActivity explicitly before the default back handling and finish
		// makes Back always return to the report options screen.
		Intent intent = new Intent(this, ReportsOptionsActivity.class);
		startActivity(intent);		
		super.onBackPressed();
		finish();
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
	/**
	 * All three spinners share this listener, and the parent's view id picks the TextView to
	 * update. showReport runs after every selection, including each spinner's first selection
	 * after layout. Early reports can therefore see empty filter TextViews.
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
		showReport();
		} 

	/**
	 * Filters come from the TextViews, so a spinner that has not yet reported a selection
	 * contributes an empty string to every query.
	 */
	public void showReport() {
		etSelectedYear = (TextView) findViewById(R.id.etSelectedYear);
		etSelectedVehicle = (TextView) findViewById(R.id.etSelectedVehicle);
		String selectedYear = ((TextView) findViewById(R.id.etSelectedYear)).getText().toString();
		String selectedVehicle = ((TextView) findViewById(R.id.etSelectedVehicle)).getText().toString();
		etSelectedLocation = (TextView) findViewById(R.id.etSelectedLocation);
		String selectedLocation = ((TextView) findViewById(R.id.etSelectedLocation)).getText().toString();
		
		// Four queries share the same year, location and vehicle filters, and each returns one
		// figure for the report.
		float average = mainDatabaseAccess.getIncomeLocationAverageByYear(selectedYear, selectedLocation, selectedVehicle);
		float total = mainDatabaseAccess.getIncomeLocationTotalByYear(selectedYear, selectedLocation, selectedVehicle);
		int count = mainDatabaseAccess.getIncomeLocationCountByYear(selectedYear, selectedLocation, selectedVehicle);
		float max = mainDatabaseAccess.getMaxIncomeLocationTotalByYear(selectedYear, selectedLocation, selectedVehicle);	
		
		// Display report
				TextView  textViewIncomeCount  = (TextView) findViewById(R.id.IncomeCount);
				textViewIncomeCount.setText(String.valueOf(count));
				
				// Amounts are formatted in the device's default-locale currency. For example,
				// 1234.5 appears as $1,234.50 under a US locale.
				NumberFormat formatMaxIncome = NumberFormat.getCurrencyInstance();
				((TextView) findViewById(R.id.MaxIncome)).setText(formatMaxIncome.format(max));
				
				NumberFormat formatIncomeAverage = NumberFormat.getCurrencyInstance();
				((TextView) findViewById(R.id.IncomeAverage)).setText(formatIncomeAverage.format(average));	
				
				NumberFormat formatIncomeTotal = NumberFormat.getCurrencyInstance();
				((TextView) findViewById(R.id.Income)).setText(formatIncomeTotal.format(total));	

	}
}
