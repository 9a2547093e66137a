/*
 * Shows the installed version name, read from the package manager, on a screen that also sets up
 * the shared navigation.
 */
package com.allarel.z.vehicleledger;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the app's name and version.
 */
public class SoftwareInfoActivity extends NavActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_software_info);

        setUpNavigation();

        String version;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the label reads just "Version " with nothing after it.
            version = "";
        }
        TextView tvVersion = (TextView) findViewById(R.id.tvVersion);
        tvVersion.setText("Version " + version);
    }

    /**
     * Back always returns to the tools screen.
     */
    @Override
    public void onBackPressed() {
        // A new tools screen is started before this one finishes, so Back never returns to
        // whatever opened this screen.
        Intent goBack = new Intent(this, ToolsActivity.class);
        startActivity(goBack);
        super.onBackPressed();
        finish();
    }
}
