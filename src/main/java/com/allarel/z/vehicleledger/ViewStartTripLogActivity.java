/*
 * Runs the screen that starts a trip log entry. The user picks a start date and time from a slider
 * dialog, chooses a vehicle from a spinner filled from the ledger database, picks a category with
 * radio buttons, and types or dictates the location, trip name, odometer and notes. onCreate sets
 * the layout and gets the shared MainDatabaseAccess, then findViews wires every widget; the
 * lookups need setContentView to have run first. Defaults passed in the launching intent are
 * applied before the spinner is built, so a passed vehicle is preselected. Save checks the three
 * required fields and a category, inserts the entry, then moves to TripLogDatabaseActivity.
 */
package com.allarel.z.vehicleledger;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.allarel.z.vehicleledger.db.MainDatabaseAccess;
import com.allarel.z.vehicleledger.db.MainDatabaseOpenHelper;
import com.allarel.z.vehicleledger.model.TripLogger;
import com.allarel.z.vehicleledger.tools.DateSlider;
import com.allarel.z.vehicleledger.tools.DateTimeSlider;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ViewStartTripLogActivity extends NavActivity implements View.OnClickListener {

    static final int DATE_DIALOG_ID = 0;
    private static final String TAG = "MainDatabaseAccess";
    /**
     * Passed to showDialog when the start date field is tapped; onCreateDialog maps it to a
     * DateTimeSlider.
     */
    private static final int DATE_TIME_SELECTOR_ID = 1;
    /**
     * Selected minutes are rounded down to a multiple of this value, so a pick of 10:37 is stored
     * as 10:30.
     */
    private static final int MINUTE_INTERVAL = 15;
    public Button btnSave;
    public TextView mDateStartText;
    // For Location AutoComplete text
    ArrayAdapter<String> locationStartAdapter;
    AutoCompleteView locationStartAutoComplete;
    /**
     * Starting content for the location dropdown, shown before any search has filled it.
     */
    String[] item = {"Search Location..."};
    /**
     * Created in findViews; getItemsFromLocationDb reads through it, so it must be set before that
     * method runs.
     */
    MainDatabaseOpenHelper locationDatabase;
    // Fields
    private TripLogger triplogentry;
    private EditText etDate, etDateStart, etCalcDateStart,
            etLocationStart, etNotes, etTripName, etMilesStart, etMilesEnd,
            etLocationEnd, etDateEnd, etCalcDateEnd, etDateStartSort;
    private Button btnDelete, btnStart, btnStop;
    private int mYear;
    private int mMonth;
    private int mDay;
    private Spinner vehicle_spinner;
    private TextView etCategory, etVehicle, etStatus;
    private String mTime;
    private MainDatabaseAccess mainDatabaseAccess;
    private SeekBar volumeControl = null;
    private TripLogger defaultLocationStart, defaultLocationEnd;
    public Button odometerVoice, locationVoice, tripNameVoice, notesVoice;
    /**
     * Writes the chosen moment three ways: readable text for the user, a spaced sortable form, and
     * a compact form for calculations. All three use the same snapped minutes.
     */
    private DateSlider.OnDateSetListener mDateTimeStartSetListener = new DateSlider.OnDateSetListener() {
        public void onDateSet(DateSlider view, Calendar selectedDate) {

            // update the dateText view with the corresponding date
            int minutes = selectedDate.get(Calendar.MINUTE);
            // Integer division drops the remainder: 37 / 15 is 2, and 2 * 15 gives 30.
            minutes = (minutes / MINUTE_INTERVAL) * MINUTE_INTERVAL; // snap to interval

            // Gives the English weekday, short month, day without padding, year, 12-hour hour, the
            // snapped minutes and upper-case AM or PM. Locale.ENGLISH keeps the names English on
            // any device.
            etDateStart.setText(String.format(Locale.ENGLISH, "%tA %tb %te, %tY at %tl:%02d %Tp",
                    selectedDate, selectedDate, selectedDate, selectedDate, selectedDate, minutes, selectedDate));

            // Zero-padded year, month, day, 24-hour hour and minute, separated by spaces, so the
            // text sorts in time order.
            etDateStartSort.setText(String.format(Locale.ENGLISH, "%tY %tm %td %tH %02d",
                    selectedDate, selectedDate, selectedDate, selectedDate, minutes));

            // The calculation field gets the same fields with no spaces, "yyyyMMddHHmm", as the
            // trip queries read the month at characters 5 and 6.
            etCalcDateStart.setText(String.format(Locale.ENGLISH, "%tY%tm%td%tH%02d",
                    selectedDate, selectedDate, selectedDate, selectedDate, minutes));
        }
    };

    /**
     * This date-only path writes etCalcDateStart as eight digits, year then month then day with no
     * spaces. The slider path adds the hour and minute.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @SuppressLint("SetTextI18n")
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;

            String calculation_month;
            String calculation_day;

            // DatePicker months start at zero, so the stored month adds one: a zero-based 2
            // becomes "03".
            int calcMonth = monthOfYear + 1;

            calculation_month = String.format(Locale.ENGLISH, "%02d", calcMonth);
            calculation_day =
                    String.format(Locale.ENGLISH, "%02d", dayOfMonth);

            String mMonthShort;
            // Short month names come from the default locale and are indexed by the zero-based
            // month.
            mMonthShort = new DateFormatSymbols().getShortMonths()[mMonth];

            etDateStart.setText(mMonthShort + " " + mDay + ", " + mYear);
            etDate.setText(mYear + "/" + (mMonth + 1) + "/" + mDay);
            etCalcDateStart.setText(mYear
                    + calculation_month
                    + calculation_day);

        }
    };

    /**
     * Holds the last recognized phrase; onActivityResult overwrites it on each successful voice
     * result.
     */
    String resultSpeech = "";

    /**
     * The layout must be set before findViews, because every lookup there searches the inflated
     * views.
     */
    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trip_log_start_activity_view);

        // Database Fields
        mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());

        // Findview
        findViews();
    }

    /**
     * Called through showDialog. With the managed dialog API the dialog is built on first use and
     * then reused, so the slider's start time is the moment it was first opened. Ids other than
     * the slider id give null.
     */
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        Calendar c;
        switch (id) {
            case DATE_TIME_SELECTOR_ID:
                c = Calendar.getInstance();
                dialog = new DateTimeSlider(this, mDateTimeStartSetListener, c);
                break;
            default:
                dialog = null;
                break;
        }
        return dialog;
    }

    /**
     * Copies each result's objectSearchName into an array of the same size, in the order
     * readLocation returns them; no matches give an empty array.
     */
    public String[] getItemsFromLocationDb(String searchTerm) {
        // add items on the array dynamically
        List<MyObject> locations = locationDatabase.readLocation(searchTerm);
        int rowCount = locations.size();
        String[] item = new String[rowCount];
        int x = 0;
        for (MyObject record : locations) {
            item[x] = record.objectSearchName;
            x++;
        }
        return item;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds the entry from the current text of the form fields. The vehicle, category and status
     * come from the hidden text fields that the spinner, the radio buttons and the intent defaults
     * fill in.
     */
    private void insertTripLogEntry() {
        TripLogger newTripLogEntry = new TripLogger();
        newTripLogEntry.setDateStart(etDateStart.getText().toString());
        newTripLogEntry.setCalcDateStart(etCalcDateStart.getText().toString());
        newTripLogEntry.setMileageStart(etMilesStart.getText().toString());
        newTripLogEntry.setVehicle(etVehicle.getText().toString());
        newTripLogEntry.setCategory(etCategory.getText().toString());
        newTripLogEntry.setLocationStart(etLocationStart.getText().toString());
        newTripLogEntry.setStatus(etStatus.getText().toString());
        newTripLogEntry.setNotes(etNotes.getText().toString());
        newTripLogEntry.setTripName(etTripName.getText().toString());


        // These watchers are attached on each call. After a save attempt, every later edit of
        // these three fields runs the text check again.
        etLocationStart.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Validation.hasText(etLocationStart);
            }
        });
        etTripName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Validation.hasText(etTripName);
            }
        });
        etMilesStart.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Validation.hasText(etMilesStart);
            }
        });

        RadioGroup radioGroup = findViewById(R.id.radioGroup);

        int selectedId = radioGroup.getCheckedRadioButtonId();

        RadioButton radioCatButton = radioGroup.findViewById(selectedId);

        // -1 means no radio button is checked. The saved category itself is the text in
        // etCategory, which onRadioButtonClicked fills in.
        if (radioGroup.getCheckedRadioButtonId() == -1) {
            Toast.makeText(getApplicationContext(), "Please select a Category", Toast.LENGTH_SHORT).show();
        } else {
            // Inserts only when a category is chosen. It then opens the trip list and finishes, so
            // Back does not return to the filled form.
            mainDatabaseAccess.insertTripLogEntry(newTripLogEntry);

            startActivity(new Intent(ViewStartTripLogActivity.this,
                    TripLogDatabaseActivity.class));
            finish();

        }
    }

    /**
     * Looks up and wires every widget in turn: date fields, toolbar and drawer, location
     * autocomplete, vehicle spinner, date dialog trigger, save button and voice buttons.
     */
    private void findViews() {

        etDateStart = findViewById(R.id.etDateStart);
        assert etDateStart != null;


        etDateStartSort = findViewById(R.id.etDateStartSort);
        assert etDateStartSort != null;

        etStatus = findViewById(R.id.etStatus);

        // TYPE_NULL stops the keyboard from opening, so the date can only be set through the
        // dialog.
        etDateStart.setInputType(InputType.TYPE_NULL);

        etCalcDateStart = findViewById(R.id.etCalcDateStart);

        etVehicle = findViewById(R.id.etVehicle);

        etMilesStart = findViewById(R.id.etMilesStart);

        etCategory = findViewById(R.id.etCategory);

        etLocationStart = findViewById(R.id.etLocationStart);

        etNotes = findViewById(R.id.etNotes);

        etTripName = findViewById(R.id.etTripName);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        assert drawer != null;
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        assert navigationView != null;
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);

        // Location AutoComplete
        locationDatabase = new MainDatabaseOpenHelper(this);
        // Uses the same id as etLocationStart, so the typed field and the autocomplete are one
        // widget.
        locationStartAutoComplete = findViewById(R.id.etLocationStart);
        locationStartAutoComplete.addTextChangedListener(new StartTripLogAutoComplete(this));
        locationStartAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, item);
        locationStartAutoComplete.setAdapter(locationStartAdapter);

        // Required for the Vehicle Spinner
        String VehicleLedgerDBPATH = getDatabasePath("VehicleLedger.db").getPath();
        // The ledger database is opened read-only in the app's databases folder. The file must
        // already exist, because openDatabase throws if it cannot open it.
        SQLiteDatabase ledger_database = SQLiteDatabase.openDatabase(VehicleLedgerDBPATH, null, SQLiteDatabase.OPEN_READONLY);
        // Gives each vehicle name once, in alphabetical order, for the spinner.
        String sql_ledger =
                "select DISTINCT searchname from Vehicle ORDER BY searchname";
        Cursor vehNames = ledger_database.rawQuery(sql_ledger,
                null);
        // Sized from the cursor's row count and filled in cursor order, so the spinner follows the
        // query's ordering.
        String[] vehicle_names = new String[vehNames.getCount()];
        int v = 0;
        while (vehNames.moveToNext()) {
            // The query selects searchname by name, so the column index is found.
            @SuppressLint("Range") String vehicle_name = vehNames.getString(
                    vehNames
                            .getColumnIndex("searchname"));

            vehicle_names[v] = vehicle_name;

            v += 1;
        }
        // The cursor is closed before its database.
        vehNames.close();
        ledger_database.close();

        // Check for default values, so the spinner below preselects the vehicle they bring.
        checkIntentForDefaults();
        // Read after checkIntentForDefaults, so it holds the vehicle passed in by the caller, if
        // any.
        String compareDefaultVehicleValue = etVehicle.getText().toString();

        vehicle_spinner = findViewById(R.id.vehicle_spinner);
        ArrayAdapter<String> vehnameAdapter = new ArrayAdapter<>(this,
                R.layout.vehicle_spinner_item, vehicle_names);
        // Drop down layout style
        vehnameAdapter
                .setDropDownViewResource(R.layout.drop_down_item_blue);
        // attaching data adapter to spinner
        vehicle_spinner.setAdapter(vehnameAdapter);

        // getPosition gives -1 for a name not in the list. In that case the spinner keeps its
        // first item.
        if (vehnameAdapter.getPosition(compareDefaultVehicleValue) >= 0) {
            int spinnerPosition = vehnameAdapter.getPosition(compareDefaultVehicleValue);
            vehicle_spinner.setSelection(spinnerPosition);
        }
        // Vehicle Spinner Listener
        vehicle_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent,
                                       View view, int position, long id) {
                if (parent.getId() == R.id.vehicle_spinner) {

                    String selected_vehicle = parent.getItemAtPosition(
                            position).toString();

                    etVehicle = findViewById(R.id.etVehicle);
                    etVehicle
                            .setText(String.valueOf(selected_vehicle));
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {


            }
        });

        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);

        mDateStartText = new TextView(this);

        ll.addView(mDateStartText);

        // Seeds the year, month and day with today's date for the date-only picker listener.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // Date Stuff
        etDateStart = findViewById(R.id.etDateStart);
        etDateStart.setInputType(InputType.TYPE_NULL);
        etDateStart
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View sc) {
                        showDialog(DATE_TIME_SELECTOR_ID);
                    }
                });

        // Save button click listener
        btnSave = findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Inserts only while triplogentry is null and all three required fields have text.
                if (triplogentry == null) {
                    if (checkValidation())
                        // saving the trip log entry
                        insertTripLogEntry();
                }

            }
        });

        // Set onclick listener for voice entry
        odometerVoice = findViewById(R.id.odometerVoice);
        odometerVoice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each voice button sends its own request code (10, 50, 60 or 70);
                // onActivityResult uses the code to choose the target field.
                int odometer = 10;
                startVoiceRecognitionActivity(odometer);
            }
        });
        locationVoice = findViewById(R.id.locationVoice);
        locationVoice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int location = 50;
                startVoiceRecognitionActivity(location);
            }
        });
        tripNameVoice = findViewById(R.id.tripNameVoice);
        tripNameVoice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int trip = 60;
                startVoiceRecognitionActivity(trip);
            }
        });
        notesVoice = findViewById(R.id.notesVoice);
        notesVoice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int note = 70;
                startVoiceRecognitionActivity(note);
            }
        });

        // disable voice buttons if no speech recognizer is available
        PackageManager pm = getPackageManager();
        // An empty list means no app can handle speech recognition. All four voice buttons are
        // then disabled and show X.
        List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(
                RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        if (activities.size() == 0) {
            odometerVoice.setEnabled(false);
            odometerVoice.setText("X");
            tripNameVoice.setEnabled(false);
            tripNameVoice.setText("X");
            locationVoice.setEnabled(false);
            locationVoice.setText("X");
            notesVoice.setEnabled(false);
            notesVoice.setText("X");

        }
    }

    /**
     * Asks for free-form speech. The result returns to onActivityResult under the given request
     * code.
     */
    private void startVoiceRecognitionActivity(int REQUEST_CODE) {

        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Hello.");
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Handles only successful results and takes the first match, which the recognizer ranks as
     * most likely.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // this method is automatically invoked – add voice data to fields
        if (resultCode == RESULT_OK) {
            ArrayList<String> textMatchList = data.getStringArrayListExtra(
                    RecognizerIntent.EXTRA_RESULTS);

            try {
                resultSpeech = textMatchList.get(0);
            } catch (java.lang.NumberFormatException ignored) {
                resultSpeech = "";
            }
            switch (requestCode) {
                case 10:
                    // Keeps only digits and periods for the odometer, so "12,345 miles" becomes
                    // "12345".
                    resultSpeech = resultSpeech.replaceAll("[^\\d.]", "");
                    etMilesStart.setText(resultSpeech);
                    break;
                case 50:
                    etLocationStart.setText(resultSpeech);
                    break;
                case 60:
                    etTripName.setText(resultSpeech);
                    break;
                case 70:
                    etNotes.setText(resultSpeech);
                    break;
                default:
                    break;
            }

        }
        // The superclass still receives every result, including codes this switch ignores.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each check runs on its own, with no early exit, so every empty required field is marked, not
     * just the first.
     */
    private boolean checkValidation() {
        boolean ret = true;
        if (!Validation.hasText(etLocationStart)) ret = false;
        if (!Validation.hasText(etTripName)) ret = false;
        if (!Validation.hasText(etMilesStart)) ret = false;
        return ret;
    }

    private void setAlpha(float alpha, View... views) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            for (View view : views) {
                view.setAlpha(alpha);
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Writes BUSINESS or PERSONAL into etCategory, which insertTripLogEntry saves as the category.
     * An event from a button that is not checked leaves the text unchanged.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();
        // The cast needs the etCategory view in the layout to be an EditText.
        etCategory = (EditText) findViewById(R.id.etCategory);

        // Check which radio button was clicked
        switch (view.getId()) {
            case R.id.businessCategory:
                if (checked) {
                    assert etCategory != null;
                    etCategory.setText("BUSINESS");
                }
                break;
            case R.id.personalCategory:
                if (checked) {
                    assert etCategory != null;
                    etCategory.setText("PERSONAL");
                }
                break;
        }
    }

    /**
     * Reads a TripLogger stored under "DEFAULTS" in the intent extras. If there is one, it fills
     * the vehicle, start date text and calculation date, marks the status IN PROGRESS, and moves
     * focus to the trip name. Without it these fields keep their layout text.
     */
    @SuppressLint("SetTextI18n")
    private void checkIntentForDefaults() {
        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            // Leaves the defaults unset when the extras have no "DEFAULTS" entry.
            TripLogger defaultTripLog = (TripLogger) bundle.get("DEFAULTS");

            if (defaultTripLog != null) {
                // set text with default values
                etVehicle.setText(defaultTripLog.getVehicle());
                etStatus.setText("IN PROGRESS");
                etDateStart.setText(defaultTripLog.getDateStart());
                etCalcDateStart.setText(defaultTripLog.getCalcDateStart());
                // set next field focus
                etTripName.requestFocus();
            }
        }

    }

    /**
     * Opens the trip list before the normal back handling, so leaving this screen always lands on
     * the list.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(ViewStartTripLogActivity.this,
                TripLogDatabaseActivity.class));
        super.onBackPressed();
        finish();
    }

}
