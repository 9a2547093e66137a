/*
 * Formats each chart point's money value as a dollar label, and the repairs and expenses line
 * chart sets it on all its data.
 */
package com.allarel.z.vehicleledger.custom;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class MyValueFormatter implements ValueFormatter {
    private DecimalFormat mFormat;

    public MyValueFormatter() {
        // Dollars and cents. For example, 1234.5 formats as "$1,234.50".
        mFormat = new DecimalFormat("###,###,###,##0.00");
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex,
            ViewPortHandler viewPortHandler) {
        // values that are not positive get no label
        String formattedValue = "";
        // NaN also fails this test and gets an empty label.
        if (value > 0) {
            formattedValue = "$" + mFormat.format(value);
        }

        return formattedValue;
    }
}
