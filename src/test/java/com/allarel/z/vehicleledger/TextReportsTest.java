package com.allarel.z.vehicleledger;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.allarel.z.vehicleledger.model.Budgets;
import com.allarel.z.vehicleledger.model.FuelLog;
import com.allarel.z.vehicleledger.model.History;
import com.allarel.z.vehicleledger.model.Income;
import com.allarel.z.vehicleledger.model.TripLogger;
import com.allarel.z.vehicleledger.model.Vehicle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.text.NumberFormat;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The text reports, each opened from its entry in the reports menu, on records of 2023. */
public class TextReportsTest extends AppTestBase {

    static final String FORD = "2015 Ford F150", HONDA = "2012 Honda Civic", KIA = "2020 Kia Soul";
    static final String GARAGE = "Main Street Garage";
    static final int YEAR = R.id.year_spinner, VEHICLE = R.id.vehicle_spinner, MONTH = R.id.month_spinner,
            PLACE = R.id.location_spinner;

    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Ford: March and April records; Honda: March only; Kia: none. In a zone Date.parse does not know. */
    @Before
    public void records() {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        vehicle("2015", "Ford", "F150");
        vehicle("2012", "Honda", "Civic");
        vehicle("2020", "Kia", "Soul");
        expense(FORD, "20230310", "Tires", GARAGE, "40.00");
        expense(FORD, "20230315", "Permits", "DMV", "25.00");
        expense(FORD, "20230412", "Tires", GARAGE, "60.00");
        expense(FORD, "20230420", "Registration Fees", "DMV", "15.00");
        expense(HONDA, "20230311", "Tires", GARAGE, "99.00");
        repair(FORD, "20230305", "200.00");
        repair(FORD, "20230405", "100.00");
        repair(HONDA, "20230306", "77.00");
        income(FORD, "20230301", "Acme Corp", "500");
        income(FORD, "20230402", "Acme Corp", "300");
        income(FORD, "20230415", "Beta LLC", "100");
        income(HONDA, "20230303", "Acme Corp", "999");
        fuel(FORD, "20230302", "1000", "30.00", "3.00", "Shell");
        fuel(FORD, "20230320", "1300", "30.00", "3.00", "Exxon");
        fuel(FORD, "20230410", "1600", "60.00", "6.00", "Shell");
        fuel(HONDA, "20230305", "5000", "50.00", "5.00", "Shell");
        trip(FORD, "202303101200", "BUSINESS", "100", "150");
        trip(FORD, "202303111200", "PERSONAL", "200", "230");
        trip(FORD, "202304051200", "BUSINESS", "300", "400");
        trip(HONDA, "202303121200", "BUSINESS", "1000", "1500");
        budget("Commute Plan", HONDA, "50");
        budget("Ford Plan", FORD, "100");
    }

    @Test
    public void detailedSummary() {
        Activity a = open(0, 0, ExpenseItemsYearlyActivity.class, YEAR, "2023", VEHICLE, FORD);
        shows(a, R.id.tiresCost, m(100), R.id.permitsCost, m(25), R.id.registrationFeesCost, m(15),
                R.id.actualPaymentAndFeesExpenseAnnualy, m(40), R.id.actualRepairsExpenseAnnualy, m(300),
                R.id.repairsCount, "2", R.id.expensesTotalAnnual, m(440), R.id.fuelCount, "3",
                R.id.totalMiles, "600.0", R.id.actualFuelExpenseAnnualy, m(120), R.id.fuelCostPerMile, m(0.2));
    }

    @Test
    public void perItemAnnual() {
        Activity a = open(0, 1, ExpenseItemReportsYearlyActivity.class, YEAR, "2023", VEHICLE, FORD,
                R.id.expense_items_spinner, "Tires");
        shows(a, R.id.txtExpensesCount, "2", R.id.txtExpenseMaxInvoice, m(60), R.id.txtExpenseInvoiceAverage, m(50),
                R.id.txtExpenses, m(100));
    }

    @Test
    public void costPerMile() {
        Activity a = open(0, 2, CostPerMileAnnualReport.class, YEAR, "2023", VEHICLE, FORD);
        shows(a, R.id.totalMiles, "600.0", R.id.tiresCost, m(100), R.id.tiresCostPerMile, m(100 / 600.0),
                R.id.repairsCostPerMile, m(0.5), R.id.fuelCostPerMile, m(0.2),
                R.id.paymentsAndFeesCostPerMile, m(40 / 600.0));
    }

    @Test
    public void expensesAndRepairsMonth() {
        Activity a = open(0, 3, ExpensesAndRepairsReportMonthlyActivity.class, YEAR, "2023", VEHICLE, FORD, MONTH, "MAR");
        shows(a, R.id.RepairsCount, "1", R.id.RepairsExpense, m(200), R.id.txtExpensesCount, "2",
                R.id.txtExpenseMaxInvoice, m(40), R.id.txtExpenseInvoiceAverage, m(32.5), R.id.txtExpenses, m(65),
                R.id.txtCombinedTotal, m(265));
    }

    @Test
    public void expensesAndRepairsYear() {
        Activity a = open(0, 4, ExpensesAndRepairsReportYearlyActivity.class, YEAR, "2023", VEHICLE, FORD);
        shows(a, R.id.RepairsCount, "2", R.id.MaxInvoice, m(200), R.id.InvoiceAverage, m(150), R.id.RepairsExpense, m(300),
                R.id.txtExpensesCount, "4", R.id.txtExpenses, m(140), R.id.txtCombinedTotal, m(440));
    }

    @Test
    public void locationMonth() {
        Activity a = open(0, 8, LocationReportsMonthlyActivity.class, YEAR, "2023", VEHICLE, FORD, PLACE, GARAGE,
                MONTH, "MAR");
        shows(a, R.id.RepairsCount, "1", R.id.RepairsExpense, m(200), R.id.txtExpensesCount, "1",
                R.id.txtExpenses, m(40), R.id.txtCombinedTotal, m(240));
    }

    @Test
    public void locationAnnual() {
        Activity a = open(0, 9, LocationReportsYearlyActivity.class, YEAR, "2023", VEHICLE, FORD, PLACE, GARAGE);
        shows(a, R.id.RepairsCount, "2", R.id.InvoiceAverage, m(150), R.id.txtExpensesCount, "2",
                R.id.txtExpenseMaxInvoice, m(60), R.id.txtCombinedTotal, m(400));
    }

    @Test
    public void incomeMonth() {
        Activity a = open(1, 0, IncomeReportMonthlyActivity.class, YEAR, "2023", VEHICLE, FORD, MONTH, "APR");
        shows(a, R.id.IncomeCount, "2", R.id.MaxIncome, m(300), R.id.IncomeAverage, m(200), R.id.Income, m(400));
    }

    @Test
    public void incomeAnnual() {
        Activity a = open(1, 1, IncomeReportYearlyActivity.class, YEAR, "2023", VEHICLE, FORD);
        shows(a, R.id.IncomeCount, "3", R.id.MaxIncome, m(500), R.id.IncomeAverage, m(300), R.id.Income, m(900));
    }

    @Test
    public void incomeLocationMonth() {
        Activity a = open(1, 4, IncomeLocationReportsMonthlyActivity.class, YEAR, "2023", VEHICLE, FORD,
                PLACE, "Acme Corp", MONTH, "APR");
        shows(a, R.id.IncomeCount, "1", R.id.MaxIncome, m(300), R.id.Income, m(300));
    }

    @Test
    public void incomeLocationAnnual() {
        Activity a = open(1, 5, IncomeLocationReportsYearlyActivity.class, YEAR, "2023", VEHICLE, FORD,
                PLACE, "Acme Corp");
        shows(a, R.id.IncomeCount, "2", R.id.MaxIncome, m(500), R.id.IncomeAverage, m(400), R.id.Income, m(800));
    }

    @Test
    public void fuelMonth() {
        Activity a = open(2, 0, FuelLogReportMonthlyActivity.class, YEAR, "2023", VEHICLE, FORD, MONTH, "MAR");
        shows(a, R.id.FuelLogCount, "2", R.id.MaxTotalPaid, m(30), R.id.TotalPaid, m(60), R.id.TotalGallons, "20.0",
                R.id.AverageCostPerGallon, m(3), R.id.MPG, String.format("%.2f", 30f), R.id.TotalMilesDriven, "300.0");
    }

    @Test
    public void fuelAnnual() {
        Activity a = open(2, 1, FuelLogReportYearlyActivity.class, YEAR, "2023", VEHICLE, FORD);
        shows(a, R.id.FuelLogCount, "3", R.id.MaxTotalPaid, m(60), R.id.AverageTotalPaid, m(40), R.id.TotalPaid, m(120),
                R.id.AverageGallons, "10.0", R.id.AverageCostPerGallon, m(4), R.id.MPG, String.format("%.2f", 30f),
                R.id.TotalMilesDriven, "600.0");
    }

    @Test
    public void fuelLocationMonth() {
        Activity a = open(2, 2, FuelLogLocationReportMonthlyActivity.class, YEAR, "2023", VEHICLE, FORD,
                PLACE, "Shell", MONTH, "MAR");
        shows(a, R.id.FuelLogCount, "1", R.id.TotalPaid, m(30), R.id.TotalGallons, "10.0");
    }

    @Test
    public void fuelLocationAnnual() {
        Activity a = open(2, 3, FuelLogLocationReportYearlyActivity.class, YEAR, "2023", VEHICLE, FORD, PLACE, "Shell");
        shows(a, R.id.FuelLogCount, "2", R.id.MaxTotalPaid, m(60), R.id.TotalPaid, m(90), R.id.AverageCostPerGallon, m(4.5));
    }

    @Test
    public void tripsMonth() {
        Activity a = open(3, 0, TripLogReportsMonthlyActivity.class, YEAR, "2023", VEHICLE, FORD, MONTH, "MAR");
        shows(a, R.id.txtBusinessCount, "1", R.id.txtPersonalCount, "1", R.id.txtBusinessMiles, "50.0",
                R.id.txtPersonalMiles, "30.0", R.id.txtCombinedTotalTrips, "2");
    }

    @Test
    public void tripsAnnual() {
        Activity a = open(3, 1, TripLogReportsYearlyActivity.class, YEAR, "2023", VEHICLE, FORD);
        shows(a, R.id.txtBusinessCount, "2", R.id.txtBusinessMiles, "150.0", R.id.txtBusinessAverage, "75.0",
                R.id.txtPersonalAverage, "30.0", R.id.txtCombinedTotalTrips, "3");
    }

    @Test
    public void budgetAnnualForecastForThePickedBudget() {
        Activity a = open(4, 0, BudgetYearlyActivity.class, R.id.budget_spinner, "Ford Plan");
        shows(a, R.id.yearBudget, "2023", R.id.vehicleBudget, FORD, R.id.incomeBudgetAnnual, m(1200),
                R.id.actualIncomeAnnualy, m(900), R.id.incomeMonthsReporting, "2", R.id.actualIncomeMonthlyAverage, m(450),
                R.id.actualExpensesAnnualy, m(140), R.id.actualRepairsAnnualy, m(300), R.id.incomeType, "Monthly",
                R.id.actualSurplusOrDeficit, m(460), R.id.projectedForecast, m(460));
    }

    @Test
    public void aMonthLeavesOutTheOtherMonthAndTheOtherVehicle() {
        Activity a = open(0, 3, ExpensesAndRepairsReportMonthlyActivity.class, YEAR, "2023", VEHICLE, FORD, MONTH, "APR");
        shows(a, R.id.RepairsExpense, m(100), R.id.txtExpenses, m(75));
        pick(a, VEHICLE, HONDA);
        shows(a, R.id.RepairsExpense, m(0), R.id.txtExpenses, m(0));
        pick(a, MONTH, "MAR");
        shows(a, R.id.RepairsExpense, m(77), R.id.txtExpenses, m(99));

        a = open(3, 0, TripLogReportsMonthlyActivity.class, YEAR, "2023", VEHICLE, FORD, MONTH, "APR");
        shows(a, R.id.txtBusinessMiles, "100.0", R.id.txtPersonalCount, "0");
        pick(a, YEAR, "2022");
        shows(a, R.id.txtBusinessCount, "0");
    }

    @Test
    public void aVehicleWithNoRecordsShowsZeros() {
        shows(open(0, 0, ExpenseItemsYearlyActivity.class, YEAR, "2023", VEHICLE, KIA),
                R.id.expensesTotalAnnual, m(0), R.id.fuelCostPerMile, m(0), R.id.totalMiles, "0.0");
        shows(open(0, 2, CostPerMileAnnualReport.class, YEAR, "2023", VEHICLE, KIA), R.id.repairsCostPerMile, m(0));
        shows(open(1, 1, IncomeReportYearlyActivity.class, YEAR, "2023", VEHICLE, KIA),
                R.id.IncomeCount, "0", R.id.IncomeAverage, m(0));
        shows(open(2, 0, FuelLogReportMonthlyActivity.class, YEAR, "2023", VEHICLE, KIA, MONTH, "MAR"),
                R.id.FuelLogCount, "0", R.id.TotalPaid, m(0), R.id.MPG, String.format("%.2f", 0f));
        shows(open(3, 1, TripLogReportsYearlyActivity.class, YEAR, "2023", VEHICLE, KIA),
                R.id.txtBusinessAverage, "0.0", R.id.txtPersonalAverage, "0.0", R.id.txtCombinedTotalTrips, "0");
    }

    @Test
    public void costPerMileDividesByEnteredMilesUntilGeneratedMilesAreChosenAgain() {
        Activity a = open(0, 2, CostPerMileAnnualReport.class, YEAR, "2023", VEHICLE, FORD);
        a.findViewById(R.id.userMiles).performClick();
        ((TextView) a.findViewById(R.id.etMiles)).setText("1000");
        shows(a, R.id.totalMiles, "1000.0", R.id.tiresCostPerMile, m(0.1), R.id.repairsCostPerMile, m(0.3));
        a.findViewById(R.id.generatedMiles).performClick();
        shows(a, R.id.totalMiles, "600.0", R.id.repairsCostPerMile, m(0.5));
    }

    @Test
    public void backFromEachReportReturnsToTheMenu() {
        int[][] entries = {{0, 0}, {0, 1}, {0, 2}, {0, 3}, {0, 4}, {0, 8}, {0, 9}, {1, 0}, {1, 1}, {1, 4}, {1, 5},
                {2, 0}, {2, 1}, {2, 2}, {2, 3}, {3, 0}, {3, 1}, {4, 0}};
        for (int[] e : entries) {
            ReportsOptionsActivity menu = start(ReportsOptionsActivity.class);
            click(menu, e[0], e[1]);
            String type = shadowOf(menu).peekNextStartedActivity().getComponent().getClassName();
            Activity report;
            try {
                report = follow(menu, Class.forName(type).asSubclass(Activity.class));
            } catch (ClassNotFoundException x) {
                throw new AssertionError(x);
            }
            report.onBackPressed();
            assertTrue(type, report.isFinishing());
            Intent next = shadowOf(report).getNextStartedActivity();
            // Either Back starts the menu, or the menu is still open beneath the report.
            assertTrue(type, next != null ? next.getComponent().getClassName().equals(ReportsOptionsActivity.class.getName())
                    : !menu.isFinishing());
        }
    }

    // --- helpers ---

    /** Opens menu entry (group, child), follows it to the report and picks spinner values (id, text pairs). */
    private static <T extends Activity> T open(int group, int child, Class<T> type, Object... picks) {
        ReportsOptionsActivity menu = start(ReportsOptionsActivity.class);
        click(menu, group, child);
        T report = follow(menu, type);
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < picks.length; i += 2) {
            pick(report, (Integer) picks[i], (String) picks[i + 1]);
        }
        return report;
    }

    private static void click(ReportsOptionsActivity menu, int group, int child) {
        ExpandableListView list = (ExpandableListView) menu.findViewById(R.id.expandableListView1);
        list.expandGroup(group);
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.performItemClick(null, flat, list.getItemIdAtPosition(flat));
    }

    private static void pick(Activity a, int spinnerId, String value) {
        Spinner s = (Spinner) a.findViewById(spinnerId);
        for (int i = 0; i < s.getCount(); i++) {
            if (s.getItemAtPosition(i).toString().equals(value)) {
                s.setSelection(i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        fail("no " + value + " in spinner");
    }

    private static void shows(Activity a, Object... idAndText) {
        for (int i = 0; i < idAndText.length; i += 2) {
            TextView v = (TextView) a.findViewById((Integer) idAndText[i]);
            assertEquals(a.getResources().getResourceEntryName(v.getId()), idAndText[i + 1], v.getText().toString());
        }
    }

    private static String m(double amount) {
        return NumberFormat.getCurrencyInstance().format(amount);
    }

    private void vehicle(String year, String name, String model) {
        Vehicle v = new Vehicle();
        v.setYear(year);
        v.setVehicleName(name);
        v.setModel(model);
        db.insertVehicle(v);
    }

    private void expense(String vehicle, String date, String item, String place, String total) {
        History h = new History();
        h.setVehicle(vehicle);
        h.setCalculationDate(date);
        h.setSummary(item);
        h.setPlaceOfPurchase(place);
        h.setExpenseInvoiceTotal(total);
        h.setExpenseTransactionType("EXPENSE");
        db.insertExpense(h);
    }

    private void repair(String vehicle, String date, String total) {
        History h = new History();
        h.setVehicle(vehicle);
        h.setCalculationDate(date);
        h.setSummary("Brakes");
        h.setPlaceOfPurchase(GARAGE);
        h.setRepairInvoiceTotal(total);
        h.setRepairTransactionType("REPAIR");
        db.insertRepairHistory(h);
    }

    private void income(String vehicle, String date, String place, String total) {
        Income i = new Income();
        i.setVehicle(vehicle);
        i.setCalculationDate(date);
        i.setLocation(place);
        i.setPaymentTotal(total);
        db.insertIncome(i);
    }

    private void fuel(String vehicle, String date, String odometer, String paid, String perGallon, String place) {
        FuelLog f = new FuelLog();
        f.setVehicle(vehicle);
        f.setCalcDateStart(date);
        f.setMileageStart(odometer);
        f.setGallonsPurchased("10");
        f.setTotalPaid(paid);
        f.setCostPerGallon(perGallon);
        f.setPlaceOfPurchase(place);
        db.insertFuelLogEntry(f);
    }

    private void trip(String vehicle, String start, String category, String from, String to) {
        TripLogger t = new TripLogger();
        t.setVehicle(vehicle);
        t.setCalcDateStart(start);
        t.setCategory(category);
        t.setStatus("COMPLETED");
        t.setMileageStart(from);
        t.setMileageEnd(to);
        db.insertTripLogEntry(t);
    }

    private void budget(String title, String vehicle, String monthlyIncome) {
        Budgets b = new Budgets();
        b.setTitle(title);
        b.setVehicle(vehicle);
        b.setBudgetYear("2023");
        b.setCalcDate("20230105");
        b.setEstimatedMonthlyIncome(monthlyIncome);
        b.setEstimatedMonthlyExpenses("20");
        b.setEstimatedMonthlyRepairs("10");
        b.setSelectedIncomeType("Monthly");
        b.setSelectedExpenseType("Monthly");
        db.insertBudget(b);
    }
}
