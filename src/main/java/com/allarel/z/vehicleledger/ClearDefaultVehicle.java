/*
 * Shows the stored default vehicle and lets the user clear it with one button. onCreate fetches
 * the shared database access, wires the views and fills the label. The clear button writes to the
 * database and then refills the label from a fresh read, so the text always comes from the
 * database rather than from the button.
 */
package com.allarel.z.vehicleledger;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.allarel.z.vehicleledger.db.MainDatabaseAccess;

/**
 * Shows the default vehicle and clears it, so new entries are no longer prefilled with it.
 */
public class ClearDefaultVehicle extends NavActivity {
    private MainDatabaseAccess mainDatabaseAccess;
    private TextView tvDefaultVehicle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clear_default_vehicle);
        mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());

        findViews();
        showDefaultVehicle();
    }

    private void findViews() {

        setUpNavigation();

        tvDefaultVehicle = (TextView) findViewById(R.id.tvDefaultVehicle);
        Button btnClear = (Button) findViewById(R.id.btnClearDefaultVehicle);
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // open() is called before the write, and the label is then read back from the
                // database so it shows what was stored.
                mainDatabaseAccess.open();
                mainDatabaseAccess.clearDefaultVehicle();
                showDefaultVehicle();
            }
        });
    }

    private void showDefaultVehicle() {
        String defaultVehicle = mainDatabaseAccess.getDefaultVehicle();
        // An empty string from the database is shown as a message instead of a blank label.
        tvDefaultVehicle.setText(defaultVehicle.equals("") ? "No default vehicle is set" : defaultVehicle);
    }

    /**
     * Back always returns to the tools screen.
     */
    @Override
    public void onBackPressed() {
        Intent goBack = new Intent(this, ToolsActivity.class);
        startActivity(goBack);
        super.onBackPressed();
        finish();
    }
}
