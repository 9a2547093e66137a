/*
 * Shows a vehicle's yearly repair and expense figures: for each kind a count, the largest invoice,
 * the invoice average and the total, plus both totals added together. init fills a year spinner
 * from 2000 to the current year and a vehicle spinner read in name order straight from the
 * VehicleLedger.db file, then wires up the toolbar and navigation drawer. Both spinners report to
 * this activity, which copies each choice into a label. showReport then reads the year and vehicle
 * back from those labels and passes them to eight MainDatabaseAccess queries.
 */
package com.allarel.z.vehicleledger;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.allarel.z.vehicleledger.db.MainDatabaseAccess;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * Both spinners report to this class itself, and back navigation is not overridden, so back uses
 * the behavior it inherits.
 */
public class ExpensesAndRepairsReportYearlyActivity extends NavActivity implements AdapterView.OnItemSelectedListener {

    public Spinner year_spinner;
    public TextView etSelectedYear;
    public Spinner month_spinner;
    public Spinner vehicle_spinner;
    public TextView etSelectedVehicle;
    public TextView etSelectedMonth;
    public SimpleCursorAdapter dataAdapterVehicle;
    /**
     * Obtained in onCreate before init attaches any listener, so showReport can query it from the
     * first selection event.
     */
    private MainDatabaseAccess mainDatabaseAccess;
    public Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // init the database connection
        mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());

        // Must precede init, which looks up every spinner, label and drawer view by id in this
        // layout.
        setContentView(R.layout.activity_expenses_and_repairs_yearly_report);

        init();
    }

    private void init() {

        ArrayList<String> years = new ArrayList<String>();
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 2000; i <= thisYear; i++) {
            years.add(Integer.toString(i));
        }

        // All entries are four-digit strings, so reverse string order is newest first; the current
        // year sits at position 0 and becomes the initial selection.
        Collections.sort(years, Collections.reverseOrder());

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(ExpensesAndRepairsReportYearlyActivity.this, R.layout.year_spinner_item, years);
        year_spinner = (Spinner) findViewById(R.id.year_spinner);

        adapter.setDropDownViewResource(R.layout.year_spinner_dropdown_item);
        year_spinner.setAdapter(adapter);
        year_spinner.setOnItemSelectedListener(this);

        //define the vehicle spinner
        SQLiteDatabase database = SQLiteDatabase.openDatabase(getDatabasePath("VehicleLedger.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);

        // ORDER BY searchname sorts vehicles by SQLite's default binary collation, so uppercase
        // names come before lowercase ones, and the first name becomes the initial selection.
        Cursor cursorVehicle = database.rawQuery("select _id, searchname from Vehicle ORDER BY searchname", null);

        String[] vehicles = new String[cursorVehicle.getCount()];

        int i = 0;
        // Copies names in query order; an empty Vehicle table yields a zero-length array and an
        // empty spinner.
        while(cursorVehicle.moveToNext()) {
            String vehicle = cursorVehicle.getString(cursorVehicle.getColumnIndex("searchname"));

            vehicles[i] = vehicle;
            i++;
        }
        // The cursor is closed before its database, and the handle is local, so nothing from this
        // connection outlives init.
        cursorVehicle.close();
        database.close();

        vehicle_spinner = (Spinner) findViewById(R.id.vehicle_spinner);
        // Only the searchname text reaches the spinner, so queries identify the vehicle by that
        // name rather than by _id.
        ArrayAdapter<String> adapterVehicle = new ArrayAdapter<String>(this, R.layout.vehicle_spinner_item, vehicles);
        adapterVehicle.setDropDownViewResource(R.layout.vehicle_spinner_dropdown_item);
        vehicle_spinner.setAdapter(adapterVehicle);
        vehicle_spinner.setOnItemSelectedListener(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        assert drawer != null;
        drawer.setDrawerListener(toggle);
        // Run after the toggle is attached so the toolbar icon matches the drawer's current state.
        toggle.syncState();

        NavigationView navigationView =  findViewById(R.id.nav_view);
        assert navigationView != null;
        // This class declares no navigation listener interface itself, so passing this relies on
        // what it inherits from NavActivity.
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Either spinner's change first updates its own label and then rebuilds the whole report from
     * both labels.
     */
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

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

        showReport();

    }

    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Takes year and vehicle from the labels, not the spinners, so each query sees the text the
     * labels last received; every query gets them in the order year, vehicle.
     */
    public void showReport() {

        etSelectedYear = (TextView) findViewById(R.id.etSelectedYear);
        etSelectedVehicle = (TextView) findViewById(R.id.etSelectedVehicle);

        String selectedYear = ((TextView) findViewById(R.id.etSelectedYear)).getText()
                .toString();

        String selectedVehicle = ((TextView) findViewById(R.id.etSelectedVehicle)).getText()
                .toString();

        // Both totals are fetched before any output, because the combined total at the end needs
        // the two of them.
        float repairstotalyear = mainDatabaseAccess.getRepairsTotalByYear(selectedYear, selectedVehicle);

        float expensestotalyear = mainDatabaseAccess.getExpensesTotalByYear(selectedYear, selectedVehicle);

        int count = mainDatabaseAccess.getRepairsCountByYear(selectedYear, selectedVehicle);

        float maxinvoice = mainDatabaseAccess.getMaxRepairInvoiceTotalByYear(selectedYear, selectedVehicle);

        float average = mainDatabaseAccess.getRepairInvoiceAverageByYear(selectedYear, selectedVehicle);

        int expensecount = mainDatabaseAccess.getExpenseCountByYear(selectedYear, selectedVehicle);

        float expensemaxinvoice = mainDatabaseAccess.getMaxExpenseInvoiceTotalByYear(selectedYear, selectedVehicle);

        float expenseaverage = mainDatabaseAccess.getExpenseInvoiceAverageByYear(selectedYear, selectedVehicle);

        TextView textViewRepairsCount = (TextView) findViewById(R.id.RepairsCount);
        // Counts are written as plain integers, while the money values below go through currency
        // formatting.
        textViewRepairsCount.setText(String.valueOf(count));

        // getCurrencyInstance follows the device's default locale; in a US locale 12.5 is shown as
        // $12.50.
        NumberFormat formatMaxInvoice = NumberFormat.getCurrencyInstance();
        TextView textViewMaxInvoice = (TextView) findViewById(R.id.MaxInvoice);
        textViewMaxInvoice.setText(formatMaxInvoice.format(maxinvoice));

        NumberFormat formatRepairAverage = NumberFormat.getCurrencyInstance();
        TextView textViewInvoiceAverage = (TextView) findViewById(R.id.InvoiceAverage);
        textViewInvoiceAverage.setText(formatRepairAverage.format(average));

        NumberFormat formatRepairTotal = NumberFormat.getCurrencyInstance();
        TextView textViewRepairs = (TextView) findViewById(R.id.RepairsExpense);
        textViewRepairs.setText(formatRepairTotal.format(repairstotalyear));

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
        textViewExpenses.setText(formatExpenseTotal.format(expensestotalyear));

        // Sum of the two yearly totals, for example 150.25 in expenses plus 49.75 in repairs gives
        // 200.0, shown as $200.00 in a US locale.
        float combinedtotal = expensestotalyear + repairstotalyear;

        NumberFormat formatCombinedTotal = NumberFormat.getCurrencyInstance();
        TextView textViewCombinedTotal = (TextView) findViewById(R.id.txtCombinedTotal);
        textViewCombinedTotal.setText(formatCombinedTotal.format(combinedtotal));
    }

}
