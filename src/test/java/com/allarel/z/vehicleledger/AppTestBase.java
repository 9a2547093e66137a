package com.allarel.z.vehicleledger;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.allarel.z.vehicleledger.db.MainDatabaseAccess;
import com.allarel.z.vehicleledger.model.Budgets;
import com.allarel.z.vehicleledger.model.FuelLog;
import com.allarel.z.vehicleledger.model.History;
import com.allarel.z.vehicleledger.model.Income;
import com.allarel.z.vehicleledger.model.Location;
import com.allarel.z.vehicleledger.model.TripLogger;
import com.allarel.z.vehicleledger.model.Vehicle;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.text.DateFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Gives each test an empty database in its own data folder and a fresh MainDatabaseAccess singleton.
 * Every test runs in a zone outside the US. Below: the helpers the test classes share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected MainDatabaseAccess db;
    private final TimeZone zone = TimeZone.getDefault();
    protected final Locale locale = Locale.getDefault();

    /** Most users live in a zone whose short name Date.parse does not know; the screens must work there too. */
    @Before
    public void inZoneOutsideTheUs() {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
    }

    @After
    public void restoreZoneAndLocale() {
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
    }

    @Before
    public void freshDatabase() throws Exception {
        resetDatabase();
        db = MainDatabaseAccess.getInstance(RuntimeEnvironment.getApplication());
        db.open();
    }

    /**
     * Removes the singleton that holds the database; each test has its own data folder. A file
     * left at the first user's fixed path by an older run is removed, so no screen can read it.
     */
    public static void resetDatabase() throws Exception {
        new File(MainDatabaseAccess.dbLocation).delete();
        Field instance = MainDatabaseAccess.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the screen that {@code from} asked for last, as the system would, and checks its class. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertNotNull("no screen was started", intent);
        org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    // ---------------------------------------------------------------- screens

    /** Picks the drawer item on a new MainActivity and starts the screen it asks for. */
    protected static <T extends Activity> T fromDrawer(int item, Class<T> type) {
        MainActivity main = start(MainActivity.class);
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(item));
        return follow(main, type);
    }

    /** Opens entry (group, child) of the reports menu and follows it to the report. */
    protected static <T extends Activity> T openReport(int group, int child, Class<T> type) {
        ReportsOptionsActivity menu = start(ReportsOptionsActivity.class);
        clickMenuEntry(menu, group, child);
        T report = follow(menu, type);
        ShadowLooper.idleMainLooper();
        return report;
    }

    protected static void clickMenuEntry(ReportsOptionsActivity menu, int group, int child) {
        ExpandableListView list = (ExpandableListView) menu.findViewById(R.id.expandableListView1);
        list.expandGroup(group);
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.performItemClick(null, flat, list.getItemIdAtPosition(flat));
    }

    /** Presses the list's Add button and starts the form it asks for. */
    protected static <T extends Activity> T openAddForm(Activity list, Class<T> form) {
        click(list, R.id.btnAdd);
        return follow(list, form);
    }

    /** Runs the list filters' background work and what it posts back. */
    protected static void settle() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            Shadows.shadowOf(looper).idle();
        }
        ShadowLooper.idleMainLooper();
    }

    /** The filter queries on a worker thread: waits until the list holds that many rows. */
    protected static void waitForRows(Activity a, int rows) throws InterruptedException {
        ListView list = a.findViewById(R.id.listView);
        for (int i = 0; i < 300 && list.getCount() != rows; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    protected static void type(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
        settle();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Selects the spinner's item with this text, as a user's pick would. */
    protected static void select(Activity a, int spinnerId, String item) {
        Spinner spinner = a.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i).toString())) {
                spinner.setSelection(i);
                settle();
                return;
            }
        }
        org.junit.Assert.fail("no " + item + " in spinner");
    }

    protected static String selected(Activity a, int spinnerId) {
        return ((Spinner) a.findViewById(spinnerId)).getSelectedItem().toString();
    }

    /** Sets the date picker the screen opened last and presses its OK button. */
    protected static void pickDate(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Presses Yes on the dialog the screen showed last. */
    protected static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Taps the list's row at this position; gives back the list. */
    protected static <T extends Activity> T tapRow(T list, int position) {
        settle();
        ListView view = list.findViewById(R.id.listView);
        Shadows.shadowOf(view).populateItems();
        Shadows.shadowOf(view).performItemClick(position);
        settle();
        return list;
    }

    /** The text of view {@code id} in each row the list shows. */
    protected static List<String> column(Activity a, int id) {
        settle();
        ListView list = a.findViewById(R.id.listView);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(text(list.getAdapter().getView(i, null, list), id));
        }
        return texts;
    }

    /** Makes the voice input buttons usable: a speech recognizer is installed. */
    protected static void giveSpeechRecognizer() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "speech";
        info.activityInfo.name = "speech.Recognizer";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), info);
    }

    /** Answers the speech request the screen made last with the words given. */
    protected static void speak(Activity a, String... words) {
        ShadowActivity.IntentForResult request = Shadows.shadowOf(a).getNextStartedActivityForResult();
        org.junit.Assert.assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.getAction());
        Intent data = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList(words)));
        Shadows.shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, data);
        settle();
    }

    protected static String value(Cursor c, String column) {
        return c.getString(c.getColumnIndexOrThrow(column));
    }

    protected static String money(double value) {
        return NumberFormat.getCurrencyInstance().format(value);
    }

    protected static String today(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** The day calc (yyyyMMdd) as the forms show it, e.g. "Mar 5, 2024". */
    protected static String humanDate(String calc) {
        return new DateFormatSymbols(Locale.US).getShortMonths()[Integer.parseInt(calc.substring(4, 6)) - 1]
                + " " + Integer.parseInt(calc.substring(6)) + ", " + calc.substring(0, 4);
    }

    // ---------------------------------------------------------------- records, through the app's own calls

    protected void addVehicle(String year, String make, String model) {
        Vehicle vehicle = new Vehicle();
        vehicle.setYear(year);
        vehicle.setVehicleName(make);
        vehicle.setModel(model);
        db.insertVehicle(vehicle);
    }

    protected void setDefaultVehicle(String vehicle) {
        Vehicle v = new Vehicle();
        v.setDefault(vehicle);
        db.insertDefaultVehicle(v);
    }

    protected void addPlace(String name) {
        Location place = new Location();
        place.setLocation(name);
        place.setCity("Austin");
        place.setState("TX");
        db.insertLocation(place);
    }

    /** An expense or repair entry as the forms write one, on the day calc (yyyyMMdd); not saved yet. */
    protected static History newHistory(String vehicle, String calc, String summary, String place) {
        History h = new History();
        h.setDate(calc);
        h.setHumanDate(humanDate(calc));
        h.setCalculationDate(calc);
        h.setVehicle(vehicle);
        h.setSummary(summary);
        h.setSearchItems(summary);
        h.setPlaceOfPurchase(place);
        h.setPaymentMethod("Cash");
        h.setMiles("1000");
        return h;
    }

    protected void addExpense(String vehicle, String calc, String item, String place, String total) {
        History h = newHistory(vehicle, calc, item, place);
        h.setExpenseInvoiceNumber("E-" + calc);
        h.setExpenseInvoiceTotal(total);
        db.insertExpense(h);
    }

    protected void addRepair(String vehicle, String calc, String summary, String shop, String total) {
        History h = newHistory(vehicle, calc, summary, shop);
        h.setRepairInvoiceNumber("R-" + calc);
        h.setRepairInvoiceTotal(total);
        db.insertRepairHistory(h);
    }

    /** A fill-up as the fuel form writes one, on the day calc (yyyyMMdd); not saved yet. */
    protected static FuelLog newFillUp(String vehicle, String calc, String place, String miles, String gallons,
                                       String cost, String total) {
        FuelLog f = new FuelLog();
        f.setVehicle(vehicle);
        f.setDate(calc);
        f.setDateStart(humanDate(calc));
        f.setCalcDateStart(calc);
        f.setPlaceOfPurchase(place);
        f.setMileageStart(miles);
        f.setGallonsPurchased(gallons);
        f.setCostPerGallon(cost);
        f.setTotalPaid(total);
        f.setFuelGrade("Regular");
        f.setTankStart("50");
        f.setPaymentMethod("Cash");
        f.setExpenseInvoiceNumber("INV" + miles);
        return f;
    }

    protected void addFillUp(String vehicle, String calc, String place, String miles, String gallons, String cost,
                             String total) {
        db.insertFuelLogEntry(newFillUp(vehicle, calc, place, miles, gallons, cost, total));
    }

    protected void addIncome(String vehicle, String calc, String location, String type, String total) {
        Income income = new Income();
        income.setCalculationDate(calc);
        income.setHumanDate(humanDate(calc));
        income.setDate(calc);
        income.setLocation(location);
        income.setSummary(type);
        income.setVehicle(vehicle);
        income.setPaymentMethod("Check");
        income.setJobReferenceNumber("J1");
        income.setPaymentReferenceNumber("P1");
        income.setPaymentTotal(total);
        db.insertIncome(income);
    }

    protected void addBudget(String vehicle, String calc, String title, String income, String expenses,
                             String repairs) {
        Budgets budget = new Budgets();
        budget.setCalcDate(calc);
        budget.setDate(humanDate(calc));
        budget.setTitle(title);
        budget.setVehicle(vehicle);
        budget.setBudgetYear(calc.substring(0, 4));
        budget.setEstimatedMonthlyIncome(income);
        budget.setEstimatedMonthlyExpenses(expenses);
        budget.setEstimatedMonthlyRepairs(repairs);
        budget.setSelectedIncomeType("Monthly");
        budget.setSelectedExpenseType("Monthly");
        db.insertBudget(budget);
    }

    /** calc is yyyyMMddHHmm, as the trip screens write it. */
    protected void addTrip(String name, String vehicle, String category, String status, String calc, String start,
                           String end) {
        TripLogger t = new TripLogger();
        t.setTripName(name);
        t.setVehicle(vehicle);
        t.setCategory(category);
        t.setStatus(status);
        t.setCalcDateStart(calc);
        t.setDateStart("Fri Mar 15, 2024");
        t.setLocationStart("Harbor Office");
        t.setMileageStart(start);
        t.setMileageEnd(end);
        db.insertTripLogEntry(t);
    }
}
