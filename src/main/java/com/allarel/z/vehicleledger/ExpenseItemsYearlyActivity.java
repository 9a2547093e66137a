/*
 * Shows a yearly expense report for one vehicle. A year spinner and a vehicle spinner write the
 * user's choice into two text views, and each change of selection rebuilds the whole report. init
 * fills the vehicle list with its own read-only query, builds the year list, and wires up the
 * toolbar and navigation drawer. showReport reads the choice back from the text views and asks
 * MainDatabaseAccess for item totals, counts and months-reporting figures. It adds the item totals
 * into maintenance, payments-and-fees and other-expenses groups and writes every value into the
 * layout. mainDatabaseAccess must be set before init registers the listeners, because the
 * listeners query it.
 */
package com.allarel.z.vehicleledger;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.allarel.z.vehicleledger.db.MainDatabaseAccess;
import com.allarel.z.vehicleledger.model.Reports;

import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Listens to both spinners itself: onItemSelected tells them apart by view id, so a new spinner
 * needs its own branch there. Drawer menu handling comes from NavActivity, which is passed to
 * setNavigationItemSelectedListener in init.
 */
public class ExpenseItemsYearlyActivity extends NavActivity implements AdapterView.OnItemSelectedListener {
    
    private static final String EXPENSE_TRANSACTION_TYPE = "EXPENSE";
    /**
     * Source of every figure in the report. onCreate sets it before init, so it is ready by the
     * time either spinner first reports a selection.
     */
    private MainDatabaseAccess mainDatabaseAccess;
    
    private SimpleCursorAdapter dataAdapter;
    private Reports defaultReport;
    /**
     * Set on each showReport call to the four-digit year followed by the two-digit month, day,
     * hour and minute, which makes twelve digits in all.
     */
    public String currentDateCalc;
    private Cursor cursor;
    /**
     * Short month name, then day, then year, built in showReport and shown in the reportDate view.
     */
    public String dateStart;
    /**
     * etSelectedYear and etSelectedVehicle hold the current selection as text. showReport reads
     * its query arguments from these views rather than from the spinners.
     */
    public TextView etSelectedYear, etSelectedVehicle, etSelectedMonth;
    public Spinner year_spinner, vehicle_spinner, month_spinner;
    public SimpleCursorAdapter dataAdapterVehicle;
    public TextView reportDateText;
    /**
     * mHour, mDay, mMonth, mMinute and mYear hold the current time, taken again on every
     * showReport call. mMonth is the zero-based Calendar month.
     */
    public int mHour;
    public int mDay;
    public int mMonth;
    public int mMinute;
    public int mYear;
    public TextView vehicleBudget;
    public Toolbar toolbar;
    
    ConnectionDetector cd;
    
    // Button
    public Button btnIncomeWorksheet;
    
    // Expense item names
    String airFilterItem = "Air Filter";
    /**
     * Each of these strings is passed unchanged as the item argument to the MainDatabaseAccess
     * queries. A change in spelling changes which records a total is asked for. Accessories is
     * queried on its own and is not added into any group total.
     */
    String accessoriesItem = "Accessories";
    String batteryItem = "Battery";
    String coolantItem = "Coolant";
    String dieselExhaustFluidItem = "Diesel Exhaust Fluid";
    String dieselParticulateFilterItem = "Diesel Particulate Filter";
    String dieselOilItem = "Diesel Oil";
    String dockFeesItem = "Dock Fees";
    String driveBeltsItem = "Drive Belts";
    String electricalSystemItem = "Electrical System";
    String engineOilItem = "Engine Oil";
    String fluidsItem = "Fluids";
    /**
     * Used only for the fuel months-reporting figure. The fuel cost, mileage and log count shown
     * on screen come from the fuel log queries instead.
     */
    String fuelItem = "Fuel";
    String fuelFilterItem = "Fuel Filter";
    String fuelInjectorsItem = "Fuel Injectors";
    String hosesItem = "Hoses";
    String inspectionFeesItem = "Inspection Fees";
    String insurancePaymentItem = "Insurance Payment";
    String leasePaymentItem = "Lease Payment";
    String licenseFeesItem = "License Fees";
    String lodgingItem = "Lodging";
    String mealsItem = "Meals Expense";
    String movingViolationsItem = "Moving Violations";
    String otherExpenseItem = "Other Expense";
    String otherFeesItem = "Other Fees";
    String otherVehicleMaintenanceItem = "Other Vehicle Maintenance";
    String otherVehiclePartsItem = "Other Vehicle Parts";
    String parkingItem = "Parking";
    String parkingInfractionsItem = "Parking Infraction";
    String permitsItem = "Permits";
    String registrationFeesItem = "Registration Fees";
    String serviceChargeItem = "Service Charge";
    String sparkPlugsItem = "Spark Plugs";
    String sparkPlugWiresItem = "Spark Plug Wires";
    String storageChargeItem = "Storage Charge";
    String taxesItem = "Taxes";
    String timingBeltItem = "Timing Belt";
    String tiresItem = "Tires";
    String tollBoothFeesItem = "Toll Booth Fees";
    String toolsItem = "Tools";
    String trailerExpenseItem = "Trailer Expense";
    String unionDuesItem = "Union Dues";
    String vehiclePurchaseItem = "Vehicle Purchase";
    String vehicleWashItem = "Vehicle Wash";
    
    Boolean isInternetPresent = false;
    
    /**
     * The database accessor has to exist before init runs, because registering the spinner
     * listeners can trigger showReport, and showReport queries the accessor straight away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());
        setContentView(R.layout.activity_reports_all_expenses);
        init();
    }
    
    // set defaults if a report is passed through the intent
    
    private void checkIntentForDefaults() {
        // Reads an optional "DEFAULTS" extra from the launching intent and shows its date in
        // reportDateText. When the intent has no extras, or the extra is absent, nothing changes.
        Intent i = getIntent();
        Bundle b = i.getExtras();
        if (b != null) {
            // The cast assumes the extra is a Reports object. Any other type stored under this key
            // throws ClassCastException here.
            defaultReport = (Reports) b
                    .get("DEFAULTS");
            if (defaultReport != null) {
                reportDateText.setText(defaultReport.getDate());
            }
        }
    }
    
    /**
     * Builds the screen. It loads the vehicle names for the vehicle spinner, fills the year
     * spinner, and attaches the toolbar, drawer toggle and navigation listener. Both spinners send
     * their selections to this activity.
     */
    private void init() {
        
        // selected vehicle and year fields
        etSelectedVehicle = (TextView) findViewById(R.id.etSelectedVehicle);
        etSelectedYear = (TextView) findViewById(R.id.etSelectedYear);
        
        SQLiteDatabase checkDB;
        // Opens a second, read-only connection by file path, separate from mainDatabaseAccess,
        // just to list vehicles. It is closed again right after the loop, so it never stays open
        // past init.
        checkDB = SQLiteDatabase.openDatabase(getDatabasePath("VehicleLedger.db").getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = checkDB.rawQuery("select _id, searchname from Vehicle", null);
        // The array is sized to the cursor's row count, so each row fills exactly one slot. With
        // no vehicles the spinner is empty and never reports a vehicle, and showReport then uses
        // whatever text etSelectedVehicle already holds.
        String[] mVehicleName = new String[c.getCount()]; // stores the values from db column
        int i = 0;
        while (c.moveToNext()) {
            // Only searchname is read. The _id column is selected but not used. The spinner shows
            // names in query order, with no sorting.
            String tag = c.getString(c.getColumnIndex("searchname")); // get the value from db into a
            // strings variable
            mVehicleName[i] = tag;
            i++;
        }
        c.close(); // cursor has to be closed
        checkDB.close();
        
        TextView reportDate = (TextView) findViewById(R.id.reportDate);
        
        vehicle_spinner = (Spinner) findViewById(R.id.vehicle_spinner);
        ArrayAdapter<String> myVehiclesAdapter2 = new ArrayAdapter<>(this,
                R.layout.vehicle_spinner_item, mVehicleName);
        myVehiclesAdapter2.setDropDownViewResource(R.layout.vehicle_spinner_dropdown_item);
        vehicle_spinner.setAdapter(myVehiclesAdapter2);
        // Android usually reports each spinner's first selection once layout is done. So
        // showReport can run once for the year and once for the vehicle when the screen opens,
        // before the user touches anything.
        vehicle_spinner.setOnItemSelectedListener(this);
        // populate year spinner
        
        ArrayList<String> spinnerArray = new ArrayList<String>();
        
        Calendar current_date = Calendar.getInstance();
        int currentYear = current_date.get(Calendar.YEAR);
        // Adds one entry per year from 2010 up to the current year, inclusive. A current year five
        // past 2010 gives six entries.
        for (int yearValue = 2010; yearValue <= currentYear; yearValue++)
        {
            spinnerArray.add(Integer.toString(yearValue));
        }
        // Sort in reverse order
        Collections.sort(spinnerArray, Collections.reverseOrder());
        // The list was sorted in reverse as strings. This matches numeric order only because every
        // entry has four digits. Newest first puts the current year at position 0, so it is the
        // spinner's default selection.
        ArrayAdapter<String> myAdapter2 = new ArrayAdapter<>(this,
                R.layout.year_spinner_item, spinnerArray);
        year_spinner = (Spinner) findViewById(R.id.year_spinner);
        myAdapter2.setDropDownViewResource(R.layout.year_spinner_dropdown_item);
        year_spinner.setAdapter(myAdapter2);
        year_spinner.setOnItemSelectedListener(this);
        
        // Add a toolbar to this activity
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar must be the support action bar before ActionBarDrawerToggle is built on it.
        // Otherwise the hamburger icon has no action bar to sit in.
        setSupportActionBar(toolbar);
        
        // navigation (hamburger) menu control button
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        assert drawer != null;
        // syncState aligns the toggle icon with the drawer's current open or closed state. Without
        // it, the icon may not match the drawer after creation.
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        
        // make sure navigation icons are original colors in the hamburger menu
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        assert navigationView != null;
        // Passing this works because NavActivity supplies the navigation item handling. This class
        // itself only declares the spinner listener interface.
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);  // this prevents grayscale colorization
    }
    
    /**
     * Left empty, so a cleared selection keeps the last report on screen.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
    
    /**
     * Does not refresh the report. Figures change only when a spinner reports a selection, so
     * records added elsewhere show up only after the next selection.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    /**
     * Both branches copy the chosen item's text into its text view and then rebuild the whole
     * report. showReport reads its arguments back from those views, so the copy must come before
     * the call.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        if (parent.getId() == R.id.year_spinner) {
            String selected_year = parent.getItemAtPosition(position).toString();
            // The view is looked up again even though init already stored it. The result is the
            // same view, so either reference works.
            etSelectedYear = (TextView) findViewById(R.id.etSelectedYear);
            etSelectedYear.setText(String.valueOf(selected_year));
            showReport();
        }
        if (parent.getId() == R.id.vehicle_spinner) {
            String selected_vehicle = parent.getItemAtPosition(position).toString();
            etSelectedVehicle = (TextView) findViewById(R.id.etSelectedVehicle);
            etSelectedVehicle.setText(String.valueOf(selected_vehicle));
            showReport();
        }
    }
    
    /**
     * Rebuilds every figure for the year and vehicle currently shown in the two text views. It
     * works out date strings from the current time, runs one query per expense item plus the fuel,
     * repair and group count queries, and sums item totals into group totals. It then formats
     * money with the default-locale currency format and writes each value to its view. All queries
     * run on the calling thread, each time a spinner reports a selection.
     */
    public void showReport() {
        
        // get the current date/time
        
        SimpleDateFormat sdf = new SimpleDateFormat(
                "EEEE, MMMM d, yyyy 'at' h:mm a");
        
        // The same Calendar instance is reused later: it is reset from a parsed string, so it must
        // not be shared with other code.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
        
        SimpleDateFormat currentDateFull = new SimpleDateFormat(
                "EEEE, MMMM d, yyyy 'at' h:mm a");
        String currentDateAndTimeFull = currentDateFull.format(c.getTime());
        
        // Calendar months are zero-based, so one is added before padding to two digits. A MONTH of
        // 2 becomes "03". Locale.ENGLISH keeps the digits ASCII whatever the device language.
        String calculation_month = String.format(Locale.ENGLISH, "%02d", (mMonth + 1));
        String calculation_day = String.format(Locale.ENGLISH, "%02d", mDay);
        String calculation_hour = String.format(Locale.ENGLISH, "%02d", mHour);
        String calculation_minute = String.format(Locale.ENGLISH, "%02d", mMinute);
        
        // get month short name first
        String[] shortMonths = new DateFormatSymbols().getShortMonths();
        // Indexed with the zero-based month, which is exactly what the getShortMonths array
        // expects. The names follow the device's default locale.
        String mMonthShort = shortMonths[mMonth];
        dateStart = String.valueOf(mMonthShort + " " + mDay + ", " + mYear);
        
        int calcMonth = mMonth + 1;
        int cntMonths = 12 - calcMonth; // subtract the result from the number of months in a year
        
        // mYear is an int, but adding it to the String calculation_month turns the whole
        // expression into string concatenation, not arithmetic. The result is twelve characters
        // long.
        currentDateCalc = String
                .valueOf(mYear + calculation_month + calculation_day
                        + calculation_hour + calculation_minute);
        
        try {
            // Formats the time and parses it back with the same pattern. The pattern stops at
            // minutes, so this drops the seconds and milliseconds from c. If parsing fails, the
            // stack trace is printed and c keeps the full current time.
            c.setTime(sdf.parse(currentDateAndTimeFull));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        
        SimpleDateFormat currentDate = new SimpleDateFormat(
                "EEE, MMM d, yyyy 'at' h:mm a");
        Date resultdate = c.getTime();
        String currentDateAndTime = String.valueOf(currentDate
                .format(resultdate));
        
        DecimalFormat precision = new DecimalFormat("###.##");
        
        etSelectedYear = (TextView) findViewById(R.id.etSelectedYear);
        etSelectedVehicle = (TextView) findViewById(R.id.etSelectedVehicle);
        
        int expensesMonthsReportingValue;
        
        // The query arguments come from the text views, not the spinners. The year is a four-digit
        // string and the vehicle is its searchname.
        String selectedYear = ((TextView) findViewById(R.id.etSelectedYear)).getText().toString();
        String selectedVehicle = ((TextView) findViewById(R.id.etSelectedVehicle)).getText().toString();
        
        // all expenses
        expensesMonthsReportingValue = mainDatabaseAccess.getExpensesMonthsCount(selectedYear,
                selectedVehicle);

        
        // get fuel items
        Integer fuelExpensesMonthsReporting = mainDatabaseAccess
                .getExpenseItemsMonthsCount(selectedYear, selectedVehicle, fuelItem);
        // The fuel figures come from the fuel log queries, not from the Fuel expense item. Miles
        // and amount paid are floats here.
        int fuelLogCount = mainDatabaseAccess.getFuelLogCountByYear(selectedYear, selectedVehicle);
        float totalMiles = mainDatabaseAccess.getFuelLogTotalMilesVehicleByYear(selectedYear, selectedVehicle);
        float fuelLogTotalPaid = mainDatabaseAccess.getFuelLogTotalPaidByYear(selectedYear, selectedVehicle);
        
        // get totals
        double expensesTotalByYear = mainDatabaseAccess.getExpensesTotalByYear(selectedYear, selectedVehicle);
        
        // One query per expense item. The per-item totals are displayed one by one and also summed
        // into the group totals further down.
        double airFilterTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear,
                airFilterItem, selectedVehicle);
        double batteryTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear,
                batteryItem, selectedVehicle);
        double coolantTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear,
                coolantItem, selectedVehicle);
        double dieselExhaustFluidTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear,
                dieselExhaustFluidItem, selectedVehicle);
        double dieselParticulateFilterTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear,
                dieselParticulateFilterItem, selectedVehicle);
        double dieselOilTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear,
                dieselOilItem, selectedVehicle);
        double dockFeesTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear,
                dockFeesItem, selectedVehicle);
        double driveBeltsTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear,
                driveBeltsItem, selectedVehicle);
        double electricalSystemTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear,
                electricalSystemItem, selectedVehicle);
        double engineOilTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear,
                engineOilItem, selectedVehicle);
        double fluidsTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear,
                fluidsItem, selectedVehicle);
        double fuelFilterTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear,
                fuelFilterItem, selectedVehicle);
        double fuelInjectorsTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear,
                fuelInjectorsItem, selectedVehicle);
        double hosesTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear,
                hosesItem, selectedVehicle);
        double inspectionFeesTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear,
                inspectionFeesItem, selectedVehicle);
        double insurancePaymentTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear,
                insurancePaymentItem, selectedVehicle);
        double leasePaymentTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear,
                leasePaymentItem, selectedVehicle);
        double licenseFeesTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear,
                licenseFeesItem, selectedVehicle);
        double otherFeesTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear,
                otherFeesItem, selectedVehicle);
        double otherVehicleMaintenanceTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear,
                otherVehicleMaintenanceItem, selectedVehicle);
        double otherVehiclePartsTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear,
                otherVehiclePartsItem, selectedVehicle);
        double permitsTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear,
                permitsItem, selectedVehicle);
        double registrationFeesTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear,
                registrationFeesItem, selectedVehicle);
        double sparkPlugsTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear,
                sparkPlugsItem, selectedVehicle);
        double sparkPlugWiresTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear,
                sparkPlugWiresItem, selectedVehicle);
        double timingBeltTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear,
                timingBeltItem, selectedVehicle);
        double tiresTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear,
                tiresItem, selectedVehicle);
        double tollBoothFeesTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear,
                tollBoothFeesItem, selectedVehicle);
        double unionDuesTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear,
                unionDuesItem, selectedVehicle);
        // Other expenses
        double otherExpenseTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear,
                otherExpenseItem, selectedVehicle);
        double lodgingTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear,
                lodgingItem, selectedVehicle);
        double mealsExpenseTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear,
                mealsItem, selectedVehicle);
        double movingViolationTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear,
                movingViolationsItem, selectedVehicle);
        double parkingTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear,
                parkingItem, selectedVehicle);
        double parkingInfractionTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear,
                parkingInfractionsItem, selectedVehicle);
        double serviceChargeTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear,
                serviceChargeItem, selectedVehicle);
        double storageChargeTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear,
                storageChargeItem, selectedVehicle);
        double taxesTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear,
                taxesItem, selectedVehicle);
        double toolsTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear,
                toolsItem, selectedVehicle);
        double trailerExpenseTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear,
                trailerExpenseItem, selectedVehicle);
        double vehiclePurchaseTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear,
                vehiclePurchaseItem, selectedVehicle);
        double vehicleWashTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear,
                vehicleWashItem, selectedVehicle);
        
        // Repairs come from their own queries and are never part of the expense item totals. The
        // annual expense figure therefore adds repairsTotalByYear separately.
        Integer repairsMonthsReporting = mainDatabaseAccess.getRepairsMonthsCount(selectedYear, selectedVehicle);
        float repairsTotalByYear = mainDatabaseAccess.getRepairsTotalByYear(selectedYear, selectedVehicle);
        int repairsCountByYear = mainDatabaseAccess.getRepairsCountByYear(selectedYear, selectedVehicle);

        // The other-expenses total is the sum of thirteen item totals, worked out here. Its count
        // and months figures come from separate queries, so changing which items belong to this
        // group needs both sides changed.
        double otherExpensesTotalByYear = otherExpenseTotalByYear + lodgingTotalByYear +
                mealsExpenseTotalByYear + movingViolationTotalByYear + parkingTotalByYear +
                parkingInfractionTotalByYear + serviceChargeTotalByYear + storageChargeTotalByYear +
                taxesTotalByYear + toolsTotalByYear + trailerExpenseTotalByYear +
                vehiclePurchaseTotalByYear + vehicleWashTotalByYear;
        
        int expenseCount = mainDatabaseAccess.getExpenseCountByYear(selectedYear, selectedVehicle);

        int otherExpensesCountByYear = mainDatabaseAccess.getOtherExpenseCountByYear(selectedYear,
                selectedVehicle);
        Integer otherExpensesMonthsReporting = mainDatabaseAccess.getOtherExpensesMonthsCount(selectedYear,
                selectedVehicle);
        int paymentsAndFeesCountByYear = mainDatabaseAccess.getPaymentsAndFeesCountByYear(selectedYear,
                selectedVehicle);
        Integer paymentsAndFeesMonthsReporting = mainDatabaseAccess.getPaymentsAndFeesMonthsCount(selectedYear,
                selectedVehicle);
        // The payments-and-fees total sums ten item totals here, while the count and months come
        // from their own queries. Any item added to this group must be added to both.
        double paymentsAndFeesTotalByYear = dockFeesTotalByYear + inspectionFeesTotalByYear +
                insurancePaymentTotalByYear + leasePaymentTotalByYear + licenseFeesTotalByYear +
                otherFeesTotalByYear + permitsTotalByYear + registrationFeesTotalByYear +
                tollBoothFeesTotalByYear + unionDuesTotalByYear;
        // The maintenance total sums nineteen item totals. Fuel and Accessories are not included;
        // they are shown in their own sections.
        double maintenanceExpensesTotalByYear = airFilterTotalByYear + batteryTotalByYear + coolantTotalByYear +
                dieselExhaustFluidTotalByYear + dieselOilTotalByYear + dieselParticulateFilterTotalByYear +
                driveBeltsTotalByYear + electricalSystemTotalByYear + engineOilTotalByYear + fluidsTotalByYear +
                fuelFilterTotalByYear + fuelInjectorsTotalByYear + hosesTotalByYear +
                otherVehicleMaintenanceTotalByYear + otherVehiclePartsTotalByYear + sparkPlugsTotalByYear +
                sparkPlugWiresTotalByYear + timingBeltTotalByYear + tiresTotalByYear;
        int maintenanceExpensesCountByYear = mainDatabaseAccess.getMaintenanceExpensesCountByYear(selectedYear,
                selectedVehicle);
        Integer maintenanceExpensesMonthsReporting = mainDatabaseAccess.getMaintenanceExpensesMonthsCount(selectedYear,
                selectedVehicle);
        // Accessories has its own count and months queries and a single item total. That total is
        // shown directly and is not added to any group.
        int accessoriesCountByYear = mainDatabaseAccess.getAccesoriesCountByYear(selectedYear,
                selectedVehicle);
        Integer accessoriesMonthsReporting = mainDatabaseAccess.getAccessoriesMonthsCount(selectedYear,
                selectedVehicle);
        double accessoriesTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear, accessoriesItem, selectedVehicle);
        
        double fuelCostPerMile = 0;
        // The division runs only when both values are above zero. Otherwise the rate stays 0 and
        // shows as zero currency. For example, 120.5 paid over 1205 miles gives 0.1, formatted as
        // a currency amount of 0.10. The float quotient is widened to double.
        if (fuelLogTotalPaid > 0 && totalMiles > 0) {
            fuelCostPerMile = fuelLogTotalPaid / totalMiles;
        }
        
        // Uses the device's default locale. Amounts get its currency symbol and are rounded to its
        // currency's fraction digits when shown.
        NumberFormat fmt = NumberFormat.getCurrencyInstance();
        
        // get date info
        
        TextView reportDateText = (TextView) findViewById(R.id.reportDate);
        // This is a fresh local lookup of reportDate, so the public reportDateText field is not
        // what gets set here.
        reportDateText.setText(String.valueOf(dateStart));
        
        TextView fuelExpensesMonthsReportingTotal = (TextView) findViewById(R.id.fuelExpensesMonthsReporting);
        fuelExpensesMonthsReportingTotal.setText(String.valueOf(fuelExpensesMonthsReporting));
        
        TextView fuelLogCountText = (TextView) findViewById(R.id.fuelCount);
        fuelLogCountText.setText(String.valueOf(fuelLogCount));
        
        TextView totalMilesText = (TextView) findViewById(R.id.totalMiles);
        // Shown as raw float text without currency or rounding, so a value of 1205 appears as
        // "1205.0".
        totalMilesText.setText(String.valueOf(totalMiles));
        
        TextView fuelCostPerMileText = (TextView) findViewById(R.id.fuelCostPerMile);
        fuelCostPerMileText.setText(String.valueOf(fmt.format(fuelCostPerMile)));
        
        TextView fuelCostTotalText = (TextView) findViewById(R.id.actualFuelExpenseAnnualy);
        // setPaintFlags replaces the view's flags with underline alone. It marks each group's
        // total line, here and in every section below.
        fuelCostTotalText.setText(String.valueOf(fmt.format(fuelLogTotalPaid)));
        ((TextView) findViewById(R.id.actualFuelExpenseAnnualy)).setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        
        // all expenses plus the repairs expenses
        ((TextView) findViewById(R.id.expensesTotalAnnual)).setText(String.valueOf(fmt.format((repairsTotalByYear + expensesTotalByYear))));
        ((TextView) findViewById(R.id.expensesTotalAnnual)).setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        
        // The count comes from its own query, not from counting the item totals that were added
        // up.
        TextView expenseCountText = (TextView) findViewById(R.id.expenseCount);
        expenseCountText.setText(String.valueOf(expenseCount));
        
        ((TextView) findViewById(R.id.airFilterCost)).setText(String.valueOf(fmt.format(airFilterTotalByYear)));
        
        ((TextView) findViewById(R.id.batteryCost)).setText(String.valueOf(fmt.format(batteryTotalByYear)));
        ((TextView) findViewById(R.id.coolantCost)).setText(String.valueOf(fmt.format(coolantTotalByYear)));
        ((TextView) findViewById(R.id.dieselExhaustFluidCost)).setText(String.valueOf(fmt.format(dieselExhaustFluidTotalByYear)));
        ((TextView) findViewById(R.id.dieselParticulateFilterCost)).setText(String.valueOf(fmt.format(dieselParticulateFilterTotalByYear)));
        ((TextView) findViewById(R.id.dieselOilCost)).setText(String.valueOf(fmt.format(dieselOilTotalByYear)));
        ((TextView) findViewById(R.id.driveBeltsCost)).setText(String.valueOf(fmt.format(driveBeltsTotalByYear)));
        ((TextView) findViewById(R.id.electricalSystemMaintenanceCost)).setText(String.valueOf(fmt.format(electricalSystemTotalByYear)));
        ((TextView) findViewById(R.id.engineOilCost)).setText(String.valueOf(fmt.format(engineOilTotalByYear)));
        ((TextView) findViewById(R.id.fluidsCost)).setText(String.valueOf(fmt.format(fluidsTotalByYear)));
        ((TextView) findViewById(R.id.fuelFilterCost)).setText(String.valueOf(fmt.format(fuelFilterTotalByYear)));
        ((TextView) findViewById(R.id.fuelInjectorsCost)).setText(String.valueOf(fmt.format(fuelInjectorsTotalByYear)));
        ((TextView) findViewById(R.id.hosesCost)).setText(String.valueOf(fmt.format(hosesTotalByYear)));
        ((TextView) findViewById(R.id.otherVehicleMaintenanceCost)).setText(String.valueOf(fmt.format(otherVehicleMaintenanceTotalByYear)));
        ((TextView) findViewById(R.id.otherVehiclePartsCost)).setText(String.valueOf(fmt.format(otherVehiclePartsTotalByYear)));
        ((TextView) findViewById(R.id.sparkPlugsCost)).setText(String.valueOf(fmt.format(sparkPlugsTotalByYear)));
        ((TextView) findViewById(R.id.sparkPlugWiresCost)).setText(String.valueOf(fmt.format(sparkPlugWiresTotalByYear)));
        ((TextView) findViewById(R.id.timingBeltCost)).setText(String.valueOf(fmt.format(timingBeltTotalByYear)));
        ((TextView) findViewById(R.id.tiresCost)).setText(String.valueOf(fmt.format(tiresTotalByYear)));
        
        // Maintenance section: months reporting and count from their own queries, then the total
        // summed in this method.
        TextView maintenanceExpenseMonthsReportingTotal = (TextView) findViewById(R.id.maintenanceExpensesMonthsReporting);
        maintenanceExpenseMonthsReportingTotal.setText(String.valueOf(maintenanceExpensesMonthsReporting));
        
        TextView maintenanceExpensesCountText = (TextView) findViewById(R.id.maintenanceCount);
        maintenanceExpensesCountText.setText(String.valueOf(maintenanceExpensesCountByYear));
        
        ((TextView) findViewById(R.id.actualMaintenanceExpenseAnnualy)).setText(String.valueOf(fmt.format(maintenanceExpensesTotalByYear)));
        ((TextView) findViewById(R.id.actualMaintenanceExpenseAnnualy)).setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        
        // Repairs section: all three figures come straight from the repairs queries.
        TextView repairsMonthsReportingTotal = (TextView) findViewById(R.id.repairsMonthsReporting);
        repairsMonthsReportingTotal.setText(String.valueOf(repairsMonthsReporting));
        
        TextView repairsCountByYearText = (TextView) findViewById(R.id.repairsCount);
        repairsCountByYearText.setText(String.valueOf(repairsCountByYear));
        
        ((TextView) findViewById(R.id.actualRepairsExpenseAnnualy)).setText(String.valueOf(fmt.format(repairsTotalByYear)));
        ((TextView) findViewById(R.id.actualRepairsExpenseAnnualy)).setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
    
        // Accessories section: the months, count and total follow the same layout as the other
        // groups.
        TextView accessoriesMonthsReportingTotal = (TextView) findViewById(R.id.accessoriesMonthsReporting);
        accessoriesMonthsReportingTotal.setText(String.valueOf(accessoriesMonthsReporting));
        
        TextView accessoriesCountByYearText = (TextView) findViewById(R.id.accessoriesCount);
        accessoriesCountByYearText.setText(String.valueOf(accessoriesCountByYear));
        
        ((TextView) findViewById(R.id.actualAccessoriesExpenseAnnualy)).setText(String.valueOf(fmt.format(accessoriesTotalByYear)));
        ((TextView) findViewById(R.id.actualAccessoriesExpenseAnnualy)).setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
    
        // Payments-and-fees section: the count and months come from queries, while the underlined
        // total is the sum of the ten item totals.
        TextView paymentsAndFeesCountByYearText = (TextView) findViewById(R.id.paymentsAndFeesCount);
        paymentsAndFeesCountByYearText.setText(String.valueOf(paymentsAndFeesCountByYear));
        
        TextView paymentsAndFeesMonthsReportingTotal = (TextView) findViewById(R.id.paymentsAndFeesMonthsReporting);
        paymentsAndFeesMonthsReportingTotal.setText(String.valueOf(paymentsAndFeesMonthsReporting));
        
        ((TextView) findViewById(R.id.dockFeesCost)).setText(String.valueOf(fmt.format(dockFeesTotalByYear)));
        ((TextView) findViewById(R.id.inspectionFeesCost)).setText(String.valueOf(fmt.format(inspectionFeesTotalByYear)));
        ((TextView) findViewById(R.id.insurancePaymentCost)).setText(String.valueOf(fmt.format(insurancePaymentTotalByYear)));
        ((TextView) findViewById(R.id.leasePaymentCost)).setText(String.valueOf(fmt.format(leasePaymentTotalByYear)));
        ((TextView) findViewById(R.id.licenseFeesCost)).setText(String.valueOf(fmt.format(licenseFeesTotalByYear)));
        ((TextView) findViewById(R.id.otherFeesCost)).setText(String.valueOf(fmt.format(otherFeesTotalByYear)));
        ((TextView) findViewById(R.id.permitsCost)).setText(String.valueOf(fmt.format(permitsTotalByYear)));
        ((TextView) findViewById(R.id.registrationFeesCost)).setText(String.valueOf(fmt.format(registrationFeesTotalByYear)));
        ((TextView) findViewById(R.id.tollBoothFeesCost)).setText(String.valueOf(fmt.format(tollBoothFeesTotalByYear)));
        ((TextView) findViewById(R.id.unionDuesCost)).setText(String.valueOf(fmt.format(unionDuesTotalByYear)));
        
        ((TextView) findViewById(R.id.actualPaymentAndFeesExpenseAnnualy)).setText(String.valueOf(fmt.format(paymentsAndFeesTotalByYear)));
        ((TextView) findViewById(R.id.actualPaymentAndFeesExpenseAnnualy)).setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        
        ((TextView) findViewById(R.id.otherExpenseCost)).setText(String.valueOf(fmt.format(otherExpenseTotalByYear)));
        ((TextView) findViewById(R.id.lodgingCost)).setText(String.valueOf(fmt.format(lodgingTotalByYear)));
        ((TextView) findViewById(R.id.mealsExpenseCost)).setText(String.valueOf(fmt.format(mealsExpenseTotalByYear)));
        ((TextView) findViewById(R.id.movingViolationCost)).setText(String.valueOf(fmt.format(movingViolationTotalByYear)));
        ((TextView) findViewById(R.id.parkingCost)).setText(String.valueOf(fmt.format(parkingTotalByYear)));
        ((TextView) findViewById(R.id.parkingInfractionCost)).setText(String.valueOf(fmt.format(parkingInfractionTotalByYear)));
        ((TextView) findViewById(R.id.serviceChargeCost)).setText(String.valueOf(fmt.format(serviceChargeTotalByYear)));
        ((TextView) findViewById(R.id.storageChargeCost)).setText(String.valueOf(fmt.format(storageChargeTotalByYear)));
        ((TextView) findViewById(R.id.taxesCost)).setText(String.valueOf(fmt.format(taxesTotalByYear)));
        ((TextView) findViewById(R.id.toolsCost)).setText(String.valueOf(fmt.format(toolsTotalByYear)));
        ((TextView) findViewById(R.id.trailerExpenseCost)).setText(String.valueOf(fmt.format(trailerExpenseTotalByYear)));
        ((TextView) findViewById(R.id.vehiclePurchaseCost)).setText(String.valueOf(fmt.format(vehiclePurchaseTotalByYear)));
        ((TextView) findViewById(R.id.vehicleWashCost)).setText(String.valueOf(fmt.format(vehicleWashTotalByYear)));

        // Other-expenses section: months reporting from its query, the underlined thirteen-item
        // sum, then the count last.
        TextView otherExpensesMonthsReportingTotal = (TextView) findViewById(R.id.otherExpensesMonthsReporting);
        otherExpensesMonthsReportingTotal.setText(String.valueOf(otherExpensesMonthsReporting));
        
        ((TextView) findViewById(R.id.actualOtherExpensesAnnualy)).setText(String.valueOf(fmt.format(otherExpensesTotalByYear)));
        ((TextView) findViewById(R.id.actualOtherExpensesAnnualy)).setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        // The count is written last in this section, after the total, unlike the order used in the
        // other sections.
        TextView otherExpensesCountByYearText = (TextView) findViewById(R.id.otherExpensesCount);
        otherExpensesCountByYearText.setText(String.valueOf(otherExpensesCountByYear));
    }
    
    /**
     * Starts ReportsOptionsActivity explicitly and then finishes this one, so Back always lands on
     * the report options screen, whatever screen opened this one.
     */
    @Override
    public void onBackPressed() {
        // go to the Reports Options Activity
        Intent toy = new Intent(this, ReportsOptionsActivity.class);
        startActivity(toy);
        super.onBackPressed();
        finish();
    }
}
