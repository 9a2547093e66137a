package com.allarel.z.vehicleledger.custom;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

public class MyYAxisValueFormatter implements YAxisValueFormatter {
    private DecimalFormat mFormat;

    public MyYAxisValueFormatter() {
        // Dollars, with cents only where the step needs them. For example, 1500 formats as "$1,500" and 3.25 as "$3.25".
        mFormat = new DecimalFormat("###,###,###,##0.##");
    }

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        return "$" + mFormat.format(value);
    }
}
