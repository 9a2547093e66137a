/*
 * Seeds one set of 2023 records for three vehicles, then opens each text report from its (group,
 * child) position in the reports menu, picks spinner values and compares the shown texts. Expected
 * values come from the Ford records alone. The Honda records, in the same months and places, check
 * that reports keep to the chosen vehicle, and the Kia, with no records, checks the zero cases. A
 * final test walks every menu entry used here again to check that Back leaves the report and keeps
 * the menu reachable.
 */
package com.allarel.z.vehicleledger;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The text reports, each opened from its entry in the reports menu, on records of 2023. */
public class TextReportsTest extends AppTestBase {

    /**
     * Vehicle names as the spinners list them, with year, make and model joined by spaces,
     * matching the addVehicle calls below.
     */
    static final String FORD = "2015 Ford F150", HONDA = "2012 Honda Civic", KIA = "2020 Kia Soul";
    static final String GARAGE = "Main Street Garage";
    /**
     * Short aliases for the spinner ids passed to open as id and text pairs.
     */
    static final int YEAR = R.id.year_spinner, VEHICLE = R.id.vehicle_spinner, MONTH = R.id.month_spinner,
            PLACE = R.id.location_spinner;

    /** Ford: March and April records; Honda: March only; Kia: none. In a zone Date.parse does not know. */
    @Before
    public void records() {
        addVehicle("2015", "Ford", "F150");
        addVehicle("2012", "Honda", "Civic");
        addVehicle("2020", "Kia", "Soul");
        addExpense(FORD, "20230310", "Tires", GARAGE, "40.00");
        addExpense(FORD, "20230315", "Permits", "DMV", "25.00");
        addExpense(FORD, "20230412", "Tires", GARAGE, "60.00");
        addExpense(FORD, "20230420", "Registration Fees", "DMV", "15.00");
        addExpense(HONDA, "20230311", "Tires", GARAGE, "99.00");
        addRepair(FORD, "20230305", "Brakes", GARAGE, "200.00");
        addRepair(FORD, "20230405", "Brakes", GARAGE, "100.00");
        addRepair(HONDA, "20230306", "Brakes", GARAGE, "77.00");
        // The income summary is left null; the reports below group income by vehicle, location and
        // month.
        addIncome(FORD, "20230301", "Acme Corp", null, "500");
        addIncome(FORD, "20230402", "Acme Corp", null, "300");
        addIncome(FORD, "20230415", "Beta LLC", null, "100");
        addIncome(HONDA, "20230303", "Acme Corp", null, "999");
        // Fill-up arguments after the station are odometer, gallons, price per gallon and total
        // paid, as 10 × 3.00 = 30.00 shows; the Ford odometers run 1000, 1300, 1600.
        addFillUp(FORD, "20230302", "Shell", "1000", "10", "3.00", "30.00");
        addFillUp(FORD, "20230320", "Exxon", "1300", "10", "3.00", "30.00");
        addFillUp(FORD, "20230410", "Shell", "1600", "10", "6.00", "60.00");
        addFillUp(HONDA, "20230305", "Shell", "5000", "10", "5.00", "50.00");
        // Trips give a yyyyMMddHHmm start and start and end odometers, so the Ford trips cover 50
        // business, 30 personal and 100 business miles.
        addTrip(null, FORD, "BUSINESS", "COMPLETED", "202303101200", "100", "150");
        addTrip(null, FORD, "PERSONAL", "COMPLETED", "202303111200", "200", "230");
        addTrip(null, FORD, "BUSINESS", "COMPLETED", "202304051200", "300", "400");
        addTrip(null, HONDA, "BUSINESS", "COMPLETED", "202303121200", "1000", "1500");
        // Both budgets are dated in 2023; 'Ford Plan' budgets 100 of income per month.
        addBudget(HONDA, "20230105", "Commute Plan", "50", "20", "10");
        addBudget(FORD, "20230105", "Ford Plan", "100", "20", "10");
    }

    @Test
    public void detailedSummary() {
        Activity a = open(0, 0, ExpenseItemsYearlyActivity.class, YEAR, "2023", VEHICLE, FORD);
        // Ford sums for 2023: tires 40 + 60 = 100, payments and fees are permits 25 + registration
        // 15 = 40, repairs 200 + 100 = 300, and the total 100 + 40 + 300 = 440 leaves fuel out.
        // Fuel 30 + 30 + 60 = 120 over 1600 − 1000 = 600 miles gives 0.2 per mile.
        shows(a, R.id.tiresCost, money(100), R.id.permitsCost, money(25), R.id.registrationFeesCost, money(15),
                R.id.actualPaymentAndFeesExpenseAnnualy, money(40), R.id.actualRepairsExpenseAnnualy, money(300),
                R.id.repairsCount, "2", R.id.expensesTotalAnnual, money(440), R.id.fuelCount, "3",
                R.id.totalMiles, "600.0", R.id.actualFuelExpenseAnnualy, money(120), R.id.fuelCostPerMile, money(0.2));
    }

    @Test
    public void perItemAnnual() {
        Activity a = open(0, 1, ExpenseItemReportsYearlyActivity.class, YEAR, "2023", VEHICLE, FORD,
                R.id.expense_items_spinner, "Tires");
        // Tires only: invoices of 40 and 60 give count 2, maximum 60, average 50 and total 100.
        shows(a, R.id.txtExpensesCount, "2", R.id.txtExpenseMaxInvoice, money(60), R.id.txtExpenseInvoiceAverage, money(50),
                R.id.txtExpenses, money(100));
    }

    @Test
    public void costPerMile() {
        Activity a = open(0, 2, CostPerMileAnnualReport.class, YEAR, "2023", VEHICLE, FORD);
        // Each cost is divided by the 600 generated miles, for example repairs 300 / 600 = 0.5 and
        // payments and fees 40 / 600.
        shows(a, R.id.totalMiles, "600.0", R.id.tiresCost, money(100), R.id.tiresCostPerMile, money(100 / 600.0),
                R.id.repairsCostPerMile, money(0.5), R.id.fuelCostPerMile, money(0.2),
                R.id.paymentsAndFeesCostPerMile, money(40 / 600.0));
    }

    @Test
    public void expensesAndRepairsMonth() {
        Activity a = open(0, 3, ExpensesAndRepairsReportMonthlyActivity.class, YEAR, "2023", VEHICLE, FORD, MONTH, "MAR");
        // March only: one repair of 200; expenses of tires 40 and permits 25 give count 2, max 40,
        // average 32.5 and total 65; combined 200 + 65 = 265.
        shows(a, R.id.RepairsCount, "1", R.id.RepairsExpense, money(200), R.id.txtExpensesCount, "2",
                R.id.txtExpenseMaxInvoice, money(40), R.id.txtExpenseInvoiceAverage, money(32.5),
                R.id.txtExpenses, money(65), R.id.txtCombinedTotal, money(265));
    }

    @Test
    public void expensesAndRepairsYear() {
        Activity a = open(0, 4, ExpensesAndRepairsReportYearlyActivity.class, YEAR, "2023", VEHICLE, FORD);
        // Whole year: repairs of 200 and 100 average 150, four expenses total 140, and the
        // combined total is 440.
        shows(a, R.id.RepairsCount, "2", R.id.MaxInvoice, money(200), R.id.InvoiceAverage, money(150),
                R.id.RepairsExpense, money(300), R.id.txtExpensesCount, "4", R.id.txtExpenses, money(140),
                R.id.txtCombinedTotal, money(440));
    }

    @Test
    public void locationMonth() {
        Activity a = open(0, 8, LocationReportsMonthlyActivity.class, YEAR, "2023", VEHICLE, FORD, PLACE, GARAGE,
                MONTH, "MAR");
        // Main Street Garage in March holds the 200 repair and the 40 tire invoice; the DMV permit
        // is left out.
        shows(a, R.id.RepairsCount, "1", R.id.RepairsExpense, money(200), R.id.txtExpensesCount, "1",
                R.id.txtExpenses, money(40), R.id.txtCombinedTotal, money(240));
    }

    @Test
    public void locationAnnual() {
        Activity a = open(0, 9, LocationReportsYearlyActivity.class, YEAR, "2023", VEHICLE, FORD, PLACE, GARAGE);
        // Garage for the year: repairs 200 + 100 and tires 40 + 60 give a combined 400.
        shows(a, R.id.RepairsCount, "2", R.id.InvoiceAverage, money(150), R.id.txtExpensesCount, "2",
                R.id.txtExpenseMaxInvoice, money(60), R.id.txtCombinedTotal, money(400));
    }

    @Test
    public void incomeMonth() {
        Activity a = open(1, 0, IncomeReportMonthlyActivity.class, YEAR, "2023", VEHICLE, FORD, MONTH, "APR");
        // April income for the Ford is 300 + 100 = 400 over two entries, an average of 200; the
        // Honda's 999 is excluded.
        shows(a, R.id.IncomeCount, "2", R.id.MaxIncome, money(300), R.id.IncomeAverage, money(200), R.id.Income, money(400));
    }

    @Test
    public void incomeAnnual() {
        Activity a = open(1, 1, IncomeReportYearlyActivity.class, YEAR, "2023", VEHICLE, FORD);
        // For the year, 500 + 300 + 100 = 900 over three entries gives an average of 300 and a max
        // of 500.
        shows(a, R.id.IncomeCount, "3", R.id.MaxIncome, money(500), R.id.IncomeAverage, money(300), R.id.Income, money(900));
    }

    @Test
    public void incomeLocationMonth() {
        Activity a = open(1, 4, IncomeLocationReportsMonthlyActivity.class, YEAR, "2023", VEHICLE, FORD,
                PLACE, "Acme Corp", MONTH, "APR");
        // Acme Corp in April is the single 300 entry, since the other April entry is from Beta
        // LLC.
        shows(a, R.id.IncomeCount, "1", R.id.MaxIncome, money(300), R.id.Income, money(300));
    }

    @Test
    public void incomeLocationAnnual() {
        Activity a = open(1, 5, IncomeLocationReportsYearlyActivity.class, YEAR, "2023", VEHICLE, FORD,
                PLACE, "Acme Corp");
        // Acme Corp for the year is 500 + 300 = 800 with an average of 400; the Honda's Acme entry
        // is not counted.
        shows(a, R.id.IncomeCount, "2", R.id.MaxIncome, money(500), R.id.IncomeAverage, money(400), R.id.Income, money(800));
    }

    @Test
    public void fuelMonth() {
        Activity a = open(2, 0, FuelLogReportMonthlyActivity.class, YEAR, "2023", VEHICLE, FORD, MONTH, "MAR");
        // The two March fill-ups at 30 paid and 10 gallons each give 60 and 20 gallons; the miles
        // are 1300 − 1000 = 300, and 300 / 10 = 30 equals the MPG shown to two decimals in the
        // default locale.
        shows(a, R.id.FuelLogCount, "2", R.id.MaxTotalPaid, money(30), R.id.TotalPaid, money(60), R.id.TotalGallons, "20.0",
                R.id.AverageCostPerGallon, money(3), R.id.MPG, String.format("%.2f", 30f), R.id.TotalMilesDriven, "300.0");
    }

    @Test
    public void fuelAnnual() {
        Activity a = open(2, 1, FuelLogReportYearlyActivity.class, YEAR, "2023", VEHICLE, FORD);
        // For the year, paid 30, 30 and 60 give max 60 and average 40; cost per gallon (3 + 3 + 6)
        // / 3 = 4; the miles are 600, and 600 / 20 = 30 equals the MPG.
        shows(a, R.id.FuelLogCount, "3", R.id.MaxTotalPaid, money(60), R.id.AverageTotalPaid, money(40),
                R.id.TotalPaid, money(120), R.id.AverageGallons, "10.0", R.id.AverageCostPerGallon, money(4),
                R.id.MPG, String.format("%.2f", 30f), R.id.TotalMilesDriven, "600.0");
    }

    @Test
    public void fuelLocationMonth() {
        Activity a = open(2, 2, FuelLogLocationReportMonthlyActivity.class, YEAR, "2023", VEHICLE, FORD,
                PLACE, "Shell", MONTH, "MAR");
        // Shell in March is only the March 2 fill-up; the Exxon fill-up and the Honda's Shell
        // fill-up are excluded.
        shows(a, R.id.FuelLogCount, "1", R.id.TotalPaid, money(30), R.id.TotalGallons, "10.0");
    }

    @Test
    public void fuelLocationAnnual() {
        Activity a = open(2, 3, FuelLogLocationReportYearlyActivity.class, YEAR, "2023", VEHICLE, FORD, PLACE, "Shell");
        // Shell for the year is 30 + 60 = 90, with cost per gallon (3 + 6) / 2 = 4.5.
        shows(a, R.id.FuelLogCount, "2", R.id.MaxTotalPaid, money(60), R.id.TotalPaid, money(90),
                R.id.AverageCostPerGallon, money(4.5));
    }

    @Test
    public void tripsMonth() {
        Activity a = open(3, 0, TripLogReportsMonthlyActivity.class, YEAR, "2023", VEHICLE, FORD, MONTH, "MAR");
        // March trips: business 150 − 100 = 50 and personal 230 − 200 = 30, two trips in all.
        shows(a, R.id.txtBusinessCount, "1", R.id.txtPersonalCount, "1", R.id.txtBusinessMiles, "50.0",
                R.id.txtPersonalMiles, "30.0", R.id.txtCombinedTotalTrips, "2");
    }

    @Test
    public void tripsAnnual() {
        Activity a = open(3, 1, TripLogReportsYearlyActivity.class, YEAR, "2023", VEHICLE, FORD);
        // For the year, business miles are 50 + 100 = 150 over two trips, an average of 75; the
        // one personal trip averages 30.
        shows(a, R.id.txtBusinessCount, "2", R.id.txtBusinessMiles, "150.0", R.id.txtBusinessAverage, "75.0",
                R.id.txtPersonalAverage, "30.0", R.id.txtCombinedTotalTrips, "3");
    }

    @Test
    public void budgetAnnualForecastForThePickedBudget() {
        Activity a = open(4, 0, BudgetYearlyActivity.class, R.id.budget_spinner, "Ford Plan");
        // Ford Plan at 100 per month gives 1200 for the year. Actual income of 900 falls in two
        // months (March and April) for an average of 450, and the surplus 900 − 140 − 300 = 460
        // subtracts both expenses and repairs.
        shows(a, R.id.yearBudget, "2023", R.id.vehicleBudget, FORD, R.id.incomeBudgetAnnual, money(1200),
                R.id.actualIncomeAnnualy, money(900), R.id.incomeMonthsReporting, "2",
                R.id.actualIncomeMonthlyAverage, money(450), R.id.actualExpensesAnnualy, money(140),
                R.id.actualRepairsAnnualy, money(300), R.id.incomeType, "Monthly",
                R.id.actualSurplusOrDeficit, money(460), R.id.projectedForecast, money(460));
    }

    @Test
    public void aBudgetTitleKeptForTwoVehiclesIsListedOnce() {
        // A second 'Ford Plan' is added for the Honda, yet the spinner still holds only two
        // titles, Commute Plan and Ford Plan.
        addBudget(HONDA, "20230105", "Ford Plan", "100", "20", "10");
        Activity a = open(4, 0, BudgetYearlyActivity.class, R.id.budget_spinner, "Ford Plan");
        assertEquals(2, ((Spinner) a.findViewById(R.id.budget_spinner)).getCount());
    }

    @Test
    public void aVehicleWithNoRecordsShowsZeros() {
        // The Kia has no records, so every divisor is zero, and averages, per-mile costs and MPG
        // must still read as zero.
        shows(open(0, 0, ExpenseItemsYearlyActivity.class, YEAR, "2023", VEHICLE, KIA),
                R.id.expensesTotalAnnual, money(0), R.id.fuelCostPerMile, money(0), R.id.totalMiles, "0.0");
        shows(open(0, 2, CostPerMileAnnualReport.class, YEAR, "2023", VEHICLE, KIA), R.id.repairsCostPerMile, money(0));
        shows(open(1, 1, IncomeReportYearlyActivity.class, YEAR, "2023", VEHICLE, KIA),
                R.id.IncomeCount, "0", R.id.IncomeAverage, money(0));
        shows(open(2, 0, FuelLogReportMonthlyActivity.class, YEAR, "2023", VEHICLE, KIA, MONTH, "MAR"),
                R.id.FuelLogCount, "0", R.id.TotalPaid, money(0), R.id.MPG, String.format("%.2f", 0f));
        shows(open(3, 1, TripLogReportsYearlyActivity.class, YEAR, "2023", VEHICLE, KIA),
                R.id.txtBusinessAverage, "0.0", R.id.txtPersonalAverage, "0.0", R.id.txtCombinedTotalTrips, "0");
    }

    @Test
    public void costPerMileDividesByEnteredMilesUntilGeneratedMilesAreChosenAgain() {
        Activity a = open(0, 2, CostPerMileAnnualReport.class, YEAR, "2023", VEHICLE, FORD);
        // Switching to user miles and entering 1000 makes it the divisor: tires 100 / 1000 = 0.1
        // and repairs 300 / 1000 = 0.3.
        a.findViewById(R.id.userMiles).performClick();
        ((TextView) a.findViewById(R.id.etMiles)).setText("1000");
        shows(a, R.id.totalMiles, "1000.0", R.id.tiresCostPerMile, money(0.1), R.id.repairsCostPerMile, money(0.3));
        // Choosing generated miles again restores the 600-mile divisor, so repairs go back to 0.5.
        a.findViewById(R.id.generatedMiles).performClick();
        shows(a, R.id.totalMiles, "600.0", R.id.repairsCostPerMile, money(0.5));
    }

    @Test
    public void backFromEachReportReturnsToTheMenu() {
        // The same menu positions the report tests above open, one pair per report.
        int[][] entries = {{0, 0}, {0, 1}, {0, 2}, {0, 3}, {0, 4}, {0, 8}, {0, 9}, {1, 0}, {1, 1}, {1, 4}, {1, 5},
                {2, 0}, {2, 1}, {2, 2}, {2, 3}, {3, 0}, {3, 1}, {4, 0}};
        for (int[] e : entries) {
            ReportsOptionsActivity menu = start(ReportsOptionsActivity.class);
            clickMenuEntry(menu, e[0], e[1]);
            // The report class is read from the intent the menu started; peeking leaves that
            // intent in place for follow to take.
            String type = shadowOf(menu).peekNextStartedActivity().getComponent().getClassName();
            Activity report;
            try {
                // Turns the class name into a class for follow; an unknown name fails the test
                // with an AssertionError.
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
        T report = openReport(group, child, type);
        // Picks come as id and text pairs, so an odd count or a wrongly typed value throws before
        // any assertion runs.
        for (int i = 0; i < picks.length; i += 2) {
            select(report, (Integer) picks[i], (String) picks[i + 1]);
        }
        return report;
    }

    private static void shows(Activity a, Object... idAndText) {
        for (int i = 0; i < idAndText.length; i += 2) {
            TextView v = (TextView) a.findViewById((Integer) idAndText[i]);
            // The view's resource entry name is the failure message, so a mismatch names the field
            // that differs.
            assertEquals(a.getResources().getResourceEntryName(v.getId()), idAndText[i + 1], v.getText().toString());
        }
    }
}
