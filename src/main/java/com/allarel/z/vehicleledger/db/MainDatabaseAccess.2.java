package com.allarel.z.vehicleledger.db;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import com.allarel.z.vehicleledger.model.History;

/**
 * Reads and writes the History, TripLogger, Income and Location tables through one shared
 * SQLiteDatabase field. Most queries call open() first, but insertRepairHistory,
 * updateRepairHistory and deleteHistory do not, so the database must already be open when those
 * run.
 */
public class MainDatabaseAccess extends Activity {
    private SQLiteDatabase database;

    public int getLocationExpensesCountByYear(String selected_year, String selected_location, int selected_month, String selected_vehicle)
    {
        // The month is zero-padded to two characters to match the two characters that
        // substr(calculation_date, 5, 2) takes, so 3 becomes "03" and 11 stays "11". For a date
        // stored as "20240315", characters 1 to 4 give "2024" and characters 5 to 6 give "03".
        String selected_month_expense;
        if(selected_month < 10)
            selected_month_expense = "0" + String.valueOf(selected_month);
        else
            selected_month_expense = String.valueOf(selected_month);
        open();
        // The year is matched as a substring of the first four characters, so "2024" matches only
        // 2024 but "202" matches every year from 2020 to 2029. Location and vehicle must match
        // exactly, and any transactiontype containing EXPENSE counts.
        Cursor c = database.rawQuery("SELECT * FROM History WHERE transactiontype like '%EXPENSE%' AND placeofpurchase = ? AND vehicle = ? AND  substr(calculation_date, 5,2) like '%" + selected_month_expense + "%' AND  substr(calculation_date, 1,4) like ?", new String[]{String.valueOf(selected_location), String.valueOf(selected_vehicle), "%" + selected_year + "%"});
        if (c != null)
            c.moveToFirst();

        assert c != null;
        c.close();
        return c.getCount();
    }

    public int getBusinessTripsCountByYear(String selected_year, String vehicle, int selected_month)
    {
        String category = "BUSINESS", result_string = "COMPLETED";
        String selected_month_expense;
        if(selected_month < 10)
            selected_month_expense = "0" + String.valueOf(selected_month);
        else
            selected_month_expense = String.valueOf(selected_month);
        open();
        // Unlike the History queries, the year here is matched anywhere in calc_date_start, not
        // only in its first four characters. Vehicle is also a substring match, so one vehicle
        // name contained in another matches both.
        Cursor c = database.rawQuery("SELECT * FROM TripLogger WHERE category like '%" + category + "%' AND vehicle like ? AND status like '%" + result_string + "%' AND  substr(calc_date_start, 5,2) like '%" + selected_month_expense + "%' AND calc_date_start like ?", new String[]{"%" + vehicle + "%", "%" + selected_year + "%"});
        if (c != null)
            c.moveToFirst();

        assert c != null;
        c.close();
        return c.getCount();
    }

    public int getBusinessTripsCountByYear(String selected_year, String vehicle)
    {
        String category = "BUSINESS", result_string = "COMPLETED";
        open();
        // Counts completed business trips for the whole year; the month is not filtered here.
        Cursor c = database.rawQuery("SELECT * FROM TripLogger WHERE category like '%" + category + "%' AND vehicle like ? AND status like '%" + result_string + "%' AND calc_date_start like ?", new String[]{"%" + vehicle + "%", "%" + selected_year + "%"});
        if (c != null)
            c.moveToFirst();
        assert c != null;
        c.close();
        return c.getCount();
    }


    /**
     * Returns the business miles for one month. The result is the sum of all end readings minus
     * the sum of all start readings, which equals the sum of each trip's distance. For example,
     * trips 100 to 150 and 200 to 260 give 410 - 300 = 110.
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
        // An aggregate query always returns exactly one row, so moveToFirst succeeds even when no
        // trip matches.
        if (c.moveToFirst())
            number = c.getFloat(0);

        c.close();
        return number;
    }

    /**
     * Same total as the monthly overload, over every month of the year.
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
     * The local is named category_business but holds "PERSONAL"; this sums personal miles for one
     * month.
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
     * Sums personal miles over the whole year, the same way as the business totals.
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
     * Saves a repair entry without the expense invoice fields, then makes sure its place of
     * purchase also exists in Location. The History insert runs first, so that row is written even
     * if the Location step does not add anything.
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
        // Location names are compared exactly, so a name that differs only in spacing or case
        // becomes a new Location row.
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
     * A null or empty search returns every repair; otherwise any repair whose summary contains the
     * text matches. The returned cursor is already moved to the first row, and the caller must
     * close it.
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
     * A null or empty search returns every trip in table order. A search returns only matching
     * trips, newest calc_date_start first. MILEAGE_COMBINED_TOTAL is the distance of each row, for
     * example 260 - 200 = 60.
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
     * calculation_date sorts correctly as text only while every value has the same year-month-day
     * digit layout.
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
     * Finds the row by the old entry's ID, so any ID carried by updatedHistory is not used. Unlike
     * insertRepairHistory, this also writes the expense invoice number and total.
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
        // The Location check comes after the update, the same way as on insert, so a place first
        // used during an edit is still added.
        database.update("History", args, "_id = ?", new String[]{oldHistory.getID()});

        // Check if placeOfPurchase exists. If not, add it to Location
        String Query = "Select * from Location where name = ?;";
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
     * Removes only the History row; the Location row for its place of purchase is kept.
     */
    public void deleteHistory(History history) {
        // Delete Row
        database.delete("History", "_id = ?", new String[]{history.getID()});
    }


    /**
     * Looks at every History row of any transaction type, vehicle and year.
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
     * With no matching rows MAX yields NULL, but the single result row still exists, so
     * moveToFirst succeeds.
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

    public float getMaxIncomeTotalByYear(String selected_year, String selected_vehicle)
    {
        open();
        // Income rows carry their own calculation_date and vehicle columns, and they are filtered
        // the same way as History.
        Cursor c = database.rawQuery("SELECT MAX(payment_total) FROM Income WHERE  substr(calculation_date, 1,4) like ? AND vehicle = ?", new String[]{"%" + selected_year + "%", String.valueOf(selected_vehicle)});
        float result = 0;
        if (c.moveToFirst())
            result = c.getFloat(0);

        c.close();
        return result;
    }


    /**
     * The month is padded to two digits so it matches the month characters of calculation_date,
     * for example 7 becomes "07".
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
     * Income uses a column named location where History uses placeofpurchase.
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
     * No transactiontype filter is applied, so any History row with an expenseinvoicetotal for
     * this place counts.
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

    public float getMaxExpenseItemInvoiceTotalByYear(String selected_year, String selected_expense, String selected_vehicle)
    {
        open();
        // summary must equal the selected expense item exactly, not just contain it.
        Cursor c = database.rawQuery("SELECT MAX(expenseinvoicetotal) FROM History WHERE  substr(calculation_date, 1,4) like ? AND summary = ? AND vehicle = ?", new String[]{"%" + selected_year + "%", String.valueOf(selected_expense), String.valueOf(selected_vehicle)});
        float result = 0;
        if (c.moveToFirst())
            result = c.getFloat(0);

        c.close();
        return result;
    }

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
     * Only REPAIR rows are averaged, rounded to two decimals, for example 10, 20 and 25 average to
     * 18.33. When no row matches, AVG is NULL.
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

    public float getIncomeAverageByYear(String selected_year, String selected_vehicle)
    {
        open();
        // Averages every Income payment for the year and vehicle, rounded to two decimals.
        Cursor c = database.rawQuery("SELECT round(AVG(payment_total),2) FROM Income WHERE  substr(calculation_date, 1,4) like ? AND vehicle = ?", new String[]{"%" + selected_year + "%", String.valueOf(selected_vehicle)});
        float result = 0;
        if (c.moveToFirst())
            result = c.getFloat(0);

        c.close();
        return result;
    }


}
