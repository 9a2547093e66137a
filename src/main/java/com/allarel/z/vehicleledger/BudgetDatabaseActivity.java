/*
 * Lists saved budget records from the database in a drawer screen and lets the user sort them,
 * filter them by typed or spoken text, open one, or start a new one. The cursor field holds the
 * current query result, and displayListView builds a new SimpleCursorAdapter on it and rewires
 * every button, list and filter listener each time it runs. Sort buttons, the clear button and
 * onCreate all set the cursor or order first and then call displayListView. Tapping a row or
 * adding a budget packs a Budgets object into an Intent for ViewBudgetActivity and finishes this
 * screen.
 */
package com.allarel.z.vehicleledger;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import com.allarel.z.vehicleledger.model.Budgets;

import java.text.DateFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class BudgetDatabaseActivity extends NavActivity implements AdapterView.OnItemSelectedListener {

    public Button btnAdd, buttonClearSearch, searchBudgetsVoice;
    public String order;
    HashMap<String, String> queryValues;
    /**
     * Current result set bound to the list; set by the sort and clear handlers before
     * displayListView runs, and closed in onDestroy through the adapter.
     */
    private Cursor cursor;
    ProgressDialog prgDialog;
    ConnectionDetector cd;
    private MainDatabaseAccess mainDatabaseAccess;
    private SimpleCursorAdapter dataAdapter;
    private TextWatcher filterWatcher;
    public EditText budgetSummaryFilter;
    public int mYear, mMonth, mDay;
    public String calculationDate;
    final String BUDGET = "Budget";
    /**
     * Read once in onCreate, so the voice button acts on the connection state at launch, not at
     * click time.
     */
    Boolean isInternetPresent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.budget_activity_main);

        mainDatabaseAccess = MainDatabaseAccess.getInstance(this.getApplicationContext());
        cd = new ConnectionDetector(this.getApplicationContext());
        // Must run before displayListView, whose voice button listener reads this flag.
        isInternetPresent = cd.isConnectingToInternet();

        displayListView(order);

    }

    /*
     Alert for no internet connections
     */
    public void showAlertDialog(Context context, String title, String message,
                                Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        // Set Dialog Title
        alertDialog.setTitle(title);

        // Set Dialog Message
        alertDialog.setMessage(message);

        // A true status shows the success icon; false or any other value shows the fail icon.
        alertDialog.setIcon((status) ? R.drawable.success_icon : R.drawable.fail_icon);

        // Set OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
            }
        });

        // Show Alert Message
        alertDialog.show();
    }

    /**
     * Handles both sort radio buttons. When the button is checked it empties the filter first, so
     * the list is not left narrowed by an old search. It then loads a freshly sorted cursor and
     * rebuilds the list.
     */
    public void onRadioButtonClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();
        EditText myFilter = (EditText) findViewById(R.id.budgetSummaryFilter);

        switch (view.getId()) {
            case R.id.sortBudgetsDesc:
                if (checked) {
                    assert myFilter != null;
                    myFilter.setText("");
                }

                cursor = mainDatabaseAccess.fetchAllBudgetSortDesc();
                order = "desc";
                displayListView(order);
                break;
            case R.id.sortBudgetsAsc:
                if (checked) {
                    assert myFilter != null;
                    myFilter.setText("");
                }

                cursor = mainDatabaseAccess.fetchAllBudgetSortAsc();
                order = "asc";
                displayListView(order);
                break;
        }
    }

    // Reload database and sort order
    private void displayListView(String order) {
        // A non-null cursor set by a caller is used as it stands; a query runs here only on first
        // load or when the field is null.
        if (cursor == null) {
            if (order == "asc") {
                cursor = mainDatabaseAccess.fetchAllBudgetSortAsc();
            }
            cursor = mainDatabaseAccess.fetchAllBudgetSortDesc();
        }

        // the desired columns to be bound
        String[] columns = new String[]{"date", "title", "estimated_income_monthly", "estimated_expenses_monthly", "estimated_repairs_monthly", "vehicle", "budget_year"};

        // the XML defined views which the data will be bound to
        int[] to = new int[]{R.id.date, R.id.title, R.id.incomeEstimate, R.id.expensesEstimate, R.id.repairsEstimate, R.id.textViewVehicle, R.id.budgetYear};

        // create the adapter using the cursor pointing to the desired data
        //as well as the layout information
        Cursor oldCursor = dataAdapter != null ? dataAdapter.getCursor() : null;
        // A new adapter is built on each call; the previous adapter's cursor is kept in oldCursor
        // and closed only after the list has switched to this one.
        dataAdapter = new SimpleCursorAdapter(this, R.layout.budget_list_item_layout, cursor, columns, to, 0);

        // Returning true means the binder has set the view itself; returning false lets
        // SimpleCursorAdapter fall back to its default text binding for that column.
        dataAdapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {

            public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                boolean flag = false;

                // Format cursor column 5 as currency
                if ((columnIndex == 5)) {
                    TextView taxes = (TextView) view;
                    NumberFormat formatVehicleCombinedTotal = NumberFormat.getCurrencyInstance();
                    // Uses the device's default currency format, for example 1234.5 prints with
                    // the locale's currency symbol and two decimals.
                    taxes.setText(formatVehicleCombinedTotal.format(cursor.getFloat(5)));

                    flag = true;

                    // Format cursor column 6 as currency
                } else if ((columnIndex == 6)) {
                    TextView fuel = (TextView) view;
                    NumberFormat formatVehicleCombinedTotal = NumberFormat.getCurrencyInstance();
                    fuel.setText(formatVehicleCombinedTotal.format(cursor.getFloat(6)));

                    flag = true;

                    // Format cursor column 7 as currency
                } else if ((columnIndex == 7)) {
                    TextView repairs = (TextView) view;
                    NumberFormat formatVehicleCombinedTotal = NumberFormat.getCurrencyInstance();
                    repairs.setText(formatVehicleCombinedTotal.format(cursor.getFloat(7)));

                    flag = true;

                }

                return flag;
            }
        });

        /*
         *  Start a new intent to add a new item to the database
         */
        btnAdd = (Button) findViewById(R.id.btnAdd);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                addBudget();
            }
        });

        /*
         * Clear search filter text
         */
        buttonClearSearch = (Button) findViewById(R.id.buttonClearSearch);
        buttonClearSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clearSearch();
            }
        });

        /*
        Only enable mic's if speech to text installed
         */
        PackageManager pm = this.getPackageManager();
        // Asks the package manager which installed activities can handle a speech recognition
        // intent; an empty list means none can.
        List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(
                RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);

        searchBudgetsVoice = (Button) findViewById(R.id.searchBudgetsVoice);

        // With no recognizer the mic button is disabled and shows "X", so its click handler cannot
        // run.
        if (activities.size() == 0) {
            searchBudgetsVoice.setEnabled(false);
            searchBudgetsVoice.setText("X");
        }

        /*
         * Search Voice button
         */
        searchBudgetsVoice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // check for Internet Connection
                if (isInternetPresent) {
                    // Request code 10 is the value onActivityResult checks to route the spoken
                    // text into the filter box.
                    startVoiceRecognitionActivity(10);
                } else {
                    // Internet Connection is not present
                    showAlertDialog(BudgetDatabaseActivity.this, "No Internet Connection",
                            "You don't have an " +
                                    "internet connection. Voice recogonition is unavailable at this time.", false);

                }
            }

            /*
             * Calling Android's built in speech recognition activity
             */
            private void startVoiceRecognitionActivity(int REQUEST_CODE) {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                // The prompt text is shown by the recognizer while it listens.
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Hello.");
                startActivityForResult(intent, REQUEST_CODE);
            }
        });

        // DISPLAY LIST VIEW ITEMS AND ACTIONS
        ListView listView = (ListView) findViewById(R.id.listView);
        assert listView != null;
        listView.setAdapter(dataAdapter);
        // Skips the close when the same cursor object is still bound, because closing it would
        // empty the list that was just set up.
        if (oldCursor != null && oldCursor != cursor) {
            oldCursor.close();
        }
        listView.setDivider(getResources().getDrawable(R.drawable.transparent_color));
        listView.setDividerHeight(8);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> listView, View view,
                                    int position, long id) {
                // Get the cursor, positioned to the corresponding row in the result set
                Cursor cursor = (Cursor) listView.getItemAtPosition(position);

                // The item returned is the adapter's own cursor, already moved to this row; the
                // extra move keeps it there before the reads below.
                cursor.moveToPosition(position);

                // Get all dataset for selected Budget
                String ID = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                String Date = cursor.getString(cursor.getColumnIndexOrThrow("date"));
                String budgetTitle = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                String budgetYear = cursor.getString(cursor.getColumnIndexOrThrow("budget_year"));
                String Vehicle = cursor.getString(cursor.getColumnIndexOrThrow("vehicle"));
                // Monthly amounts are read as floats and stored as strings, so 1200.5 becomes
                // "1200.5".
                Float estimatedIncomeMonthly = cursor.getFloat(cursor.getColumnIndexOrThrow("estimated_income_monthly"));
                Float estimatedExpensesMonthly = cursor.getFloat(cursor.getColumnIndexOrThrow("estimated_expenses_monthly"));
                Float estimatedRepairsMonthly = cursor.getFloat(cursor.getColumnIndexOrThrow("estimated_repairs_monthly"));
                String incomeType = cursor.getString(cursor.getColumnIndexOrThrow("income_type"));
                String expenseType = cursor.getString(cursor.getColumnIndexOrThrow("expense_type"));
                String calcDate = cursor.getString(cursor.getColumnIndexOrThrow("calc_date"));
                String Notes = cursor.getString(cursor.getColumnIndexOrThrow("notes"));

                Budgets budget = new Budgets();
                budget.setID(ID);
                budget.setDate(Date);
                budget.setCalcDate(calcDate);
                budget.setTitle(budgetTitle);
                budget.setEstimatedMonthlyRepairs(String.valueOf(estimatedRepairsMonthly));
                budget.setEstimatedMonthlyExpenses(String.valueOf(estimatedExpensesMonthly));
                budget.setEstimatedMonthlyIncome(String.valueOf(estimatedIncomeMonthly));
                budget.setVehicle(Vehicle);
                budget.setSelectedIncomeType(incomeType);
                budget.setSelectedExpenseType(expenseType);
                budget.setBudgetYear(budgetYear);
                budget.setNotes(Notes);
                // The calculationDate field is assigned only in addBudget, so on this path it
                // holds null unless that method has run.
                budget.setCalculationDate(calculationDate);

                Intent intent = new Intent(BudgetDatabaseActivity.this, ViewBudgetActivity.class);
                // The "BUDGET" key carries an existing record; addBudget uses "DEFAULTS" for a new
                // one.
                intent.putExtra("BUDGET", budget);

                startActivity(intent);
                // Finishing removes this list from the back stack.
                finish();
            }
        });

        // DRAWER TOOLS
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

        final int budgetCount = mainDatabaseAccess.getBudgetCount();
        TextView txtBudgetsCount = (TextView) findViewById(R.id.budgetsCount);
        assert txtBudgetsCount != null;
        txtBudgetsCount.setTextColor(getResources().getColor(R.color.material_white));

        // Exactly 1 gives "1 RECORD"; any other count, such as 3, gives "3 RECORDS".
        if (budgetCount == 1) {
            txtBudgetsCount.setText(String.valueOf(budgetCount) + " RECORD");
        } else {
            txtBudgetsCount.setText(String.valueOf(budgetCount) + " RECORDS");
        }

        // With no records the counter is hidden completely.
        if (budgetCount == 0) {
            txtBudgetsCount.setVisibility(View.GONE);
        }

        EditText myFilter = (EditText) findViewById(R.id.budgetSummaryFilter);
        assert myFilter != null;
        // displayListView runs many times, so the previous watcher is removed first; otherwise
        // each reload would add another watcher and filter again on every keystroke.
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
                // Filtering runs in the background through the FilterQueryProvider set below, and
                // the adapter swaps in the cursor it returns.
                dataAdapter.getFilter().filter(s.toString());

                // reset budget count, only show when filter is empty string
                TextView txtBudgetsCount = (TextView) findViewById(R.id.budgetsCount);
                // The count covers the whole table, so it is hidden while a search narrows the
                // list and shown again when the text is empty.
                txtBudgetsCount.setVisibility(View.GONE);

                if (s.length() == 0) {
                    txtBudgetsCount.setVisibility(View.VISIBLE);
                }
            }
        };
        myFilter.addTextChangedListener(filterWatcher);

        dataAdapter.setFilterQueryProvider(new FilterQueryProvider() {

            public Cursor runQuery(CharSequence constraint) {
                // Each change in the filter text runs a fresh database query with the typed text.
                return mainDatabaseAccess.fetchBudgetByName(constraint.toString());
            }
        });

        // Removing first keeps exactly one copy of this shared watcher on the field across
        // repeated reloads.
        myFilter.removeTextChangedListener(searchWatcher);
        myFilter.addTextChangedListener(searchWatcher);

    }

    /**
     * Any non-empty search selects the descending sort button. setChecked does not fire the
     * layout's click handler, so this changes only the button state and does not reload the list.
     */
    private final TextWatcher searchWatcher = new TextWatcher() {

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // existing text will change
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            if (s.length() != 0) {
                RadioButton sortDateAsc = (RadioButton) findViewById(R.id.sortBudgetsAsc);
                RadioButton sortDateDesc = (RadioButton) findViewById(R.id.sortBudgetsDesc);

                assert sortDateAsc != null;
                sortDateAsc.setChecked(false);
                assert sortDateDesc != null;
                sortDateDesc.setChecked(true);
            }
        }
    };

    /**
     * Holds the last recognized phrase; it keeps its old value when a result is cancelled.
     */
    String resultSpeech = "";

    // SPEECH TO TEXT ACTION
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed recognition leaves the filter unchanged.
        if (resultCode == RESULT_OK) {
            ArrayList<String> resultSpeeches = data
                    .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

            try {
                // The recognizer lists matches most likely first, so the first entry is taken as
                // the spoken search.
                resultSpeech = resultSpeeches.get(0);
            } catch (NumberFormatException e) {
                resultSpeech = "";
            }

            switch (requestCode) {

                // update budget filter after completing speech action
                case 10:
                    budgetSummaryFilter = (EditText) findViewById(R.id.budgetSummaryFilter);
                    // Setting the text fires the filter watchers, so the list is narrowed just as
                    // if the phrase had been typed.
                    budgetSummaryFilter.setText(resultSpeech);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void onResume() {
        super.onResume();
    }

    /*
         * Add a new budget with today's date as default
         */
    private void addBudget() {
        // DEFAULT DATE FOR BUDGET GEN
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        final String DATE_FORMAT_1 = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_1);
        final Calendar c = Calendar.getInstance();
        // Calendar months run from 0 to 11, so mMonth works directly as an index into the short
        // month names below.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // Zero-padded month (01-12) and day
        int calcMonth = mMonth + 1;
        String calculation_month = String.format(Locale.ENGLISH, "%02d", calcMonth);
        String calculation_day = String.format(Locale.ENGLISH, "%02d", mDay);

        // Convert Month from 00-11 to Jan-Dec
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getShortMonths();
        String mMonthShort = months[mMonth];

        // The human-readable form is the short month name, the unpadded day and the year, for
        // example month index 0 and day 5 give the first short month name followed by " 5, " and
        // the year.
        String dateHuman = String.valueOf(mMonthShort + " " + mDay + ", " + mYear);
        // String concatenation, not addition, since calculation_month is a String; the year digits
        // are followed directly by the padded month and day.
        calculationDate = String.valueOf(mYear + calculation_month + calculation_day);

        try {
            c.setTime(sdf.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yyyy");
        Date resultdate = c.getTime();
        date = sdf1.format(resultdate);
        date = String.valueOf(dateHuman);
        Intent intent = new Intent(this, ViewBudgetActivity.class);
        Budgets budget = new Budgets();

        // Only the display date and the compact calculation date are filled in; the new record's
        // other fields are left for ViewBudgetActivity.
        budget.setDate(dateHuman);
        budget.setCalcDate(calculationDate);
        intent.putExtra("DEFAULTS", budget);
        startActivity(intent);
        finish();
    }

    /**
     * Resets to the default view: empty filter, descending sort selected, and the full table
     * reloaded in descending order.
     */
    public void clearSearch() {
        EditText myFilter = (EditText) findViewById(R.id.budgetSummaryFilter);

        assert myFilter != null;
        // Emptying the text also fires the filter watcher, which shows the record count again.
        myFilter.setText("");

        RadioButton sortDateAsc = (RadioButton) findViewById(R.id.sortBudgetsAsc);
        RadioButton sortDateDesc = (RadioButton) findViewById(R.id.sortBudgetsDesc);

        assert sortDateAsc != null;
        sortDateAsc.setChecked(false);
        assert sortDateDesc != null;
        sortDateDesc.setChecked(true);
        cursor = mainDatabaseAccess.fetchAllBudgetSortDesc();
        order = "desc";
        displayListView(order);
    }

    public void onDestroy() {
        // Closes whichever cursor the list is bound to at exit, which may be a filter result
        // rather than the cursor field.
        if (dataAdapter != null && dataAdapter.getCursor() != null) {
            dataAdapter.getCursor().close();
        }
        super.onDestroy();
    }

    public void onBackPressed() {
        // Opens the main screen explicitly before the default back handling finishes this one.
        startActivity(new Intent(this, MainActivity.class));
        super.onBackPressed();
        finish();
    }

    /**
     * Required by the selection listener interface; no handling is done here.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
