/*
 * Builds a monthly income report for one year, vehicle and month. init fills three spinners: years
 * from 2000 up to the current year with the newest first, vehicle searchnames from the Vehicle
 * table, and month abbreviations. All three use this activity as their listener. Each selection
 * writes its value into a TextView and then calls showReport. showReport reads the three TextViews
 * back, runs four MainDatabaseAccess queries with them, and shows the count and the
 * currency-formatted largest, average and total income. Those TextViews are the only state passed
 * from selection to report.
 */
package com.allarel.z.vehicleledger;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.allarel.z.vehicleledger.db.MainDatabaseAccess;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Shows the income count, largest income, average and total for the year, month and vehicle
 * picked in the spinners. The monthly form of IncomeReportYearlyActivity.
 */
public class IncomeReportMonthlyActivity extends NavActivity
        implements AdapterView.OnItemSelectedListener {

    /**
     * Shared instance, set in onCreate before init attaches any listener that can reach
     * showReport.
     */
    private MainDatabaseAccess mainDatabaseAccess;
    public Spinner year_spinner;
    public Spinner vehicle_spinner;
    public Spinner month_spinner;
    public TextView etSelectedYear;
    public TextView etSelectedMonth;
    public TextView etSelectedVehicle;

    // January first: position 0 is month 1.
    protected String[] months = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC" };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());

        setContentView(R.layout.activity_income_monthly_report);


        // Runs after setContentView, because every findViewById in init needs the inflated layout.
        init();
    }

    private void init() {


        // Year Spinner


        List<String> years = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);

        // Builds one four-digit string per year, from 2000 through the current year inclusive.
        for (int i = 2000; i <= year; i++) {
            years.add(Integer.toString(i));
        }

        // All entries are four-digit strings, so reverse text order is also reverse numeric order.
        // The current year therefore sits at position 0, the spinner's default.
        Collections.sort(years, Collections.<String>reverseOrder());

        ArrayAdapter<String> YearsAdapter = new ArrayAdapter<String>(this,
                R.layout.year_spinner_item, years);

        year_spinner = (Spinner) findViewById(R.id.year_spinner);



        YearsAdapter
                .setDropDownViewResource(R.layout.year_spinner_dropdown_item);
        year_spinner.setAdapter(YearsAdapter);
        year_spinner.setOnItemSelectedListener(this);

        // Vehicle Spinner
        SQLiteDatabase checkdb = SQLiteDatabase.openDatabase(
                getDatabasePath("VehicleLedger.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        Cursor cursor;
        cursor = checkdb.rawQuery(
                "select _id, searchname from Vehicle ORDER BY searchname", null);

        // The array is sized from the row count, so each row fills exactly one slot. An empty
        // Vehicle table gives an empty vehicle spinner.
        String[] vehicles=new String[cursor.getCount()];

        int i = 0;
        String thisVehicle;

        while (cursor.moveToNext()) {

            thisVehicle = cursor.getString(cursor
                    .getColumnIndex("searchname"));
            vehicles[i] = thisVehicle;
            i++;
        }
        // The cursor and database are closed before the adapter is built, since the names are
        // already held in the array.
        cursor.close();
        checkdb.close();

        vehicle_spinner = (Spinner) findViewById(R.id.vehicle_spinner);

        ArrayAdapter<String> VehicleAdapter = new ArrayAdapter<String>(this,
                R.layout.vehicle_spinner_item, vehicles);

        VehicleAdapter
                .setDropDownViewResource(R.layout.vehicle_spinner_dropdown_item);
        vehicle_spinner.setAdapter(VehicleAdapter);
        vehicle_spinner.setOnItemSelectedListener(this);

        // Month Spinner
        month_spinner = (Spinner) findViewById(R.id.month_spinner);

        ArrayAdapter<String> MonthAdapter = new ArrayAdapter<String>(this,
                R.layout.month_spinner_item, months);

        MonthAdapter
                .setDropDownViewResource(R.layout.month_spinner_dropdown_item);
        month_spinner.setAdapter(MonthAdapter);
        month_spinner.setOnItemSelectedListener(this);

        setUpNavigation();

    }


    @Override
    public void onItemSelected(AdapterView<?> parent,

                               View view, int position, long id) {


        // The three spinners share this listener. The parent id tells which one changed.
        if (parent.getId() == R.id.year_spinner) {
            // Year items are the strings built in init, so the text view gets the year as typed
            // text, such as "2000".
            String selected_year = parent.getItemAtPosition(position).toString();
            etSelectedYear = (TextView) findViewById(R.id.etSelectedYear);
            etSelectedYear.setText(String.valueOf(selected_year));
        }
        if (parent.getId() == R.id.vehicle_spinner) {
            String selected_vehicle = parent.getItemAtPosition(position).toString();
            etSelectedVehicle = (TextView) findViewById(R.id.etSelectedVehicle);
            etSelectedVehicle.setText(String.valueOf(selected_vehicle));
        }
        if (parent.getId() == R.id.month_spinner) {
            // Positions 0-11 become month numbers "1"-"12".
            etSelectedMonth = (TextView) findViewById(R.id.etSelectedMonth);
            // Position is zero-based and months start at January. For example, "MAR" at position 2
            // is written as "3".
            etSelectedMonth.setText(String.valueOf(position + 1));
        }

        // Runs after every change to any spinner. Until all three have fired, showReport sees
        // whatever the other TextViews still hold, possibly empty text.
        showReport();
    }


    public void onNothingSelected(AdapterView<?> parent) {
        // Another interface callback
    }

    protected void onResume() {
        super.onResume();

    }

    /**
     * Opens the report options screen, then finishes this one, so back does not return here.
     */
    public void onBackPressed() {
        startActivity(new Intent(IncomeReportMonthlyActivity.this, ReportsOptionsActivity.class));
        super.onBackPressed();
        finish();
    }

    /**
     * Reads the year, vehicle and month back from the TextViews, so the report reflects whatever
     * onItemSelected last wrote there.
     */
    public void showReport() {
        // Get selected vehicle, year and month
        etSelectedYear = (TextView) findViewById(R.id.etSelectedYear);
        etSelectedVehicle = (TextView) findViewById(R.id.etSelectedVehicle);
        etSelectedMonth = (TextView) findViewById(R.id.etSelectedMonth);
        // Empty text if the year spinner has not fired yet. The queries then receive an empty
        // year.
        final String selected_year = etSelectedYear.getText().toString();
        final String selected_vehicle = etSelectedVehicle.getText().toString();
        // Stays 0 until the month spinner has written a number.
        int selected_month = 0;
        // If the month text is empty or not a number, the exception is printed and the queries run
        // with month 0.
        try {
            selected_month = Integer.parseInt(etSelectedMonth.getText().toString());
        } catch (NumberFormatException nfe) {
            System.out.println("Could not parse " + nfe);
        }

        // IMPORT DATA

        float income_total_month = mainDatabaseAccess.getIncomeTotalByYear(selected_year, selected_vehicle, selected_month);

        // The count is an int, so it is shown without currency formatting, unlike the three
        // amounts below.
        int IncomeCount = mainDatabaseAccess.getIncomeCountByYear(selected_year, selected_vehicle, selected_month);

        float max_income = mainDatabaseAccess.getMaxIncomeTotalByYear(selected_year, selected_vehicle, selected_month);

        // The second argument is matched against Income.vehicle.
        float IncomeAverage = mainDatabaseAccess.getIncomeAverageByYear(selected_year, selected_vehicle, selected_month);

        final TextView textViewIncomeCount = (TextView) findViewById(R.id.IncomeCount);
        textViewIncomeCount.setText(String.valueOf(IncomeCount));

        // Currency formatting follows the device's default locale, so the symbol and separators
        // vary by device.
        final NumberFormat formatMaxIncome = NumberFormat.getCurrencyInstance();
        final TextView MaxIncome = (TextView) findViewById(R.id.MaxIncome);
        MaxIncome.setText(formatMaxIncome.format(max_income));

        final NumberFormat formatIncomeAverage = NumberFormat.getCurrencyInstance();
        final TextView textViewIncomeAverage = (TextView) findViewById(R.id.IncomeAverage);
        textViewIncomeAverage.setText(formatIncomeAverage.format(IncomeAverage));

        final NumberFormat formatIncomeTotal = NumberFormat.getCurrencyInstance();
        final TextView textViewIncomeTotal = (TextView) findViewById(R.id.Income);
        textViewIncomeTotal.setText(formatIncomeTotal.format(income_total_month));

    }

}
