/*
 * Drives the expense, repair and scheduled-task screens as a user would, through the drawer, list
 * rows, form fields, dialogs and voice input. Each test checks both what the screens show and the
 * rows that db holds afterwards. Records are written through the app's own insert calls before a
 * screen opens, so each list reads them when it starts. The helpers at the end open the lists from
 * the drawer, fill the forms' fields and read a cursor's first row as text.
 */
package com.allarel.z.vehicleledger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Expenses, repairs and the scheduled-task screens. */
public class ExpensesRepairsTest extends AppTestBase {

    private static final String CAR = "2015 Ford F150";

    /** Two vehicles, the second the default; AppTestBase runs the screens in a zone outside the US. */
    @Before
    public void vehiclesAndZone() {
        // Two vehicles let the forms switch away from the default; CAR must match the spinner text
        // of the second.
        addVehicle("2010", "Honda", "Civic");
        addVehicle("2015", "Ford", "F150");
        setDefaultVehicle(CAR);
    }

    @Test
    public void expensesFromTheDrawerListNewestFirstFilterAndClear() {
        // The rows are inserted oldest first, so the newest-first order shown must come from the
        // list's sort.
        addExpense(CAR, "20231231", "Tires", "Tire Barn", "300");
        addExpense(CAR, "20240305", "Engine Oil", "Shell Station", "40.5");
        Activity a = expenses();
        assertEquals(asList("Mar 5, 2024", "Dec 31, 2023"), column(a, R.id.human_date));
        assertEquals(asList("Shell Station", "Tire Barn"), column(a, R.id.placeofpurchase));
        assertEquals(asList(CAR, CAR), column(a, R.id.vehicle));
        // Totals are shown in currency form with two decimals, so 40.5 reads $40.50.
        assertEquals(asList("$40.50", "$300.00"), column(a, R.id.TotalPaid));
        // Sorting ascending and then typing a filter is expected to leave the descending button
        // checked and the count label hidden.
        click(a, R.id.sortExpensesAsc);
        type(a, R.id.expenseSummaryFilter, "tire");
        assertEquals(asList("Tires"), column(a, R.id.expensesummary));
        assertEquals(View.GONE, a.findViewById(R.id.expensesCount).getVisibility());
        assertTrue(((RadioButton) a.findViewById(R.id.sortExpensesDesc)).isChecked());
        click(a, R.id.buttonClearSearch);
        // A second settle lets the list finish reloading after the clear, before its rows are
        // read.
        settle();
        assertEquals("", text(a, R.id.expenseSummaryFilter));
        assertEquals(asList("Engine Oil", "Tires"), column(a, R.id.expensesummary));
        // With the filter empty again, both rows and the count label come back.
        assertEquals(View.VISIBLE, a.findViewById(R.id.expensesCount).getVisibility());
    }

    @Test
    public void addExpenseStartsOnDefaultVehicleAndTodayAndSaves() {
        addExpense(CAR, "20240101", "Tires", "Shell Station", "10");
        ViewExpenseActivity a = openAddForm(expenses(), ViewExpenseActivity.class);
        Calendar now = Calendar.getInstance();
        // The form starts on today, shown with the default locale's short month names and stored
        // as yyyyMMdd in etCalculationDate.
        assertEquals(new DateFormatSymbols().getShortMonths()[now.get(Calendar.MONTH)] + " "
                + now.get(Calendar.DATE) + ", " + now.get(Calendar.YEAR), text(a, R.id.etHumanDate));
        assertEquals(String.format(Locale.ENGLISH, "%1$tY%1$tm%1$td", now), text(a, R.id.etCalculationDate));
        assertEquals(CAR, selected(a, R.id.vehicle_spinner));
        assertFalse(a.findViewById(R.id.btnDelete).isEnabled());

        click(a, R.id.etHumanDate);
        // Calendar months count from 0, so 2 is March.
        pickDate(2024, 2, 5);
        assertEquals("Mar 5, 2024", text(a, R.id.etHumanDate));
        // "hell" sits inside "Shell Station", the place of the expense saved earlier, so the
        // autocomplete offers it first.
        type(a, R.id.etPlaceOfPurchase, "hell");
        assertEquals("Shell Station", ((AutoCompleteView) a.findViewById(R.id.etPlaceOfPurchase)).getAdapter().getItem(0));
        type(a, R.id.etPlaceOfPurchase, "Shell Station");
        select(a, R.id.expense_spinner, "Engine Oil");
        select(a, R.id.payment_method_spinner, "Credit Card");
        fillExpense(a, "12345", "A-17", "39.99");
        type(a, R.id.etNotes, "5W-30");
        click(a, R.id.btnSave);

        Activity back = follow(a, ExpenseDatabaseActivity.class);
        assertEquals(asList("Mar 5, 2024", "Jan 1, 2024"), column(back, R.id.human_date));
        // The stored date is year/month/day with no zero padding, 2024/3/5, while calculation_date
        // is 20240305. The picked expense item fills both summary and searchitems.
        assertEquals(asList("2024/3/5", "20240305", CAR, "Shell Station", "Credit Card", "A-17", "39.99", "12345",
                "Engine Oil", "Engine Oil", "5W-30"), row(db.fetchAllExpenseHistorySortDesc(), "date", "calculation_date",
                "vehicle", "placeofpurchase", "payment_method", "expenseinvoicenumber", "expenseinvoicetotal", "miles",
                "summary", "searchitems", "notes"));
    }

    @Test
    public void editExpenseFromItsRow() {
        addExpense(CAR, "20240305", "Engine Oil", "Shell Station", "40");
        ViewExpenseActivity a = follow(tapRow(expenses(), 0), ViewExpenseActivity.class);
        assertEquals("Shell Station", text(a, R.id.etPlaceOfPurchase));
        // The total is stored as a number and read back as 40.0.
        assertEquals("40.0", text(a, R.id.etExpenseInvoiceTotal));
        assertEquals("Engine Oil", selected(a, R.id.expense_spinner));
        assertEquals("Cash", selected(a, R.id.payment_method_spinner));
        assertTrue(a.findViewById(R.id.btnDelete).isEnabled());
        type(a, R.id.etExpenseInvoiceTotal, "45");
        select(a, R.id.payment_method_spinner, "Check");
        click(a, R.id.btnSave);

        follow(a, ExpenseDatabaseActivity.class);
        Cursor c = db.fetchAllExpenseHistorySortDesc();
        assertEquals(1, c.getCount());
        // The edit updates the same row instead of adding one, so the count stays 1.
        assertEquals(asList("45.0", "Check", "Shell Station", "Engine Oil"),
                row(c, "expenseinvoicetotal", "payment_method", "placeofpurchase", "summary"));
    }

    @Test
    public void deleteExpenseOnlyAfterConfirmation() {
        addExpense(CAR, "20240305", "Engine Oil", "Shell Station", "40");
        Activity a = follow(tapRow(expenses(), 0), ViewExpenseActivity.class);
        // Delete only opens a dialog; the row stays until Yes is pressed.
        click(a, R.id.btnDelete);
        assertEquals(1, db.getExpenseCount());
        confirm();
        assertEquals(0, db.getExpenseCount());
        // After the deletion, the list shows no rows.
        assertEquals(0, column(follow(a, ExpenseDatabaseActivity.class), R.id.human_date).size());
    }

    @Test
    public void setReOccurringOpensTheTaskFormWhoseSaveStoresTheExpense() {
        ViewExpenseActivity form = openAddForm(expenses(), ViewExpenseActivity.class);
        String day = text(form, R.id.etHumanDate);
        // Setting it re-occurring saves nothing by itself; the expense is written only when the
        // task form is saved.
        click(form, R.id.btnSetReOccuring);
        assertEquals(0, db.getExpenseCount());

        ViewScheduledTaskActivity a = follow(form, ViewScheduledTaskActivity.class);
        // The task form takes the day and vehicle from the expense form.
        assertEquals(day, text(a, R.id.etHumanDate));
        assertEquals(CAR, text(a, R.id.etVehicle));
        type(a, R.id.etPlaceOfPurchase, "Car Wash");
        select(a, R.id.expense_spinner, "Tires");
        fillExpense(a, "500", "W-1", "12");
        click(a, R.id.btnSave);

        follow(a, ExpenseDatabaseActivity.class);
        // The task form's save writes a row that shows in the expense list, with the day carried
        // over from the first form.
        assertEquals(asList(day, CAR, "Car Wash", "Tires", "12.0"), row(db.fetchAllExpenseHistorySortDesc(),
                "human_date", "vehicle", "placeofpurchase", "summary", "expenseinvoicetotal"));
    }

    @Test
    public void scheduledTaskListWhenStartedListsFiltersAndOpensTheExpense() {
        addExpense(CAR, "20231231", "Tires", "Tire Barn", "300");
        addExpense(CAR, "20240305", "Engine Oil", "Shell Station", "40");
        // The task list starts on its own, without the drawer, and lists the expense rows newest
        // first.
        Activity a = start(ScheduledTaskDatabaseActivity.class);
        assertEquals(asList("Mar 5, 2024", "Dec 31, 2023"), column(a, R.id.human_date));
        type(a, R.id.expenseSummaryFilter, "tire");
        assertEquals(asList("Dec 31, 2023"), column(a, R.id.human_date));
        // A tapped row of the task list opens the expense form on that record.
        assertEquals("Tire Barn", text(follow(tapRow(a, 0), ViewExpenseActivity.class), R.id.etPlaceOfPurchase));
    }

    @Test
    public void repairsFromTheDrawerListNewestFirstFilterAndClear() {
        // Repairs get the same list checks as expenses, through the repair screen's own views.
        addRepair(CAR, "20231231", "Brake pads", "Joe's Garage", "250");
        addRepair(CAR, "20240305", "Timing belt", "Main St Auto", "600");
        Activity a = repairs();
        assertEquals(asList("Mar 5, 2024", "Dec 31, 2023"), column(a, R.id.human_date));
        assertEquals(asList("Main St Auto", "Joe's Garage"), column(a, R.id.repairshop));
        assertEquals(asList("$600.00", "$250.00"), column(a, R.id.TotalPaid));
        click(a, R.id.sortRepairsAsc);
        type(a, R.id.repairsSummaryFilter, "belt");
        assertEquals(asList("Timing belt"), column(a, R.id.repairsummary));
        assertEquals(View.GONE, a.findViewById(R.id.repairsCount).getVisibility());
        // Filtering is expected to switch the sort back to descending and hide the count label, as
        // on the expense list.
        assertTrue(((RadioButton) a.findViewById(R.id.sortRepairsDesc)).isChecked());
        click(a, R.id.buttonClearSearch);
        settle();
        assertEquals(asList("Timing belt", "Brake pads"), column(a, R.id.repairsummary));
        assertEquals(View.VISIBLE, a.findViewById(R.id.repairsCount).getVisibility());
    }

    @Test
    public void addRepairStartsOnDefaultVehicleAndSaves() {
        // The shop's name exists only as an expense's place, yet the repair shop field offers it,
        // so both forms read the same places.
        addExpense(CAR, "20240101", "Tires", "Main St Auto", "10");
        ViewRepairActivity a = openAddForm(repairs(), ViewRepairActivity.class);
        assertEquals(CAR, selected(a, R.id.vehicle_spinner));
        assertFalse(a.findViewById(R.id.btnDelete).isEnabled());
        String day = text(a, R.id.etHumanDate);
        type(a, R.id.etRepairShop, "st a");
        assertEquals("Main St Auto", ((AutoCompleteView) a.findViewById(R.id.etRepairShop)).getAdapter().getItem(0));
        type(a, R.id.etRepairShop, "Main St Auto");
        // The vehicle is changed away from the default, so the saved row must hold the Honda.
        select(a, R.id.vehicle_spinner, "2010 Honda Civic");
        fillRepair(a, "Water pump", "R-9", "410", "88000");
        click(a, R.id.btnSave);

        assertEquals(asList("Water pump"), column(follow(a, RepairDatabaseActivity.class), R.id.repairsummary));
        // Repairs are stored with transactiontype REPAIR, and the shop goes into placeofpurchase.
        assertEquals(asList(day, "2010 Honda Civic", "Main St Auto", "Water pump", "R-9", "410.0", "88000", "REPAIR"),
                row(db.fetchAllRepairHistorySortDesc(), "human_date", "vehicle", "placeofpurchase", "summary",
                        "repairinvoicenumber", "repairinvoicetotal", "miles", "transactiontype"));
    }

    @Test
    public void editRepairFromItsRow() {
        addRepair(CAR, "20240305", "Timing belt", "Main St Auto", "600");
        ViewRepairActivity a = follow(tapRow(repairs(), 0), ViewRepairActivity.class);
        assertEquals("Timing belt", text(a, R.id.etRepairSummary));
        assertEquals("600.0", text(a, R.id.etInvoiceTotal));
        assertEquals("Main St Auto", text(a, R.id.etRepairShop));
        assertTrue(a.findViewById(R.id.btnDelete).isEnabled());
        type(a, R.id.etRepairSummary, "Timing belt and tensioner");
        click(a, R.id.btnSave);

        follow(a, RepairDatabaseActivity.class);
        Cursor c = db.fetchAllRepairHistorySortDesc();
        assertEquals(1, c.getCount());
        // The edit keeps the record's calculation date 20240305.
        assertEquals(asList("Timing belt and tensioner", "600.0", "20240305"),
                row(c, "summary", "repairinvoicetotal", "calculation_date"));
    }

    @Test
    public void deleteRepairOnlyAfterConfirmation() {
        addRepair(CAR, "20240305", "Timing belt", "Main St Auto", "600");
        Activity a = follow(tapRow(repairs(), 0), ViewRepairActivity.class);
        // The repair is deleted only when the dialog is confirmed.
        click(a, R.id.btnDelete);
        assertEquals(1, db.getRepairsCount());
        confirm();
        assertEquals(0, db.getRepairsCount());
        assertEquals(0, column(follow(a, RepairDatabaseActivity.class), R.id.human_date).size());
    }

    @Test
    public void voiceSearchNeedsARecognizerAndAConnection() {
        addExpense(CAR, "20240305", "Engine Oil", "Shell Station", "40");
        addExpense(CAR, "20231231", "Tires", "Tire Barn", "300");
        addRepair(CAR, "20240305", "Timing belt", "Main St Auto", "600");
        addRepair(CAR, "20231231", "Brake pads", "Joe's Garage", "250");
        voiceSearch(ExpenseDatabaseActivity.class, R.id.searchExpensesVoice, R.id.expenseSummaryFilter, R.id.expensesummary, "oil");
        // Each screen gets a query that matches one of its two rows.
        voiceSearch(RepairDatabaseActivity.class, R.id.searchRepairsVoice, R.id.repairsSummaryFilter, R.id.repairsummary, "belt");
    }

    private void voiceSearch(Class<? extends Activity> type, int mic, int filter, int summary, String said) {
        // The first start has no speech recognizer, so the mic button is disabled and shows X.
        TextView button = start(type).findViewById(mic);
        assertFalse(button.isEnabled());
        assertEquals("X", button.getText().toString());

        giveSpeechRecognizer();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is kept so it can be put back after the offline check.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity a = start(type);
        a.findViewById(mic).performClick();
        // Offline, the mic press shows a dialog and sends no speech request.
        assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNull(shadowOf(a).getNextStartedActivityForResult());

        shadowOf(cm).setActiveNetworkInfo(network);
        a = start(type);
        a.findViewById(mic).performClick();
        // The first spoken result becomes the filter; the second, "x", is not used.
        speak(a, said, "x");
        assertEquals(said, text(a, filter));
        assertEquals(1, column(a, summary).size());
        // The recognizer is removed so the next call to voiceSearch begins again with a disabled
        // button.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .removeResolveInfosForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), "speech");
    }

    @Test
    public void saveWithAnEmptyRequiredFieldShowsTheErrorAndSavesNothing() {
        Activity a = openAddForm(expenses(), ViewExpenseActivity.class);
        type(a, R.id.etPlaceOfPurchase, "Shell Station");
        // An empty invoice number must block the save, while the filled miles field shows no
        // error.
        fillExpense(a, "100", "", "20");
        click(a, R.id.btnSave);
        assertEquals("Required", ((EditText) a.findViewById(R.id.etInvoiceNumber)).getError().toString());
        assertNull(((EditText) a.findViewById(R.id.etMiles)).getError());
        assertNull(shadowOf(a).getNextStartedActivity());

        a = openAddForm(repairs(), ViewRepairActivity.class);
        type(a, R.id.etRepairShop, "Main St Auto");
        // A summary of spaces only counts as empty.
        fillRepair(a, "  ", "R-1", "10", "100");
        click(a, R.id.btnSave);
        assertEquals("Required", ((EditText) a.findViewById(R.id.etRepairSummary)).getError().toString());
        assertNull(shadowOf(a).getNextStartedActivity());
        // Neither form saved a row.
        assertEquals(0, db.getExpenseCount() + db.getRepairsCount());
    }

    @Test
    public void listsSortByCalculationDateEitherWayAndKeepExpensesAndRepairsApart() {
        addExpense(CAR, "20240101", "Tires", "A", "1");
        addExpense(CAR, "20240305", "Tires", "B", "2");
        addExpense(CAR, "20231231", "Tires", "C", "3");
        addRepair(CAR, "20240201", "Brakes", "D", "4");
        addRepair(CAR, "20221115", "Brakes", "E", "5");
        Activity a = expenses();
        // The repair rows must not show in the expense list, and the sort follows calculation_date
        // either way.
        assertEquals(asList("Mar 5, 2024", "Jan 1, 2024", "Dec 31, 2023"), column(a, R.id.human_date));
        click(a, R.id.sortExpensesAsc);
        assertEquals(asList("Dec 31, 2023", "Jan 1, 2024", "Mar 5, 2024"), column(a, R.id.human_date));
        click(a, R.id.sortExpensesDesc);
        assertEquals(asList("Mar 5, 2024", "Jan 1, 2024", "Dec 31, 2023"), column(a, R.id.human_date));
        a = repairs();
        assertEquals(asList("Feb 1, 2024", "Nov 15, 2022"), column(a, R.id.human_date));
        click(a, R.id.sortRepairsAsc);
        assertEquals(asList("Nov 15, 2022", "Feb 1, 2024"), column(a, R.id.human_date));
    }

    @Test
    public void filtersMatchTheItemOrSummaryAnywhereInAnyCaseNewestFirst() {
        addExpense(CAR, "20231231", "Diesel Oil", "Oil Depot", "1");
        addExpense(CAR, "20240305", "Engine Oil", "Shell Station", "2");
        addExpense(CAR, "20240101", "Tires", "Oil Town", "3");
        addRepair(CAR, "20240201", "Oil leak", "Joe's Garage", "4");
        Activity a = expenses();
        click(a, R.id.sortExpensesAsc);
        // The filter is matched against the summary in any case, not the place: "Oil Town" with
        // Tires is left out. The result is newest first even after the ascending press.
        type(a, R.id.expenseSummaryFilter, "OIL");
        assertEquals(asList("Engine Oil", "Diesel Oil"), column(a, R.id.expensesummary));
        a = repairs();
        type(a, R.id.repairsSummaryFilter, "LEAK");
        assertEquals(asList("Oil leak"), column(a, R.id.repairsummary));
        // "garage" appears only in a shop's name, so no repair matches.
        type(a, R.id.repairsSummaryFilter, "garage");
        assertEquals(0, column(a, R.id.repairsummary).size());
    }

    @Test
    public void countLabelReadsOneRecordOrSeveralAndIsHiddenWithNone() {
        addRepair(CAR, "20240201", "Brakes", "D", "4");
        // A repair does not count toward expenses, so the expense list has none and its label is
        // hidden.
        assertEquals(View.GONE, expenses().findViewById(R.id.expensesCount).getVisibility());
        // One record reads RECORD; more than one read RECORDS.
        assertEquals("1 RECORD", text(repairs(), R.id.repairsCount));
        addExpense(CAR, "20240101", "Tires", "A", "1");
        assertEquals("1 RECORD", text(expenses(), R.id.expensesCount));
        addExpense(CAR, "20240102", "Tires", "A", "1");
        addExpense(CAR, "20240103", "Tires", "A", "1");
        assertEquals("3 RECORDS", text(expenses(), R.id.expensesCount));
        addRepair(CAR, "20240202", "Brakes", "D", "4");
        assertEquals("2 RECORDS", text(repairs(), R.id.repairsCount));
    }

    // ---------------------------------------------------------------- helpers

    private static Activity expenses() {
        // Each call starts a new MainActivity and follows its drawer pick, so the list reads the
        // current rows.
        return fromDrawer(R.id.expenses, ExpenseDatabaseActivity.class);
    }

    private static Activity repairs() {
        return fromDrawer(R.id.repair_history, RepairDatabaseActivity.class);
    }

    /**
     * Fills the expense form's miles, invoice number and total; an empty string leaves a field
     * blank.
     */
    private static void fillExpense(Activity a, String miles, String invoice, String total) {
        type(a, R.id.etMiles, miles);
        type(a, R.id.etInvoiceNumber, invoice);
        type(a, R.id.etExpenseInvoiceTotal, total);
    }

    private static void fillRepair(Activity a, String summary, String invoice, String total, String miles) {
        type(a, R.id.etRepairSummary, summary);
        type(a, R.id.etInvoiceNumber, invoice);
        type(a, R.id.etInvoiceTotal, total);
        type(a, R.id.etMiles, miles);
    }

    /** The first row's values; numbers as floats, so that no SQLite build's text form matters. */
    private static List<String> row(Cursor c, String... columns) {
        // The cursor must have a first row; the values come only from it.
        assertTrue(c.moveToFirst());
        List<String> values = new ArrayList<>();
        for (String column : columns) {
            int i = c.getColumnIndexOrThrow(column);
            // Floats become text through String.valueOf, so 45 reads 45.0 whatever text SQLite
            // gives it.
            values.add(c.getType(i) == Cursor.FIELD_TYPE_FLOAT ? String.valueOf(c.getFloat(i)) : c.getString(i));
        }
        return values;
    }
}
