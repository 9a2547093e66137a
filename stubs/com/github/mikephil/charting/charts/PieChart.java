// Stand-in for the MPAndroidChart library (not the library's code), written from the app's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;

/**
 * Hole, transparent-circle and slice-text settings are only stored here, whereas MPAndroidChart's
 * renderer draws with them.
 */
public class PieChart extends PieRadarChartBase<PieData> {

    private boolean mDrawHole = true;
    private int mHoleColor;
    private int mTransparentCircleColor;
    private int mTransparentCircleAlpha;
    private float mHoleRadius;
    private float mTransparentCircleRadius;
    private boolean mDrawSliceText = true;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCircleAlpha = alpha;
    }

    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadius = percent;
    }

    public void setDrawSliceText(boolean enabled) {
        mDrawSliceText = enabled;
    }

    public boolean isDrawSliceTextEnabled() {
        return mDrawSliceText;
    }
}
