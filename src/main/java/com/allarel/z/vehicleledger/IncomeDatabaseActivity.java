/*
 * Shows the stored income records in a searchable, sortable list and opens a detail screen for a
 * chosen record or a new one. The database singleton provides the result sets; displayListView
 * wraps the current cursor in a new adapter each time it runs, and it also rewires the buttons,
 * the list and the filter box. The sort radio buttons and the clear button assign a fresh cursor
 * and the order field, then call displayListView, so the cursor field must be set before that
 * call. Typing in the filter box narrows the list through the adapter's query provider, and a
 * voice search result is written into that same box. Leaving for the detail screen or the main
 * screen finishes this activity.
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
import android.widget.TextView;

import com.allarel.z.vehicleledger.db.MainDatabaseAccess;
import com.allarel.z.vehicleledger.model.Income;

import java.text.DateFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class IncomeDatabaseActivity extends NavActivity implements AdapterView.OnItemSelectedListener {

    private static final String[] paths = {"ADVANCED"};
    /**
     * Built once in onCreate; its result is copied into isInternetPresent there and never
     * refreshed while the activity lives.
     */
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    public EditText incomeSummaryFilter;
    public Button searchIncomeVoice;
    public Button buttonClearSearch;
    public Button btnAdd;
    /**
     * Stays null until a sort button or clearSearch sets it to "asc" or "desc", so onCreate passes
     * null into displayListView.
     */
    public String order;
    private SimpleCursorAdapter dataAdapter;
    private TextWatcher filterWatcher;
    private MainDatabaseAccess mainDatabaseAccess;
    /**
     * Result set handed to the next adapter built by displayListView; the previous adapter's
     * cursor is closed once it is replaced.
     */
    private  Cursor cursor;
    /**
     * Both date strings are filled by addIncome and carried into the defaults for a new record.
     */
    public String calculationDate;
    public String humanDate;
    public int mDay;
    public int mMonth;
    public int mYear;

    /**
     * Any non-empty filter text flips the sort selection to descending, so the radio buttons match
     * the descending order that a filtered list is shown in.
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
            if (s.length() != 0) {
                RadioButton sortDateAsc = (RadioButton) findViewById(R.id.sortIncomeAsc);
                RadioButton sortDateDesc = (RadioButton) findViewById(R.id.sortIncomeDesc);
                assert sortDateAsc != null;
                sortDateAsc.setChecked(false);
                assert sortDateDesc != null;
                sortDateDesc.setChecked(true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.income_activity_main);

        // Fetched before displayListView runs, because that method queries through this object
        // straight away.
        mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());


        cd = new ConnectionDetector(getApplicationContext());

        // get Internet status
        isInternetPresent = cd.isConnectingToInternet();

        // Runs with cursor still null, so displayListView fetches the first result set itself.
        this.displayListView(order);

    }
    /**
     * Takes the clicked RadioButton as its view; the shared cursor is replaced before
     * displayListView runs, so the list is rebuilt on the newly sorted result set.
     */
    public void onRadioButtonClicked(View view) {
        mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();
        EditText myFilter = (EditText) findViewById(R.id.incomeSummaryFilter);


        // Check which radio button was clicked
        switch (view.getId()) {

            case R.id.sortIncomeDesc:
                // Clearing the text fires the filter watcher with an empty string, which shows the
                // count label again; this happens before the list is rebuilt.
                if (checked) {
                    assert myFilter != null;
                    myFilter.setText("");

                }
                mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());
                cursor = mainDatabaseAccess.fetchAllIncomeHistorySortDesc();
                order = "desc";
                IncomeDatabaseActivity.this.displayListView(order);
                break;
            case R.id.sortIncomeAsc:
                if (checked) {
                    assert myFilter != null;
                    myFilter.setText("");
                }
                cursor = mainDatabaseAccess.fetchAllIncomeHistorySortAsc();
                order = "asc";
                IncomeDatabaseActivity.this.displayListView(order);
                break;
        }


    }

    /**
     * Builds and shows a one-button dialog; status selects the success or failure icon and, being
     * a boxed Boolean that is unboxed here, must not be null.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {       //function to show Alert dialogs
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);

        alertDialog.setIcon((status) ? R.drawable.success_icon : R.drawable.fail_icon);

        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            // The handler does nothing itself; pressing the button only closes the dialog.
            public void onClick(DialogInterface dialog, int which) {
                return;
            }
        });

        // Showing Alert Message
        alertDialog.show();

    }

    /**
     * Rebuilds the whole list screen around the current cursor: it makes a new adapter, reattaches
     * every listener, refreshes the record count and resets the filter watchers. Callers that want
     * a given sort set cursor first.
     */
    private void displayListView(String order) {
        // Only the first call from onCreate reaches here with no cursor; the sort and clear paths
        // always assign one before calling.
        if (cursor == null) {
            if (order == "asc") {
                cursor = mainDatabaseAccess.fetchAllIncomeHistorySortAsc();
            }
            cursor = mainDatabaseAccess.fetchAllIncomeHistorySortDesc();
        }

        // The desired columns to be bound
        String[] columns = new String[]{
                "human_date",
                "vehicle",
                "location",
                "job_reference_number",
                "summary",
                "payment_total",
        };

        // the XML defined views which the data will be bound to
        int[] to = new int[]{
                R.id.human_date,
                R.id.vehicle,
                R.id.location,
                R.id.jobReferenceNumber,
                R.id.summary,
                R.id.PaymentTotal
        };

        // create the adapter using the cursor pointing to the desired data
        //as well as the layout information
        Cursor oldCursor = dataAdapter != null ? dataAdapter.getCursor() : null;
        dataAdapter = new SimpleCursorAdapter(
                this, R.layout.income_list_item_layout,
                cursor,
                columns,
                to,
                0);

        dataAdapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {

            // Returning false lets SimpleCursorAdapter bind that column as plain text itself; true
            // means this method has already set the view.
            public boolean setViewValue(View view, Cursor cursor, int index) {
                // column 7 holds the payment total, shown as currency
                if (index == 7) {
                    TextView text = (TextView) view;
                    // Uses the device locale's currency format, so a stored 12.5 is shown with
                    // that locale's symbol and two decimals.
                    NumberFormat formatVehicleCombinedTotal = NumberFormat.getCurrencyInstance();

                    text.setText(formatVehicleCombinedTotal.format(cursor.getFloat(7)));
                    return true;
                } else {
                    return false;
                }
            }
        });

// add button listener
        btnAdd = (Button) findViewById(R.id.btnAdd);
        // setOnClickListener replaces the previous handler, so repeated rebuilds leave one
        // listener per button.
        btnAdd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                addIncome();
            }
        });


// add button listener
        buttonClearSearch = (Button) findViewById(R.id.buttonClearSearch);
        buttonClearSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clearSearch();
            }
        });
        // check if search voice recognition available
        final PackageManager pm = getPackageManager();
        // An empty list means no installed activity handles speech recognition.
        List<ResolveInfo> activities = pm.queryIntentActivities(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);

        searchIncomeVoice = (Button) findViewById(R.id.searchIncomeVoice);
        // The button is disabled and labelled "X" in that case, so its click handler below cannot
        // be reached.
        if (activities.size() == 0) {
            searchIncomeVoice.setEnabled(false);
            searchIncomeVoice.setText("X");

        }
        searchIncomeVoice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Uses the connection state captured in onCreate; if it was offline then, a dialog
                // is shown here instead of starting recognition.
                if (isInternetPresent) {
                    startVoiceRecognitionActivity(10);

                } else {
                    // Internet Connection is not present
                    showAlertDialog(IncomeDatabaseActivity.this, "No Internet Connection",
                            "You don't have an internet connection. Voice recogonition is unavailable at this time.", false);
                }

            }

            private void startVoiceRecognitionActivity(int REQUEST_CODE) {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Hello.");
                // Request code 10 is the value onActivityResult checks to route the spoken text
                // into the filter box.
                startActivityForResult(intent, REQUEST_CODE);
            }

        });

        ListView listView = (ListView) findViewById(R.id.listView);
        assert listView != null;
        listView.setAdapter(dataAdapter);
        // Closing only when the cursor differs keeps the list's live cursor open; without this,
        // each rebuild would leave the earlier result set open.
        if (oldCursor != null && oldCursor != cursor) {
            oldCursor.close();
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View view,
                                    int position, long id) {
                // Get the cursor, positioned to the corresponding row in the result set
                Cursor cursor = (Cursor) listView.getItemAtPosition(position);

                cursor.moveToPosition(position);
                // getColumnIndexOrThrow throws IllegalArgumentException if the result set lacks a
                // column, so the list query must return every column read here, not only the six
                // shown in each row.
                String ID =
                        cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                String Date =
                        cursor.getString(cursor.getColumnIndexOrThrow("date"));
                String location =
                        cursor.getString(cursor.getColumnIndexOrThrow("location"));
                String Vehicle =
                        cursor.getString(cursor.getColumnIndexOrThrow("vehicle"));
                String paymentMethod =
                        cursor.getString(cursor.getColumnIndexOrThrow("payment_method"));
                String jobReferenceNumber =
                        cursor.getString(cursor.getColumnIndexOrThrow("job_reference_number"));
                String paymentReferenceNumber =
                        cursor.getString(cursor.getColumnIndexOrThrow("payment_reference_number"));
                Float paymentTotal =
                        cursor.getFloat(cursor.getColumnIndexOrThrow("payment_total"));
                Float jobTotal =
                        cursor.getFloat(cursor.getColumnIndexOrThrow("total_owed"));
                String Summary =
                        cursor.getString(cursor.getColumnIndexOrThrow("summary"));
                String humanDate =
                        cursor.getString(cursor.getColumnIndexOrThrow("human_date"));
                String calculationDate =
                        cursor.getString(cursor.getColumnIndexOrThrow("calculation_date"));
                String Notes =
                        cursor.getString(cursor.getColumnIndexOrThrow("notes"));

                Income income = new Income();
                income.setID(ID);
                income.setDate(Date);
                income.setLocation(location);
                income.setPaymentMethod(paymentMethod);
                income.setJobReferenceNumber(jobReferenceNumber);
                income.setPaymentReferenceNumber(paymentReferenceNumber);
                income.setVehicle(Vehicle);
                // The floats become text with String.valueOf, so 12.5f is passed as "12.5".
                income.setJobTotal(String.valueOf(jobTotal));
                income.setPaymentTotal(String.valueOf(paymentTotal));
                income.setSummary(Summary);
                income.setNotes(Notes);
                income.setCalculationDate(calculationDate);
                income.setHumanDate(humanDate);

                // Intent to create new activity (ViewIncomeActivity)
                Intent intent = new Intent(IncomeDatabaseActivity.this, ViewIncomeActivity.class);
                // Passed under the key "INCOME" for an existing record, unlike the "DEFAULTS" key
                // used when adding one.
                intent.putExtra("INCOME", income);
                startActivity(intent);
                // This activity is finished, so the detail screen is not stacked on top of it.
                finish();
            }
        });

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        assert drawer != null;
        drawer.setDrawerListener(toggle);
        toggle.syncState();


        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        assert navigationView != null;
        // This activity handles drawer item selection, through the listener type inherited from
        // NavActivity.
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);


        int incomeCount = mainDatabaseAccess.getIncomeCount();

        // get income count
        TextView txtIncomeCount = (TextView) findViewById(R.id.IncomeCount);
        assert txtIncomeCount != null;
        txtIncomeCount.setTextColor(getResources().getColor(R.color.material_white));
        // A count of exactly 1 takes the singular word, so 1 shows "1 RECORD" and 5 shows "5
        // RECORDS".
        if (incomeCount == 1) {
            txtIncomeCount.setText(String.valueOf(incomeCount) + " RECORD");

        }
        else {
            txtIncomeCount.setText(String.valueOf(incomeCount) + " RECORDS");
        }
        // With no records the label is hidden entirely.
        if (incomeCount == 0) {
            txtIncomeCount.setVisibility(View.GONE);
        }
        EditText myFilter = (EditText) findViewById(R.id.incomeSummaryFilter);
        assert myFilter != null;

        // Removing the watcher from the last rebuild first keeps exactly one filter watcher on the
        // box; otherwise each rebuild would add another and each keystroke would filter several
        // times.
        myFilter.removeTextChangedListener(filterWatcher);
        filterWatcher = new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Runs the query provider set below on the typed text; the count label is hidden
                // while a filter is active and shown again once the box is empty.
                dataAdapter.getFilter().filter(s.toString());
                TextView txtIncomeCount1 = (TextView) findViewById(R.id.IncomeCount);
                txtIncomeCount1.setVisibility(View.GONE);
                if (s.length() == 0) {
                    txtIncomeCount1.setVisibility(View.VISIBLE);
                }
            }
        };
        myFilter.addTextChangedListener(filterWatcher);

        mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());
        // The adapter's filter calls runQuery with the typed text and swaps the returned cursor
        // into the adapter.
        dataAdapter.setFilterQueryProvider(new FilterQueryProvider() {
            public Cursor runQuery(CharSequence constraint) {
                return mainDatabaseAccess.fetchIncomeHistoryByName(constraint.toString());
            }
        });
        // Removed before adding so repeated rebuilds never attach the same watcher twice.
        myFilter.removeTextChangedListener(searchWatcher);
        myFilter.addTextChangedListener(searchWatcher);
    }

    String resultSpeech = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed recognitions leave the filter box unchanged.
        if (resultCode == RESULT_OK) {
            ArrayList<String> thingsYouSaid = data.getStringArrayListExtra(
                    RecognizerIntent.EXTRA_RESULTS);

            try {
                // Only the first, best-ranked recognition result is used.
                resultSpeech = thingsYouSaid.get(0);
            } catch (NumberFormatException e) {
                resultSpeech = "";
            }
            switch (requestCode) {
                case 10:
                    incomeSummaryFilter = (EditText) findViewById(R.id.incomeSummaryFilter);
                    // Setting the text triggers both filter watchers, so the list is filtered and
                    // the sort switches to descending.
                    incomeSummaryFilter.setText(resultSpeech);
                    break;
                default:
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
    protected void onDestroy() {
        // The adapter holds the last cursor used, so closing it here releases the final result set
        // this screen opened.
        if (dataAdapter != null && dataAdapter.getCursor() != null) {
            dataAdapter.getCursor().close();
        }
        super.onDestroy();
    }

    /**
     * Opens the detail screen for a new record, passing today's date in three forms and the
     * default vehicle when one exists.
     */
    private void addIncome() {
        String defaultVehicle = mainDatabaseAccess.getDefaultVehicle();

        // Defaults

        // system date
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // set date as default
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR); // current year
        mMonth = c.get(Calendar.MONTH); // current month
        mDay = c.get(Calendar.DAY_OF_MONTH); // current day
        // Calendar months start at 0, so 1 is added; a raw month of 2 becomes 3, padded to "03".
        int calcMonth = (mMonth + 1);
        String calculation_month = String.format(Locale.ENGLISH, "%02d", calcMonth); // Insert a leading zero if needed
        String calculation_day = String.format(Locale.ENGLISH, "%02d", mDay); // Insert a leading zero if needed
        // Short month names come from the default locale and are indexed by the zero-based month.
        String mMonthShort = new DateFormatSymbols().getShortMonths()[mMonth];
        // human date
        humanDate = (mMonthShort
                + " " + mDay
                + ", " + mYear
        );
        // calculation date
        calculationDate = (mYear
                + calculation_month
                + calculation_day
        );
        try {
            // Parsing today's yyyy-MM-dd text back into the calendar drops the time of day, so
            // only the date reaches the MM/dd/yyyy string below.
            c.setTime(sdf.parse(date));
        }
        catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yyyy");
        Date resultdate = c.getTime();
        String setDate = String.valueOf(sdf1.format(resultdate));

        Intent intent = new Intent(this, ViewIncomeActivity.class);
        // With no default vehicle the "DEFAULTS" extra is left off, so the detail screen gets no
        // preset values.
        if (defaultVehicle != null) {
            Income income = new Income();
            income.setVehicle(defaultVehicle);
            income.setDate(setDate);
            income.setHumanDate(humanDate);
            income.setCalculationDate(calculationDate);

            intent.putExtra("DEFAULTS", income);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Resets the screen to the unfiltered, descending list: it empties the filter box, selects the
     * descending button, fetches a new cursor and rebuilds the list.
     */
    public void clearSearch() {
        EditText myFilter = (EditText) findViewById(R.id.incomeSummaryFilter);
        assert myFilter != null;
        myFilter.setText("");
        RadioButton sortDateAsc = (RadioButton) findViewById(R.id.sortIncomeAsc);
        RadioButton sortDateDesc = (RadioButton) findViewById(R.id.sortIncomeDesc);

        assert sortDateAsc != null;
        sortDateAsc.setChecked(false);
        assert sortDateDesc != null;
        sortDateDesc.setChecked(true);
        cursor = mainDatabaseAccess.fetchAllIncomeHistorySortDesc();
        order = "desc";
        IncomeDatabaseActivity.this.displayListView(order);


    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Opens the main screen and then finishes this one, so pressing back always leads to the main
     * screen, whatever came before.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        super.onBackPressed();
        finish();

    }
}
