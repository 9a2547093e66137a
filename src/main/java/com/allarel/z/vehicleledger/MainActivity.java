/*
 * Starts the app. It opens the shared database, inflates the main layout and navigation, and gives
 * a ViewPager an adapter that creates one home fragment per page. Back closes the start drawer
 * first and leaves the screen only when the drawer is already closed.
 */
package com.allarel.z.vehicleledger;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;

import com.allarel.z.vehicleledger.db.MainDatabaseAccess;

/**
 * The home screen and launcher. It hosts the four home pages in a ViewPager.
 */
public class MainActivity extends NavActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Several pages open the database file by its path, so it must exist before they load.
        MainDatabaseAccess.getInstance(getApplicationContext()).open();
        setContentView(R.layout.activity_main);

        setUpNavigation();

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // The support FragmentManager is passed on, because FragmentPagerAdapter works with
        // support-library fragments.
        pager.setAdapter(new MyAdapter(getSupportFragmentManager()));
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // While the drawer is open, back only closes it.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The home pages.
     */
    public static class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is passed its own position. Position 3, and any position not listed, gets
            // the cost-per-gallon page.
            switch (position) {
                case 0:
                    return FragmentCurrentMonthFuelReport.init(position);
                case 1:
                    return FragmentFuelLog.init(position);
                case 2:
                    return FragmentExpensesRepairsAnnual.init(position);
                default:
                    return FragmentCostPerGallon.init(position);
            }
        }

        @Override
        public int getCount() {
            // Must stay equal to the number of distinct pages in getItem. A larger value would
            // repeat the default page.
            return 4;
        }
    }
}
