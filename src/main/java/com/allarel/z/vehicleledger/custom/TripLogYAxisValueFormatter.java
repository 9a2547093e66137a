/*
 * Labels trip-count Y-axis ticks as whole, grouped numbers with no unit, using one DecimalFormat
 * built at construction.
 */
package com.allarel.z.vehicleledger.custom;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

public class TripLogYAxisValueFormatter implements YAxisValueFormatter {
    private DecimalFormat mFormat;

    public TripLogYAxisValueFormatter() {
        // Whole trip counts. For example, 12 formats as "12".
        mFormat = new DecimalFormat("###,###,###,##0");
    }

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        // DecimalFormat rounds half-even, so a tick at 2.5 shows as "2" and one at 3.5 as "4".
        return mFormat.format(value);
    }
}
