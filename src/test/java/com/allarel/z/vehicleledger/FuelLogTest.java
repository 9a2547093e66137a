/*
 * Drives the fuel log screens under Robolectric against the app database `db`. Each test seeds
 * vehicles and fill-ups straight into the database, opens an activity directly, from the drawer or
 * by tapping a row, then checks shown text and the stored fuel log and expense rows. fillUp pairs
 * every fuel log row with an expense row pointing at it. Some steps switch Locale.setDefault to
 * Locale.GERMANY to check how totals and currency are written in a comma locale.
 */
package com.allarel.z.vehicleledger;

import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.allarel.z.vehicleledger.model.FuelLog;
import com.allarel.z.vehicleledger.model.History;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Fuel log list, add/edit/delete of a fill-up with its linked expense, and the two fuel calculators. */
public class FuelLogTest extends AppTestBase {

    /**
     * Same vehicle name that addVehicle("2015", "Ford", "F150") is expected to produce, as the
     * spinner and row assertions compare against it.
     */
    private static final String CAR = "2015 Ford F150";
    /** A fill-up and its linked expense, written as ViewFuelLogActivity writes them. */
    private void fillUp(String vehicle, String calcDate, String miles, String gallons, String cost, String total,
                        String tank) {
        FuelLog f = newFillUp(vehicle, calcDate, "Shell", miles, gallons, cost, total);
        f.setTankStart(tank);
        db.insertFuelLogEntry(f);
        History h = new History();
        // Read right after insertFuelLogEntry so the expense links to the fill-up just written;
        // swapping the two inserts would link it to an older row.
        h.setFuelLogId(db.getLastFuelLogId());
        h.setVehicle(vehicle);
        // Uses the activity's own summary value ("Fuel" per the add test) so seeded expenses look
        // like ones the form saves.
        h.setSummary(ViewFuelLogActivity.summary);
        h.setExpenseInvoiceTotal(total);
        h.setCalculationDate(calcDate);
        db.insertFuelExpense(h);
    }

    private static View row(FuelLogDatabaseActivity list, int position) {
        ListView listView = (ListView) list.findViewById(R.id.listView);
        // Robolectric lays out no list children by itself; populateItems creates them so
        // getChildAt has rows to return.
        shadowOf(listView).populateItems();
        return listView.getChildAt(position);
    }

    private ViewFuelLogActivity openRow(int position) {
        FuelLogDatabaseActivity list = tapRow(start(FuelLogDatabaseActivity.class), position);
        // Tapping a row finishes the list while it opens the form.
        assertTrue(list.isFinishing());
        return follow(list, ViewFuelLogActivity.class);
    }

    @Test
    public void drawerOpensTheFuelLogWithFormattedRowsSortAndCount() {
        addVehicle("2015", "Ford", "F150");
        // Gallons 12.34 and total 40.1 show later as "12.3" and "$40.10", checking the gallons and
        // money formats.
        fillUp(CAR, "20260301", "12000", "12.34", "3.25", "40.1", "30");
        fillUp(CAR, "20260315", "12300", "10", "3.75", "37.5", "60");
        FuelLogDatabaseActivity list = fromDrawer(R.id.fuellog, FuelLogDatabaseActivity.class);

        assertEquals("2 RECORDS", text(list, R.id.fuelLogCount));
        // The list opens newest first, so position 0 is the 20260315 fill-up with 12300 miles and
        // a 60% tank.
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

        // Ascending sort moves the 20260301 fill-up to position 0.
        list.findViewById(R.id.sortFuelLogAsc).performClick();
        View oldest = row(list, 0);
        assertEquals("Mar 1, 2026", text(oldest, R.id.human_date));
        assertEquals("30%", text(oldest, R.id.etFuelTankLevel));
        assertEquals("12.3", text(oldest, R.id.gallonsAdded));
        assertEquals("$40.10", text(oldest, R.id.TotalPaid));
    }

    @Test
    public void addSavesTheFillUpAndItsLinkedFuelExpense() {
        addVehicle("2012", "Honda", "Civic");
        addVehicle("2015", "Ford", "F150");
        setDefaultVehicle(CAR);
        FuelLog grade = new FuelLog();
        grade.setDefault("Premium");
        db.insertDefaultFuelGrade(grade);
        addPlace("Shell Main St");

        FuelLogDatabaseActivity list = start(FuelLogDatabaseActivity.class);
        // With no fill-ups the record count label is hidden.
        assertEquals(View.GONE, list.findViewById(R.id.fuelLogCount).getVisibility());
        ViewFuelLogActivity form = openAddForm(list, ViewFuelLogActivity.class);
        // Lets posted work run so the spinners and date field hold their defaults before they are
        // read.
        ShadowLooper.idleMainLooper();

        // The default vehicle is preselected even though the Honda was added first.
        assertEquals(CAR, ((Spinner) form.findViewById(R.id.vehicle_spinner)).getSelectedItem());
        assertEquals("Premium", ((Spinner) form.findViewById(R.id.fuel_grade_spinner)).getSelectedItem());
        assertEquals(today("MMM d, yyyy"), text(form, R.id.etDateStart));
        assertFalse(form.findViewById(R.id.btnDelete).isEnabled());

        form.findViewById(R.id.btnSave).performClick();
        // Save with empty miles marks the field "Required" and starts no activity.
        assertEquals("Required", ((EditText) form.findViewById(R.id.etMilesStart)).getError().toString());
        assertNull(shadowOf(form).getNextStartedActivity());

        click(form, R.id.etDateStart);
        // Month 2 is zero-based, so this picks March 5, shown as "Mar 5, 2026".
        pickDate(2026, 2, 5);
        assertEquals("Mar 5, 2026", text(form, R.id.etDateStart));
        type(form, R.id.etPlaceOfPurchase, "Shell");
        // Typing "Shell" offers the saved place "Shell Main St" as the first suggestion.
        assertEquals("Shell Main St", form.locationAdapter.getItem(0));
        type(form, R.id.etMilesStart, "12000");
        ((SeekBar) form.findViewById(R.id.seekBarFuelTank)).setProgress(40);
        Locale.setDefault(Locale.GERMANY); // the total is written as a number in a comma locale too
        type(form, R.id.etGallonsPurchased, "10");
        type(form, R.id.etCostPerGallon, "3.55");
        // Total is gallons times cost: 10 × 3.55 = 35.5.
        assertEquals("35.5", text(form, R.id.etTotalPaid));
        // Restores the base locale before saving, so the list's "$35.50" below is formatted in it.
        Locale.setDefault(locale);
        ((Spinner) form.findViewById(R.id.payment_method_spinner)).setSelection(2);
        type(form, R.id.etInvoiceNumber, "A1");
        type(form, R.id.etNotes, "road trip");
        form.findViewById(R.id.btnSave).performClick();

        list = follow(form, FuelLogDatabaseActivity.class);
        assertEquals("1 RECORD", text(list, R.id.fuelLogCount));
        assertEquals("$35.50", text(row(list, 0), R.id.TotalPaid));
        Cursor c = db.fetchAllFuelLogSortAsc();
        assertEquals(1, c.getCount());
        assertEquals(CAR, value(c, "vehicle"));
        assertEquals("12000", value(c, "mileage_start"));
        assertEquals("40", value(c, "tank_start"));
        assertEquals("Premium", value(c, "fuel_grade"));
        // Payment spinner position 2 is stored as "Credit Card".
        assertEquals("Credit Card", value(c, "payment_method"));
        assertEquals("Shell", value(c, "location"));
        // The date is stored twice: sortable yyyyMMdd and a slashed form with unpadded month and
        // day.
        assertEquals("20260305", value(c, "calc_date_start"));
        assertEquals("2026/3/5", value(c, "date"));
        Cursor h = db.fetchAllExpenseHistorySortAsc();
        assertEquals(1, h.getCount());
        // The new expense carries the id of the new fill-up.
        assertEquals(value(c, "_id"), value(h, "fuellog_id"));
        assertEquals("Fuel", value(h, "summary"));
        // The expense total is read as a number, so 35.5 is checked with a tolerance.
        assertEquals(35.5, h.getDouble(h.getColumnIndexOrThrow("expenseinvoicetotal")), 0.001);
        assertEquals("A1", value(h, "expenseinvoicenumber"));
        assertEquals("12000", value(h, "miles"));
    }

    @Test
    public void editRewritesTheFillUpAndOnlyItsLinkedExpense() {
        addVehicle("2015", "Ford", "F150");
        fillUp(CAR, "20260301", "12000", "10", "3.25", "32.5", "30");
        fillUp(CAR, "20260315", "12300", "10", "3.75", "37.5", "60");
        // Newest-first ordering puts the older 20260301 fill-up at position 1.
        ViewFuelLogActivity form = openRow(1);
        ShadowLooper.idleMainLooper();

        assertEquals("12000", text(form, R.id.etMilesStart));
        assertEquals(30, ((SeekBar) form.findViewById(R.id.seekBarFuelTank)).getProgress());
        assertTrue(form.findViewById(R.id.btnDelete).isEnabled());
        type(form, R.id.etGallonsPurchased, "12");
        // Changing gallons recomputes the total: 12 × 3.25 = 39.
        assertEquals("39", text(form, R.id.etTotalPaid));
        ((SeekBar) form.findViewById(R.id.seekBarFuelTank)).setProgress(20);
        form.findViewById(R.id.btnSave).performClick();

        FuelLogDatabaseActivity list = follow(form, FuelLogDatabaseActivity.class);
        // The edited entry keeps its date, so it stays at position 1.
        assertEquals("$39.00", text(row(list, 1), R.id.TotalPaid));
        // The ascending cursor starts on the older, edited fill-up, so c points at it in the loop
        // below.
        Cursor c = db.fetchAllFuelLogSortAsc();
        assertEquals(2, c.getCount());
        assertEquals(12, c.getDouble(c.getColumnIndexOrThrow("gallons_added")), 0.001);
        assertEquals("20", value(c, "tank_start"));
        Cursor h = db.fetchAllExpenseHistorySortAsc();
        assertEquals(2, h.getCount());
        // Walks both expense rows: the one linked to c's _id must carry the new 39, the other must
        // keep 37.5.
        for (int i = 0; i < 2; i++, h.moveToNext()) {
            boolean edited = value(h, "fuellog_id").equals(value(c, "_id"));
            assertEquals(edited ? 39 : 37.5, h.getDouble(h.getColumnIndexOrThrow("expenseinvoicetotal")), 0.001);
        }
    }

    @Test
    public void deleteRemovesTheFillUpAndItsLinkedExpense() {
        addVehicle("2015", "Ford", "F150");
        fillUp(CAR, "20260301", "12000", "10", "3.25", "32.5", "30");
        fillUp(CAR, "20260315", "12300", "10", "3.75", "37.5", "60");
        // Position 0 is the newest, 12300-mile fill-up, so the 12000-mile one should remain.
        ViewFuelLogActivity form = openRow(0);
        form.findViewById(R.id.btnDelete).performClick();
        // Deletion waits for the confirmation dialog.
        confirm();

        FuelLogDatabaseActivity list = follow(form, FuelLogDatabaseActivity.class);
        assertEquals("1 RECORD", text(list, R.id.fuelLogCount));
        Cursor c = db.fetchAllFuelLogSortAsc();
        assertEquals(1, c.getCount());
        assertEquals("12000", value(c, "mileage_start"));
        Cursor h = db.fetchAllExpenseHistorySortAsc();
        assertEquals(1, h.getCount());
        assertEquals(value(c, "_id"), value(h, "fuellog_id"));
    }

    @Test
    public void fuelCalculatorUsesTheVehiclesFuelHistory() {
        addVehicle("2015", "Ford", "F150");
        fillUp(CAR, "20260301", "12000", "10", "3.25", "32.5", "30");
        fillUp(CAR, "20260315", "12300", "10", "3.75", "37.5", "60");
        // A German default locale checks that currency shows with a comma and the euro sign.
        Locale.setDefault(Locale.GERMANY);
        FuelLogDatabaseActivity list = start(FuelLogDatabaseActivity.class);
        list.findViewById(R.id.btnFuelCalculator).performClick();
        FuelCalculator calc = follow(list, FuelCalculator.class);
        ShadowLooper.idleMainLooper();

        // MPG is 30.00: 12300 − 12000 = 300 miles over the later fill-up's 10 gallons; it keeps a
        // period despite the locale.
        assertEquals("30.00", text(calc, R.id.currentAverageMPG));
        // Results stay hidden until a distance is typed.
        assertEquals(View.GONE, calc.findViewById(R.id.results).getVisibility());
        type(calc, R.id.etDistanceToTravel, "150");
        // 150 miles / 30 MPG = 5 gallons.
        assertEquals("5", text(calc, R.id.gallonsRequired));
        // Prices 3.25 and 3.75 average to 3.50, and 5 gallons × 3.50 = 17.50, written with a
        // non-breaking space before the euro sign.
        assertEquals("3,50\u00a0€", text(calc, R.id.averageCostPerGallon));
        assertEquals("17,50\u00a0€", text(calc, R.id.fuelCost));
        assertEquals(View.VISIBLE, calc.findViewById(R.id.results).getVisibility());
    }

    @Test
    public void customFuelCalculatorUsesTheTypedValuesAndCountsAnEmptyFieldAsZero() {
        FuelCalculator history = start(FuelCalculator.class);
        // Opening the custom calculator finishes the history-based one.
        history.findViewById(R.id.btnCustomFuelCalculator).performClick();
        assertTrue(history.isFinishing());
        CustomFuelCalculator calc = follow(history, CustomFuelCalculator.class);
        type(calc, R.id.etDistanceToTravel, "300");
        type(calc, R.id.etMilesPerGallon, "25");
        type(calc, R.id.etCostPerGallon, "3.50");
        // 300 / 25 = 12 gallons, and 12 × 3.50 = 42.00.
        assertEquals("12", text(calc, R.id.gallonsRequired));
        assertEquals("$3.50", text(calc, R.id.averageCostPerGallon));
        assertEquals("$42.00", text(calc, R.id.fuelCost));
        assertEquals(View.VISIBLE, calc.findViewById(R.id.results).getVisibility());

        // Clearing MPG counts it as zero: results show 0 gallons and $0.00 and stay visible.
        type(calc, R.id.etMilesPerGallon, "");
        assertEquals("0", text(calc, R.id.gallonsRequired));
        assertEquals("$0.00", text(calc, R.id.fuelCost));
        assertEquals(View.VISIBLE, calc.findViewById(R.id.results).getVisibility());

        calc.findViewById(R.id.btnClose).performClick();
        // Close leads to the fuel log list.
        follow(calc, FuelLogDatabaseActivity.class);
    }

    @Test
    public void mpgAndCostPerGallonComeFromTheVehiclesOwnFillUps() {
        fillUp(CAR, "20260301", "12000", "8", "3.00", "24", "30");
        // A single fill-up gives MPG 0, as no earlier reading exists to measure distance from.
        assertEquals(0f, db.getCurrentAverageMPG(CAR), 0.001f);
        fillUp(CAR, "20260315", "12250", "8", "4.00", "32", "60");
        // This other vehicle's fill-up must not change CAR's figures.
        fillUp("2012 Honda Civic", "20260316", "50000", "1", "9.00", "9", "10");
        // (12250 − 12000) / 8 = 31.25.
        assertEquals(31.25f, db.getCurrentAverageMPG(CAR), 0.001f);
        // CAR's prices 3.00 and 4.00 give 3.5; the Honda's 9.00 is left out.
        assertEquals(3.5f, db.getCostPerGallonAverage(CAR), 0.001f);
    }
}
