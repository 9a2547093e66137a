/*
 * Shows a form for adding, editing or deleting one vehicle record and writes the result through
 * MainDatabaseAccess. onCreate inflates the layout and calls findViews, which wires every view and
 * listener and loads any vehicle passed in the launching Intent under the key "VEHICLE". The
 * vehicle field then picks the save path: null inserts a new row, and non-null updates the loaded
 * one. The spinners copy their choices into the make and year text views, and the checkbox mirrors
 * into etSetDefault as "YES" or "NO". The save methods read those views rather than the widgets,
 * and each save, delete or back press opens VehicleDatabaseActivity and finishes this screen.
 */
package com.allarel.z.vehicleledger;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.allarel.z.vehicleledger.db.MainDatabaseAccess;
import com.allarel.z.vehicleledger.model.Defaults;
import com.allarel.z.vehicleledger.model.Vehicle;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * Implements OnItemSelectedListener so it can be registered on both spinners, though findViews
 * later gives each spinner its own anonymous listener.
 */
public class ViewVehicleActivity extends NavActivity implements AdapterView.OnItemSelectedListener{

    private EditText etNotes, etModel;
    private CheckBox defaultCheckBox;
    /**
     * Holds "YES" or "NO" to mirror defaultCheckBox; both save methods compare its trimmed text to
     * "YES" to decide whether to store a default record.
     */
    private EditText etSetDefault;
    public Button btnSave;
    private Button btnDelete;
    public Spinner make_spinner, year_spinner;
    private ImageView deleteIcon;
    TextView etSelectedMake, etSelectedYear;
    /**
     * Vehicle received in the Intent, or null when the screen was opened for a new entry;
     * updateVehicle and deleteVehicle act on it.
     */
    private Vehicle vehicle;
    private Defaults defaultVehicle;
    private MainDatabaseAccess mainDatabaseAccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vehicle_activity_view);

        // Fetched before findViews because the save and delete listeners wired there call into it.
        mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());
        findViews();
    }


    /**
     * Builds a fresh Vehicle from the current text of the make, year, model, notes and default
     * views, and passes it with the original vehicle to updateVehicle.
     */
    private void updateVehicle() {
        Vehicle newVehicle = new Vehicle();
        Vehicle newDefaultVehicle = new Vehicle();

        newVehicle.setVehicleName(etSelectedMake.getText().toString());
        newVehicle.setYear(etSelectedYear.getText().toString());
        newVehicle.setModel(etModel.getText().toString());
        newVehicle.setNotes(etNotes.getText().toString());
        newVehicle.setDefault(etSetDefault.getText().toString());
        // The search name joins year, make and model with single spaces, so year 1990, make M and
        // model X give "1990 M X"; the default record stores the same string.
        newVehicle.setSearchName(etSelectedYear.getText().toString() + " "
                + etSelectedMake.getText().toString() + " "
                + etModel.getText().toString());
        newDefaultVehicle.setDefault(etSelectedYear.getText().toString() + " "
                + etSelectedMake.getText().toString() + " "
                + etModel.getText().toString());
        // The vehicle is written before the default check; when the checkbox is off, no default
        // record is written at all.
        mainDatabaseAccess.updateVehicle(vehicle, newVehicle);

        if (etSetDefault.getText().toString().trim().equals("YES")) {
            //set the default vehicle
            mainDatabaseAccess.insertDefaultVehicle(newDefaultVehicle);
        }
        startActivity(new Intent(ViewVehicleActivity.this, VehicleDatabaseActivity.class));
        finish();
    }

    /**
     * Gathers the same fields as updateVehicle but sets no default flag on the vehicle itself;
     * only the separate default record carries the search string.
     */
    private void insertVehicle() {
        Vehicle newVehicle = new Vehicle();
        Vehicle newDefaultVehicle = new Vehicle();

        newVehicle.setVehicleName(etSelectedMake.getText().toString());
        newVehicle.setYear(etSelectedYear.getText().toString());
        newVehicle.setModel(etModel.getText().toString());
        newVehicle.setNotes(etNotes.getText().toString());
        newVehicle.setSearchName(etSelectedYear.getText().toString() + " "
                + etSelectedMake.getText().toString() + " "
                + etModel.getText().toString());
        newDefaultVehicle.setDefault(etSelectedYear.getText().toString() + " "
                                        + etSelectedMake.getText().toString() + " "
                                        + etModel.getText().toString());


        // Clears any error left on the model field by the text watcher before the screen is left.
        etModel.setError(null);
        mainDatabaseAccess.insertVehicle(newVehicle);
        etSetDefault = (EditText) findViewById(R.id.etSetDefault);
        // Both branches open the list and finish; only the YES branch also stores the default
        // record.
        if (etSetDefault.getText().toString().trim().equals("YES")) {
            //set the default vehicle
            mainDatabaseAccess.insertDefaultVehicle(newDefaultVehicle);
            startActivity(new Intent(ViewVehicleActivity.this, VehicleDatabaseActivity.class));
            finish();
        } else {
            startActivity(new Intent(ViewVehicleActivity.this, VehicleDatabaseActivity.class));
            finish();
        }
    }

    /**
     * Deletes the loaded vehicle, then calls clearDefaultVehicle on every delete, without checking
     * whether this vehicle was the default.
     */
    private void deleteVehicle() {
        mainDatabaseAccess.deleteVehicle(vehicle);
        clearVehicleDefault();
        startActivity(new Intent(ViewVehicleActivity.this, VehicleDatabaseActivity.class));
        finish();
    }

    private void clearVehicleDefault() {
        mainDatabaseAccess.clearDefaultVehicle();
    }


    /**
     * Must run after setContentView, because every findViewById here reads the inflated layout.
     */
    private void findViews() {
        etSelectedMake = (TextView) findViewById(R.id.etSelectedMake);
        etSetDefault = (EditText) findViewById(R.id.etSetDefault);
        etSelectedYear = (TextView) findViewById(R.id.etSelectedYear);

        // Starts as "YES" to agree with the checkbox checked below; setChecked runs before the
        // change listener is attached, so the listener would not set this text itself.
        etSetDefault.setText("YES");

        etSelectedYear =(TextView) findViewById(R.id.etSelectedYear);
        etModel = (EditText) findViewById(R.id.etModel);
        etNotes = (EditText) findViewById(R.id.etNotes);
        btnSave = (Button) findViewById(R.id.btnSave);
        btnDelete = (Button) findViewById(R.id.btnDelete);

        // Called only after etModel, etNotes and btnDelete are found, because it writes into them;
        // it also fills the make and year views that the spinner pre-selection below reads.
        checkIntentForVehicle();

        //add a textwatcher to make sure the model field is not empty
        etModel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit so the model field is rechecked as the user types, using the
                // same test that checkValidation applies on save.
                Validation.hasText(etModel);
            }
        });

        defaultCheckBox = (CheckBox) findViewById(R.id.defaultCheckBox);
        defaultCheckBox.setChecked(true);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Links the toolbar's drawer icon to the drawer; syncState sets the icon to match the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Menu selections in the drawer are delivered to this activity.
        navigationView.setNavigationItemSelectedListener(this);

        //This forces nav icons to use their original colors
        navigationView.setItemIconTintList(null);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null vehicle means none came in the Intent, so a valid form inserts; otherwise
                // it updates the loaded one. Nothing is saved while validation fails.
                if (vehicle == null) {
                    if (checkValidation()) {
                        insertVehicle();
                    }
                } else {
                    if (checkValidation()) {
                        updateVehicle();
                    }
                }
            }
        });


        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion waits for the confirm dialog; no database call happens here.
                AlertDialog diaBox = AskOption();
                diaBox.show();
            }
        });

        defaultCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked writes "YES" and unchecked writes "NO"; the save methods read this text,
                // not the checkbox.
                if (isChecked) {
                    String setDefault = "YES";
                    etSetDefault = (EditText) findViewById(R.id.etSetDefault);
                    etSetDefault.setText(String.valueOf(setDefault));
                } else {
                    String setDefault = "NO";
                    etSetDefault = (EditText) findViewById(R.id.etSetDefault);
                    etSetDefault.setText(String.valueOf(setDefault));
                }
            }
        });


        ArrayList<String> years = new ArrayList<String>();
        // The upper bound is next calendar year: if the current year is N, the list holds 1986
        // through N+1.
        int thisYear = Calendar.getInstance().get(Calendar.YEAR)+1;
        for (int i=1986; i <= thisYear; i++) {
            years.add(Integer.toString(i));
        }
        // Every entry has four digits, so reverse string order equals descending numeric order and
        // the newest year comes first.
        Collections.sort(years, Collections.<String>reverseOrder());
        ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(this,
                R.layout.year_spinner_item, years);

        //declare spinner
        year_spinner = (Spinner) findViewById(R.id.year_spinner);
        //specify the layout to use when the list of year appears
        yearAdapter.setDropDownViewResource(R.layout.year_spinner_dropdown_item);
        //apply the adapter to the spinner
        year_spinner.setAdapter(yearAdapter);
        year_spinner.setOnItemSelectedListener(this);
        //automatically highlight item in list that matches the selected year
        String compareDefaultYearValue = (etSelectedYear.getText().toString());
        year_spinner = (Spinner) findViewById(R.id.year_spinner);
        if (!compareDefaultYearValue.equals(null)) {
            int spinnerPosition = yearAdapter.getPosition(compareDefaultYearValue);
            year_spinner.setSelection(spinnerPosition);
        }
        // Replaces the activity listener set above; each selection copies the chosen year string
        // into etSelectedYear, which the save methods read.
        year_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (parent.getId() == R.id.year_spinner) {
                    String selected_year = parent.getItemAtPosition(position).toString();
                    etSelectedYear = (TextView) findViewById(R.id.etSelectedYear);
                    etSelectedYear.setText(String.valueOf(selected_year));
                }
            }


            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });




        //declare spinner
        make_spinner = (Spinner) findViewById(R.id.make_spinner);
        //create ArrayAdapter using the string array and the make_spinner_item layout
        ArrayAdapter<CharSequence> makeAdapter = ArrayAdapter.createFromResource(this,
                R.array.makes_array, R.layout.make_spinner_item);
        //specify the layout to use when the list of makes appears
        makeAdapter.setDropDownViewResource(R.layout.make_spinner_dropdown_item);
        //apply the adapter to the spinner
        make_spinner.setAdapter(makeAdapter);
        make_spinner.setOnItemSelectedListener(this);
        //automatically highlight item in list that matches the selected make
        String compareDefaultMakeValue = (etSelectedMake.getText().toString());
        make_spinner = (Spinner) findViewById(R.id.make_spinner);
        if (!compareDefaultMakeValue.equals(null)) {
            // Pre-selects the entry from R.array.makes_array whose text equals the loaded
            // vehicle's make.
            int spinnerPosition = makeAdapter.getPosition(compareDefaultMakeValue);
            make_spinner.setSelection(spinnerPosition);
        }
        // Copies each chosen make into etSelectedMake, which supplies the make and part of the
        // search name on save.
        make_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (parent.getId() == R.id.make_spinner) {
                    String selected_make = parent.getItemAtPosition(position).toString();
                    etSelectedMake = (TextView) findViewById(R.id.etSelectedMake);
                    etSelectedMake.setText(String.valueOf(selected_make));
                }
            }


            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });
    }


    /**
     * These empty bodies satisfy the implemented interface; the spinners' selections are handled
     * by the anonymous listeners set in findViews.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Builds the delete confirmation but does not show it, so the caller must show it. CANCEL only
     * dismisses, leaving the vehicle untouched.
     */
    private AlertDialog AskOption() {
        AlertDialog myQuittingDialogBox = new AlertDialog.Builder(this)
                .setTitle("Delete")
                .setMessage("Are you sure you want to delete?")
                .setIcon(R.drawable.ic_action_delete_dark)
                .setPositiveButton("YES, DELETE", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // deleteVehicle finishes this screen and opens the list, so the screen
                        // is not recreated with the deleted vehicle.
                        deleteVehicle();
                        dialog.dismiss();
                    }

                })



                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                })
                .create();
        return myQuittingDialogBox;
    }

    private void setAlpha(float alpha, View... views) {
        // View.setAlpha exists from API level 11; on older releases the button keeps full opacity
        // and only its enabled state changes.
        if (Build.VERSION.SDK_INT >= 11) {
            for (View view : views)
                view.setAlpha(alpha);
        }
    }


    /**
     * Only the model field is checked; returns false when Validation.hasText reports it has no
     * text, which blocks both insert and update.
     */
    private boolean checkValidation() {
        boolean ret = true;


        if (!Validation.hasText(etModel)) ret = false;
        return ret;
    }

    private void checkIntentForVehicle() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Delete starts disabled and dimmed to 0.2 alpha, and returns to enabled and full opacity
        // only when a vehicle is found in the extras.
        btnDelete.setEnabled(false);
        setAlpha(0.2f, btnDelete);
        if (bundle != null) {
            // A vehicle in the extras switches the screen into edit mode: its make, year, model
            // and notes fill the form, and the non-null field makes save update instead of insert.
            vehicle = (Vehicle) bundle.get("VEHICLE");
            if (vehicle != null) {
                etSelectedMake.setText(vehicle.getMake());
                etSelectedYear.setText(vehicle.getYear());
                etModel.setText(vehicle.getModel());
                etNotes.setText(vehicle.getNotes());
                btnDelete.setEnabled(true);
                setAlpha(1f, btnDelete);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Opens the vehicle list explicitly before the default back handling and finish close this
        // screen.
        startActivity(new Intent(ViewVehicleActivity.this, VehicleDatabaseActivity.class));
        super.onBackPressed();
        finish();
    }
}
