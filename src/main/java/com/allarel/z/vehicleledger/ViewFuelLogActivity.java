/*
 * Edits one fuel purchase. onCreate finds and wires the views, fills them from a FuelLog passed as
 * the FUELLOG extra or from DEFAULTS values, then builds the spinners, which read those filled
 * text views to pick their starting items. The form's text views hold all the entry state:
 * spinners, the date picker, the tank seek bar, voice results and the gallons-times-price
 * calculation all write into them, and save, update and delete read them back. Saving inserts or
 * updates a FuelLog row plus a History expense row tied to it by the fuel log id, then opens
 * FuelLogDatabaseActivity and finishes this screen.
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
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.allarel.z.vehicleledger.db.MainDatabaseAccess;
import com.allarel.z.vehicleledger.db.MainDatabaseOpenHelper;
import com.allarel.z.vehicleledger.model.FuelLog;
import com.allarel.z.vehicleledger.model.History;

import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Implements the click and item-selection interfaces, but the working listeners are anonymous
 * classes created in findViews and loadSpinners; whether fuelentry holds a loaded FuelLog decides
 * between insert and update.
 */
public class ViewFuelLogActivity extends NavActivity  implements View.OnClickListener,
        AdapterView.OnItemSelectedListener {

    private Intent recognizerIntent;

    public Button odometerVoice;
    public Button gallonsPurchasedVoice;
    public Button costPerGallonVoice;
    public Button totalPaidVoice;
    public Button locationVoice;
    public Button notesVoice;

    public Button invoiceNumberVoice;
    /**
     * Fuel log id text copied from etFuelLogId right before an update or delete, then used to
     * reach the matching History rows.
     */
    public String fuellog_id;
    /**
     * Passed to showDialog and matched in onCreateDialog to build the date picker.
     */
    static final int DATE_DIALOG_ID = 0;
    /**
     * Written as both the summary and the search text of every History row this screen creates or
     * updates.
     */
    static String summary = "Fuel";
    private ImageView deleteIcon;
    TextView etVehicle;
    TextView etSelectedFuelGrade;
    TextView etSelectedPaymentMethod;

    private SeekBar volumeControl = null;

    private MainDatabaseAccess mainDatabaseAccess;

    private EditText etDate;
    private EditText etDateStart;
    private EditText etCalculationDate;
    private EditText etMilesStart;
    private EditText etFuelLogId;
    private EditText etFuelTankLevel;
    private EditText etFuelGrade;
    private EditText etTotalPaid;
    private EditText etCostPerGallon;
    private EditText etGallonsPurchased;
    private EditText etPlaceOfPurchase;
    private EditText etInvoiceNumber;
    private EditText etNotes;
    private EditText etHumanDate;
    private EditText etExpenseSummary;

    ArrayAdapter<String> locationAdapter;
    AutoCompleteView locationAutoComplete;
    /**
     * Created in findViews and used by getItemsFromLocationDb for location lookups.
     */
    MainDatabaseOpenHelper locationDatabase;
    /**
     * Starting contents of locationAdapter: a single prompt entry for the place-of-purchase
     * drop-down.
     */
    String[] item = new String[]{"Search Location..."};

    public Button btnSave;
    public Button btnDelete;
    public Integer tankStartValue;
    public String tank_start;
    public Spinner vehicle_spinner;
    public Spinner fuel_grade_spinner;
    public Spinner payment_method_spinner;
    public Spinner user_spinner;
    private SQLiteDatabase database;

    /**
     * Entry loaded from the FUELLOG extra; null means a new entry, which makes Save insert instead
     * of update.
     */
    private FuelLog fuelentry;
    private FuelLog defaultFuelLog;
    private History history;
    private CheckBox defaultFuelGradeCheckBox;
    private static final String TAG = "zzz";

    //This is for the speech recognition
    private SpeechRecognizer speech = null; String resultSpeech = "";
    private static final int REQUEST_CODE = 0;

    /**
     * Date the picker opens on: today at start, then the last picked date; mMonth is zero-based as
     * in Calendar.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private FuelLog defaultFuelGrade;

    private ProgressBar progressBar;

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fuel_log_activity_view);

        mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());
        // findViews must run first, because the intent checks and loadSpinners write to and read
        // from the views it looks up.
        findViews();
        checkIntentForFuelLog();
        // Runs after the fuel-log check, so when both extras are present the defaults overwrite
        // the vehicle, fuel grade and date fields.
        checkIntentForDefaults();

        // Runs last because each spinner picks its starting item by matching the text the two
        // intent checks put in etVehicle, etSelectedFuelGrade and etSelectedPaymentMethod.
        loadSpinners();
    }

    @Override
    protected Dialog onCreateDialog(int id) {

        Dialog dialog = null;

        // Dialogs shown through showDialog are built once and reused, so the picker takes mYear,
        // mMonth and mDay from the first time it opens and afterwards keeps its own last choice.
        switch (id) {
            case DATE_DIALOG_ID:
                dialog = new
                        DatePickerDialog(this, mDateSetListener, mYear, mMonth,
                        mDay);
                break;
        }
        return dialog;

    }

    private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {

                @SuppressLint("SetTextI18n")
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {

                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;

                    // Fills three date fields from one pick. With month index 2 and day 5 of year
                    // Y: calcMonth is 3, the padded strings are 03 and 05, etDateStart gets the
                    // short month name followed by 5 and Y, etDate gets Y/3/5 without padding, and
                    // etCalculationDate gets Y0305, which sorts in date order as text.
                    Integer calcMonth = monthOfYear + 1;
                    // Locale.ENGLISH keeps the padded digits ASCII whatever the device language.
                    String calculation_month = String.format(Locale.ENGLISH, "%02d", + calcMonth);
                    String calculation_day = String.format(Locale.ENGLISH, "%02d", + dayOfMonth);
                    // The no-argument DateFormatSymbols uses the default locale, so the month
                    // abbreviation follows the device language.
                    String mMonthShort = new DateFormatSymbols().getShortMonths()[monthOfYear];

                    etDateStart.setText(mMonthShort + " "
                            + mDay + ", " + mYear);
                    etDate.setText(mYear + "/" + (mMonth + 1) + "/" + mDay);
                    etCalculationDate.setText(mYear + calculation_month + calculation_day);

                }
            };


    /**
     * Reads location matches for searchTerm and returns their search names in the order
     * readLocation gives them; the array is sized to the match count, so no matches gives an empty
     * array. The local array shadows the field item.
     */
    public String[] getItemsFromLocationDb(String searchTerm) {
        // add items on the array dynamically
        List<MyObject> locations = locationDatabase.readLocation(searchTerm);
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
     * Builds a new FuelLog from the current form text, including the spinner choices mirrored into
     * the selected-grade and payment text views, and inserts it before the matching expense row.
     */
    private void insertFuelLogEntry() {

        FuelLog newFuelLogEntry = new FuelLog();
        newFuelLogEntry.setDate(etDate.getText().toString());
        newFuelLogEntry.setDateStart(etDateStart.getText().toString());
        newFuelLogEntry.setCalcDateStart(etCalculationDate.getText().toString());
        newFuelLogEntry.setMileageStart(etMilesStart.getText().toString());
        newFuelLogEntry.setVehicle(etVehicle.getText().toString());
        newFuelLogEntry.setTotalPaid(etTotalPaid.getText().toString());
        newFuelLogEntry.setTankStart(etFuelTankLevel.getText().toString());
        newFuelLogEntry.setFuelGrade(etSelectedFuelGrade.getText().toString());
        newFuelLogEntry.setCostPerGallon(etCostPerGallon.getText().toString());
        newFuelLogEntry.setGallonsPurchased(etGallonsPurchased.getText().toString());
        newFuelLogEntry.setPlaceOfPurchase(etPlaceOfPurchase.getText().toString());
        newFuelLogEntry.setPaymentMethod(etSelectedPaymentMethod.getText().toString());
        newFuelLogEntry.setExpenseInvoiceNumber(etInvoiceNumber.getText().toString());
        newFuelLogEntry.setNotes(etNotes.getText().toString());
        // Must come before insertFuelExpenseEntry, which reads the id of the last inserted fuel
        // log to link its expense row.
        mainDatabaseAccess.insertFuelLogEntry(newFuelLogEntry);

        // Also returns to the fuel log list
        insertFuelExpenseEntry();
    }

    private void insertFuelExpenseEntry() {

        // Taken as the id of the row inserted just before, so this is only meaningful when called
        // straight after the insert in insertFuelLogEntry.
        String fuelLogId = mainDatabaseAccess.getLastFuelLogId();

        // Mirrors the fuel log as an expense: total paid becomes the invoice total and the
        // odometer reading becomes the miles.
        History newExpense = new History();
        newExpense.setDate(etDate.getText().toString());
        newExpense.setFuelLogId(fuelLogId);
        newExpense.setHumanDate(etDateStart.getText().toString());
        newExpense.setCalculationDate(etCalculationDate.getText().toString());
        newExpense.setVehicle(etVehicle.getText().toString());
        newExpense.setSummary(summary);
        newExpense.setExpenseInvoiceTotal(etTotalPaid.getText().toString());
        newExpense.setPlaceOfPurchase(etPlaceOfPurchase.getText().toString());
        newExpense.setExpenseInvoiceNumber(etInvoiceNumber.getText().toString());
        newExpense.setNotes(etNotes.getText().toString());
        newExpense.setMiles(etMilesStart.getText().toString());
        newExpense.setPaymentMethod(etSelectedPaymentMethod.getText().toString());
        newExpense.setSearchItems(summary);
        mainDatabaseAccess.insertFuelExpense(newExpense);

        // finish drops this form from the back stack, so going back from the list does not return
        // to it.
        Intent loadVehicleListIntent = new Intent(this, FuelLogDatabaseActivity.class);
        startActivity(loadVehicleListIntent);
        finish();

    }

    /**
     * Rebuilds both the FuelLog and its History row from the form; fuelentry, the entry the screen
     * was opened with, tells the database access which fuel log to replace.
     */
    private void updateFuelLogEntry() {
        FuelLog newFuelLogEntry = new FuelLog();
        newFuelLogEntry.setDate(etDate.getText().toString());
        newFuelLogEntry.setDateStart(etDateStart.getText().toString());
        newFuelLogEntry.setCalcDateStart(etCalculationDate.getText().toString());
        newFuelLogEntry.setMileageStart(etMilesStart.getText().toString());
        newFuelLogEntry.setVehicle(etVehicle.getText().toString());
        newFuelLogEntry.setPaymentMethod(etSelectedPaymentMethod.getText().toString());
        newFuelLogEntry.setTotalPaid(etTotalPaid.getText().toString());
        newFuelLogEntry.setCostPerGallon(etCostPerGallon.getText().toString());
        newFuelLogEntry.setGallonsPurchased(etGallonsPurchased.getText().toString());
        newFuelLogEntry.setTankStart(etFuelTankLevel.getText().toString());
        newFuelLogEntry.setFuelGrade(etSelectedFuelGrade.getText().toString());
        newFuelLogEntry.setPlaceOfPurchase(etPlaceOfPurchase.getText().toString());
        newFuelLogEntry.setExpenseInvoiceNumber(etInvoiceNumber.getText().toString());
        newFuelLogEntry.setNotes(etNotes.getText().toString());


        History newExpense = new History();
        newExpense.setDate(etDate.getText().toString());
        newExpense.setHumanDate(etDateStart.getText().toString());
        newExpense.setCalculationDate(etCalculationDate.getText().toString());
        newExpense.setVehicle(etVehicle.getText().toString());
        newExpense.setSummary(summary);
        newExpense.setExpenseInvoiceTotal(etTotalPaid.getText().toString());
        newExpense.setPlaceOfPurchase(etPlaceOfPurchase.getText().toString());
        newExpense.setExpenseInvoiceNumber(etInvoiceNumber.getText().toString());
        newExpense.setPaymentMethod(etSelectedPaymentMethod.getText().toString());
        newExpense.setNotes(etNotes.getText().toString());
        newExpense.setMiles(etMilesStart.getText().toString());
        // etFuelLogId was filled from fuelentry.getID when the screen opened, so the expense
        // update is keyed to this fuel log.
        newExpense.setFuelLogId(etFuelLogId.getText().toString());
        newExpense.setSearchItems(summary);

        mainDatabaseAccess.updateFuelLogEntry(fuelentry, newFuelLogEntry);

        fuellog_id = etFuelLogId.getText().toString();
        mainDatabaseAccess.updateFuelExpense(history, newExpense, fuellog_id);

        Intent loadFuelListIntent = new Intent(this, FuelLogDatabaseActivity.class);
        startActivity(loadFuelListIntent);
        finish();
    }

    /**
     * Called from the confirmation dialog's YES button; removes the fuel log, then the History
     * entries found by its id, then returns to the list.
     */
    private void deleteFuelLogEntry() {
        mainDatabaseAccess.deleteFuelLogEntry(fuelentry);

        fuellog_id = etFuelLogId.getText().toString();
        mainDatabaseAccess.deleteFuelExpenseHistoryEntry(fuellog_id);

        Intent loadVehicleListIntent = new Intent(this, FuelLogDatabaseActivity.class);
        startActivity(loadVehicleListIntent);
        finish();
    }

    /**
     * Looks up the form views and attaches the screen's listeners: validation watchers, voice
     * buttons, navigation drawer, location auto-complete, date picker, save and delete, the
     * total-paid calculation and the tank seek bar. It also seeds the picker date with today.
     */
    private void findViews() {

        etDate = (EditText) findViewById(R.id.etDate);
        assert etDate != null;

        etDateStart = (EditText) findViewById(R.id.etDateStart);

        etCalculationDate = (EditText) findViewById(R.id.etCalculationDate);

        etVehicle = (TextView) findViewById(R.id.etVehicle);

        etMilesStart = (EditText) findViewById(R.id.etMilesStart);

        etSelectedFuelGrade = (TextView) findViewById(R.id.etSelectedFuelGrade);

        etSelectedPaymentMethod = (TextView) findViewById(R.id.etSelectedPaymentMethod);

        etFuelLogId = (EditText) findViewById(R.id.etFuelLogId);
        assert etFuelLogId != null;
        etFuelLogId.setText(fuellog_id);

        etFuelTankLevel = (EditText) findViewById(R.id.etFuelTankLevel);

        etTotalPaid = (EditText) findViewById(R.id.etTotalPaid);

        etCostPerGallon = (EditText) findViewById(R.id.etCostPerGallon);

        etGallonsPurchased = (EditText) findViewById(R.id.etGallonsPurchased);

        etPlaceOfPurchase = (EditText) findViewById(R.id.etPlaceOfPurchase);

        etInvoiceNumber = (EditText) findViewById(R.id.etInvoiceNumber);

        etNotes = (EditText) findViewById(R.id.etNotes);

        // Each of these six watchers re-runs Validation.hasText on its field after every edit, so
        // a field's check follows the text as it is typed; the same six fields are checked again
        // in checkValidation.
        etMilesStart.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Validation.hasText(etMilesStart);
            }
        });

        etPlaceOfPurchase.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Validation.hasText(etPlaceOfPurchase);
            }
        });

        etTotalPaid.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Validation.hasText(etTotalPaid);
            }
        });

        etInvoiceNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Validation.hasText(etInvoiceNumber);
            }
        });

        etCostPerGallon.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Validation.hasText(etCostPerGallon);
            }
        });

        etGallonsPurchased.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Validation.hasText(etGallonsPurchased);
            }
        });

        btnSave = (Button) findViewById(R.id.btnSave);
        btnDelete = (Button) findViewById(R.id.btnDelete);

        // Each voice button starts recognition with its own request code, 10 to 70 in steps of
        // ten, which onActivityResult uses to pick the field that receives the spoken text.
        odometerVoice = (Button)findViewById(R.id.odometerVoice);
        odometerVoice.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                startVoiceRecognitionActivity(10);
            }
        });

        gallonsPurchasedVoice = (Button)findViewById(R.id.gallonsPurchasedVoice);
        gallonsPurchasedVoice.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                startVoiceRecognitionActivity(20);
            }
        });

        costPerGallonVoice = (Button)findViewById(R.id.costPerGallonVoice);
        costPerGallonVoice.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                startVoiceRecognitionActivity(30);
            }
        });

        totalPaidVoice = (Button)findViewById(R.id.totalPaidVoice);
        totalPaidVoice.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                startVoiceRecognitionActivity(40);
            }
        });

        locationVoice = (Button)findViewById(R.id.locationVoice);
        locationVoice.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                startVoiceRecognitionActivity(50);
            }
        });

        invoiceNumberVoice = (Button)findViewById(R.id.invoiceNumberVoice);
        invoiceNumberVoice.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                startVoiceRecognitionActivity(60);
            }
        });

        notesVoice = (Button)findViewById(R.id.notesVoice);
        notesVoice.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                startVoiceRecognitionActivity(70);
            }
        });

        // Asks the package manager for activities that handle speech recognition; with none, all
        // seven voice buttons are disabled and show X, since starting that intent with no handler
        // would throw ActivityNotFoundException.
        PackageManager pm = this.getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        invoiceNumberVoice = (Button)findViewById(R.id.invoiceNumberVoice);
        if (activities.size() == 0) {
            odometerVoice.setEnabled(false);
            odometerVoice.setText("X");
            gallonsPurchasedVoice.setEnabled(false);
            gallonsPurchasedVoice.setText("X");
            costPerGallonVoice.setEnabled(false);
            costPerGallonVoice.setText("X");
            totalPaidVoice.setEnabled(false);
            totalPaidVoice.setText("X");
            invoiceNumberVoice.setEnabled(false);
            invoiceNumberVoice.setText("X");
            locationVoice.setEnabled(false);
            locationVoice.setText("X");
            notesVoice.setEnabled(false);
            notesVoice.setText("X");
        }

        // Toolbar, drawer toggle and navigation view; item taps go to this activity through the
        // navigation listener it inherits from NavActivity, and a null tint list keeps the icons'
        // own colours.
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

        // R.id.etPlaceOfPurchase is looked up again as an AutoCompleteView, so the location
        // auto-complete and the validation watcher act on the same field; FuelLogAutoComplete
        // receives this activity.
        locationDatabase = new MainDatabaseOpenHelper(this);
        locationAutoComplete = (AutoCompleteView) findViewById(R.id.etPlaceOfPurchase);
        locationAutoComplete.addTextChangedListener(new FuelLogAutoComplete(this));
        locationAdapter = new ArrayAdapter<String> (this, android.R.layout.simple_dropdown_item_1line, item);
        locationAutoComplete.setAdapter(locationAdapter);

        // Today's date seeds the picker; Calendar.MONTH is zero-based, which onDateSet corrects by
        // adding one.
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // TYPE_NULL keeps the soft keyboard away, so the date only changes through the picker
        // opened by a tap.
        etDateStart.setInputType(InputType.TYPE_NULL);
        etDateStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(DATE_DIALOG_ID);
            }
        });

        // Save inserts when no entry was passed in and updates otherwise; in both cases nothing is
        // written unless all six required fields have text.
        btnSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (fuelentry == null) {
                    if (checkValidation())
                        insertFuelLogEntry();
                } else {
                    if (checkValidation())
                        updateFuelLogEntry();
                }
            }
        });

        // Delete asks first; the button is only enabled when an existing entry was loaded.
        btnDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AlertDialog diaBox = AskOption();
                diaBox.show();
            }
        });

        // Recomputes total paid on every change to gallons or cost per gallon, including changes
        // made by code such as voice results and loading an entry, so a total typed or spoken
        // earlier is replaced.
        etGallonsPurchased.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                etTotalPaid.setText(calculateTotalPaid());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etCostPerGallon.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                etTotalPaid.setText(calculateTotalPaid());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        TextView myEditText = new TextView(this);


        // The tank seek bar starts at 0 and mirrors each progress change into etFuelTankLevel,
        // which is the text saved as the tank level.
        SeekBar sk = (SeekBar) findViewById(R.id.seekBarFuelTank);
        assert sk != null;

        etFuelTankLevel = (EditText) findViewById(R.id.etFuelTankLevel);
        assert tank_start != null;
        Integer myNum = 0;
        sk.setProgress(Integer.parseInt(myNum.toString()));

        sk.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progressChanged = 0;

            // Colours the bar by level: 0 to 25 red-orange, 26 to 50 amber, above 50 green; for
            // example progress 25 stays red-orange and 26 turns amber.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                progressChanged = progress;
                if (progress <= 25) {
                    setProgressBarColor(sk, Color.rgb(255, 92, 43));
                } else if (progress <=50) {
                    setProgressBarColor(sk, Color.rgb(255, 192, 43));
                } else {
                    setProgressBarColor(sk, Color.rgb(43, 255, 71));
                }
                etFuelTankLevel.setText(String.valueOf(progress));
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

        });
    }

    /**
     * The parameter shadows the REQUEST_CODE field; the value passed in comes back as requestCode
     * in onActivityResult. The free-form language model suits open dictation rather than fixed
     * commands.
     */
    private void startVoiceRecognitionActivity(int REQUEST_CODE)
    {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Hello.");
        startActivityForResult(intent, REQUEST_CODE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        // Only a successful recognition changes a field; a cancelled or failed one leaves the form
        // as it was.
        if (resultCode == RESULT_OK) {

            ArrayList<String> thingsYouSaid = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

            try {

                // Takes the first candidate from the returned list of recognized phrases.
                resultSpeech = thingsYouSaid.get(0);

            } catch (NumberFormatException e) {
                resultSpeech = "";
            }

            // Odometer, gallons, price and total (10 to 40) keep only digits and dots; place,
            // invoice number and notes (50 to 70) take the phrase as heard.
            switch(requestCode) {

                case 10:

                    // Example: "12.5 gallons" becomes 12.5 and "1,234 miles" becomes 1234; a
                    // phrase with no digits becomes an empty string.
                    resultSpeech = resultSpeech.replaceAll("[^\\d.]", "");
                    etMilesStart.setText(resultSpeech);
                    break;
                case 20:
                    // Setting gallons or cost here fires the watchers that rewrite total paid.
                    resultSpeech = resultSpeech.replaceAll("[^\\d.]", "");
                    etGallonsPurchased.setText(resultSpeech);
                    break;
                    case 30:
                        resultSpeech = resultSpeech.replaceAll("[^\\d.]", "");
                    etCostPerGallon.setText(resultSpeech);
                    break;
                case 40:
                    resultSpeech = resultSpeech.replaceAll("[^\\d.]", "");
                    etTotalPaid.setText(resultSpeech);
                    break;
                case 50:
                    etPlaceOfPurchase.setText(resultSpeech);
                    break;
                case 60:
                    etInvoiceNumber.setText(resultSpeech);
                    break;
                case 70:
                    etNotes.setText(resultSpeech);
                    break;
            }
                }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs all six checks without stopping at the first failure, so every required field is
     * checked on one tap; returns true only when all six have text.
     */
    private boolean checkValidation() {
        boolean ret = true;

        if (!Validation.hasText(etPlaceOfPurchase))
            ret = false;
        if (!Validation.hasText(etMilesStart))
            ret = false;
        if (!Validation.hasText(etInvoiceNumber))
            ret = false;
        if (!Validation.hasText(etTotalPaid))
            ret = false;
        if (!Validation.hasText(etCostPerGallon))
            ret = false;
        if (!Validation.hasText(etGallonsPurchased))
            ret = false;

        return ret;
    }


    /**
     * Tints only the filled part of the bar: the current progress drawable must be a LayerDrawable
     * whose layer R.id.progressshape is a ClipDrawable, or the casts throw. SRC_IN keeps the
     * layer's shape and replaces its colour.
     */
    public void setProgressBarColor(SeekBar seakBar, int newColor) {


        ClipDrawable d1 = ((ClipDrawable) ((LayerDrawable) seakBar.getProgressDrawable().getCurrent()).findDrawableByLayerId(R.id.progressshape));
        d1.setColorFilter(newColor,PorterDuff.Mode.SRC_IN);

    }


    /**
     * Multiplies gallons by cost per gallon, treating an empty or unparsable field as 0, and
     * formats with at most two decimals and no trailing zeros. Example: 12.5 and 3.199 give
     * 39.9875, shown as 39.99; 10 and 2 give 20; an empty gallons field gives 0.
     */
    private String calculateTotalPaid() {
        double number1 = 0.0;

        try {
            number1 = Double.valueOf(etGallonsPurchased.getText().toString());

        } catch (NumberFormatException e) {
            number1 = 0.0;}

        double number2 = 0.0;
        try {
            number2 = Double.parseDouble(etCostPerGallon.getText().toString());
        } catch (NumberFormatException e) {
            number2 = 0.0;}

        // Locale.ENGLISH fixes the decimal separator as a dot, matching what Double parsing
        // accepts when the value is read back.
        DecimalFormat df = new DecimalFormat("###.##", new DecimalFormatSymbols(Locale.ENGLISH));

        double totalPaid = number1 * number2;

        return df.format(totalPaid);

    }

    /**
     * Confirmation dialog for delete: YES runs deleteFuelLogEntry, which also leaves this screen;
     * CANCEL only closes the dialog.
     */
    private AlertDialog AskOption() {

        AlertDialog myQuittingDialogBox = new AlertDialog.Builder(this)
                .setTitle("Delete")
                .setMessage("Are you sure you want to delete?")
                .setIcon(R.drawable.ic_action_delete_dark)


                .setPositiveButton("YES, DELETE", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        deleteFuelLogEntry();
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

    /**
     * View.setAlpha exists from API 11, so on older versions the views keep full opacity and only
     * their enabled state changes.
     */
    private void setAlpha(float alpha, View... views) {
        if (Build.VERSION.SDK_INT >= 11) {
            for (View view : views) {
                view.setAlpha(alpha);
            }
        }
    }

    /**
     * Fills the three spinners and preselects each from the matching text view; each spinner's
     * listener then copies the chosen item back into that text view, which save and update read.
     */
    public void loadSpinners() {

        // Opens the app database file read-only by path for this one query and closes it before
        // the adapters are built.
        String DB_FILEPATH = getDatabasePath("VehicleLedger.db").getPath();

        database = SQLiteDatabase.openDatabase
                (DB_FILEPATH, null, SQLiteDatabase.OPEN_READONLY);

        String query = "select DISTINCT searchname from Vehicle ORDER BY searchname";
        Cursor cursor = database.rawQuery(query, null);

        // The cursor count sizes the array exactly, one slot per distinct vehicle name, in name
        // order.
        String[] vehicles = new String [cursor.getCount()];
        int v = 0;

        while (cursor.moveToNext()) {

            String vehicle = cursor.getString(cursor.getColumnIndex("searchname"));
            vehicles[v] = vehicle;
            v++;

        }

        cursor.close();
        database.close();

        // Read before the adapter is set, because the selection listener writes the chosen vehicle
        // back into etVehicle.
        String compareDefaultVehicleValue = etVehicle.getText().toString();

        vehicle_spinner = (Spinner) findViewById(R.id.vehicle_spinner);
        ArrayAdapter<String> vehicleAdapter = new ArrayAdapter<String>
                (this, R.layout.vehicle_spinner_item, vehicles);
        vehicleAdapter.setDropDownViewResource(R.layout.drop_down_item_blue);
        vehicle_spinner.setAdapter(vehicleAdapter);

        // getPosition returns -1 for a name not in the list, in which case no selection is forced
        // and the spinner shows its first vehicle.
        if (vehicleAdapter.getPosition(compareDefaultVehicleValue) >= 0) {
            int spinnerPosition = vehicleAdapter.getPosition(compareDefaultVehicleValue);
            vehicle_spinner.setSelection(spinnerPosition);
        }


        // Keeps etVehicle equal to the chosen vehicle, which is the value insert and update store.
        vehicle_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (parent.getId() == R.id.vehicle_spinner) {
                    String selected_vehicle = parent.getItemAtPosition(position).toString();
                    etVehicle = (TextView) findViewById(R.id.etVehicle);
                    etVehicle.setText(String.valueOf(selected_vehicle));
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Fuel grades come from the fuel_types_array resource rather than the database.
        fuel_grade_spinner = (Spinner) findViewById(R.id.fuel_grade_spinner);
        ArrayAdapter<CharSequence> fuelGradeAdapter = ArrayAdapter.createFromResource(this,
                R.array.fuel_types_array, R.layout.fuel_grade_spinner_item);
        fuelGradeAdapter.setDropDownViewResource(R.layout.fuel_grade_spinner_dropdown_item);
        fuel_grade_spinner.setAdapter(fuelGradeAdapter);
        fuel_grade_spinner.setOnItemSelectedListener(this);

        String compareDefaultFuelGradeValue = etSelectedFuelGrade.getText().toString();

        if (!compareDefaultFuelGradeValue.equals(null)) {
            // Matches the stored grade text against the array entries to show it as the starting
            // choice.
            int spinnerPosition = fuelGradeAdapter.getPosition(compareDefaultFuelGradeValue);
            fuel_grade_spinner.setSelection(spinnerPosition);
        }

        // Replaces the listener set to this just above and mirrors the chosen grade into
        // etSelectedFuelGrade.
        fuel_grade_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (parent.getId() == R.id.fuel_grade_spinner) {
                    String selected_fuel_grade = parent.getItemAtPosition(position).toString();
                    etSelectedFuelGrade = (TextView) findViewById(R.id.etSelectedFuelGrade);
                    etSelectedFuelGrade.setText(String.valueOf(selected_fuel_grade));
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Payment methods come from the payment_types_array resource and follow the same
        // preselect-then-mirror pattern as fuel grade.
        payment_method_spinner = (Spinner) findViewById(R.id.payment_method_spinner);
        ArrayAdapter<CharSequence> paymentMethodAdapter = ArrayAdapter.createFromResource(this,
                R.array.payment_types_array, R.layout.payment_method_spinner_item);
        paymentMethodAdapter.setDropDownViewResource(R.layout.payment_method_spinner_dropdown_item);
        payment_method_spinner.setAdapter(paymentMethodAdapter);

        String comparePaymentMethod = etSelectedPaymentMethod.getText().toString();

        if (!comparePaymentMethod.equals(null)) {
            int spinnerPosition = paymentMethodAdapter.getPosition(comparePaymentMethod);
            payment_method_spinner.setSelection(spinnerPosition);
        }

        payment_method_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (parent.getId() == R.id.payment_method_spinner) {
                    String selected_payment_method = parent.getItemAtPosition(position).toString();
                    etSelectedPaymentMethod = (TextView) findViewById(R.id.etSelectedPaymentMethod);
                    etSelectedPaymentMethod.setText(String.valueOf(selected_payment_method));
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

    }

    /**
     * Switches the screen to edit mode when a FuelLog arrives as the FUELLOG extra: the form
     * fields are filled from it, delete is enabled, and the tank seek bar is moved to its stored
     * level.
     */
    private void checkIntentForFuelLog() {

        // Check whether an existing fuel log entry was passed in
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        // Delete starts disabled and dimmed, so a new entry cannot be deleted.
        btnDelete.setEnabled(false);
        setAlpha(0.2f, btnDelete);

        // Intent has fuel log values in it
        if (bundle != null) {

            fuelentry = (FuelLog)bundle.get("FUELLOG");

            if (fuelentry != null) {

                etDate.setText(fuelentry.getDate());
                etDateStart.setText(fuelentry.getDateStart());
                etCalculationDate.setText(fuelentry.getCalcDateStart());
                etVehicle.setText(fuelentry.getVehicle());
                etMilesStart.setText(fuelentry.getMileageStart());
                etFuelLogId.setText(fuelentry.getID());
                // The gallons and cost watchers from findViews are already attached, so the two
                // setText calls below recompute total paid from the loaded gallons and price,
                // replacing the text set here.
                etTotalPaid.setText(fuelentry.getTotalPaid());
                etSelectedFuelGrade.setText(fuelentry.getFuelGrade());
                etCostPerGallon.setText(fuelentry.getCostPerGallon());
                etFuelTankLevel.setText(fuelentry.getTankStart());
                etGallonsPurchased.setText(fuelentry.getGallonsPurchased());
                etPlaceOfPurchase.setText(fuelentry.getPlaceOfPurchase());
                etInvoiceNumber.setText(fuelentry.getExpenseInvoiceNumber());
                etSelectedPaymentMethod.setText(fuelentry.getPaymentMethod());
                etNotes.setText(fuelentry.getNotes());

                //Enable Delete Button
                btnDelete.setEnabled(true);
                setAlpha(1.0f, btnDelete);

        SeekBar sk = (SeekBar) findViewById(R.id.seekBarFuelTank);
        assert sk != null;

        etFuelTankLevel = (EditText) findViewById(R.id.etFuelTankLevel);
        assert tank_start != null;
        // An empty stored tank level counts as 0; otherwise it must be a whole-number string, as
        // the seek bar writes it, or parseInt throws here. setProgress runs before this listener
        // replaces the one set in findViews, so that earlier listener colours the bar and writes
        // the same level back into etFuelTankLevel.
        int fuelTankLevel = TextUtils.isEmpty(fuelentry.getTankStart()) ? 0
                : Integer.parseInt(fuelentry.getTankStart());
        sk.setProgress(fuelTankLevel);
                // Same colour-and-mirror behaviour as the listener in findViews, bound to the seek
                // bar found here.
                sk.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    int progressChanged = 0;

                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        progressChanged = progress;
                        if (progress <= 25) {
                            setProgressBarColor(sk, Color.rgb(255, 92, 43));
                        } else if (progress <=50) {
                            setProgressBarColor(sk, Color.rgb(255, 192, 43));
                        } else {
                            setProgressBarColor(sk, Color.rgb(43, 255, 71));
                        }
                        etFuelTankLevel.setText(String.valueOf(progress));
                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                });
            }
        }
    }



    /**
     * Prefills a new entry from a FuelLog passed as the DEFAULTS extra: vehicle and the three date
     * fields come from it, the fuel grade comes from the database default, and focus moves to the
     * odometer field.
     */
    private void checkIntentForDefaults() {

        // Check if default fuel log values were passed in
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        // Intent has values in it
        if (bundle != null) {

            defaultFuelLog = (FuelLog)bundle.get("DEFAULTS");

            // Fetched whenever there are extras, but applied only when DEFAULTS holds a FuelLog.
            String defaultFuelGrade = mainDatabaseAccess.getDefaultFuelGrade();

            if (defaultFuelLog != null) {
                    etVehicle.setText(defaultFuelLog.getVehicle());
                    etSelectedFuelGrade.setText(defaultFuelGrade);
                    etDate.setText(defaultFuelLog.getDate());
                    etDateStart.setText(defaultFuelLog.getDateStart());
                    etCalculationDate.setText(defaultFuelLog.getCalcDateStart());
                    etMilesStart.requestFocus();
            }
        }
    }

    /**
     * Required by the implemented interfaces and left empty; the working handlers are the
     * anonymous listeners.
     */
    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }


    /**
     * Back always opens the fuel log list explicitly, then runs the default back handling and
     * finishes this screen, so the list is shown however this screen was reached.
     */
    @Override
    public void onBackPressed() {

        // Navigate back to the fuel log list
        Intent loadFuelLogListIntent = new Intent(this, FuelLogDatabaseActivity.class);
        startActivity(loadFuelLogListIntent);
        super.onBackPressed();
        finish();
    }

}
