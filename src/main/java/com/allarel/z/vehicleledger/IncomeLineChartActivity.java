package com.allarel.z.vehicleledger;

import android.graphics.Color;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;

/**
 * Line-chart form of IncomeBarChartActivity: monthly income for one vehicle in the chosen year.
 * It is the chart screen of RepairsAndExpensesLineChartActivity (layout, spinners, menu toggles,
 * axes) with one line.
 */
public class IncomeLineChartActivity extends RepairsAndExpensesLineChartActivity {

    /** The line's label, colour and fill; a subclass charting another monthly figure sets its own. */
    protected String lineLabel = "Income";
    protected int lineColor = Color.GREEN;
    protected int lineFade = R.drawable.fade_green;

    /** One line; index k is the month passed to the query, and its point sits at x index k - 1. */
    @Override
    protected ArrayList<ILineDataSet> lineSets(String year, String vehicle) {
        ArrayList<Entry> yVals = new ArrayList<>();
        for (int k = 1; k < 13; k++) {
            yVals.add(new BarEntry(new float[]{monthFigure(year, k, vehicle)},  k -1));
        }
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(line(yVals, lineLabel, lineColor, lineFade));
        return dataSets;
    }

    /** The figure charted for one month: the vehicle's income total. */
    protected float monthFigure(String year, int month, String vehicle) {
        return mainDatabaseAccess.getIncomeTotalByYearByVehicle(year, month, vehicle);
    }
}
