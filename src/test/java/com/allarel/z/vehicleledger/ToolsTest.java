/*
 * Drives each of the six rows on the tools screen into its own screen and checks the result in
 * stored records, in files under external storage and in the toasts shown. Every test reaches its
 * tool through open, which starts a fresh tools screen, checks the row's label and clicks the row,
 * so each call names both the row index and its expected label. The backup and restore tests pair
 * the export and import screens: a backup is taken, records are added, and a restore must bring
 * the count back. The default-setting tests read their effect back through a new fuel entry.
 */
package com.allarel.z.vehicleledger;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.allarel.billingstub.BillingStandIn;
import com.allarel.z.vehicleledger.model.FuelLog;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The six rows of the tools list, each opened by its row click, on data the test makes. */
public class ToolsTest extends AppTestBase {

    /**
     * The search name the tests expect for the vehicle they add first: year, make and model joined
     * by single spaces.
     */
    private static final String A = "2015 Ford F150";

    /** Answers paid: only a test may make the billing stand-in do that. */
    static class PaidBilling extends BillingStandIn {
        /**
         * Reporting success with no checks lets the test reach the code that runs after a
         * completed purchase.
         */
        @Override
        public boolean purchase(String productId) {
            return true;
        }
    }

    @Test
    public void backupCopiesTheDatabaseToTheChosenPlaceAndRecordsIt() {
        // This one vehicle is the only row that the backup copies should hold in their Vehicle
        // table.
        addVehicle("2015", "Ford", "F150");
        DatabaseExportActivity export = open(0, "Backup Database", DatabaseExportActivity.class);
        // The screen must already have asked for storage access when it opened, before any button
        // is pressed.
        assertStorageAsked(export);
        export.findViewById(R.id.btnwrite).performClick();
        // A successful backup shows a toast with its own layout, so the text is read from that
        // layout's view.
        assertEquals(export.getString(R.string.backup_success), customToast());
        // The default target is a file named VehicleLedger directly under external storage, and
        // opening it as SQLite proves it is a working database copy.
        assertEquals(1, rows(new File(Environment.getExternalStorageDirectory(), "VehicleLedger"), "Vehicle"));
        // The app's own database records each backup in its Backups table, and there is one row so
        // far.
        assertEquals(1, rows(export.getDatabasePath("VehicleLedger.db"), "Backups"));

        // The test makes the Download folder itself before choosing the optional location, which
        // writes into it.
        new File(Environment.getExternalStorageDirectory(), "Download").mkdirs();
        export.findViewById(R.id.optionalLocation).performClick();
        export.findViewById(R.id.btnwrite).performClick();
        assertEquals(1, rows(new File(Environment.getExternalStorageDirectory(), "Download/VehicleLedger"), "Vehicle"));
        // Both backups are recorded, and the row the returned cursor stands on has status OK.
        Cursor last = db.getLastBackupDate();
        assertEquals(2, last.getCount());
        assertEquals("OK", last.getString(last.getColumnIndex("status")));
        last.close();
    }

    @Test
    public void restoreBringsBackTheRecordsOfTheBackup() {
        addVehicle("2015", "Ford", "F150");
        // One vehicle is backed up and then a second is added, so a count of one after the restore
        // can only come from the backup.
        open(0, "Backup Database", DatabaseExportActivity.class).findViewById(R.id.btnwrite).performClick();
        addVehicle("2018", "Honda", "Civic");
        assertEquals(2, db.getVehicles().size());

        DatabaseImportActivity restore = open(1, "Recover Database", DatabaseImportActivity.class);
        assertStorageAsked(restore);
        restore.findViewById(R.id.btnread).performClick();
        assertEquals(restore.getString(R.string.restore_success), customToast());
        // The count is checked only after a successful restore has moved on to the main screen.
        follow(restore, MainActivity.class);
        assertEquals(1, db.getVehicles().size());
        assertEquals(A, db.getVehicles().get(0).getSearchName());
    }

    @Test
    public void restoreReadsThePlaceItsCheckBoxSaysAndFailsWithoutAFile() {
        addVehicle("2015", "Ford", "F150");
        new File(Environment.getExternalStorageDirectory(), "Download").mkdirs();
        DatabaseExportActivity export = open(0, "Backup Database", DatabaseExportActivity.class);
        export.findViewById(R.id.optionalLocation).performClick();
        // Here the only backup goes into the Download folder.
        export.findViewById(R.id.btnwrite).performClick();
        addVehicle("2018", "Honda", "Civic");

        DatabaseImportActivity restore = open(1, "Recover Database", DatabaseImportActivity.class);
        // With the box unticked, the restore reads the default place, where no file exists, so it
        // fails with a plain toast and both vehicles stay.
        restore.findViewById(R.id.btnread).performClick();
        assertEquals(restore.getString(R.string.restore_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(2, db.getVehicles().size());

        // A fresh import screen is opened for the second attempt, and ticking its box makes it
        // read from Download.
        restore = open(1, "Recover Database", DatabaseImportActivity.class);
        restore.findViewById(R.id.optionalLocation).performClick();
        restore.findViewById(R.id.btnread).performClick();
        assertEquals(restore.getString(R.string.restore_success), customToast());
        assertEquals(1, db.getVehicles().size());
    }

    @Test
    public void clearDefaultVehicleLeavesNewEntriesWithoutAVehicle() {
        addVehicle("2015", "Ford", "F150");
        setDefaultVehicle(A);
        ClearDefaultVehicle clear = open(2, "Clear Default Vehicle", ClearDefaultVehicle.class);
        // Before anything is pressed, the screen shows the current default.
        assertEquals(A, text(clear, R.id.tvDefaultVehicle));

        clear.findViewById(R.id.btnClearDefaultVehicle).performClick();
        assertEquals("No default vehicle is set", text(clear, R.id.tvDefaultVehicle));
        // Clearing stores an empty string, and that empty name is what a new entry then receives.
        assertEquals("", db.getDefaultVehicle());
        // The Add intent's DEFAULTS extra carries the FuelLog that the new entry form starts from.
        Intent add = addFuelEntry();
        assertEquals("", ((FuelLog) add.getSerializableExtra("DEFAULTS")).getVehicle());
    }

    @Test
    public void defaultFuelGradeIsTheGradeANewFillUpStartsWith() {
        addVehicle("2015", "Ford", "F150");
        DefaultFuelGrade grade = open(3, "Set/Clear Default Fuel Grade", DefaultFuelGrade.class);
        assertEquals("No default fuel grade is set", text(grade, R.id.tvDefaultFuelGrade));
        ((Spinner) grade.findViewById(R.id.fuel_grade_spinner)).setSelection(2);
        // Position 2 of the grade spinner, chosen just above, is expected to be Premium.
        grade.findViewById(R.id.btnSetDefaultFuelGrade).performClick();
        assertEquals("Premium", text(grade, R.id.tvDefaultFuelGrade));
        // newFillUpGrade opens a fresh fill-up form, so the grade can only come from the saved
        // default.
        assertEquals("Premium", newFillUpGrade());

        grade.findViewById(R.id.btnClearDefaultFuelGrade).performClick();
        assertEquals("No default fuel grade is set", text(grade, R.id.tvDefaultFuelGrade));
        assertEquals("", db.getDefaultFuelGrade());
        // With no default set, a new fill-up is expected to start on Regular.
        assertEquals("Regular", newFillUpGrade());
    }

    @Test
    public void purchaseChangesTheAdsOptionOnlyWhenPaid() {
        PurchasesInfoActivity purchases = open(4, "In App Purchase Options", PurchasesInfoActivity.class);
        assertEquals("YES", text(purchases, R.id.tvAdsOption));
        // The activity's own billing object does not complete the purchase, so both the shown and
        // the stored option stay YES.
        purchases.findViewById(R.id.btnRemoveAds).performClick();
        assertEquals("The purchase was not completed", ShadowToast.getTextOfLatestToast());
        assertEquals("YES", db.fetchAdsOptionInfo());

        // The billing field is swapped on the live screen, so the next click takes the paid path.
        purchases.billing = new PaidBilling();
        purchases.findViewById(R.id.btnRemoveAds).performClick();
        assertEquals("NO", text(purchases, R.id.tvAdsOption));
        assertEquals("NO", db.fetchAdsOptionInfo());
    }

    @Test
    public void aboutShowsTheNameAndVersion() {
        SoftwareInfoActivity about = open(5, "About Vehicle Ledger", SoftwareInfoActivity.class);
        TextView version = (TextView) about.findViewById(R.id.tvVersion);
        ViewGroup screen = (ViewGroup) version.getParent();
        // The app name is read from the view placed just before the version view in the same
        // parent, so this check depends on that layout order.
        assertEquals("Vehicle Ledger", ((TextView) screen.getChildAt(screen.indexOfChild(version) - 1)).getText().toString());
        assertEquals("Version 1.0", version.getText().toString());
    }

    @Test
    public void backFromEachToolReturnsToTheToolsAndFromThereHome() {
        // Both arrays are in row order, so the same index pairs each tool with its label.
        Class<?>[] screens = {DatabaseExportActivity.class, DatabaseImportActivity.class, ClearDefaultVehicle.class,
                DefaultFuelGrade.class, PurchasesInfoActivity.class, SoftwareInfoActivity.class};
        String[] labels = {"Backup Database", "Recover Database", "Clear Default Vehicle",
                "Set/Clear Default Fuel Grade", "In App Purchase Options", "About Vehicle Ledger"};
        for (int row = 0; row < screens.length; row++) {
            // asSubclass turns Class<?> into a class of some Activity subtype, which the generic
            // open accepts.
            Activity screen = open(row, labels[row], screens[row].asSubclass(Activity.class));
            screen.onBackPressed();
            assertTrue(screen.isFinishing());
            ToolsActivity tools = follow(screen, ToolsActivity.class);
            tools.onBackPressed();
            follow(tools, MainActivity.class);
        }
    }

    /**
     * Clicks the given row on a freshly started tools screen and returns the screen it opened; the
     * label check makes a reordered list fail here instead of testing the wrong tool.
     */
    private static <T extends Activity> T open(int row, String label, Class<T> type) {
        ToolsActivity tools = start(ToolsActivity.class);
        ListView list = (ListView) tools.findViewById(R.id.listPagesView);
        // Running the pending main-thread work first lets the list get its adapter before rows are
        // read.
        ShadowLooper.idleMainLooper();
        // Robolectric does not lay the list out, so populateItems builds the child views that
        // getChildAt and performItemClick need.
        shadowOf(list).populateItems();
        assertEquals(label, ((TextView) list.getChildAt(row).findViewById(R.id.page)).getText().toString());
        shadowOf(list).performItemClick(row);
        return follow(tools, type);
    }

    private Intent addFuelEntry() {
        FuelLogDatabaseActivity list = start(FuelLogDatabaseActivity.class);
        list.findViewById(R.id.btnAdd).performClick();
        // peekNextStartedActivity returns the intent without consuming it.
        return shadowOf(list).peekNextStartedActivity();
    }

    private String newFillUpGrade() {
        FuelLogDatabaseActivity list = start(FuelLogDatabaseActivity.class);
        list.findViewById(R.id.btnAdd).performClick();
        ViewFuelLogActivity fillUp = follow(list, ViewFuelLogActivity.class);
        // Idling runs any posted work before the spinner's starting grade is read.
        ShadowLooper.idleMainLooper();
        return ((Spinner) fillUp.findViewById(R.id.fuel_grade_spinner)).getSelectedItem().toString();
    }

    /** The screen asked for the storage grant that Android 6 and later give only on request. */
    private static void assertStorageAsked(Activity screen) {
        // The request must hold exactly one permission: write access to external storage.
        assertArrayEquals(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(screen).getLastRequestedPermission().requestedPermissions);
    }

    /**
     * Reads toasts that use a custom layout with a text view of id text; plain toasts are read
     * through getTextOfLatestToast instead.
     */
    private static String customToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    private static int rows(File database, String table) {
        // Opening read-only keeps the check from changing the copy, and a missing or unreadable
        // file makes openDatabase throw, which fails the test.
        SQLiteDatabase copy = SQLiteDatabase.openDatabase(database.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // The table name is joined into the SQL text, so callers pass only fixed names.
        Cursor cursor = copy.rawQuery("SELECT * FROM " + table, null);
        int count = cursor.getCount();
        cursor.close();
        copy.close();
        return count;
    }
}
