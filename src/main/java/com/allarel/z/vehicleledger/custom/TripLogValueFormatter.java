/*
 * Labels chart values as whole numbers with digit grouping, and leaves zero and negative values
 * blank.
 */
package com.allarel.z.vehicleledger.custom;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class TripLogValueFormatter implements ValueFormatter {
        private DecimalFormat mFormat;

        public TripLogValueFormatter () {
        // The pattern has no fraction digits, so 1234.6 is rounded to "1,235"; the grouping symbol
        // comes from the default locale.
        mFormat = new DecimalFormat("###,###,###,##0");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex,
        ViewPortHandler viewPortHandler) {
        // values that are not positive get no label
            String formattedValue = "";
            // Small positive values still pass this test, so 0.4 shows as "0" because the pattern
            // keeps at least one digit.
            if (value > 0) {
                formattedValue =  mFormat.format(value);
            }

            return formattedValue;
        }
}
