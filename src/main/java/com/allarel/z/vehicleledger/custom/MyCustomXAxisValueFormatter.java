/*
 * Swaps each x-axis label for a digit picked from the chart's horizontal zoom, and keeps the given
 * label when the chart is not zoomed in.
 */
package com.allarel.z.vehicleledger.custom;

import com.github.mikephil.charting.formatter.XAxisValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class MyCustomXAxisValueFormatter implements XAxisValueFormatter {

    @Override
    public String getXValue(String original, int index, ViewPortHandler viewPortHandler) {

        // With scaleX at 1 or below no branch matches, so the incoming label is returned as is;
        // the tests are strict, so exactly 3.0 gives "2" and 5.0 gives "3".
        String val = original;

        // the label depends on the current horizontal zoom level
        if (viewPortHandler.getScaleX() > 5f)
            val = "4";
        else if (viewPortHandler.getScaleX() > 3f)
            val = "3";
        else if (viewPortHandler.getScaleX() > 1f)
            val = "2";

        return val;
    }
}
