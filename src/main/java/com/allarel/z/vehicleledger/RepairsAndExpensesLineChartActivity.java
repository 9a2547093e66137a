/*
 * Draws a two-line chart of one vehicle's monthly repair and expense totals for a chosen year.
 * onCreate gets the database access, sets the layout and calls init, which fills a year spinner
 * and a vehicle spinner read from the Vehicle table. Each spinner selection writes its text into a
 * TextView and calls drawChart. drawChart reads both TextViews back, styles the chart and asks
 * lineSets for the data, and lineSets pulls each month's totals through repairsTotal and
 * expensesTotal. The menu toggles change how the lines from the latest drawChart are drawn.
 */
package com.allarel.z.vehicleledger;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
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

/**
 * Line-chart form of RepairsAndExpensesBarChartActivity. Same spinners, same per-month totals,
 * with menu toggles for how the lines are drawn.
 */
public class RepairsAndExpensesLineChartActivity extends ChartBase implements OnChartValueSelectedListener, AdapterView.OnItemSelectedListener {

    /**
     * Assigned anew by every drawChart; the menu toggles act on whatever data it last received, so
     * they rely on drawChart having run.
     */
    private LineChart mChart;
    protected MainDatabaseAccess mainDatabaseAccess;
    /**
     * Hold the spinner choices as displayed text; drawChart reads the chosen year and vehicle back
     * from these views rather than from the spinners.
     */
    public TextView etSelectedYear;
    public TextView etSelectedVehicle;
    public Spinner year_spinner;
    public Spinner vehicle_spinner;
    /** The screen's layout; a subclass with more spinners sets its own. */
    protected int layout = R.layout.activity_expenses_and_repairs_linechart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the database access must exist before any chart is drawn, and init
        // needs the layout already set because it looks up the spinners by id.
        mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());
        setContentView(layout);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        init();
    }

    protected void init(){
        /*Spinner for years from 2000 - current year,
          sorted in reverse order so the earliest year is at the bottom*/
        ArrayList<String> years = new ArrayList<>();
        // Years run from 2000 to the device's current year inclusive, so a current year Y gives Y
        // - 1999 entries.
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 2000; i <= thisYear; i++) {
            years.add(Integer.toString(i));
        }
        // Every entry is a four-digit string, so reverse string order equals reverse numeric
        // order: the current year comes first and is the initial selection, and 2000 comes last.
        Collections.sort(years, Collections.reverseOrder());
        ArrayAdapter<String>  adapter = new ArrayAdapter<>(this, R.layout.year_spinner_item, years);
        year_spinner = (Spinner) findViewById(R.id.year_spinner);
        adapter.setDropDownViewResource(R.layout.year_spinner_dropdown_item);
        year_spinner.setAdapter(adapter);
        year_spinner.setOnItemSelectedListener(this);

        /*Vehicle spinner from Vehicle table*/
        String fetch_vehicle_details = "select _id, searchname from Vehicle ORDER BY searchname";
        // Opens the same VehicleLedger.db file the open helper creates, read-only and apart from
        // mainDatabaseAccess, and closes it once the names are copied out.
        SQLiteDatabase database = SQLiteDatabase.openDatabase(getDatabasePath("VehicleLedger.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor vehicle_cursor = database.rawQuery(fetch_vehicle_details, null);
        //while loop to get vehicle list from db into a string array
        int i = 0;
        // The array is sized from the row count, so the loop index stays in bounds; an empty
        // Vehicle table yields an empty spinner.
        String [] vehicles = new String[vehicle_cursor.getCount()];
        while (vehicle_cursor.moveToNext()) {
            // Only searchname goes into the spinner; the selected _id is never read, so the chosen
            // vehicle is known by that name alone.
            String vehicle_search = vehicle_cursor.getString(vehicle_cursor.getColumnIndex("searchname"));
            vehicles[i] = vehicle_search;
            i++;
        }
        vehicle_cursor.close();
        database.close();

        ArrayAdapter<String> vehicle_adapter = new ArrayAdapter<>(this, R.layout.vehicle_spinner_item, vehicles);
        vehicle_spinner = (Spinner) findViewById(R.id.vehicle_spinner);
        vehicle_adapter.setDropDownViewResource(R.layout.vehicle_spinner_dropdown_item);
        vehicle_spinner.setAdapter(vehicle_adapter);
        // Both spinners share this activity as listener, and onItemSelected tells them apart by
        // view id.
        vehicle_spinner.setOnItemSelectedListener(this);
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
                // Each toggle flips one drawing flag on every data set, here the repairs and
                // expenses lines, then invalidate redraws without rebuilding the data. drawChart
                // builds new sets through line(), so a toggled flag lasts only until the next
                // spinner change.
                List<ILineDataSet> sets = ((LineData) mChart.getData()).getDataSets();

                for (ILineDataSet iSet : sets) {
                    LineDataSet set = (LineDataSet) iSet;
                    set.setDrawValues(!set.isDrawValuesEnabled());
                }

                mChart.invalidate();
                break;
            }
            case R.id.actionToggleFilled: {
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

        // Returns true for every item, including ids not handled above, so the menu event always
        // counts as consumed.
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
        // The year and vehicle checks are separate ifs; whichever spinner fired, the redraw then
        // uses both stored selections.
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
        // The chart is rebuilt on every selection, including the initial selection Android reports
        // when a spinner first gets its adapter, so the screen draws a chart without user action.
        drawChart();
    }

    /**
     * Builds a fresh line chart for the stored year and vehicle, replacing earlier data
     * and replaying the animation.
     */
    public void drawChart() {

        //read the current spinner selections back from the TextViews
        String text_year = ((TextView) findViewById(R.id.etSelectedYear)).getText().toString();
        String text_vehicle = ((TextView) findViewById(R.id.etSelectedVehicle)).getText().toString();

        // The view is looked up again on every draw, so mChart always points at the chart in the
        // current layout.
        mChart = (LineChart) findViewById(R.id.locationLine);
        // The dashed lines need software rendering.
        mChart.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mChart.setOnChartValueSelectedListener(this);

        mChart.setDrawGridBackground(false);
        mChart.setBackgroundColor(Color.DKGRAY);
        // Runs on each redraw, so every spinner change replays the one-second sweep along the X
        // axis.
        mChart.animateX(1000);

        // no description text
        mChart.setDescription("");
        mChart.setNoDataTextDescription("You need to provide data for the chart.");

        // enable pinch zoom
        mChart.setPinchZoom(true);
        // enable touch gestures, dragging and scaling
        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);

        // Only vertical scaling is allowed, so the twelve month slots keep their width.
        mChart.setScaleXEnabled(false);
        mChart.setScaleYEnabled(true);

        // x-axis
        XAxis xAxis = mChart.getXAxis();
        xAxis.setValueFormatter(new MyCustomXAxisValueFormatter());

        // left y-axis
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setValueFormatter(new MyYAxisValueFormatter());
        // The left axis starts at zero, so months with no spending sit on the baseline.
        leftAxis.setAxisMinValue(0f);
        leftAxis.setTextColor(Color.LTGRAY);
        leftAxis.setTextSize(14f);

        // right y-axis
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        // This is the same X axis set up above; it moves the month labels to the top and tilts
        // them 25 degrees.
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

        for (int i = 0; i < 12; i++) {
           // Twelve labels, one per x index 0 to 11, taken from mMonths; the modulo wraps round if
           // that array has fewer than twelve entries.
           xVals.add(mMonths[i % mMonths.length]);
        }

        ArrayList<ILineDataSet> dataSets = lineSets(text_year, text_vehicle);

        // create a data object with the dataset list
        LineData data = new LineData(xVals, dataSets);
        // Applies to both lines: a month whose total is zero or less shows no value label.
        data.setValueFormatter(new MyValueFormatter());
        data.setValueTextColor(Color.WHITE);
        data.setValueTextSize(14f);

        // set data
        mChart.setData(data);

        mChart.invalidate();
    }

    /**
     * The chart's lines: the repair and expense totals, one point a month. Index k is the month
     * passed to the total queries, and its point sits at x index k - 1.
     */
    protected ArrayList<ILineDataSet> lineSets(String year, String vehicle) {
        // Entries go in month order; for example, the query for month 3 lands at x index 2, under
        // the third month label.
        ArrayList<Entry> yVals = new ArrayList<>();
        ArrayList<Entry> yVals2 = new ArrayList<>();
        for (int k = 1; k < 13; k++) {
            // Each point is a BarEntry holding a one-element array, so its value is that month's
            // total; it is accepted wherever an Entry is.
            yVals.add(new BarEntry(new float[]{repairsTotal(year, vehicle, k)},  k -1));
            yVals2.add(new BarEntry(new float[]{expensesTotal(year, vehicle, k)},  k -1));
        }
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        // Repairs is data set 0 and expenses data set 1, drawn in gold and blue with fades to
        // match.
        dataSets.add(line(yVals, "Repairs", Color.rgb(195, 146, 1), R.drawable.fade_gold));
        dataSets.add(line(yVals2, "Expenses", Color.rgb(0, 113, 145), R.drawable.fade_blue));
        return dataSets;
    }

    /** One dashed line in the given colour, filled with the given fade. */
    protected LineDataSet line(ArrayList<Entry> yVals, String label, int color, int fade) {
        LineDataSet set = new LineDataSet(yVals, label);
        // Dashes of 10 on and 5 off with no phase offset, for both the line and its highlight
        // line.
        set.enableDashedLine(10f, 5f, 0f);
        set.enableDashedHighlightLine(10f, 5f, 0f);
        set.setColor(color);
        set.setCircleColor(color);
        set.setLineWidth(1f);
        set.setCircleRadius(6f);
        set.setDrawCircleHole(false);

        set.setValueTextSize(9f);
        set.setValueTextColor(Color.WHITE);

        set.setFillDrawable(ContextCompat.getDrawable(this, fade));
        // Fill starts on; the filled toggle in the menu flips it on each set.
        set.setDrawFilled(true);
        return set;
    }

    /** The vehicle's repair total for one month. */
    protected float repairsTotal(String year, String vehicle, int month) {
        // Month is 1 to 12 as lineSets passes it; being protected, a subclass can override where
        // the totals come from.
        return mainDatabaseAccess.getRepairsTotalByYear(year, vehicle, month);
    }

    /** The vehicle's expense total for one month. */
    protected float expensesTotal(String year, String vehicle, int month) {
        return mainDatabaseAccess.getExpensesTotalByYear(year, vehicle, month);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
    @Override
    public void onBackPressed() {
        // Back always lands on the reports options screen, which is started before this activity
        // finishes and leaves the stack.
        Intent intent = new Intent(this, ReportsOptionsActivity.class);
        startActivity(intent);
        super.onBackPressed();
        finish();
    }
}
