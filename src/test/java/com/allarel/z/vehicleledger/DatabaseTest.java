package com.allarel.z.vehicleledger;

import com.allarel.z.vehicleledger.db.MainDatabaseOpenHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The rules the reports rest on, through MainDatabaseAccess as the screens call it. */
public class DatabaseTest extends AppTestBase {

    private static final String GARAGE = "Main Street Garage";

    @Test
    public void yearAndMonthTotalsAndCountsKeepToTheirVehicleAndMonth() {
        addExpense("2015 Ford F150", "20260310", "Tires", GARAGE, "40.50");
        addExpense("2015 Ford F150", "20260412", "Tires", GARAGE, "10.00");
        addRepair("2015 Ford F150", "20260315", "Brakes", GARAGE, "200.00");
        addExpense("2012 Honda Civic", "20260311", "Tires", GARAGE, "99.00");
        addExpense("2015 Ford F150", "20250310", "Tires", GARAGE, "5.00");

        assertEquals(50.5f, db.getExpensesTotalByYear("2026", "2015 Ford F150"), 0.001f);
        assertEquals(40.5f, db.getExpensesTotalByYear("2026", "2015 Ford F150", 3), 0.001f);
        assertEquals(200f, db.getRepairsTotalByYear("2026", "2015 Ford F150"), 0.001f);
        assertEquals(0f, db.getRepairsTotalByYear("2026", "2015 Ford F150", 4), 0.001f);
        assertEquals(1, db.getRepairsCountByYear("2026", "2015 Ford F150"));
        assertEquals(1, db.getExpenseCountByYear("2026", "2015 Ford F150", 4));
        assertEquals(99f, db.getExpensesTotalByYear("2026", "2012 Honda Civic"), 0.001f);
        assertEquals(0f, db.getExpensesTotalByYear("2026", "2020 Kia Soul"), 0.001f);
    }

    @Test
    public void readLocationMatchesPartOfTheNameInAnyCase() {
        addExpense("2015 Ford F150", "20260310", "Tires", GARAGE, "1");
        addPlace("Joe's Tires");
        MainDatabaseOpenHelper helper = new MainDatabaseOpenHelper(RuntimeEnvironment.getApplication());

        assertEquals(Arrays.asList("Main Street Garage"), names(helper, "garage"));
        assertEquals(Arrays.asList("Joe's Tires", "Main Street Garage"), names(helper, ""));
        assertEquals(new ArrayList<String>(), names(helper, "zzz"));
    }

    private static List<String> names(MainDatabaseOpenHelper helper, String term) {
        List<String> names = new ArrayList<>();
        for (MyObject o : helper.readLocation(term)) {
            names.add(o.objectSearchName);
        }
        return names;
    }
}
