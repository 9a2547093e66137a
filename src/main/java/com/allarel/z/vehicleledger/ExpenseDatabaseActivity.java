/*
 * Lists the expense history from the shared database in a filterable list, with date-sort radio
 * buttons, a text filter that speech recognition can fill, and a button that opens the expense
 * screen prefilled with today's date and the default vehicle. displayListView is the central step:
 * onCreate, each sort click and each clear rebuild the adapter around the cursor field, rebind the
 * button, list and drawer listeners, refresh the record count and close the previous cursor.
 * Typing in the filter drives two watchers: one re-queries through the adapter's
 * FilterQueryProvider and toggles the count label, the other checks the descending radio button.
 * Opening a row or adding an expense starts ViewExpenseActivity and finishes this activity.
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

public class ExpenseDatabaseActivity extends NavActivity implements AdapterView.OnItemSelectedListener {

    private static final String[] paths = {"ADVANCED"};
    private MainDatabaseAccess mainDatabaseAccess;
    private SimpleCursorAdapter dataAdapter;
    private TextWatcher filterWatcher;
    /**
     * Cursor that the next displayListView call hands to the new adapter; onRadioButtonClicked and
     * clearSearch assign it before rebuilding, and once set it is reused rather than queried
     * again.
     */
    private Cursor cursor;
    public Button btnAdd, buttonClearSearch, searchExpensesVoice;
    /**
     * order holds "asc" or "desc" after a sort click, and is still null when onCreate first builds
     * the list.
     */
    public String order, calculationDate, humanDate;
    ConnectionDetector cd;
    /**
     * Read only once, in onCreate, so the voice button goes by the connection state at creation,
     * not at the time of the tap.
     */
    Boolean isInternetPresent = false;
    String resultSpeech = "";
    public int mDay, mMonth, mYear;
    public EditText expenseSummaryFilter;
    public Spinner advanced_options_spinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expense_activity_main);

        mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());

        // The connectivity check runs before displayListView so the voice button's listener sees a
        // set value.
        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        displayListView(order);
    }

    /**
     * Builds a one-button alert; the success or fail icon depends on status, and the empty OK
     * handler is enough because an AlertDialog button dismisses the dialog after its listener
     * returns.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);

        // Setting alert dialog icon
        alertDialog.setIcon((status) ? R.drawable.success_icon : R.drawable.fail_icon);

        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Click handler for the two sort radio buttons; the view must be a RadioButton or the cast
     * fails.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();
        EditText myFilter = (EditText) findViewById(R.id.expenseSummaryFilter);

        // Check which radio button was clicked
        switch (view.getId()) {
            case R.id.sortExpensesDesc:
                // Clearing the filter text fires both text watchers, so the count label reappears
                // and the filter runs with an empty string on the adapter that is still current,
                // just before displayListView replaces it.
                if (checked) {
                    assert myFilter != null;
                    myFilter.setText("");
                }
                // A fresh sorted query replaces the cursor field; displayListView closes the old
                // adapter cursor only after the list view holds the new one.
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
        }
    }

    /**
     * Receives the speech recognizer's result; request code 10 matches the code passed to
     * startVoiceRecognitionActivity.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            ArrayList<String> stringArrayList = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            try {
                // Only the first, most likely recognition is used.
                resultSpeech = stringArrayList.get(0);
            } catch (NumberFormatException nfe) {
                resultSpeech = "";
            }
            switch (requestCode) {
                case 10:
                    expenseSummaryFilter = (EditText) findViewById(R.id.expenseSummaryFilter);
                    // Setting the text fires the filter watchers, so the list is filtered by the
                    // spoken words and the descending sort button is checked, as if the user had
                    // typed them.
                    expenseSummaryFilter.setText(resultSpeech);
                    break;
            }
        }
        // Passed to the superclass whatever the result code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Rebuilds the adapter and all list, button and drawer wiring from the cursor field; safe to
     * call again since each listener setter replaces the previous one and both text watchers are
     * removed before being added.
     */
    private void displayListView(String order) {
        if (cursor == null) {
            if (order == "asc")
                cursor = mainDatabaseAccess.fetchAllExpenseHistorySortAsc();
            cursor = mainDatabaseAccess.fetchAllExpenseHistorySortDesc();
        }

        // The desired columns to be bound
        String[] columns = new String[]{
                "human_date",
                "placeofpurchase",
                "vehicle",
                "miles",
                "summary",
                "expenseinvoicetotal",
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
        //as well as the layout information
        Cursor oldCursor = dataAdapter != null ? dataAdapter.getCursor() : null;
        // The adapter binds each name in columns to the view id at the same position in the to
        // array, so both arrays must stay the same length and order.
        dataAdapter = new SimpleCursorAdapter(
                this, R.layout.expense_list_item_layout,
                cursor, columns, to, 0);

        // Custom binder for two cursor column positions; returning false leaves every other column
        // to SimpleCursorAdapter's default text binding.
        dataAdapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {

            @Override
            public boolean setViewValue(View view, final Cursor cursor, int columnIndex) {
                boolean check = false;
                // columnIndex is the column's position in the query result, not its place in the
                // columns array, so this branch fires for whichever bound column the query puts at
                // position 8.
                if (columnIndex == 8) {
                    Typeface calculator = Typeface.createFromAsset(getAssets(), "fonts/digital7_mono.ttf");
                    // The "###.#" pattern keeps at most one decimal and no grouping, so 12345.67
                    // is shown as 12345.7 and 42.0 as 42.
                    DecimalFormat df = new DecimalFormat("###.#");
                    TextView text = (TextView) view;
                    NumberFormat formatVehicleCombinedTotal = NumberFormat.getCurrencyInstance();
                    text.setText(df.format(cursor.getFloat(8)));
                    text.setTypeface(calculator);
                    check = true;
                } else if (columnIndex == 6) {
                    TextView text = (TextView) view;
                    NumberFormat formatVehicleCombinedTotal = NumberFormat.getCurrencyInstance();
                    // Currency formatting follows the device locale, so 12.5 shows as $12.50 in a
                    // US locale.
                    text.setText(formatVehicleCombinedTotal.format(cursor.getFloat(6)));
                    check = true;
                }
                return check;
            }
        });

        btnAdd = (Button) findViewById(R.id.btnAdd);
        btnAdd.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        addExpense();
                    }
                });

        buttonClearSearch = (Button) findViewById(R.id.buttonClearSearch);
        buttonClearSearch.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        clearSearch();
                    }
                });

        PackageManager pm = getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        searchExpensesVoice = (Button) findViewById(R.id.searchExpensesVoice);
        // No installed activity answers the speech intent, so the voice button is disabled and
        // marked "X"; a disabled button never delivers the click below.
        if (activities.size() == 0) {
            searchExpensesVoice.setEnabled(false);
            searchExpensesVoice.setText("X");
        }

        searchExpensesVoice.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (isInternetPresent) {
                            // 10 is the request code that onActivityResult checks to route the
                            // spoken text into the filter field.
                            startVoiceRecognitionActivity(10);
                        } else {
                            showAlertDialog(ExpenseDatabaseActivity.this,
                                    "No Internet Connection",
                                    "You don't have an internet connection. Voice recogonition is unavailable at this time.",
                                    false);
                        }
                    }

                    /**
                     * Fire an intent to start the voice recognition activity.
                     */
                    private void startVoiceRecognitionActivity(int REQUEST_CODE) {
                        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Hello.");
                        // The recognizer's answer comes back through onActivityResult with this
                        // request code.
                        startActivityForResult(intent, REQUEST_CODE);
                    }
                });

        ListView listView = (ListView) findViewById(R.id.listView);
        assert listView != null;
        listView.setAdapter(dataAdapter);
        // The old cursor is closed only after the list view has switched to the new adapter, and
        // not when it is the same object, so the list never points at a closed cursor.
        if (oldCursor != null && oldCursor != cursor) {
            oldCursor.close();
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View view, int position, long id) {

                // Get the cursor, positioned to the corresponding row in the result set
                Cursor cursor = (Cursor) listView.getItemAtPosition(position);

                // Move to the selected expense
                cursor.moveToPosition(position);

                // Get the _ID value
                String ID = cursor.getString(cursor.getColumnIndexOrThrow("_id"));

                // Get column data from cursor
                String Date =
                        cursor.getString(cursor.getColumnIndexOrThrow("date"));
                String placeOfPurchase =
                        cursor.getString(cursor.getColumnIndexOrThrow("placeofpurchase"));
                String Vehicle =
                        cursor.getString(cursor.getColumnIndexOrThrow("vehicle"));
                String paymentMethod =
                        cursor.getString(cursor.getColumnIndexOrThrow("payment_method"));
                String Miles =
                        cursor.getString(cursor.getColumnIndexOrThrow("miles"));
                String expenseInvoiceNumber =
                        cursor.getString(cursor.getColumnIndexOrThrow("expenseinvoicenumber"));
                float expenseInvoiceTotal =
                        cursor.getFloat(cursor.getColumnIndexOrThrow("expenseinvoicetotal"));
                String Summary =
                        cursor.getString(cursor.getColumnIndexOrThrow("summary"));
                String humanDate =
                        cursor.getString(cursor.getColumnIndexOrThrow("human_date"));
                String calculationDate =
                        cursor.getString(cursor.getColumnIndexOrThrow("calculation_date"));
                String Notes =
                        cursor.getString(cursor.getColumnIndexOrThrow("notes"));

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

                // Open the selected expense
                Intent intent = new Intent(ExpenseDatabaseActivity.this, ViewExpenseActivity.class);
                // The whole row goes to the detail screen as one History extra under the "HISTORY"
                // key.
                intent.putExtra("HISTORY", history);
                startActivity(intent);
                // Finishing here means this list is rebuilt from scratch when the user returns to
                // it.
                finish();
            }
        });

        // Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Navigation Drawer
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        android.support.v7.app.ActionBarDrawerToggle toggle = new android.support.v7.app.ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        assert drawer != null;
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        assert navigationView != null;
        // The activity itself handles drawer item selections, so it must implement the navigation
        // listener through NavActivity.
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list keeps the menu icons in their own colors instead of the default tint.
        navigationView.setItemIconTintList(null);

        int expenseCount = mainDatabaseAccess.getExpenseCount();
        TextView txtExpensesCount = (TextView) findViewById(R.id.expensesCount);
        assert txtExpensesCount != null;
        txtExpensesCount.setTextColor(getResources().getColor(R.color.material_white));
        // Singular label only for exactly one record: 1 gives "1 RECORD", 3 gives "3 RECORDS".
        if (expenseCount == 1) {
            txtExpensesCount.setText(String.valueOf(expenseCount) + " RECORD");
        } else {
            txtExpensesCount.setText(String.valueOf(expenseCount) + " RECORDS");
        }

        // With no expenses the label is hidden entirely rather than showing "0 RECORDS".
        if (expenseCount == 0) {
            txtExpensesCount.setVisibility(View.GONE);
        }

        EditText myFilter = (EditText) findViewById(R.id.expenseSummaryFilter);
        assert myFilter != null;
        // The previous watcher is removed before a new one is made, so repeated rebuilds never
        // stack several filter watchers on the field.
        myFilter.removeTextChangedListener(filterWatcher);
        filterWatcher = new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Starts the adapter's filter, which calls the FilterQueryProvider below off the
                // UI thread and swaps the adapter to the returned cursor.
                dataAdapter.getFilter().filter(s.toString());
                TextView txtExpensesCount = (TextView) findViewById(R.id.expensesCount);
                txtExpensesCount.setVisibility(View.GONE);
                // The count label shows only while the filter is empty, since it gives the full
                // total, not the filtered number.
                if (s.length() == 0) {
                    txtExpensesCount.setVisibility(View.VISIBLE);
                }
            }
        };
        myFilter.addTextChangedListener(filterWatcher);

        mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());
        // Each filter string becomes a database query, so filtering returns a new cursor from
        // fetchExpenseHistoryByName rather than narrowing the rows already loaded.
        dataAdapter.setFilterQueryProvider(new FilterQueryProvider() {
            public Cursor runQuery(CharSequence constraint) {
                return mainDatabaseAccess.fetchExpenseHistoryByName(constraint.toString());
            }
        });

        // searchWatcher is one final instance, so removing it first keeps exactly one copy
        // attached across rebuilds.
        myFilter.removeTextChangedListener(searchWatcher);
        myFilter.addTextChangedListener(searchWatcher);
    }

    /**
     * Any non-empty filter text checks the descending radio button; setChecked does not fire
     * onRadioButtonClicked, so only the buttons change, not the cursor.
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
                RadioButton sortDateAsc = (RadioButton) findViewById(R.id.sortExpensesAsc);
                RadioButton sortDateDesc = (RadioButton) findViewById(R.id.sortExpensesDesc);
                assert sortDateAsc != null;
                sortDateAsc.setChecked(false);
                assert sortDateDesc != null;
                sortDateDesc.setChecked(true);
            }
        }
    };

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Closes the cursor the adapter holds at teardown, which may be a filter result rather
        // than the cursor field.
        if (dataAdapter != null && dataAdapter.getCursor() != null) {
            dataAdapter.getCursor().close();
        }
        super.onDestroy();
    }

    /**
     * Opens the expense screen for a new entry; the defaults are only attached when a default
     * vehicle exists.
     */
    private void addExpense() {
        String defaultVehicle = mainDatabaseAccess.getDefaultVehicle();

        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DATE);

        // Calendar months start at 0, so month index 2 becomes 3 and is padded to "03".
        int calcMonth = mMonth + 1;

        String calculation_month = String.format(Locale.ENGLISH, "%02d", calcMonth);
        String calculation_day = String.format(Locale.ENGLISH, "%02d", mDay);

        // Month name for the short form comes from the default locale's short month names, indexed
        // by the 0-based month.
        String mMonthShort = new DateFormatSymbols().getShortMonths()[mMonth];

        humanDate = String.valueOf(mMonthShort + " " + mDay + ", " + mYear);
        // mYear is an int added to a String, so this is concatenation: month index 2 and day 5
        // give the year digits followed by "0305", a yyyyMMdd key.
        calculationDate = String.valueOf(mYear + calculation_month + calculation_day);

        try {
            String dt = date;  // Start date
            // Parsing today's "yyyy-MM-dd" string back into the calendar resets it to midnight of
            // today before reformatting.
            c.setTime(sdf.parse(dt));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yyyy");
        Date resultdate = c.getTime();
        // The same day again as MM/dd/yyyy, the form stored in the History date field.
        String setDate = String.valueOf(sdf1.format(resultdate));

        Intent intent = new Intent(this, ViewExpenseActivity.class);

        if (defaultVehicle != null) {
            History history = new History();
            history.setVehicle(defaultVehicle);
            history.setDate(setDate);
            history.setHumanDate(humanDate);
            history.setCalculationDate(calculationDate);
            // The prefill goes under the "DEFAULTS" key, apart from the "HISTORY" key used when
            // opening an existing row.
            intent.putExtra("DEFAULTS", history);
        }

        startActivity(intent);
        finish();
    }

    /**
     * Resets the screen to its default view: empty filter, descending sort and a fresh descending
     * query.
     */
    public void clearSearch() {
        EditText myFilter = (EditText) findViewById(R.id.expenseSummaryFilter);
        assert myFilter != null;
        // Clearing the text first lets the watchers restore the count label before the list is
        // rebuilt.
        myFilter.setText("");
        RadioButton sortDateAsc = (RadioButton) findViewById(R.id.sortExpensesAsc);
        RadioButton sortDateDesc = (RadioButton) findViewById(R.id.sortExpensesDesc);
        assert sortDateAsc != null;
        sortDateAsc.setChecked(false);
        assert sortDateDesc != null;
        sortDateDesc.setChecked(true);
        cursor = mainDatabaseAccess.fetchAllExpenseHistorySortDesc();
        order = "desc";
        displayListView(order);
    }

    @Override
    public void onBackPressed() {
        // Back always leads to MainActivity; super.onBackPressed finishes this activity, and the
        // explicit finish repeats that.
        Intent intent = new Intent(this, MainActivity.class);

        startActivity(intent);
        super.onBackPressed();
        finish();
    }
}
