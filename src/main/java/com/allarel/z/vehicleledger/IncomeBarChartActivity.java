/*
 * Draws a bar chart of income for one vehicle across the twelve months of a chosen year. init
 * fills the year and vehicle spinners; each selection writes its text into a TextView and calls
 * drawChart. drawChart reads both TextViews, configures the chart, queries MainDatabaseAccess once
 * per month and sets a single data set of twelve bars. mChart is looked up again on each redraw,
 * and the options menu reuses it to replay the animation.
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

public class IncomeBarChartActivity extends ChartBase
        implements OnChartValueSelectedListener, AdapterView.OnItemSelectedListener {
    public Spinner vehicle_spinner;
    public Spinner year_spinner;
    public BarChart mChart;
    public TextView etSelectedYear;
    public TextView etSelectedVehicle;
    public TextView selectedYear;
    private SQLiteOpenHelper openHelper;
    private MainDatabaseAccess mainDatabaseAccess;

    /**
     * onCreate method
     *
     * @param savedInstanceState bundle object state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigned before init installs the spinner listeners, since drawChart needs it for the
        // monthly totals.
        mainDatabaseAccess = MainDatabaseAccess.getInstance(this.getApplicationContext());

        setContentView(R.layout.activity_barchart);
        // Fullscreen flag hides the status bar so the chart gets the whole screen height.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams
                .FLAG_FULLSCREEN);

        init();

    }

    /**
     * onCreateOptionsMenu method
     *
     * @param menu Menu object
     * @return true
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates R.menu.bar, whose animateXY item is handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.bar, menu);
        return true;
    }

    /**
     * onOptionsItemSelected method
     *
     * @param item MenuItem object
     * @return true
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only animateXY has an action, and it uses mChart, which drawChart assigns after a
        // spinner selection; every item id returns true, reporting the event as consumed.
        switch (item.getItemId()) {
            case R.id.animateXY: {
                mChart.animateXY(3000, 3000);
                break;
            }
        }
        return true;
    }

    /**
     * init method
     */
    private void init() {
        ArrayList<String> spinnerArray = new ArrayList<>();
        int thisyear = Calendar.getInstance().get(Calendar.YEAR);
        // Year strings from 2000 to the current year; being four digits each, the reverse string
        // sort puts the newest year first, making it the default selection.
        for (int i = 2000; i <= thisyear; i++) {
            spinnerArray.add(Integer.toString(i));
        }
        Collections.sort(spinnerArray, Collections.reverseOrder());
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(
                this, R.layout.year_spinner_item, spinnerArray);

        year_spinner = findViewById(R.id.year_spinner);
        dataAdapter.setDropDownViewResource(R.layout.year_spinner_dropdown_item);
        year_spinner.setAdapter(dataAdapter);
        year_spinner.setOnItemSelectedListener(this);
        String.valueOf(year_spinner);


        // Read-only direct open of the database file, closed once the vehicle names are copied
        // into the array that backs the spinner.
        SQLiteDatabase database = SQLiteDatabase.openDatabase(getDatabasePath("VehicleLedger.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = database.rawQuery("select _id, searchname from Vehicle ORDER BY searchname",null);
        // Sized by the row count and filled in searchname order; with no vehicles the array is
        // empty and the vehicle spinner offers nothing.
        String[] vehiclename = new String[cursor.getCount()];
        int iterator = 0;
        while (cursor.moveToNext()){
            String str = cursor.getString(cursor.getColumnIndex("searchname"));
            vehiclename[iterator] = str;
            iterator++;
        }
        cursor.close();
        database.close();
        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<>(
                this, R.layout.vehicle_spinner_item, vehiclename);
        vehicle_spinner = findViewById(R.id.vehicle_spinner);
        dataAdapter2.setDropDownViewResource(R.layout.vehicle_spinner_dropdown_item);
        vehicle_spinner.setAdapter(dataAdapter2);
        vehicle_spinner.setOnItemSelectedListener(this);
    }

    /**
     * onValueSelected method
     *
     * @param e object Entry object
     * @param dataSetIndex integer dataSetIndex
     * @param h object Highlight object
     */
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

    }

    /**
     * onNothingSelected method
     */
    @Override
    public void onNothingSelected() {

    }

    /**
     * onItemSelected method
     *
     * @param parent object AdapterView object
     * @param view object view object
     * @param position integer position
     * @param id long id
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The shared listener tells the two spinners apart by view id and stores the chosen text
        // in the matching TextView.
        if (parent.getId() == R.id.year_spinner) {
            String selected_year = parent.getItemAtPosition(position).toString();
            etSelectedYear = findViewById(R.id.etSelectedYear);
            etSelectedYear.setText(String.valueOf(selected_year));
        }
        if (parent.getId() == R.id.vehicle_spinner) {
            String selected_vehicle = parent.getItemAtPosition(position).toString();
            etSelectedVehicle = findViewById(R.id.etSelectedVehicle);
            etSelectedVehicle.setText(String.valueOf(selected_vehicle));
        }

        // Any selection in either spinner rebuilds the whole chart, with its twelve queries and
        // its animation.
        drawChart();
    }

    /**
     * drawChart method
     */
    public void drawChart() {
        // Keys come from the TextViews rather than the spinners, so drawChart uses the last year
        // and vehicle name stored there.
        String selectedYear = ((TextView) findViewById(R.id.etSelectedYear)).getText().toString();
        String selectedVehicle = ((TextView) findViewById(R.id.etSelectedVehicle)).getText().toString();

        // The chart is found and reconfigured on every call; setData further down replaces the
        // previous bars.
        mChart = findViewById(R.id.chart1);
        mChart.setOnChartValueSelectedListener(this);

        // An empty string hides the chart's description text.
        mChart.setDescription("");
        // Value labels are drawn only while the number of visible entries stays under this limit.
        // The 12 bars stay under 24.
        mChart.setMaxVisibleValueCount(24);
        mChart.setPinchZoom(true);

        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);

        mChart.setScaleXEnabled(true);
        // Zoom works only along the x axis, so pinching spreads the months while the money scale
        // stays fixed.
        mChart.setScaleYEnabled(false);

        mChart.setDrawGridBackground(false);
        mChart.setBackgroundColor(Color.DKGRAY);
        mChart.setDrawValueAboveBar(true);

        // Started on each redraw, so every selection replays a 3000 ms animation on both axes.
        mChart.animateXY(3000, 3000);

        ArrayList<String> xVals = new ArrayList<>();

        for (int i = 0; i < 12; i++) {
            // The modulo keeps the index inside mMonths whatever its length, so labels wrap around
            // if it holds fewer than 12.
            xVals.add(mMonths[i % mMonths.length]);
        }

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setValueFormatter(new MyYAxisValueFormatter());
        // Fixing the y axis at zero keeps bar heights proportional to the monthly totals.
        leftAxis.setAxisMinValue(0f);
        leftAxis.setTextColor(Color.LTGRAY);
        leftAxis.setTextSize(16f);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        XAxis xLabels = mChart.getXAxis();
        xLabels.setPosition(XAxis.XAxisPosition.TOP);
        xLabels.setTextColor(Color.rgb(250, 250, 245));
        // Labels are tilted by 25 degrees so longer month names do not overlap at 10f text size.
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

        ArrayList<BarEntry> yVals1 = new ArrayList<>();

        // Runs 12 queries per redraw, one for each month value from 1 to 12, keyed by the selected
        // year and the vehicle name text.
        for (int i = 1; i <= 12; i++) {
            float val = mainDatabaseAccess.getIncomeTotalByYearByVehicle(selectedYear,i,selectedVehicle);
            // Month i is placed at x index i - 1, so month 1 sits under xVals[0] and month 12
            // under xVals[11]; the one-element float array makes each bar a stacked entry with a
            // single segment.
            yVals1.add(new BarEntry(new float[]{val}, i - 1));
        }

        // "INCOME" is the label the legend configured above shows for this data set.
        BarDataSet set1 = new BarDataSet(yVals1, "INCOME");
        set1.setColor(Color.rgb(195, 146, 1));
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        BarData data = new BarData(xVals, dataSets);
        data.setValueFormatter(new MyValueFormatter());
        data.setValueTextColor(Color.WHITE);
        data.setValueTextSize(10f);
        data.setGroupSpace(80f);
        // setData swaps in the new twelve bars, and invalidate makes the chart redraw with them.
        mChart.setData(data);
        mChart.invalidate();

    }

    /**
     * onNothingSelected method
     *
     * @param arg0 object AdapterView object
     */
    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    /**
     * onBackPressed method
     */
    @Override
    public void onBackPressed() {
        // Starts ReportsOptionsActivity explicitly and then finishes this one, so Back always
        // returns to the report options screen.
        Intent startNewActivityOpen = new Intent(this, ReportsOptionsActivity.class);
        startActivity(startNewActivityOpen);
        super.onBackPressed();
        finish();
    }

}
