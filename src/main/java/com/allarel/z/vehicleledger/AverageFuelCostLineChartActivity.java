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

/**
 * Line chart of the average fuel cost per gallon per month for one vehicle in the chosen year,
 * the line-chart companion of FuelLogBarChartActivity, with menu toggles for how the line is
 * drawn.
 */
public class AverageFuelCostLineChartActivity extends ChartBase implements OnChartValueSelectedListener, AdapterView.OnItemSelectedListener {

    private LineChart mChart;
    private MainDatabaseAccess mainDatabaseAccess;
    public TextView etSelectedYear;
    public TextView etSelectedVehicle;
    public Spinner year_spinner;
    public Spinner vehicle_spinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());
        setContentView(R.layout.activity_fuel_log_linechart);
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
        Collections.sort(years, Collections.reverseOrder());
        ArrayAdapter<String>  adapter = new ArrayAdapter<>(this, R.layout.year_spinner_item, years);
        year_spinner = (Spinner) findViewById(R.id.year_spinner);
        adapter.setDropDownViewResource(R.layout.year_spinner_dropdown_item);
        year_spinner.setAdapter(adapter);
        year_spinner.setOnItemSelectedListener(this);

        /*Vehicle spinner from Vehicle table*/
        String fetch_vehicle_details = "select _id, searchname from Vehicle ORDER BY searchname";
        SQLiteDatabase database = SQLiteDatabase.openDatabase("/data/data/com.allarel.z.vehicleledger/databases/VehicleLedger.db", null, SQLiteDatabase.OPEN_READONLY);
        Cursor vehicle_cursor = database.rawQuery(fetch_vehicle_details, null);
        //while loop to get vehicle list from db into a string array
        int i = 0;
        String [] vehicles = new String[vehicle_cursor.getCount()];
        while (vehicle_cursor.moveToNext()) {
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

        mChart = (LineChart) findViewById(R.id.locationLine);
        // The dashed line needs software rendering.
        mChart.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mChart.setOnChartValueSelectedListener(this);

        mChart.setDrawGridBackground(false);
        mChart.setBackgroundColor(Color.DKGRAY);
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

        mChart.setScaleXEnabled(false);
        mChart.setScaleYEnabled(true);

        // x-axis
        XAxis xAxis = mChart.getXAxis();
        xAxis.setValueFormatter(new MyCustomXAxisValueFormatter());

        // left y-axis
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setValueFormatter(new MyYAxisValueFormatter());
        leftAxis.setAxisMinValue(0f);
        leftAxis.setTextColor(Color.LTGRAY);
        leftAxis.setTextSize(14f);

        // right y-axis
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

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

        for (int i = 0; i < 13; i++) {
           xVals.add(mMonths[i % mMonths.length]);
        }

      //average cost per gallon for the vehicle and year
        ArrayList<Entry> yVals = new ArrayList<>();
        // Index k is the month passed to the average query, and its point sits at x index k - 1.
        for (int k = 0; k < 13; k++) {
            float costpergallonmonth = mainDatabaseAccess.getCostPerGallonAveragePerYearByVehicle(text_year, k, text_vehicle);
            yVals.add(new BarEntry(new float[]{costpergallonmonth},  k -1));
        }

        // create a dataset and give it a type
        LineDataSet set1 = new LineDataSet(yVals, "AVERAGE COST PER GALLON");
        set1.enableDashedLine(10f, 5f, 0f);
        set1.enableDashedHighlightLine(10f, 5f, 0f);
        set1.setColor(Color.BLUE);
        set1.setCircleColor(Color.BLUE);
        set1.setLineWidth(1f);
        set1.setCircleRadius(6f);
        set1.setDrawCircleHole(false);

        set1.setValueTextSize(9f);
        set1.setValueTextColor(Color.WHITE);

        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fade_blue);
        set1.setFillDrawable(drawable);
        set1.setDrawFilled(true);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        // create a data object with the dataset list
        LineData data = new LineData(xVals, dataSets);
        data.setValueFormatter(new MyValueFormatter());
        data.setValueTextColor(Color.WHITE);
        data.setValueTextSize(14f);

        // set data
        mChart.setData(data);

        mChart.invalidate();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, ReportsOptionsActivity.class);
        startActivity(intent);
        super.onBackPressed();
        finish();
    }
}
