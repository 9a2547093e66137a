/*
 * Shows monthly income for one year, one vehicle and one income location as a filled, dashed line
 * chart. onCreate takes the shared MainDatabaseAccess, loads the layout and calls init. init fills
 * the year, vehicle and location spinners from a year range and two read-only database queries.
 * Each spinner selection is written into its TextView and triggers drawChart, which reads all
 * three TextViews back, fetches twelve monthly totals and replaces the chart data. The options
 * menu toggles value labels, fill, circles and cubic curves on the data already drawn, so it
 * depends on drawChart having set mChart and its data first.
 */
package com.allarel.z.vehicleledger;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.allarel.z.vehicleledger.custom.MyCustomXAxisValueFormatter;
import com.allarel.z.vehicleledger.custom.MyValueFormatter;
import com.allarel.z.vehicleledger.custom.MyYAxisValueFormatter;
import com.allarel.z.vehicleledger.db.MainDatabaseAccess;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class IncomeLocationLineChartActivity extends ChartBase implements OnChartValueSelectedListener, AdapterView.OnItemSelectedListener {

    /**
     * Assigned in drawChart, not onCreate; the menu toggles read its data, so they need at least
     * one redraw beforehand.
     */
    private LineChart mChart;
    private MainDatabaseAccess mainDatabaseAccess;
    /**
     * These hold the current filter text; drawChart reads them back by view id, so they carry
     * state between selections and redraws.
     */
    public TextView etSelectedYear;
    public TextView etSelectedVehicle;
    public TextView etSelectedLocation;
    public Spinner year_spinner;
    public Spinner vehicle_spinner;
    public Spinner location_spinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same shared access object serves all 12 monthly total queries.
        mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());
        setContentView(R.layout.activity_income_locations_linechart);
        // Hides the status bar so the chart gets the full screen height.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        init();
    }

    private void init(){
        /*Spinner for years from 2000 - current year,
          sorted in reverse order so the earliest year is at the bottom*/
        ArrayList<String> years = new ArrayList<>();
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 2000; i <= thisYear; i++) {
            years.add(Integer.toString(i));
        }
        // A reverse string sort lists the newest year first; four-digit years make text order
        // equal numeric order, e.g. "2010" before "2009".
        Collections.sort(years, Collections.reverseOrder());
        ArrayAdapter<String>  adapter = new ArrayAdapter<>(this, R.layout.year_spinner_item, years);
        year_spinner = (Spinner) findViewById(R.id.year_spinner);
        adapter.setDropDownViewResource(R.layout.year_spinner_dropdown_item);
        year_spinner.setAdapter(adapter);
        year_spinner.setOnItemSelectedListener(this);
        String str_year = String.valueOf(year_spinner);

        /*Vehicle spinner from Vehicle table*/
        String fetch_vehicle_details = "select _id, searchname from Vehicle ORDER BY searchname";
        // A local handle, reopened for the location query after this first query is closed.
        SQLiteDatabase database = SQLiteDatabase.openDatabase(getDatabasePath("VehicleLedger.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor vehicle_cursor = database.rawQuery(fetch_vehicle_details, null);
        //while loop to get vehicle list from db into a string array
        int i = 0;
        // The array is sized by getCount, so index i stays in range; an empty Vehicle table yields
        // an empty vehicle spinner.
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
        // GROUP BY location yields one row per distinct location, so no location appears twice in
        // the spinner.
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
        // All three spinners share this listener, and onItemSelected separates them by view id.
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
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.line, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.actionToggleValues: {
                // Walks every data set; drawChart creates one. Flipping each set's own flag means
                // repeated taps switch labels on and off in turn.
                List<ILineDataSet> sets = ((LineData) mChart.getData()).getDataSets();

                for (ILineDataSet iSet : sets) {
                    LineDataSet set = (LineDataSet) iSet;
                    set.setDrawValues(!set.isDrawValuesEnabled());
                }

                // Data set flag changes show only after invalidate redraws the chart.
                mChart.invalidate();
                break;
            }
            case R.id.actionToggleFilled: {
                // Fill is on after each drawChart, so the first tap hides the green gradient.
                List<ILineDataSet> sets = ((LineData) mChart.getData()).getDataSets();
                for (ILineDataSet iSet : sets) {
                    LineDataSet set = (LineDataSet) iSet;
                    if (set.isDrawFilledEnabled())
                        set.setDrawFilled(false);
                    else
                        set.setDrawFilled(true);
                }

                mChart.invalidate();
                break;
            }
            case R.id.actionToggleCircles: {
                // Circles start on, so the first tap hides the monthly point markers.
                List<ILineDataSet> sets = ((LineData) mChart.getData()).getDataSets();
                for (ILineDataSet iSet : sets) {
                    LineDataSet set = (LineDataSet) iSet;
                    if (set.isDrawCirclesEnabled())
                        set.setDrawCircles(false);
                    else
                        set.setDrawCircles(true);
                }

                mChart.invalidate();
                break;
            }
            case R.id.actionToggleCubic: {
                // Switches between straight segments and smoothed curves through the twelve
                // points; the values themselves do not change.
                List<ILineDataSet> sets = ((LineData) mChart.getData()).getDataSets();
                for (ILineDataSet iSet : sets) {
                    LineDataSet set = (LineDataSet) iSet;
                    if (set.isDrawCubicEnabled())
                        set.setDrawCubic(false);
                    else
                        set.setDrawCubic(true);
                }

                mChart.invalidate();
                break;
            }
        }

        // Returns true for all items, so the menu event is treated as handled even for ids not
        // listed.
        return true;
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only the changed spinner's TextView is rewritten; the other filters keep their last
        // text.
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
        // Every selection, including each spinner's initial one, rebuilds the chart from all three
        // TextViews.
        drawChart();
    }

    public void drawChart() {

        //read the current spinner selections back from the TextViews
        String text_year = ((TextView) findViewById(R.id.etSelectedYear)).getText().toString();
        String text_vehicle = ((TextView) findViewById(R.id.etSelectedVehicle)).getText().toString();
        String text_location = ((TextView) findViewById(R.id.etSelectedLocation)).getText().toString();

        // Looked up again on each call, and all settings below are reapplied before new data is
        // set.
        mChart = (LineChart) findViewById(R.id.locationLine);
        // Renders this view in a software layer, since the dashed line and dashed highlight on
        // set1 are drawn with a canvas path effect.
        mChart.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mChart.setOnChartValueSelectedListener(this);

        mChart.setDrawGridBackground(false);
        mChart.setBackgroundColor(Color.DKGRAY);
        mChart.animateX(1000);

        // no description text
       mChart.setDescription("");
        mChart.setNoDataTextDescription("You need to provide data for the chart.");

        mChart.setPinchZoom(false);
        // enable pinch zoom
        mChart.setPinchZoom(true);
        // enable touch gestures, dragging and scaling
        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);

        // Only vertical zoom is allowed, so amounts can be magnified while the twelve months stay
        // spread across the width.
        mChart.setScaleXEnabled(false);
        mChart.setScaleYEnabled(true);

        // x-axis
        XAxis xAxis = mChart.getXAxis();
        xAxis.setValueFormatter(new MyCustomXAxisValueFormatter());

        // left y-axis
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setValueFormatter(new MyYAxisValueFormatter());
        // Keeps the axis floor at zero, so low months are measured from zero rather than from the
        // smallest total.
        leftAxis.setAxisMinValue(0f);
        leftAxis.setTextColor(Color.LTGRAY);
        leftAxis.setTextSize(14f);

        // right y-axis
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        // getXAxis returns the same axis object as xAxis above, so the formatter and this top
        // position and styling all apply to one axis.
        XAxis top_Axis = mChart.getXAxis();
        top_Axis.setPosition(XAxis.XAxisPosition.TOP);
        top_Axis.setTextColor(Color.rgb(250,250,245));
        top_Axis.setLabelRotationAngle(-25);
        top_Axis.setTextSize(10f);

        Legend l = mChart.getLegend();
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        l.setFormSize(10f); // set the size of the legend forms/shapes
        l.setFormToTextSpace(8f); // set the space between the legend entry and the form
        l.setTextColor(Color.WHITE);
        l.setXEntrySpace(12f); // set the space between the legend entries on the x-axis
        l.setYEntrySpace(12f); // set the space between the legend entries on the y-axis
        l.setTextSize(20f);

        ArrayList<String> xVals = new ArrayList<>();

        // Twelve labels. The modulo keeps every index within mMonths.
        for (int i = 0; i < 12; i++) {
           xVals.add(mMonths[i % mMonths.length]);
        }

      //income totals for the location and year
        ArrayList<Entry> yVals = new ArrayList<>();
        // k runs 1 to 12 as the month for the query, while k - 1 gives x indexes 0 to 11; e.g. k =
        // 12 plots at index 11, under the twelfth label.
        for (int k = 1; k < 13; k++) {
            float incometotalyear = mainDatabaseAccess.getIncomeLocationTotalByYear(text_year, text_location, k, text_vehicle);
            // BarEntry is a subclass of Entry, so the line data set accepts it; with a one-element
            // array the point's value is that month's total.
            yVals.add(new BarEntry(new float[]{incometotalyear},  k -1));
        }

        // create a dataset and give it a type
        LineDataSet set1 = new LineDataSet(yVals, "Income");
        // 10-pixel dashes with 5-pixel gaps, starting at phase 0; the highlight line uses the same
        // pattern.
        set1.enableDashedLine(10f, 5f, 0f);
        set1.enableDashedHighlightLine(10f, 5f, 0f);
        set1.setColor(Color.GREEN);
        set1.setCircleColor(Color.GREEN);
        set1.setLineWidth(1f);
        set1.setCircleRadius(6f);
        // Circles without holes, so each monthly point shows as a solid green dot of radius 6.
        set1.setDrawCircleHole(false);

        set1.setValueTextSize(9f);
        set1.setValueTextColor(Color.WHITE);

        // The gradient is drawn under the line while fill is on; the menu's fill toggle switches
        // it off and on.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fade_green);
        set1.setFillDrawable(drawable);
        set1.setDrawFilled(true);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        // create a data object with the dataset list
        LineData data = new LineData(xVals, dataSets);
        // LineData value settings apply to every data set, so the 14f size here replaces the 9f
        // set on set1 above.
        data.setValueFormatter(new MyValueFormatter());
        data.setValueTextColor(Color.WHITE);
        data.setValueTextSize(14f);

        // set data
        mChart.setData(data);

        // Forces the redraw with the new totals after setData replaces the earlier data.
        mChart.invalidate();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
    @Override
    public void onBackPressed() {
        // Back always opens ReportsOptionsActivity explicitly and then finishes this activity,
        // instead of returning through the back stack.
        Intent intent = new Intent(this, ReportsOptionsActivity.class);
        startActivity(intent);
        super.onBackPressed();
        finish();
    }
}
