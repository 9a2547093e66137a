/*
 * Lists fuel log records in a ListView and offers the ways into adding, viewing and calculating
 * entries. A cursor field holds the current result set: the sort radio buttons replace it, and
 * displayListView wraps it in a new SimpleCursorAdapter. Because of that, the adapter's previous
 * cursor is closed after each swap and the last one is closed in onDestroy. Tapping a row copies
 * every column into a FuelLog and hands it to ViewFuelLogActivity as "FUELLOG". The Add button
 * builds today's date in three formats and passes them, with the default vehicle, as "DEFAULTS".
 * displayListView also wires the buttons, the navigation drawer and the record count, and it
 * reruns all of that on every sort change.
 */
package com.allarel.z.vehicleledger;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.allarel.z.vehicleledger.db.MainDatabaseAccess;
import com.allarel.z.vehicleledger.model.FuelLog;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FuelLogDatabaseActivity extends NavActivity
        implements AdapterView.OnItemSelectedListener {

    public Button btnAdd;
    public Button btnClose;
    public Button distanceToTravelVoice;
    public Button buttonClearSearch;
    public Spinner vehicle_spinner;
    public Spinner advanced_options_spinner;
    public TextView etSelectedVehicle;
    /**
     * Set in addFuelEntry from the current date; mMonth is zero-based, as Calendar.MONTH is.
     */
    public int mYear, mMonth, mDay;
    /**
     * Display form of today's date, short month name, day and year, built in addFuelEntry.
     */
    public String dateStart;
    /**
     * Today as yyyyMMdd digits, built in addFuelEntry.
     */
    public String calcDateStart;
    EditText etDistanceToTravel;
    TextView getEtFuelTankLevel;
    ArrayAdapter<String> adapter;
    ArrayList<String> listItems = new ArrayList<String>();
    int progress = 0;
    private ListView view;
    private SQLiteDatabase database;
    /**
     * The current result set. It is replaced by the radio handlers and filled lazily by
     * displayListView, and the list adapter reads from it.
     */
    private Cursor cursor;
    private MainDatabaseAccess mainDatabaseAccess;
    private TextView currentAverageMPG;
    private TextView nextFuelingOdometer;
    private TextView previousFuelingOdometer;
    private TextView tank_start;
    private TextView etFuelTankLevel;
    private TextView averageCostPerGallon;
    public Button btnFuelCalculator;
    private FuelLog fuelentry;
    private Integer tankLevel;
    private int progressStatus = 0;
    /**
     * The adapter's cursor is closed when a newer adapter replaces it and again in onDestroy.
     */
    private SimpleCursorAdapter dataAdapter;
    private Handler handler = new Handler();
    int clickCounter = 0;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fuel_log_activity_main);

        mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());

        displayListView();

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setAlpha(float alpha, android.view.View... views) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            for (View view : views) {
                view.setAlpha(alpha);
            }
        }
    }

    /**
     * Called with the clicked RadioButton, which the cast requires. It swaps in a cursor sorted
     * the chosen way and rebuilds the list.
     */
    public void onRadioButtonClicked(View view) {

        // get instance of database
        mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());

        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch (view.getId()) {
            case R.id.sortFuelLogDesc:
                // Only the reassignment is under this if; the descending fetch and redisplay run
                // whether or not the button is checked.
                if (checked)
                    mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());
                cursor = mainDatabaseAccess.fetchAllFuelLogSortDesc();
                displayListView();
                break;
            case R.id.sortFuelLogAsc:
                // Here the if covers only the fetch, so an unchecked click redisplays the existing
                // cursor.
                if (checked)
                    cursor = mainDatabaseAccess.fetchAllFuelLogSortAsc();
                displayListView();
                break;


        }
    }

    /**
     * Builds the adapter and list, and on every call also rewires the buttons, the row clicks, the
     * toolbar drawer and the record count.
     */
    private void displayListView() {

        // default to the descending sort when no sort has been chosen yet
        if (cursor == null) {
            cursor = mainDatabaseAccess.fetchAllFuelLogSortDesc();
        }

        Log.i("zzz", "cursor: " + cursor);

        // the desired columns to be bound
        String[] columns = new String[]{
                "date_start",
                "location",
                "mileage_start",
                "vehicle",
                "tank_start",
                "fuel_grade",
                "gallons_added",
                "cost_per_gallon",
                "total_paid"};

        // the XML defined views which the data will be bound to
        int[] to = new int[]{
                R.id.human_date,
                R.id.location,
                R.id.odometer,
                R.id.vehicle,
                R.id.etFuelTankLevel,
                R.id.fuelGrade,
                R.id.gallonsAdded,
                R.id.costPerGallon,
                R.id.TotalPaid};

        // remember the cursor of the previous adapter so it can be released once replaced
        Cursor oldCursor = dataAdapter != null ? dataAdapter.getCursor() : null;

        // create the adapter using the cursor pointing to the desired data
        dataAdapter = new SimpleCursorAdapter(
                this, R.layout.fuel_log_list_item_layout,
                cursor,
                columns,
                to,
                0);

        // The columnIndex values tested below are positions in the cursor's own column order, as
        // returned by the fetch methods, not positions in the columns array. Reordering the
        // query's columns changes which field each branch formats.
        dataAdapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
            @Override
            @SuppressLint("SetTextI18n")
            public boolean setViewValue(View view, Cursor cursor, int columnIndex) {

                // Formats with at most one decimal, so 12.34 shows as "12.3" and 0 as "0", in a
                // fixed blue.
                if (columnIndex == 7) {

                    Typeface digitalLED = Typeface.createFromAsset(getAssets(), "fonts/digital7_mono.ttf");
                    DecimalFormat df = new DecimalFormat("###.#");

                    TextView text = (TextView) view;
                    text.setText(df.format(cursor.getFloat(7)));
                    text.setTextColor(getResources().getColor(R.color.material_blue_200));
                    return true;

                } else if (columnIndex == 9) {

                    TextView text = (TextView) view;
                    NumberFormat formatFuelTankLevel = NumberFormat.getNumberInstance();

                    // The colour goes by tank percentage: up to 25 is red-orange, up to 50 is
                    // amber, anything higher is green. For example, 40 shows amber as "40%" with
                    // the default locale's number format.
                    if (cursor.getFloat(9) <= 25) {
                        text.setTextColor(Color.rgb(255, 92, 43));
                    } else if (cursor.getFloat(9) <= 50) {
                        text.setTextColor(Color.rgb(255, 192, 43));
                    } else
                        text.setTextColor(getResources().getColor(R.color.material_green_300));

                    text.setText(formatFuelTankLevel.format(cursor.getFloat(9)) + "%");
                    return true;

                } else if (columnIndex == 14) {
                    TextView text = (TextView) view;
                    // Formats as currency in the default locale, so 3.5 becomes "$3.50" under a US
                    // locale.
                    NumberFormat formatCostPerGallon = NumberFormat.getCurrencyInstance();
                    text.setText(formatCostPerGallon.format(cursor.getFloat(14)));
                    return true;

                } else if (columnIndex == 15) {
                    TextView text = (TextView) view;
                    NumberFormat formatTotalPaid = NumberFormat.getCurrencyInstance();
                    text.setText(formatTotalPaid.format(cursor.getFloat(15)));
                    return true;
                }


                // Returning false lets SimpleCursorAdapter bind the plain text for every other
                // column.
                return false;
            }
        });

        etDistanceToTravel = (EditText) findViewById(R.id.etDistanceToTravel);

        btnFuelCalculator = (Button) findViewById(R.id.btnFuelCalculator);

        // Loads the font from assets and applies it to the calculator button label.
        Typeface digitalLED = Typeface.createFromAsset(getAssets(), "fonts/digital7_mono.ttf");
        btnFuelCalculator.setTypeface(digitalLED);

        btnFuelCalculator.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //  START ACTIVITY FUEL CALCULATOR
                startActivity(new Intent(FuelLogDatabaseActivity.this, FuelCalculator.class));
            }
        });

        btnAdd = (Button) findViewById(R.id.btnAdd);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the entry screen with defaults, and addFuelEntry closes this activity.
                addFuelEntry();
            }
        });

        ListView listView = (ListView) findViewById(R.id.listView);
        // Assign adapter to ListView
        assert listView != null;
        // The new adapter is attached before the old cursor is closed, so the list never reads a
        // closed cursor.
        listView.setAdapter(dataAdapter);
        // The old cursor is skipped when it is the current one, since the new adapter still reads
        // from it.
        if (oldCursor != null && oldCursor != cursor) {
            oldCursor.close();
        }


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
                // via the position, we need to get the database query for that position
                // and put the database info. in a bundle so it gets loaded in the view
                // activity

                // Get the cursor, positioned to the corresponding row in the result set
                Cursor cursor = (Cursor) listView.getItemAtPosition(position);

                // Move the cursor to the right cursor
                cursor.moveToPosition(position);

                // ID and fuelLogId are both read from _id, and each value is read as a string,
                // whatever its stored type.
                String ID = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                String fuelLogId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                String Date = cursor.getString(cursor.getColumnIndexOrThrow("date"));
                String dateStart = cursor.getString(cursor.getColumnIndexOrThrow("date_start"));
                String placeOfPurchase = cursor.getString(cursor.getColumnIndexOrThrow("location"));

                String expenseInvoiceNumber = cursor.getString(cursor.getColumnIndexOrThrow("expenseinvoicenumber"));
                String Vehicle = cursor.getString(cursor.getColumnIndexOrThrow("vehicle"));
                String Miles = cursor.getString(cursor.getColumnIndexOrThrow("mileage_start"));
                String totalPaid = cursor.getString(cursor.getColumnIndexOrThrow("total_paid"));
                String calcDateStart = cursor.getString(cursor.getColumnIndexOrThrow("calc_date_start"));
                String costPerGallon = cursor.getString(cursor.getColumnIndexOrThrow("cost_per_gallon"));
                String gallonsPurchased = cursor.getString(cursor.getColumnIndexOrThrow("gallons_added"));
                String fuelGrade = cursor.getString(cursor.getColumnIndexOrThrow("fuel_grade"));
                String tankStart = cursor.getString(cursor.getColumnIndexOrThrow("tank_start"));
                String Notes = cursor.getString(cursor.getColumnIndexOrThrow("notes"));
                String paymentMethod = cursor.getString(cursor.getColumnIndexOrThrow("payment_method"));

         /* make a fuellog object to hold all the information read from the
          database cursor and pass it on to the view activity
         */
                FuelLog fuellog = new FuelLog();
                fuellog.setID(ID);
                fuellog.setFuelLogId(fuelLogId);
                fuellog.setDate(Date);
                fuellog.setDateStart(dateStart); // for date format
                fuellog.setPlaceOfPurchase(placeOfPurchase);
                fuellog.setExpenseInvoiceNumber(expenseInvoiceNumber);
                fuellog.setTotalPaid(totalPaid);
                fuellog.setVehicle(Vehicle);
                fuellog.setMileageStart(Miles);
                fuellog.setCostPerGallon(costPerGallon);
                fuellog.setFuelGrade(fuelGrade);
                fuellog.setTankStart(tankStart);
                fuellog.setGallonsPurchased(gallonsPurchased);
                fuellog.setPaymentMethod(paymentMethod);
                fuellog.setNotes(Notes);
                fuellog.setCalcDateStart(calcDateStart);

                // The record travels as the "FUELLOG" extra. finish removes this list from the
                // back stack.
                Intent mainFab = new Intent(FuelLogDatabaseActivity.this, ViewFuelLogActivity.class);
                mainFab.putExtra("FUELLOG", fuellog);
                startActivity(mainFab);
                finish();
            }
        });

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Links the drawer to the toolbar's menu button; syncState shows the icon for the drawer's
        // current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        assert drawer != null;
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        // The count comes from its own query, separate from the cursor shown in the list.
        int fuelLogCount = mainDatabaseAccess.getFuelLogCount();

        // get the total count from the fuel log and display it at top
        TextView txtFuelLogCount = (TextView) findViewById(R.id.fuelLogCount);

        // alert user if record is the singular or plural form
        assert txtFuelLogCount != null;
        // The label picks singular or plural form, so 1 shows "1 RECORD" and 3 shows "3 RECORDS".
        if (fuelLogCount == 1) {
            txtFuelLogCount.setText(String.valueOf(fuelLogCount) + " RECORD");
        } else
            txtFuelLogCount.setText(String.valueOf(fuelLogCount) + " RECORDS");

        // if record count=0 then hide the text
        if (fuelLogCount == 0)
            txtFuelLogCount.setVisibility(View.GONE);

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

        assert navigationView != null;
        navigationView.setNavigationItemSelectedListener(this);

        // A null tint list keeps the menu icons' own colours.
        navigationView.setItemIconTintList(null);

    }

    @Override
    protected void onResume() {
        // Does no re-query, so the list refreshes only through displayListView.
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Closes the cursor of the last adapter built; earlier ones were closed as they were
        // replaced.
        if (dataAdapter != null && dataAdapter.getCursor() != null) {
            dataAdapter.getCursor().close();
        }
        super.onDestroy();
    }

    /**
     * Works out today's date in three formats and starts ViewFuelLogActivity. The defaults are
     * attached only when a default vehicle exists.
     */
    private void addFuelEntry() {

        // use default vehicle so that FuelLog will autofill
        String defaultVehicle = mainDatabaseAccess.getDefaultVehicle();

        // use default fuel grade so that FuelLog will autofill
        String defaultFuelGrade = mainDatabaseAccess.getDefaultFuelGrade();

        DateFormat dateformatter = DateFormat.getDateTimeInstance();

        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        // Today as yyyy-MM-dd; it is parsed back further down.
        String date = fmt.format(new Date());

//      AUTOFILL DATE WITH CURRENT DATE
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();

        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);

        // Calendar months start at 0, so March gives mMonth 2, which becomes "03". Day 5 is padded
        // to "05".
        int calcMonth = mMonth + 1;
        String calculation_month = String.format(Locale.ENGLISH, "%02d", calcMonth);
        String calculation_day = String.format(Locale.ENGLISH, "%02d", mDay);

        // Get array of abbreviated months of year
        DateFormatSymbols symbols = new DateFormatSymbols();
        String[] monthNames = symbols.getShortMonths();

        // Short month names from the default locale, indexed by the zero-based month. For 5 March,
        // dateStart is "Mar 5, " plus the year, and calcDateStart is the year followed by "0305".
        String mMonthShort = monthNames[mMonth];
        dateStart = String.valueOf((new StringBuilder().append(mMonthShort).append(" ").append(mDay).append(", ").append(mYear)));
        calcDateStart = String.valueOf((new StringBuilder().append(mYear).append(calculation_month).append(calculation_day)));

        try {
            // Parsing the yyyy-MM-dd string sets the calendar to midnight of today, the same day
            // already captured above.
            calendar.setTime(dateFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

// transforming date format back to US standard
        SimpleDateFormat inputFormatter = new SimpleDateFormat("MM/dd/yyyy");
        // setDate is today as MM/dd/yyyy.
        Date date1 = calendar.getTime();
        // For 5 March this gives "03/05/" plus the year.
        String  setDate = String.valueOf(inputFormatter.format(date1));

        Intent intent = new Intent(FuelLogDatabaseActivity.this, ViewFuelLogActivity.class);

        // With no default vehicle, the intent carries no extras and the next screen gets no
        // "DEFAULTS" record.
        if (defaultVehicle != null) {

            FuelLog fuellog = new FuelLog();
            fuellog.setVehicle(defaultVehicle);
            fuellog.setDate(setDate);
            fuellog.setDateStart(dateStart);
            fuellog.setCalcDateStart(calcDateStart);

            intent.putExtra("DEFAULTS", fuellog);
        }
        startActivity(intent);
        // Ending this activity here means returning from the entry screen does not land on this
        // list.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Starts the main screen and then closes this one, through both the default back handling
        // and finish.
        startActivity(new Intent(this, MainActivity.class));
        super.onBackPressed();
        finish();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Reacts only to the view with id vehicle_spinner, writing the chosen vehicle name into
        // etSelectedVehicle.
        if (parent.getId() == R.id.vehicle_spinner) {

            String selected_vehicle = parent.getItemAtPosition(position).toString();

            etSelectedVehicle = (TextView) findViewById(R.id.etSelectedVehicle);
            etSelectedVehicle.setText(String.valueOf(selected_vehicle));
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
