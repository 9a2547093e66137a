package com.allarel.z.vehicleledger;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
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
import android.widget.EditText;
import android.widget.Spinner;

import com.allarel.z.vehicleledger.db.MainDatabaseAccess;
import com.allarel.z.vehicleledger.model.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for creating, viewing, editing and deleting a single location. Text fields can be filled
 * by typing, by speech or, for the state, from a dropdown.
 */
public class ViewLocationActivity extends NavActivity implements AdapterView.OnItemSelectedListener{

    // DECLARES THE DB ACCESS VARIABLE
    private MainDatabaseAccess mainDatabaseAccess;

    // CLASS HELPERS
    private EditText etLocationName, etAddress, etAddress2, etCity, etSelectedState, etZip, etPhone, etContact,
            etEmail, etNotes;

    // THE LOCATION BEING VIEWED, NULL WHEN CREATING A NEW ONE
    private Location location;

    // SAVE AND DELETE BUTTONS
    public Button btnSave;
    private Button btnDelete;

    // MICROPHONE BUTTON ASSIGNMENTS
    public Button nameVoice, addressVoice, address2Voice, cityVoice, zipVoice, phoneVoice, contactNameVoice,
            emailVoice, notesVoice;

    public Spinner state_spinner;

    // GLOBAL VARIABLE FOR SPEECH RECOGNITION
    String resultSpeech = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViews looks up any view.
        setContentView(R.layout.location_activity_view);

        // DB ACCESS START
        mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());

        findViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // DATABASE UPDATE OF LOCATION
    private void updateLocation() {
        Location newLocation = new Location();
        newLocation.setLocation(etLocationName.getText().toString());
        newLocation.setAddress(etAddress.getText().toString());
        newLocation.setAddress2(etAddress2.getText().toString());
        newLocation.setCity(etCity.getText().toString());
        newLocation.setState(etSelectedState.getText().toString());
        newLocation.setZip(etZip.getText().toString());
        newLocation.setPhone(etPhone.getText().toString());
        newLocation.setContact(etContact.getText().toString());
        newLocation.setEmail(etEmail.getText().toString());
        newLocation.setNotes(etNotes.getText().toString());
        // The old location identifies the record to replace. The new one carries every field as
        // typed, empty strings included.
        mainDatabaseAccess.updateLocation(location, newLocation);
        // After the write, the list screen is started and this one finished, so going back does
        // not return to a stale edit form.
        startActivity(new Intent(ViewLocationActivity.this, LocationDatabaseActivity.class));
        finish();
    }

    // CHECK VALIDATION OF FILLED IN VIEW OBJECTS
    private boolean checkValidation() {
        boolean ret = true;

        // Only the location name is required. Every other field may be saved empty.
        if (!Validation.hasText(etLocationName))
            ret = false;

        return ret;
    }

    // DATABASE INSERT OF NEW LOCATION
    private void insertLocation() {
        Location newLocation = new Location();
        newLocation.setLocation(etLocationName.getText().toString());
        newLocation.setAddress(etAddress.getText().toString());
        newLocation.setAddress2(etAddress2.getText().toString());
        newLocation.setCity(etCity.getText().toString());
        newLocation.setState(etSelectedState.getText().toString());
        newLocation.setZip(etZip.getText().toString());
        newLocation.setPhone(etPhone.getText().toString());
        newLocation.setContact(etContact.getText().toString());
        newLocation.setEmail(etEmail.getText().toString());
        newLocation.setNotes(etNotes.getText().toString());
        mainDatabaseAccess.insertLocation(newLocation);
        startActivity(new Intent(ViewLocationActivity.this, LocationDatabaseActivity.class));
        finish();
    }

    // DATABASE DELETION OF LOCATION
    private void deleteLocation() {
        // location is non-null here, because the delete button is enabled only after a location is
        // loaded from the intent.
        mainDatabaseAccess.deleteLocation(location);
        startActivity(new Intent(ViewLocationActivity.this, LocationDatabaseActivity.class));
        finish();
    }

    @SuppressWarnings("ConstantConditions")
    private void findViews() {
        etLocationName = (EditText) findViewById(R.id.etLocationName);
        // Java asserts are off by default at runtime, so these checks do not stop a null view. A
        // missing view still fails on first use.
        assert etLocationName != null;
        etAddress = (EditText) findViewById(R.id.etAddress);
        assert etAddress != null;
        etAddress2 = (EditText) findViewById(R.id.etAddress2);
        assert etAddress2 != null;
        etCity = (EditText) findViewById(R.id.etCity);
        assert etCity != null;
        etSelectedState = (EditText) findViewById(R.id.etSelectedState);
        etZip = (EditText) findViewById(R.id.etZip);
        assert etZip != null;
        etPhone = (EditText) findViewById(R.id.etPhone);
        assert etPhone != null;
        etContact = (EditText) findViewById(R.id.etContact);
        assert etContact != null;
        etEmail = (EditText) findViewById(R.id.etEmail);
        assert etEmail != null;
        etNotes = (EditText) findViewById(R.id.etNotes);
        assert etNotes != null;

        // The cursor starts in the name field, the one field that is required.
        etLocationName.requestFocus();

        btnDelete = (Button) findViewById(R.id.btnDelete);
        // This must run after btnDelete is looked up, because it toggles that button, and before
        // the state spinner is set up below, because the spinner's initial selection is read from
        // the etSelectedState text it fills in.
        checkIntentForLocation();

        // ASSIGNS TEXT CHANGED LISTENER FOR VALIDITY CHECK
        etLocationName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The return value is discarded here, so this call is useful only for whatever
                // hasText does to the field itself.
                Validation.hasText(etLocationName);
            }
        });

        // CREATES AND DEFINES THE APPEARANCE OF THE NAV BAR
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer icon to the drawer. syncState runs after the
        // listener is attached so the icon matches the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        assert drawer != null;
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        assert navigationView != null;
        // The activity itself handles drawer menu selections.
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list keeps each menu icon's own colours instead of a uniform tint.
        navigationView.setItemIconTintList(null);

        btnSave = (Button) findViewById(R.id.btnSave);
        // ON CLICK LISTENER OF SAVE BUTTON ELEMENT
        btnSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A null location means this screen was opened without one, so Save inserts.
                // Otherwise Save replaces the existing record.
                if (location == null) {
                    if (checkValidation()) {
                        insertLocation();
                    }
                } else {
                    if (checkValidation()) {
                        updateLocation();
                    }
                }
            }
        });

        // ON CLICK LISTENER OF DELETE BUTTON ELEMENT
        btnDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A new confirmation dialog is built on every click. Deletion happens only from
                // its positive button.
                AlertDialog diaBox = AskOption();
                diaBox.show();
            }
        });

        // State dropdown menu
        state_spinner = (Spinner) findViewById(R.id.state_spinner);
        ArrayAdapter<CharSequence> stateAdapter = ArrayAdapter.createFromResource(this,
                R.array.us_states_array, R.layout.state_spinner_item);
        // specify the layout to use when the list of choices appears
        stateAdapter.setDropDownViewResource(R.layout.state_spinner_dropdown_item);
        // Apply the adapter to the spinner
        state_spinner.setAdapter(stateAdapter);
        state_spinner.setOnItemSelectedListener(this);

        // compare the string value if not equals to null list Value
        String compareDefaultStateValue = etSelectedState.getText().toString();
        state_spinner = (Spinner) findViewById(R.id.state_spinner);
        if(!compareDefaultStateValue.equals(null)){
            // Looks up the state text already in the field, which is filled from an existing
            // location, among the spinner's entries, so the spinner opens on that location's
            // state.
            int spinnerPosition = stateAdapter.getPosition(compareDefaultStateValue);
            state_spinner.setSelection(spinnerPosition);
        }

        // gets the value selected from dropdown
        state_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (parent.getId()==R.id.state_spinner) {
                    String selected_state = parent.getItemAtPosition(position).toString();
                    etSelectedState = (EditText) findViewById(R.id.etSelectedState);
                    etSelectedState.setText(String.valueOf(selected_state));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // PROVIDES THE VOICE TO TEXT FUNCTIONALITY TO ALL 9 MICROPHONE BUTTONS
        // This button puts the input into the name text field
        nameVoice = (Button) findViewById(R.id.nameVoice);
        nameVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each microphone button uses its own request code: 30 for name, then steps of 5
                // up to 70 for notes. onActivityResult maps the code back to its field, so the
                // codes must stay distinct and match the cases there.
                final int REQUEST_CODE = 30;
                startVoiceRecognitionActivity(REQUEST_CODE);

            }
        });

        // This button puts the input into the address text field
        addressVoice = (Button) findViewById(R.id.addressVoice);
        addressVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int REQUEST_CODE = 35;
                startVoiceRecognitionActivity(REQUEST_CODE);

            }
        });

        // This button puts the input into the address2 text field
        address2Voice = (Button) findViewById(R.id.address2Voice);
        address2Voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int REQUEST_CODE = 40;
                startVoiceRecognitionActivity(REQUEST_CODE);

            }
        });

        // This button puts the input into the city text field
        cityVoice = (Button) findViewById(R.id.cityVoice);
        cityVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int REQUEST_CODE = 45;
                startVoiceRecognitionActivity(REQUEST_CODE);

            }
        });

        // This button puts the input into the zip text field
        zipVoice = (Button) findViewById(R.id.zipVoice);
        zipVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int REQUEST_CODE = 50;
                startVoiceRecognitionActivity(REQUEST_CODE);

            }
        });

        // This button puts the input into the phone text field
        phoneVoice = (Button) findViewById(R.id.phoneVoice);
        phoneVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int REQUEST_CODE = 55;
                startVoiceRecognitionActivity(REQUEST_CODE);

            }
        });

        // This button puts the input into the contact_name text field
        contactNameVoice = (Button) findViewById(R.id.contactNameVoice);
        contactNameVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int REQUEST_CODE = 60;
                startVoiceRecognitionActivity(REQUEST_CODE);

            }
        });

        // This button puts the input into the email text field
        emailVoice = (Button) findViewById(R.id.emailVoice);
        emailVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int REQUEST_CODE = 65;
                startVoiceRecognitionActivity(REQUEST_CODE);

            }
        });

        // This button puts the input into the notes text field
        notesVoice = (Button) findViewById(R.id.notesVoice);
        notesVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int REQUEST_CODE = 70;
                startVoiceRecognitionActivity(REQUEST_CODE);

            }
        });

        // This disables the microphone buttons if the Queries speech recognition package is not found
        PackageManager pm = getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        // When no installed activity resolves ACTION_RECOGNIZE_SPEECH, every microphone is
        // disabled and its label is set to "X".
        if (activities.size() == 0)
        {
            nameVoice.setEnabled(false);
            nameVoice.setText("X");
            addressVoice.setEnabled(false);
            addressVoice.setText("X");
            address2Voice.setEnabled(false);
            address2Voice.setText("X");
            cityVoice.setEnabled(false);
            cityVoice.setText("X");
            zipVoice.setEnabled(false);
            zipVoice.setText("X");
            phoneVoice.setEnabled(false);
            phoneVoice.setText("X");
            contactNameVoice.setEnabled(false);
            contactNameVoice.setText("X");
            emailVoice.setEnabled(false);
            emailVoice.setText("X");
            notesVoice.setEnabled(false);
            notesVoice.setText("X");
        }
    }

    // Prompts the user for speech
    private void startVoiceRecognitionActivity(int REQUEST_CODE) {
        int request_code;
        request_code = REQUEST_CODE;

        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // Free-form model suits names, addresses and notes rather than short command phrases.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // This text is shown by the recognizer while it listens.
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Hello.");
        startActivityForResult(intent, request_code);
    }

    // Handle the results from the recognition activity.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On cancel or any result other than RESULT_OK no field changes. On RESULT_OK with no
        // match list, or an empty one, resultSpeech becomes "" and the target field is cleared.
        if (resultCode == RESULT_OK) {
            // The strings the recognizer thought it could have heard
            ArrayList<String> matches = data != null ? data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS) : null;
            // Uses the first (most likely) match, or "" if there is none
            if (matches != null && !matches.isEmpty()) {
                resultSpeech = matches.get(0);
            } else {
                resultSpeech = "";
            }

            // Microphone button for inputting voice to the locationName text field
            switch (requestCode) {
                case 30:
                    etLocationName.setText(resultSpeech);
                    break;
            }

            // Microphone button for inputting voice to the address text field
            switch (requestCode) {
                case 35:
                    etAddress.setText(resultSpeech);
                    break;
            }

            // Microphone button for inputting voice to the address2 text field
            switch (requestCode) {
                case 40:
                    etAddress2.setText(resultSpeech);
                    break;
            }

            // Microphone button for inputting voice to the city text field
            switch (requestCode) {
                case 45:
                    etCity.setText(resultSpeech);
                    break;
            }

            // Microphone button for inputting voice to the zip text field
            switch (requestCode) {
                case 50:
                    etZip.setText(resultSpeech);
                    break;
            }

            // Microphone button for inputting voice to the phone text field
            switch (requestCode) {
                case 55:
                    etPhone.setText(resultSpeech);
                    break;
            }

            // Microphone button for inputting voice to the contact_name text field
            switch (requestCode) {
                case 60:
                    etContact.setText(resultSpeech);
                    break;
            }

            // Microphone button for inputting voice to the email text field
            switch (requestCode) {
                case 65:
                    etEmail.setText(resultSpeech);
                    break;
            }

            // Microphone button for inputting voice to the notes text field
            switch (requestCode) {
                case 70:
                    etNotes.setText(resultSpeech);
                    break;
            }


        }

        // Called for every result, including those handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    // FUNCTION THAT ASKS USER BEFORE DELETING THE LOCATION. PREVENTS ACCIDENTAL DELETION
    private AlertDialog AskOption()
    {
        AlertDialog myQuittingDialogBox =new AlertDialog.Builder(this)
                // set message, title, and icon
                .setTitle("Delete")
                .setMessage("Are you sure you want to delete?")
                .setIcon(R.drawable.ic_action_delete_dark)

                .setPositiveButton("YES, DELETE", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        deleteLocation();
                        dialog.dismiss();
                    }
                })

                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                })
                .create();
        return myQuittingDialogBox;

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setAlpha(float alpha, View... views) {
        // View.setAlpha exists only from Honeycomb on. On older versions only the enabled state of
        // the button changes.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            for (View view : views) {
                view.setAlpha(alpha);
            }
        }
    }

    // CHECK IF LOCATION EXISTS ON THE VIEW
    private void checkIntentForLocation() {
        Bundle bundle;
        Intent intent = this.getIntent();
        bundle = intent.getExtras();
        // Delete starts disabled and faded to 20% opacity. It is restored only when a location
        // arrives in the intent, so deleteLocation is reachable only with a non-null location.
        btnDelete.setEnabled(false);
        setAlpha(.2f, btnDelete);
        // Reads the location object passed in the intent
        // then places the information into each field
        if (bundle != null) {
            // The key must match the extra name the sender used. A missing key leaves location
            // null, and the screen then creates a new location.
            location = (Location) bundle.get("LOCATION");
            if (location != null) {
                etLocationName.setText(location.getLocation());
                etAddress.setText(location.getAddress());
                etAddress2.setText(location.getAddress2());
                etCity.setText(location.getCity());
                etSelectedState.setText(location.getState());
                etZip.setText(location.getZip());
                etPhone.setText(location.getPhone());
                etContact.setText(location.getContact());
                etEmail.setText(location.getEmail());
                etNotes.setText(location.getNotes());

                btnDelete.setEnabled(true);
                setAlpha(1f, btnDelete);
            }
        }
    }

    /**
     * Back always returns to the location list, whether or not anything was saved.
     */
    public void onBackPressed(){
        startActivity(new Intent(ViewLocationActivity.this, LocationDatabaseActivity.class));
        super.onBackPressed();
        finish();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
