package com.allarel.z.vehicleledger;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.database.Cursor;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.allarel.z.vehicleledger.model.FuelLog;
import com.allarel.z.vehicleledger.model.History;
import com.allarel.z.vehicleledger.model.Location;
import com.allarel.z.vehicleledger.model.Vehicle;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Fuel log list, add/edit/delete of a fill-up with its linked expense, and the two fuel calculators. */
public class FuelLogTest extends AppTestBase {

    private static final String CAR = "2015 Ford F150";
    private final Locale locale = Locale.getDefault();
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreLocaleAndZone() {
        Locale.setDefault(locale);
        TimeZone.setDefault(zone);
    }

    private void vehicle(String year, String name, String model) {
        Vehicle v = new Vehicle();
        v.setYear(year);
        v.setVehicleName(name);
        v.setModel(model);
        db.insertVehicle(v);
    }

    /** A fill-up and its linked expense, written as ViewFuelLogActivity writes them. */
    private void fillUp(String vehicle, String calcDate, String miles, String gallons, String cost, String total,
                        String tank) {
        FuelLog f = new FuelLog();
        f.setVehicle(vehicle);
        f.setDateStart("Mar " + Integer.parseInt(calcDate.substring(6)) + ", 2026");
        f.setCalcDateStart(calcDate);
        f.setPlaceOfPurchase("Shell");
        f.setMileageStart(miles);
        f.setGallonsPurchased(gallons);
        f.setCostPerGallon(cost);
        f.setTotalPaid(total);
        f.setTankStart(tank);
        f.setFuelGrade("Regular");
        f.setPaymentMethod("Cash");
        f.setExpenseInvoiceNumber("INV" + miles);
        db.insertFuelLogEntry(f);
        History h = new History();
        h.setFuelLogId(db.getLastFuelLogId());
        h.setVehicle(vehicle);
        h.setSummary(ViewFuelLogActivity.summary);
        h.setExpenseInvoiceTotal(total);
        h.setCalculationDate(calcDate);
        db.insertFuelExpense(h);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View row(FuelLogDatabaseActivity list, int position) {
        ListView listView = (ListView) list.findViewById(R.id.listView);
        shadowOf(listView).populateItems();
        return listView.getChildAt(position);
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
        ShadowLooper.idleMainLooper();
    }

    private ViewFuelLogActivity openRow(int position) {
        FuelLogDatabaseActivity list = start(FuelLogDatabaseActivity.class);
        ListView listView = (ListView) list.findViewById(R.id.listView);
        shadowOf(listView).populateItems();
        shadowOf(listView).performItemClick(position);
        assertTrue(list.isFinishing());
        return follow(list, ViewFuelLogActivity.class);
    }

    private static String col(Cursor c, String name) {
        return c.getString(c.getColumnIndexOrThrow(name));
    }

    @Test
    public void drawerOpensTheFuelLogWithFormattedRowsSortAndCount() {
        vehicle("2015", "Ford", "F150");
        fillUp(CAR, "20260301", "12000", "12.34", "3.25", "40.1", "30");
        fillUp(CAR, "20260315", "12300", "10", "3.75", "37.5", "60");
        MainActivity main = start(MainActivity.class);
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu()
                .findItem(R.id.fuellog));
        FuelLogDatabaseActivity list = follow(main, FuelLogDatabaseActivity.class);

        assertEquals("2 RECORDS", text(list, R.id.fuelLogCount));
        View newest = row(list, 0);
        assertEquals("Mar 15, 2026", text(newest, R.id.human_date));
        assertEquals("Shell", text(newest, R.id.location));
        assertEquals("12300", text(newest, R.id.odometer));
        assertEquals(CAR, text(newest, R.id.vehicle));
        assertEquals("60%", text(newest, R.id.etFuelTankLevel));
        assertEquals("Regular", text(newest, R.id.fuelGrade));
        assertEquals("10", text(newest, R.id.gallonsAdded));
        assertEquals("$3.75", text(newest, R.id.costPerGallon));
        assertEquals("$37.50", text(newest, R.id.TotalPaid));

        list.findViewById(R.id.sortFuelLogAsc).performClick();
        View oldest = row(list, 0);
        assertEquals("Mar 1, 2026", text(oldest, R.id.human_date));
        assertEquals("30%", text(oldest, R.id.etFuelTankLevel));
        assertEquals("12.3", text(oldest, R.id.gallonsAdded));
        assertEquals("$40.10", text(oldest, R.id.TotalPaid));
    }

    @Test
    public void addSavesTheFillUpAndItsLinkedFuelExpense() {
        vehicle("2012", "Honda", "Civic");
        vehicle("2015", "Ford", "F150");
        Vehicle def = new Vehicle();
        def.setDefault(CAR);
        db.insertDefaultVehicle(def);
        FuelLog grade = new FuelLog();
        grade.setDefault("Premium");
        db.insertDefaultFuelGrade(grade);
        Location shell = new Location();
        shell.setLocation("Shell Main St");
        db.insertLocation(shell);
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));

        FuelLogDatabaseActivity list = start(FuelLogDatabaseActivity.class);
        assertEquals(View.GONE, list.findViewById(R.id.fuelLogCount).getVisibility());
        list.findViewById(R.id.btnAdd).performClick();
        ViewFuelLogActivity form = follow(list, ViewFuelLogActivity.class);
        ShadowLooper.idleMainLooper();

        assertEquals(CAR, ((Spinner) form.findViewById(R.id.vehicle_spinner)).getSelectedItem());
        assertEquals("Premium", ((Spinner) form.findViewById(R.id.fuel_grade_spinner)).getSelectedItem());
        assertEquals(new SimpleDateFormat("MMM d, yyyy").format(new Date()), text(form, R.id.etDateStart));
        assertFalse(form.findViewById(R.id.btnDelete).isEnabled());

        form.findViewById(R.id.btnSave).performClick();
        assertEquals("Required", ((EditText) form.findViewById(R.id.etMilesStart)).getError().toString());
        assertNull(shadowOf(form).getNextStartedActivity());

        form.findViewById(R.id.etDateStart).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 2, 5);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Mar 5, 2026", text(form, R.id.etDateStart));
        type(form, R.id.etPlaceOfPurchase, "Shell");
        assertEquals("Shell Main St", form.locationAdapter.getItem(0));
        type(form, R.id.etMilesStart, "12000");
        ((SeekBar) form.findViewById(R.id.seekBarFuelTank)).setProgress(40);
        type(form, R.id.etGallonsPurchased, "10");
        type(form, R.id.etCostPerGallon, "3.55");
        assertEquals("35.5", text(form, R.id.etTotalPaid));
        ((Spinner) form.findViewById(R.id.payment_method_spinner)).setSelection(2);
        type(form, R.id.etInvoiceNumber, "A1");
        type(form, R.id.etNotes, "road trip");
        form.findViewById(R.id.btnSave).performClick();

        list = follow(form, FuelLogDatabaseActivity.class);
        assertEquals("1 RECORD", text(list, R.id.fuelLogCount));
        assertEquals("$35.50", text(row(list, 0), R.id.TotalPaid));
        Cursor c = db.fetchAllFuelLogSortAsc();
        assertEquals(1, c.getCount());
        assertEquals(CAR, col(c, "vehicle"));
        assertEquals("12000", col(c, "mileage_start"));
        assertEquals("40", col(c, "tank_start"));
        assertEquals("Premium", col(c, "fuel_grade"));
        assertEquals("Credit Card", col(c, "payment_method"));
        assertEquals("Shell", col(c, "location"));
        assertEquals("20260305", col(c, "calc_date_start"));
        assertEquals("2026/3/5", col(c, "date"));
        Cursor h = db.fetchAllExpenseHistorySortAsc();
        assertEquals(1, h.getCount());
        assertEquals(col(c, "_id"), col(h, "fuellog_id"));
        assertEquals("Fuel", col(h, "summary"));
        assertEquals(35.5, h.getDouble(h.getColumnIndexOrThrow("expenseinvoicetotal")), 0.001);
        assertEquals("A1", col(h, "expenseinvoicenumber"));
        assertEquals("12000", col(h, "miles"));
    }

    @Test
    public void editRewritesTheFillUpAndOnlyItsLinkedExpense() {
        vehicle("2015", "Ford", "F150");
        fillUp(CAR, "20260301", "12000", "10", "3.25", "32.5", "30");
        fillUp(CAR, "20260315", "12300", "10", "3.75", "37.5", "60");
        ViewFuelLogActivity form = openRow(1);
        ShadowLooper.idleMainLooper();

        assertEquals("12000", text(form, R.id.etMilesStart));
        assertEquals(30, ((SeekBar) form.findViewById(R.id.seekBarFuelTank)).getProgress());
        assertTrue(form.findViewById(R.id.btnDelete).isEnabled());
        type(form, R.id.etGallonsPurchased, "12");
        assertEquals("39", text(form, R.id.etTotalPaid));
        ((SeekBar) form.findViewById(R.id.seekBarFuelTank)).setProgress(20);
        form.findViewById(R.id.btnSave).performClick();

        FuelLogDatabaseActivity list = follow(form, FuelLogDatabaseActivity.class);
        assertEquals("$39.00", text(row(list, 1), R.id.TotalPaid));
        Cursor c = db.fetchAllFuelLogSortAsc();
        assertEquals(2, c.getCount());
        assertEquals(12, c.getDouble(c.getColumnIndexOrThrow("gallons_added")), 0.001);
        assertEquals("20", col(c, "tank_start"));
        Cursor h = db.fetchAllExpenseHistorySortAsc();
        assertEquals(2, h.getCount());
        for (int i = 0; i < 2; i++, h.moveToNext()) {
            boolean edited = col(h, "fuellog_id").equals(col(c, "_id"));
            assertEquals(edited ? 39 : 37.5, h.getDouble(h.getColumnIndexOrThrow("expenseinvoicetotal")), 0.001);
        }
    }

    @Test
    public void deleteRemovesTheFillUpAndItsLinkedExpense() {
        vehicle("2015", "Ford", "F150");
        fillUp(CAR, "20260301", "12000", "10", "3.25", "32.5", "30");
        fillUp(CAR, "20260315", "12300", "10", "3.75", "37.5", "60");
        ViewFuelLogActivity form = openRow(0);
        form.findViewById(R.id.btnDelete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        FuelLogDatabaseActivity list = follow(form, FuelLogDatabaseActivity.class);
        assertEquals("1 RECORD", text(list, R.id.fuelLogCount));
        Cursor c = db.fetchAllFuelLogSortAsc();
        assertEquals(1, c.getCount());
        assertEquals("12000", col(c, "mileage_start"));
        Cursor h = db.fetchAllExpenseHistorySortAsc();
        assertEquals(1, h.getCount());
        assertEquals(col(c, "_id"), col(h, "fuellog_id"));
    }

    @Test
    public void fuelCalculatorUsesTheVehiclesFuelHistory() {
        vehicle("2015", "Ford", "F150");
        fillUp(CAR, "20260301", "12000", "10", "3.25", "32.5", "30");
        fillUp(CAR, "20260315", "12300", "10", "3.75", "37.5", "60");
        Locale.setDefault(Locale.GERMANY);
        FuelLogDatabaseActivity list = start(FuelLogDatabaseActivity.class);
        list.findViewById(R.id.btnFuelCalculator).performClick();
        FuelCalculator calc = follow(list, FuelCalculator.class);
        ShadowLooper.idleMainLooper();

        assertEquals("30.00", text(calc, R.id.currentAverageMPG));
        assertEquals(View.GONE, calc.findViewById(R.id.results).getVisibility());
        type(calc, R.id.etDistanceToTravel, "150");
        assertEquals("5", text(calc, R.id.gallonsRequired));
        assertEquals("3,50\u00a0€", text(calc, R.id.averageCostPerGallon));
        assertEquals("17,50\u00a0€", text(calc, R.id.fuelCost));
        assertEquals(View.VISIBLE, calc.findViewById(R.id.results).getVisibility());
    }

    @Test
    public void customFuelCalculatorUsesTheTypedValuesAndCountsAnEmptyFieldAsZero() {
        FuelCalculator history = start(FuelCalculator.class);
        history.findViewById(R.id.btnCustomFuelCalculator).performClick();
        assertTrue(history.isFinishing());
        CustomFuelCalculator calc = follow(history, CustomFuelCalculator.class);
        type(calc, R.id.etDistanceToTravel, "300");
        type(calc, R.id.etMilesPerGallon, "25");
        type(calc, R.id.etCostPerGallon, "3.50");
        assertEquals("12", text(calc, R.id.gallonsRequired));
        assertEquals("$3.50", text(calc, R.id.averageCostPerGallon));
        assertEquals("$42.00", text(calc, R.id.fuelCost));
        assertEquals(View.VISIBLE, calc.findViewById(R.id.results).getVisibility());

        type(calc, R.id.etMilesPerGallon, "");
        assertEquals("0", text(calc, R.id.gallonsRequired));
        assertEquals("$0.00", text(calc, R.id.fuelCost));
        assertEquals(View.VISIBLE, calc.findViewById(R.id.results).getVisibility());

        calc.findViewById(R.id.btnClose).performClick();
        follow(calc, FuelLogDatabaseActivity.class);
    }

    @Test
    public void mpgAndCostPerGallonComeFromTheVehiclesOwnFillUps() {
        fillUp(CAR, "20260301", "12000", "8", "3.00", "24", "30");
        assertEquals(0f, db.getCurrentAverageMPG(CAR), 0.001f);
        fillUp(CAR, "20260315", "12250", "8", "4.00", "32", "60");
        fillUp("2012 Honda Civic", "20260316", "50000", "1", "9.00", "9", "10");
        assertEquals(31.25f, db.getCurrentAverageMPG(CAR), 0.001f);
        assertEquals(3.5f, db.getCostPerGallonAverage(CAR), 0.001f);
    }
}
