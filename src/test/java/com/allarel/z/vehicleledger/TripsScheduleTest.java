package com.allarel.z.vehicleledger;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.speech.RecognizerIntent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.allarel.z.vehicleledger.db.MainDatabaseOpenHelper;
import com.allarel.z.vehicleledger.model.Location;
import com.allarel.z.vehicleledger.model.Schedule;
import com.allarel.z.vehicleledger.model.TripLogger;
import com.allarel.z.vehicleledger.model.Vehicle;
import com.allarel.z.vehicleledger.tools.DateTimeSlider;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.TimeZone;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TripsScheduleTest extends AppTestBase {

    private static final String ALPHA = "2015 Alpha A", BRAVO = "2018 Bravo B";

    /** Vehicles ALPHA and BRAVO; the given one is the default. */
    private void vehicles(String defaultVehicle) {
        for (String name : new String[]{ALPHA, BRAVO}) {
            Vehicle vehicle = new Vehicle();
            vehicle.setYear(name.substring(0, 4));
            vehicle.setVehicleName(name.substring(5, name.length() - 2));
            vehicle.setModel(name.substring(name.length() - 1));
            db.insertVehicle(vehicle);
        }
        Vehicle d = new Vehicle();
        d.setDefault(defaultVehicle);
        db.insertDefaultVehicle(d);
    }

    private void place(String name) {
        Location place = new Location();
        place.setLocation(name);
        db.insertLocation(place);
    }

    private void trip(String name, String vehicle, String category, String status, String calc, String start, String end) {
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

    private void appointment(String dateSort, String repairs) {
        Schedule s = new Schedule();
        s.setDate("Tuesday Mar 5, 2024");
        s.setTime("9:00 AM");
        s.setVehicle(BRAVO);
        s.setRepairShop("Main St Garage");
        s.setScheduledRepairs(repairs);
        s.setDateSort(dateSort);
        db.insertSchedule(s);
    }

    private static <T extends Activity> T fromDrawer(int item, Class<T> screen) {
        MainActivity main = start(MainActivity.class);
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(item));
        return follow(main, screen);
    }

    private static void idle() { ShadowLooper.idleMainLooper(); }

    /** Waits for the list filter's background query. */
    private static void settle(ListView list, int rows) throws InterruptedException {
        for (int i = 0; i < 200 && list.getAdapter().getCount() != rows; i++) {
            Thread.sleep(10);
            idle();
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String value) { ((TextView) a.findViewById(id)).setText(value); }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static ArrayList<String> column(Activity a, int viewId) {
        ListView list = (ListView) a.findViewById(R.id.listView);
        ArrayList<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            texts.add(((TextView) row.findViewById(viewId)).getText().toString());
        }
        return texts;
    }

    private static ScheduleDatabaseActivity schedule() { return fromDrawer(R.id.scheduler, ScheduleDatabaseActivity.class); }

    private static TripLogDatabaseActivity trips() { return fromDrawer(R.id.triplog, TripLogDatabaseActivity.class); }

    private static Object vehicleShown(Activity a) { return ((Spinner) a.findViewById(R.id.vehicle_spinner)).getSelectedItem(); }

    private static <T extends Activity> T tapRow(Activity list, Class<T> screen) {
        shadowOf((ListView) list.findViewById(R.id.listView)).performItemClick(0);
        idle();
        return follow(list, screen);
    }

    /** Sets the date-time slider the field opened and presses its Set button. */
    private static void pickDateTime(Activity a, int field, int year, int month, int day, int hour, int minute) {
        click(a, field);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DateTimeSlider);
        ViewGroup box = (ViewGroup) ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        ((DatePicker) box.getChildAt(0)).updateDate(year, month, day);
        TimePicker time = (TimePicker) box.getChildAt(1);
        time.setHour(hour);
        time.setMinute(minute);
        box.getChildAt(2).performClick();
        idle();
    }

    /** Types into a place field and returns what its list then offers. */
    private static String offered(AutoCompleteTextView field, String typed) {
        field.setText(typed);
        return field.getAdapter().getCount() == 1 ? field.getAdapter().getItem(0).toString() : null;
    }

    private Cursor onlyTrip() {
        Cursor c = db.fetchAllTripLogSortDesc();
        assertEquals(1, c.getCount());
        c.moveToFirst();
        return c;
    }

    private static String col(Cursor c, String name) { return c.getString(c.getColumnIndexOrThrow(name)); }

    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    @Test
    public void tripListShowsAllInProgressOrCompletedAndSearchesByNameTypedOrSpoken() throws Exception {
        trip("Client visit", BRAVO, "BUSINESS", "COMPLETED", "202403151030", "1000", "1100");
        trip("Groceries", BRAVO, "PERSONAL", "IN PROGRESS", "202403161030", "1100", null);
        ResolveInfo speech = new ResolveInfo();
        speech.activityInfo = new ActivityInfo();
        speech.activityInfo.packageName = speech.activityInfo.name = "speech";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), speech);

        TripLogDatabaseActivity list = trips();
        assertEquals(asList("Groceries", "Client visit"), column(list, R.id.tripName));
        assertEquals("2 RECORDS", text(list, R.id.tripLogCount));
        click(list, R.id.inProgressTrips);
        assertEquals(asList("IN PROGRESS"), column(list, R.id.status));
        click(list, R.id.completedTrips);
        assertEquals(asList("Client visit"), column(list, R.id.tripName));
        assertEquals("1 RECORD", text(list, R.id.tripLogCount));

        ListView rows = (ListView) list.findViewById(R.id.listView);
        type(list, R.id.tripLogSummaryFilter, "Groc");
        settle(rows, 1);
        assertEquals(asList("Groceries"), column(list, R.id.tripName));

        click(list, R.id.searchTripLogVoice);
        Intent asked = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        shadowOf(list).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(asList("client"))));
        settle(rows, 1);
        assertEquals("client", text(list, R.id.tripLogSummaryFilter));
        assertEquals(asList("Client visit"), column(list, R.id.tripName));
    }

    @Test
    public void addStartsAnInProgressTripOfTheDefaultVehicleAtTheSliderTime() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris")); // Add must work outside the US zones too
        try {
            vehicles(BRAVO);
            place("Harbor Office");
            TripLogDatabaseActivity list = trips();
            click(list, R.id.btnAdd);
            ViewStartTripLogActivity form = follow(list, ViewStartTripLogActivity.class);
            idle();
            assertEquals(BRAVO, vehicleShown(form));
            assertEquals("IN PROGRESS", text(form, R.id.etStatus));

            pickDateTime(form, R.id.etDateStart, 2024, 2, 15, 10, 40);
            assertEquals("Friday Mar 15, 2024 at 10:30 AM", text(form, R.id.etDateStart));
            type(form, R.id.etTripName, "Client visit");
            type(form, R.id.etMilesStart, "1000");
            AutoCompleteTextView placeField = (AutoCompleteTextView) form.findViewById(R.id.etLocationStart);
            assertEquals("Harbor Office", offered(placeField, "harb"));
            placeField.setText("Harbor Office");
            click(form, R.id.btnSave);
            assertEquals("Please select a Category", ShadowToast.getTextOfLatestToast());
            assertEquals(0, db.getTripLogCount());

            click(form, R.id.businessCategory);
            click(form, R.id.btnSave);
            list = follow(form, TripLogDatabaseActivity.class);
            assertEquals(asList("Client visit"), column(list, R.id.tripName));
            Cursor c = onlyTrip();
            assertEquals(BRAVO, col(c, "vehicle"));
            assertEquals("IN PROGRESS", col(c, "status"));
            assertEquals("BUSINESS", col(c, "category"));
            assertEquals("Harbor Office", col(c, "location_start"));
            assertEquals("202403151030", col(c, "calc_date_start"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void stopCompletesTheTripWithItsEndPlaceAndOdometer() {
        vehicles(ALPHA);
        place("Hill Depot");
        trip("Client visit", BRAVO, "BUSINESS", "IN PROGRESS", "202403151030", "1000", null);
        EditTripLogActivity edit = tapRow(trips(), EditTripLogActivity.class);
        idle();
        assertEquals(BRAVO, vehicleShown(edit));
        assertFalse(edit.findViewById(R.id.etMilesEnd).isEnabled());
        assertEquals(View.GONE, edit.findViewById(R.id.locationEndVoice).getVisibility());

        click(edit, R.id.btnStop);
        AlertDialog stop = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) stop.findViewById(R.id.etDialogOdometerEnd)).setText("1123.5");
        AutoCompleteTextView endPlace = (AutoCompleteTextView) stop.findViewById(R.id.etDialogLocationEnd);
        assertEquals("Hill Depot", offered(endPlace, "hill"));
        endPlace.setText("Hill Depot");
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("COMPLETED", text(edit, R.id.etStatus));
        answer(AlertDialog.BUTTON_POSITIVE);

        TripLogDatabaseActivity list = follow(edit, TripLogDatabaseActivity.class);
        assertEquals(asList("COMPLETED"), column(list, R.id.status));
        assertEquals(asList("123.5 MILES"), column(list, R.id.totalMiles));
        Cursor c = onlyTrip();
        assertEquals("COMPLETED", col(c, "status"));
        assertEquals("Hill Depot", col(c, "location_end"));
        assertEquals("1123.5", col(c, "mileage_end"));
        assertEquals(BRAVO, col(c, "vehicle"));
        assertTrue(col(c, "calc_date_end").matches("\\d{12}"));
    }

    @Test
    public void editSavesTheChangedTripAndItsNewPlaces() {
        vehicles(ALPHA);
        trip("Client visit", BRAVO, "BUSINESS", "COMPLETED", "202403151030", "1000", "1100");
        EditTripLogActivity edit = tapRow(trips(), EditTripLogActivity.class);
        idle();
        assertEquals("Client visit", text(edit, R.id.etTripName));
        assertFalse(edit.findViewById(R.id.btnStop).isEnabled());

        type(edit, R.id.etTripName, "Supplier visit");
        assertEquals("Harbor Office", offered((AutoCompleteTextView) edit.findViewById(R.id.etLocationStart), "harb"));
        type(edit, R.id.etLocationStart, "Quay Store");
        assertEquals("Harbor Office", offered((AutoCompleteTextView) edit.findViewById(R.id.etLocationEnd), "harb"));
        type(edit, R.id.etLocationEnd, "Mill Yard");
        click(edit, R.id.personalCategory);
        pickDateTime(edit, R.id.etDateStart, 2024, 3, 2, 8, 5);
        click(edit, R.id.btnSave);

        TripLogDatabaseActivity list = follow(edit, TripLogDatabaseActivity.class);
        assertEquals(asList("Supplier visit"), column(list, R.id.tripName));
        Cursor c = onlyTrip();
        assertEquals("PERSONAL", col(c, "category"));
        assertEquals(BRAVO, col(c, "vehicle"));
        assertEquals("202404020800", col(c, "calc_date_start"));
        assertEquals("Mill Yard", col(c, "location_end"));
        assertEquals(1, new MainDatabaseOpenHelper(list).readLocation("Mill Yard").size());
    }

    @Test
    public void deleteRemovesTheTrip() {
        trip("Client visit", BRAVO, "BUSINESS", "COMPLETED", "202403151030", "1000", "1100");
        EditTripLogActivity edit = tapRow(trips(), EditTripLogActivity.class);
        click(edit, R.id.btnDelete);
        answer(AlertDialog.BUTTON_POSITIVE);
        TripLogDatabaseActivity list = follow(edit, TripLogDatabaseActivity.class);
        assertEquals(0, ((ListView) list.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals(View.GONE, list.findViewById(R.id.tripLogCount).getVisibility());
        assertEquals(0, db.getTripLogCount());
    }

    @Test
    public void aTripsMilesAreItsEndOdometerLessItsStart() {
        trip("Long", BRAVO, "BUSINESS", "COMPLETED", "202403170900", "10000", "11234.5");
        trip("Short", BRAVO, "BUSINESS", "COMPLETED", "202403160900", "1000", "1012");
        trip("Open", BRAVO, "BUSINESS", "IN PROGRESS", "202403150900", "2000", null);
        trip("Backwards", BRAVO, "BUSINESS", "COMPLETED", "202403140900", "3000", "2990");
        TripLogDatabaseActivity list = trips();
        assertEquals(asList("Long", "Short", "Open", "Backwards"), column(list, R.id.tripName));
        assertEquals(asList("1,234.5 MILES", "12.0 MILES", ".0 MILES", ".0 MILES"), column(list, R.id.totalMiles));
    }

    @Test
    public void monthReportCountsCompletedTripsOfTheVehicleByCategoryInTheirMonth() {
        trip("B1", BRAVO, "BUSINESS", "COMPLETED", "202403011000", "100", "200");
        trip("B2", BRAVO, "BUSINESS", "COMPLETED", "202403311800", "200", "250");
        trip("P1", BRAVO, "PERSONAL", "COMPLETED", "202403151200", "250", "280");
        trip("Open", BRAVO, "BUSINESS", "IN PROGRESS", "202403201200", "280", null);
        trip("April", BRAVO, "BUSINESS", "COMPLETED", "202404011000", "300", "310");
        trip("Other car", ALPHA, "BUSINESS", "COMPLETED", "202403051000", "5", "50");
        assertEquals(2, db.getBusinessTripsCountByYear("2024", BRAVO, 3));
        assertEquals(1, db.getPersonalTripsCountByYear("2024", BRAVO, 3));
        assertEquals(150f, db.getTripLogBusinessTotalMilesVehicleByYear("2024", BRAVO, 3), 0.01f);
        assertEquals(30f, db.getTripLogPersonalTotalMilesVehicleByYear("2024", BRAVO, 3), 0.01f);
        assertEquals(1, db.getBusinessTripsCountByYear("2024", BRAVO, 4));
        assertEquals(0, db.getPersonalTripsCountByYear("2023", BRAVO, 3));
    }

    @Test
    public void schedulerListsAppointmentsByDateAndTimeAndFilters() throws Exception {
        appointment("2024 03 05 14 45", "Brakes");
        appointment("2024 01 10 09 00", "Oil change");
        appointment("2024 03 05 08 15", "Tyres");
        ScheduleDatabaseActivity list = schedule();
        assertEquals(asList("Brakes", "Tyres", "Oil change"), column(list, R.id.scheduled_repairs));
        assertEquals("3 RECORDS", text(list, R.id.scheduleCount));
        click(list, R.id.sortSchedulerAsc);
        assertEquals(asList("Oil change", "Tyres", "Brakes"), column(list, R.id.scheduled_repairs));
        type(list, R.id.scheduleSummaryFilter, "tyr");
        settle((ListView) list.findViewById(R.id.listView), 1);
        assertEquals(asList("Tyres"), column(list, R.id.scheduled_repairs));
    }

    @Test
    public void addAppointmentSavesItAndItsNewRepairShop() {
        vehicles(BRAVO);
        ScheduleDatabaseActivity list = schedule();
        click(list, R.id.btnAdd);
        ViewScheduleActivity form = follow(list, ViewScheduleActivity.class);
        idle();
        assertEquals(BRAVO, vehicleShown(form));
        pickDateTime(form, R.id.etDate, 2024, 2, 5, 14, 52);
        assertEquals("Tuesday Mar 5, 2024", text(form, R.id.etDate));
        assertEquals("2:45 PM", text(form, R.id.etTime));
        type(form, R.id.etRepairShop, "Main St Garage");
        type(form, R.id.etScheduledRepairs, "Oil change");
        type(form, R.id.etNotes, "Bring coupon");
        click(form, R.id.btnSave);

        list = follow(form, ScheduleDatabaseActivity.class);
        assertEquals(asList("Main St Garage"), column(list, R.id.repairshop));
        Cursor c = db.fetchAllSchedulerSortDesc();
        assertEquals(1, c.getCount());
        assertEquals("2024 03 05 14 45", col(c, "date_sort"));
        assertEquals(BRAVO, col(c, "vehicle"));
        assertEquals("Bring coupon", col(c, "notes"));
        assertEquals(1, new MainDatabaseOpenHelper(list).readLocation("Main St Garage").size());
    }

    @Test
    public void tappedAppointmentOpensForEditingAndSavesChanges() {
        vehicles(ALPHA);
        appointment("2024 03 05 14 45", "Brakes");
        ViewScheduleActivity form = tapRow(schedule(), ViewScheduleActivity.class);
        idle();
        assertEquals("Brakes", text(form, R.id.etScheduledRepairs));
        assertEquals(BRAVO, vehicleShown(form));
        assertTrue(form.findViewById(R.id.btnDelete).isEnabled());
        assertEquals("Main St Garage", offered((AutoCompleteTextView) form.findViewById(R.id.etRepairShop), "main"));
        type(form, R.id.etRepairShop, "Main St Garage");
        type(form, R.id.etScheduledRepairs, "Brakes and pads");
        click(form, R.id.btnSave);

        ScheduleDatabaseActivity list = follow(form, ScheduleDatabaseActivity.class);
        assertEquals(asList("Brakes and pads"), column(list, R.id.scheduled_repairs));
        Cursor c = db.fetchAllSchedulerSortDesc();
        assertEquals(1, c.getCount());
        assertEquals(BRAVO, col(c, "vehicle"));
    }

    @Test
    public void deleteRemovesTheAppointment() {
        appointment("2024 03 05 14 45", "Brakes");
        ViewScheduleActivity form = tapRow(schedule(), ViewScheduleActivity.class);
        click(form, R.id.btnDelete);
        answer(AlertDialog.BUTTON_POSITIVE);
        ScheduleDatabaseActivity list = follow(form, ScheduleDatabaseActivity.class);
        assertEquals(0, ((ListView) list.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals(0, db.getScheduleCount());
    }
}
