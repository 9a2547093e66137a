package com.allarel.z.vehicleledger.db;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.EditText;
import com.allarel.z.vehicleledger.model.UserAuth;
import java.util.HashMap;

/**
 * Singleton helper around one SQLiteOpenHelper; callers reach it through getInstance, never
 * through the private constructor.
 */
public class MainDatabaseAccess extends Activity {
    public static final String KEY_DATE_START = "date_start";
    public static final String KEY_DATE_END = "date_end";
    public static final String KEY_TRIP_NAME = "trip_name";
    public static final String KEY_TANK_START = "tank_start";
    public static final String KEY_COST_PER_GALLON = "cost_per_gallon";
    private static final String KEY_DATE_SORT = "date_sort";
    public static final String KEY_TOTAL_PAID = "total_paid";
    public static final String KEY_FUEL_GRADE = "fuel_grade";
    /**
     * KEY_SEARCH_NAME and KEY_VEHICLE_SEARCH_NAME both resolve to "searchname".
     */
    public static final String KEY_SEARCH_NAME = "searchname";
    private static final String KEY_SEARCH_ITEMS = "searchitems";
    private static final String KEY_TRANSACTION_TYPE = "transactiontype";

    public static final String AUTH_INFO_TABLE = "AuthInfo";

    private static final String TRIPLOGGER_TABLE = "TripLogger";
    private static final String TRIPLOG_TABLE = "TripLog";
    private static final String LOCATION_TABLE = "Location";
    private static final String VEHICLE_TABLE = "Vehicle";
    public static final String FUELLOG_TABLE = "Fuellog";
    /**
     * FUELLOG_COLUMN_ID, KEY_ROWID and KEY_ID all name the same "_id" column. A rename has to
     * change all three, or queries will diverge.
     */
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
    /**
     * KEY_FUELLOG_COLUMN_ID and KEY_FUELLOG_ID both hold "fuellog_id"; keep them equal.
     */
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
     * Category and transaction-type values are stored upper case. The LIKE filters above match
     * them without regard to case.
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

    private SQLiteOpenHelper openHelper;
    private SQLiteDatabase database;
    private static MainDatabaseAccess instance;

    private long fuelLogId;

    public static final String cc = "999777";
    public static final String zip = "9yQxa7wmwxE5SobJPuV1byinmzF";
    public static final String ck2 = "cACM9j7lR+fmGpJJiMYvARVC/POKSWmpy6f39fiFTIy9ybCqExDvj8pOckoYifhu5YOkSAhOEjtNGYU0LaSAz1X4f+vKlCtiUuPn/pTZLSd0xkZWIadr38E87COOrIlka9VzEyNX6";
    public static final String WOPR = "+EJmtNT1iZpy2fWftI27uORSZ3egdcl5zTXEQOWBiKbxAkIzSrWk7pSJD5qG";
    public static final String OK = "/n3vDlq5f0HC";

    /**
     * This path embeds the application package name and the database file name. It is valid only
     * while both stay unchanged.
     */
    public static final String dbLocation = "/data/data/com.allarel.z.vehicleledger/databases/VehicleLedger.db";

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

    public static final String PREVIOUS_MILES_START = "miles_start";

    /**
     * These strings are keys for computed totals, counts, averages and maxima. They are not table
     * or column names.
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
    /**
     * Unlike the neighbouring upper-case keys, these two are lower case, so any lookup must use
     * the exact spelling.
     */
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
     * Public mutable state on the shared singleton, visible to every caller of getInstance.
     */
    public String selected_year;
    public String selected_month;
    public EditText etSelectedYear;

    /**
     * Synchronized so two threads cannot each build an instance. Only the first caller's Context
     * is used; later contexts are ignored.
     */
    public static synchronized MainDatabaseAccess getInstance(Context context){
        if (instance == null){
            instance = new MainDatabaseAccess(context);
        }
        return instance;
    }

    private MainDatabaseAccess (Context context){
        this.openHelper = new MainDatabaseOpenHelper(context);
    }

    /**
     * Every query method calls this first, so each call asks the helper for a writable handle
     * again.
     */
    public void open(){
        this.database = openHelper.getWritableDatabase();
    }

    /**
     * The guard makes a second close, or a close before any open, a no-op.
     */
    public void close(){
        if (database != null && database.isOpen()){
            this.database.close();
        }
    }

    /**
     * TABLE is concatenated straight into the SQL, so pass only table-name constants such as
     * AUTH_INFO_TABLE. All rows are deleted but the table itself remains.
     */
    public void clearDatabaseTable(String TABLE) {
        open();
        database.execSQL("DELETE FROM " + TABLE);
        close();
    }

    /**
     * Returns the _id of the first AuthInfo row, or "" when the table is empty. The database is
     * left open afterwards.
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
     * A key missing from queryValues yields null, which is stored as SQL NULL in that column.
     * SQLiteDatabase.insert reports failure by returning -1, and that value is not checked here.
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
     * Uses the existing handle without calling open(), so open() must have run before this. Only
     * the row with _id 1 is changed.
     */
    public void removeAdsOption() {
        ContentValues cv = new ContentValues();
        cv.put("ads_option", "NO");
        int auth_key = 1;
        database.update("AuthInfo", cv, "_id = "+auth_key, null);
    }

    /**
     * Only AuthInfo row _id 1 is updated; if that row does not exist, nothing changes.
     */
    public void updateUserAuthInfoNoAds(UserAuth newUserAuth) {
        ContentValues values = new ContentValues();
        values.put("ads_option", newUserAuth.getAdsOption());
        open();
        database.update("AuthInfo", values, "_id = ?", new String[]{"1"});
    }

    /**
     * Counts every History row whose transactiontype contains REPAIR anywhere. SQLite LIKE ignores
     * ASCII case, so "repair" also matches.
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
     * The year is wrapped in % and matched against only the first four characters of
     * calculation_date. An empty year becomes "%%" and matches every year. A partial year such as
     * "02" matches any year containing those digits.
     */
    public int getRepairsCountByYear(String selected_year, String selected_vehicle) {
        int count = 0;
        open();
        // String.valueOf on a null vehicle gives the text "null", so the row must literally hold
        // that text; SQL NULL rows never match.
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
     * Counts History rows for a vehicle, year and summary where expenseinvoicetotal compares
     * greater than '0'.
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
     * Reads ads_option from the first AuthInfo row, so it expects at least one row to exist.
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
     * The overload with an int month also filters on characters 5–6 of calculation_date. This
     * assumes the date begins with a four-digit year followed by a two-digit month.
     */
    public int getRepairsCountByYear(String selected_year, String vehicle, int selected_month) {
        int count = 0;
        String selected_month_string = "";
        // Month 3 becomes "03" and month 11 stays "11". Only 1–12 can match a two-character month
        // field: 0 gives "00", and 100 gives a three-character string that never fits.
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
     * Same month and year filtering as the repair overload, but applied to the Income table with
     * no transaction-type test.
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
     * Parameter order here is (year, location, month, vehicle), unlike the three-argument
     * overload, which is (year, location, vehicle). Swapping them still compiles only where the
     * types line up.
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
        // History keeps the place in placeofpurchase, while Income uses location.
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
     * Income counterpart of the repair count above, filtered on the location column.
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
     * Yearly repair count for one place and vehicle, with no month filter.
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
     * Yearly Income count for one location and vehicle.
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
     * Same as the repair version, but counting rows whose transactiontype contains EXPENSE.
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
     * summary is compared with =, so the expense name must match the stored text exactly.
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
}
