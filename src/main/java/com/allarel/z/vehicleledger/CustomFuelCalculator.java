/*
 * Estimates the fuel and cost of a planned trip from three inputs, distance, miles per gallon and
 * price per gallon, which can be typed or spoken. Each of the three fields has its own text
 * watcher. The watcher rereads all three values, divides distance by MPG to get gallons and
 * multiplies gallons by price to get the total cost, then writes both into the layout and reveals
 * the results panel once gallons exceed zero. The voice buttons launch the speech recognizer with
 * request codes 10, 20 and 30. onActivityResult writes the recognized phrase into the matching
 * field, and that fires the field's watcher. Closing or going back opens FuelLogDatabaseActivity
 * and finishes this screen.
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
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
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

/**
 * Extends NavActivity, which supplies the navigation item listener that findViews hands to the
 * drawer's NavigationView.
 */
public class CustomFuelCalculator extends NavActivity {

    public int mYear, mMonth, mDay;
    public String dateStart, calcDateStart;
    public TextView etSelectedVehicle;
    ArrayAdapter<String> adapter;
    ArrayList<String> listItems = new ArrayList<>();
    public Button btnClose, btnAdd;
    private ListView view;
    EditText etDistanceToTravel, etMilesPerGallon, etCostPerGallon;
    /**
     * costPerGallonTemp first receives the spoken price in onActivityResult, and its text is then
     * copied into etCostPerGallon.
     */
    TextView getEtFuelTankLevel, costPerGallonTemp;
    public Spinner vehicle_spinner, advanced_options_spinner;
    private FuelLog fuelentry;
    private SQLiteDatabase database;
    private MainDatabaseAccess mainDatabaseAccess;
    private Cursor cursor;
    public Button buttonClearSearch;
    private Integer tankLevel;
    /**
     * Characters the input filter rejects. A typed entry is dropped only when the whole inserted
     * text appears inside this string, so a single "$" is blocked while a paste such as "3$"
     * passes.
     */
    private String blockCharacterSet = "~#^|$%&*!";
    private SimpleCursorAdapter dataAdapter;
    private TextView previousFuelingOdometer;
    private TextView nextFuelingOdometer;
    private TextView currentAverageMPG;
    public Button distanceToTravelVoice, costPerGallonVoice, milesPerGallonVoice;
    private TextView averageCostPerGallon;
    private TextView tank_start;
    private TextView etFuelTankLevel;
    int progress = 0;
    private int progressStatus = 0;
    private Handler handler = new Handler();
    int clickCounter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_fuel_calculator);
        mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());

        // findViews must run after setContentView, because every lookup in it resolves against the
        // custom_fuel_calculator layout.
        findViews();
    }

    /**
     * Applies one alpha value to each given view. On devices below Honeycomb, where View.setAlpha
     * does not exist, it does nothing.
     */
    private void setAlpha(float alpha, View... views) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            for (View v : views)
                v.setAlpha(alpha);
        }
    }

    // Drops input that matches the blocked character set
    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Returning an empty string discards the inserted text and returning null keeps it as
            // is. An empty source, as on a deletion, also matches, because any string contains the
            // empty string.
            if (source != null && blockCharacterSet.contains("" + source)) {
                return "";
            }
            return null;
        }
    };

    /**
     * Wires every view on the screen: the three numeric inputs and their recalculating watchers,
     * the voice buttons, the close button and the navigation drawer. Runs once, from onCreate.
     */
    private void findViews() {
        etDistanceToTravel = (EditText) findViewById(R.id.etDistanceToTravel);
        etDistanceToTravel.setFocusable(true);
        etCostPerGallon = (EditText) findViewById(R.id.etCostPerGallon);
        // Only the cost field gets the character filter here; the distance and MPG fields are left
        // to whatever the layout allows.
        etCostPerGallon.setFilters(new InputFilter[]{filter});
        costPerGallonTemp = (TextView) findViewById(R.id.costPerGallonTemp);
        etMilesPerGallon = (EditText) findViewById(R.id.etMilesPerGallon);

        // Recalculates on every edit of the distance. The MPG and cost watchers below repeat the
        // identical steps, so a change to the formula must be made in all three places.
        etDistanceToTravel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Each value starts at 0 and stays 0 when its field is empty or not a number.
                // Double.valueOf throws NumberFormatException for such text, and the empty catch
                // keeps the default.
                double MPGFloat = 0;
                try {
                    MPGFloat = Double.valueOf(etMilesPerGallon.getText().toString());
                } catch (NumberFormatException e) {

                }

                double costPerGallonFloat = 0;
                try {
                    costPerGallonFloat = Double.valueOf(etCostPerGallon.getText().toString());
                } catch (NumberFormatException e) {

                }

                double distanceToTravelFloat = 0;
                try {
                    distanceToTravelFloat = Double.valueOf(etDistanceToTravel.getText().toString());
                } catch (NumberFormatException e) {

                }

                double gallonsRequiredFloat;
                // The MPG > 0 guard avoids a division that would give Infinity or NaN for doubles.
                // Zero or negative MPG yields 0 gallons. Example: 300 miles at 28 MPG gives
                // 10.714... gallons.
                if (MPGFloat > 0) {
                    gallonsRequiredFloat = distanceToTravelFloat / MPGFloat;
                } else {
                    gallonsRequiredFloat = 0;
                }

                double fuelUsed;
                if (gallonsRequiredFloat > 0) {
                    fuelUsed = MPGFloat * gallonsRequiredFloat;
                }

                // The pattern keeps at most one decimal place and drops a trailing zero, so 10.714
                // shows as "10.7" and 12.0 shows as "12".
                DecimalFormat df = new DecimalFormat("###.#");
                TextView gallonsRequired = (TextView) findViewById(R.id.gallonsRequired);
                gallonsRequired.setText(df.format(gallonsRequiredFloat));

                TextView fuelCostPerGallon = (TextView) findViewById(R.id.averageCostPerGallon);
                // The currency instance follows the device's default locale, so the symbol and
                // separators depend on the device settings.
                NumberFormat formatAverageCostPerGallon = NumberFormat.getCurrencyInstance();
                fuelCostPerGallon.setText(formatAverageCostPerGallon.format(costPerGallonFloat));

                // Total cost uses the unrounded gallons. For example, 10.714... gallons at 3.50
                // gives 37.50, not the 37.45 that the displayed 10.7 would suggest.
                double fuelCostTotal = gallonsRequiredFloat * costPerGallonFloat;
                TextView fuelCost = (TextView) findViewById(R.id.fuelCost);
                NumberFormat formatFuelCost = NumberFormat.getCurrencyInstance();
                fuelCost.setText(formatFuelCost.format(fuelCostTotal));

                // The panel is only made visible here, never hidden. Once shown, it stays on
                // screen and displays zeros if gallons drop back to 0.
                if (gallonsRequiredFloat > 0) {

                    LinearLayout results = (LinearLayout) findViewById(R.id.results);
                    if (results.getVisibility() == View.GONE) {
                        results.setVisibility(View.VISIBLE);
                    }

                    @SuppressWarnings("unused")
                    String text = gallonsRequired.getText().toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Same calculation as the distance watcher, triggered by edits to the MPG field.
        etMilesPerGallon.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                double MPGFloat = 0;
                try {
                    MPGFloat = Double.valueOf(etMilesPerGallon.getText().toString());
                } catch (NumberFormatException e) {

                }

                double costPerGallonFloat = 0;
                try {
                    costPerGallonFloat = Double.valueOf(etCostPerGallon.getText().toString());
                } catch (NumberFormatException e) {

                }

                double distanceToTravelFloat = 0;
                try {
                    distanceToTravelFloat = Double.valueOf(etDistanceToTravel.getText().toString());
                } catch (NumberFormatException e) {

                }

                double gallonsRequiredFloat;
                if (MPGFloat > 0) {
                    gallonsRequiredFloat = distanceToTravelFloat / MPGFloat;
                } else {
                    gallonsRequiredFloat = 0;
                }

                double fuelUsed;
                if (gallonsRequiredFloat > 0) {
                    fuelUsed = MPGFloat * gallonsRequiredFloat;
                }

                DecimalFormat df = new DecimalFormat("###.#");
                TextView gallonsRequired = (TextView) findViewById(R.id.gallonsRequired);
                gallonsRequired.setText(df.format(gallonsRequiredFloat));

                TextView fuelCostPerGallon = (TextView) findViewById(R.id.averageCostPerGallon);
                NumberFormat formatAverageCostPerGallon = NumberFormat.getCurrencyInstance();
                fuelCostPerGallon.setText(formatAverageCostPerGallon.format(costPerGallonFloat));

                double fuelCostTotal = gallonsRequiredFloat * costPerGallonFloat;
                TextView fuelCost = (TextView) findViewById(R.id.fuelCost);
                NumberFormat formatFuelCost = NumberFormat.getCurrencyInstance();
                fuelCost.setText(formatFuelCost.format(fuelCostTotal));

                if (gallonsRequiredFloat > 0) {

                    LinearLayout results = (LinearLayout) findViewById(R.id.results);
                    if (results.getVisibility() == View.GONE) {
                        results.setVisibility(View.VISIBLE);
                    }

                    @SuppressWarnings("unused")
                    String text = gallonsRequired.getText().toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Same calculation again, triggered by edits to the price, including the text that
        // onActivityResult sets from speech.
        etCostPerGallon.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                double MPGFloat = 0;
                try {
                    MPGFloat = Double.valueOf(etMilesPerGallon.getText().toString());
                } catch (NumberFormatException e) {

                }

                double costPerGallonFloat = 0;
                try {
                    costPerGallonFloat = Double.valueOf(etCostPerGallon.getText().toString());
                } catch (NumberFormatException e) {

                }

                double distanceToTravelFloat = 0;
                try {
                    distanceToTravelFloat = Double.valueOf(etDistanceToTravel.getText().toString());
                } catch (NumberFormatException e) {

                }

                double gallonsRequiredFloat;
                if (MPGFloat > 0) {
                    gallonsRequiredFloat = distanceToTravelFloat / MPGFloat;
                } else {
                    gallonsRequiredFloat = 0;
                }

                double fuelUsed;
                if (gallonsRequiredFloat > 0) {
                    fuelUsed = MPGFloat * gallonsRequiredFloat;
                }

                DecimalFormat df = new DecimalFormat("###.#");
                TextView gallonsRequired = (TextView) findViewById(R.id.gallonsRequired);
                gallonsRequired.setText(df.format(gallonsRequiredFloat));

                TextView fuelCostPerGallon = (TextView) findViewById(R.id.averageCostPerGallon);
                NumberFormat formatAverageCostPerGallon = NumberFormat.getCurrencyInstance();
                fuelCostPerGallon.setText(formatAverageCostPerGallon.format(costPerGallonFloat));

                double fuelCostTotal = gallonsRequiredFloat * costPerGallonFloat;
                TextView fuelCost = (TextView) findViewById(R.id.fuelCost);
                NumberFormat formatFuelCost = NumberFormat.getCurrencyInstance();
                fuelCost.setText(formatFuelCost.format(fuelCostTotal));

                if (gallonsRequiredFloat > 0) {

                    LinearLayout results = (LinearLayout) findViewById(R.id.results);
                    if (results.getVisibility() == View.GONE) {
                        results.setVisibility(View.VISIBLE);
                    }

                    @SuppressWarnings("unused")
                    String text = gallonsRequired.getText().toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Asks the package manager whether any activity handles speech recognition. With none, all
        // three voice buttons are disabled and labelled "X", so startActivityForResult is never
        // called with an intent that no activity can receive.
        PackageManager pm = getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(
                RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        distanceToTravelVoice = (Button) findViewById(R.id.distanceToTravelVoice);
        costPerGallonVoice = (Button) findViewById(R.id.costPerGallonVoice);
        milesPerGallonVoice = (Button) findViewById(R.id.milesPerGallonVoice);

        if (activities.size() == 0) {
            distanceToTravelVoice.setEnabled(false);
            distanceToTravelVoice.setText("X");
            milesPerGallonVoice.setEnabled(false);
            milesPerGallonVoice.setText("X");
            costPerGallonVoice.setEnabled(false);
            costPerGallonVoice.setText("X");
        }

        // Each voice button starts free-form recognition with its own request code: 10 for
        // distance, 20 for MPG and 30 for cost. onActivityResult uses that code to choose which
        // field to fill.
        distanceToTravelVoice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startVoiceRecognitionActivity(10);
            }

            private void startVoiceRecognitionActivity(int REQUEST_CODE) {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                        "Hello.");
                startActivityForResult(intent, REQUEST_CODE);
            }
        });

        milesPerGallonVoice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startVoiceRecognitionActivity(20);
            }

            private void startVoiceRecognitionActivity(int REQUEST_CODE) {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                        "Hello.");
                startActivityForResult(intent, REQUEST_CODE);
            }
        });

        costPerGallonVoice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startVoiceRecognitionActivity(30);
            }

            private void startVoiceRecognitionActivity(int REQUEST_CODE) {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                        "Hello.");
                startActivityForResult(intent, REQUEST_CODE);
            }
        });

        // Close works like onBackPressed: it starts FuelLogDatabaseActivity and then finishes this
        // screen.
        btnClose = (Button) findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goBack = new Intent(CustomFuelCalculator.this, FuelLogDatabaseActivity.class);
                startActivity(goBack);
                finish();
            }
        });

// Auto generate Toolbar, DrawerLayout, and NavigationView
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        assert drawer != null;
        drawer.setDrawerListener(toggle);
        toggle.syncState();
// Handle drawer item clicks
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        assert navigationView != null;
        // Passing this requires the activity to be a
        // NavigationView.OnNavigationItemSelectedListener; that type comes through NavActivity,
        // because this class declares no such method.
        navigationView.setNavigationItemSelectedListener(this);
        // Null turns off icon tinting, so the menu icons keep their own colours.
        navigationView.setItemIconTintList(null);
    }

    /**
     * Handles the results of the three speech requests. Nothing changes unless the result is
     * RESULT_OK. In that case the first recognized phrase, or an empty string if no data came
     * back, is written into the field that the request code selects. Setting that text fires the
     * field's watcher, which recalculates the results.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        String resultSpeech = "";

        LinearLayout results = (LinearLayout) findViewById(R.id.results);

        // Take the first string the recognize engine returned.

        if (resultCode == RESULT_OK) {

            if (data != null) {
                if (resultCode < 0) {

                    try {
                        ArrayList<String> thingsYouSaid = data.getStringArrayListExtra(
                                RecognizerIntent.EXTRA_RESULTS);
                        resultSpeech = thingsYouSaid.get(0);
                        if (results.getVisibility() == View.GONE) {
                            results.setVisibility(View.VISIBLE);
                        }
                    } catch (NumberFormatException e) {
                        resultSpeech = "";
                    }
                }
            }

            // The request code chosen by the voice button selects the field, and any other code
            // leaves every field untouched. An empty phrase clears the selected field.
            switch (requestCode) {
                case 10:
                    EditText distanceToTravel = (EditText) findViewById(R.id.etDistanceToTravel);
                    distanceToTravel.setText(resultSpeech);
                    break;
                case 20:
                    EditText milesPerGallon = (EditText) findViewById(R.id.etMilesPerGallon);
                    milesPerGallon.setText(resultSpeech);
                    break;
                // The cost goes through costPerGallonTemp first and is then copied into
                // etCostPerGallon with the filter set again. setText runs input filters, so the
                // spoken text meets the same filter as typed input before the cost watcher
                // recalculates.
                case 30:
                    costPerGallonTemp.setText(resultSpeech);
                    TextView costPerGallon = (TextView) findViewById(R.id.costPerGallonTemp);
                    Log.i("zzz","Sting value costPerGallon: " + costPerGallon);
                    etCostPerGallon.setFilters(new InputFilter[]{filter});
                    etCostPerGallon.setText(costPerGallon.getText().toString());
                    break;

                default:
                    break;
            }
        }
        // Every result, including non-OK ones, is also passed on to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }




    /**
     * Starts FuelLogDatabaseActivity before the default back handling closes this screen, so the
     * user lands on the fuel log rather than on whatever screen opened the calculator.
     */
    @Override
    public void onBackPressed() {
        Intent goBack = new Intent(this, FuelLogDatabaseActivity.class);
        startActivity(goBack);
        super.onBackPressed();
        finish();
    }
}
