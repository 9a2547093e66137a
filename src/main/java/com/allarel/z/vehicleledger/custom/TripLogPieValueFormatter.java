package com.allarel.z.vehicleledger.custom;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class TripLogPieValueFormatter implements ValueFormatter {
    private DecimalFormat mFormat;

    public TripLogPieValueFormatter() {
        // Miles to one decimal. For example, 1234.56 formats as "1,234.6 mi".
        mFormat = new DecimalFormat("###,###,###,##0.0");
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex,
            ViewPortHandler viewPortHandler) {
        // values that are not positive get no label
        String formattedValue = "";
        if (value > 0) {
            formattedValue = mFormat.format(value) + " mi";
        }

        return formattedValue;
    }
}
