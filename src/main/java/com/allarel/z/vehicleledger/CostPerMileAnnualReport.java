/*
 * Builds a yearly cost-per-mile report for one vehicle. init fills a vehicle spinner from the
 * Vehicle table plus year and month spinners, and wires voice input and the navigation drawer.
 * Year and vehicle picks, the generated-miles button and each edit of the miles field end in a
 * call to showReport. The chosen year, vehicle and miles travel through text views
 * (etSelectedYear, etSelectedVehicle, etSelectedMiles) that showReport reads back as its query
 * keys, so those views carry the state shared between the listeners and the report. showReport
 * pulls yearly totals from MainDatabaseAccess, divides each by the year's miles (fuel-log miles
 * unless the user entered a figure), sums the rates into group and overall figures, and writes
 * them as currency text into the layout.
 */
package com.allarel.z.vehicleledger;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import java.util.List;
import java.util.Locale;

/**
 * Implements OnItemSelectedListener so that one onItemSelected serves every spinner, telling them
 * apart by the spinner's view id.
 */
public class CostPerMileAnnualReport extends NavActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Shared database helper obtained in onCreate. It must be assigned before init runs, because
     * init already queries it for the year's fuel-log miles, and showReport runs its queries
     * through it.
     */
    private MainDatabaseAccess mainDatabaseAccess;
    /**
     * Used only inside init to list vehicles. It is opened read-only on the database file and
     * closed again before init moves on, so no connection is held between calls.
     */
    private SQLiteDatabase database;
    private Cursor cursor;
    private SimpleCursorAdapter dataAdapter;

    public SimpleCursorAdapter dataAdapterVehicle;
    public Button btnIncomeWorksheet;
    public Button milesVoice;
    public TextView reportDateText;
    /**
     * etSelectedYear, etSelectedMonth, etSelectedVehicle and etSelectedMiles hold views whose text
     * carries the current choices from the listeners to showReport; showReport looks the views up
     * again and reads their text rather than any spinner.
     */
    public TextView etSelectedYear;
    public TextView etSelectedMonth;
    public TextView etSelectedVehicle;
    private TextView etSelectedMiles;
    /**
     * Miles entry field. Whenever it holds any text, showReport parses etSelectedMiles, which the
     * watcher keeps equal to this field, and uses that figure as the divisor instead of the
     * fuel-log miles.
     */
    private EditText etMiles;
    public Spinner vehicle_spinner;
    public Spinner year_spinner;
    public Spinner month_spinner;
    /**
     * mYear through mMinute are overwritten from the device clock on every showReport call. mMonth
     * stays zero-based as Calendar returns it, so January is 0 and every use adds one or indexes a
     * zero-based array.
     */
    public int mYear;
    public int mMonth;
    public int mDay;
    public int mHour;
    public int mMinute;
    /**
     * Set by showReport to the day the report is generated, as short month name, unpadded day and
     * four-digit year. It is what the reportDate view shows; it is not the selected report year.
     */
    public String dateStart;
    /**
     * Twelve digits built by showReport: the four-digit year followed by zero-padded month, day,
     * hour and minute. Because the int mYear is added to a String, Java concatenates instead of
     * adding numbers.
     */
    public String currentDateCalc;
    private Reports defaultReport;
    /**
     * Labels for the month spinner. Position 0 is JAN and position 11 is DEC, so a spinner
     * position plus one gives the calendar month number.
     */
    protected String[] months = new String[] {
            "JAN", "FEB", "MAR",
            "APR", "MAY", "JUN",
            "JUL", "AUG", "SEP",
            "OCT", "NOV", "DEC"
    };

    /**
     * Per-item rates, each the item's yearly total divided by the year's miles. showReport resets
     * each one to 0.0 right before its guard, so a value computed for an earlier vehicle or year
     * never survives when the new total or the miles are zero.
     */
    private double airFilterCostPerMile;
    private double accessoriesCostPerMile;
    private double batteryCostPerMile;
    private double coolantCostPerMile;
    private double dieselExhaustFluidCostPerMile;
    private double dieselParticulateFilterCostPerMile;
    private double dieselOilCostPerMile;
    private double dockFeesCostPerMile;
    private double driveBeltsCostPerMile;
    private double electricalSystemCostPerMile;
    private double engineOilCostPerMile;
    private double fluidsCostPerMile;
    private double fuelCostPerMile;
    private double fuelFilterCostPerMile;
    private double fuelInjectorsCostPerMile;
    private double hosesCostPerMile;
    private double inspectionFeesCostPerMile;
    private double insurancePaymentCostPerMile;
    private double leasePaymentCostPerMile;
    private double licenseFeesCostPerMile;
    private double lodgingCostPerMile;
    private double mealsExpenseCostPerMile;
    private double movingViolationCostPerMile;
    private double otherExpensesCostPerMile;
    private double otherFeesCostPerMile;
    private double otherVehicleMaintenanceCostPerMile;
    private double otherVehiclePartsCostPerMile;
    private double parkingCostPerMile;
    private double parkingInfractionCostPerMile;
    private double permitsCostPerMile;
    private double registrationFeesCostPerMile;
    private double repairsCostPerMile;
    private double serviceChargeCostPerMile;
    private double sparkPlugWiresCostPerMile;
    private double sparkPlugsCostPerMile;
    private double storageChargeCostPerMile;
    private double taxesCostPerMile;
    private double timingBeltCostPerMile;
    private double tiresCostPerMile;
    private double tollBoothFeesCostPerMile;
    private double toolsCostPerMile;
    private double trailerExpenseCostPerMile;
    private double unionDuesCostPerMile;
    private double vehiclePurchaseCostPerMile;
    private double vehicleWashCostPerMile;

    /**
     * Group sums of the per-item rates above, filled in by showReport.
     * overallTotalExpensesCostPerMile adds the fuel rate, the maintenance, payments-and-fees and
     * other-expenses group sums, and the repairs and accessories rates.
     */
    private double totalMaintenanceCostPerMile;
    private double totalOtherExpensesCostPerMile;
    private double totalPaymentsAndFeesCostPerMile;
    private double overallTotalExpensesCostPerMile;

    /**
     * Item names sent as the item argument to getExpenseItemTotalByYear, and fuelItem also to
     * getExpenseItemsMonthsCount. The text goes to the query exactly as written, so editing one of
     * these strings changes which item that row of the report asks for.
     */
    String airFilterItem                        = "Air Filter";
    String accessoriesItem                      = "Accessories";
    String batteryItem                          = "Battery";
    String coolantItem                          = "Coolant";
    String dieselExhaustFluidItem               = "Diesel Exhaust Fluid";
    String dieselParticulateFilterItem          = "Diesel Particulate Filter";
    String dieselOilItem                        = "Diesel Oil";
    String dockFeesItem                         = "Dock Fees";
    String driveBeltsItem                       = "Drive Belts";
    String electricalSystemItem                 = "Electrical System";
    String engineOilItem                        = "Engine Oil";
    String fluidsItem                           = "Fluids";
    String fuelItem                             = "Fuel";
    String fuelFilterItem                       = "Fuel Filter";
    String fuelInjectorsItem                    = "Fuel Injectors";
    String hosesItem                            = "Hoses";
    String inspectionFeesItem                   = "Inspection Fees";
    String insurancePaymentItem                 = "Insurance Payment";
    String leasePaymentItem                     = "Lease Payment";
    String licenseFeesItem                      = "License Fees";
    String lodgingItem                          = "Lodging";
    String mealsItem                            = "Meals Expense";
    String movingViolationsItem                 = "Moving Violations";
    String otherExpenseItem                     = "Other Expense";
    String otherFeesItem                        = "Other Fees";
    String otherVehicleMaintenanceItem          = "Other Vehicle Maintenance";
    String otherVehiclePartsItem                = "Other Vehicle Parts";
    String parkingItem                          = "Parking";
    String parkingInfractionsItem               = "Parking Infraction";
    String permitsItem                          = "Permits";
    String registrationFeesItem                 = "Registration Fees";
    String serviceChargeItem                    = "Service Charge";
    String sparkPlugsItem                       = "Spark Plugs";
    String sparkPlugWiresItem                   = "Spark Plug Wires";
    String storageChargeItem                    = "Storage Charge";
    String taxesItem                            = "Taxes";
    String timingBeltItem                       = "Timing Belt";
    String tiresItem                            = "Tires";
    String tollBoothFeesItem                    = "Toll Booth Fees";
    String toolsItem                            = "Tools";
    String trailerExpenseItem                   = "Trailer Expense";
    String unionDuesItem                        = "Union Dues";
    String vehiclePurchaseItem                  = "Vehicle Purchase";
    String vehicleWashItem                      = "Vehicle Wash";

    private static final String EXPENSE_TRANSACTION_TYPE = "EXPENSE";
    public Toolbar toolbar;
    public TextView vehicleBudget;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;

    /**
     * Last phrase from the speech recognizer, reduced to digits and periods before it is written
     * into etMiles.
     */
    String resultSpeech = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());

        // The layout must be in place before init, since init looks up every view by id in it and
        // would get nothing from an unset content view.
        setContentView(R.layout.activity_reports_cost_per_mile_annual);

        init();

    }

    /**
     * Keeps the generated-miles and user-miles buttons mutually exclusive by hand, each unchecking
     * the other, and shows or hides the miles entry row to match. The monthly and annual buttons
     * rebuild the screen through init instead of refreshing the report directly.
     */
    public void onRadioButtonClicked(View view) {

        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();
        // Row holding etMiles and the voice button; its visibility marks whether user-entered
        // miles are in play.
        LinearLayout milesUserEntry = (LinearLayout) findViewById(R.id.milesUserEntry);

        // Check which radio button was clicked
        switch (view.getId()) {

            case R.id.generatedMiles:

                RadioButton userMiles = (RadioButton) findViewById(R.id.userMiles);
                assert userMiles != null;
                userMiles.setChecked(false);

                // Clearing etMiles fires its watcher, whose afterTextChanged blanks
                // etSelectedMiles and calls showReport; with etMiles empty, showReport falls back
                // to fuel-log miles. The explicit showReport call below then runs the report
                // again, and it is the only refresh when the row was already hidden.
                if (milesUserEntry.getVisibility() == View.VISIBLE) {
                    milesUserEntry.setVisibility(View.GONE);
                    TextView etMiles = (TextView) findViewById(R.id.etMiles);
                    etMiles.setText("");
                }

                showReport();

                break;

            case R.id.userMiles:

                // Shows the entry row and blanks the totalMiles view until a figure is typed. No
                // report runs here, so every other value stays as the last showReport left it
                // until the miles field changes.
                if (checked) {
                    if (milesUserEntry.getVisibility() == View.GONE) {
                        milesUserEntry.setVisibility(View.VISIBLE);
                        TextView totalMileage = (TextView) findViewById(R.id.totalMiles);
                        totalMileage.setText("");
                    }

                    RadioButton generatedMiles = (RadioButton) findViewById(R.id.generatedMiles);
                    assert generatedMiles != null;
                    generatedMiles.setChecked(false);
                }
                break;

            case R.id.monthly:

                // Re-runs init, which rereads the Vehicle table, replaces all three spinner
                // adapters and resets etSelectedMiles to the fuel-log figure for the year and
                // vehicle currently held in the text views.
                init();

                break;

            case R.id.annual:

                // Same rebuild as the monthly button.
                init();

                break;

        }
    }

    /**
     * Wires every view and listener the report needs: the miles watcher, the vehicle list from the
     * database, the year and month spinners, voice input, the initial etSelectedMiles value and
     * the navigation drawer. It runs from onCreate and again from the monthly and annual radio
     * buttons.
     */
    private void init() {
        etSelectedVehicle = findViewById(R.id.etSelectedVehicle);
        etSelectedYear = findViewById(R.id.etSelectedYear);
        etMiles = findViewById(R.id.etMiles);
        etSelectedMiles = findViewById(R.id.etSelectedMiles);

        // Each edit of the miles field, typed or set from speech in onActivityResult, passes
        // through this watcher into showReport.
        etMiles.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                TextView etSelectedMiles = (TextView) findViewById(R.id.etSelectedMiles);
                etSelectedMiles.setText(String.valueOf(etMiles));

            }

            @Override
            public void afterTextChanged(Editable s) {
                TextView etSelectedMiles = (TextView) findViewById(R.id.etSelectedMiles);
                // Copies the finished text into etSelectedMiles, which showReport parses as the
                // year's miles whenever etMiles is not empty; clearing the field leaves
                // etSelectedMiles blank and showReport then ignores it.
                String newText = etMiles.getText().toString();
                etSelectedMiles.setText(newText);
                showReport();
            }
        });

        // Opens the database file by path on its own connection, separate from mainDatabaseAccess,
        // and read-only because it only lists vehicle names.
        database = SQLiteDatabase.openDatabase(getDatabasePath("VehicleLedger.db").getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
        Cursor vehicleCursor = database.rawQuery("select _id, searchname from Vehicle", null);
        // The array is sized from the row count before reading, so each row fills exactly one
        // slot. With no vehicles it is empty and the vehicle spinner has nothing to select.
        // Spinner positions follow the row order the query returns, since it has no ORDER BY.
        String[] vehicles = new String[vehicleCursor.getCount()];
        int index = 0;
        while (vehicleCursor.moveToNext()) {
            String vehicle = vehicleCursor.getString(vehicleCursor.getColumnIndex("searchname"));
            vehicles[index] = vehicle;
            index++;
        }
        // Both are closed before the spinners are built; the array already holds the names, so
        // nothing later needs the cursor or the connection.
        vehicleCursor.close();
        database.close();

        TextView view = findViewById(R.id.reportDate);

        vehicle_spinner = findViewById(R.id.vehicle_spinner);
        ArrayAdapter<String> vehicleAdapter = new ArrayAdapter<>(this,
                R.layout.vehicle_spinner_item,
                vehicles);
        vehicleAdapter.setDropDownViewResource(
                R.layout.vehicle_spinner_dropdown_item);
        vehicle_spinner.setAdapter(vehicleAdapter);
        // Vehicle picks come back to onItemSelected on this activity, which writes the name into
        // etSelectedVehicle and rebuilds the report.
        vehicle_spinner.setOnItemSelectedListener(this);

        final ArrayList<String> years = new ArrayList<>();
        // Years run from 2010 up to the device's current year inclusive, so for a current year Y
        // the list has Y minus 2009 entries.
        final int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 2010; i <= thisYear; i++) {
            years.add(Integer.toString(i));
        }
        // Every entry is a four-digit string, so reverse string order is also descending numeric
        // order and the newest year sits at position 0, the spinner's default selection.
        Collections.sort(years, Collections.reverseOrder());

        ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(this,
                R.layout.year_spinner_item,
                years);
        year_spinner = findViewById(R.id.year_spinner);
        yearAdapter.setDropDownViewResource(
                R.layout.year_spinner_dropdown_item);
        year_spinner.setAdapter(yearAdapter);
        year_spinner.setOnItemSelectedListener(this);

        month_spinner = findViewById(R.id.month_spinner);
        ArrayAdapter<String> monthAdapter = new ArrayAdapter<>(this,
                R.layout.month_spinner_item,
                months);
        monthAdapter.setDropDownViewResource(
                R.layout.month_spinner_dropdown_item);
        month_spinner.setAdapter(monthAdapter);
        // The month spinner reports to the same onItemSelected; showReport itself reads only the
        // year and vehicle views as keys.
        month_spinner.setOnItemSelectedListener(this);

        milesVoice = findViewById(R.id.milesVoice);
        milesVoice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Request code 10 is the value onActivityResult matches to route the spoken result
                // into etMiles.
                startVoiceRecognitionActivity(10);
            }
        });

        // Disable voice input when no speech recognizer is installed
        PackageManager pm = getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(
                RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        // With no activity able to handle the speech intent, startActivityForResult would throw
        // ActivityNotFoundException, so the button is disabled and relabelled instead of being
        // left clickable.
        if (activities.size() == 0) {
            milesVoice.setEnabled(false);
            milesVoice.setText("X");
        }

        // Set Select Miles
        String selectedYear = ((TextView) findViewById(R.id.etSelectedYear)).getText().toString();
        String selectedVehicle = ((TextView) findViewById(R.id.etSelectedVehicle)).getText().toString();

        float fuelMilesAnnual = mainDatabaseAccess.getFuelLogTotalMilesVehicleByYear(selectedYear, selectedVehicle);
        // Shows the fuel-log miles in float form, for example 12000.0 for twelve thousand miles;
        // showReport replaces the divisor only when etMiles holds text.
        etSelectedMiles.setText(String.valueOf(fuelMilesAnnual));

        // Start Nav Header Menu
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Start Navigation View and Menu
        DrawerLayout drawer =  findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar's navigation button; syncState then sets that
        // button's indicator to match whether the drawer is currently open or closed.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);

        assert drawer != null;
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        assert navigationView != null;
        // Passing this compiles only because the activity inherits the navigation listener type,
        // so menu picks are handled by code outside this class.
        navigationView.setNavigationItemSelectedListener(this);

        // Keep NavigationView Menu Icon Color
        navigationView.setItemIconTintList(null);
        // End Navigation View and Menu
    }

    /**
     * Nothing to do when a spinner loses its selection; the last report stays on screen.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Launches the system speech recognizer for free-form speech with a short prompt; the
     * recognized text returns through onActivityResult under the same request code.
     */
    private void startVoiceRecognitionActivity(int REQUEST_CODE) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Hello.");
        startActivityForResult(intent, REQUEST_CODE);
    }

    // Receives the speech recognizer's result and puts the spoken number into the miles field
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed recognition skips everything here and leaves etMiles untouched. On
        // success the first entry of the result list is taken as the spoken phrase.
        if (resultCode == RESULT_OK) {
            ArrayList<String> thingsYouSaid = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            try {
                resultSpeech = thingsYouSaid.get(0);
            }
            catch(NumberFormatException nfe) {
                resultSpeech = "";
            }
            switch (requestCode) {
                case 10:
                    // Strip out anything that is not a digit (0-9) or period (.)
                    resultSpeech = resultSpeech.replaceAll("[^\\d.]", "");
                    // Setting the text fires the miles watcher, so this both fills the field and
                    // reruns showReport with the spoken figure. Example: hearing "12,500.5 miles"
                    // leaves 12500.5 after the filter above. Text with several periods survives
                    // the filter but fails Float.parseFloat in showReport, which then keeps the
                    // fuel-log miles.
                    etMiles.setText(resultSpeech);
                    break;
            }
        }
        // The superclass still receives every result, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Handles the year and vehicle spinners: the picked label is written into the matching text
     * view, which showReport reads back as a query key, and the report is rebuilt from scratch.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.year_spinner) {

            // The adapter holds Strings, so toString returns the year label itself; position 0 is
            // the newest year because of the reverse sort in init.
            String selected_year = parent.getItemAtPosition(position).toString();
            etSelectedYear = findViewById(R.id.etSelectedYear);
            etSelectedYear.setText(String.valueOf(selected_year));
            showReport();
        }

        if (parent.getId() == R.id.vehicle_spinner) {

            // The vehicle name shown in the spinner becomes the vehicle key for every query in
            // showReport.
            String selected_vehicle = parent.getItemAtPosition(position).toString();
            etSelectedVehicle = findViewById(R.id.etSelectedVehicle);
            etSelectedVehicle.setText(String.valueOf(selected_vehicle));

            if (parent.getId() == R.id.month_spinner) {

                String selected_month = parent.getItemAtPosition(position).toString();

                switch (position) {
                    case 0:
                        selected_month = "1";
                        break;
                    case 1:
                        selected_month = "2";
                        break;
                    case 2:
                        selected_month = "3";
                        break;
                    case 3:
                        selected_month = "4";
                        break;
                    case 4:
                        selected_month = "5";
                        break;
                    case 5:
                        selected_month = "6";
                        break;
                    case 6:
                        selected_month = "7";
                        break;
                    case 7:
                        selected_month = "8";
                        break;
                    case 8:
                        selected_month = "9";
                        break;
                    case 9:
                        selected_month = "10";
                        break;
                    case 10:
                        selected_month = "11";
                        break;
                    case 11:
                        selected_month = "12";
                        break;
                }

                etSelectedMonth = findViewById(R.id.etSelectedMonth);
                etSelectedMonth.setText(String.valueOf(selected_month));

            }
            // Runs after any vehicle pick, combining the new vehicle with whatever year text
            // etSelectedYear last received.
            showReport();
        }
    }

    /**
     * Rebuilds the whole report on every call: stamps today's date, reads the selected year,
     * vehicle and miles from the text views, fetches all totals, derives per-item rates and group
     * sums, and writes every figure into the layout. The last value written is the overall rate.
     * All queries run on the calling thread, which for the listeners is the UI thread.
     */
    public void showReport() {

        SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMMM d, yyyy 'at' h:mm a");
        Calendar c = Calendar.getInstance();

        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);

        // Formatted to minute precision in the default locale and parsed back into c below, so c
        // loses its seconds and milliseconds; if the parse fails the stack trace is printed and c
        // keeps the full current time.
        String date = new SimpleDateFormat("EEEE, MMMM d, yyyy 'at' h:mm a").format(c.getTime());

        // mMonth is zero-based, hence the plus one. Each part is padded to two digits with English
        // digits so currentDateCalc always has the same width.
        String calculation_month = String.format(Locale.ENGLISH, "%02d", mMonth + 1);
        String calculation_day = String.format(Locale.ENGLISH, "%02d", mDay);
        String calculation_hour = String.format(Locale.ENGLISH, "%02d", mHour);
        String calculation_minute = String.format(Locale.ENGLISH, "%02d", mMinute);

        // Short month name in the device's default locale, indexed by the same zero-based month
        // value.
        String mMonthShort = new DateFormatSymbols().getShortMonths()[mMonth];

        dateStart = String.valueOf(mMonthShort + ' ' + mDay + ", " + mYear);
        currentDateCalc = String.valueOf(mYear + calculation_month + calculation_day + calculation_hour + calculation_minute);

        try {
            c.setTime(sdf.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat sdf1 = new SimpleDateFormat("EEE, MMM d, yyyy 'at' h:mm a");
        Date resultdate = c.getTime();
        String valueMessageDate = String.valueOf(sdf1.format(resultdate));

        DecimalFormat df = new DecimalFormat("###.##");

        etSelectedYear = findViewById(R.id.etSelectedYear);
        etSelectedVehicle = findViewById(R.id.etSelectedVehicle);
        etSelectedMiles = findViewById(R.id.etSelectedMiles);

        int remainderMonths = 12 - (mMonth + 1);

        // The year and vehicle keys come from the text views rather than the spinners, so they are
        // whatever onItemSelected last wrote into them.
        String selectedYear = ((TextView) findViewById(R.id.etSelectedYear)).getText().toString();
        String selectedVehicle = ((TextView) findViewById(R.id.etSelectedVehicle)).getText().toString();

        // GET EXPENSES ************************
        // Get Expenses Months Count by Year
        Integer expensesMonthsReporting = mainDatabaseAccess.getExpensesMonthsCount(selectedYear, selectedVehicle);

        // Total Fuel Expense

        // Get Fuel Expenses Months Count by Year
        Integer fuelExpensesMonthsReporting = mainDatabaseAccess.getExpenseItemsMonthsCount(selectedYear, selectedVehicle, fuelItem);

        // Fuel Log = Fuel Only (Fuel Expenses is in Expenses)

        // Get Fuel Log Count by Year
        int fuelLogCount = mainDatabaseAccess.getFuelLogCountByYear(selectedYear, selectedVehicle);
        // Get Fuel Log Total Miles by Year
        float totalMilesAnnual = mainDatabaseAccess.getFuelLogTotalMilesVehicleByYear(selectedYear, selectedVehicle);
        // Miles typed or spoken under "Enter miles" reach etSelectedMiles and replace the fuel log's
        // miles. Choosing generated miles clears etMiles.
        if (etMiles.getText().length() > 0) {
            try {
                // Example: typing 12000 makes totalMilesAnnual 12000.0 whatever the fuel log says.
                // Text such as 1.2.3 throws NumberFormatException, which is caught and printed, so
                // the fuel-log miles stay in use.
                totalMilesAnnual = Float.parseFloat(etSelectedMiles.getText().toString());
            } catch (NumberFormatException nfe) {
                System.out.println("Could not parse " + nfe);
            }
        }
        // Get Fuel Log Total Paid Only by Year
        float fuelLogTotalPaid = mainDatabaseAccess.getFuelLogTotalPaidByYear(selectedYear, selectedVehicle);

        // Total Other Expenses
        // Get Other (Total) Expenses Total Paid Only by Year
        double expensesTotalByYear = mainDatabaseAccess.getExpensesTotalByYear(selectedYear, selectedVehicle);

        // Total Maintenance Expenses

        // Get Maintenance Item Expense Total by Year
        double airFilterTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear, airFilterItem, selectedVehicle);
        double batteryTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear, batteryItem, selectedVehicle);
        double coolantTotalByYear  = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear, coolantItem, selectedVehicle);
        double dieselExhaustFluidTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear, dieselExhaustFluidItem, selectedVehicle);
        double dieselParticulateFilterTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear, dieselParticulateFilterItem, selectedVehicle);
        double dieselOilTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear, dieselOilItem, selectedVehicle);
        double dockFeesTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear, dockFeesItem, selectedVehicle);
        double driveBeltsTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear, driveBeltsItem, selectedVehicle);
        double electricalSystemTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear, electricalSystemItem, selectedVehicle);
        double engineOilTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear, engineOilItem, selectedVehicle);
        double fluidsTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear, fluidsItem, selectedVehicle);
        double fuelFilterTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear, fuelFilterItem, selectedVehicle);
        double fuelInjectorsTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear, fuelInjectorsItem, selectedVehicle);
        double hosesTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear, hosesItem, selectedVehicle);
        double inspectionFeesTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear, inspectionFeesItem, selectedVehicle);
        double insurancePaymentTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear, insurancePaymentItem, selectedVehicle);
        double leasePaymentTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear, leasePaymentItem, selectedVehicle);
        double licenseFeesTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear, licenseFeesItem, selectedVehicle);
        double otherFeesTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear, otherFeesItem, selectedVehicle);
        double otherVehicleMaintenanceTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear, otherVehicleMaintenanceItem, selectedVehicle);
        double otherVehiclePartsTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear, otherVehiclePartsItem, selectedVehicle);
        double permitsTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear, permitsItem, selectedVehicle);
        double registrationFeesTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear, registrationFeesItem, selectedVehicle);
        double sparkPlugsTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear, sparkPlugsItem, selectedVehicle);
        double sparkPlugWiresTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear, sparkPlugWiresItem, selectedVehicle);
        double timingBeltTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear, timingBeltItem, selectedVehicle);
        double tiresTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear, tiresItem, selectedVehicle);
        double tollBoothFeesTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear, tollBoothFeesItem, selectedVehicle);
        double unionDuesTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear, unionDuesItem, selectedVehicle);

        // Total Off the Road Expenses

        // Get Other Expense Item Totals by Year
        double otherExpenseTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear, otherExpenseItem, selectedVehicle);
        double lodgingTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear, lodgingItem, selectedVehicle);
        double mealsExpenseTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear, mealsItem, selectedVehicle);
        double movingViolationTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear, movingViolationsItem, selectedVehicle);
        double parkingTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear, parkingItem, selectedVehicle);
        double parkingInfractionTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear, parkingInfractionsItem, selectedVehicle);
        double serviceChargeTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear, serviceChargeItem, selectedVehicle);
        double storageChargeTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear, storageChargeItem, selectedVehicle);
        double taxesTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear, taxesItem, selectedVehicle);
        double toolsTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear, toolsItem, selectedVehicle);
        double trailerExpenseTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear, trailerExpenseItem, selectedVehicle);
        double vehiclePurchaseTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear, vehiclePurchaseItem, selectedVehicle);
        double vehicleWashTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear, vehicleWashItem, selectedVehicle);

        // Get Repairs Total by Year
        float repairsTotalByYear = mainDatabaseAccess.getRepairsTotalByYear(selectedYear, selectedVehicle);

        // Sum of Other Expenses by Year
        double otherExpensesTotalByYear = otherExpenseTotalByYear + lodgingTotalByYear + mealsExpenseTotalByYear + movingViolationTotalByYear +
                parkingTotalByYear + parkingInfractionTotalByYear + serviceChargeTotalByYear +
                storageChargeTotalByYear + taxesTotalByYear + toolsTotalByYear +
                trailerExpenseTotalByYear + vehiclePurchaseTotalByYear + vehicleWashTotalByYear;

        // Get Expense Count by Year
        int expenseCount = mainDatabaseAccess.getExpenseCountByYear(selectedYear, selectedVehicle);

        // Ten fee and payment items. Together with the 19-item maintenance sum below and the
        // 13-item other-expenses sum above, each of the 42 items fetched in the two groups lands
        // in exactly one sum.
        double paymentsAndFeesTotalByYear = dockFeesTotalByYear + inspectionFeesTotalByYear + insurancePaymentTotalByYear +  leasePaymentTotalByYear +
                licenseFeesTotalByYear + otherFeesTotalByYear + permitsTotalByYear + registrationFeesTotalByYear +
                tollBoothFeesTotalByYear + unionDuesTotalByYear;

        // Sum of Maintenance Expenses by Year
        double maintenanceExpensesTotalByYear = airFilterTotalByYear + batteryTotalByYear + coolantTotalByYear +
                dieselExhaustFluidTotalByYear + dieselOilTotalByYear + dieselParticulateFilterTotalByYear +
                driveBeltsTotalByYear + electricalSystemTotalByYear + engineOilTotalByYear +
                fluidsTotalByYear + fuelFilterTotalByYear + fuelInjectorsTotalByYear +
                hosesTotalByYear + otherVehicleMaintenanceTotalByYear + otherVehiclePartsTotalByYear +
                sparkPlugsTotalByYear + sparkPlugWiresTotalByYear + timingBeltTotalByYear +
                tiresTotalByYear;

        // Get Maintenance Expenses Count by Year
        int maintenanceExpensesCountByYear = mainDatabaseAccess.getMaintenanceExpensesCountByYear(selectedYear, selectedVehicle);

        // GET MAINTENANCE ************************
        // Get Maintenance Expenses Months Count by Year
        Integer maintenanceExpensesMonthsReporting = mainDatabaseAccess.getMaintenanceExpensesMonthsCount(selectedYear, selectedVehicle);

        // Get Accessories Total by Year
        double accessoriesTotalByYear = mainDatabaseAccess.getExpenseItemTotalByYear(selectedYear, accessoriesItem, selectedVehicle);

        // Calculate Fuel Cost Per Mile
        fuelCostPerMile = 0.0;
        // Both operands are float, so this division runs in float precision and is then widened to
        // double; item rates below divide a double by the float miles and run in double. Example:
        // 1500 paid over 12000 miles gives 0.125. Floating-point division never throws, so without
        // the miles check zero miles would give Infinity, or NaN when the paid amount is also
        // zero. A zero or negative total leaves the rate at 0.0.
        if (fuelLogTotalPaid > 0.0f && totalMilesAnnual > 0.0f) {
            double costPerMile = fuelLogTotalPaid / totalMilesAnnual;
            try {
                fuelCostPerMile = costPerMile;
            } catch (NumberFormatException nfe) {
                fuelCostPerMile = 0.0;
            }
        }

        // Calculate Maintenance Cost Per Mile
        airFilterCostPerMile = 0.0;
        // Same guard as fuel: a rate is set only when the item total and the miles are both
        // positive. Example: 90 spent on air filters over 12000 miles gives 0.0075.
        if (airFilterTotalByYear > 0.0 && totalMilesAnnual > 0.0f) {
            double costPerMile = airFilterTotalByYear / totalMilesAnnual;
            try {
                airFilterCostPerMile = costPerMile;
            } catch (NumberFormatException nfe) {
                airFilterCostPerMile = 0.0;
            }
        }
        batteryCostPerMile = 0.0;
        if (batteryTotalByYear > 0.0 && totalMilesAnnual > 0.0f) {
            double costPerMile = batteryTotalByYear  / totalMilesAnnual;
            try {
                batteryCostPerMile = costPerMile;
            } catch (NumberFormatException nfe) {
                batteryCostPerMile = 0.0;
            }
        }
        coolantCostPerMile = 0.0;
        if (coolantTotalByYear > 0.0 && totalMilesAnnual > 0.0f) {
            double costPerMile = coolantTotalByYear   / totalMilesAnnual;
            try {
                coolantCostPerMile = costPerMile;
            } catch (NumberFormatException nfe) {
                coolantCostPerMile = 0.0;
            }
        }
        dieselExhaustFluidCostPerMile = 0.0;
        if (dieselExhaustFluidTotalByYear > 0.0 && totalMilesAnnual > 0.0f) {
            double costPerMile = dieselExhaustFluidTotalByYear   / totalMilesAnnual;
            try {
                dieselExhaustFluidCostPerMile = costPerMile;
            } catch (NumberFormatException nfe) {
                dieselExhaustFluidCostPerMile = 0.0;
            }
        }
        dieselOilCostPerMile = 0.0;
        if (dieselOilTotalByYear > 0.0 && totalMilesAnnual > 0.0f) {
            double costPerMile = dieselOilTotalByYear  / totalMilesAnnual;
            try {
                dieselOilCostPerMile = costPerMile;
            } catch (NumberFormatException nfe) {
                dieselOilCostPerMile = 0.0;
            }
        }
        dieselParticulateFilterCostPerMile = 0.0;
        if (dieselParticulateFilterTotalByYear > 0.0 && totalMilesAnnual > 0.0f) {
            double costPerMile = dieselParticulateFilterTotalByYear  / totalMilesAnnual;
            try {
                dieselParticulateFilterCostPerMile = costPerMile;
            } catch (NumberFormatException nfe) {
                dieselParticulateFilterCostPerMile = 0.0;
            }
        }
        driveBeltsCostPerMile = 0.0;
        if (driveBeltsTotalByYear > 0.0 && totalMilesAnnual > 0.0f) {
            double costPerMile = driveBeltsTotalByYear  / totalMilesAnnual;
            try {
                driveBeltsCostPerMile = costPerMile;
            } catch (NumberFormatException nfe) {
                driveBeltsCostPerMile = 0.0;
            }
        }
        electricalSystemCostPerMile = 0.0;
        if (electricalSystemTotalByYear > 0.0 && totalMilesAnnual > 0.0f) {
            double costPerMile = electricalSystemTotalByYear  / totalMilesAnnual;
            try {
                electricalSystemCostPerMile = costPerMile;
            } catch (NumberFormatException nfe) {
                electricalSystemCostPerMile = 0.0;
            }
        }
        engineOilCostPerMile = 0.0;
        if (engineOilTotalByYear > 0.0 && totalMilesAnnual > 0.0f) {
            double costPerMile = engineOilTotalByYear  / totalMilesAnnual;
            try {
                engineOilCostPerMile = costPerMile;
            } catch (NumberFormatException nfe) {
                engineOilCostPerMile = 0.0;
            }
        }
        fluidsCostPerMile = 0.0;
        if (fluidsTotalByYear > 0.0 && totalMilesAnnual > 0.0f) {
            double costPerMile = fluidsTotalByYear / totalMilesAnnual;
            try {
                fluidsCostPerMile = costPerMile;
            } catch (NumberFormatException nfe) {
                fluidsCostPerMile = 0.0;
            }
        }

        // Fuel filter is a maintenance item, so this rate belongs to totalMaintenanceCostPerMile
        // and not to the fuel rate above.
        fuelFilterCostPerMile = 0.0;
        if (fuelFilterTotalByYear > 0.0 && totalMilesAnnual > 0.0f) {
            double costPerMile = fuelFilterTotalByYear  / totalMilesAnnual;
            try {
                fuelFilterCostPerMile = costPerMile;
            } catch (NumberFormatException nfe) {
                fuelFilterCostPerMile = 0.0;
            }
        }
        fuelInjectorsCostPerMile = 0.0;
        if (fuelInjectorsTotalByYear > 0.0 && totalMilesAnnual > 0.0f) {
            double costPerMile = fuelInjectorsTotalByYear  / totalMilesAnnual;
            try {
                fuelInjectorsCostPerMile = costPerMile;
            } catch (NumberFormatException nfe) {
                fuelInjectorsCostPerMile = 0.0;
            }
        }
        hosesCostPerMile = 0.0;
        if (hosesTotalByYear > 0.0 && totalMilesAnnual > 0.0f) {
            double costPerMile = hosesTotalByYear  / totalMilesAnnual;
            try {
                hosesCostPerMile = costPerMile;
            } catch (NumberFormatException nfe) {
                hosesCostPerMile = 0.0;
            }
        }
        otherVehicleMaintenanceCostPerMile = 0.0;
        if (otherVehicleMaintenanceTotalByYear > 0.0 && totalMilesAnnual > 0.0f) {
            double costPerMile = otherVehicleMaintenanceTotalByYear  / totalMilesAnnual;
            try {
                otherVehicleMaintenanceCostPerMile = costPerMile;
            } catch (NumberFormatException nfe) {
                otherVehicleMaintenanceCostPerMile = 0.0;
            }
        }

        otherVehiclePartsCostPerMile = 0.0;
        if (otherVehiclePartsTotalByYear > 0.0 && totalMilesAnnual > 0.0f) {
            double costPerMile = otherVehiclePartsTotalByYear  / totalMilesAnnual;
            try {
                otherVehiclePartsCostPerMile = costPerMile;
            } catch (NumberFormatException nfe) {
                otherVehiclePartsCostPerMile = 0.0;
            }
        }

        sparkPlugsCostPerMile = 0.0;
        if (sparkPlugsTotalByYear > 0.0 && totalMilesAnnual > 0.0f) {
            double costPerMile = sparkPlugsTotalByYear  / totalMilesAnnual;
            try {
                sparkPlugsCostPerMile = costPerMile;
            } catch (NumberFormatException nfe) {
                sparkPlugsCostPerMile = 0.0;
            }
        }
        sparkPlugWiresCostPerMile = 0.0;
        if (sparkPlugWiresTotalByYear > 0.0 && totalMilesAnnual > 0.0f) {
            double costPerMile = sparkPlugWiresTotalByYear  / totalMilesAnnual;
            try {
                sparkPlugWiresCostPerMile = costPerMile;
            } catch (NumberFormatException nfe) {
                sparkPlugWiresCostPerMile = 0.0;
            }
        }
        timingBeltCostPerMile = 0.0;
        if (timingBeltTotalByYear > 0.0 && totalMilesAnnual > 0.0f) {
            double costPerMile = timingBeltTotalByYear  / totalMilesAnnual;
            try {
                timingBeltCostPerMile = costPerMile;
            } catch (NumberFormatException nfe) {
                timingBeltCostPerMile = 0.0;
            }
        }
        tiresCostPerMile = 0.0;
        if (tiresTotalByYear > 0.0 && totalMilesAnnual > 0.0f) {
            double costPerMile = tiresTotalByYear  / totalMilesAnnual;
            try {
                tiresCostPerMile = costPerMile;
            } catch (NumberFormatException nfe) {
                tiresCostPerMile = 0.0;
            }
        }
        // Sum of the 19 maintenance rates. It equals maintenanceExpensesTotalByYear divided by the
        // miles only while every item total is zero or positive, since a negative total counts in
        // that sum but contributes 0.0 here.
        totalMaintenanceCostPerMile = airFilterCostPerMile + batteryCostPerMile + coolantCostPerMile +
                dieselExhaustFluidCostPerMile + dieselOilCostPerMile + dieselParticulateFilterCostPerMile +
                driveBeltsCostPerMile + electricalSystemCostPerMile + engineOilCostPerMile +
                fluidsCostPerMile + fuelFilterCostPerMile + fuelInjectorsCostPerMile +
                hosesCostPerMile + otherVehicleMaintenanceCostPerMile + otherVehiclePartsCostPerMile +
                sparkPlugsCostPerMile + sparkPlugWiresCostPerMile + timingBeltCostPerMile +
                tiresCostPerMile;

        // Calculate Repairs Cost Per Mile
        repairsCostPerMile = 0.0;
        // repairsTotalByYear and the miles are both float, so this quotient is also a float
        // division widened to double. Repairs stay outside every group total and are added only
        // into the overall rate.
        if (repairsTotalByYear > 0.0f && totalMilesAnnual > 0.0f) {
            double costPerMile = repairsTotalByYear  / totalMilesAnnual;
            try {
                repairsCostPerMile = costPerMile;
            } catch (NumberFormatException nfe) {
                repairsCostPerMile = 0.0;
            }
        }

        // Calculate Accessories Cost Per Mile
        accessoriesCostPerMile = 0.0;
        // Like repairs, the accessories rate joins no group total, only the overall rate.
        if (accessoriesTotalByYear > 0.0 && totalMilesAnnual > 0.0f) {
            double costPerMile = accessoriesTotalByYear   / totalMilesAnnual;
            try {
                accessoriesCostPerMile = costPerMile;
            } catch (NumberFormatException nfe) {
                accessoriesCostPerMile = 0.0;
            }
        }

        // Calculate Payments and Fees Cost Per Mile
        dockFeesCostPerMile = 0.0;
        // The ten payments-and-fees rates follow, each guarded the same way and summed into
        // totalPaymentsAndFeesCostPerMile.
        if (dockFeesTotalByYear > 0.0 && totalMilesAnnual > 0.0f) {
            double costPerMile = dockFeesTotalByYear   / totalMilesAnnual;
            try {
                dockFeesCostPerMile = costPerMile;
            } catch (NumberFormatException nfe) {
                dockFeesCostPerMile = 0.0;
            }
        }
        inspectionFeesCostPerMile = 0.0;
        if (inspectionFeesTotalByYear > 0.0 && totalMilesAnnual > 0.0f) {
            double costPerMile = inspectionFeesTotalByYear   / totalMilesAnnual;
            try {
                inspectionFeesCostPerMile = costPerMile;
            } catch (NumberFormatException nfe) {
                inspectionFeesCostPerMile = 0.0;
            }
        }
        insurancePaymentCostPerMile = 0.0;
        if (insurancePaymentTotalByYear > 0.0 && totalMilesAnnual > 0.0f) {
            double costPerMile = insurancePaymentTotalByYear   / totalMilesAnnual;
            try {
                insurancePaymentCostPerMile = costPerMile;
            } catch (NumberFormatException nfe) {
                insurancePaymentCostPerMile = 0.0;
            }
        }
        leasePaymentCostPerMile = 0.0;
        if (leasePaymentTotalByYear > 0.0 && totalMilesAnnual > 0.0f) {
            double costPerMile = leasePaymentTotalByYear   / totalMilesAnnual;
            try {
                leasePaymentCostPerMile = costPerMile;
            } catch (NumberFormatException nfe) {
                leasePaymentCostPerMile = 0.0;
            }
        }
        licenseFeesCostPerMile = 0.0;
        if (licenseFeesTotalByYear > 0.0 && totalMilesAnnual > 0.0f) {
            double costPerMile = licenseFeesTotalByYear   / totalMilesAnnual;
            try {
                licenseFeesCostPerMile = costPerMile;
            } catch (NumberFormatException nfe) {
                licenseFeesCostPerMile = 0.0;
            }
        }
        otherFeesCostPerMile = 0.0;
        if (otherFeesTotalByYear > 0.0 && totalMilesAnnual > 0.0f) {
            double costPerMile = otherFeesTotalByYear   / totalMilesAnnual;
            try {
                otherFeesCostPerMile = costPerMile;
            } catch (NumberFormatException nfe) {
                otherFeesCostPerMile = 0.0;
            }
        }
        permitsCostPerMile = 0.0;
        if (permitsTotalByYear > 0.0 && totalMilesAnnual > 0.0f) {
            double costPerMile = permitsTotalByYear   / totalMilesAnnual;
            try {
                permitsCostPerMile = costPerMile;
            } catch (NumberFormatException nfe) {
                permitsCostPerMile = 0.0;
            }
        }
        registrationFeesCostPerMile = 0.0;
        if (registrationFeesTotalByYear > 0.0 && totalMilesAnnual > 0.0f) {
            double costPerMile = registrationFeesTotalByYear   / totalMilesAnnual;
            try {
                registrationFeesCostPerMile = costPerMile;
            } catch (NumberFormatException nfe) {
                registrationFeesCostPerMile = 0.0;
            }
        }
        tollBoothFeesCostPerMile = 0.0;
        if (tollBoothFeesTotalByYear > 0.0 && totalMilesAnnual > 0.0f) {
            double costPerMile = tollBoothFeesTotalByYear   / totalMilesAnnual;
            try {
                tollBoothFeesCostPerMile = costPerMile;
            } catch (NumberFormatException nfe) {
                tollBoothFeesCostPerMile = 0.0;
            }
        }
        unionDuesCostPerMile = 0.0;
        if (unionDuesTotalByYear > 0.0 && totalMilesAnnual > 0.0f) {
            double costPerMile = unionDuesTotalByYear   / totalMilesAnnual;
            try {
                unionDuesCostPerMile = costPerMile;
            } catch (NumberFormatException nfe) {
                unionDuesCostPerMile = 0.0;
            }
        }

        // Sum of the ten payments-and-fees rates, later shown in paymentsAndFeesCostPerMile.
        totalPaymentsAndFeesCostPerMile = dockFeesCostPerMile + inspectionFeesCostPerMile + insurancePaymentCostPerMile +
                leasePaymentCostPerMile + licenseFeesCostPerMile + otherFeesCostPerMile +
                permitsCostPerMile + registrationFeesCostPerMile + tollBoothFeesCostPerMile +
                unionDuesCostPerMile;

        // Calculate Other Expenses Cost Per Mile
        lodgingCostPerMile = 0.0;
        // The other-expense rates follow, one for each item of the 13-item other-expenses sum.
        if (lodgingTotalByYear > 0.0 && totalMilesAnnual > 0.0f) {
            double costPerMile = lodgingTotalByYear / totalMilesAnnual;
            try {
                lodgingCostPerMile = costPerMile;
            } catch (NumberFormatException nfe) {
                lodgingCostPerMile = 0.0;
            }
        }

        mealsExpenseCostPerMile = 0.0;
        if (mealsExpenseTotalByYear > 0.0 && totalMilesAnnual > 0.0f) {
            double costPerMile = mealsExpenseTotalByYear / totalMilesAnnual;
            try {
                mealsExpenseCostPerMile = costPerMile;
            } catch (NumberFormatException nfe) {
                mealsExpenseCostPerMile = 0.0;
            }
        }

        movingViolationCostPerMile = 0.0;
        if (movingViolationTotalByYear > 0.0 && totalMilesAnnual > 0.0f) {
            double costPerMile = movingViolationTotalByYear / totalMilesAnnual;
            try {
                movingViolationCostPerMile = costPerMile;
            } catch (NumberFormatException nfe) {
                movingViolationCostPerMile = 0.0;
            }
        }
        otherExpensesCostPerMile = 0.0;
        if (otherExpenseTotalByYear > 0.0 && totalMilesAnnual > 0.0f) {
            double costPerMile = otherExpenseTotalByYear / totalMilesAnnual;
            try {
                otherExpensesCostPerMile = costPerMile;
            } catch (NumberFormatException nfe) {
                otherExpensesCostPerMile = 0.0;
            }
        }
        parkingCostPerMile = 0.0;
        if (parkingTotalByYear > 0.0 && totalMilesAnnual > 0.0f) {
            double costPerMile = parkingTotalByYear / totalMilesAnnual;
            try {
                parkingCostPerMile = costPerMile;
            } catch (NumberFormatException nfe) {
                parkingCostPerMile = 0.0;
            }
        }
        parkingInfractionCostPerMile = 0.0;
        if (parkingInfractionTotalByYear > 0.0 && totalMilesAnnual > 0.0f) {
            double costPerMile = parkingInfractionTotalByYear / totalMilesAnnual;
            try {
                parkingInfractionCostPerMile = costPerMile;
            } catch (NumberFormatException nfe) {
                parkingInfractionCostPerMile = 0.0;
            }
        }
        serviceChargeCostPerMile = 0.0;
        if (serviceChargeTotalByYear > 0.0 && totalMilesAnnual > 0.0f) {
            double costPerMile = serviceChargeTotalByYear / totalMilesAnnual;
            try {
                serviceChargeCostPerMile = costPerMile;
            } catch (NumberFormatException nfe) {
                serviceChargeCostPerMile = 0.0;
            }
        }

        storageChargeCostPerMile = 0.0;
        if (storageChargeTotalByYear > 0.0 && totalMilesAnnual > 0.0f) {
            double costPerMile = storageChargeTotalByYear / totalMilesAnnual;
            try {
                storageChargeCostPerMile = costPerMile;
            } catch (NumberFormatException nfe) {
                storageChargeCostPerMile = 0.0;
            }
        }
        taxesCostPerMile = 0.0;
        if (taxesTotalByYear > 0.0 && totalMilesAnnual > 0.0f) {
            double costPerMile = taxesTotalByYear   / totalMilesAnnual;
            try {
                taxesCostPerMile = costPerMile;
            } catch (NumberFormatException nfe) {
                taxesCostPerMile = 0.0;
            }
        }
        toolsCostPerMile = 0.0;
        if (toolsTotalByYear > 0.0 && totalMilesAnnual > 0.0f) {
            double costPerMile = toolsTotalByYear   / totalMilesAnnual;
            try {
                toolsCostPerMile = costPerMile;
            } catch (NumberFormatException nfe) {
                toolsCostPerMile = 0.0;
            }
        }
        trailerExpenseCostPerMile = 0.0;
        if (trailerExpenseTotalByYear > 0.0 && totalMilesAnnual > 0.0f) {
            double costPerMile = trailerExpenseTotalByYear   / totalMilesAnnual;
            try {
                trailerExpenseCostPerMile = costPerMile;
            } catch (NumberFormatException nfe) {
                trailerExpenseCostPerMile = 0.0;
            }
        }
        vehiclePurchaseCostPerMile = 0.0;
        if (vehiclePurchaseTotalByYear > 0.0 && totalMilesAnnual > 0.0f) {
            double costPerMile = vehiclePurchaseTotalByYear   / totalMilesAnnual;
            try {
                vehiclePurchaseCostPerMile = costPerMile;
            } catch (NumberFormatException nfe) {
                vehiclePurchaseCostPerMile = 0.0;
            }
        }
        vehicleWashCostPerMile = 0.0;
        if (vehicleWashTotalByYear > 0.0 && totalMilesAnnual > 0.0f) {
            double costPerMile = vehicleWashTotalByYear   / totalMilesAnnual;
            try {
                vehicleWashCostPerMile = costPerMile;
            } catch (NumberFormatException nfe) {
                vehicleWashCostPerMile = 0.0;
            }
        }
        // Sum of the 13 other-expense rates; together with fuel, maintenance, repairs, accessories
        // and payments-and-fees it forms the overall rate written at the end.
        totalOtherExpensesCostPerMile = otherExpensesCostPerMile + lodgingCostPerMile + mealsExpenseCostPerMile + movingViolationCostPerMile + parkingCostPerMile + parkingInfractionCostPerMile +
                serviceChargeCostPerMile + storageChargeCostPerMile + taxesCostPerMile + toolsCostPerMile +
                trailerExpenseCostPerMile + vehiclePurchaseCostPerMile + vehicleWashCostPerMile;

        // Format Currency
        NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();

        // Set Report Fields
        // Set date and time of the report
        final TextView reportDateText = findViewById(R.id.reportDate);
        // Shows the day the report was generated, not the selected year. Every amount below goes
        // through a currency format for the device's default locale, so the symbol and the number
        // of decimals follow that locale and small rates such as 0.0075 appear rounded to the
        // currency's digits.
        reportDateText.setText(String.valueOf(dateStart));

        // Set Fuel Expenses Months Reporting
        TextView fuelExpensesMonthsReportingTotal = findViewById(R.id.fuelExpensesMonthsReporting);
        // Months count returned by getExpenseItemsMonthsCount for fuelItem, printed through
        // String.valueOf.
        fuelExpensesMonthsReportingTotal.setText(String.valueOf(fuelExpensesMonthsReporting));

        // Set Fuel Log Count
        TextView fuelLogCountText = findViewById(R.id.fuelCount);
        // Fuel-log entry count for the selected year and vehicle.
        fuelLogCountText.setText(String.valueOf(fuelLogCount));

        // Set Total Miles
        TextView totalMilesText = findViewById(R.id.totalMiles);
        // Shows the divisor actually used, fuel-log or user-entered miles, in float form such as
        // 12000.0; this is the view the user-miles button blanks.
        totalMilesText.setText(String.valueOf(totalMilesAnnual));

        // Set Fuel Cost Per Mile
        TextView fuelCostPerMileText = findViewById(R.id.fuelCostPerMile);
        // Formatted from the double rate, so a float quotient such as the fuel rate shows its
        // float rounding only if it reaches the currency's decimal places.
        fuelCostPerMileText.setText(currencyFormat.format(fuelCostPerMile));

        // Set Total Fuel Cost
        TextView fuelCostTotalText = findViewById(R.id.actualFuelExpenseAnnualy);
        // Underlining marks yearly totals; the same flag is set on each group total written below.
        fuelCostTotalText.setText(currencyFormat.format(fuelLogTotalPaid));
        ((TextView) findViewById(R.id.actualFuelExpenseAnnualy)).setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        ((TextView) findViewById(R.id.expensesTotalAnnual)).setText(currencyFormat.format(repairsTotalByYear + expensesTotalByYear));
        ((TextView) findViewById(R.id.expensesTotalAnnual)).setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Set Expense Count
        TextView expenseCountText = findViewById(R.id.expenseCount);
        // Count of expense entries for the year as returned by getExpenseCountByYear.
        expenseCountText.setText(String.valueOf(expenseCount));

        // Set Air Filter and Air Filter Cost Per Mile
        ((TextView) findViewById (R.id.airFilterCost)).setText(currencyFormat.format(airFilterTotalByYear));
        ((TextView) findViewById (R.id.airFilterCostPerMile)).setText(currencyFormat.format(airFilterCostPerMile));

        // Set Battery and Battery Cost Per Mile
        ((TextView) findViewById (R.id.batteryCost)).setText(currencyFormat.format(batteryTotalByYear));
        ((TextView) findViewById (R.id.batteryCostPerMile)).setText(currencyFormat.format(batteryCostPerMile));

        // Set Coolant and Coolant Cost Per Mile
        ((TextView) findViewById (R.id.coolantCost)).setText(currencyFormat.format(coolantTotalByYear));
        ((TextView) findViewById (R.id.coolantCostPerMile)).setText(currencyFormat.format(coolantCostPerMile));

        // Set Diesel Exhaust Fluid and Diesel Exhaust Fluid Cost Per Mile
        ((TextView) findViewById (R.id.dieselExhaustFluidCost)).setText(currencyFormat.format(dieselExhaustFluidTotalByYear));
        ((TextView) findViewById (R.id.dieselExhaustFluidCostPerMile)).setText(currencyFormat.format(dieselExhaustFluidCostPerMile));

        // Set Diesel Particulate Filter and Diesel Particulate Filter Cost Per Mile
        ((TextView) findViewById (R.id.dieselParticulateFilterCost)).setText(currencyFormat.format(dieselParticulateFilterTotalByYear));
        ((TextView) findViewById (R.id.dieselParticulateFilterCostPerMile)).setText(currencyFormat.format(dieselParticulateFilterCostPerMile));

        // Set Diesel Oil and Diesel Oil Cost Per Mile
        ((TextView) findViewById (R.id.dieselOilCost)).setText(currencyFormat.format(dieselOilTotalByYear));
        ((TextView) findViewById (R.id.dieselOilCostPerMile)).setText(currencyFormat.format(dieselOilCostPerMile));

        // Set Drive Belts and Drive Belts Cost Per Mile
        ((TextView) findViewById (R.id.driveBeltsCost)).setText(currencyFormat.format(driveBeltsTotalByYear));
        ((TextView) findViewById (R.id.driveBeltsCostPerMile)).setText(currencyFormat.format(driveBeltsCostPerMile));

        // Set Electrical System and Electrical System Cost Per Mile
        ((TextView) findViewById (R.id.electricalSystemMaintenanceCost)).setText(currencyFormat.format(electricalSystemTotalByYear));
        ((TextView) findViewById (R.id.electricalSystemMaintenanceCostPerMile)).setText(currencyFormat.format(electricalSystemCostPerMile));

        // Set Engine Oil and Engine Oil Cost Per Mile
        ((TextView) findViewById (R.id.engineOilCost)).setText(currencyFormat.format(engineOilTotalByYear));
        ((TextView) findViewById (R.id.engineOilCostPerMile)).setText(currencyFormat.format(engineOilCostPerMile));

        // Set Fluids and Fluids Cost Per Mile
        ((TextView) findViewById (R.id.fluidsCost)).setText(currencyFormat.format(fluidsTotalByYear));
        ((TextView) findViewById (R.id.fluidsCostPerMile)).setText(currencyFormat.format(fluidsCostPerMile));

        // Set Fuel Filter and Fuel Filter Cost Per Mile
        ((TextView) findViewById (R.id.fuelFilterCost)).setText(currencyFormat.format(fuelFilterTotalByYear));
        ((TextView) findViewById (R.id.fuelFilterCostPerMile)).setText(currencyFormat.format(fuelFilterCostPerMile));

        // Set Fuel Injectors and Fuel Injectors Cost Per Mile
        ((TextView) findViewById (R.id.fuelInjectorsCost)).setText(currencyFormat.format(fuelInjectorsTotalByYear));
        ((TextView) findViewById (R.id.fuelInjectorsCostPerMile)).setText(currencyFormat.format(fuelInjectorsCostPerMile));

        // Set Hoses and Hoses Cost Per Mile
        ((TextView) findViewById (R.id.hosesCost)).setText(currencyFormat.format(hosesTotalByYear));
        ((TextView) findViewById (R.id.hosesCostPerMile)).setText(currencyFormat.format(hosesCostPerMile));

        // Set Other Vehicle Maintenance and Other Vehicle Maintenance Cost Per Mile
        ((TextView) findViewById (R.id.otherVehicleMaintenanceCost)).setText(currencyFormat.format(otherVehicleMaintenanceTotalByYear));
        ((TextView) findViewById (R.id.otherVehicleMaintenanceCostPerMile)).setText(currencyFormat.format(otherVehicleMaintenanceCostPerMile));

        // Set Other Vehicle Parts and Other Vehicle Parts Cost Per Mile
        ((TextView) findViewById (R.id.otherVehiclePartsCost)).setText(currencyFormat.format(otherVehiclePartsTotalByYear));
        ((TextView) findViewById (R.id.otherVehiclePartsCostPerMile)).setText(currencyFormat.format(otherVehiclePartsCostPerMile));

        // Set Spark Plugs and Spark Plugs Cost Per Mile
        ((TextView) findViewById (R.id.sparkPlugsCost)).setText(currencyFormat.format(sparkPlugsTotalByYear));
        ((TextView) findViewById (R.id.sparkPlugsCostPerMile)).setText(currencyFormat.format(sparkPlugsCostPerMile));

        // Set Spark Plug Wires and Spark Plug Wires Cost Per Mile
        ((TextView) findViewById (R.id.sparkPlugWiresCost)).setText(currencyFormat.format(sparkPlugWiresTotalByYear));
        ((TextView) findViewById(R.id.sparkPlugWiresCostPerMile)).setText(currencyFormat.format(sparkPlugWiresCostPerMile));

        // Set Timing Belt and Timing Belt Cost Per Mile
        ((TextView) findViewById(R.id.timingBeltCost)).setText(currencyFormat.format(timingBeltTotalByYear));
        ((TextView) findViewById(R.id.timingBeltCostPerMile)).setText(currencyFormat.format(timingBeltCostPerMile));

        // Set Tires and Tires Cost Per Mile
        ((TextView) findViewById(R.id.tiresCost)).setText(currencyFormat.format(tiresTotalByYear));
        ((TextView) findViewById(R.id.tiresCostPerMile)).setText(currencyFormat.format(tiresCostPerMile));

        // Set Maintenance Cost Per Mile ALL
        ((TextView) findViewById(R.id.maintenanceCostPerMile)).setText(currencyFormat.format(totalMaintenanceCostPerMile));

        // Set Repairs Cost Per Mile
        ((TextView) findViewById(R.id.repairsCostPerMile)).setText(currencyFormat.format(repairsCostPerMile));

        // Set Accessories Cost Per Mile
        ((TextView) findViewById(R.id.accessoriesCostPerMile)).setText(currencyFormat.format(accessoriesCostPerMile));

        // Set Maintenance Expenses Months Reporting
        TextView maintenanceExpenseMonthsReportingTotal = findViewById(R.id.maintenanceExpensesMonthsReporting);
        // From here each group's yearly total is written and underlined and each group's summed
        // rate is shown. The last write is the overall rate: fuel plus maintenance, repairs,
        // accessories, payments-and-fees and other-expenses rates, kept in
        // overallTotalExpensesCostPerMile until the next call.
        maintenanceExpenseMonthsReportingTotal.setText(String.valueOf(maintenanceExpensesMonthsReporting));

        // Set Maintenance Expenses Count
        TextView maintenanceExpensesCountText = findViewById(R.id.maintenanceCount);
        // Maintenance entry count for the year as returned by getMaintenanceExpensesCountByYear.
        maintenanceExpensesCountText.setText(String.valueOf(maintenanceExpensesCountByYear));

        // Set Maintenance Expense Total
        ((TextView) findViewById(R.id.actualMaintenanceExpenseAnnualy)).setText(currencyFormat.format(maintenanceExpensesTotalByYear));
        ((TextView) findViewById(R.id.actualMaintenanceExpenseAnnualy)).setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Set Repairs Expense Total
        ((TextView) findViewById(R.id.actualRepairsExpenseAnnualy)).setText(currencyFormat.format(repairsTotalByYear));
        ((TextView) findViewById(R.id.actualRepairsExpenseAnnualy)).setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Set Accessories Expense Total
        ((TextView) findViewById(R.id.actualAccessoriesExpenseAnnualy)).setText(currencyFormat.format(accessoriesTotalByYear));
        ((TextView) findViewById(R.id.actualAccessoriesExpenseAnnualy)).setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Set Dock Fees and Dock Fees Cost Per Mile
        ((TextView) findViewById(R.id.dockFeesCost)).setText(currencyFormat.format(dockFeesTotalByYear));
        ((TextView) findViewById(R.id.dockFeesCostPerMile)).setText(currencyFormat.format(dockFeesCostPerMile));

        // Set Inspection Fees and Inspection Fees Cost Per Mile
        ((TextView) findViewById(R.id.inspectionFeesCost)).setText(currencyFormat.format(inspectionFeesTotalByYear));
        ((TextView) findViewById(R.id.inspectionFeesCostPerMile)).setText(currencyFormat.format(inspectionFeesCostPerMile));

        // Set Insurance Payment and Insurance Payment Cost Per Mile
        ((TextView) findViewById(R.id.insurancePaymentCost)).setText(currencyFormat.format(insurancePaymentTotalByYear));
        ((TextView) findViewById(R.id.insurancePaymentCostPerMile)).setText(currencyFormat.format(insurancePaymentCostPerMile));

        // Set Lease Payment and Lease Payment Cost Per Mile
        ((TextView) findViewById(R.id.leasePaymentCost)).setText(currencyFormat.format(leasePaymentTotalByYear));
        ((TextView) findViewById(R.id.leasePaymentCostPerMile)).setText(currencyFormat.format(leasePaymentCostPerMile));

        // Set License Fees and License Fees Cost Per Mile
        ((TextView) findViewById(R.id.licenseFeesCost)).setText(currencyFormat.format(licenseFeesTotalByYear));
        ((TextView) findViewById(R.id.licenseFeesCostPerMile)).setText(currencyFormat.format(licenseFeesCostPerMile));

        // Set Other Fees and Other Fees Cost Per Mile
        ((TextView) findViewById(R.id.otherFeesCost)).setText(currencyFormat.format(otherFeesTotalByYear));
        ((TextView) findViewById(R.id.otherFeesCostPerMile)).setText(currencyFormat.format(otherFeesCostPerMile));

        // Set Permits and Permits Cost Per Mile
        ((TextView) findViewById(R.id.permitsCost)).setText(currencyFormat.format(permitsTotalByYear));
        ((TextView) findViewById(R.id.permitsCostPerMile)).setText(currencyFormat.format(permitsCostPerMile));

        // Set Registration Fees and Registration Fees Cost Per Mile
        ((TextView) findViewById(R.id.registrationFeesCost)).setText(currencyFormat.format(registrationFeesTotalByYear));
        ((TextView) findViewById(R.id.registrationFeesCostPerMile)).setText(currencyFormat.format(registrationFeesCostPerMile));

        // Set Toll Booth Fees and Toll Booth Fees Cost Per Mile
        ((TextView) findViewById(R.id.tollBoothFeesCost)).setText(currencyFormat.format(tollBoothFeesTotalByYear));
        ((TextView) findViewById(R.id.tollBoothFeesCostPerMile)).setText(currencyFormat.format(tollBoothFeesCostPerMile));

        // Set Union Dues and Union Dues Cost Per Mile
        ((TextView) findViewById(R.id.unionDuesCost)).setText(currencyFormat.format(unionDuesTotalByYear));
        ((TextView) findViewById(R.id.unionDuesCostPerMile)).setText(currencyFormat.format(unionDuesCostPerMile));

        // Set Payments and Fees Expense Total
        ((TextView) findViewById(R.id.actualPaymentAndFeesExpenseAnnualy)).setText(currencyFormat.format(paymentsAndFeesTotalByYear));
        ((TextView) findViewById(R.id.actualPaymentAndFeesExpenseAnnualy)).setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Set Payments and Fees Cost Per Mile ALL
        ((TextView) findViewById(R.id.paymentsAndFeesCostPerMile)).setText(currencyFormat.format(totalPaymentsAndFeesCostPerMile));

        // Set Lodging and Lodging Cost Per Mile
        ((TextView) findViewById(R.id.lodgingCost)).setText(currencyFormat.format(lodgingTotalByYear));
        ((TextView) findViewById(R.id.lodgingCostPerMile)).setText(currencyFormat.format(lodgingCostPerMile));

        // Set Meals and Meals Cost Per Mile
        ((TextView) findViewById(R.id.mealsExpenseCost)).setText(currencyFormat.format(mealsExpenseTotalByYear));
        ((TextView) findViewById(R.id.mealsExpenseCostPerMile)).setText(currencyFormat.format(mealsExpenseCostPerMile));

        // Set Moving Violation and Moving Violation Cost Per Mile
        ((TextView) findViewById(R.id.movingViolationCost)).setText(currencyFormat.format(movingViolationTotalByYear));
        ((TextView) findViewById(R.id.movingViolationCostPerMile)).setText(currencyFormat.format(movingViolationCostPerMile));

        // Set Other Expense and Other Expense Cost Per Mile
        ((TextView) findViewById(R.id.otherExpenseCost)).setText(currencyFormat.format(otherExpenseTotalByYear));
        ((TextView) findViewById(R.id.otherExpenseCostPerMile)).setText(currencyFormat.format(otherExpensesCostPerMile));

        // Set Parking and Parking Cost Per Mile
        ((TextView) findViewById(R.id.parkingCost)).setText(currencyFormat.format(parkingTotalByYear));
        ((TextView) findViewById(R.id.parkingCostPerMile)).setText(currencyFormat.format(parkingCostPerMile));

        // Set Parking Infraction and Parking Infraction Cost Per Mile
        ((TextView) findViewById(R.id.parkingInfractionCost)).setText(currencyFormat.format(parkingInfractionTotalByYear));
        ((TextView) findViewById(R.id.parkingInfractionCostPerMile)).setText(currencyFormat.format(parkingInfractionCostPerMile));

        // Set Service Charge and Service Charge Cost Per Mile
        ((TextView) findViewById(R.id.serviceChargeCost)).setText(currencyFormat.format(serviceChargeTotalByYear));
        ((TextView) findViewById(R.id.serviceChargeCostPerMile)).setText(currencyFormat.format(serviceChargeCostPerMile));

        // Set Storage Charge and Storage Charge Cost Per Mile
        ((TextView) findViewById(R.id.storageChargeCost)).setText(currencyFormat.format(storageChargeTotalByYear));
        ((TextView) findViewById(R.id.storageChargeCostPerMile)).setText(currencyFormat.format(storageChargeCostPerMile));

        // Set Taxes and Taxes Cost Per Mile
        ((TextView) findViewById(R.id.taxesCost)).setText(currencyFormat.format(taxesTotalByYear));
        ((TextView) findViewById(R.id.taxesCostPerMile)).setText(currencyFormat.format(taxesCostPerMile));

        // Set Tools and Tools Cost Per Mile
        ((TextView) findViewById(R.id.toolsCost)).setText(currencyFormat.format(toolsTotalByYear));
        ((TextView) findViewById(R.id.toolsCostPerMile)).setText(currencyFormat.format(toolsCostPerMile));

        // Set Trailer Expense and Trailer Expense Cost Per Mile
        ((TextView) findViewById(R.id.trailerExpenseCost)).setText(currencyFormat.format(trailerExpenseTotalByYear));
        ((TextView) findViewById(R.id.trailerExpenseCostPerMile)).setText(currencyFormat.format(trailerExpenseCostPerMile));

        // Set Vehicle Purchase and Vehicle Purchase Cost Per Mile
        ((TextView) findViewById(R.id.vehiclePurchaseCost)).setText(currencyFormat.format(vehiclePurchaseTotalByYear));
        ((TextView) findViewById(R.id.vehiclePurchaseCostPerMile)).setText(currencyFormat.format(vehiclePurchaseCostPerMile));

        // Set Vehicle Wash and Vehicle Wash Cost Per Mile
        ((TextView) findViewById(R.id.vehicleWashCost)).setText(currencyFormat.format(vehicleWashTotalByYear));
        ((TextView) findViewById(R.id.vehicleWashCostPerMile)).setText(currencyFormat.format(vehicleWashCostPerMile));

        // Set Other Expenses Total
        ((TextView) findViewById(R.id.actualOtherExpensesAnnualy)).setText(currencyFormat.format(otherExpensesTotalByYear));
        ((TextView) findViewById(R.id.actualOtherExpensesAnnualy)).setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Set Other Expenses Cost Per Mile ALL
        ((TextView) findViewById(R.id.totalOtherExpensesCostPerMile)).setText(currencyFormat.format(totalOtherExpensesCostPerMile));

        // Set Overall Expenses Cost Per Mile ALL
        overallTotalExpensesCostPerMile = fuelCostPerMile + totalMaintenanceCostPerMile + repairsCostPerMile + accessoriesCostPerMile +
                totalPaymentsAndFeesCostPerMile + totalOtherExpensesCostPerMile;
        ((TextView) findViewById(R.id.overallCostPerMile)).setText(currencyFormat.format(overallTotalExpensesCostPerMile));

    }

    /**
     * Back opens ReportsOptionsActivity explicitly, rather than returning to whatever screen sits
     * below in the back stack, and then closes this report.
     */
    @Override
    public void onBackPressed() {
        // Started before super.onBackPressed and finish so the options screen is already launching
        // as this activity closes.
        startActivity(new Intent(this, ReportsOptionsActivity.class));
        super.onBackPressed();
        finish();
    }

}
