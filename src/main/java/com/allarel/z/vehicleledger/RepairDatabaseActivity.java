/*
 * Lists repair history records from MainDatabaseAccess in a ListView, with date sort radio
 * buttons, a text filter that re-queries by name, optional voice search, and buttons that add a
 * record or clear the search. displayListView is the hub: onCreate, the radio buttons and
 * clearSearch each set the cursor field (or leave it null) and call it. Each call rebuilds the
 * adapter, rewires listeners, refreshes the record count and closes the adapter's previous cursor.
 * Tapping a row or the add button packs a History into an intent for ViewRepairActivity and
 * finishes this screen; onDestroy closes the adapter's last cursor.
 */
package com.allarel.z.vehicleledger;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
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
import com.allarel.z.vehicleledger.model.History;

import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RepairDatabaseActivity extends NavActivity implements AdapterView.OnItemSelectedListener {

    public static final String TRIPLOGGER_TABLE = "TripLogger";
    public static final String KEY_NAME = "name";
    private static final String[] paths = {"ADVANCED"};
    public Button btnAdd;
    public Button buttonClearSearch;
    public String humanDate;
    public Button searchRepairsVoice;
    public EditText repairsSummaryFilter;
    public int mYear;
    public int mMonth;
    ConnectionDetector cd;
    public int mDay;
    /**
     * Sort direction passed to displayListView; it is null until a radio button or clearSearch
     * sets "asc" or "desc".
     */
    public String order;
    /**
     * Read once in onCreate; the voice button checks only this stored value, so a connection
     * change is not seen while the screen lives.
     */
    Boolean isInternetPresent = false;
    /**
     * Holds the first phrase from the last voice result, which onActivityResult copies into the
     * filter.
     */
    String resultSpeech = "";
    private MainDatabaseAccess mainDatabaseAccess;
    private SQLiteDatabase database;
    /**
     * Cursor shown by the list; when it is null, displayListView runs its own query. After a
     * rebuild the adapter holds it, and the replaced cursor is closed.
     */
    private Cursor cursor;
    private SimpleCursorAdapter dataAdapter;
    /**
     * Kept so that the previous watcher can be removed before a new one is added; without this,
     * every rebuild would stack another filter listener on the field.
     */
    private TextWatcher filterWatcher;
    public String calculationDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repair_activity_main);

        mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());

        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();

        // order is still null on the first load, so displayListView falls through to the
        // descending query.
        displayListView(order);
    }

    public void showAlertDialog(Context context, String title, String message,
                                Boolean status) {
        @SuppressWarnings("deprecation")
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);

        // Setting Icon to Dialog
        alertDialog.setIcon((status) ? R.drawable.success_icon : R.drawable.fail_icon);
        // The OK handler is empty; tapping the button just dismisses the dialog.
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.show();
    }

    /**
     * Called from the layout for the two sort buttons. Emptying the filter first makes the filter
     * watcher show the record count again.
     */
    public void onRadioButtonClicked(View view) {
        mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());
        boolean checked = ((RadioButton) view).isChecked();
        EditText myFilter = (EditText) findViewById(R.id.repairsSummaryFilter);

// Check which radio button was clicked
        switch (view.getId()) {


            case R.id.sortRepairsDesc:
                if (checked) {
                    assert myFilter != null;
                    myFilter.setText("");
                }
                // Setting cursor before the call makes displayListView skip its own fetch and show
                // this query.
                cursor = mainDatabaseAccess.fetchAllRepairHistorySortDesc();
                order = "desc";
                displayListView(order);

                break;
            case R.id.sortRepairsAsc:
                if (checked) {
                    assert myFilter != null;
                    myFilter.setText("");
                }

                cursor = mainDatabaseAccess.fetchAllRepairHistorySortAsc();
                order = "asc";
                displayListView(order);

                break;
            default:
                break;
        }
    }


    /**
     * Rebuilds the list for the current cursor and rewires the screen. Every call replaces
     * dataAdapter, so listeners that read the field use the newest adapter. When cursor is null, a
     * query is made here.
     */
    private void displayListView(String order) {
        //array of columns to fetch
        if (cursor == null) {
            if (order == "asc") {
                cursor = mainDatabaseAccess.fetchAllRepairHistorySortAsc();
            }
            cursor = mainDatabaseAccess.fetchAllRepairHistorySortDesc();
        }

        final String[] columns = new String[]{
                "human_date",
                "placeofpurchase",
                "miles",
                "vehicle",
                "summary",
                "repairinvoicetotal"
        };

        //the TextView fields that the data is bound to
        final int[] to = new int[]{
                R.id.human_date,
                R.id.repairshop,
                R.id.odometer,
                R.id.vehicle,
                R.id.repairsummary,
                R.id.TotalPaid
        };

        // The old adapter's cursor is saved now but closed only after the list is given the new
        // adapter, because the list may still be reading it.
        Cursor oldCursor = dataAdapter != null ? dataAdapter.getCursor() : null;
        dataAdapter = new SimpleCursorAdapter(this, R.layout.repair_list_item_layout, cursor, columns, to, 0);
        dataAdapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                boolean result = true;

                // columnIndex is the cursor's column index, not the position in columns. Index 4
                // is shown as currency for the default locale; for example, 12.5 becomes "$12.50"
                // in a US locale.
                if (columnIndex == 4) {
                    TextView text = (TextView) view;
                    NumberFormat formatVehicleCombinedTotal = NumberFormat.getCurrencyInstance();
                    text.setText(formatVehicleCombinedTotal.format(cursor.getFloat(4)));

                } else if (columnIndex == 8) {
                    // Index 8 gets at most one decimal place and the LED font. The pattern has no
                    // grouping, so 1234.56 shows as "1234.6" and 1234.0 as "1234".
                    Typeface digitalLED = Typeface.createFromAsset(getAssets(), "fonts/digital7_mono.ttf");
                    DecimalFormat df = new DecimalFormat("###.#");
                    TextView text = (TextView) view;
                    text.setText(df.format(cursor.getFloat(8)));
                    text.setTypeface(digitalLED);
                } else {
                    // Returning false lets the adapter bind every other column as plain text.
                    result = false;
                }
                return result;
            }
        });


        btnAdd = (Button) findViewById(R.id.btnAdd);
        btnAdd.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                addHistory();
            }

        });

        buttonClearSearch = (Button) findViewById(R.id.buttonClearSearch);
        buttonClearSearch.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                clearSearch();
            }

        });


        // Asks the package manager whether any activity handles speech recognition; if none does,
        // the voice button is disabled and labelled X.
        PackageManager pm = getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);

        searchRepairsVoice = (Button) findViewById(R.id.searchRepairsVoice);
        if (activities.size() == 0) {
            searchRepairsVoice.setEnabled(false);
            searchRepairsVoice.setText("X");
        }


        searchRepairsVoice.setOnClickListener(new View.OnClickListener() {

            // On button click talk!
            public void onClick(View arg0) {
                if (isInternetPresent) {
                    //Start the activity with voice enabled

                    //Handle Voice Input
                    startVoiceRecognitionActivity(10);
                } else {
                    // Internet connection is not present
                    // Ask user to connect to Internet
                    showAlertDialog(RepairDatabaseActivity.this, "No Internet Connection",
                            "You don't have an internet connection. Voice recogonition is unavailable at this time.", false);
                }
            }

            private void startVoiceRecognitionActivity(int REQUEST_CODE) {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Hello.");
                // Request code 10 is the value onActivityResult matches to route the result into
                // the filter.
                startActivityForResult(intent, REQUEST_CODE);
            }
        });


        ListView listView = (ListView) findViewById(R.id.listView);
        assert listView != null;
        // Assign adapter to ListView
        listView.setAdapter(dataAdapter);
        // The old cursor is closed only after the list holds the new adapter, and only if it is a
        // different object, so a cursor reused across rebuilds stays open.
        if (oldCursor != null && oldCursor != cursor) {
            oldCursor.close();
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View view,
                                    int position, long id) {
                // Get the cursor, positioned to the corresponding row in the result set
                Cursor cursor = (Cursor) listView.getItemAtPosition(position);
                // getItemAtPosition returns the adapter's cursor; moving it to this row lets the
                // reads below look columns up by name.
                cursor.moveToPosition(position);

                // Read the repair record from this row.
                String ID = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                String Date = cursor.getString(cursor.getColumnIndexOrThrow("date"));
                String placeOfPurchase = cursor.getString(cursor.getColumnIndexOrThrow("placeofpurchase"));
                String Vehicle = cursor.getString(cursor.getColumnIndexOrThrow("vehicle"));
                String Miles = cursor.getString(cursor.getColumnIndexOrThrow("miles"));
                String repairInvoiceNumber = cursor.getString(cursor.getColumnIndexOrThrow("repairinvoicenumber"));
                Float repairInvoiceTotal = cursor.getFloat(cursor.getColumnIndexOrThrow("repairinvoicetotal"));
                String Summary = cursor.getString(cursor.getColumnIndexOrThrow("summary"));
                String Notes = cursor.getString(cursor.getColumnIndexOrThrow("notes"));
                String humanDate = cursor.getString(cursor.getColumnIndexOrThrow("human_date"));
                String calculationDate = cursor.getString(cursor.getColumnIndexOrThrow("calculation_date"));
                String transactionType = cursor.getString(cursor.getColumnIndexOrThrow("transactiontype"));

                // The row is copied into a History that travels in the intent as "HISTORY", and
                // this screen finishes once ViewRepairActivity starts.
                History history = new History();
                history.setID(ID);
                history.setDate(Date);
                history.setPlaceOfPurchase(placeOfPurchase);
                history.setRepairInvoiceNumber(repairInvoiceNumber);
                history.setRepairInvoiceTotal(repairInvoiceTotal);
                history.setVehicle(Vehicle);
                history.setMiles(Miles);
                history.setSummary(Summary);
                history.setNotes(Notes);
                history.setTransactionType(transactionType);
                history.setHumanDate(humanDate);
                history.setCalculationDate(calculationDate);

                Intent intent = new Intent(RepairDatabaseActivity.this, ViewRepairActivity.class);
                intent.putExtra("HISTORY", history);
                startActivity(intent);
                finish();

            }
        });


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        assert navigationView != null;
        navigationView.setNavigationItemSelectedListener(this);

        //Allow icons to appear in nav menu
        navigationView.setItemIconTintList(null);

        // Number of repair records
        int repairsCount = mainDatabaseAccess.getRepairsCount();

        TextView txtRepairsCount = (TextView) findViewById(R.id.repairsCount);
        assert txtRepairsCount != null;
        // Exactly one record reads "1 RECORD"; any other count uses "RECORDS", and a count of zero
        // hides the label below.
        if (repairsCount == 1) {
            //singular: record
            txtRepairsCount.setText(String.valueOf(repairsCount) + " RECORD");
        } else {
            //plural: records
            txtRepairsCount.setText(String.valueOf(repairsCount) + " RECORDS");
        }


        txtRepairsCount.setTextColor(getResources().getColor(R.color.material_white));
        if (repairsCount == 0) {
            txtRepairsCount.setVisibility(View.GONE);
        }

        EditText myFilter = (EditText) findViewById(R.id.repairsSummaryFilter);
        assert myFilter != null;

        // Removing the watcher from the last rebuild keeps a single filter watcher on the field.
        myFilter.removeTextChangedListener(filterWatcher);
        filterWatcher = new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Each change filters through the FilterQueryProvider set below. The count label
                // is hidden while there is text and shown again once the field is empty.
                dataAdapter.getFilter().filter(s.toString());

                TextView txtRepairsCount = (TextView) findViewById(R.id.repairsCount);
                txtRepairsCount.setVisibility(View.GONE);

                if (s.length() == 0) {
                    txtRepairsCount.setVisibility(View.VISIBLE);
                }

            }
        };
        myFilter.addTextChangedListener(filterWatcher);
        // The provider queries fetchRepairHistoryByName with the typed text, and the adapter swaps
        // in the cursor that comes back.
        dataAdapter.setFilterQueryProvider(new FilterQueryProvider() {
            @Override
            public Cursor runQuery(CharSequence constraint) {
                return mainDatabaseAccess.fetchRepairHistoryByName(constraint.toString());
            }
        });

        // searchWatcher is one final instance, so removing it and then adding it keeps it attached
        // only once, however often the list is rebuilt.
        myFilter.removeTextChangedListener(searchWatcher);
        myFilter.addTextChangedListener(searchWatcher);

    }

    /**
     * Non-empty filter text checks the descending button. setChecked does not fire the layout's
     * click handler, so no new sort query runs.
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
                RadioButton sortDateAsc = (RadioButton) findViewById(R.id.sortRepairsAsc);
                RadioButton sortDateDesc = (RadioButton) findViewById(R.id.sortRepairsDesc);
                assert sortDateAsc != null;
                sortDateAsc.setChecked(false);
                assert sortDateDesc != null;
                sortDateDesc.setChecked(true);
            }
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only successful results are read; a cancelled recognition leaves the filter unchanged.
        if (resultCode == RESULT_OK) {

            ArrayList<String> thingsYouSaid = data
                    .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

            try {
                // Only the first phrase in the result list is used.
                resultSpeech = (String) thingsYouSaid.get(0);

            } catch (NumberFormatException e) {
                resultSpeech = "";
            }

            /**
             * Put the first recognized phrase into the search filter
             */
            switch (requestCode) {
                case 10:

                    repairsSummaryFilter = (EditText) findViewById(R.id.repairsSummaryFilter);
                    // Setting the text fires both watchers, so the list filters and the sort
                    // buttons update as if the phrase had been typed.
                    repairsSummaryFilter.setText(this.resultSpeech);

                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // The current adapter's cursor is never replaced by a rebuild, so it is closed here with
        // the screen.
        if (dataAdapter != null && dataAdapter.getCursor() != null) {
            dataAdapter.getCursor().close();
        }
        super.onDestroy();
    }


    // Open a new repair record prefilled with today's date and the default vehicle
    private void addHistory() {
        // getDefaultVehicle may return null; in that case no DEFAULTS extra is sent.
        String defaultVehicle = mainDatabaseAccess.getDefaultVehicle();

        String date = (new SimpleDateFormat("yyyy-MM-dd")).format(new Date());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // Calendar months start at 0, so mMonth 2 becomes 3 and is padded to "03"; the day is
        // padded the same way, so 5 gives "05".
        int monthI = (mMonth + 1);
        String calculation_month = String.format(Locale.ENGLISH, "%02d", monthI);
        String calculation_day = String.format(Locale.ENGLISH, "%02d", mDay);

        String mMonthShort = new DateFormatSymbols().getShortMonths()[mMonth];
        // humanDate is the default locale's short month name, then the day, a comma and the year;
        // month index 2 and day 5 give that month's short name followed by " 5, " and the year.
        humanDate = String.valueOf(mMonthShort + " " + mDay + ", " + mYear);

        // calculationDate is the year followed by the padded month and day, so for four-digit
        // years string order matches date order.
        calculationDate = String.valueOf(mYear + calculation_month + calculation_day);

        // Today's yyyy-MM-dd text is parsed back into the calendar and then formatted as
        // MM/dd/yyyy for the date field. A parse failure is only printed, and the calendar keeps
        // the current time.
        try {
            c.setTime(sdf.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yyyy");

        Date resultdate = c.getTime();

        String setDate = String.valueOf(sdf1.format(resultdate));
        Intent intent = new Intent(this, ViewRepairActivity.class);
        if (defaultVehicle != null) {
            History history = new History();
            history.setVehicle(defaultVehicle);
            history.setDate(setDate);
            history.setHumanDate(humanDate);
            history.setCalculationDate(calculationDate);
            intent.putExtra("DEFAULTS", history);
        }

        // The intent starts even without defaults, so a record can still be entered by hand.
        startActivity(intent);
        finish();

    }

    // Reset the filter and show the list newest first
    public void clearSearch() {
        EditText myFilter = (EditText) findViewById(R.id.repairsSummaryFilter);
        assert myFilter != null;
        // Emptying the field runs the filter watcher, which shows the count label again, before
        // the sort buttons are reset to descending.
        myFilter.setText("");

        RadioButton sortDateAsc = (RadioButton) findViewById(R.id.sortRepairsAsc);
        RadioButton sortDateDesc = (RadioButton) findViewById(R.id.sortRepairsDesc);
        assert sortDateAsc != null;
        sortDateAsc.setChecked(false);
        assert sortDateDesc != null;
        sortDateDesc.setChecked(true);

        // A fresh descending cursor is set so that displayListView rebuilds without running its
        // own query.
        cursor = mainDatabaseAccess.fetchAllRepairHistorySortDesc();
        order = "desc";
        displayListView(order);
    }

    public void onBackPressed() {
        // Back opens MainActivity explicitly and finishes this screen, so the list is not left
        // behind it.
        startActivity(new Intent(this, MainActivity.class));
        super.onBackPressed();
        finish();
    }

}
