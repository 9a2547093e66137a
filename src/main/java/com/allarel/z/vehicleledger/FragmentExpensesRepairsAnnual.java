/*
 * Draws a line chart of one vehicle's repair and expense invoice totals for each month of the
 * current year. onCreateView shows the default vehicle from MainDatabaseAccess in the
 * etSelectedVehicle label, reads that text back as the vehicle to query, asks for repair and
 * expense totals month by month, and feeds them to an androidplot XYPlot as two smoothed series
 * with month names on the X axis. Both series are wrapped in scaling series that start flat at
 * zero and grow to full height over a 1.5 second animation, after which their point labels turn
 * white. The chart selection callbacks do nothing.
 */
package com.allarel.z.vehicleledger;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toolbar;

import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.CatmullRomInterpolator;
import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.ScalingXYSeries;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.StepMode;
import com.androidplot.xy.XYGraphWidget;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.allarel.z.vehicleledger.db.MainDatabaseAccess;
import com.allarel.z.vehicleledger.db.MainDatabaseOpenHelper;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Formatter;

public class FragmentExpensesRepairsAnnual extends ListFragment implements OnChartValueSelectedListener {

    // The current PageFragment position
    int fragNum;
    int fragVal;

    MainActivity context;

    // Database
    public SimpleCursorAdapter dataAdapterVehicle;
    public SimpleCursorAdapter dataAdapterVehicle2;
    private MainDatabaseOpenHelper db;
    private SQLiteDatabase database;
    public SimpleCursorAdapter dataAdapter;
    public String vehicle;
    private MainDatabaseAccess mainDatabaseAccess;

    private XYPlot plot;
    private LineChart mChart;

    // Spinners
    public Spinner vehicle_spinner;
    public Spinner year_spinner;
    public Spinner month_spinner;

    // Text fields
    public TextView etSelectedMonth;
    public TextView etSelectedYear;
    public TextView etSelectedVehicle;

    // Month names used as X-Axis labels
    protected String[] months = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT",
            "NOV", "DEC" };

    // Toolbar
    public Toolbar toolbar;

    // Instantize this fragment
    public static FragmentExpensesRepairsAnnual init(int val) {
        // The position is stored under the "val" argument key, which onCreate reads back into
        // fragVal.
        FragmentExpensesRepairsAnnual frag = new FragmentExpensesRepairsAnnual();

        Bundle args = new Bundle();
        args.putInt("val", val);
        frag.setArguments(args);

        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // fragVal falls back to 1 without arguments; mainDatabaseAccess must be set here because
        // onCreateView queries it immediately.
        super.onCreate(savedInstanceState);

        // Get the index fragVal we are currently on
        fragVal = getArguments() != null ? getArguments().getInt("val") : 1;

        // Database
        mainDatabaseAccess = MainDatabaseAccess.getInstance(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_expenses_repairs_annual, container, false);

        // Text fields
        ((TextView) rootView.findViewById(R.id.etSelectedYear)).getText().toString();
        ((TextView) rootView.findViewById(R.id.etSelectedVehicle)).setText(mainDatabaseAccess.getDefaultVehicle());
        // vehicle is read back from the label just filled by getDefaultVehicle, so the chart
        // always opens on the default vehicle.
        vehicle = ((TextView) rootView.findViewById(R.id.etSelectedVehicle)).getText().toString();

        plot = (XYPlot) rootView.findViewById(R.id.plot);

        // With Y_VALS_ONLY, both series plot the monthly totals at X values 0..11 (JAN..DEC).
        Number[] series1Numbers = new Number[12];
        Number[] series2Numbers = new Number[12];

        final ArrayList<Entry> yVals = new ArrayList<Entry>();
        final ArrayList<Entry> yVals2 = new ArrayList<Entry>();

        int thisYear;

        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;

        // selectedMonth ends equal to the current month, 1 to 12, and is only logged here.
        int selectedMonth = 0;
        try {
            selectedMonth = Integer.parseInt(String.valueOf(month));
        } catch (NumberFormatException nfe) {
            System.out.println("Could not parse " + nfe);
        }

        Log.i("zzz", "selectedMonth: " + selectedMonth);
        Log.i("zzz", "month: " + month);

        Formatter f = new Formatter();
        f.format("%tB", calendar).toString();

        // Loop and get data from database; the plot's range reaches the largest monthly total, at least 100.
        float rangeTop = 100;
        thisYear = year;
        Log.i("zzz", "thisYear: " + thisYear);
        // i runs 0 through 12; totals for i = 1..12 fill array slots 0..11, so March (i = 3) lands
        // at x = 2, while the i = 0 totals stay out of the plotted arrays and out of rangeTop.
        for (int i = 0; i < 13; i++) {

            // Both totals are for the current year, the loop's month index and the vehicle read
            // from the label.
            float expensestotalyear = mainDatabaseAccess.getExpenseInvoiceTotalByYearByVehicle(String.valueOf(year), i, vehicle);
            float repairstotalyear = mainDatabaseAccess.getRepairInvoiceTotalByYearByVehicle(String.valueOf(year), i, vehicle);

            yVals.add(new BarEntry(new float[] { repairstotalyear }, (i - 1)));
            yVals2.add(new BarEntry(new float[] { expensestotalyear }, (i - 1)));
            if (i > 0) {
                series1Numbers[i - 1] = repairstotalyear;
                series2Numbers[i - 1] = expensestotalyear;
                // With monthly maxima of 80 for repairs and 250 for expenses, rangeTop becomes
                // 250; if every total is below 100 it stays 100.
                rangeTop = Math.max(rangeTop, Math.max(repairstotalyear, expensestotalyear));
            }

        }

        // turn the above arrays into XYSeries
        XYSeries series1 = new SimpleXYSeries(
                Arrays.asList(series1Numbers),          // SimpleXYSeries takes a List so turn our array into a List
                SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, // Y_VALS_ONLY means use the element index as the x value
                "Repairs");                             // Set the display title of the series

        XYSeries series2 = new SimpleXYSeries(
                Arrays.asList(series2Numbers),
                SimpleXYSeries.ArrayFormat.Y_VALS_ONLY,
                "Expenses");

        // create formatters to use for drawing a series using LineAndPointRenderer
        // and configure them from xml:
        LineAndPointFormatter series1Format =
                new LineAndPointFormatter(getActivity(), R.xml.line_point_formatter);
        // Both formatters load the same xml resource, so only the colors set below tell the two
        // lines apart.
        LineAndPointFormatter series2Format =
                new LineAndPointFormatter(getActivity(), R.xml.line_point_formatter);

        // The line colors are set here, not in the xml: Fig could pick Paint.setColor(long) there.
        series1Format.getLinePaint().setColor(Color.BLUE);
        // modify the color of series2Format so that the 2 series can be visually differentiated:
        series2Format.getLinePaint().setColor(Color.RED);

        // add some smoothing to the lines:
        series1Format.setInterpolationParams(
                new CatmullRomInterpolator.Params(10, CatmullRomInterpolator.Type.Centripetal));

        series2Format.setInterpolationParams(
                new CatmullRomInterpolator.Params(10, CatmullRomInterpolator.Type.Centripetal));

        // Asks for the domain to be split into months.length (12) steps, one per month label.
        plot.setDomainStep(StepMode.SUBDIVIDE, months.length);

        // Print axis labels
        plot.setDomainLabel("Month");
        plot.setRangeLabel("Expenses and Repairs");

        // add a new series' to the xyplot:
        final ScalingXYSeries scalingSeries1 = new ScalingXYSeries(series1, 0, ScalingXYSeries.Mode.Y_ONLY);
        // Scale 0 in Y_ONLY mode draws every point at y = 0 while keeping x positions, until the
        // animator raises the scale.
        plot.addSeries(scalingSeries1, series1Format);

        final ScalingXYSeries scalingSeries2 = new ScalingXYSeries(series2, 0, ScalingXYSeries.Mode.Y_ONLY);
        plot.addSeries(scalingSeries2, series2Format);

        // Put month names on X-Axis
        plot.getGraph().getLineLabelStyle(XYGraphWidget.Edge.BOTTOM).setFormat(new Format() {
            @Override
            public StringBuffer format(Object obj, @NonNull StringBuffer toAppendTo, @NonNull FieldPosition pos) {

                // Domain values are rounded to the nearest month index, so x = 2.0 gives "MAR";
                // labels are only valid for x values from 0 to 11.
                int i = Math.round(((Number) obj).floatValue());
                return toAppendTo.append(months[i]);
            }
            @Override
            public Object parseObject(String source, @NonNull ParsePosition pos) {
                // Parsing a label back to a value is not supported; null is returned.
                return null;
            }
        });

        // fix the range boundaries:
        plot.setRangeBoundaries(0, rangeTop, BoundaryMode.FIXED);

        // Animate the graph we just created
        // kick off an animator which scales the series up over time:
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        // Accelerate-decelerate easing makes the lines rise slowly at the start and end; since the
        // range was fixed at 0..rangeTop, the axis stays still while they rise.
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // With this easing the fraction is 0.5 at half the duration, so a 200 repair total
                // is drawn at 100 then; each update redraws the plot.
                float scale = (float) valueAnimator.getAnimatedFraction();
                scalingSeries1.setScale(scale);
                scalingSeries2.setScale(scale);
                plot.redraw();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // once the animation is done make the point labels white:
                series1Format.getPointLabelFormatter().getTextPaint().setColor(Color.WHITE);
                series2Format.getPointLabelFormatter().getTextPaint().setColor(Color.WHITE);
                plot.redraw();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });


        // 1500 ms for the full rise from scale 0 to 1.
        animator.setDuration(1500);
        animator.start();

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Tapping a chart value triggers no action.
     */
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

    }

    /**
     * Clearing a chart selection triggers no action.
     */
    @Override
    public void onNothingSelected() {

    }
}
