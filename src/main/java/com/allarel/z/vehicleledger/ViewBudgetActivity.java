/*
 * Edits one vehicle budget. If the launching intent carries a Budgets under "BUDGET", the form is
 * filled from it and saving updates that record; otherwise saving inserts a new one. Either way
 * the screen then opens BudgetDatabaseActivity and finishes. findViews, called from onCreate,
 * binds the views, loads the intent data, fills the vehicle spinner from the Vehicle table and the
 * year spinner, and wires the listeners. Monthly income, expense and repair estimates can be
 * typed, spoken, or summed from two pop-up worksheets, and chained text watchers recompute the
 * surplus or deficit label as they change. Numeric text is parsed with Double and treated as zero
 * when it is empty or not a number.
 */
package com.allarel.z.vehicleledger;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.os.Build;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.allarel.z.vehicleledger.db.MainDatabaseAccess;
import com.allarel.z.vehicleledger.db.MainDatabaseOpenHelper;
import com.allarel.z.vehicleledger.model.Budgets;

import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ViewBudgetActivity extends NavActivity {

    /**
     * Singleton obtained in onCreate before findViews; the insert, update and delete paths all
     * write through it, so the save and delete handlers need it set first.
     */
    private MainDatabaseAccess mainDatabaseAccess;
    /**
     * Record being edited, taken from the "BUDGET" intent extra. It stays null for a new budget,
     * and that null is what makes Save insert rather than update and keeps Delete disabled.
     */
    private Budgets budget;
    /**
     * Template taken from the "DEFAULTS" intent extra; only its date and calc date are copied into
     * the form.
     */
    private Budgets defaultBudget;
    /**
     * Opened read-only only for the vehicle-name query in findViews and closed right after the
     * rows are read.
     */
    private SQLiteDatabase database;
    String date;
    String datesort;
    String time;
    String vehicle;
    String notes;
    String repairshop;
    String scheduledrepairs;
    String[] item = {"Search Vehicle..."};
    String[] item2 = {"Search Location..."};
    String[] item3 = {"Enter Payment Method..."};
    String[] item4 = {"Enter User Name"};
    String id;
    ProgressDialog prgDialog;
    HashMap<String, String> queryValues;
    MainDatabaseOpenHelper locationDatabase;
    public Button btnSave;
    public Button btnDelete;
    public Button titleVoice;
    public Button incomeVoice;
    public Button expensesVoice;
    public Button repairsVoice;
    public Button notesVoice;
    private Button btnIncomeWorksheet;
    private Button btnIncomeWorksheetClose;
    private Button btnResetIncomeWorksheet;
    private Button btnExpensesWorksheet;
    private Button btnExpensesWorksheetClose;
    private Button btnResetExpensesWorksheet;
    private Button btnReset;
    private EditText etDate;
    private EditText etTitle;
    private EditText etIncomeEstimate;
    private EditText etRepairsEstimate;
    private EditText etExpensesEstimate;
    private EditText etSelectedYear;
    private EditText etCalcDate;
    /**
     * Holds the vehicle name stored with the budget. checkIntentForBudget fills it, the vehicle
     * spinner reads it to preselect an entry, and later writes each choice back into it for
     * saving.
     */
    TextView etVehicle;
    private ImageView deleteIcon;
    private String expenseValue;
    private Spinner income_type_spinner;
    private EditText etNotes;
    private EditText etIncomeTotalBudgeted;
    private EditText etDelivery;
    private EditText etJobRelated;
    private EditText etTransportation;
    private EditText etOther;
    private EditText etFuel;
    private EditText etInsurance;
    private EditText etLeasePayment;
    private EditText etOil;
    private EditText etOtherExpense;
    private EditText etParking;
    private EditText etRegistrationFees;
    private EditText etAuthID;
    private EditText etBudgetId;
    private Spinner user_spinner;
    private Button btnSubmit;
    private Spinner vehicle_spinner;
    private Spinner year_spinner;
    /**
     * Year loaded from the edited budget, used only to find the entry the year spinner should
     * preselect; the saved year comes from etSelectedYear instead.
     */
    TextView etYear;
    private Spinner expenses_spinner;
    TextView etUserName;
    TextView etSelectedIncomeType;
    TextView etSelectedExpense;
    TextView etBudgetType;

    /**
     * Key passed to showDialog and matched in onCreateDialog to build the date picker.
     */
    static final int DATE_DIALOG_ID = 0;

    @Override
    @SuppressLint("SimpleDateFormat")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());
        // The layout has to be set before findViews, because every findViewById there looks up
        // views in this content.
        setContentView(R.layout.budget_activity_view);
        findViews();
    }

    /**
     * Shows a one-button message dialog; status picks the success icon when true and the fail icon
     * when false.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);

        // Setting alert dialog icon
        alertDialog.setIcon((status) ? R.drawable.success_icon : R.drawable.fail_icon);

        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            // Nothing to do here because tapping a button on an AlertDialog already dismisses it.
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Managed-dialog factory used by showDialog(DATE_DIALOG_ID). The picker opens on mYear,
        // mMonth and mDay, which findViews seeds with today's date. Any other id returns null, so
        // no dialog is built for it.
        switch (id) {
            case DATE_DIALOG_ID:
                return new DatePickerDialog(this,
                        mDateSetListener,
                        mYear, mMonth, mDay);
        }
        return null;
    }

    /**
     * Stores the picked date back into mYear, mMonth and mDay, then writes it twice: as readable
     * text into etDate and as sortable digits into etCalcDate.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {
                @SuppressLint("SetTextI18n")
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;

                    // Month is 0 based so add 1
                    int calcMonth = monthOfYear + 1;

                    // Zero-pads to two digits so the calc date keeps a fixed width. For example,
                    // picker month index 2 becomes calcMonth 3, which formats as "03", and day 5
                    // formats as "05".
                    String calculation_month = String.format(Locale.ENGLISH, "%02d", calcMonth);
                    String calculation_day = String.format(Locale.ENGLISH, "%02d", dayOfMonth);

                    String mMonthShort;
                    DateFormatSymbols dfs = new DateFormatSymbols();
                    String[] months = dfs.getShortMonths();
                    // getShortMonths is indexed from 0 like the picker's month, so the 0-based
                    // monthOfYear is used here rather than calcMonth. Names follow the device's
                    // default locale.
                    mMonthShort = months[monthOfYear];

                    // Display form is the short month, the day without padding, a comma, then the
                    // year, for example "Mar 5, " followed by the year.
                    etDate.setText(new StringBuilder()
                            .append(mMonthShort).append(" ").append(mDay).append(", ").append(mYear));
                    // Year followed by the padded month and day gives eight digits (yyyyMMdd).
                    // Text in this shape sorts in date order, and it is saved through setCalcDate.
                    etCalcDate.setText(new StringBuilder()
                            .append(mYear).append(calculation_month).append(calculation_day));
                }
            };

    /**
     * Date the picker opens on: seeded with the current date near the end of findViews and
     * overwritten by each pick.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds a fresh Budgets from the current form text and hands it to the database layer
     * together with the record that was loaded, then returns to the budget list.
     */
    private void updateBudget() {

        Budgets newBudget = new Budgets();

        // Copies the same eleven fields as insertBudget. A field added to the form needs a setter
        // call in both methods to be stored.
        newBudget.setDate(etDate.getText().toString());
        newBudget.setTitle(etTitle.getText().toString());
        newBudget.setCalcDate(etCalcDate.getText().toString());
        newBudget.setVehicle(etVehicle.getText().toString());
        newBudget.setEstimatedMonthlyExpenses(etExpensesEstimate.getText().toString());
        newBudget.setEstimatedMonthlyIncome(etIncomeEstimate.getText().toString());
        newBudget.setEstimatedMonthlyRepairs(etRepairsEstimate.getText().toString());
        newBudget.setSelectedExpenseType(etSelectedExpense.getText().toString());
        newBudget.setSelectedIncomeType(etSelectedIncomeType.getText().toString());
        newBudget.setBudgetYear(etSelectedYear.getText().toString());
        newBudget.setNotes(etNotes.getText().toString());
        // Passes the original budget so the database layer can tell which stored record the new
        // values replace.
        mainDatabaseAccess.updateBudget(budget, newBudget);

        // Opens the list screen and finishes this one, so Back from the list does not return to
        // this form.
        this.startActivity(new Intent(this, BudgetDatabaseActivity.class));
        finish();
    }

    //Insert new budget record in database using sqlitehelper classes.
    private void insertBudget() {

        // Same field mapping as updateBudget, but with no link to an existing record, so a new row
        // is written.
        Budgets newBudget = new Budgets();

        newBudget.setDate(etDate.getText().toString());
        newBudget.setTitle(etTitle.getText().toString());
        newBudget.setCalcDate(etCalcDate.getText().toString());
        newBudget.setVehicle(etVehicle.getText().toString());
        newBudget.setEstimatedMonthlyExpenses(etExpensesEstimate.getText().toString());
        newBudget.setEstimatedMonthlyIncome(etIncomeEstimate.getText().toString());
        newBudget.setEstimatedMonthlyRepairs(etRepairsEstimate.getText().toString());
        newBudget.setSelectedExpenseType(etSelectedExpense.getText().toString());
        newBudget.setSelectedIncomeType(etSelectedIncomeType.getText().toString());
        newBudget.setBudgetYear(etSelectedYear.getText().toString());
        newBudget.setNotes(etNotes.getText().toString());
        mainDatabaseAccess.insertBudget(newBudget);

        startActivity(new Intent(this, BudgetDatabaseActivity.class));
        finish();
    }

    /**
     * Reached only from the YES button of the AskOption dialog, and only after
     * checkIntentForBudget has enabled Delete, which means budget is non-null here.
     */
    private void deleteBudget() {
        //Delete Budget - deletes budget in database using sqlitehelper class.
        mainDatabaseAccess.deleteBudget(budget);
        this.startActivity(new Intent(this, BudgetDatabaseActivity.class));
        finish();
    }

    /********************************************************
     * Connecting XML components to be used with this class *
     ********************************************************/
    private void findViews() {

        // View lookups must come first: the intent loaders and listeners below write into these
        // fields.
        etDate = findViewById(R.id.etDate);
        etTitle = findViewById(R.id.etTitle);
        etCalcDate = findViewById(R.id.etCalcDate);
        etVehicle = findViewById(R.id.etVehicle);
        etIncomeEstimate = findViewById(R.id.etIncomeEstimate);
        etExpensesEstimate = findViewById(R.id.etExpensesEstimate);
        etRepairsEstimate = findViewById(R.id.etRepairsEstimate);

        etSelectedIncomeType = findViewById(R.id.etSelectedIncomeType);
        etSelectedExpense = findViewById(R.id.etSelectedExpense);
        etSelectedYear = findViewById(R.id.etSelectedYear);
        etYear = findViewById(R.id.etYear);
        etBudgetType = findViewById(R.id.etBudgetType);
        etNotes = findViewById(R.id.etNotes);
        etAuthID = findViewById(R.id.etAuthID);
        etBudgetId = findViewById(R.id.etBudgetId);

        // Re-runs the required-field check after every edit to the date text.
        etDate.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {
                Validation.hasText(etDate);
            }
        });

        // Same live required-field check, applied to the title.
        etTitle.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {
                Validation.hasText(etTitle);
            }
        });

        // Save chooses insert or update from whether a budget was loaded. It does nothing unless
        // both title and date pass validation.
        btnSave = findViewById(R.id.btnSave);
        btnSave.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null budget means the screen was opened without a "BUDGET" extra, so
                        // the entry is new.
                        if (budget == null) {
                            if (checkValidation())
                                insertBudget();
                        } else {
                            if (checkValidation())
                                updateBudget();
                        }
                    }
                });

        // Delete first asks for confirmation through the AskOption dialog, and the record is
        // removed only on YES.
        btnDelete = findViewById(R.id.btnDelete);
        btnDelete.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog diaBox = AskOption();
                        diaBox.show();
                    }
                });

        // Any typed change to the income, expenses or repairs estimate immediately refreshes the
        // surplus or deficit label.
        etIncomeEstimate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calculateSurplusOrDeficit();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etExpensesEstimate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calculateSurplusOrDeficit();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etRepairsEstimate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calculateSurplusOrDeficit();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etDate.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {
                Validation.hasText(etDate);
            }
        });

        // Loads the edited budget first, then the defaults. When both extras are present, the
        // defaults overwrite the date, types and estimates the budget filled in.
        checkIntentForBudget();
        checkIntentForDefaults();

        /** The following controls the display, hide and calculations for the Income Worksheet window **/
        btnIncomeWorksheet = (Button) findViewById(R.id.btnIncomeWorksheet);

        // Opens the income worksheet and attaches watchers to its four sub-fields. After that,
        // typing in any of them rewrites etIncomeEstimate through calculateIncomeTotal, whose own
        // watcher then refreshes the surplus label.
        btnIncomeWorksheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus is moved to the first worksheet field so entry can start at once.
                EditText etDelivery = (EditText) findViewById(R.id.etDelivery);
                etDelivery.requestFocus();

                EditText etJobRelated = (EditText) findViewById(R.id.etJobRelated);
                EditText etTransportation = (EditText) findViewById(R.id.etTransportation);
                EditText etOther = (EditText) findViewById(R.id.etOther);
                ScrollView scrollIncomeWorksheet = (ScrollView) findViewById(R.id.scrollViewIncomeWorksheet);
                scrollIncomeWorksheet.setVisibility(View.VISIBLE);

                /** This is the 'close' button for the Income Worksheet **/
                btnIncomeWorksheetClose = (Button) findViewById(R.id.btnIncomeWorksheetClose);
                // The open and close buttons swap visibility, so only one of them shows at a time.
                btnIncomeWorksheet.setVisibility(View.GONE);
                btnIncomeWorksheetClose.setVisibility(View.VISIBLE);

                // Closing hides the worksheet and restores the open button. It recalculates the
                // surplus from the total the worksheet left in etIncomeEstimate, then moves focus
                // on to the expenses estimate.
                btnIncomeWorksheetClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        btnIncomeWorksheetClose.setVisibility(View.GONE);
                        btnIncomeWorksheet.setVisibility(View.VISIBLE);
                        ScrollView scrollIncomeWorksheet = (ScrollView) findViewById(R.id.scrollViewIncomeWorksheet);
                        scrollIncomeWorksheet.setVisibility(View.GONE); //Income Worksheet disappears
                        //Recalculates the budget surplus or deficit
                        calculateSurplusOrDeficit();
                        etExpensesEstimate.requestFocus();
                    }

                    public void afterTextChanged(Editable s) {

                    }
                });

                // Each income sub-field recomputes the whole four-field sum on every change, not
                // just a delta, so the total stays right whichever field is edited.
                etDelivery.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        calculateIncomeTotal();
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });

                etJobRelated.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        calculateIncomeTotal();
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });

                etTransportation.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        calculateIncomeTotal();
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });

                etOther.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        calculateIncomeTotal();
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });

                // Ties the income total to the surplus label once the worksheet is open.
                etIncomeEstimate.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        calculateSurplusOrDeficit();
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
            }
        });

        /** This sets up the Income Worksheet Reset Button **/
        btnResetIncomeWorksheet = (Button) findViewById(R.id.btnResetIncomeWorksheet);

        // Clears the four income sub-fields and the income estimate.
        btnResetIncomeWorksheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EditText etDelivery = (EditText) findViewById(R.id.etDelivery);
                EditText etJobRelated = (EditText) findViewById(R.id.etJobRelated);
                EditText etTransportation = (EditText) findViewById(R.id.etTransportation);
                EditText etOther = (EditText) findViewById(R.id.etOther);

                // Once the worksheet has been opened, each cleared sub-field triggers
                // calculateIncomeTotal, which writes "0" into the estimate.
                etDelivery.setText("");
                etJobRelated.setText("");
                etTransportation.setText("");
                etOther.setText("");

                // Cleared after the sub-fields, so the estimate ends up empty instead of keeping
                // the "0" their watchers just wrote.
                etIncomeEstimate.setText("");

                // Returns focus to the first income field for re-entry.
                etDelivery.requestFocus();
            }
        });

        /** The following controls the display, hide and calculations for the Expenses Worksheet window **/
        btnExpensesWorksheet = (Button) findViewById(R.id.btnExpensesWorksheet);

        // Expenses counterpart of the income worksheet: seven sub-fields whose watchers sum into
        // etExpensesEstimate through calculateExpensesTotal, which in turn refreshes the surplus
        // label.
        btnExpensesWorksheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText etFuel = (EditText) findViewById(R.id.etFuel);
                etFuel.requestFocus();
                EditText etInsurance = (EditText) findViewById(R.id.etInsurance);
                EditText etLeasePayment = (EditText) findViewById(R.id.etLeasePayment);
                EditText etOil = (EditText) findViewById(R.id.etOil);
                EditText etOtherExpense = (EditText) findViewById(R.id.etOtherExpense);
                EditText etParking = (EditText) findViewById(R.id.etParking);
                EditText etRegistrationFees = (EditText) findViewById(R.id.etRegistrationFees);

                ScrollView scrollExpensesWorksheet = (ScrollView) findViewById(R.id.scrollViewExpensesWorksheet);
                scrollExpensesWorksheet.setVisibility(View.VISIBLE);

                /** This is the 'close' button for the Expenses Worksheet **/
                btnExpensesWorksheetClose = (Button) findViewById(R.id.btnExpensesWorksheetClose);
                btnExpensesWorksheet.setVisibility(View.GONE);
                btnExpensesWorksheetClose.setVisibility(View.VISIBLE);

                // Hides the expenses worksheet, recalculates the surplus, and moves focus to the
                // repairs estimate, which has no worksheet of its own.
                btnExpensesWorksheetClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        btnExpensesWorksheetClose.setVisibility(View.GONE);
                        btnExpensesWorksheet.setVisibility(View.VISIBLE);
                        ScrollView scrollExpensesWorksheet = (ScrollView) findViewById(R.id.scrollViewExpensesWorksheet);
                        scrollExpensesWorksheet.setVisibility(View.GONE); //Expenses Worksheet disappears
                        //Recalculates the budget surplus or deficit
                        calculateSurplusOrDeficit();
                        etRepairsEstimate.requestFocus();
                    }

                    public void afterTextChanged(Editable s) {

                    }
                });

                // Each change re-sums all seven expense fields and overwrites the expenses
                // estimate with the result.
                etFuel.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        calculateExpensesTotal();
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });

                etInsurance.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        calculateExpensesTotal();
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });

                etLeasePayment.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        calculateExpensesTotal();
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });

                etOil.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        calculateExpensesTotal();
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });

                etOtherExpense.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        calculateExpensesTotal();
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });

                etParking.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        calculateExpensesTotal();
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });

                etRegistrationFees.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        calculateExpensesTotal();
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });

                etExpensesEstimate.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        calculateSurplusOrDeficit();
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
            }
        });

        /** This sets up the Expenses Worksheet Reset Button **/
        btnResetExpensesWorksheet = (Button) findViewById(R.id.btnResetExpensesWorksheet);

        // Clears all seven expense sub-fields and then the expenses estimate.
        btnResetExpensesWorksheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EditText etFuel = (EditText) findViewById(R.id.etFuel);
                EditText etInsurance = (EditText) findViewById(R.id.etInsurance);
                EditText etLeasePayment = (EditText) findViewById(R.id.etLeasePayment);
                EditText etOil = (EditText) findViewById(R.id.etOil);
                EditText etOtherExpense = (EditText) findViewById(R.id.etOtherExpense);
                EditText etParking = (EditText) findViewById(R.id.etParking);
                EditText etRegistrationFees = (EditText) findViewById(R.id.etRegistrationFees);

                etFuel.setText("");
                etInsurance.setText("");
                etLeasePayment.setText("");
                etOil.setText("");
                etOtherExpense.setText("");
                etParking.setText("");
                etRegistrationFees.setText("");

                // Cleared last for the same reason as the income reset: the sub-field watchers may
                // have just written "0" into it.
                etExpensesEstimate.setText("");

                etFuel.requestFocus();
            }
        });

        btnReset = (Button) findViewById(R.id.btnReset);

        // Resets both worksheets and all three estimates through resetForm.
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetForm();
            }
        });

        // Runs the intent loaders again, so etVehicle and etYear hold the loaded budget's values
        // right before the two spinners below read them to preselect.
        checkIntentForBudget();
        checkIntentForDefaults();

        /** Here is the beginning of the vehicle spinner **/
        database = SQLiteDatabase.openDatabase(getDatabasePath("VehicleLedger.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // Reads each distinct vehicle search name, sorted alphabetically, from the app's
        // VehicleLedger.db file, which is opened read-only for this one query.
        Cursor cursor = database.rawQuery("select DISTINCT searchname from Vehicle ORDER BY searchname", null);

        // The array is sized from the row count so that each row fills the next slot. With no
        // vehicles, the array and the spinner are empty.
        String vehicles[] = new String[cursor.getCount()];
        int v = 0;
        while (cursor.moveToNext()) {
            String vehicle = cursor.getString(cursor.getColumnIndex("searchname"));
            vehicles[v] = vehicle;
            v++;
        }
        // Cursor and database are closed before the spinner is built, because the names are
        // already copied into the array.
        cursor.close();
        database.close();

        //Call the variable to capture the selected vehicle that was saved in the budgets database
        String compareDefaultVehicleValue = etVehicle.getText().toString();

        //layout file
        vehicle_spinner = (Spinner) findViewById(R.id.vehicle_spinner);
        // Creating adapter for Vehicle spinner
        ArrayAdapter<String> vehicleAdapter = new ArrayAdapter<String>(this, R.layout.vehicle_spinner_item, vehicles);
        // Drop down layout style
        vehicleAdapter.setDropDownViewResource(R.layout.drop_down_item_blue);

        // attaching data adapter to spinner
        vehicle_spinner.setAdapter(vehicleAdapter);

        // getPosition returns -1 when the saved vehicle name is not in the list, for example for a
        // new budget with an empty etVehicle. Preselection happens only when the name is found.
        if (vehicleAdapter.getPosition(compareDefaultVehicleValue) >= 0) {
            int spinnerPosition = vehicleAdapter.getPosition(compareDefaultVehicleValue); //Get the position of the selected vehicle in database
            vehicle_spinner.setSelection(spinnerPosition); //This is critical to show previously selected vehicle

        }

        // A spinner reports a selection once it is laid out, not just on user taps. The chosen or
        // first vehicle is therefore written into etVehicle, which is the value saved.
        vehicle_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //Check to see which spinner was used(in case we have more than one)
                if (parent.getId() == R.id.vehicle_spinner) {
                    //Get selection from spinner. Position is all that we need!
                    String selected_vehicle = parent.getItemAtPosition(position).toString();
                    //Set the textview etVehicle to create permanent record in database
                    etVehicle = (TextView) findViewById(R.id.etVehicle);
                    // Writes into the field that insertBudget and updateBudget read for the
                    // vehicle.
                    etVehicle.setText(String.valueOf(selected_vehicle));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        /** Here is the beginning of the year spinner **/
        //Create empty list to store items for spinner
        List<String> spinnerArray = new ArrayList<>();
        // Create an end date at this time
        int endDate = Calendar.getInstance().get(Calendar.YEAR) + 4;
        int start_year = Calendar.getInstance().get(Calendar.YEAR);

        //Fill the list with the years from 2016 up to the end date
        for (int i = 2016; i <= endDate; i++) {
            // Years run from 2016 to four years after the current year, inclusive. If the current
            // year were 2020, the list would hold 2016 through 2024, nine entries.
            spinnerArray.add(Integer.toString(i));
        }

        //Call the variable to capture the year selected in the budgets database
        String compareYear = etYear.getText().toString();

        //layout file
        year_spinner = (Spinner) findViewById(R.id.year_spinner);
        // Creating adapter for Year spinner
        ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(this, R.layout.year_spinner_item, spinnerArray);
        // Drop down layout style
        yearAdapter.setDropDownViewResource(R.layout.drop_down_item_blue);

        // attaching data adapter to spinner
        year_spinner.setAdapter(yearAdapter);

        if (!compareYear.equals(null)) {
            // Looks up the year text loaded from the budget. For example, "2018" sits at index 2
            // because the list starts at 2016.
            int spinnerPosition = yearAdapter.getPosition(compareYear);
            year_spinner.setSelection(spinnerPosition); //This is critical to show previously selected year
        }

        // Each selection, including the one made at layout, copies the year into etSelectedYear,
        // which is the field saved as the budget year.
        year_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //Check to see which spinner was used(in case we have more than one)
                if (parent.getId() == R.id.year_spinner) {
                    //Get selection from spinner. Position is all that we need!
                    String selected_year = parent.getItemAtPosition(position).toString();
                    //Set the textview etSelectedYear to create permanent record in database
                    etSelectedYear = (EditText) findViewById(R.id.etSelectedYear);
                    etSelectedYear.setText(String.valueOf(selected_year));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Each voice button starts recognition with its own request code (10 title, 20 income, 30
        // expenses, 40 repairs, 50 notes). onActivityResult uses that code to route the spoken
        // text back to the matching field.
        titleVoice = (Button) findViewById(R.id.titleVoice);
        titleVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startVoiceRecognitionActivity(10);
            }
        });

        incomeVoice = (Button) findViewById(R.id.incomeVoice);
        incomeVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startVoiceRecognitionActivity(20);
            }
        });

        expensesVoice = (Button) findViewById(R.id.expensesVoice);
        expensesVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startVoiceRecognitionActivity(30);
            }
        });

        repairsVoice = (Button) findViewById(R.id.repairsVoice);
        repairsVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startVoiceRecognitionActivity(40);
            }
        });

        notesVoice = (Button) findViewById(R.id.notesVoice);
        notesVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startVoiceRecognitionActivity(50);
            }
        });

        //Check to see if a recognition activity is present
        PackageManager pm = getPackageManager();
        // Asks the package manager for activities that handle the speech-recognition intent.
        List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        // With no recognizer installed, all five voice buttons are disabled and relabelled "X".
        if (activities.size() == 0) {
            titleVoice.setEnabled(false);
            titleVoice.setText("X");

            incomeVoice.setEnabled(false);
            incomeVoice.setText("X");

            expensesVoice.setEnabled(false);
            expensesVoice.setText("X");

            repairsVoice.setEnabled(false);
            repairsVoice.setText("X");

            notesVoice.setEnabled(false);
            notesVoice.setText("X");
        }
        //Handle the drawer layout.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar becomes the action bar so the drawer toggle below can attach its icon to it.
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Links the drawer to the toolbar. syncState draws the toggle icon to match whether the
        // drawer is open.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        assert drawer != null;
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        assert navigationView != null;
        // Drawer menu taps are handled by this activity.
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list makes the menu icons show in their own colors instead of a uniform
        // tint.
        navigationView.setItemIconTintList(null);
        //Call the default date to create the date picker
        // get the current date
        final Calendar c = Calendar.getInstance();
        // Seeds the picker's starting date with today, before the date field's click handler can
        // open it.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // Tapping the date field opens the managed date picker. The activity caches that dialog
        // after it is first created.
        etDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(DATE_DIALOG_ID);
            }
        });

        //Delete Budget - deletes budget from database using sqlitehelper class
        btnDelete.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog diaBox = AskOption();
                        diaBox.show();
                    }
                });
    }

    /**
     * Checks title and date separately rather than stopping at the first failure, so both fields
     * are always validated. Returns true only when both have text.
     */
    private boolean checkValidation() {
        boolean ret = true;
        if (!Validation.hasText(etTitle)) ret = false;
        if (!Validation.hasText(etDate)) ret = false;
        return ret;
    }

    //Delete confirmation prompt
    private AlertDialog AskOption() {
        // Builds the delete confirmation dialog. YES deletes the record and leaves the screen, and
        // CANCEL only closes the dialog.
        AlertDialog myQuittingDialogBox = new AlertDialog.Builder(this)
                //set message, title, and icon
                .setTitle("Delete")
                .setMessage("Are you sure you want to delete?")
                .setIcon(R.drawable.ic_action_delete_dark)
                .setPositiveButton("YES, DELETE", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // deleteBudget also starts the list screen and finishes this activity; the
                        // dismiss afterwards closes the dialog.
                        deleteBudget();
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
     * Applies the alpha to each view passed. The version check skips the call on platforms older
     * than Honeycomb, where View.setAlpha does not exist.
     */
    private void setAlpha(float alpha, View... views) {
        //setAlpha is available for versions >= 11 (HONEYCOMB)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            //Do the alpha change
            for (View view : views) view.setAlpha(alpha);
        }

    }

    /**
     * Surplus equals income minus the sum of expenses and repairs. The result is shown as
     * currency, green when zero or positive and red when negative, and underlined either way.
     */
    public void calculateSurplusOrDeficit() {

        /** Calculates the difference between the budget income and expenses **/
        double incomeBudget = 0;
        try {
            // Empty or non-numeric text makes the Double constructor throw NumberFormatException,
            // so a blank estimate counts as 0 rather than stopping the calculation.
            incomeBudget = new Double(etIncomeEstimate.getText().toString());
        } catch (NumberFormatException e) {
            incomeBudget = 0;
        }

        double expensesBudget = 0;
        try {
            expensesBudget = new Double(etExpensesEstimate.getText().toString());
        } catch (NumberFormatException e) {
            expensesBudget = 0;
        }

        double repairsBudget = 0;
        try {
            repairsBudget = new Double(etRepairsEstimate.getText().toString());
        } catch (NumberFormatException e) {
            repairsBudget = 0;
        }

        // For example, income 1500 with expenses 600 and repairs 200 gives 1500 - 800 = 700, and
        // income 500 with the same costs gives -300.
        double surplusDeficit = incomeBudget - (expensesBudget + repairsBudget);

        TextView surplusOrDeficit = (TextView) findViewById(R.id.textDifference);

        // Currency symbol, separators and decimal places follow the device's default locale.
        NumberFormat formatSurplusDeficit = NumberFormat.getCurrencyInstance();
        surplusOrDeficit.setText(formatSurplusDeficit.format(surplusDeficit));

        /** The following turns the calculation text green and underlines it **/
        if (surplusDeficit >= 0) {
            ((TextView) findViewById(R.id.textDifference)).setTextColor(getResources().getColor(R.color.material_green_300));
            // Zero falls in this branch, so a break-even budget shows in green.
            NumberFormat formatProjectedAnnualForecast = NumberFormat.getCurrencyInstance();
            ((TextView) findViewById(R.id.textDifference)).setText(formatProjectedAnnualForecast.format(surplusDeficit));
            ((TextView) findViewById(R.id.textDifference)).setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        }

        /** The following turns the calculation text red and underlines it **/
        if (surplusDeficit < 0) {
            ((TextView) findViewById(R.id.textDifference)).setTextColor(getResources().getColor((R.color.material_red_300)));
            // Red is used only for strictly negative results.
            NumberFormat formatProjectedAnnualForecast = NumberFormat.getCurrencyInstance();
            ((TextView) findViewById(R.id.textDifference)).setText(formatProjectedAnnualForecast.format(surplusDeficit));
            ((TextView) findViewById(R.id.textDifference)).setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    /**
     * Adds the four income worksheet fields, each parsed as 0 when blank or invalid, and writes
     * the sum into etIncomeEstimate.
     */
    public void calculateIncomeTotal() {
        EditText etDelivery = (EditText) findViewById(R.id.etDelivery);
        EditText etJobRelated = (EditText) findViewById(R.id.etJobRelated);
        EditText etTransportation = (EditText) findViewById(R.id.etTransportation);
        EditText etOther = (EditText) findViewById(R.id.etOther);

        double incomeDeliveryBudget = 0;
        try {
            incomeDeliveryBudget = new Double(etDelivery.getText().toString());
        } catch (NumberFormatException e) {
            incomeDeliveryBudget = 0;
        }

        double incomeJobRelatedBudget = 0;
        try {
            incomeJobRelatedBudget = new Double(etJobRelated.getText().toString());
        } catch (NumberFormatException e) {
            incomeJobRelatedBudget = 0;
        }

        double incomeTransportationBudget = 0;
        try {
            incomeTransportationBudget = new Double(etTransportation.getText().toString());
        } catch (NumberFormatException e) {
            incomeTransportationBudget = 0;
        }

        double incomeOtherDeliveryBudget = 0;
        try {
            incomeOtherDeliveryBudget = new Double(etOther.getText().toString());
        } catch (NumberFormatException e) {
            incomeOtherDeliveryBudget = 0;
        }

        // "###.##" keeps at most two decimals and drops trailing zeros. Fixing the English symbols
        // makes the separator a dot, so the Double parse in calculateSurplusOrDeficit can read the
        // text back.
        DecimalFormat df = new DecimalFormat("###.##", new DecimalFormatSymbols(Locale.ENGLISH));
        // For example, 10 + 20.5 + 0 + 4.25 writes "34.75", and 30 + 0 + 0 + 0 writes "30". This
        // setText fires the estimate's watchers, which refresh the surplus label.
        etIncomeEstimate.setText(df.format(incomeDeliveryBudget + incomeJobRelatedBudget + incomeTransportationBudget + incomeOtherDeliveryBudget));

    }

    /**
     * Adds the seven expense worksheet fields, with blank or invalid entries counted as 0, and
     * writes the total into the expenses estimate.
     */
    public void calculateExpensesTotal() {
        EditText etFuel = (EditText) findViewById(R.id.etFuel);
        EditText etInsurance = (EditText) findViewById(R.id.etInsurance);
        EditText etLeasePayment = (EditText) findViewById(R.id.etLeasePayment);
        EditText etOil = (EditText) findViewById(R.id.etOil);
        EditText etOther = (EditText) findViewById(R.id.etOtherExpense);
        EditText etParking = (EditText) findViewById(R.id.etParking);
        EditText etRegistrationFees = (EditText) findViewById(R.id.etRegistrationFees);

        double expensesFuelBudget = 0;
        try {
            expensesFuelBudget = new Double(etFuel.getText().toString());
        } catch (NumberFormatException e) {
            expensesFuelBudget = 0;
        }

        double expensesInsuranceBudget = 0;
        try {
            expensesInsuranceBudget = new Double(etInsurance.getText().toString());
        } catch (NumberFormatException e) {
            expensesInsuranceBudget = 0;
        }

        double expensesLeasePaymentBudget = 0;
        try {
            expensesLeasePaymentBudget = new Double(etLeasePayment.getText().toString());
        } catch (NumberFormatException e) {
            expensesLeasePaymentBudget = 0;
        }

        double expensesOilBudget = 0;
        try {
            expensesOilBudget = new Double(etOil.getText().toString());
        } catch (NumberFormatException e) {
            expensesOilBudget = 0;
        }

        double expensesOtherBudget = 0;
        try {
            expensesOtherBudget = new Double(etOther.getText().toString());
        } catch (NumberFormatException e) {
            expensesOtherBudget = 0;
        }

        double expensesParkingBudget = 0;
        try {
            expensesParkingBudget = new Double(etParking.getText().toString());
        } catch (NumberFormatException e) {
            expensesParkingBudget = 0;
        }

        double expensesRegistrationFeesBudget = 0;
        try {
            expensesRegistrationFeesBudget = new Double(etRegistrationFees.getText().toString());
        } catch (NumberFormatException e) {
            expensesRegistrationFeesBudget = 0;
        }

        // Looks up the same view held in etExpensesEstimate, so writing here triggers that field's
        // surplus watcher.
        EditText totalExpensesBudget = (EditText) findViewById(R.id.etExpensesEstimate);

        // Same two-decimal, dot-separated format as the income total. For example, 12.5 + 3.456
        // prints "15.96".
        DecimalFormat df = new DecimalFormat("###.##", new DecimalFormatSymbols(Locale.ENGLISH));
        totalExpensesBudget.setText(df.format(expensesFuelBudget + expensesInsuranceBudget + expensesLeasePaymentBudget + expensesOilBudget + expensesOtherBudget + expensesParkingBudget + expensesRegistrationFeesBudget));
    }

    /*****************
     * Voice Recorder Code
     ****************/
    private void startVoiceRecognitionActivity(int REQUEST_CODE) {
        // get an instance of the Android speech recognizer
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // Free-form model because titles and notes are ordinary speech. The numeric fields are
        // filtered after the result comes back.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Hello.");
        // The caller's code comes back unchanged in onActivityResult and selects which field gets
        // the text.
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Last recognized phrase; each successful result overwrites it.
     */
    String resultSpeech = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed recognition leaves every field unchanged.
        if (resultCode == RESULT_OK) {
            ArrayList<String> thingsYouSaid = data
                    .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            try {
                // Only the first entry of the recognizer's result list is used.
                resultSpeech = thingsYouSaid.get(0);
            } catch (NumberFormatException e) {
                resultSpeech = "";
            }

            // Title and notes take the phrase as spoken. The three estimate fields keep only
            // digits and dots before the text is set, and setting it triggers their surplus
            // watchers.
            switch (requestCode) {
                case 10: {
                    etTitle.setText(resultSpeech);
                    break;
                }
                case 20: {
                    // Strips everything except digits and periods. For example, "$1,250.50"
                    // becomes "1250.50", while a phrase with no digits becomes "", which the
                    // surplus calculation reads as 0.
                    resultSpeech = resultSpeech.replaceAll("[^\\d.]", "");
                    etIncomeEstimate.setText(resultSpeech);
                    break;
                }
                case 30: {
                    resultSpeech = resultSpeech.replaceAll("[^\\d.]", "");
                    etExpensesEstimate.setText(resultSpeech);
                    break;
                }
                case 40: {
                    resultSpeech = resultSpeech.replaceAll("[^\\d.]", "");
                    etRepairsEstimate.setText(resultSpeech);
                    break;
                }
                case 50: {
                    etNotes.setText(resultSpeech);
                    break;
                }
            }
        }

        // Called for every result, including request codes not handled by the switch.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clears both worksheets and the three estimates. Title, date, vehicle, year and notes are
     * left untouched.
     */
    public void resetForm() {
        /** Clears the Income Worksheet **/

        EditText etDelivery = (EditText) findViewById(R.id.etDelivery);
        EditText etJobRelated = (EditText) findViewById(R.id.etJobRelated);
        EditText etTransportation = (EditText) findViewById(R.id.etTransportation);
        EditText etOther = (EditText) findViewById(R.id.etOther);

        // Sub-fields are cleared before their total, so the total ends empty instead of holding a
        // "0" written by the worksheet watchers.
        etDelivery.setText("");
        etJobRelated.setText("");
        etTransportation.setText("");
        etOther.setText("");

        etIncomeEstimate.setText("");

        /** Clears the Expenses Worksheet **/

        EditText etFuel = (EditText) findViewById(R.id.etFuel);
        EditText etInsurance = (EditText) findViewById(R.id.etInsurance);
        EditText etLeasePayment = (EditText) findViewById(R.id.etLeasePayment);
        EditText etOil = (EditText) findViewById(R.id.etOil);
        EditText etOtherExpense = (EditText) findViewById(R.id.etOtherExpense);
        EditText etParking = (EditText) findViewById(R.id.etParking);
        EditText etRegistrationFees = (EditText) findViewById(R.id.etRegistrationFees);

        etFuel.setText("");
        etInsurance.setText("");
        etLeasePayment.setText("");
        etOil.setText("");
        etOtherExpense.setText("");
        etParking.setText("");
        etRegistrationFees.setText("");

        etExpensesEstimate.setText("");

        // Repairs has no worksheet, so only its estimate is cleared.
        etRepairsEstimate.setText("");

        // Focus returns to the income estimate, the first value to re-enter.
        etIncomeEstimate.requestFocus();
    }

    /**
     * Starts with Delete disabled and dimmed. Delete is enabled, and every form field filled, only
     * when the intent carries a non-null Budgets under "BUDGET".
     */
    private void checkIntentForBudget() {
        // Check the intent extras for a budget to edit
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        // New budgets have no stored record to delete, so Delete stays unavailable unless the
        // branch below enables it.
        btnDelete.setEnabled(false); // Disables the delete button for new budget additions
        setAlpha(0.2f, btnDelete); // Sets the opacity for delete button at 20%

        if (bundle != null) {
            // Stores the extra in the budget field, which also makes the Save button update
            // instead of insert.
            budget = (Budgets) bundle.get("BUDGET");

            if (budget != null) {
                etBudgetId.setText(budget.getID());
                etDate.setText(budget.getDate());
                etTitle.setText(budget.getTitle());
                etVehicle.setText(budget.getVehicle());
                etSelectedIncomeType.setText(budget.getSelectedIncomeType());
                etSelectedExpense.setText(budget.getSelectedExpenseType());
                etSelectedYear.setText(budget.getBudgetYear());
                // The year goes into etYear as well as etSelectedYear, because the year spinner
                // preselects from etYear.
                etYear.setText(budget.getBudgetYear());
                etIncomeEstimate.setText(budget.getEstimatedMonthlyIncome());
                etRepairsEstimate.setText(budget.getEstimatedMonthlyRepairs());
                etExpensesEstimate.setText(budget.getEstimatedMonthlyExpenses());
                etNotes.setText(budget.getNotes());
                // The stored calc date is restored, so saving without picking a new date keeps the
                // original sort key.
                etCalcDate.setText(budget.getCalcDate());

                btnDelete.setEnabled(true); // Enables the delete button
                setAlpha(1.0f, btnDelete); // Sets opacity back to 100%
            }
        }
    }
    //This method acts as the default load settings for the New Budget Screen
    private void checkIntentForDefaults() {
        // Fills starting values for a new budget from a Budgets passed under "DEFAULTS": date and
        // calc date come from it, and the types and estimates are reset to fixed values.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            defaultBudget = (Budgets) bundle.get("DEFAULTS");
            if (defaultBudget != null) {
                etDate.setText(defaultBudget.getDate());
                etCalcDate.setText(defaultBudget.getCalcDate());
                // The year is blanked here, but the year spinner's first selection at layout
                // writes a year back into this field.
                etSelectedYear.setText("");
                // Fixed labels for a new budget; they are saved as the selected income and expense
                // types.
                etSelectedIncomeType.setText("All Income");
                etSelectedExpense.setText("All Expenses");

                etIncomeEstimate.setText("");
                etRepairsEstimate.setText("");
                etExpensesEstimate.setText("");

                // Puts the cursor in the title, the first required field.
                etTitle.requestFocus();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back always returns to the budget list: the list is started, then the default handling
        // and finish close this screen.
        startActivity(new Intent(this, BudgetDatabaseActivity.class));
        super.onBackPressed();
        finish();
    }
}
