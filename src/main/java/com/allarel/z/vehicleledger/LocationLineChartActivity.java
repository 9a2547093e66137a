/*
 * Extends the repairs-and-expenses line chart with a place spinner filled from the distinct
 * placeofpurchase values in History. A chosen place is written to a TextView before the base
 * selection handling runs. The overridden repairsTotal and expensesTotal read that TextView on
 * each call, so every monthly figure is limited to the chosen place. The vehicle, year and month
 * still come from the base class.
 */
package com.allarel.z.vehicleledger;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Line-chart form of the repairs-and-expenses-by-location report (LocationBarChartActivity):
 * RepairsAndExpensesLineChartActivity with a place-of-purchase spinner, charting that place's
 * per-month totals, with the same menu toggles.
 */
public class LocationLineChartActivity extends RepairsAndExpensesLineChartActivity {

    public TextView etSelectedLocation;
    public Spinner location_spinner;

    /**
     * Sets the inherited layout field at construction, so the location layout is chosen before
     * onCreate runs.
     */
    public LocationLineChartActivity() {
        layout = R.layout.activity_locations_linechart;
    }

    @Override
    protected void init() {
        // The base spinners are set up first. The location spinner is added afterwards and uses
        // this activity as its listener.
        super.init();
        //fetch places of purchase
        String fetch_location_details = "select _id, placeofpurchase from History GROUP BY placeofpurchase ORDER BY placeofpurchase ASC";
        SQLiteDatabase database = SQLiteDatabase.openDatabase(getDatabasePath("VehicleLedger.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor location_cursor = database.rawQuery(fetch_location_details, null);
        int f = 0;
        // The array is sized from the row count. With no History rows, the spinner is empty.
        String [] locations = new String[location_cursor.getCount()];
        while (location_cursor.moveToNext()) {
            String location_list = location_cursor.getString(location_cursor.getColumnIndex("placeofpurchase"));
            locations[f] = location_list;
            f++;
        }
        location_cursor.close();
        database.close();

        // Get locations spinner drop down elements
        location_spinner = (Spinner) findViewById(R.id.location_spinner);
        ArrayAdapter<String> location_adapter = new ArrayAdapter<>(this, R.layout.location_spinner_item, locations);
        location_adapter.setDropDownViewResource(R.layout.location_spinner_dropdown_item);
        location_spinner.setAdapter(location_adapter);
        location_spinner.setOnItemSelectedListener(this);
        /*end of location spinner*/
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The new place is stored before the base handler runs, so selectedLocation already
        // returns it when the totals are queried.
        if (parent.getId() == R.id.location_spinner){
            String location_info = parent.getItemAtPosition(position).toString();
            etSelectedLocation = (TextView) findViewById(R.id.etSelectedLocation);
            etSelectedLocation.setText(String.valueOf(location_info));
        }
        super.onItemSelected(parent, view, position, id);
    }

    /** The place's repair total for one month. */
    @Override
    protected float repairsTotal(String year, String vehicle, int month) {
        // The arguments are passed in the order year, place, month, vehicle, which differs from
        // this method's own parameter order.
        return mainDatabaseAccess.getLocationRepairsTotalByYear(year, selectedLocation(), month, vehicle);
    }

    /** The place's expense total for one month. */
    @Override
    protected float expensesTotal(String year, String vehicle, int month) {
        return mainDatabaseAccess.getLocationExpensesTotalByYear(year, selectedLocation(), month, vehicle);
    }

    private String selectedLocation() {
        // Reads the TextView fresh on every call. It returns empty text until the location spinner
        // has fired.
        return ((TextView) findViewById(R.id.etSelectedLocation)).getText().toString();
    }
}
