/*
 * Shows a twelve-month bar chart comparing repair and expense totals for one year, vehicle and
 * purchase location. onCreate sets up the screen and calls init. init fills the year spinner from
 * 2000 to the current year, and fills the vehicle and location spinners from read-only queries on
 * the database file. Each spinner reports to onItemSelected, which copies the chosen text into a
 * matching TextView and redraws. drawChart reads those three TextViews back as its filter, so they
 * carry the state from selection to chart.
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

/**
 * Acts as both chart-value and spinner listener; the chart callbacks are empty, so only spinner
 * selections lead to redraws.
 */
public class LocationBarChartActivity extends ChartBase implements OnChartValueSelectedListener, AdapterView.OnItemSelectedListener {
    // spinners
    public Spinner year_spinner;
    public Spinner vehicle_spinner;
    public Spinner location_spinner;
    // spinner selected items
    public TextView etSelectedYear;
    public TextView etSelectedVehicle;
    public TextView etSelectedLocation;
    // chart
    public
    BarChart mChart;
    //dB access
    private MainDatabaseAccess mainDatabaseAccess;
    //dB Open Helper
    private SQLiteOpenHelper openHelper;
    // selected year group
    public TextView selectedYear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The database helper must be set before any spinner callback reaches drawChart, which
        // calls it twice for each month.
        super.onCreate(savedInstanceState);
        //dB access
        mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());
        // layout
        setContentView(R.layout.activity_locations_barchart);
        // full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // spinner
        init();
    }
    //Init Menu Layout Bar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bar, menu);
        return true;
    }
    //Select Item Action on Toolbar / Menu Bar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item returns true, but only animateXY acts: it replays the same 3000 ms X and Y
        // animation that drawChart starts.
        switch (item.getItemId()) {
            case R.id.animateXY: {
                mChart.animateXY(3000, 3000);
                break;
            }
        }
        return true;
    }
    //Spinner Set/Get
    private void init() {
        /*  YEARS  */
        ArrayList<String> years = new ArrayList<String>();
        // years start point
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // years loop
        for (int i = 2000; i <= thisYear; i++) {
            // Every year from 2000 up to and including the current one is added as a four-digit
            // string; such strings sort the same way as numbers, so the reverse sort that follows
            // puts the current year first.
            years.add(Integer.toString(i));
        }
        //Years Reverse Order
        Collections.sort(years, Collections.reverseOrder());
        // Creating adapter for spinner
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.year_spinner_item, years);
        // reference to the year spinner
        year_spinner = (Spinner) findViewById(R.id.year_spinner);
        // spinner text view color
        adapter.setDropDownViewResource(R.layout.year_spinner_dropdown_item);
        // set adapter to sp
        year_spinner.setAdapter(adapter);
        //selected item listener
        year_spinner.setOnItemSelectedListener(this);
        String selectedItem = String.valueOf(year_spinner);
        /*  VEHICLES  */
        //open database
        SQLiteDatabase myDataBase = SQLiteDatabase.openDatabase(getDatabasePath("VehicleLedger.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // queries dB for all vehicle names, IDs
        Cursor cursor = myDataBase.rawQuery("select _id, searchname from Vehicle ORDER BY searchname", null);
        // The array is sized from the row count before iterating, so each row fills exactly one
        // slot; an empty Vehicle table yields an empty spinner.
        String [] items = new String[cursor.getCount()];
        int i = 0;
        while (cursor.moveToNext())
        {
            String temp = cursor.getString(cursor.getColumnIndex("searchname"));
            items[i++] = temp;
        }
        //close connections
        cursor.close();
        // Each list is copied into a plain array and its cursor and connection are closed before
        // the adapters are built, so the spinners hold no open database objects.
        myDataBase.close();
        /*  LOCATIONS  */
        //open database
        myDataBase = SQLiteDatabase.openDatabase(getDatabasePath("VehicleLedger.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // GROUP BY collapses repeated placeofpurchase values in History into one row each, so
        // every distinct purchase place appears once, sorted ascending.
        Cursor c = myDataBase.rawQuery("select _id, placeofpurchase from History GROUP BY placeofpurchase ORDER BY placeofpurchase ASC", null);
        int q = 0;
        // loop through locations, save to string
        String[] lc; lc = new String[c.getCount()];
        while (c.moveToNext()) {
            String temp = c.getString(c.getColumnIndex("placeofpurchase"));
            lc[q++] = temp;
        }
        //close connections
        c.close();
        myDataBase.close();
        /*  VEHICLE SPINNER  */
        // wrap the items in the ArrayAdapter
        ArrayAdapter<String>  adapter1 = new ArrayAdapter<String>(this, R.layout.vehicle_spinner_item, items);
        // data bind
        vehicle_spinner = (Spinner) findViewById(R.id.vehicle_spinner);
        // spinner text view color
        adapter1.setDropDownViewResource(R.layout.vehicle_spinner_dropdown_item);
        // set adapter to sp
        vehicle_spinner.setAdapter(adapter1);
        //selected item listener
        vehicle_spinner.setOnItemSelectedListener(this);
        /*  LOCATION SPINNER */
        // wrap the items in the ArrayAdapter
        location_spinner = (Spinner) findViewById(R.id.location_spinner);
        // Spinner positions map directly to array slots, so the selected text is exactly the
        // placeofpurchase value later passed to the totals queries.
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this, R.layout.location_spinner_item, lc);
        // spinner text view color
        adapter2.setDropDownViewResource(R.layout.location_spinner_dropdown_item);
        // set adapter to sp
        location_spinner.setAdapter(adapter2);
        //selected item listener
        location_spinner.setOnItemSelectedListener(this);
    }
    //Override Required
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
    }
    @Override
    public void onNothingSelected() { }
    /* spinner listener */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner is told apart by its view id; the one branch that matches stores the chosen
        // text in its TextView, which drawChart reads back.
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
        // Redraws after any spinner change using the latest text of all three TextViews; a spinner
        // that has not reported yet contributes whatever its TextView currently holds.
        drawChart();
    }
    //draw chart
    public void drawChart() {
        // The filter comes from the TextViews rather than the spinners, so the chart reflects the
        // last values onItemSelected wrote.
        String selectedYear = ((TextView) findViewById(R.id.etSelectedYear)).getText().toString();
        String selectedVehicle = ((TextView) findViewById(R.id.etSelectedVehicle)).getText().toString();
        String selectedLocation = ((TextView) findViewById(R.id.etSelectedLocation)).getText().toString();
        //chart reference
        mChart = (BarChart) findViewById(R.id.chart1);
        //bind listener
        mChart.setOnChartValueSelectedListener(this);
        //chart features
        mChart.setDescription("");
        // The chart holds 24 entries in total (12 months times 2 data sets), which is the figure
        // this value-label limit is set to.
        mChart.setMaxVisibleValueCount(24);
        mChart.setPinchZoom(true);
        //enable scaling and dragging
        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        // enable scaling and dragging
        mChart.setScaleXEnabled(true);
        // Horizontal zoom only: months can be stretched apart while the Y scale stays fixed.
        mChart.setScaleYEnabled(false);
        mChart.setDrawGridBackground(false);
        mChart.setBackgroundColor(Color.DKGRAY);
        mChart.setDrawValueAboveBar(true);
        // Runs on every redraw, so each spinner change replays the 3000 ms animation.
        mChart.animateXY(3000, 3000);
        //month labels
        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < 12; i++) {
            // The modulo wraps the label index over mMonths.
            xVals.add(mMonths[i % mMonths.length]);
        }
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setValueFormatter( new MyYAxisValueFormatter());
        // Fixing the minimum at zero keeps bar heights proportional to the totals; a month with a
        // total of 0 shows no bar.
        leftAxis.setAxisMinValue(0f);
        leftAxis.setTextColor(Color.LTGRAY);
        leftAxis.setTextSize(16f);
        //chart right Y axis
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);
        //custom X axis labels
        XAxis xLabels = mChart.getXAxis();
        xLabels.setPosition(XAxis.XAxisPosition.TOP);
        xLabels.setTextColor(Color.rgb(250, 250, 245));
        xLabels.setLabelRotationAngle(-25f);
        xLabels.setTextSize(10f);
        //chart legend
        Legend l = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        l.setFormSize(12f);
        l.setFormToTextSpace(12f);
        l.setTextColor(Color.WHITE);
        l.setXEntrySpace(12f);
        l.setYEntrySpace(12f);
        l.setTextSize(20f);
        //chart data ArrayLists
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();
        // Index i, from 1 to 12, is passed to both queries as the month argument, and each entry
        // is placed at x index i - 1. For example, i = 1 lands on x index 0, the first label.
        for (int i = 1; i < 13; i++) {
            // Both totals use the same year, location, month and vehicle strings, so each month's
            // repair and expense bars describe the same slice of data.
            float repairstotalyear = mainDatabaseAccess.getLocationRepairsTotalByYear(selectedYear, selectedLocation, i, selectedVehicle);
            float expensestotalyear = mainDatabaseAccess.getLocationExpensesTotalByYear(selectedYear, selectedLocation, i, selectedVehicle);
            //data table values
            yVals1.add(new BarEntry(new float[]{ repairstotalyear }, i - 1));
            yVals2.add(new BarEntry(new float[]{ expensestotalyear }, i - 1));
        }
        //chart dataset
        BarDataSet set1;
        set1 = new BarDataSet(yVals1, "REPAIRS");
        set1.setColor(Color.rgb(195, 146, 1));
        //bar 2
        BarDataSet set2;
        set2 = new BarDataSet(yVals2, "EXPENSES");
        set2.setColor(Color.rgb(0, 113, 145));
        //chart add data
        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(set1);
        dataSets.add(set2);
        //chart data
        BarData data = new BarData(xVals, dataSets);
        data.setValueFormatter(new MyValueFormatter());
        data.setValueTextColor(Color.WHITE);
        data.setValueTextSize(10f);
        //group space
        data.setGroupSpace(80f);
        mChart.setData(data);
        // invalidate forces the chart to redraw with the data just set.
        mChart.invalidate();
    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) { }
    //Required override
    @Override
    public void onBackPressed() {
        // Opens the reports options screen before finishing, so back leads there rather than to
        // whatever sat below this activity.
        startActivity(new Intent(LocationBarChartActivity.this, ReportsOptionsActivity.class));
        super.onBackPressed();
        finish();
    }
}
