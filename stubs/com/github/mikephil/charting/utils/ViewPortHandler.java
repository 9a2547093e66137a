// Stand-in for the MPAndroidChart library (not the library's code), written from the app's calls.
package com.github.mikephil.charting.utils;

/** The visible area of a chart. The stand-in never zooms, so the scale stays 1. */
public class ViewPortHandler {

    public float getScaleX() {
        return 1f;
    }
}
