/*
 * Drives the income and budget screens end to end. Records are seeded through inherited helpers,
 * and a list activity is opened from the drawer. Each test then works that list, its add or edit
 * form, or the delete confirmation, and checks both the views and the stored rows. Forms are
 * reached by openAddForm or by tapping a row and following the started intent, and a save or
 * delete leads back to a fresh list activity that follow picks up. ShadowLooper.idleMainLooper
 * runs posted main-thread work, such as spinner selections, before the assertions that depend on
 * it.
 */
package com.allarel.z.vehicleledger;

import android.app.AlertDialog;
import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IncomeBudgetsTest extends AppTestBase {

    /**
     * Vehicle name the tests pass for seeded records; it matches the year, make and model given to
     * addVehicle, as the stored vehicle column '2020 Truck XL' shows.
     */
    private static final String TRUCK = "2020 Truck XL";

    @Test
    public void incomeListSortsCountsFiltersAndClears() throws Exception {
        // The two records have different dates, and the list starts newest first, so Bolt (April
        // 10) comes before Acme (March 5) in every column.
        addIncome(TRUCK, "20240305", "Acme", "Delivery", "125.5");
        addIncome(TRUCK, "20240410", "Bolt", "Other", "40");
        IncomeDatabaseActivity list = fromDrawer(R.id.income, IncomeDatabaseActivity.class);

        // The count label uses plural wording for two records; the single-record case reads '1
        // RECORD' in deleteIncomeAfterConfirming.
        assertEquals("2 RECORDS", text(list, R.id.IncomeCount));
        assertEquals(asList("Bolt", "Acme"), column(list, R.id.location));
        // Totals are shown as dollars with two decimals, so the stored '125.5' becomes '$125.50'
        // and '40' becomes '$40.00'.
        assertEquals(asList("$40.00", "$125.50"), column(list, R.id.PaymentTotal));

        click(list, R.id.sortIncomeAsc);
        assertEquals(asList("Acme", "Bolt"), column(list, R.id.location));

        ((EditText) list.findViewById(R.id.incomeSummaryFilter)).setText("deliv");
        // Waits until exactly one row remains before reading the list; 'deliv' matches Acme's
        // 'Delivery' summary regardless of case.
        waitForRows(list, 1);
        assertEquals(asList("Acme"), column(list, R.id.location));
        // While a filter is active the record count is hidden, and the sort radio is back on
        // descending even though ascending was picked before filtering.
        assertEquals(View.GONE, list.findViewById(R.id.IncomeCount).getVisibility());
        assertTrue(((RadioButton) list.findViewById(R.id.sortIncomeDesc)).isChecked());

        // Clearing empties the filter and restores the full list in descending order, with the
        // count visible again.
        click(list, R.id.buttonClearSearch);
        assertEquals("", text(list, R.id.incomeSummaryFilter));
        assertEquals(asList("Bolt", "Acme"), column(list, R.id.location));
        assertEquals(View.VISIBLE, list.findViewById(R.id.IncomeCount).getVisibility());
    }

    @Test
    public void incomeVoiceSearchPutsTheSpokenWordsInTheFilter() throws Exception {
        // Registers a speech recognizer before the list starts, so the voice button has one to
        // launch.
        giveSpeechRecognizer();
        addIncome(TRUCK, "20240305", "Acme", "Delivery", "125.5");
        addIncome(TRUCK, "20240410", "Bolt", "Other", "40");
        IncomeDatabaseActivity list = fromDrawer(R.id.income, IncomeDatabaseActivity.class);

        click(list, R.id.searchIncomeVoice);
        // Two candidate phrases come back, and only the first, 'other', lands in the filter; it
        // matches Bolt's 'Other' summary but not Acme's 'Delivery'.
        speak(list, "other", "mother");

        assertEquals("other", text(list, R.id.incomeSummaryFilter));
        waitForRows(list, 1);
        assertEquals(asList("Bolt"), column(list, R.id.location));
    }

    @Test
    public void addIncomeFromTheListSavesTheForm() {
        addVehicle("2020", "Truck", "XL");
        addVehicle("2020", "Van", "XL");
        addIncome(TRUCK, "20240101", "Acme Depot", "Other", "1");
        // The Van is made the default while the earlier record uses the Truck, so the spinner
        // check below shows that the form starts on the default vehicle.
        setDefaultVehicle("2020 Van XL");
        IncomeDatabaseActivity list = fromDrawer(R.id.income, IncomeDatabaseActivity.class);
        ViewIncomeActivity form = openAddForm(list, ViewIncomeActivity.class);
        // Lets the form's posted work finish so the spinner and focus reflect its initial setup.
        ShadowLooper.idleMainLooper();

        assertEquals("2020 Van XL", selected(form, R.id.vehicle_spinner));

        // A new record has nothing to delete, so Delete starts disabled; the job reference field
        // takes focus, and both date fields start at today, one readable and one numeric.
        assertFalse(form.findViewById(R.id.btnDelete).isEnabled());
        assertTrue(form.findViewById(R.id.etJobReferenceNumber).hasFocus());
        assertEquals(today("MMM d, yyyy"), text(form, R.id.etHumanDate));
        assertEquals(today("MM/dd/yyyy"), text(form, R.id.etDate));

        click(form, R.id.etHumanDate);
        // The month is zero-based, so 2 picks March: (2024, 2, 5) shows as 'Mar 5, 2024'.
        pickDate(2024, 2, 5);
        assertEquals("Mar 5, 2024", text(form, R.id.etHumanDate));

        ((Spinner) form.findViewById(R.id.income_type_spinner)).setSelection(2);
        ((Spinner) form.findViewById(R.id.payment_method_spinner)).setSelection(1);
        // Spinner changes are delivered through the main looper, so idling applies income type
        // index 2 and payment method index 1 before the form is saved.
        ShadowLooper.idleMainLooper();
        EditText location = form.findViewById(R.id.etLocation);
        location.setText("acme");
        // Typing 'acme' offers the location of the earlier Acme Depot record as the first
        // autocomplete suggestion.
        assertEquals("Acme Depot", form.locationAutoComplete.getAdapter().getItem(0));
        location.setText("Acme Depot");
        type(form, R.id.etJobReferenceNumber, "J-7");
        type(form, R.id.etPaymentReferenceNumber, "P-9");
        type(form, R.id.etPaymentTotal, "80.25");
        type(form, R.id.etNotes, "tip");
        click(form, R.id.btnSave);

        // Save leads to a fresh list, where the new March 5 record sorts above the January 1 one.
        IncomeDatabaseActivity back = follow(form, IncomeDatabaseActivity.class);
        assertEquals(asList("Mar 5, 2024", "Jan 1, 2024"), column(back, R.id.human_date));
        assertEquals(asList("$80.25", "$1.00"), column(back, R.id.PaymentTotal));
        // The row is found by its income type, so index 2 of the type spinner must be
        // 'Transportation', and payment index 1 stored 'Check'. The date is kept twice,
        // calculation_date as yyyyMMdd ('20240305') and date without zero padding ('2024/3/5'),
        // and the total stays as typed.
        assertEquals(asList("2020 Van XL", "Check", "Acme Depot", "J-7", "P-9", "tip", "20240305", "2024/3/5", "80.25"),
                values(db.fetchIncomeHistoryByName("Transportation"), "vehicle", "payment_method", "location",
                        "job_reference_number", "payment_reference_number", "notes", "calculation_date", "date", "payment_total"));
    }

    @Test
    public void incomeSaveWithEmptyFieldsShowsTheErrorAndSavesNothing() {
        IncomeDatabaseActivity list = fromDrawer(R.id.income, IncomeDatabaseActivity.class);
        ViewIncomeActivity form = openAddForm(list, ViewIncomeActivity.class);
        // Only the location is filled, so the two other required fields get a 'Required' error and
        // the location gets none; no activity starts and no income row is written.
        type(form, R.id.etLocation, "Acme");
        click(form, R.id.btnSave);

        assertEquals("Required", String.valueOf(((EditText) form.findViewById(R.id.etPaymentTotal)).getError()));
        assertEquals("Required", String.valueOf(((EditText) form.findViewById(R.id.etJobReferenceNumber)).getError()));
        assertNull(((EditText) form.findViewById(R.id.etLocation)).getError());
        assertNull(shadowOf(form).getNextStartedActivity());
        assertEquals(0, db.getIncomeCount());
    }

    @Test
    public void tappedIncomeOpensFilledAndSaveUpdatesIt() {
        addVehicle("2020", "Truck", "XL");
        addIncome(TRUCK, "20240305", "Acme", "Delivery", "125.5");
        IncomeDatabaseActivity list = fromDrawer(R.id.income, IncomeDatabaseActivity.class);
        // Row 0 is the only record; tapping it starts the form for that record, which follow picks
        // up.
        tapRow(list, 0);
        ViewIncomeActivity form = follow(list, ViewIncomeActivity.class);
        ShadowLooper.idleMainLooper();

        // An existing record can be deleted. The form shows the total as its stored text '125.5'
        // and formats the date from '20240305'.
        assertTrue(form.findViewById(R.id.btnDelete).isEnabled());
        assertEquals("Acme", text(form, R.id.etLocation));
        assertEquals("125.5", text(form, R.id.etPaymentTotal));
        assertEquals("Mar 5, 2024", text(form, R.id.etHumanDate));
        assertEquals("Delivery", ((Spinner) form.findViewById(R.id.income_type_spinner)).getSelectedItem());
        assertEquals("Check", ((Spinner) form.findViewById(R.id.payment_method_spinner)).getSelectedItem());

        type(form, R.id.etPaymentTotal, "130");
        type(form, R.id.etNotes, "paid late");
        click(form, R.id.btnSave);

        IncomeDatabaseActivity back = follow(form, IncomeDatabaseActivity.class);
        assertEquals(asList("$130.00"), column(back, R.id.PaymentTotal));
        // Exactly one row exists after saving, so the edit updated the record rather than adding
        // one; vehicle and summary keep their stored values.
        assertEquals(asList("130", "paid late", "2020 Truck XL", "Delivery"),
                values(db.fetchAllIncomeHistorySortDesc(), "payment_total", "notes", "vehicle", "summary"));
    }

    @Test
    public void deleteIncomeAfterConfirming() {
        addIncome(TRUCK, "20240305", "Acme", "Delivery", "125.5");
        addIncome(TRUCK, "20240410", "Bolt", "Other", "40");
        IncomeDatabaseActivity list = fromDrawer(R.id.income, IncomeDatabaseActivity.class);
        // Rows are newest first, so index 1 is the older Acme record.
        tapRow(list, 1);
        ViewIncomeActivity form = follow(list, ViewIncomeActivity.class);

        click(form, R.id.btnDelete);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Are you sure you want to delete?", shadowOf(confirm).getMessage().toString());
        // Confirming the dialog deletes the record and returns to a new list showing only Bolt,
        // with the singular '1 RECORD' label.
        confirm();

        IncomeDatabaseActivity back = follow(form, IncomeDatabaseActivity.class);
        assertEquals(asList("Bolt"), column(back, R.id.location));
        assertEquals("1 RECORD", text(back, R.id.IncomeCount));
        assertEquals(1, db.getIncomeCount());
    }

    @Test
    public void budgetListSortsAndFilters() throws Exception {
        // The arguments after the date are the title and then the income, expenses and repairs
        // estimates, as the estimate columns below show.
        addBudget(TRUCK, "20240105", "Winter", "1000", "600", "150");
        addBudget(TRUCK, "20240601", "Summer", "2000", "700", "50");
        BudgetDatabaseActivity list = fromDrawer(R.id.budgets, BudgetDatabaseActivity.class);

        assertEquals("2 RECORDS", text(list, R.id.budgetsCount));
        // The newest budget comes first, so Summer (June 1) precedes Winter (January 5); amounts
        // are formatted with a thousands separator.
        assertEquals(asList("Summer", "Winter"), column(list, R.id.title));
        assertEquals(asList("$2,000.00", "$1,000.00"), column(list, R.id.incomeEstimate));
        assertEquals(asList("$700.00", "$600.00"), column(list, R.id.expensesEstimate));
        assertEquals(asList("$50.00", "$150.00"), column(list, R.id.repairsEstimate));

        click(list, R.id.sortBudgetsAsc);
        assertEquals(asList("Winter", "Summer"), column(list, R.id.title));

        ((EditText) list.findViewById(R.id.budgetSummaryFilter)).setText("umm");
        // 'umm' matches only Summer; as with income, the count label is hidden while a filter is
        // active.
        waitForRows(list, 1);
        assertEquals(asList("Summer"), column(list, R.id.title));
        assertEquals(View.GONE, list.findViewById(R.id.budgetsCount).getVisibility());
    }

    @Test
    public void addBudgetWithWorksheetsSavesTheEstimates() {
        addVehicle("2020", "Truck", "XL");
        BudgetDatabaseActivity list = fromDrawer(R.id.budgets, BudgetDatabaseActivity.class);
        ViewBudgetActivity form = openAddForm(list, ViewBudgetActivity.class);
        ShadowLooper.idleMainLooper();

        assertFalse(form.findViewById(R.id.btnDelete).isEnabled());
        assertEquals(today("MMM d, yyyy"), text(form, R.id.etDate));
        type(form, R.id.etTitle, "Route 9");
        ((Spinner) form.findViewById(R.id.year_spinner)).setSelection(8);
        // Idling applies the year selection at index 8, which is stored below as budget year
        // '2024'.
        ShadowLooper.idleMainLooper();

        // Each worksheet button reveals its group of fields, and the estimate fields are filled
        // from the sums of those fields.
        click(form, R.id.btnIncomeWorksheet);
        type(form, R.id.etDelivery, "1000");
        type(form, R.id.etOther, "250.5");
        click(form, R.id.btnExpensesWorksheet);
        type(form, R.id.etFuel, "300");
        type(form, R.id.etInsurance, "120.25");
        type(form, R.id.etRepairsEstimate, "80");
        // Income 1000 + 250.5 = 1250.5 and expenses 300 + 120.25 = 420.25 are written without
        // trailing zeros; the difference 1250.5 − 420.25 − 80 = 750.25 is shown as dollars.
        assertEquals("1250.5", text(form, R.id.etIncomeEstimate));
        assertEquals("420.25", text(form, R.id.etExpensesEstimate));
        assertEquals("$750.25", text(form, R.id.textDifference));

        click(form, R.id.btnSave);
        BudgetDatabaseActivity back = follow(form, BudgetDatabaseActivity.class);
        assertEquals(asList("Route 9"), column(back, R.id.title));
        // Estimates are stored as the text that was entered; the type columns hold 'All Income'
        // and 'All Expenses', and calc_date is the save day as yyyyMMdd.
        assertEquals(asList("1250.5", "420.25", "80", "2024", "2020 Truck XL", "All Income", "All Expenses", today("yyyyMMdd")),
                values(db.fetchAllBudgetSortDesc(), "estimated_income_monthly", "estimated_expenses_monthly",
                        "estimated_repairs_monthly", "budget_year", "vehicle", "income_type", "expense_type", "calc_date"));
    }

    @Test
    public void tappedBudgetOpensFilledAndSaveUpdatesIt() {
        addBudget(TRUCK, "20240105", "Winter", "1000", "600", "150");
        BudgetDatabaseActivity list = fromDrawer(R.id.budgets, BudgetDatabaseActivity.class);
        tapRow(list, 0);
        ViewBudgetActivity form = follow(list, ViewBudgetActivity.class);
        ShadowLooper.idleMainLooper();

        assertTrue(form.findViewById(R.id.btnDelete).isEnabled());
        assertEquals("Winter", text(form, R.id.etTitle));
        // Stored estimates are shown in decimal form, so 1000 reads '1000.0'; the difference 1000
        // − 600 − 150 = 250 is already computed when the form opens.
        assertEquals("1000.0", text(form, R.id.etIncomeEstimate));
        assertEquals("$250.00", text(form, R.id.textDifference));

        type(form, R.id.etRepairsEstimate, "500");
        click(form, R.id.btnSave);

        BudgetDatabaseActivity back = follow(form, BudgetDatabaseActivity.class);
        assertEquals(asList("$500.00"), column(back, R.id.repairsEstimate));
        // Only one budget row exists after saving, so the edit replaced the repairs estimate on
        // the same record.
        assertEquals(asList("Winter", "500"), values(db.fetchAllBudgetSortDesc(), "title", "estimated_repairs_monthly"));
    }

    @Test
    public void deleteBudgetAfterConfirming() {
        addBudget(TRUCK, "20240105", "Winter", "1000", "600", "150");
        BudgetDatabaseActivity list = fromDrawer(R.id.budgets, BudgetDatabaseActivity.class);
        tapRow(list, 0);
        ViewBudgetActivity form = follow(list, ViewBudgetActivity.class);

        click(form, R.id.btnDelete);
        confirm();

        BudgetDatabaseActivity back = follow(form, BudgetDatabaseActivity.class);
        // After confirming, both the list's adapter and the stored budget count are empty.
        assertEquals(0, back.<ListView>findViewById(R.id.listView).getAdapter().getCount());
        assertEquals(0, db.getBudgetCount());
    }

    @Test
    public void worksheetSumsSurplusOrDeficitAndReset() {
        BudgetDatabaseActivity list = fromDrawer(R.id.budgets, BudgetDatabaseActivity.class);
        ViewBudgetActivity form = openAddForm(list, ViewBudgetActivity.class);
        TextView difference = form.findViewById(R.id.textDifference);

        Locale.setDefault(Locale.GERMANY); // the totals are written as numbers in a comma locale too
        click(form, R.id.btnIncomeWorksheet);
        type(form, R.id.etDelivery, "12.5");
        type(form, R.id.etJobRelated, "0.25");
        // A non-numeric entry counts as zero, so 12.5 + 0.25 + 'x' sums to 12.75, written with a
        // dot despite the German default.
        type(form, R.id.etTransportation, "x");
        assertEquals("12.75", text(form, R.id.etIncomeEstimate));
        click(form, R.id.btnExpensesWorksheet);
        // All seven expense fields are set to 1; raising fuel to 1.5 gives 7.5, and fuel then goes
        // back to 1 for a total of 7.
        for (int id : new int[]{R.id.etFuel, R.id.etInsurance, R.id.etLeasePayment, R.id.etOil,
                R.id.etOtherExpense, R.id.etParking, R.id.etRegistrationFees}) {
            type(form, id, "1");
        }
        type(form, R.id.etFuel, "1.5");
        assertEquals("7.5", text(form, R.id.etExpensesEstimate));
        type(form, R.id.etFuel, "1");
        // The default locale is reset before the difference text is checked in dollars.
        Locale.setDefault(locale);
        type(form, R.id.etRepairsEstimate, "5.75");
        // 12.75 − 7 − 5.75 = 0, so a zero difference shows as '$0.00' in green.
        assertEquals("$0.00", difference.getText().toString());
        assertEquals(Color.parseColor("#81C784"), difference.getCurrentTextColor());

        type(form, R.id.etRepairsEstimate, "6");
        // Repairs of 6 make 12.75 − 7 − 6 = −0.25, which is shown with a leading minus and in red.
        assertEquals("-$0.25", difference.getText().toString());
        assertEquals(Color.parseColor("#E57373"), difference.getCurrentTextColor());

        // Reset empties the estimates and the worksheet fields, and the difference returns to
        // '$0.00'.
        click(form, R.id.btnReset);
        for (int id : new int[]{R.id.etIncomeEstimate, R.id.etExpensesEstimate, R.id.etRepairsEstimate, R.id.etDelivery, R.id.etFuel}) {
            assertEquals("", text(form, id));
        }
        assertEquals("$0.00", difference.getText().toString());
    }

    /** The given fields of the only row the cursor holds. */
    private static List<String> values(Cursor rows, String... columns) {
        // Fails unless the query returns exactly one row, so the tests also catch an update that
        // inserted a duplicate.
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        List<String> values = new ArrayList<>();
        for (String column : columns) {
            // getColumnIndexOrThrow throws on an unknown column name; each field is read as a
            // string, in the order the column names were passed.
            values.add(rows.getString(rows.getColumnIndexOrThrow(column)));
        }
        return values;
    }
}
