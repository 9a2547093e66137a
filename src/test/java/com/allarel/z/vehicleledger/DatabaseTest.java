/*
 * Checks that readLocation finds places by any part of the name, in any case, and returns their
 * names.
 */
package com.allarel.z.vehicleledger;

import com.allarel.z.vehicleledger.db.MainDatabaseOpenHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The place match that the autocomplete fields rest on, through MainDatabaseOpenHelper as they call it. */
public class DatabaseTest extends AppTestBase {

    private static final String GARAGE = "Main Street Garage";

    @Test
    public void readLocationMatchesPartOfTheNameInAnyCase() {
        addExpense("2015 Ford F150", "20260310", "Tires", GARAGE, "1");
        addPlace("Joe's Tires");
        MainDatabaseOpenHelper helper = new MainDatabaseOpenHelper(RuntimeEnvironment.getApplication());

        // The garage is only an expense's place of purchase, while the tire shop comes from
        // addPlace. An empty term returns both, and a term that matches nothing returns an empty
        // list.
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
