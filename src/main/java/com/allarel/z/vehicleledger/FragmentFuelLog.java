/*
 * Lists the rows returned by fetchAllFuelLogSortDesc, binding nine columns into each row layout
 * and reformatting four cursor columns, picked by index, as a one-decimal number, a colored
 * percentage or currency. The cursor is opened in onCreateView and closed in onDestroyView, so
 * each view lifetime owns one cursor that it shares with the adapter. Tapping a row copies that
 * row's fields into a FuelLog and opens ViewFuelLogActivity with it under the "FUELLOG" extra. The
 * init factory stores an int under "val", which onCreate reads back into fragNum.
 */
package com.allarel.z.vehicleledger;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.allarel.z.vehicleledger.db.MainDatabaseAccess;
import com.allarel.z.vehicleledger.model.FuelLog;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class FragmentFuelLog extends ListFragment {

    /**
     * Value passed through init; it falls back to 1 when the fragment has no arguments bundle.
     */
    int fragNum;

    /**
     * Set in onCreate with the hosting activity, so onCreateView relies on onCreate having run
     * first.
     */
    private MainDatabaseAccess mainDatabaseAccess;
    /**
     * Held while the view exists because the adapter reads rows from it; onDestroyView closes it
     * and resets it to null.
     */
    private Cursor cursor;
    private SimpleCursorAdapter dataAdapter;
    // newInstance constructor for creating fragment with arguments
    static FragmentFuelLog init(int val) {
        // Putting the value in the arguments bundle rather than a constructor parameter lets the
        // framework restore it when it recreates the fragment through the empty constructor.
        FragmentFuelLog truitonList = new FragmentFuelLog();

        // Supply val input as an argument.
        Bundle args = new Bundle();
        args.putInt("val", val);
        truitonList.setArguments(args);

        return truitonList;
    }

    // Empty constructor, required as per Fragment docs
    public FragmentFuelLog() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() to retrieve arguments.
        fragNum = getArguments() != null ? getArguments().getInt("val") : 1;

        mainDatabaseAccess = MainDatabaseAccess.getInstance(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View layoutView = inflater.inflate(R.layout.fragment_fuel_log, container, false);

        View tv = layoutView.findViewById(R.id.text);
        ((TextView) tv).setText("Fuel Log");


        // A null result gets exactly one retry of the same query; a second null goes to the
        // adapter unchanged.
        cursor = mainDatabaseAccess.fetchAllFuelLogSortDesc();

        if(cursor == null)
        {
            cursor = mainDatabaseAccess.fetchAllFuelLogSortDesc();
        }
        // Entries pair by position with the view ids in to (date_start to human_date,
        // mileage_start to odometer and so on), so both arrays must keep the same order and
        // length.
        String[] columns = new String[]
                {
                        "date_start",
                        "location",
                        "mileage_start",
                        "vehicle",
                        "tank_start",
                        "fuel_grade",
                        "gallons_added",
                        "cost_per_gallon",
                        "total_paid"
                };
        int[] to = new int[]
                {
                        R.id.human_date,
                        R.id.location,
                        R.id.odometer,
                        R.id.vehicle,
                        R.id.etFuelTankLevel,
                        R.id.fuelGrade,
                        R.id.gallonsAdded,
                        R.id.costPerGallon,
                        R.id.TotalPaid
                };
        // Flags 0 registers no content observer, so the list shows what the cursor held when the
        // adapter was built and does not follow later database changes.
        dataAdapter = new SimpleCursorAdapter(
                getActivity(),
                // the context of the activity
                R.layout.fuel_log_list_item_layout,
                // the layout of the row
                cursor,
                // the cursor that contains the query results
                columns,
                // the columns in the database to display
                to,
                // and the fields in the layout to bind them to
                0); // flags

        // The binder runs for each mapped column before the default binding; returning true means
        // the view was set here, while false lets SimpleCursorAdapter put the column's plain
        // string into the TextView.
        dataAdapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {

            @Override
            @SuppressLint("SetTextI18n")
            public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                boolean viewHandled = false;

                // columnIndex is the position in the query's result set, not in the columns array,
                // so these numbers depend on the query's column order. Example: 12.34 at index 7
                // prints as 12.3 in the blue color.
                if (columnIndex == 7) {
                    DecimalFormat df = new DecimalFormat("###.#");
                    TextView text = (TextView) view;
                    text.setText(df.format(cursor.getFloat(7)));
                    text.setTextColor(getResources().getColor(R.color.material_blue_200));
                    viewHandled = true;
                }
                else if (columnIndex == 9) {
                    TextView text = (TextView) view;
                    NumberFormat formatFuelTankLevel = NumberFormat.getNumberInstance();
                    // Three color bands: 25 or less gives the orange-red, above 25 up to 50 the
                    // amber, above 50 the green; a value of 40 shows as 40% in amber.
                    if (cursor.getFloat(9) <= 25) {
                        text.setTextColor(Color.rgb(255, 92, 43));
                    } else if (cursor.getFloat(9) <= 50) {
                        text.setTextColor(Color.rgb(255, 192, 43));
                    } else {
                        text.setTextColor(getResources().getColor(R.color.material_green_300));
                    }
                    // Locale number format plus a literal percent sign, so 37.5 becomes 37.5%
                    // under an English locale.
                    text.setText(formatFuelTankLevel.format(cursor.getFloat(9)) + "%");
                    viewHandled = true;
                }
                else if (columnIndex == 14) {
                    TextView text = (TextView) view;
                    NumberFormat formatCostPerGallon = NumberFormat.getCurrencyInstance();
                    // Default-locale currency format, so 3.459 is shown rounded as $3.46 under a
                    // US locale.
                    text.setText(formatCostPerGallon.format(cursor.getFloat(14)));
                    viewHandled = true;
                }
                else if (columnIndex == 15) {
                    TextView text = (TextView) view;
                    NumberFormat formatTotalPaid = NumberFormat.getCurrencyInstance();
                    text.setText(formatTotalPaid.format(cursor.getFloat(15)));
                    viewHandled = true;
                }
                return viewHandled;
            }
        });

        ListView listView = (ListView) layoutView.findViewById(R.id.listView);
        assert listView != null;
        // Assign adapter to ListView
        listView.setAdapter(dataAdapter);
        // ListView Item Click Listener
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
                // Get the cursor, positioned to the corresponding row in the result set
                Cursor cursor = (Cursor) listView.getItemAtPosition(position);
                // getItemAtPosition hands back the adapter's shared cursor; moving it to the
                // clicked row makes every read below come from that row.
                cursor.moveToPosition(position);

                // Read the fuel log fields from this row
                String ID = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                String fuelLogId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                String Date = cursor.getString(cursor.getColumnIndexOrThrow("date"));
                String dateStart = cursor.getString(cursor.getColumnIndexOrThrow("date_start"));
                String placeOfPurchase = cursor.getString(cursor.getColumnIndexOrThrow("location"));
                String expenseInvoiceNumber = cursor.getString(cursor.getColumnIndexOrThrow("expenseinvoicenumber"));
                String Vehicle = cursor.getString(cursor.getColumnIndexOrThrow("vehicle"));
                String Miles = cursor.getString(cursor.getColumnIndexOrThrow("mileage_start"));
                String totalPaid = cursor.getString(cursor.getColumnIndexOrThrow("total_paid"));
                String calcDateStart = cursor.getString(cursor.getColumnIndexOrThrow("calc_date_start"));
                String costPerGallon = cursor.getString(cursor.getColumnIndexOrThrow("cost_per_gallon"));
                String gallonsPurchased = cursor.getString(cursor.getColumnIndexOrThrow("gallons_added"));
                String fuelGrade = cursor.getString(cursor.getColumnIndexOrThrow("fuel_grade"));
                String tankStart = cursor.getString(cursor.getColumnIndexOrThrow("tank_start"));
                String Notes = cursor.getString(cursor.getColumnIndexOrThrow("notes"));
                String paymentMethod = cursor.getString(cursor.getColumnIndexOrThrow("payment_method"));

                FuelLog fuellog = new FuelLog();

                fuellog.setID(ID);
                fuellog.setFuelLogId(fuelLogId);
                fuellog.setDate(Date);
                fuellog.setDateStart(dateStart);
                fuellog.setPlaceOfPurchase(placeOfPurchase);
                fuellog.setExpenseInvoiceNumber(expenseInvoiceNumber);
                fuellog.setTotalPaid(totalPaid);
                fuellog.setVehicle(Vehicle);
                fuellog.setMileageStart(Miles);
                fuellog.setCostPerGallon(costPerGallon);
                fuellog.setFuelGrade(fuelGrade);
                fuellog.setTankStart(tankStart);
                fuellog.setGallonsPurchased(gallonsPurchased);
                fuellog.setPaymentMethod(paymentMethod);
                fuellog.setNotes(Notes);
                fuellog.setCalcDateStart(calcDateStart);

                // putExtra only accepts FuelLog because it is Parcelable or Serializable; the
                // viewer gets a copy built from the row, not the cursor.
                Intent intent = new Intent(getActivity(), ViewFuelLogActivity.class);
                intent.putExtra("FUELLOG", fuellog);
                startActivity(intent);
            }
        });


        return layoutView;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the query in onCreateView, which runs again whenever the view is recreated;
        // resetting to null stops a later onDestroyView from closing the same cursor twice.
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
    }

    /**
     * Left empty; row taps are handled by the listener set on listView in onCreateView.
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

    }
}
