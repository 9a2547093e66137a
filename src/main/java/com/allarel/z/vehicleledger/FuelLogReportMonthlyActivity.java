/*
 * Builds a monthly fuel report for one vehicle from year, month and vehicle spinners. init fills
 * the year list from the device clock and the vehicle list from a direct read-only query, then
 * makes the activity the listener of all three spinners. Each selection writes its value into a
 * label TextView. showReport reads the three labels back, runs nine database queries and writes
 * counts, currency amounts and plain numbers into the layout.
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

/**
 * Shows monthly fuel-log totals and averages for one vehicle, chosen through year, month and
 * vehicle spinners. The monthly form of FuelLogReportYearlyActivity.
 */
public class FuelLogReportMonthlyActivity extends NavActivity implements AdapterView.OnItemSelectedListener {
    public Spinner year_spinner;
    public Spinner month_spinner;
    public Spinner vehicle_spinner;
    public TextView etSelectedYear;
    public TextView etSelectedVehicle;
    public TextView etSelectedMonth;
    private MainDatabaseAccess mainDatabaseAccess;

    // January first: position 0 is month 1.
    protected String[] months = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC" };

    /**
     * onCreate method
     *
     * @param savedInstanceState bundle object state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared database access must be set before showReport runs, and the first spinner
        // selections trigger showReport.
        mainDatabaseAccess = MainDatabaseAccess.getInstance(this.getApplicationContext());
        setContentView(R.layout.activity_reports_fuel_log_monthly);
        init();
    }

    /**
     * init method
     */
    private void init() {
        ArrayList<String> spinnerArray = new ArrayList<>();
        int thisyear = Calendar.getInstance().get(Calendar.YEAR);
        // Years run from 2000 through the current year on the device clock.
        for (int i = 2000; i <= thisyear; i++) {
            spinnerArray.add(Integer.toString(i));
        }
        // The years are digit strings of equal length, so the reverse string sort is a descending
        // numeric sort; the current year lands at position 0, which is the starting selection.
        Collections.sort(spinnerArray, Collections.reverseOrder());
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(
                this, R.layout.year_spinner_item, spinnerArray);

        year_spinner = findViewById(R.id.year_spinner);
        dataAdapter.setDropDownViewResource(R.layout.year_spinner_dropdown_item);
        year_spinner.setAdapter(dataAdapter);
        year_spinner.setOnItemSelectedListener(this);


        // Vehicle names come from a separate read-only connection on the database file, not from
        // mainDatabaseAccess, ordered by searchname.
        SQLiteDatabase database = SQLiteDatabase.openDatabase(getDatabasePath("VehicleLedger.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = database.rawQuery("select _id, searchname from Vehicle ORDER BY searchname",null);
        // The array length is the cursor's row count, so each row fills the next slot; with no
        // vehicles the spinner is empty and has nothing to select.
        String[] vehiclename = new String[cursor.getCount()];
        int iterator = 0;
        while (cursor.moveToNext()){
            String str = cursor.getString(cursor.getColumnIndex("searchname"));
            vehiclename[iterator] = str;
            iterator++;
        }
        // Both cursor and connection close as soon as the names are copied.
        cursor.close();
        database.close();
        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<>(
                this, R.layout.vehicle_spinner_item, vehiclename);
        vehicle_spinner = findViewById(R.id.vehicle_spinner);
        dataAdapter2.setDropDownViewResource(R.layout.vehicle_spinner_dropdown_item);
        vehicle_spinner.setAdapter(dataAdapter2);
        vehicle_spinner.setOnItemSelectedListener(this);

        ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<>(
                this, R.layout.month_spinner_item, months);
        month_spinner = findViewById(R.id.month_spinner);
        dataAdapter3.setDropDownViewResource(R.layout.month_spinner_dropdown_item);
        month_spinner.setAdapter(dataAdapter3);
        month_spinner.setOnItemSelectedListener(this);

        setUpNavigation();

    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Each spinner reports its initial selection once its adapter is set, so showReport runs
        // more than once at startup, sometimes before every label is filled.
        if (parent.getId() == R.id.year_spinner) {
            String selected_year = parent.getItemAtPosition(position).toString();
            etSelectedYear = findViewById(R.id.etSelectedYear);
            etSelectedYear.setText(String.valueOf(selected_year));
        }
        if (parent.getId() == R.id.vehicle_spinner) {
            String selected_vehicle = parent.getItemAtPosition(position).toString();
            etSelectedVehicle = findViewById(R.id.etSelectedVehicle);
            etSelectedVehicle.setText(String.valueOf(selected_vehicle));
        }
        if (parent.getId() == R.id.month_spinner) {
            // Positions 0-11 become month numbers "1"-"12".
            etSelectedMonth = findViewById(R.id.etSelectedMonth);
            etSelectedMonth.setText(String.valueOf(position + 1));
        }
        // The whole report is recomputed after every selection, whichever spinner changed.
        showReport();
    }

    public void showReport() {
        // The fields are refreshed here, while the values are read through fresh lookups of the
        // same views.
        etSelectedYear  = (TextView) findViewById(R.id.etSelectedYear);
        etSelectedVehicle = (TextView) findViewById(R.id.etSelectedVehicle);
        etSelectedMonth = (TextView) findViewById(R.id.etSelectedMonth);
        String selectedYear = ((TextView) findViewById(R.id.etSelectedYear)).getText().toString();
        String selectedVehicle = ((TextView) findViewById(R.id.etSelectedVehicle)).getText().toString();
        // Stays 0 until the month spinner has written a number.
        int selectedMonth = 0;
        try {
            // Month text that cannot be parsed leaves month at 0 and prints the exception to
            // standard output; all queries still run.
            selectedMonth = Integer.parseInt(etSelectedMonth.getText().toString());
        } catch (NumberFormatException nfe) {
            System.out.println("Could not parse " + nfe);
        }
        // Every query is keyed by year, vehicle and month, in that order.
        float fuelLogTotalsVehicleByMonth = mainDatabaseAccess.getFuelLogTotalPaidByYear(selectedYear,selectedVehicle,selectedMonth);
        int fuelLogCountByMonth = mainDatabaseAccess.getFuelLogCountByYear(selectedYear,selectedVehicle,selectedMonth);

        float fuelLogTotalPaidMaxByMonth = mainDatabaseAccess.getFuelLogTotalPaidMaxByYear(selectedYear,selectedVehicle,selectedMonth);
        float fuelLogTotalPaidAverageByMonth = mainDatabaseAccess.getFuelLogTotalPaidAverageByYear(selectedYear,selectedVehicle,selectedMonth);

        float totalGallonsPurchasedByMonth = mainDatabaseAccess.getGallonsPurchasedTotalByYear(selectedYear,selectedVehicle,selectedMonth);

        float avgGallonsAddedByMonth = mainDatabaseAccess.getGallonsAddedAverageByYear(selectedYear,selectedVehicle,selectedMonth);

        float avgCostPerGallonByMonth = mainDatabaseAccess.getCostPerGallonAverageByYear(selectedYear,selectedVehicle,selectedMonth);

        // getFuelLogTotalsVehicleByYear supplies the figure shown in the MPG label.
        float avgMilesPerGallonByMonth = mainDatabaseAccess.getFuelLogTotalsVehicleByYear(selectedYear,selectedVehicle,selectedMonth);

        float totalMilesDrivenByMonth = mainDatabaseAccess.getFuelLogTotalMilesVehicleByYear(selectedYear,selectedVehicle,selectedMonth);

        TextView tTotalCount = (TextView) findViewById(R.id.FuelLogCount);
        tTotalCount.setText(String.valueOf(fuelLogCountByMonth));

        // Money figures use a currency formatter for the device's default locale, with a new
        // instance for each figure; for example 45.5 shows as "$45.50" under a US locale.
        NumberFormat formatMaxTotals = NumberFormat.getCurrencyInstance();
        String someCurrencyMaxTotals = formatMaxTotals.format(fuelLogTotalPaidMaxByMonth);
        TextView tTotalMaxTotalPaid = (TextView) findViewById(R.id.MaxTotalPaid);
        tTotalMaxTotalPaid.setText(someCurrencyMaxTotals);

        NumberFormat formatAvgTotals = NumberFormat.getCurrencyInstance();
        String someCurrencyAvgTotals = formatAvgTotals.format(fuelLogTotalPaidAverageByMonth);
        TextView tTotalAverageTotalPaid = (TextView) findViewById(R.id.AverageTotalPaid);
        tTotalAverageTotalPaid.setText(someCurrencyAvgTotals);

        NumberFormat formatMonthlyTotals = NumberFormat.getCurrencyInstance();
        String someCurrencyValue = formatMonthlyTotals.format(fuelLogTotalsVehicleByMonth);
        TextView tTotalTotalPaid = (TextView) findViewById(R.id.TotalPaid);
        tTotalTotalPaid.setText(someCurrencyValue);

        TextView tTotalGallonsPurchased = (TextView) findViewById(R.id.TotalGallons);
        // Gallons are shown through String.valueOf on a float, so 12 shows as "12.0" and 12.345
        // keeps its digits, with no rounding or grouping.
        tTotalGallonsPurchased.setText(String.valueOf(totalGallonsPurchasedByMonth));

        TextView tAverageGallonsAdded = (TextView) findViewById(R.id.AverageGallons);
        tAverageGallonsAdded.setText(String.valueOf(avgGallonsAddedByMonth));

        NumberFormat formatAverageCostPerGallon = NumberFormat.getCurrencyInstance();
        String someAverageCostPerGallonString = formatAverageCostPerGallon.format(avgCostPerGallonByMonth);
        TextView tAverageCostPerGallon = (TextView) findViewById(R.id.AverageCostPerGallon);
        tAverageCostPerGallon.setText(someAverageCostPerGallonString);

        TextView tMPG = (TextView) findViewById(R.id.MPG);
        // MPG is rounded to two decimals in the default locale; for example 23.456 shows as
        // "23.46", with a comma separator under locales that use one.
        tMPG.setText(String.format("%.2f",avgMilesPerGallonByMonth));

        TextView tTotalMilesDriven = (TextView) findViewById(R.id.TotalMilesDriven);
        // Miles use the same plain float text as gallons, so 1500 shows as "1500.0", and values
        // from ten million up switch to exponent form such as "1.0E7".
        tTotalMilesDriven.setText(String.valueOf(totalMilesDrivenByMonth));
    }

    /**
     * onBackPressed method
     */
    @Override
    public void onBackPressed() {
        // Back opens ReportsOptionsActivity and finishes this screen, so it is not left in the
        // back stack.
        Intent startNewActivityOpen = new Intent(this, ReportsOptionsActivity.class);
        startActivity(startNewActivityOpen);
        super.onBackPressed();
        finish();
    }
}
