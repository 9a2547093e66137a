/*
 * Lists the stored vehicles with fuel figures for each and opens the screens that add or edit
 * vehicles and log expenses. onResume reloads the vehicles from MainDatabaseAccess each time. Each
 * VehicleAdapter row then queries the same database for the last fill-up date, the MPG trend and a
 * projected odometer reading for the next fueling. A row tap opens ViewVehicleActivity with that
 * vehicle, and the add button opens it with a default vehicle. Each row's maintenance button shows
 * a dialog of last service data for seven items; its buttons pass a prefilled History to
 * ViewExpenseActivity through quickAddExpense.
 */
package com.allarel.z.vehicleledger;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.allarel.z.vehicleledger.db.MainDatabaseAccess;
import com.allarel.z.vehicleledger.model.History;
import com.allarel.z.vehicleledger.model.Vehicle;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Builds on NavActivity, which supplies the drawer item handling registered in findViews; this
 * class adds the vehicle list, the maintenance dialog and the expense shortcut.
 */
public class VehicleDatabaseActivity extends NavActivity {

    private ImageView redArrow, greenArrow;
    private TextView vehicleName, lastFillUpDate, currentAverageMPG, previousAverageMPG, nextFuelingOdometer;
    private TextView etLocationEnd, etMilesEnd, timingBeltLastServiceDate, timingBeltLastServiceOdometer;
    private TextView timingBeltLastServiceCost, timingBeltLastServiceLocation;
    private SimpleAdapter _resultsAdapter;
    private ListView listView;
    /**
     * Filled by updateListView and read by both the row click handler and VehicleAdapter, so a
     * list position is always an index into this list.
     */
    private List<Vehicle> vehicles;
    private ArrayAdapter<String> _adapter;
    private ArrayList<String> _stringList = new ArrayList<String>();
    public Button btnAdd, btnMaintenance, btnRepairs, btnFueling;
    private MainDatabaseAccess mainDatabaseAccess;
    /**
     * Set by quickAddExpense from the current calendar; mMonth keeps Calendar's zero-based month.
     */
    public int mYear, mMonth, mDay;
    /**
     * Written by quickAddExpense just before they are copied into the History it sends on.
     */
    public String calculationDate, humanDate;
    /**
     * Each item name is both the key for the maintenance date and odometer lookups and the summary
     * given to a quick-added expense, so both uses see the same text.
     */
    String airFilterItem = "Air Filter";
    String batteryItem = "Battery";
    String coolantItem = "Coolant";
    String engineOilItem = "Engine Oil";
    String fuelFilterItem = "Fuel Filter";
    String sparkPlugsItem = "Spark Plugs";
    String timingBeltItem = "Timing Belt";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass must run first so the activity is set up before any layout or view work.
        super.onCreate(savedInstanceState);

        // The shared database accessor is taken from the application context, so it is not tied to
        // this activity's lifetime.
        mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());

        // The layout must be set before findViews, because findViewById only finds views in the
        // content that is already set.
        setContentView(R.layout.vehicle_activity_main);

        findViews();
    }

    private void findViews() {
        // These four are looked up on the activity layout; the rows fill their own views of the
        // same ids inside getView.
        lastFillUpDate              = (TextView) findViewById(R.id.lastFillUpDate);
        currentAverageMPG           = (TextView) findViewById(R.id.currentAverageMPG);
        previousAverageMPG          = (TextView) findViewById(R.id.previousAverageMPG);
        nextFuelingOdometer     = (TextView) findViewById(R.id.nextFuelingOdometer);

        // Import NavDrawer
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Set a Toolbar to replace the ActionBar.
        setSupportActionBar(toolbar);
        // The toggle links the toolbar's drawer icon to this DrawerLayout; syncState then makes
        // the icon match whether the drawer is open.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        assert navigationView != null;
        // Drawer item taps are routed to this activity, which gets the listener from NavActivity.
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list makes the drawer show its icons in their own colors rather than one
        // tint.
        navigationView.setItemIconTintList(null);

        listView = (ListView) findViewById(R.id.listView);

        btnAdd = (Button) findViewById(R.id.btnAdd);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the vehicle editor for a new vehicle and closes this screen.
                addVehicle();
            }
        });

        // update this vehicle
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                // The position indexes the vehicles list the current
                                                // adapter was built from.
                                                updateVehicle(position);
                                            }
                                        }

        );
    }

    /**
     * Delegates to MainDatabaseAccess; the result becomes the list the rows and click handler
     * share.
     */
    private List<Vehicle> getVehicles() {
        List<Vehicle> l = mainDatabaseAccess.getVehicles();

        return l;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the list each time the screen comes back, for example after
        // returning from editing a vehicle.
        updateListView(); // fill listview with the vehicle adapter
    }

    private void updateListView() {

        // The field is replaced before the adapter is made, so the click handler and getView index
        // the same fresh list.
        vehicles = getVehicles();

        VehicleAdapter a = new VehicleAdapter(VehicleDatabaseActivity.this, vehicles);
        listView.setAdapter(a);

    }

    /**
     * Opens ViewVehicleActivity with a new Vehicle marked as default under the "DEFAULTS" key,
     * then finishes this activity so it leaves the back stack.
     */
    private void addVehicle() {
        Intent i = new Intent(VehicleDatabaseActivity.this, ViewVehicleActivity.class);
        Vehicle v = new Vehicle();
        v.setDefault("YES");
        i.putExtra("DEFAULTS", v);
        startActivity(i);
        finish();
    }

    /**
     * Sends the tapped vehicle under the "VEHICLE" key; this activity stays open and reloads in
     * onResume when the user returns.
     */
    private void updateVehicle(int position) {
        Vehicle v = vehicles.get(position);

        Intent i = new Intent(VehicleDatabaseActivity.this, ViewVehicleActivity.class).putExtra("VEHICLE", v);
        startActivity(i);
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * Row adapter; the resource id 0 is unused because getView inflates its own row layout.
     */
    private class VehicleAdapter extends ArrayAdapter<Vehicle> {
        public VehicleAdapter(Context context, List<Vehicle> objects) {
            super(context, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // if the supplied view is null, create a new view and populate it
            if (convertView == null) {
                // Rows are recycled, so a view is inflated only when none is passed in; every
                // later step resets each field so no value from an earlier vehicle is left behind.
                convertView = getLayoutInflater().inflate(R.layout.vehicle_list_item_layout, parent, false);
            }
            // Reads the outer vehicles list, which is the list passed to this adapter.
            final Vehicle vehicle = vehicles.get(position);

            // name text view
            final TextView txtVehicleName = (TextView) convertView.findViewById(R.id.vehicle);
            txtVehicleName.setText(vehicle.getSearchName());

            // define layout for float button Maintenance
            btnMaintenance = (Button) convertView.findViewById(R.id.btnMaintenance);
            // A focusable button inside a ListView row stops the row from getting item clicks;
            // turning focus off keeps both the row tap and the button working.
            btnMaintenance.setFocusable(false);
            btnMaintenance.setFocusableInTouchMode(false);

                btnMaintenance.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap builds a new dialog from vehicle_maintenance and fills it with
                        // fresh queries for this row's vehicle.
                        LayoutInflater li = LayoutInflater.from(VehicleDatabaseActivity.this);
                        View promptsView = li.inflate(R.layout.vehicle_maintenance, null);
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(VehicleDatabaseActivity.this);
                        alertDialogBuilder.setView(promptsView);

                        TextView vehicleName = (TextView) promptsView.findViewById(R.id.vehicleName);
                        vehicleName.setText(vehicle.getSearchName());

                        // Each item takes two queries, last service date and last service
                        // odometer, keyed by the vehicle's search name and the item text; the same
                        // pattern repeats for all seven items below.
                        String airFilterLastServiceDate = mainDatabaseAccess.getLastMaintenanceDate(vehicle.getSearchName(), airFilterItem);
                        String airFilterLastServiceOdometer = mainDatabaseAccess.getLastMaintenanceOdometer(vehicle.getSearchName(), airFilterItem);

                        TextView airFilterLastServiceDateResult = (TextView) promptsView.findViewById(R.id.airFilterLastServiceDate);
                        airFilterLastServiceDateResult.setText(airFilterLastServiceDate);

                        TextView airFilterLastServiceOdometerResult = (TextView) promptsView.findViewById(R.id.airFilterLastServiceOdometer);
                        airFilterLastServiceOdometerResult.setText(airFilterLastServiceOdometer);

                        String batteryLastServiceDate = mainDatabaseAccess.getLastMaintenanceDate(vehicle.getSearchName(), batteryItem);
                        String batteryLastServiceOdometer = mainDatabaseAccess.getLastMaintenanceOdometer(vehicle.getSearchName(), batteryItem);

                        TextView batteryLastServiceDateResult = (TextView) promptsView.findViewById(R.id.batteryLastServiceDate);
                        batteryLastServiceDateResult.setText(batteryLastServiceDate);
                        TextView batteryLastServiceOdometerResult = (TextView) promptsView.findViewById(R.id.batteryLastServiceOdometer);
                        batteryLastServiceOdometerResult.setText(batteryLastServiceOdometer);

                        String coolantLastServiceDate = mainDatabaseAccess.getLastMaintenanceDate(vehicle.getSearchName(), coolantItem);
                        String coolantLastServiceOdometer = mainDatabaseAccess.getLastMaintenanceOdometer(vehicle.getSearchName(), coolantItem);

                        TextView coolantLastServiceDateResult = (TextView) promptsView.findViewById(R.id.coolantLastServiceDate);
                        coolantLastServiceDateResult.setText(coolantLastServiceDate);
                        TextView coolantLastServiceOdometerResult = (TextView) promptsView.findViewById(R.id.coolantLastServiceOdometer);
                        coolantLastServiceOdometerResult.setText(coolantLastServiceOdometer);

                        String fuelFilterLastServiceDate = mainDatabaseAccess.getLastMaintenanceDate(vehicle.getSearchName(), fuelFilterItem);
                        String fuelFilterLastServiceOdometer = mainDatabaseAccess.getLastMaintenanceOdometer(vehicle.getSearchName(), fuelFilterItem);

                        TextView fuelFilterLastServiceDateResult = (TextView) promptsView.findViewById(R.id.fuelFilterLastServiceDate);
                        fuelFilterLastServiceDateResult.setText(fuelFilterLastServiceDate);
                        TextView fuelFilterLastServiceOdometerResult = (TextView) promptsView.findViewById(R.id.fuelFilterLastServiceOdometer);
                        fuelFilterLastServiceOdometerResult.setText(fuelFilterLastServiceOdometer);

                        String engineOilLastServiceDate = mainDatabaseAccess.getLastMaintenanceDate(vehicle.getSearchName(), engineOilItem);
                        String engineOilLastServiceOdometer = mainDatabaseAccess.getLastMaintenanceOdometer(vehicle.getSearchName(), engineOilItem);

                        TextView engineOilLastServiceDateResult = (TextView) promptsView.findViewById(R.id.engineOilLastServiceDate);
                        engineOilLastServiceDateResult.setText(engineOilLastServiceDate);
                        TextView engineOilLastServiceOdometerResult = (TextView) promptsView.findViewById(R.id.engineOilLastServiceOdometer);
                        engineOilLastServiceOdometerResult.setText(engineOilLastServiceOdometer);

                        String sparkPlugsLastServiceDate = mainDatabaseAccess.getLastMaintenanceDate(vehicle.getSearchName(), sparkPlugsItem);
                        String sparkPlugsLastServiceOdometer = mainDatabaseAccess.getLastMaintenanceOdometer(vehicle.getSearchName(), sparkPlugsItem);

                        TextView sparkPlugsLastServiceDateResult = (TextView) promptsView.findViewById(R.id.sparkPlugsLastServiceDate);
                        sparkPlugsLastServiceDateResult.setText(sparkPlugsLastServiceDate);
                        TextView sparkPlugsLastServiceOdometerResult = (TextView) promptsView.findViewById(R.id.sparkPlugsLastServiceOdometer);
                        sparkPlugsLastServiceOdometerResult.setText(sparkPlugsLastServiceOdometer);

                        String timingBeltLastServiceDate = mainDatabaseAccess.getLastMaintenanceDate(vehicle.getSearchName(), timingBeltItem);
                        String timingBeltLastServiceOdometer = mainDatabaseAccess.getLastMaintenanceOdometer(vehicle.getSearchName(), timingBeltItem);

                        TextView timingBeltLastServiceDateResult = (TextView) promptsView.findViewById(R.id.timingBeltLastServiceDate);
                        timingBeltLastServiceDateResult.setText(timingBeltLastServiceDate);
                        TextView timingBeltLastServiceOdometerResult = (TextView) promptsView.findViewById(R.id.timingBeltLastServiceOdometer);
                        timingBeltLastServiceOdometerResult.setText(timingBeltLastServiceOdometer);

                        Button newAirFilter = (Button) promptsView.findViewById(R.id.newAirFilter);
                        newAirFilter.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // quickAddExpense starts ViewExpenseActivity with this vehicle and
                                // item prefilled, then finishes this activity.
                                quickAddExpense(vehicle.getSearchName(), airFilterItem);

                            }
                        });

                        Button newBattery = (Button) promptsView.findViewById(R.id.newBattery);
                        newBattery.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                quickAddExpense(vehicle.getSearchName(), batteryItem);
                            }
                        });

                        Button newCoolant = (Button) promptsView.findViewById(R.id.newCoolant);
                        newCoolant.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                quickAddExpense(vehicle.getSearchName(), coolantItem);
                            }
                        });

                        Button newFuelFilter = (Button) promptsView.findViewById(R.id.newFuelFilter);
                        newFuelFilter.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                quickAddExpense(vehicle.getSearchName(), fuelFilterItem);
                            }
                        });

                        Button newEngineOil = (Button) promptsView.findViewById(R.id.newEngineOil);
                        newEngineOil.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                quickAddExpense(vehicle.getSearchName(), engineOilItem);
                            }
                        });

                        Button newSparkPlugs = (Button) promptsView.findViewById(R.id.newSparkPlugs);
                        newSparkPlugs.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                quickAddExpense(vehicle.getSearchName(), sparkPlugsItem);
                            }
                        });

                        Button newTimingBelt = (Button) promptsView.findViewById(R.id.newTimingBelt);
                        newTimingBelt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                quickAddExpense(vehicle.getSearchName(), timingBeltItem);
                            }
                        });

                        // CLOSE and a back press or an outside tap all cancel the dialog, since it
                        // is cancelable.
                        alertDialogBuilder
                                .setCancelable(true)
                                .setNegativeButton("CLOSE", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        alertDialogBuilder.create().show();
                    }
                });

            // the last fill up date
            String lastFillUpDateText = mainDatabaseAccess.getLastFuelFillUpDate(vehicle.getSearchName());
            // This local hides the activity field of the same name, so the row's own view is
            // filled.
            final TextView lastFillUpDate = (TextView) convertView.findViewById(R.id.lastFillUpDate);
            lastFillUpDate.setText(lastFillUpDateText);

            // the current average mpg over all years
            float currentAverageMPGText = mainDatabaseAccess.getFuelLogMPGVehicleAllYears(vehicle.getSearchName());
            Log.i("zzz", "currentAverageMPGText: " + currentAverageMPGText);
            Log.i("zzz", "vehicle.getSearchName(): " + vehicle.getSearchName());

            final TextView currentAverageMPG = (TextView) convertView.findViewById(R.id.currentAverageMPG);
            // Two decimals, so for example 27.456 shows as 27.46.
            currentAverageMPG.setText(String.format("%.2f", currentAverageMPGText));

            // the previous average mpg before the new fuel log addition
            String lastFillUpCalcDateText = mainDatabaseAccess.getLastFuelFillUpCalcDate(vehicle.getSearchName());
            // The previous average is computed from the date of the last fill-up, so it is
            // compared against the average over all years.
            float previousAverageMPGText = mainDatabaseAccess.getPreviousAverageMPG(vehicle.getSearchName(), lastFillUpCalcDateText);

            final TextView previousAverageMPG = (TextView) convertView.findViewById(R.id.previousAverageMPG);
            previousAverageMPG.setText(String.format("%.2f", previousAverageMPGText));

            // the gallons added at the last fill up
            float lastFillUpGallonsAdded = mainDatabaseAccess.getLastFuelFillUpGallonsAdded(vehicle.getSearchName());

            // setup arrows to display MPG trend
            currentAverageMPG.setTextColor(getResources().getColor(R.color.material_blue_300));
            // Both arrows are hidden and the color reset to blue first, because a recycled row may
            // still show the arrow of another vehicle; when the two averages are equal this is
            // what stays.
            convertView.findViewById(R.id.redArrow).setVisibility(View.GONE);
            convertView.findViewById(R.id.greenArrow).setVisibility(View.GONE);
            // Red with the down trend when the overall average is below the previous one, green
            // when above; for example 28.0 against 30.0 shows red.
            if (currentAverageMPGText < previousAverageMPGText) {
                currentAverageMPG.setTextColor(getResources().getColor(R.color.material_red_300));
                ImageView redArrow = (ImageView) convertView.findViewById(R.id.redArrow);
                redArrow.setVisibility(View.VISIBLE);
            }
            if (currentAverageMPGText > previousAverageMPGText) {
                currentAverageMPG.setTextColor(getResources().getColor(R.color.material_green_300));
                ImageView greenArrow = (ImageView) convertView.findViewById(R.id.greenArrow);
                greenArrow.setVisibility(View.VISIBLE);
            }
            // setup arrows to display MPG trend - END //

            double totalMilesExpected = 0;

                try {
                    // Expected range is 75% of the last fill's gallons times the average MPG,
                    // rounded to one place: 10 gallons at 30.0 MPG gives 10 × 0.75 × 30.0 = 225.0.
                    // A NaN or infinite product turns into text that BigDecimal rejects with
                    // NumberFormatException, which leaves 0.
                    totalMilesExpected = round((String.valueOf(lastFillUpGallonsAdded * 0.75 * currentAverageMPGText)), 1);
                } catch (NumberFormatException exception) {
                    // if user is missing data, default to 0 so it doesn't crash app
                }

                float previousFuelingOdometer = 0;

                try {
                    // Whatever the query returns is turned to text and parsed; text that is not a
                    // number throws NumberFormatException and leaves 0.
                    previousFuelingOdometer = Float.parseFloat(String.valueOf(mainDatabaseAccess.getLastFuelFillUpOdometer(vehicle.getSearchName())));
                } catch (NumberFormatException exception) {
                    // if user is missing data, default to 0 so it doesn't crash app
                }

                float nextFuelingOdometerText = 0;

                try {
                    // Adds the expected range to the last odometer and rounds to one place; 12000
                    // plus 225.0 gives 12225.0. A failing round leaves 0, which is then shown.
                    nextFuelingOdometerText = Float.parseFloat(String.valueOf(round(String.valueOf(previousFuelingOdometer + totalMilesExpected), 1)));
                } catch (NumberFormatException exception) {
                    // if user is missing data, default to 0 so it doesn't crash app
                }


                // The digital font is loaded from assets on every bind and applied to the
                // projected odometer.
                Typeface customFont = Typeface.createFromAsset(getAssets(), "fonts/digital7_mono.ttf");
                TextView nextFuelingOdometer = (TextView) convertView.findViewById(R.id.nextFuelingOdometer);

                // Float's own text form is used, so a whole number still shows one decimal, as in
                // 12225.0.
                nextFuelingOdometer.setText(String.valueOf(nextFuelingOdometerText));
                nextFuelingOdometer.setTypeface(customFont);

            return convertView;
        }

    }

    /**
     * Builds a History for today's date in three forms and opens ViewExpenseActivity with it, then
     * finishes this activity. With a null vehicle no History is added, so the expense screen opens
     * with no "DEFAULTS" extra.
     */
    public void quickAddExpense(String vehicle, String expense) {
        Intent intent;

        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // Calendar months start at 0, so one is added before padding; month index 2 and day 5
        // become "03" and "05".
        final int calcMonth = mMonth + 1;
        final String calculation_month = String.format(Locale.ENGLISH, "%02d", calcMonth);
        final String calculation_day = String.format(Locale.ENGLISH, "%02d", mDay);

        // The short month name comes from the default locale, while the padded numbers use English
        // digits; index 2 gives the third short month, so humanDate reads like that name, then "
        // 5, " and the year.
        String mMonthShort = new DateFormatSymbols().getShortMonths()[mMonth];
        humanDate = mMonthShort + " " + mDay + ", " + mYear;
        // Year followed by two-digit month and day, so month index 2 and day 5 end the string in
        // "0305".
        calculationDate = mYear + calculation_month + calculation_day;

        try {
            // Parsing today's yyyy-MM-dd text back into the calendar drops the time of day, so c
            // holds today at midnight; a parse failure is only logged and keeps the current time.
            c.setTime(sdf.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yyyy");
        Date resultdate = c.getTime();
        // The same day as MM/dd/yyyy, kept as the History date next to humanDate and
        // calculationDate.
        String setDate = String.valueOf(sdf1.format(resultdate));
        History history;

        intent = new Intent(VehicleDatabaseActivity.this, ViewExpenseActivity.class);
        if (vehicle != null) {
            history = new History();
            history.setVehicle(vehicle);
            history.setSummary(expense);
            history.setDate(setDate);
            history.setHumanDate(humanDate);
            history.setCalculationDate(calculationDate);
            intent.putExtra("DEFAULTS", history);
        }
        // The expense screen starts before this activity finishes, so it replaces this one on the
        // stack.
        startActivity(intent);
        finish();
    }

    /**
     * Rounds the decimal text to the given number of places with half-up rounding: "12.35" at one
     * place gives 12.4 and "12.34" gives 12.3. A negative place count throws
     * IllegalArgumentException, and text BigDecimal cannot parse, such as "NaN", throws
     * NumberFormatException.
     */
    public static double round(String value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    @Override
    public void onBackPressed() {
        // MainActivity is started before the default back handling closes this one, so back always
        // leads to the main screen and not to whatever was below on the stack.
        startActivity(new Intent(VehicleDatabaseActivity.this, MainActivity.class));
        super.onBackPressed();
        finish();
    }
}
