package com.allarel.z.vehicleledger.tools;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Dialog with a date picker and a time picker, starting at the given time. Set hands the picked
 * date and time to the listener and closes the dialog; Back closes it without a call.
 */
public class DateSlider extends Dialog {

    public interface OnDateSetListener {
        void onDateSet(DateSlider view, Calendar selectedDate);
    }

    public DateSlider(Context context, final OnDateSetListener listener, Calendar initialTime) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context themed = getContext();

        final DatePicker datePicker = new DatePicker(themed);
        datePicker.init(initialTime.get(Calendar.YEAR), initialTime.get(Calendar.MONTH),
                initialTime.get(Calendar.DAY_OF_MONTH), null);
        final TimePicker timePicker = new TimePicker(themed);
        timePicker.setCurrentHour(initialTime.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(initialTime.get(Calendar.MINUTE));

        Button set = new Button(themed);
        set.setText("Set");
        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clearing focus commits a value still being typed into a spinner
                datePicker.clearFocus();
                timePicker.clearFocus();
                Calendar selected = Calendar.getInstance();
                selected.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                        timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
                listener.onDateSet(DateSlider.this, selected);
                dismiss();
            }
        });

        LinearLayout layout = new LinearLayout(themed);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(datePicker);
        layout.addView(timePicker);
        layout.addView(set);
        ScrollView scrollView = new ScrollView(themed);
        scrollView.addView(layout);
        setContentView(scrollView);
    }
}
