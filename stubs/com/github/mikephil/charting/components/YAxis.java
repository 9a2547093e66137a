// Stand-in for the MPAndroidChart library (not the library's code), written from the app's calls.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

public class YAxis extends ComponentBase {

    public enum AxisDependency { LEFT, RIGHT }

    private YAxisValueFormatter mFormatter;
    private float mAxisMinValue;

    public YAxis(AxisDependency side) {
    }

    public void setValueFormatter(YAxisValueFormatter formatter) {
        mFormatter = formatter;
    }

    public void setAxisMinValue(float min) {
        mAxisMinValue = min;
    }
}
