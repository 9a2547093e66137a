/*
 * Lists scheduled repairs from the database with sort radio buttons, a text filter, optional voice
 * search, an add button and a record count. The cursor field holds the current result set:
 * onCreate, the sort handler and clearSearch set it or leave it null, then call displayListView.
 * displayListView rebuilds the adapter over that cursor, rebinds the buttons and watchers, and
 * closes the cursor it replaced. Typed or spoken text filters the list through
 * fetchScheduleByName. Tapping a row copies its columns into a Schedule that is handed to
 * ViewScheduleActivity.
 */
package com.allarel.z.vehicleledger;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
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
import com.allarel.z.vehicleledger.model.Schedule;

import java.util.ArrayList;
import java.util.List;

public class ScheduleDatabaseActivity extends NavActivity {
    
    private ListView listView;
    /**
     * Connectivity is checked once in onCreate; the voice button relies on this stored result and
     * does not recheck it later.
     */
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    private MainDatabaseAccess mainDatabaseAccess;
    /**
     * Replaced on every displayListView call; the cursor of the previous adapter is closed there
     * once the list shows the new one.
     */
    private SimpleCursorAdapter dataAdapter;
    /**
     * Kept so each rebuild can remove the previous watcher before adding a new one; otherwise
     * every rebuild would stack another filter call per keystroke.
     */
    private TextWatcher filterWatcher;
    /**
     * Current result set. It is null on first display, and the sort handlers and clearSearch
     * assign a fresh query before each rebuild.
     */
    private Cursor cursor;
    public EditText scheduleSummaryFilter;
    public Button searchScheduleVoice,btnAdd,buttonClearSearch;
    public String order;
    /**
     * One final instance, so the remove-then-add in displayListView keeps exactly one registration
     * of it.
     */
    private final TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any non-empty search text switches the radio buttons to descending; it only changes
            // the buttons and runs no query of its own.
            if(s.length()!=0){
                RadioButton sortDateAsc = findViewById(R.id.sortSchedulerAsc);
                RadioButton sortDateDesc = findViewById(R.id.sortSchedulerDesc);
                assert sortDateAsc != null;
                sortDateAsc.setChecked(false);
                assert sortDateDesc != null;
                sortDateDesc.setChecked(true);
            }
        }
    };

    /**
     * Holds the first recognition result; it stays empty until a result arrives.
     */
    String resultSpeech = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.schedule_activity_main);
        } else {
            setContentView(R.layout.schedule_activity_main);
        }

        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();

        // On first creation order is still null and cursor is null, so displayListView loads the
        // list itself.
        displayListView(order);

    }

    /**
     * status picks the success or fail icon; the OK button's listener is empty, so pressing it
     * just dismisses the dialog.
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
     * For a checked button the filter text is cleared first, which makes filterWatcher reset the
     * adapter filter and show the count. A sorted query then replaces cursor before the rebuild,
     * so the old cursor differs and is closed.
     */
    public void onRadioButtonClicked(View view) {
        mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());
        boolean checked = ((RadioButton) view).isChecked();
        EditText myFilter = findViewById(R.id.scheduleSummaryFilter);

        switch (view.getId()) {
            case R.id.sortSchedulerDesc:
                if (checked) {
                    assert myFilter != null;
                    myFilter.setText("");
                }
                cursor = mainDatabaseAccess.fetchAllSchedulerSortDesc();
                order = "desc";
                displayListView(order);
                break;
            case R.id.sortSchedulerAsc:
                if (checked) {
                    assert myFilter != null;
                    myFilter.setText("");
                }
               cursor = mainDatabaseAccess.fetchAllSchedulerSortAsc();
                order = "asc";
                displayListView(order);
                break;
        }
    }

    private void displayListView(String order) {

        if (cursor == null){
        if (order == "asc"){
            cursor = mainDatabaseAccess.fetchAllSchedulerSortAsc();
        }
        cursor = mainDatabaseAccess.fetchAllSchedulerSortDesc();
        }

        // Columns map to view ids by position, so both arrays must keep the same length and order;
        // for example the third column "vehicle" fills R.id.vehicle.
        String[] columns = new String[]{
                "date",
                "time",
                "vehicle",
                "scheduled_repairs",
                "repairshop"
        };
        int[] to = new int[]{
                R.id.date,
                R.id.time,
                R.id.vehicle,
                R.id.scheduled_repairs,
                R.id.repairshop
        };

        // The outgoing adapter's cursor is remembered before the adapter is replaced, so it can be
        // closed only after the list has switched over.
        Cursor oldCursor = dataAdapter != null ? dataAdapter.getCursor() : null;
        // A flags value of 0 registers no automatic requery, so changes appear only when a new
        // cursor is supplied.
        dataAdapter = new SimpleCursorAdapter(
                this, R.layout.schedule_list_item_layout,
                cursor, columns, to,
                0);

        buttonClearSearch = findViewById(R.id.buttonClearSearch);
        buttonClearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                clearSearch();
            }
        });

        btnAdd = findViewById(R.id.btnAdd);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addSchedule();
            }
        });

        // If no installed activity handles speech recognition, the voice button is disabled and
        // shows "X".
        PackageManager pm = getPackageManager();
        List<ResolveInfo> activities =
                pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);

        searchScheduleVoice = findViewById(R.id.searchSchedulerVoice);

        if (activities.size() == 0) {
            searchScheduleVoice.setEnabled(false);
            searchScheduleVoice.setText("X");
        }

        searchScheduleVoice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isInternetPresent) {
                    // Request code 10 is the value onActivityResult matches to route the spoken
                    // text into the filter box.
                    startVoiceRecognitionActivity(10);
                } else {
                    showAlertDialog(ScheduleDatabaseActivity.this, "No Internet Connection", "You don't have an internet connection. Voice recogonition is unavailable at this time.", false);
                }
            }

            private void startVoiceRecognitionActivity(int REQUEST_CODE) {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Hello.");
                startActivityForResult(intent, REQUEST_CODE);
            }
        });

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

        // The total comes from getScheduleCount, not from the filtered rows: 1 gives "1 RECORD", 3
        // gives "3 RECORDS", and 0 hides the label.
        int scheduleCount = mainDatabaseAccess.getScheduleCount();
        TextView txtScheduleCount = findViewById(R.id.scheduleCount);
        assert txtScheduleCount != null;
        txtScheduleCount.setTextColor(getResources().getColor(R.color.material_white));
        if (scheduleCount == 1) {
            txtScheduleCount.setText(String.valueOf(scheduleCount) + " RECORD");
        } else {
            txtScheduleCount.setText(String.valueOf(scheduleCount) + " RECORDS");
        }

        if (scheduleCount == 0) {
            txtScheduleCount.setVisibility(View.GONE);
        }

        EditText myFilter = findViewById(R.id.scheduleSummaryFilter);
        assert myFilter != null;
        // displayListView runs on every sort change or clear, so the old watcher is removed before
        // a new one is created and added.
        myFilter.removeTextChangedListener(filterWatcher);
        filterWatcher = new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Each change refilters the adapter through the query provider below; the count is
                // hidden while text is present and shown again once the box is empty.
                dataAdapter.getFilter().filter(s.toString());
                TextView txtScheduleCount = findViewById(R.id.scheduleCount);


                    txtScheduleCount.setVisibility(View.GONE);
                if (s.length() == 0) {
                    txtScheduleCount.setVisibility(View.VISIBLE);
                }

            }
        };
        myFilter.addTextChangedListener(filterWatcher);

        // Filtering produces a new cursor from fetchScheduleByName for the typed text, and the
        // adapter swaps it in.
        dataAdapter.setFilterQueryProvider(new FilterQueryProvider() {
            public Cursor runQuery(CharSequence constraint) {
                return mainDatabaseAccess.fetchScheduleByName(constraint.toString());
            }
        });

        listView =  findViewById(R.id.listView);
        assert listView != null;
        listView.setAdapter(dataAdapter);
        // The replaced cursor is closed only if it is not the one now displayed, so a reused
        // cursor stays open.
        if (oldCursor != null && oldCursor != cursor) {
            oldCursor.close();
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View view,
                                    int position, long id) {
                // Get the cursor, positioned to the corresponding row in the result set
                Cursor cursor = (Cursor) listView.getItemAtPosition(position);

                // The copied columns include notes, date_sort and time_sort, which the list does
                // not show; getColumnIndexOrThrow throws IllegalArgumentException if the query
                // omits any of them.
                cursor.moveToPosition(position);
                String ID = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                String Date = cursor.getString(cursor.getColumnIndexOrThrow("date"));
                String Time = cursor.getString(cursor.getColumnIndexOrThrow("time"));
                String Vehicle = cursor.getString(cursor.getColumnIndexOrThrow("vehicle"));
                String repairShop = cursor.getString(cursor.getColumnIndexOrThrow("repairshop"));
                String scheduledRepairs = cursor.getString(cursor.getColumnIndexOrThrow("scheduled_repairs"));
                String Notes = cursor.getString(cursor.getColumnIndexOrThrow("notes"));
                String dateSort = cursor.getString(cursor.getColumnIndexOrThrow("date_sort"));
                String timeSort = cursor.getString(cursor.getColumnIndexOrThrow("time_sort"));

                Schedule schedule = new Schedule();
                schedule.setID(ID);
                schedule.setDate(Date);
                schedule.setTime(Time);
                schedule.setVehicle(Vehicle);
                schedule.setRepairShop(repairShop);
                schedule.setScheduledRepairs(scheduledRepairs);
                schedule.setNotes(Notes);
                schedule.setDateSort(dateSort);
                schedule.setTimeSort(timeSort);

                Intent intent = new Intent(ScheduleDatabaseActivity.this, ViewScheduleActivity.class);
                // Passing the Schedule as an extra requires it to be Serializable or Parcelable;
                // it is read back under the key "SCHEDULE".
                intent.putExtra("SCHEDULE", schedule);
                startActivity(intent);

            }
        });

        // Removing before adding keeps a single searchWatcher even though this method runs many
        // times.
        myFilter.removeTextChangedListener(searchWatcher);
        myFilter.addTextChangedListener(searchWatcher);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result is used, and only its first candidate. Setting it in the filter
        // box fires both watchers, so the list filters and descending gets checked.
        if (resultCode == RESULT_OK) {
            ArrayList<String> thingsYouSaid = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            try {
                resultSpeech = thingsYouSaid.get(0);
            } catch (NumberFormatException n) {
                resultSpeech = "";
            }
            switch (requestCode) {
                case 10:
                    scheduleSummaryFilter = findViewById(R.id.scheduleSummaryFilter);
                    scheduleSummaryFilter.setText(resultSpeech);
                    break;
            }
        }
        // The superclass is called whether or not a result was used.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Only the current adapter cursor needs closing here, because earlier ones were closed as
        // each rebuild replaced them.
        if (dataAdapter != null && dataAdapter.getCursor() != null) {
            dataAdapter.getCursor().close();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Same as the reports screen: Back always goes to MainActivity and closes this one.
        startActivity(new Intent(this, MainActivity.class));
        super.onBackPressed();
        finish();
    }

   /**
    * Changing the radio buttons here does not run the sort handler, so the descending query and
    * rebuild are done directly after the filter box is cleared.
    */
   public  void clearSearch(){
       EditText myFilter = findViewById(R.id.scheduleSummaryFilter);
       assert myFilter != null;
       myFilter.setText("");
       RadioButton sortDateAsc = findViewById(R.id.sortSchedulerAsc);
       RadioButton sortDateDesc = findViewById(R.id.sortSchedulerDesc);
       assert sortDateAsc != null;
       sortDateAsc.setChecked(false);
       assert sortDateDesc != null;
       sortDateDesc.setChecked(true);
       cursor = mainDatabaseAccess.fetchAllSchedulerSortDesc();
       order = "desc";
       displayListView(order);

   }

    /**
     * When a default vehicle exists, ViewScheduleActivity receives a Schedule under "DEFAULTS"
     * with only the vehicle set; otherwise no extra is sent. finish() closes this list, unlike
     * tapping a row.
     */
    private void addSchedule() {

        String defaultVehicle = mainDatabaseAccess.getDefaultVehicle();

        Intent intent = new Intent(this, ViewScheduleActivity.class);
        if (defaultVehicle != null) {
            Schedule schedule = new Schedule();
            assert defaultVehicle != null;
            schedule.setVehicle(defaultVehicle);
            intent.putExtra("DEFAULTS", schedule);
        }

        startActivity(intent);
        finish();
    }
}
