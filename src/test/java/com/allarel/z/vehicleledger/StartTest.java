/*
 * Checks that MainActivity starts with its action bar, drawer and pager, and that each drawer
 * entry launches its screen. The second test pairs each menu id with the activity class it must
 * start, matched by index across two parallel arrays.
 */
package com.allarel.z.vehicleledger;

import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    @Test
    public void mainActivityOpensWithToolbarDrawerAndFourPages() {
        MainActivity main = start(MainActivity.class);
        assertNotNull(main.getSupportActionBar());
        assertNotNull((DrawerLayout) main.findViewById(R.id.drawer_layout));
        // The drawer menu must hold exactly twelve entries, matching the twelve ids walked in the
        // next test.
        assertEquals(12, ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().size());
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        // Page classes are collected into a set, so the check ignores page order and would not
        // notice a class that appears twice.
        Set<Class<?>> pages = new HashSet<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pages.add(((MainActivity.MyAdapter) pager.getAdapter()).getItem(i).getClass());
        }
        assertEquals(new HashSet<>(Arrays.asList(FragmentCurrentMonthFuelReport.class, FragmentFuelLog.class,
                FragmentCostPerGallon.class, FragmentExpensesRepairsAnnual.class)), pages);
    }

    @Test
    public void eachDrawerItemOpensItsScreen() {
        int[] items = {R.id.home, R.id.scheduler, R.id.reports, R.id.expenses, R.id.income, R.id.budgets,
                R.id.repair_history, R.id.fuellog, R.id.triplog, R.id.locations, R.id.tools, R.id.vehicle_info};
        Class<?>[] screens = {MainActivity.class, ScheduleDatabaseActivity.class, ReportsOptionsActivity.class,
                ExpenseDatabaseActivity.class, IncomeDatabaseActivity.class, BudgetDatabaseActivity.class,
                RepairDatabaseActivity.class, FuelLogDatabaseActivity.class, TripLogDatabaseActivity.class,
                LocationDatabaseActivity.class, ToolsActivity.class, VehicleDatabaseActivity.class};
        for (int i = 0; i < items.length; i++) {
            // A new MainActivity is started for each entry because selecting an item finishes the
            // activity that handled it.
            MainActivity main = start(MainActivity.class);
            Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
            main.onNavigationItemSelected(menu.findItem(items[i]));
            assertTrue(main.isFinishing());
            // The home entry also leads to a MainActivity; every screen must contain the drawer
            // view and have a content view set.
            NavActivity screen = (NavActivity) follow(main, screens[i].asSubclass(NavActivity.class));
            assertNotNull(screen.findViewById(R.id.nav_view));
            assertTrue(shadowOf(screen).getContentView() != null);
        }
    }
}
