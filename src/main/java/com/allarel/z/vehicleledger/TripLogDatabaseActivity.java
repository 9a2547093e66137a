/*
 * Shows the trip log as a list that can be narrowed by status (all, in progress, completed) or by
 * a typed or spoken name filter, and opens the screen for editing a picked trip or starting a new
 * one. The radio handlers and clearSearch store a fresh query result in the shared cursor field
 * before calling displayListView. displayListView then rebuilds the adapter, rebinds every button,
 * list and text listener, and closes the cursor it replaced. Voice results come back through
 * onActivityResult and are written into the filter field, which re-runs the name query.
 */
package com.allarel.z.vehicleledger;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.FilterQueryProvider;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.allarel.z.vehicleledger.db.MainDatabaseAccess;
import com.allarel.z.vehicleledger.model.TripLogger;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TripLogDatabaseActivity extends NavActivity implements AdapterView.OnItemSelectedListener {

    private MainDatabaseAccess mainDatabaseAccess;
    private ListView view;
    /**
     * Next result set for displayListView to show; callers assign it before the call so the status
     * query there is skipped.
     */
    private Cursor cursor;
    /**
     * Rebuilt on every displayListView call; its current cursor may be a filter result rather than
     * the cursor field.
     */
    private SimpleCursorAdapter dataAdapter;
    /**
     * Kept so the previous watcher can be removed before a new one is attached.
     */
    private TextWatcher filterWatcher;
    public TextView totalMiles, status;
    public EditText tripLogSummaryFilter;
    private Integer tankLevel;
    private String tank_start;
    public Button btnAdd;
    public Button buttonClearSearch;
    public Button searchTripLogVoice;
    public String dateStart;
    public String calcDateStart;
    /**
     * Holds one of "ALL", "IN PROGRESS" or "COMPLETED"; displayListView uses it only when the
     * cursor field is still null.
     */
    public String tripStatus;
    ConnectionDetector cd;
    /**
     * Sampled once in onCreate and not updated later; the voice button reads it on each tap.
     */
    Boolean isInternetPresent = false;
    ArrayList<String> listItems=new ArrayList<>();
    public int mYear, mMonth, mDay, mHour, mMinute;
    public String order;
    int clickCounter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trip_log_activity_main);
        // Must be set before displayListView runs, since every query goes through this shared
        // instance.
        mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());
        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        tripStatus = "ALL";
        displayListView(tripStatus);
    }

    /**
     * Builds a dialog with a single OK button whose listener is empty, so the button only
     * dismisses it; status picks the success or fail icon.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        alertDialog.setTitle(title);

        alertDialog.setMessage(message);

        alertDialog.setIcon((status) ? R.drawable.success_icon : R.drawable.fail_icon);

        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.show();
    }

    /**
     * Handles a status radio button tap: it clears the name filter, loads the matching query into
     * the cursor field and redraws the list.
     */
    public void onRadioButtonClicked(View view) {
        mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());
        boolean checked = ((RadioButton) view).isChecked();
        EditText myFilter = (EditText) findViewById(R.id.tripLogSummaryFilter);

        switch (view.getId()) {
            case R.id.allTrips:
                if (checked) {
                    assert myFilter != null;
                    // Clearing the text also fires the watchers attached by the last
                    // displayListView call.
                    myFilter.setText("");
                }
                cursor = mainDatabaseAccess.fetchAllTripLogSortDesc();
                tripStatus = "ALL";
                displayListView(tripStatus);
                break;
            case R.id.inProgressTrips:
                if (checked) {
                    assert myFilter != null;
                    myFilter.setText("");
                }
                cursor = mainDatabaseAccess.fetchInProgressTripLogSortDesc();
                tripStatus = "IN PROGRESS";
                displayListView(tripStatus);
                break;
            case R.id.completedTrips:
                if (checked) {
                    assert myFilter != null;
                    myFilter.setText("");
                }
                cursor = mainDatabaseAccess.fetchCompletedTripLogSortDesc();
                // Taken from a separate count query, so this label overrides the one
                // displayListView just set from the list size.
                int completedTripsCount = mainDatabaseAccess.fetchCompletedTripLogCount();
                tripStatus = "COMPLETED";
                displayListView(tripStatus);
                TextView txtTripLogCount = (TextView)findViewById(R.id.tripLogCount);
                if (completedTripsCount==1) {
                    txtTripLogCount.setText(String.valueOf(completedTripsCount)+" RECORD");
                }
                else {
                    txtTripLogCount.setText(String.valueOf(completedTripsCount)+" RECORDS");
                }
                if (completedTripsCount ==0) {
                    txtTripLogCount.setVisibility(View.GONE);
                }
                break;
        }
    }

    @SuppressLint("ResourceAsColor")
    private void displayListView(String tripStatus){

        // Queries by status only when no cursor was set beforehand. The radio handlers and
        // clearSearch assign the cursor first. Every call builds a new adapter and attaches the
        // listeners again, in place of the previous ones.
        if (cursor == null) {
            // In practice only the first call, from onCreate, reaches this branch, because nothing
            // resets the field to null afterwards.
            if (tripStatus == "COMPLETED") {
                cursor = mainDatabaseAccess.fetchCompletedTripLogSortDesc();
            }
            else if (tripStatus == "IN PROGRESS") {
                cursor = mainDatabaseAccess.fetchInProgressTripLogSortDesc();
            }
            else {
                cursor = mainDatabaseAccess.fetchAllTripLogSortDesc();
            }
        }

        // Paired index by index with the view ids below, so both arrays must keep the same order
        // and length.
        String[] columns = new String[] {
                "date_start",
                "date_end",
                "vehicle",
                "trip_name",
                "status",
                "category",
                "MILEAGE_COMBINED_TOTAL"
        };

        int[] to = new int[] {
                R.id.date_start,
                R.id.date_end,
                R.id.vehicle,
                R.id.tripName,
                R.id.status,
                R.id.category,
                R.id.totalMiles
        };

        status = (TextView) findViewById(R.id.status);
        // Captured before the adapter is replaced so the old cursor can be closed once the list no
        // longer uses it.
        Cursor oldCursor = dataAdapter != null ? dataAdapter.getCursor() : null;
        dataAdapter = new SimpleCursorAdapter(this, R.layout.trip_log_list_item_layout, cursor, columns, to,0);
        dataAdapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
             @Override
             public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                 // Only the column at index 15 gets custom text; every other column returns false
                 // and falls back to the adapter's default binding.
                 if(columnIndex == 15){
                     if (cursor.getFloat(15) >= 0) {
                         TextView textview = (TextView) view;
                         // The pattern groups thousands and keeps one decimal, so 1234.56 shows as
                         // "1,234.6 MILES" and 0.5 as ".5 MILES".
                         DecimalFormat formatter = new DecimalFormat("#,###.0");
                         textview.setText(formatter.format(cursor.getFloat(15))+" MILES");
                     }

                     else {
                         TextView textview = (TextView) view;
                         DecimalFormat formatter = new DecimalFormat("#,###.0");
                         // Negative values are shown as ".0 MILES" rather than formatted.
                         textview.setText(".0"+" MILES");
                     }

                     return true;
                 }
                 return false;
             }
        });

        btnAdd = (Button) findViewById(R.id.btnAdd);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                addTripLogEntry();
            }
        });

        buttonClearSearch = (Button) findViewById(R.id.buttonClearSearch);
        buttonClearSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clearSearch();
            }
        });

        // Disable voice search when no speech recognizer is installed
        final PackageManager pm = getPackageManager();
        final List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        searchTripLogVoice = (Button) findViewById(R.id.searchTripLogVoice);

        // With no activity able to handle the speech intent, the button is disabled and relabelled
        // "X".
        if (activities.size() == 0) {
            searchTripLogVoice.setEnabled(false);
            searchTripLogVoice.setText("X");
        }

        searchTripLogVoice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isInternetPresent) {
                    // Request code 10 is the one onActivityResult maps to the search field.
                    startVoiceRecognitionActivity(10);
                }
                else{
                    showAlertDialog(TripLogDatabaseActivity.this, "No Internet Connection",
                            "You don't have an internet connection. Voice recogonition is unavailable at this time.",
                            false);
                }
            }

            private void startVoiceRecognitionActivity(int REQUEST_CODE) {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Hello.");
                // The result is delivered to onActivityResult.
                startActivityForResult(intent,REQUEST_CODE);
            }
        });

        ListView listView = (ListView)findViewById(R.id.listView);
        assert listView != null;
        listView.setAdapter(dataAdapter);
        // Closed only after the list holds the new adapter, and skipped when the same cursor
        // object is reused.
        if (oldCursor != null && oldCursor != cursor) {
            oldCursor.close();
        }
        // Row count of the unfiltered new adapter, used for the record label below.
        final int listViewCount = listView.getAdapter().getCount();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> listView, final View view, final int position, long id) {
                // getting values from selected ListItem
                final Cursor cursor = (Cursor)listView.getItemAtPosition(position);
                cursor.moveToPosition(position);

                // getColumnIndexOrThrow fails fast if the query behind the cursor lacks any of
                // these columns.
                final String ID = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                final String dateStart = cursor.getString(cursor.getColumnIndexOrThrow("date_start"));
                final String dateEnd = cursor.getString(cursor.getColumnIndexOrThrow("date_end"));
                final String locationStart = cursor.getString(cursor.getColumnIndexOrThrow("location_start"));
                final String locationEnd = cursor.getString(cursor.getColumnIndexOrThrow("location_end"));
                final String Category = cursor.getString(cursor.getColumnIndexOrThrow("category"));
                final String Vehicle = cursor.getString(cursor.getColumnIndexOrThrow("vehicle"));
                final String tripName = cursor.getString(cursor.getColumnIndexOrThrow("trip_name"));
                final String mileageStart = cursor.getString(cursor.getColumnIndexOrThrow("mileage_start"));
                final String mileageEnd = cursor.getString(cursor.getColumnIndexOrThrow("mileage_end"));
                final String Status = cursor.getString(cursor.getColumnIndexOrThrow("status"));
                final String calcDateStart = cursor.getString(cursor.getColumnIndexOrThrow("calc_date_start"));
                final String calcDateEnd = cursor.getString(cursor.getColumnIndexOrThrow("calc_date_end"));
                final String Notes = cursor.getString(cursor.getColumnIndexOrThrow("notes"));

                TripLogger triplog = new TripLogger();
                triplog.setID(ID);
                triplog.setDateStart(dateStart);
                triplog.setDateEnd(dateEnd);
                triplog.setLocationStart(locationStart);
                triplog.setLocationEnd(locationEnd);
                triplog.setCategory(Category);
                triplog.setVehicle(Vehicle);
                triplog.setTripName(tripName);
                triplog.setMileageStart(mileageStart);
                triplog.setMileageEnd(mileageEnd);
                triplog.setStatus(Status);
                triplog.setCalcDateStart(calcDateStart);
                triplog.setCalcDateEnd(calcDateEnd);
                triplog.setNotes(Notes);

                Intent intent = new Intent(TripLogDatabaseActivity.this, EditTripLogActivity.class);
                // The whole row travels as one TripLogger extra named "TRIPLOG" for the edit
                // screen to read.
                intent.putExtra("TRIPLOG", triplog);
                startActivity(intent);
                // The list is finished, so returning from the edit screen does not land back on
                // this instance.
                finish();
            }
        });

        //Side Nav Bar
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        assert drawer != null;
        // The toggle links the toolbar's drawer button to the drawer; syncState sets its icon to
        // match the drawer's current state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        assert navigationView != null;
        // Menu taps go to this activity, which NavActivity's listener type must support.
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);

        mainDatabaseAccess.getTripLogCount();

        TextView txtTripLogCount = (TextView)findViewById(R.id.tripLogCount);
        // One row reads "1 RECORD", three read "3 RECORDS", and zero hides the label.
        if (listViewCount==1) {
            txtTripLogCount.setText(String.valueOf(listViewCount)+" RECORD");
        }
        else {
            txtTripLogCount.setText(String.valueOf(listViewCount)+" RECORDS");
        }

        if (listViewCount ==0) {
            txtTripLogCount.setVisibility(View.GONE);
        }

        EditText myFilter = (EditText) findViewById(R.id.tripLogSummaryFilter);
        assert myFilter != null;
        // Removing the prior watcher first keeps repeated displayListView calls from stacking
        // watchers that would each filter again.
        myFilter.removeTextChangedListener(filterWatcher);
        filterWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke starts an asynchronous filter, and the adapter swaps in the
                // cursor returned by the provider below.
                dataAdapter.getFilter().filter(s.toString());
                TextView txtTripLogCount = (TextView)findViewById(R.id.tripLogCount);
                // The count label describes the unfiltered list, so it is hidden while text is
                // present and shown again when the field is empty.
                txtTripLogCount.setVisibility(View.GONE);
                if (s.length()==0) {
                    txtTripLogCount.setVisibility(View.VISIBLE);
                }
            }
        };
        myFilter.addTextChangedListener(filterWatcher);

        // The filter runs this query off the main thread; an empty constraint is passed as an
        // empty string.
        dataAdapter.setFilterQueryProvider(new FilterQueryProvider() {
            public Cursor runQuery(CharSequence constraint) {
                return mainDatabaseAccess.fetchTripLogByName(constraint.toString());
            }
        });

        // Switch back to "all trips" once a search term is entered
        myFilter.removeTextChangedListener(searchWatcher);
        // Same remove-then-add pattern as above, so only one searchWatcher is attached at a time.
        myFilter.addTextChangedListener(searchWatcher);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Closes whichever cursor the adapter holds last, including a filter result.
        if (dataAdapter != null && dataAdapter.getCursor() != null) {
            dataAdapter.getCursor().close();
        }
        super.onDestroy();
    }

    /**
     * Top recognition result from the last voice search, kept in a field between calls.
     */
    String resultSpeech = "";

    /* Calls this handler after you click on the speak button */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // A cancelled or failed recognition leaves the filter text unchanged.
        if (resultCode == RESULT_OK) {

            ArrayList<String> thingsYouSaid = data.getStringArrayListExtra(
                    RecognizerIntent.EXTRA_RESULTS);

            try {
                // Index 0 is the recognizer's top result.
                resultSpeech = thingsYouSaid.get(0);
            }
            catch (NumberFormatException e) {
                resultSpeech = "";
            }
            //Match case to requestCode and put the recognized text into the matching field
            switch (requestCode) {
                case 10: //Search
                    tripLogSummaryFilter = (EditText) findViewById(R.id.tripLogSummaryFilter);
                    // Setting the text triggers the filter watcher, so spoken words filter the
                    // list as if they had been typed.
                    tripLogSummaryFilter.setText(resultSpeech);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fills in start values for a new trip (default vehicle, current time, "IN PROGRESS") and
     * opens the start screen, then finishes this one.
     */
    private void addTripLogEntry() {
        String defaultVehicle = mainDatabaseAccess.getDefaultVehicle();
        String status = "IN PROGRESS";
        DateFormat dateFormat = DateFormat.getDateTimeInstance();
        String datePattern = "EEEE, MMMM d, yyyy 'at' h:mm a";
        SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DATE);
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);

        String date = new SimpleDateFormat("EEEE, MMMM d, yyyy 'at' h:mm a").format(c.getTime());

        // Calendar months start at zero, so month index 2 becomes 3 and is padded to "03".
        int calcMonth = mMonth + 1;
        String calculation_month = String.format(Locale.ENGLISH, "%02d", calcMonth);
        String calculation_day = String.format(Locale.ENGLISH, "%02d", mDay);
        String calculation_hour = String.format(Locale.ENGLISH, "%02d", mHour);
        String calculation_minute = String.format(Locale.ENGLISH, "%02d", mMinute);

        String mMonthShort = new DateFormatSymbols().getShortMonths()[mMonth];
        dateStart = String.valueOf(mMonthShort + " " + mDay + ", " + mYear);
        // Joined as year, month, day, hour and minute with two-digit padding, giving a 12-digit
        // sortable key.
        calcDateStart = String.valueOf(mYear+calculation_month+calculation_day+calculation_hour+calculation_minute);
        try {
            // Formatting to the long pattern and parsing back drops seconds and milliseconds; if
            // parsing fails, the calendar keeps the current time.
            c.setTime(sdf.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The short pattern abbreviates the day and month names for the displayed start date.
        DateFormat dateFormatter = new SimpleDateFormat("EEE, MMM d, yyyy 'at' h:mm a");
        Date resultdate = c.getTime();

        String setDate = String.valueOf(dateFormatter.format(resultdate));

        Intent intent = new Intent(this, ViewStartTripLogActivity.class);
        // Without a default vehicle the start screen opens with no "DEFAULTS" extra, so it gets no
        // prefilled values.
        if(defaultVehicle != null) {
            TripLogger triplog = new TripLogger();
            triplog.setVehicle(defaultVehicle);
            triplog.setDate(setDate);
            triplog.setDateStart(setDate);
            triplog.setCalcDateStart(calcDateStart);
            triplog.setStatus(status);
            intent.putExtra("DEFAULTS", triplog);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Resets the filter and the radio buttons to "all", then reloads the full list through
     * displayListView.
     */
    public void clearSearch() {

        EditText myFilter = (EditText) findViewById(R.id.tripLogSummaryFilter);
        assert myFilter != null;
        myFilter.setText("");
        RadioButton allTrips = (RadioButton) findViewById(R.id.allTrips);
        RadioButton inProgressTrips = (RadioButton) findViewById(R.id.inProgressTrips);
        RadioButton completedTrips = (RadioButton) findViewById(R.id.completedTrips);

        assert allTrips != null;
        allTrips.setChecked(true);
        assert inProgressTrips != null;
        inProgressTrips.setChecked(false);
        assert completedTrips != null;
        completedTrips.setChecked(false);
        // Assigned before displayListView so the status branch there is skipped and this query is
        // shown.
        cursor = mainDatabaseAccess.fetchAllTripLogSortDesc();
        tripStatus = "ALL";
        displayListView(tripStatus);
    }

    /**
     * Once any search text exists, marks "all" as the selected status, since the name query is not
     * limited to one status.
     */
    private final TextWatcher searchWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void afterTextChanged(Editable s) {

            if (s.length() != 0) {
                RadioButton allTrips = (RadioButton) findViewById(R.id.allTrips);
                RadioButton inProgressTrips = (RadioButton) findViewById(R.id.inProgressTrips);
                RadioButton completedTrips = (RadioButton) findViewById(R.id.completedTrips);
                assert allTrips != null;
                allTrips.setChecked(true);
                assert inProgressTrips != null;
                inProgressTrips.setChecked(false);
                assert completedTrips != null;
                completedTrips.setChecked(false);
            }
        }
    };

    @Override
    public void onBackPressed() {
        // MainActivity is launched explicitly before this screen closes, so Back always leads
        // there.
        startActivity(new Intent(this, MainActivity.class));
        super.onBackPressed();
        finish();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
