// Stand-in for the MPAndroidChart library (not the library's code), written from the app's calls.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.YAxis;

/** Text of a y-axis label. */
public interface YAxisValueFormatter {

    String getFormattedValue(float value, YAxis yAxis);
}
