/*
 * Draws a bar chart that sets, month by month, the BUSINESS figure beside the PERSONAL figure that
 * MainDatabaseAccess returns for completed trips of one year and one vehicle. onCreate calls init,
 * which fills a year spinner and a vehicle spinner; both report to onItemSelected. onItemSelected
 * copies the choice into a TextView and calls drawChart, which reads both TextViews back by id, so
 * those TextViews are the state shared between selecting and drawing. Vehicle names come from
 * opening the app's database file directly and read-only, while the monthly figures go through
 * MainDatabaseAccess. Each selection rebuilds the whole chart.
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

public class TripLogAverageMileageChartActivity extends ChartBase implements OnChartValueSelectedListener, AdapterView.OnItemSelectedListener {

    private static final String[] vehicles = {"ALL VEHICLES"};
    private MainDatabaseAccess mainDatabaseAccess;
    public BarChart mChart;
    /**
     * Each category string is both the query argument and the data set label, so the legend shows
     * exactly this text.
     */
    public final String categoryBusiness = "BUSINESS";
    public final String categoryPersonal = "PERSONAL";
    public final String statusInProgress = "IN PROGRESS";
    /**
     * drawChart passes this in every monthly query, so only completed trips are counted.
     */
    public final String statusCompleted = "COMPLETED";

    public Spinner year_spinner;
    public Spinner vehicle_spinner;

    /**
     * onItemSelected writes these and drawChart reads them back by view id, so the text on screen
     * is what gets charted.
     */
    public TextView etSelectedYear;
    public TextView etSelectedVehicle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // drawChart uses this for every monthly query, so it must be set before any spinner
        // selection arrives.
        mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());
        // Must come before init, because init and drawChart look up the spinners, TextViews and
        // chart by id in this layout.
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
     * Returns true for every item, including ids not handled below, so any menu item counts as
     * consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.animateXY: {
                // Replays the 3000 ms animation on both axes of the chart that drawChart last set
                // up.
                mChart.animateXY(3000, 3000);
                break;
            }

        }
        return true;
    }

    private void init() {
        ArrayList<String> years = new ArrayList<String>();
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // Covers 2000 through the current year inclusive, so a current year Y gives Y − 1999
        // entries.
        for (int i = 2000; i <= thisYear; i++) {
            years.add(Integer.toString(i));
        }

        // Reverse string order matches reverse numeric order because every entry has four digits,
        // so the newest year is at position 0, the spinner's default selection.
        Collections.sort(years, Collections.<String>reverseOrder());

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.year_spinner_item, years);

        year_spinner = (Spinner) findViewById(R.id.year_spinner);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.year_spinner_dropdown_item);
        year_spinner.setAdapter(spinnerArrayAdapter);
        // This activity handles both spinners, and onItemSelected tells them apart by view id.
        this.year_spinner.setOnItemSelectedListener(this);

        String selectedVehicle = String.valueOf(year_spinner);

        String DATABASE_PATH = getApplicationInfo().dataDir + "/databases/";
        String DATABASE_NAME = "VehicleLedger" + ".db";
        // Opened only to list vehicle names, and closed again once the cursor has been read.
        SQLiteDatabase myDataBase = SQLiteDatabase.openDatabase(DATABASE_PATH + DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);

        String query = "select _id, searchname from Vehicle";
        Cursor cursor = myDataBase.rawQuery(query, null);

        // Sized from the row count so each row fills one slot; with zero rows the array and the
        // vehicle spinner are empty.
        String[] vehicles = new String[cursor.getCount()];
        int i = 0;

        while (cursor.moveToNext()) {
            // The searchname text is what the spinner shows and, through etSelectedVehicle, what
            // drawChart passes as the vehicle argument.
            String uuid = cursor.getString(cursor.getColumnIndex("searchname"));
            vehicles[i] = uuid;

            i++;
        }

        // The names are already copied into the array, so the cursor and database can be closed
        // before the adapter is built.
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
        // Each event comes from a single spinner, so at most one of these two branches runs.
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

        // Redraws after a change to either spinner; the other TextView keeps whatever text it held
        // before.
        drawChart();
    }



    public void drawChart () {

        // Both filters come from the TextViews rather than the spinners, so the chart uses what
        // onItemSelected last wrote.
        String year = (((TextView)this.findViewById(R.id.etSelectedYear)).getText().toString());
        String vehicle = (((TextView)this.findViewById(R.id.etSelectedVehicle)).getText().toString());

        // Assigned on every redraw; onOptionsItemSelected animates whatever chart this field
        // holds.
        mChart = (BarChart)  findViewById(R.id.chart1);
        mChart.setOnChartValueSelectedListener(this);
        mChart.setDescription("");
        // Value labels are drawn only while the entry count is under 24 times the x zoom. The 24
        // entries here (2 sets of 12) need a slight zoom before labels show.
        mChart.setMaxVisibleValueCount(24);
        mChart.setPinchZoom(true);

        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        mChart.setScaleXEnabled(true);
        // Only horizontal zoom is allowed, so the value-label threshold above depends on the x
        // zoom alone.
        mChart.setScaleYEnabled(false);
        mChart.setDrawGridBackground(false);
        mChart.setBackgroundColor(Color.DKGRAY);
        mChart.setDrawValueAboveBar(true);
        mChart.animateXY(3000, 3000);


        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < 12; i++) {
            // The modulo keeps the index inside mMonths even if it holds fewer than 12 labels;
            // with 12 or more it is just i.
            xVals.add(mMonths[i % mMonths.length]);
        }

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setValueFormatter(new MileageYAxisValueFormatter());
        // The axis starts at zero, so a month whose query returns 0 draws no visible bar.
        leftAxis.setAxisMinValue(0f);
        leftAxis.setTextColor(Color.LTGRAY);
        leftAxis.setTextSize(16F);

        YAxis rightAxis = mChart.getAxisRight();
        // Only the left axis shows a scale and labels.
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

        // i runs from 1 to 12 and is passed as the month argument. Each entry sits at x = i - 1,
        // so i = 1 lands at 0 and i = 12 at 11.
        for (int i = 1; i < 13; i++) {
            // Two queries per month make 24 per redraw, run on the same thread as onItemSelected;
            // the year stays a string as read from the TextView.
            float businesstotalyear = mainDatabaseAccess.getTripLogMileageAverageByYearByVehicle(year, i, categoryBusiness, statusCompleted, vehicle);
            float personaltotalyear = mainDatabaseAccess.getTripLogMileageAverageByYearByVehicle(year, i,categoryPersonal, statusCompleted, vehicle);
            // Each value is wrapped in a one-element array, making a stacked entry with a single
            // segment.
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

        // xVals index k labels the entries at x index k, so label k sits over both bars for month
        // k + 1.
        BarData data = new BarData(xVals, dataSets);
        data.setValueFormatter(new MileageValueFormatter());
        data.setValueTextColor(Color.WHITE);
        data.setValueTextSize(10f);
        // Sets the gap between the month groups of two bars.
        data.setGroupSpace(80f);

        mChart.setData(data);
        // Forces a redraw so the new data shows at once.
        mChart.invalidate();
    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onBackPressed() {
        // Starts ReportsOptionsActivity explicitly before the default back handling, then finishes
        // this activity, so Back lands on the reports options screen.
        startActivity(new Intent(this, ReportsOptionsActivity.class));
        super.onBackPressed();
        finish();
    }
}
