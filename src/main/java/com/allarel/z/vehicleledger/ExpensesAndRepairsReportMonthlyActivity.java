/*
 * Builds a monthly report of repair and expense figures for one vehicle from year, month and
 * vehicle spinners. init fills the year list from the clock and the vehicle list from a direct
 * read-only query, and it makes the activity the shared listener of all three spinners. Each
 * selection copies its value into a label TextView. showReport then reads all three labels back,
 * runs eight database queries and writes counts and currency figures into the layout. The labels
 * are the only state passed between the listener and the report.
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
 * Monthly report for one vehicle showing repair and expense figures side by side, plus their
 * combined total. The monthly form of ExpensesAndRepairsReportYearlyActivity.
 */
public class ExpensesAndRepairsReportMonthlyActivity extends NavActivity implements AdapterView.OnItemSelectedListener {

    public Spinner year_spinner;
    public TextView etSelectedYear;
    public Spinner month_spinner;
    public Spinner vehicle_spinner;
    public TextView etSelectedVehicle;
    public TextView etSelectedMonth;
    private MainDatabaseAccess mainDatabaseAccess;

    // January first: position 0 is month 1.
    protected String[] months = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC" };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // init the database connection
        mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());

        setContentView(R.layout.activity_expenses_and_repairs_monthly_report);

        init();
    }

    private void init() {

        ArrayList<String> years = new ArrayList<String>();
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // Years run from 2000 through the current year on the device clock, so no later year can
        // be chosen.
        for (int i = 2000; i <= thisYear; i++) {
            years.add(Integer.toString(i));
        }

        // All entries are four-digit strings, so string order equals numeric order; the reverse
        // sort puts the current year first, and that is the spinner's starting selection.
        Collections.sort(years, Collections.reverseOrder());

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(ExpensesAndRepairsReportMonthlyActivity.this, R.layout.year_spinner_item, years);
        year_spinner = (Spinner) findViewById(R.id.year_spinner);

        adapter.setDropDownViewResource(R.layout.year_spinner_dropdown_item);
        year_spinner.setAdapter(adapter);
        year_spinner.setOnItemSelectedListener(this);

        //define the vehicle spinner
        SQLiteDatabase database = SQLiteDatabase.openDatabase(getDatabasePath("VehicleLedger.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);

        // The vehicle list is read straight from the database file through a separate read-only
        // connection, not through mainDatabaseAccess, and is sorted by searchname.
        Cursor cursorVehicle = database.rawQuery("select _id, searchname from Vehicle ORDER BY searchname", null);

        // The array is sized from the row count before iterating, so each row fills the next slot.
        // With no vehicles the spinner has no entry to select, and the vehicle label keeps
        // whatever text the layout gave it.
        String[] vehicles = new String[cursorVehicle.getCount()];

        int i = 0;
        while(cursorVehicle.moveToNext()) {
            String vehicle = cursorVehicle.getString(cursorVehicle.getColumnIndex("searchname"));

            vehicles[i] = vehicle;
            i++;
        }
        // Cursor and connection are closed right away, since the names are already copied into the
        // array.
        cursorVehicle.close();
        database.close();

        vehicle_spinner = (Spinner) findViewById(R.id.vehicle_spinner);
        ArrayAdapter<String> adapterVehicle = new ArrayAdapter<String>(this, R.layout.vehicle_spinner_item, vehicles);
        adapterVehicle.setDropDownViewResource(R.layout.vehicle_spinner_dropdown_item);
        vehicle_spinner.setAdapter(adapterVehicle);
        vehicle_spinner.setOnItemSelectedListener(this);

        //define the month spinner
        month_spinner = (Spinner) findViewById(R.id.month_spinner);
        ArrayAdapter<String> adapterMonth = new ArrayAdapter<String>(this, R.layout.month_spinner_item, months);
        adapterMonth.setDropDownViewResource(R.layout.month_spinner_dropdown_item);
        month_spinner.setAdapter(adapterMonth);
        month_spinner.setOnItemSelectedListener(this);

        setUpNavigation();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back opens ReportsOptionsActivity and finishes this screen, so it does not stay behind
        // in the back stack.
        startActivity(new Intent(this, ReportsOptionsActivity.class));
        super.onBackPressed();
        finish();
    }

    /**
     * Serves all three spinners. It writes the selection into its label, then recomputes
     * everything.
     */
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Each spinner reports its initial selection once its adapter is in place, so showReport
        // runs several times during startup, at first while some labels are still unset.
        if (parent.getId() == R.id.year_spinner) {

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
            etSelectedMonth.setText(String.valueOf(position + 1));

        }

        // The report is rebuilt after every selection, whichever spinner changed.
        showReport();

    }

    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Reads year, vehicle and month from the labels and runs eight queries. Each query takes the
     * filters in the order year, vehicle, month.
     */
    public void showReport() {

        // These assignments refresh the label fields; the values below are read through fresh
        // lookups of the same views.
        etSelectedYear = (TextView) findViewById(R.id.etSelectedYear);
        etSelectedVehicle = (TextView) findViewById(R.id.etSelectedVehicle);
        etSelectedMonth = (TextView) findViewById(R.id.etSelectedMonth);

        String selectedYear = ((TextView) findViewById(R.id.etSelectedYear)).getText()
                .toString();

        String selectedVehicle = ((TextView) findViewById(R.id.etSelectedVehicle)).getText()
                .toString();

        // Stays 0 until the month spinner has written a number.
        int selectedMonth = 0;
        try {
            // A label that is not a number, such as one not yet set, leaves month at 0 and only
            // prints the exception to standard output; the queries still run with 0.
            selectedMonth = Integer.parseInt(etSelectedMonth.getText().toString());
        } catch (NumberFormatException nfe) {
            System.out.println("Could not parse " + nfe);
        }

        // Repair and expense totals are kept as floats so they can be summed into the combined
        // total further down.
        float repairstotalmonth = mainDatabaseAccess.getRepairsTotalByYear(selectedYear, selectedVehicle, selectedMonth);

        float expensestotalmonth = mainDatabaseAccess.getExpensesTotalByYear(selectedYear, selectedVehicle, selectedMonth);

        int count = mainDatabaseAccess.getRepairsCountByYear(selectedYear, selectedVehicle, selectedMonth);

        float maxinvoice = mainDatabaseAccess.getMaxRepairInvoiceTotalByYear(selectedYear, selectedVehicle, selectedMonth);

        float average = mainDatabaseAccess.getRepairInvoiceAverageByYear(selectedYear, selectedVehicle, selectedMonth);

        int expensecount = mainDatabaseAccess.getExpenseCountByYear(selectedYear, selectedVehicle, selectedMonth);

        float expensemaxinvoice = mainDatabaseAccess.getMaxExpenseInvoiceTotalByYear(selectedYear, selectedVehicle, selectedMonth);

        float expenseaverage = mainDatabaseAccess.getExpenseInvoiceAverageByYear(selectedYear, selectedVehicle, selectedMonth);

        // Counts are shown as plain integers, while the money figures below each use a currency
        // formatter for the device's default locale.
        TextView textViewRepairsCount = (TextView) findViewById(R.id.RepairsCount);
        textViewRepairsCount.setText(String.valueOf(count));

        // A new currency formatter is made for each figure, and all format the same way; for
        // example 1234.5 shows as "$1,234.50" under a US locale.
        NumberFormat formatMaxInvoice = NumberFormat.getCurrencyInstance();
        TextView textViewMaxInvoice = (TextView) findViewById(R.id.MaxInvoice);
        textViewMaxInvoice.setText(formatMaxInvoice.format(maxinvoice));

        NumberFormat formatRepairAverage = NumberFormat.getCurrencyInstance();
        TextView textViewInvoiceAverage = (TextView) findViewById(R.id.InvoiceAverage);
        textViewInvoiceAverage.setText(formatRepairAverage.format(average));

        NumberFormat formatRepairTotal = NumberFormat.getCurrencyInstance();
        TextView textViewRepairs = (TextView) findViewById(R.id.RepairsExpense);
        textViewRepairs.setText(formatRepairTotal.format(repairstotalmonth));

        TextView textViewExpensesCount = (TextView) findViewById(R.id.txtExpensesCount);
        textViewExpensesCount.setText(String.valueOf(expensecount));

        NumberFormat formatExpenseMaxInvoice = NumberFormat.getCurrencyInstance();
        TextView textViewExpenseMaxInvoice = (TextView) findViewById(R.id.txtExpenseMaxInvoice);
        textViewExpenseMaxInvoice.setText(formatExpenseMaxInvoice.format(expensemaxinvoice));

        NumberFormat formatExpenseAverage = NumberFormat.getCurrencyInstance();
        TextView textViewExpenseInvoiceAverage = (TextView) findViewById(R.id.txtExpenseInvoiceAverage);
        textViewExpenseInvoiceAverage.setText(formatExpenseAverage.format(expenseaverage));

        NumberFormat formatExpenseTotal = NumberFormat.getCurrencyInstance();
        TextView textViewExpenses = (TextView) findViewById(R.id.txtExpenses);
        textViewExpenses.setText(formatExpenseTotal.format(expensestotalmonth));

        // The combined total is a float sum of the two monthly totals; for example repairs 80.25
        // plus expenses 120.50 gives 200.75, which is then formatted as currency.
        float combinedtotal = expensestotalmonth + repairstotalmonth;

        NumberFormat formatCombinedTotal = NumberFormat.getCurrencyInstance();
        TextView textViewCombinedTotal = (TextView) findViewById(R.id.txtCombinedTotal);
        textViewCombinedTotal.setText(formatCombinedTotal.format(combinedtotal));
    }

}
