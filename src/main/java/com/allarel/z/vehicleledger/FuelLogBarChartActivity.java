/*
 * Shows a bar chart of monthly fuel totals for one year and one vehicle. init fills a year spinner
 * and a vehicle spinner, and this activity listens to both. Each selection copies the chosen text
 * into a TextView and then calls drawChart. drawChart reads both TextViews back, asks
 * MainDatabaseAccess for twelve monthly totals and replaces the chart's data. The two TextViews
 * are the only state shared between selecting and drawing. The options menu acts on whatever data
 * the last drawChart call set.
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
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.allarel.z.vehicleledger.custom.MyValueFormatter;
import com.allarel.z.vehicleledger.custom.MyYAxisValueFormatter;
import com.allarel.z.vehicleledger.db.MainDatabaseAccess;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class FuelLogBarChartActivity extends ChartBase implements OnChartValueSelectedListener, AdapterView.OnItemSelectedListener {

    private static final String[] vehicles = {"ALL VEHICLES"};
    /**
     * Assigned only in drawChart, so the menu actions, which read mChart and its data, need a
     * chart to have been drawn first.
     */
    public BarChart mChart;
    public Spinner year_spinner;
    public TextView etSelectedYear;
    public TextView etSelectedVehicle;
    public Spinner vehicle_spinner;
    /**
     * Opened and closed inside init only, separately from the connection held by
     * mainDatabaseAccess.
     */
    private SQLiteDatabase database;
    private MainDatabaseAccess mainDatabaseAccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());

        setContentView(R.layout.activity_fuel_log_charts);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Must follow setContentView, because init looks up the spinners in the layout, and must
        // follow the assignment above, because init reads table and column names through
        // mainDatabaseAccess.
        init();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.fuellog, menu);
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.animateXY: {
                mChart.animateXY(3000, 3000);
                break;
            }

            case R.id.actionToggleLineValues: {
                // Flips the value-label flag of each matching data set on its own, so sets that
                // differ keep differing after the toggle.
                for (IDataSet set : mChart.getData().getDataSets()) {
                    if (set instanceof LineDataSet)
                        set.setDrawValues(!set.isDrawValuesEnabled());
                }

                mChart.invalidate();
                break;
            }

            case R.id.actionToggleBarValues: {
                // Each BarDataSet's value labels are switched on or off in turn; invalidate then
                // redraws with the new flags.
                for (IDataSet set : mChart.getData().getDataSets()) {
                    if (set instanceof BarDataSet)
                        set.setDrawValues(!set.isDrawValuesEnabled());
                }

                mChart.invalidate();
                break;
            }

            default:
                break;
        }
        // Returns true for every item, unknown ids included, so the menu event is always treated
        // as handled.
        return true;
    }

    private void init(){

//        YEAR SPINNER
        int min = 2000;
        // The list runs from 2000 to the current year Y inclusive, which gives Y − 1999 entries.
        int max = Calendar.getInstance().get(Calendar.YEAR);
        ArrayList<String> years = new ArrayList<String>();

        for (int y = min; y <= max; ++y) {
            years.add(Integer.toString(y));
        }

        // Every entry has four digits, so reverse string order equals reverse numeric order; the
        // newest year comes first and is the spinner's initial selection.
        Collections.sort(years, Collections.<String>reverseOrder());
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.year_spinner_item, years);
        year_spinner = (Spinner) findViewById(R.id.year_spinner);
        adapter.setDropDownViewResource(R.layout.year_spinner_dropdown_item);
        year_spinner.setAdapter(adapter);
        year_spinner.setOnItemSelectedListener(this);

        String selected_year_string = String.valueOf(year_spinner);

        // Opens the database file read-only just to list the vehicle names for the spinner.
        database = SQLiteDatabase.openDatabase(getDatabasePath("VehicleLedger.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        // Vehicle names come back sorted by the search-name column, which is also the order the
        // spinner shows.
        Cursor cursor = database.rawQuery("select _id, " + mainDatabaseAccess.KEY_SEARCH_NAME + " from " + mainDatabaseAccess.VEHICLE_TABLE + " ORDER BY " + mainDatabaseAccess.KEY_SEARCH_NAME, null);

        // The array is sized to the row count and filled in cursor order; an empty vehicle table
        // leaves the spinner empty.
        String[] vehicles = new String[cursor.getCount()];
        int v = 0;
        while (cursor.moveToNext()) {
            vehicles[v] = cursor.getString(cursor.getColumnIndex(mainDatabaseAccess.KEY_SEARCH_NAME));
            v++;
        }
        // The names have already been copied into the array, so the cursor and the database can be
        // closed before the adapter is built.
        cursor.close();
        database.close();

//        VEHICLE SPINNER
        ArrayAdapter<String> vehicle_adapter = new ArrayAdapter<String>(this, R.layout.vehicle_spinner_item, vehicles);
        vehicle_spinner = (Spinner) findViewById(R.id.vehicle_spinner);
        vehicle_adapter.setDropDownViewResource(R.layout.vehicle_spinner_dropdown_item);
        vehicle_spinner.setAdapter(vehicle_adapter);
        vehicle_spinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
    }

    @Override
    public void onNothingSelected() {    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Both spinners share this listener, and the view id tells which one fired.
        if (parent.getId() == R.id.year_spinner) {

            String selected_year = parent.getItemAtPosition(position).toString();

            etSelectedYear = (TextView) findViewById(R.id.etSelectedYear);
            // This TextView is the store for the year that drawChart reads back.
            etSelectedYear.setText(String.valueOf(selected_year));
        }

        if (parent.getId() == R.id.vehicle_spinner) {

            String selected_vehicle = parent.getItemAtPosition(position).toString();

            etSelectedVehicle = (TextView) findViewById(R.id.etSelectedVehicle);
            etSelectedVehicle.setText(String.valueOf(selected_vehicle));
        }
        // Redraws after either spinner changes. If the other spinner has not fired yet, its
        // TextView still holds the text the layout gave it.
        drawChart();
    }


    /**
     * Reconfigures the chart on every call and then replaces its data, so each selection change
     * reapplies all settings and restarts the animation.
     */
    public void drawChart(){

        String selectedYear = ((TextView) findViewById(R.id.etSelectedYear)).getText().toString();
        String selectedVehicle = ((TextView) findViewById(R.id.etSelectedVehicle)).getText().toString();

        mChart = (BarChart) findViewById(R.id.chartFuelLog);
        mChart.setOnChartValueSelectedListener(this);

        mChart.setDescription("");

        // With one bar per month, a limit of 12 keeps value labels drawn while the whole year is
        // visible.
        mChart.setMaxVisibleValueCount(12);
        mChart.setPinchZoom(true);
        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        mChart.setScaleXEnabled(true);
        // Zooming works only horizontally, so the value axis keeps its zero baseline.
        mChart.setScaleYEnabled(false);

        mChart.setDrawGridBackground(false);
        mChart.setBackgroundColor(Color.DKGRAY);
        mChart.setDrawValueAboveBar(true);
        mChart.animateXY(3000, 3000);

        ArrayList<String> xVals = new ArrayList<>();
        // Twelve labels, one a month.
        for (int i = 0; i < 12; i++) {
            // The modulo keeps the index in range if mMonths has fewer than twelve names.
            xVals.add(mMonths[i % mMonths.length]);
        }

//        Y AXIS LEFT
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setValueFormatter(new MyYAxisValueFormatter());
        // The axis starts at zero, so bar heights compare directly.
        leftAxis.setAxisMinValue(0);
        leftAxis.setTextColor(Color.LTGRAY);
        leftAxis.setTextSize(16f);

        YAxis rightAxis = mChart.getAxisRight();
        // Only the left axis is shown, which is the axis set1 is bound to further down.
        rightAxis.setEnabled(false);

        XAxis xLabels = mChart.getXAxis();
        xLabels.setPosition(XAxis.XAxisPosition.TOP);
        xLabels.setTextColor(Color.rgb(250, 250, 245));
        xLabels.setLabelRotationAngle(-25f);
        xLabels.setTextSize(10f);

//        CUSTOM LEGEND
        Legend l = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        l.setFormSize(12f);
        l.setFormToTextSpace(12f);
        l.setTextColor(Color.WHITE);
        l.setXEntrySpace(12f);
        l.setYEntrySpace(12f);
        l.setTextSize(20f);

        ArrayList<BarEntry> yVals1 = new ArrayList<>();

        // One database query per month, so each redraw issues twelve queries with the same year
        // and vehicle text.
        for(int i = 1; i < 13; i++) {

                // Month i runs from 1 to 12 as the query expects. The year and vehicle are passed
                // as the raw TextView text.
                float fuelLogTotalYear = mainDatabaseAccess.getFuelLogTotalByYearByVehicle(selectedYear, i, selectedVehicle);

                // The x index is shifted to zero-based, so month 1 goes to index 0, under the
                // first label in xVals.
                yVals1.add(new BarEntry(new float[] { fuelLogTotalYear }, i - 1));
        }

        BarDataSet set1;

        set1 = new BarDataSet(yVals1, "TOTAL FUEL COST");
        set1.setColor(Color.rgb(0,113,145));
        set1.setValueTextColor(Color.rgb(250, 250, 245));
        set1.setValueTextSize(12f);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        // Pairs the twelve labels with the single data set; bar i sits under label i.
        BarData data = new BarData(xVals, dataSets);
        data.setValueFormatter(new MyValueFormatter());
        data.setValueTextSize(12f);
        data.setValueTextColor(Color.rgb(250, 250, 245));
        data.setGroupSpace(80f);

        // Replaces any data from an earlier call, so the chart shows only the latest year and
        // vehicle.
        mChart.setData(data);

        mChart.invalidate();

    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onBackPressed() {
        // Opens the reports options screen, then lets the default back handling close this
        // activity.
        startActivity(new Intent(this, ReportsOptionsActivity.class));
        super.onBackPressed();
    }

}
