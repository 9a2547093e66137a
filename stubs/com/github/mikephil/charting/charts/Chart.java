// Stand-in for the MPAndroidChart library (not the library's code), written from the app's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * A view that keeps the chart data and settings it is given. It draws only a placeholder text.
 */
public abstract class Chart<T extends ChartData<?>> extends View {

    private T mData;
    private String mDescription = "";
    private String mNoDataTextDescription;
    private boolean mTouchEnabled = true;
    private boolean mHighlightPerTapEnabled = true;
    private float mDragDecelerationFrictionCoef;
    private final float[] mExtraOffsets = new float[4];
    private OnChartValueSelectedListener mListener;
    private final XAxis mXAxis = new XAxis();
    private final Legend mLegend = new Legend();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
    }

    public T getData() {
        return mData;
    }

    public void setDescription(String desc) {
        mDescription = desc;
    }

    public void setNoDataTextDescription(String text) {
        mNoDataTextDescription = text;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTapEnabled = enabled;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        mDragDecelerationFrictionCoef = coef;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraOffsets[0] = left;
        mExtraOffsets[1] = top;
        mExtraOffsets[2] = right;
        mExtraOffsets[3] = bottom;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mListener = l;
    }

    /** Nothing is highlighted in the stand-in, so this only redraws. */
    public void highlightValues(Highlight[] highs) {
        invalidate();
    }

    /** The stand-in does not animate; the animate calls only redraw. */
    public void animateX(int durationMillis) {
        invalidate();
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /**
     * Only one line of text is drawn at (16, 48). It is the no-data description when no data is
     * set and the description otherwise, with "chart" used when that text is null or empty.
     * MPAndroidChart renders the data sets, axes and legend instead.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setColor(Color.LTGRAY);
        mPaint.setTextSize(32f);
        String text = mData == null ? mNoDataTextDescription : mDescription;
        canvas.drawText(text == null || text.isEmpty() ? "chart" : text, 16f, 48f, mPaint);
    }
}
