package com.allarel.z.vehicleledger.custom;

import com.github.mikephil.charting.formatter.FillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Formatter that ends the fill-lines across a line chart at a fixed position.
 *
 */
public class MyFillFormatter implements FillFormatter {

    /**
     * A y value in chart units that every data set uses. Neither the data set nor the provider
     * changes it.
     */
    private float mFillPos = 0f;

    public MyFillFormatter(float fillpos) {
        this.mFillPos = fillpos;
    }

    @Override
    public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
        return mFillPos;
    }

}
