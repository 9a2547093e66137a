// Stand-in for the MPAndroidChart library (not the library's code), written from the app's calls.
package com.github.mikephil.charting.components;

/**
 * Each enum holds one constant, unlike MPAndroidChart's several, and the settings are never read.
 */
public class Legend extends ComponentBase {

    public enum LegendPosition { BELOW_CHART_CENTER }

    public enum LegendForm { CIRCLE }

    private LegendPosition mPosition = LegendPosition.BELOW_CHART_CENTER;
    private LegendForm mForm;
    private float mFormSize;
    private float mFormToTextSpace;
    private float mXEntrySpace;
    private float mYEntrySpace;

    public void setPosition(LegendPosition pos) {
        mPosition = pos;
    }

    public void setForm(LegendForm form) {
        mForm = form;
    }

    public void setFormSize(float size) {
        mFormSize = size;
    }

    public void setFormToTextSpace(float space) {
        mFormToTextSpace = space;
    }

    public void setXEntrySpace(float space) {
        mXEntrySpace = space;
    }

    public void setYEntrySpace(float space) {
        mYEntrySpace = space;
    }
}
