/*
 * Checks the chart reports against sums worked out by hand from one fixed set of records. Each
 * test opens an entry of the reports menu through openReport, picks year, vehicle and sometimes
 * place on the screen's spinners, and reads the chart's data back. month finds a value by its
 * month label and slice finds one by its pie label. The records mix two vehicles, a year other
 * than 2020 and two places, so each figure also proves what the report leaves out. The menu tests
 * press action bar items on the open report and then go back to the reports menu.
 */
package com.allarel.z.vehicleledger;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The chart reports, opened from the reports menu, on records written through the app's calls. */
public class ChartReportsTest extends AppTestBase {

    /**
     * A and B must match the vehicle spinner's text exactly, because select fails when no item has
     * that text; they are addVehicle's year, make and model joined by spaces.
     */
    private static final String A = "2015 Truck XL", B = "2018 Van LX", YEAR = "2020";
    /**
     * The report opened last; chart() and back() read it, so open must run before them.
     */
    private Activity screen;

    @Before
    public void records() {
        addVehicle("2015", "Truck", "XL");
        addVehicle("2018", "Van", "LX");
        // A's 2020 repairs are 100 in March and 40 in November, 140 together; the 2019 repair of 7
        // must stay out of every YEAR figure.
        addRepair(A, "20200315", null, "Shop", "100");
        addRepair(A, "20201102", null, "Shop", "40");
        addRepair(A, "20190310", null, "Shop", "7");
        // Two March expenses, 25.5 at Shop and 9 at Other, add up to 34.5; when the place is Shop,
        // only the 25.5 counts.
        addExpense(A, "20200320", null, "Shop", "25.5");
        addExpense(A, "20200321", null, "Other", "9");
        // B's records have large amounts, so any sum that takes in the other vehicle's rows fails
        // at once.
        addRepair(B, "20200315", null, "Shop", "500");
        addExpense(B, "20200315", null, "Shop", "70");
        // A's income is 200 + 30 = 230 in March and 50 in October, 280 for the year; with Client
        // alone, March reads 200.
        addIncome(A, "20200301", "Client", null, "200");
        addIncome(A, "20201005", "Client", null, "50");
        addIncome(A, "20200302", "Other", null, "30");
        addIncome(B, "20200301", "Client", null, "999");
        // Both of A's fill-ups are in March: the totals make 30 + 42 = 72, and the cost per gallon
        // averages (3.00 + 3.50) / 2 = 3.25.
        addFillUp(A, "20200304", "Pump", null, null, "3.00", "30");
        addFillUp(A, "20200318", "Pump", null, null, "3.50", "42");
        addFillUp(B, "20200304", "Pump", null, null, "4.00", "100");
        // The calc 202005101030 puts every trip in May 2020. A's business trips run 50 and 60
        // miles, 110 together, and its personal trip runs 10.
        addTrip(null, A, "BUSINESS", "COMPLETED", "202005101030", "100", "150");
        addTrip(null, A, "BUSINESS", "COMPLETED", "202005101030", "200", "260");
        addTrip(null, A, "PERSONAL", "COMPLETED", "202005101030", "300", "310");
        addTrip(null, B, "BUSINESS", "COMPLETED", "202005101030", "0", "999");
    }

    @Test
    public void expenseAndRepairBar() {
        // Set 0 holds repairs and set 1 expenses: March repairs 100, November repairs 40, March
        // expenses 25.5 + 9 = 34.5.
        ChartData<?> d = open(0, 5, RepairsAndExpensesBarChartActivity.class, YEAR, A);
        month(d, 0, "MAR", 100f);
        month(d, 0, "NOV", 40f);
        month(d, 1, "MAR", 34.5f);
    }

    @Test
    public void expenseAndRepairLine() {
        ChartData<?> d = open(0, 6, RepairsAndExpensesLineChartActivity.class, YEAR, A);
        month(d, 0, "MAR", 100f);
        month(d, 0, "NOV", 40f);
        month(d, 1, "MAR", 34.5f);
    }

    @Test
    public void expenseAndRepairPie() {
        // The slices are year totals, so the 2019 repair of 7 is not part of the 140.
        ChartData<?> d = open(0, 7, RepairsAndExpensesPieChartActivity.class, YEAR, A);
        slice(d, "Repairs", 140f);
        slice(d, "Expenses", 34.5f);
    }

    @Test
    public void locationBar() {
        // The third pick is the place. With Shop, the Other expense of 9 drops out and March
        // expenses read 25.5.
        ChartData<?> d = open(0, 10, LocationBarChartActivity.class, YEAR, A, "Shop");
        month(d, 0, "MAR", 100f);
        month(d, 0, "NOV", 40f);
        month(d, 1, "MAR", 25.5f);
    }

    @Test
    public void locationLine() {
        ChartData<?> d = open(0, 11, LocationLineChartActivity.class, YEAR, A, "Shop");
        month(d, 0, "MAR", 100f);
        month(d, 0, "NOV", 40f);
        month(d, 1, "MAR", 25.5f);
    }

    @Test
    public void incomeBar() {
        ChartData<?> d = open(1, 2, IncomeBarChartActivity.class, YEAR, A);
        month(d, 0, "MAR", 230f);
        month(d, 0, "OCT", 50f);
    }

    @Test
    public void incomeLine() {
        ChartData<?> d = open(1, 3, IncomeLineChartActivity.class, YEAR, A);
        month(d, 0, "MAR", 230f);
        month(d, 0, "OCT", 50f);
    }

    @Test
    public void incomeLocationBar() {
        // Only Client income counts here, so Other's 30 drops out of March.
        ChartData<?> d = open(1, 6, IncomeLocationBarChartActivity.class, YEAR, A, "Client");
        month(d, 0, "MAR", 200f);
        month(d, 0, "OCT", 50f);
    }

    @Test
    public void incomeLocationLine() {
        ChartData<?> d = open(1, 7, IncomeLocationLineChartActivity.class, YEAR, A, "Client");
        month(d, 0, "MAR", 200f);
        month(d, 0, "OCT", 50f);
    }

    @Test
    public void totalFuelCostBar() {
        month(open(2, 4, FuelLogBarChartActivity.class, YEAR, A), 0, "MAR", 72f);
    }

    @Test
    public void averageFuelCostLine() {
        month(open(2, 5, AverageFuelCostLineChartActivity.class, YEAR, A), 0, "MAR", 3.25f);
    }

    @Test
    public void totalTripsBar() {
        // A has two business trips and one personal trip in May, and the sets read 2 and 1.
        ChartData<?> d = open(3, 2, TripLogCountBarChartActivity.class, YEAR, A);
        month(d, 0, "MAY", 2f);
        month(d, 1, "MAY", 1f);
    }

    @Test
    public void totalMileageBar() {
        ChartData<?> d = open(3, 3, TripLogMileageChartActivity.class, YEAR, A);
        month(d, 0, "MAY", 160f);
        month(d, 1, "MAY", 10f);
    }

    @Test
    public void averageMileageBar() {
        // 80 is the 160 that the mileage chart shows for set 0, divided over its 2 trips. June has
        // no trips but still has an entry, and it reads 0.
        ChartData<?> d = open(3, 4, TripLogAverageMileageChartActivity.class, YEAR, A);
        month(d, 0, "MAY", 80f);
        month(d, 1, "MAY", 10f);
        month(d, 0, "JUN", 0f);
    }

    @Test
    public void mileagePie() {
        // B's 999-mile business trip stays out of the 110.
        ChartData<?> d = open(3, 5, TripLogPieChartActivity.class, YEAR, A);
        slice(d, "Business", 110f);
        slice(d, "Personal", 10f);
    }

    @Test
    public void comparisonPie() {
        // Income, 200 + 50 + 30 = 280, is compared with the repair and expense totals of the same
        // year.
        ChartData<?> d = open(5, 0, IncomeRepairsExpensesPieChartActivity.class, YEAR, A);
        slice(d, "Repairs", 140f);
        slice(d, "Expenses", 34.5f);
        slice(d, "Income", 280f);
    }

    @Test
    public void barMenuAnimates() {
        ChartData<?> d = open(0, 5, RepairsAndExpensesBarChartActivity.class, YEAR, A);
        // The animate item must be handled, so the call returns true, and the chart must keep
        // equal data.
        assertTrue(screen.onOptionsItemSelected(new RoboMenuItem(R.id.animateXY)));
        assertEquals(d, chart().getData());
    }

    @Test
    public void lineMenuTogglesEverySet() {
        ChartData<?> d = open(0, 6, RepairsAndExpensesLineChartActivity.class, YEAR, A);
        // Each item flips one flag on every line set. After one press of each, values, fill and
        // circles are off and cubic lines are on.
        for (int id : new int[]{R.id.actionToggleValues, R.id.actionToggleFilled, R.id.actionToggleCircles, R.id.actionToggleCubic})
            screen.onOptionsItemSelected(new RoboMenuItem(id));
        for (Object o : d.getDataSets()) {
            LineDataSet s = (LineDataSet) o;
            assertFalse(s.isDrawValuesEnabled() || s.isDrawFilledEnabled() || s.isDrawCirclesEnabled());
            assertTrue(s.isDrawCubicEnabled());
        }
        back();
    }

    @Test
    public void pieMenuTogglesValuesAndLabels() {
        ChartData<?> d = open(3, 5, TripLogPieChartActivity.class, YEAR, A);
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.animateXY));
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.actionToggleValues));
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.actionToggleXVals));
        assertFalse(d.getDataSets().get(0).isDrawValuesEnabled());
        assertFalse(((PieChart) chart()).isDrawSliceTextEnabled());
        back();
    }

    @Test
    public void fuelLogMenuTogglesBarValuesOnly() {
        ChartData<?> d = open(2, 4, FuelLogBarChartActivity.class, YEAR, A);
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.animateXY));
        // The line-values item leaves the bar set's values on; only the bar-values item turns them
        // off.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.actionToggleLineValues));
        assertTrue(d.getDataSets().get(0).isDrawValuesEnabled());
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.actionToggleBarValues));
        assertFalse(d.getDataSets().get(0).isDrawValuesEnabled());
        back();
    }

    /** Opens entry (group, child) of the reports menu, picks year, vehicle and place, and returns the chart's data. */
    private ChartData<?> open(int group, int child, Class<? extends Activity> type, String... picks) {
        screen = openReport(group, child, type);
        // The menu tests press items on the action bar, so each report must have one.
        assertNotNull("no action bar for the menu", ((AppCompatActivity) screen).getSupportActionBar());
        // The picks fill the spinners in this order. With two picks, the place spinner keeps its
        // own selection.
        int[] ids = {R.id.year_spinner, R.id.vehicle_spinner, R.id.location_spinner};
        for (int i = 0; i < picks.length; i++) {
            select(screen, ids[i], picks[i]);
        }
        return chart().getData();
    }

    private Chart<?> chart() {
        // The chart is searched for among the children of the layout's root, which is the first
        // child of the content frame. The first Chart found is returned.
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; ; i++)
            if (root.getChildAt(i) instanceof Chart) return (Chart<?>) root.getChildAt(i);
    }

    private void back() {
        // Back must start the reports menu again and finish the report.
        screen.onBackPressed();
        follow(screen, ReportsOptionsActivity.class);
        assertTrue(screen.isFinishing());
    }

    /** The value the set holds under the month's label; the chart has one label and one entry a month. */
    private static void month(ChartData<?> d, int set, String label, float expected) {
        IDataSet<?> s = d.getDataSets().get(set);
        // Every set has one label and one entry per month, 12 in all, so a lost month fails here
        // before any lookup.
        assertEquals(12, d.getXVals().size());
        assertEquals(12, s.getEntryCount());
        // The entry is matched by x index, not by its place in the set. A label with no entry
        // leaves NaN, and NaN equals no expected value.
        int x = d.getXVals().indexOf(label);
        float value = Float.NaN;
        for (int i = 0; i < s.getEntryCount(); i++)
            if (s.getEntryForIndex(i).getXIndex() == x) value = s.getEntryForIndex(i).getVal();
        assertEquals(label, expected, value, 0.001f);
    }

    /** A pie draws its slices in list order under the labels in the same order; slice i sits at x index i. */
    private static void slice(ChartData<?> d, String label, float expected) {
        // The slice's entry must sit at its label's own index, so that the label and the value
        // belong to the same slice.
        int i = d.getXVals().indexOf(label);
        assertEquals(label, i, d.getDataSets().get(0).getEntryForIndex(i).getXIndex());
        assertEquals(label, expected, d.getDataSets().get(0).getEntryForIndex(i).getVal(), 0.001f);
    }
}
