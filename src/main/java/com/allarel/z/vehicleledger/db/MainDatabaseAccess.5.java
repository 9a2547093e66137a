package com.allarel.z.vehicleledger.db;

import android.app.Activity;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Each query method calls open() first and reads only the first row of its result. Year and month
 * filters use LIKE with the value wrapped in %, so they match substrings rather than whole values.
 */
public class MainDatabaseAccess extends Activity {

	private SQLiteDatabase database;
	/**
	 * Set only by fetchAllFuelLogSortDesc.
	 */
	private long fuelLogId;
	
	/*
	 * Get expense total by year.
	 * Other Expenses
	 * @return float: value is a number
	 */
	public float getOtherExpensesTotalByYear(String selected_year, String selected_vehicle)
	{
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
			// This method also closes the database, so any later query relies on open() running
			// again.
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
		float floatNumber=0;

		open();
		// Unlike the average, this considers every History row for the vehicle, whatever its
		// transactiontype.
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
		float floatNumber=0;
		String zeroCase = null;
		// Pads to two digits so it lines up with the two characters taken from position 5 of the
		// date: month 3 becomes "03", 11 stays "11".
		if (selected_month < 10) {
			zeroCase="0"+String.valueOf(selected_month);
		} else {
			zeroCase=String.valueOf(selected_month);
		}

		open();
		// The date is read as a four-digit year followed by a two-digit month, so "202304..."
		// gives year "2023" and month "04".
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
		float floatNumber=0;

		open();
		// AVG skips NULL totals and is rounded to cents: 10, 20 and 25 average 18.333, returned as
		// 18.33.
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
		open();
        Cursor mCursor = null;
        // A null or empty filter returns every expense row in no set order. Otherwise only rows
        // whose searchitems contain the text come back, newest first.
        if (inputText == null || inputText.length() == 0) {
                // SQLite LIKE ignores ASCII case, so any transactiontype containing "expense" in
                // any case counts.
                mCursor = database.rawQuery("SELECT * FROM History WHERE transactiontype like '%EXPENSE%'", null);
        }
        else {
                mCursor = database.rawQuery("SELECT * FROM History WHERE transactiontype like '%EXPENSE%' AND searchitems like ? ORDER BY calculation_date DESC", new String[] { "%" + inputText + "%" });
        }
        if (mCursor != null) {
                mCursor.moveToFirst();
        }
        // The cursor is returned open and already on its first row. The caller must close it.
        return mCursor;

	}
	
	/*
	 * Get income record by summary
	 * @return Cursor: value is a Cursor
	 */
	public Cursor fetchIncomeHistoryByName(String inputText) throws SQLException {
		open();
        Cursor mCursor = null;
        // A null or empty filter returns all income rows unsorted. Otherwise rows whose summary
        // contains the text come back, newest first.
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
		open();
        Cursor mCursor = null;
        // Location names are sorted A to Z only when a filter is given.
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
		open();
        Cursor mCursor = database.rawQuery("SELECT * FROM Fuellog ORDER BY calc_date_start DESC", null);
        // The id is only read when the log has rows, so fuelLogId keeps its previous value on an
        // empty log.
        if (mCursor.getCount() > 0)
        	{
                mCursor.moveToFirst();
                // Keeps the first column of the newest fill-up by calc_date_start.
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
		open();
		float floatNumber=0;
		String zeroCase = null;
		if (selected_month < 10) {
			zeroCase="0"+String.valueOf(selected_month);
		} else {
			zeroCase=String.valueOf(selected_month);
		}

		// Distance is the gap between the highest and lowest odometer reading, divided by all
		// gallons but one fill's. With readings 1000, 1300 and 1600 and 10 gallons at each, that
		// is 600 / (30 - 10) = 30. Only the mileage gap is rounded to one decimal, not the result.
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
		open();
		float floatNumber=0;

		// With a single fill-up the divisor is zero, and SQLite yields NULL for a division by zero
		// rather than raising an error.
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
		open();
		float floatNumber=0;

		// Plain average of the per-fill prices, rounded to two decimals, not weighted by gallons.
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
		open();
		float floatNumber=0;

		// Every row whose calc_date_start equals the given date exactly is left out, so several
		// fill-ups sharing that date all drop together.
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
		open();
		float floatNumber=0;
		String zeroCase = null;
		if (selected_month < 10) {
			zeroCase="0"+String.valueOf(selected_month);
		} else {
			zeroCase=String.valueOf(selected_month);
		}

		// The year is matched anywhere in calc_date_start here, not only in its first four
		// characters, while the month is read from positions 5 and 6.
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
		open();
		float floatNumber=0;

		// The vehicle is matched as a substring here, unlike the other fuel queries, so a name
		// contained in another vehicle's name picks up both.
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
		open();
		// SQLite takes the bare columns of a single max() query from the row holding the maximum,
		// so the gallons and date are those of each vehicle's highest _id in that year.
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
		String expense="";

		open();
		// The bare date_start comes from the row with the latest calc_date_start, so this is the
		// readable date of the most recent fill-up.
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
		String expense="";

		open();
		// summary must match exactly with =, while transactiontype only has to contain EXPENSE in
		// any case.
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
		String expense="";

		open();
		// miles comes from the matching expense row with the latest calculation_date.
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
		String expense="";

		open();
		// Returns column 0, the sortable calc_date_start itself, where getLastFuelFillUpDate
		// returns date_start from the same row.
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
		String expense="";

		open();
		// mileage_start is taken from the row with the latest calc_date_start.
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
		float floatNumber=0;
		String zeroCase = null;
		if (selected_month < 10) {
			zeroCase="0"+String.valueOf(selected_month);
		} else {
			zeroCase=String.valueOf(selected_month);
		}

		open();
		// Same split as the mileage queries: month from positions 5 and 6, year anywhere in
		// calc_date_start.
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
		float floatNumber=0;
		String zeroCase = null;
		if (selected_month < 10) {
			zeroCase="0"+String.valueOf(selected_month);
		} else {
			zeroCase=String.valueOf(selected_month);
		}

		open();
		// Vehicle and location must both match exactly.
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

		open();
		Cursor mCursor = database.rawQuery("SELECT * FROM Fuellog WHERE vehicle = ? AND calc_date_start like ?",
				new String[] { String.valueOf(selected_vehicle), "%" + selected_year + "%" });
		if (mCursor.moveToFirst()) {
			
		}
			mCursor.close();

		return mCursor.getCount();
	}

}
