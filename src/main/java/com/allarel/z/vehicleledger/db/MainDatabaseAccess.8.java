package com.allarel.z.vehicleledger.db;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.allarel.z.vehicleledger.model.Backups;
import com.allarel.z.vehicleledger.model.FuelLog;
import com.allarel.z.vehicleledger.model.History;
import com.allarel.z.vehicleledger.model.Income;
import com.allarel.z.vehicleledger.model.TripLogger;
import com.allarel.z.vehicleledger.model.UserAuth;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the ledger tables. Methods that never call open() rely on database already being
 * open from an earlier call. deleteFuelExpenseHistoryEntry(History) closes it, so only the methods
 * that call open() work after that.
 */
public class MainDatabaseAccess extends Activity {
    private SQLiteDatabase database;

    public int getRepairsMonthsCount(String selected_year, String vehicle) {
        open();
        int count = 0;
        // calculation_date is read by position: characters 1-4 are the year and characters 5-6 the
        // month, so a value starting "202403" counts as month "03" of "2024". The year is matched
        // with LIKE '%year%', so an empty selected_year matches every row.
        Cursor mCursor = database.rawQuery("SELECT DISTINCT substr(calculation_date, 5,2) FROM History WHERE  substr(calculation_date, 1,4) like ? AND transactiontype = 'REPAIR'  AND vehicle = ?",
                new String[]{"%" + selected_year + "%", String.valueOf(vehicle)});
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        // getCount is the number of distinct month strings for REPAIR rows of this vehicle. The
        // moveToFirst above does not change it.
        count = mCursor.getCount();
        mCursor.close();
        return count;
    }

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
     * Matches any summary that contains "Accessories" anywhere. SQLite's LIKE ignores ASCII case
     * by default.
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
        // searchitems is filled from the summary, so the two columns stay equal after every edit.
        values.put("searchitems", newExpense.getSummary());

        database.update("History", values, "_id = ?", new String[]{oldExpense.getID()});

        //Insert into Location Database
        //Query Location Table to make sure the user isn't trying to add a duplicate value
        String Query = "Select * from Location where name = ?;";
        Cursor cursor = database.rawQuery(Query, new String[]{String.valueOf(newExpense.getPlaceOfPurchase())});
        // A Location row is added only when no row has exactly this name, so repeated saves of the
        // same place do not pile up duplicates.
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
     * Always writes to the AuthInfo row with _id 1, whatever rows oldUserAuth or newUserAuth refer
     * to.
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
     * Updates by fuellog_id rather than _id, so every History row linked to that fuel log entry is
     * overwritten with the same values. Unlike updateExpense, no Location row is added here.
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


        // The place of purchase is stored in FuelLog's location column, and the same value feeds
        // the Location check below.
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
        // Both the start and the end location are checked and inserted separately, so a trip can
        // add up to two Location rows.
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

    public void deleteExpense(History historyentry) {
        database.delete("History", "_id = ?", new String[]{historyentry.getID()});
    }

    public void deleteIncome(Income incomeentry) {
        database.delete("Income", "_id = ?", new String[]{incomeentry.getID()});
    }

    public void deleteFuelLogEntry(FuelLog fuelentry) {
        database.delete("FuelLog", "_id = ?", new String[]{fuelentry.getID()});
    }

    public void deleteTripLogEntry(TripLogger triplogentry) {
        database.delete("TripLogger", "_id = ?", new String[]{triplogentry.getID()});
    }

    /**
     * Removes every History row linked to the fuel log entry, then closes the database.
     */
    public void deleteFuelExpenseHistoryEntry(History fuelentry) {
        database.delete("History", "fuellog_id = ?", new String[]{fuelentry.getFuelLogId()});
        database.close();
    }

    /**
     * This overload opens the database first, so it also works after the overload above has closed
     * it.
     */
    public void deleteFuelExpenseHistoryEntry(String fuellog_id) {
        open();
        database.delete("History", "fuellog_id = ?", new String[]{fuellog_id});
    }

    /**
     * GROUP BY placeofpurchase yields one row per distinct place, so the count is the number of
     * distinct places in that year. NULL places form a single group.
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
     * total() gives 0.0 for a group where a column is all NULL, where SUM would give NULL. That
     * lets the combined total still add up: repair 100.5 and NULL plus expense 20 gives 120.5.
     * COUNT and AVG skip NULLs, so that example has REPAIR_COUNT 1. The cursor is left on its
     * first row and the caller must close it.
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
     * Only repairinvoicetotal is summed here, for History rows whose year part matches. Without
     * GROUP BY the query always returns exactly one row.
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

    public void insertBackup(Backups backup) {
        open();
        ContentValues values = new ContentValues();
        values.put("status", backup.getStatus());
        database.insert("Backups", null, values);
    }

    /**
     * Newest first by _id, so the first row is the most recent backup. The caller must close the
     * returned cursor.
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
     * Newest first by _id. The cursor stays open for the caller.
     */
    public Cursor getLastDefaultVehicle() {
        open();
        Cursor mCursor = database.rawQuery("SELECT * FROM DefaultVehicle ORDER BY _id DESC", null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public Cursor getLastDefaultFuelGrade() {
        open();
        Cursor mCursor = database.rawQuery("SELECT * FROM DefaultFuelGrade ORDER BY _id DESC", null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Empties the whole table; getDefaultFuelGrade then returns "" until a new grade is stored.
     */
    public void clearDefaultFuelGrade() {
        database.execSQL("delete from DefaultFuelGrade");
    }

    public void clearDefaultVehicle() {
        database.execSQL("delete from DefaultVehicle");
    }

    // Returns the most recently stored default vehicle, or an empty string if none is set
    public String getDefaultVehicle() {
        open();
        SQLiteDatabase dbs = this.database;
        String last_default = "";
        Cursor mCursor = dbs.rawQuery("SELECT _id AS _idvehicle_id,vehiclename AS vehiclename FROM DefaultVehicle", null);
        // An empty table leaves the result as "". String.valueOf turns a NULL vehiclename into the
        // text "null", never a Java null.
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
        open();
        SQLiteDatabase dbs = this.database;
        String last_default = "";
        Cursor mCursor = dbs.rawQuery("SELECT fuel_grade FROM DefaultFuelGrade", null);
        // An empty table returns "". The last row in the query's scan order is taken as the
        // current grade.
        if (!(mCursor.getCount()==0) && mCursor != null) {
            mCursor.moveToLast();
            last_default = String.valueOf(mCursor.getString(0));
        }
        mCursor.close();
        return last_default;
    }

    // Returns the number of trips for the given month, year, category and vehicle
    public float getTripLogTotalsByYearByVehicle(String selected_year, int month, String category, String vehicle) {
        int countValue = 0;
        int dateDay = month;
        String monthSpace;
        // Pads the month to two digits so it lines up with the two-character substring: 3 becomes
        // "03", 11 stays "11".
        if (dateDay < 10) {
            monthSpace = "0" + String.valueOf(dateDay);
        } else {
            monthSpace = String.valueOf(dateDay);
        }

        open();
        // Category is matched as a substring, and the year may appear anywhere in calc_date_start.
        // Vehicle must match exactly.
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
     * Returns the mileage span of all matching trips divided by their number, not the mean of each
     * trip's own distance. For trips 100→150 and 200→260 the span is MAX(260) - MIN(100) = 160,
     * and with 2 trips the result is 80.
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

        // An aggregate with no GROUP BY always yields one row, so this branch runs even when no
        // trip matches; TRIP_LOG_COUNT is then 0.
        if (cursor.moveToFirst()) {
            countValue = cursor.getInt(2);
            milesValue = cursor.getFloat(3);

            // Float division never throws, so a count of 0 gives NaN or infinity here rather than
            // an exception.
            mileageCalc = milesValue / countValue;
        }

        cursor.close();
        return mileageCalc;
    }

    /**
     * Returns MAX(mileage_end) - MIN(mileage_start) across every matching trip, rounded to one
     * decimal place. For trips 100→150 and 200→260 that is 160, which includes the 50 miles
     * between the two trips.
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
     * The subquery picks the largest _id, so the list holds at most the newest backup and is empty
     * when Backups has no rows.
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
            // Columns are read by position from SELECT *, so this depends on _id being first and
            // the date being second in the Backups table.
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
