/*
 * Shows a two-slice pie chart that splits one year's business and personal mileage for one
 * vehicle. onCreate fills the year and vehicle spinners, each selection writes the chosen text
 * into a TextView, and drawChart then restyles the chart and calls setData. setData reads both
 * TextViews and asks the database for the two yearly totals, so those views hold the current
 * selection between events. The options menu can replay the animation, toggle the value labels on
 * each data set, or toggle the slice label text.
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

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.allarel.z.vehicleledger.custom.TripLogPieValueFormatter;
import com.allarel.z.vehicleledger.db.MainDatabaseAccess;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * Listens to its own spinners and to chart taps; the tap callbacks add nothing beyond the chart's
 * own highlight.
 */
public class TripLogPieChartActivity extends ChartBase implements
OnChartValueSelectedListener, AdapterView.OnItemSelectedListener {
	
	/**
	 * Assigned only in drawChart, so every menu action needs a chart that has already been drawn.
	 */
	public PieChart mChart;
	private MainDatabaseAccess mainDatabaseAccess;
	public Spinner year_spinner;
	public Spinner vehicle_spinner;
	public TextView etSelectedYear;
	public TextView etSelectedVehicle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainDatabaseAccess = MainDatabaseAccess.getInstance(this
				.getApplicationContext());

		setContentView(R.layout.activity_trip_log_piechart);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		init();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.pie, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.animateXY: {
			mChart.animateXY(1400, 1400);
			break;
		}

		// Each data set's value labels are flipped from that set's own current state, and then a
		// single invalidate redraws the chart.
		case R.id.actionToggleValues: {
			for (IDataSet<?> set : mChart.getData().getDataSets())
				set.setDrawValues(!set.isDrawValuesEnabled());
			mChart.invalidate();
			break;
		}

		// The slice text is the x label from tripCategories drawn on each slice.
		case R.id.actionToggleXVals: {
			mChart.setDrawSliceText(!mChart.isDrawSliceTextEnabled());
			mChart.invalidate();
			break;
		}
		}
		return true;
	}

	private void init() {
		
		// Year spinner
		ArrayList<String> yearList = new ArrayList<String>();
		// Years run from 2000 to the current year and are shown newest first after the reverse
		// sort; text order equals numeric order because every year has four digits.
		int year = Calendar.getInstance().get(Calendar.YEAR);
		for (int i = 2000; i <= year; i++) {
			yearList.add(Integer.toString(i));
		}
		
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
		// Vehicle names come from a direct read-only open of the app database file, which is
		// closed once the names are copied into the array.
		SQLiteDatabase mDatabase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = mDatabase.rawQuery(
				"select _id, searchname from Vehicle ORDER BY searchname", null);

		// One array slot per row in searchname order; an empty table leaves the vehicle spinner
		// empty.
		String[] vehicles = new String[cursor.getCount()];

		int v = 0;
		while (cursor.moveToNext()) {
			String item = cursor.getString(cursor.getColumnIndex("searchname"));
			vehicles[v] = item;
			v++;
		}
		cursor.close();
		mDatabase.close();
		ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this,
				R.layout.vehicle_spinner_item, vehicles);
		vehicle_spinner = (Spinner) findViewById(R.id.vehicle_spinner);
		dataAdapter2.setDropDownViewResource(R.layout.vehicle_spinner_dropdown_item);
		vehicle_spinner.setAdapter(dataAdapter2);
		vehicle_spinner.setOnItemSelectedListener(this);
	}

	/**
	 * Runs for the initial selection of each spinner after layout as well as for user changes, so
	 * the chart can be built twice at startup.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {

		
		// On selecting a spinner item
		if (parent.getId() == R.id.year_spinner) {
			String selected_year = parent.getItemAtPosition(position)
					.toString();

			etSelectedYear = (TextView) findViewById(R.id.etSelectedYear);
			etSelectedYear.setText(String.valueOf(selected_year));
		}

		if (parent.getId() == R.id.vehicle_spinner) {
			String selected_vehicle = parent.getItemAtPosition(position)
					.toString();

			etSelectedVehicle = (TextView) findViewById(R.id.etSelectedVehicle);
			etSelectedVehicle.setText(String.valueOf(selected_vehicle));
		}

		// Redraws after either spinner changes, using both stored values.
		drawChart();
	}

	public void drawChart() {

		mChart = (PieChart) findViewById(R.id.chart3);
		mChart.setDescription("");

		// The extra offsets are given in left, top, right, bottom order and leave room around the
		// pie.
		mChart.setExtraOffsets(5, 10, 5, 5);

		// A coefficient close to 1 keeps the chart spinning longer after a fling.
		mChart.setDragDecelerationFrictionCoef(0.95f);

		mChart.setDrawHoleEnabled(true);
		mChart.setHoleColor(Color.DKGRAY);

		mChart.setTransparentCircleColor(Color.DKGRAY);
		mChart.setTransparentCircleAlpha(30);

		mChart.setHoleRadius(48f);
		mChart.setTransparentCircleRadius(41f);

		mChart.setRotationAngle(0);
		// enable rotation of the chart by touch
		mChart.setRotationEnabled(true);
		mChart.setHighlightPerTapEnabled(true);

		// add a selection listener
		mChart.setOnChartValueSelectedListener(this);

		// Count 2 matches the two entries setData builds, giving one label per slice.
		setData(2);

		// The legend is turned off after the data is set; the slice text and values carry the
		// labels instead.
		mChart.animateY(1300, Easing.EasingOption.EaseInOutQuad);

		Legend l = mChart.getLegend();
		l.setEnabled(false);

	}

	/**
	 * count only sets how many x labels are made, while the entries are always exactly two:
	 * business at index 0 and personal at index 1.
	 */
	private void setData(int count) {
		
    	final TextView mySelectedYear = (TextView) findViewById(R.id.etSelectedYear);
		final String selectedYear = mySelectedYear.getText().toString();
				
		final TextView mySelectedVehicle = (TextView) findViewById(R.id.etSelectedVehicle);
		final String selectedVehicle = mySelectedVehicle.getText().toString();

		ArrayList<Entry> yVals1 = new ArrayList<Entry>();

		// Both totals use the same year and vehicle strings read from the TextViews.
		final float businessMiles = mainDatabaseAccess
				.getTripLogBusinessTotalMilesVehicleByYear(selectedYear,
						selectedVehicle);
		final float personalMiles = mainDatabaseAccess
				.getTripLogPersonalTotalMilesVehicleByYear(selectedYear,
						selectedVehicle);

		yVals1.add(new Entry(businessMiles, 0));
		yVals1.add(new Entry(personalMiles, 1));

		ArrayList<String> xVals = new ArrayList<String>();

		// Labels cycle through tripCategories by modulo, so with count 2 they are its first two
		// items, matched to the business and personal entries by index.
		for (int i = 0; i < count; i++)
			xVals.add(tripCategories[i % tripCategories.length]);

		PieDataSet dataSet = new PieDataSet(yVals1, "");
		dataSet.setSliceSpace(3f);
		dataSet.setSelectionShift(5f);

		// add a lot of colors

		ArrayList<Integer> colors = new ArrayList<Integer>();

		// Colors are applied to slices in list order, so business gets the first template color
		// and personal the second; holo blue is appended at the end.
		for (int c : ColorTemplate.VLCHART_COLORS)
			colors.add(c);

		colors.add(ColorTemplate.getHoloBlue());

		dataSet.setColors(colors);

		PieData data = new PieData(xVals, dataSet);
		data.setValueFormatter(new TripLogPieValueFormatter());
		data.setValueTextSize(16f);
		data.setValueTextColor(Color.WHITE);

		mChart.setData(data);

		// undo all highlights
		mChart.highlightValues(null);

		// Clearing the highlights just above means a slice selected under the old data is not left
		// marked when this redraw happens.
		mChart.invalidate();
	}

	@Override
	public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
	}

	@Override
	public void onNothingSelected() {

	}


	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	@Override 
	public void onBackPressed() { 
		
	    // Back explicitly opens the reports options screen and then finishes this activity.
	    Intent returnIntent = new Intent(TripLogPieChartActivity.this,
	    		ReportsOptionsActivity.class);
		startActivity(returnIntent);
		super.onBackPressed();
		finish();
	}

}
