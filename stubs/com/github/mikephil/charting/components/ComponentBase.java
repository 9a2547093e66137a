// Stand-in for the MPAndroidChart library (not the library's code), written from the app's calls.
package com.github.mikephil.charting.components;

/** Settings shared by the axes and the legend. */
public abstract class ComponentBase {

    private boolean mEnabled = true;
    private int mTextColor;
    private float mTextSize;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public void setTextSize(float size) {
        mTextSize = size;
    }
}
