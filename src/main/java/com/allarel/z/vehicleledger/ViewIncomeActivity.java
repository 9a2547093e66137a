/*
 * Lets the user enter a new income record or edit an existing one on a form, and stores it through
 * MainDatabaseAccess. onCreate calls findViews, which binds the views and fills fields from the
 * intent extras. It then builds the spinners, validation watchers, voice-input buttons, navigation
 * drawer and a vehicle list read straight from the SQLite file. The spinners and the date picker
 * write their choices into plain text fields, and the insert, update and delete paths read only
 * those fields, so those fields are the state shared between input and storage. Whether Save
 * inserts or updates depends only on whether an INCOME extra was loaded, and insert, update and
 * delete all end by opening IncomeDatabaseActivity and finishing this screen.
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
import com.allarel.z.vehicleledger.model.Income;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Screen for adding or editing one income record. An INCOME extra loads an existing record for
 * editing, and a DEFAULTS extra pre-fills the vehicle and the dates for a new one.
 */
public class ViewIncomeActivity extends NavActivity {

    /**
     * Id passed to showDialog by the human date field and matched in onCreateDialog to build the
     * date picker.
     */
    static final int DATE_DIALOG_ID = 0;
    public Button btnSave;
    public Button jobReferenceVoice;
    public Button locationVoice;
    public Button paymentTotalVoice;
    public Button paymentReferenceNumberVoice;
    public Button notesVoice;
    private Spinner vehicle_spinner;
    private Spinner income_type_spinner;
    private Spinner payment_method_spinner;
    TextView etSelectedIncomeType;
    TextView etSelectedPaymentMethod;
    ArrayAdapter<String> locationAdapter;
    AutoCompleteView locationAutoComplete;
    ArrayAdapter<String> paymentMethodAdapter;
    AutoCompleteView paymentMethodAutoComplete;
    /**
     * Single placeholder entry that the location autocomplete adapter starts with.
     */
    String[] item = {"Search Location..."};
    String[] item3 = {"Enter Payment Method..."};
    private SQLiteDatabase database;
    private Button btnSubmit;
    private Button btnDelete;
    /**
     * Record loaded from the INCOME extra; it stays null for a new entry, and that null makes Save
     * insert instead of update and leaves Delete disabled.
     */
    private Income income;
    /**
     * Record from the DEFAULTS extra, used only to pre-fill the vehicle and the three date fields
     * of a new entry.
     */
    private Income defaultIncome;
    private EditText etDate;
    private EditText etHumanDate;
    private EditText etCalculationDate;
    private TextView etVehicle;
    private EditText etPaymentReferenceNumber;
    private EditText etPaymentTotal;
    private EditText etJobReferenceNumber;
    private EditText etLocation;
    private EditText etNotes;
    private EditText etSummary;
    private EditText etPaymentMethod;
    private MainDatabaseAccess mainDatabaseAccess;
    private History history;
    private ImageView deleteIcon;
    /**
     * Last picked date with a zero-based month, as Calendar and DatePicker use it; set to today in
     * findViews and overwritten by each pick.
     */
    private int mYear, mMonth, mDay;
    /**
     * Writes one pick into three text forms: a readable one for display, a slash form, and a
     * zero-padded form that sorts as text. Picking day 5 of month index 2 gives calcMonth 3, the
     * padded parts "03" and "05", a calculation date of the year followed by 0305, and a slash
     * date ending in /3/5.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {
                @SuppressLint("SetTextI18n")
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;
                    // DatePicker months run from 0, so one is added before the month is written
                    // out for people or for sorting.
                    int calcMonth = monthOfYear + 1;
                    // Locale.ENGLISH keeps the digits ASCII so the calculation date stays a plain
                    // sortable number string on any device language.
                    String calculation_month = String.format(Locale.ENGLISH, "%02d", calcMonth);
                    String calculation_day = String.format(Locale.ENGLISH, "%02d", dayOfMonth);
                    // DateFormatSymbols() follows the device locale, so the short month name
                    // changes with the language; the zero-based monthOfYear indexes the array
                    // directly.
                    String mMonthShort = new DateFormatSymbols().getShortMonths()[monthOfYear];
                    etHumanDate.setText(mMonthShort + " " + mDay + ", " + mYear);
                    // Month and day are not padded here, unlike the calculation date below.
                    etDate.setText((mYear) + "/" + (mMonth + 1) + "/" + (mDay));
                    etCalculationDate.setText((mYear + calculation_month + calculation_day));
                }
            };
    MainDatabaseOpenHelper locationDatabase;
    MainDatabaseOpenHelper paymentMethodDatabase;


    /**
     * Text of the most recent speech result, replaced on each successful recognition.
     */
    String resultSpeech = "";
    @Override
    @SuppressLint("SimpleDateFormat")
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.income_activity_view);

        // Shared access object that every insert, update and delete in this screen goes through.
        mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());

        // All view binding and listener setup happens in findViews, so nothing in onCreate may
        // touch a view before this call.
        findViews();

    }

    /**
     * The framework calls this the first time showDialog is used with an id and then reuses that
     * dialog, so the seed values in mYear, mMonth and mDay matter only on the first open.
     */
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID:
                return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);

        }
        // Any other id yields no dialog.
        return null;
    }

    /**
     * Looks up locations matching searchTerm through locationDatabase and returns only their
     * search names, in the order readLocation gives them; an empty result gives an empty array.
     */
    public String[] getItemsFromLocationDb(String searchTerm) {

        List<MyObject> locations = locationDatabase.readLocation(searchTerm);

        int rowCount = locations.size();


        // Sized to the list so every slot is filled by the loop below.
        String item2[] = new String[rowCount];
        int x = 0;

        for (MyObject record : locations) {


            item2[x] = record.objectSearchName;
            x++;

        }

       return item2;
    }


    @Override
    protected void onResume() {
        super.onResume();


    }


    /**
     * Builds a fresh Income from the current field values and hands it to the database layer
     * together with the originally loaded record; which stored row changes is decided inside
     * MainDatabaseAccess.updateIncome.
     */
    private void updateIncome(){

        Income newIncome= new Income();

        newIncome.setDate(etDate.getText().toString());
        newIncome.setHumanDate(etHumanDate.getText().toString());
        newIncome.setCalculationDate(etCalculationDate.getText().toString());
        newIncome.setVehicle(etVehicle.getText().toString());
        // The income type is read from the hidden TextView that the spinner writes into, not from
        // the spinner itself.
        newIncome.setSummary(etSelectedIncomeType.getText().toString());
        newIncome.setLocation(etLocation.getText().toString());
        newIncome.setPaymentReferenceNumber(etPaymentReferenceNumber.getText().toString());
        newIncome.setJobReferenceNumber(etJobReferenceNumber.getText().toString());
        newIncome.setNotes(etNotes.getText().toString());
        newIncome.setPaymentMethod(etSelectedPaymentMethod.getText().toString());
        newIncome.setPaymentTotal(etPaymentTotal.getText().toString());
        // Search items carry the same income type text as the summary.
        newIncome.setSearchItems(etSelectedIncomeType.getText().toString());

        mainDatabaseAccess.updateIncome(income, newIncome);

        // Opening the list screen and finishing this one keeps the edit form off the back stack
        // after a save.
        startActivity(new Intent(this,IncomeDatabaseActivity.class));
        finish();
    }

    /**
     * Same field copy as updateIncome, but stored as a new row; reached only when no INCOME extra
     * was loaded and validation passed.
     */
    private void insertIncome() {

        Income newIncome= new Income();
        newIncome.setDate(etDate.getText().toString());
        newIncome.setHumanDate(etHumanDate.getText().toString());
        newIncome.setCalculationDate(etCalculationDate.getText().toString());
        newIncome.setVehicle(etVehicle.getText().toString());
        newIncome.setSummary(etSelectedIncomeType.getText().toString());
        newIncome.setLocation(etLocation.getText().toString());
        newIncome.setPaymentReferenceNumber(etPaymentReferenceNumber.getText().toString());
        newIncome.setJobReferenceNumber(etJobReferenceNumber.getText().toString());
        newIncome.setNotes(etNotes.getText().toString());
        newIncome.setPaymentMethod(etSelectedPaymentMethod.getText().toString());
        newIncome.setPaymentTotal(etPaymentTotal.getText().toString());
        newIncome.setSearchItems(etSelectedIncomeType.getText().toString());

        mainDatabaseAccess.insertIncome(newIncome);

        startActivity(new Intent(this, IncomeDatabaseActivity.class));
        finish();
    }

    /**
     * Reached only from the confirmation dialog, and the Delete button is enabled only when an
     * income was loaded, so income is set here.
     */
    private void deleteIncome() {

        mainDatabaseAccess.deleteIncome(income);

        startActivity(new Intent(this,IncomeDatabaseActivity.class));
        finish();
    }



    private void findViews(){


        etDate = (EditText) findViewById(R.id.etDate);
        assert etDate != null;
        etHumanDate = (EditText) findViewById(R.id.etHumanDate);
        etCalculationDate = (EditText) findViewById(R.id.etCalculationDate);
        etVehicle = (TextView) findViewById(R.id.etVehicle);
        etPaymentReferenceNumber = (EditText) findViewById(R.id.etPaymentReferenceNumber);
        etPaymentTotal = (EditText) findViewById(R.id.etPaymentTotal);
        etSelectedPaymentMethod = (TextView) findViewById(R.id.etSelectedPaymentMethod);
        etSelectedIncomeType = (TextView) findViewById(R.id.etSelectedIncomeType);
        etJobReferenceNumber = (EditText) findViewById(R.id.etJobReferenceNumber);
        etLocation = (EditText) findViewById(R.id.etLocation);
        etNotes = (EditText) findViewById(R.id.etNotes);
        btnSave = (Button) findViewById(R.id.btnSave);
        btnDelete = (Button) findViewById(R.id.btnDelete);

        // Income is applied first and defaults second, so if both extras are present the defaults
        // win for vehicle and dates; both must run before the spinners below read these text
        // fields to choose their starting item.
        checkIntentForIncome();
        checkIntentForDefaults();

        // These five watchers re-run Validation.hasText after each edit, covering the same
        // required fields that checkValidation checks on save.
        etPaymentReferenceNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Validation.hasText(etPaymentReferenceNumber);
            }
        });

        etPaymentTotal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Validation.hasText(etPaymentTotal);
            }
        });

        etJobReferenceNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Validation.hasText(etJobReferenceNumber);
            }
        });

        etDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Validation.hasText(etDate);
            }
        });

        etLocation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Validation.hasText(etLocation);
            }
        });

        // Income types come from a string array resource, so the choices are fixed at build time.
        income_type_spinner = (Spinner) findViewById(R.id.income_type_spinner);
        ArrayAdapter<CharSequence> incomeTypeAdapter = ArrayAdapter.createFromResource(this,
                R.array.income_types_array, R.layout.income_type_spinner_item);
        incomeTypeAdapter.setDropDownViewResource(R.layout.income_type_spinner_dropdown_item);
        income_type_spinner.setAdapter(incomeTypeAdapter);
        // The text loaded from an INCOME extra decides the starting item; for a new entry the
        // field holds whatever the layout gives it.
        String compareDefaultIncomeType = etSelectedIncomeType.getText().toString();
        if (!compareDefaultIncomeType.equals(null)) {
            int spinnerPosition = incomeTypeAdapter.getPosition(compareDefaultIncomeType);
            income_type_spinner.setSelection(spinnerPosition);
        }
        // Each selection is copied into the hidden income type TextView, which is what insert and
        // update read.
        income_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (parent.getId() == R.id.income_type_spinner) {
                    String selected_income_type = parent.getItemAtPosition(position).toString();
                    etSelectedIncomeType = (TextView) findViewById(R.id.etSelectedIncomeType);
                    etSelectedIncomeType.setText(String.valueOf(selected_income_type));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Same pattern as the income type spinner, for payment methods.
        payment_method_spinner = (Spinner) findViewById(R.id.payment_method_spinner);
        ArrayAdapter<CharSequence> paymentMethodAdapter = ArrayAdapter.createFromResource(this,
                R.array.payment_types_array, R.layout.payment_method_spinner_item);
        paymentMethodAdapter.setDropDownViewResource(R.layout.payment_method_spinner_dropdown_item);
        payment_method_spinner.setAdapter(paymentMethodAdapter);
        // The payment method loaded from an INCOME extra decides the starting item of this
        // spinner.
        String comparePaymentMethod = etSelectedPaymentMethod.getText().toString();
        if (!comparePaymentMethod.equals(null)) {
            int spinnerPosition = paymentMethodAdapter.getPosition(comparePaymentMethod);
            payment_method_spinner.setSelection(spinnerPosition);
        }
        // Each selection is copied into the hidden payment method TextView, which is what insert
        // and update read.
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


        // Each voice button passes its own request code (10, 20, 40, 50 or 70) so onActivityResult
        // knows which field receives the spoken text.
        jobReferenceVoice = (Button) findViewById(R.id.jobReferenceNumberVoice);
        jobReferenceVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVoiceRecognitionActivity(10);
            }
        });


        locationVoice = (Button) findViewById(R.id.locationVoice);
        locationVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVoiceRecognitionActivity(20);
            }
        });


        paymentReferenceNumberVoice = (Button) findViewById(R.id.paymentReferenceNumberVoice);
        paymentReferenceNumberVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVoiceRecognitionActivity(40);
            }
        });


        paymentTotalVoice = (Button) findViewById(R.id.totalPaidVoice);
        paymentTotalVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVoiceRecognitionActivity(50);
            }
        });


        notesVoice = (Button) findViewById(R.id.notesVoice);
        notesVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVoiceRecognitionActivity(70);
            }
        });


        // Asks the package manager whether any activity handles speech recognition; with none, all
        // five voice buttons are disabled and show "X".
        PackageManager pm = getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(
                RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        if (activities.size() == 0) {
            jobReferenceVoice.setEnabled(false);
            jobReferenceVoice.setText("X");
            paymentReferenceNumberVoice.setEnabled(false);
            paymentReferenceNumberVoice.setText("X");
            paymentTotalVoice.setEnabled(false);
            paymentTotalVoice.setText("X");
            locationVoice.setEnabled(false);
            locationVoice.setText("X");
            notesVoice.setEnabled(false);
            notesVoice.setText("X");
        }


        // Toolbar and drawer toggle wire up the navigation drawer shared with other NavActivity
        // screens.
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
        // This activity itself handles navigation item clicks.
        navigationView.setNavigationItemSelectedListener(this);

        // A null tint list keeps the menu icons in their own colours.
        navigationView.setItemIconTintList(null);

        // Helper used by getItemsFromLocationDb for location lookups.
        locationDatabase = new MainDatabaseOpenHelper(this);

        // This is the same view as etLocation, so it carries both the validation watcher and the
        // IncomeAutoComplete watcher.
        locationAutoComplete = (AutoCompleteView) findViewById(R.id.etLocation);
        locationAutoComplete.addTextChangedListener(new IncomeAutoComplete(this));
        locationAdapter = new ArrayAdapter<>(ViewIncomeActivity.this,
                android.R.layout.simple_dropdown_item_1line, item);
        locationAutoComplete.setAdapter(locationAdapter);

        // The vehicle list is read straight from the app's database file, opened read-only because
        // this screen only lists vehicles.
        database = SQLiteDatabase.openDatabase(
                getDatabasePath("VehicleLedger.db").getPath(),
                null, SQLiteDatabase.OPEN_READONLY);

        // DISTINCT and ORDER BY give each vehicle name once, sorted, which is the order the
        // spinner shows.
        Cursor cursor = database.rawQuery("select DISTINCT searchname from Vehicle ORDER BY searchname", null);
        // The array is sized from the cursor count, so each row fills exactly one slot.
        String[] vehicles = new String[cursor.getCount()];

        int i = 0;
        while (cursor.moveToNext()) {
            String vehicle = cursor.getString(cursor.getColumnIndex("searchname"));
            vehicles[i] = vehicle;
            i++;
        }
        // Cursor and database are closed before the spinner is built; the adapter needs only the
        // copied array.
        cursor.close();
        database.close();

        // Read after the intent checks, so it holds the loaded or default vehicle if one was
        // given.
        String compareDefaultVehicleValue = etVehicle.getText().toString();
        vehicle_spinner = (Spinner) findViewById(R.id.vehicle_spinner);
        final ArrayAdapter<String> vehicleAdapter = new ArrayAdapter<String>(ViewIncomeActivity.this,
                R.layout.vehicle_spinner_item, vehicles);
        vehicleAdapter.setDropDownViewResource(R.layout.drop_down_item_blue);
        vehicle_spinner.setAdapter(vehicleAdapter);
        // getPosition returns -1 when the name is not in the list, and then the spinner keeps its
        // first item.
        if (vehicleAdapter.getPosition(compareDefaultVehicleValue) >= 0) {
            int spinnerPosition = vehicleAdapter.getPosition(compareDefaultVehicleValue);
            vehicle_spinner.setSelection(spinnerPosition);
        }
        // Each selection is copied into etVehicle, which is what insert and update store as the
        // vehicle.
        vehicle_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (parent.getId() == R.id.vehicle_spinner) {
                    String selected_vehicle = parent.getItemAtPosition(position).toString();
                    etVehicle = (TextView) findViewById(R.id.etVehicle);
                    etVehicle.setText(String.valueOf(selected_vehicle));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });


        // Seeds the date picker with today; without this the first open of the picker would start
        // from zero values.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // TYPE_NULL stops the keyboard from opening, so the date can only be set through the
        // picker opened on click.
        etHumanDate.setInputType(InputType.TYPE_NULL);
        etHumanDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                showDialog(DATE_DIALOG_ID);

            }
        });

        // Validation gates both paths; the choice between insert and update rests only on whether
        // income was loaded.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (income == null) {
                    if (checkValidation()) {
                        insertIncome();
                    }
                } else {
                    if (checkValidation()) {
                        updateIncome();
                    }
                }
            }
        });


        // Delete first asks for confirmation; only the positive button deletes.
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog diaBox = AskOption();
                diaBox.show();
            }
        });

    }


    /**
     * Starts the platform speech recognizer in free-form mode; the request code comes back
     * unchanged to onActivityResult to pick the target field.
     */
    private void startVoiceRecognitionActivity(int REQUEST_CODE) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Hello.");
        startActivityForResult(intent, REQUEST_CODE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Only a successful recognition changes a field; a cancelled one leaves every field as it
        // was.
        if (resultCode == RESULT_OK) {
            ArrayList<String> thingsYouSaid =
                    data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

            try {
                // The recognizer returns candidates ordered by confidence, so the first is taken
                // as the spoken text.
                resultSpeech = thingsYouSaid.get(0);
            } catch (NumberFormatException nfe) {
                resultSpeech = "";
            }

            // Routes the text by request code; a code not listed here changes nothing.
            switch(requestCode) {

                case 10: etJobReferenceNumber.setText(resultSpeech);
                    break;

                case 20: etLocation.setText(resultSpeech);
                    break;

                // Keeps only digits and dots so the total stays numeric, e.g. "42.50 dollars"
                // becomes "42.50".
                case 50: resultSpeech = resultSpeech.replaceAll("[^\\d.]", "");
                    etPaymentTotal.setText(resultSpeech);
                    break;

                case 40: etPaymentReferenceNumber.setText(resultSpeech);
                    break;

                case 70: etNotes.setText(resultSpeech);
                    break;

            }

        }

        // The superclass is called for every result, including ones this method ignored.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs every check without stopping at the first failure, so each required field is checked on
     * each save; returns true only when all five have text. Income type and payment method are not
     * checked here.
     */
    private boolean checkValidation() {
        boolean ret = true;

        if(!Validation.hasText(etLocation)) ret = false;
        if(!Validation.hasText(etPaymentTotal)) ret = false;
        if(!Validation.hasText(etJobReferenceNumber)) ret = false;
        if(!Validation.hasText(etDate)) ret = false;
        if(!Validation.hasText(etPaymentReferenceNumber)) ret = false;

        return ret;
    }

    /**
     * Builds, but does not show, the delete confirmation; the caller shows it.
     */
    private AlertDialog AskOption() {
        AlertDialog myQuittingDialogBox  = new AlertDialog.Builder(this)
                .setTitle("Delete")
                .setMessage("Are you sure you want to delete?")
                .setIcon(R.drawable.ic_action_delete_dark)
                .setPositiveButton("YES, DELETE", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Yes Button will call for deleteIncome to be called.
                        deleteIncome();
                        // Dismisses after deleteIncome, which has already started the list screen
                        // and finished this one.
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel button will dismiss the dialogue.
                        dialog.dismiss();
                    }
                })
                .create();
        return myQuittingDialogBox;
    }

    /**
     * Alpha is applied only on Honeycomb and later, where View.setAlpha exists; on older versions
     * the views keep their look.
     */
    private void setAlpha(float alpha, View... views) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            for (View view : views) {
                view.setAlpha(alpha);
            }
        }
    }

    //Is called in findViews(). A check is performed when entering the edit screen containing intent of income.
    private void checkIntentForIncome() {
        // Delete starts disabled and dimmed to 0.2 alpha, and is restored only when an INCOME
        // record is found below.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        btnDelete.setEnabled(false);
        setAlpha(.2f, btnDelete);

        if (bundle != null) {
            // A non-null record here also makes Save update instead of insert.
            income = (Income) bundle.get("INCOME");
            if (income != null) {
                etDate.setText(income.getDate());
                etVehicle.setText(income.getVehicle());
                etSelectedIncomeType.setText(income.getSummary());
                etLocation.setText(income.getLocation());
                etJobReferenceNumber.setText(income.getJobReferenceNumber());
                etSelectedPaymentMethod.setText(income.getPaymentMethod());
                etPaymentReferenceNumber.setText(income.getPaymentReferenceNumber());
                etNotes.setText(income.getNotes());
                etPaymentTotal.setText(income.getPaymentTotal());
                etHumanDate.setText(income.getHumanDate());
                etCalculationDate.setText(income.getCalculationDate());
                btnDelete.setEnabled(true);
                setAlpha(1f, btnDelete);
            }
        }

    }

    /**
     * Pre-fills a new entry from the DEFAULTS extra; it runs after checkIntentForIncome, so its
     * values replace any loaded vehicle and dates.
     */
    private void checkIntentForDefaults() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        if (bundle != null) {

            // The vehicle and the three date forms are copied from the defaults. Focus then moves to
            // the job reference as the next field to fill.
            defaultIncome = (Income) bundle.get("DEFAULTS");
            if (defaultIncome != null) {
                etVehicle.setText(defaultIncome.getVehicle());
                etDate.setText(defaultIncome.getDate());
                etHumanDate.setText(defaultIncome.getHumanDate());
                etCalculationDate.setText(defaultIncome.getCalculationDate());
                etJobReferenceNumber.requestFocus();
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Back always opens the income list before this screen is finished, matching the save and
        // delete paths.
        startActivity(new Intent(this, IncomeDatabaseActivity.class));
        super.onBackPressed();
        finish();
    }

}
