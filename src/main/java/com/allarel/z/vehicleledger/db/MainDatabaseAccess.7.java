package com.allarel.z.vehicleledger.db;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import com.allarel.z.vehicleledger.model.Budgets;
import com.allarel.z.vehicleledger.model.FuelLog;
import com.allarel.z.vehicleledger.model.History;
import com.allarel.z.vehicleledger.model.Income;
import com.allarel.z.vehicleledger.model.Location;
import com.allarel.z.vehicleledger.model.TripLogger;

/**
 * Database helpers for inserting, updating, deleting and querying locations,
 * budgets, expenses, income, fuel and trip entries, plus their month and count
 * lookups.
 */
public class MainDatabaseAccess extends Activity {

    private SQLiteDatabase database;

    /**
     * These labels are written literally into the maintenance month-count query and compared there
     * with History.summary.
     */
    String airFilterItem = "Air Filter";
    String batteryItem = "Battery";
    String coolantItem = "Coolant";
    String dieselExhaustFluidItem = "Diesel Exhaust Fluid";
    String dieselParticulateFilterItem = "Diesel Particulate Filter";
    String dieselOilItem = "Diesel Oil";
    String driveBeltsItem = "Drive Belts";
    String electricalSystemItem = "Electrical System";
    String engineOilItem = "Engine Oil";
    String fluidsItem = "Fluids";
    String fuelFilterItem = "Fuel Filter";
    String fuelInjectorsItem = "Fuel Injectors";
    String hosesItem = "Hoses";
    String otherVehicleMaintenanceItem = "Other Vehicle Maintenance";
    String otherVehiclePartsItem = "Other Vehicle Parts";
    String sparkPlugsItem = "Spark Plugs";
    String sparkPlugWiresItem = "Spark Plug Wires";
    String timingBeltItem = "Timing Belt";
    String tiresItem = "Tires";

    public float getCostPerGallonAveragePerYearByVehicle(String selected_year, int selected_month, String selected_vehicle){
        Cursor cursor;
        float fuel = 0;
        String selected_month2;
        // The month must be two digits because the query compares it with the two characters at
        // positions 5–6 of calc_date_start using LIKE '%…%'. For example, 3 becomes "03", while 11
        // stays "11". Without the pad, month 1 would also match "10", "11" and "12".
        if (selected_month < 10 ){
            String selected_month_placeholder = String.valueOf(selected_month);
            selected_month2 = "0" + selected_month_placeholder;
        }else{
            selected_month2 = String.valueOf(selected_month);
        }

        open();
        // Only the padded month is written into the SQL text; it is built from an int, so it holds
        // digits only. Year and vehicle are bound. The year is matched anywhere in
        // calc_date_start, not only as a prefix. round(…, 2) keeps two decimals, so an average of
        // 3.456 reads back as 3.46. Only column 0 is read; calc_date_start is selected but
        // ignored.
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
        // searchitems repeats the summary text.
        values.put("searchitems", history.getSummary());
        values.put("human_date", history.getHumanDate());
        values.put("calculation_date", history.getCalculationDate());
        database.insert("History", null, values);

        // Select  'place_of_purchase' from Location table
        String Query = "Select * from Location where name = ?;";
        Cursor cursor = database.rawQuery(Query, new String[]{String.valueOf(history.getPlaceOfPurchase())});
        // A Location row is added only when no row already has this name, so repeated purchases at
        // one place add no further rows through this path. The new row stores only the name; its
        // other columns keep their defaults.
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
        // This method does not call open(), so the database must already be open from an earlier
        // call on this object.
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
        // This method does not call open(); it relies on an already open database. The Location
        // check below uses the fuel entry's place of purchase.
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
        // This method does not call open(). Only location_start is added to Location; location_end
        // is stored on the trip row alone.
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
        // This is like insertExpense but also stores fuellog_id to tie the expense to a fuel
        // entry. It adds no Location row.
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
        Cursor cursor;
        open();
        // Every row is fetched only to take the row count.
        cursor = database.rawQuery("SELECT * FROM TripLogger", null);
        if (cursor != null)
            cursor.moveToFirst();
        assert cursor != null;
        cursor.close();
        return  cursor.getCount();
    }

    public void insertLocation(Location newLocation) {
        open();
        ContentValues values = new ContentValues();
        values.put("name", newLocation.getLocation());
        values.put("address", newLocation.getAddress());
        values.put("address2", newLocation.getAddress2());
        values.put("city", newLocation.getCity());
        // SQLite column names are case-insensitive, so "State" addresses a column declared as
        // state.
        values.put("State", newLocation.getState());
        values.put("zip", newLocation.getZip());
        values.put("phone", newLocation.getPhone());
        values.put("contact", newLocation.getContact());
        values.put("email", newLocation.getEmail());
        values.put("notes", newLocation.getNotes());
        database.insert("Location", null, values);
    }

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
        // The row is found by the old object's _id. Every listed column is rewritten from
        // newLocation, and any _id on newLocation is ignored.
        database.update("Location", values, "_id = ?", new String[]{oldLocation.getID()});

    }

    public void deleteLocation(Location location){
        database.delete("Location", "_id = ?", new String[]{location.getID()});

    }

    public Cursor fetchAllLocationSortDesc() {
        open();
        // The cursor is returned positioned on the first row, or past the end when the table is
        // empty; the caller owns it and must close it.
        Cursor mCursor = database.rawQuery("SELECT * FROM Location ORDER BY name DESC", null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public Cursor fetchAllLocationSortAsc() {
        open();
        Cursor mCursor = database.rawQuery("SELECT * FROM Location ORDER BY name ASC", null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public Cursor fetchAllBudgetSortAsc() {
        open();
        Cursor mCursor = database.rawQuery("SELECT * FROM Budget ORDER BY calc_date ASC", null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public Cursor fetchAllBudgetSortDesc() {
        open();
        Cursor mCursor = database.rawQuery("SELECT * FROM Budget ORDER BY calc_date DESC", null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        database.close();
        return mCursor;
    }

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

    public Cursor fetchBudgetByName(String inputText) throws SQLException {
        Cursor mCursor;
        open();
        // A null or empty text returns every budget with no ordering. Otherwise the title is
        // matched as a substring, newest calc_date first. Any % or _ in the text acts as a LIKE
        // wildcard, because it is not escaped.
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
        // open() runs after the values are built and before the insert needs the database.
        open();
        database.insert("Budget", null, values);
    }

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
        // The row is found by oldBudget's _id. All listed columns are overwritten from newBudget.
        database.update("Budget", values, "_id = ?", new String[]{oldBudget.getID()});

    }

    public void deleteBudget(Budgets budget){
        database.delete("Budget", "_id = ?", new String[]{budget.getID()});

    }

    public String getBudgetedYear(String selected_budget){
        String budgets = null;
        open();
        // When the title has several distinct years, the value returned is whichever row is read
        // last, since the query sets no order. It returns null when no budget has that title.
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

    public String getBudgetedVehicle(String selected_budget){
        String vehicles = null;
        open();
        // This returns the last distinct vehicle read for the title, or null when none match. The
        // query sets no order.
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
     * item goes into the SQL text and into getColumnIndex, so it must be a column of Budget.
     */
    public String getAnnualBudgetedType(String selected_year, String selected_budget, String item){
        String budgets = null;
        open();
        // DISTINCT applies to the (item, calc_date) pair, so one item value can appear once per
        // calc_date. The year is matched as a substring of the first four characters of calc_date.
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

    public int getIncomeMonthsCount(String selected_year, String vehicle){
        Cursor cursor;
        open();
        // This counts distinct two-character month codes taken from positions 5–6 of
        // calculation_date for the year and vehicle. For example, income in March, March and July
        // gives 2.
        cursor = database.rawQuery("SELECT DISTINCT substr(calculation_date, 5,2) " + "FROM Income" + " " + "WHERE" + " " + "substr(calculation_date, 1,4) like ? " + "AND vehicle = ?",
                new String[]{"%" + selected_year + "%", String.valueOf(vehicle)});
        if (cursor != null)
            cursor.moveToFirst();
        assert cursor != null;
        cursor.close();
        return cursor.getCount();
    }

    public int getExpensesMonthsCount(String selected_year, String vehicle){
        Cursor cursor;
        open();
        // transactiontype must equal 'EXPENSE' exactly here. The maintenance and fee counts
        // instead accept any value containing EXPENSE.
        cursor = database.rawQuery("SELECT DISTINCT substr(calculation_date, 5,2) " + "FROM History" + " " + "WHERE" + " " + "substr(calculation_date, 1,4) like ? "+ "AND transactiontype = 'EXPENSE' " + "AND vehicle = ?",
                new String[]{"%" + selected_year + "%", String.valueOf(vehicle)});
        if (cursor != null)
            cursor.moveToFirst();
        assert cursor != null;
        cursor.close();
        return cursor.getCount();
    }

    public int getMaintenanceExpensesMonthsCount(String selected_year, String selected_vehicle){
        Cursor cursor;
        open();

        // Bind order is vehicle first, then year, matching the order of the two placeholders in
        // the text. The item labels are written into the SQL text, not bound.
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


        // Bind order is vehicle first, then year, following the placeholder order. The fee labels
        // are local to this method, while the maintenance labels are fields.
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

    public int getExpenseItemsMonthsCount(String selected_year, String vehicle, String item){
        Cursor cursor;
        open();
        // summary is matched as a substring, so a shorter item counts every summary containing it.
        // For example, "Belt" would count months with "Drive Belts" and with "Timing Belt".
        cursor = database.rawQuery("SELECT DISTINCT substr(calculation_date, 5,2) " + "FROM History" + " " + "WHERE" + " " + "substr(calculation_date, 1,4) like ? "+ "AND transactiontype = 'EXPENSE' " + "AND vehicle = ?" + " AND summary like ?",
                new String[]{"%" + selected_year + "%", String.valueOf(vehicle), "%" + item + "%"});
        if (cursor != null)
            cursor.moveToFirst();
        assert cursor != null;
        cursor.close();
        return cursor.getCount();
    }
}
