/*
 * Checks the four ViewPager pages of MainActivity under Robolectric: the current month fuel
 * report, the fuel log list, the annual expenses and repairs plot and the monthly cost-per-gallon
 * chart. Each test starts with two vehicles, A as default, seeds entries with dates built from the
 * current month or year so results don't depend on the run date, starts MainActivity and idles the
 * main looper before reading labels, list rows or chart data. show steps the pager one page at a
 * time to a position, and page returns the live fragment of a type, that is one with a view.
 */
package com.allarel.z.vehicleledger;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.Spinner;

import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The four pages of MainActivity, on entries written through the app's own database calls. */
public class HomePagesTest extends AppTestBase {

    /**
     * Added in this order, so index 1 in each page's vehicle spinner picks B.
     */
    private static final String A = "2015 Ford F150", B = "2018 Honda Civic";
    /**
     * Taken once per test instance, so year and every day() result agree.
     */
    private final Calendar now = Calendar.getInstance();
    private final int year = now.get(Calendar.YEAR);

    @Before
    public void twoVehiclesTheFirstDefault() {
        addVehicle("2015", "Ford", "F150");
        addVehicle("2018", "Honda", "Civic");
        // Makes every page open on A.
        setDefaultVehicle(A);
    }

    @Test
    public void currentMonthReportShowsThisMonthForThePickedVehicle() {
        // A's last-month fill-up is left out of this month's totals but still counts toward MPG.
        addFillUp(A, day(-1, 15), "Shell", "700", "10", "3.00", "30");
        addFillUp(A, day(0, 1), "Shell", "1000", "10", "3.00", "30");
        addFillUp(A, day(0, 28), "Shell", "1300", "10", "3.50", "35");
        addFillUp(B, day(-1, 20), "Shell", "9000", "12", "4.00", "48");
        MainActivity main = start(MainActivity.class);
        ShadowLooper.idleMainLooper();
        // A's this-month fill-ups give average (3.00 + 3.50) / 2 = 3.25, total 30 + 35 = 65, miles
        // 1300 − 1000 = 300, last date the 28th, and MPG 30.00, since each 300-mile stretch used
        // 10 gallons.
        FragmentCurrentMonthFuelReport page = page(main, FragmentCurrentMonthFuelReport.class);

        // This month's figures for A; last month's and B's entries are left out, but MPG spans all months.
        assertReport(page, money(3.25), money(65), humanDate(day(0, 28)), "300.0", String.format("%.2f", 30f));

        // B has no entries this month.
        Spinner spinner = (Spinner) page.getView().findViewById(R.id.vehicle_spinner);
        // Position 1 switches the report to B.
        spinner.setSelection(1);
        ShadowLooper.idleMainLooper();
        // B's last fueling date still comes from last month while its month figures are zero.
        assertReport(page, money(0), money(0), humanDate(day(-1, 20)), "0.0", String.format("%.2f", 0f));
    }

    @Test
    public void fuelLogListsNewestFirstAndOpensTheTappedEntry() {
        addFillUp(A, day(0, 1), "Shell", "1000", "10", "3.00", "30");
        addFillUp(A, day(0, 28), "Shell", "1300", "10", "3.50", "35");
        addFillUp(B, day(-1, 20), "Shell", "9000", "12", "4.00", "48");
        MainActivity main = start(MainActivity.class);
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) page(main, FragmentFuelLog.class).getView().findViewById(R.id.listView);
        shadowOf(list).populateItems();

        // The list holds entries of both vehicles.
        assertEquals(3, list.getAdapter().getCount());
        // Newest first across vehicles: A on the 28th, A on the 1st, then B last month.
        String[] miles = {"1300", "1000", "9000"};
        for (int i = 0; i < 3; i++) {
            assertEquals(miles[i], text(list.getChildAt(i), R.id.odometer));
        }
        // Position 1 is the 1000-mile entry.
        shadowOf(list).performItemClick(1);
        ViewFuelLogActivity view = follow(main, ViewFuelLogActivity.class);
        assertEquals("1000", text(view, R.id.etMilesStart));
    }

    @Test
    public void costPerGallonChartsTheMonthsOfThePickedYearAndVehicle() {
        // Builds yyyyMMdd dates, here January 5 of the current year.
        addFillUp(A, String.format("%d0105", year), "Shell", "1000", "10", "3.00", "30");
        addFillUp(A, String.format("%d0120", year), "Shell", "1200", "10", "3.50", "35");
        addFillUp(A, String.format("%d0310", year), "Shell", "1500", "10", "4.00", "40");
        addFillUp(A, String.format("%d0510", year - 1), "Shell", "500", "10", "2.50", "25");
        addFillUp(B, String.format("%d0110", year), "Shell", "9000", "10", "9.00", "90");
        MainActivity main = start(MainActivity.class);
        // Page index 3 is the cost-per-gallon chart.
        FragmentCostPerGallon page = show(main, 3, FragmentCostPerGallon.class);
        // January averages 3.00 and 3.50 to 3.25, February and May have no fill-ups this year and
        // read 0, and B's 9.00 is left out until B is picked.
        LineChart chart = (LineChart) page.getView().findViewById(R.id.mileageChart);

        // Month m is entry m - 1, at x index m - 1: JAN is entry 0.
        assertMonths(chart, 1, 3.25f, 2, 0f, 3, 4f, 5, 0f);
        // Year index 1 is the previous year, where only May's 2.50 shows.
        pick(page, R.id.year_spinner, 1);
        assertMonths(chart, 1, 0f, 3, 0f, 5, 2.5f);
        pick(page, R.id.year_spinner, 0);
        // Back to the current year, then B: January reads its 9.00.
        pick(page, R.id.vehicle_spinner, 1);
        assertMonths(chart, 1, 9f, 3, 0f);
    }

    @Test
    public void expensesRepairsPlotTheDefaultVehiclesMonthlyTotals() {
        // String concatenation gives the same yyyyMMdd form, here February 10.
        addRepair(A, year + "0210", null, "Garage", "120");
        addRepair(A, year + "0220", null, "Garage", "30");
        addExpense(A, year + "0215", null, "Garage", "45");
        addExpense(A, year + "0705", null, "Garage", "60");
        addRepair(A, (year - 1) + "0210", null, "Garage", "500");
        addRepair(B, year + "0210", null, "Garage", "999");
        MainActivity main = start(MainActivity.class);
        FragmentExpensesRepairsAnnual page = show(main, 2, FragmentExpensesRepairsAnnual.class);
        // Runs main-looper tasks due within the next two seconds so the plot is filled before it
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        XYPlot plot = (XYPlot) page.getView().findViewById(R.id.plot);
        // Bounds are recomputed from the series before getBounds is read.
        plot.calculateMinMaxVals();
        // Maximum Y is February's repairs, 120 + 30 = 150; last year's 500 and B's 999 are left
        // out.
        assertEquals(150, plot.getBounds().getMaxY().floatValue(), 0.001);
        List<XYSeries> series = plot.getRegistry().getSeriesList();
        assertEquals("Repairs", series.get(0).getTitle());
        assertEquals("Expenses", series.get(1).getTitle());
        // Index m is month m + 1: February at 1, July at 6.
        float[][] expected = {{0, 150, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, {0, 45, 0, 0, 0, 0, 60, 0, 0, 0, 0, 0}};
        for (int s = 0; s < 2; s++) {
            assertEquals(12, series.get(s).size());
            for (int m = 0; m < 12; m++) {
                assertEquals(m, series.get(s).getX(m).intValue());
                assertEquals(expected[s][m], series.get(s).getY(m).floatValue(), 0.001);
            }
        }
    }

    @Test
    public void pagesThatShareLabelIdsKeepTheirOwnSelections() {
        MainActivity main = start(MainActivity.class);
        FragmentCostPerGallon costs = show(main, 3, FragmentCostPerGallon.class);
        pick(costs, R.id.vehicle_spinner, 1);
        // The annual page sits next to the shown page 3, so page finds it with a view without
        // scrolling to it.
        FragmentExpensesRepairsAnnual annual = page(main, FragmentExpensesRepairsAnnual.class);
        // Both pages use the same label ids; each fragment's view keeps its own values.
        assertEquals(B, label(costs, R.id.etSelectedVehicle));
        assertEquals(String.valueOf(year), label(costs, R.id.etSelectedYear));
        assertEquals(A, label(annual, R.id.etSelectedVehicle));
        assertEquals("", label(annual, R.id.etSelectedYear));

        // Back to page 1: the month report comes back while the annual page is still alive.
        FragmentCurrentMonthFuelReport report = show(main, 1, FragmentCurrentMonthFuelReport.class);
        // With no fill-ups the report shows no last fueling date.
        assertEquals(A, label(report, R.id.etSelectedVehicle));
        assertEquals("", label(report, R.id.lastFuelingDate));
    }

    /**
     * Compares five report labels in a fixed order against the given strings.
     */
    private void assertReport(Fragment page, String average, String total, String last, String miles, String mpg) {
        int[] ids = {R.id.averageCostPerGallon, R.id.fuelTotalMonth, R.id.lastFuelingDate, R.id.totalMilesDriven, R.id.MPG};
        String[] values = {average, total, last, miles, mpg};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(values[i], label(page, ids[i]));
        }
    }

    /**
     * Takes month-and-value pairs; month m must be entry m − 1 with x index m − 1.
     */
    private static void assertMonths(LineChart chart, Object... indexAndValue) {
        ILineDataSet set = chart.getData().getDataSetByIndex(0);
        // Every month has an x label and an entry, even with no fill-ups.
        assertEquals(12, chart.getData().getXVals().size());
        assertEquals(12, set.getEntryCount());
        for (int i = 0; i < indexAndValue.length; i += 2) {
            int month = (Integer) indexAndValue[i];
            assertEquals(month - 1, set.getEntryForIndex(month - 1).getXIndex());
            assertEquals((Float) indexAndValue[i + 1], set.getEntryForIndex(month - 1).getVal(), 0.001);
        }
    }

    /**
     * Moves one page per step without animation, idling after each, so the pages passed are
     * created and their posted work runs before the next move.
     */
    private static <T extends Fragment> T show(MainActivity main, int position, Class<T> type) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        // Lets the pager settle on its first page before its position is read.
        ShadowLooper.idleMainLooper();
        while (pager.getCurrentItem() != position) {
            pager.setCurrentItem(pager.getCurrentItem() + (position > pager.getCurrentItem() ? 1 : -1), false);
            ShadowLooper.idleMainLooper();
        }
        return page(main, type);
    }

    /**
     * Fragments listed without a view are skipped, so only a page currently shown or kept alive
     * matches.
     */
    private static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return type.cast(fragment);
            }
        }
        // Fails the test naming the page type that has no live view.
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    private static void pick(Fragment page, int spinnerId, int position) {
        ((Spinner) page.getView().findViewById(spinnerId)).setSelection(position);
        ShadowLooper.idleMainLooper();
    }

    private static String label(Fragment page, int id) {
        return text(page.getView(), id);
    }

    /** yyyyMMdd of the given day in this month (0) or an earlier one (-1). */
    private String day(int months, int day) {
        // Works on a copy so the shared now stays unchanged for later calls.
        Calendar c = (Calendar) now.clone();
        // Pinned to the 1st before shifting months, so the shift can't overflow into another month
        // before the day is set.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, months);
        c.set(Calendar.DAY_OF_MONTH, day);
        // Four-digit year, two-digit month and day, e.g. March 5, 2026 becomes 20260305.
        return String.format("%tY%<tm%<td", c);
    }
}
