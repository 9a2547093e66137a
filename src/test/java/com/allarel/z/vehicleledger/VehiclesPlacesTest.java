/*
 * Tests the vehicle and place screens: their lists, add and edit forms, deletion, the default
 * vehicle, the maintenance dialog and voice input. Records are set up with helpers and direct
 * inserts, screens are opened from the drawer or started fresh, and results are read from stored
 * rows and from list rows the adapter builds. saveVehicle fills and saves a vehicle form with the
 * default box forced to the wanted state, and places reads one column of every stored place in
 * name order. FIELDS lines up the place form fields with the value, column and mic arrays that
 * tests index alongside it.
 */
package com.allarel.z.vehicleledger;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.allarel.z.vehicleledger.model.FuelLog;
import com.allarel.z.vehicleledger.model.History;
import com.allarel.z.vehicleledger.model.Vehicle;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Vehicles and places: list, add, edit, delete, default vehicle, maintenance, voice input. */
public class VehiclesPlacesTest extends AppTestBase {

    /**
     * Search name of the vehicle most tests add: year, make and model joined by spaces.
     */
    private static final String CIVIC = "2020 Honda Civic";
    /**
     * The order matters, because tests index this array together with their value, column and mic
     * arrays.
     */
    private static final int[] FIELDS = {R.id.etLocationName, R.id.etAddress, R.id.etAddress2, R.id.etCity,
            R.id.etZip, R.id.etPhone, R.id.etContact, R.id.etEmail, R.id.etNotes};

    private static VehicleDatabaseActivity vehicleList() {
        return fromDrawer(R.id.vehicle_info, VehicleDatabaseActivity.class);
    }

    private static LocationDatabaseActivity placeList() {
        return fromDrawer(R.id.locations, LocationDatabaseActivity.class);
    }

    private static View row(Activity a, int position) {
        // Building the row from the adapter with no view to reuse gives a fresh row that does not
        // depend on layout.
        ListView list = a.findViewById(R.id.listView);
        return list.getAdapter().getView(position, null, list);
    }

    /** The vehicle form as the list opens it: from Add, or from a tap on the given row. */
    private static ViewVehicleActivity vehicleForm(VehicleDatabaseActivity list, int row) {
        // A negative row opens the Add form, and any other value taps that row.
        if (row < 0) {
            return openAddForm(list, ViewVehicleActivity.class);
        }
        return follow(tapRow(list, row), ViewVehicleActivity.class);
    }

    private static ViewLocationActivity newPlaceForm() {
        return openAddForm(start(LocationDatabaseActivity.class), ViewLocationActivity.class);
    }

    /**
     * Presses Delete and accepts the confirmation dialog.
     */
    private static void confirmDelete(Activity a) {
        click(a, R.id.btnDelete);
        confirm();
    }

    /** Fill-ups of 10 gallons on March 1, 2, 3... 2024 at the odometer readings given. */
    private void fillUps(String vehicle, String... odometers) {
        // The day is a single digit appended after a fixed zero, so the helper holds for at most
        // nine readings, and the date text set just below uses the same day numbers.
        for (int i = 0; i < odometers.length; i++) {
            FuelLog f = newFillUp(vehicle, "2024030" + (i + 1), "Shell", odometers[i], "10", null, null);
            f.setDateStart("Mar 0" + (i + 1) + ", 2024");
            db.insertFuelLogEntry(f);
        }
    }

    /** The column's value in each saved place, A to Z by name. */
    private List<String> places(String column) {
        Cursor c = db.fetchAllLocationSortAsc();
        List<String> values = new ArrayList<>();
        // The cursor is walked from the first row to past the last, and getColumnIndexOrThrow
        // fails the test on an unknown column name.
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            values.add(c.getString(c.getColumnIndexOrThrow(column)));
        }
        c.close();
        return values;
    }

    /** Fills the vehicle form and saves it, with the default box as given. */
    private static void saveVehicle(ViewVehicleActivity form, String make, String year, String model, boolean asDefault) {
        select(form, R.id.make_spinner, make);
        select(form, R.id.year_spinner, year);
        type(form, R.id.etModel, model);
        // The box is clicked only when its state differs, so it ends as asDefault whether the form
        // opened checked or not.
        if (((CheckBox) form.findViewById(R.id.defaultCheckBox)).isChecked() != asDefault) {
            click(form, R.id.defaultCheckBox);
        }
        click(form, R.id.btnSave);
    }

    @Test
    public void vehicleListShowsLastFillUpMpgTrendAndNextFuelingOdometer() {
        addVehicle("2020", "Honda", "Civic");
        addVehicle("2018", "Ford", "F150");
        // Each vehicle gets three fill-ups of 10 gallons, and only the middle reading differs.
        fillUps(CIVIC, "1000", "1300", "1500");
        fillUps("2018 Ford F150", "1000", "1200", "1500");

        VehicleDatabaseActivity list = vehicleList();

        assertEquals(asList(CIVIC, "2018 Ford F150"), column(list, R.id.vehicle));
        View civic = row(list, 0);
        assertEquals("Mar 03, 2024", text(civic, R.id.lastFillUpDate));
        // 500 miles on the 20 gallons after the first fill-up; 300 on 10 before the last one
        assertEquals("25.00", text(civic, R.id.currentAverageMPG));
        assertEquals("30.00", text(civic, R.id.previousAverageMPG));
        // The current 25 is below the previous 30, so the red arrow shows and the green one is
        // hidden.
        assertEquals(View.VISIBLE, civic.findViewById(R.id.redArrow).getVisibility());
        assertEquals(View.GONE, civic.findViewById(R.id.greenArrow).getVisibility());
        // 1500 + 10 gallons * 0.75 * 25 MPG
        assertEquals("1687.5", text(civic, R.id.nextFuelingOdometer));

        // the list hands a scrolled-off row back for reuse
        ListView listView = list.findViewById(R.id.listView);
        // Handing over the first row checks that the adapter sets both arrows again: the second
        // vehicle's 200 miles on 10 gallons before its last fill-up give 20.00, below its current
        // 25, so green shows and red is hidden.
        View ford = listView.getAdapter().getView(1, civic, listView);
        assertEquals("20.00", text(ford, R.id.previousAverageMPG));
        assertEquals(View.VISIBLE, ford.findViewById(R.id.greenArrow).getVisibility());
        assertEquals(View.GONE, ford.findViewById(R.id.redArrow).getVisibility());
    }

    @Test
    public void addVehicleAsDefaultIsPreselectedWhenAddingAnExpense() {
        VehicleDatabaseActivity list = vehicleList();
        ViewVehicleActivity form = vehicleForm(list, -1);
        // A form opened from Add has Delete disabled.
        assertFalse(form.findViewById(R.id.btnDelete).isEnabled());
        type(form, R.id.etNotes, "daily");
        // Saving with the box checked makes this vehicle the default.
        saveVehicle(form, "Honda", "2020", "Civic", true);

        Vehicle saved = db.getVehicles().get(0);
        assertEquals(CIVIC, saved.getSearchName());
        assertEquals("daily", saved.getNotes());
        assertEquals(CIVIC, db.getDefaultVehicle());
        assertEquals(asList(CIVIC), column(follow(form, VehicleDatabaseActivity.class), R.id.vehicle));

        ExpenseDatabaseActivity expenses = fromDrawer(R.id.expenses, ExpenseDatabaseActivity.class);
        click(expenses, R.id.btnAdd);
        // The expense form's DEFAULTS extra carries the default vehicle; getNextStartedActivity
        // consumes the intent.
        assertEquals(CIVIC, ((History) shadowOf(expenses).getNextStartedActivity().getSerializableExtra("DEFAULTS")).getVehicle());
    }

    @Test
    public void tappedVehicleOpensFilledFormAndSaveUpdatesIt() {
        addVehicle("2020", "Honda", "Civic");
        ViewVehicleActivity form = vehicleForm(vehicleList(), 0);

        assertEquals("Honda", selected(form, R.id.make_spinner));
        assertEquals("2020", selected(form, R.id.year_spinner));
        assertEquals("Civic", text(form, R.id.etModel));
        assertTrue(form.findViewById(R.id.btnDelete).isEnabled());
        // Saving with the box unchecked updates the same row, and since this vehicle was never the
        // default, the stored default stays empty.
        saveVehicle(form, "Toyota", "2019", "Corolla", false);

        assertEquals("2019 Toyota Corolla", db.getVehicles().get(0).getSearchName());
        assertEquals("", db.getDefaultVehicle());
        assertEquals(asList("2019 Toyota Corolla"), column(follow(form, VehicleDatabaseActivity.class), R.id.vehicle));
    }

    @Test
    public void defaultVehicleIsTheLastOneSavedAsDefault() {
        addVehicle("2020", "Honda", "Civic");
        addVehicle("2018", "Ford", "F150");
        // Each save with the box checked moves the default to that vehicle.
        saveVehicle(vehicleForm(vehicleList(), 0), "Honda", "2020", "Civic", true);
        assertEquals(CIVIC, db.getDefaultVehicle());
        // Row 1 is the second vehicle, opened from a freshly started list.
        saveVehicle(vehicleForm(start(VehicleDatabaseActivity.class), 1), "Ford", "2018", "F150", true);
        assertEquals("2018 Ford F150", db.getDefaultVehicle());
        // saving with the box unchecked leaves the default where it is
        saveVehicle(vehicleForm(start(VehicleDatabaseActivity.class), 0), "Honda", "2020", "Civic", false);
        assertEquals("2018 Ford F150", db.getDefaultVehicle());
    }

    @Test
    public void deleteVehicleRemovesItAndTheDefault() {
        addVehicle("2020", "Honda", "Civic");
        setDefaultVehicle(CIVIC);
        ViewVehicleActivity form = vehicleForm(vehicleList(), 0);

        confirmDelete(form);

        // No vehicle form comes back for the deleted vehicle; the one that asked is finishing.
        for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            assertFalse(a instanceof ViewVehicleActivity && !a.isFinishing());
        }
        // Deleting the default vehicle also clears the default to an empty string.
        assertTrue(db.getVehicles().isEmpty());
        assertEquals("", db.getDefaultVehicle());
        assertTrue(column(follow(form, VehicleDatabaseActivity.class), R.id.vehicle).isEmpty());
    }

    @Test
    public void maintenanceShowsLastServiceAndNewOpensPrefilledExpense() {
        // a zone whose short name Date(String) cannot read
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        addVehicle("2020", "Honda", "Civic");
        // Two engine-oil expenses at 39000 and 42000 miles, and the dialog must show the later
        // one.
        for (String[] oil : new String[][]{{"20230701", "39000"}, {"20240105", "42000"}}) {
            History h = newHistory(CIVIC, oil[0], "Engine Oil", "Jiffy");
            h.setMiles(oil[1]);
            db.insertExpense(h);
        }
        VehicleDatabaseActivity list = vehicleList();
        row(list, 0).findViewById(R.id.btnMaintenance).performClick();
        // settle runs before the dialog is read.
        settle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(CIVIC, text(dialog, R.id.vehicleName));
        assertEquals("Jan 5, 2024", text(dialog, R.id.engineOilLastServiceDate));
        assertEquals("42000", text(dialog, R.id.engineOilLastServiceOdometer));
        // A service with no record shows an empty date.
        assertEquals("", text(dialog, R.id.airFilterLastServiceDate));

        // Its New button opens an expense form prefilled with the vehicle, the service and today's
        // date in MM/dd/yyyy form.
        dialog.findViewById(R.id.newEngineOil).performClick();
        ViewExpenseActivity expense = follow(list, ViewExpenseActivity.class);
        assertEquals(CIVIC, text(expense, R.id.etVehicle));
        assertEquals("Engine Oil", text(expense, R.id.etSelectedExpense));
        assertEquals(today("MM/dd/yyyy"), text(expense, R.id.etDate));
    }

    @Test
    public void placesListSortsFiltersByAnyPartOfTheNameInAnyCaseAndClears() {
        addPlace("Shell");
        addPlace("Exxon");
        addPlace("Dell's Garage");
        LocationDatabaseActivity list = placeList();
        // The list starts sorted A to Z by name.
        assertEquals(asList("Dell's Garage", "Exxon", "Shell"), column(list, R.id.name));

        click(list, R.id.sortLocationsDesc);
        assertEquals(asList("Shell", "Exxon", "Dell's Garage"), column(list, R.id.name));

        // ELL matches inside two of the names in any case, and typing puts the sort back to
        // ascending.
        type(list, R.id.locationsFilter, "ELL");
        assertEquals(asList("Dell's Garage", "Shell"), column(list, R.id.name));
        assertTrue(((RadioButton) list.findViewById(R.id.sortLocationsAsc)).isChecked());
        // A filter longer than any name leaves no rows.
        type(list, R.id.locationsFilter, "Shells");
        assertTrue(column(list, R.id.name).isEmpty());

        // Clearing empties the filter and shows every place again, A to Z.
        click(list, R.id.buttonClearSearch);
        assertEquals("", text(list, R.id.locationsFilter));
        assertEquals(asList("Dell's Garage", "Exxon", "Shell"), column(list, R.id.name));
    }

    @Test
    public void addPlaceSavesEveryField() {
        ViewLocationActivity form = newPlaceForm();
        assertFalse(form.findViewById(R.id.btnDelete).isEnabled());
        // Values pair with FIELDS by index, and the state is chosen from its own spinner.
        String[] values = {"Joe's Garage", "1 Main St", "Unit 2", "Austin", "78701", "555-0100", "Joe", "joe@x.com", "fair"};
        for (int i = 0; i < FIELDS.length; i++) {
            type(form, FIELDS[i], values[i]);
        }
        select(form, R.id.state_spinner, "CA");
        click(form, R.id.btnSave);

        // Column names in the same order as FIELDS and values.
        String[] columns = {"name", "address", "address2", "city", "zip", "phone", "contact", "email", "notes"};
        for (int i = 0; i < columns.length; i++) {
            assertEquals(asList(values[i]), places(columns[i]));
        }
        assertEquals(asList("CA"), places("state"));
        assertEquals(asList("Joe's Garage"), column(follow(form, LocationDatabaseActivity.class), R.id.name));
    }

    @Test
    public void tappedPlaceOpensFilledFormAndSaveUpdatesIt() {
        addPlace("Shell");
        LocationDatabaseActivity list = placeList();
        tapRow(list, 0);
        ViewLocationActivity form = follow(list, ViewLocationActivity.class);
        // The form is expected to show the name, city and state stored with the place.
        assertEquals("Shell", text(form, R.id.etLocationName));
        assertEquals("Austin", text(form, R.id.etCity));
        assertEquals("TX", selected(form, R.id.state_spinner));
        assertTrue(form.findViewById(R.id.btnDelete).isEnabled());

        type(form, R.id.etLocationName, "Shell Downtown");
        select(form, R.id.state_spinner, "NM");
        click(form, R.id.btnSave);

        // Only the name and state changed, the city is kept, and the edit updates the one row.
        assertEquals(asList("Shell Downtown"), places("name"));
        assertEquals(asList("Austin"), places("city"));
        assertEquals(asList("NM"), places("state"));
        assertEquals(asList("Shell Downtown"), column(follow(form, LocationDatabaseActivity.class), R.id.name));
    }

    @Test
    public void deletePlaceRemovesIt() {
        addPlace("Shell");
        addPlace("Exxon");
        LocationDatabaseActivity list = placeList();
        // Row 1 is the later name in A to Z order, so only the other place remains.
        tapRow(list, 1);
        ViewLocationActivity form = follow(list, ViewLocationActivity.class);
        confirmDelete(form);
        assertEquals(asList("Exxon"), column(follow(form, LocationDatabaseActivity.class), R.id.name));
        assertEquals(asList("Exxon"), places("name"));
    }

    @Test
    public void voiceSearchFillsThePlaceFilterOnlyWithARecognizer() {
        addPlace("Shell");
        addPlace("Exxon");
        LocationDatabaseActivity list = placeList();
        // Without a speech recognizer, the voice button is disabled and shows X.
        assertFalse(list.findViewById(R.id.searchLocationsVoice).isEnabled());
        assertEquals("X", text(list, R.id.searchLocationsVoice));

        giveSpeechRecognizer();
        // A new list is started after the recognizer is given, and its voice result fills the
        // filter, which then narrows the rows.
        list = start(LocationDatabaseActivity.class);
        click(list, R.id.searchLocationsVoice);
        speak(list, "Shell");
        assertEquals("Shell", text(list, R.id.locationsFilter));
        assertEquals(asList("Shell"), column(list, R.id.name));
    }

    @Test
    public void voiceFillsPlaceFormFieldsOnlyWithARecognizer() {
        ViewLocationActivity form = newPlaceForm();
        int[] mics = {R.id.nameVoice, R.id.addressVoice, R.id.address2Voice, R.id.cityVoice, R.id.zipVoice,
                R.id.phoneVoice, R.id.contactNameVoice, R.id.emailVoice, R.id.notesVoice};
        // Every mic is disabled and shows X until a recognizer exists.
        for (int mic : mics) {
            assertFalse(form.findViewById(mic).isEnabled());
            assertEquals("X", text(form, mic));
        }

        giveSpeechRecognizer();
        form = newPlaceForm();
        // Each mic fills the FIELDS entry at the same index, so the two arrays must keep the same
        // order.
        for (int i = 0; i < mics.length; i++) {
            assertTrue(form.findViewById(mics[i]).isEnabled());
            click(form, mics[i]);
            speak(form, "said " + i);
            assertEquals("said " + i, text(form, FIELDS[i]));
        }
    }

    @Test
    public void saveWithAnEmptyRequiredFieldShowsItsErrorAndSavesNothing() {
        ViewVehicleActivity vehicleForm = vehicleForm(vehicleList(), -1);
        // An empty model stops the save: the field gets the Required error, no screen starts and
        // nothing is stored.
        click(vehicleForm, R.id.btnSave);
        assertEquals("Required", ((EditText) vehicleForm.findViewById(R.id.etModel)).getError().toString());
        assertNull(shadowOf(vehicleForm).getNextStartedActivity());
        assertTrue(db.getVehicles().isEmpty());

        ViewLocationActivity placeForm = newPlaceForm();
        // A city alone is not enough, and the empty name field gets the error.
        type(placeForm, R.id.etCity, "Austin");
        click(placeForm, R.id.btnSave);
        assertEquals("Required", ((EditText) placeForm.findViewById(R.id.etLocationName)).getError().toString());
        assertNull(shadowOf(placeForm).getNextStartedActivity());
        assertTrue(places("name").isEmpty());
    }
}
