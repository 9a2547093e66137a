/*
 * Draws a bar chart that sets, month by month, the BUSINESS total beside the PERSONAL total that
 * MainDatabaseAccess returns for one year and one vehicle, with no trip-status filter. init fills
 * a year spinner and a vehicle spinner whose names are read, sorted by searchname, from a
 * read-only open of the app's database file. Every selection goes through onItemSelected, which
 * stores the choice in a TextView and calls drawChart. drawChart reads both TextViews back,
 * rebuilds the chart and queries each month.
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
import com.allarel.z.vehicleledger.custom.TripLogValueFormatter;
import com.allarel.z.vehicleledger.custom.TripLogYAxisValueFormatter;
import com.allarel.z.vehicleledger.db.MainDatabaseAccess;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class TripLogCountBarChartActivity  extends ChartBase implements OnChartValueSelectedListener, AdapterView.OnItemSelectedListener {

    private static final String[] vehicles = {"ALL VEHICLES"};
    private MainDatabaseAccess mainDatabaseAccess;
    public BarChart mChart;
    /**
     * Each category string serves as both the query argument and the data set label, so the legend
     * shows exactly this text.
     */
    public final String categoryBusiness = "BUSINESS";
    public final String categoryPersonal = "PERSONAL";

    public Spinner year_spinner;
    public Spinner vehicle_spinner;

    /**
     * These TextViews carry the year and vehicle from onItemSelected to drawChart, which looks
     * them up again by id.
     */
    public TextView etSelectedYear;
    public TextView etSelectedVehicle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // drawChart uses this for all 24 monthly queries, so it must be set before any selection
        // event.
        mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());
        // Must precede init, because views are found by id in this layout.
        setContentView(R.layout.activity_barchart);
        //remove notification bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.init();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bar, menu);
        return true;
    }

    /**
     * Every item returns true, including ids not listed, so all menu items count as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.animateXY: {
                // Replays the 3000 ms animation on each axis of the chart that drawChart stored in
                // mChart.
                mChart.animateXY(3000, 3000);
                break;
            }

        }
        return true;
    }

    private void init() {
        ArrayList<String> years = new ArrayList<String>();
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // Runs from 2000 through the current year inclusive, giving Y − 1999 entries for current
        // year Y.
        for (int i = 2000; i <= thisYear; i++) {
            years.add(Integer.toString(i));
        }

        // All entries are four digits long, so descending string order puts the newest year at
        // position 0, the spinner's default selection.
        Collections.sort(years, Collections.<String>reverseOrder());

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.year_spinner_item, years);

        year_spinner = (Spinner) findViewById(R.id.year_spinner);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.year_spinner_dropdown_item);
        year_spinner.setAdapter(spinnerArrayAdapter);
        // Both spinners share this listener; onItemSelected tells them apart by view id.
        this.year_spinner.setOnItemSelectedListener(this);

        String selectedVehicle = String.valueOf(year_spinner);

        String DATABASE_PATH = getApplicationInfo().dataDir + "/databases/";
        String DATABASE_NAME = "VehicleLedger" + ".db";
        // Opened only to list vehicle names, and closed again right after the cursor is read.
        SQLiteDatabase myDataBase = SQLiteDatabase.openDatabase(DATABASE_PATH + DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);

        // Sorting by searchname gives the vehicle spinner an alphabetical list.
        String query = "select _id, searchname from Vehicle ORDER BY searchname";
        Cursor cursor = myDataBase.rawQuery(query, null);

        // One slot per row; no rows leave the array and the vehicle spinner empty.
        String[] vehicles = new String[cursor.getCount()];
        int i = 0;

        while (cursor.moveToNext()) {
            String uuid = cursor.getString(cursor.getColumnIndex("searchname"));
            vehicles[i] = uuid;

            i++;
        }

        // Names are already copied out, so the cursor and database can close before the adapter is
        // built.
        cursor.close();
        myDataBase.close();

        ArrayAdapter<String> spinnerArrayAdapter2 = new ArrayAdapter<String>(this, R.layout.vehicle_spinner_item, vehicles);

        vehicle_spinner = (Spinner) findViewById(R.id.vehicle_spinner);
        spinnerArrayAdapter2.setDropDownViewResource(R.layout.vehicle_spinner_dropdown_item);
        vehicle_spinner.setAdapter(spinnerArrayAdapter2);
        vehicle_spinner.setOnItemSelectedListener(this);

    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // An event comes from one spinner, so at most one of these branches runs.
        if (parent.getId() == R.id.year_spinner) {
            String selected_year =parent.getItemAtPosition(position).toString();

            etSelectedYear = (TextView)findViewById(R.id.etSelectedYear);
            etSelectedYear.setText(String.valueOf(selected_year));
        }

        if (parent.getId() == R.id.vehicle_spinner) {
            String selected_vehicle =parent.getItemAtPosition(position).toString();

            etSelectedVehicle = (TextView)findViewById(R.id.etSelectedVehicle);
            etSelectedVehicle.setText(String.valueOf(selected_vehicle));
        }

        // Any change to either spinner redraws the chart; the unchanged TextView keeps its
        // previous text.
        drawChart();
    }



    public void drawChart () {

        // Filters are read from the TextViews, not the spinners, so the chart reflects the last
        // values onItemSelected wrote.
        String year = (((TextView)this.findViewById(R.id.etSelectedYear)).getText().toString());
        String vehicle = (((TextView)this.findViewById(R.id.etSelectedVehicle)).getText().toString());

        // Reassigned on every redraw and used by onOptionsItemSelected.
        mChart = (BarChart)  findViewById(R.id.chart1);
        mChart.setOnChartValueSelectedListener(this);
        mChart.setDescription("");
        // Values are labelled only while the entry count stays below 24 times the x zoom. With 24
        // entries (12 per set), a small zoom is needed first.
        mChart.setMaxVisibleValueCount(24);
        mChart.setPinchZoom(true);

        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        mChart.setScaleXEnabled(true);
        // Vertical zoom is off, so the label threshold above depends only on the x zoom.
        mChart.setScaleYEnabled(false);
        mChart.setDrawGridBackground(false);
        mChart.setBackgroundColor(Color.DKGRAY);
        mChart.setDrawValueAboveBar(true);
        mChart.animateXY(3000, 3000);


        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < 12; i++) {
            // The modulo keeps the index in range if mMonths holds fewer than 12 labels; otherwise
            // it equals i.
            xVals.add(mMonths[i % mMonths.length]);
        }

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setValueFormatter(new TripLogYAxisValueFormatter());
        // The axis starts at zero, so months that return 0 show no visible bar.
        leftAxis.setAxisMinValue(0f);
        leftAxis.setTextColor(Color.LTGRAY);
        leftAxis.setTextSize(16F);

        YAxis rightAxis = mChart.getAxisRight();
        // Only the left axis shows a scale.
        rightAxis.setEnabled(false);

        XAxis x = mChart.getXAxis();
        x.setPosition(XAxis.XAxisPosition.TOP);
        x.setTextColor(Color.rgb(250, 250, 245));
        x.setLabelRotationAngle(-25);
        x.setTextSize(10F);

        Legend l = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        l.setFormSize(12f); // set the size of the legend forms/shapes
        l.setFormToTextSpace(12f); // set the space between the legend form and its label
        l.setTextColor(Color.WHITE);
        l.setXEntrySpace(12f); // set the space between the legend entries on the x-axis
        l.setYEntrySpace(12f); // set the space between the legend entries on the y-axis
        l.setTextSize(20.0F);

        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();

        // i runs from 1 to 12 as the month argument, while entries are placed at x = i - 1. That
        // puts i = 1 at 0 and i = 12 at 11.
        for (int i = 1; i < 13; i++) {
            // Unlike the average chart, this query takes no status, so trips are not filtered by
            // status; it runs 24 queries per redraw.
            float businesstotalyear = mainDatabaseAccess.getTripLogTotalsByYearByVehicle(year, i, categoryBusiness, vehicle);
            float personaltotalyear = mainDatabaseAccess.getTripLogTotalsByYearByVehicle(year, i, categoryPersonal, vehicle);
            // A one-element array makes each entry a single-segment stacked bar.
            yVals1.add(new BarEntry(new float[]{businesstotalyear}, i -1));
            yVals2.add(new BarEntry( new float[]{personaltotalyear}, i -1));
        }

        BarDataSet set1 = new BarDataSet(yVals1, categoryBusiness);
        set1.setColor(Color.rgb(195, 146, 1));

        BarDataSet set2 = new BarDataSet(yVals2, categoryPersonal);
        set2.setColor(Color.rgb(0, 113, 145));

        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(set1);
        dataSets.add(set2);

        // Label k in xVals sits over the two entries at x index k, which hold month k + 1.
        BarData data = new BarData(xVals, dataSets);
        data.setValueFormatter(new TripLogValueFormatter());
        data.setValueTextColor(Color.WHITE);
        data.setValueTextSize(10f);
        // Sets the gap between the two-bar month groups.
        data.setGroupSpace(80f);

        mChart.setData(data);
        // Forces an immediate redraw with the new data.
        mChart.invalidate();
    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onBackPressed() {
        // Starts ReportsOptionsActivity before the default back handling and finish, so Back lands
        // on the reports options screen.
        startActivity(new Intent(this, ReportsOptionsActivity.class));
        super.onBackPressed();
        finish();
    }
}
