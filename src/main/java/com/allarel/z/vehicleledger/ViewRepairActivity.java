/*
 * Shows a form for one repair record that can be created, edited or deleted, and stores the result
 * through MainDatabaseAccess before returning to RepairDatabaseActivity. On creation, findViews
 * binds the fields and fills them from a "HISTORY" extra (edit mode) and then from a "DEFAULTS"
 * extra (prefilled vehicle and dates). It then builds the vehicle spinner from the Vehicle table
 * and wires the listeners. The history field stays null when no record arrives; that null decides
 * whether Save inserts or updates and whether Delete is enabled. Voice buttons start speech
 * recognition with distinct request codes, which onActivityResult maps back to fields, and a date
 * dialog writes the date in three formats.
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

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ViewRepairActivity extends NavActivity {
    /**
     * The record passed in under "HISTORY". It stays null for a new entry, which makes Save insert
     * instead of update and keeps Delete disabled.
     */
    private History history;
    private ImageView deleteIcon;
    private SQLiteDatabase database;
    private MainDatabaseAccess mainDatabaseAccess;

    private EditText etHumanDate;
    private EditText etCalculationDate;
    private EditText etDate;
    private TextView etVehicle;
    private EditText etSummary;
    private EditText etInvoiceTotal;
    private EditText etRepairShop;
    private EditText etInvoiceNumber;
    private EditText etNotes;
    private EditText etMiles;
    public Button btnSave;
    private Button btnDelete;

    /**
     * Date picker state, seeded with today's date in findViews and replaced on each pick. mMonth
     * is zero-based as in Calendar, so January is 0.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    public Spinner vehicle_spinner;
    private History defaultRepair;
    public Button odometerVoice;
    public Button locationVoice;
    public Button invoiceNumberVoice;
    public Button totalPaidVoice;
    public Button repairSummaryVoice;
    public Button notesVoice;
    /////////////////////////////////////////LOCATION AUTOCOMPLETE
    MainDatabaseOpenHelper locationDatabase;
    AutoCompleteView locationAutoComplete;
    ArrayAdapter<String> locationAdapter;
    /**
     * Placeholder that is the only initial entry of the shop suggestion adapter.
     */
    String[] item = new String[]{"Search Location..."};
    AutoCompleteView vehicleAutoComplete;
    ////////////////////////////////////LOCATION AUTOCOMPLETE END
    String resultSpeech = "" ;

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repair_activity_view);

        // Shared access object used by the insert, update and delete paths.
        mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());

        // Binds views, loads intent data and wires every listener; the rest of the screen depends
        // on this running first.
        findViews();


    }


    /**
     * Id passed to showDialog from the human date field; onCreateDialog answers only this id and
     * returns null for any other.
     */
    static final int DATE_DIALOG_ID = 0;

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID:
                // Opens on mYear/mMonth/mDay. Managed dialogs from showDialog are cached, so this
                // normally runs only on the first open, and later opens keep the picker's own last
                // state.
                return new DatePickerDialog(this,
                        mDateSetListener,
                        mYear, mMonth, mDay);
        }

        return null;
    }


    /**
     * Collects the objectSearchName of each row returned by readLocation(searchTerm), in the order
     * given; an empty result yields an empty array.
     */
    public String[] getItemsFromLocationDb(String searchTerm) {
        List<MyObject> locations = locationDatabase.readLocation(searchTerm);
        int rowCount = locations.size();
        String[] searchNames = new String[rowCount];
        int x = 0;

        for (MyObject record : locations) {
            searchNames[x] = record.objectSearchName;
            x++;
        }
        return searchNames;
    }


    /**
     * Writes the picked date in three forms. For monthOfYear 8 and dayOfMonth 4, calcMonth is 9,
     * so the calculation text is the year followed by 0904, the plain text is year/9/4, and the
     * human text is the ninth short month name from the default locale, then 4 and the year.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;

                    int calcMonth = monthOfYear + 1;

                    // Zero padding gives the calculation form a fixed width (eight digits for a
                    // four-digit year), so these strings compare as text in date order.
                    String calculation_month = String.format(Locale.ENGLISH, "%02d", calcMonth);
                    String calculation_day = String.format(Locale.ENGLISH, "%02d", dayOfMonth);
                    String mMonthShort = new DateFormatSymbols().getShortMonths()[monthOfYear];

                    etHumanDate.setText(mMonthShort + " " + mDay + ", " + mYear);
                    etCalculationDate.setText(mYear + calculation_month + calculation_day);
                    // Unlike the calculation form, the plain form is not padded, so month 9, day 4
                    // appears as 9/4.
                    etDate.setText(mYear + "/" + (mMonth+1) + "/" + mDay);
                }

            };

    /**
     * Builds a fresh record from every form field and passes both it and the loaded history to
     * updateRepairHistory. It then opens the repair list and finishes, so this form is removed.
     */
    private void updateHistory() {
        History newHistory = new History();

        newHistory.setDate(etDate.getText().toString());
        newHistory.setVehicle(etVehicle.getText().toString());
        newHistory.setSummary(etSummary.getText().toString());
        newHistory.setRepairInvoiceTotal(etInvoiceTotal.getText().toString());
        newHistory.setPlaceOfPurchase(etRepairShop.getText().toString());
        newHistory.setRepairInvoiceNumber(etInvoiceNumber.getText().toString());
        newHistory.setNotes(etNotes.getText().toString());
        newHistory.setMiles(etMiles.getText().toString());
        // Search items copy the summary text rather than coming from a separate field.
        newHistory.setSearchItems(etSummary.getText().toString());
        newHistory.setHumanDate(etHumanDate.getText().toString());
        newHistory.setCalculationDate(etCalculationDate.getText().toString());

        mainDatabaseAccess.updateRepairHistory(history, newHistory);

        Intent intent = new Intent(this, RepairDatabaseActivity.class);
        startActivity(intent);
        finish();
    }


    /**
     * Uses the same field mapping as updateHistory, but opens the access object first and adds a
     * new record instead of replacing one.
     */
    private void insertHistory() {
        mainDatabaseAccess.open();
        History newHistory = new History();

        newHistory.setDate(etDate.getText().toString());
        newHistory.setVehicle(etVehicle.getText().toString());
        newHistory.setSummary(etSummary.getText().toString());
        newHistory.setRepairInvoiceTotal(etInvoiceTotal.getText().toString());
        newHistory.setPlaceOfPurchase(etRepairShop.getText().toString());
        newHistory.setRepairInvoiceNumber(etInvoiceNumber.getText().toString());
        newHistory.setNotes(etNotes.getText().toString());
        newHistory.setMiles(etMiles.getText().toString());
        newHistory.setSearchItems(etSummary.getText().toString());
        newHistory.setHumanDate(etHumanDate.getText().toString());
        newHistory.setCalculationDate(etCalculationDate.getText().toString());

        mainDatabaseAccess.insertRepairHistory(newHistory);

        Intent intent = new Intent(this, RepairDatabaseActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Removes the loaded record. It is reached only from the confirmation dialog, and the Delete
     * button is enabled only when history is non-null.
     */
    private void deleteHistory() {
        mainDatabaseAccess.deleteHistory(history);
        Intent intent = new Intent(this, RepairDatabaseActivity.class);
        startActivity(intent);
        finish();
    }

    private void findViews() {

        etDate = (EditText) this.findViewById(R.id.etDate);
        assert etDate != null;

        etHumanDate = (EditText) this.findViewById(R.id.etHumanDate);

        etCalculationDate = (EditText) this.findViewById(R.id.etCalculationDate);

        etVehicle = (TextView) this.findViewById(R.id.etVehicle);

        etSummary = (EditText) this.findViewById(R.id.etRepairSummary);

        etInvoiceTotal = (EditText) this.findViewById(R.id.etInvoiceTotal);

        etRepairShop = (EditText) this.findViewById(R.id.etRepairShop);

        etInvoiceNumber = (EditText) this.findViewById(R.id.etInvoiceNumber);

        etNotes = (EditText) this.findViewById(R.id.etNotes);


        etMiles = (EditText) this.findViewById(R.id.etMiles);

        btnSave = (Button) this.findViewById(R.id.btnSave);

        btnDelete = (Button) this.findViewById(R.id.btnDelete);

        // History is loaded before defaults. When both extras are present, the defaults overwrite
        // the vehicle and the three date fields, while the other history values remain.
        checkIntentForHistory();

        checkIntentForDefaults();


        // Each watcher reruns Validation.hasText on its own field after every edit; notes, vehicle
        // and dates get no watcher.
        etMiles.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                Validation.hasText(etMiles);
            }
        });

        etRepairShop.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                Validation.hasText(etRepairShop);
            }
        });

        etInvoiceTotal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                Validation.hasText(etInvoiceTotal);
            }
        });

        etInvoiceNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                Validation.hasText(etInvoiceNumber);
            }
        });

        etSummary.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                Validation.hasText(etSummary);
            }
        });

        // Request codes tie each voice button to one field in onActivityResult: 10 miles, 20
        // summary, 40 total, 50 shop, 60 invoice number, 70 notes.
        odometerVoice = (Button) this.findViewById(R.id.odometerVoice);

        odometerVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startVoiceRecognitionActivity(10);
            }
        });

        totalPaidVoice = (Button) this.findViewById(R.id.totalPaidVoice);

        totalPaidVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startVoiceRecognitionActivity(40);
            }
        });

        locationVoice = (Button) this.findViewById(R.id.locationVoice);

        locationVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startVoiceRecognitionActivity(50);
            }
        });

        invoiceNumberVoice = (Button) this.findViewById(R.id.invoiceNumberVoice);

        invoiceNumberVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startVoiceRecognitionActivity(60);
            }
        });

        repairSummaryVoice = (Button) this.findViewById(R.id.repairSummaryVoice);

        repairSummaryVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startVoiceRecognitionActivity(20);
            }
        });

        notesVoice = (Button) this.findViewById(R.id.notesVoice);

        notesVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startVoiceRecognitionActivity(70);
            }
        });

        // Asks the package manager for any activity that handles speech recognition. With none,
        // all six voice buttons are disabled and labelled X, so startVoiceRecognitionActivity
        // cannot be reached from them.
        PackageManager pm = getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        if (activities.size() == 0)
        {
            odometerVoice.setEnabled(false);
            odometerVoice.setText("X");
            invoiceNumberVoice.setEnabled(false);
            invoiceNumberVoice.setText("X");
            repairSummaryVoice.setEnabled(false);
            repairSummaryVoice.setText("X");
            totalPaidVoice.setEnabled(false);
            totalPaidVoice.setText("X");
            locationVoice.setEnabled(false);
            locationVoice.setText("X");
            notesVoice.setEnabled(false);
            notesVoice.setText("X");
        }

        // Sets up the toolbar and navigation drawer; drawer item selections are sent to this
        // activity as the listener.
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



        // A null tint list keeps the menu icons in their own colors instead of applying the
        // default tint.
        navigationView.setItemIconTintList(null);


        ///////////////////////////////////LOCATION START

        locationDatabase = new MainDatabaseOpenHelper(this);

        // Same view as etRepairShop, found again as an AutoCompleteView, so the shop field carries
        // both the validation watcher and the RepairAutoComplete watcher.
        locationAutoComplete = (AutoCompleteView) findViewById(R.id.etRepairShop);

        locationAutoComplete.addTextChangedListener(new RepairAutoComplete(this));

        // The suggestion adapter starts with only the placeholder entry.
        locationAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, item);

        locationAutoComplete.setAdapter(locationAdapter);

        /////////////////////////////////LOCATION END

        database = SQLiteDatabase.openDatabase(
                getDatabasePath("VehicleLedger.db").getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
        // Reads the VehicleLedger.db file directly and read-only, apart from MainDatabaseAccess.
        // DISTINCT and ORDER BY give each vehicle name once, sorted, and the array is sized from
        // the cursor count so each row fills one slot.
        Cursor cursor = database.rawQuery("select DISTINCT searchname from Vehicle ORDER BY searchname", null);
        String[] vehicles = new String[cursor.getCount()];
        int v = 0;
        while (cursor.moveToNext()) {

            String vehicle = cursor.getString(cursor.getColumnIndex("searchname"));
            vehicles[v] = vehicle;
            v++;
        }
        // Cursor and database can close here because the array already holds the names the spinner
        // needs.
        cursor.close();
        database.close();

        // Read after both intent checks, so it holds the history or default vehicle, or empty text
        // for a plain new entry.
        String compareDefaultVehicleValue = etVehicle.getText().toString();

        vehicle_spinner = (Spinner)findViewById(R.id.vehicle_spinner);

        ArrayAdapter<String> vehicleAdapter = new ArrayAdapter<String>(this, R.layout.vehicle_spinner_item, vehicles);

        vehicleAdapter.setDropDownViewResource(R.layout.drop_down_item_blue);
        vehicle_spinner.setAdapter(vehicleAdapter);

        // getPosition returns -1 when the text is not one of the names, for example an empty field
        // or a vehicle missing from the table. In that case no preselection is made and the
        // spinner keeps its first entry.
        if(vehicleAdapter.getPosition(compareDefaultVehicleValue) >= 0){
            int spinnerPosition = vehicleAdapter.getPosition(compareDefaultVehicleValue);

//set the default according to value
            vehicle_spinner.setSelection(spinnerPosition);
        }
        vehicle_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Copies the chosen name into the vehicle text, which is the value insert and
                // update store.
                if(parent.getId() == R.id.vehicle_spinner) {
                    String selected_vehicle = parent.getItemAtPosition(position).toString();
                    etVehicle = (TextView) findViewById(R.id.etVehicle);
                    etVehicle.setText(String.valueOf(selected_vehicle));
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });


        // The picker's starting date is today even in edit mode, because these fields are not
        // taken from the loaded record.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // TYPE_NULL keeps the keyboard away, so the date changes only through the dialog.
        etHumanDate.setInputType(InputType.TYPE_NULL);
        etHumanDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(DATE_DIALOG_ID);
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // No loaded record means insert, otherwise update. Either way, nothing is saved
                // unless checkValidation passes.
                if (history == null) {

                    if (checkValidation()) {
                        insertHistory();
                    }

                } else {

                    if (checkValidation()) {
                        updateHistory();
                    }

                }
            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion waits for the confirmation dialog's positive button.
                AlertDialog diaBox = AskOption();
                diaBox.show();
            }
        });

    }

    /**
     * Every check runs without short-circuiting, so each required field is validated even after
     * one fails. For example, an empty shop still lets the miles check run. Notes, vehicle and
     * dates are not required here.
     */
    private boolean checkValidation() {
        boolean ret = true;

        if (!Validation.hasText(etRepairShop)) ret = false;
        if (!Validation.hasText(etMiles)) ret = false;
        if (!Validation.hasText(etInvoiceNumber)) ret = false;
        if (!Validation.hasText(etInvoiceTotal)) ret = false;
        if (!Validation.hasText(etSummary)) ret = false;

        return ret;
    }

    /**
     * Starts a free-form recognizer; the request code comes back to onActivityResult to select the
     * target field.
     */
    private void startVoiceRecognitionActivity(int REQUEST_CODE) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Hello.");
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK, so cancelled or failed recognition leaves every field
        // unchanged.
        if (resultCode == -1) {
            ArrayList<String> passedData = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            try {

                // The first entry of EXTRA_RESULTS is taken as the recognized text.
                resultSpeech = passedData.get(0);

            } catch (NumberFormatException e) {

                resultSpeech = "";
            }
            switch (requestCode){
                case 10:

                    // Keeps only digits and dots, so speech such as "1,234.5 miles" becomes
                    // 1234.5; the invoice total below uses the same filter.
                    resultSpeech = resultSpeech.replaceAll("[^\\d.]", "");

                    etMiles.setText(resultSpeech);
                    break;
                case 40:

                    resultSpeech = resultSpeech.replaceAll("[^\\d.]", "");

                    etInvoiceTotal.setText(resultSpeech);
                    break;
                // Text fields take the recognized phrase as spoken, replacing anything typed.
                case 50:

                    etRepairShop.setText(resultSpeech);
                    break;
                case 60:

                    etInvoiceNumber.setText(resultSpeech);
                    break;
                case 20:

                    etSummary.setText(resultSpeech);
                    break;
                case 70:

                        etNotes.setText(resultSpeech);
                    break;
            }
        }
        // Unknown request codes match no case and reach only the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the delete confirmation without showing it. YES runs deleteHistory, which itself
     * finishes the activity; CANCEL only closes the dialog.
     */
    private AlertDialog AskOption() {
        AlertDialog myQuittingDialogBox =

                new AlertDialog.Builder(this)
                .setTitle("Delete")
                .setMessage("Are you sure you want to delete?")
                .setIcon(R.drawable.ic_action_delete_dark)
                .setPositiveButton("YES, DELETE", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        deleteHistory();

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
     * View.setAlpha exists from API 11; on older versions nothing happens, so the button is
     * disabled but not dimmed.
     */
    private void setAlpha(float alpha, View... views) {
        if (Build.VERSION.SDK_INT >= 11) {
            for (View view : views) {
                view.setAlpha(alpha);
            }
        }
    }

    /**
     * Delete starts disabled and dimmed to 0.2 alpha. It is restored only when a HISTORY extra
     * holds a record, which also fills every form field.
     */
    private void checkIntentForHistory() {
        Intent intent = getIntent();

        Bundle bundle = intent.getExtras();

        btnDelete.setEnabled(false);
        setAlpha(0.2f, btnDelete);


        if (bundle != null) {
            history = (History) bundle.get("HISTORY");

            if (history != null) {

                etDate.setText(history.getDate());
                etVehicle.setText(history.getVehicle());
                etSummary.setText(history.getSummary());

                String repairTotal = history.getRepairInvoiceTotal();

                etInvoiceTotal.setText(String.valueOf(repairTotal));

                etRepairShop.setText(history.getPlaceOfPurchase());

                etInvoiceNumber.setText(history.getRepairInvoiceNumber());

                etNotes.setText(history.getNotes());

                etMiles.setText(history.getMiles());

                etHumanDate.setText(history.getHumanDate());

                etCalculationDate.setText(history.getCalculationDate());

                btnDelete.setEnabled(true);
                setAlpha(1f, btnDelete);
            }
        }
    }

    /**
     * Fills only the vehicle and the three date fields from a DEFAULTS extra; other fields keep
     * what history loaded or stay empty.
     */
    private void checkIntentForDefaults() {
        Intent intent = getIntent();

        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            defaultRepair = (History) bundle.get("DEFAULTS");

            if (defaultRepair != null) {

                etVehicle.setText(defaultRepair.getVehicle());

                etDate.setText(defaultRepair.getDate());

                etHumanDate.setText(defaultRepair.getHumanDate());

                etCalculationDate.setText(defaultRepair.getCalculationDate());

                // SETS FOCUS TO THE ODOMETER FIELD
                etMiles.requestFocus();

            }
        }
    }

    /**
     * Back opens the repair list before the default handling and finish, so leaving this screen
     * lands on RepairDatabaseActivity.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, RepairDatabaseActivity.class);
        startActivity(intent);
        super.onBackPressed();
        finish();
    }


}
