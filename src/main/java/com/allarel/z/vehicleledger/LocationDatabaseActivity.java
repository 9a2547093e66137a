/*
 * Lists saved locations in a filterable, sortable list and opens one for viewing, or opens a blank
 * screen for adding. displayListView builds a SimpleCursorAdapter over the shared cursor field and
 * wires the buttons, list, navigation drawer and filter box. The radio buttons and clearSearch
 * first load a sorted cursor into that field, then call displayListView again to rebuild. Typing
 * in the filter box runs fetchLocationByName through the adapter's filter, while a second watcher
 * switches the radio buttons to ascending. Voice input fills the filter box through
 * onActivityResult, when a recognizer is installed and a connection was seen at startup.
 */
package com.allarel.z.vehicleledger;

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

import com.allarel.z.vehicleledger.db.MainDatabaseAccess;
import com.allarel.z.vehicleledger.model.Location;

import java.util.List;

/**
 * Implements the spinner selection callbacks with empty bodies; list rows, buttons and radio
 * buttons drive all behavior.
 */
public class LocationDatabaseActivity extends NavActivity implements AdapterView.OnItemSelectedListener {
    ConnectionDetector cd;
    /**
     * Holds "asc" or "desc" after a radio button or clearSearch has run; it is null on the first
     * display from onCreate.
     */
    public String order;
    /**
     * Read once in onCreate, so the voice button uses the connection state from when the screen
     * opened, not the current one.
     */
    Boolean isInternetPresent = false;
    /**
     * The cursor the next adapter will wrap; the sort handlers set it before calling
     * displayListView, which fetches one itself only when this is null.
     */
    private Cursor cursor;
    private MainDatabaseAccess mainDatabaseAccess;
    private SimpleCursorAdapter dataAdapter;
    /**
     * Kept in a field so displayListView can remove the previous watcher before adding a new one;
     * without that, each rebuild would stack another filter call on every keystroke.
     */
    private TextWatcher filterWatcher;
    public Button btnAdd;
    public Button buttonClearSearch;
    public Button searchLocationsVoice;
    public EditText locationsFilter;
    /**
     * A single instance for the activity's lifetime, so the remove-then-add in displayListView
     * leaves it attached once.
     */
    private final TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            // Any non-empty text checks the ascending button and unchecks the descending one;
            // emptying the box leaves them as they were.
            if(s.length() != 0){
                RadioButton sortLocationsAsc = (RadioButton)findViewById(R.id.sortLocationsAsc);
                RadioButton sortLocationsDesc = (RadioButton)findViewById(R.id.sortLocationsDesc);
                assert sortLocationsAsc != null;
                sortLocationsAsc.setChecked(true);
                assert sortLocationsDesc != null;
                sortLocationsDesc.setChecked(false);
            }
        }
    };
    /**
     * Holds the first recognition result until onActivityResult copies it into the filter box.
     */
    String resultSpeech = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_activity_main);
        ////Access dB File
        mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());
        //Detect Network Connection
        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        //For List View /Main
        displayListView(order);
    }
    /*
         * Object for alert boxes
         * Access this here using: showAlertDialog(LocationDatabaseActivity.this, "title", "message", false);
         * */
    @SuppressWarnings("deprecation")
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        // status picks between the success and fail icons; the OK button's handler is empty, so
        // pressing it only dismisses the dialog.
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        // Setting Dialog Title
        alertDialog.setTitle(title);
        // Setting Dialog Message
        alertDialog.setMessage(message);
        // Setting alert dialog icon
        alertDialog.setIcon(status ? R.drawable.success_icon : R.drawable.fail_icon);
        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // Showing Alert Message
        alertDialog.show();
    }
    //Listener for Radio Button Selections
    public void onRadioButtonClicked(View view) {
        // Sort handler for the two radio buttons: it loads a sorted cursor into the field and
        // rebuilds the list through displayListView.
        mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();
        EditText myFilter = (EditText) findViewById(R.id.locationsFilter);
        // Check which radio button was clicked and make a query for the list view
        switch (view.getId()) {
            case R.id.sortLocationsDesc:
                // Clearing the filter fires its watchers, so the current adapter filters on an
                // empty string before it is replaced below.
                if (checked) {
                    assert myFilter != null;
                    myFilter.setText("");
                }
                mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());
                // The new cursor is stored before displayListView runs, so that call wraps it
                // instead of fetching its own.
                cursor = mainDatabaseAccess.fetchAllLocationSortDesc();
                order = "desc";
                displayListView(order);
                // Sort Descending
                break;
            case R.id.sortLocationsAsc:
                if (checked) {
                    assert myFilter != null;
                    myFilter.setText("");
                }
                // Sort Ascending
                cursor = mainDatabaseAccess.fetchAllLocationSortAsc();
                order = "asc";
                displayListView(order);
                break;
            default:
                break;
        }
    }
    //create the list view from locations
    private void displayListView(String order) {
        // Cursor
        if (cursor == null) {
            if (order == "desc") {
                cursor = mainDatabaseAccess.fetchAllLocationSortDesc();
            }
            cursor = mainDatabaseAccess.fetchAllLocationSortAsc();
        }
        // The desired columns to be bound
        String[] columns = new String[]{"name"};
        // The names of the views that the columns will be bound to
        int[] to = new int[]{R.id.name};
        // Data Adapter
        Cursor oldCursor = dataAdapter != null ? dataAdapter.getCursor() : null;
        // The previous adapter's cursor is saved first so it can be closed once the list points at
        // the new adapter.
        dataAdapter = new SimpleCursorAdapter(
                this,
                R.layout.location_list_item_layout,
                cursor,
                columns,
                to,
                0);
        // Change the format of the displayed views
        dataAdapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                // Returning false tells SimpleCursorAdapter to use its default binding, so the
                // name column is written as text into R.id.name.
                return (false);
            }
        });
        /*  Button Listener to Add a Location  */
        btnAdd = (Button) findViewById(R.id.btnAdd);
        // Listeners are set again on every rebuild; setOnClickListener replaces the old one rather
        // than adding another, so each button keeps one handler.
        btnAdd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                addLocation();
            }
        });
        /* Clear Button Listener / Clear Locations Filter  */
        buttonClearSearch = (Button) findViewById(R.id.buttonClearSearch);
        buttonClearSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clearSearch();
            }
        });
        /* Button Listener for Voice Recognition  */
        // Check to see if a recognition activity is present
        PackageManager pm = getPackageManager();
        // Asks the package manager for any activity that handles the speech recognition intent;
        // with none, the voice button is disabled and shows X.
        List<ResolveInfo> activities = pm.queryIntentActivities(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        searchLocationsVoice = (Button) findViewById(R.id.searchLocationsVoice);
        if (activities.size() == 0) {
            searchLocationsVoice.setEnabled(false);
            searchLocationsVoice.setText("X");
        }
        // Launch Speech Recog on click
        searchLocationsVoice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //Check Network First and Launch Voice Recognition or Alerts
                if (isInternetPresent) {
                    // The request code 10 passed here is the value onActivityResult matches to
                    // route the spoken text into the filter box.
                    startVoiceRecognitionActivity(10);
                } else {
                    showAlertDialog(LocationDatabaseActivity.this, "No Internet Connection", "You don't have an internet connection. Voice recogonition is unavailable at this time.", false);
                }
            }
            // Fire an intent to start the voice recognition activity.
            private void startVoiceRecognitionActivity(int REQUEST_CODE) {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Hello.");
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
        /*  List View  */
        // Get List View
        ListView listView = (ListView) findViewById(R.id.listView);
        // Assign adapter to ListView
        assert listView != null;
        listView.setAdapter(dataAdapter);
        // The old cursor is closed only after the list has switched to the new adapter, and not
        // when it is the same object the new adapter now wraps.
        if (oldCursor != null && oldCursor != cursor) {
            oldCursor.close();
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View view,
                                    int position, long id) {
                // Get the cursor, positioned to the corresponding row in the result set
                Cursor cursor = (Cursor) listView.getItemAtPosition(position);
                // Move to the appropriate row; 0 based
                cursor.moveToPosition(position);
                // Get the selected location's fields from this row in database
                String ID =
                        cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent,
                // so the list query must return all eleven columns read here, not just the
                // displayed name.
                String Location =
                        cursor.getString(cursor.getColumnIndexOrThrow("name"));
                String Address =
                        cursor.getString(cursor.getColumnIndexOrThrow("address"));
                String Address2 =
                        cursor.getString(cursor.getColumnIndexOrThrow("address2"));
                String City =
                        cursor.getString(cursor.getColumnIndexOrThrow("city"));
                String State =
                        cursor.getString(cursor.getColumnIndexOrThrow("state"));
                String Zip =
                        cursor.getString(cursor.getColumnIndexOrThrow("zip"));
                String Phone =
                        cursor.getString(cursor.getColumnIndexOrThrow("phone"));
                String Contact =
                        cursor.getString(cursor.getColumnIndexOrThrow("contact"));
                String Email =
                        cursor.getString(cursor.getColumnIndexOrThrow("email"));
                String Notes =
                        cursor.getString(cursor.getColumnIndexOrThrow("notes"));
                // The row is copied into a Location so ViewLocationActivity receives every field
                // under the LOCATION extra without needing this cursor.
                Location location = new Location();
                location.setID(ID);
                location.setLocation(Location);
                location.setAddress(Address);
                location.setAddress2(Address2);
                location.setCity(City);
                location.setState(State);
                location.setZip(Zip);
                location.setPhone(Phone);
                location.setContact(Contact);
                location.setEmail(Email);
                location.setNotes(Notes);
                // start view location activity
                Intent intent = new Intent(LocationDatabaseActivity.this, ViewLocationActivity.class);
                //Send to viewLocations
                intent.putExtra("LOCATION", location);
                startActivity(intent);
                // finish removes the list from the back stack once the detail screen is opened.
                finish();
            }
        });
        /*  DRAWER  */
        // set the toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        assert drawer != null;
        drawer.setDrawerListener(toggle);
        // syncState matches the toolbar's drawer icon to whether the drawer is currently open or
        // closed.
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        assert navigationView != null;
        navigationView.setNavigationItemSelectedListener(this);
        // disable icon overrides
        navigationView.setItemIconTintList(null);
        /*  FILTER  */
        //myFilter listener for textbox filter, fires when user types, returns filter results based on query
        EditText myFilter = (EditText) findViewById(R.id.locationsFilter);
        assert myFilter != null;
        myFilter.removeTextChangedListener(filterWatcher);
        filterWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Each keystroke hands the full text to the adapter's filter, which calls the
                // FilterQueryProvider below off the main thread and swaps in the returned cursor.
                dataAdapter.getFilter().filter(s.toString());
            }
        };
        myFilter.addTextChangedListener(filterWatcher);
        // filter runs the query
        mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());
        //open dB
        dataAdapter.setFilterQueryProvider(new FilterQueryProvider() {
            public Cursor runQuery(CharSequence constraint) {
                // The constraint text goes straight to fetchLocationByName; an empty box passes an
                // empty string.
                return mainDatabaseAccess.fetchLocationByName(constraint.toString());
            }
        });
        // text search listener
        myFilter.removeTextChangedListener(searchWatcher);
        myFilter.addTextChangedListener(searchWatcher);
    }
    //Detect speech from API, add to edittext when found
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK is -1, so a negative result code here means the recognizer succeeded; only
        // then is the first returned match kept.
        if (data != null && resultCode < 0) {
            try {
                resultSpeech = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0);
            } catch (NumberFormatException e) {
                resultSpeech = "";
            }
        }
        // Put the recognized text into the filter box
        if (resultCode == RESULT_OK) {
            // Only request code 10, the one the voice button uses, writes into the filter box.
            // Setting the text fires both watchers, so a spoken "garage" calls
            // fetchLocationByName("garage") and the radio buttons switch to ascending.
            switch (requestCode) {
                case 10: {
                    locationsFilter = (EditText) findViewById(R.id.locationsFilter);
                    locationsFilter.setText(resultSpeech);
                    break;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Closes the cursor the final adapter holds; earlier adapter cursors are closed in
        // displayListView as each adapter is replaced.
        if (dataAdapter != null && dataAdapter.getCursor() != null) {
            dataAdapter.getCursor().close();
        }
        super.onDestroy();
    }
    //add Location
    private void addLocation() {
        // Opens the location screen without a LOCATION extra, unlike a list row click, and
        // finishes this list.
        Intent intent = new Intent(this, ViewLocationActivity.class);
        startActivity(intent);
        finish();
    }
    //clear search widget
    public void clearSearch() {
        EditText myFilter = (EditText) findViewById(R.id.locationsFilter);
        assert myFilter != null;
        // Emptying the box fires the filter watcher; the radio buttons are then reset by hand,
        // since searchWatcher acts only on non-empty text.
        myFilter.setText("");
        RadioButton sortLocationAsc = (RadioButton) findViewById(R.id.sortLocationsAsc);
        RadioButton sortLocationDesc = (RadioButton) findViewById(R.id.sortLocationsDesc);
        assert sortLocationAsc != null;
        sortLocationAsc.setChecked(true);
        assert sortLocationDesc != null;
        sortLocationDesc.setChecked(false);
        // Loads the ascending cursor into the field before rebuilding, matching the ascending
        // button just checked.
        cursor = mainDatabaseAccess.fetchAllLocationSortAsc();
        order = "asc";
        displayListView(order);
    }
    //Required override
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
    @Override
    public void onBackPressed() {
        // Back returns to MainActivity, which is launched explicitly before this activity
        // finishes.
        startActivity(new Intent(LocationDatabaseActivity.this, MainActivity.class));
        super.onBackPressed();
        finish();
    }
}
