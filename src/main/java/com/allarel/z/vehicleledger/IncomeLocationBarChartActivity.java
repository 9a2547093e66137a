/*
 * Shows a bar chart of monthly income for one year, one vehicle and one income location. onCreate
 * loads the layout and calls init, which fills the year, vehicle and location spinners and
 * registers this activity as the listener for all three. Each spinner selection is copied into a
 * matching TextView. drawChart then reads all three TextViews back and asks MainDatabaseAccess for
 * twelve monthly totals, one bar per month. The TextViews are the state shared between the
 * listener and drawChart, so every redraw uses the latest value of each filter, not only the one
 * just changed. Back navigation reopens ReportsOptionsActivity.
 */
package com.allarel.z.vehicleledger;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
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
import com.allarel.z.vehicleledger.custom.MyValueFormatter;
import com.allarel.z.vehicleledger.custom.MyYAxisValueFormatter;
import com.allarel.z.vehicleledger.db.MainDatabaseAccess;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class IncomeLocationBarChartActivity extends ChartBase implements OnChartValueSelectedListener, AdapterView.OnItemSelectedListener {

    private SQLiteOpenHelper openHelper;
    /**
     * Supplies the monthly totals in drawChart; it is set in onCreate before init, so it exists
     * before any spinner callback can trigger a redraw.
     */
    private MainDatabaseAccess mainDatabaseAccess;
    public TextView selectedYear;
    /**
     * Assigned only in drawChart, so the menu's animate action relies on at least one redraw
     * having run first.
     */
    public BarChart mChart;
    public TextView etSelectedYear;
    public TextView etSelectedVehicle;
    public TextView etSelectedLocation;
    public Spinner year_spinner;
    public Spinner vehicle_spinner;
    public Spinner location_spinner;

    /**
     * Reused for both read-only queries in init; each open is closed before the next, so no handle
     * stays open after init returns.
     */
    private SQLiteDatabase database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());

        setContentView(R.layout.activity_income_locations_barchart);

        // Hides the status bar so the chart gets the full screen height.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        init();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.animateXY:
                // Replays a 3-second animation on both axes over the data already on the chart.
                mChart.animateXY(3000, 3000);
                break;
        }

        // Returns true for every item, so the menu event counts as handled even for ids not
        // matched above.
        return true;
    }

    private void init() {
        /*Spinner for years from 2000 - current year,
          sorted in reverse order so the earliest year is at the bottom*/
        ArrayList<String> years = new ArrayList<>();
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 2000; i <= thisYear; i++) {
            years.add(Integer.toString(i));
        }
        // A reverse string sort puts the newest year first; because every entry has four digits,
        // text order matches numeric order, e.g. "2001" sorts before "2000".
        Collections.sort(years, Collections.reverseOrder());
        ArrayAdapter<String>  adapter = new ArrayAdapter<>(this, R.layout.year_spinner_item, years);
        year_spinner = (Spinner) findViewById(R.id.year_spinner);
        adapter.setDropDownViewResource(R.layout.year_spinner_dropdown_item);
        year_spinner.setAdapter(adapter);
        year_spinner.setOnItemSelectedListener(this);
        String yearspinner = String.valueOf(year_spinner);

        /*Vehicle spinner from Vehicle table*/
        String fetch_vehicle_details = "select _id, searchname from Vehicle ORDER BY searchname";
        // Opens VehicleLedger.db by its file path in read-only mode, separately from
        // MainDatabaseAccess.
        database = SQLiteDatabase.openDatabase(getDatabasePath("VehicleLedger.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor vehicle_cursor = database.rawQuery(fetch_vehicle_details, null);
        //while loop to get vehicle list from db into a string array
        int i = 0;
        // The array is sized from the row count, so index i never passes its end; an empty Vehicle
        // table gives an empty vehicle spinner.
        String [] vehicles = new String[vehicle_cursor.getCount()];
        // add vehicle names to the string array so it can be used
        // as input to create vehicle spinner
        while (vehicle_cursor.moveToNext()) {
            String vehicle_search = vehicle_cursor.getString(vehicle_cursor.getColumnIndex("searchname"));
            vehicles[i] = vehicle_search;
            i++;
        }
        vehicle_cursor.close();
        database.close();

        //fetch income locations
        String fetch_income_location_details = "select _id, location from Income GROUP BY location ORDER BY location ASC";
        database = SQLiteDatabase.openDatabase(getDatabasePath("VehicleLedger.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // GROUP BY location returns one row per distinct location, so the spinner lists each
        // location once, in ascending order.
        Cursor income_location_cursor = database.rawQuery(fetch_income_location_details, null);
        int f = 0;
        String [] income_location = new String[income_location_cursor.getCount()];
        // add income locations to the string array so they can be used
        // as input to create income locations spinner
        while (income_location_cursor.moveToNext()) {
            String income_location_list = income_location_cursor.getString(income_location_cursor.getColumnIndex("location"));
            income_location[f] = income_location_list;
            f++;
        }
        income_location_cursor.close();
        database.close();

        ArrayAdapter<String> vehicle_adapter = new ArrayAdapter<>(this, R.layout.vehicle_spinner_item, vehicles);
        vehicle_spinner = (Spinner) findViewById(R.id.vehicle_spinner);
        vehicle_adapter.setDropDownViewResource(R.layout.vehicle_spinner_dropdown_item);
        vehicle_spinner.setAdapter(vehicle_adapter);
        // All three spinners share this listener, so onItemSelected tells them apart by view id.
        vehicle_spinner.setOnItemSelectedListener(this);
        // Get income locations spinner drop down elements
        location_spinner = (Spinner) findViewById(R.id.location_spinner);
        ArrayAdapter<String> location_adapter = new ArrayAdapter<>(this, R.layout.location_spinner_item, income_location);
        location_adapter.setDropDownViewResource(R.layout.location_spinner_dropdown_item);
        location_spinner.setAdapter(location_adapter);
        location_spinner.setOnItemSelectedListener(this);
        /*end of location spinner*/

    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only the TextView for the spinner that changed is updated; the other two keep their last
        // values, and drawChart still uses them.
        if (parent.getId() == R.id.year_spinner){
            String year_info = parent.getItemAtPosition(position).toString();
            etSelectedYear = (TextView) findViewById(R.id.etSelectedYear);
            etSelectedYear.setText(String.valueOf(year_info));
        }
        if (parent.getId() == R.id.vehicle_spinner){
            String vehicle_info = parent.getItemAtPosition(position).toString();
            etSelectedVehicle = (TextView) findViewById(R.id.etSelectedVehicle);
            etSelectedVehicle.setText(String.valueOf(vehicle_info));
        }
        if (parent.getId() == R.id.location_spinner){
            String location_info = parent.getItemAtPosition(position).toString();
            etSelectedLocation = (TextView) findViewById(R.id.etSelectedLocation);
            etSelectedLocation.setText(String.valueOf(location_info));
        }
        // Redraws after every selection, including the initial selection each spinner reports once
        // it is laid out.
        drawChart();
    }

    public void drawChart() {

        //read the current spinner selections back from the TextViews
        String text_year = ((TextView) findViewById(R.id.etSelectedYear)).getText().toString();
        String text_vehicle = ((TextView) findViewById(R.id.etSelectedVehicle)).getText().toString();
        String text_location = ((TextView) findViewById(R.id.etSelectedLocation)).getText().toString();

        // The chart is looked up and fully reconfigured on every call, so each selection change
        // rebuilds it from scratch.
        mChart = (BarChart) findViewById(R.id.chart1);
        mChart.setOnChartValueSelectedListener(this);
        mChart.setDescription("");
        // Value labels are drawn only while fewer than 24 entries are visible. The 12 entries here
        // stay under that at normal zoom.
        mChart.setMaxVisibleValueCount(24);

        mChart.setPinchZoom(true);

        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);

        mChart.setScaleXEnabled(true);
        // Only horizontal zoom is allowed, so months can be spread out while the amount scale
        // stays fixed.
        mChart.setScaleYEnabled(false);
        mChart.setDrawGridBackground(false);
        mChart.setBackgroundColor(Color.DKGRAY);
        mChart.setDrawValueAboveBar(true);
        mChart.animateXY(3000, 3000);

        ArrayList<String> xVals = new ArrayList<>();

        // Twelve labels. The modulo keeps the index inside mMonths whatever its length.
        for (int i = 0; i < 12; i++) {
            xVals.add(mMonths[i % mMonths.length]);
        }

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setValueFormatter(new MyYAxisValueFormatter());
        // Fixes the axis floor at zero, so a month with no income draws no bar instead of shifting
        // the scale.
        leftAxis.setAxisMinValue(0f);
        leftAxis.setTextColor(Color.LTGRAY);
        leftAxis.setTextSize(16f);

        YAxis rightAxis = mChart.getAxisRight();
        // With the right axis off, amounts are labelled only on the left.
        rightAxis.setEnabled(false);

        XAxis top_Axis = mChart.getXAxis();
        top_Axis.setPosition(XAxis.XAxisPosition.TOP);
        top_Axis.setTextColor(Color.rgb(250,250,245));
        top_Axis.setLabelRotationAngle(-25);
        top_Axis.setTextSize(10f);

        Legend l = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        l.setFormSize(12f); // set the size of the legend forms/shapes
        l.setFormToTextSpace(12f); // set the space between the legend entry and the form
        l.setTextColor(Color.WHITE);
        l.setXEntrySpace(12f); // set the space between the legend entries on the x-axis
        l.setYEntrySpace(12f); // set the space between the legend entries on the y-axis
        l.setTextSize(20f);

        //add income details
        ArrayList<BarEntry> yVals1 = new ArrayList<>();
        // Months run 1 to 12 for the query, while the x index j - 1 runs 0 to 11 to line up with
        // xVals; e.g. j = 3 queries month 3 and lands at index 2, under the third label.
        for (int j = 1; j <= 12; j++) {
            float income = mainDatabaseAccess.getIncomeLocationTotalByYear(text_year, text_location, j, text_vehicle);
            // A single-value stacked entry, so the bar height is exactly that month's total.
            yVals1.add(new BarEntry(new float[]{income}, j - 1));

        }

        BarDataSet set1 = new BarDataSet(yVals1, "INCOME");
        set1.setColor(Color.rgb(195, 146, 1)); //dark gold

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        BarData data = new BarData(xVals, dataSets);
        data.setValueFormatter(new MyValueFormatter());
        data.setValueTextColor(Color.WHITE);
        data.setValueTextSize(10f);

        data.setGroupSpace(80f);
        // setData replaces any earlier data, and invalidate forces a redraw with the new totals.
        mChart.setData(data);

        mChart.invalidate();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
    @Override
    public void onBackPressed() {
        // Back always opens ReportsOptionsActivity explicitly and then finishes this activity,
        // rather than returning through the back stack.
        Intent intent = new Intent(this, ReportsOptionsActivity.class);
        startActivity(intent);
        super.onBackPressed();
        finish();
    }
}
