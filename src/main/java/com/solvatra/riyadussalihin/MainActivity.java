/*
 * Sets up the main screen and sends every user choice to it. onCreate copies the data file, wires
 * the toolbar and drawer, shows Home on a fresh start and schedules the daily alarm. Both the
 * drawer, through onItemSelected, and the options menu end in showFragment, which swaps the one
 * screen held in container_body. The copy runs before any screen is added, so the first screen
 * always finds the file.
 */
package com.solvatra.riyadussalihin;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.solvatra.riyadussalihin.adapter.FragmentDrawer;
import com.solvatra.riyadussalihin.database.DatabaseHelper;
import com.solvatra.riyadussalihin.fragment.AboutAppFragment;
import com.solvatra.riyadussalihin.fragment.AboutFragment;
import com.solvatra.riyadussalihin.fragment.BookmarkFragment;
import com.solvatra.riyadussalihin.fragment.HomeFragment;
import com.solvatra.riyadussalihin.fragment.SearchFragment;
import com.solvatra.riyadussalihin.fragment.SectionFragment;
import com.solvatra.riyadussalihin.fragment.SettingsFragment;
import com.solvatra.riyadussalihin.util.AppSharer;
import com.solvatra.riyadussalihin.util.NotificationReceiver;

import java.util.Calendar;

/**
 * Main screen: the toolbar with the options menu, the chapter drawer and container_body, which
 * shows one screen at a time, Home first.
 */
public class MainActivity extends AppCompatActivity implements FragmentDrawer.DrawerSelectionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copies the data file out of the assets on the first start; later starts keep it.
        new DatabaseHelper(this).createDatabaseIfNotExists();
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FragmentDrawer drawerFragment = (FragmentDrawer) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_navigation_drawer);
        // setUp looks up views in the inflated layout, so it needs setContentView and the toolbar
        // set as the action bar first. Registering this activity as the listener is what sends
        // drawer taps to onItemSelected.
        drawerFragment.setUp(R.id.fragment_navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        drawerFragment.setDrawerListener(this);

        // On a recreated activity the fragment manager restores the screen that was shown, so
        // adding Home again would replace it; only a first creation starts on Home.
        if (savedInstanceState == null) {
            showFragment(new HomeFragment());
        }
        // This runs on every creation. Request code 0 with FLAG_UPDATE_CURRENT yields an equal
        // PendingIntent each time, so the alarm manager replaces the earlier alarm rather than
        // adding a second one.
        setDailyAlarm();
    }

    /**
     * Sends NotificationReceiver a broadcast every day at eight, starting with the next eight
     * o'clock to come.
     */
    private void setDailyAlarm() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 8);
        calendar.set(Calendar.MINUTE, 0);
        // If eight has already passed, the first broadcast moves to tomorrow: at 09:30 it comes
        // tomorrow at 08:00, and at 07:00 it comes today at 08:00.
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        PendingIntent broadcast = PendingIntent.getBroadcast(this, 0,
                new Intent(this, NotificationReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, broadcast);
    }

    /**
     * replace drops whatever screen is in container_body. Nothing goes on the back stack, and
     * commit runs later on the main thread, not at once.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container_body, fragment).commit();
    }

    /**
     * A tapped chapter opens its SectionFragment, with the drawer's entry as "MyData".
     */
    @Override
    public void onItemSelected(View view, int position) {
        Bundle bundle = new Bundle();
        // position indexes R.array.indextitle, so the drawer must list chapters in that array's
        // order, and a position outside it throws. The view is never read, so callers may pass
        // null.
        bundle.putString("MyData", getResources().getStringArray(R.array.indextitle)[position]);
        Fragment fragment = new SectionFragment();
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each choice builds a fresh screen. Share opens no screen and keeps the current one, and
        // ids not listed here go to the superclass.
        switch (item.getItemId()) {
            case R.id.action_home:
                showFragment(new HomeFragment());
                return true;
            case R.id.action_search:
                showFragment(new SearchFragment());
                return true;
            case R.id.action_bookmarks:
                showFragment(new BookmarkFragment());
                return true;
            case R.id.action_settings:
                showFragment(new SettingsFragment());
                return true;
            case R.id.action_about:
                showFragment(new AboutFragment());
                return true;
            case R.id.action_about_app:
                showFragment(new AboutAppFragment());
                return true;
            case R.id.action_share:
                new AppSharer(this).shareApp();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
