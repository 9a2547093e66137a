// Stand-in for the MPAndroidChart library (not the library's code), written from the app's calls.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    /** Slice colours of the app's pies, in slice order: gold, blue, green. */
    public static final int[] VLCHART_COLORS = {
            Color.rgb(195, 146, 1), Color.rgb(0, 113, 145), Color.rgb(76, 175, 80)
    };

    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
