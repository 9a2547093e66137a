/*
 * Shows the stored expense history in a searchable list, and opens either a detail screen for a
 * tapped row or a new-record screen prefilled with today's date and the default vehicle.
 * displayListView is the hub. It builds a fresh SimpleCursorAdapter over the shared cursor field
 * and wires the buttons, the list, the drawer, the record count and live search. Once the new
 * adapter is in place, it closes the adapter's previous cursor. The sort radio buttons, the clear
 * button and voice results each change the cursor field or the search text, then rerun
 * displayListView or let the text watchers refilter, and typed text is matched by a database query
 * supplied through a FilterQueryProvider.
 */
package com.allarel.z.vehicleledger;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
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
import android.widget.Spinner;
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

public class ScheduledTaskDatabaseActivity extends NavActivity implements
        AdapterView.OnItemSelectedListener {

    private static final String[] paths = {"ADVANCED"};

    public Spinner advanced_options_spinner;
    public String humanDate;
    public String calculationDate;
    public Button btnAdd;
    public Button searchExpensesVoice;
    public String order;
    public Button buttonClearSearch;
    public EditText expenseSummaryFilter;
    /**
     * Filled by addExpense from Calendar, so mMonth holds Calendar's zero-based month index.
     */
    public int mYear, mMonth, mDay;
    ConnectionDetector cd;
    /**
     * Set once in onCreate and not updated afterwards, so the voice button reflects connectivity
     * as it was when the screen was created.
     */
    Boolean isInternetPresent = false;
    String resultSpeech = "";
    /**
     * Shared by the sort handlers, clearSearch and displayListView; when it is non-null,
     * displayListView binds it as is, and when it is null, displayListView fetches a list itself.
     */
    private Cursor cursor;
    private SimpleCursorAdapter dataAdapter;
    /**
     * Kept so each displayListView call can remove the previous watcher before adding a new one,
     * leaving a single filter watcher on the search box.
     */
    private TextWatcher filterWatcher;
    private MainDatabaseAccess mainDatabaseAccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expense_activity_main);
        // Must be assigned before displayListView runs, because that method queries it for the
        // list, the record count and the search results.
        mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());
        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        // order is still null on the first call and cursor is unset, so displayListView fetches
        // the initial list itself.
        displayListView(order);
    }

    /**
     * Function to display simple Alert Dialog
     *
     * @param context - application context
     * @param title   - alert dialog title
     * @param message - alert message
     * @param status  - success/failure (used to set icon)
     */
    @SuppressWarnings("deprecation")
    public void showAlertDialog(Context context, String title, String message,
                                Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);

        // Setting Icon to Dialog
        alertDialog.setIcon((status) ? R.drawable.success_icon : R.drawable.fail_icon);

        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            // Nothing extra runs on OK; the dialog closes through AlertDialog's default button
            // behavior, and status only picks the icon.
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Handler for both sort radio buttons; the checked state only decides whether the search text
     * is cleared, while every click of either button replaces the cursor and rebuilds the list.
     */
    public void onRadioButtonClicked(View view) {

        mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());

        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        EditText myFilter = (EditText) findViewById(R.id.expenseSummaryFilter);

        // Check which radio button was clicked
        switch (view.getId()) {
            case R.id.sortExpensesDesc:
                if (checked) {
                    assert myFilter != null;
                    // Empties the search box so the rebuilt sorted list is not shown beside stale
                    // search text.
                    myFilter.setText("");
                }
                mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());
                // Assigning the field first makes displayListView skip its own fetch and bind this
                // cursor; the cursor the previous adapter held is closed there.
                cursor = mainDatabaseAccess.fetchAllExpenseHistorySortDesc();
                order = "desc";
                displayListView(order);
                break;

            case R.id.sortExpensesAsc:
                if (checked) {
                    assert myFilter != null;
                    myFilter.setText("");
                }
                cursor = mainDatabaseAccess.fetchAllExpenseHistorySortAsc();
                order = "asc";
                displayListView(order);
                break;
            default:
                break;
        }
    }

    /**
     * Handles results from the speech recognizer started with request code 10; a cancelled result
     * or any other code leaves the search box untouched.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {
            ArrayList<String> thingsYouSaid = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            try {
                // Only the first recognition hypothesis in the returned list is used.
                resultSpeech = thingsYouSaid.get(0);
            } catch (NumberFormatException e) {
                resultSpeech = "";
            }
            switch (requestCode) {
                case 10:
                    expenseSummaryFilter = (EditText) findViewById(R.id.expenseSummaryFilter);
                    // Setting the text fires both text watchers, so the spoken phrase runs a live
                    // search and switches the radio buttons to descending.
                    expenseSummaryFilter.setText(resultSpeech);
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Rebuilds the screen state on each call: a new adapter, fresh click listeners and watchers,
     * drawer setup and the record count. It is run from onCreate, from the sort buttons and from
     * clearSearch.
     */
    private void displayListView(String order) {

        if (cursor == null) {
            if (order == "asc")
                cursor = mainDatabaseAccess.fetchAllExpenseHistorySortAsc();
            cursor = mainDatabaseAccess.fetchAllExpenseHistorySortDesc();
        }

        // columns and to are parallel, so the i-th cursor column is shown in the i-th view of
        // expense_list_item_layout and both arrays must change together.
        String[] columns = new String[]{
                "human_date",
                "placeofpurchase",
                "vehicle",
                "miles",
                "summary",
                "expenseinvoicetotal"
        };
        // the XML defined views which the data will be bound to
        int[] to = new int[]{
                R.id.human_date,
                R.id.placeofpurchase,
                R.id.vehicle,
                R.id.odometer,
                R.id.expensesummary,
                R.id.TotalPaid
        };

        // create the adapter using the cursor pointing to the desired data
        // as well as the layout information
        Cursor oldCursor = dataAdapter != null ? dataAdapter.getCursor() : null;
        // The old adapter's cursor is captured before the replacement so it can be closed after
        // the list switches over; flags 0 registers no content observer on the cursor.
        dataAdapter = new SimpleCursorAdapter(this, R.layout.expense_list_item_layout,
                cursor, columns, to, 0);

        dataAdapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {

            // Returning true means this method filled the view, while false hands every other
            // column to the adapter's default text binding.
            public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                boolean boolflag = true;

                // Cursor column 8 is shown with at most one decimal digit in the bundled digital7
                // font; for example, 1234.56 becomes 1234.6.
                if (columnIndex == 8) {
                    Typeface digitalLED = Typeface.createFromAsset(getAssets(), "fonts/digital7_mono.ttf");
                    DecimalFormat df = new DecimalFormat("###.#");
                    TextView text = (TextView) view;
                    NumberFormat formatCurrency = NumberFormat.getCurrencyInstance();
                    text.setText(df.format(cursor.getFloat(8)));
                    text.setTypeface(digitalLED);
                } else if (columnIndex == 6) {
                    TextView text = (TextView) view;
                    NumberFormat formatVehicleCombinedTotal = NumberFormat.getCurrencyInstance();
                    // Cursor column 6 is formatted as currency in the device's default locale; for
                    // example, 12.5 becomes $12.50 under a US locale.
                    text.setText(formatVehicleCombinedTotal.format(cursor.getFloat(6)));
                } else
                    boolflag = false;
                return boolflag;
            }
        });

        btnAdd = (Button) findViewById(R.id.btnAdd);

        btnAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                addExpense();
            }
        });

        buttonClearSearch = (Button) findViewById(R.id.buttonClearSearch);

        buttonClearSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                clearSearch();
            }
        });


        // First check to see if we have Voice Recognizer or Speech-To-Text available
        PackageManager pm = getPackageManager();
        // Asks the package manager for any activity that can handle speech recognition; if there
        // is none, the voice button is disabled and shows X.
        List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(
                        RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0
        );

        searchExpensesVoice = (Button) findViewById(R.id.searchExpensesVoice);

        if (activities.size() == 0) {
            searchExpensesVoice.setEnabled(false);
            searchExpensesVoice.setText("X");
        }

        searchExpensesVoice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Voice search starts only if the connectivity check from onCreate found a
                // connection; otherwise an alert explains why it is unavailable.
                if (isInternetPresent) {
                    startVoiceRecognitionActivity(10);
                } else {
                    showAlertDialog(ScheduledTaskDatabaseActivity.this, "No Internet Connection",
                            "You don't have an internet connection. Voice recogonition is unavailable at this time.", false);
                }
            }

            private void startVoiceRecognitionActivity(int REQUEST_CODE) {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Hello."); // user hint

                // Request code 10 is the value onActivityResult matches to route the spoken text
                // into the search box.
                startActivityForResult(intent, REQUEST_CODE);
            }
        });


        ListView listView = (ListView) findViewById(R.id.listView);

        assert listView != null;
        // The old cursor is closed only after the list has the new adapter, so the list never
        // reads a closed cursor; the identity check avoids closing the cursor that was just bound.
        listView.setAdapter(dataAdapter);
        if (oldCursor != null && oldCursor != cursor) {
            oldCursor.close();
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
                // The item at a row of a cursor adapter is the adapter's current cursor, which may
                // be a search result; moveToPosition makes sure it is on the tapped row before
                // reading.
                Cursor cursor = (Cursor) listView.getItemAtPosition(position);

                cursor.moveToPosition(position);

                // Read the selected expense record from this row
                String ID = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                // Columns are read by name, so whichever cursor the adapter holds must include all
                // of them; getColumnIndexOrThrow throws if any one is absent.
                String Date = cursor.getString(cursor.getColumnIndexOrThrow("date"));
                String placeOfPurchase = cursor.getString(cursor.getColumnIndexOrThrow("placeofpurchase"));
                String Vehicle = cursor.getString(cursor.getColumnIndexOrThrow("vehicle"));
                String paymentMethod = cursor.getString(cursor.getColumnIndexOrThrow("payment_method"));
                String Miles = cursor.getString(cursor.getColumnIndexOrThrow("miles"));
                String expenseInvoiceNumber = cursor.getString(cursor.getColumnIndexOrThrow("expenseinvoicenumber"));
                float expenseInvoiceTotal = cursor.getFloat(cursor.getColumnIndexOrThrow("expenseinvoicetotal"));
                String Summary = cursor.getString(cursor.getColumnIndexOrThrow("summary"));
                String humanDate = cursor.getString(cursor.getColumnIndexOrThrow("human_date"));
                String calculationDate = cursor.getString(cursor.getColumnIndexOrThrow("calculation_date"));
                String Notes = cursor.getString(cursor.getColumnIndexOrThrow("notes"));

                // Copies every column into a History object, so the whole record travels to
                // ViewExpenseActivity under the HISTORY key.
                History history = new History();
                history.setID(ID);
                history.setDate(Date);
                history.setPlaceOfPurchase(placeOfPurchase);
                history.setExpenseInvoiceNumber(expenseInvoiceNumber);
                history.setPaymentMethod(paymentMethod);
                history.setExpenseInvoiceTotal(expenseInvoiceTotal);
                history.setVehicle(Vehicle);
                history.setMiles(Miles);
                history.setSummary(Summary);
                history.setNotes(Notes);
                history.setCalculationDate(calculationDate);
                history.setHumanDate(humanDate);

                Intent intent = new Intent(ScheduledTaskDatabaseActivity.this, ViewExpenseActivity.class);

                intent.putExtra("HISTORY", history);

                startActivity(intent);

                // Finishing here removes this list from the back stack, so leaving the detail
                // screen does not return to this instance.
                finish();
            }
        });

        //--------------- Navigation Initialization --------------

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        assert drawer != null;
        // The toggle ties the toolbar's drawer icon to the drawer, and syncState draws the icon
        // for the drawer's current open or closed state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        assert navigationView != null;
        // Drawer item taps go to this activity's handler inherited from NavActivity; a null tint
        // keeps the menu icons in their own colors.
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);

        //--------------- Navigation Initialization End --------------

        int expenseCount = mainDatabaseAccess.getExpenseCount();

        TextView txtExpensesCount = (TextView) findViewById(R.id.expensesCount);

        assert txtExpensesCount != null;
        txtExpensesCount.setTextColor(getResources().getColor(R.color.material_white));

        // Uses the singular label for exactly one record and the plural otherwise; at zero the
        // label is hidden below.
        if (expenseCount == 1) {
            txtExpensesCount.setText(String.valueOf(expenseCount) + " RECORD");
        } else if (expenseCount != 1) {
            txtExpensesCount.setText(String.valueOf(expenseCount) + " RECORDS");
        }

        if (expenseCount == 0) {
            txtExpensesCount.setVisibility(View.GONE);
        }

        EditText myFilter = (EditText) findViewById(R.id.expenseSummaryFilter);

        /*---------------------------------------------------------------------

                    This section will focus on Live Searching Results...

         ---------------------------------------------------------------------*/

        assert myFilter != null;
        // Removing the previous watcher first stops repeated displayListView calls from stacking
        // watchers that would keep filtering replaced adapters.
        myFilter.removeTextChangedListener(filterWatcher);
        filterWatcher = new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Each text change refilters the current adapter; the Filter runs the query below
                // on a worker thread and swaps the resulting cursor into the adapter.
                dataAdapter.getFilter().filter(s.toString());
            }
        };
        myFilter.addTextChangedListener(filterWatcher);
        mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());
        dataAdapter.setFilterQueryProvider(new FilterQueryProvider() {
            public Cursor runQuery(CharSequence constraint) {
                // The constraint is passed through unchanged, so what an empty search returns is
                // decided by fetchExpenseHistoryByName.
                return mainDatabaseAccess.fetchExpenseHistoryByName(constraint.toString());
            }
        });
        // Removed and added again for the same reason as filterWatcher, keeping one copy on the
        // box across rebuilds.
        myFilter.removeTextChangedListener(searchWatcher);
        myFilter.addTextChangedListener(searchWatcher);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Closes whichever cursor the adapter holds at the end, which after a search is the
        // filter's result cursor.
        if (dataAdapter != null && dataAdapter.getCursor() != null) {
            dataAdapter.getCursor().close();
        }
        super.onDestroy();
    }

    /**
     * Gathers today's date in three forms plus the default vehicle, and opens ViewExpenseActivity
     * with them as defaults for a new record.
     */
    private void addExpense() {

        String defaultVehicle = mainDatabaseAccess.getDefaultVehicle();

        String date;
        // Today's date as yyyy-MM-dd, parsed back into c below so the MM/dd/yyyy form is produced
        // from midnight of today.
        date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR); //Current Year
        mMonth = c.get(Calendar.MONTH); //Current Month
        mDay = c.get(Calendar.DAY_OF_MONTH); //Current Day

        // Calendar months start at 0, so month index 2 becomes calcMonth 3 and is padded to "03",
        // while day 5 is padded to "05".
        int calcMonth = mMonth + 1;
        String calculation_month = String.format(Locale.ENGLISH, "%02d", calcMonth);
        String calculation_day = String.format(Locale.ENGLISH, "%02d", mDay);

        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getShortMonths();
        // Short month names come from the default locale, so humanDate is the short month name,
        // the day, a comma and the year; month index 2 picks the third name.
        String mMonthShort = months[mMonth];

        humanDate = String.valueOf(mMonthShort + " " + mDay + ", " + mYear);
        // Joins the four-digit year with the padded month and day, so month index 2 and day 5 give
        // the year followed by 0305, and these strings sort chronologically as text.
        calculationDate = String.valueOf(mYear + calculation_month + calculation_day);

        try {
            // A parse failure is only logged, which leaves c at the current time instead of
            // midnight.
            c.setTime(sdf.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yyyy");
        Date resultdate = c.getTime();
        String setDate = String.valueOf(sdf1.format(resultdate));


        Intent intent = new Intent(this, ViewExpenseActivity.class);

        // Without a default vehicle, no DEFAULTS extra is attached, so the new-record screen gets
        // no prefilled date either.
        if (defaultVehicle != null) {
            History history = new History();

            history.setVehicle(defaultVehicle);
            history.setDate(setDate);
            history.setHumanDate(humanDate);
            history.setCalculationDate(calculationDate);

            intent.putExtra("DEFAULTS", history);
        }

        startActivity(intent);

        finish();
    }

    /**
     * When the search text becomes non-empty, only the radio buttons switch to descending; this
     * watcher does not reload the list.
     */
    private final TextWatcher searchWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        }

        public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        }

        public void afterTextChanged(Editable text) {
            if (text.length() != 0) {

                RadioButton sortDateAsc = (RadioButton) findViewById(R.id.sortExpensesAsc);
                RadioButton sortDateDesc = (RadioButton) findViewById(R.id.sortExpensesDesc);

                assert sortDateAsc != null;
                sortDateAsc.setChecked(false);

                assert sortDateDesc != null;
                sortDateDesc.setChecked(true);
            }
        }
    };

    /**
     * Resets the search and the sort to their default state and rebuilds the list from a fresh
     * descending cursor.
     */
    public void clearSearch() {

        EditText myFilter = (EditText) findViewById(R.id.expenseSummaryFilter);

        assert myFilter != null;
        myFilter.setText("");

        RadioButton sortDateAsc = (RadioButton) findViewById(R.id.sortExpensesAsc);
        RadioButton sortDateDesc = (RadioButton) findViewById(R.id.sortExpensesDesc);

        assert sortDateAsc != null;
        sortDateAsc.setChecked(false);

        assert sortDateDesc != null;
        sortDateDesc.setChecked(true);

        // Clearing the text and then binding a new descending cursor restores the unfiltered list
        // in the order the radio buttons now show.
        cursor = mainDatabaseAccess.fetchAllExpenseHistorySortDesc();
        order = "desc";
        displayListView(order);
    }

    @Override
    public void onBackPressed() {

        // Starts the main screen explicitly and then finishes this one, so back always leads to
        // MainActivity.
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
