/*
 * Shows a fuel report for one vehicle in the current calendar month: average cost per gallon,
 * total paid and miles driven for this year and month, miles per gallon across all years, and the
 * last fill-up date. onCreateView reads the default vehicle name and the vehicle list straight
 * from the VehicleLedger.db file, fills a vehicle spinner with that list, preselects the default
 * when it is in the list, and renders the figures for the default vehicle through
 * MainDatabaseAccess. When a spinner item is selected, onItemSelected writes the chosen name into
 * the etSelectedVehicle label and showReport re-runs the same queries for that label's text, so
 * the label is the hand-off between the two methods. Month and year come from the device clock
 * each time, not from any spinner.
 */
package com.allarel.z.vehicleledger;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toolbar;

import com.allarel.z.vehicleledger.db.MainDatabaseAccess;
import com.allarel.z.vehicleledger.db.MainDatabaseOpenHelper;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Formatter;

public class FragmentCurrentMonthFuelReport extends ListFragment implements
        AdapterView.OnItemSelectedListener {
    // Our ViewPager, which holds our Fragments
    ViewPager mPager;

    MainActivity.MyAdapter mAdapter;

    // Number of total Fragments in our ViewPager
    static final int ITEMS = 10;

    // The current PageFragment position
    int fragNum;

    MainActivity context;

    // Database
    public SimpleCursorAdapter dataAdapterVehicle;
    public SimpleCursorAdapter dataAdapterVehicle2;
    private MainDatabaseOpenHelper db;
    private SQLiteDatabase database;
    public SimpleCursorAdapter dataAdapter;
    public String vehicle;
    private MainDatabaseAccess mainDatabaseAccess;

    // Spinners
    public Spinner vehicle_spinner;
    public Spinner year_spinner;
    public Spinner month_spinner;

    // Text fields
    public TextView etSelectedMonth;
    public TextView etSelectedYear;
    public TextView etSelectedVehicle;

    // Short month names
    protected String[] months = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT",
            "NOV", "DEC" };

    // Toolbar
    public Toolbar toolbar;

    // Instantize this fragment
    static FragmentCurrentMonthFuelReport init(int val) {

        // Factory for pager pages: the position is stored under the "val" argument key, which
        // onCreate reads back into fragNum.
        FragmentCurrentMonthFuelReport psuedoList = new FragmentCurrentMonthFuelReport();

        Bundle args = new Bundle();
        args.putInt("val", val);
        psuedoList.setArguments(args);

        return psuedoList;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // fragNum falls back to 1 when the fragment was created without arguments;
        // mainDatabaseAccess is set here, before onCreateView or showReport need it for their
        // queries.
        super.onCreate(savedInstanceState);

        // Get the index fragNum we are currently on
        fragNum = getArguments() != null ? getArguments().getInt("val") : 1;

        // Database
        mainDatabaseAccess = MainDatabaseAccess.getInstance(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate fragment_current_month_fuel_report fragment layout XML
        final View layoutView = inflater.inflate(R.layout.fragment_current_month_fuel_report,
                container, false);

        View titleView;
        TextView titleTV;
        // The title view is cast to TextView, so the layout's textTitle must be a TextView or a
        // subclass.
        titleView = layoutView.findViewById(R.id.textTitle);
        titleTV = (TextView) titleView;
        titleTV.setText("Fuel Report: ");

        // Variables
        float averageFuelLogTotalPaid = 0;
        // Each report value keeps its starting 0 or empty string if its query, or an earlier query
        // in the same try block, throws, since the catch block leaves them as they are.
        float avgMilesPerGallon = 0;
        float fuelLogTotalPaid = 0;
        float totalMiles = 0;
        String lastFuelDate = "";

        // Get todays date info (year, month)
        final Calendar calendar = Calendar.getInstance();
        final int year = calendar.get(Calendar.YEAR);

        // Calendar months are 0-based, make it 1-based
        int mm = calendar.get(Calendar.MONTH) + 1;

        // Get the full month name
        final String monthName;
        // selectedMonth ends equal to mm, 1 for January through 12 for December, and is the month
        // passed to the per-month queries.
        int selectedMonth = 0;
        try {
            selectedMonth = Integer.parseInt(String.valueOf(mm));
        } catch (NumberFormatException nfe) {
            System.out.println("Could not parse " + nfe);
        }
        Formatter f = new Formatter();
        // %tB renders the full month name of the calendar's date in the default locale, for
        // example "March" when Calendar.MONTH is 2; this fills tvMonth.
        monthName = f.format("%tB", calendar).toString();

        // Put in text fields
        etSelectedVehicle = (TextView) layoutView.findViewById(R.id.etSelectedVehicle);
        etSelectedMonth = (TextView) layoutView.findViewById(R.id.etSelectedMonth);

        // Get DefaultVehicle vehicle name
        database = SQLiteDatabase.openDatabase(getActivity().getDatabasePath("VehicleLedger.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = database.rawQuery("SELECT _id,vehiclename AS vehiclename FROM DefaultVehicle", null);

        // With no DefaultVehicle rows the default name is the empty string.
        if (cursor.getCount() == 0 || cursor == null) {
            this.vehicle = "";
        } else {
            // moveToLast makes the last DefaultVehicle row win when there are several; column
            // index 1 is vehiclename from the select list.
            cursor.moveToLast();
            this.vehicle = String.valueOf(cursor.getString(1));
        }
        cursor.close();
        // The handle is closed here and a new read-only handle is opened for the vehicle list.
        database.close();

        // Get all vehicles in database, and put in array
        database = SQLiteDatabase.openDatabase(getActivity().getDatabasePath("VehicleLedger.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // The spinner lists vehicles by their searchname, sorted by it; the array is sized to the
        // row count and filled in cursor order, so an empty Vehicle table gives an empty spinner.
        Cursor vehicle_cursor = database.rawQuery("select _id, searchname from Vehicle ORDER BY searchname", null);

        // Fill the array
        String vehicle_array[] = new String[vehicle_cursor.getCount()];
        int v = 0;
        while (vehicle_cursor.moveToNext()) {
            String vehicle = vehicle_cursor.getString(vehicle_cursor.getColumnIndex("searchname"));
            vehicle_array[v] = vehicle;
            v++;
        }
        vehicle_cursor.close();

        // Done with database
        database.close();

        // Vehicle
        String compareDefaultVehicle = this.vehicle;
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(getActivity(),
                R.layout.vehicle_spinner_item,vehicle_array);
        vehicle_spinner = (Spinner) layoutView.findViewById(R.id.vehicle_spinner);

        adapter2.setDropDownViewResource(R.layout.vehicle_spinner_dropdown_item);

        vehicle_spinner.setAdapter(adapter2);

        // ArrayAdapter.getPosition returns -1 when the default name, which comes from
        // DefaultVehicle.vehiclename, is not among the Vehicle searchname entries; then no
        // selection is set here and the spinner keeps its own default position.
        if(adapter2.getPosition(compareDefaultVehicle) >= 0){
            int spinnerPosition = adapter2.getPosition(compareDefaultVehicle);
            vehicle_spinner.setSelection(spinnerPosition);
        }

        // Selections now go to onItemSelected, which copies the chosen name into etSelectedVehicle
        // and calls showReport.
        vehicle_spinner.setOnItemSelectedListener(this);

        // Get the report values
        try {
            // These first figures use the name from DefaultVehicle, not the spinner's current
            // item. MPG spans all years; cost per gallon, miles and total paid are for the current
            // year, passed as a decimal string, and selectedMonth.
            avgMilesPerGallon = mainDatabaseAccess.getFuelLogMPGVehicleAllYears(vehicle);
            averageFuelLogTotalPaid = mainDatabaseAccess.getCostPerGallonAverageByYear(String.valueOf(year), vehicle, selectedMonth);
            totalMiles = mainDatabaseAccess.getFuelLogTotalMilesVehicleByYear(String.valueOf(year), vehicle, selectedMonth);
            fuelLogTotalPaid = mainDatabaseAccess.getFuelLogTotalPaidByYear(String.valueOf(year), vehicle, selectedMonth);
            lastFuelDate = mainDatabaseAccess.getLastFuelFillUpHumanDate(vehicle);
        } catch (Exception e) {

        }

        // Put month and year into text fields
        TextView tvMonth = (TextView) layoutView.findViewById(R.id.tvMonth);
        tvMonth.setText(monthName);
        TextView tvYear = (TextView) layoutView.findViewById(R.id.tvYear);
        tvYear.setText(Integer.toString(year));

        // Setup number/currency format for display
        NumberFormat formatTotalPaidAverage = NumberFormat.getCurrencyInstance();

        // Put the value into the text field
        TextView textTotalPaidAverage = (TextView) layoutView.findViewById(R.id.averageCostPerGallon);
        // getCurrencyInstance formats in the device's default locale, so a value of 3.459 shows as
        // "$3.46" in a US locale.
        textTotalPaidAverage.setText(formatTotalPaidAverage.format(averageFuelLogTotalPaid));

        // Setup number/currency format for display
        NumberFormat formatTotalPaidThisMonth = NumberFormat.getCurrencyInstance();

        // Put the value into the text field
        TextView textTotalPaidThisMonth = (TextView) layoutView.findViewById(R.id.fuelTotalMonth);
        textTotalPaidThisMonth.setText(formatTotalPaidThisMonth.format(fuelLogTotalPaid));

        // Put the value into the text field
        TextView textLastFuelingDate = (TextView) layoutView.findViewById(R.id.lastFuelingDate);
        textLastFuelingDate.setText(lastFuelDate);

        // Put the value into the text field
        TextView textTotalMiles = (TextView) layoutView.findViewById(R.id.totalMilesDriven);
        // String.valueOf on a float always shows a decimal part, so 120 miles displays as "120.0".
        textTotalMiles.setText(String.valueOf(totalMiles));

        // Put the value into the text field
        TextView textMPG = (TextView) layoutView.findViewById(R.id.MPG);
        // Two decimal places: an MPG of 24.567 shows as "24.57".
        textMPG.setText(String.format("%.2f", avgMilesPerGallon));

        return layoutView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Sizes a ListView tall enough to show every row without scrolling: each adapter row is built
     * with getView, measured at the list's width, and the heights are summed plus one divider
     * between each pair of rows. For 3 rows of 50 px and a 2 px divider the height becomes 150 + 2
     * × 2 = 154 px. A list with no adapter is left unchanged.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter == null)
            return;

        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous row is passed back to getView as the convert view, so the adapter may
            // reuse one view for every measurement.
            view = listAdapter.getView(i, view, listView);
            // Only the first row gets explicit width and wrap-content height params before
            // measuring; later rows come through the same reuse path.
            if (i == 0)
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Math.max keeps the divider count at 0 for an empty adapter instead of -1, so zero rows
        // give a height of 0.
        params.height = totalHeight
                + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    // User selected the vehicle value from the spinner
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // The id check only guards the label update; showReport runs for a selection from any
        // spinner that reports to this listener.
        if (parent.getId() == R.id.vehicle_spinner) {
            String selected_vehicle = parent.getItemAtPosition(position).toString();
            // The label is looked up in this page's own view, since other pages use the same id.
            etSelectedVehicle = (TextView) getView().findViewById(R.id.etSelectedVehicle);
            etSelectedVehicle.setText(String.valueOf(selected_vehicle));
        }

        // showReport reads the vehicle from the label written just above, so the label must be set
        // first.
        showReport();

    }

    // Get data from database and fill text fields
    public void showReport() {

        // Variables
        float averageFuelLogTotalPaid = 0;
        float avgMilesPerGallon = 0;
        float fuelLogTotalPaid = 0;
        float totalMiles = 0;
        String lastFuelDate = "";

        // Get todays date info (year, month)
        final Calendar calendar = Calendar.getInstance();
        final int year = calendar.get(Calendar.YEAR);

        // Calendar months are 0-based, make it 1-based
        int mm = calendar.get(Calendar.MONTH) + 1;

        int selectedMonth = 0;
        try {
            selectedMonth = Integer.parseInt(String.valueOf(mm));
        } catch (NumberFormatException nfe) {
            System.out.println("Could not parse " + nfe);
        }
        Formatter f = new Formatter();
        f.format("%tB", calendar).toString();

        // The vehicle comes from the etSelectedVehicle label's text rather than the spinner;
        // getView must be non-null here, so this runs only while the fragment's view exists.
        String selectedVehicle = ((TextView) getView().findViewById(R.id.etSelectedVehicle)).getText().toString();

        // Get the report values
        try {
            // Same queries as onCreateView, but for the label's vehicle; year and month are still
            // today's.
            avgMilesPerGallon = mainDatabaseAccess.getFuelLogMPGVehicleAllYears(selectedVehicle);
            averageFuelLogTotalPaid = mainDatabaseAccess.getCostPerGallonAverageByYear(String.valueOf(year), selectedVehicle, selectedMonth);
            totalMiles = mainDatabaseAccess.getFuelLogTotalMilesVehicleByYear(String.valueOf(year), selectedVehicle, selectedMonth);
            fuelLogTotalPaid = mainDatabaseAccess.getFuelLogTotalPaidByYear(String.valueOf(year), selectedVehicle, selectedMonth);
            lastFuelDate = mainDatabaseAccess.getLastFuelFillUpHumanDate(selectedVehicle);
        } catch (Exception e) {

        }

        // Setup number/currency format for display
        NumberFormat formatTotalPaidAverage = NumberFormat.getCurrencyInstance();

        // Put the value into the text field
        TextView textTotalPaidAverage = (TextView) getView().findViewById(R.id.averageCostPerGallon);
        // Formatting matches onCreateView: currency for the two money values, a float string for
        // miles, two decimals for MPG.
        textTotalPaidAverage.setText(formatTotalPaidAverage.format(averageFuelLogTotalPaid));

        // Setup number/currency format for display
        NumberFormat formatTotalPaidThisMonth = NumberFormat.getCurrencyInstance();

        // Put the value into the text field
        TextView textTotalPaidThisMonth = (TextView) getView().findViewById(R.id.fuelTotalMonth);
        textTotalPaidThisMonth.setText(formatTotalPaidThisMonth.format(fuelLogTotalPaid));

        // Put the value into the text field
        TextView textLastFuelingDate = (TextView) getView().findViewById(R.id.lastFuelingDate);
        textLastFuelingDate.setText(lastFuelDate);

        // Put the value into the text field
        TextView textTotalMiles = (TextView) getView().findViewById(R.id.totalMilesDriven);
        textTotalMiles.setText(String.valueOf(totalMiles));

        // Put the value into the text field
        TextView textMPG = (TextView) getView().findViewById(R.id.MPG);
        textMPG.setText(String.format("%.2f", avgMilesPerGallon));

    }

    /**
     * Clearing the spinner selection leaves the shown report as it is.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Another interface callback
    }

}
