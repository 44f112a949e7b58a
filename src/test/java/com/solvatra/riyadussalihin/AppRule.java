/*
 * Static helpers the Robolectric tests share to drive the app as a user does and then read back
 * what it stored. Work the app posts to the main looper, such as fragment commits and dialog
 * callbacks, stays paused until idle runs it. The helpers that act on the screen therefore idle
 * before they return.
 */
package com.solvatra.riyadussalihin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;

import com.solvatra.riyadussalihin.database.DatabaseHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Helpers shared by the tests: start the app, use its menu, read its data file. */
final class AppRule {

    private AppRule() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MainActivity startMain() {
        // setup takes the activity through create, start and resume, and makes it visible.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Taps an item of the toolbar's options menu, as a user does. */
    static void openMenu(MainActivity activity, int itemId) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // performIdentifierAction returns false when no menu item handles the id, so a wrong id
        // fails here instead of silently doing nothing.
        assertTrue(toolbar.getMenu().performIdentifierAction(itemId, 0));
        idle();
    }

    /** A finger down and up on the middle of a child, sent to its parent as the screen does. */
    static void tap(View parent, View child) {
        // A child's left and top are relative to its parent, which is the frame the parent reads
        // touch events in.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down, so it reads as a short press and not a long
        // one.
        parent.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    static String clipboardText() {
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // Throws when nothing has been copied yet.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** The app's data file, copied as the app does, open for the helper's set* methods. */
    static DatabaseHelper data() {
        DatabaseHelper helper = new DatabaseHelper(app());
        helper.createDatabaseIfNotExists();
        helper.openDatabase();
        return helper;
    }

    /** How many database connections of this process are open. */
    static int openDatabases() {
        // getActiveDatabases is a hidden static method of SQLiteDatabase, so it is reached through
        // reflection.
        List<SQLiteDatabase> open = ReflectionHelpers.callStaticMethod(SQLiteDatabase.class, "getActiveDatabases");
        return open.size();
    }

    /** The first column of the first row of a query on the app's data file. */
    static String query(String sql, String... args) {
        Cursor cursor = new DatabaseHelper(app()).getReadableDatabase().rawQuery(sql, args);
        try {
            // Returns null when the query finds no row.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
