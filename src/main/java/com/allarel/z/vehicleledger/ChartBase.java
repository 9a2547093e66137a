package com.allarel.z.vehicleledger;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the chart screens. Holds the labels they put on the x-axis (months) and on the pie
 * slices (categories). Each category array is in the order its screen adds the slices.
 */
public abstract class ChartBase extends AppCompatActivity {

    // Index 0 is January, the month plotted at x index 0.
    protected String[] mMonths = new String[] {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};
    protected String[] mCategories = new String[] {"Repairs", "Expenses"};
    protected String[] incomeExpenseRepairCategories = new String[] {"Repairs", "Expenses", "Income"};
    protected String[] tripCategories = new String[] {"Business", "Personal"};
}
