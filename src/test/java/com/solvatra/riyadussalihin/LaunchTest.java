/*
 * Checks start-up and the life of the data file. The splash hands over to MainActivity, and the
 * first start copies the file and shows Home. Later starts leave the file as it is, and a higher
 * database version refills it from the asset.
 */
package com.solvatra.riyadussalihin;

import static com.solvatra.riyadussalihin.AppRule.app;
import static com.solvatra.riyadussalihin.AppRule.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.widget.TextView;

import com.solvatra.riyadussalihin.database.DatabaseHelper;
import com.solvatra.riyadussalihin.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashOpensMainActivityWhichCopiesTheDataAndShowsHome() throws Exception {
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        Intent next = null;
        // The splash starts MainActivity only after real time has passed, so this polls every 100
        // ms for up to ten seconds.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            next = shadowOf(app()).getNextStartedActivity();
        }
        assertNotNull("MainActivity is started after the splash", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Once it has started MainActivity, the splash finishes itself.
        splash.pause();
        assertTrue(splash.get().isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        AppRule.idle();
        assertTrue(app().getDatabasePath("Riyadusaliheen.db").exists());
        assertTrue(AppRule.shown(main) instanceof HomeFragment);
        TextView brief = main.findViewById(R.id.brief);
        assertEquals(app().getString(R.string.brief), brief.getText().toString());
        assertEquals(14f, brief.getTextSize(), 0.01f);
        assertEquals(Color.BLACK, brief.getCurrentTextColor());
    }

    @Test
    public void laterStartsKeepTheDataFile() {
        AppRule.startMain();
        // A bookmark made after the first copy must survive the second start, which shows the file
        // is not copied again.
        AppRule.data().setFavorite(1, "3");

        AppRule.startMain();
        assertEquals("1", query("SELECT fav FROM riyadusaliheen WHERE _id = ?", "3"));
    }

    @Test
    public void aRaisedVersionRefillsTheOpenFileFromTheAssetWithoutCorruptingIt() {
        AppRule.startMain();
        AppRule.data().setFavorite(1, "3");
        // Raising the static version makes the next open run the upgrade. The finally block puts
        // it back, so later tests open version 1.
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "databaseVersion", 2);
        try {
            SQLiteDatabase upgraded = new DatabaseHelper(app()).getWritableDatabase();
            assertEquals(2, upgraded.getVersion());
            assertEquals("ok", DatabaseUtils.stringForQuery(upgraded, "PRAGMA integrity_check", null));
            // The refilled file holds the asset's rows again, so the earlier bookmark on row 3 is
            // gone.
            assertEquals("0", DatabaseUtils.stringForQuery(upgraded, "SELECT fav FROM riyadusaliheen WHERE _id = 3", null));
        } finally {
            ReflectionHelpers.setStaticField(DatabaseHelper.class, "databaseVersion", 1);
        }
    }
}
