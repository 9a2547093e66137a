package com.allarel.z.vehicleledger;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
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

// Auto generate Toolbar, DrawerLayout, and NavigationView
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        assert drawer != null;
        drawer.setDrawerListener(toggle);
        toggle.syncState();
// Handle drawer item clicks
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        assert navigationView != null;
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);

        tvDefaultVehicle = (TextView) findViewById(R.id.tvDefaultVehicle);
        Button btnClear = (Button) findViewById(R.id.btnClearDefaultVehicle);
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainDatabaseAccess.open();
                mainDatabaseAccess.clearDefaultVehicle();
                showDefaultVehicle();
            }
        });
    }

    private void showDefaultVehicle() {
        String defaultVehicle = mainDatabaseAccess.getDefaultVehicle();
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
