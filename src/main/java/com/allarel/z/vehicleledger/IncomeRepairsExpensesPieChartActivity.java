/*
 * Draws a pie chart comparing repair, expense and income totals for one year and one vehicle. init
 * fills a year spinner and a vehicle spinner, and both report changes to onItemSelected.
 * onItemSelected copies the choice into a TextView and calls drawChart, which styles the chart and
 * calls setData. setData reads both TextViews back, fetches the three totals from
 * mainDatabaseAccess, and loads them as slices. The two TextViews are the only link between a
 * spinner choice and the chart, so they must hold a year and a vehicle name before setData runs.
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
import com.allarel.z.vehicleledger.custom.MyValueFormatter;
import com.allarel.z.vehicleledger.db.MainDatabaseAccess;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class IncomeRepairsExpensesPieChartActivity extends ChartBase
        implements OnChartValueSelectedListener, AdapterView.OnItemSelectedListener {

    public PieChart mChart;
    private MainDatabaseAccess mainDatabaseAccess;
    public Spinner year_spinner;
    public Spinner vehicle_spinner;
    private static final String[] vehicles = {"ALL VEHICLES"};
    public TextView etSelectedVehicle;
    public TextView etSelectedYear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());

        // The layout must be set before init, because init and every later method find their views
        // in it.
        setContentView(R.layout.activity_income_expenses_repairs_piechart);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The spinners call onItemSelected once they have adapters, so the first chart is drawn
        // from here with no separate call.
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
            // Each case redraws or invalidates the chart, and every menu choice returns true so
            // the menu treats it as handled.
            case R.id.animateXY: {
                mChart.animateXY(1400, 1400);
                break;
            }

            case R.id.actionToggleValues: {
                // Flips value labels on each data set separately, so a set whose labels differ
                // from the others stays out of step after each toggle.
                for (IDataSet<?> set : mChart.getData().getDataSets())
                    set.setDrawValues(!set.isDrawValuesEnabled());

                mChart.invalidate();
                break;
            }

            case R.id.actionToggleXVals: {
                mChart.setDrawSliceText(!mChart.isDrawSliceTextEnabled());
                mChart.invalidate();
                break;
            }

        }
        return true;
    }

    private void init() {

        // Year Spinner
        List<String> years = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);

        // Builds one entry per year from 2000 through the current calendar year, inclusive.
        for (int i = 2000; i <= year; i++) {
            years.add(Integer.toString(i));
        }

        // Sorting the strings in reverse also sorts the years newest first, because every entry
        // has four digits. The current year is therefore at position 0 and becomes the default
        // selection.
        Collections.sort(years, Collections.<String>reverseOrder());

        ArrayAdapter<String> YearsAdapter = new ArrayAdapter<String>(this,
                R.layout.year_spinner_item, years);

        year_spinner = (Spinner) findViewById(R.id.year_spinner);

        YearsAdapter
                .setDropDownViewResource(R.layout.year_spinner_dropdown_item);
        year_spinner.setAdapter(YearsAdapter);
        year_spinner.setOnItemSelectedListener(this);

        // Vehicle Spinner
        SQLiteDatabase checkdb = SQLiteDatabase.openDatabase(
                getDatabasePath("VehicleLedger.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        Cursor cursor;
        // Reads vehicle names straight from the database file, read-only, in alphabetical order.
        // The same names are later passed as the vehicle filter to the total queries.
        cursor = checkdb.rawQuery(
                "select _id, searchname from Vehicle ORDER BY searchname", null);

        // The array is sized from the row count, so it holds exactly one name per row. The names
        // fill it in cursor order.
        String[] vehicles=new String[cursor.getCount()];

        int i = 0;
        String thisVehicle;

        while (cursor.moveToNext()) {

            thisVehicle = cursor.getString(cursor
                    .getColumnIndex("searchname"));
            vehicles[i] = thisVehicle;
            i++;
        }
        // The cursor and database are closed here; the adapter keeps only the copied strings.
        cursor.close();
        checkdb.close();

        ArrayAdapter<String> VehicleAdapter = new ArrayAdapter<String>(this, R.layout.vehicle_spinner_item, vehicles);

        vehicle_spinner = (Spinner) findViewById(R.id.vehicle_spinner);

        VehicleAdapter
                .setDropDownViewResource(R.layout.vehicle_spinner_dropdown_item);
        vehicle_spinner.setAdapter(VehicleAdapter);
        vehicle_spinner.setOnItemSelectedListener(this);

    }

    @Override
    public void onItemSelected(AdapterView<?> parent,

                               View view, int position, long id) {


        // The parent's view id tells the two spinners apart. The chosen text goes into a TextView
        // that setData reads back later.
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
        // Redraws after either spinner changes, so the chart always shows the latest year and
        // vehicle pair.
        drawChart();
    }


    public void onNothingSelected(AdapterView<?> parent) {
        // Another interface callback
    }

    public void drawChart() {
        // Charts

        mChart = (PieChart) findViewById(R.id.chart3);
        mChart.setDescription("");

        mChart.setExtraOffsets(5, 10, 5, 5);



        mChart.setDragDecelerationFrictionCoef(0.95f);


        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.DKGRAY);

        mChart.setTransparentCircleColor(Color.DKGRAY);
        mChart.setTransparentCircleAlpha(30);

        // Both radii are percentages of the chart radius. Here the translucent ring is 51 against
        // a hole of 58, so the ring sits inside the hole.
        mChart.setHoleRadius(58f);
        mChart.setTransparentCircleRadius(51f);

        mChart.setRotationAngle(0f);
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(true);

        // add a selection listener
        mChart.setOnChartValueSelectedListener(this);

        // Three matches the three entries setData adds, giving one label per slice.
        setData(3);




        // Animates the newly set data on each redraw. The legend is hidden, so slice labels and
        // values carry the meaning instead.
        mChart.animateY(1300, Easing.EasingOption.EaseInOutQuad);


        Legend l = mChart.getLegend();
        l.setEnabled(false);

    }

    /**
     * count sets how many x labels are built, not how many slices: the slices are always the three
     * totals below.
     */
    private void setData(int count) {
        final TextView etSelectedYear = (TextView) findViewById(R.id.etSelectedYear);
        final String selected_year = etSelectedYear.getText().toString();
        final TextView etSelectedVehicle = (TextView) findViewById(R.id.etSelectedVehicle);
        final String selected_vehicle = etSelectedVehicle.getText().toString();

        ArrayList<Entry> yVals1 = new ArrayList<Entry>();

        // IMPORT DATA

        float income_total_year = mainDatabaseAccess.getIncomeTotalByYearByVehicle(selected_year, selected_vehicle);

        float repairstotalyear = mainDatabaseAccess.getRepairInvoiceTotalByYearByVehicle(selected_year,selected_vehicle);
        float expensestotalyear = mainDatabaseAccess.getExpenseInvoiceTotalByYearByVehicle(selected_year,selected_vehicle);

        // The x index pairs each value with a label: repairs 0, expenses 1, income 2, in the order
        // of incomeExpenseRepairCategories.
        yVals1.add(new Entry(repairstotalyear, 0));
        yVals1.add(new Entry(expensestotalyear, 1));
        yVals1.add(new Entry(income_total_year, 2));

        ArrayList<String> xVals = new ArrayList<String>();

        // The modulo reuses labels from the start if the category array is shorter than count.
        // With count 3 and three categories, each label is used once.
        for (int i = 0; i < count; i++)

            xVals.add( incomeExpenseRepairCategories[i % incomeExpenseRepairCategories.length]);

        PieDataSet dataSet = new PieDataSet(yVals1, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        // add a lot of colors

        ArrayList<Integer> colors = new ArrayList<Integer>();

        // Slices take colors from this list in order, and the list repeats if there are more
        // slices than colors.
        for (int c : ColorTemplate.VLCHART_COLORS)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());

        dataSet.setColors(colors);
        PieData data = new PieData(xVals, dataSet);

        // Values are drawn through MyValueFormatter in large white text, so they stand out on the
        // colored slices.
        data.setValueFormatter(new MyValueFormatter());

        data.setValueTextSize(18f);
        data.setValueTextColor(Color.WHITE);
        mChart.setData(data);

        // undo all highlights
        mChart.highlightValues(null);

        mChart.invalidate();
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }
    @Override
    public void onBackPressed() {
        // Opens the reports options screen explicitly, then closes this one, so Back always goes
        // to that screen rather than to whatever screen came before.
        startActivity(new Intent(IncomeRepairsExpensesPieChartActivity.this, ReportsOptionsActivity.class));
        super.onBackPressed();
        finish();
    }

}
