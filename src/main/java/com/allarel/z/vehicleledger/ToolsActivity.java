/*
 * Presents the tools menu as a fixed six-row list of icons and labels, where the row position
 * picks the activity to open. The screen also carries the shared toolbar and navigation drawer.
 * initList builds the rows from two parallel arrays and installs the click handler and the drawer
 * in one pass from onCreate, and back navigation leads to MainActivity.
 */
package com.allarel.z.vehicleledger;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ToolsActivity class is a menu
 * to access the tools options.
 */

public class ToolsActivity extends NavActivity {

    /**
     * Rows for the SimpleAdapter, each a map with navicon and page keys; initList appends to it,
     * so it must be filled only once per onCreate.
     */
    List<Map<String, String>> pagesList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tools);
        initList();
    }

    /**
     * listPagesView adapter
     */
    private void initList() {


        // navicons and pages are read by the same index, and their order must match the positions
        // handled in the click switch below.
        int navicons[] = {
                R.drawable.backup_database,
                R.drawable.recover_database,
                R.drawable.vehicle_info_icon,
                R.drawable.fuel_icon,
                R.drawable.ic_action_settings_dark,
                R.drawable.info_icon
        };

        String pages[] = {
                "Backup Database",
                "Recover Database",
                "Clear Default Vehicle",
                "Set/Clear Default Fuel Grade",
                "In App Purchase Options",
                "About Vehicle Ledger"
        };

        HashMap<String, String> hm;

        // The bound of 6 must equal the length of both arrays; a shorter array would throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 6; i++) {
            hm = new HashMap<>();
            // The drawable id is stored as a string, and SimpleAdapter, finding a string for an
            // ImageView, parses it back into a resource id.
            hm.put("navicon", Integer.toString(navicons[i]));
            hm.put("page", pages[i]);
            pagesList.add(hm);
        }

        // from and the id array are paired, so navicon fills R.id.navicon and page fills
        // R.id.page.
        String[] from = {"navicon", "page"};

        ListView lv = (ListView) findViewById(R.id.listPagesView);

        SimpleAdapter simpleAdpt = new SimpleAdapter(this, pagesList, R.layout.nav_list_item, from,
                new int[]{R.id.navicon, R.id.page});

        assert lv != null;
        lv.setAdapter(simpleAdpt);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parentAdapter, View view, int position, long id) {

                // Positions follow the order of pages; this screen is not finished, so it stays on
                // the back stack beneath each tool.
                switch (position) {
                    case 0:
                        startActivity(new Intent(ToolsActivity.this, DatabaseExportActivity.class));
                        break;
                    case 1:
                        startActivity(new Intent(ToolsActivity.this, DatabaseImportActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(ToolsActivity.this, ClearDefaultVehicle.class));
                        break;
                    case 3:
                        startActivity(new Intent(ToolsActivity.this, DefaultFuelGrade.class));
                        break;
                    case 4:
                        startActivity(new Intent(ToolsActivity.this, PurchasesInfoActivity.class));
                        break;
                    case 5:
                        startActivity(new Intent(ToolsActivity.this, SoftwareInfoActivity.class));
                        break;
                    default:
                        break;
                }
            }
        });

        //--------------- Navigation Initialization --------------

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        assert navigationView != null;
        // Drawer item taps go to this activity, whose handler comes from NavActivity; a null tint
        // keeps the icons in their own colors.
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);

        //--------------- Navigation Initialization End --------------
    }

    @Override
    public void onBackPressed() {
        // Opens MainActivity before finishing, so back from the tools menu always leads to the
        // main screen.
        startActivity(new Intent(this, MainActivity.class));
        super.onBackPressed();
        finish();
    }

}
