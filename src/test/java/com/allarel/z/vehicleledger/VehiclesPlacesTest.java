package com.allarel.z.vehicleledger;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.allarel.z.vehicleledger.model.FuelLog;
import com.allarel.z.vehicleledger.model.History;
import com.allarel.z.vehicleledger.model.Location;
import com.allarel.z.vehicleledger.model.Vehicle;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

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

    private static final String CIVIC = "2020 Honda Civic";
    private static final int[] FIELDS = {R.id.etLocationName, R.id.etAddress, R.id.etAddress2, R.id.etCity,
            R.id.etZip, R.id.etPhone, R.id.etContact, R.id.etEmail, R.id.etNotes};

    private static <T extends Activity> T fromDrawer(int item, Class<T> type) {
        MainActivity main = start(MainActivity.class);
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(item));
        return follow(main, type);
    }

    private static VehicleDatabaseActivity vehicleList() {
        return fromDrawer(R.id.vehicle_info, VehicleDatabaseActivity.class);
    }

    private static LocationDatabaseActivity placeList() {
        return fromDrawer(R.id.locations, LocationDatabaseActivity.class);
    }

    /** Runs the list filter's background work and what it posts back. */
    private static void settle() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        ShadowLooper.idleMainLooper();
    }

    /** The text of view {@code id} in each row the list shows. */
    private static List<String> rows(Activity a, int id) {
        settle();
        ListView list = a.findViewById(R.id.listView);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(text(list.getAdapter().getView(i, null, list), id));
        }
        return texts;
    }

    private static View row(Activity a, int position) {
        ListView list = a.findViewById(R.id.listView);
        return list.getAdapter().getView(position, null, list);
    }

    private static void tapRow(Activity a, int position) {
        settle();
        ListView list = a.findViewById(R.id.listView);
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(position);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The vehicle form as the list opens it: from Add, or from a tap on the given row. */
    private static ViewVehicleActivity vehicleForm(VehicleDatabaseActivity list, int row) {
        if (row < 0) {
            click(list, R.id.btnAdd);
        } else {
            tapRow(list, row);
        }
        return follow(list, ViewVehicleActivity.class);
    }

    private static ViewLocationActivity newPlaceForm() {
        LocationDatabaseActivity list = start(LocationDatabaseActivity.class);
        click(list, R.id.btnAdd);
        return follow(list, ViewLocationActivity.class);
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    private static void pick(Activity a, int spinnerId, String value) {
        Spinner spinner = a.findViewById(spinnerId);
        spinner.setSelection(((ArrayAdapter<CharSequence>) spinner.getAdapter()).getPosition(value));
        settle();
    }

    private static String picked(Activity a, int spinnerId) {
        return ((Spinner) a.findViewById(spinnerId)).getSelectedItem().toString();
    }

    private static void confirmDelete(Activity a) {
        click(a, R.id.btnDelete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    private void addVehicle(String make, String year, String model) {
        Vehicle v = new Vehicle();
        v.setVehicleName(make);
        v.setYear(year);
        v.setModel(model);
        db.insertVehicle(v);
    }

    /** Fill-ups of 10 gallons on March 1, 2, 3... 2024 at the odometer readings given. */
    private void fillUps(String vehicle, String... odometers) {
        for (int i = 0; i < odometers.length; i++) {
            FuelLog f = new FuelLog();
            f.setVehicle(vehicle);
            f.setDateStart("Mar 0" + (i + 1) + ", 2024");
            f.setCalcDateStart("2024030" + (i + 1));
            f.setMileageStart(odometers[i]);
            f.setGallonsPurchased("10");
            f.setPlaceOfPurchase("Shell");
            db.insertFuelLogEntry(f);
        }
    }

    private void addPlace(String name) {
        Location l = new Location();
        l.setLocation(name);
        l.setCity("Austin");
        l.setState("TX");
        db.insertLocation(l);
    }

    /** The column's value in each saved place, A to Z by name. */
    private List<String> places(String column) {
        Cursor c = db.fetchAllLocationSortAsc();
        List<String> values = new ArrayList<>();
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            values.add(c.getString(c.getColumnIndexOrThrow(column)));
        }
        c.close();
        return values;
    }

    /** Fills the vehicle form and saves it, with the default box as given. */
    private static void saveVehicle(ViewVehicleActivity form, String make, String year, String model, boolean asDefault) {
        pick(form, R.id.make_spinner, make);
        pick(form, R.id.year_spinner, year);
        type(form, R.id.etModel, model);
        if (((CheckBox) form.findViewById(R.id.defaultCheckBox)).isChecked() != asDefault) {
            click(form, R.id.defaultCheckBox);
        }
        click(form, R.id.btnSave);
    }

    private static void giveSpeechRecognizer() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "speech";
        info.activityInfo.name = "speech.Recognizer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), info);
    }

    /** Answers the speech request the screen made last with the words given. */
    private static void speak(Activity a, String words) {
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.getAction());
        Intent data = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(asList(words)));
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, data);
        settle();
    }

    @Test
    public void vehicleListShowsLastFillUpMpgTrendAndNextFuelingOdometer() {
        addVehicle("Honda", "2020", "Civic");
        addVehicle("Ford", "2018", "F150");
        fillUps(CIVIC, "1000", "1300", "1500");
        fillUps("2018 Ford F150", "1000", "1200", "1500");

        VehicleDatabaseActivity list = vehicleList();

        assertEquals(asList(CIVIC, "2018 Ford F150"), rows(list, R.id.vehicle));
        View civic = row(list, 0);
        assertEquals("Mar 03, 2024", text(civic, R.id.lastFillUpDate));
        // 500 miles on the 20 gallons after the first fill-up; 300 on 10 before the last one
        assertEquals("25.00", text(civic, R.id.currentAverageMPG));
        assertEquals("30.00", text(civic, R.id.previousAverageMPG));
        assertEquals(View.VISIBLE, civic.findViewById(R.id.redArrow).getVisibility());
        assertEquals(View.GONE, civic.findViewById(R.id.greenArrow).getVisibility());
        // 1500 + 10 gallons * 0.75 * 25 MPG
        assertEquals("1687.5", text(civic, R.id.nextFuelingOdometer));

        // the list hands a scrolled-off row back for reuse
        ListView listView = list.findViewById(R.id.listView);
        View ford = listView.getAdapter().getView(1, civic, listView);
        assertEquals("20.00", text(ford, R.id.previousAverageMPG));
        assertEquals(View.VISIBLE, ford.findViewById(R.id.greenArrow).getVisibility());
        assertEquals(View.GONE, ford.findViewById(R.id.redArrow).getVisibility());
    }

    @Test
    public void addVehicleAsDefaultIsPreselectedWhenAddingAnExpense() {
        VehicleDatabaseActivity list = vehicleList();
        ViewVehicleActivity form = vehicleForm(list, -1);
        assertFalse(form.findViewById(R.id.btnDelete).isEnabled());
        type(form, R.id.etNotes, "daily");
        saveVehicle(form, "Honda", "2020", "Civic", true);

        Vehicle saved = db.getVehicles().get(0);
        assertEquals(CIVIC, saved.getSearchName());
        assertEquals("daily", saved.getNotes());
        assertEquals(CIVIC, db.getDefaultVehicle());
        assertEquals(asList(CIVIC), rows(follow(form, VehicleDatabaseActivity.class), R.id.vehicle));

        ExpenseDatabaseActivity expenses = fromDrawer(R.id.expenses, ExpenseDatabaseActivity.class);
        click(expenses, R.id.btnAdd);
        assertEquals(CIVIC, ((History) shadowOf(expenses).getNextStartedActivity().getSerializableExtra("DEFAULTS")).getVehicle());
    }

    @Test
    public void tappedVehicleOpensFilledFormAndSaveUpdatesIt() {
        addVehicle("Honda", "2020", "Civic");
        ViewVehicleActivity form = vehicleForm(vehicleList(), 0);

        assertEquals("Honda", picked(form, R.id.make_spinner));
        assertEquals("2020", picked(form, R.id.year_spinner));
        assertEquals("Civic", text(form, R.id.etModel));
        assertTrue(form.findViewById(R.id.btnDelete).isEnabled());
        saveVehicle(form, "Toyota", "2019", "Corolla", false);

        assertEquals("2019 Toyota Corolla", db.getVehicles().get(0).getSearchName());
        assertEquals("", db.getDefaultVehicle());
        assertEquals(asList("2019 Toyota Corolla"), rows(follow(form, VehicleDatabaseActivity.class), R.id.vehicle));
    }

    @Test
    public void defaultVehicleIsTheLastOneSavedAsDefault() {
        addVehicle("Honda", "2020", "Civic");
        addVehicle("Ford", "2018", "F150");
        saveVehicle(vehicleForm(vehicleList(), 0), "Honda", "2020", "Civic", true);
        assertEquals(CIVIC, db.getDefaultVehicle());
        saveVehicle(vehicleForm(start(VehicleDatabaseActivity.class), 1), "Ford", "2018", "F150", true);
        assertEquals("2018 Ford F150", db.getDefaultVehicle());
        // saving with the box unchecked leaves the default where it is
        saveVehicle(vehicleForm(start(VehicleDatabaseActivity.class), 0), "Honda", "2020", "Civic", false);
        assertEquals("2018 Ford F150", db.getDefaultVehicle());
    }

    @Test
    public void deleteVehicleRemovesItAndTheDefault() {
        addVehicle("Honda", "2020", "Civic");
        Vehicle d = new Vehicle();
        d.setDefault(CIVIC);
        db.insertDefaultVehicle(d);
        ViewVehicleActivity form = vehicleForm(vehicleList(), 0);

        confirmDelete(form);

        assertTrue(db.getVehicles().isEmpty());
        assertEquals("", db.getDefaultVehicle());
        assertTrue(rows(follow(form, VehicleDatabaseActivity.class), R.id.vehicle).isEmpty());
    }

    @Test
    public void maintenanceShowsLastServiceAndNewOpensPrefilledExpense() {
        TimeZone zone = TimeZone.getDefault();
        // a zone whose short name Date(String) cannot read
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            addVehicle("Honda", "2020", "Civic");
            for (String[] oil : new String[][]{{"Jul 1, 2023", "20230701", "39000"}, {"Jan 5, 2024", "20240105", "42000"}}) {
                History h = new History();
                h.setVehicle(CIVIC);
                h.setSummary("Engine Oil");
                h.setHumanDate(oil[0]);
                h.setCalculationDate(oil[1]);
                h.setMiles(oil[2]);
                h.setPlaceOfPurchase("Jiffy");
                db.insertExpense(h);
            }
            VehicleDatabaseActivity list = vehicleList();
            row(list, 0).findViewById(R.id.btnMaintenance).performClick();
            settle();
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertEquals(CIVIC, text(dialog, R.id.vehicleName));
            assertEquals("Jan 5, 2024", text(dialog, R.id.engineOilLastServiceDate));
            assertEquals("42000", text(dialog, R.id.engineOilLastServiceOdometer));
            assertEquals("", text(dialog, R.id.airFilterLastServiceDate));

            dialog.findViewById(R.id.newEngineOil).performClick();
            ViewExpenseActivity expense = follow(list, ViewExpenseActivity.class);
            assertEquals(CIVIC, text(expense, R.id.etVehicle));
            assertEquals("Engine Oil", text(expense, R.id.etSelectedExpense));
            assertEquals(new java.text.SimpleDateFormat("MM/dd/yyyy").format(new java.util.Date()),
                    text(expense, R.id.etDate));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void placesListSortsFiltersByAnyPartOfTheNameInAnyCaseAndClears() {
        addPlace("Shell");
        addPlace("Exxon");
        addPlace("Dell's Garage");
        LocationDatabaseActivity list = placeList();
        assertEquals(asList("Dell's Garage", "Exxon", "Shell"), rows(list, R.id.name));

        click(list, R.id.sortLocationsDesc);
        assertEquals(asList("Shell", "Exxon", "Dell's Garage"), rows(list, R.id.name));

        type(list, R.id.locationsFilter, "ELL");
        assertEquals(asList("Dell's Garage", "Shell"), rows(list, R.id.name));
        assertTrue(((RadioButton) list.findViewById(R.id.sortLocationsAsc)).isChecked());
        type(list, R.id.locationsFilter, "Shells");
        assertTrue(rows(list, R.id.name).isEmpty());

        click(list, R.id.buttonClearSearch);
        assertEquals("", text(list, R.id.locationsFilter));
        assertEquals(asList("Dell's Garage", "Exxon", "Shell"), rows(list, R.id.name));
    }

    @Test
    public void addPlaceSavesEveryField() {
        ViewLocationActivity form = newPlaceForm();
        assertFalse(form.findViewById(R.id.btnDelete).isEnabled());
        String[] values = {"Joe's Garage", "1 Main St", "Unit 2", "Austin", "78701", "555-0100", "Joe", "joe@x.com", "fair"};
        for (int i = 0; i < FIELDS.length; i++) {
            type(form, FIELDS[i], values[i]);
        }
        pick(form, R.id.state_spinner, "CA");
        click(form, R.id.btnSave);

        String[] columns = {"name", "address", "address2", "city", "zip", "phone", "contact", "email", "notes"};
        for (int i = 0; i < columns.length; i++) {
            assertEquals(asList(values[i]), places(columns[i]));
        }
        assertEquals(asList("CA"), places("state"));
        assertEquals(asList("Joe's Garage"), rows(follow(form, LocationDatabaseActivity.class), R.id.name));
    }

    @Test
    public void tappedPlaceOpensFilledFormAndSaveUpdatesIt() {
        addPlace("Shell");
        LocationDatabaseActivity list = placeList();
        tapRow(list, 0);
        ViewLocationActivity form = follow(list, ViewLocationActivity.class);
        assertEquals("Shell", text(form, R.id.etLocationName));
        assertEquals("Austin", text(form, R.id.etCity));
        assertEquals("TX", picked(form, R.id.state_spinner));
        assertTrue(form.findViewById(R.id.btnDelete).isEnabled());

        type(form, R.id.etLocationName, "Shell Downtown");
        pick(form, R.id.state_spinner, "NM");
        click(form, R.id.btnSave);

        assertEquals(asList("Shell Downtown"), places("name"));
        assertEquals(asList("Austin"), places("city"));
        assertEquals(asList("NM"), places("state"));
        assertEquals(asList("Shell Downtown"), rows(follow(form, LocationDatabaseActivity.class), R.id.name));
    }

    @Test
    public void deletePlaceRemovesIt() {
        addPlace("Shell");
        addPlace("Exxon");
        LocationDatabaseActivity list = placeList();
        tapRow(list, 1);
        ViewLocationActivity form = follow(list, ViewLocationActivity.class);
        confirmDelete(form);
        assertEquals(asList("Exxon"), rows(follow(form, LocationDatabaseActivity.class), R.id.name));
        assertEquals(asList("Exxon"), places("name"));
    }

    @Test
    public void voiceSearchFillsThePlaceFilterOnlyWithARecognizer() {
        addPlace("Shell");
        addPlace("Exxon");
        LocationDatabaseActivity list = placeList();
        assertFalse(list.findViewById(R.id.searchLocationsVoice).isEnabled());
        assertEquals("X", text(list, R.id.searchLocationsVoice));

        giveSpeechRecognizer();
        list = start(LocationDatabaseActivity.class);
        click(list, R.id.searchLocationsVoice);
        speak(list, "Shell");
        assertEquals("Shell", text(list, R.id.locationsFilter));
        assertEquals(asList("Shell"), rows(list, R.id.name));
    }

    @Test
    public void voiceFillsPlaceFormFieldsOnlyWithARecognizer() {
        ViewLocationActivity form = newPlaceForm();
        int[] mics = {R.id.nameVoice, R.id.addressVoice, R.id.address2Voice, R.id.cityVoice, R.id.zipVoice,
                R.id.phoneVoice, R.id.contactNameVoice, R.id.emailVoice, R.id.notesVoice};
        assertFalse(form.findViewById(R.id.notesVoice).isEnabled());
        assertEquals("X", text(form, R.id.notesVoice));

        giveSpeechRecognizer();
        form = newPlaceForm();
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
        click(vehicleForm, R.id.btnSave);
        assertEquals("Required", ((EditText) vehicleForm.findViewById(R.id.etModel)).getError().toString());
        assertNull(shadowOf(vehicleForm).getNextStartedActivity());
        assertTrue(db.getVehicles().isEmpty());

        ViewLocationActivity placeForm = newPlaceForm();
        type(placeForm, R.id.etCity, "Austin");
        click(placeForm, R.id.btnSave);
        assertEquals("Required", ((EditText) placeForm.findViewById(R.id.etLocationName)).getError().toString());
        assertNull(shadowOf(placeForm).getNextStartedActivity());
        assertTrue(places("name").isEmpty());
    }
}
