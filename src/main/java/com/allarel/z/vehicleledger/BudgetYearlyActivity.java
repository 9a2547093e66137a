/*
 * Shows a yearly report that sets one budget's planned monthly income, expenses and repairs
 * against the amounts actually recorded for that budget's vehicle and year. On creation the
 * activity lists every distinct budget title from the Budget table in a spinner and wires up the
 * toolbar and navigation drawer. Choosing a title copies it into the etSelectedBudget label and
 * calls showReport. showReport reads the title back from that label, looks up the budget's year
 * and vehicle through MainDatabaseAccess, and fills the report's labels with budgeted, actual,
 * averaged and projected amounts. The label must be set before showReport runs, because it is the
 * only path by which the selected title reaches the report.
 */
package com.allarel.z.vehicleledger;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.allarel.z.vehicleledger.db.MainDatabaseAccess;

import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The activity is its own spinner listener, so one onItemSelected handler serves every spinner
 * that registers it.
 */
public class BudgetYearlyActivity extends NavActivity implements AdapterView.OnItemSelectedListener {
public Spinner budget_spinner;
public Spinner year_spinner;
public Spinner month_spinner;
public TextView etSelectedBudget;
public TextView vehicleBudget;
public TextView etSelectedYear;
public TextView etSelectedMonth;
/**
 * Filled by showReport from the current calendar; mMonth is zero-based, as Calendar.MONTH returns
 * it, so January is 0.
 */
public int mYear, mMonth,mDay, mHour, mMinute;
/**
 * Set by showReport to the short month name, day, a comma and the year of the current moment,
 * using the default locale's month names.
 */
public String dateStart;
/**
 * Set by showReport to the year followed by month, day, hour and minute, each padded to two
 * digits, giving a yyyyMMddHHmm-style digit string.
 */
public String currentDateCalc;
/**
 * Opened read-only in init only long enough to read the budget titles, then closed again.
 */
private SQLiteDatabase database;
/**
 * Shared accessor through which showReport reads every budgeted and actual figure.
 */
private MainDatabaseAccess mainDatabaseAccess;
private SimpleCursorAdapter dataAdapter;
public SimpleCursorAdapter dataAdapterVehicle;
private Cursor cursor;
ConnectionDetector cd;
Boolean isInternetPresent = false;
public Button btnIncomeWorksheet;
public Toolbar toolbar;

@Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The accessor is fetched before init, so it already exists when the spinner filled inside
        // init delivers its first selection.
        mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());
        // The layout must be set before init, because init looks up the spinner, toolbar, drawer
        // and navigation views in it.
        setContentView(R.layout.activity_reports_budget_comparison);
        init();
        }

/**
 * Shows a one-button dialog whose icon is the success image when status is true and the fail image
 * otherwise; status is unboxed, so it must not be null.
 */
public void showAlertDialog(Context context, String title, String message,
        Boolean status) {
final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);

// Setting Dialog Message
        alertDialog.setMessage(message);
        // Setting alert dialog icon
        alertDialog
        .setIcon((status) ? R.drawable.success_icon : R.drawable.fail_icon);
        // The listener does nothing; the dialog still closes, because AlertDialog buttons dismiss
        // it after their click handler returns.
        alertDialog.setButton("OK",new DialogInterface.OnClickListener() {
public void onClick(DialogInterface dialog, int which) {
        }
        });

// then call the dialog in our activity
        alertDialog.show();
        }

private void init()
        {
        // Opens the database file by path in read-only mode, only to read the list of budget
        // titles.
        database = SQLiteDatabase.openDatabase(getDatabasePath("VehicleLedger.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // The report reads a budget by its title alone, so each title is listed once.
        Cursor cursor = database.rawQuery("select DISTINCT title from Budget ORDER BY title", null);
        // The array is sized from the cursor's row count, so the loop fills every slot exactly
        // once; an empty Budget table gives an empty array and an empty spinner.
        String [] budgets = new String[cursor.getCount()];
        int index = 0;
        while(cursor.moveToNext()){
        String budget = cursor.getString(cursor.getColumnIndex("title"));
        budgets[index] = budget;
        index ++;
        }
        // Both cursor and database can be closed before the adapter is built, because the adapter
        // only needs the String array.
        cursor.close();
        database.close();


            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.budget_spinner_item,budgets);
        budget_spinner = findViewById(R.id.budget_spinner);
        adapter.setDropDownViewResource(R.layout.budget_spinner_dropdown_item);
        budget_spinner.setAdapter(adapter);
        // With the activity registered as listener, each spinner selection runs onItemSelected and
        // so showReport. This includes the initial selection that Android reports once the spinner
        // is laid out with items.
        budget_spinner.setOnItemSelectedListener(this);






        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
        this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        assert drawer != null;
        // The toggle listens to the drawer and, after syncState, draws the indicator that matches
        // the drawer's current open or closed state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        assert navigationView != null;
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list leaves menu icons in their own drawable colors instead of tinting them.
        navigationView.setItemIconTintList(null);
        }

@Override
public void onNothingSelected(AdapterView<?> parent) {

        }
@Override
protected void onResume() {
        super.onResume();
        }

@Override
public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Only the budget spinner changes the selected title. A selection from any other spinner
        // using this listener just redraws the report with the title already shown.
        if (parent.getId() == R.id.budget_spinner)
        {
        String selected_budget = parent.getItemAtPosition(position).toString();
        etSelectedBudget = (TextView) findViewById(R.id.etSelectedBudget);
        etSelectedBudget.setText(String.valueOf(selected_budget));
        }

        // showReport reads the title back from etSelectedBudget, so the label must be updated
        // above before this call.
        showReport();

        }

/**
 * Rebuilds every label of the report for the title shown in etSelectedBudget. Budgeted amounts are
 * monthly sums scaled by 12. Actual amounts are year totals, averaged over the months that have
 * entries and projected over the months left in the year. Each call overwrites the labels, so it
 * can run on every selection.
 */
public void showReport(){
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMMM d, yyyy 'at' h:mm a");
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute  = c.get(Calendar.MINUTE);
        // The current time is formatted with sdf's pattern and parsed back into c below. Because
        // the pattern stops at minutes, the round trip leaves c at the current minute with zero
        // seconds and milliseconds.
        String nowDate = (new SimpleDateFormat("EEEE, MMMM d, yyyy 'at' h:mm a").format(c.getTime()));
        // Fields are zero-padded to two digits under the English locale so the digits stay ASCII.
        // The month is shifted by one because Calendar months start at 0, so index 2 becomes "03".
        String calculation_month = (String.format(Locale.ENGLISH,"%02d",mMonth+1));
        String calculation_day = (String.format(Locale.ENGLISH,"%02d",mDay));
        String calculation_hour = (String.format(Locale.ENGLISH,"%02d",mHour));
        String calculation_minute = (String.format(Locale.ENGLISH,"%02d",mMinute));

        //Starting a new date range
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getShortMonths();
        // mMonth is zero-based, which matches the array index of getShortMonths, so no shift is
        // needed here.
        String mMonthShort = months[mMonth];
        dateStart = String.valueOf(mMonthShort + " " + mDay + ", " + mYear);
        currentDateCalc = (mYear + calculation_month + calculation_day + calculation_hour + calculation_minute);

        try {
        c.setTime(sdf.parse(nowDate));
        } catch (ParseException e) {
        // If parsing fails, the trace is printed and c keeps the full current time.
        e.printStackTrace();
        }

        SimpleDateFormat sdf1 = new SimpleDateFormat("EEE, MMM d, yyyy 'at' h:mm a");
        Date resultdate = c.getTime();
        String strDate = String.valueOf(sdf1.format(resultdate));
        DecimalFormat df = new DecimalFormat("###.##");
        etSelectedYear = (TextView) findViewById(R.id.etSelectedYear);
        etSelectedBudget = (TextView) findViewById(R.id.etSelectedBudget);


        // The title is taken from the label rather than from the spinner, so the label's text is
        // the key for every budget query below.
        String selectedBudget = ((TextView)this.findViewById(R.id.etSelectedBudget)).getText().toString();
        String vehicleBudgeted = ((TextView)this.findViewById(R.id.vehicleBudget)).getText().toString();
        // The year is turned into text because it is both compared with the current year as a
        // string and passed as the year key to the actual-amount queries.
        String budgetedYear = String.valueOf(mainDatabaseAccess.getBudgetedYear(selectedBudget));
        TextView yearBudget = (TextView) this.findViewById(R.id.yearBudget);
        yearBudget.setText(budgetedYear);

        // Every figure formatted through n uses the currency format of the device's default
        // locale.
        NumberFormat n = NumberFormat.getCurrencyInstance();


        //Income Budget
        float incomeBudgetByMonth = mainDatabaseAccess.getBudgetedItemSum(selectedBudget,"estimated_income_monthly");
        TextView incomeTextViewBudgetMonthly = (TextView) this.findViewById(R.id.incomeBudgetMonthly);
        incomeTextViewBudgetMonthly.setText(n.format(incomeBudgetByMonth));
        // The annual budget assumes the same amount every month, so a monthly sum of 250 becomes
        // 3000.
        float incomeAnnualBudgetTotal = incomeBudgetByMonth * 12;
        TextView incomeTextViewBudgetAnnualy = (TextView) this.findViewById(R.id.incomeBudgetAnnual);
        incomeTextViewBudgetAnnualy.setText(n.format(incomeAnnualBudgetTotal));

        //Expenses Budget
        float expensesBudgetByMonth = mainDatabaseAccess.getBudgetedItemSum(selectedBudget,"estimated_expenses_monthly");
        TextView expensesTextViewBudgetMonthly = (TextView) this.findViewById(R.id.expensesBudgetMonthly);
        expensesTextViewBudgetMonthly.setText(n.format(expensesBudgetByMonth));
        float expensesAnnualBudgetTotal = expensesBudgetByMonth * 12;
        TextView expensesTextViewBudgetAnnualy = (TextView) this.findViewById(R.id.expensesBudgetAnnual);
        expensesTextViewBudgetAnnualy.setText(n.format(expensesAnnualBudgetTotal));

        //Repairs Budget
        float repairsBudgetByMonth = mainDatabaseAccess.getBudgetedItemSum(selectedBudget,"estimated_repairs_monthly");
        TextView repairsTextViewBudgetMonthly = (TextView) this.findViewById(R.id.repairsBudgetMonthly);
        repairsTextViewBudgetMonthly.setText(n.format(repairsBudgetByMonth));
        float repairsAnnualBudgetTotal = repairsBudgetByMonth * 12;
        TextView repairsTextViewBudgetAnnualy = (TextView) this.findViewById(R.id.repairsBudgetAnnual);
        repairsTextViewBudgetAnnualy.setText(n.format(repairsAnnualBudgetTotal));

        //Months Remaining in the Year
        int currentMonth = mMonth + 1;
        String currentYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        int monthsRemaining = 0;
        // currentMonth is the 1-to-12 month, so this counts only the months after the current one.
        // For example, March gives 12 - 3 = 9 and December gives 0. For any other budget year
        // monthsRemaining stays 0, so each projection equals its recorded total.
        if (budgetedYear.equals(currentYear)) {
                monthsRemaining = 12 - (currentMonth);
        }
        TextView monthsRemainingInYear = (TextView) this.findViewById(R.id.monthsRemaining);
        monthsRemainingInYear.setText(String.valueOf(monthsRemaining));

        //Vehicle
        String vehicle = mainDatabaseAccess.getBudgetedVehicle(selectedBudget);
        TextView vehicleBudget = this.findViewById(R.id.vehicleBudget);
        vehicleBudget.setText(vehicle);

        //Income Type
        String incomeType = String.valueOf(mainDatabaseAccess.getAnnualBudgetedType(budgetedYear,selectedBudget,"income_type"));
        TextView incomeTypeBudget = this.findViewById(R.id.incomeType);
        incomeTypeBudget.setText(String.valueOf(incomeType));

        //Expense Type
        String expensesType = String.valueOf(mainDatabaseAccess.getAnnualBudgetedType(budgetedYear,selectedBudget,"expense_type"));
        TextView expensesTypeBudget = this.findViewById(R.id.expensesType);
        expensesTypeBudget.setText(String.valueOf(expensesType));

        //Income, Expenses and Repairs for the Year
        Integer incomeMonthsReporting = mainDatabaseAccess.getIncomeMonthsCount(budgetedYear,vehicle);
        // Like the income count, these counts and all actual totals below are requested by the
        // budget's year and the vehicle looked up for the budget, not by budget title. Each count
        // is the divisor for its category's monthly average.
        Integer expensesMonthsReporting = mainDatabaseAccess.getExpensesMonthsCount(budgetedYear,vehicle);
        Integer repairsMonthsReporting = mainDatabaseAccess.getRepairsMonthsCount(budgetedYear,vehicle);
        TextView incomeMonthsReportingTotal = (TextView) this.findViewById(R.id.incomeMonthsReporting);
        incomeMonthsReportingTotal.setText(String.valueOf(incomeMonthsReporting));
        TextView expensesMonthsReportingTotal = (TextView) this.findViewById(R.id.expensesMonthsReporting);
        expensesMonthsReportingTotal.setText(String.valueOf(expensesMonthsReporting));
        TextView repairsMonthsReportingTotal = (TextView) this.findViewById(R.id.repairsMonthsReporting);
        repairsMonthsReportingTotal.setText(String.valueOf(repairsMonthsReporting));

        //Income Year to Date Total
        double incomeTotalByYear = mainDatabaseAccess.getIncomeTotalByYear(budgetedYear,vehicle);
        TextView incomeActualYTD = (TextView) this.findViewById(R.id.actualIncomeAnnualy);
        incomeActualYTD.setText(n.format(incomeTotalByYear));

        double incomeActualMonthlyAverage = 0, expensesActualMonthlyAverage = 0, repairsActualMonthlyAverage = 0, incomeDifferenceMonthly = 0, expensesDifferenceMonthly = 0, repairsDifferenceMonthly = 0, projectedIncome = 0, projectedExpenses = 0, projectedAnnualIncome = 0, projectedAnnualExpenses = 0, projectedAnnualRepairs = 0;

        // Averages, differences and projections are filled only when income was recorded. For
        // example, 6000 over 4 reporting months averages 1500; against a monthly budget of 1400
        // the difference is 100, and with 8 months left the projection is 6000 + 8 × 1500 = 18000.
        if (incomeTotalByYear > 0){
                try {
                        // The Integer divisor is unboxed into floating-point division, so a zero
                        // count yields Infinity rather than an exception. The zero-count check
                        // further down then overwrites the average, difference and projection
                        // labels.
                        incomeActualMonthlyAverage = incomeTotalByYear/incomeMonthsReporting;
                        TextView incomeActualMonthlyAverageTotal = (TextView) this.findViewById(R.id.actualIncomeMonthlyAverage);
                        incomeActualMonthlyAverageTotal.setText(n.format(incomeActualMonthlyAverage));

                        //Difference between Income Budget and Income Actual
                        incomeDifferenceMonthly = incomeActualMonthlyAverage - incomeBudgetByMonth;
                        // The difference is positive when the actual monthly average is above the
                        // monthly budget and negative when it is below.
                        TextView incomeDifferenceMonthlyTotal = (TextView) this.findViewById(R.id.incomeDifferenceMonthly);
                        incomeDifferenceMonthlyTotal.setText(n.format(incomeDifferenceMonthly));

                        //Projected Annual Income Actual
                        projectedAnnualIncome = incomeTotalByYear + (monthsRemaining * incomeActualMonthlyAverage);
                        TextView projectedAnnualIncomeTotal = this.findViewById(R.id.projectedIncome);
                        projectedAnnualIncomeTotal.setText(n.format(projectedAnnualIncome));
                        projectedAnnualIncomeTotal.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

                        } catch (NumberFormatException nfe){
                                incomeActualMonthlyAverage = 0;
                                TextView incomeActualMonthlyAverageTotal = (TextView) this.findViewById(R.id.actualIncomeMonthlyAverage);
                                incomeActualMonthlyAverageTotal.setText(n.format(incomeActualMonthlyAverage));


                                //Difference between Income Budget and Income Actual
                                incomeDifferenceMonthly = 0;
                                TextView incomeDifferenceMonthlyTotal = (TextView) this.findViewById(R.id.incomeDifferenceMonthly);
                                incomeDifferenceMonthlyTotal.setText(n.format(incomeDifferenceMonthly));

                                //Projected Annual Income Actual
                                projectedAnnualIncome = 0;
                                TextView projectedAnnualIncomeTotal = this.findViewById(R.id.projectedIncome);
                                projectedAnnualIncomeTotal.setText(n.format(projectedAnnualIncome));
                                projectedAnnualIncomeTotal.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                        }


        }

        //Expenses Year to Date Total
        double expensesTotalByYear = mainDatabaseAccess.getExpensesTotalByYear(budgetedYear,vehicle);
        TextView expensesActualYTD = (TextView) this.findViewById(R.id.actualExpensesAnnualy);
        expensesActualYTD.setText(n.format(expensesTotalByYear));

        if (expensesTotalByYear > 0){
                try {
                        // Same averaging and projection as for income: 2000 over 4 months averages
                        // 500, and with 8 months left it projects to 2000 + 8 × 500 = 6000.
                        expensesActualMonthlyAverage = expensesTotalByYear/expensesMonthsReporting;
                        TextView expensesActualMonthlyAverageTotal = (TextView) this.findViewById(R.id.actualExpensesMonthlyAverage);
                        expensesActualMonthlyAverageTotal.setText(n.format(expensesActualMonthlyAverage));

                        //Difference between Expenses Budget and Expenses Actual
                        expensesDifferenceMonthly = expensesActualMonthlyAverage - expensesBudgetByMonth;
                        TextView expensesDifferenceMonthlyTotal = (TextView) this.findViewById(R.id.expensesDifferenceMonthly);
                        expensesDifferenceMonthlyTotal.setText(n.format(expensesDifferenceMonthly));

                        //Projected Annual Expenses Actual
                        projectedAnnualExpenses = expensesTotalByYear + (monthsRemaining * expensesActualMonthlyAverage);
                        TextView projectedAnnualExpenseTotal = this.findViewById(R.id.projectedExpenses);
                        projectedAnnualExpenseTotal.setText(n.format(projectedAnnualExpenses));
                        projectedAnnualExpenseTotal.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

                } catch (NumberFormatException nfe){
                        expensesActualMonthlyAverage = 0;
                        TextView expensesActualMonthlyAverageTotal = (TextView) this.findViewById(R.id.actualExpensesMonthlyAverage);
                        expensesActualMonthlyAverageTotal.setText(n.format(expensesActualMonthlyAverage));

                        //Difference between Expenses Budget and Expenses Actual
                        expensesDifferenceMonthly = 0;
                        TextView expensesDifferenceMonthlyTotal = (TextView) this.findViewById(R.id.expensesDifferenceMonthly);
                        expensesDifferenceMonthlyTotal.setText(n.format(expensesDifferenceMonthly));

                        //Projected Annual Expenses Actual
                        projectedAnnualExpenses = 0;
                        TextView projectedAnnualExpenseTotal = this.findViewById(R.id.projectedExpenses);
                        projectedAnnualExpenseTotal.setText(n.format(projectedAnnualExpenses));
                        projectedAnnualExpenseTotal.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                }

        }

        //Repairs Year to Date Total
        double repairsTotalByYear = mainDatabaseAccess.getRepairsTotalByYear(budgetedYear,vehicle);
        TextView repairsActualYTD = (TextView) this.findViewById(R.id.actualRepairsAnnualy);
        repairsActualYTD.setText(n.format(repairsTotalByYear));

        if (repairsTotalByYear > 0){
                try {
                        // Repairs follow the same pattern: 400 over 4 months averages 100 and,
                        // with 8 months left, projects to 400 + 8 × 100 = 1200.
                        repairsActualMonthlyAverage = repairsTotalByYear/repairsMonthsReporting;
                        TextView repairsActualMonthlyAverageTotal = (TextView) this.findViewById(R.id.actualRepairsMonthlyAverage);
                        repairsActualMonthlyAverageTotal.setText(n.format(repairsActualMonthlyAverage));

                        //Difference between Repairs Budget and Repairs Actual
                        repairsDifferenceMonthly = repairsActualMonthlyAverage - repairsBudgetByMonth;
                        TextView repairsDifferenceMonthlyTotal = (TextView) this.findViewById(R.id.repairsDifferenceMonthly);
                        repairsDifferenceMonthlyTotal.setText(n.format(repairsDifferenceMonthly));

                        //Projected Annual Repairs Actual
                        projectedAnnualRepairs = repairsTotalByYear + (monthsRemaining * repairsActualMonthlyAverage);
                        TextView projectedAnnualRepairsTotal = this.findViewById(R.id.projectedRepairs);
                        projectedAnnualRepairsTotal.setText(n.format(projectedAnnualRepairs));
                        projectedAnnualRepairsTotal.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

                } catch (NumberFormatException nfe){
                        repairsActualMonthlyAverage = 0;
                        TextView repairsActualMonthlyAverageTotal = (TextView) this.findViewById(R.id.actualRepairsMonthlyAverage);
                        repairsActualMonthlyAverageTotal.setText(n.format(repairsActualMonthlyAverage));

                        //Difference between Repairs Budget and Repairs Actual
                        repairsDifferenceMonthly = 0;
                        TextView repairsDifferenceMonthlyTotal = (TextView) this.findViewById(R.id.repairsDifferenceMonthly);
                        repairsDifferenceMonthlyTotal.setText(n.format(repairsDifferenceMonthly));

                        //Projected Annual Repairs Actual
                        projectedAnnualRepairs = 0;
                        TextView projectedAnnualRepairsTotal = this.findViewById(R.id.projectedRepairs);
                        projectedAnnualRepairsTotal.setText(n.format(projectedAnnualRepairs));
                        projectedAnnualRepairsTotal.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

                }

        }

        //If no income reported for this vehicle then avoid projecting a monthly value
        if ((incomeMonthsReporting == 0) || (incomeTotalByYear <= 0)){
                // This runs after the income block, so it wins. With no reporting months or no
                // positive total, the average, projection and difference labels show the literal
                // text $0.00 rather than a value formatted by n.
                TextView actualMonthlyIncome = (TextView) this.findViewById(R.id.actualIncomeMonthlyAverage);
                actualMonthlyIncome.setText("$0.00");
                TextView projectedAnnualIncomeView = (TextView) this.findViewById(R.id.projectedIncome);
                projectedAnnualIncomeView.setText("$0.00");
                TextView incomeDifferenceAnnually = (TextView) this.findViewById(R.id.incomeDifferenceMonthly);
                incomeDifferenceAnnually.setText("$0.00");

        }

        //If no expenses reported for this vehicle then avoid projecting a monthly value
        if ((expensesMonthsReporting == 0) || (expensesTotalByYear <= 0)){
                // Same reset for expenses, covering both a zero month count and a total of zero or
                // less.
                TextView actualMonthlyExpenses = (TextView) this.findViewById(R.id.actualExpensesMonthlyAverage);
                actualMonthlyExpenses.setText("$0.00");
                TextView projectedAnnualExpensesView = (TextView) this.findViewById(R.id.projectedExpenses);
                projectedAnnualExpensesView.setText("$0.00");
                TextView expensesDifferenceAnnually = (TextView) this.findViewById(R.id.expensesDifferenceMonthly);
                expensesDifferenceAnnually.setText("$0.00");
        }

        //If no repairs reported for this vehicle then avoid projecting a monthly value
        if ((repairsMonthsReporting == 0) || (repairsTotalByYear <= 0)){
                // Same reset for repairs, covering both a zero month count and a total of zero or
                // less.
                TextView actualMonthlyRepairs = (TextView) this.findViewById(R.id.actualRepairsMonthlyAverage);
                actualMonthlyRepairs.setText("$0.00");
                TextView projectedAnnualRepairsView = (TextView) this.findViewById(R.id.projectedRepairs);
                projectedAnnualRepairsView.setText("$0.00");
                TextView repairsDifferenceAnnually = (TextView) this.findViewById(R.id.repairsDifferenceMonthly);
                repairsDifferenceAnnually.setText("$0.00");
        }

        //Surplus or Deficit
        double expensesPlusRepairsActual = expensesAnnualBudgetTotal + repairsAnnualBudgetTotal;
        // The budgeted result uses annual budgets only: the income budget minus the expenses and
        // repairs budgets, so 3000 - (1200 + 600) = 1200.
        double incomeTotalMinusTotalExpensesAndRepairsBudget = incomeAnnualBudgetTotal - expensesPlusRepairsActual;
        TextView surplusOrDeficitBudgetTotal = (TextView) this.findViewById(R.id.surplusOrDeficitAnnual);
        surplusOrDeficitBudgetTotal.setText(n.format(incomeTotalMinusTotalExpensesAndRepairsBudget));

        // The two conditions are complementary, so green marks a surplus or exact break-even and
        // red marks a deficit.
        if (incomeTotalMinusTotalExpensesAndRepairsBudget >= 0)
        {
        surplusOrDeficitBudgetTotal.setTextColor(getResources().getColor(R.color.material_green_300));
        }
        if (incomeTotalMinusTotalExpensesAndRepairsBudget < 0)
        {
        surplusOrDeficitBudgetTotal.setTextColor(getResources().getColor(R.color.material_red_300));
        }

        // The actual result uses the recorded year totals, not projections; with the sample
        // figures, 6000 - (2000 + 400) = 3600.
        double expensesPlusRepairsActualTotal = expensesTotalByYear + repairsTotalByYear;
        double incomeTotalMinusTotalExpensesAndRepairsActual = incomeTotalByYear - expensesPlusRepairsActualTotal;
        TextView surplusOrDeficitActualTotal = (TextView) this.findViewById(R.id.actualSurplusOrDeficit);
        surplusOrDeficitActualTotal.setText(n.format(incomeTotalMinusTotalExpensesAndRepairsActual));

        if (incomeTotalMinusTotalExpensesAndRepairsActual >= 0)
        {
        surplusOrDeficitActualTotal.setTextColor(getResources().getColor(R.color.material_green_300));
        }
        if (incomeTotalMinusTotalExpensesAndRepairsActual < 0)
        {
        surplusOrDeficitActualTotal.setTextColor(getResources().getColor(R.color.material_red_300));
        }

        //Avoid projecting annual results if there is no recorded results
        if ((incomeMonthsReporting == 0 && expensesTotalByYear == 0 && repairsTotalByYear == 0)) {
        TextView projectedForecast = (TextView) this.findViewById(R.id.projectedForecast);
        projectedForecast.setText("$0.00");
        }

        //Projected Forecast
        double repairsActualMonthlyAndExpensesMonthlyAverageTotal = expensesActualMonthlyAverage + repairsActualMonthlyAverage;
        // The forecast is recomputed from the averages. An average stays 0 for any category whose
        // block above was skipped, so that category contributes only its recorded total. With the
        // sample figures the forecast is 18000 - (6000 + 1200) = 10800.
        projectedIncome = incomeTotalByYear + (monthsRemaining * incomeActualMonthlyAverage);
        projectedExpenses = expensesTotalByYear + (monthsRemaining * expensesActualMonthlyAverage);
        double projectedExpensesPlusRepairs = (repairsTotalByYear + (monthsRemaining * repairsActualMonthlyAverage)) + projectedExpenses;

        double projectedAnnualForecast = projectedIncome - projectedExpensesPlusRepairs;

        if (projectedAnnualForecast == 0) {
        TextView projectedAnnualToAmount = (TextView) this.findViewById(R.id.projectedForecast);
        projectedAnnualToAmount.setText("$0.00");
        }

        // Zero falls in this branch, so every non-negative forecast is shown in green, formatted
        // by n and underlined.
        if (projectedAnnualForecast >= 0)
        {
        TextView projectedAnnualToAmount = (TextView) this.findViewById(R.id.projectedForecast);
        projectedAnnualToAmount.setTextColor(getResources().getColor(R.color.material_green_300));
        projectedAnnualToAmount.setText(n.format(projectedAnnualForecast));
        projectedAnnualToAmount.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        }

        // A negative forecast gets the same formatting in red.
        if (projectedAnnualForecast < 0)
        {
        TextView projectedAnnualToAmount = (TextView) this.findViewById(R.id.projectedForecast);
        projectedAnnualToAmount.setTextColor(getResources().getColor(R.color.material_red_300));
        projectedAnnualToAmount.setText(n.format(projectedAnnualForecast));
        projectedAnnualToAmount.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        }




        }

@Override
public void onBackPressed()  {
        // Back always opens the report options screen, rather than whatever activity sits below
        // this one, and this activity is then finished.
        Intent intent = new Intent(this, ReportsOptionsActivity.class);
        startActivity(intent);
        super.onBackPressed();
        finish();

        }
}
