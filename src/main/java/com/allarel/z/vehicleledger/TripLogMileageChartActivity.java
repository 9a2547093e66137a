/*
 * Shows a monthly bar chart of completed-trip mileage for one year and one vehicle, with business
 * and personal mileage as two bar sets side by side. onCreate fills a year spinner and a vehicle
 * spinner, and every selection from either spinner copies the chosen text into a matching TextView
 * and then redraws the whole chart. drawChart reads those TextViews rather than the spinners, so
 * the views hold the current year and vehicle between events. Each redraw makes 24 database
 * queries, one per month for each of the two categories.
 */
package com.allarel.z.vehicleledger;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.allarel.z.vehicleledger.custom.MileageValueFormatter;
import com.allarel.z.vehicleledger.custom.MileageYAxisValueFormatter;
import com.allarel.z.vehicleledger.db.MainDatabaseAccess;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * Acts as the listener for both spinners and for chart taps; the chart tap callbacks do nothing.
 */
public class TripLogMileageChartActivity extends ChartBase implements
        OnChartValueSelectedListener, AdapterView.OnItemSelectedListener {

	/**
	 * Assigned from the layout only inside drawChart, so it stays null until the first draw.
	 */
	public BarChart mChart;
	private MainDatabaseAccess mainDatabaseAccess;
	public Spinner year_spinner;
	public Spinner vehicle_spinner; 
	public TextView etSelectedYear;
	public TextView etSelectedVehicle;
	
	/**
	 * Category strings are passed to the mileage query as filters, one query per category per
	 * month.
	 */
	public final String categoryBusiness = "BUSINESS";
	public final String categoryPersonal = "PERSONAL";

	public final String statusInProgress = "IN PROGRESS";
	/**
	 * Only this status is queried, so trips that are not completed are left out of every total.
	 */
	public final String statusCompleted = "COMPLETED";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainDatabaseAccess = MainDatabaseAccess.getInstance(this
				.getApplicationContext());

		setContentView(R.layout.activity_barchart);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// The spinners need their adapters and listeners in place before any selection event can
		// call drawChart.
		initList();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.bar, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.animateXY: {
			// mChart is assigned only in drawChart, so replaying the animation relies on a chart
			// having been drawn already.
			mChart.animateXY(3000, 3000);
			break;
		}

		}
		return true;
	}

	private void initList() {

		// Year spinner
		ArrayList<String> yearList = new ArrayList<String>();
		// Years run from 2000 up to and including the current year, so if the current year is Y
		// the list holds Y - 1999 entries.
		int year = Calendar.getInstance().get(Calendar.YEAR);
		for (int i = 2000; i <= year; i++) {
			yearList.add(Integer.toString(i));
		}
		// Reverse text order puts the newest year first, and it matches numeric order because
		// every entry has four digits.
		Collections.sort(yearList, Collections.reverseOrder()); 
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				R.layout.year_spinner_item, yearList);
		year_spinner = (Spinner) findViewById(R.id.year_spinner);
		dataAdapter
				.setDropDownViewResource(R.layout.year_spinner_dropdown_item);
		year_spinner.setAdapter(dataAdapter);
		year_spinner.setOnItemSelectedListener(this);
		String year_selected = String.valueOf(year_spinner);
					
		// Get list of vehicles
		String myPath = getApplicationInfo().dataDir
				+ "/databases/" + "VehicleLedger.db";
		// The vehicle names are read straight from the database file in the app's databases
		// folder, which is opened read-only and closed once the names are copied.
		SQLiteDatabase mDatabase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READONLY); 
		Cursor cursor = mDatabase.rawQuery(
				"select _id, searchname from Vehicle ORDER BY searchname", null);
		
		// The array is sized from the row count, so each searchname fills one slot in searchname
		// order; an empty Vehicle table gives an empty vehicle spinner.
		String[] vehicles = new String[cursor.getCount()];
		
		int v = 0;
		while (cursor.moveToNext()) {
			String item = cursor.getString(cursor.getColumnIndex("searchname"));
			vehicles[v] = item;
			v++;
		}
		cursor.close();
		mDatabase.close();
		ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this, R.layout.vehicle_spinner_item, vehicles);
		vehicle_spinner = (Spinner) findViewById(R.id.vehicle_spinner);
		dataAdapter2.setDropDownViewResource(R.layout.vehicle_spinner_dropdown_item);
		vehicle_spinner.setAdapter(dataAdapter2);
		vehicle_spinner.setOnItemSelectedListener(this);
	}

	@Override
	public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

	}

	public void onNothingSelected() {
	}

	/**
	 * Android reports each spinner's initial selection as well as user changes, so this runs once
	 * per spinner after layout and draws the chart each time.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		// On selecting a spinner item
		if (parent.getId() == R.id.year_spinner) {
			String selected_year = parent.getItemAtPosition(position)
					.toString();
			
			etSelectedYear = (TextView) findViewById(R.id.etSelectedYear);
			etSelectedYear.setText(String.valueOf(selected_year));
		}
		
		// The two ids are checked independently, and any call falls through to the redraw below.
		if (parent.getId() == R.id.vehicle_spinner) {
			String selected_vehicle = parent.getItemAtPosition(position)
					.toString();
			
			etSelectedVehicle = (TextView) findViewById(R.id.etSelectedVehicle);
			etSelectedVehicle.setText(String.valueOf(selected_vehicle));
		}
		
		// The chart is redrawn even when only one value changed, because drawChart always reads
		// both TextViews.
		drawChart();		
	}

	/**
	 * Rebuilds the styling and data from scratch on every call, reading year and vehicle from the
	 * TextViews filled by onItemSelected; if a spinner has not reported yet, its TextView still
	 * holds its text from the layout.
	 */
	public void drawChart() {
    	
    	final TextView mySelectedYear = (TextView) findViewById(R.id.etSelectedYear);
		final String selectedYear = mySelectedYear.getText().toString();
				
		final TextView mySelectedVehicle = (TextView) findViewById(R.id.etSelectedVehicle);
		final String selectedVehicle = mySelectedVehicle.getText().toString();
		
		
		mChart = (BarChart) findViewById(R.id.chart1);
		mChart.setOnChartValueSelectedListener(this);

		mChart.setDescription("");
		// Value labels are drawn only while fewer than this many values are visible; 12 entries in
		// each of 2 sets gives 24, so labels appear only after zooming in.
		mChart.setMaxVisibleValueCount(24);
		mChart.setPinchZoom(true);
		mChart.setTouchEnabled(true);
		mChart.setDragEnabled(true);
		mChart.setScaleEnabled(true);
		mChart.setScaleXEnabled(true);
		mChart.setScaleYEnabled(false);
		mChart.setDrawGridBackground(false);
		mChart.setBackgroundColor(Color.DKGRAY);

		// styling of the left y-axis
		YAxis leftAxis = mChart.getAxisLeft();
		// Only the left axis is shown, and it starts at zero so bar heights compare directly.
		leftAxis.setValueFormatter(new MileageYAxisValueFormatter());
		leftAxis.setAxisMinValue(0f);
		leftAxis.setTextColor(Color.LTGRAY);
		leftAxis.setTextSize(16f);
		mChart.getAxisRight().setEnabled(false);
		mChart.setDrawValueAboveBar(true);
		mChart.animateXY(3000, 3000);
		// Twelve month labels, index 0 for the first month through 11 for the twelfth, shared by
		// both bar sets.
		ArrayList<String> xVals = new ArrayList<String>();

		for (int i = 0; i < 12; i++) {
			// The modulo wraps back to the start if mMonths has fewer than 12 labels.
			xVals.add(mMonths[i % mMonths.length]);
		}

		// styling of x-axis labels
		XAxis xLabels = mChart.getXAxis();
		xLabels.setPosition(XAxis.XAxisPosition.TOP);
		xLabels.setTextColor(Color.rgb(250, 250, 245));
		xLabels.setLabelRotationAngle(-25f);
		xLabels.setTextSize(10f);

		Legend l = mChart.getLegend();
		l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
		l.setFormSize(12f);
		l.setFormToTextSpace(12f);
		l.setTextColor(Color.WHITE);
		l.setXEntrySpace(12f);
		l.setYEntrySpace(12f);
		l.setTextSize(20f);

		ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
		ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();
		
		//Loop to filter mileage by business and personal
		
		float businesstotalyear;
		float personaltotalyear;
		
		// Month index i from 1 to 12 is queried, and its bar is placed at x index i - 1, so month
		// 1 sits under the first label and month 12 under the twelfth.
		for (int i = 1; i < 13; i++) {
			
			
			// Both totals use the same year, month, vehicle and completed status and differ only
			// in category; for month 3 both bars land at x index 2.
			businesstotalyear = mainDatabaseAccess.getTripLogMileageByYearByVehicle(selectedYear, i, categoryBusiness, statusCompleted, selectedVehicle);
			personaltotalyear = mainDatabaseAccess.getTripLogMileageByYearByVehicle(selectedYear, i, categoryPersonal, statusCompleted, selectedVehicle);
		    
		    // Each entry wraps its single value in a float array, which makes a stacked entry with
		    // one segment.
		    yVals1.add(new BarEntry(new float[]{ businesstotalyear}, i-1));
		    yVals2.add(new BarEntry(new float[]{ personaltotalyear}, i-1));

		}

		// The dataset labels become the legend text, and the order the sets are added decides
		// which bar comes first in each month group.
		BarDataSet set1 = new BarDataSet(yVals1, "BUSINESS");
		set1.setColor(Color.rgb(195, 146, 1));
		BarDataSet set2 = new BarDataSet(yVals2, "PERSONAL");
		set2.setColor(Color.rgb(0, 113, 145));
		ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
		
		dataSets.add(set1);
		dataSets.add(set2);

		// Both sets bind to the same 12 x labels, so their bars are grouped by month.
		BarData data = new BarData(xVals, dataSets);
		data.setValueFormatter(new MileageValueFormatter());
		data.setValueTextColor(Color.WHITE);
		data.setValueTextSize(10f);
		// The group space widens the gap between month groups.
		data.setGroupSpace(80f);

		// invalidate forces a redraw with the new data.
		mChart.setData(data);
		mChart.invalidate();
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
	
	@Override 
	public void onBackPressed() { 
		
	    // Back explicitly opens the reports options screen and then finishes this activity.
	    Intent returnIntent = new Intent(TripLogMileageChartActivity.this,
	    		ReportsOptionsActivity.class);
		startActivity(returnIntent);
		super.onBackPressed();
		finish();
	}


}
