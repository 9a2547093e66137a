package com.allarel.z.vehicleledger;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import com.allarel.z.vehicleledger.custom.MileageValueFormatter;
import com.allarel.z.vehicleledger.custom.MileageYAxisValueFormatter;
import com.allarel.z.vehicleledger.custom.MyValueFormatter;
import com.allarel.z.vehicleledger.custom.MyYAxisValueFormatter;
import com.allarel.z.vehicleledger.custom.TripLogPieValueFormatter;
import com.allarel.z.vehicleledger.custom.TripLogValueFormatter;
import com.allarel.z.vehicleledger.custom.TripLogYAxisValueFormatter;
import com.allarel.z.vehicleledger.model.FuelLog;
import com.allarel.z.vehicleledger.model.History;
import com.allarel.z.vehicleledger.model.Income;
import com.allarel.z.vehicleledger.model.TripLogger;
import com.allarel.z.vehicleledger.model.Vehicle;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Issue 11: the chart reports, opened from the reports menu, on records written through the app's calls. */
public class ChartReportsTest extends AppTestBase {

    private static final String A = "2015 Truck XL", B = "2018 Van LX", YEAR = "2020";
    private Activity screen;

    @Before
    public void records() {
        vehicle("2015", "Truck", "XL");
        vehicle("2018", "Van", "LX");
        history(true, A, "20200315", "100", "Shop");
        history(true, A, "20201102", "40", "Shop");
        history(true, A, "20190310", "7", "Shop");
        history(false, A, "20200320", "25.5", "Shop");
        history(false, A, "20200321", "9", "Other");
        history(true, B, "20200315", "500", "Shop");
        history(false, B, "20200315", "70", "Shop");
        income(A, "20200301", "200", "Client");
        income(A, "20201005", "50", "Client");
        income(A, "20200302", "30", "Other");
        income(B, "20200301", "999", "Client");
        fuel(A, "20200304", "30", "3.00");
        fuel(A, "20200318", "42", "3.50");
        fuel(B, "20200304", "100", "4.00");
        trip(A, "BUSINESS", "100", "150");
        trip(A, "BUSINESS", "200", "260");
        trip(A, "PERSONAL", "300", "310");
        trip(B, "BUSINESS", "0", "999");
    }

    @Test
    public void expenseAndRepairBar() {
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
        ChartData<?> d = open(0, 7, RepairsAndExpensesPieChartActivity.class, YEAR, A);
        slice(d, "Repairs", 140f);
        slice(d, "Expenses", 34.5f);
    }

    @Test
    public void locationBar() {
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
        ChartData<?> d = open(3, 4, TripLogAverageMileageChartActivity.class, YEAR, A);
        month(d, 0, "MAY", 80f);
        month(d, 1, "MAY", 10f);
    }

    @Test
    public void mileagePie() {
        ChartData<?> d = open(3, 5, TripLogPieChartActivity.class, YEAR, A);
        slice(d, "Business", 110f);
        slice(d, "Personal", 10f);
    }

    @Test
    public void comparisonPie() {
        ChartData<?> d = open(5, 0, IncomeRepairsExpensesPieChartActivity.class, YEAR, A);
        slice(d, "Repairs", 140f);
        slice(d, "Expenses", 34.5f);
        slice(d, "Income", 280f);
    }

    @Test
    public void otherVehicleLeftOutAndZeroMonthBlank() {
        ChartData<?> d = open(1, 2, IncomeBarChartActivity.class, YEAR, B);
        month(d, 0, "MAR", 999f);
        month(d, 0, "OCT", 0f);
        assertEquals("$999.00", d.getValueFormatter().getFormattedValue(999f, null, 0, null));
        assertEquals("", d.getValueFormatter().getFormattedValue(0f, null, 0, null));
    }

    @Test
    public void formattersLabelCurrencyMilesAndCounts() {
        assertEquals("$1,234.50", new MyValueFormatter().getFormattedValue(1234.5f, null, 0, null));
        assertEquals("1,234.6", new MileageValueFormatter().getFormattedValue(1234.56f, null, 0, null));
        assertEquals("1,235", new TripLogValueFormatter().getFormattedValue(1234.6f, null, 0, null));
        assertEquals("110.0 mi", new TripLogPieValueFormatter().getFormattedValue(110f, null, 0, null));
        assertEquals("", new MileageValueFormatter().getFormattedValue(0f, null, 0, null));
        assertEquals("", new TripLogValueFormatter().getFormattedValue(0f, null, 0, null));
        assertEquals("", new TripLogPieValueFormatter().getFormattedValue(0f, null, 0, null));
        assertEquals("$1,500", new MyYAxisValueFormatter().getFormattedValue(1500f, null));
        assertEquals("1,500 mi", new MileageYAxisValueFormatter().getFormattedValue(1500f, null));
        assertEquals("12", new TripLogYAxisValueFormatter().getFormattedValue(12f, null));
    }

    @Test
    public void barMenuAnimatesAndBackReturnsToReports() {
        ChartData<?> d = open(0, 5, RepairsAndExpensesBarChartActivity.class, YEAR, A);
        assertTrue(screen.onOptionsItemSelected(new RoboMenuItem(R.id.animateXY)));
        assertEquals(d, chart().getData());
        back();
    }

    @Test
    public void lineMenuTogglesEverySet() {
        ChartData<?> d = open(0, 6, RepairsAndExpensesLineChartActivity.class, YEAR, A);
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
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.actionToggleLineValues));
        assertTrue(d.getDataSets().get(0).isDrawValuesEnabled());
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.actionToggleBarValues));
        assertFalse(d.getDataSets().get(0).isDrawValuesEnabled());
        back();
    }

    /** Opens entry (group, child) of the reports menu, picks year, vehicle and place, and returns the chart's data. */
    private ChartData<?> open(int group, int child, Class<? extends Activity> type, String... picks) {
        ReportsOptionsActivity menu = start(ReportsOptionsActivity.class);
        ExpandableListView list = menu.findViewById(R.id.expandableListView1);
        list.expandGroup(group);
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        screen = follow(menu, type);
        ShadowLooper.idleMainLooper();
        int[] ids = {R.id.year_spinner, R.id.vehicle_spinner, R.id.location_spinner};
        for (int i = 0; i < picks.length; i++) {
            Spinner s = screen.findViewById(ids[i]);
            for (int p = 0; p < s.getCount(); p++)
                if (picks[i].equals(s.getItemAtPosition(p))) s.setSelection(p);
            ShadowLooper.idleMainLooper();
        }
        return chart().getData();
    }

    private Chart<?> chart() {
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; ; i++)
            if (root.getChildAt(i) instanceof Chart) return (Chart<?>) root.getChildAt(i);
    }

    private void back() {
        screen.onBackPressed();
        follow(screen, ReportsOptionsActivity.class);
        assertTrue(screen.isFinishing());
    }

    /** The value the set holds under the month's label. */
    private static void month(ChartData<?> d, int set, String label, float expected) {
        IDataSet<?> s = d.getDataSets().get(set);
        int x = d.getXVals().indexOf(label);
        float value = Float.NaN;
        for (int i = 0; i < s.getEntryCount(); i++)
            if (s.getEntryForIndex(i).getXIndex() == x) value = s.getEntryForIndex(i).getVal();
        assertEquals(label, expected, value, 0.001f);
    }

    /** A pie draws its slices in list order under the labels in the same order. */
    private static void slice(ChartData<?> d, String label, float expected) {
        assertEquals(label, expected, d.getDataSets().get(0).getEntryForIndex(d.getXVals().indexOf(label)).getVal(), 0.001f);
    }

    private void vehicle(String year, String name, String model) {
        Vehicle v = new Vehicle();
        v.setYear(year);
        v.setVehicleName(name);
        v.setModel(model);
        db.insertVehicle(v);
    }

    private void history(boolean repair, String vehicle, String date, String total, String place) {
        History h = new History();
        h.setVehicle(vehicle);
        h.setCalculationDate(date);
        h.setPlaceOfPurchase(place);
        if (repair) {
            h.setRepairInvoiceTotal(total);
            h.setRepairTransactionType("REPAIR");
            db.insertRepairHistory(h);
        } else {
            h.setExpenseInvoiceTotal(total);
            h.setExpenseTransactionType("EXPENSE");
            db.insertExpense(h);
        }
    }

    private void income(String vehicle, String date, String total, String place) {
        Income i = new Income();
        i.setVehicle(vehicle);
        i.setCalculationDate(date);
        i.setPaymentTotal(total);
        i.setLocation(place);
        db.insertIncome(i);
    }

    private void fuel(String vehicle, String date, String paid, String perGallon) {
        FuelLog f = new FuelLog();
        f.setVehicle(vehicle);
        f.setCalcDateStart(date);
        f.setTotalPaid(paid);
        f.setCostPerGallon(perGallon);
        f.setPlaceOfPurchase("Pump");
        db.insertFuelLogEntry(f);
    }

    /** calc_date_start as the trip screens write it, "yyyyMMddHHmm": the month is at characters 5-6. */
    private void trip(String vehicle, String category, String start, String end) {
        TripLogger t = new TripLogger();
        t.setVehicle(vehicle);
        t.setCalcDateStart("202005101030");
        t.setCategory(category);
        t.setStatus("COMPLETED");
        t.setMileageStart(start);
        t.setMileageEnd(end);
        t.setLocationStart("Home");
        db.insertTripLogEntry(t);
    }
}
