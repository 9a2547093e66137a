/*
 * Shows yearly figures for one expense item of one vehicle: how many there were, the largest
 * invoice, the invoice average and the year's total. init fills three spinners and then wires up
 * the toolbar and navigation drawer. Years come from a generated list, expense items from a string
 * array resource, and vehicles are read straight from the VehicleLedger.db file. Each spinner
 * selection copies the chosen text into a matching label, and showReport reads those three labels
 * back as query arguments for MainDatabaseAccess, so the labels carry the shared state between the
 * callbacks. Back navigation returns to ReportsOptionsActivity.
 */
package com.allarel.z.vehicleledger;

import android.content.Intent;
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
 * Serves as the selection listener for the year and vehicle spinners, while the expense item
 * spinner gets its own anonymous listener in init.
 */
public class ExpenseItemReportsYearlyActivity extends NavActivity implements AdapterView.OnItemSelectedListener {

    public Spinner year_spinner;
    /**
     * Label holding the chosen year; showReport reads its text, so it is the link between a
     * selection and the next report.
     */
    public TextView etSelectedYear;
    public Spinner vehicle_spinner;
    public TextView etSelectedVehicle;
    public Spinner expense_items_spinner;
    public TextView etSelectedExpenseItem;
    public TextView etSelectedMonth;
    public TextView etSelectedLocation;
    public SimpleCursorAdapter dataAdapterVehicle;
    /**
     * Used only inside init, where the file is opened read-only and closed again once the vehicle
     * names are copied out.
     */
    private SQLiteDatabase database;
    /**
     * Obtained in onCreate before init runs, so it is already set when a spinner first reports a
     * selection and showReport queries it.
     */
    private MainDatabaseAccess mainDatabaseAccess;
    public Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // init the database connection
        mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());

        // Must come before init, because init looks up every spinner, label and drawer view by id
        // in this layout.
        setContentView(R.layout.activity_expense_items_yearly_report);

        init();
    }

    private void init() {

        // Year labels run from 2000 up to and including the current year taken from the device
        // clock.
        ArrayList<String> years = new ArrayList<String>();
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 2000; i <= thisYear; i++) {
            years.add(Integer.toString(i));
        }

        // Every entry is a four-digit string, so reverse string order equals reverse numeric
        // order; the current year lands at position 0 and becomes the spinner's initial selection,
        // with 2000 last.
        Collections.sort(years, Collections.reverseOrder());

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(ExpenseItemReportsYearlyActivity.this, R.layout.year_spinner_item, years);
        year_spinner = (Spinner) findViewById(R.id.year_spinner);

        adapter.setDropDownViewResource(R.layout.year_spinner_dropdown_item);
        year_spinner.setAdapter(adapter);
        year_spinner.setOnItemSelectedListener(this);

        expense_items_spinner = (Spinner) findViewById(R.id.expense_items_spinner);
        // Item names come from the expenses_array resource, and the text of the chosen entry is
        // what the queries receive as the expense item.
        ArrayAdapter<CharSequence> expenseItemAdapter = ArrayAdapter.createFromResource(this, R.array.expenses_array,
                R.layout.expense_spinner_item );

        expenseItemAdapter.setDropDownViewResource(R.layout.expense_spinner_dropdown_item);
        expense_items_spinner.setAdapter(expenseItemAdapter);
        expense_items_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (parent.getId() == R.id.expense_items_spinner) {

                    // Copies the chosen item name into its label before showReport, because
                    // showReport reads the expense item from that label, not from the spinner.
                    String selected_expense_item = parent.getItemAtPosition(position).toString();
                    etSelectedExpenseItem = (TextView) findViewById(R.id.etSelectedExpense);
                    etSelectedExpenseItem.setText(String.valueOf(selected_expense_item));

                    showReport();

                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //define the vehicle spinner
        database = SQLiteDatabase.openDatabase(getDatabasePath("VehicleLedger.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);

        // With no ORDER BY, vehicles appear in whatever order SQLite returns the rows.
        Cursor cursorVehicle = database.rawQuery("select _id, searchname from Vehicle", null);

        String[] vehiclesArray = new String[cursorVehicle.getCount()]; //temporary array to hold each vehicle searchname

        //read all the vehicle rows from the db
        int i = 0;
        // Fills the array in cursor order; an empty Vehicle table leaves a zero-length array and
        // therefore an empty vehicle spinner.
        while (cursorVehicle.moveToNext()) {
            String searchname = cursorVehicle.getString(cursorVehicle.getColumnIndex("searchname"));

            vehiclesArray[i] = searchname;
            i++;
        }

        //close the cursor
        cursorVehicle.close();

        //close the db connection for this activity
        database.close();

        vehicle_spinner = (Spinner) findViewById(R.id.vehicle_spinner);
        // Only the searchname text is kept, not _id, so the report later identifies the vehicle by
        // that name string.
        ArrayAdapter<String> adapterVehicle = new ArrayAdapter<String>(this,  R.layout.vehicle_spinner_item, vehiclesArray);
        adapterVehicle.setDropDownViewResource(R.layout.vehicle_spinner_dropdown_item);
        vehicle_spinner.setAdapter(adapterVehicle);
        vehicle_spinner.setOnItemSelectedListener(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        assert drawer != null;
        drawer.setDrawerListener(toggle);
        // Called after the toggle is attached so the toolbar icon matches the drawer's current
        // open or closed state.
        toggle.syncState();

        NavigationView navigationView =  findViewById(R.id.nav_view);
        assert navigationView != null;
        // This class declares no navigation listener interface itself, so it can be passed here
        // only through what it inherits from NavActivity.
        navigationView.setNavigationItemSelectedListener(this);
        // Passing null turns off the default tint so menu icons keep their own colors.
        navigationView.setItemIconTintList(null);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Start the ReportsOptionsActivity
        Intent myIntent = new Intent(ExpenseItemReportsYearlyActivity.this, ReportsOptionsActivity.class);
        // Opens ReportsOptionsActivity and then finishes this screen, so pressing back leads to
        // the report options rather than the previous entry in the task.
        ExpenseItemReportsYearlyActivity.this.startActivity(myIntent);

        finish();
        super.onBackPressed();
    }

    /**
     * Each branch copies the chosen text into its label, and the report is then rebuilt from all
     * labels, so changing either spinner recomputes every figure.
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

        if (parent.getId() == R.id.expense_items_spinner) {
            String selected_expense = parent.getItemAtPosition(position).toString();
            etSelectedExpenseItem = (TextView) findViewById(R.id.etSelectedExpense);
            etSelectedExpenseItem.setText(String.valueOf(selected_expense));
        }

        showReport();

    }

    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Reads year, vehicle and expense item from the labels rather than the spinners, so the
     * figures reflect whatever text each label last received.
     */
    public void showReport() {

        etSelectedYear = (TextView) findViewById(R.id.etSelectedYear);
        etSelectedVehicle = (TextView) findViewById(R.id.etSelectedVehicle);

        String selectedYear = ((TextView) findViewById(R.id.etSelectedYear)).getText()
                .toString();

        String selectedVehicle = ((TextView) findViewById(R.id.etSelectedVehicle)).getText()
                .toString();

        etSelectedExpenseItem = (TextView) findViewById(R.id.etSelectedExpense);

        String selectedExpense = ((TextView) findViewById(R.id.etSelectedExpense)).getText()
                .toString();

        // All four queries take the same three strings in the order year, expense item, vehicle.
        int expensecount = mainDatabaseAccess.getExpenseItemCountByYear(selectedYear, selectedExpense, selectedVehicle);

        float expensemaxinvoice = mainDatabaseAccess.getMaxExpenseItemInvoiceTotalByYear(selectedYear, selectedExpense, selectedVehicle);

        float expenseaverage = mainDatabaseAccess.getExpenseItemInvoiceAverageByYear(selectedYear, selectedExpense, selectedVehicle);


        float expensestotalyear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear, selectedExpense, selectedVehicle);

        TextView textViewExpensesCount = (TextView) findViewById(R.id.txtExpensesCount);
        // The count is shown as a plain integer, while the money values below go through a
        // currency formatter.
        textViewExpensesCount.setText(String.valueOf(expensecount));

        // getCurrencyInstance follows the device's default locale, so in a US locale 12.5 is shown
        // as $12.50, and other locales change the symbol and separators.
        NumberFormat formatExpenseMaxInvoice = NumberFormat.getCurrencyInstance();
        TextView textViewExpenseMaxInvoice = (TextView) findViewById(R.id.txtExpenseMaxInvoice);
        textViewExpenseMaxInvoice.setText(formatExpenseMaxInvoice.format(expensemaxinvoice));

        NumberFormat formatExpenseAverage = NumberFormat.getCurrencyInstance();
        TextView textViewExpenseInvoiceAverage = (TextView) findViewById(R.id.txtExpenseInvoiceAverage);
        textViewExpenseInvoiceAverage.setText(formatExpenseAverage.format(expenseaverage));

        NumberFormat formatExpenseTotal = NumberFormat.getCurrencyInstance();
        TextView textViewExpenses = (TextView) findViewById(R.id.txtExpenses);
        textViewExpenses.setText(formatExpenseTotal.format(expensestotalyear));


    }


}
