/*
 * Drives the screen for one trip log record: a user can create, edit, stop or delete it. onCreate
 * gets the shared MainDatabaseAccess, findViews binds every view and listener, and
 * checkIntentForTripLog fills the form from a "TRIPLOG" extra. Save updates that loaded record
 * when one exists and inserts a new one otherwise. Date pickers, the stop dialogs, voice input and
 * the category radio buttons all write into the same form fields, which the save, update and
 * delete paths read. Each of those paths then opens TripLogDatabaseActivity and finishes this
 * screen. The loaded status, "IN PROGRESS" or "COMPLETED", decides which start and end controls
 * stay enabled.
 */
package com.allarel.z.vehicleledger;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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

/**
 * NavActivity must supply the navigation item handling, because findViews passes this activity to
 * setNavigationItemSelectedListener and this class only declares View.OnClickListener itself.
 */
public class EditTripLogActivity extends NavActivity implements View.OnClickListener {

    /**
     * Created in findViews before the autocomplete watchers are attached; getItemsFromLocationDb
     * reads location suggestions through it.
     */
    MainDatabaseOpenHelper locationDatabase;
    AutoCompleteView locationStartAutoComplete;
    AutoCompleteView locationEndAutoComplete;
    AutoCompleteView locationEndAutoCompletePromptview;
    ArrayAdapter<String> locationStartAdapter;
    ArrayAdapter<String> locationEndAdapter;
    ArrayAdapter<String> locationEndAdapterPromptView;
    /**
     * These one-entry arrays are the first contents of the autocomplete adapters. item feeds the
     * end-location field in the stop dialog, item2 the start-location field and item3 the
     * end-location field.
     */
    String[] item = {"Search Vehicle..."};
    String[] item2 = {"Search Location..."};
    String[] item3 = {"Search Location..."};
    private int counter = 0;

    /**
     * The record passed in under "TRIPLOG", or null for a new trip. Save inserts when it is null
     * and updates when it is set, and update and delete both hand it to MainDatabaseAccess to
     * identify the stored row.
     */
    private TripLogger triplogentry;
    private MainDatabaseAccess mainDatabaseAccess;
    private TripLogger defaultLocationStart;
    private TripLogger defaultLocationEnd;
    private Spinner vehicle_spinner;
    /**
     * Opened read-only in findViews only to list vehicle names, and closed again before findViews
     * continues.
     */
    private SQLiteDatabase database;
    private SeekBar volumeControl = null;

    private EditText etDateStart;
    private EditText etDateEnd;
    private EditText etCalcDateEnd;
    private EditText etCalcDateStart;
    private EditText etTimeStart;
    private EditText etTimeEnd;
    private TextView etVehicle;
    private EditText etTripName;
    private EditText etLocationStart;
    private EditText etLocationEnd;
    private EditText etMilesStart;
    private EditText etMilesEnd;
    private EditText etCategory;
    private EditText etNotes;
    public TextView etStatus;

    public EditText etDialogOdometerEnd;
    public EditText etDialogLocationEnd;

    private Button btnStart;
    private Button btnDelete;
    public Button btnStop;
    public Button btnSave;
    public Button odometerVoice;
    public Button odometerEndVoice;
    public Button locationVoice;
    public Button locationEndVoice;
    public Button tripNameVoice;
    public Button notesVoice;
    static final int DATE_DIALOG_ID = 0;
    /**
     * Set from the current calendar in findViews and again whenever a trip is stopped, so they
     * hold the date of the latest of those steps.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private String mTime;
    public EditText etDateStartSort;
    public EditText etDateEndSort;

    private final static String TAG = "MainDatabaseAccess";

    /**
     * Ids passed to showDialog by the date fields' click listeners; onCreateDialog maps each one
     * to a DateTimeSlider with the matching listener.
     */
    private static final int DATE_TIME_START_SELECTOR_ID = 1;
    private static final int DATE_TIME_END_SELECTOR_ID = 2;
    /**
     * Picked minutes are rounded down to a multiple of this value by integer division; 37 gives 37
     * / 15 = 2, then 2 * 15 = 30.
     */
    private static final int MINUTE_INTERVAL = 15;

    public TextView mDateStartText;
    public TextView mDateEndText;

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup order matters: getInstance comes first, so the save, update and delete handlers
        // that findViews wires up have a database object.
        super.onCreate(savedInstanceState);
        mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());
        setContentView(R.layout.trip_log_edit_activity_view);

        // findViews has to run before checkIntentForTripLog, because the latter writes into these
        // views and selects from the vehicle spinner adapter built here.
        findViews();
        checkIntentForTripLog();
    }

    /**
     * Managed-dialog callback for showDialog. Both known ids build a DateTimeSlider seeded with
     * the current time and differ only in the listener that receives the picked date; any other id
     * returns null.
     */
    protected Dialog onCreateDialog(int id) {
        Dialog d = null;
        Calendar c = Calendar.getInstance();

        switch (id) {
            case DATE_TIME_START_SELECTOR_ID:
                d = new DateTimeSlider(this, this.mDateTimeStartSetListener, c);
                break;
            case DATE_TIME_END_SELECTOR_ID:
                d = new DateTimeSlider(this, this.mDateTimeEndSetListener, c);
                break;
        }
        return d;
    }

    /**
     * Does nothing; each button set up in findViews has its own anonymous listener instead.
     */
    public void onClick(View v) { }

    /**
     * Copies objectSearchName from each MyObject that readLocation returns for the search term
     * into an array sized to the list, in list order. An empty result gives an empty array. The
     * local item2 shadows the field of the same name, so the field is not changed.
     */
    public String[] getItemsFromLocationDb(String searchTerm) {
        List<MyObject> locations = locationDatabase.readLocation(searchTerm);
        int rowCount = locations.size();
        //initialize the string[]
        String[] item2 = new String[rowCount];
        int x = 0;
        for (MyObject m : locations) {
            item2[x] = m.objectSearchName;
            x++;
        }
        return item2;
    }

    /**
     * Only delegates to the superclass; the form is filled once in onCreate, not on each resume.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * Builds a new record from the start-side fields only: dates, start mileage, vehicle,
     * category, start location, status, notes and trip name. End date, end mileage and end
     * location are not copied on insert. The record is written only when a category radio button
     * is checked; otherwise a toast is shown and the screen stays open.
     */
    private void insertTripLogEntry(){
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

        // These watchers are attached after the values above have been read. They run
        // Validation.hasText on later edits of the field, not on the values just copied.
        etLocationStart.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void afterTextChanged(Editable s) { Validation.hasText(etLocationStart); }
        });

        etTripName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void afterTextChanged(Editable s) { Validation.hasText(etTripName); }
        });

        etMilesStart.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void afterTextChanged(Editable s) { Validation.hasText(etMilesStart);

            }
        });



        // radioButton is looked up, but only the checked id decides the branch below.
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        int selectedId = radioGroup.getCheckedRadioButtonId();
        RadioButton radioButton = (RadioButton) radioGroup.findViewById(selectedId);

        // getCheckedRadioButtonId returns -1 when no button in the group is checked.
        if(radioGroup.getCheckedRadioButtonId() == -1)
        {
            Toast.makeText(getApplicationContext(), "Please select a Category", Toast.LENGTH_SHORT).show();
        } else {

            // Insert comes before navigation: the list activity is started and this screen is
            // finished only after the new row has been handed to the database.
            mainDatabaseAccess.insertTripLogEntry(newTripLogEntry);
            startActivity(new Intent(this, TripLogDatabaseActivity.class));
            finish();
        }
    }

    /**
     * Copies every form field, end-side ones included, into a fresh TripLogger. Unlike insert,
     * this path does not check the category radio group. It is reached from Save when a record was
     * loaded, and from the SAVE button of the second stop dialog.
     */
    private void updateTripLogEntry() {
        TripLogger newTripLogEntry = new TripLogger();
        newTripLogEntry.setDateStart(etDateStart.getText().toString());
        newTripLogEntry.setDateEnd(etDateEnd.getText().toString());
        newTripLogEntry.setCalcDateStart(etCalcDateStart.getText().toString());
        newTripLogEntry.setCalcDateEnd(etCalcDateEnd.getText().toString());
        newTripLogEntry.setMileageStart(etMilesStart.getText().toString());
        newTripLogEntry.setMileageEnd(etMilesEnd.getText().toString());
        newTripLogEntry.setVehicle(etVehicle.getText().toString());
        newTripLogEntry.setTripName(etTripName.getText().toString());
        newTripLogEntry.setCategory(etCategory.getText().toString());
        newTripLogEntry.setLocationStart(etLocationStart.getText().toString());
        newTripLogEntry.setLocationEnd(etLocationEnd.getText().toString());
        newTripLogEntry.setStatus(etStatus.getText().toString());
        newTripLogEntry.setNotes(etNotes.getText().toString());

        etLocationStart.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void afterTextChanged(Editable s) { Validation.hasText(etLocationStart); }
        });

        etTripName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void afterTextChanged(Editable s) { Validation.hasText(etTripName); }
        });

        etMilesStart.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void afterTextChanged(Editable s) { Validation.hasText(etMilesStart); }
        });

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        int selectedId = radioGroup.getCheckedRadioButtonId();
        RadioButton radioButton = (RadioButton) radioGroup.findViewById(selectedId);

        // Receives both the record loaded from the intent and the newly built values, then returns
        // to the list and closes this screen.
        mainDatabaseAccess.updateTripLogEntry(triplogentry, newTripLogEntry);
        startActivity(new Intent(this, TripLogDatabaseActivity.class));
        finish();
    }

    /**
     * Reached only through the AskDeleteOption confirmation. checkIntentForTripLog enables
     * btnDelete only when a "TRIPLOG" record was loaded, so triplogentry is set whenever that
     * button can be used.
     */
    private void deleteTripLogEntry(){
        mainDatabaseAccess.deleteTripLogEntry(triplogentry);
        startActivity(new Intent(this,TripLogDatabaseActivity.class));
        finish();
    }

    /**
     * Marks the trip completed in the form, stamps the end date with the current time, locks the
     * start fields, unlocks the end fields and moves focus to the end mileage. Nothing is stored
     * here; the change is saved only when the user later presses Save. It is run from the YES
     * button of AskStopOption.
     */
    private void stopTripLogEntry(){


        etStatus.setText("COMPLETED");
        etStatus.setTextColor(getResources().getColor(R.color.material_red_400));
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);

        // Hour and minute are zero-padded in the English locale, so that every part of the calc
        // string has a fixed width.
        String calculation_hour = String.format(Locale.ENGLISH, "%02d", hour);
        String calculation_minute = String.format(Locale.ENGLISH, "%02d", minute);
        // The readable form uses the default locale: short weekday and month, a 12-hour
        // zero-padded hour and an upper-case AM/PM marker from %Tp.
        String pretty_date = String.format("%1$ta %1$tb %1$td, %1$tY at %1$tI:%1$tM %1$Tp", c);
        // Calendar.MONTH counts from 0, so 1 is added. With MONTH 2, day 5 and 9:07 the calc
        // string is the four-digit year followed by "03050907".
        int calcMonth = mMonth + 1;
        String calculation_month = String.format(Locale.ENGLISH, "%02d", calcMonth);
        String calculation_day = String.format(Locale.ENGLISH, "%02d", mDay);
        String month = new DateFormatSymbols().getShortMonths()[mMonth];
        etDateEnd.setText(""+pretty_date);
        etCalcDateEnd.setText(""+mYear+calculation_month+calculation_day+calculation_hour+calculation_minute);

        // Once a trip is stopped, its start side is read-only and its end side becomes editable.
        etDateStart.setEnabled(false);
        etDateStart.setClickable(false);
        etDateStart.setFocusable(false);

        etMilesStart.setEnabled(false);
        etMilesStart.setClickable(false);
        etMilesStart.setFocusable(false);

        etLocationStart.setEnabled(false);
        etLocationStart.setClickable(false);
        etLocationStart.setFocusable(false);

        etDateEnd.setEnabled(true);
        etDateEnd.setClickable(true);
        etDateEnd.setFocusable(true);

        etMilesEnd.setEnabled(true);
        etMilesEnd.setClickable(true);
        etMilesEnd.setFocusable(true);

        etLocationEnd.setEnabled(true);
        etLocationEnd.setClickable(true);
        etLocationEnd.setFocusable(true);



        // Puts the cursor in the end mileage, the value a stopped trip most needs next.
        etMilesEnd.requestFocus();

    }




    /**
     * Looks up every view, loads the vehicle list, and wires the autocomplete, date picker,
     * navigation drawer, button, voice and category listeners. It must run after setContentView
     * and before checkIntentForTripLog.
     */
    private void findViews(){

        etDateStart =(EditText)findViewById(R.id.etDateStart); assert etDateStart != null;
        etDateEnd =(EditText)findViewById(R.id.etDateEnd);

        etStatus =(TextView)findViewById(R.id.etStatus);
        etCalcDateStart =(EditText)findViewById(R.id.etCalcDateStart);
        etCalcDateEnd =(EditText)findViewById(R.id.etCalcDateEnd);
        etDateStartSort =(EditText)findViewById(R.id.etDateStartSort);
        etDateEndSort =(EditText)findViewById(R.id.etDateEndSort);

        etTimeStart =(EditText)findViewById(R.id.etTimeStart);
        etTimeEnd =(EditText)findViewById(R.id.etTimeEnd);
        etVehicle = (TextView)findViewById(R.id.etVehicle);
        etMilesStart = (EditText)findViewById(R.id.etMilesStart);
        etMilesEnd = (EditText)findViewById(R.id.etMilesEnd);
        etCategory = (EditText)findViewById(R.id.etCategory);
        etLocationStart = (EditText)findViewById(R.id.etLocationStart);
        etLocationEnd = (EditText)findViewById(R.id.etLocationEnd);
        etNotes = (EditText)findViewById(R.id.etNotes);
        etTripName = (EditText)findViewById(R.id.etTripName);
        btnDelete =(Button)findViewById(R.id.btnDelete);
        btnStop = (Button)findViewById(R.id.btnStop);
        btnSave = (Button)findViewById(R.id.btnSave);

        // The helper is created before the autocomplete watchers below are attached.
        locationDatabase = new MainDatabaseOpenHelper(this);

        // The same ids as etLocationStart and etLocationEnd are cast to AutoCompleteView, so both
        // references point at one view, and the layout must declare that type for these ids.
        locationStartAutoComplete = (AutoCompleteView) findViewById(R.id.etLocationStart);
        locationStartAutoComplete.addTextChangedListener(new EditTripLogAutoComplete(this));
        // The adapter starts with the placeholder array; new suggestions come through the text
        // watcher attached above.
        locationStartAdapter = new ArrayAdapter<>(this,android.R.layout.simple_dropdown_item_1line, item2);
        locationStartAutoComplete.setAdapter(locationStartAdapter);

        locationEndAutoComplete = (AutoCompleteView) findViewById(R.id.etLocationEnd);
        locationEndAutoComplete.addTextChangedListener(new LocationEndAutoComplete(this));
        locationEndAdapter = new ArrayAdapter<>(this,android.R.layout.simple_dropdown_item_1line, item3);
        locationEndAutoComplete.setAdapter(locationEndAdapter);





        // Opens the database file by path rather than through the helper and lists each distinct
        // vehicle searchname in sorted order.
        database = SQLiteDatabase.openDatabase(getDatabasePath("VehicleLedger.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = database.rawQuery("select DISTINCT searchname from Vehicle ORDER BY searchname", null);

        // The array is sized from the cursor's row count, so the loop fills each slot exactly
        // once; with no vehicles the spinner gets an empty array.
        String[] vehicles = new String[cursor.getCount()];
        int v = 0;

        while(cursor.moveToNext()){
            String vehicle = cursor.getString(cursor.getColumnIndex("searchname"));
            vehicles[v] = vehicle;
            v++;
        }
        cursor.close();
        database.close();

        // This value is read while findViews runs, before checkIntentForTripLog fills etVehicle;
        // that method selects the trip's vehicle again.
        String compareDefaultVehicleValue = etVehicle.getText().toString();
        vehicle_spinner = (Spinner)findViewById(R.id.vehicle_spinner);
        final ArrayAdapter<String> vehicleAdapter = new ArrayAdapter<>(this, R.layout.vehicle_spinner_item, vehicles);
        vehicleAdapter.setDropDownViewResource(R.layout.drop_down_item_blue);
        vehicle_spinner.setAdapter(vehicleAdapter);




        // getPosition returns -1 when the text is not in the adapter, so a selection is made only
        // for a matching name.
        if (vehicleAdapter.getPosition(compareDefaultVehicleValue) >= 0) {
            int spinnerPosition = vehicleAdapter.getPosition(compareDefaultVehicleValue);
            vehicle_spinner.setSelection(spinnerPosition);
        }


        // Whenever a row is selected, the chosen name is written into etVehicle. Insert and update
        // read the vehicle from that field, so the saved vehicle is whatever this listener last
        // wrote.
        vehicle_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                switch (parent.getId()) {
                    case R.id.vehicle_spinner:
                        String selected_vehicle = parent.getItemAtPosition(position).toString();
                        etVehicle = (TextView) findViewById(R.id.etVehicle);
                        etVehicle.setText(String.valueOf(selected_vehicle));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        LinearLayout mainLayout = new LinearLayout(this);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mDateStartText = new TextView(this);
        mainLayout.addView(mDateStartText);
        mDateEndText = new TextView(this);
        mainLayout.addView(mDateEndText);


        // Seeds the date fields with today's values; the stop paths overwrite them later.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // TYPE_NULL keeps the soft keyboard from opening, so tapping the field opens the date-time
        // picker instead of allowing typed input.
        etDateStart.setInputType(InputType.TYPE_NULL);
        etDateStart.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showDialog(DATE_TIME_START_SELECTOR_ID);
            }
        });

        etDateEnd.setInputType(InputType.TYPE_NULL);
        etDateEnd.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showDialog(DATE_TIME_END_SELECTOR_ID);
            }
        });

        // Sets up the toolbar and the drawer toggle, then routes navigation item clicks to this
        // activity through NavActivity.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close
        ); assert drawer != null;
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        assert navigationView != null;
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list shows the drawer icons in their own colours.
        navigationView.setItemIconTintList(null);




        //stuff that happens when buttons are clicked
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog diaBox = AskDeleteOption();
                diaBox.show();


            }
        });

        // Stopping takes two dialogs. The first collects the end odometer and end location. Its OK
        // copies them into the form, marks the trip COMPLETED and stamps the end time, then opens
        // a second dialog whose SAVE stores the record. Cancelling the second dialog leaves the
        // form changes in place without saving them.
        btnStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater li = LayoutInflater.from(EditTripLogActivity.this);
                final View promptsView = li.inflate(R.layout.stop_trip, null);

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EditTripLogActivity.this);

                alertDialogBuilder.setView(promptsView);

                final EditText odometerEnd = (EditText) promptsView.findViewById(R.id.etDialogOdometerEnd);
                final EditText locationEnd = (EditText) promptsView.findViewById(R.id.etDialogLocationEnd);

                //end location autocomplete within the dialog box
                locationEndAutoCompletePromptview = (AutoCompleteView) promptsView.findViewById(R.id.etDialogLocationEnd);
                // The end-location field inside the dialog gets its own watcher and an adapter
                // that starts from the placeholder array item.
                locationEndAutoCompletePromptview.addTextChangedListener(new StopTripAutoComplete(EditTripLogActivity.this));
                locationEndAdapterPromptView = new ArrayAdapter<>(EditTripLogActivity.this, android.R.layout.simple_dropdown_item_1line, item);
                locationEndAutoCompletePromptview.setAdapter(locationEndAdapterPromptView);



                // setCancelable(false) keeps back presses and outside touches from closing the
                // dialog, so only OK or CANCEL ends it.
                alertDialogBuilder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        etMilesEnd.setText(odometerEnd.getText());
                        etLocationEnd.setText(locationEnd.getText());

                        etStatus.setText("COMPLETED");
                        etStatus.setTextColor(getResources().getColor(R.color.material_red_300));
                        Calendar c = Calendar.getInstance();
                        mYear = c.get(Calendar.YEAR);
                        mMonth = c.get(Calendar.MONTH);
                        mDay = c.get(Calendar.DAY_OF_MONTH);
                        int day = c.get(Calendar.DAY_OF_MONTH);
                        int hour = c.get(Calendar.HOUR_OF_DAY);
                        int minute = c.get(Calendar.MINUTE);
                        int second = c.get(Calendar.SECOND);
                        String calculation_hour = String.format(Locale.ENGLISH, "%02d", hour);
                        String calculation_minute = String.format(Locale.ENGLISH, "%02d", minute);
                        // Unlike stopTripLogEntry, this readable format has no comma after the
                        // day. The calc string below is built the same way, as year, month, day,
                        // hour and minute, each padded to two digits.
                        String pretty_date = String.format("%1$ta %1$tb %1$td %1$tY at %1$tI:%1$tM %1$Tp", c);

                        int calcMonth = mMonth + 1;
                        String calculation_month = String.format(Locale.ENGLISH, "%02d", calcMonth);
                        String calculation_day = String.format(Locale.ENGLISH, "%02d", mDay);
                        String month = new DateFormatSymbols().getShortMonths()[mMonth];
                        etDateEnd.setText("" + pretty_date);
                        etCalcDateEnd.setText("" + mYear + calculation_month + calculation_day + calculation_hour + calculation_minute);

                        // Only the start date is locked on this path; the start mileage and start
                        // location stay editable.
                        etDateStart.setClickable(false);
                        etDateStart.setFocusable(false);

                        LayoutInflater li = LayoutInflater.from(EditTripLogActivity.this);
                        final View promptsView = li.inflate(R.layout.stop_trip_dialog, null);

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EditTripLogActivity.this);

                        alertDialogBuilder.setView(promptsView);


                        alertDialogBuilder.setCancelable(false)
                                .setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        LayoutInflater li = LayoutInflater.from(EditTripLogActivity.this);
                                        final View promptsView = li.inflate(R.layout.stop_trip_dialog, null);

                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EditTripLogActivity.this);

                                        alertDialogBuilder.setView(promptsView);

                                        // Writes every form field, including the end values copied
                                        // in by OK, then returns to the list and finishes.
                                        updateTripLogEntry();

                                    }
                                })
                                .setNegativeButton("CANCEL",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                //cancel the dialog box
                                                dialog.cancel();
                                            }
                                        });

                        AlertDialog alertDialog = alertDialogBuilder.create();


                        alertDialog.show();
                    }
                })
                .setNegativeButton("CANCEL",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alertDialog = alertDialogBuilder.create();

                alertDialog.show();

            }
        });

        btnSave = (Button) findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A null triplogentry means the screen was opened without a record, so Save
                // inserts; otherwise it updates. Both paths run only when checkValidation passes.
                if (triplogentry == null) {
                    if (checkValidation())
                        insertTripLogEntry();
                }
                else {
                    if (checkValidation())
                        updateTripLogEntry();
                }
            }
        });

        // The voice buttons use fixed request codes that onActivityResult routes back to fields:
        // 10 start odometer, 11 end odometer, 50 start location, 51 end location, 60 trip name and
        // 70 notes.
        odometerVoice = (Button) findViewById(R.id.odometerVoice);
        odometerVoice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startVoiceRecognitionActivity(10);
            }
        });

        odometerEndVoice = (Button) findViewById(R.id.odometerEndVoice);
        odometerEndVoice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startVoiceRecognitionActivity(11);
            }
        });

        locationVoice = (Button) findViewById(R.id.locationVoice);
        locationVoice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                startVoiceRecognitionActivity(50);
            }
        });

        locationEndVoice = (Button) findViewById(R.id.locationEndVoice);
        locationEndVoice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startVoiceRecognitionActivity(51);
            }
        });

        tripNameVoice = (Button) findViewById(R.id.tripNameVoice);
        tripNameVoice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                startVoiceRecognitionActivity(60);
            }
        });

        notesVoice = (Button) findViewById(R.id.notesVoice);
        notesVoice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                startVoiceRecognitionActivity(70);
            }
        });

        notesVoice = (Button) findViewById(R.id.notesVoice);
        notesVoice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                startVoiceRecognitionActivity(70);
            }
        });

        // disable the voice buttons when no speech recognizer is installed
        PackageManager pm = getPackageManager();
        // Asks the package manager for any activity that handles the speech recognition intent.
        // With none installed, every voice button is disabled and labelled "X", so
        // startActivityForResult is never reached.
        List<ResolveInfo> activities = pm.queryIntentActivities(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        if (activities.size() == 0) {
            odometerVoice.setEnabled(false);
            odometerVoice.setText("X");

            odometerEndVoice.setEnabled(false);
            odometerEndVoice.setText("X");

            tripNameVoice.setEnabled(false);
            tripNameVoice.setText("X");

            locationVoice.setEnabled(false);
            locationVoice.setText("X");

            locationEndVoice.setEnabled(false);
            locationEndVoice.setText("X");

            notesVoice.setEnabled(false);
            notesVoice.setText("X");
        }

        // categoryWatcher is attached here, before checkIntentForTripLog sets etCategory, so a
        // category loaded from the intent also checks the matching radio button.
        EditText categoryChoice = (EditText) findViewById(R.id.etCategory); assert categoryChoice != null;
        categoryChoice.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

        });

        // Keeps the radio group in step with the category text, including text written by
        // onRadioButtonClicked.
        categoryChoice.addTextChangedListener(categoryWatcher);

    }

    /**
     * Only the trip name is required; the result is false exactly when Validation.hasText reports
     * that field as empty.
     */
    private boolean checkValidation() {
        boolean ret = true;

        if (!Validation.hasText(etTripName)) ret = false;

        return ret;
    }

    /**
     * Starts free-form speech recognition. The result comes back to onActivityResult with the same
     * request code, which chooses the field to fill.
     */
    private void startVoiceRecognitionActivity(int REQUEST_CODE) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Hello.");
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Holds the latest recognised phrase; each successful result replaces it.
     */
    String resultSpeech = "";

    /**
     * Only RESULT_OK results are used, and only the first hypothesis in EXTRA_RESULTS is taken.
     * The odometer codes strip every character except digits and dots, so "12,345.6 miles" becomes
     * "12345.6". Location, name and notes codes take the text as spoken, and unknown codes change
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            ArrayList<String> strlist = data
                    .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            try {
                resultSpeech = strlist.get(0);
            }
            catch (NumberFormatException e) {
                resultSpeech = "";
            }
            LayoutInflater li = LayoutInflater.from(EditTripLogActivity.this);
            final View promptsView = li.inflate(R.layout.stop_trip, null);

            final EditText etDialogOdometerEnd = (EditText) promptsView.findViewById(R.id.etDialogOdometerEnd);
            final EditText etDialogLocationEnd = (EditText) promptsView.findViewById(R.id.etDialogLocationEnd);

            switch (requestCode) {
                case 10:
                    resultSpeech = resultSpeech.replaceAll("[^\\d.]","");
                    etMilesStart.setText(resultSpeech);
                    break;

                case 11:
                    resultSpeech = resultSpeech.replaceAll("[^\\d.]","");
                    etMilesEnd.setText(resultSpeech);
                    break;

                case 50:
                    etLocationStart.setText(resultSpeech);
                    break;

                case 51:
                    etLocationEnd.setText(resultSpeech);
                    break;

                case 60:
                    etTripName.setText(resultSpeech);
                    break;

                case 70:
                    etNotes.setText(resultSpeech);
                    break;

            }
        }

        // The superclass is called for every result, handled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Builds, but does not show, a confirmation dialog. YES runs stopTripLogEntry, which edits
     * only the form; CANCEL just closes the dialog.
     */
    private AlertDialog AskStopOption() {
        AlertDialog myQuittingDialogBox = new AlertDialog.Builder(this)
        //set message, title, and icon
                .setTitle("STOP!")
                .setMessage("Are you sure you want to STOP this trip?")
                .setIcon(R.drawable.ic_action_delete_dark)

                .setPositiveButton("YES, STOP", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {

                        stopTripLogEntry();

                        dialog.dismiss();

                    }
                })

                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                    }
                })

                .create();
        return myQuittingDialogBox;

    }

    /**
     * Builds the delete confirmation that btnDelete shows. YES removes the loaded record and
     * leaves the screen; CANCEL only closes the dialog.
     */
    private AlertDialog AskDeleteOption() {
        AlertDialog myQuittingDialogBox = new AlertDialog.Builder(this)
        //set message, title, and icon
                .setTitle("Delete")
                .setMessage("Are you sure you want to delete?")
                .setIcon(R.drawable.ic_action_delete_dark)

                .setPositiveButton("YES, DELETE", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        //your deleting code

                        deleteTripLogEntry();

                        dialog.dismiss();

                    }
                })

                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                    }
                })

                .create();
        return myQuittingDialogBox;

    }

    /**
     * Fills the form from a "TRIPLOG" extra and sets control states from its status. Delete starts
     * disabled and is enabled only when a record is found. Without the extra, or with a null
     * record, the form keeps its empty and default values.
     */
    private void checkIntentForTripLog(){
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        btnDelete.setEnabled(false);

        if (etStatus.equals("IN PROGRESS")){
            etStatus.setTextColor(getResources().getColor(R.color.material_green_400));
        }

        if (etStatus.equals("COMPLETED")){
            etStatus.setTextColor(getResources().getColor(R.color.material_red_400));
        }

        if (bundle != null) {
            triplogentry = (TripLogger) bundle.get("TRIPLOG");
            if (triplogentry != null){
                etDateStart.setText(triplogentry.getDateStart());
                etDateEnd.setText(triplogentry.getDateEnd());
                etCalcDateStart.setText(triplogentry.getCalcDateStart());
                etCalcDateEnd.setText(triplogentry.getCalcDateEnd());
                etVehicle.setText(triplogentry.getVehicle());
                // Selects the stored vehicle's row without animation, so the spinner matches the
                // vehicle text loaded into etVehicle.
                vehicle_spinner.setSelection(((ArrayAdapter<String>) vehicle_spinner.getAdapter()).getPosition(triplogentry.getVehicle()), false);
                etMilesStart.setText(triplogentry.getMileageStart());
                etMilesEnd.setText(triplogentry.getMileageEnd());
                etLocationStart.setText(triplogentry.getLocationStart());
                etLocationEnd.setText(triplogentry.getLocationEnd());
                etStatus.setText(triplogentry.getStatus());
                etCategory.setText(triplogentry.getCategory());
                etNotes.setText(triplogentry.getNotes());
                etTripName.setText(triplogentry.getTripName());

                btnDelete.setEnabled(true);
                btnStop.setEnabled(true);

                // Status is compared case-insensitively. A completed trip keeps Stop disabled and
                // faded.
                if(triplogentry.getStatus().equalsIgnoreCase("COMPLETED")){
                    etStatus.setTextColor(getResources().getColor(R.color.material_red_300));
                    btnStop.setEnabled(false);

                    setAlpha(0.2f,btnStop);
                }

                // A trip in progress cannot have end values edited here: the end date, calc end,
                // end mileage and end location are disabled, and the end voice buttons are removed
                // from the layout with GONE.
                if(triplogentry.getStatus().equalsIgnoreCase("IN PROGRESS")){
                    etStatus.setTextColor(getResources().getColor(R.color.material_green_300));

                    setAlpha(0.2f, etMilesEnd, etMilesEnd);

                    etDateEnd.setEnabled(false);
                    etCalcDateEnd.setEnabled(false);
                    etMilesEnd.setEnabled(false);
                    etLocationEnd.setEnabled(false);
                    odometerEndVoice.setEnabled(false);
                    odometerEndVoice.setVisibility(View.GONE);
                    locationEndVoice.setEnabled(false);
                    locationEndVoice.setVisibility(View.GONE);

                }
            }


        }
    }

    /**
     * Reads a "DEFAULTS" extra and copies only its start date and calc start date into the form.
     * The other fields are left untouched.
     */
    @SuppressLint("SetTextI18n")
    private void checkIntentForDefaults(){
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if(bundle != null){
            TripLogger triplogdefault = (TripLogger) bundle.get("DEFAULTS");
            if(triplogdefault != null){
                etDateStart.setText(triplogdefault.getDateStart());
                etCalcDateStart.setText(triplogdefault.getCalcDateStart());

            }

        }
    }

    /**
     * View.setAlpha exists from Honeycomb on, so on older platforms this does nothing. It accepts
     * any number of views through varargs.
     */
    private void setAlpha(float alpha, View... views) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            for (View view : views) {
                view.setAlpha(alpha);
            }
        }
    }


    /**
     * Writes "BUSINESS" or "PERSONAL" into etCategory when the clicked button ends up checked;
     * other ids are ignored. That text is what insert and update store as the category.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        EditText etCategory = (EditText)findViewById(R.id.etCategory);
        switch(view.getId()) {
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
     * After each edit of the category text, an exact "BUSINESS" or "PERSONAL" checks that radio
     * button and unchecks the other one. Empty text, or any other value, leaves the radio buttons
     * as they are.
     */
    private final TextWatcher categoryWatcher = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        public void afterTextChanged(Editable s) {
            if (s.length() != 0) {

                EditText etCategory = (EditText)findViewById(R.id.etCategory);
                // Despite its name, this variable holds the category text.
                String etStrOdometerStart = etCategory.getText().toString();

                RadioButton businessRadioButton = (RadioButton)findViewById(R.id.businessCategory);
                RadioButton personalRadioButton = (RadioButton)findViewById(R.id.personalCategory);


                if (etStrOdometerStart.equals("BUSINESS")){
                    assert businessRadioButton != null;
                    businessRadioButton.setChecked(true);
                    assert personalRadioButton != null;
                    personalRadioButton.setChecked(false);


                }

                if (etStrOdometerStart.equals("PERSONAL")){
                    assert personalRadioButton != null;
                    personalRadioButton.setChecked(true);
                    assert businessRadioButton != null;
                    businessRadioButton.setChecked(false);

                }


            }
        }

    };

    private DateSlider.OnDateSetListener mDateTimeStartSetListener =
            new DateSlider.OnDateSetListener() {
                // Example: a pick of 14:37 rounds the minutes to 30. The display then ends in "at
                // 2:30 PM", the sort copy ends in "14 30" and the calc copy ends in "1430". The
                // hour comes from the calendar and is not rounded.
                public void onDateSet(DateSlider view, Calendar selectedDate) {
                    // update the dateText view with the corresponding date
                                   int minutes = selectedDate.get(Calendar.MINUTE) / MINUTE_INTERVAL * MINUTE_INTERVAL;

                // %te and %tl print the day and the 12-hour hour without zero-padding, while the
                // minutes are always two digits.
                etDateStart.setText(String.format(Locale.ENGLISH, "%tA %tb %te, %tY at %tl:%02d %Tp", selectedDate,selectedDate,selectedDate,selectedDate,selectedDate, minutes, selectedDate));
                etDateStartSort.setText(String.format(Locale.ENGLISH, "%tY %tm %td %tH %02d", selectedDate,selectedDate,selectedDate,selectedDate,minutes));
                // The calc copy has no spaces, "yyyyMMddHHmm", as the trip queries read the month
                // at characters 5 and 6.
                etCalcDateStart.setText(String.format(Locale.ENGLISH, "%tY%tm%td%tH%02d", selectedDate,selectedDate,selectedDate,selectedDate,minutes));
                }
            };

    private DateSlider.OnDateSetListener mDateTimeEndSetListener =
            new DateSlider.OnDateSetListener() {
                // Handles the end picker. It rounds the minutes the same way, so end times are
                // always multiples of 15 minutes.
                public void onDateSet(DateSlider view, Calendar selectedDate) {
                    // update the dateText view with the corresponding date
                                   int minutes = selectedDate.get(Calendar.MINUTE) / MINUTE_INTERVAL * MINUTE_INTERVAL;

                etDateEnd.setText(String.format(Locale.ENGLISH, "%tA %tb %te, %tY at %tl:%02d %Tp", selectedDate,selectedDate,selectedDate,selectedDate,selectedDate, minutes, selectedDate));
                // The display, sort and calc fields are all written here, as in the start
                // listener.
                etDateEndSort.setText(String.format(Locale.ENGLISH, "%tY %tm %td %tH %02d", selectedDate,selectedDate,selectedDate,selectedDate,minutes));
                etCalcDateEnd.setText(String.format(Locale.ENGLISH, "%tY%tm%td%tH%02d", selectedDate,selectedDate,selectedDate,selectedDate,minutes));
                }
            };

    /**
     * Starts the list activity explicitly before the default back handling. Going back therefore
     * always lands on TripLogDatabaseActivity, whichever screen opened this one.
     */
    public void onBackPressed() {
        Intent intent2 = new Intent ( this, TripLogDatabaseActivity.class );
        startActivity ( intent2 );
        super.onBackPressed();
        finish();
    }

}
