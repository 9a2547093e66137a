package com.allarel.z.vehicleledger.db;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import com.allarel.z.vehicleledger.model.FuelLog;
import com.allarel.z.vehicleledger.model.Schedule;
import com.allarel.z.vehicleledger.model.Vehicle;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one SQLiteDatabase handle. Most query methods call open() first, but getVehicles and the
 * insert, update and delete methods use the field as it stands, so the handle must already be set
 * before those run.
 */
public class MainDatabaseAccess extends Activity {
    private SQLiteDatabase database;

    public float getRepairInvoiceAverageByYear(String year, String vehicle, int int_month)
    {
        float repair_invoice_avg_total_by_year = (float) 0.00;
        String str_month = "";

        //adds zero to a single digit date to match the format in the database
        if (int_month < 10)
        {
            // Pads the month to two characters so it lines up with characters 5-6 of
            // calculation_date, e.g. 3 becomes "03" and 11 stays "11". Zero and negative values
            // also take the "0" prefix.
            str_month = "0" + String.valueOf(int_month);
        } else {
            str_month = String.valueOf(int_month); }

        open();

        // calculation_date is read as text: SQLite substr is 1-based, so characters 1-4 hold the
        // year and characters 5-6 hold the two-digit month.
        String average_query = "SELECT round(AVG(repairinvoicetotal),2) FROM History WHERE "
                +"transactiontype like '%REPAIR%' AND  substr(calculation_date, 1,4) like "
                +"?"+ " AND vehicle = " +"?" +" AND " +
                " substr(calculation_date, 5,2) like " +
                "'%"+ str_month + "%'";

        // The year is wrapped as "%year%" for LIKE, so a partial year such as "24" matches any
        // year containing it, and an empty year matches every row.
        Cursor cursor = database.rawQuery(average_query,
                new String[]{"%" + year + "%", String.valueOf(vehicle)});

        // An aggregate with no GROUP BY always returns exactly one row, so moveToFirst succeeds
        // even when no row matches. The averaged value is then NULL rather than a missing row.
        if (cursor.moveToFirst()) {
            repair_invoice_avg_total_by_year = cursor.getFloat(0); }

        cursor.close();
        return repair_invoice_avg_total_by_year;
    }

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

            // financial_account is matched against the vehicle column of Income.
            Cursor g_avg_cur = database.rawQuery(average_income_query,
                    new String[]{"%" + year + "%", String.valueOf(financial_account)});

            if (g_avg_cur.moveToFirst())
            {
                income_repair_invoice_avg_total_by_year = g_avg_cur.getFloat(0);
                }
            g_avg_cur.close();

            return income_repair_invoice_avg_total_by_year;
        }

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
            // account is matched against the location column, and vehicle against the vehicle
            // column.
            Cursor avg_cursor = database.rawQuery(avg_query,
                    new String[]{"%" + year + "%", String.valueOf(account), String.valueOf(vehicle)});

            if (avg_cursor.moveToFirst()) {
                avg_total_by_year = avg_cursor.getFloat(0);
            }
            avg_cursor.close();

            return avg_total_by_year;
        }

    /**
     * This overload averages over the whole year. The overload that takes int_month adds a month
     * filter.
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

    public float getIncomeLocationAverageByYear(String cal_year, String location, String account)
    {
            float average = (float) 0.00;

            open();
            String average_query = "SELECT round(AVG(payment_total),2) FROM Income WHERE  " +
                    "substr(calculation_date, 1,4) like " +
                    "?" + " AND location = ?" + " AND vehicle = ?";

            // location is matched against the location column, and account against the vehicle
            // column.
            Cursor cursor = database.rawQuery(average_query,
                    new String[]{"%" + cal_year + "%", String.valueOf(location), String.valueOf(account)});
            if (cursor.moveToFirst())
            {
                average  = cursor.getFloat(0);
            }

            cursor.close();
            return average;
        }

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

    public void insertVehicle(Vehicle vehicle)
    {
        ContentValues values = new ContentValues();

        values.put( "vehiclename", vehicle.getVehicleName());
        values.put( "year", vehicle.getYear());
        values.put( "model", vehicle.getModel());
        values.put( "notes", vehicle.getNotes());
        // searchname joins year, name and model with single spaces, e.g. year "2015", name "Truck"
        // and model "XL" give "2015 Truck XL".
        values.put( "searchname", vehicle.getYear() +" "+ vehicle.getVehicleName()+" "+ vehicle.getModel());

        database.insert("Vehicle", null, values);
    }

    public void insertDefaultVehicle(Vehicle vehicle)
    {
        ContentValues values = new ContentValues();
        values.put( "vehiclename", vehicle.getDefault());
        database.insert("DefaultVehicle", null, values);
    }

    public void insertDefaultFuelGrade(FuelLog fuel)
    {
        ContentValues values = new ContentValues();
        values.put( "fuel_grade", fuel.getDefault());
        database.insert("DefaultFuelGrade", null, values);
    }

    public List<Vehicle> getVehicles()
    {
        List<Vehicle> vehicles = new ArrayList<>();
        String selectQuery = "SELECT * FROM Vehicle";

        // Queries without calling open(), so the handle has to be open already.
        Cursor cursor = database.rawQuery(selectQuery, null);

        if (cursor!= null) {
            cursor.moveToFirst();
        }

        assert cursor != null;
        while (!cursor.isAfterLast())
        {
            Vehicle vehicle = new Vehicle();

            // Reads columns by position from SELECT *, so it relies on Vehicle's column order:
            // _id, vehiclename, year, model, notes, searchname.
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

    public void updateVehicle(Vehicle oldVehicle, Vehicle newVehicle)
    {
        ContentValues new_values = new ContentValues();
        ContentValues default_values = new ContentValues();

        new_values.put("vehiclename", newVehicle.getMake());
        new_values.put("year", newVehicle.getYear());
        new_values.put("model", newVehicle.getModel());
        new_values.put("notes", newVehicle.getNotes());
        // searchname is rebuilt from year, make and model in the same order insertVehicle uses.
        new_values.put("searchname", newVehicle.getYear() +" "+ newVehicle.getMake()+" "+ newVehicle.getModel());

        default_values.put("vehiclename", newVehicle.getDefault() +" "+ newVehicle.getMake()+" "+ newVehicle.getModel());

        // The row to change is chosen by oldVehicle's ID. newVehicle supplies only the column
        // values.
        database.update("Vehicle", new_values, "_id = ?", new String[] {oldVehicle.getID()});

    }

    public void deleteVehicle(Vehicle vehicle)
    {
        database.delete("Vehicle", "_id = ?", new String[]{vehicle.getID()});
    }

    public int getScheduleCount()
    {
        String countQuery = "SELECT * FROM Schedule";
        open();

       // Creates Schedule if it is absent, so counting on a fresh database finds zero rows instead
       // of failing on a missing table.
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
     * The returned cursor is already on its first row. The caller owns it and must close it.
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

    public Cursor fetchScheduleByName(String inputText) throws SQLException
    {
        open();
        Cursor mCursor;

        // A null or empty search returns every schedule, in table order rather than sorted by
        // date_sort.
        if (inputText == null || inputText.length () == 0) {

                mCursor = database.rawQuery("SELECT * FROM Schedule", null);
        } else {
            // The input is wrapped in % for a substring match, so any % or _ the user types also
            // acts as a wildcard.
            mCursor = database.rawQuery("SELECT * FROM Schedule WHERE "
                    + "scheduled_repairs like ?" +" ORDER BY date_sort DESC",
                    new String[]{"%" + inputText + "%"});
        }

        if (mCursor != null) {
            mCursor.moveToFirst();
        }

        return mCursor;
    }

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

        // After each insert, the repair shop is added to Location when no row with that exact name
        // exists. This way Location collects every shop ever scheduled.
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

        // The row is found by oldSchedule's ID. All eight columns are overwritten from
        // newSchedule.
        database.update("Schedule", new_values, "_id = ?", new String[] {oldSchedule.getID()});

        // Same Location registration as insertSchedule, using the updated repair shop name.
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

    public void deleteSchedule(Schedule schedule)
    {
        database.delete("Schedule", "_id = ?", new String[]{schedule.getID()});
    }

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

    public int getExpenseCountByYear(String year, String account)
    {
        // SQLite LIKE ignores case for ASCII letters, so any transactiontype containing "expense"
        // in any case is counted.
        String count = "SELECT * FROM History WHERE " +
                "transactiontype like " + "'%EXPENSE%'" + " AND vehicle = " +
                "?" +
                " AND  substr(calculation_date, 1,4) like " +
                "?";

        open();
        // Parameters bind in order: account to vehicle first, then the wrapped year.
        Cursor cursor = database.rawQuery(count,
                new String[]{String.valueOf(account), "%" + year + "%"});

        if (cursor!= null) {
            cursor.moveToFirst();
        }

        assert cursor != null;
        cursor.close();
        return cursor.getCount();
    }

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
        // Here the year is compared with = rather than LIKE, so it must be exactly the four
        // characters stored at the start of calculation_date.
        Cursor cursor = database.rawQuery(count,
                new String[]{String.valueOf(account), String.valueOf(year)});

        if (cursor!= null) { cursor.moveToFirst(); }

        assert cursor != null;
        cursor.close();

        return cursor.getCount();
    }

}
