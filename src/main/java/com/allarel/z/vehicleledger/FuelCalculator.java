/*
 * Estimates the fuel and money a trip needs: a spinner filled straight from the Vehicle table of
 * VehicleLedger.db picks the vehicle, and MainDatabaseAccess supplies its average MPG. Each edit
 * of the distance field recomputes gallons as distance divided by that MPG and cost as gallons
 * times the vehicle's average cost per gallon. State passes between listeners through views: the
 * spinner listener writes the vehicle name into etSelectedVehicle and the MPG into
 * currentAverageMPG, and the text watcher parses both back. Spoken input lands in the same
 * distance field and so reruns the calculation; Close, Back and the custom calculator button leave
 * for other activities.
 */
package com.allarel.z.vehicleledger;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.allarel.z.vehicleledger.db.MainDatabaseAccess;
import com.allarel.z.vehicleledger.model.FuelLog;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("SpellCheckingInspection")
public class FuelCalculator extends NavActivity implements AdapterView.OnItemSelectedListener
{

    public int mYear;
    public int mMonth;
    public int mDay;

    ArrayAdapter<String> adapter;
    ArrayList<String> listItems = new ArrayList<>();
    public Spinner vehicle_spinner;
    public Spinner advanced_options_spinner;
    public Button btnAdd;
    public Button btnClose;
    public Button btnCustomFuelCalculator;
    public Button buttonClearSearch;
    EditText etDistanceToTravel;
    TextView getEtFuelTankLevel;
    public Button distanceToTravelVoice;
    private TextView tank_start;
    private TextView nextFuelingOdometer;
    private TextView previousFuelingOdometer;
    private TextView currentAverageMPG;
    /**
     * Never assigned here; findViews reads vehicle names through a local cursor of the same name.
     */
    private Cursor cursor;
    private TextView averageCostPerGallon;
    public TextView etSelectedVehicle;
    private TextView etFuelTankLevel;
    private FuelLog fuelentry;
    private ListView view;
    int progress = 0;
    private int progressStatus = 0;
    private Integer tankLevel;
    public String dateStart;
    public String calcDateStart;
    private Handler handler = new Handler();
    /**
     * Set in onCreate before findViews, which needs it for the MPG and cost averages.
     */
    private MainDatabaseAccess mainDatabaseAccess;
    private SimpleCursorAdapter dataAdapter;
    /**
     * Open only while findViews reads the vehicle names; it is opened read-only and closed right
     * after.
     */
    private SQLiteDatabase database;
    int clickCounter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fuel_calculator);
        mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());
        // findViews looks up views from the layout set above and uses mainDatabaseAccess, so both
        // must be in place before this call.
        findViews();

    }

    /**
     * View.setAlpha exists from Honeycomb on; on older releases the call is skipped and the views
     * keep their opacity.
     */
    private void setAlpha(float alpha, View... views) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            for (View view : views) view.setAlpha(alpha);
        }
    }
    private void findViews() {

        btnCustomFuelCalculator = findViewById(R.id.btnCustomFuelCalculator);
        btnCustomFuelCalculator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent intent = new Intent(FuelCalculator.this, CustomFuelCalculator.class);
               startActivity(intent);
               // Finishing removes this screen from the back stack, so back from the custom
               // calculator does not return here.
               finish();
            }
        });

        etDistanceToTravel = findViewById(R.id.etDistanceToTravel);

        //////////////////////////////
        ////////VEHICLE //////////////
        /////////////////////////////
        //Open existing DB
        database = SQLiteDatabase.openDatabase(getDatabasePath("VehicleLedger.db").getPath()
                , null, SQLiteDatabase.OPEN_READONLY);
        //actual cursor for query.
        Cursor cursor = database.rawQuery("select _id, searchname from Vehicle ORDER BY searchname", null);

        //define array of size cursor.
        String[] vehicles = new String[cursor.getCount()];

        //loop through the cursor for as long as more records exist.
        int x = 0;
        // The array is sized from getCount, so x never runs past its end; an empty Vehicle table
        // gives an empty spinner, and then no selection ever fills the MPG view.
        while (cursor.moveToNext()) {
            String vehicle = cursor.getString(cursor.getColumnIndex("searchname"));
            vehicles[x] = vehicle;
            x++;
        }
        cursor.close();
        database.close();
        vehicle_spinner = findViewById(R.id.vehicle_spinner);
        // This local adapter shadows the field of the same name, which stays null.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.vehicle_spinner_item, vehicles);
        adapter.setDropDownViewResource(R.layout.vehicle_spinner_dropdown_item);
        vehicle_spinner.setAdapter(adapter);

        vehicle_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Fires on the first layout as well as on user picks, so the first vehicle's MPG
                // appears without any tap.
                if (parent.getId() == R.id.vehicle_spinner) {
                    String selected_vehicle = parent.getItemAtPosition(position).toString();

                    etSelectedVehicle = findViewById(R.id.etSelectedVehicle);
                    etSelectedVehicle.setText(String.valueOf(selected_vehicle));

                    float currentAverageMPGText = (mainDatabaseAccess.getCurrentAverageMPG(String.valueOf(selected_vehicle)));

                    TextView currentAverageMPG = findViewById(R.id.currentAverageMPG);
                    // Printed with two decimals and Locale.ENGLISH so the watcher can parse it
                    // back with Double.valueOf on any device locale; 24.5 shows as 24.50.
                    currentAverageMPG.setText(String.format(Locale.ENGLISH, "%.2f", currentAverageMPGText));

                    // Clear the previous results
                    TextView gallonsRequired = findViewById(R.id.gallonsRequired);
                    gallonsRequired.setText("");

                    EditText distanceToTravel = findViewById(R.id.etDistanceToTravel);
                    // Setting this text runs the distance watcher even when clearing, which
                    // recomputes with distance 0 (gallons 0, cost 0) and writes the vehicle's
                    // average cost, so the blanking of averageCostPerGallon must follow this line.
                    distanceToTravel.setText("");

                    TextView fuelCost = findViewById(R.id.fuelCost);

                    TextView fuelCostPerGallon = findViewById(R.id.averageCostPerGallon);
                    fuelCostPerGallon.setText("");


                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        } );




        etDistanceToTravel.setFocusable(true);
        etDistanceToTravel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Totals start at zero so a failed parse or lookup still prints 0 rather than
                // stale values.
                double fuelCostTotal = 0.00;
                double avgCostPerGallon = 0.00;
                EditText etDistanceToTravel = findViewById(R.id.etDistanceToTravel);
                TextView currentAverageMPG = findViewById(R.id.currentAverageMPG);
                double currentAverageMPGFloat = 0;
                try {
                    // An empty or non-numeric MPG text leaves the value at 0.
                    currentAverageMPGFloat = Double.valueOf(currentAverageMPG.getText().toString());
                } catch (NumberFormatException ignored) {
                }
                double distanceToTravelFloat = 0;
                try {
                    // Same for the distance: empty or spoken non-numeric text counts as 0.
                    distanceToTravelFloat = Double.valueOf(etDistanceToTravel.getText().toString());
                } catch (NumberFormatException ignored) {
                }
                double gallonsRequiredFloat = 0;
                // Skipping a zero MPG avoids a division that for doubles would give Infinity;
                // gallons then stay 0. Example: 100 miles at 30.00 MPG gives 3.333..., shown by
                // the pattern below as 3.3.
                if (currentAverageMPGFloat > 0) {
                    gallonsRequiredFloat = (distanceToTravelFloat / currentAverageMPGFloat);
                }
                DecimalFormat df = new DecimalFormat("###.#");
                TextView gallonsRequired = findViewById(R.id.gallonsRequired);
                gallonsRequired.setText(df.format(gallonsRequiredFloat));


                try {
                    etSelectedVehicle = findViewById(R.id.etSelectedVehicle);
                    // The vehicle name is read back from etSelectedVehicle as written by the
                    // spinner listener, not from the spinner itself.
                    String selectedVehicle = etSelectedVehicle.getText().toString();
                    avgCostPerGallon = mainDatabaseAccess.getCostPerGallonAverage(String.valueOf(selectedVehicle));
                    // Continuing the example, 3.333... gallons at an average of 3.50 per gallon
                    // costs 11.666..., which the default currency format prints as 11.67.
                    fuelCostTotal = avgCostPerGallon * gallonsRequiredFloat;
                } catch (NumberFormatException ignored) {
                }

                TextView fuelCost = findViewById(R.id.fuelCost);
                NumberFormat formatFuelCost = NumberFormat.getCurrencyInstance();
                fuelCost.setText(formatFuelCost.format(fuelCostTotal));

                TextView fuelCostPerGallon = findViewById(R.id.averageCostPerGallon);
                NumberFormat formatAverageCostPerGallon = NumberFormat.getCurrencyInstance();
                fuelCostPerGallon.setText(formatAverageCostPerGallon.format(avgCostPerGallon));

                // The results panel appears after the first positive gallon count, and nothing in
                // this class hides it again.
                if (gallonsRequiredFloat > 0) {
                    LinearLayout results = findViewById(R.id.results);
                    if (results.getVisibility() == View.GONE) {
                        results.setVisibility(View.VISIBLE);
                    }

                    String gallonsRequiredText = gallonsRequired.getText().toString();
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        PackageManager pm = getPackageManager();
        // Checks for any activity that handles speech recognition; with none, the voice button is
        // disabled and relabeled X, since its intent would have no handler.
        List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);

        distanceToTravelVoice = findViewById(R.id.distanceToTravelVoice);
        if (activities.size() == 0 ) {
            distanceToTravelVoice.setEnabled(false);
            distanceToTravelVoice.setText("X");
        }
        distanceToTravelVoice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Request code 10 is what onActivityResult matches to route the recognized text
                // into the distance field.
                startVoiceRecognitionActivity(10);
            }
            private void startVoiceRecognitionActivity(int REQUEST_CODE) {

                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Hello.");
                startActivityForResult(intent, REQUEST_CODE);

            }
        });

        // Close opens FuelLogDatabaseActivity and finishes this screen, the same path as the back
        // key.
        btnClose = findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent intent = new Intent(FuelCalculator.this, FuelLogDatabaseActivity.class);
               startActivity(intent);
               finish();
            }
        });

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's home button to the drawer; syncState draws the indicator
        // for the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        assert drawer != null;
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = this.findViewById(R.id.nav_view);
        assert navigationView != null;
        // Passing this compiles only because NavActivity supplies the navigation item listener,
        // since this class itself declares only OnItemSelectedListener.
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);

    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        String resultSpeech = "";
        LinearLayout results = findViewById(R.id.results);
        if (resultCode == RESULT_OK) {
            // RESULT_OK is -1, so once the outer test passes the resultCode < 0 part always holds
            // and only data decides.
            if (data != null && resultCode < 0) {
                try {
                    ArrayList resultsList = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // The first entry of the EXTRA_RESULTS list is taken as the spoken distance.
                    resultSpeech = (String) resultsList.get(0);
                    if (results.getVisibility() == View.GONE) {
                        results.setVisibility(View.VISIBLE);
                    }
                } catch (NumberFormatException ignored) {
                }
            }

            switch(requestCode)
            {
                case 10:
                    EditText distanceToTravel = findViewById(R.id.etDistanceToTravel);
                    // Writing the text fires the distance watcher; speech that is not a plain
                    // number parses as 0 there, and a missing data intent writes an empty string
                    // that clears the field.
                    distanceToTravel.setText(resultSpeech);
                    break;
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        // Opens FuelLogDatabaseActivity before the default back handling and finish, matching the
        // Close button.
        Intent intent = new Intent(FuelCalculator.this, FuelLogDatabaseActivity.class);
        startActivity(intent);
        super.onBackPressed();
        finish();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only copies the name into etSelectedVehicle; unlike the spinner listener set in
        // findViews, it neither refreshes the MPG nor clears the results.
        if (parent.getId() == R.id.vehicle_spinner) {
            String selected_vehicle = parent.getItemAtPosition(position).toString();
            etSelectedVehicle = findViewById(R.id.etSelectedVehicle);
            etSelectedVehicle.setText(String.valueOf(selected_vehicle));



        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
