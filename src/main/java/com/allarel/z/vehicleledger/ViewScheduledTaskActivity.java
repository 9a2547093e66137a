/*
 * A screen that shows a scheduled task's date and vehicle and lets the user record it as an
 * expense, entered by typing, spinners, a date picker or speech input. onCreate inflates the
 * layout and calls findViews, which wires every widget, copies the task's fields from the
 * launching intent, and fills the vehicle spinner from a read-only database query. The spinners
 * and the date picker write their choices into text views, and insertExpense later reads all of
 * those text fields into a History object and stores it through MainDatabaseAccess. Saving,
 * confirming delete and the back key each start ExpenseDatabaseActivity and finish this activity.
 */
package com.allarel.z.vehicleledger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.allarel.z.vehicleledger.db.MainDatabaseAccess;
import com.allarel.z.vehicleledger.db.MainDatabaseOpenHelper;
import com.allarel.z.vehicleledger.model.History;
import com.allarel.z.vehicleledger.model.TaskSchedule;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The activity's own item-selection callbacks are empty. Each spinner is given its own anonymous
 * listener in findViews, and that listener does the real work.
 */
public class ViewScheduledTaskActivity extends NavActivity implements AdapterView.OnItemSelectedListener {

    public Spinner vehicle_spinner; 
    public Spinner expense_spinner;
    public Spinner payment_method_spinner;
    /**
     * Holds the picked date as year/month/day with slashes and no zero padding, and is stored as
     * the record's date.
     */
    private EditText etDate;
    /**
     * Holds the display form, a short month name followed by the day and year, built in onDateSet.
     */
    private EditText etHumanDate;
    /**
     * Holds the date as eight digits, year then two-digit month then two-digit day, so values
     * compare in date order.
     */
    private EditText etCalculationDate;
    /**
     * Mirrors the expense spinner's current choice; insertExpense reads it both as the summary and
     * as the search items.
     */
    TextView etSelectedExpense;
    private EditText etExpenseInvoiceTotal;
    /**
     * Mirrors the payment method spinner's choice and is read by insertExpense.
     */
    TextView etSelectedPaymentMethod;

    private EditText etPlaceOfPurchase;
    private EditText etInvoiceNumber;
    private EditText etNotes;
    private EditText etMiles;

    public Button btnSave;
    private Button btnDelete;
    public Button odometerVoice;
    public Button totalPaidVoice;
    public Button locationVoice;
    public Button invoiceNumberVoice;
    public Button notesVoice;
    public Button btnSetReOccuring;

    private ImageView deleteIcon;

    private TextView etVehicle;

    /**
     * Seed values for the date picker: the current date at first, then the last picked date.
     * mMonth is zero-based, as in Calendar and DatePicker.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    /**
     * Passed to showDialog by the date field's click listener and matched in onCreateDialog.
     */
    static final int DATE_DIALOG_ID = 0;

    private SQLiteDatabase database;
    private MainDatabaseAccess mainDatabaseAccess;
    /**
     * Set from the "TASK" intent extra in checkIntentForTask; it stays null when the extra is
     * absent.
     */
    private TaskSchedule task;
    private History defaultExpense;

    /**
     * Bound to the same layout id as etPlaceOfPurchase, so both fields name one widget.
     */
    AutoCompleteView locationAutoComplete;
    ArrayAdapter<String> locationAdapter;

    MainDatabaseOpenHelper locationDatabase;

    /**
     * Placeholder entry that the location dropdown adapter starts with.
     */
    String[] item={"Search Location..."};



    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scheduled_task_activity_view);

        // Shared database access object used by insertExpense to store the record.
        mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());

        // findViews does all widget setup, so it has to run after setContentView has inflated the
        // layout.
        findViews();

    }

    private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {
                @SuppressLint("SetTextI18n")
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;
                    // DatePicker months run from 0 to 11, so one is added for the stored text
                    // forms.
                    int calcMonth = monthOfYear + 1;

                    // Zero padding keeps the calculation date at a fixed width. For example, month
                    // index 2 and day 5 become "03" and "05".
                    String calculation_month = String.format(Locale.ENGLISH, "%02d", calcMonth);
                    String calculation_day = String.format(Locale.ENGLISH, "%02d", mDay);

                    String mMonthShort;

                    // Short month names come from the default locale, and the zero-based mMonth
                    // indexes them directly.
                    DateFormatSymbols dfs = new DateFormatSymbols();
                    String[] months = dfs.getShortMonths();

                    mMonthShort = months[mMonth];

                    etHumanDate.setText(mMonthShort +  " "  + mDay +  ", " + mYear);
                    // Unlike the calculation date, this form is unpadded, so month index 2 and day
                    // 5 appear as "3" and "5".
                    etDate.setText(mYear+  "/"  + (mMonth+1) + "/" + mDay);
                    etCalculationDate.setText(mYear + calculation_month + calculation_day);
                }
            };

    @Override
    protected Dialog onCreateDialog(int id) {
        // Any id other than DATE_DIALOG_ID leaves this null, so no dialog is created.
        Dialog dialog = null;

        switch (id) {
            case DATE_DIALOG_ID:
                dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
                break;
        }

        return dialog;


    }

    /**
     * Returns the search names of the locations that readLocation finds for the term, in the order
     * they are returned. An empty result gives an empty array.
     */
    public String[] getItemsFromLocationDb(String searchTerm) {
        // add items on the array dynamically
        List<MyObject> locations = locationDatabase.readLocation(searchTerm);
        // The array is sized to the row count so that every slot gets filled by the loop.
        int rowCount = locations.size();

        String[] item = new String[rowCount];
        int x = 0;

        for (MyObject record : locations) {

            item[x] = record.objectSearchName;
            x++;
        }

        return item;
    }

    @Override
    protected void onResume() {

        super.onResume();

    }

    /**
     * Builds a History record from the current text of every field, stores it, and then leaves for
     * the expense list. The activity finishes so that back does not return to this screen.
     */
    private void insertExpense() {
        History expense = new History();

        expense.setDate(etDate.getText().toString());
        expense.setHumanDate(etHumanDate.getText().toString());
        expense.setCalculationDate(etCalculationDate.getText().toString());
        expense.setVehicle(etVehicle.getText().toString());
        expense.setPaymentMethod(etSelectedPaymentMethod.getText().toString());
        expense.setSummary(etSelectedExpense.getText().toString());
        expense.setExpenseInvoiceTotal(etExpenseInvoiceTotal.getText().toString());
        expense.setPlaceOfPurchase(etPlaceOfPurchase.getText().toString());
        expense.setExpenseInvoiceNumber(etInvoiceNumber.getText().toString());
        expense.setNotes(etNotes.getText().toString());
        expense.setMiles(etMiles.getText().toString());
        // The selected expense category is stored twice, once as the summary and once as the
        // search items.
        expense.setSearchItems(etSelectedExpense.getText().toString());

        mainDatabaseAccess.insertExpense(expense);

        startActivity(new Intent(ViewScheduledTaskActivity.this, ExpenseDatabaseActivity.class));

        finish();
    }

    /**
     * Starts ExpenseDatabaseActivity and finishes this one. It is called only from the
     * confirmation dialog's positive button.
     */
    private void deleteExpense(){

        startActivity(new Intent(ViewScheduledTaskActivity.this, ExpenseDatabaseActivity.class));
        finish();

    }

    private void findViews() {

        // find the edit texts
        etDate = (EditText) findViewById(R.id.etDate);
        assert etDate != null;
        // TYPE_NULL keeps the soft keyboard from opening, so the date is entered only through the
        // picker opened by the click listener below.
        etDate.setInputType(InputType.TYPE_NULL);
        etDate.requestFocus();
        etHumanDate = (EditText) findViewById(R.id.etHumanDate);
        etCalculationDate = (EditText) findViewById(R.id.etCalculationDate);
        etVehicle = (TextView) findViewById(R.id.etVehicle);

        etSelectedExpense = (TextView) findViewById(R.id.etSelectedExpense);
        etExpenseInvoiceTotal = (EditText) findViewById(R.id.etExpenseInvoiceTotal);
        etSelectedPaymentMethod = (TextView) findViewById(R.id.etSelectedPaymentMethod);

        etPlaceOfPurchase = (EditText) findViewById(R.id.etPlaceOfPurchase);
        etInvoiceNumber = (EditText) findViewById(R.id.etInvoiceNumber);
        etNotes = (EditText) findViewById(R.id.etNotes);
        etMiles = (EditText) findViewById(R.id.etMiles);

        //textChangedListeners
        etMiles.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

                // Re-runs the field's text check after each edit; the boolean result is discarded
                // here.
                Validation.hasText(etMiles);
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
        etPlaceOfPurchase.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                Validation.hasText(etPlaceOfPurchase);
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
        etExpenseInvoiceTotal.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                Validation.hasText(etExpenseInvoiceTotal);
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        etInvoiceNumber.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                Validation.hasText(etInvoiceNumber);
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });



        btnSave = (Button) findViewById(R.id.btnSave);
        btnDelete = (Button) findViewById(R.id.btnDelete);
        // The request codes 10, 40, 50, 60 and 70 passed to startVoiceRecognitionActivity tell
        // onActivityResult which field receives the spoken text.
        odometerVoice = (Button) findViewById(R.id.odometerVoice);

        odometerVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startVoiceRecognitionActivity(10);

            }

        });


        totalPaidVoice = (Button) findViewById(R.id.totalPaidVoice);

        totalPaidVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startVoiceRecognitionActivity(40);

            }

        });

        locationVoice = (Button) findViewById(R.id.locationVoice);

        locationVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startVoiceRecognitionActivity(50);

            }

        });

        invoiceNumberVoice = (Button) findViewById(R.id.invoiceNumberVoice);

        invoiceNumberVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startVoiceRecognitionActivity(60);

            }

        });

        notesVoice = (Button) findViewById(R.id.notesVoice);


        notesVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startVoiceRecognitionActivity(70);

            }

        });

        // disable the voice buttons when no speech recognizer is installed
        PackageManager pm = getPackageManager();
        // Asks the package manager for any activity that handles the speech recognition intent.
        List<ResolveInfo> activities = pm.queryIntentActivities(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        // With no recognizer, all five voice buttons are disabled and relabelled "X", so no voice
        // request can be started.
        if (activities.size() == 0)
        {
            odometerVoice.setEnabled(false);
            odometerVoice.setText("X");
            invoiceNumberVoice.setEnabled(false);
            invoiceNumberVoice.setText("X");
            totalPaidVoice.setEnabled(false);
            totalPaidVoice.setText("X");
            locationVoice.setEnabled(false);
            locationVoice.setText("X");

            notesVoice.setEnabled(false);
            notesVoice.setText("X");
        }

        // check for intent
        checkIntentForTask();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle connects the drawer to the toolbar's navigation button. syncState makes the
        // indicator match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        assert drawer != null;
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        assert navigationView != null;
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);

        //location auto complete
        locationDatabase = new MainDatabaseOpenHelper(this);
        // This is the same view as etPlaceOfPurchase, so the field carries both the validation
        // watcher and the autocomplete watcher.
        locationAutoComplete = (AutoCompleteView) findViewById(R.id.etPlaceOfPurchase);
        locationAutoComplete.addTextChangedListener(new ExpenseAutoComplete(this));
        // The adapter starts with only the placeholder item.
        locationAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, item);
        locationAutoComplete.setAdapter(locationAdapter);

        //database input
        database = SQLiteDatabase.openDatabase(getDatabasePath("VehicleLedger.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);

        //read the vehicle names into an array
        final String select = "select DISTINCT searchname from Vehicle ORDER BY searchname";
        // DISTINCT and ORDER BY give the spinner a sorted list of vehicle names with no
        // duplicates.
        Cursor cursor = database.rawQuery(select, null);
        // The array is sized from the cursor's row count before the loop fills it.
        String vehicles[] = new String[cursor.getCount()];

        int v = 0;

        while (cursor.moveToNext()) {
            String vehicle = cursor.getString(cursor.getColumnIndex("searchname"));
            vehicles[v] = vehicle;
            v++;
        }

        // The cursor and the read-only connection are closed as soon as the names are copied out.
        cursor.close();
        database.close();

        //drop down vehicle spinner menu
        final String compareDefaultVehicleValue = etVehicle.getText().toString();
        vehicle_spinner = (Spinner) findViewById(R.id.vehicle_spinner);
        ArrayAdapter<String> vehicleAdapter = new ArrayAdapter<>(this, R.layout.vehicle_spinner_item, vehicles);
        vehicleAdapter.setDropDownViewResource(R.layout.drop_down_item_blue);
        vehicle_spinner.setAdapter(vehicleAdapter);
        // getPosition returns -1 when the name is not among the queried vehicles, and in that case
        // the spinner keeps its first entry.
        if (vehicleAdapter.getPosition(compareDefaultVehicleValue) >= 0) {
            int spinnerPosition = vehicleAdapter.getPosition(compareDefaultVehicleValue);
            vehicle_spinner.setSelection(spinnerPosition);
        }

        vehicle_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (parent.getId() == R.id.vehicle_spinner) {
                    String selected_vehicle = parent.getItemAtPosition(position).toString();

                    // Looks up the same view that is already held in etVehicle and writes the
                    // chosen name into it.
                    etVehicle = (TextView) findViewById(R.id.etVehicle);

                    etVehicle.setText(String.valueOf(selected_vehicle));

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        //drop down expense spinner menu
        expense_spinner = (Spinner) findViewById(R.id.expense_spinner);
        ArrayAdapter<CharSequence> expenseAdapter = ArrayAdapter.createFromResource(this,
                R.array.expenses_array, R.layout.expense_spinner_item);
        expenseAdapter.setDropDownViewResource(R.layout.expense_spinner_dropdown_item);
        expense_spinner.setAdapter(expenseAdapter);
        // This registration is replaced by the anonymous listener set below, and only that later
        // listener receives selections.
        expense_spinner.setOnItemSelectedListener(this);

        final String compareDefaultExpenseValue = etSelectedExpense.getText().toString();
        // Fetches the same spinner again; the adapter set above remains attached.
        expense_spinner = (Spinner)findViewById(R.id.expense_spinner);

        if(!compareDefaultExpenseValue.equals(null)) {
            // Preselects the category whose text matches what etSelectedExpense holds at this
            // point.
            int spinnerPosition = expenseAdapter.getPosition(compareDefaultExpenseValue);
            expense_spinner.setSelection(spinnerPosition);
        }

        expense_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (parent.getId() == R.id.expense_spinner) {
                    String selected_expense = parent.getItemAtPosition(position).toString();

                    etSelectedExpense = (TextView) findViewById(R.id.etSelectedExpense);
                    etSelectedExpense.setText(String.valueOf(selected_expense));

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        payment_method_spinner = (Spinner) findViewById(R.id.payment_method_spinner);
        ArrayAdapter<CharSequence> paymentMethodAdapter = ArrayAdapter.createFromResource(this,
                R.array.payment_types_array, R.layout.payment_method_spinner_item);
        paymentMethodAdapter.setDropDownViewResource(R.layout.payment_method_spinner_dropdown_item);
        payment_method_spinner.setAdapter(paymentMethodAdapter);

        final String comparePaymentMethod = etSelectedPaymentMethod.getText().toString();

        if(!comparePaymentMethod.equals(null)) {
            // Preselects the payment method that matches the current text of
            // etSelectedPaymentMethod.
            int spinnerPosition = paymentMethodAdapter.getPosition(comparePaymentMethod);
            payment_method_spinner.setSelection(spinnerPosition);
        }

        payment_method_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (parent.getId() == R.id.payment_method_spinner) {
                    String selected_payment_method = parent.getItemAtPosition(position).toString();

                    etSelectedPaymentMethod = (TextView) findViewById(R.id.etSelectedPaymentMethod);
                    etSelectedPaymentMethod.setText(String.valueOf(selected_payment_method));

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // get the current date
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // add a click listener to the date field
        etDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the dialog built by onCreateDialog for DATE_DIALOG_ID.
                showDialog(DATE_DIALOG_ID);
            }
        });

        // add a click listener to the button
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An expense is inserted when all four required fields have text.
                if(checkValidation()) {
                    insertExpense();

            }

            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Deletion goes through a confirmation dialog, and only its positive button
                // proceeds.
                AlertDialog diaBox = AskOption();
                diaBox.show();

            }
        });

    }

    /**
     * Starts a free-form speech recognizer. The request code comes back unchanged in
     * onActivityResult and picks the field the result goes into.
     */
    private void startVoiceRecognitionActivity(int REQUEST_CODE) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Hello.");
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Holds the top recognition result from the most recent successful voice request.
     */
    String resultSpeech="";
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {

            // The recognizer's result list is ranked, so index 0 is the best match.
            ArrayList<String> thingsYouSaid = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            try {
                resultSpeech = thingsYouSaid.get(0);
            }

            catch (NumberFormatException nfe)
            {
                resultSpeech = "";
            }

            // Unknown request codes fall through the switch, and then no field is changed.
            switch (requestCode) {
                case (10):

                    // Keeps only digits and dots, so "12,345 miles" becomes "12345".
                    resultSpeech = resultSpeech.replaceAll("[^\\d.]", "");
                    etMiles.setText(resultSpeech);

                    break;
                case (40):

                    // The total is stripped the same way, so "42.50 dollars" becomes "42.50".
                    resultSpeech = resultSpeech.replaceAll("[^\\d.]", "");
                    etExpenseInvoiceTotal.setText(resultSpeech);

                    break;
                case (50):

                    // Location, invoice number and notes take the spoken text as it was
                    // recognized.
                    etPlaceOfPurchase.setText(resultSpeech);

                    break;
                case (60):

                    etInvoiceNumber.setText(resultSpeech);

                    break;
                case (70):

                    etNotes.setText(resultSpeech);

                    break;
            }


        }
        // The superclass handler is called for every result, whether it was accepted or cancelled.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds but does not show the delete confirmation; the caller shows it.
     */
    private AlertDialog AskOption()
    {
        AlertDialog myQuittingDialogBox =new AlertDialog.Builder(this)
                //set message, title, and icon
                .setTitle("Delete")
                .setMessage("Are you sure you want to delete?")
                .setIcon(R.drawable.ic_action_delete_dark)

                .setPositiveButton("YES, DELETE", new DialogInterface.OnClickListener() {

                    // Leaves through deleteExpense and then dismisses the dialog.
                    public void onClick(DialogInterface dialog, int whichButton) {

                        deleteExpense();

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

    private void setAlpha(float alpha, View... views) {
        // View.setAlpha exists only from Honeycomb on. On older versions the button is still
        // disabled, just not dimmed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            for(View view : views) {
                view.setAlpha(alpha);
            }
        }
    }

    //Method to check if task data is present from intent
    private void checkIntentForTask() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        // Delete starts disabled and dimmed to 20 percent, and it is enabled only when a task
        // arrives in the intent.
        btnDelete.setEnabled(false);

        setAlpha(0.2f, btnDelete);

        if(bundle != null) {
            // The "TASK" extra is cast to TaskSchedule, and its date, vehicle and both derived
            // date forms are copied into the fields.
            task = (TaskSchedule) bundle.get("TASK");

            if(task != null) {
                etDate.setText(task.getDate());
                etVehicle.setText(task.getVehicle());
                etHumanDate.setText(task.getHumanDate());
                etCalculationDate.setText(task.getCalculationDate());

                //change alpha to 1.0 for fully visible.
                btnDelete.setEnabled(true);
                setAlpha(1.0f, btnDelete);

            }
        }
        }


    /**
     * Reads a History passed as the "DEFAULTS" extra, copies its vehicle and date forms into the
     * fields, and moves focus to the miles field.
     */
    private void checkIntentForDefaults() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if(bundle != null) {
            defaultExpense = (History) bundle.get("DEFAULTS");
            if(defaultExpense != null) {
                etVehicle.setText(defaultExpense.getVehicle());
                etDate.setText(defaultExpense.getDate());

                etHumanDate.setText(defaultExpense.getHumanDate());
                etCalculationDate.setText(defaultExpense.getCalculationDate());

                etMiles.requestFocus();
            }
        }
    }

    /**
     * All four checks run even after one fails, instead of stopping at the first empty field. The
     * result is true only if every field has text.
     */
    private boolean checkValidation() {
        boolean ret = true;


        if (!Validation.hasText(etPlaceOfPurchase)) ret = false;

        if (!Validation.hasText(etMiles)) ret = false;
        if (!Validation.hasText(etInvoiceNumber)) ret = false;
        if (!Validation.hasText(etExpenseInvoiceTotal)) ret = false;

        return ret;
    }

    @Override
    public void onBackPressed() {
        // Opens the expense list before the default back handling finishes this activity.
        startActivity(new Intent(this, ExpenseDatabaseActivity.class));
        super.onBackPressed();
        finish();
    }

    /**
     * Empty. Spinner selections are handled by the anonymous listeners set in findViews.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
