package com.allarel.z.vehicleledger.db;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.allarel.z.vehicleledger.model.Vehicle;

/*
 * Query methods that read totals and counts from the vehicle ledger database
 * for a given year, month, vehicle, location or expense item.
 */
public class MainDatabaseAccess extends Activity {
    /**
     * Every query method calls open() before reading this handle. Only getTripLogMileageByYear and
     * deleteDefaultVehicleByVehicle call close() afterwards.
     */
    private SQLiteDatabase database;


    /**
     * Counts expense rows for one vehicle and year whose summary is one of the maintenance item
     * names below. Bind order is vehicle, then year.
     */
    public int getMaintenanceExpensesCountByYear(String year,String vehicleName){
        open();
        Cursor c ;
        // These names go into the SQL text as literals. With '=' a summary must equal a name
        // exactly, including case.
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
        // The two "Other ..." items use LIKE instead. Their pattern needs the phrase with at least
        // two spaces somewhere before it and two after it, and SQLite's LIKE ignores ASCII case.
        // transactiontype passes when it contains EXPENSE anywhere. The year only has to appear
        // inside the first four characters, so "02" also passes for any four-character value
        // containing 02.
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
     * Counts expense rows whose summary is exactly "Accessories" for the vehicle and year. Bind
     * order is vehicle, summary, year.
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
     * Counts expense rows for one vehicle in one month of one year.
     */
    public int getExpenseCountByYear(String year,String vehicleName,int month){
        open();
        String _month ;
        // Pads the month to the two characters read by substr(calculation_date, 5,2): 3 becomes
        // "03", 11 stays "11", and 0 becomes "00".
        if(month<10){
            _month = "0" + String.valueOf(month);
        }else{
            _month = String.valueOf(month);
        }

        Cursor c ;
        // The padded month is written into the SQL text. Only vehicle and year are bound, in that
        // order. Characters 1-4 of calculation_date hold the year and 5-6 the month.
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
     * Sums expenseinvoicetotal over every History row of the vehicle in that year, with no
     * transactiontype filter. An aggregate without GROUP BY always yields one row. SUM is NULL
     * when nothing matches, and getFloat reads NULL as 0, so an empty year returns 0.
     */
    public float getExpenseInvoiceTotalByYearByVehicle(String year,String vehicle){
        float sum = 0;
        Cursor c ;
        open();
        String queryExpense ="SELECT SUM(expenseinvoicetotal),calculation_date FROM " +
                "History WHERE " +
                " substr(calculation_date, 1,4) like '%' || ? || '%'"+
                " AND vehicle = ?";
        // Here year is bound before vehicle, matching the placeholder order in this query.
        c = database.rawQuery(queryExpense, new String[]{String.valueOf(year), String.valueOf(vehicle)});
        if (c.moveToFirst()) {
            sum = c.getFloat(0);
        }
        c.close();
        return sum;
    }

    /**
     * Same total as the two-argument overload, narrowed to one month.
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
        // The month goes into the text. The placeholders are year, then vehicle.
        String queryExpense ="SELECT SUM(expenseinvoicetotal),calculation_date FROM History WHERE substr(calculation_date, 5,2) like '%" + _month + "%' AND " + " substr(calculation_date, 1,4) like '%' || ? || '%' AND vehicle = ?";
        c = database.rawQuery(queryExpense, new String[]{String.valueOf(year), String.valueOf(vehicle)});
        if (c.moveToFirst()) {
            sum = c.getFloat(0);
        }
        c.close();
        return sum;
    }

    /**
     * Sums repairinvoicetotal for the vehicle over the whole year. No match gives 0.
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
     * Reads the Income table, where the amount column is payment_total rather than an invoice
     * total.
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
     * Monthly repair total. The extra vehicle column in the SELECT does not change the value read
     * at index 0.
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
     * Monthly income total for one vehicle. Bind order is year, vehicle.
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
     * Counts TripLogger rows for a month. The year is matched anywhere in calc_date_start, not
     * only in its first four characters. Category is a contained-text match, so a category that is
     * part of a longer one also counts. The int count is returned widened to float.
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
        float sum = 0;
        String _month ;
        if(month<10){
            _month = "0" + String.valueOf(month);
        }else{
            _month = String.valueOf(month);
        }

        Cursor c ;
        open();
        // The spread is the largest mileage_start minus the smallest, rounded to one decimal. For
        // example, starts of 1200.0 and 1350.5 give 150.5. The last trip's own distance is not
        // included. No matching rows gives NULL, which is read as 0.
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
     * Same sum as getExpenseInvoiceTotalByYearByVehicle, but bind order is vehicle, then year.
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
     * Monthly expense total. The month goes into the text, and vehicle and year are bound in that
     * order.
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
     * Monthly repair total with vehicle bound before year.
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
     * Monthly income total with vehicle bound before year.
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
     * Repair total for one place of purchase. Bind order is location, vehicle, year.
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
     * Income rows keep the place in a column named location, not placeofpurchase as in History.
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
     * Yearly repair total for one place of purchase. Bind order is location, vehicle, year.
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
     * Yearly income total for one location. Bind order is location, vehicle, year.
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
     * Yearly expense total for one place of purchase.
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
     * The expense argument must equal summary exactly. It is compared with '=', so case and
     * spacing count.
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
     * Monthly expense total for one place of purchase.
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
     * String.valueOf binds vehicleName.toString(), or the text "null" when vehicleName is null. A
     * row is deleted only when that text equals the stored vehiclename.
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
     * Yearly repair total for the vehicle, with vehicle bound before year. No match gives 0.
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

}
