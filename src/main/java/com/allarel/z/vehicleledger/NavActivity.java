/*
 * Base activity for the screens that share a navigation drawer and a toolbar options menu. A
 * subclass calls setUpNavigation after setting its content view, because the method looks up
 * toolbar, drawer_layout and nav_view in that layout. Drawer taps then reach
 * onNavigationItemSelected, which starts the chosen screen, finishes this one and closes the
 * drawer. The options menu is inflated from menu_main, and its settings item only hides the soft
 * keyboard.
 */
package com.allarel.z.vehicleledger;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class NavActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener {

    /**
     * Sets the toolbar as the action bar and wires the drawer and its navigation view to this
     * screen, as each drawer screen does.
     */
    protected void setUpNavigation() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle is registered as the drawer listener so the toolbar icon follows the drawer
        // as it opens and closes; syncState then sets the icon to match the drawer's current
        // state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list lets each menu icon keep its own colours instead of one uniform tint.
        navigationView.setItemIconTintList(null);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        final int id = item.getItemId();

        // Each matching item starts its screen and finishes this one, so the current drawer screen
        // does not stay underneath the new one.
        if (id == R.id.home) {
            startActivity(new Intent(this, com.allarel.z.vehicleledger.MainActivity.class));
            finish();
        }

        if (id == R.id.scheduler) {
            startActivity(new Intent(this, com.allarel.z.vehicleledger.ScheduleDatabaseActivity.class));
            finish();
        }
        if (id == R.id.reports) {
            startActivity(new Intent(this, com.allarel.z.vehicleledger.ReportsOptionsActivity.class));
            finish();
        }

        if (id == R.id.expenses) {
            startActivity(new Intent(this, com.allarel.z.vehicleledger.ExpenseDatabaseActivity.class));
            finish();
        }
        if (id == R.id.income) {
            startActivity(new Intent(this, com.allarel.z.vehicleledger.IncomeDatabaseActivity.class));
            finish();
        }
        if (id == R.id.budgets) {
            startActivity(new Intent(this, com.allarel.z.vehicleledger.BudgetDatabaseActivity.class));
            finish();
        }
        if (id == R.id.repair_history) {
            startActivity(new Intent(this, com.allarel.z.vehicleledger.RepairDatabaseActivity.class));
            finish();
        }
        if (id == R.id.fuellog) {
            startActivity(new Intent(this, com.allarel.z.vehicleledger.FuelLogDatabaseActivity.class));
            finish();
        }
        if (id == R.id.triplog) {
            startActivity(new Intent(this, com.allarel.z.vehicleledger.TripLogDatabaseActivity.class));
            finish();
        }
        if (id == R.id.locations) {
            startActivity(new Intent(this, com.allarel.z.vehicleledger.LocationDatabaseActivity.class));
            finish();
        }
        if (id == R.id.tools) {
            startActivity(new Intent(this, com.allarel.z.vehicleledger.ToolsActivity.class));
            finish();
        }
        if (id == R.id.vehicle_info) {
            startActivity(new Intent(this, com.allarel.z.vehicleledger.VehicleDatabaseActivity.class));
            finish();
        }

        // The drawer is closed whether or not an item matched, and returning true marks the item
        // as handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        assert drawer != null;
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item hides the soft keyboard; other items go to the default handling.
        boolean result = true;

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Hiding the keyboard needs the window token of the focused view; when nothing has
            // focus, the call is skipped.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View focus = getCurrentFocus();
            if (focus != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        } else {
            // Every item other than settings goes to the superclass, and its answer is returned
            // unchanged.
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
