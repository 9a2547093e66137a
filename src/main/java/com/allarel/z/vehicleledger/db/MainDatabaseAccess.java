package com.allarel.z.vehicleledger.db;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.EditText;
import com.allarel.z.vehicleledger.model.Backups;
import com.allarel.z.vehicleledger.model.Budgets;
import com.allarel.z.vehicleledger.model.FuelLog;
import com.allarel.z.vehicleledger.model.History;
import com.allarel.z.vehicleledger.model.Income;
import com.allarel.z.vehicleledger.model.Location;
import com.allarel.z.vehicleledger.model.Schedule;
import com.allarel.z.vehicleledger.model.TripLogger;
import com.allarel.z.vehicleledger.model.UserAuth;
import com.allarel.z.vehicleledger.model.Vehicle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Instances are made only by getInstance through the private constructor, and the database
 * connection is managed by open() and close() rather than by Activity callbacks, none of which are
 * overridden here.
 */
public class MainDatabaseAccess extends Activity {
    /**
     * Column-name constants; several share a value (KEY_ROWID, KEY_ID and FUELLOG_COLUMN_ID are
     * all _id, KEY_FUELLOG_COLUMN_ID and KEY_FUELLOG_ID are both fuellog_id, KEY_SEARCH_NAME and
     * KEY_VEHICLE_SEARCH_NAME are both searchname), so either name of a pair refers to the same
     * column.
     */
    public static final String KEY_DATE_START = "date_start";
    public static final String KEY_DATE_END = "date_end";
    public static final String KEY_TRIP_NAME = "trip_name";
    public static final String KEY_TANK_START = "tank_start";
    public static final String KEY_COST_PER_GALLON = "cost_per_gallon";
    private static final String KEY_DATE_SORT = "date_sort";
    public static final String KEY_TOTAL_PAID = "total_paid";
    public static final String KEY_FUEL_GRADE = "fuel_grade";
    public static final String KEY_SEARCH_NAME = "searchname";
    private static final String KEY_SEARCH_ITEMS = "searchitems";
    private static final String KEY_TRANSACTION_TYPE = "transactiontype";

    /**
     * The methods below spell table names as literals inside their SQL and ContentValues calls
     * instead of using these constants, so renaming a table means changing the constant and every
     * literal that names it.
     */
    public static final String AUTH_INFO_TABLE = "AuthInfo";

    private static final String TRIPLOGGER_TABLE = "TripLogger";
    private static final String TRIPLOG_TABLE = "TripLog";
    private static final String LOCATION_TABLE = "Location";
    public static final String VEHICLE_TABLE = "Vehicle";
    public static final String FUELLOG_TABLE = "Fuellog";
    public static final String FUELLOG_COLUMN_ID = "_id";
    public static final String INCOME_ITEMS = "income_items";
    public static final String KEY_USERNAME = "username";
    public static final String KEY_USERNAME_ID = "username_id";
    public static final String USERLOG_TABLE = "Userlog";
    public static final String KEY_VEHICLE = "vehicle";
    public static final String KEY_LOCATION = "location";
    public static final String KEY_LOCATION_START = "location_start";
    public static final String KEY_LOCATION_END = "location_end";
    public static final String KEY_SUMMARY = "summary";
    public static final String KEY_GALLONS_ADDED = "gallons_added";
    public static final String KEY_STATUS = "status";
    private static final String KEY_ROWID = "_id";
    public static final String KEY_ID = "_id";
    public static final String KEY_FUELLOG_COLUMN_ID = "fuellog_id";
    public static final String KEY_FUELLOG_ID = "fuellog_id";
    public static final String KEY_TIME_SORT = "time_sort";
    public static final String KEY_VEHICLE_ID = "vehicle_id";
    public static final String KEY_GPS_LOCATION_START = "gpslocation_start";
    public static final String KEY_GPS_LOCATION_END = "gpslocation_end";
    public static final String KEY_EXPENSE_INVOICE_NUMBER = "expenseinvoicenumber";
    public static final String KEY_EXPENSE_INVOICE_TOTAL = "expenseinvoicetotal";
    public static final String KEY_PLACE_OF_PURCHASE = "placeofpurchase";
    public static final String KEY_REPAIR_INVOICE_NUMBER = "repairinvoicenumber";
    public static final String KEY_REPAIR_INVOICE_TOTAL = "repairinvoicetotal";
    public static final String KEY_REPAIR_SHOP = "repairshop";
    public static final String KEY_NAME = "name";
    public static final String KEY_MODEL = "model";
    public static final String KEY_VEHICLE_NAME = "vehiclename";
    public static final String KEY_VEHICLE_SEARCH_NAME = "searchname";
    public static final String KEY_MILEAGE_START = "mileage_start";
    public static final String KEY_MILEAGE_END = "mileage_end";
    public static final String KEY_NOTES = "notes";
    public static final String KEY_MILES = "miles";
    public static final String KEY_CALCULATION_DATE = "calculation_date";
    public static final String KEY_CALC_DATE_START = "calc_date_start";
    public static final String KEY_CALC_DATE_END = "calc_date_end";
    public static final String KEY_TIME = "time";
    public static final String KEY_DATE = "date";
    public static final String KEY_HUMAN_DATE = "human_date";
    private static final String DATE_DIFFERENCE = "date_difference";
    public static final String JOB_REFERENCE_NUMBER = "job_reference_number";
    public static final String RECEIVED_FROM = "received_from";
    public static final String PAYMENT_REFERENCE_NUMBER = "payment_reference_number";
    public static final String PAYMENT_TOTAL = "payment_total";
    public static final String REMAINING_BALANCE = "remaining_balance";
    public static final String TOTAL_OWED = "total_owed";
    public static final String PAYMENT_METHOD = "payment_method";

    /**
     * Category and transaction-type labels; the trip and History filters further down write the
     * same text inline, as 'BUSINESS', 'PERSONAL', '%REPAIR%' and '%EXPENSE%'.
     */
    private static final String PERSONAL_CATEGORY = "PERSONAL";
    private static final String BUSINESS_CATEGORY = "BUSINESS";
    private static final String EXPENSE_TRANSACTION_TYPE = "EXPENSE";
    private static final String HISTORY_TABLE = "History";
    private static final String INCOME_TABLE = "Income";
    private static final String REPAIR_TRANSACTION_TYPE = "REPAIR";
    private static final String BACKUPS_TABLE = "Backups";
    private static final String SCHEDULE_TABLE = "Schedule";

    public static final String KEY_DEFAULTS_ID = "defaults_id";
    public static final String DEFAULTS_TABLE = "Defaults";
    public static final String DEFAULT_VEHICLE_TABLE = "DefaultVehicle";
    private static final String TAG = "MainDatabaseAccess";
    public static final String KEY_SCHEDULED_REPAIRS = "scheduled_repairs";
    public static final String KEY_CATEGORY = "category";

    /**
     * Built once in the constructor; open() asks it for the writable database, and
     * SQLiteOpenHelper returns its cached connection while that connection is still open.
     */
    private SQLiteOpenHelper openHelper;
    /**
     * Null until the first open(). Methods that skip open() dereference it directly, so an
     * open()-calling method must run first on this instance; after close() it still refers to the
     * closed connection until the next open() replaces it.
     */
    private SQLiteDatabase database;
    /**
     * Holds the shared instance created lazily by getInstance; it is never reset, so the helper
     * and its first Context live as long as the class is loaded.
     */
    private static MainDatabaseAccess instance;

    /**
     * Written by fetchAllFuelLogSortDesc with column 0 of the Fuellog row that sorts first by
     * calc_date_start descending; it keeps its previous value when that table is empty.
     */
    private long fuelLogId;

    public static final String cc = "999777";
    public static final String zip = "9yQxa7wmwxE5SobJPuV1byinmzF";
    public static final String ck2 = "cACM9j7lR+fmGpJJiMYvARVC/POKSWmpy6f39fiFTIy9ybCqExDvj8pOckoYifhu5YOkSAhOEjtNGYU0LaSAz1X4f+vKlCtiUuPn/pTZLSd0xkZWIadr38E87COOrIlka9VzEyNX6";
    public static final String WOPR = "+EJmtNT1iZpy2fWftI27uORSZ3egdcl5zTXEQOWBiKbxAkIzSrWk7pSJD5qG";
    public static final String OK = "/n3vDlq5f0HC";

    /**
     * This path embeds the application package name and the database file name. It is valid only
     * while both stay unchanged, and only for the device's first user: the app opens the file
     * through getDatabasePath("VehicleLedger.db").
     */
    public static final String dbLocation = "/data/data/com.allarel.z.vehicleledger/databases/VehicleLedger.db";

    /**
     * Summary labels as stored in History.summary; getMaintenanceExpensesMonthsCount splices these
     * instance fields into its SQL, while other methods declare local copies of the same labels,
     * so a label change has to be made in each place.
     */
    String accessoriesItem = "Accessories";
    String vehiclePurchaseItem = "Vehicle Purchase";
    String tiresItem = "Tires";
    String batteryItem = "Battery";
    String engineOilItem = "Engine Oil";
    String dieselOilItem = "Diesel Oil";
    String fluidsItem = "Fluids";
    String coolantItem = "Coolant";
    String driveBeltsItem = "Drive Belts";
    String hosesItem = "Hoses";
    String tollBoothFeesItem = "Toll Booth Fees";
    String vehicleWashItem = "Vehicle Wash";
    String inspectionFeesItem = "Inspection Fees";
    String dockFeesItem = "Dock Fees";
    String permitsItem = "Permits";
    String airFilterItem = "Air Filter";
    String fuelFilterItem = "Fuel Filter";
    String sparkPlugsItem = "Spark Plugs";
    String timingBeltItem = "Timing Belt";
    String fuelInjectorsItem = "Fuel Injectors";
    String dieselExhaustFluidItem = "Diesel Exhaust Fluid";
    String electricalSystemItem = "Electrical System";
    String dieselParticulateFilterItem = "Diesel Particulate Filter";
    String otherVehicleMaintenanceItem = "Other Vehicle Maintenance";
    String otherVehiclePartsItem ="Other Vehicle Parts";
    String insurancePaymentItem = "Insurance Payment";
    String parkingItem = "Parking";
    String parkingInfractionsItem = "Parking Infraction";
    String licenseFeesItem = "License Fees";
    String mealsItem = "Meals Expense";
    String otherExpenseItem = "Other Expense";
    String movingViolationsItem = "Moving Violations";
    String leasePaymentItem = "Lease Payment";
    String otherFeesItem = "Other Fees";
    String registrationFeesItem = "Registration Fees";
    String lodgingItem = "Lodging";
    String taxesItem = "Taxes";
    String toolsItem = "Tools";
    String sparkPlugWiresItem = "Spark Plug Wires";
    String storageChargeItem = "Storage Charge";
    String trailerExpenseItem = "Trailer Expense";
    String serviceChargeItem = "Service Charge";
    String fuelItem = "Fuel";
    String unionDuesItem = "Union Dues";

    /**
     * Column name for a previous starting odometer reading, exposed for callers that read it by
     * name.
     */
    public static final String PREVIOUS_MILES_START = "miles_start";

    /**
     * Result-column aliases used in the SQL below (MILEAGE_COMBINED_TOTAL, TRIP_LOG_COUNT,
     * GALLONS_ADDED_CURRENT, LOCATION_COMBINED_TOTAL, REPAIR_COUNT, EXPENSE_COUNT, the invoice
     * averages and maxima, max_mileage_start), so callers can find those columns with
     * getColumnIndex; for REPAIR_INVOICE_COUNT, EXPENSE_INVOICE_COUNT, GALLONS_ADDED_COUNT and
     * GALLONS_ADDED_AVERAGE the constant's name differs from its value, and only the value matters
     * to SQL.
     */
    public static final String COMBINED_TOTAL = "COMBINED_TOTAL";
    public static final String VEHICLE_COMBINED_TOTAL = "VEHICLE_COMBINED_TOTAL";
    public static final String LOCATION_COMBINED_TOTAL = "LOCATION_COMBINED_TOTAL";
    public static final String MILEAGE_COMBINED_TOTAL = "MILEAGE_COMBINED_TOTAL";
    public static final String TOTAL_GALLONS_ADDED = "TOTAL_GALLONS_ADDED";
    public static final String TOTAL_PAID = "TOTAL_PAID";
    public static final String AVERAGE_MILES_PER_GALLON = "AVERAGE_MILES_PER_GALLON";
    public static final String AVERAGE_COST_PER_GALLON = "AVERAGE_COST_PER_GALLON";
    public static final String AVERAGE_FUEL_GRADE = "AVERAGE_FUEL_GRADE";
    public static final String AVERAGE_TOTAL_PAID = "AVERAGE_TOTAL_PAID";
    public static final String AVERAGE_MILES_PER_TRIP = "AVERAGE_MILES_PER_TRIP";
    public static final String MAX_COST_PER_GALLON = "MAX_COST_PER_GALLON";
    public static final String MAX_FUEL_GRADE = "MAX_FUEL_GRADE";
    public static final String MAX_TOTAL_PAID = "MAX_TOTAL_PAID";
    public static final String MAX_MILEAGE_START = "max_mileage_start";
    public static final String MIN_MILEAGE_START = "min_mileage_start";
    public static final String TRIP_LOG_COUNT = "TRIP_LOG_COUNT";
    public static final String FUEL_LOG_COUNT = "FUEL_LOG_COUNT";
    public static final String PERSONAL_TRIP_COUNT = "PERSONAL_TRIP_COUNT";
    public static final String BUSINESS_TRIP_COUNT = "BUSINESS_TRIP_COUNT";
    public static final String GALLONS_ADDED_CURRENT = "GALLONS_ADDED_CURRENT";
    public static final String GALLONS_ADDED_COUNT = "TOTAL_GALLONS_COUNT";
    public static final String GALLONS_ADDED_AVERAGE = "GALLONS_PER_FILL_UP_AVERAGE";
    public static final String EXPENSE_INVOICE_COUNT = "EXPENSE_COUNT";
    public static final String EXPENSE_INVOICE_AVERAGE = "EXPENSE_INVOICE_AVERAGE";
    public static final String EXPENSE_INVOICE_MAX = "EXPENSE_INVOICE_MAX";
    public static final String REPAIR_INVOICE_COUNT = "REPAIR_COUNT";
    public static final String REPAIR_INVOICE_AVERAGE = "REPAIR_INVOICE_AVERAGE";
    public static final String REPAIR_INVOICE_MAX = "REPAIR_INVOICE_MAX";

    public static final String KEY_ADS_OPTION = "ads_option";

    /**
     * Public mutable fields; the query methods take year, month and vehicle as parameters, and
     * parameters named selected_year or selected_month shadow these fields inside those methods.
     */
    public String selected_year;
    public String selected_month;
    public EditText etSelectedYear;

    /**
     * Lazily creates the shared instance on the first call; synchronized so two threads arriving
     * together cannot each build one. The Context passed on later calls is ignored, because the
     * helper was built from the first one.
     */
    public static synchronized MainDatabaseAccess getInstance(Context context){
        if (instance == null){
            instance = new MainDatabaseAccess(context);
        }
        return instance;
    }

    /**
     * Only builds the helper; no connection exists until open() is called.
     */
    private MainDatabaseAccess (Context context){
        this.openHelper = new MainDatabaseOpenHelper(context);
    }

    /**
     * Reassigning on every call is harmless: while the connection stays open the helper returns
     * the same object, and after close() it opens a new one.
     */
    public void open(){
        this.database = openHelper.getWritableDatabase();
    }

    /**
     * Guards against close() before any open() (database still null) and against closing a
     * connection that is already closed.
     */
    public void close(){
        if (database != null && database.isOpen()){
            this.database.close();
        }
    }

    /**
     * The table name is concatenated into the statement because identifiers cannot be bound as
     * parameters, so TABLE must be a real table name. The method ends with close(), leaving the
     * connection closed for any following method that does not call open() itself.
     */
    public void clearDatabaseTable(String TABLE) {
        open();
        database.execSQL("DELETE FROM " + TABLE);
        close();
    }

    /**
     * Returns the _id of the first AuthInfo row as text, or the empty string when the table has no
     * rows; the connection is left open.
     */
    public String fetchUserAuthID() {
        open();
        String auth_id = "";
        String selectQuery = "SELECT _id FROM AuthInfo";
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            auth_id = cursor.getString(0);
        }
        cursor.close();
        return auth_id;
    }

    /**
     * Copies ten known keys from the map; a key absent from the map makes HashMap.get return null,
     * which is stored as SQL NULL. open() runs only after the values are built, just before the
     * insert.
     */
    public void insertAuthInfo(HashMap<String, String> queryValues) {
        ContentValues values = new ContentValues();
        values.put("_id", queryValues.get("_id"));
        values.put("calc_date_start", queryValues.get("calc_date_start"));
        values.put("auth_id", queryValues.get("auth_id"));
        values.put("options", queryValues.get("options"));
        values.put("ads_option", queryValues.get("ads_option"));
        values.put("user_limit", queryValues.get("user_limit"));
        values.put("vehicle_limit", queryValues.get("vehicle_limit"));
        values.put("version", queryValues.get("version"));
        values.put("status", queryValues.get("status"));
        values.put("notes", queryValues.get("notes"));
        open();
        database.insert("AuthInfo", null, values);
    }

    /**
     * Sets ads_option to NO on the AuthInfo row whose _id is 1; the id is written into the WHERE
     * text as a literal. It does not call open(), so the connection must already be open.
     */
    public void removeAdsOption() {
        ContentValues cv = new ContentValues();
        cv.put("ads_option", "NO");
        int auth_key = 1;
        database.update("AuthInfo", cv, "_id = "+auth_key, null);
    }

    /**
     * Writes the UserAuth's ads option onto AuthInfo row 1, the same row removeAdsOption and
     * removeAds target, and opens the connection first.
     */
    public void updateUserAuthInfoNoAds(UserAuth newUserAuth) {
        ContentValues values = new ContentValues();
        values.put("ads_option", newUserAuth.getAdsOption());
        open();
        database.update("AuthInfo", values, "_id = ?", new String[]{"1"});
    }

    /**
     * Counts History rows whose transactiontype contains REPAIR anywhere, across every vehicle and
     * year; SQLite LIKE ignores ASCII case, so lower-case values match too.
     */
    public int getRepairsCount (){
        int count = 0;
        open();
        Cursor cursor = database.rawQuery("SELECT * FROM History WHERE transactiontype like '%REPAIR%'", null);
        if (cursor != null){
            cursor.moveToFirst();
        }
        assert cursor != null;
        cursor.close();
        count = (cursor.getCount());
        return count;
    }

    /**
     * Vehicle must match exactly, while the year argument is wrapped in % and matched against the
     * first four characters of calculation_date: a full four-character year matches only itself,
     * but a shorter fragment such as 1 matches every year containing that digit.
     */
    public int getRepairsCountByYear(String selected_year, String selected_vehicle) {
        int count = 0;
        open();
        Cursor cursor = database.rawQuery("SELECT * FROM History WHERE transactiontype like '%REPAIR%' AND vehicle = ? AND  substr(calculation_date, 1,4) like ?",
                new String[]{String.valueOf(selected_vehicle), "%"+selected_year+"%"});
        if (cursor != null){
            cursor.moveToFirst();
        }
        assert cursor != null;
        cursor.close();
        count = (cursor.getCount());
        return count;
    }

    /**
     * Binds vehicle, then the %-wrapped expense text, then the %-wrapped year, in the order of the
     * three placeholders in the SQL.
     */
    public int getOtherExpensesCountByYear(String selected_year, String selected_expense, String selected_vehicle) {
        int count = 0;
        open();
        Cursor cursor = database.rawQuery("SELECT * FROM History WHERE expenseinvoicetotal > '0' AND vehicle = ? AND summary = ? AND  substr(calculation_date, 1,4) like ?",
                new String[]{String.valueOf(selected_vehicle), "%"+selected_expense+"%", "%"+selected_year+"%"});
        if (cursor != null){
            cursor.moveToFirst();
        }
        assert cursor != null;
        cursor.close();
        count = (cursor.getCount());
        return count;
    }

    /**
     * Same year and vehicle rules as the repair count above, applied to every Income row without
     * any transaction-type filter.
     */
    public int getIncomeCountByYear(String selected_year, String selected_vehicle) {
        int count = 0;
        open();
        Cursor cursor = database.rawQuery("SELECT * FROM Income WHERE vehicle = ? AND  substr(calculation_date, 1,4) like ?",
                new String[]{String.valueOf(selected_vehicle), "%"+selected_year+"%"});
        if (cursor != null){
            cursor.moveToFirst();
        }
        assert cursor != null;
        cursor.close();
        count = (cursor.getCount());
        return count;
    }

    /**
     * Reads ads_option from the first AuthInfo row returned; the connection stays open afterwards.
     */
    public String fetchAdsOptionInfo() {
        String showAds = "";
        open();
        Cursor cursor = database.rawQuery("SELECT ads_option FROM AuthInfo", null);
        if (cursor != null) {
            cursor.moveToFirst();
            showAds = cursor.getString(0);
        }
        cursor.close();
        return showAds;
    }

    /**
     * Pads the month to two digits because characters 5–6 of calculation_date hold the month: 3
     * becomes 03 and 11 stays 11. Wrapping a two-character value in % against a two-character
     * substring matches only that exact month.
     */
    public int getRepairsCountByYear(String selected_year, String vehicle, int selected_month) {
        int count = 0;
        String selected_month_string = "";
        if (selected_month < 10){
            selected_month_string = "0" + String.valueOf(selected_month);
        } else {
            selected_month_string = String.valueOf(selected_month);
        }
        open();
        Cursor cursor = database.rawQuery("SELECT * FROM History WHERE transactiontype like '%REPAIR%' AND vehicle = ? AND  substr(calculation_date, 5,2) like ? AND  substr(calculation_date, 1,4) like ?",
                new String[]{String.valueOf(vehicle), "%"+selected_month_string+"%", "%"+selected_year+"%"});
        if (cursor != null){
            cursor.moveToFirst();
        }
        assert cursor != null;
        cursor.close();
        count = (cursor.getCount());
        return count;
    }

    /**
     * Income counterpart of the month-filtered repair count, with the same padding and the same
     * vehicle, month and year bindings.
     */
    public int getIncomeCountByYear(String selected_year, String vehicle, int selected_month) {
        int count = 0;
        String selected_month_string = "";
        if (selected_month < 10){
            selected_month_string = "0" + String.valueOf(selected_month);
        } else {
            selected_month_string = String.valueOf(selected_month);
        }
        open();
        Cursor cursor = database.rawQuery("SELECT * FROM Income WHERE vehicle = ? AND  substr(calculation_date, 5,2) like ? AND  substr(calculation_date, 1,4) like ?",
                new String[]{String.valueOf(vehicle), "%"+selected_month_string+"%", "%"+selected_year+"%"});
        if (cursor != null){
            cursor.moveToFirst();
        }
        assert cursor != null;
        cursor.close();
        count = (cursor.getCount());
        return count;
    }

    /**
     * Adds an exact placeofpurchase match to the month-filtered repair count; parameters bind as
     * location, vehicle, padded month, year.
     */
    public int getLocationRepairsCountByYear(String selected_year, String selected_location, int selected_month, String selected_vehicle) {
        int count = 0;
        String selected_month_string = "";
        if (selected_month < 10){
            selected_month_string = "0" + String.valueOf(selected_month);
        } else {
            selected_month_string = String.valueOf(selected_month);
        }
        open();
        Cursor cursor = database.rawQuery("SELECT * FROM History WHERE transactiontype like '%REPAIR%' AND placeofpurchase = ? AND vehicle = ? AND  substr(calculation_date, 5,2) like ? AND  substr(calculation_date, 1,4) like ?",
                new String[]{String.valueOf(selected_location), String.valueOf(selected_vehicle), "%"+selected_month_string+"%", "%"+selected_year+"%"});
        if (cursor != null){
            cursor.moveToFirst();
        }
        assert cursor != null;
        cursor.close();
        count = (cursor.getCount());
        return count;
    }

    /**
     * Income rows keep the place in a column named location rather than placeofpurchase, so this
     * filters on location with the same month and year rules.
     */
    public int getIncomeLocationRepairsCountByYear(String selected_year, String selected_location, int selected_month, String selected_vehicle) {
        int count = 0;
        String selected_month_string = "";
        if (selected_month < 10){
            selected_month_string = "0" + String.valueOf(selected_month);
        } else {
            selected_month_string = String.valueOf(selected_month);
        }
        open();
        Cursor cursor = database.rawQuery("SELECT * FROM Income WHERE location = ? AND vehicle = ? AND  substr(calculation_date, 5,2) like ? AND  substr(calculation_date, 1,4) like ?",
                new String[]{String.valueOf(selected_location), String.valueOf(selected_vehicle), "%"+selected_month_string+"%", "%"+selected_year+"%"});
        if (cursor != null){
            cursor.moveToFirst();
        }
        assert cursor != null;
        cursor.close();
        count = (cursor.getCount());
        return count;
    }

    /**
     * Yearly version of the location repair count; no month filter is applied.
     */
    public int getLocationRepairsCountByYear(String selected_year, String selected_location, String selected_vehicle) {
        int count = 0;
        open();
        Cursor cursor = database.rawQuery("SELECT * FROM History WHERE transactiontype like '%REPAIR%' AND placeofpurchase = ? AND vehicle = ? AND  substr(calculation_date, 1,4) like ?",
                new String[]{String.valueOf(selected_location), String.valueOf(selected_vehicle), "%"+selected_year+"%"});
        if (cursor != null){
            cursor.moveToFirst();
        }
        assert cursor != null;
        cursor.close();
        count = (cursor.getCount());
        return count;
    }

    /**
     * Yearly Income count for one location and vehicle, matched exactly on both.
     */
    public int getIncomeLocationCountByYear(String selected_year, String selected_location, String selected_vehicle) {
        int count = 0;
        open();
        Cursor cursor = database.rawQuery("SELECT * FROM Income WHERE location = ? AND vehicle = ? AND  substr(calculation_date, 1,4) like ?",
                new String[]{String.valueOf(selected_location), String.valueOf(selected_vehicle), "%"+selected_year+"%"});
        if (cursor != null){
            cursor.moveToFirst();
        }
        assert cursor != null;
        cursor.close();
        count = (cursor.getCount());
        return count;
    }

    /**
     * Counts History rows whose transactiontype contains EXPENSE at one place for one vehicle and
     * year.
     */
    public int getLocationExpensesCountByYear(String selected_year, String selected_location, String selected_vehicle) {
        int count = 0;
        open();
        Cursor cursor = database.rawQuery("SELECT * FROM History WHERE transactiontype like '%EXPENSE%' AND placeofpurchase = ? AND vehicle = ? AND  substr(calculation_date, 1,4) like ?",
                new String[]{String.valueOf(selected_location), String.valueOf(selected_vehicle), "%"+selected_year+"%"});
        if (cursor != null){
            cursor.moveToFirst();
        }
        assert cursor != null;
        cursor.close();
        count = (cursor.getCount());
        return count;
    }

    /**
     * Counts EXPENSE rows whose summary equals the given item exactly, for one vehicle and year.
     */
    public int getExpenseItemCountByYear(String selected_year, String selected_expense, String selected_vehicle) {
        int count = 0;
        open();
        Cursor cursor = database.rawQuery("SELECT * FROM History WHERE transactiontype like '%EXPENSE%' AND summary = ? AND vehicle = ? AND  substr(calculation_date, 1,4) like ?",
                new String[]{String.valueOf(selected_expense), String.valueOf(selected_vehicle), "%"+selected_year+"%"});
        if (cursor != null){
            cursor.moveToFirst();
        }
        assert cursor != null;
        cursor.close();
        count = (cursor.getCount());
        return count;
    }


    /**
     * Unlike the earlier methods, the padded month is spliced into the SQL text instead of bound;
     * it comes from an int, so the spliced text is only digits, plus a minus sign for negative
     * input.
     */
    public int getLocationExpensesCountByYear(String selected_year, String selected_location, int selected_month, String selected_vehicle)
    {
        String selected_month_expense;
        if(selected_month < 10)
            selected_month_expense = "0" + String.valueOf(selected_month);
        else
            selected_month_expense = String.valueOf(selected_month);
        open();
        Cursor c = database.rawQuery("SELECT * FROM History WHERE transactiontype like '%EXPENSE%' AND placeofpurchase = ? AND vehicle = ? AND  substr(calculation_date, 5,2) like '%" + selected_month_expense + "%' AND  substr(calculation_date, 1,4) like ?", new String[]{String.valueOf(selected_location), String.valueOf(selected_vehicle), "%" + selected_year + "%"});
        if (c != null)
            c.moveToFirst();

        assert c != null;
        c.close();
        return c.getCount();
    }

    /**
     * Counts TripLogger rows whose category contains BUSINESS and status contains COMPLETED;
     * vehicle is matched as a substring, so a vehicle name contained in another also matches, and
     * the year may appear anywhere in calc_date_start rather than only in its first four
     * characters.
     */
    public int getBusinessTripsCountByYear(String selected_year, String vehicle, int selected_month)
    {
        String category = "BUSINESS", result_string = "COMPLETED";
        String selected_month_expense;
        if(selected_month < 10)
            selected_month_expense = "0" + String.valueOf(selected_month);
        else
            selected_month_expense = String.valueOf(selected_month);
        open();
        Cursor c = database.rawQuery("SELECT * FROM TripLogger WHERE category like '%" + category + "%' AND vehicle like ? AND status like '%" + result_string + "%' AND  substr(calc_date_start, 5,2) like '%" + selected_month_expense + "%' AND calc_date_start like ?", new String[]{"%" + vehicle + "%", "%" + selected_year + "%"});
        if (c != null)
            c.moveToFirst();

        assert c != null;
        c.close();
        return c.getCount();
    }

    /**
     * Same business-trip count without the month filter, covering every month whose
     * calc_date_start contains the year text.
     */
    public int getBusinessTripsCountByYear(String selected_year, String vehicle)
    {
        String category = "BUSINESS", result_string = "COMPLETED";
        open();
        Cursor c = database.rawQuery("SELECT * FROM TripLogger WHERE category like '%" + category + "%' AND vehicle like ? AND status like '%" + result_string + "%' AND calc_date_start like ?", new String[]{"%" + vehicle + "%", "%" + selected_year + "%"});
        if (c != null)
            c.moveToFirst();
        assert c != null;
        c.close();
        return c.getCount();
    }


    /**
     * Subtracts the summed starting odometers from the summed ending ones, which equals the sum of
     * each trip's own distance: trips 100→130 and 200→250 give 380 − 300 = 80.
     */
    public float getTripLogBusinessTotalMilesVehicleByYear(String selected_year, String vehicle, int selected_month)
    {
        open();
        Cursor c;
        float number = 0;
        String category_business = "BUSINESS", result_string = "COMPLETED";
        String selected_month_string;
        if(selected_month < 10)
            selected_month_string = "0" + String.valueOf(selected_month);
        else
            selected_month_string = String.valueOf(selected_month);
        // TOTAL returns 0 when no row matches
        c = database.rawQuery("SELECT TOTAL(mileage_end) - TOTAL(mileage_start) FROM TripLogger WHERE vehicle like ? AND  substr(calc_date_start, 5,2) like '%" + selected_month_string + "%' AND status like '%" + result_string + "%' AND category like '%" + category_business + "%' AND calc_date_start like ?", new String[]{"%" + vehicle + "%", "%" + selected_year + "%"});
        if (c.moveToFirst())
            number = c.getFloat(0);

        c.close();
        return number;
    }

    /**
     * Yearly business mileage; same subtraction as the monthly version, without the month filter.
     */
    public float getTripLogBusinessTotalMilesVehicleByYear(String selected_year, String vehicle)
    {
        open();
        Cursor c;
        float number = 0;
        String category_business = "BUSINESS", result_string = "COMPLETED";
        // TOTAL returns 0 when no row matches
        c = database.rawQuery("SELECT TOTAL(mileage_end) - TOTAL(mileage_start) FROM TripLogger WHERE vehicle like ? AND status like '%" + result_string + "%' AND category like '%" + category_business + "%' AND calc_date_start like ?", new String[]{"%" + vehicle + "%", "%" + selected_year + "%"});
        if (c.moveToFirst())
            number = c.getFloat(0);

        c.close();
        return number;
    }

    /**
     * The local named category_business holds PERSONAL here, so this sums distances of completed
     * personal trips for the month.
     */
    public float getTripLogPersonalTotalMilesVehicleByYear(String selected_year, String vehicle, int selected_month)
    {
        open();
        Cursor c;
        float number = 0;
        String category_business = "PERSONAL", result_string = "COMPLETED";
        String selected_month_string;
        if(selected_month < 10)
            selected_month_string = "0" + String.valueOf(selected_month);
        else
            selected_month_string = String.valueOf(selected_month);
        // TOTAL returns 0 when no row matches
        c = database.rawQuery("SELECT TOTAL(mileage_end) - TOTAL(mileage_start) FROM TripLogger WHERE vehicle like ? AND  substr(calc_date_start, 5,2) like '%" + selected_month_string + "%' AND status like '%" + result_string + "%' AND category like '%" + category_business + "%' AND calc_date_start like ?", new String[]{"%" + vehicle + "%", "%" + selected_year + "%"});
        if (c.moveToFirst())
            number = c.getFloat(0);

        c.close();
        return number;
    }

    /**
     * Yearly personal mileage for completed trips of the vehicle, using the same summed-end minus
     * summed-start difference.
     */
    public float getTripLogPersonalTotalMilesVehicleByYear(String selected_year, String vehicle)
    {
        open();
        Cursor c;
        float number = 0;
        String category_business = "PERSONAL", result_string = "COMPLETED";
        // TOTAL returns 0 when no row matches
        c = database.rawQuery("SELECT TOTAL(mileage_end) - TOTAL(mileage_start) FROM TripLogger WHERE vehicle like ? AND status like '%" + result_string + "%' AND category like '%" + category_business + "%' AND calc_date_start like ?", new String[]{"%" + vehicle + "%", "%" + selected_year + "%"});
        if (c.moveToFirst())
            number = c.getFloat(0);

        c.close();
        return number;
    }

    /**
     * The empty if-body only steps the cursor; the returned value is the cursor's row count of
     * completed personal trips for the month.
     */
    public int getPersonalTripsCountByYear(String selected_year, String vehicle, int selected_month)
    {
        String category = "PERSONAL", result_string = "COMPLETED";
        String selected_month_expense;
        if(selected_month < 10)
            selected_month_expense = "0" + String.valueOf(selected_month);
        else
            selected_month_expense = String.valueOf(selected_month);
        open();
        Cursor c = database.rawQuery("SELECT * FROM TripLogger WHERE category like '%" + category + "%' AND vehicle like ? AND status like '%" + result_string + "%' AND  substr(calc_date_start, 5,2) like '%" + selected_month_expense + "%' AND calc_date_start like ?", new String[]{"%" + vehicle + "%", "%" + selected_year + "%"});
        if (c.moveToFirst()) {
        }

        c.close();
        return c.getCount();
    }

    /**
     * Yearly count of completed personal trips, with vehicle and year matched as substrings as in
     * the business count.
     */
    public int getPersonalTripsCountByYear(String selected_year, String vehicle)
    {
        String category = "PERSONAL", result_string = "COMPLETED";
        open();
        Cursor c = database.rawQuery("SELECT * FROM TripLogger WHERE category like '%" + category + "%' AND vehicle like ? AND status like '%" + result_string + "%' AND calc_date_start like ?", new String[]{"%" + vehicle + "%", "%" + selected_year + "%"});
        if (c.moveToFirst())
        {
        }

        c.close();
        return c.getCount();
    }
    

    /**
     * Does not call open(); the connection must already be open. The History row is inserted
     * first, then the place of purchase is added to Location if no row has that name, so the
     * Location picker lists every place used in a repair.
     */
    public void insertRepairHistory(History history) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("date", history.getDate());
        initialValues.put("placeofpurchase", history.getPlaceOfPurchase());
        initialValues.put("repairinvoicenumber", history.getRepairInvoiceNumber());
        initialValues.put("repairinvoicetotal", history.getRepairInvoiceTotal());
        initialValues.put("vehicle", history.getVehicle());
        initialValues.put("miles", history.getMiles());
        initialValues.put("summary", history.getSummary());
        initialValues.put("notes", history.getNotes());
        initialValues.put("transactiontype", history.getRepairTransactionType());
        initialValues.put("searchitems", history.getSearchItems());
        initialValues.put("human_date", history.getHumanDate());
        initialValues.put("calculation_date", history.getCalculationDate());
        // Inserting Row
        database.insert("History", null, initialValues);

        // Check if placeOfPurchase exists. If not, add it to Location
        String Query = "Select * from Location where name = ?;";
        // The lookup matches Location.name with =, so the place is added only when no row has
        // exactly that name.
        Cursor cursor = database.rawQuery(Query, new String[]{String.valueOf(history.getPlaceOfPurchase())});
        if (cursor.getCount() <= 0) {
            cursor.close();
            ContentValues initial_location_values = new ContentValues();
            initial_location_values.put("name", history.getPlaceOfPurchase());
            // Inserting Row
            database.insert("Location", null, initial_location_values);
        }
        cursor.close();
    }



    /**
     * A null or empty search returns every repair row in table order; otherwise only rows whose
     * summary contains the text, compared without ASCII case. The caller owns the returned cursor
     * and must close it.
     */
    public Cursor fetchRepairHistoryByName(String inputText) throws SQLException {
        Cursor mCursor;
        open();
        if (inputText == null || inputText.length() == 0) {
            mCursor =
                    database.rawQuery("SELECT * FROM History WHERE transactiontype like '%REPAIR%'", null);
        }
        else {
            mCursor =
                    database.rawQuery("SELECT * FROM History WHERE transactiontype like '%REPAIR%' AND summary like ?", new String[]{"%" + inputText + "%"});
        }
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * MILEAGE_COMBINED_TOTAL is computed per row as mileage_end − mileage_start, so a trip from
     * 1200 to 1275 shows 75. A non-empty search filters trip_name by substring and sorts newest
     * calc_date_start first, while an empty one returns all trips unsorted.
     */
    public Cursor fetchTripLogByName(String inputText) throws SQLException {
        Cursor mCursor;
        open();
        if (inputText == null || inputText.length() == 0) {
            mCursor =
                    database.rawQuery("SELECT _id, date_start,date_end,vehicle,trip_name,status,category,location_start,location_end,trip_name,mileage_end,mileage_start,calc_date_start,calc_date_end,notes,mileage_end - mileage_start AS MILEAGE_COMBINED_TOTAL FROM TripLogger", null);
        }
        else {
            mCursor =
                    database.rawQuery("SELECT _id, date_start,date_end,vehicle,trip_name,status,category,location_start,location_end,trip_name,mileage_end,mileage_start,calc_date_start,calc_date_end,notes,mileage_end - mileage_start AS MILEAGE_COMBINED_TOTAL FROM TripLogger WHERE trip_name like ? ORDER BY calc_date_start DESC", new String[]{"%" + inputText + "%"});
        }
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Orders by the calculation_date text, so the newest-first order holds when every value uses
     * the same year-first, fixed-width layout; the returned cursor sits on its first row.
     */
    public Cursor fetchAllRepairHistorySortDesc()
    {
        Cursor mCursor;
        open();
        mCursor = database.rawQuery("SELECT * FROM History WHERE transactiontype like '%REPAIR%' ORDER BY calculation_date DESC", null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        assert mCursor != null;
        mCursor.moveToFirst();
        return mCursor;
    }

    /**
     * Oldest-first counterpart of the sort above; the caller closes the cursor.
     */
    public Cursor fetchAllRepairHistorySortAsc()
    {
        Cursor mCursor;
        open();
        mCursor = database.rawQuery("SELECT * FROM History WHERE transactiontype like '%REPAIR%' ORDER BY calculation_date ASC", null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Rewrites every History column from updatedHistory, including the expense fields, on the row
     * whose _id is oldHistory's id; oldHistory supplies only that id. Uses the existing connection
     * without calling open().
     */
    public void updateRepairHistory(History oldHistory, History updatedHistory) {
        ContentValues args = new ContentValues();
        args.put("date", updatedHistory.getDate());
        args.put("placeofpurchase", updatedHistory.getPlaceOfPurchase());
        args.put("repairinvoicenumber", updatedHistory.getRepairInvoiceNumber());
        args.put("repairinvoicetotal", updatedHistory.getRepairInvoiceTotal());
        args.put("expenseinvoicenumber", updatedHistory.getExpenseInvoiceNumber());
        args.put("expenseinvoicetotal", updatedHistory.getExpenseInvoiceTotal());
        args.put("vehicle", updatedHistory.getVehicle());
        args.put("miles", updatedHistory.getMiles());
        args.put("summary", updatedHistory.getSummary());
        args.put("notes", updatedHistory.getNotes());
        args.put("transactiontype", updatedHistory.getRepairTransactionType());
        args.put("searchitems", updatedHistory.getSearchItems());
        args.put("human_date", updatedHistory.getHumanDate());
        args.put("calculation_date", updatedHistory.getCalculationDate());
        database.update("History", args, "_id = ?", new String[]{oldHistory.getID()});

        // Check if placeOfPurchase exists. If not, add it to Location
        String Query = "Select * from Location where name = ?;";
        // After the update, the new place of purchase is added to Location when no row has that
        // name, mirroring insertRepairHistory.
        Cursor cursor = database.rawQuery(Query, new String[]{String.valueOf(updatedHistory.getPlaceOfPurchase())});
        if (cursor.getCount() <= 0) {
            cursor.close();
            ContentValues initialValues = new ContentValues();
            initialValues.put("name", updatedHistory.getPlaceOfPurchase());
            // Inserting Row
            database.insert("Location", null, initialValues);
        }
        cursor.close();
    }

    /**
     * Removes only the History row with this id; Location entries added for its place are kept.
     * Needs an open connection.
     */
    public void deleteHistory(History history) {
        // Delete Row
        database.delete("History", "_id = ?", new String[]{history.getID()});
    }


    /**
     * MAX ignores NULLs and this query has no vehicle, year or type filter, so it returns the
     * largest repair total in the whole table; an aggregate without GROUP BY always yields one
     * row, so moveToFirst succeeds.
     */
    public float getMaxRepairInvoiceTotal()
    {
        open();
        Cursor c = database.rawQuery("SELECT MAX(repairinvoicetotal) FROM History", null);
        float result = 0;
        if (c.moveToFirst())
            result = c.getFloat(0);

        c.close();
        return result;
    }

    /**
     * Largest repair total for the vehicle in the year; parameters bind as year pattern, then
     * vehicle.
     */
    public float getMaxRepairInvoiceTotalByYear(String selected_year, String selected_vehicle)
    {
        open();
        Cursor c = database.rawQuery("SELECT MAX(repairinvoicetotal) FROM History WHERE  substr(calculation_date, 1,4) like ? AND vehicle = ?", new String[]{"%" + selected_year + "%", String.valueOf(selected_vehicle)});
        float result = 0;
        if (c.moveToFirst())
            result = c.getFloat(0);

        c.close();
        return result;
    }

    /**
     * Largest payment_total among the vehicle's Income rows in the year.
     */
    public float getMaxIncomeTotalByYear(String selected_year, String selected_vehicle)
    {
        open();
        Cursor c = database.rawQuery("SELECT MAX(payment_total) FROM Income WHERE  substr(calculation_date, 1,4) like ? AND vehicle = ?", new String[]{"%" + selected_year + "%", String.valueOf(selected_vehicle)});
        float result = 0;
        if (c.moveToFirst())
            result = c.getFloat(0);

        c.close();
        return result;
    }


    /**
     * Month-filtered maximum; the padded month is spliced into the SQL while year and vehicle are
     * bound.
     */
    public float getMaxRepairInvoiceTotalByYear(String selected_year, String vehicle, int selected_month)
    {
        String selected_month_repair_invoice;
        if(selected_month < 10)
            selected_month_repair_invoice = "0" + String.valueOf(selected_month);
        else
            selected_month_repair_invoice = String.valueOf(selected_month);
        open();
        Cursor c = database.rawQuery("SELECT MAX(repairinvoicetotal) FROM History WHERE  substr(calculation_date, 1,4) like ? AND vehicle = ? AND  substr(calculation_date, 5,2) like '%" + selected_month_repair_invoice + "%'", new String[]{"%" + selected_year + "%", String.valueOf(vehicle)});
        float result = 0;
        if (c.moveToFirst())
            result = c.getFloat(0);

        c.close();
        return result;
    }

    /**
     * Income counterpart of the monthly maximum, over payment_total.
     */
    public float getMaxIncomeTotalByYear(String selected_year, String vehicle, int selected_month)
    {
        String selected_month_income;
        if(selected_month < 10)
            selected_month_income = "0" + String.valueOf(selected_month);
        else
            selected_month_income = String.valueOf(selected_month);
        open();
        Cursor c = database.rawQuery("SELECT MAX(payment_total) FROM Income WHERE  substr(calculation_date, 1,4) like ? AND vehicle = ? AND  substr(calculation_date, 5,2) like '%" + selected_month_income + "%'", new String[]{"%" + selected_year + "%", String.valueOf(vehicle)});
        float result = 0;
        if (c.moveToFirst())
            result = c.getFloat(0);

        c.close();
        return result;
    }



    /**
     * Adds an exact place-of-purchase match to the monthly repair maximum; parameters bind as
     * year, location, vehicle.
     */
    public float getMaxLocationRepairInvoiceTotalByYear(String selected_year, String selected_location, int selected_month, String selected_vehicle)
    {
        String selected_month_repair_invoice;
        if(selected_month < 10)
            selected_month_repair_invoice = "0" + String.valueOf(selected_month);
        else
            selected_month_repair_invoice = String.valueOf(selected_month);
        open();
        Cursor c = database.rawQuery("SELECT MAX(repairinvoicetotal) FROM History WHERE  substr(calculation_date, 1,4) like ? AND placeofpurchase = ? AND vehicle = ? AND  substr(calculation_date, 5,2) like '%" + selected_month_repair_invoice + "%'", new String[]{"%" + selected_year + "%", String.valueOf(selected_location), String.valueOf(selected_vehicle)});
        float result = 0;
        if (c.moveToFirst())
            result = c.getFloat(0);

        c.close();
        return result;
    }

    /**
     * Income monthly maximum restricted to one location column value and one vehicle.
     */
    public float getMaxIncomeLocationRepairInvoiceTotalByYear(String selected_year, String selected_location, int selected_month, String selected_vehicle)
    {
        String selected_month_income;
        if(selected_month < 10)
            selected_month_income = "0" + String.valueOf(selected_month);
        else
            selected_month_income = String.valueOf(selected_month);
        open();
        Cursor c = database.rawQuery("SELECT MAX(payment_total) FROM Income WHERE  substr(calculation_date, 1,4) like ? AND location = ? AND vehicle = ? AND  substr(calculation_date, 5,2) like '%" + selected_month_income + "%'", new String[]{"%" + selected_year + "%", String.valueOf(selected_location), String.valueOf(selected_vehicle)});
        float result = 0;
        if (c.moveToFirst())
            result = c.getFloat(0);

        c.close();
        return result;
    }

    /**
     * Yearly repair maximum at one place for one vehicle.
     */
    public float getMaxLocationRepairInvoiceTotalByYear(String selected_year, String selected_location, String selected_vehicle)
    {
        open();
        Cursor c = database.rawQuery("SELECT MAX(repairinvoicetotal) FROM History WHERE  substr(calculation_date, 1,4) like ? AND placeofpurchase = ? AND vehicle = ?", new String[]{"%" + selected_year + "%", String.valueOf(selected_location), String.valueOf(selected_vehicle)});
        float result = 0;
        if (c.moveToFirst())
            result = c.getFloat(0);

        c.close();
        return result;
    }

    /**
     * Yearly Income maximum at one location for one vehicle.
     */
    public float getMaxIncomeLocationTotalByYear(String selected_year, String selected_location, String selected_vehicle)
    {
        open();
        Cursor c = database.rawQuery("SELECT MAX(payment_total) FROM Income WHERE  substr(calculation_date, 1,4) like ? AND location = ? AND vehicle = ?", new String[]{"%" + selected_year + "%", String.valueOf(selected_location), String.valueOf(selected_vehicle)});
        float result = 0;
        if (c.moveToFirst())
            result = c.getFloat(0);

        c.close();
        return result;
    }

    /**
     * Largest expense total at one place for the vehicle and year; no transactiontype filter is
     * applied.
     */
    public float getMaxLocationExpenseInvoiceTotalByYear(String selected_year, String selected_location, String selected_vehicle)
    {
        open();
        Cursor c = database.rawQuery("SELECT MAX(expenseinvoicetotal) FROM History WHERE  substr(calculation_date, 1,4) like ? AND placeofpurchase = ? AND vehicle = ?", new String[]{"%" + selected_year + "%", String.valueOf(selected_location), String.valueOf(selected_vehicle)});
        float result = 0;
        if (c.moveToFirst())
            result = c.getFloat(0);

        c.close();
        return result;
    }

    /**
     * Largest expense total among rows whose summary equals the item exactly.
     */
    public float getMaxExpenseItemInvoiceTotalByYear(String selected_year, String selected_expense, String selected_vehicle)
    {
        open();
        Cursor c = database.rawQuery("SELECT MAX(expenseinvoicetotal) FROM History WHERE  substr(calculation_date, 1,4) like ? AND summary = ? AND vehicle = ?", new String[]{"%" + selected_year + "%", String.valueOf(selected_expense), String.valueOf(selected_vehicle)});
        float result = 0;
        if (c.moveToFirst())
            result = c.getFloat(0);

        c.close();
        return result;
    }

    /**
     * Monthly version of the location expense maximum, with the padded month spliced into the
     * text.
     */
    public float getMaxLocationExpenseInvoiceTotalByYear(String selected_year, String selected_location, int selected_month, String selected_vehicle)
    {
        String selected_month_expense;
        if(selected_month < 10)
            selected_month_expense = "0" + String.valueOf(selected_month);
        else
            selected_month_expense = String.valueOf(selected_month);
        open();
        Cursor c = database.rawQuery("SELECT MAX(expenseinvoicetotal) FROM History WHERE  substr(calculation_date, 1,4) like ? AND placeofpurchase = ? AND vehicle = ? AND  substr(calculation_date, 5,2) like '%" + selected_month_expense + "%'", new String[]{"%" + selected_year + "%", String.valueOf(selected_location), String.valueOf(selected_vehicle)});
        float result = 0;
        if (c.moveToFirst())
            result = c.getFloat(0);

        c.close();
        return result;
    }

    /**
     * AVG skips NULLs and round keeps two decimals: repair totals 10, 20 and 25 average 18.333…,
     * returned as 18.33.
     */
    public float getRepairInvoiceAverageByYear(String selected_year, String selected_vehicle)
    {
        open();
        Cursor c = database.rawQuery("SELECT round(AVG(repairinvoicetotal),2) FROM History WHERE  substr(calculation_date, 1,4) like ? AND transactiontype like '%REPAIR%' AND vehicle = ?", new String[]{"%" + selected_year + "%", String.valueOf(selected_vehicle)});
        float result = 0;
        if (c.moveToFirst())
            result = c.getFloat(0);

        c.close();
        return result;
    }

    /**
     * Two-decimal average of payment_total over the vehicle's Income rows in the year.
     */
    public float getIncomeAverageByYear(String selected_year, String selected_vehicle)
    {
        open();
        Cursor c = database.rawQuery("SELECT round(AVG(payment_total),2) FROM Income WHERE  substr(calculation_date, 1,4) like ? AND vehicle = ?", new String[]{"%" + selected_year + "%", String.valueOf(selected_vehicle)});
        float result = 0;
        if (c.moveToFirst())
            result = c.getFloat(0);

        c.close();
        return result;
    }




    /**
     * Monthly repair average; the query text is assembled in pieces, with year and vehicle as the
     * only bound values.
     */
    public float getRepairInvoiceAverageByYear(String year, String vehicle, int int_month)
    {
        float repair_invoice_avg_total_by_year = (float) 0.00;
        String str_month = "";

        //adds zero to a single digit date to match the format in the database
        if (int_month < 10)
        {
            str_month = "0" + String.valueOf(int_month);
        } else {
            str_month = String.valueOf(int_month); }

        open();

        String average_query = "SELECT round(AVG(repairinvoicetotal),2) FROM History WHERE "
                +"transactiontype like '%REPAIR%' AND  substr(calculation_date, 1,4) like "
                +"?"+ " AND vehicle = " +"?" +" AND " +
                " substr(calculation_date, 5,2) like " +
                "'%"+ str_month + "%'";

        Cursor cursor = database.rawQuery(average_query,
                new String[]{"%" + year + "%", String.valueOf(vehicle)});

        if (cursor.moveToFirst()) {
            repair_invoice_avg_total_by_year = cursor.getFloat(0); }

        cursor.close();
        return repair_invoice_avg_total_by_year;
    }

    /**
     * The financial_account argument is bound to the vehicle column, so it must hold a vehicle
     * name as stored in Income.
     */
    public float getIncomeAverageByYear(String year, String financial_account, int int_month) {

        float income_repair_invoice_avg_total_by_year = (float) 0.00;
        String str_month = "";

        //adds zero to a single digit date to match the format in the database
        if (int_month < 10) { str_month = "0" + String.valueOf(int_month); }
        else {str_month = String.valueOf(int_month);}

            open();

            String average_income_query = "SELECT round(AVG(payment_total),2)" +
                    " FROM Income WHERE " +
                    " substr(calculation_date, 1,4) like ? AND vehicle = ?"
                    + " AND  substr(calculation_date, 5,2) like '%"
                    + str_month + "%'";

            Cursor g_avg_cur = database.rawQuery(average_income_query,
                    new String[]{"%" + year + "%", String.valueOf(financial_account)});

            if (g_avg_cur.moveToFirst())
            {
                income_repair_invoice_avg_total_by_year = g_avg_cur.getFloat(0);
                }
            g_avg_cur.close();

            return income_repair_invoice_avg_total_by_year;
        }

    /**
     * Monthly repair average at one place; binds year, location, vehicle in that order.
     */
    public float getLocationRepairInvoiceAverageByYear(String year, String location, int int_month, String vehicle) {
        float repair_invoice_avg_total_by_year = (float) 0.00;
        String str_month = "";

        //adds zero to a single digit date to match the format in the database
        if (int_month < 10) {
            str_month = "0" + String.valueOf(int_month);
        } else {
            str_month = String.valueOf(int_month);
        }

        open();
        String av = "SELECT round(AVG(repairinvoicetotal),2)" + " FROM History WHERE " +
                " substr(calculation_date, 1,4) like ? AND placeofpurchase = ?"
                + " AND vehicle = ?"
                + " AND  substr(calculation_date, 5,2) like '%"
                + str_month + "%'";
        Cursor cursor = database.rawQuery(av,
                new String[]{"%" + year + "%", String.valueOf(location), String.valueOf(vehicle)});

        if (cursor.moveToFirst()) {
            repair_invoice_avg_total_by_year = cursor.getFloat(0);
        }
        cursor.close();

        return repair_invoice_avg_total_by_year;
    }

    /**
     * The account argument binds to Income.location and vehicle to Income.vehicle; the month is
     * spliced as padded digits.
     */
    public float getIncomeLocationRepairInvoiceAverageByYear(String year, String account, int int_month, String vehicle)
    {
            float avg_total_by_year = (float) 0.00;
            String int_month_str = "";

            //adds zero to a single digit date to match the format in the database
            if (int_month < 10) { int_month_str = "0" + String.valueOf(int_month);
            } else { int_month_str = String.valueOf(int_month); }

            open();
            String avg_query = "SELECT round(AVG(payment_total),2)" +
                    " FROM Income WHERE " +
                    " substr(calculation_date, 1,4) like ? AND location = ?"
                    + " AND vehicle = ? AND  substr(calculation_date, 5,2)" +
                    " like '%" + int_month_str + "%'";
            Cursor avg_cursor = database.rawQuery(avg_query,
                    new String[]{"%" + year + "%", String.valueOf(account), String.valueOf(vehicle)});

            if (avg_cursor.moveToFirst()) {
                avg_total_by_year = avg_cursor.getFloat(0);
            }
            avg_cursor.close();

            return avg_total_by_year;
        }

    /**
     * Yearly repair average for one place and vehicle, with no transactiontype filter.
     */
    public float getLocationRepairInvoiceAverageByYear(String year, String location, String vehicle)
    {
        float average = (float) 0.00;

        open();

        String locationQuery = "SELECT round(AVG(repairinvoicetotal),2) FROM History WHERE "
                +" substr(calculation_date, 1,4) like ?"
        + " AND placeofpurchase = ?" + " AND vehicle = ?";

        Cursor cursor = database.rawQuery(locationQuery,
                new String[]{"%" + year + "%", String.valueOf(location), String.valueOf(vehicle)});

        if (cursor.moveToFirst()) {
            average  = cursor.getFloat(0);
        }
        cursor.close();

        return average;
    }

    /**
     * Here the account argument is bound to the vehicle column, while location binds to
     * Income.location.
     */
    public float getIncomeLocationAverageByYear(String cal_year, String location, String account)
    {
            float average = (float) 0.00;

            open();
            String average_query = "SELECT round(AVG(payment_total),2) FROM Income WHERE  " +
                    "substr(calculation_date, 1,4) like " +
                    "?" + " AND location = ?" + " AND vehicle = ?";

            Cursor cursor = database.rawQuery(average_query,
                    new String[]{"%" + cal_year + "%", String.valueOf(location), String.valueOf(account)});
            if (cursor.moveToFirst())
            {
                average  = cursor.getFloat(0);
            }

            cursor.close();
            return average;
        }

    /**
     * Yearly average of expenseinvoicetotal at one place for one vehicle.
     */
    public float getLocationExpenseInvoiceAverageByYear(String year,String location, String vehicle) {

        float average = (float) 0.00;

        open();
        String average_query = "SELECT round(AVG(expenseinvoicetotal),2) FROM History WHERE "
                +" substr(calculation_date, 1,4) like ?"
                + " AND placeofpurchase = ?" + " AND vehicle = ?";

        Cursor cursor = database.rawQuery(average_query,
                new String[]{"%" + year + "%", String.valueOf(location), String.valueOf(vehicle)});

        if (cursor.moveToFirst()) {
            average  = cursor.getFloat(0);
        }
        cursor.close();

        return average;
    }

    /**
     * Yearly average expense total for rows whose summary equals the item exactly.
     */
    public float getExpenseItemInvoiceAverageByYear(String year, String expense, String vehicle) {

        float average = (float) 0.00;

        open();
        String average_query = "SELECT round(AVG(expenseinvoicetotal),2) FROM History WHERE "
                +" substr(calculation_date, 1,4) like ?"
                + " AND summary = ?" + " AND vehicle = ?";

        Cursor cursor = database.rawQuery(average_query,
                new String[]{"%" + year + "%", String.valueOf(expense), String.valueOf(vehicle)});

        if (cursor.moveToFirst()) {
            average  = cursor.getFloat(0);
        }
        cursor.close();


        return average;
    }

    /**
     * Monthly location expense average; only the padded month is spliced, the other three values
     * are bound.
     */
    public float getLocationExpenseInvoiceAverageByYear(String year,String location, int int_month, String vehicle)
    {

        float l_avg_total_by_year = (float) 0.00;
        String int_month_str  = "";

        //adds zero to a single digit date to match the format in the database
        if (int_month < 10)
        {
            int_month_str = "0" + String.valueOf(int_month);
        } else {
            int_month_str = String.valueOf(int_month); }

        open();
        String l_avg_query = "SELECT round(AVG(expenseinvoicetotal),2) FROM History WHERE "
                +" substr(calculation_date, 1,4) like ?"
                + " AND placeofpurchase = ?" + " AND vehicle = ?"
                + " AND  substr(calculation_date, 5,2)" +
                " like '%" + int_month_str + "%'";


        Cursor cursor = database.rawQuery(l_avg_query,
                new String[]{"%" + year + "%", String.valueOf(location), String.valueOf(vehicle)});

        if (cursor.moveToFirst()) {
            l_avg_total_by_year  = cursor.getFloat(0);
        }
        cursor.close();

        return l_avg_total_by_year;
    }

    /**
     * Returns the number of Vehicle rows read through the cursor.
     */
    public int getVehicleCount()
    {
        String countQuery = "SELECT * FROM Vehicle";
        open();
        Cursor cursor = database.rawQuery(countQuery, null);

        if (cursor!= null) {
            cursor.moveToFirst();
        }

        assert cursor != null;
        cursor.close();
        return cursor.getCount();
    }

    /**
     * Needs an open connection. searchname is stored as year, name and model joined by single
     * spaces, so year Y, name N and model M give Y N M.
     */
    public void insertVehicle(Vehicle vehicle)
    {
        ContentValues values = new ContentValues();

        values.put( "vehiclename", vehicle.getVehicleName());
        values.put( "year", vehicle.getYear());
        values.put( "model", vehicle.getModel());
        values.put( "notes", vehicle.getNotes());
        values.put( "searchname", vehicle.getYear() +" "+ vehicle.getVehicleName()+" "+ vehicle.getModel());

        database.insert("Vehicle", null, values);
    }

    /**
     * Each call appends a row instead of replacing one; readers such as getLastDefaultVehicle and
     * getDefaultVehicle take the last row, so the most recent insert wins.
     */
    public void insertDefaultVehicle(Vehicle vehicle)
    {
        ContentValues values = new ContentValues();
        values.put( "vehiclename", vehicle.getDefault());
        database.insert("DefaultVehicle", null, values);
    }

    /**
     * Appends a default fuel grade row; getDefaultFuelGrade and getLastDefaultFuelGrade read back
     * the last one.
     */
    public void insertDefaultFuelGrade(FuelLog fuel)
    {
        ContentValues values = new ContentValues();
        values.put( "fuel_grade", fuel.getDefault());
        database.insert("DefaultFuelGrade", null, values);
    }

    /**
     * Reads columns by position, so it depends on the Vehicle table listing id, name, year, model,
     * notes and search name in that order. It does not call open().
     */
    public List<Vehicle> getVehicles()
    {
        List<Vehicle> vehicles = new ArrayList<>();
        String selectQuery = "SELECT * FROM Vehicle";

        Cursor cursor = database.rawQuery(selectQuery, null);

        if (cursor!= null) {
            cursor.moveToFirst();
        }

        assert cursor != null;
        // Loops from the first row until past the last; on an empty table the cursor is already
        // past the end, so an empty list is returned.
        while (!cursor.isAfterLast())
        {
            Vehicle vehicle = new Vehicle();

            vehicle.setID(cursor.getString(0));
            vehicle.setVehicleName(cursor.getString(1));
            vehicle.setYear(cursor.getString(2));
            vehicle.setModel(cursor.getString(3));
            vehicle.setNotes(cursor.getString(4));
            vehicle.setSearchName(cursor.getString(5));

            vehicles.add(vehicle);
            cursor.moveToNext();
        }

        cursor.close();
        return vehicles;
    }

    /**
     * The name column is filled from getMake here, and the search name is rebuilt as year, make
     * and model joined by spaces; the row is chosen by oldVehicle's id.
     */
    public void updateVehicle(Vehicle oldVehicle, Vehicle newVehicle)
    {
        ContentValues new_values = new ContentValues();
        ContentValues default_values = new ContentValues();

        new_values.put("vehiclename", newVehicle.getMake());
        new_values.put("year", newVehicle.getYear());
        new_values.put("model", newVehicle.getModel());
        new_values.put("notes", newVehicle.getNotes());
        new_values.put("searchname", newVehicle.getYear() +" "+ newVehicle.getMake()+" "+ newVehicle.getModel());

        default_values.put("vehiclename", newVehicle.getDefault() +" "+ newVehicle.getMake()+" "+ newVehicle.getModel());

        database.update("Vehicle", new_values, "_id = ?", new String[] {oldVehicle.getID()});

    }

    /**
     * Deletes the Vehicle row only; DefaultVehicle rows are removed separately by
     * deleteDefaultVehicleByVehicle or clearDefaultVehicle.
     */
    public void deleteVehicle(Vehicle vehicle)
    {
        database.delete("Vehicle", "_id = ?", new String[]{vehicle.getID()});
    }

    /**
     * Makes sure the Schedule table exists before counting, so the count works on databases
     * created without it.
     */
    public int getScheduleCount()
    {
        String countQuery = "SELECT * FROM Schedule";
        open();

       // IF NOT EXISTS turns this into a no-op once the table exists, so running it on every call
       // does not alter existing data.
       String sql = "CREATE TABLE if not exists Schedule(_id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, time TEXT, vehicle TEXT, repairshop TEXT," +
                " scheduled_repairs TEXT, notes TEXT, date_sort TEXT);";
        database.execSQL(sql);

        Cursor cursor = database.rawQuery(countQuery, null);

        if (cursor!= null) {
            cursor.moveToFirst();
        }
        assert cursor != null;
        cursor.close();

        return cursor.getCount();
    }

    /**
     * Newest first by the date_sort text; the caller closes the returned cursor.
     */
    public Cursor fetchAllSchedulerSortDesc()
    {
        String fetchAllQuery = "SELECT * FROM Schedule ORDER BY date_sort DESC";
        open();
        Cursor mCursor = database.rawQuery(fetchAllQuery, null);

        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Oldest first by date_sort.
     */
    public Cursor fetchAllSchedulerSortAsc()
    {
        String fetchAllQuery = "SELECT * FROM Schedule ORDER BY date_sort ASC";
        open();
        Cursor mCursor = database.rawQuery(fetchAllQuery, null);

        if (mCursor != null) {
            mCursor.moveToFirst();
        }

        return mCursor;
    }

    /**
     * Empty input returns every schedule row unsorted; otherwise rows whose scheduled_repairs
     * contain the text, newest date_sort first.
     */
    public Cursor fetchScheduleByName(String inputText) throws SQLException
    {
        open();
        Cursor mCursor;

        if (inputText == null || inputText.length () == 0) {

                mCursor = database.rawQuery("SELECT * FROM Schedule", null);
        } else {
            mCursor = database.rawQuery("SELECT * FROM Schedule WHERE "
                    + "scheduled_repairs like ?" +" ORDER BY date_sort DESC",
                    new String[]{"%" + inputText + "%"});
        }

        if (mCursor != null) {
            mCursor.moveToFirst();
        }

        return mCursor;
    }

    /**
     * Needs an open connection. After inserting the schedule, the repair shop name is added to
     * Location when no row has that name.
     */
    public void insertSchedule(Schedule schedule)
    {
        ContentValues values = new ContentValues();
        values.put("date", schedule.getDate());
        values.put("time", schedule.getTime());
        values.put("vehicle", schedule.getVehicle());
        values.put("repairshop", schedule.getRepairShop());
        values.put("scheduled_repairs", schedule.getScheduledRepairs());
        values.put("notes", schedule.getNotes());
        values.put("date_sort", schedule.getDateSort());
        values.put("time_sort", schedule.getTimeSort());
        database.insert("Schedule", null, values);

        String Query = "Select * from Location where name = ?;";

        Cursor cursor = database.rawQuery(Query, new String[]{String.valueOf(schedule.getRepairShop())});
        if(cursor.getCount() <= 0){
            cursor.close();
            ContentValues cv = new ContentValues();
            cv.put("name", schedule.getRepairShop());

            database.insert("Location", null, cv);
        }
        cursor.close();
    }

    /**
     * Replaces all schedule columns on oldSchedule's row, then adds the new repair shop to
     * Location if it is missing.
     */
    public void updateSchedule(Schedule oldSchedule, Schedule newSchedule)
    {
        ContentValues new_values = new ContentValues();
        new_values.put("date", newSchedule.getDate());
        new_values.put("time", newSchedule.getTime());
        new_values.put("vehicle", newSchedule.getVehicle());
        new_values.put("repairshop", newSchedule.getRepairShop());
        new_values.put("scheduled_repairs", newSchedule.getScheduledRepairs());
        new_values.put("notes", newSchedule.getNotes());
        new_values.put("date_sort", newSchedule.getDateSort());
        new_values.put("time_sort", newSchedule.getTimeSort());

        database.update("Schedule", new_values, "_id = ?", new String[] {oldSchedule.getID()});

        String Query = "Select * from Location where name = ?;";

        Cursor cursor = database.rawQuery(Query, new String[]{String.valueOf(newSchedule.getRepairShop())});
        if(cursor.getCount() <= 0){
            cursor.close();
            ContentValues cv = new ContentValues();
            cv.put("name", newSchedule.getRepairShop());

            database.insert("Location", null, cv);
        }
        cursor.close();
    }

    /**
     * Deletes by id only; a Location row created for the shop is left in place.
     */
    public void deleteSchedule(Schedule schedule)
    {
        database.delete("Schedule", "_id = ?", new String[]{schedule.getID()});
    }

    /**
     * Counts History rows whose transactiontype contains EXPENSE, across every vehicle and year.
     */
    public int getExpenseCount()
    {
        String count_query = "SELECT * FROM History WHERE transactiontype like '%EXPENSE%'";
        open();
        Cursor cursor = database.rawQuery(count_query, null);

        if (cursor!= null) {
            cursor.moveToFirst();
        }

        assert cursor != null;
        cursor.close();
        return cursor.getCount();
    }

    /**
     * Counts every Income row.
     */
    public int getIncomeCount()
    {
        String countQuery = "SELECT * FROM Income";
        open();
        Cursor cursor = database.rawQuery(countQuery, null);

        if (cursor!= null) {
            cursor.moveToFirst();
        }

        assert cursor != null;
        cursor.close();
        return cursor.getCount();
    }

    /**
     * Vehicle is compared exactly and the year as a %-wrapped pattern against the first four
     * characters of calculation_date.
     */
    public int getExpenseCountByYear(String year, String account)
    {
        String count = "SELECT * FROM History WHERE " +
                "transactiontype like " + "'%EXPENSE%'" + " AND vehicle = " +
                "?" +
                " AND  substr(calculation_date, 1,4) like " +
                "?";

        open();
        Cursor cursor = database.rawQuery(count,
                new String[]{String.valueOf(account), "%" + year + "%"});

        if (cursor!= null) {
            cursor.moveToFirst();
        }

        assert cursor != null;
        cursor.close();
        return cursor.getCount();
    }

    /**
     * Only vehicle and year are bound, in placeholder order; the summary labels above are spliced
     * into the SQL between single quotes, which works only while no label contains a quote.
     */
    public int getOtherExpenseCountByYear(String year, String account) {

        String other = "Other Expense";
        String lodg = "Lodging";
        String meals = "Meals Expense";
        String moving = "Moving Violations";
        String parking = "Parking";
        String parkingInfractions = "Parking Infraction";
        String serviceCharge = "Service Charge";
        String storageCharge = "Storage Charge";
        String taxes = "Taxes";
        String tools = "Tools";
        String trailerExpense = "Trailer Expense";
        String vehiclePurchase = "Vehicle Purchase";
        String vehicleWash = "Vehicle Wash";

        String count = "SELECT * FROM History WHERE " +
                "transactiontype like " + "'%EXPENSE%'" + " AND vehicle = " +
                "?" +
                " AND " +
                "summary" + " = '% %% %" + other + "% %% %'" + " OR " + "summary" + " = '" + lodg + "'" +" OR "+ "summary" + " = '" + meals + "'" +
                " OR "+ "summary" + " = '" + moving + "'" + " OR " +
                "summary" + " = '" + parking + "'" +
                " OR " + "summary" + " = '" + parkingInfractions + "'" +
                " OR " + "summary" + " = '" + serviceCharge + "'" +
                " OR " + "summary" + " = '" + storageCharge + "'" +
                " OR " + "summary" + " = '" + taxes + "'" +
                " OR " + "summary" + " = '" + tools + "'" +
                " OR " + "summary" + " = '" + trailerExpense + "'" +
                " OR " + "summary" + " = '" + vehiclePurchase + "'" +
                " OR " + "summary" + " = '" + vehicleWash + "'" +
                " AND " + " substr(" + "calculation_date" + ", 1,4) like ?";


        open();
        Cursor cursor = database.rawQuery(count,
                new String[]{String.valueOf(account), "%" + year + "%"});

        if (cursor!= null) {
            cursor.moveToFirst();
        }

        assert cursor != null;
        cursor.close();

        return cursor.getCount();
    }

    /**
     * Binds vehicle, then the year as given; the year is compared with = to the first four
     * characters of calculation_date, so it must be exactly four characters with no wildcards.
     */
    public int getPaymentsAndFeesCountByYear(String year, String account)
    {
        String dock = "Dock Fees";
        String inspection = "Inspection Fees";
        String insurance = "Insurance Payment";
        String lease = "Lease Payment";
        String license = "License Fees";
        String other = "Other Fees";
        String permits = "Permits";
        String registration = "Registration Fees";
        String toll = "Toll Booth Fees";
        String union = "Union Dues";

        String count = "SELECT * FROM History WHERE " + "transactiontype like " + "'%EXPENSE%'" + " AND vehicle = " +
                "?" + " AND " + "summary" + " = '% %% %" +
                dock +"% %% %' OR " + "summary" + " = '% %% %" + inspection +"% %% %"
                +"' OR " + "summary" + " = '% %% %"+ insurance +"% %% %"+"'" + " OR " + "summary" + " = '% %% %" + lease +"% %% %" +"'" +
                " OR "+ "summary" + " = '% %% %" + license +"% %% %"+"'" + " OR " +
                "summary" + " = '"+ permits +"'" +" OR " + "summary" + " = '% %% %"+ registration +"% %% %" +"'" + " OR " +
                "summary" + " = '% %%% %" + toll +"% %%% %" + "'" +  " OR " + "summary" + " = '% %% %"+ other +"% %% %" + "'" + " OR " +
                "summary" + " = '% %% %"+ union +"% %% %" + "'" + " AND " + " substr(" + "calculation_date" + ", 1,4) = " +
                "?";
        open();
        Cursor cursor = database.rawQuery(count,
                new String[]{String.valueOf(account), String.valueOf(year)});

        if (cursor!= null) { cursor.moveToFirst(); }

        assert cursor != null;
        cursor.close();

        return cursor.getCount();
    }


    /*
     * Query methods that read totals and counts from the vehicle ledger database
     * for a given year, month, vehicle, location or expense item.
     */


    public int getMaintenanceExpensesCountByYear(String year,String vehicleName){
        // The summary alternatives are wrapped in parentheses, so the vehicle, EXPENSE-type and
        // year conditions apply to every listed item. The year is passed raw because the SQL
        // itself wraps it with '%' || ? || '%'.
        open();
        Cursor c ;
        final String MAINTENANCETYPEAirfilter ="Air Filter";
        final String MAINTENANCETYPEBattery ="Battery";
        final String MAINTENANCETYPECoolant ="Coolant";
        final String MAINTENANCETYPEDieselExhaustFluid ="Diesel Exhaust Fluid";
        final String MAINTENANCETYPEDieselParticulateFilter ="Diesel Particulate Filter";
        final String MAINTENANCETYPEDieselOil ="Diesel Oil";
        final String MAINTENANCETYPEDriveBelts ="Drive Belts";
        final String MAINTENANCETYPEElectricalSystem ="Electrical System";
        final String MAINTENANCETYPEEngineOil ="Engine Oil";
        final String MAINTENANCETYPEFluids="Fluids";
        final String MAINTENANCETYPEFuelFilter="Fuel Filter";
        final String MAINTENANCETYPEFuelInjectors="Fuel Injectors";
        final String MAINTENANCETYPEHoses="Hoses";
        final String MAINTENANCETYPEOtherVehicleMaintenance="Other Vehicle Maintenance";
        final String MAINTENANCETYPEOtherVehicleParts="Other Vehicle Parts";
        final String MAINTENANCETYPESparkPlugs = "Spark Plugs";
        final String MAINTENANCETYPESparkPlugWires = "Spark Plug Wires";
        final String MAINTENANCETYPETimingBelt = "Timing Belt";
        final String MAINTENANCETYPETires = "Tires";
        String queryExpense ="SELECT * FROM History WHERE transactiontype like '%EXPENSE%' AND vehicle = ? AND (summary = '"+MAINTENANCETYPEAirfilter+"' OR summary = '"+MAINTENANCETYPECoolant+"' OR summary = '"+MAINTENANCETYPEBattery+"' OR summary = '"+MAINTENANCETYPEHoses+"' OR summary = '"+MAINTENANCETYPESparkPlugs+"' OR summary = '"+MAINTENANCETYPESparkPlugWires+"' OR summary = '"+MAINTENANCETYPETimingBelt+"' OR summary = '"+MAINTENANCETYPEDriveBelts+"' OR summary = '"+MAINTENANCETYPEDieselExhaustFluid+"' OR summary = '"+MAINTENANCETYPEDieselParticulateFilter+"' OR summary = '"+MAINTENANCETYPEDieselOil+"' OR summary = '"+MAINTENANCETYPEElectricalSystem+"' OR summary = '"+MAINTENANCETYPEEngineOil+"' OR summary = '"+MAINTENANCETYPEFluids+"' OR summary = '"+MAINTENANCETYPEFuelFilter+"' OR summary = '"+MAINTENANCETYPEFuelInjectors+"' OR summary LIKE '% %%% %"+MAINTENANCETYPEOtherVehicleMaintenance+"% %%% %' OR summary LIKE '% %%% %"+MAINTENANCETYPEOtherVehicleParts+"% %%% %' OR summary = '"+MAINTENANCETYPETires+"') AND  substr(calculation_date, 1,4) like '%' || ? || '%'";
        c = database.rawQuery(queryExpense, new String[]{String.valueOf(vehicleName), String.valueOf(year)});
        if (c != null ) {
            c.moveToFirst();
        }
        assert c != null;
        c.close();
        //counting number of expenses; the count is kept by the cursor after moveToFirst
        return c.getCount();
    }

    /**
     * Counts the vehicle's EXPENSE rows in the year whose summary is exactly Accessories; the
     * label is bound, not spliced.
     */
    public int getAccesoriesCountByYear(String year,String vehicleName){
        open();
        Cursor c ;
        String SUMMARYTYPEAccessories ="Accessories";
        String queryExpense ="SELECT * FROM History WHERE transactiontype like '%EXPENSE%' AND vehicle = ? AND summary = ? AND  substr(calculation_date, 1,4) like '%' || ? || '%'";
        c = database.rawQuery(queryExpense, new String[]{String.valueOf(vehicleName), SUMMARYTYPEAccessories, String.valueOf(year)});
        if (c != null ) {
            c.moveToFirst();
        }
        assert c != null;
        c.close();
        //counting number of expenses from the expense data table
        return c.getCount();
    }

    /**
     * Monthly EXPENSE count for the vehicle; the year is bound raw and wrapped in % by the SQL
     * concatenation.
     */
    public int getExpenseCountByYear(String year,String vehicleName,int month){
        open();
        String _month ;
        if(month<10){
            _month = "0" + String.valueOf(month);
        }else{
            _month = String.valueOf(month);
        }

        Cursor c ;
        String queryExpense ="SELECT * FROM History WHERE transactiontype like '%EXPENSE%' AND vehicle = ? AND "+
                " substr(calculation_date, 5,2) like '%"+_month+"%' AND" +
                "  substr(calculation_date, 1,4) like '%' || ? || '%'";
        c = database.rawQuery(queryExpense, new String[]{String.valueOf(vehicleName), String.valueOf(year)});
        if (c != null ) {
            c.moveToFirst();
        }
        assert c != null;
        c.close();
        //counting number of expenses from the expense data table
        return c.getCount();
    }

    /**
     * Sums expenseinvoicetotal over every History row of the vehicle and year, whatever its
     * transactiontype; the extra calculation_date column comes from an arbitrary row and is not
     * read.
     */
    public float getExpenseInvoiceTotalByYearByVehicle(String year,String vehicle){
        float sum = 0;
        Cursor c ;
        open();
        String queryExpense ="SELECT SUM(expenseinvoicetotal),calculation_date FROM " +
                "History WHERE " +
                " substr(calculation_date, 1,4) like '%' || ? || '%'"+
                " AND vehicle = ?";
        c = database.rawQuery(queryExpense, new String[]{String.valueOf(year), String.valueOf(vehicle)});
        if (c.moveToFirst()) {
            sum = c.getFloat(0);
        }
        c.close();
        return sum;
    }

    /**
     * Monthly sum of expense totals; parameters bind as year, then vehicle.
     */
    public float getExpenseInvoiceTotalByYearByVehicle(String year,int month,String vehicle){
        float sum = 0;
        String _month ;
        if(month<10){
            _month = "0" + String.valueOf(month);
        }else{
            _month = String.valueOf(month);
        }
        String.valueOf(vehicle);

        Cursor c ;
        open();
        String queryExpense ="SELECT SUM(expenseinvoicetotal),calculation_date FROM History WHERE substr(calculation_date, 5,2) like '%" + _month + "%' AND " + " substr(calculation_date, 1,4) like '%' || ? || '%' AND vehicle = ?";
        c = database.rawQuery(queryExpense, new String[]{String.valueOf(year), String.valueOf(vehicle)});
        if (c.moveToFirst()) {
            sum = c.getFloat(0);
        }
        c.close();
        return sum;
    }

    /**
     * Sums repairinvoicetotal over the vehicle's History rows in the year, without a
     * transactiontype filter.
     */
    public float getRepairInvoiceTotalByYearByVehicle(String year,String vehicle){
        float sum = 0;
        Cursor c ;
        open();
        String queryExpense ="SELECT SUM(repairinvoicetotal),calculation_date FROM " +
                "History WHERE " +
                " substr(calculation_date, 1,4) like '%' || ? || '%'"+
                " AND vehicle = ?";
        c = database.rawQuery(queryExpense, new String[]{String.valueOf(year), String.valueOf(vehicle)});
        if (c.moveToFirst()) {
            sum = c.getFloat(0);
        }
        c.close();
        return sum;
    }

    /**
     * Sums payment_total over the vehicle's Income rows in the year.
     */
    public float getIncomeTotalByYearByVehicle(String year,String vehicle){
        float sum = 0;
        Cursor c ;
        open();
        String queryExpense ="SELECT SUM(payment_total),calculation_date FROM " +
                "Income WHERE " +
                " substr(calculation_date, 1,4) like '%' || ? || '%'"+
                " AND vehicle = ?";
        c = database.rawQuery(queryExpense, new String[]{String.valueOf(year), String.valueOf(vehicle)});
        if (c.moveToFirst()) {
            sum = c.getFloat(0);
        }
        c.close();
        return sum;
    }

    /**
     * Monthly repair sum; the extra vehicle and calculation_date columns are not read.
     */
    public float getRepairInvoiceTotalByYearByVehicle(String year,int month,String vehicle){
        float sum = 0;
        String _month ;
        if(month<10){
            _month = "0" + String.valueOf(month);
        }else{
            _month = String.valueOf(month);
        }

        Cursor c ;
        open();
        String queryExpense ="SELECT SUM(repairinvoicetotal),vehicle,calculation_date FROM History WHERE substr(calculation_date, 5,2) like '%"+_month+"%' AND " +
                " substr(calculation_date, 1,4) like '%' || ? || '%'"+
                " AND vehicle = ?";
        c = database.rawQuery(queryExpense, new String[]{String.valueOf(year), String.valueOf(vehicle)});
        if (c.moveToFirst()) {
            sum = c.getFloat(0);
        }
        c.close();
        return sum;
    }

    /**
     * Monthly income sum for the vehicle, same bindings as the repair version.
     */
    public float getIncomeTotalByYearByVehicle(String year,int month,String vehicle){
        float sum = 0;
        String _month ;
        if(month<10){
            _month = "0" + String.valueOf(month);
        }else{
            _month = String.valueOf(month);
        }

        Cursor c ;
        open();
        String queryExpense ="SELECT SUM(payment_total),vehicle,calculation_date FROM Income WHERE substr(calculation_date, 5,2) like '%"+_month+"%' AND " +
                " substr(calculation_date, 1,4) like '%' || ? || '%'"+
                " AND vehicle = ?";
        c = database.rawQuery(queryExpense, new String[]{String.valueOf(year), String.valueOf(vehicle)});
        if (c.moveToFirst()) {
            sum = c.getFloat(0);
        }
        c.close();
        return sum;
    }

    /**
     * Counts trips of all vehicles in the month and year whose category contains the text; an
     * empty category becomes the pattern %%, which matches every non-null category. The int count
     * is returned as a float.
     */
    public float getTripLogTotalsByYear(String year,int month,String category){
        int sum = 0;
        String _month ;
        if(month<10){
            _month = "0" + String.valueOf(month);
        }else{
            _month = String.valueOf(month);
        }

        Cursor c ;
        open();
        String queryExpense ="SELECT count(_id),calc_date_start,category" +
                " FROM TripLogger" +
                " WHERE substr(calc_date_start, 5,2) like '%"+_month+"%' AND" +
                " calc_date_start like '%' || ? || '%'  AND category like '%' || ? || '%' ";
        c = database.rawQuery(queryExpense, new String[]{String.valueOf(year), String.valueOf(category)});
        if (c.moveToFirst()) {
            sum = c.getInt(0);
        }
        c.close();
        return sum;
    }

    /**Trip Logger Mileage Count*/
    public float getTripLogMileageByYear(String year,int month,String category,String status){
        // Column 3 is MILEAGE_COMBINED_TOTAL, the spread of starting odometers rather than a sum
        // of trip distances: starts of 500, 620 and 700 give 200. The method ends with close(),
        // leaving the database closed.
        float sum = 0;
        String _month ;
        if(month<10){
            _month = "0" + String.valueOf(month);
        }else{
            _month = String.valueOf(month);
        }

        Cursor c ;
        open();
        String queryExpense ="SELECT (_id) AS _id,vehicle, " +
                "COUNT(_id) AS TRIP_LOG_COUNT, " +
                "round(MAX(mileage_start) - MIN(mileage_start),1) AS MILEAGE_COMBINED_TOTAL" +
                " FROM TripLogger" +
                " WHERE substr(calc_date_start, 5,2) like '%"+_month+"%' AND" +
                " calc_date_start like '%' || ? || '%'  AND category like '%' || ? || '%'" +
                "  AND status like '%' || ? || '%' ";
        c = database.rawQuery(queryExpense, new String[]{String.valueOf(year), String.valueOf(category), String.valueOf(status)});
        if (c.moveToFirst()) {
            sum = c.getFloat(3);
        }
        close();
        return sum;
    }

    /**
     * Sums the vehicle's expense totals for the year; the count read alongside is not returned.
     */
    public float getExpensesTotalByYear(String year,String vehicle){
        float sum = 0;
        Cursor c ;
        open();
        int count = 0;
        String queryExpense ="SELECT SUM(expenseinvoicetotal),calculation_date FROM History WHERE vehicle = ? AND  substr(calculation_date, 1,4) like '%' || ? || '%'";
        c = database.rawQuery(queryExpense, new String[]{String.valueOf(vehicle), String.valueOf(year)});
        if (c.moveToFirst()) {
            sum = c.getFloat(0);
            count = c.getCount();
        }
        c.close();
        return sum;
    }

    /**
     * Monthly expense sum for the vehicle; binds vehicle, then year.
     */
    public float getExpensesTotalByYear(String year,String vehicle,int month){
        float sum = 0;
        String _month ;
        if(month<10){
            _month = "0" + String.valueOf(month);
        }else{
            _month = String.valueOf(month);
        }

        Cursor c ;
        open();
        int count = 0;
        String queryExpense ="SELECT SUM(expenseinvoicetotal) FROM History WHERE vehicle = ? AND" +
                "  substr(calculation_date, 5,2) like '%"+_month+"%' AND" +
                "  substr(calculation_date, 1,4) like '%' || ? || '%'";
        c = database.rawQuery(queryExpense, new String[]{String.valueOf(vehicle), String.valueOf(year)});
        if (c.moveToFirst()) {
            sum = c.getFloat(0);
            count = c.getCount();
        }
        c.close();
        return sum;
    }

    /**
     * Monthly repair sum for the vehicle, with no transactiontype filter; NULL repair totals add
     * nothing.
     */
    public float getRepairsTotalByYear(String year,String vehicle,int month){
        float sum = 0;
        String _month ;
        if(month<10){
            _month = "0" + String.valueOf(month);
        }else{
            _month = String.valueOf(month);
        }

        Cursor c ;
        open();
        int count = 0;
        String queryExpense ="SELECT SUM(repairinvoicetotal),calculation_date FROM History WHERE vehicle = ? AND" +
                "  substr(calculation_date, 5,2) like '%"+_month+"%' AND" +
                "  substr(calculation_date, 1,4) like '%' || ? || '%'";
        c = database.rawQuery(queryExpense, new String[]{String.valueOf(vehicle), String.valueOf(year)});
        if (c.moveToFirst()) {
            sum = c.getFloat(0);
            count = c.getCount();
        }
        c.close();
        return sum;
    }

    /**
     * Monthly income sum for the vehicle from payment_total.
     */
    public float getIncomeTotalByYear(String year,String vehicle,int month){
        float sum = 0;
        String _month ;
        if(month<10){
            _month = "0" + String.valueOf(month);
        }else{
            _month = String.valueOf(month);
        }

        Cursor c ;
        open();
        int count = 0;
        String queryExpense ="SELECT SUM(payment_total),calculation_date FROM Income WHERE vehicle = ? AND" +
                "  substr(calculation_date, 5,2) like '%"+_month+"%' AND" +
                "  substr(calculation_date, 1,4) like '%' || ? || '%'";
        c = database.rawQuery(queryExpense, new String[]{String.valueOf(vehicle), String.valueOf(year)});
        if (c.moveToFirst()) {
            sum = c.getFloat(0);
            count = c.getCount();
        }
        c.close();
        return sum;
    }


    /**
     * Monthly repair sum for one place and vehicle; binds location, vehicle, year.
     */
    public float getLocationRepairsTotalByYear(String year,String location,int month,String vehicle){
        float sum = 0;
        String _month ;
        if(month<10){
            _month = "0" + String.valueOf(month);
        }else{
            _month = String.valueOf(month);
        }

        Cursor c ;
        open();
        int count = 0;
        String queryExpense ="SELECT SUM(repairinvoicetotal),calculation_date FROM History WHERE placeofpurchase = ? AND vehicle = ? AND" +
                "  substr(calculation_date, 5,2) like '%"+_month+"%' AND" +
                "  substr(calculation_date, 1,4) like '%' || ? || '%'";
        c = database.rawQuery(queryExpense, new String[]{String.valueOf(location), String.valueOf(vehicle), String.valueOf(year)});
        if (c.moveToFirst()) {
            sum = c.getFloat(0);
            count = c.getCount();
        }
        c.close();
        return sum;
    }

    /**
     * Income version filtering on the location column; binds location, vehicle, year.
     */
    public float getIncomeLocationTotalByYear(String year,String location,int month,String vehicle){
        float sum = 0;
        String _month ;
        if(month<10){
            _month = "0" + String.valueOf(month);
        }else{
            _month = String.valueOf(month);
        }

        Cursor c ;
        open();
        int count = 0;
        String queryExpense ="SELECT SUM(payment_total),calculation_date FROM Income WHERE location = ? AND vehicle = ? AND" +
                "  substr(calculation_date, 5,2) like '%"+_month+"%' AND" +
                "  substr(calculation_date, 1,4) like '%' || ? || '%'";
        c = database.rawQuery(queryExpense, new String[]{String.valueOf(location), String.valueOf(vehicle), String.valueOf(year)});
        if (c.moveToFirst()) {
            sum = c.getFloat(0);
            count = c.getCount();
        }
        c.close();
        return sum;
    }

    /**
     * Yearly repair sum for one place and vehicle.
     */
    public float getLocationRepairsTotalByYear(String year,String location,String vehicle){
        float sum = 0;
        Cursor c ;
        open();
        int count = 0;
        String queryExpense ="SELECT SUM(repairinvoicetotal),calculation_date FROM History WHERE placeofpurchase = ? AND vehicle = ? AND" +
                "  substr(calculation_date, 1,4) like '%' || ? || '%'";
        c = database.rawQuery(queryExpense, new String[]{String.valueOf(location), String.valueOf(vehicle), String.valueOf(year)});
        if (c.moveToFirst()) {
            sum = c.getFloat(0);
            count = c.getCount();
        }
        c.close();
        return sum;
    }

    /**
     * Yearly income sum for one location and vehicle.
     */
    public float getIncomeLocationTotalByYear(String year,String location,String vehicle){
        float sum = 0;
        Cursor c ;
        open();
        int count = 0;
        String queryExpense ="SELECT SUM(payment_total),calculation_date FROM Income WHERE location = ? AND vehicle = ? AND" +
                "  substr(calculation_date, 1,4) like '%' || ? || '%'";
        c = database.rawQuery(queryExpense, new String[]{String.valueOf(location), String.valueOf(vehicle), String.valueOf(year)});
        if (c.moveToFirst()) {
            sum = c.getFloat(0);
            count = c.getCount();
        }
        c.close();
        return sum;
    }

    /**
     * Yearly expense sum for one place and vehicle, over every transaction type.
     */
    public float getLocationExpensesTotalByYear(String year,String location,String vehicle){
        float sum = 0;
        Cursor c ;
        open();
        int count = 0;
        String queryExpense ="SELECT SUM(expenseinvoicetotal),calculation_date FROM History WHERE placeofpurchase = ? AND vehicle = ? AND" +
                "  substr(calculation_date, 1,4) like '%' || ? || '%'";
        c = database.rawQuery(queryExpense, new String[]{String.valueOf(location), String.valueOf(vehicle), String.valueOf(year)});
        if (c.moveToFirst()) {
            sum = c.getFloat(0);
            count = c.getCount();
        }
        c.close();
        return sum;
    }

    /**
     * Yearly expense sum for rows whose summary equals the item exactly.
     */
    public float getExpenseItemTotalByYear(String year,String expense,String vehicle){
        float sum = 0;
        Cursor c ;
        open();
        String queryExpense ="SELECT SUM(expenseinvoicetotal),calculation_date FROM History WHERE summary = ? AND vehicle = ? AND" +
                "  substr(calculation_date, 1,4) like '%' || ? || '%'";
        c = database.rawQuery(queryExpense, new String[]{String.valueOf(expense), String.valueOf(vehicle), String.valueOf(year)});
        if (c.moveToFirst()) {
            sum = c.getFloat(0);
        }
        c.close();
        return sum;
    }

    /**
     * Monthly expense sum for one place and vehicle.
     */
    public float getLocationExpensesTotalByYear(String year,String location,int month,String vehicle){
        float sum = 0;
        String _month ;
        if(month<10){
            _month = "0" + String.valueOf(month);
        }else{
            _month = String.valueOf(month);
        }
        Cursor c ;
        open();
        int count = 0;
        String queryExpense ="SELECT SUM(expenseinvoicetotal),calculation_date FROM History WHERE placeofpurchase = ? AND vehicle = ? AND" +
                "  substr(calculation_date, 5,2) like '%"+_month+"%' AND" +
                "  substr(calculation_date, 1,4) like '%' || ? || '%'";
        c = database.rawQuery(queryExpense, new String[]{String.valueOf(location), String.valueOf(vehicle), String.valueOf(year)});
        if (c.moveToFirst()) {
            sum = c.getFloat(0);
            count = c.getCount();
        }
        c.close();
        return sum;
    }


    /**
     * Runs the DELETE through rawQuery; the bound value is String.valueOf of the Vehicle object,
     * which is its toString() result, and must equal the stored vehiclename. The method ends with
     * close().
     */
    public void deleteDefaultVehicleByVehicle(Vehicle vehicleName){
        String Query = "Delete from DefaultVehicle where vehiclename = ?;";
        open();
        Cursor cursor = database.rawQuery(Query, new String[]{String.valueOf(vehicleName)});
        // a raw query only runs once the cursor is stepped
        cursor.moveToFirst();
        cursor.close();
        close();
    }


    /**
     * Yearly repair sum for the vehicle; binds vehicle, then year.
     */
    public float getRepairsTotalByYear(String year,String vehicle){
        float sum = 0;
        Cursor c ;
        open();
        String queryExpense ="SELECT SUM(repairinvoicetotal),calculation_date FROM History WHERE vehicle = ? AND  substr(calculation_date, 1,4) like '%' || ? || '%'";
        c = database.rawQuery(queryExpense, new String[]{String.valueOf(vehicle), String.valueOf(year)});
        if (c.moveToFirst()) {
            sum = c.getFloat(0);
        }
        c.close();
        return sum;
    }



	
	/*
	 * Get expense total by year.
	 * Other Expenses
	 * @return float: value is a number
	 */
	public float getOtherExpensesTotalByYear(String selected_year, String selected_vehicle)
	{
		// Binds the vehicle and the year, each wrapped in %, in the order of the two placeholders;
		// the labels are spliced into the text.
		float floatNumber=0;

		open();
		String expenseitem5 = "Other Expense";
		String expenseitem17 = "Lodging";
		String expenseitem20 = "Meals Expense";
		String expenseitem24 = "Moving Violations";
		String expenseitem25 = "Parking";
		String expenseitem26 = "Parking Infraction";
		String expenseitem35 = "Service Charge";
		String expenseitem36 = "Storage Charge";
		String expenseitem38 = "Taxes";
		String expenseitem39 = "Tools";
		String expenseitem44 = "Trailer Expense";
		String expenseitem47 = "Vehicle Purchase";
		String expenseitem46 = "Vehicle Wash";

		Cursor mCursor = database.rawQuery("SELECT SUM(expenseinvoicetotal" + 
				"),calculation_date FROM History" + 
				" WHERE vehicle" + 
				" = ?" + " AND summary" + 
				" = '% %% %" + expenseitem5+"% %% %'" + " OR summary = '" + expenseitem17 + "' OR summary = '% %% %" + expenseitem20 + "% %% %' OR summary = '% %% %" + expenseitem24 +
				"% %% %' OR summary = '" + expenseitem25 + "' OR summary = '% %% %" + expenseitem26 +"% %% %' OR summary = '% %% %" + expenseitem35 +
				"% %% %' OR summary = '% %% %" + expenseitem36 +"% %% %' OR summary = '" + expenseitem38 + "' OR summary = '" + expenseitem39 + "' OR summary = '% %% %" + expenseitem44 +
				"% %% %' OR summary = '% %% %" + expenseitem47 +"% %% %' OR summary = '% %% %" + expenseitem46 +"% %% %'AND substr(calculation_date, 1,4) like ?",
				new String[] { "%" + selected_vehicle + "%", "%" + selected_year + "%" });
		if (mCursor.moveToFirst()) {
			floatNumber = mCursor.getFloat(0);
		}
			mCursor.close();

		return floatNumber;
	}
	
	/*
	 * Get income total by year.
	 * @return float: value is a number
	 */
	public float getIncomeTotalByYear(String selected_year, String selected_vehicle)
	{
		// Yearly income sum for the vehicle. It closes the database itself before the cursor, so
		// the next caller needs open() before using the connection.
		float floatNumber=0;

		open();
		Cursor mCursor = database.rawQuery("SELECT SUM(payment_total" + 
				"),calculation_date FROM Income" + 
				" WHERE vehicle" + 
				" = ?" + 
				" AND  substr(calculation_date, 1,4) like ?",
				new String[] { String.valueOf(selected_vehicle), "%" + selected_year + "%" });
		if (mCursor.moveToFirst()) {
			floatNumber = mCursor.getFloat(0);
			

		}
			database.close();
			mCursor.close();

		return floatNumber;
	}
	
	/*
	 * Get maximum Expense Invoice Total by year.
	 * @return float: value is a number
	 */
	public float getMaxExpenseInvoiceTotalByYear(String selected_year, String selected_vehicle)
	{
		// Largest expense total for the vehicle in the year, over every transaction type.
		float floatNumber=0;

		open();
		Cursor mCursor = database.rawQuery("SELECT MAX(expenseinvoicetotal" + 
				") FROM History" + 
				" WHERE  substr(calculation_date" 
				+ ", 1,4) like ?" + " AND vehicle = ?",
				new String[] { "%" + selected_year + "%", String.valueOf(selected_vehicle) });
		if (mCursor.moveToFirst()) {
			floatNumber = mCursor.getFloat(0);
		}
			mCursor.close();

		return floatNumber;
	}
	
	/*
	 * Get maximum expense Invoice total by year, month and vehicle.
	 * @return float: value is a number
	 */
	public float getMaxExpenseInvoiceTotalByYear(String selected_year, String vehicle, int selected_month)
	{
		// Here the padded month is bound as a third parameter wrapped in %, rather than spliced
		// into the text.
		float floatNumber=0;
		String zeroCase = null;
		if (selected_month < 10) {
			zeroCase="0"+String.valueOf(selected_month);
		} else {
			zeroCase=String.valueOf(selected_month);
		}

		open();
		Cursor mCursor = database.rawQuery("SELECT MAX(expenseinvoicetotal" + 
				") FROM History" + 
				" WHERE  substr(calculation_date" + 
				", 1,4) like ?" + " AND vehicle = ? AND  substr(calculation_date" + 
				", 5,2) like ?",
				new String[] { "%" + selected_year + "%", String.valueOf(vehicle), "%" + zeroCase.toString() + "%" });
		if (mCursor.moveToFirst()) {
			floatNumber = mCursor.getFloat(0);
		}
			mCursor.close();

		return floatNumber;
	}
	
	/*
	 * Get Expense Invoice Average by year.
	 * @return float: value is a number
	 */
	public float getExpenseInvoiceAverageByYear(String selected_year, String selected_vehicle)
	{
		// Two-decimal average of expense totals on EXPENSE rows for the vehicle and year.
		float floatNumber=0;

		open();
		Cursor mCursor = database.rawQuery("SELECT round(AVG(expenseinvoicetotal" + 
				"),2) FROM History WHERE transactiontype like '%EXPENSE%'" + 
				" AND  substr(calculation_date, 1,4) like ?" +
				" AND vehicle = ?",
				new String[] { "%" + selected_year + "%", String.valueOf(selected_vehicle) });
		if (mCursor.moveToFirst()) {
			floatNumber = mCursor.getFloat(0);
		}
			mCursor.close();

		return floatNumber;
	}
	
	/*
	 * Get Expense Invoice Average by year, month and vehicle
	 * @return float: value is a number
	 */
	public float getExpenseInvoiceAverageByYear(String selected_year, String vehicle, int selected_month)
	{
		// Monthly version of the expense average, with the padded month bound as a parameter.
		float floatNumber=0;
		String zeroCase = null;
		if (selected_month < 10) {
			zeroCase="0"+String.valueOf(selected_month);
		} else {
			zeroCase=String.valueOf(selected_month);
		}

		open();
		Cursor mCursor = database.rawQuery("SELECT round(AVG(expenseinvoicetotal" + 
				"),2) FROM History WHERE transactiontype like '%EXPENSE%'" + " AND  substr(calculation_date" + 
				", 1,4) like ?" + " AND vehicle = ? AND  substr(calculation_date, 5,2) like ?",
				new String[] { "%" + selected_year + "%", String.valueOf(vehicle), "%" + zeroCase.toString() + "%" });
		if (mCursor.moveToFirst()) {
			floatNumber = mCursor.getFloat(0);
		}
			mCursor.close();

		return floatNumber;
	}
	
	/*
	 * Get expense history by name
	 * @return Cursor: value is a cursor
	 */
	public Cursor fetchExpenseHistoryByName(String inputText) throws SQLException {
		// Matches the searchitems column, which insertExpense and updateExpense fill with the
		// summary, so a search finds expenses by their summary text; empty input returns all
		// expense rows unsorted.
		open();
        Cursor mCursor = null;
        if (inputText == null || inputText.length() == 0) {
                mCursor = database.rawQuery("SELECT * FROM History WHERE transactiontype like '%EXPENSE%'", null);
        }
        else {
                mCursor = database.rawQuery("SELECT * FROM History WHERE transactiontype like '%EXPENSE%' AND searchitems like ? ORDER BY calculation_date DESC", new String[] { "%" + inputText + "%" });
        }
        if (mCursor != null) {
                mCursor.moveToFirst();
        }
        return mCursor;

	}
	
	/*
	 * Get income record by summary
	 * @return Cursor: value is a Cursor
	 */
	public Cursor fetchIncomeHistoryByName(String inputText) throws SQLException {
		// Empty input returns every Income row in table order; otherwise rows whose summary
		// contains the text, newest calculation_date first.
		open();
        Cursor mCursor = null;
        if (inputText == null || inputText.length() == 0) {
                mCursor = database.rawQuery("SELECT * FROM Income", null);
        }
        else {
                mCursor = database.rawQuery("SELECT * FROM Income WHERE summary like ? ORDER BY calculation_date DESC", new String[] { "%" + inputText + "%" });
        }
        if (mCursor != null) {
                mCursor.moveToFirst();
        }
        return mCursor;
	}
	
	/*
	 * Get Location record sorted by Name
	 * @return Cursor: value is a Cursor
	 */
	public Cursor fetchLocationByName(String inputText) throws SQLException {
		// Only the filtered branch sorts by name; an empty search returns Location rows in table
		// order.
		open();
        Cursor mCursor = null;
        if (inputText == null || inputText.length() == 0) {
                mCursor = database.rawQuery("SELECT * FROM Location", null);
        }
        else {
                mCursor = database.rawQuery("SELECT * FROM Location WHERE name like ?" + " ORDER BY name ASC", new String[] { "%" + inputText + "%" });
        }
        if (mCursor != null) {
                mCursor.moveToFirst();
        }
        return mCursor;
	}
	
	/*
	 * Get Expense History record sorted by date
	 * @return Cursor: value is a cursor
	 */
	public Cursor fetchAllExpenseHistorySortDesc() {
		// Newest-first list of expense rows; the caller owns and closes the cursor.
		open();
        Cursor mCursor = database.rawQuery("SELECT * FROM History WHERE transactiontype like '%EXPENSE%' ORDER BY calculation_date DESC", null);
        if (mCursor != null) {
                mCursor.moveToFirst();
        }
        return mCursor;
	}
	
	/*
	 * Get income record sorted by date
	 * @return Cursor: value is a cursor
	 */
	public Cursor fetchAllIncomeHistorySortDesc() {
		// Newest-first list of Income rows.
		open();
        Cursor mCursor = database.rawQuery("SELECT * FROM Income ORDER BY calculation_date DESC", null);
        if (mCursor != null) {
                mCursor.moveToFirst();
        }
        return mCursor;
	}
	
	/*
	 * Get fuel log record sorted by date
	 * @return Cursor: value is a cursor
	 */
	public Cursor fetchAllFuelLogSortDesc() {
		// Moves to the first row only when there is one, and records that row's column 0 in
		// fuelLogId as a side effect.
		open();
        Cursor mCursor = database.rawQuery("SELECT * FROM Fuellog ORDER BY calc_date_start DESC", null);
        if (mCursor.getCount() > 0)
        	{
                mCursor.moveToFirst();
                fuelLogId=mCursor.getLong(0);
        	}
        return mCursor;
	}

	/*  
	 * Get Fuel Log MPG by year, month and vehicle
	 * @return float 
	 */
	public float getFuelLogTotalsVehicleByYear(String selected_year, String vehicle, int selected_month)
	{
		// Divides the odometer spread by total gallons minus one gallons_added value that SQLite
		// picks from the matched rows. Fill-ups at 1000, 1300 and 1600 miles of 10 gallons each
		// give 600 / (30 − 10) = 30. With one matching row the divisor is 0 and SQLite returns
		// NULL.
		open();
		float floatNumber=0;
		String zeroCase = null;
		if (selected_month < 10) {
			zeroCase="0"+String.valueOf(selected_month);
		} else {
			zeroCase=String.valueOf(selected_month);
		}

		Cursor mCursor = database.rawQuery("SELECT round(MAX(mileage_start) - MIN(mileage_start),1) /  (TOTAL(gallons_added)- gallons_added)" + 
				" FROM Fuellog WHERE vehicle = ? AND  substr(calc_date_start" + 
				", 5,2) like ?" + " AND calc_date_start like ?",
				new String[] { String.valueOf(vehicle), "%" + zeroCase.toString() + "%", "%" + selected_year + "%" });
		if (mCursor.moveToFirst()) {
			floatNumber = mCursor.getFloat(0);
		}
			mCursor.close();

		return floatNumber;
	}
	
	/*
	 * Get Fuel Log Totals sorted by year and vehicle 
	 * @return float: value is the total vehicle mpg for the year
	 */
	public float getFuelLogTotalsVehicleByYear(String selected_year, String vehicle)
	{
		// Yearly form of the same miles-per-gallon expression for one vehicle.
		open();
		float floatNumber=0;

		Cursor mCursor = database.rawQuery("SELECT round(MAX(mileage_start) - MIN(mileage_start),1) /  (TOTAL(gallons_added)- gallons_added)" + 
				" FROM Fuellog WHERE vehicle = ?" + " AND calc_date_start like ?",
				new String[] { String.valueOf(vehicle), "%" + selected_year + "%" });
		if (mCursor.moveToFirst()) {
			floatNumber = mCursor.getFloat(0);
		}
			mCursor.close();

		return floatNumber;
	}
	
	/*
	 * Get current Average MPG
	 * @return float
	 */
	public float getCurrentAverageMPG(String vehicle)
	{
		// Same miles-per-gallon expression over every Fuellog row of the vehicle, with no date
		// filter.
		open();
		float floatNumber=0;

		Cursor mCursor = database.rawQuery("SELECT round(MAX(mileage_start) - MIN(mileage_start),1) /  (TOTAL(gallons_added)- gallons_added)" + 
				" FROM Fuellog WHERE vehicle = ?", new String[] { String.valueOf(vehicle) });
		if (mCursor.moveToFirst()) {
			floatNumber = mCursor.getFloat(0);
		}
			mCursor.close();

		return floatNumber;
	}
	
	/*
	 * Get current Cost Per Gallon Average by vehicle
	 * @return float
	 */
	public float getCostPerGallonAverage(String vehicle)
	{
		// Two-decimal average of cost_per_gallon over all of the vehicle's fuel entries.
		open();
		float floatNumber=0;

		Cursor mCursor = database.rawQuery("SELECT round(AVG(cost_per_gallon),2)" +
				" FROM Fuellog WHERE vehicle = ?", new String[] { String.valueOf(vehicle) });
		if (mCursor.moveToFirst()) {
			floatNumber = mCursor.getFloat(0);
		}
			mCursor.close();

		return floatNumber;
	}
	
	/*
	 * Get current average MPG Per Fueling
	 * @return float
	 */
	public float getCurrentAverageMPGPerFueling(String vehicle)
	{
		open();
		float floatNumber=0;

		Cursor mCursor = database.rawQuery("SELECT round(MAX(mileage_start) - MIN(mileage_start),1) /  (TOTAL(gallons_added)- gallons_added) " +
				"DISTINCT calc_date_start" +
				" FROM Fuellog WHERE vehicle = ?", new String[] { String.valueOf(vehicle) });
		if (mCursor.moveToFirst()) {
			floatNumber = mCursor.getFloat(0);
		}
			mCursor.close();

		return floatNumber;
	}
	
	/*
	 * Get Average MPG without the last fueling
	 * @return float
	 */
	public float getPreviousAverageMPG(String vehicle, String lastFuelingDate)
	{
		// Leaves out rows whose calc_date_start equals the given value exactly, then applies the
		// same miles-per-gallon expression to the rest.
		open();
		float floatNumber=0;

		Cursor mCursor = database.rawQuery("SELECT round(MAX(mileage_start) - MIN(mileage_start),1) /  (TOTAL(gallons_added)- gallons_added)" + 
				" FROM Fuellog WHERE vehicle = ?" + " AND NOT (calc_date_start = ?)",
				new String[] { String.valueOf(vehicle), String.valueOf(lastFuelingDate) });
		if (mCursor.moveToFirst()) {
			floatNumber = mCursor.getFloat(0);
		}
			mCursor.close();

		return floatNumber;
	}
	
	/*  
	 * Get Fuel Log total miles by year, month and vehicle
	 * @return float 
	 */
	public float getFuelLogTotalMilesVehicleByYear(String selected_year, String vehicle, int selected_month)
	{
		// Returns the spread between the highest and lowest odometer readings in the month,
		// rounded to one decimal: readings 1000 and 1350 give 350.
		open();
		float floatNumber=0;
		String zeroCase = null;
		if (selected_month < 10) {
			zeroCase="0"+String.valueOf(selected_month);
		} else {
			zeroCase=String.valueOf(selected_month);
		}

		Cursor mCursor = database.rawQuery("SELECT round(MAX(mileage_start) - MIN(mileage_start),1)" + 
				" FROM Fuellog WHERE vehicle = ? AND  substr(calc_date_start" + 
				", 5,2) like ?" + " AND calc_date_start like ?",
				new String[] { String.valueOf(vehicle), "%" + zeroCase.toString() + "%", "%" + selected_year + "%" });
		if (mCursor.moveToFirst()) {
			floatNumber = mCursor.getFloat(0);
		}
			mCursor.close();

		return floatNumber;
	}
	 
	/*
	 * Get Fuel Log record 
	 * @return float: value is the total vehicle miles for the year
	 */
	public float getFuelLogTotalMilesVehicleByYear(String selected_year, String vehicle)
	{
		// Here the vehicle is matched as a substring, and on success the whole cursor is written
		// to the debug log before closing.
		open();
		float floatNumber=0;

		Cursor mCursor = database.rawQuery("SELECT round(MAX(mileage_start) - MIN(mileage_start),1)" +
				" FROM Fuellog WHERE vehicle like ?" + " AND calc_date_start like ?",
				new String[] { "%" + vehicle + "%", "%" + selected_year + "%" });
		if (mCursor.moveToFirst()) {
			floatNumber = mCursor.getFloat(0);
			String test = DatabaseUtils.dumpCursorToString(mCursor);
			Log.d("TAG - cursor:", test);
		}
			mCursor.close();

		return floatNumber;
	}
	
	/*
	 * Get last Fuel Log record sorted by year
	 * @return Cursor
	 */
	public Cursor getLastFuelLogTotalsVehicleByYear(String selected_year)
	{
		// With a single max() aggregate, SQLite takes the bare vehicle, gallons_added and
		// calc_date_start values from the row holding that maximum _id, so each vehicle's row
		// describes its highest-id fuel entry in the year.
		open();
		Cursor mCursor = database.rawQuery("SELECT max(_id) AS _id,vehicle,gallons_added AS GALLONS_ADDED_CURRENT, calc_date_start FROM Fuellog WHERE calc_date_start like ?" +
				" GROUP BY vehicle", new String[] { "%" + selected_year + "%" });
        if (mCursor != null) {
                mCursor.moveToFirst();
        }
        return mCursor;
        	}
	
	/*
	 * Get last Fuel Log record sorted by year and active vehicle
	 * @return Cursor
	 */
	public Cursor getLastFuelLogTotalsVehicleByYear(String selected_year, String selected_vehicle)
	{
		// Same per-vehicle latest-entry query limited to one vehicle, giving at most one row.
		open();
		Cursor mCursor = database.rawQuery("SELECT max(_id) AS _id,vehicle,gallons_added AS GALLONS_ADDED_CURRENT, " +
				"calc_date_start FROM Fuellog WHERE vehicle = ?" + 
				" AND calc_date_start like ?" +
				" GROUP BY vehicle", new String[] { String.valueOf(selected_vehicle), "%" + selected_year + "%" });
        if (mCursor != null) {
                mCursor.moveToFirst();
        }
        return mCursor;
        	}
	
	/*
	 * Get Fuel Log Total Paid Total sorted by year and vehicle
	 * @return float
	 */
	public float getFuelLogTotalPaidByYear(String selected_year, String selected_vehicle)
	{
		// Sums total_paid for the vehicle and year; the row count read here is not returned.
		float floatNumber=0;
		open();
		Cursor mCursor = database.rawQuery("SELECT SUM(total_paid" + 
				"),calc_date_start FROM Fuellog WHERE vehicle" + 
				" = ? AND calc_date_start like ?",
				new String[] { String.valueOf(selected_vehicle), "%" + selected_year + "%" });
		if (mCursor.moveToFirst()) {
			floatNumber = mCursor.getFloat(0);
			
			int cols = mCursor.getCount();

		}
			mCursor.close();

		return floatNumber;
	}
	
	/*
	 * Get last Fuel Fill Up Date by vehicle
	 * @return String
	 */
	public String getLastFuelFillUpDate(String selected_vehicle)
	{
		// Column 1 is the date_start of the row holding the largest calc_date_start, because
		// SQLite takes bare columns from the row that supplies a lone max() value.
		String expense="";

		open();
		Cursor mCursor = database.rawQuery("SELECT MAX(calc_date_start" + 
				"),date_start FROM Fuellog WHERE vehicle = ?", new String[] { String.valueOf(selected_vehicle) });
		if (mCursor.moveToFirst()) {
			expense = mCursor.getString(1);
		}
			mCursor.close();

		return expense;
	}
	
	/*
	 * Get last Maintenance Date by vehicle and history summary
	 * @return String
	 */
	public String getLastMaintenanceDate(String selected_vehicle, String selected_expense)
	{
		// Returns the human_date of the vehicle's latest EXPENSE row with this exact summary,
		// chosen by the largest calculation_date.
		String expense="";

		open();
		Cursor mCursor = database.rawQuery("SELECT MAX(calculation_date" + 
				"),human_date FROM History WHERE summary = ? AND transactiontype like '%EXPENSE%' AND vehicle = ?",
				new String[] { String.valueOf(selected_expense), String.valueOf(selected_vehicle) });
		if (mCursor.moveToFirst()) {
			expense = mCursor.getString(1);
		}
			mCursor.close();

		return expense;
	}
	
	/*
	 * Get last Maintenance Odometer by vehicle and service summary
	 * @return String
	 */
	public String getLastMaintenanceOdometer(String selected_vehicle, String selected_expense)
	{
		// Returns the miles recorded on that same latest matching expense row.
		String expense="";

		open();
		Cursor mCursor = database.rawQuery("SELECT MAX(calculation_date" + 
				"),miles FROM History WHERE summary = ? AND transactiontype like '%EXPENSE%' AND vehicle = ?",
				new String[] { String.valueOf(selected_expense), String.valueOf(selected_vehicle) });
		if (mCursor.moveToFirst()) {
			expense = mCursor.getString(1);
		}
			mCursor.close();

		return expense;
	}
	
	/*
	 * Get last Fuel Fill Up date by vehicle
	 * @return String
	 */
	public String getLastFuelFillUpCalcDate(String selected_vehicle)
	{
		// Returns column 0, the largest calc_date_start itself, rather than the readable date.
		String expense="";

		open();
		Cursor mCursor = database.rawQuery("SELECT MAX(calc_date_start" + 
				"),date_start FROM Fuellog WHERE vehicle = ?", new String[] { String.valueOf(selected_vehicle) });
		if (mCursor.moveToFirst()) {
			expense = mCursor.getString(0);
		}
			mCursor.close();

		return expense;
	}
	
	/*
	 * Get last Fuel Fill Up human date by vehicle
	 * @return String
	 */
	public String getLastFuelFillUpHumanDate(String selected_vehicle)
	{
		// Returns the date_start of the row with the latest calc_date_start.
		String expense="";

		open();
		Cursor mCursor = database.rawQuery("SELECT MAX(calc_date_start" + 
				"),date_start FROM Fuellog WHERE vehicle = ?", new String[] { String.valueOf(selected_vehicle) });
		if (mCursor.moveToFirst()) {
			expense = mCursor.getString(1);
		}
			mCursor.close();

		return expense;
	}
	
	/*
	 * Get Fuel Log records by vehicle
	 * @return float: value is the total vehicle mpg in all available years
	 */
	public float getFuelLogMPGVehicleAllYears(String vehicle)
	{
		// Miles-per-gallon expression over all of the vehicle's fuel entries.
		open();
		float floatNumber=0;

		Cursor mCursor = database.rawQuery("SELECT round(MAX(mileage_start) - MIN(mileage_start),1) /  (TOTAL(gallons_added)- gallons_added)" + 
				" FROM Fuellog WHERE vehicle = ?", new String[] { String.valueOf(vehicle) });
		if (mCursor.moveToFirst()) {
			floatNumber = mCursor.getFloat(0);
		}
			mCursor.close();

		return floatNumber;
	}
	
	/*
	 * Get last Fuel Log Fill Up Odometer by vehicle
	 * @return String
	 */
	public String getLastFuelFillUpOdometer(String selected_vehicle)
	{
		// Returns mileage_start from the vehicle's latest fuel entry as text.
		String expense="";

		open();
		Cursor mCursor = database.rawQuery("SELECT MAX(calc_date_start" + 
				"),mileage_start FROM Fuellog WHERE vehicle = ?", new String[] { String.valueOf(selected_vehicle) });
		if (mCursor.moveToFirst()) {
			expense = mCursor.getString(1);
		}
			mCursor.close();

		return expense;
	}
	
	/*
	 * Get last Fuel Log record Gallons Added
	 * @return float
	 */
	public float getLastFuelFillUpGallonsAdded(String selected_vehicle)
	{
		// Returns gallons_added from the vehicle's latest fuel entry.
		float expense=0;

		open();
		Cursor mCursor = database.rawQuery("SELECT MAX(calc_date_start" + 
				"),gallons_added FROM Fuellog WHERE vehicle = ?", new String[] { String.valueOf(selected_vehicle) });
		if (mCursor.moveToFirst()) {
			expense = mCursor.getFloat(1);
		}
			mCursor.close();

		return expense;
	}
	
	/*
	 * Get Fuel Log total paid by year,month,vehicle.
	 * @return float
	 */
	public float getFuelLogTotalPaidByYear(String selected_year, String vehicle, int selected_month)
	{
		// Monthly sum of total_paid; the padded month is bound wrapped in %.
		float floatNumber=0;
		String zeroCase = null;
		if (selected_month < 10) {
			zeroCase="0"+String.valueOf(selected_month);
		} else {
			zeroCase=String.valueOf(selected_month);
		}

		open();
		Cursor mCursor = database.rawQuery("SELECT SUM(total_paid" + 
				"),calc_date_start FROM Fuellog WHERE vehicle" + 
				" = ? AND  substr(calc_date_start, 5,2) like ?" + " AND calc_date_start like ?",
				new String[] { String.valueOf(vehicle), "%" + zeroCase.toString() + "%", "%" + selected_year + "%" });
		if (mCursor.moveToFirst()) {
			floatNumber = mCursor.getFloat(0);
			
			int cols = mCursor.getCount();

		}
			mCursor.close();

		return floatNumber;
	}
	
	/*
	 * Get fuel log location total paid sorted by year,month,vehicle,location.
	 * @return float: value is a float number
	 */
	public float getFuelLogLocationTotalPaidByYear(String selected_year, String vehicle, int selected_month, String selected_location)
	{
		// Monthly total paid at one fuel location; binds vehicle, location, month pattern, year
		// pattern.
		float floatNumber=0;
		String zeroCase = null;
		if (selected_month < 10) {
			zeroCase="0"+String.valueOf(selected_month);
		} else {
			zeroCase=String.valueOf(selected_month);
		}

		open();
		Cursor mCursor = database.rawQuery("SELECT SUM(total_paid" + 
				"),calc_date_start FROM Fuellog WHERE vehicle" + 
				" = ?" + " AND location = ?" + " AND  substr(calc_date_start, 5,2) like ?" + " AND calc_date_start like ?",
				new String[] { String.valueOf(vehicle), String.valueOf(selected_location), "%" + zeroCase.toString() + "%", "%" + selected_year + "%" });
		if (mCursor.moveToFirst()) {
			floatNumber = mCursor.getFloat(0);
		}
			mCursor.close();

		return floatNumber;
	}
	
	/*
	 * Get fuel log location total paid sorted by year,vehicle,location
	 * @return float: value is a float number
	 */
	public float getFuelLogLocationTotalPaidByYear(String selected_year, String vehicle, String selected_location)
	{
		// Yearly total paid at one fuel location.
		float floatNumber=0;

		open();
		Cursor mCursor = database.rawQuery("SELECT SUM(total_paid" + 
				"),calc_date_start FROM Fuellog WHERE vehicle" + 
				" = ?" + " AND location = ? AND calc_date_start like ?",
				new String[] { String.valueOf(vehicle), String.valueOf(selected_location), "%" + selected_year + "%" });
		if (mCursor.moveToFirst()) {
			floatNumber = mCursor.getFloat(0);
		}
			mCursor.close();

		return floatNumber;
	}
	
	/*
	 * Get Fuel Log Count sorted by year,vehicle
	 * @return int
	 */
	public int getFuelLogCountByYear(String selected_year,String selected_vehicle)
	{

		// Counts the vehicle's fuel entries whose calc_date_start contains the year text.
		open();
		Cursor mCursor = database.rawQuery("SELECT * FROM Fuellog WHERE vehicle = ? AND calc_date_start like ?",
				new String[] { String.valueOf(selected_vehicle), "%" + selected_year + "%" });
		if (mCursor.moveToFirst()) {
			
		}
			mCursor.close();

		return mCursor.getCount();
	}




    /**
     * Monthly count of the vehicle's fuel entries; the padded month is spliced into the SQL.
     */
    public int getFuelLogCountByYear(String selected_year, String vehicle, int selected_month){
        String query;
        int count;
        // Two-digit month, matched against characters 5-6 of calc_date_start
        String selected_month2 = "";
        if(selected_month < 10){
            selected_month2 = "0"+String.valueOf(selected_month);
        } else {
            selected_month2 = String.valueOf(selected_month);
        }
        open();

        query = "SELECT * FROM Fuellog WHERE vehicle = ? AND  substr(calc_date_start, 5,2) like '%" + selected_month2 + "%' AND calc_date_start like ?";

        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(vehicle), "%" + selected_year + "%"});
        cursor.moveToFirst();
        count = cursor.getCount();
        cursor.close();

        return count;
    }

    /**
     * Monthly fuel-entry count at one location.
     */
    public int getFuelLogLocationCountByYear(String selected_year, String vehicle, int selected_month, String selected_location){
        String query;
        int count;
        String selected_month2 = "";
        if(selected_month < 10){
            selected_month2 = "0"+String.valueOf(selected_month);
        } else {
            selected_month2 = String.valueOf(selected_month);
        }
        open();

        query = "SELECT * FROM Fuellog WHERE vehicle = ? AND location = ? AND  substr(calc_date_start, 5,2) like '%" + selected_month2 + "%' AND calc_date_start like ?";

        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(vehicle), String.valueOf(selected_location), "%" + selected_year + "%"});
        cursor.moveToFirst();
        count = cursor.getCount();
        cursor.close();

        return count;
    }

    /**
     * Yearly fuel-entry count at one location.
     */
    public int getFuelLogLocationCountByYear(String selected_year, String vehicle,  String selected_location){
        String query;
        int count;

        open();

        query = "SELECT * FROM Fuellog WHERE vehicle = ? AND location = ? AND calc_date_start like ?";

        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(vehicle), String.valueOf(selected_location), "%" + selected_year + "%"});
        cursor.moveToFirst();
        count = cursor.getCount();
        cursor.close();

        return count;
    }

    /**
     * Two-decimal average of total_paid per fill-up for the vehicle and year.
     */
    public float getFuelLogTotalPaidAverageByYear(String selected_year, String selected_vehicle){
        String query;
        float fuelLogTotalCost=0;

        open();

        query = "SELECT round(AVG(total_paid),2) FROM Fuellog WHERE vehicle = ? AND calc_date_start like ?";

        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(selected_vehicle), "%" + selected_year + "%"});
        if (cursor.moveToFirst()) {
            fuelLogTotalCost = cursor.getFloat(0);
        }
        cursor.close();

        return fuelLogTotalCost;
    }

    /**
     * Monthly average paid per fill-up.
     */
    public float getFuelLogTotalPaidAverageByYear(String selected_year, String vehicle, int selected_month){
        String query;
        float fuelLogTotalCost=0;

        String selected_month2 = "";
        if(selected_month < 10){
            selected_month2 = "0"+String.valueOf(selected_month);
        } else {
            selected_month2 = String.valueOf(selected_month);
        }
        open();

        query = "SELECT round(AVG(total_paid),2) FROM Fuellog WHERE vehicle = ? AND  substr(calc_date_start, 5,2) like '%" + selected_month2 + "%' AND calc_date_start like ?";

        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(vehicle), "%" + selected_year + "%"});
        if (cursor.moveToFirst()) {
            fuelLogTotalCost = cursor.getFloat(0);
        }
        cursor.close();

        return fuelLogTotalCost;
    }

    /**
     * Monthly average paid per fill-up at one location.
     */
    public float getFuelLogLocationTotalPaidAverageByYear(String selected_year, String vehicle, int selected_month, String selected_location){
        String query;
        float fuelLogTotalCost=0;

        String selected_month2 = "";
        if(selected_month < 10){
            selected_month2 = "0"+String.valueOf(selected_month);
        } else {
            selected_month2 = String.valueOf(selected_month);
        }
        open();

        query = "SELECT round(AVG(total_paid),2) FROM Fuellog WHERE vehicle = ? AND location = ? AND  substr(calc_date_start, 5,2) like '%" + selected_month2 + "%' AND calc_date_start like ?";

        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(vehicle), String.valueOf(selected_location), "%" + selected_year + "%"});
        if (cursor.moveToFirst()) {
            fuelLogTotalCost = cursor.getFloat(0);
        }
        cursor.close();

        return fuelLogTotalCost;
    }

    /**
     * Yearly average paid per fill-up at one location.
     */
    public float getFuelLogLocationTotalPaidAverageByYear(String selected_year, String vehicle, String selected_location){
        String query;
        float fuelLogTotalCost=0;

        open();

        query = "SELECT round(AVG(total_paid),2) FROM Fuellog WHERE vehicle = ? AND location = ? AND calc_date_start like ?";

        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(vehicle), String.valueOf(selected_location), "%" + selected_year + "%"});
        if (cursor.moveToFirst()) {
            fuelLogTotalCost = cursor.getFloat(0);
        }
        cursor.close();

        return fuelLogTotalCost;
    }

    /**
     * Two-decimal average of gallons_added per fill-up for the vehicle and year.
     */
    public float getGallonsAddedAverageByYear(String selected_year, String selected_vehicle){
        String query;
        float gallonsAddedAverage = 0;

        open();

        query = "SELECT round(AVG(gallons_added),2) FROM Fuellog WHERE vehicle = ? AND calc_date_start like ?";

        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(selected_vehicle), "%" + selected_year + "%"});
        if (cursor.moveToFirst()) {
            gallonsAddedAverage = cursor.getFloat(0);
        }
        cursor.close();

        return gallonsAddedAverage;
    }

    /**
     * Monthly average gallons per fill-up.
     */
    public float getGallonsAddedAverageByYear(String selected_year, String vehicle, int selected_month){
        String query;
        float gallonsAddedAverage = 0;
        String selected_month2 = "";
        if(selected_month < 10){
            selected_month2 = "0"+String.valueOf(selected_month);
        } else {
            selected_month2 = String.valueOf(selected_month);
        }
        open();

        query = "SELECT round(AVG(gallons_added),2) FROM Fuellog WHERE vehicle = ? AND  substr(calc_date_start, 5,2) like '%" + selected_month2 + "%' AND calc_date_start like ?";

        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(vehicle), "%" + selected_year + "%"});
        if (cursor.moveToFirst()) {
            gallonsAddedAverage = cursor.getFloat(0);
        }
        cursor.close();

        return gallonsAddedAverage;
    }

    /**
     * Monthly average gallons per fill-up at one location.
     */
    public float getLocationGallonsAddedAverageByYear(String selected_year, String vehicle, int selected_month, String selected_location){
        String query;
        float gallonsAddedAverage = 0;
        String selected_month2 = "";
        if(selected_month < 10){
            selected_month2 = "0"+String.valueOf(selected_month);
        } else {
            selected_month2 = String.valueOf(selected_month);
        }
        open();

        query = "SELECT round(AVG(gallons_added),2) FROM Fuellog WHERE vehicle = ? AND location = ? AND  substr(calc_date_start, 5,2) like '%" + selected_month2 + "%' AND calc_date_start like ?";

        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(vehicle), String.valueOf(selected_location), "%" + selected_year + "%"});
        if (cursor.moveToFirst()) {
            gallonsAddedAverage = cursor.getFloat(0);
        }
        cursor.close();

        return gallonsAddedAverage;
    }

    /**
     * Yearly average gallons per fill-up at one location.
     */
    public float getLocationGallonsAddedAverageByYear(String selected_year, String vehicle, String selected_location){
        String query;
        float gallonsAddedAverage = 0;

        open();

        query = "SELECT round(AVG(gallons_added),2) FROM Fuellog WHERE vehicle = ? AND location = ? AND calc_date_start like ?";

        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(vehicle), String.valueOf(selected_location), "%" + selected_year + "%"});
        if (cursor.moveToFirst()) {
            gallonsAddedAverage = cursor.getFloat(0);
        }
        cursor.close();

        return gallonsAddedAverage;
    }

    /**
     * Two-decimal average of cost_per_gallon for the vehicle and year.
     */
    public float getCostPerGallonAverageByYear(String selected_year, String selected_vehicle){
        String query;
        float costPerGallonAverage = 0;

        open();

        query = "SELECT round(AVG(cost_per_gallon),2) FROM Fuellog WHERE vehicle = ? AND calc_date_start like ?";

        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(selected_vehicle), "%" + selected_year + "%"});
        if (cursor.moveToFirst()) {
            costPerGallonAverage = cursor.getFloat(0);
        }
        cursor.close();

        return costPerGallonAverage;
    }

    /**
     * Monthly average cost per gallon.
     */
    public float getCostPerGallonAverageByYear(String selected_year, String vehicle, int selected_month){
        String query;
        float costPerGallonAverage = 0;
        String selected_month2 = "";
        if(selected_month < 10){
            selected_month2 = "0"+String.valueOf(selected_month);
        } else {
            selected_month2 = String.valueOf(selected_month);
        }
        open();

        query = "SELECT round(AVG(cost_per_gallon),2) FROM Fuellog WHERE vehicle = ? AND  substr(calc_date_start, 5,2) like '%" + selected_month2 + "%' AND calc_date_start like ?";

        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(vehicle), "%" + selected_year + "%"});
        if (cursor.moveToFirst()) {
            costPerGallonAverage = cursor.getFloat(0);
        }
        cursor.close();

        return costPerGallonAverage;
    }

    /**
     * Monthly average cost per gallon at one location.
     */
    public float getLocationCostPerGallonAverageByYear(String selected_year, String vehicle, int selected_month, String selected_location){
        String query;
        float costPerGallonAverage = 0;
        String selected_month2 = "";
        if(selected_month < 10){
            selected_month2 = "0"+String.valueOf(selected_month);
        } else {
            selected_month2 = String.valueOf(selected_month);
        }
        open();

        query = "SELECT round(AVG(cost_per_gallon),2) FROM Fuellog WHERE vehicle = ? AND location = ? AND  substr(calc_date_start, 5,2) like '%" + selected_month2 + "%' AND calc_date_start like ?";

        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(vehicle), String.valueOf(selected_location), "%" + selected_year + "%"});
        if (cursor.moveToFirst()) {
            costPerGallonAverage = cursor.getFloat(0);
        }
        cursor.close();

        return costPerGallonAverage;
    }

    /**
     * Yearly average cost per gallon at one location.
     */
    public float getLocationCostPerGallonAverageByYear(String selected_year, String vehicle, String selected_location){
        String query;
        float costPerGallonAverage = 0;

        open();

        query = "SELECT round(AVG(cost_per_gallon),2) FROM Fuellog WHERE vehicle = ? AND location = ? AND calc_date_start like ?";

        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(vehicle), String.valueOf(selected_location), "%" + selected_year + "%"});
        if (cursor.moveToFirst()) {
            costPerGallonAverage = cursor.getFloat(0);
        }
        cursor.close();

        return costPerGallonAverage;
    }

    /**
     * Largest single total_paid for the vehicle and year.
     */
    public float getFuelLogTotalPaidMaxByYear(String selected_year, String selected_vehicle){
        String query;
        float fuelLogTotalPaidMax = 0;

        open();

        query = "SELECT MAX(total_paid) FROM Fuellog WHERE vehicle = ? AND calc_date_start like ?";

        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(selected_vehicle), "%" + selected_year + "%"});
        if (cursor.moveToFirst()) {
            fuelLogTotalPaidMax = cursor.getFloat(0);
        }
        cursor.close();

        return fuelLogTotalPaidMax;
    }

    /**
     * Largest single total_paid in the month.
     */
    public float getFuelLogTotalPaidMaxByYear(String selected_year, String vehicle, int selected_month){
        String query;
        float fuelLogTotalPaidMax = 0;
        String selected_month2 = "";
        if(selected_month < 10){
            selected_month2 = "0"+String.valueOf(selected_month);
        } else {
            selected_month2 = String.valueOf(selected_month);
        }
        open();

        query = "SELECT MAX(total_paid) FROM Fuellog WHERE vehicle = ? AND  substr(calc_date_start, 5,2) like '%" + selected_month2 + "%' AND calc_date_start like ?";

        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(vehicle), "%" + selected_year + "%"});
        if (cursor.moveToFirst()) {
            fuelLogTotalPaidMax = cursor.getFloat(0);
        }
        cursor.close();

        return fuelLogTotalPaidMax;
    }

    /**
     * Largest single total_paid in the month at one location.
     */
    public float getFuelLogLocationTotalPaidMaxByYear(String selected_year, String vehicle, int selected_month, String selected_location){
        String query;
        float fuelLogTotalPaidMax = 0;
        String selected_month2 = "";
        if(selected_month < 10){
            selected_month2 = "0"+String.valueOf(selected_month);
        } else {
            selected_month2 = String.valueOf(selected_month);
        }
        open();

        query = "SELECT MAX(total_paid) FROM Fuellog WHERE vehicle = ? AND location = ? AND  substr(calc_date_start, 5,2) like '%" + selected_month2 + "%' AND calc_date_start like ?";

        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(vehicle), String.valueOf(selected_location), "%" + selected_year + "%"});
        if (cursor.moveToFirst()) {
            fuelLogTotalPaidMax = cursor.getFloat(0);
        }
        cursor.close();

        return fuelLogTotalPaidMax;
    }

    /**
     * Largest single total_paid in the year at one location.
     */
    public float getFuelLogLocationTotalPaidMaxByYear(String selected_year, String vehicle, String selected_location){
        String query;
        float fuelLogTotalPaidMax = 0;

        open();

        query = "SELECT MAX(total_paid) FROM Fuellog WHERE vehicle = ? AND location = ? AND calc_date_start like ?";

        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(vehicle), String.valueOf(selected_location), "%" + selected_year + "%"});
        if (cursor.moveToFirst()) {
            fuelLogTotalPaidMax = cursor.getFloat(0);
        }
        cursor.close();

        return fuelLogTotalPaidMax;
    }

    /**
     * Sums gallons_added for the vehicle and year; the getCount call's result is discarded.
     */
    public float getGallonsPurchasedTotalByYear(String selected_year, String selected_vehicle){
        String query;
        float gallonsPurchased = 0;
        open();

        query = "SELECT SUM(gallons_added),calc_date_start FROM Fuellog WHERE vehicle = ? AND calc_date_start like ?";

        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(selected_vehicle), "%" + selected_year + "%"});
        if (cursor.moveToFirst()) {
            gallonsPurchased = cursor.getFloat(0);
            cursor.getCount();
        }
        cursor.close();

        return gallonsPurchased;
    }

    /**
     * Monthly gallons total for the vehicle.
     */
    public float getGallonsPurchasedTotalByYear(String selected_year, String vehicle, int selected_month){
        String query;
        float gallonsPurchased = 0;
        String selected_month2 = "";
        if(selected_month < 10){
            selected_month2 = "0"+String.valueOf(selected_month);
        } else {
            selected_month2 = String.valueOf(selected_month);
        }

        open();

        query = "SELECT SUM(gallons_added),calc_date_start FROM Fuellog WHERE vehicle = ? AND  substr(calc_date_start, 5,2) like '%" + selected_month2 + "%' AND calc_date_start like ?";

        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(vehicle), "%" + selected_year + "%"});
        if (cursor.moveToFirst()) {
            gallonsPurchased = cursor.getFloat(0);
            cursor.getCount();
        }
        cursor.close();

        return gallonsPurchased;
    }

    /**
     * Monthly gallons total at one location.
     */
    public float getLocationGallonsPurchasedTotalByYear(String selected_year, String vehicle, int selected_month, String selected_location){
        String query;
        float gallonsPurchased = 0;
        String selected_month2 = "";
        if(selected_month < 10){
            selected_month2 = "0"+String.valueOf(selected_month);
        } else {
            selected_month2 = String.valueOf(selected_month);
        }

        open();

        query = "SELECT SUM(gallons_added),calc_date_start FROM Fuellog WHERE vehicle = ? AND location = ? AND  substr(calc_date_start, 5,2) like '%" + selected_month2 + "%' AND calc_date_start like ?";

        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(vehicle), String.valueOf(selected_location), "%" + selected_year + "%"});
        if (cursor.moveToFirst()) {
            gallonsPurchased = cursor.getFloat(0);
            cursor.getCount();
        }
        cursor.close();

        return gallonsPurchased;
    }

    /**
     * Yearly gallons total at one location.
     */
    public float getLocationGallonsPurchasedTotalByYear(String selected_year, String vehicle,  String selected_location){
        String query;
        float gallonsPurchased = 0;

        open();

        query = "SELECT SUM(gallons_added),calc_date_start FROM Fuellog WHERE vehicle = ? AND location = ? AND calc_date_start like ?";

        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(vehicle), String.valueOf(selected_location), "%" + selected_year + "%"});
        if (cursor.moveToFirst()) {
            gallonsPurchased = cursor.getFloat(0);
            cursor.getCount();
        }
        cursor.close();

        return gallonsPurchased;
    }

    /**
     * Returns the highest Fuellog _id as text; an aggregate without GROUP BY always returns one
     * row, so the value comes from getInt on that row.
     */
    public String getLastFuelLogId() {
        String query;
        int fuelLogIDInt=0;
        String fuelLogIDStr = "";
        open();
        query = "SELECT MAX(_id) AS fuellog_id FROM Fuellog";
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            fuelLogIDInt = cursor.getInt(0);
            fuelLogIDStr = String.valueOf(fuelLogIDInt);
        }
        cursor.close();
        return fuelLogIDStr;

    }

    /**
     * Oldest-first list of expense rows by calculation_date.
     */
    public Cursor fetchAllExpenseHistorySortAsc() {
        open();

        Cursor mCursor = database.rawQuery("SELECT * FROM History WHERE transactiontype like '%EXPENSE%' ORDER BY calculation_date ASC"
                ,null);

        //handle Cursor error
        if(mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Oldest-first list of Income rows.
     */
    public Cursor fetchAllIncomeHistorySortAsc() {
        open();

        Cursor mCursor = database.rawQuery("SELECT * FROM Income ORDER BY calculation_date ASC"
                ,null);

        //handle Cursor error
        if(mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Oldest-first list of fuel entries by calc_date_start.
     */
    public Cursor fetchAllFuelLogSortAsc() {
        open();

        Cursor mCursor = database.rawQuery("SELECT * FROM Fuellog ORDER BY calc_date_start ASC"
                ,null);

        //handle Cursor error
        if(mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Oldest-first trip list with the same columns and per-trip MILEAGE_COMBINED_TOTAL as
     * fetchTripLogByName.
     */
    public Cursor fetchAllTripLogSortAsc() {
        open();

        Cursor mCursor = database.rawQuery("SELECT _id, date_start,date_end,vehicle,trip_name,status,category,location_start,location_end,trip_name,mileage_end,mileage_start,calc_date_start,calc_date_end,notes,mileage_end - mileage_start AS MILEAGE_COMBINED_TOTAL FROM TripLogger ORDER BY calc_date_start ASC"
                ,null);

        //handle Cursor error
        if(mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Newest-first trip list; moveToFirst is skipped on an empty result.
     */
    public Cursor fetchAllTripLogSortDesc() {
        open();

        Cursor mCursor = database.rawQuery("SELECT _id, date_start,date_end,vehicle,trip_name,status,category,location_start,location_end,trip_name,mileage_end,mileage_start,calc_date_start,calc_date_end,notes,mileage_end - mileage_start AS MILEAGE_COMBINED_TOTAL FROM TripLogger ORDER BY calc_date_start DESC"
                ,null);

        if(mCursor.getCount() > 0) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public float getMilesDrivenTotalByYear(String selected_year){
        // Each row of the grouped result is one vehicle's odometer spread for the year, so with
        // two vehicles the value returned covers only whichever vehicle SQLite emits first.
        open();

        float milesDriven = 0;

        // Mileage span of the first vehicle group only
        Cursor mCursor = database.rawQuery("SELECT round(MAX(mileage_start) - MIN(mileage_start),1) AS MILEAGE_COMBINED_TOTAL,vehicle, MAX(mileage_start) AS max_mileage_start, calc_date_start FROM Fuellog WHERE calc_date_start like ? GROUP BY vehicle"
                ,new String[]{"%" + selected_year + "%"});

        if (mCursor.moveToFirst()){
            milesDriven = mCursor.getFloat(0);
        }

        mCursor.close();

        return milesDriven;
    }


    /**
     * LIKE without wildcards works as an ASCII case-insensitive equality, so only rows whose
     * status is IN PROGRESS in any case match; highest _id first.
     */
    public Cursor fetchInProgressTripLogSortDesc() {
        open();

        Cursor mCursor = database.rawQuery("SELECT _id, date_start,date_end,vehicle,trip_name,status,category,location_start,location_end,trip_name,mileage_end,mileage_start,calc_date_start,calc_date_end,notes,mileage_end - mileage_start AS MILEAGE_COMBINED_TOTAL FROM TripLogger WHERE status like 'IN PROGRESS' ORDER BY _id DESC"
                ,null);

        if(mCursor.getCount() > 0) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }


    /**
     * Completed trips, highest _id first, matched by case-insensitive equality on status.
     */
    public Cursor fetchCompletedTripLogSortDesc() {
        open();

        Cursor mCursor = database.rawQuery("SELECT _id, date_start,date_end,vehicle,trip_name,status,category,location_start,location_end,trip_name,mileage_end,mileage_start,calc_date_start,calc_date_end,notes,mileage_end - mileage_start AS MILEAGE_COMBINED_TOTAL FROM TripLogger WHERE status like 'COMPLETED' ORDER BY _id DESC"
                ,null);

        if(mCursor.getCount() > 0) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Runs the completed-trip query and returns its row count.
     */
    public int fetchCompletedTripLogCount() {
        open();

        Cursor mCursor = database.rawQuery("SELECT _id, date_start,date_end,vehicle,trip_name,status,category,location_start,location_end,trip_name,mileage_end,mileage_start,calc_date_start,calc_date_end,notes,mileage_end - mileage_start AS MILEAGE_COMBINED_TOTAL FROM TripLogger WHERE status like 'COMPLETED' ORDER BY _id DESC"
                ,null);

        if(mCursor.getCount() > 0) {
            mCursor.moveToFirst();
        }
        return mCursor.getCount();
    }

    /**
     * Odometer spread of the vehicle's fuel entries in the year, rounded to one decimal; binds
     * year, then vehicle.
     */
    public float getMilesDrivenTotalByYear(String selected_year, String selected_vehicle){
        String query;
        open();

        float milesDriven = 0;

        query ="SELECT round(MAX(mileage_start) - MIN(mileage_start),1) AS MILEAGE_COMBINED_TOTAL,vehicle, MAX(mileage_start) AS max_mileage_start, calc_date_start FROM Fuellog WHERE calc_date_start like ? AND vehicle = ?";

        Cursor cursor = database.rawQuery(query, new String[]{"%" + selected_year + "%", String.valueOf(selected_vehicle)});
        if (cursor.moveToFirst()) {
            milesDriven = cursor.getFloat(0);
        }
        cursor.close();

        return milesDriven;
    }

    /**
     * Monthly sum of total_paid for the vehicle; binds year, then vehicle.
     */
    public float getFuelLogTotalByYearByVehicle(String selected_year, int selected_month, String selected_vehicle){
        String FuelLogTotalQry;
        float FuelLogByYrCost=0;
        String selected_month2 = "";
        if(selected_month < 10){
            selected_month2 = "0"+String.valueOf(selected_month);
        } else {
            selected_month2 = String.valueOf(selected_month);
        }

        open();

        FuelLogTotalQry = "SELECT SUM(total_paid),calc_date_start FROM Fuellog WHERE substr(calc_date_start, 5,2) like '%" + selected_month2 + "%' AND calc_date_start like ? AND vehicle = ?";

        Cursor cursorFLTotalExpensesByYear = database.rawQuery(FuelLogTotalQry, new String[]{"%" + selected_year + "%", String.valueOf(selected_vehicle)});
        if (cursorFLTotalExpensesByYear.moveToFirst()) {
            FuelLogByYrCost = cursorFLTotalExpensesByYear.getFloat(0);
        }
        cursorFLTotalExpensesByYear.close();

        return FuelLogByYrCost;
    }


    /*
     * Database helpers for inserting, updating, deleting and querying locations,
     * budgets, expenses, income, fuel and trip entries, plus their month and count
     * lookups.
     */



    public float getCostPerGallonAveragePerYearByVehicle(String selected_year, int selected_month, String selected_vehicle){
        // Monthly two-decimal average cost per gallon; the padded month is spliced into the text,
        // year and vehicle are bound.
        Cursor cursor;
        float fuel = 0;
        String selected_month2;
        if (selected_month < 10 ){
            String selected_month_placeholder = String.valueOf(selected_month);
            selected_month2 = "0" + selected_month_placeholder;
        }else{
            selected_month2 = String.valueOf(selected_month);
        }

        open();
        cursor = database.rawQuery("SELECT round(AVG(cost_per_gallon),2)" + "," + "calc_date_start" + " " + "FROM Fuellog WHERE substr(calc_date_start, 5,2) like" + " " + "'%" + selected_month2 + "%'" + " " + "AND calc_date_start like ? AND vehicle = ?",
                new String[]{"%" + selected_year + "%", String.valueOf(selected_vehicle)});
        if(cursor.moveToFirst()){
            fuel = cursor.getFloat(0);
        }
        cursor.close();
        return fuel;
    }

    // insert column values into History table
    public void insertExpense(History history){
        // searchitems is filled with the summary, which is what fetchExpenseHistoryByName
        // searches. After the insert, the place of purchase is added to Location when no row has
        // that name.
        open();
        ContentValues values = new ContentValues();
        values.put("date", history.getDate());
        values.put("placeofpurchase", history.getPlaceOfPurchase());
        values.put("payment_method", history.getPaymentMethod());
        values.put("expenseinvoicenumber", history.getExpenseInvoiceNumber());
        values.put("expenseinvoicetotal", history.getExpenseInvoiceTotal());
        values.put("vehicle", history.getVehicle());
        values.put("miles", history.getMiles());
        values.put("summary", history.getSummary());
        values.put("notes", history.getNotes());
        values.put("transactiontype", history.getExpenseTransactionType());
        values.put("searchitems", history.getSummary());
        values.put("human_date", history.getHumanDate());
        values.put("calculation_date", history.getCalculationDate());
        database.insert("History", null, values);

        // Select  'place_of_purchase' from Location table
        String Query = "Select * from Location where name = ?;";
        Cursor cursor = database.rawQuery(Query, new String[]{String.valueOf(history.getPlaceOfPurchase())});
        if (cursor.getCount() <= 0) {
            cursor.close();
            // Insert 'place_of_purchase' into Location table
            ContentValues values2 = new ContentValues();
            values2.put("name", history.getPlaceOfPurchase());
            database.insert("Location", null, values2);
        }
        cursor.close();
    }

    // insert column values into Income table
    public void insertIncome(Income income) {
        // Does not call open(). Income keeps its place in a location column, and that value is
        // added to Location when missing.
        ContentValues values =new  ContentValues();
        values.put("date", income.getDate());
        values.put("location", income.getLocation());
        values.put("payment_reference_number", income.getPaymentReferenceNumber());
        values.put("job_reference_number", income.getJobReferenceNumber());
        values.put("vehicle", income.getVehicle());
        values.put("total_owed", income.getJobTotal());
        values.put("payment_method", income.getPaymentMethod());
        values.put("summary", income.getSummary());
        values.put("notes", income.getNotes());
        values.put("payment_total", income.getPaymentTotal());
        values.put("human_date", income.getHumanDate());
        values.put("calculation_date", income.getCalculationDate());
        database.insert("Income", null, values);

        // Select  'location' from Location table
        String Query = "Select * from Location where name = ?;";
        Cursor cursor = database.rawQuery(Query, new String[]{String.valueOf(income.getLocation())});
        if (cursor.getCount() <= 0) {
            cursor.close();
            // Insert 'location' into Location table
            ContentValues values2 = new ContentValues();
            values2.put("name", income.getLocation());
            database.insert("Location", null, values2);
        }
        cursor.close();
    }

    // insert column values into FuelLog table
    public void insertFuelLogEntry(FuelLog newFuelEntry) {
        // Writes to FuelLog while the queries read Fuellog; SQLite table names are
        // case-insensitive, so both name the same table. Needs an open connection, and adds the
        // purchase place to Location when missing.
        ContentValues values = new ContentValues();
        values.put("date", newFuelEntry.getDate());
        values.put("date_start", newFuelEntry.getDateStart());
        values.put("calc_date_start", newFuelEntry.getCalcDateStart());
        values.put("location", newFuelEntry.getPlaceOfPurchase());
        values.put("total_paid", newFuelEntry.getTotalPaid());
        values.put("expenseinvoicenumber", newFuelEntry.getExpenseInvoiceNumber());
        values.put("vehicle", newFuelEntry.getVehicle());
        values.put("mileage_start", newFuelEntry.getMileageStart());
        values.put("notes", newFuelEntry.getNotes());
        values.put("cost_per_gallon", newFuelEntry.getCostPerGallon());
        values.put("payment_method", newFuelEntry.getPaymentMethod());
        values.put("gallons_added", newFuelEntry.getGallonsPurchased());
        values.put("fuel_grade", newFuelEntry.getFuelGrade());
        values.put("tank_start", newFuelEntry.getTankStart());
        database.insert("FuelLog", null, values);

        // Select  'place_of_purchase' from Location table
        String Query = "Select * from Location where name = ?;";
        Cursor cursor = database.rawQuery(Query, new String[]{String.valueOf(newFuelEntry.getPlaceOfPurchase())});
        if (cursor.getCount() <= 0) {
            cursor.close();
            // Insert 'place_of_purchase' into Location table
            ContentValues values2 = new ContentValues();
            values2.put("name", newFuelEntry.getPlaceOfPurchase());
            database.insert("Location", null, values2);
        }
        cursor.close();
    }

    // insert column values into TripLogger table
    public void insertTripLogEntry(TripLogger newTripLogEntry) {
        // Only location_start is checked against Location here, while updateTripLogEntry checks
        // both start and end.
        ContentValues values = new ContentValues();
        values.put("date", newTripLogEntry.getDate());
        values.put("date_start", newTripLogEntry.getDateStart());
        values.put("date_end", newTripLogEntry.getDateEnd());
        values.put("calc_date_start", newTripLogEntry.getCalcDateStart());
        values.put("calc_date_end", newTripLogEntry.getCalcDateEnd());
        values.put("location_start", newTripLogEntry.getLocationStart());
        values.put("location_end", newTripLogEntry.getLocationEnd());
        values.put("category", newTripLogEntry.getCategory());
        values.put("vehicle", newTripLogEntry.getVehicle());
        values.put("trip_name", newTripLogEntry.getTripName());
        values.put("mileage_start", newTripLogEntry.getMileageStart());
        values.put("mileage_end", newTripLogEntry.getMileageEnd());
        values.put("notes", newTripLogEntry.getNotes());
        values.put("status", newTripLogEntry.getStatus());
        database.insert("TripLogger", null, values);

        // Select  'location_start' from Location table
        String Query = "Select * from Location where name = ?;";
        Cursor cursor = database.rawQuery(Query, new String[]{String.valueOf(newTripLogEntry.getLocationStart())});
        if (cursor.getCount() <= 0) {
            cursor.close();
            // Insert 'location_start' into Location table
            ContentValues values2 = new ContentValues();
            values2.put("name", newTripLogEntry.getLocationStart());
            database.insert("Location", null, values2);
        }
        cursor.close();
    }

    // insert column values into History table
    public void insertFuelExpense(History history){
        // fuellog_id links this History row to a fuel entry; updateFuelExpense and
        // deleteFuelExpenseHistoryEntry select History rows by that value. No Location row is
        // added here.
        open();
        ContentValues values = new ContentValues();
        values.put("date", history.getDate());
        values.put("fuellog_id", history.getFuelLogId());
        values.put("placeofpurchase", history.getPlaceOfPurchase());
        values.put("expenseinvoicenumber", history.getExpenseInvoiceNumber());
        values.put("expenseinvoicetotal", history.getExpenseInvoiceTotal());
        values.put("vehicle", history.getVehicle());
        values.put("miles", history.getMiles());
        values.put("summary", history.getSummary());
        values.put("notes", history.getNotes());
        values.put("payment_method", history.getPaymentMethod());
        values.put("transactiontype", history.getExpenseTransactionType());
        values.put("searchitems", history.getSummary());
        values.put("human_date", history.getHumanDate());
        values.put("calculation_date", history.getCalculationDate());
        database.insert("History", null, values);
    }

    // returns total count of TripLogger
    public  int getTripLogCount() {
        // Returns the number of TripLogger rows, across all statuses and vehicles.
        Cursor cursor;
        open();
        cursor = database.rawQuery("SELECT * FROM TripLogger", null);
        if (cursor != null)
            cursor.moveToFirst();
        assert cursor != null;
        cursor.close();
        return  cursor.getCount();
    }

    /**
     * Inserts a full Location row with no duplicate-name check, unlike the automatic name-only
     * inserts made by the other write methods.
     */
    public void insertLocation(Location newLocation) {
        open();
        ContentValues values = new ContentValues();
        values.put("name", newLocation.getLocation());
        values.put("address", newLocation.getAddress());
        values.put("address2", newLocation.getAddress2());
        values.put("city", newLocation.getCity());
        values.put("State", newLocation.getState());
        values.put("zip", newLocation.getZip());
        values.put("phone", newLocation.getPhone());
        values.put("contact", newLocation.getContact());
        values.put("email", newLocation.getEmail());
        values.put("notes", newLocation.getNotes());
        database.insert("Location", null, values);
    }

    /**
     * Replaces every Location column on oldLocation's row; needs an open connection.
     */
    public void updateLocation(Location oldLocation, Location newLocation){
        ContentValues values = new ContentValues();
        values.put("name", newLocation.getLocation());
        values.put("address", newLocation.getAddress());
        values.put("address2", newLocation.getAddress2());
        values.put("city", newLocation.getCity());
        values.put("State", newLocation.getState());
        values.put("zip", newLocation.getZip());
        values.put("phone", newLocation.getPhone());
        values.put("contact", newLocation.getContact());
        values.put("email", newLocation.getEmail());
        values.put("notes", newLocation.getNotes());
        database.update("Location", values, "_id = ?", new String[]{oldLocation.getID()});

    }

    /**
     * Deletes by id; History, Income and other rows that mention the name keep their text.
     */
    public void deleteLocation(Location location){
        database.delete("Location", "_id = ?", new String[]{location.getID()});

    }

    /**
     * Locations in reverse name order.
     */
    public Cursor fetchAllLocationSortDesc() {
        open();
        Cursor mCursor = database.rawQuery("SELECT * FROM Location ORDER BY name DESC", null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Locations in name order.
     */
    public Cursor fetchAllLocationSortAsc() {
        open();
        Cursor mCursor = database.rawQuery("SELECT * FROM Location ORDER BY name ASC", null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Budget rows oldest first by calc_date.
     */
    public Cursor fetchAllBudgetSortAsc() {
        open();
        Cursor mCursor = database.rawQuery("SELECT * FROM Budget ORDER BY calc_date ASC", null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Budget rows newest first by calc_date.
     */
    public Cursor fetchAllBudgetSortDesc() {
        open();
        Cursor mCursor = database.rawQuery("SELECT * FROM Budget ORDER BY calc_date DESC", null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        database.close();
        return mCursor;
    }

    /**
     * Returns the number of Budget rows.
     */
    public int getBudgetCount(){
        Cursor cursor;
        open();
        cursor = database.rawQuery("SELECT * FROM Budget", null);
        if (cursor != null)
            cursor.moveToFirst();
        assert cursor != null;
        cursor.close();
        return  cursor.getCount();
    }

    /**
     * Empty input returns every budget unsorted; otherwise titles containing the text, newest
     * calc_date first.
     */
    public Cursor fetchBudgetByName(String inputText) throws SQLException {
        Cursor mCursor;
        open();
        if (inputText == null || inputText.length() == 0) {
            mCursor = database.rawQuery("SELECT * FROM Budget", null);
        } else {
            mCursor = database.rawQuery("SELECT * FROM Budget WHERE title like ? ORDER BY calc_date DESC", new String[]{"%" + inputText + "%"});
        }
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * open() runs after the values are built and just before the insert.
     */
    public void insertBudget(Budgets queryValues) {
        ContentValues values = new ContentValues();
        values.put("title", queryValues.getTitle());
        values.put("vehicle", queryValues.getVehicle());
        values.put("date", queryValues.getDate());
        values.put("calc_date", queryValues.getCalcDate());
        values.put("estimated_expenses_monthly", queryValues.getEstimatedMonthlyExpenses());
        values.put("estimated_income_monthly", queryValues.getEstimatedMonthlyIncome());
        values.put("estimated_repairs_monthly", queryValues.getEstimatedMonthlyRepairs());
        values.put("expense_type", queryValues.getSelectedExpenseType());
        values.put("income_type", queryValues.getSelectedIncomeType());
        values.put("budget_year", queryValues.getBudgetYear());
        values.put("notes", queryValues.getNotes());
        open();
        database.insert("Budget", null, values);
    }

    /**
     * Replaces every Budget column on oldBudget's row; needs an open connection.
     */
    public void updateBudget(Budgets oldBudget, Budgets newBudget){
        ContentValues values = new ContentValues();
        values.put("title", newBudget.getTitle());
        values.put("vehicle", newBudget.getVehicle());
        values.put("date", newBudget.getDate());
        values.put("calc_date", newBudget.getCalcDate());
        values.put("estimated_expenses_monthly", newBudget.getEstimatedMonthlyExpenses());
        values.put("estimated_income_monthly", newBudget.getEstimatedMonthlyIncome());
        values.put("estimated_repairs_monthly", newBudget.getEstimatedMonthlyRepairs());
        values.put("expense_type", newBudget.getSelectedExpenseType());
        values.put("income_type", newBudget.getSelectedIncomeType());
        values.put("budget_year", newBudget.getBudgetYear());
        values.put("notes", newBudget.getNotes());
        database.update("Budget", values, "_id = ?", new String[]{oldBudget.getID()});

    }

    /**
     * Deletes the budget with this id; needs an open connection.
     */
    public void deleteBudget(Budgets budget){
        database.delete("Budget", "_id = ?", new String[]{budget.getID()});

    }

    /**
     * Walks every distinct row and keeps overwriting the result, so the value returned is the last
     * row's budget_year, or null when no budget has this title.
     */
    public String getBudgetedYear(String selected_budget){
        String budgets = null;
        open();
        Cursor c = database.rawQuery("SELECT DISTINCT(budget_year)" + " " + "FROM Budget WHERE title = ?", new String[]{String.valueOf(selected_budget)});
        //create an array to store column values from the database
        String[] dbItems = new String[c.getCount()];
        int x = 0;
        while(c.moveToNext()) {
            // gets the value in the column
            String dbItem = c.getString(c.getColumnIndex("budget_year"));
            budgets = dbItem;
            //add value to array
            dbItems[x] = dbItem;
            x++;
        }
        c.close();
        return budgets;
    }

    /**
     * Same last-row rule for the vehicle of the titled budget; null when the title is not found.
     */
    public String getBudgetedVehicle(String selected_budget){
        String vehicles = null;
        open();
        Cursor c = database.rawQuery("SELECT DISTINCT(vehicle)" + " " + "FROM Budget WHERE title = ?", new String[]{String.valueOf(selected_budget)});
        //create an array to store column values from the database
        String[] dbItems = new String[c.getCount()];
        int x = 0;
        while(c.moveToNext()) {
            // gets the value in the column
            String dbItem = c.getString(c.getColumnIndex("vehicle"));
            vehicles = dbItem;
            //add value to array
            dbItems[x] = dbItem;
            x++;
        }
        c.close();
        return vehicles;
    }

    /**
     * Returns the item column of the first distinct row for the title, not an added total across
     * rows; 0 when no budget has the title.
     */
    public float getBudgetedItemSum(String selected_budget, String item){
        Cursor cursor;
        float budgets = 0;
        open();
        // item is a column name and cannot be bound as a parameter
        cursor = database.rawQuery("SELECT DISTINCT(" + item + ")" + " " + "FROM Budget WHERE title = ?", new String[]{String.valueOf(selected_budget)});
        String[] budgets_array = new String[cursor.getCount()];
        // move to first row
        if(cursor.moveToFirst()){
            budgets = cursor.getFloat(0);
        }
        // close the cursor
        cursor.close();
        return budgets;
    }


    /**
     * Selects distinct pairs of the item column and calc_date for the title and year, then returns
     * the item value of the last pair, or null when none match.
     */
    public String getAnnualBudgetedType(String selected_year, String selected_budget, String item){
        String budgets = null;
        open();
        Cursor c = database.rawQuery("SELECT DISTINCT" + " " + item + "," + "calc_date" + " " + "FROM Budget WHERE title = ? AND " + " substr(calc_date, 1,4) like ?",
                new String[]{String.valueOf(selected_budget), "%" + selected_year + "%"});
        //create an array to store column values from the database
        String[] dbItems = new String[c.getCount()];
        int x = 0;
        while(c.moveToNext()) {
            // gets the value in the column
            String dbItem = c.getString(c.getColumnIndex(item));
            budgets = dbItem;
            //add value to array
            dbItems[x] = dbItem;
            x++;
        }
        c.close();
        return budgets;
    }

    /**
     * Counts the distinct month digits with income: rows in months 01, 01 and 04 give 2.
     */
    public int getIncomeMonthsCount(String selected_year, String vehicle){
        Cursor cursor;
        open();
        cursor = database.rawQuery("SELECT DISTINCT substr(calculation_date, 5,2) " + "FROM Income" + " " + "WHERE" + " " + "substr(calculation_date, 1,4) like ? " + "AND vehicle = ?",
                new String[]{"%" + selected_year + "%", String.valueOf(vehicle)});
        if (cursor != null)
            cursor.moveToFirst();
        assert cursor != null;
        cursor.close();
        return cursor.getCount();
    }

    /**
     * Requires transactiontype to equal EXPENSE exactly, unlike the %EXPENSE% patterns elsewhere;
     * returns the number of distinct months.
     */
    public int getExpensesMonthsCount(String selected_year, String vehicle){
        Cursor cursor;
        open();
        cursor = database.rawQuery("SELECT DISTINCT substr(calculation_date, 5,2) " + "FROM History" + " " + "WHERE" + " " + "substr(calculation_date, 1,4) like ? "+ "AND transactiontype = 'EXPENSE' " + "AND vehicle = ?",
                new String[]{"%" + selected_year + "%", String.valueOf(vehicle)});
        if (cursor != null)
            cursor.moveToFirst();
        assert cursor != null;
        cursor.close();
        return cursor.getCount();
    }

    /**
     * The maintenance labels come from the instance fields and are spliced into the SQL; vehicle
     * and year are bound in that order.
     */
    public int getMaintenanceExpensesMonthsCount(String selected_year, String selected_vehicle){
        Cursor cursor;
        open();

        cursor = database.rawQuery("SELECT DISTINCT substr(calculation_date, 5,2) " +
                "FROM History " +
                "WHERE " + "transactiontype like '%EXPENSE%' AND vehicle = ?" +
                " AND " + "summary = '% %% %" + airFilterItem + "% %% %' " +
                "OR " + "summary = '" + coolantItem + "' " +
                "OR " + "summary = '% %%% %" + dieselExhaustFluidItem + "% %%% %' " +
                "OR " + "summary = '% %%% %"  + dieselParticulateFilterItem + "% %%% %' " +
                "OR " + "summary = '% %% %"  + dieselOilItem + "% %% %' " +
                "OR " + "summary = '% %% %" + electricalSystemItem + "% %% %' " +
                "OR " + "summary = '%" +  batteryItem + "%' " +
                "OR " + "summary = '% %% %" + electricalSystemItem + "% %% %' " +
                "OR " + "summary = '% %% %" + sparkPlugsItem + "% %% %' " +
                "OR " + "summary = '% %%% %" + sparkPlugWiresItem + "% %%% %' " +
                "OR " + "summary = '% %% %" + engineOilItem + "% %% %' " +
                "OR " + "summary = '" + fluidsItem + "' " +
                "OR " + "summary = '% %% %" + driveBeltsItem + "% %% %' " +
                "OR " + "summary = '% %% %" + timingBeltItem + "% %% %' " +
                "OR " + "summary = '%" + hosesItem + "%' " +
                "OR " + "summary = '% %% %" + fuelFilterItem + "% %% %' " +
                "OR " + "summary = '% %% %" + fuelInjectorsItem + "% %% %' " +
                "OR " + "summary = '% %%% %" + otherVehicleMaintenanceItem + "% %%% %' " +
                "OR " + "summary = '% %%% %" + otherVehiclePartsItem + "% %%% %' " +
                "OR " + "summary = '" + tiresItem + "'" +
                " AND " + " substr(calculation_date, 1,4) like ?",
                new String[]{String.valueOf(selected_vehicle), "%" + selected_year + "%"});
        if (cursor != null)
            cursor.moveToFirst();
        assert cursor != null;
        cursor.close();
        return cursor.getCount();
    }

    /**
     * Declares local labels that shadow the instance fields of the same names; vehicle and year
     * are bound in that order.
     */
    public int getPaymentsAndFeesMonthsCount(String selected_year, String selected_vehicle){
        Cursor cursor;
        open();

        String dockFeesItem = "Dock Fees";
        String inspectionFeesItem = "Inspection Fees";
        String insurancePaymentItem = "Insurance Payment";
        String leasePaymentItem = "Lease Payment";
        String licenseFeesItem = "License Fees";
        String otherFeesItem = "Other Fees";
        String permitsItem = "Permits";
        String registrationFeesItem = "Registration Fees";
        String tollBoothFeesItem = "Toll Booth Fees";
        String unionDuesItem = "Union Dues";


        cursor = database.rawQuery("SELECT DISTINCT substr(calculation_date, 5,2) " +
                "FROM History " +
                "WHERE " + "transactiontype like '%EXPENSE%'" +
                " AND " + "summary = '% %% %" + dockFeesItem + "% %% %' " +
                "OR " + "summary = '% %% %" + inspectionFeesItem + "% %% %' " +
                "OR " + "summary = '% %% %" + insurancePaymentItem + "% %% %' " +
                "OR " + "summary = '% %% %" + leasePaymentItem + "% %% %' " +
                "OR " + "summary = '% %% %" + licenseFeesItem + "% %% %' " +
                "OR " + "summary = '" + permitsItem + "' " +
                "OR " + "summary = '% %% %" + registrationFeesItem + "% %% %' " +
                "OR " + "summary = '% %%% %" + tollBoothFeesItem + "% %%% %' " +
                "OR " + "summary = '% %% %" + otherFeesItem + "% %% %' " +
                "OR " + "summary = '% %% %" + unionDuesItem + "% %% %' " +
                "AND vehicle = ?" +
                " AND " + " substr(calculation_date, 1,4) like ?",
                new String[]{String.valueOf(selected_vehicle), "%" + selected_year + "%"});
        if (cursor != null)
            cursor.moveToFirst();
        assert cursor != null;
        cursor.close();
        return cursor.getCount();
    }

    /**
     * Counts distinct months of exact-EXPENSE rows whose summary contains the item text.
     */
    public int getExpenseItemsMonthsCount(String selected_year, String vehicle, String item){
        Cursor cursor;
        open();
        cursor = database.rawQuery("SELECT DISTINCT substr(calculation_date, 5,2) " + "FROM History" + " " + "WHERE" + " " + "substr(calculation_date, 1,4) like ? "+ "AND transactiontype = 'EXPENSE' " + "AND vehicle = ?" + " AND summary like ?",
                new String[]{"%" + selected_year + "%", String.valueOf(vehicle), "%" + item + "%"});
        if (cursor != null)
            cursor.moveToFirst();
        assert cursor != null;
        cursor.close();
        return cursor.getCount();
    }


    /**
     * Counts distinct months in which the vehicle has a History row whose transactiontype is
     * exactly REPAIR.
     */
    public int getRepairsMonthsCount(String selected_year, String vehicle) {
        open();
        int count = 0;
        Cursor mCursor = database.rawQuery("SELECT DISTINCT substr(calculation_date, 5,2) FROM History WHERE  substr(calculation_date, 1,4) like ? AND transactiontype = 'REPAIR'  AND vehicle = ?",
                new String[]{"%" + selected_year + "%", String.valueOf(vehicle)});
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        count = mCursor.getCount();
        mCursor.close();
        return count;
    }

    /**
     * Year and vehicle are bound in that order; the labels above are spliced into the text.
     */
    public int getOtherExpensesMonthsCount(String selected_year, String vehicle) {
        String otherExpenses = "Other Expense";
        String lodging = "Lodging";
        String mealsExpense = "Meals Expense";
        String movingViolations = "Moving Violations";
        String parking = "Parking";
        String parkingInfraction = "Parking Infraction";
        String serviceCharge = "Service Charge";
        String storageCharge = "Storage Charge";
        String taxes = "Taxes";
        String tools = "Tools";
        String trailerExpense = "Trailer Expense";
        String vehiclePurchase = "Vehicle Purchase";
        String vehicleWash = "Vehicle Wash";

        open();
        int count = 0;
        Cursor mCursor = database.rawQuery("SELECT DISTINCT substr(calculation_date, 5,2) FROM History WHERE  substr(calculation_date, 1,4) like ? AND " + "summary" + " = '" + otherExpenses + "' OR " + "summary" + " = '" + lodging + "' OR " + "summary" + " = '% %% %" + mealsExpense + "% %% %' OR " + "summary" + " = '% %% %" + movingViolations + "% %% %' OR " + "summary" + " = '" + parking + "' OR " + "summary" + " = '% %% %" + parkingInfraction + "% %% %' OR " + "summary" + " = '% %% %" + serviceCharge + "% %% %' OR " + "summary" + " = '% %% %" + storageCharge + "% %% %' OR " + "summary" + " = '" + taxes + "' OR " + "summary" + " = '" + tools + "' OR " + "summary" + " = '% %% %" + trailerExpense + "% %% %' OR " + "summary" + " = '" + vehiclePurchase + "' OR " + "summary" + " = '% %% %" + vehicleWash + "% %% %' AND " + "vehicle" + " = ?",
                new String[]{"%" + selected_year + "%", String.valueOf(vehicle)});
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        count = mCursor.getCount();
        mCursor.close();
        return count;
    }

    /**
     * Counts distinct months of the vehicle's History rows in the year whose summary contains
     * Accessories.
     */
    public int getAccessoriesMonthsCount(String selected_year, String vehicle) {
        String selected_expense = "Accessories";
        open();
        int count = 0;
        Cursor mCursor = database.rawQuery("SELECT DISTINCT substr(calculation_date, 5,2) FROM History WHERE  substr(calculation_date, 1,4) like ? AND summary like '%" + selected_expense + "%' AND vehicle = ?",
                new String[]{"%" + selected_year + "%", String.valueOf(vehicle)});
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        count = mCursor.getCount();
        mCursor.close();
        return count;
    }

    //Update
    public void updateExpense(History oldExpense, History newExpense) {

        // Opens the connection, rewrites all expense columns on oldExpense's row with searchitems
        // set to the summary, then adds the place of purchase to Location when missing.
        open();
        ContentValues values = new ContentValues();
        values.put("date", newExpense.getDate());
        values.put("human_date", newExpense.getHumanDate());
        values.put("calculation_date", newExpense.getCalculationDate());
        values.put("placeofpurchase", newExpense.getPlaceOfPurchase());
        values.put("payment_method", newExpense.getPaymentMethod());
        values.put("expenseinvoicenumber", newExpense.getExpenseInvoiceNumber());
        values.put("expenseinvoicetotal", newExpense.getExpenseInvoiceTotal());
        values.put("vehicle", newExpense.getVehicle());
        values.put("miles", newExpense.getMiles());
        values.put("summary", newExpense.getSummary());
        values.put("notes", newExpense.getNotes());
        values.put("transactiontype", newExpense.getExpenseTransactionType());
        values.put("searchitems", newExpense.getSummary());

        database.update("History", values, "_id = ?", new String[]{oldExpense.getID()});

        //Insert into Location Database
        //Query Location Table to make sure the user isn't trying to add a duplicate value
        String Query = "Select * from Location where name = ?;";
        Cursor cursor = database.rawQuery(Query, new String[]{String.valueOf(newExpense.getPlaceOfPurchase())});
        if (cursor.getCount() <= 0) {
            cursor.close();
            values = new ContentValues();
            values.put("name", newExpense.getPlaceOfPurchase());
            database.insert("Location", null, values);
        }
        cursor.close();
        //End of Duplicate Check - if statement

    }

    /**
     * The row id is fixed at 1, the same row removeAdsOption targets; oldUserAuth is not read.
     * Needs an open connection.
     */
    public void removeAds(UserAuth oldUserAuth, UserAuth newUserAuth) {
        ContentValues values = new ContentValues();
        values.put("ads_option", newUserAuth.getAdsOption());
        String adsOptionID = String.valueOf(1);
        Log.i("appOptions", "adsOptionID Value" + adsOptionID);
        database.update("AuthInfo", values, "_id = ?", new String[]{adsOptionID});
    }

    //Update
    public void updateIncome(Income oldIncome, Income newIncome) {

        // Replaces all Income columns on oldIncome's row and adds the new location to Location
        // when missing; needs an open connection.
        ContentValues values = new ContentValues();
        values.put("date", newIncome.getDate());
        values.put("location", newIncome.getLocation());
        values.put("payment_reference_number", newIncome.getPaymentReferenceNumber());
        values.put("job_reference_number", newIncome.getJobReferenceNumber());
        values.put("vehicle", newIncome.getVehicle());
        values.put("total_owed", newIncome.getJobTotal());
        values.put("payment_method", newIncome.getPaymentMethod());
        values.put("summary", newIncome.getSummary());
        values.put("notes", newIncome.getNotes());
        values.put("payment_total", newIncome.getPaymentTotal());
        values.put("human_date", newIncome.getHumanDate());
        values.put("calculation_date", newIncome.getCalculationDate());

        database.update("Income", values, "_id = ?", new String[]{oldIncome.getID()});

        //Insert into Location Database
        //Query Location Table to make sure the user isn't trying to add a duplicate value
        String Query = "Select * from Location where name = ?;";
        Cursor cursor = database.rawQuery(Query, new String[]{String.valueOf(newIncome.getLocation())});
        if (cursor.getCount() <= 0) {
            cursor.close();
            values = new ContentValues();
            values.put("name", newIncome.getLocation());
            database.insert("Location", null, values);
        }
        cursor.close();
        //End of Duplicate Check - if statement

    }

    /**
     * Selects by fuellog_id rather than _id, so every History row linked to that fuel entry is
     * rewritten; oldExpense is not read.
     */
    public void updateFuelExpense(History oldExpense, History newExpense, String fuellog_id) {

        open();
        ContentValues values = new ContentValues();
        values.put("date", newExpense.getDate());
        values.put("human_date", newExpense.getHumanDate());
        values.put("calculation_date", newExpense.getCalculationDate());
        values.put("placeofpurchase", newExpense.getPlaceOfPurchase());
        values.put("expenseinvoicenumber", newExpense.getExpenseInvoiceNumber());
        values.put("expenseinvoicetotal", newExpense.getExpenseInvoiceTotal());
        values.put("payment_method", newExpense.getPaymentMethod());
        values.put("vehicle", newExpense.getVehicle());
        values.put("miles", newExpense.getMiles());
        values.put("summary", newExpense.getSummary());
        values.put("notes", newExpense.getNotes());
        values.put("transactiontype", newExpense.getExpenseTransactionType());
        values.put("searchitems", newExpense.getSummary());

        database.update("History", values, "fuellog_id = ?", new String[]{fuellog_id});

    }

    /**
     * Rewrites all fuel columns on oldFuelEntry's row, then adds the purchase place to Location
     * when missing; needs an open connection.
     */
    public void updateFuelLogEntry(FuelLog oldFuelEntry, FuelLog newFuelEntry) {

        ContentValues values = new ContentValues();
        values.put("date", newFuelEntry.getDate());
        values.put("date_start", newFuelEntry.getDateStart());
        values.put("calc_date_start", newFuelEntry.getCalcDateStart());
        values.put("location", newFuelEntry.getPlaceOfPurchase());
        values.put("total_paid", newFuelEntry.getTotalPaid());
        values.put("expenseinvoicenumber", newFuelEntry.getExpenseInvoiceNumber());
        values.put("payment_method", newFuelEntry.getPaymentMethod());
        values.put("vehicle", newFuelEntry.getVehicle());
        values.put("mileage_start", newFuelEntry.getMileageStart());
        values.put("notes", newFuelEntry.getNotes());
        values.put("cost_per_gallon", newFuelEntry.getCostPerGallon());
        values.put("gallons_added", newFuelEntry.getGallonsPurchased());
        values.put("fuel_grade", newFuelEntry.getFuelGrade());
        values.put("tank_start", newFuelEntry.getTankStart());


        database.update("FuelLog", values, "_id = ?", new String[]{oldFuelEntry.getID()});

        //Insert into Location Database
        //Query Location Table to make sure the user isn't trying to add a duplicate value
        String Query = "Select * from Location where name = ?;";
        Cursor cursor = database.rawQuery(Query, new String[]{String.valueOf(newFuelEntry.getPlaceOfPurchase())});
        if (cursor.getCount() <= 0) {
            cursor.close();
            values = new ContentValues();
            values.put("name", newFuelEntry.getPlaceOfPurchase());
            database.insert("Location", null, values);
        }
        cursor.close();
        //End of Duplicate Check - if statement

    }

    /**
     * Replaces all trip columns, then checks the start and the end location separately, adding
     * each missing name to Location.
     */
    public void updateTripLogEntry(TripLogger oldTripLogEntry, TripLogger newTripLogEntry) {

        ContentValues values = new ContentValues();
        values.put("date", newTripLogEntry.getDate());
        values.put("date_start", newTripLogEntry.getDateStart());
        values.put("date_end", newTripLogEntry.getDateEnd());
        values.put("calc_date_start", newTripLogEntry.getCalcDateStart());
        values.put("calc_date_end", newTripLogEntry.getCalcDateEnd());
        values.put("location_start", newTripLogEntry.getLocationStart());
        values.put("location_end", newTripLogEntry.getLocationEnd());
        values.put("category", newTripLogEntry.getCategory());
        values.put("vehicle", newTripLogEntry.getVehicle());
        values.put("trip_name", newTripLogEntry.getTripName());
        values.put("mileage_start", newTripLogEntry.getMileageStart());
        values.put("mileage_end", newTripLogEntry.getMileageEnd());
        values.put("notes", newTripLogEntry.getNotes());
        values.put("status", newTripLogEntry.getStatus());


        database.update("TripLogger", values, "_id = ?", new String[]{oldTripLogEntry.getID()});

        //Insert into Location Database
        //Query Location Table to make sure the user isn't trying to add a duplicate value
        String Query = "Select * from Location where name = ?;";
        String Query2 = "Select * from Location where name = ?;";
        Cursor cursor = database.rawQuery(Query, new String[]{String.valueOf(newTripLogEntry.getLocationStart())});
        if (cursor.getCount() <= 0) {
            cursor.close();
            values = new ContentValues();
            values.put("name", newTripLogEntry.getLocationStart());
            database.insert("Location", null, values);
        }
        cursor.close();

        Cursor cursor2 = database.rawQuery(Query2, new String[]{String.valueOf(newTripLogEntry.getLocationEnd())});
        if (cursor2.getCount() <= 0) {
            cursor2.close();
            values = new ContentValues();
            values.put("name", newTripLogEntry.getLocationEnd());
            database.insert("Location", null, values);
        }
        cursor.close();
        cursor2.close();
        //End of Duplicate Check - if statement

    }

    /**
     * Returns the number of Fuellog rows.
     */
    public int getFuelLogCount() {
        open();
        int count = 0;
        Cursor mCursor = database.rawQuery("SELECT * FROM Fuellog", null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        count = mCursor.getCount();
        mCursor.close();
        return count;
    }

    /**
     * Deletes one History row by id; needs an open connection.
     */
    public void deleteExpense(History historyentry) {
        database.delete("History", "_id = ?", new String[]{historyentry.getID()});
    }

    /**
     * Deletes one Income row by id.
     */
    public void deleteIncome(Income incomeentry) {
        database.delete("Income", "_id = ?", new String[]{incomeentry.getID()});
    }

    /**
     * Deletes the fuel entry only; the linked History rows are removed by
     * deleteFuelExpenseHistoryEntry.
     */
    public void deleteFuelLogEntry(FuelLog fuelentry) {
        database.delete("FuelLog", "_id = ?", new String[]{fuelentry.getID()});
    }

    /**
     * Deletes one trip by id.
     */
    public void deleteTripLogEntry(TripLogger triplogentry) {
        database.delete("TripLogger", "_id = ?", new String[]{triplogentry.getID()});
    }

    /**
     * Deletes History rows whose fuellog_id matches the entry's, then closes the database, so the
     * next caller must open() again.
     */
    public void deleteFuelExpenseHistoryEntry(History fuelentry) {
        database.delete("History", "fuellog_id = ?", new String[]{fuelentry.getFuelLogId()});
        database.close();
    }

    /**
     * Opens the connection itself before deleting the History rows linked to this fuel log id.
     */
    public void deleteFuelExpenseHistoryEntry(String fuellog_id) {
        open();
        database.delete("History", "fuellog_id = ?", new String[]{fuellog_id});
    }

    /**
     * Groups the year's History rows by place, so the count is the number of distinct places, with
     * rows lacking a place forming one group: places A, A and B give 2.
     */
    public int getLocationCountByYear(String selected_year) {
        open();
        int count = 0;
        Cursor mCursor = database.rawQuery(" SELECT _id,placeofpurchase,calculation_date FROM History WHERE  substr(calculation_date, 1,4) like ? GROUP BY placeofpurchase",
                new String[]{"%" + selected_year + "%"});
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        count = mCursor.getCount();
        mCursor.close();
        return count;
    }

    /**
     * One row per place for the year. COUNT(column) counts only non-null values, so REPAIR_COUNT
     * and EXPENSE_COUNT count rows with each kind of total; LOCATION_COMBINED_TOTAL adds both
     * totals, so repairs of 100 and 50 plus an expense of 20 give 170.
     */
    public Cursor getRepairsExpensesLocationByYear(String selected_year) {
        open();
        Cursor mCursor = database.rawQuery("SELECT _id,placeofpurchase, round(total(repairinvoicetotal) + total(expenseinvoicetotal),2) AS LOCATION_COMBINED_TOTAL, COUNT(repairinvoicetotal) AS REPAIR_COUNT, COUNT(expenseinvoicetotal) AS EXPENSE_COUNT, round(AVG(expenseinvoicetotal),2) AS EXPENSE_INVOICE_AVERAGE, round(AVG(repairinvoicetotal),2) AS REPAIR_INVOICE_AVERAGE, MAX(expenseinvoicetotal) AS EXPENSE_INVOICE_MAX, MAX(repairinvoicetotal) AS REPAIR_INVOICE_MAX, TOTAL(expenseinvoicetotal) AS expenseinvoicetotal, TOTAL(repairinvoicetotal) AS repairinvoicetotal,calculation_date FROM History WHERE  substr(calculation_date, 1,4) like ? GROUP BY placeofpurchase",
                new String[]{"%" + selected_year + "%"});
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Sums only repairinvoicetotal for the year, across every vehicle and place.
     */
    public float getLocationTotalByYear(String selected_year) {
        float combinedTotal = 0;
        open();
        Cursor cursor = database.rawQuery("SELECT SUM(repairinvoicetotal),"
                + "calculation_date FROM History WHERE  substr(calculation_date, 1,4) like ?",
                new String[]{"%" + selected_year + "%"});

        if (cursor.moveToFirst()) {
            combinedTotal = cursor.getFloat(0);
            cursor.getCount();
        }
        cursor.close();
        return combinedTotal;
    }

    /**
     * Stores only the status; any other Backups column takes the table's default.
     */
    public void insertBackup(Backups backup) {
        open();
        ContentValues values = new ContentValues();
        values.put("status", backup.getStatus());
        database.insert("Backups", null, values);
    }

    /**
     * Highest _id first, so the first row is the most recently inserted backup.
     */
    public Cursor getLastBackupDate() {
        open();
        Cursor mCursor = database.rawQuery("SELECT * FROM Backups ORDER BY _id DESC", null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Highest _id first, so the first row is the latest default vehicle.
     */
    public Cursor getLastDefaultVehicle() {
        open();
        Cursor mCursor = database.rawQuery("SELECT * FROM DefaultVehicle ORDER BY _id DESC", null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Highest _id first, so the first row is the latest default fuel grade.
     */
    public Cursor getLastDefaultFuelGrade() {
        open();
        Cursor mCursor = database.rawQuery("SELECT * FROM DefaultFuelGrade ORDER BY _id DESC", null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Removes every stored default fuel grade; needs an open connection.
     */
    public void clearDefaultFuelGrade() {
        database.execSQL("delete from DefaultFuelGrade");
    }

    /**
     * Removes every stored default vehicle; needs an open connection.
     */
    public void clearDefaultVehicle() {
        database.execSQL("delete from DefaultVehicle");
    }

    // Returns the most recently stored default vehicle, or an empty string if none is set
    public String getDefaultVehicle() {
        // Reads column 1, the vehiclename, from the last row of an unordered query, which is the
        // last row SQLite returns from the table.
        open();
        SQLiteDatabase dbs = this.database;
        String last_default = "";
        Cursor mCursor = dbs.rawQuery("SELECT _id AS _idvehicle_id,vehiclename AS vehiclename FROM DefaultVehicle", null);
        if (!(mCursor.getCount()==0) && mCursor != null) {
            mCursor.moveToLast();
            last_default = String.valueOf(mCursor.getString(1));
        }

        Log.d("MainDatabaseAccess", "MDB Default Vehicle: " + last_default);
        mCursor.close();
        return last_default;
    }

    // Returns the most recently stored default fuel grade, or an empty string if none is set
    public String getDefaultFuelGrade() {
        // Reads fuel_grade from the last row returned, or keeps the empty string when the table is
        // empty.
        open();
        SQLiteDatabase dbs = this.database;
        String last_default = "";
        Cursor mCursor = dbs.rawQuery("SELECT fuel_grade FROM DefaultFuelGrade", null);
        if (!(mCursor.getCount()==0) && mCursor != null) {
            mCursor.moveToLast();
            last_default = String.valueOf(mCursor.getString(0));
        }
        mCursor.close();
        return last_default;
    }

    // Returns the number of trips for the given month, year, category and vehicle
    public float getTripLogTotalsByYearByVehicle(String selected_year, int month, String category, String vehicle) {
        // Here the padded month is bound wrapped in %, and the vehicle must match exactly. The
        // trip count is returned as a float.
        int countValue = 0;
        int dateDay = month;
        String monthSpace;
        if (dateDay < 10) {
            monthSpace = "0" + String.valueOf(dateDay);
        } else {
            monthSpace = String.valueOf(dateDay);
        }

        open();
        Cursor cursor = database.rawQuery("SELECT count(_id)," + "calc_date_start," + "category " + "FROM TripLogger "
                + "WHERE " + "substr(calc_date_start, 5,2)" + " like ? AND " + "calc_date_start"
                + " like ? "
                + " AND " + "category" + " like ? "
                + " AND " + "vehicle" + " = ?",
                new String[]{"%" + monthSpace + "%", "%" + selected_year + "%", "%" + category + "%", String.valueOf(vehicle)});

        if (cursor.moveToFirst()) {
            countValue = cursor.getInt(0);
        }
        cursor.close();
        return countValue;
    }

    /**
     * Divides MAX(mileage_end) − MIN(mileage_start) by the trip count: three trips starting at
     * 1000 at the lowest and ending at 1150 at the highest give 150 / 3 = 50.
     */
    public float getTripLogMileageAverageByYearByVehicle(String selected_year, int month, String category, String status, String vehicle) {
        int countValue = 0;
        float milesValue = 0;
        float mileageCalc = 0;
        int dateDay = month;
        String monthSpace;
        if (dateDay < 10) {
            monthSpace = "0" + String.valueOf(dateDay);
        } else {
            monthSpace = String.valueOf(dateDay);
        }

        open();
        Cursor cursor = database.rawQuery("SELECT (_id)" + " AS _id," + "vehicle," + " COUNT(_id) AS TRIP_LOG_COUNT, " + "round(" + "MAX(mileage_end)" + " - " + "MIN(mileage_start)" + ",1)" + " AS MILEAGE_COMBINED_TOTAL" + " FROM TripLogger" + " WHERE " + "substr(calc_date_start," + " 5,2)" + " like ? AND " + "calc_date_start" + " like ? "
                + " AND " + "category" + " like ? "
                + " AND " + "status" + " like ? "
                + " AND " + "vehicle" + " = ?",
                new String[]{"%" + monthSpace + "%", "%" + selected_year + "%", "%" + category + "%", "%" + status + "%", String.valueOf(vehicle)});

        if (cursor.moveToFirst()) {
            countValue = cursor.getInt(2);
            milesValue = cursor.getFloat(3);

            // A month with no trips averages 0.
            mileageCalc = countValue == 0 ? 0 : milesValue / countValue;
        }

        cursor.close();
        return mileageCalc;
    }

    /**
     * Returns MAX(mileage_end) − MIN(mileage_start) for the matched trips, rounded to one decimal,
     * without dividing by the trip count.
     */
    public float getTripLogMileageByYearByVehicle(String selected_year, int month, String category, String status, String vehicle) {
        float milesValue = 0;
        float mileageCalc = 0;
        int dateDay = month;
        String monthSpace;
        if (dateDay < 10) {
            monthSpace = "0" + String.valueOf(dateDay);
        } else {
            monthSpace = String.valueOf(dateDay);
        }

        open();
        Cursor cursor = database.rawQuery("SELECT (_id)" + " AS _id," + "vehicle," + " COUNT(_id) AS TRIP_LOG_COUNT, " + "round(" + "MAX(mileage_end)" + " - " + "MIN(mileage_start)" + ",1)" + " AS MILEAGE_COMBINED_TOTAL" + " FROM TripLogger" + " WHERE " + "substr(calc_date_start," + " 5,2)" + " like ? AND " + "calc_date_start" + " like ? "
                + " AND " + "category" + " like ? "
                + " AND " + "status" + " like ? "
                + " AND " + "vehicle" + " = ?",
                new String[]{"%" + monthSpace + "%", "%" + selected_year + "%", "%" + category + "%", "%" + status + "%", String.valueOf(vehicle)});

        if (cursor.moveToFirst()) {
            milesValue = cursor.getFloat(3);

            mileageCalc = milesValue;
        }

        cursor.close();
        return mileageCalc;
    }




    /**
     * Does not call open(). Column 0 of each returned row goes to the id and column 1 to the date.
     */
    public List<Backups> getDate() {
        List<Backups> backupsList = new ArrayList<Backups>();
        String selectQuery = "SELECT * FROM Backups"
                + " WHERE _id = (SELECT(MAX("
                + "_id)))";
        Cursor cursor = database.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Backups backup = new Backups();
            backup.setID(cursor.getString(0));
            backup.setDate(cursor.getString(1));
            // Adding backup to list
            backupsList.add(backup);
            cursor.moveToNext();
        }
        cursor.close();
        //  return backup list
        return backupsList;
    }

    // Returns all entries of the Backups table
    public List<Backups> getBackups() {
        // Does not call open(); every Backups row becomes a Backups object built from columns 0
        // and 1.
        List<Backups> backupsList = new ArrayList<Backups>();
        String selectQuery = "SELECT * FROM Backups";
        Cursor cursor = database.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Backups backup = new Backups();
            backup.setID(cursor.getString(0));
            backup.setDate(cursor.getString(1));
            // Adding backup to list
            backupsList.add(backup);
            cursor.moveToNext();
        }
        cursor.close();
        //  return backup list
        return backupsList;
    }

}
