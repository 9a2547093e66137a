/*
 * Drives the screen for creating, editing or deleting one vehicle service schedule entry, backed
 * by MainDatabaseAccess. onCreate calls findViews, which binds the form, pre-fills it from the
 * "SCHEDULE" and "DEFAULTS" intent extras, and wires the voice buttons, the repair-shop
 * autocomplete, the vehicle spinner and the date/time slider. Whether the "SCHEDULE" extra held a
 * Schedule decides the mode: with one, Save updates that record and Delete is enabled; without
 * one, Save inserts a new record. Every save or delete, and the back button, opens
 * ScheduleDatabaseActivity and finishes this activity.
 */
package com.allarel.z.vehicleledger;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.allarel.z.vehicleledger.db.MainDatabaseAccess;
import com.allarel.z.vehicleledger.db.MainDatabaseOpenHelper;
import com.allarel.z.vehicleledger.model.Schedule;
import com.allarel.z.vehicleledger.tools.DateSlider;
import com.allarel.z.vehicleledger.tools.DateTimeSlider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ViewScheduleActivity extends NavActivity {

    /**
     * Dialog id passed to showDialog from both the date and time fields; onCreateDialog builds a
     * slider only for this id.
     */
    private static final int DATE_TIME_SELECTOR_ID = 1;

    private MainDatabaseAccess mainDatabaseAccess;
    /**
     * Record being edited, read from the "SCHEDULE" extra; null means the form creates a new
     * entry. updateSchedule passes it to the database as the row to replace.
     */
    private Schedule schedule;
    /**
     * Optional "DEFAULTS" extra; only its vehicle is copied into the form.
     */
    private Schedule defaultSchedule;

    private ImageView deleteIcon;
    private Button btnDelete;
    public Button btnSave;
    public Switch setReminder;

    public Spinner vehicle_spinner;

    private EditText etDate;
    private TextView etTime;
    private TextView etVehicle;
    private EditText etRepairShop;
    private EditText etScheduledRepairs;
    private EditText etNotes;
    public EditText etDateSort;

    public Button toDoVoice;
    public Button locationVoice;
    public Button notesVoice;

    public TextView mDateText;
    public int mYear;
    public int mMonth;
    public int mDay;
    /**
     * Minutes chosen in the slider are rounded down to a multiple of this before they are shown or
     * stored.
     */
    private static final int MINUTE_INTERVAL = 15;

    /**
     * Sole starting entry of the repair-shop suggestion list, shown before any search results
     * exist.
     */
    String[] item = {"Search Location..."};
    ArrayAdapter<String> locationAdapter;
    AutoCompleteView locationAutoComplete;
    MainDatabaseOpenHelper locationDatabase;

    public ViewScheduleActivity() {
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_activity_view);
        mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());

        findViews();
    }

    /**
     * Returns a DateTimeSlider starting at the current time for DATE_TIME_SELECTOR_ID and null for
     * any other id; picked values reach the form through mDateTimeSetListener.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        final Calendar c = Calendar.getInstance();
        Dialog slider = null;
        switch (id) {
            case DATE_TIME_SELECTOR_ID:
                slider = new DateTimeSlider(this, mDateTimeSetListener, c);
                break;
        }
        return slider;
    }


    /**
     * Copies the search name of each location matching searchTerm into an array, keeping the order
     * readLocation returns; no match yields an empty array. locationDatabase is only assigned in
     * findViews, so this must not run before that.
     */
    public String[] getItemsFromLocationDb(String searchTerm) {

        List<MyObject> locations = locationDatabase.readLocation(searchTerm);

        int rowCount = locations.size();
        String item[] = new String[rowCount];

        int x = 0;

        for (MyObject record : locations) {

            item[x] = record.objectSearchName;
            x++;
        }

        return item;
    }

    /**
     * Writes one picked moment into three fields: a readable date, a readable time and a sortable
     * key, all using the same rounded minute.
     */
    private DateSlider.OnDateSetListener mDateTimeSetListener = new DateSlider.OnDateSetListener() {
        public void onDateSet(DateSlider view, Calendar selectedDate) {
            // Integer division drops the remainder: a picked minute of 37 gives 37 / 15 = 2, then
            // 2 * 15 = 30.
            final int minute = selectedDate.get(Calendar.MINUTE) / MINUTE_INTERVAL * MINUTE_INTERVAL;
            // English weekday, abbreviated month, unpadded day of month and four-digit year.
            etDate.setText(String.format(Locale.ENGLISH, "%tA %tb %te, %tY", selectedDate, selectedDate, selectedDate, selectedDate));
            // Hour on a 12-hour clock without padding, the rounded minute padded to two digits,
            // and AM/PM in upper case (%Tp); 14:37 becomes "2:30 PM".
            etTime.setText(String.format(Locale.ENGLISH, "%tl:%02d %Tp", selectedDate, minute, selectedDate));
            // Year, month, day, 24-hour hour and rounded minute, zero-padded and ordered from most
            // to least significant, so comparing these strings as text follows time order, unlike
            // the readable date and time.
            etDateSort.setText(String.format(Locale.ENGLISH, "%tY %tm %td %tH %02d", selectedDate, selectedDate, selectedDate, selectedDate, minute));
        }
    };


    /**
     * Builds a new Schedule from the current field text and hands it to the database with the
     * originally loaded schedule, which identifies the record being replaced.
     */
    private void updateSchedule() {
        Schedule s = new Schedule();
        s.setDate(etDate.getText().toString());
        s.setTime(etTime.getText().toString());
        s.setVehicle(etVehicle.getText().toString());
        s.setRepairShop(etRepairShop.getText().toString());
        s.setScheduledRepairs(etScheduledRepairs.getText().toString());
        s.setNotes(etNotes.getText().toString());
        s.setDateSort(etDateSort.getText().toString());
        // Requires schedule to be non-null; the Save handler only calls this in edit mode.
        mainDatabaseAccess.updateSchedule(schedule, s);
        startActivity(new Intent(this, ScheduleDatabaseActivity.class));
        finish();
    }

    /**
     * Same field collection as updateSchedule, but stores the result as a new record.
     */
    private void insertSchedule() {

        Schedule s = new Schedule();
        s.setDate(etDate.getText().toString());
        s.setTime(etTime.getText().toString());
        s.setVehicle(etVehicle.getText().toString());
        s.setRepairShop(etRepairShop.getText().toString());
        s.setScheduledRepairs(etScheduledRepairs.getText().toString());
        s.setNotes(etNotes.getText().toString());
        s.setDateSort(etDateSort.getText().toString());
        mainDatabaseAccess.insertSchedule(s);
        startActivity(new Intent(this, ScheduleDatabaseActivity.class));
        finish();
    }

    /**
     * Only reachable through the confirmation dialog, and the Delete button is enabled only when a
     * schedule was loaded.
     */
    private void deleteSchedule() {
        mainDatabaseAccess.deleteSchedule(this.schedule);
        startActivity(new Intent(this, ScheduleDatabaseActivity.class));
        finish();
    }

    /**
     * Runs once from onCreate after the layout is set, binding views and attaching every handler;
     * the steps below depend on the fields being found first.
     */
    private void findViews() {

        etDate = (EditText) findViewById(R.id.etDate);
        etTime = (TextView) findViewById(R.id.etTime);
        etVehicle = (TextView) findViewById(R.id.etVehicle);
        etRepairShop = (EditText) findViewById(R.id.etRepairShop);
        etScheduledRepairs = (EditText) findViewById(R.id.etScheduledRepairs);
        etNotes = (EditText) findViewById(R.id.etNotes);
        etDateSort = (EditText) findViewById(R.id.etDateSort);
        btnSave = (Button) findViewById(R.id.btnSave);
        btnDelete = (Button) findViewById(R.id.btnDelete);


        // Must follow the lookups above, since it fills those fields and toggles btnDelete.
        checkIntentForSchedule();
        // Runs after the schedule is loaded, so a vehicle from "DEFAULTS" replaces the schedule's
        // vehicle when both extras are present.
        checkIntentForDefaults();

        // Each of the three required fields re-runs its check on every edit; checkValidation tests
        // the same three at save time.
        etDate.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {
                Validation.hasText(etDate);
            }
        });

        etRepairShop.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {
                Validation.hasText(etRepairShop);
            }
        });

        etScheduledRepairs.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {
                Validation.hasText(etScheduledRepairs);
            }
        });

        locationVoice = (Button) findViewById(R.id.locationVoice);
        locationVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request codes 50, 60 and 70 tell onActivityResult which field gets the
                // recognized text.
                startVoiceRecognitionActivity(50);
            }
        });

        toDoVoice = (Button) findViewById(R.id.toDoVoice);
        toDoVoice.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVoiceRecognitionActivity(60);
            }
        });

        notesVoice = (Button) findViewById(R.id.notesVoice);
        notesVoice.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVoiceRecognitionActivity(70);
            }
        });

        // When no installed activity handles speech recognition, all three voice buttons are
        // disabled and marked "X", so startVoiceRecognitionActivity is never reached without a
        // handler.
        PackageManager pm = getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        if (activities.size() == 0) {
            toDoVoice.setEnabled(false);
            toDoVoice.setText("X");
            locationVoice.setEnabled(false);
            locationVoice.setText("X");
            notesVoice.setEnabled(false);
            notesVoice.setText("X");
        }


        @SuppressLint("ResourceType")
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        assert drawer != null;
        drawer.setDrawerListener(toggle);
        toggle.syncState();


        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        assert navigationView != null;
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);

        // Source for getItemsFromLocationDb's lookups.
        locationDatabase = new MainDatabaseOpenHelper(this);

        // Same view id as etRepairShop, so the repair-shop field is itself the autocomplete view;
        // the watcher receives this activity.
        locationAutoComplete = (AutoCompleteView) findViewById(R.id.etRepairShop);
        locationAutoComplete.addTextChangedListener(new ScheduleAutoComplete(this));

        // Starts with only the placeholder entry from item.
        locationAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, item);
        locationAutoComplete.setAdapter(locationAdapter);

        // Vehicle spinner

        @SuppressLint("ResourceType") SQLiteDatabase vehicleDatabase = SQLiteDatabase.openDatabase(getDatabasePath("VehicleLedger.db").getPath(), null, 1);
        // The database is opened with flag 1, which is SQLiteDatabase.OPEN_READONLY; DISTINCT with
        // ORDER BY yields each vehicle name once, alphabetically.
        Cursor vehicleCursor = vehicleDatabase.rawQuery("select DISTINCT searchname from Vehicle ORDER BY searchname", null);
        // The array is sized from the row count, so an empty Vehicle table gives the spinner no
        // entries.
        String[] spinnerVehicles = new String[vehicleCursor.getCount()];

        int i = 0;

        while (vehicleCursor.moveToNext()) {
            String vehicle = vehicleCursor.getString(vehicleCursor.getColumnIndex("searchname"));
            spinnerVehicles[i] = vehicle;
            i++;
        }

        vehicleCursor.close();
        vehicleDatabase.close();

        // Vehicle text as set by the intent extras, read before the spinner exists so it can be
        // matched against the list.
        String compareDefaultVehicleValue = etVehicle.getText().toString();

        vehicle_spinner = (Spinner) findViewById(R.id.vehicle_spinner);
        ArrayAdapter<String> vehicle_spinner_adapter = new ArrayAdapter<>(this, R.layout.vehicle_spinner_item, spinnerVehicles);
        vehicle_spinner_adapter.setDropDownViewResource(R.layout.drop_down_item_blue);
        vehicle_spinner.setAdapter(vehicle_spinner_adapter);

        // getPosition returns -1 when the name is not in the list (for example an empty field),
        // leaving the spinner at its first entry.
        if (vehicle_spinner_adapter.getPosition(compareDefaultVehicleValue) >= 0){
            int spinnerPosition = vehicle_spinner_adapter.getPosition(compareDefaultVehicleValue);
            vehicle_spinner.setSelection(spinnerPosition);
        }

        // A spinner reports its initial selection to this listener too, so etVehicle ends up
        // holding whatever entry is selected, the first one when the default did not match.
        vehicle_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (parent.getId() == R.id.vehicle_spinner) {


                    String selected_vehicle = parent.getItemAtPosition(position).toString();
                    etVehicle = (TextView) findViewById(R.id.etVehicle);
                    etVehicle.setText(String.valueOf(selected_vehicle));
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        mDateText = new TextView(this);
        linearLayout.addView(mDateText);

        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DATE);

        etTime.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDialog(DATE_TIME_SELECTOR_ID);
            }
        });

        // No keyboard opens for the date field; tapping it, like tapping the time, opens the
        // slider instead.
        etDate.setInputType(InputType.TYPE_NULL);
        etDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDialog(DATE_TIME_SELECTOR_ID);
            }
        });

        // save a schedule
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A null schedule means the screen was opened without a record to edit, so Save
                // inserts; otherwise it overwrites the loaded record.
                if (schedule == null) {
                    // Nothing is written and the activity stays open while any required field
                    // fails validation.
                    if (checkValidation()) {
                        insertSchedule();
                    }
                } else {
                    if (checkValidation()) {
                        updateSchedule();
                    }
                }

            }
        });


        // Delete asks for confirmation first; only the positive button removes the record.
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog diaBox = AskOption();
                diaBox.show();
            }
        });

    }


    // voice recognition activity


    private void startVoiceRecognitionActivity(int REQUEST_CODE) {
        // Asks for free-form speech with a prompt; the result comes back to onActivityResult under
        // the given request code.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Hello.");
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Holds the latest recognized phrase, reset to empty if reading the first result raises
     * NumberFormatException.
     */
    String resultSpeech = "";

    /**
     * On success takes the first recognition result and puts it into the field matching the
     * request code; canceled requests and unknown codes change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            try {
                resultSpeech = result.get(0);
            } catch (NumberFormatException e) {
                resultSpeech = "";
            }

            // 50 fills the repair shop, 60 the scheduled repairs and 70 the notes, matching the
            // codes used by the voice buttons.
            switch (requestCode) {
                case 50: // Location field.
                    etRepairShop.setText(resultSpeech);
                    break;
                case 60: // To-Do Field
                    etScheduledRepairs.setText(resultSpeech);
                    break;
                case 70: // Notes Field
                    etNotes.setText(resultSpeech);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

// Entry Validations

    private boolean checkValidation() {
        // Every check runs instead of stopping at the first failure, so each of the three fields
        // is checked.
        boolean ret = true;

        if (!Validation.hasText(etRepairShop)) ret = false;
        if (!Validation.hasText(etScheduledRepairs)) ret = false;
        if (!Validation.hasText(etDate)) ret = false;

        return ret;
    }

    /**
     * Builds, but does not show, the delete confirmation; the caller shows it.
     */
    private AlertDialog AskOption() {
        return new AlertDialog.Builder(this)
                .setTitle("Delete")
                .setMessage("Are you sure you want to delete?")
                .setIcon(R.drawable.ic_action_delete_dark)
                .setPositiveButton("YES, DELETE", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        deleteSchedule();
                        dialog.dismiss();
                    }

                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
    }

    /**
     * Dims or restores views only on API 11 and later, where View.setAlpha exists; on older
     * devices the call does nothing.
     */
    @TargetApi(11)
    private void setAlpha(float alpha, View... views) {
        if (Build.VERSION.SDK_INT >= 11) {
            for (View v : views) {
                v.setAlpha(alpha);
            }
        }
    }

    /**
     * Starts with Delete disabled and dimmed to 0.2 alpha, then enables it at full alpha only when
     * the "SCHEDULE" extra holds a Schedule, whose values fill the form, including the hidden sort
     * key.
     */
    private void checkIntentForSchedule() {
        Intent i = getIntent();
        Bundle b = i.getExtras();

        // Keeps Delete unusable in create mode, where deleteSchedule would have no record to
        // remove.
        btnDelete.setEnabled(false);
        setAlpha((float) 0.2, btnDelete);

        if (b != null) {
            schedule = (Schedule) b.get("SCHEDULE");
            if (schedule != null) {
                etDate.setText(schedule.getDate());
                etTime.setText(schedule.getTime());
                etVehicle.setText(schedule.getVehicle());
                etScheduledRepairs.setText(schedule.getScheduledRepairs());
                etRepairShop.setText(schedule.getRepairShop());
                etNotes.setText(schedule.getNotes());
                etDateSort.setText(schedule.getDateSort());
                btnDelete.setEnabled(true);
                setAlpha((float) 1.0, btnDelete);
            }
        }
    }

    /**
     * Unlike checkIntentForSchedule, this copies only the vehicle and leaves the form's mode
     * unchanged.
     */
    private void checkIntentForDefaults() {
        Intent i = getIntent();
        Bundle b = i.getExtras();

        if (b != null) {
            defaultSchedule = (Schedule) b.get("DEFAULTS");
            if (defaultSchedule != null) {
                etVehicle.setText(defaultSchedule.getVehicle());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Opens the schedule list before the default back handling and finish close this screen,
        // so Back leads to ScheduleDatabaseActivity, as saving and deleting do.
        startActivity(new Intent(this, ScheduleDatabaseActivity.class));
        super.onBackPressed();
        finish();
    }


}
