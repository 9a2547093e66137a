package com.allarel.z.vehicleledger;

import android.app.Activity;
import android.content.Intent;

import com.allarel.z.vehicleledger.db.MainDatabaseAccess;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.lang.reflect.Field;

/**
 * Does the host's part for each test: the app's data folder as a device has it, an empty database at
 * the fixed path the screens open, and a fresh MainDatabaseAccess singleton.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected MainDatabaseAccess db;

    @Before
    public void freshDatabase() throws Exception {
        resetDatabase();
        db = MainDatabaseAccess.getInstance(RuntimeEnvironment.getApplication());
        db.open();
    }

    /** Makes the data folder and removes the database file and the singleton that holds it. */
    public static void resetDatabase() throws Exception {
        File file = new File(MainDatabaseAccess.dbLocation);
        file.getParentFile().mkdirs();
        for (String suffix : new String[]{"", "-journal", "-wal", "-shm"}) {
            new File(file.getPath() + suffix).delete();
        }
        Field instance = MainDatabaseAccess.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the screen that {@code from} asked for last, as the system would, and checks its class. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertNotNull("no screen was started", intent);
        org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
