/*
 * Opens or creates the ledger database file and runs a name search over the Location table. On
 * first open, onCreate executes each CREATE TABLE statement in TABLES in order. onUpgrade reruns
 * the same statements, and onDowngrade does nothing. readLocation gets the readable database on
 * demand and turns matching names into MyObject items.
 */
package com.allarel.z.vehicleledger.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.allarel.z.vehicleledger.MyObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the ledger tables in VehicleLedger.db in the app's databases folder, the file that the
 * read-only openDatabase calls, the backup and the restore find through getDatabasePath.
 * Vehicle, Backups, History, Income, Budget and Fuellog rows are read by column position,
 * so their column order must stay as declared.
 */
public class MainDatabaseOpenHelper extends SQLiteOpenHelper {
    /**
     * Raising this number makes the next open call onUpgrade, which only creates tables that are
     * missing.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Every statement is IF NOT EXISTS, so rerunning the array on an existing file is harmless and
     * adds only absent tables; a column added to a statement here never reaches a table that
     * already exists.
     */
    private static final String[] TABLES = {
            "CREATE TABLE IF NOT EXISTS AuthInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, calc_date_start TEXT, auth_id TEXT, options TEXT, ads_option TEXT, user_limit INTEGER, vehicle_limit INTEGER, version TEXT, status TEXT, notes TEXT)",
            "CREATE TABLE IF NOT EXISTS Vehicle (_id INTEGER PRIMARY KEY AUTOINCREMENT, vehiclename TEXT, year TEXT, model TEXT, notes TEXT, searchname TEXT)",
            "CREATE TABLE IF NOT EXISTS DefaultVehicle (_id INTEGER PRIMARY KEY AUTOINCREMENT, vehiclename TEXT)",
            "CREATE TABLE IF NOT EXISTS DefaultFuelGrade (_id INTEGER PRIMARY KEY AUTOINCREMENT, fuel_grade TEXT)",
            "CREATE TABLE IF NOT EXISTS Backups (_id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT DEFAULT (datetime('now','localtime')), status TEXT)",
            "CREATE TABLE IF NOT EXISTS Location (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, address TEXT, address2 TEXT, city TEXT, state TEXT, zip TEXT, phone TEXT, contact TEXT, email TEXT, notes TEXT)",
            "CREATE TABLE IF NOT EXISTS History (_id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, placeofpurchase TEXT, repairinvoicenumber TEXT, repairinvoicetotal REAL, expenseinvoicenumber TEXT, expenseinvoicetotal REAL, vehicle TEXT, miles TEXT, summary TEXT, notes TEXT, transactiontype TEXT, searchitems TEXT, human_date TEXT, calculation_date TEXT, payment_method TEXT, fuellog_id INTEGER)",
            "CREATE TABLE IF NOT EXISTS Income (_id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, human_date TEXT, calculation_date TEXT, location TEXT, payment_reference_number TEXT, job_reference_number TEXT, payment_total REAL, vehicle TEXT, total_owed REAL, payment_method TEXT, summary TEXT, notes TEXT)",
            "CREATE TABLE IF NOT EXISTS Fuellog (_id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, date_start TEXT, calc_date_start TEXT, location TEXT, vehicle TEXT, mileage_start INTEGER, gallons_added REAL, fuel_grade TEXT, tank_start INTEGER, notes TEXT, payment_method TEXT, expenseinvoicenumber TEXT, fuellog_id INTEGER, cost_per_gallon REAL, total_paid REAL)",
            "CREATE TABLE IF NOT EXISTS TripLogger (_id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, date_start TEXT, date_end TEXT, calc_date_start TEXT, calc_date_end TEXT, location_start TEXT, location_end TEXT, category TEXT, vehicle TEXT, trip_name TEXT, mileage_start INTEGER, mileage_end INTEGER, status TEXT, notes TEXT)",
            "CREATE TABLE IF NOT EXISTS Schedule (_id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, time TEXT, vehicle TEXT, repairshop TEXT, scheduled_repairs TEXT, notes TEXT, date_sort TEXT, time_sort TEXT)",
            "CREATE TABLE IF NOT EXISTS Budget (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, vehicle TEXT, date TEXT, calc_date TEXT, estimated_income_monthly REAL, estimated_expenses_monthly REAL, estimated_repairs_monthly REAL, budget_year TEXT, income_type TEXT, expense_type TEXT, notes TEXT)"
    };

    public MainDatabaseOpenHelper(Context context) {
        // Passes the application context rather than the given one, so a helper built from an
        // activity does not keep that activity.
        super(context.getApplicationContext(), "VehicleLedger.db", null, DATABASE_VERSION);
        // Import and export copy only the .db file, so no -wal file may hold data.
        setWriteAheadLoggingEnabled(false);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TABLES) {
            db.execSQL(table);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading reuses onCreate, so existing tables and their rows stay as they are.
        onCreate(db);
    }

    // A restored file may carry a higher version; keep it instead of throwing.
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Location names containing searchTerm (any case), sorted, without empty names or duplicates.
     * Never null.
     */
    public List<MyObject> readLocation(String searchTerm) {
        List<MyObject> locations = new ArrayList<>();
        // A null or blank term becomes "", giving the pattern "%%", which matches every non-empty
        // name; " garage " becomes "%garage%".
        String term = searchTerm == null ? "" : searchTerm.trim();
        // SQLite's LIKE ignores case for ASCII letters, so "Garage" matches "garage"; DISTINCT
        // removes repeated names before sorting.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT DISTINCT name FROM Location WHERE name IS NOT NULL AND name <> '' AND name LIKE ? ORDER BY name COLLATE NOCASE ASC",
                new String[]{"%" + term + "%"});
        try {
            while (cursor.moveToNext()) {
                // Column 0 is name, the only column selected.
                locations.add(new MyObject(cursor.getString(0)));
            }
        } finally {
            // The cursor is closed even if building a MyObject throws.
            cursor.close();
        }
        return locations;
    }
}
