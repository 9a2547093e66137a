package com.allarel.z.vehicleledger.db;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Read-only reporting queries over the Fuellog, History, Income and TripLogger tables. Every
 * method calls open() before its first query and works through the database field.
 */
public class MainDatabaseAccess extends Activity {

    private SQLiteDatabase database;

    /**
     * Counts the Fuellog rows for one vehicle in one month of one year. Returns 0 when nothing
     * matches.
     */
    public int getFuelLogCountByYear(String selected_year, String vehicle, int selected_month){
        String query;
        int count;
        // Two-digit month, matched against characters 5-6 of calc_date_start
        String selected_month2 = "";
        // Pads the month to two digits, e.g. 3 becomes "03" and 12 stays "12". It is only
        // meaningful for 1 to 12.
        if(selected_month < 10){
            selected_month2 = "0"+String.valueOf(selected_month);
        } else {
            selected_month2 = String.valueOf(selected_month);
        }
        open();

        // SQLite substr is 1-based, so the month is compared with characters 5 and 6 only. The
        // year pattern matches the year anywhere in calc_date_start, e.g. "2023" matches any value
        // containing 2023.
        query = "SELECT * FROM Fuellog WHERE vehicle = ? AND  substr(calc_date_start, 5,2) like '%" + selected_month2 + "%' AND calc_date_start like ?";

        // Arguments follow the order of the placeholders: vehicle, then year. String.valueOf on a
        // null vehicle binds the text "null", and a null year becomes "%null%".
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(vehicle), "%" + selected_year + "%"});
        cursor.moveToFirst();
        // getCount reports the full row count whether or not moveToFirst succeeded, so an empty
        // result gives 0.
        count = cursor.getCount();
        cursor.close();

        return count;
    }

    /**
     * Like the month count, but the location must also equal selected_location.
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

        // The binding order is vehicle, location, year, matching the three placeholders.
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(vehicle), String.valueOf(selected_location), "%" + selected_year + "%"});
        cursor.moveToFirst();
        count = cursor.getCount();
        cursor.close();

        return count;
    }

    /**
     * Year-wide count for one vehicle at one location, with no month filter.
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
     * Average total_paid for one vehicle over a year, rounded in SQL to two decimals, e.g. 3.456
     * becomes 3.46.
     */
    public float getFuelLogTotalPaidAverageByYear(String selected_year, String selected_vehicle){
        String query;
        float fuelLogTotalCost=0;

        open();

        // An aggregate without GROUP BY always returns exactly one row. When no rows match, AVG
        // yields NULL, and what getFloat gives for NULL depends on the cursor implementation.
        query = "SELECT round(AVG(total_paid),2) FROM Fuellog WHERE vehicle = ? AND calc_date_start like ?";

        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(selected_vehicle), "%" + selected_year + "%"});
        if (cursor.moveToFirst()) {
            fuelLogTotalCost = cursor.getFloat(0);
        }
        cursor.close();

        return fuelLogTotalCost;
    }

    /**
     * Average total_paid for one vehicle in one month of a year.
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
     * Average total_paid for one vehicle at one location in one month of a year.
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
     * Average total_paid for one vehicle at one location over a year.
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
     * Average gallons_added per fill-up. The rounding and empty-result behaviour match the
     * total_paid averages.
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
     * Average cost_per_gallon, rounded to two decimals in SQL before conversion to float.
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
     * Largest total_paid for the year. Unlike the averages, it is not rounded.
     */
    public float getFuelLogTotalPaidMaxByYear(String selected_year, String selected_vehicle){
        String query;
        float fuelLogTotalPaidMax = 0;

        open();

        // MAX over no rows yields NULL in a single row, so moveToFirst still succeeds.
        query = "SELECT MAX(total_paid) FROM Fuellog WHERE vehicle = ? AND calc_date_start like ?";

        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(selected_vehicle), "%" + selected_year + "%"});
        if (cursor.moveToFirst()) {
            fuelLogTotalPaidMax = cursor.getFloat(0);
        }
        cursor.close();

        return fuelLogTotalPaidMax;
    }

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
     * Total gallons_added for the year. Only column 0 is read, and the calc_date_start column is
     * never used here.
     */
    public float getGallonsPurchasedTotalByYear(String selected_year, String selected_vehicle){
        String query;
        float gallonsPurchased = 0;
        open();

        // SUM over no matching rows yields NULL rather than 0, in a single row.
        query = "SELECT SUM(gallons_added),calc_date_start FROM Fuellog WHERE vehicle = ? AND calc_date_start like ?";

        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(selected_vehicle), "%" + selected_year + "%"});
        if (cursor.moveToFirst()) {
            gallonsPurchased = cursor.getFloat(0);
            cursor.getCount();
        }
        cursor.close();

        return gallonsPurchased;
    }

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
     * Highest _id in Fuellog, returned as decimal text, e.g. 42 becomes "42".
     */
    public String getLastFuelLogId() {
        String query;
        int fuelLogIDInt=0;
        String fuelLogIDStr = "";
        open();
        // On an empty table, MAX(_id) still returns one row holding NULL, so the "" default is
        // kept only if no row comes back at all.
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
     * Returns an open cursor of History rows whose transactiontype contains EXPENSE, oldest first.
     * The caller must close it.
     */
    public Cursor fetchAllExpenseHistorySortAsc() {
        open();

        // SQLite LIKE is case-insensitive for ASCII letters, so "expense" and "Expense" also
        // match.
        Cursor mCursor = database.rawQuery("SELECT * FROM History WHERE transactiontype like '%EXPENSE%' ORDER BY calculation_date ASC"
                ,null);

        //handle Cursor error
        if(mCursor != null) {
            // On an empty result moveToFirst returns false and the cursor stays before the first
            // row, so callers must check the count.
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Returns an open cursor over every Income row, oldest first. The caller must close it.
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
     * Returns an open cursor over every Fuellog row in ascending calc_date_start order. The caller
     * must close it.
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

    public Cursor fetchAllTripLogSortAsc() {
        open();

        // MILEAGE_COMBINED_TOTAL is the distance for each trip, e.g. a start of 1000 and an end of
        // 1250 gives 250. The ordering compares calc_date_start as stored.
        Cursor mCursor = database.rawQuery("SELECT _id, date_start,date_end,vehicle,trip_name,status,category,location_start,location_end,trip_name,mileage_end,mileage_start,calc_date_start,calc_date_end,notes,mileage_end - mileage_start AS MILEAGE_COMBINED_TOTAL FROM TripLogger ORDER BY calc_date_start ASC"
                ,null);

        //handle Cursor error
        if(mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public Cursor fetchAllTripLogSortDesc() {
        open();

        Cursor mCursor = database.rawQuery("SELECT _id, date_start,date_end,vehicle,trip_name,status,category,location_start,location_end,trip_name,mileage_end,mileage_start,calc_date_start,calc_date_end,notes,mileage_end - mileage_start AS MILEAGE_COMBINED_TOTAL FROM TripLogger ORDER BY calc_date_start DESC"
                ,null);

        // The cursor is moved only when rows exist. It is returned open either way, and the caller
        // must close it.
        if(mCursor.getCount() > 0) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Mileage span for a year across Fuellog, using mileage_start readings only.
     */
    public float getMilesDrivenTotalByYear(String selected_year){
        open();

        float milesDriven = 0;

        // Mileage span of the first vehicle group only
        Cursor mCursor = database.rawQuery("SELECT round(MAX(mileage_start) - MIN(mileage_start),1) AS MILEAGE_COMBINED_TOTAL,vehicle, MAX(mileage_start) AS max_mileage_start, calc_date_start FROM Fuellog WHERE calc_date_start like ? GROUP BY vehicle"
                ,new String[]{"%" + selected_year + "%"});

        // With GROUP BY, no matching rows means no groups at all, so the cursor is empty and 0 is
        // returned.
        if (mCursor.moveToFirst()){
            // Worked example: readings of 12000.0 and 12480.5 give 480.5. A year with a single
            // fill-up gives 0.
            milesDriven = mCursor.getFloat(0);
        }

        mCursor.close();

        return milesDriven;
    }


    public Cursor fetchInProgressTripLogSortDesc() {
        open();

        // LIKE without wildcards acts as an ASCII case-insensitive equality, so "in progress" also
        // matches. Newest _id comes first.
        Cursor mCursor = database.rawQuery("SELECT _id, date_start,date_end,vehicle,trip_name,status,category,location_start,location_end,trip_name,mileage_end,mileage_start,calc_date_start,calc_date_end,notes,mileage_end - mileage_start AS MILEAGE_COMBINED_TOTAL FROM TripLogger WHERE status like 'IN PROGRESS' ORDER BY _id DESC"
                ,null);

        if(mCursor.getCount() > 0) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }


    public Cursor fetchCompletedTripLogSortDesc() {
        open();

        // Selects only trips whose status equals COMPLETED, ignoring ASCII case.
        Cursor mCursor = database.rawQuery("SELECT _id, date_start,date_end,vehicle,trip_name,status,category,location_start,location_end,trip_name,mileage_end,mileage_start,calc_date_start,calc_date_end,notes,mileage_end - mileage_start AS MILEAGE_COMBINED_TOTAL FROM TripLogger WHERE status like 'COMPLETED' ORDER BY _id DESC"
                ,null);

        if(mCursor.getCount() > 0) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Returns the number of completed trips by running the full completed-trip query and reading
     * its row count.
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
     * Mileage span for one vehicle in a year. Without GROUP BY this always yields one row, which
     * holds NULL when nothing matches.
     */
    public float getMilesDrivenTotalByYear(String selected_year, String selected_vehicle){
        String query;
        open();

        float milesDriven = 0;

        query ="SELECT round(MAX(mileage_start) - MIN(mileage_start),1) AS MILEAGE_COMBINED_TOTAL,vehicle, MAX(mileage_start) AS max_mileage_start, calc_date_start FROM Fuellog WHERE calc_date_start like ? AND vehicle = ?";

        // The year comes first here because its placeholder precedes the vehicle placeholder in
        // this query.
        Cursor cursor = database.rawQuery(query, new String[]{"%" + selected_year + "%", String.valueOf(selected_vehicle)});
        if (cursor.moveToFirst()) {
            milesDriven = cursor.getFloat(0);
        }
        cursor.close();

        return milesDriven;
    }

    /**
     * Sum of total_paid for one vehicle in one month of a year.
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

        // The bound values are the year, then the vehicle, following the placeholder order. The
        // month is already in the SQL text.
        Cursor cursorFLTotalExpensesByYear = database.rawQuery(FuelLogTotalQry, new String[]{"%" + selected_year + "%", String.valueOf(selected_vehicle)});
        if (cursorFLTotalExpensesByYear.moveToFirst()) {
            FuelLogByYrCost = cursorFLTotalExpensesByYear.getFloat(0);
        }
        cursorFLTotalExpensesByYear.close();

        return FuelLogByYrCost;
    }

}
