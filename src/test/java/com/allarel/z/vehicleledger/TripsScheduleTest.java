/*
 * Tests the trip log and repair scheduler screens, both reached from the app drawer: records are
 * added directly, the list and form screens are driven, and stored rows are read back through
 * cursors. Trips go from IN PROGRESS to COMPLETED through the stop dialog, and the tests cover the
 * trip list's status filters, search, mileage totals and the twelve-digit start and end stamps.
 * Appointments are checked for ordering by their date_sort text, and for filtering, adding and
 * editing. Date and time are entered through the app's date-time slider dialog by pickDateTime,
 * and place fields are checked through the single suggestion that offered returns.
 */
package com.allarel.z.vehicleledger;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.allarel.z.vehicleledger.db.MainDatabaseOpenHelper;
import com.allarel.z.vehicleledger.model.Schedule;
import com.allarel.z.vehicleledger.tools.DateTimeSlider;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TripsScheduleTest extends AppTestBase {

    /**
     * Each name has the form year, make, one-letter model, and vehicles splits it back into those
     * parts.
     */
    private static final String ALPHA = "2015 Alpha A", BRAVO = "2018 Bravo B";

    /** Vehicles ALPHA and BRAVO; the given one is the default. */
    private void vehicles(String defaultVehicle) {
        // For "2018 Bravo B", characters 0 to 4 give 2018, those from 5 up to the last two give
        // Bravo, and the last gives B, so this holds only for a four-digit year and a
        // one-character model.
        for (String name : new String[]{ALPHA, BRAVO}) {
            addVehicle(name.substring(0, 4), name.substring(5, name.length() - 2), name.substring(name.length() - 1));
        }
        setDefaultVehicle(defaultVehicle);
    }

    /**
     * Adds one appointment for BRAVO at a fixed shop and time; only dateSort and repairs vary, so
     * list order and filtering depend on those alone.
     */
    private void appointment(String dateSort, String repairs) {
        Schedule s = new Schedule();
        s.setDate("Tuesday Mar 5, 2024");
        s.setTime("9:00 AM");
        s.setVehicle(BRAVO);
        s.setRepairShop("Main St Garage");
        s.setScheduledRepairs(repairs);
        // dateSort is the value the list sorts by, while the shown date and time set above are the
        // same for every appointment.
        s.setDateSort(dateSort);
        db.insertSchedule(s);
    }

    private static void idle() { ShadowLooper.idleMainLooper(); }

    private static ScheduleDatabaseActivity schedule() { return fromDrawer(R.id.scheduler, ScheduleDatabaseActivity.class); }

    private static TripLogDatabaseActivity trips() { return fromDrawer(R.id.triplog, TripLogDatabaseActivity.class); }

    /**
     * The selected item is compared against a vehicle's search name.
     */
    private static Object vehicleShown(Activity a) { return ((Spinner) a.findViewById(R.id.vehicle_spinner)).getSelectedItem(); }

    /** Sets the date-time slider the field opened and presses its Set button. */
    private static void pickDateTime(Activity a, int field, int year, int month, int day, int hour, int minute) {
        // The field must open a DateTimeSlider whose inner box holds, in order, a date picker, a
        // time picker and the Set button.
        click(a, field);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DateTimeSlider);
        // The path is content view, then its first child, then that child's first child, so any
        // change to the dialog's layout breaks every caller.
        ViewGroup box = (ViewGroup) ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        ((DatePicker) box.getChildAt(0)).updateDate(year, month, day);
        TimePicker time = (TimePicker) box.getChildAt(1);
        time.setHour(hour);
        time.setMinute(minute);
        // The third child is Set; idling afterwards runs any work the click posted before callers
        // read the field.
        box.getChildAt(2).performClick();
        idle();
    }

    /** Types into a place field and returns what its list then offers. */
    private static String offered(AutoCompleteTextView field, String typed) {
        field.setText(typed);
        // A name comes back only when it is the single match, and none or several give null, so
        // asserting a name also proves it was the only one offered.
        return field.getAdapter().getCount() == 1 ? field.getAdapter().getItem(0).toString() : null;
    }

    /**
     * Fails unless exactly one trip is stored, then leaves the cursor on that trip for value.
     */
    private Cursor onlyTrip() {
        Cursor c = db.fetchAllTripLogSortDesc();
        assertEquals(1, c.getCount());
        c.moveToFirst();
        return c;
    }

    @Test
    public void tripListShowsAllInProgressOrCompletedAndSearchesByNameTypedOrSpoken() throws Exception {
        addTrip("Client visit", BRAVO, "BUSINESS", "COMPLETED", "202403151030", "1000", "1100");
        addTrip("Groceries", BRAVO, "PERSONAL", "IN PROGRESS", "202403161030", "1100", null);
        // The recognizer is given before the list opens, so its voice search can be used.
        giveSpeechRecognizer();

        TripLogDatabaseActivity list = trips();
        // Groceries has the later start stamp, so it comes first.
        assertEquals(asList("Groceries", "Client visit"), column(list, R.id.tripName));
        assertEquals("2 RECORDS", text(list, R.id.tripLogCount));
        // Each filter button narrows the rows to one status, and the count reads RECORD when a
        // single row remains.
        click(list, R.id.inProgressTrips);
        assertEquals(asList("IN PROGRESS"), column(list, R.id.status));
        click(list, R.id.completedTrips);
        assertEquals(asList("Client visit"), column(list, R.id.tripName));
        assertEquals("1 RECORD", text(list, R.id.tripLogCount));
        click(list, R.id.allTrips);
        assertEquals(asList("Groceries", "Client visit"), column(list, R.id.tripName));

        type(list, R.id.tripLogSummaryFilter, "Groc");
        // The test waits until one row is left before reading names.
        waitForRows(list, 1);
        assertEquals(asList("Groceries"), column(list, R.id.tripName));

        click(list, R.id.searchTripLogVoice);
        // Speech fills the search field, and lowercase client still finds Client visit.
        speak(list, "client");
        waitForRows(list, 1);
        assertEquals("client", text(list, R.id.tripLogSummaryFilter));
        assertEquals(asList("Client visit"), column(list, R.id.tripName));
    }

    @Test
    public void addStartsAnInProgressTripOfTheDefaultVehicleAtTheSliderTime() {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris")); // Add must work outside the US zones too
        // BRAVO is the default, and the new form must preselect it and start as IN PROGRESS.
        vehicles(BRAVO);
        addPlace("Harbor Office");
        TripLogDatabaseActivity list = trips();
        ViewStartTripLogActivity form = openAddForm(list, ViewStartTripLogActivity.class);
        idle();
        assertEquals(BRAVO, vehicleShown(form));
        assertEquals("IN PROGRESS", text(form, R.id.etStatus));

        // Month index 2 of the date picker is the third month, and the expected values in these
        // tests show minutes brought down to a quarter hour: 40 becomes 30, 52 becomes 45 and 5
        // becomes 00.
        pickDateTime(form, R.id.etDateStart, 2024, 2, 15, 10, 40);
        assertEquals("Friday Mar 15, 2024 at 10:30 AM", text(form, R.id.etDateStart));
        type(form, R.id.etTripName, "Client visit");
        type(form, R.id.etMilesStart, "1000");
        AutoCompleteTextView placeField = (AutoCompleteTextView) form.findViewById(R.id.etLocationStart);
        // The place added above is the only suggestion for harb, matched in any case.
        assertEquals("Harbor Office", offered(placeField, "harb"));
        placeField.setText("Harbor Office");
        // Saving without a category is refused with a toast, and no trip is stored.
        click(form, R.id.btnSave);
        assertEquals("Please select a Category", ShadowToast.getTextOfLatestToast());
        assertEquals(0, db.getTripLogCount());

        click(form, R.id.businessCategory);
        click(form, R.id.btnSave);
        // A successful save returns to the trip list.
        list = follow(form, TripLogDatabaseActivity.class);
        assertEquals(asList("Client visit"), column(list, R.id.tripName));
        Cursor c = onlyTrip();
        assertEquals(BRAVO, value(c, "vehicle"));
        assertEquals("IN PROGRESS", value(c, "status"));
        assertEquals("BUSINESS", value(c, "category"));
        assertEquals("Harbor Office", value(c, "location_start"));
        // The start stamp packs year, month, day, hour and minute into twelve digits and uses the
        // lowered 10:30.
        assertEquals("202403151030", value(c, "calc_date_start"));
    }

    @Test
    public void stopCompletesTheTripWithItsEndPlaceAndOdometer() {
        // ALPHA is the default but the trip belongs to BRAVO, so the edit form must show the
        // trip's own vehicle.
        vehicles(ALPHA);
        addPlace("Hill Depot");
        addTrip("Client visit", BRAVO, "BUSINESS", "IN PROGRESS", "202403151030", "1000", null);
        EditTripLogActivity edit = follow(tapRow(trips(), 0), EditTripLogActivity.class);
        idle();
        assertEquals(BRAVO, vehicleShown(edit));
        // While the trip is in progress, the end odometer is locked and the end place's voice
        // button is hidden.
        assertFalse(edit.findViewById(R.id.etMilesEnd).isEnabled());
        assertEquals(View.GONE, edit.findViewById(R.id.locationEndVoice).getVisibility());

        click(edit, R.id.btnStop);
        AlertDialog stop = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) stop.findViewById(R.id.etDialogOdometerEnd)).setText("1123.5");
        AutoCompleteTextView endPlace = (AutoCompleteTextView) stop.findViewById(R.id.etDialogLocationEnd);
        assertEquals("Hill Depot", offered(endPlace, "hill"));
        endPlace.setText("Hill Depot");
        // The first confirm closes the stop dialog and marks the form COMPLETED, and a second is
        // needed before the form returns to the list.
        confirm();
        assertEquals("COMPLETED", text(edit, R.id.etStatus));
        confirm();

        TripLogDatabaseActivity list = follow(edit, TripLogDatabaseActivity.class);
        assertEquals(asList("COMPLETED"), column(list, R.id.status));
        // Miles are end less start: 1123.5 less 1000 is 123.5.
        assertEquals(asList("123.5 MILES"), column(list, R.id.totalMiles));
        Cursor c = onlyTrip();
        assertEquals("COMPLETED", value(c, "status"));
        assertEquals("Hill Depot", value(c, "location_end"));
        assertEquals("1123.5", value(c, "mileage_end"));
        assertEquals(BRAVO, value(c, "vehicle"));
        // The test sets no end time, so only the twelve-digit shape of the stamp is checked.
        assertTrue(value(c, "calc_date_end").matches("\\d{12}"));
    }

    @Test
    public void editSavesTheChangedTripAndItsNewPlaces() {
        vehicles(ALPHA);
        addTrip("Client visit", BRAVO, "BUSINESS", "COMPLETED", "202403151030", "1000", "1100");
        EditTripLogActivity edit = follow(tapRow(trips(), 0), EditTripLogActivity.class);
        idle();
        assertEquals("Client visit", text(edit, R.id.etTripName));
        // A completed trip cannot be stopped again.
        assertFalse(edit.findViewById(R.id.btnStop).isEnabled());

        type(edit, R.id.etTripName, "Supplier visit");
        // The start and end place fields both offer the same suggestion for harb.
        assertEquals("Harbor Office", offered((AutoCompleteTextView) edit.findViewById(R.id.etLocationStart), "harb"));
        type(edit, R.id.etLocationStart, "Quay Store");
        assertEquals("Harbor Office", offered((AutoCompleteTextView) edit.findViewById(R.id.etLocationEnd), "harb"));
        type(edit, R.id.etLocationEnd, "Mill Yard");
        click(edit, R.id.personalCategory);
        // Month index 3 is stored as 04, and 8:05 is stored as 0800 by the same quarter-hour
        // lowering, while 9:30 stays 0930.
        pickDateTime(edit, R.id.etDateStart, 2024, 3, 2, 8, 5);
        pickDateTime(edit, R.id.etDateEnd, 2024, 3, 2, 9, 30);
        click(edit, R.id.btnSave);

        TripLogDatabaseActivity list = follow(edit, TripLogDatabaseActivity.class);
        assertEquals(asList("Supplier visit"), column(list, R.id.tripName));
        Cursor c = onlyTrip();
        assertEquals("PERSONAL", value(c, "category"));
        // Editing keeps the trip's own vehicle even though another vehicle is the default.
        assertEquals(BRAVO, value(c, "vehicle"));
        assertEquals("202404020800", value(c, "calc_date_start"));
        assertEquals("202404020930", value(c, "calc_date_end"));
        assertEquals("Mill Yard", value(c, "location_end"));
        // Saving adds the new end place to the place list exactly once.
        assertEquals(1, new MainDatabaseOpenHelper(list).readLocation("Mill Yard").size());
    }

    @Test
    public void deleteRemovesTheTrip() {
        addTrip("Client visit", BRAVO, "BUSINESS", "COMPLETED", "202403151030", "1000", "1100");
        EditTripLogActivity edit = follow(tapRow(trips(), 0), EditTripLogActivity.class);
        // Delete asks for confirmation, and confirm accepts it.
        click(edit, R.id.btnDelete);
        confirm();
        TripLogDatabaseActivity list = follow(edit, TripLogDatabaseActivity.class);
        assertEquals(0, ((ListView) list.findViewById(R.id.listView)).getAdapter().getCount());
        // With no trips left, the record count is hidden.
        assertEquals(View.GONE, list.findViewById(R.id.tripLogCount).getVisibility());
        assertEquals(0, db.getTripLogCount());
    }

    @Test
    public void aTripsMilesAreItsEndOdometerLessItsStart() {
        // Start stamps fall with each insert, so the list, newest start first, shows the trips in
        // insert order.
        addTrip("Long", BRAVO, "BUSINESS", "COMPLETED", "202403170900", "10000", "11234.5");
        addTrip("Short", BRAVO, "BUSINESS", "COMPLETED", "202403160900", "1000", "1012");
        addTrip("Open", BRAVO, "BUSINESS", "IN PROGRESS", "202403150900", "2000", null);
        addTrip("Backwards", BRAVO, "BUSINESS", "COMPLETED", "202403140900", "3000", "2990");
        TripLogDatabaseActivity list = trips();
        assertEquals(asList("Long", "Short", "Open", "Backwards"), column(list, R.id.tripName));
        // Long gives 11234.5 less 10000, printed with grouping as 1,234.5, and Short gives 12.0;
        // the open trip has no end reading and the backwards one would come out negative, and both
        // are expected as .0, zero with no leading digit.
        assertEquals(asList("1,234.5 MILES", "12.0 MILES", ".0 MILES", ".0 MILES"), column(list, R.id.totalMiles));
    }

    @Test
    public void schedulerListsAppointmentsByDateAndTimeAndFilters() throws Exception {
        // date_sort holds year, month, day, hour and minute as fixed-width parts, so text order is
        // time order.
        appointment("2024 03 05 14 45", "Brakes");
        appointment("2024 01 10 09 00", "Oil change");
        appointment("2024 03 05 08 15", "Tyres");
        ScheduleDatabaseActivity list = schedule();
        // The list is newest first by default: on the same day the 14 45 entry comes before the 08
        // 15 one, and the earlier month comes last.
        assertEquals(asList("Brakes", "Tyres", "Oil change"), column(list, R.id.scheduled_repairs));
        assertEquals("3 RECORDS", text(list, R.id.scheduleCount));
        click(list, R.id.sortSchedulerAsc);
        assertEquals(asList("Oil change", "Tyres", "Brakes"), column(list, R.id.scheduled_repairs));
        // The filter matches the repairs text in lower case.
        type(list, R.id.scheduleSummaryFilter, "tyr");
        waitForRows(list, 1);
        assertEquals(asList("Tyres"), column(list, R.id.scheduled_repairs));
    }

    @Test
    public void addAppointmentSavesItAndItsNewRepairShop() {
        vehicles(BRAVO);
        ScheduleDatabaseActivity list = schedule();
        ViewScheduleActivity form = openAddForm(list, ViewScheduleActivity.class);
        idle();
        assertEquals(BRAVO, vehicleShown(form));
        // Month index 2 and 14:52 become 03 and 14 45 in date_sort, so the time shows 2:45 PM.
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
        assertEquals("2024 03 05 14 45", value(c, "date_sort"));
        assertEquals(BRAVO, value(c, "vehicle"));
        assertEquals("Bring coupon", value(c, "notes"));
        // The new repair shop is also saved once as a place.
        assertEquals(1, new MainDatabaseOpenHelper(list).readLocation("Main St Garage").size());
    }

    @Test
    public void tappedAppointmentOpensForEditingAndSavesChanges() {
        // ALPHA is the default, yet the tapped appointment's form must show BRAVO, its own
        // vehicle.
        vehicles(ALPHA);
        appointment("2024 03 05 14 45", "Brakes");
        ViewScheduleActivity form = follow(tapRow(schedule(), 0), ViewScheduleActivity.class);
        idle();
        assertEquals("Brakes", text(form, R.id.etScheduledRepairs));
        assertEquals(BRAVO, vehicleShown(form));
        // The form for an existing appointment allows delete.
        assertTrue(form.findViewById(R.id.btnDelete).isEnabled());
        // The shop field suggests this appointment's shop for main, even though the test never
        // added it with addPlace.
        assertEquals("Main St Garage", offered((AutoCompleteTextView) form.findViewById(R.id.etRepairShop), "main"));
        type(form, R.id.etRepairShop, "Main St Garage");
        type(form, R.id.etScheduledRepairs, "Brakes and pads");
        click(form, R.id.btnSave);

        ScheduleDatabaseActivity list = follow(form, ScheduleDatabaseActivity.class);
        assertEquals(asList("Brakes and pads"), column(list, R.id.scheduled_repairs));
        Cursor c = db.fetchAllSchedulerSortDesc();
        assertEquals(1, c.getCount());
        // One record with its vehicle remains, so the save updated the appointment and did not
        // insert a second one.
        assertEquals(BRAVO, value(c, "vehicle"));
    }

    @Test
    public void deleteRemovesTheAppointment() {
        appointment("2024 03 05 14 45", "Brakes");
        ViewScheduleActivity form = follow(tapRow(schedule(), 0), ViewScheduleActivity.class);
        click(form, R.id.btnDelete);
        // Accepting the delete returns to an empty list and leaves no stored appointment.
        confirm();
        ScheduleDatabaseActivity list = follow(form, ScheduleDatabaseActivity.class);
        assertEquals(0, ((ListView) list.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals(0, db.getScheduleCount());
    }
}
