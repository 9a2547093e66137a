/*
 * Shows a form for adding, editing or deleting one vehicle expense record. onCreate sets the
 * layout and leaves all setup to findViews, which fills the form from optional "DEFAULTS" and
 * "HISTORY" History extras on the launching intent. It then loads vehicle names into a spinner and
 * wires the other spinners, the voice buttons, the date picker and the save and delete buttons.
 * Each spinner writes its choice into a TextView (etVehicle, etSelectedExpense,
 * etSelectedPaymentMethod), and saving reads those TextViews, not the spinners. Save inserts a new
 * record when no "HISTORY" record was passed and updates that record otherwise. Save, delete and
 * back each open ExpenseDatabaseActivity and finish this screen.
 */
package com.allarel.z.vehicleledger;

import android.annotation.SuppressLint;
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
 * Also registered as the expense spinner's listener, but that registration is replaced in
 * findViews, so the two callbacks at the end of the class do nothing.
 */
public class ViewExpenseActivity extends NavActivity implements AdapterView.OnItemSelectedListener {
    /**
     * Opened read-only only inside findViews to list vehicle names, and closed again before the
     * spinners are built.
     */
    private SQLiteDatabase database;
    public Spinner vehicle_spinner, expense_spinner, payment_method_spinner;
    public Button btnSave, btnSetReOccuring;
    private Button btnDelete;
	/**
	 * The picker writes three forms of one date: etHumanDate as short month, day and year, etDate
	 * as year/month/day without padding, and etCalculationDate as eight zero-padded digits.
	 */
	private EditText etDate, etHumanDate, etCalculationDate, etInvoiceNumber, etExpenseInvoiceTotal,
            etPlaceOfPurchase,  etNotes, etMiles;
    /**
     * These TextViews mirror the current spinner choices; insertExpense, updateExpense and the
     * recurring-task button read them.
     */
    private TextView etVehicle;
	TextView etSelectedExpense, etSelectedPaymentMethod;
	/**
	 * Date picker state; mMonth is zero-based like Calendar.MONTH and DatePicker, so January is 0.
	 */
	private int mYear, mMonth, mDay;
    /**
     * Passed to showDialog and matched in onCreateDialog to build the date picker.
     */
    static final int DATE_DIALOG_ID = 0;
	private MainDatabaseAccess mainDatabaseAccess;
    public Button locationVoice, odometerVoice, totalPaidVoice, notesVoice, invoiceNumberVoice;

    /**
     * history is the record being edited; null means add mode, which selects insert over update
     * and keeps delete disabled. defaultExpense only supplies prefill values.
     */
    private History history, defaultExpense;
    private ImageView deleteIcon;

    // location search related
    MainDatabaseOpenHelper locationDatabase;
    /**
     * The adapter starts with the single placeholder entry in item until the location search
     * supplies matches.
     */
    ArrayAdapter<String> locationAdapter;
    AutoCompleteView locationAutoComplete;
    String [] item = new String[]{"Search Location..."};

    /**
     * The content view must be set before findViews, because findViews looks up every view by id;
     * mainDatabaseAccess must exist before any save or delete runs.
     */
    @SuppressLint("SimpleDateFormat")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expense_activity_view);
        mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());
        findViews();
    }

    /**
     * listen for changes from date picker dialog
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {
                // Stores the picked date, then rewrites all three date fields so that they agree.
                @SuppressLint("SetTextI18n")
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;
                    // DatePicker months are zero-based, so one is added for display. For example,
                    // monthOfYear 2 and day 5 in year Y give "Y/3/5" and "Y0305".
                    int calcMonth = mMonth+1;
                    String calculation_month = String.format(Locale.ENGLISH,"%02d", calcMonth);
                    String calculation_day = String.format(Locale.ENGLISH,"%02d", dayOfMonth);
                    // The short month name comes from the default locale and is indexed by the
                    // zero-based month, so index 2 gives "Mar" in English.
                    String mMonthShort = new DateFormatSymbols().getShortMonths()[monthOfYear];
                    etHumanDate.setText(mMonthShort + " " + mDay + ", " + mYear);
                    etDate.setText(mYear + "/" + (mMonth + 1) + "/" + mDay);
                    // Zero padding keeps this field eight digits wide, so comparing the strings
                    // orders them by date.
                    etCalculationDate.setText(mYear + calculation_month + calculation_day);
                }
            };

    // location names matching the search term, for the auto complete
    public String [] getItemsFromLocationDb(String searchTerm) {

        // Copies each matching record's objectSearchName into an array, in list order; an empty
        // result gives an empty array.
        List<MyObject> userList = locationDatabase.readLocation(searchTerm);
        String[] item = new String[userList.size()];
        int x = 0;

        for (MyObject record : userList) {

            item[x] = record.objectSearchName;
            x++;
        }
        return item;
    }

    /**
     * Nothing to refresh here; the form is built once in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    ////////////////////////////// LOGIC //////////////////////////////////////

    String resultSpeech = "";

    /**
     * Subroutine performing Edit (update) operation.
     */
    private void updateExpense() {

        // Builds a fresh History from the current form. Summary and search items both take the
        // selected expense type.
        History expense = new History();
        expense.setDate(etDate.getText().toString());
        expense.setHumanDate(etHumanDate.getText().toString());
        expense.setCalculationDate(etCalculationDate.getText().toString());
        expense.setVehicle(etVehicle.getText().toString());
        expense.setSummary(etSelectedExpense.getText().toString());
        expense.setExpenseInvoiceTotal(etExpenseInvoiceTotal.getText().toString());
        expense.setPaymentMethod(etSelectedPaymentMethod.getText().toString());
        expense.setPlaceOfPurchase(etPlaceOfPurchase.getText().toString());
        expense.setExpenseInvoiceNumber(etInvoiceNumber.getText().toString());
        expense.setNotes(etNotes.getText().toString());
        expense.setMiles(etMiles.getText().toString());
        expense.setSearchItems(etSelectedExpense.getText().toString());
        // Passes both the record loaded from the intent and the new values to the database layer.
        mainDatabaseAccess.updateExpense(history, expense);
        // Go back to Expense View tab
        this.startActivity(new Intent(this, ExpenseDatabaseActivity.class));
        // Finishing after starting the list screen keeps this form off the back stack.
        this.finish();
    }

    /**
     * Subroutine performing Create (insert) operation.
     */
    private void insertExpense() {

        // Same field copy as updateExpense, but stored as a new record because no record was
        // passed in.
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
        expense.setSearchItems(etSelectedExpense.getText().toString());
        mainDatabaseAccess.insertExpense(expense);
        // Go back to Expense View tab
        this.startActivity(new Intent(this, ExpenseDatabaseActivity.class));
        this.finish();
    }

    /**
     * Subroutine performing Delete operation.
     */
    private void deleteExpense() {
        // Reachable only through the confirmation dialog, and the delete button is enabled only
        // when a "HISTORY" record was loaded, so history is set here.
        mainDatabaseAccess.deleteExpense(this.history);
        // Go back to expense view tab
        this.startActivity(new Intent(this, ExpenseDatabaseActivity.class));
        this.finish();
    }

    /**
     * Binds the views and sets up validation, voice input, spinners, the date picker and buttons.
     */
    @SuppressWarnings("deprecation")
	private void findViews() {

    	// The order of steps matters. Fields are bound first, then defaults are applied and then
    	// the edit record, so "HISTORY" values override "DEFAULTS" when both are passed. Only
    	// after that do the spinners read the filled TextViews to choose their initial items.
    	etDate = (EditText) findViewById(R.id.etDate);
        assert etDate != null;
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

        // These four watchers re-check the required fields after every edit; they are the same
        // four fields that checkValidation tests on save.
        etMiles.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                Validation.hasText(etMiles);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            public void onTextChanged(CharSequence s, int start, int before, int count) { }
        });

        etPlaceOfPurchase.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                Validation.hasText(etPlaceOfPurchase);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            public void onTextChanged(CharSequence s, int start, int before, int count) { }
        });

        etExpenseInvoiceTotal.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                Validation.hasText(etExpenseInvoiceTotal);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            public void onTextChanged(CharSequence s, int start, int before, int count) { }
        });

        etInvoiceNumber.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                Validation.hasText(etInvoiceNumber);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            public void onTextChanged(CharSequence s, int start, int before, int count) { }
        });

        // Button click events
        btnSave = (Button) findViewById(R.id.btnSave);
        btnDelete = (Button) findViewById(R.id.btnDelete);
        btnSetReOccuring = (Button) findViewById(R.id.btnSetReOccuring);
        // Carries only the three date fields and the vehicle into a TaskSchedule under "TASK",
        // then swaps this screen for the scheduled-task screen. The other expense fields are not
        // passed on.
        btnSetReOccuring.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                TaskSchedule task = new TaskSchedule();

                task.setDate(etDate.getText().toString());
                task.setHumanDate(etHumanDate.getText().toString());
                task.setCalculationDate(etCalculationDate.getText().toString());
                task.setVehicle(etVehicle.getText().toString());

                Intent i;
                i = new Intent(ViewExpenseActivity.this, ViewScheduledTaskActivity.class);
                i.putExtra("TASK" , task);
                startActivity(i);
                ViewExpenseActivity.this.finish();

            }
        });

        // VOICE COMMAND FOR ODOMETER OR MILES
        odometerVoice = (Button) findViewById(R.id.odometerVoice);
        odometerVoice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each voice button sends its own request code: 10 miles, 40 total, 50 location,
                // 60 invoice number, 70 notes. onActivityResult routes the result by that code.
                startVoiceRecognitionActivity(10);
            }
        });
        // VOICE FOR TOTAL:
        totalPaidVoice = (Button) findViewById(R.id.totalPaidVoice);
        totalPaidVoice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startVoiceRecognitionActivity(40);
            }
        });
        // VOICE FOR LOCATION:
        locationVoice = (Button) findViewById(R.id.locationVoice);
        locationVoice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startVoiceRecognitionActivity(50);
            }
        });
        // VOICE FOR INVOICE NUMBER:
        invoiceNumberVoice = (Button) findViewById(R.id.invoiceNumberVoice);
        invoiceNumberVoice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startVoiceRecognitionActivity(60);
            }
        });
        // VOICE FOR NOTES:
        notesVoice = (Button) findViewById(R.id.notesVoice);
        notesVoice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startVoiceRecognitionActivity(70);
            }
        });

        // voice check
        PackageManager pm = getPackageManager();
        // Asks the package manager which activities can handle speech recognition.
        List<ResolveInfo> activities = pm.queryIntentActivities(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);

        // With no recognizer installed, all five voice buttons are disabled and show "X", so no
        // recognition request can be launched without a handler.
        if (activities.size() == 0) {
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

        // Check if we were passed default expense values.
        checkIntentForDefaults();

        // Check if we were passed an expense for editing.
        checkIntentForExpense();

        // Toolbar and navigation drawer setup. This activity, through NavActivity, is the
        // navigation item listener.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        assert drawer != null; drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        assert navigationView != null; navigationView.setNavigationItemSelectedListener(this);
        // Passing null removes tinting, so menu icons keep their own colors.
        navigationView.setItemIconTintList(null);

        /**
         * Location Auto Complete
         */
        locationDatabase = new MainDatabaseOpenHelper(this);
        // Same view id as etPlaceOfPurchase, so this is the same field; the search watcher is
        // added alongside the validation watcher.
        locationAutoComplete = (AutoCompleteView) findViewById(R.id.etPlaceOfPurchase);

        locationAutoComplete.addTextChangedListener(new ExpenseAutoComplete(this));

        locationAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_dropdown_item_1line, item);

        locationAutoComplete.setAdapter(locationAdapter);

        /**
         *  Vehicle spinner adapter
         *  get registered vehicles from db
         */

        String path = getDatabasePath("VehicleLedger.db").getPath();
        // Opens the app's database file directly by path, read-only, instead of going through
        // mainDatabaseAccess.
        database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);

        // searchname items in spinner
        String query = "select DISTINCT searchname from Vehicle ORDER BY searchname";
        // DISTINCT with ORDER BY lists each vehicle search name once, sorted.
        Cursor cursor= database.rawQuery(query,null);

        // The array is sized by the row count and filled in cursor order, so v never passes its
        // end; no vehicles gives an empty spinner.
        String [] vehicles = new String[cursor.getCount()];
        int v = 0; while(cursor.moveToNext()){
            String vehicle;
            vehicle=cursor.getString(cursor.getColumnIndex("searchname")); // db column title
            vehicles[v] = vehicle;
            v++;
        }

        // Both are closed once the names are copied, since the spinner keeps only the string
        // array.
        cursor.close();
        database.close();

        // compare default value passed
        String compareDefaultVehicleValue = etVehicle.getText().toString();
        // The text already in etVehicle comes from defaults or the edit record and is used to
        // preselect.
        vehicle_spinner = (Spinner) findViewById(R.id.vehicle_spinner);
        ArrayAdapter<String> vehicleAdapter = new ArrayAdapter<String>(this, R.layout.vehicle_spinner_item, vehicles);
        vehicleAdapter.setDropDownViewResource(R.layout.drop_down_item_blue);
        vehicle_spinner.setAdapter(vehicleAdapter);
        // getPosition returns -1 when the passed vehicle is not in the list, and then the spinner
        // stays on its first entry.
        if (vehicleAdapter.getPosition(compareDefaultVehicleValue) >= 0) {
            int spinnerPosition = vehicleAdapter.getPosition(compareDefaultVehicleValue);
            vehicle_spinner.setSelection(spinnerPosition); // items passed through intent
        }

        // set spinners
        vehicle_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The id check confirms the callback came from the vehicle spinner before copying
                // the chosen name into etVehicle.
                if(parent.getId() == R.id.vehicle_spinner){
                    String selected_vehicle = parent.getItemAtPosition(position).toString();
                    // Looks up the same view again and replaces the field with the returned
                    // reference before setting the text.
                    etVehicle = (TextView) findViewById(R.id.etVehicle);
                    etVehicle.setText(String.valueOf(selected_vehicle));
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        /**
         * Expense spinner adapter
         */
        expense_spinner = (Spinner) findViewById(R.id.expense_spinner);
        // Expense types come from the expenses_array resource. The braces only group the adapter
        // setup.
        ArrayAdapter<CharSequence> expenseAdapter = ArrayAdapter.createFromResource(this, R.array.expenses_array, R.layout.expense_spinner_item); {
            expenseAdapter.setDropDownViewResource(R.layout.expense_spinner_dropdown_item);
            expense_spinner.setAdapter(expenseAdapter);
            // A spinner keeps one listener, so this registration is replaced by the anonymous
            // listener set below.
            expense_spinner.setOnItemSelectedListener(this);
        }
        // spinner compare logic
        String compareDefaultExpenseValue = etSelectedExpense.getText().toString();
        expense_spinner = (Spinner) findViewById(R.id.expense_spinner);
        if (!compareDefaultExpenseValue.equals(null)) {
            // Selects the entry whose text matches the expense type filled in from the intent.
            int spinnerPosition = expenseAdapter.getPosition(compareDefaultExpenseValue);
            expense_spinner.setSelection(spinnerPosition); // items passed through intent
        }
        // set spinners
        expense_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Copies the chosen expense type into etSelectedExpense, which is what saving
                // reads.
                if(parent.getId() == R.id.expense_spinner){
                    String selected_expense = parent.getItemAtPosition(position).toString();
                    etSelectedExpense = (TextView) findViewById(R.id.etSelectedExpense);
                    etSelectedExpense.setText(String.valueOf(selected_expense));
                }
            }
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        /**
         * Payment method (types) spinner adapter
         */
        payment_method_spinner = (Spinner) findViewById(R.id.payment_method_spinner);
        // Payment types come from the payment_types_array resource and follow the same mirror
        // pattern as the expense spinner.
        ArrayAdapter<CharSequence> paymentMethodAdapter = ArrayAdapter.createFromResource(this, R.array.payment_types_array, R.layout.payment_method_spinner_item);
        paymentMethodAdapter.setDropDownViewResource(R.layout.payment_method_spinner_dropdown_item);
        payment_method_spinner.setAdapter(paymentMethodAdapter);
        // spinner compare logic
        String comparePaymentMethod = etSelectedPaymentMethod.getText().toString();
        if (!comparePaymentMethod.equals(null)) {
            // Selects the entry matching the payment method filled in from the edit record.
            int spinnerPosition = paymentMethodAdapter.getPosition(comparePaymentMethod);
            payment_method_spinner.setSelection(spinnerPosition); // items passed through intent
        }
        payment_method_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Copies the chosen payment method into etSelectedPaymentMethod for saving.
                if(parent.getId() == R.id.payment_method_spinner){
                    String selected_payment_method = parent.getItemAtPosition(position).toString();
                    etSelectedPaymentMethod = (TextView) findViewById(R.id.etSelectedPaymentMethod);
                    etSelectedPaymentMethod.setText(String.valueOf(selected_payment_method));
                }
            }
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        /* TIME */
        Calendar c = Calendar.getInstance();
        // Today's date seeds the picker. This runs after the intent fill, so in edit mode the
        // dialog still opens on today, not on the stored date.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // TYPE_NULL keeps the keyboard from opening, so the date changes only through the picker.
        etHumanDate.setInputType(InputType.TYPE_NULL);
        etHumanDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Uses the deprecated managed-dialog API. onCreateDialog runs on first show, and
                // the framework reuses that dialog afterwards.
                showDialog(DATE_DIALOG_ID);
            }
        });

        /**
         *  Set the listener on the save button
         */
        btnSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // No loaded record means add mode, so insert; otherwise update that record. Both
                // paths save only when validation passes.
                if (history == null) {
                    if (checkValidation())
                        insertExpense();
                }
                else {
                    if (checkValidation()) {
                        updateExpense();
                    }
                }
            }
        });


        // delete button setup / listen variables
        btnDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Deletion waits for the confirmation dialog.
                AlertDialog diaBox = AskOption();
                diaBox.show();
            }
        });
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Any id other than DATE_DIALOG_ID returns null.
        Dialog dialog = null;
        switch (id) {
            case DATE_DIALOG_ID:
                dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
                break;
        }
        return dialog;
    }

    /**
     * Voice: Fire an intent to start the voice recognition activity.
     */
    private void startVoiceRecognitionActivity(int REQUEST_CODE) {
        // Requests free-form speech. The request code is passed through so the result can be
        // matched to its field.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Hello.");
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Voice: Handle results returned to this Activity by other Activities launched
     * through call to startActivityForResult(). In particular, the method
     * onActivityResult() will receive the result from the call to
     * startVoiceRecognitionActivity(), which will contain a list of possible phrases that were
     * recognized in the user's voice.
     */

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; a cancelled recognition leaves every field unchanged.
        if (resultCode == RESULT_OK) {
            ArrayList<String> speechResult = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            try {
                // The first entry is the recognizer's top candidate.
                resultSpeech = speechResult.get(0); // .get(0) is the first thing that was heard
            }
            catch (NumberFormatException e) {
                resultSpeech = "";
            }
            // check which field was requested by the request code.
            switch (requestCode) {
                case 10: // odometer(miles) input
                    // remove anything not a digit or a dot
                    resultSpeech = resultSpeech.replaceAll("[^\\d.]", "");
                    etMiles.setText(resultSpeech); // add the data received to mileage edit text
                    break;

                case 40: // total paid input
                    // remove anything not a digit or a dot
                    resultSpeech = resultSpeech.replaceAll("[^\\d.]", "");
                    // The total gets the same filter, so "45.50 dollars" becomes "45.50".
                    etExpenseInvoiceTotal.setText(resultSpeech); // add the data received to total edit text
                    break;

                case 50: // location
                    // The location, invoice number and notes fields take the raw transcript.
                    etPlaceOfPurchase.setText(resultSpeech);
                    break;

                case 60: // invoice number
                    etInvoiceNumber.setText(resultSpeech);
                    break;

                case 70: // notes
                    etNotes.setText(resultSpeech);
                    break;
            }
        }
        // The superclass is called for every result, handled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the delete confirmation without showing it; the caller shows it. YES deletes and
     * leaves the screen, and CANCEL only closes the dialog.
     */
    private AlertDialog AskOption() {
        return new AlertDialog.Builder(this)
                .setTitle("Delete")
                .setMessage("Are you sure you want to delete?")
                .setIcon(R.drawable.ic_action_delete_dark)
                .setPositiveButton("YES, DELETE", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        deleteExpense();
                        dialog.dismiss();
                    }

                })

                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();

    }

    /**
     * View.setAlpha needs API 11, so on older devices the views keep their look and only the
     * enabled state changes.
     */
    private void setAlpha(float value, View ... v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            for (View vv : v) {
                vv.setAlpha(value);
            }
        }
    }

    /**
     * Edit activity: if an expense was passed under "HISTORY", fill the fields
     * with it and enable the delete button.
     */
    private void checkIntentForExpense() {
        // Delete starts disabled and dimmed to 0.2, and is re-enabled at full opacity only when a
        // "HISTORY" record is present.
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        btnDelete.setEnabled(false);
        setAlpha((float) 0.2,  btnDelete);
        if (b != null) {
            // Bundle.get returns Object, so the extra must be a History for this cast to succeed.
            history = (History) b.get("HISTORY");
            if (history != null) {
                etDate.setText(history.getDate());
                etVehicle.setText(history.getVehicle());
                etSelectedExpense.setText(history.getSummary());
                etSelectedPaymentMethod.setText(history.getPaymentMethod());
                etExpenseInvoiceTotal.setText(history.getExpenseInvoiceTotal());
                etPlaceOfPurchase.setText(history.getPlaceOfPurchase());
                etInvoiceNumber.setText(history.getExpenseInvoiceNumber());
                etNotes.setText(history.getNotes());
                etMiles.setText(history.getMiles());
                etHumanDate.setText(history.getHumanDate());
                etCalculationDate.setText(history.getCalculationDate());
                btnDelete.setEnabled(true);
                setAlpha((float) 1.0,  btnDelete);
            }
        }
    }

    /**
	 * Add activity: if default values were passed under "DEFAULTS",
	 * prefill vehicle, date and expense type with them.
	 */
    @SuppressLint("SetTextI18n")
    private void checkIntentForDefaults() {
		// Fills only the vehicle, the three date fields and the expense type, then moves focus to
		// miles as the next field to enter.
		Intent intent = getIntent();
		Bundle b = intent.getExtras();

		if (b != null) {
			defaultExpense = (History) b.get("DEFAULTS");
            if (defaultExpense != null) {
                etVehicle.setText(defaultExpense.getVehicle());
                etDate.setText(defaultExpense.getDate());
                etSelectedExpense.setText(defaultExpense.getSummary());
                etHumanDate.setText(defaultExpense.getHumanDate());
                etCalculationDate.setText(defaultExpense.getCalculationDate());
                etMiles.requestFocus();
            }
		}
	}

    /**
     * Location, miles, invoice number and total must contain text.
     * @return true if all required fields are filled
     */
    private boolean checkValidation() {
        // Every check runs without stopping early, so each empty field is checked on one press,
        // and any one failure blocks the save.
        boolean ret = true;

        if (!Validation.hasText(etPlaceOfPurchase)) ret = false;
        if (!Validation.hasText(etMiles)) ret = false;
        if (!Validation.hasText(etInvoiceNumber)) ret = false;
        if (!Validation.hasText(etExpenseInvoiceTotal)) ret = false;

        return ret;
    }

    /**
     * Opens the expense list before the default back handling, which finishes this activity.
     */
    @Override
    public void onBackPressed() {
        // Return to ExpenseDatabaseActivity.
        this.startActivity(new Intent(this, ExpenseDatabaseActivity.class));
        super.onBackPressed();
        this.finish();

    }

    /**
     * Does nothing; the expense spinner's working listener is the anonymous one set in findViews.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Another interface callback
    }
    
}
