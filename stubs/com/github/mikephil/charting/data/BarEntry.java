// Stand-in for the MPAndroidChart library (not the library's code), written from the app's calls.
package com.github.mikephil.charting.data;

/** A stacked bar. Its value is the sum of the stack. */
public class BarEntry extends Entry {

    public BarEntry(float[] vals, int xIndex) {
        super(sum(vals), xIndex);
    }

    private static float sum(float[] vals) {
        float sum = 0f;
        for (float v : vals)
            sum += v;
        return sum;
    }
}
