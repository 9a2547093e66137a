package com.allarel.z.vehicleledger;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toolbar;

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
import com.allarel.z.vehicleledger.custom.MileageValueFormatter;
import com.allarel.z.vehicleledger.custom.MyCustomXAxisValueFormatter;
import com.allarel.z.vehicleledger.custom.MyYAxisValueFormatter;
import com.allarel.z.vehicleledger.db.MainDatabaseAccess;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Formatter;
import java.util.List;

/**
 * List fragment that charts the average cost per gallon by month for one year and one vehicle. It
 * also listens to the year and vehicle spinners and to chart value selection, and redraws through
 * drawChart().
 */
public class FragmentCostPerGallon extends ListFragment implements
        OnChartValueSelectedListener, AdapterView.OnItemSelectedListener
{
    MainActivity context;
    int fragNum;
    int fragVal;
    private LineChart mChart;
    protected String[] months = { "JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL",
            "AUG", "SEP", "OCT", "NOV", "DEC" };
    protected String[] mMonths = new String[] {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};
    protected String[] mMonthsNumber = new String[] {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
    protected String[] mCategories = new String[] {"Repairs", "Expenses"};
    protected String[] incomeExpenseRepairCategories = new String[] {"Repairs", "Expenses", "Income"};
    protected String[] tripCategories = new String[] {"Business", "Personal"};
    protected String[] mLocations = new String[] {"AA AUTO", "SHELL"};
    private MainDatabaseAccess mainDatabaseAccess;
    public TextView etSelectedYear;
    public TextView etSelectedMonth;
    public TextView etSelectedVehicle;
    public String vehicle;
    public SimpleCursorAdapter dataAdapter;
    public SimpleCursorAdapter dataAdapterVehicle;
    public SimpleCursorAdapter dataAdapterVehicle2;
    private SQLiteDatabase database;
    public Spinner year_spinner;
    public Spinner month_spinner;
    public Spinner vehicle_spinner;
    public Toolbar toolbar;

    /**
     * Factory method. val travels in the arguments Bundle under the key "val", so it is still
     * there when the system recreates the fragment and onCreate reads it again.
     */
    public static FragmentCostPerGallon init(int val) {
        FragmentCostPerGallon truitonList = new FragmentCostPerGallon();

        // Supply val input as an argument.
        Bundle args = new Bundle();
        args.putInt("val", val);
        truitonList.setArguments(args);

        return truitonList;
    }

    // Empty constructor, required as per Fragment docs
    public FragmentCostPerGallon() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Falls back to 1 when the fragment was built without arguments, such as through the empty
        // constructor.
        fragVal = getArguments() != null ? getArguments().getInt("val") : 1;
        // Create an instance of the mainDatabaseAccess
        mainDatabaseAccess = MainDatabaseAccess.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.fragment_cost_per_gallon, container, false);

        /* GET CURRENT YEAR AND CURRENT MONTH VALUES */
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12. For example, Calendar.MONTH 0
        // becomes 1 for January.
        int month = c.get(Calendar.MONTH) + 1;

        // Month Name
        int monthInteger = 0;
        try {
            monthInteger = Integer.parseInt(String.valueOf(month));
        } catch(NumberFormatException nfe) {
            System.out.println("Could not parse " + nfe);
        }
        Formatter formatter = new Formatter();
        // %tB gives the full month name in the default locale.
        String monthName = formatter.format("%tB", c).toString();
        /* CURRENT YEAR AND CURRENT MONTH VALUES FNISHED */

        /* Fetch the current selected vehicle name */
        etSelectedVehicle = (TextView) layoutView.findViewById(R.id.etSelectedVehicle);
        etSelectedMonth = (TextView) layoutView.findViewById(R.id.etSelectedMonth);

        /* GET THE CURRENTLY SELECTED VEHICLE */
        //Open the database
        String DB_PATH = getActivity().getApplicationInfo().dataDir + "/databases/";
        String DB_NAME = "VehicleLedger.db";
        // Opened read-only and closed once the default vehicle is read. The vehicle spinner query
        // below opens its own handle.
        database = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
                SQLiteDatabase.OPEN_READONLY);

        String selectedDefaultVehicle = "SELECT _id AS _idvehicle_id," +
                "vehiclename AS vehiclename" +
                " FROM DefaultVehicle";

        //Cursor to read from the database
        Cursor default_vehicle_cursor = database.rawQuery(selectedDefaultVehicle, null);
        if(default_vehicle_cursor.getCount() != 0 && default_vehicle_cursor != null) {
            // DefaultVehicle may hold several rows, and the last row wins. Column 1 is
            // vehiclename. An empty table leaves vehicle as "".
            default_vehicle_cursor.moveToLast();
            vehicle = String.valueOf(default_vehicle_cursor.getString(1));
        } else {
            vehicle = "";
        }
        default_vehicle_cursor.close();
        database.close();
        /* FINISHED FETCHING SELECTED VEHICLE */

        /*Create Year Adapter spinner */
        ArrayList<String> list = new ArrayList<String>();
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // Builds one entry per year from 2000 through the current year. Every entry is four
        // digits, so reverse string order matches descending numeric order and the newest year
        // comes first.
        for (int i = 2000; i <= thisYear; i++) {
            list.add(Integer.toString(i));
        }
        Collections.sort(list, Collections.reverseOrder());

        ArrayAdapter<String> year_adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.year_spinner_item, list);
        year_spinner = (Spinner) layoutView.findViewById(R.id.year_spinner);
        year_adapter.setDropDownViewResource(R.layout.year_spinner_dropdown_item);
        year_spinner.setAdapter(year_adapter);
        // Spinners report their initial selection once laid out, so this listener triggers
        // drawChart() without any user action.
        year_spinner.setOnItemSelectedListener(this);
        String selectedYear = String.valueOf(year_spinner);

        /* END YEAR ADAPTOR SPINNER */

        // VEHICLE SPINNER VALUES
        //Open the database
        String DB_PATH2 = getActivity().getApplicationInfo().dataDir + "/databases/";
        String DB_NAME2 = "VehicleLedger.db";
        database = SQLiteDatabase.openDatabase(DB_PATH2 + DB_NAME2, null,
                SQLiteDatabase.OPEN_READONLY);

        String selectedCars = "select _id, searchname from Vehicle ORDER BY searchname";

        //Cursor to read from the database
        Cursor vehicle_cursor = database.rawQuery(selectedCars, null);
        //Loop through the table entries and populate the vehicle array
        String[] vehicleSpinner = new String[vehicle_cursor.getCount()];
        int i2 = 0;
        while(vehicle_cursor.moveToNext()) {
            // This local vehicle shadows the field, so the field keeps the default vehicle read
            // above for the preselection and the first chart.
            String vehicle = vehicle_cursor.getString(vehicle_cursor.getColumnIndex("searchname"));
            vehicleSpinner[i2] = vehicle;
            i2++;
        }
        vehicle_cursor.close();
        database.close();
        String compareDefaultVehicle = vehicle;
//        FROM STRING ARRAY ABOVE******
        ArrayAdapter<String> vehicle_adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.vehicle_spinner_item, vehicleSpinner);
        vehicle_spinner = (Spinner)layoutView.findViewById(R.id.vehicle_spinner);
        vehicle_adapter.setDropDownViewResource(R.layout.vehicle_spinner_dropdown_item);
        vehicle_spinner.setAdapter(vehicle_adapter);
        // Preselects the spinner entry whose searchname text equals the default vehicle name.
        if(vehicle_adapter.getPosition(compareDefaultVehicle) >= 0) {
            int spinnerPosition = vehicle_adapter.getPosition(compareDefaultVehicle);
            vehicle_spinner.setSelection(spinnerPosition);
        }
        // The listener is attached after setSelection. The selection is still delivered after
        // layout, as with the year spinner.
        vehicle_spinner.setOnItemSelectedListener(this);
//        END VEHICLE SPINNER VALUES


        /* Line Chart setup */
        mChart = (LineChart) layoutView.findViewById(R.id.mileageChart);
        mChart.setLayerType(View.LAYER_TYPE_SOFTWARE, null); // Software layer so the dashed lines render

        mChart.setOnChartValueSelectedListener(this);

        mChart.setDrawGridBackground(false);

        // no description text
        mChart.setBackgroundColor(Color.DKGRAY);
        mChart.setDescription("");
        mChart.setNoDataTextDescription("You need to provide data for the chart.");

        // enable touch gestures
        mChart.setPinchZoom(true);
        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);

        //disable zoomin the x axis and enable zooming out in the y axis
        mChart.setScaleXEnabled(false);
        mChart.setScaleYEnabled(true);

        /* Format the x axis */
        XAxis xAxis = mChart.getXAxis();
        xAxis.setValueFormatter(new MyCustomXAxisValueFormatter());

        /* Format the interior left y axis. We turn off the right axis chart.getAxisRight().setEnabled(false); */
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setValueFormatter(new MyYAxisValueFormatter());
        // Pins the y axis at zero so month costs are compared from a common base.
        leftAxis.setAxisMinValue(0f);
        leftAxis.setTextColor(Color.LTGRAY);
        leftAxis.setTextSize(14);
        mChart.getAxisRight().setEnabled(false);

        /* Manage the top and bottom labels next to the axis of the chart */
        XAxis xAxisx = mChart.getXAxis();
        xAxisx.setPosition(XAxis.XAxisPosition.TOP);
        xAxisx.setTextColor(Color.rgb(250, 250, 245));
        xAxisx.setLabelRotationAngle(-25f);
        xAxisx.setTextSize(10);

        // Animates both axes over 3000 ms each.
        mChart.animateXY(3000, 3000);

        // Get rid of the right Y axis
        mChart.getAxisRight().setEnabled(false);
        // setup
        Legend l = mChart.getLegend();
        l.setForm(Legend.LegendForm.CIRCLE); // Sets the style of legend's shape
        l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        l.setFormSize(10f); // Set the size of the legend form
        l.setFormToTextSpace(8f); // Set the space between the legend form/shape and the text
        l.setTextColor(Color.WHITE);
        l.setXEntrySpace(12f); // Sets the space between the legend entries on a horizontal axis
        l.setYEntrySpace(12f); // Sets the space between the legend entries on a vertical axis
        l.setTextSize(14);

        // Create the month labels on the x axis
        ArrayList<String> xVals = new ArrayList<String>();

        // Month names, January through December
        for (int i = 0; i < 12; i++) {
            xVals.add(mMonths[i % mMonths.length]);
        }

        ArrayList<Entry> yVals = new ArrayList<Entry>();
        ArrayList<Entry> yValsSet2 = new ArrayList<Entry>();
        ArrayList<Entry> yValsSet3 = new ArrayList<Entry>();

        // Queries months 1 through 12 for the current year and the default vehicle, not the
        // spinner values. Each value goes to x index i - 1, so i = 1 lands on slot 0 (JAN) and i =
        // 12 lands on slot 11 (DEC).
        for (int i = 1; i <= 12; i++) {
            float float_i = mainDatabaseAccess.getCostPerGallonAveragePerYearByVehicle(
                    String.valueOf(year),i,vehicle);
            // A single-element BarEntry is used as a plain Entry, so its y value is float_i.
            yVals.add(new BarEntry(new float[]{float_i}, i-1));
        }

        LineDataSet set1 = new LineDataSet(yVals, "AVERGE COST PER GALLON");
        set1.enableDashedLine(10f, 5f, 0f);
        set1.enableDashedHighlightLine(10f, 5f, 0f);
        set1.setColor(Color.RED);
        set1.setCircleColor(Color.RED);
        set1.setLineWidth(1f);
        set1.setCircleRadius(6f);
        set1.setDrawCircleHole(false);
        set1.setValueTextSize(9f);
        set1.setValueTextColor(Color.WHITE);

        // Setup the style of the chart
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.fade_red);
        set1.setFillDrawable(drawable);
        // Set the true to fill out the color under the line or false not to fill out the color
        set1.setDrawFilled(false);


        //create a new chart object
        LineDataSet set2 = new LineDataSet(yVals, "AVERAGE COST PER GALLON");
        set2.setColor(Color.BLUE);
        set2.setCircleColor(Color.BLUE);
        set2.setLineWidth(2f);
        set2.setCircleRadius(6f);
        set2.setDrawCircleHole(false);
        set2.setValueTextSize(9f);
        set2.setValueTextColor(Color.BLUE);
        Drawable drawablex = ContextCompat.getDrawable(getActivity(),R.drawable.fade_blue);
        set2.setFillDrawable(drawablex);
        set2.setDrawFilled(true);

        // Create a dataset for the gas price per gallon
        LineDataSet set3 = new LineDataSet(yValsSet3, "AVG GAL $");
        set3.enableDashedLine(10f, 5f, 0f);
        set3.enableDashedHighlightLine(10f, 5f, 0f);
        set3.setColor(Color.YELLOW);
        set3.setCircleColor(Color.YELLOW);
        set3.setLineWidth(1f);
        set3.setCircleRadius(6f);
        set3.setDrawCircleHole(false);
        set3.setValueTextSize(9f);
        set3.setValueTextColor(Color.WHITE);
        Drawable drawableyellow = ContextCompat.getDrawable(getActivity(), R.drawable.fade_gold);
        set3.setFillDrawable(drawableyellow);
        // Set the false to not fill the color under the line or true to fill it
        set3.setDrawFilled(false);


        // Create the chart to display above
        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        // Only set2 goes into the chart data. The toggles in onOptionsItemSelected reach only the
        // sets in this list.
        dataSets.add(set2); // add the datasets

        // set data
        LineData data = new LineData(xVals, dataSets);
        //custom mileage formatter
        data.setValueFormatter(new MileageValueFormatter());

        data.setValueTextColor(Color.WHITE);
        data.setValueTextSize(14f);

        mChart.setData(data);
        mChart.invalidate();

        return layoutView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Each toggle flips one drawing flag on every data set now in the chart and then invalidates
     * so the change shows. The cast to LineDataSet holds because only LineDataSet objects are
     * added. Returns true for any item, including ids not listed here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        LineData data;

        switch (item.getItemId())
        {
            case R.id.actionToggleValues:
                // Requires setData to have run already. Otherwise getData() has nothing to return
                // data sets from.
                List<ILineDataSet> sets = mChart.getData().getDataSets();

                for (ILineDataSet iSet : sets) {
                    LineDataSet set = (LineDataSet) iSet;
                    set.setDrawValues(!set.isDrawValuesEnabled());
                }

                mChart.invalidate();
                break;
            case R.id.actionToggleFilled:
                data = mChart.getData();
                List<ILineDataSet> sets1 = data.getDataSets();
                for (ILineDataSet iSet : sets1)
                {
                    LineDataSet set = (LineDataSet) iSet;
                    if (set.isDrawFilledEnabled())
                    {
                        set.setDrawFilled(false);
                    }
                    else
                    {
                        set.setDrawFilled(true);
                    }
                }
                mChart.invalidate();
                break;
            case R.id.actionToggleCircles:
                data = mChart.getData();
                List<ILineDataSet> sets2 = data.getDataSets();
                for (ILineDataSet iSet : sets2)
                {
                    LineDataSet set = (LineDataSet) iSet;
                    if (set.isDrawCirclesEnabled())
                    {
                        set.setDrawCircles(false);
                    }
                    else
                    {
                        set.setDrawCircles(true);
                    }
                }
                mChart.invalidate();
                break;
            case R.id.actionToggleCubic:
                data = mChart.getData();
                List<ILineDataSet> sets3 = data.getDataSets();
                for (ILineDataSet iSet : sets3)
                {
                    LineDataSet set = (LineDataSet) iSet;
                    if (set.isDrawCubicEnabled())
                    {
                        set.setDrawCubic(false);
                    }
                    else
                    {
                        set.setDrawCubic(true);
                    }
                }
                mChart.invalidate();
                break;
        }
        return true;
    }

    @Override
    public void onValueSelected(Entry entry, int dataSetIndex, Highlight highlight)
    {
    }

    @Override
    public void onNothingSelected()
    {
    }

    //Draws the chart with the selected year and vehicle
    public void drawChart()
    {
        // Reads the year and vehicle back from TextViews in this page's own layout. onItemSelected
        // must write them before calling this method, and an empty TextView passes "" to the
        // query.
        String selectedYear = (((TextView) getView()
                .findViewById(R.id.etSelectedYear)).getText().toString());
        String selectedVehicle = (((TextView) getView()
                .findViewById(R.id.etSelectedVehicle)).getText().toString());

        /* Line Chart setup */
        mChart = (LineChart) getActivity().findViewById(R.id.mileageChart);
        // Repeats the full chart setup from onCreateView on every call. A style change must be
        // made in both places to stay consistent.
        mChart.setLayerType(View.LAYER_TYPE_SOFTWARE, null); // Software layer so the dashed lines render

        mChart.setOnChartValueSelectedListener(this);

        mChart.setDrawGridBackground(false);

        // no description text
        mChart.setBackgroundColor(Color.DKGRAY);
        mChart.setDescription("");
        mChart.setNoDataTextDescription("You need to provide data for the chart.");

        // enable touch gestures
        mChart.setPinchZoom(true);
        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);

        //disable zoomin the x axis and enable zooming out in the y axis
        mChart.setScaleXEnabled(false);
        mChart.setScaleYEnabled(true);

        /* Format the x axis */
        XAxis xAxis = mChart.getXAxis();
        xAxis.setValueFormatter(new MyCustomXAxisValueFormatter());

        /* Format the interior left y axis. We turn off the right axis chart.getAxisRight().setEnabled(false); */
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setValueFormatter(new MyYAxisValueFormatter());
        leftAxis.setAxisMinValue(0f);
        leftAxis.setTextColor(Color.LTGRAY);
        leftAxis.setTextSize(14);
        mChart.getAxisRight().setEnabled(false);

        /* Manage the top and bottom labels next to the axis of the chart */
        XAxis xAxisx = mChart.getXAxis();
        xAxisx.setPosition(XAxis.XAxisPosition.TOP);
        xAxisx.setTextColor(Color.rgb(250, 250, 245));
        xAxisx.setLabelRotationAngle(-25f);
        xAxisx.setTextSize(10);

        mChart.animateXY(3000, 3000);

        // Get rid of the right Y axis
        mChart.getAxisRight().setEnabled(false);
        // setup
        Legend l = mChart.getLegend();
        l.setForm(Legend.LegendForm.CIRCLE); // Sets the style of legend's shape
        l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        l.setFormSize(10f); // Set the size of the legend form
        l.setFormToTextSpace(8f); // Set the space between the legend form/shape and the text
        l.setTextColor(Color.WHITE);
        l.setXEntrySpace(12f); // Sets the space between the legend entries on a horizontal axis
        l.setYEntrySpace(12f); // Sets the space between the legend entries on a vertical axis
        l.setTextSize(14);

        // Create the month labels on the x axis
        ArrayList<String> xVals = new ArrayList<String>();

        // Month names, January through December
        for (int i = 0; i < 12; i++) {
            xVals.add(mMonths[i % mMonths.length]);
        }

        ArrayList<Entry> yVals = new ArrayList<Entry>();
        ArrayList<Entry> yValsSet2 = new ArrayList<Entry>();
        ArrayList<Entry> yValsSet3 = new ArrayList<Entry>();


        // Same 12-step month loop and i - 1 x indexing as in onCreateView, but for the
        // spinner-selected year and vehicle.
        for (int i = 1; i <= 12; i++) {
            float float_i = mainDatabaseAccess.getCostPerGallonAveragePerYearByVehicle(
                    String.valueOf(selectedYear),i,selectedVehicle);
            yVals.add(new BarEntry(new float[]{float_i}, i-1));
        }

        LineDataSet set1 = new LineDataSet(yVals, "AVERAGE COST PER GALLON");
        set1.enableDashedLine(10f, 5f, 0f);
        set1.enableDashedHighlightLine(10f, 5f, 0f);
        set1.setColor(Color.RED);
        set1.setCircleColor(Color.RED);
        set1.setLineWidth(1f);
        set1.setCircleRadius(6f);
        set1.setDrawCircleHole(false);
        set1.setValueTextSize(9f);
        set1.setValueTextColor(Color.WHITE);

        // Setup the style of the chart
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.fade_red);
        set1.setFillDrawable(drawable);
        // Set the true to fill out the color under the line or false not to fill out the color
        set1.setDrawFilled(false);

        //create a new chart object
        LineDataSet set2 = new LineDataSet(yVals, "AVERAGE COST PER GALLON");
        set2.setColor(Color.BLUE);
        set2.setCircleColor(Color.BLUE);
        set2.setLineWidth(2f);
        set2.setCircleRadius(6f);
        set2.setDrawCircleHole(false);
        set2.setValueTextSize(9f);
        set2.setValueTextColor(Color.BLUE);
        Drawable drawablex = ContextCompat.getDrawable(getActivity(), R.drawable.fade_blue);
        set2.setFillDrawable(drawablex);
        set2.setDrawFilled(true);

        // Create a dataset for the gas price per gallon
        LineDataSet set3 = new LineDataSet(yValsSet3, "AVG GAL $");
        set3.enableDashedLine(10f, 5f, 0f);
        set3.enableDashedHighlightLine(10f, 5f, 0f);
        set3.setColor(Color.YELLOW);
        set3.setCircleColor(Color.YELLOW);
        set3.setLineWidth(1f);
        set3.setCircleRadius(6f);
        set3.setDrawCircleHole(false);
        set3.setValueTextSize(9f);
        set3.setValueTextColor(Color.WHITE);
        Drawable drawableyellow = ContextCompat.getDrawable(getActivity(), R.drawable.fade_gold);
        set3.setFillDrawable(drawableyellow);
        // Set the false to not fill the color under the line or true to fill it
        set3.setDrawFilled(false);


        // Create the chart to display above
        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        // As in onCreateView, only set2 is charted.
        dataSets.add(set2); // add the datasets

        // set data
        LineData data = new LineData(xVals, dataSets);
        //custom mileage formatter
        data.setValueFormatter(new MileageValueFormatter());

        data.setValueTextColor(Color.WHITE);
        data.setValueTextSize(14f);

        mChart.setData(data);
        mChart.invalidate();
    }

    /**
     * One listener serves both spinners, told apart by view id. Each branch stores the selection
     * in its TextView before drawChart() reads it back, so that order must stay.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        if (parent.getId() == R.id.year_spinner)
        {
            String selected_year = (String)parent.getItemAtPosition(position).toString();
            // The year TextView is found in this page's own view, matching how drawChart() reads it.
            etSelectedYear = (TextView)getView().findViewById(R.id.etSelectedYear);
            etSelectedYear.setText(String.valueOf(selected_year));
        }
        if (parent.getId() == R.id.vehicle_spinner)
        {
            String selected_vehicle = (String)parent.getItemAtPosition(position).toString();
            etSelectedVehicle = (TextView)getView().findViewById(R.id.etSelectedVehicle);
            etSelectedVehicle.setText(String.valueOf(selected_vehicle));
        }
        //Update the graph with the selected arguments
        drawChart();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
    }
}
