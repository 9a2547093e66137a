/*
 * Labels mileage Y-axis ticks as whole, grouped miles with a " mi" suffix, reusing one
 * DecimalFormat built at construction.
 */
package com.allarel.z.vehicleledger.custom;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

public class MileageYAxisValueFormatter implements YAxisValueFormatter {
    private DecimalFormat mFormat;

    public MileageYAxisValueFormatter() {
        // Whole miles. For example, 1500 formats as "1,500 mi".
        mFormat = new DecimalFormat("###,###,###,##0");
    }

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        // DecimalFormat rounds half-even, so 1500.5 shows as "1,500 mi"; zero and negatives still
        // get a label.
        return mFormat.format(value) + " mi";
    }
}
