/*
 * Shows a two-slice pie chart that compares repair and expense invoice totals for one year and one
 * vehicle, both chosen from spinners. init fills the year spinner from 2000 to the current year
 * and the vehicle spinner from the Vehicle table, and both spinners report to onItemSelected. Each
 * selection is copied into a TextView. drawChart then rebuilds the chart, and setData reads those
 * TextViews back to query the totals, so the TextViews are the shared state between selection and
 * query. The options menu re-animates the chart or toggles value and slice labels on the data
 * currently set.
 */
package com.allarel.z.vehicleledger;

import android.annotation.SuppressLint;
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
import com.allarel.z.vehicleledger.custom.MyValueFormatter;
import com.allarel.z.vehicleledger.db.MainDatabaseAccess;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * Acts as the chart's value-selection listener and as the item-selected listener for both
 * spinners; onItemSelected tells the two spinners apart by view id.
 */
public class RepairsAndExpensesPieChartActivity extends ChartBase implements OnChartValueSelectedListener, AdapterView.OnItemSelectedListener {

    private MainDatabaseAccess mainDatabaseAccess;

    public TextView etSelectedYear;
    public TextView etSelectedVehicle;
    public Spinner year_spinner;
    public Spinner vehicle_spinner;
    public PieChart mChart;

    private static final String[] vehicles = new String[] {
            "ALL VEHICLES"
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The database accessor is set before init attaches spinner listeners, because every
        // selection leads to setData, which uses it for both totals.
        mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());
        setContentView(R.layout.activity_expenses_and_repairs_piechart);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        init();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.pie, menu);
        return true;
    }




    /**
     * Acts on whichever chart data setData last set, and returns true for every item, including
     * ids not matched below.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.animateXY: {
                mChart.animateXY(1400, 1400);
                break;
            }
            case R.id.actionToggleValues: {
                // Flips each data set's own flag; with the single set built in setData, all slice
                // values turn on or off together.
                for (IDataSet<?> set : mChart.getData().getDataSets())
                    set.setDrawValues(!set.isDrawValuesEnabled());

                mChart.invalidate();
                break;
            }
            case R.id.actionToggleXVals: {

                // Toggles the x labels drawn on the slices; invalidate redraws the chart without
                // rebuilding its data.
                mChart.setDrawSliceText(!mChart.isDrawSliceTextEnabled() ? true : false);
                mChart.invalidate();
                break;
            }

        }

        return true;
    }

    /**
     * Builds both spinners; the listeners attached here receive each spinner's initial selection,
     * which triggers the first chart draw.
     */
    private void init() {

        ArrayList<String> spinnerArray2 = new ArrayList<String>();
        Calendar calInsRceFromDate = Calendar.getInstance();
        int yearInsRceFromDate = calInsRceFromDate.get(Calendar.YEAR);
        // Years run from 2000 up to and including the current calendar year.
        for (int i = 2000; i <= yearInsRceFromDate; i++) {
            spinnerArray2.add(Integer.toString(i));
        }
        // Reverse string order puts the newest year first; string order matches numeric order here
        // because every entry has four digits.
        Collections.sort(spinnerArray2, Collections.reverseOrder());
        ArrayAdapter<String> spinnerArrayAdapter2 = new ArrayAdapter<String>(this, R.layout.year_spinner_item, spinnerArray2);
        year_spinner = (Spinner) findViewById(R.id.year_spinner);
        spinnerArrayAdapter2.setDropDownViewResource(R.layout.year_spinner_dropdown_item);
        year_spinner.setAdapter(spinnerArrayAdapter2);
        year_spinner.setOnItemSelectedListener(this);
        String.valueOf(year_spinner);
        String myPath = getDatabasePath("VehicleLedger.db").getPath();
        // Opens a separate read-only handle on the same database file instead of going through
        // mainDatabaseAccess, and closes it once the names are read.
        SQLiteDatabase database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = database.rawQuery("select _id, searchname from Vehicle ORDER BY searchname", null);
        // The array is sized from the cursor's row count, so each name fills one slot in the
        // searchname order of the query.
        String vehicles[] = new String[c.getCount()];
        int totalRow = 0;
        while (c.moveToNext()) {
            @SuppressLint("Range") String _vehicle = c.getString(c.getColumnIndex("searchname"));
            vehicles[totalRow] = _vehicle;
            totalRow = totalRow + 1;
        }
        c.close();
        database.close();
        // With no Vehicle rows the adapter is empty, so the vehicle TextView keeps whatever text
        // the layout gives it.
        ArrayAdapter<String> spinnerArrayAdapter11 = new ArrayAdapter<String>(this, R.layout.vehicle_spinner_item, vehicles);
        vehicle_spinner = (Spinner) findViewById(R.id.vehicle_spinner);
        spinnerArrayAdapter11.setDropDownViewResource(R.layout.vehicle_spinner_dropdown_item);
        vehicle_spinner.setAdapter(spinnerArrayAdapter11);
        vehicle_spinner.setOnItemSelectedListener(this);
    }

    /**
     * Each spinner updates only its own TextView, and then the chart is redrawn from both, so a
     * year change reuses the last vehicle and a vehicle change reuses the last year.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View arg1, int position, long arg3) {
        if (parent.getId() == R.id.year_spinner) {
            final String selected_year = parent.getItemAtPosition(position).toString();
            etSelectedYear = (TextView) findViewById(R.id.etSelectedYear);
            etSelectedYear.setText(String.valueOf(selected_year));
        }
        if (parent.getId() == R.id.vehicle_spinner) {
            final String selected_vehicle = parent.getItemAtPosition(position).toString();
            etSelectedVehicle = (TextView) findViewById(R.id.etSelectedVehicle);
            etSelectedVehicle.setText(String.valueOf(selected_vehicle));
        }

        drawChart();
    }

    /**
     * Re-applies the full chart setup on every selection, loads the data, starts a 1300 ms Y
     * animation, and then hides the legend.
     */
    public void drawChart() {
        mChart = (PieChart) findViewById(R.id.chart3);
        mChart.setDescription("");
        mChart.setExtraOffsets(5, 10, 5, 5);
        mChart.setDragDecelerationFrictionCoef(0.95f);
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.DKGRAY);
        mChart.setTransparentCircleColor(Color.DKGRAY);
        mChart.setTransparentCircleAlpha(30);
        float mChart_HoleRadius = 58f;
        mChart.setHoleRadius(mChart_HoleRadius);
        float mChart_TransparentCircleRadius = 51f;
        mChart.setTransparentCircleRadius(mChart_TransparentCircleRadius);
        mChart.setRotationAngle(0);
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(true);
        mChart.setOnChartValueSelectedListener(this);

        // A count of 2 produces one x label per slice, matching the two entries that setData
        // always adds.
        setData(2);


        mChart.animateY(1300, Easing.EasingOption.EaseInOutQuad);
        Legend mChart_Legend = mChart.getLegend();
        mChart_Legend.setEnabled(false);
    }

    /**
     * count sets only how many x labels are built; the entries are always repairs and expenses.
     */
    private void setData(int count) {
        // The filters are read back from the TextViews that onItemSelected fills, so those
        // TextViews must hold the intended year and vehicle before this runs.
        String selectedYear = ((TextView)findViewById(R.id.etSelectedYear)).getText().toString();
        String selectedVehicle = ((TextView)findViewById(R.id.etSelectedVehicle)).getText().toString();

        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        float repairstotalyear = mainDatabaseAccess.getRepairInvoiceTotalByYearByVehicle(selectedYear, selectedVehicle);
        float expensestotalyear = mainDatabaseAccess.getExpenseInvoiceTotalByYearByVehicle(selectedYear, selectedVehicle);


        // Entry takes a value and an x index: repairs is index 0 and expenses index 1, pairing
        // each with the label at the same position in xVals.
        yVals1.add(new Entry(repairstotalyear, 0));
        yVals1.add(new Entry(expensestotalyear, 1));

        ArrayList<String> xVals = new ArrayList<String>();

        // Labels wrap around mCategories: with count 2, slice 0 gets mCategories[0] and slice 1
        // gets mCategories[1 % length], which is mCategories[0] again if the array holds one name.
        for (int i = 0; i < count ; i++)
            xVals.add(mCategories[i % mCategories.length]);

        PieDataSet dataSet = new PieDataSet(yVals1, "");
        float mChart_SliceSpace = 3f;
        dataSet.setSliceSpace(mChart_SliceSpace);
        float mChart_SelectionShift = 5f;
        dataSet.setSelectionShift(mChart_SelectionShift);

        // add a lot of colors

        ArrayList<Integer> colors = new ArrayList<Integer>();

        // The template colours come first and holo blue last; the slices use colours from this
        // list in order.
        for (int c : ColorTemplate.VLCHART_COLORS)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());
        dataSet.setColors(colors);

        PieData data = new PieData(xVals, dataSet);
        data.setValueFormatter(new MyValueFormatter());
        float mChart_ValueTextSize = 18f;
        data.setValueTextSize(mChart_ValueTextSize);
        int mChart_ValueTextColor = Color.WHITE;
        data.setValueTextColor(mChart_ValueTextColor);

        mChart.setData(data);
        // Clears any highlight left over from earlier data before the redraw.
        mChart.highlightValues(null);
        mChart.invalidate();
    }

    /**
     * Tapping a slice highlights it, as enabled in drawChart, but no further action is taken.
     */
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    /**
     * Launches ReportsOptionsActivity as a new activity and then closes this one.
     */
    @Override
    public void onBackPressed()
    {
        Intent intent = new Intent(RepairsAndExpensesPieChartActivity.this, ReportsOptionsActivity.class);
        startActivity(intent);
        super.onBackPressed();
        finish();

    }

}
