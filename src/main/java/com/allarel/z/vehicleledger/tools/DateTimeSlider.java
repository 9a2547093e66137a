package com.allarel.z.vehicleledger.tools;

import android.content.Context;

import java.util.Calendar;

/**
 * Date and time picking dialog; see DateSlider.
 */
public class DateTimeSlider extends DateSlider {

    public DateTimeSlider(Context context, OnDateSetListener listener, Calendar initialTime) {
        super(context, listener, initialTime);
    }
}
