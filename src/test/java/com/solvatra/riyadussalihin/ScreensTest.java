/*
 * Drives the settings, about, contact and share screens of a freshly started MainActivity through
 * Robolectric. Each test checks the settings table, the views, toasts and started intents. Every
 * test first opens its screen through AppRule.openMenu and only then touches that screen's view
 * ids. The click and choose helpers call idle() after every UI action, and settings() reads the
 * stored row back so a whole save can be checked in one string comparison.
 */
package com.solvatra.riyadussalihin;

import static com.solvatra.riyadussalihin.AppRule.app;
import static com.solvatra.riyadussalihin.AppRule.idle;
import static com.solvatra.riyadussalihin.AppRule.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.widget.Spinner;
import android.widget.TextView;

import com.solvatra.riyadussalihin.database.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Recreated in start() before every test, so no test sees another test's screen state.
     */
    private MainActivity activity;

    @Before
    public void start() {
        activity = AppRule.startMain();
    }

    /**
     * Performs the click and then calls idle(), so the checks that follow see its effects.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Selecting a position changes the spinner like a user would, and the later save reads that
     * choice.
     */
    private void choose(int spinnerId, int position) {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
        idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Joins size, colour, style and layout colour with single spaces, so a row of 18, #008080, 1
     * and #303F9F reads back as "18 #008080 1 #303F9F".
     */
    private static String settings() {
        return query("SELECT fontsize || ' ' || fontcolor || ' ' || fontstyle || ' ' || layoutcolor FROM settings");
    }

    /**
     * Position 3 of spinner2 stores size 18 and position 1 of spinner3 stores #008080. spinner4 is
     * enabled by the layoutcolor click, yet button keeps the menubar colour at #303F9F, because
     * only button6 stores that colour.
     */
    @Test
    public void settingsSaveAndDefaultStoreTheFontAndOtherScreensUseIt() {
        AppRule.openMenu(activity, R.id.action_settings);
        choose(R.id.spinner2, 3);
        choose(R.id.spinner3, 1);
        click(R.id.layoutcolor);
        choose(R.id.spinner4, 7);
        click(R.id.bold);
        click(R.id.button);
        assertEquals("18 #008080 1 #303F9F", settings());

        AppRule.openMenu(activity, R.id.action_home);
        TextView brief = activity.findViewById(R.id.brief);
        // The home screen's brief text must show the saved size and colour, which shows that other
        // screens read the stored settings.
        assertEquals(18f, brief.getTextSize(), 0.01f);
        assertEquals(Color.parseColor("#008080"), brief.getCurrentTextColor());

        AppRule.openMenu(activity, R.id.action_settings);
        // button5 resets size, colour and style to 14, #000000 and 0 but leaves the stored layout
        // colour as it was.
        click(R.id.button5);
        assertEquals("14 #000000 0 #303F9F", settings());
        assertEquals("Default Settings Applied", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Preloads non-default values and changes only the size. The other three values must survive a
     * save.
     */
    @Test
    public void settingsSaveKeepsTheStoredValuesThatTheUserLeavesAlone() {
        DatabaseHelper data = AppRule.data();
        data.setFontSize(21);
        data.setFontColor("#800000");
        data.setFontStyle(1);
        data.setLayoutColor("#008080");
        AppRule.openMenu(activity, R.id.action_settings);
        choose(R.id.spinner2, 3);
        click(R.id.button);
        assertEquals("18 #800000 1 #008080", settings());
        click(R.id.layoutcolor);
        // Pressing button6 with spinner4 left alone must not overwrite the stored #008080.
        click(R.id.button6);
        assertEquals("18 #800000 1 #008080", settings());
    }

    /**
     * spinner4 and button6 start disabled. Checking layoutcolor enables them, and after one store
     * button6 disables itself again.
     */
    @Test
    public void settingsCheckboxEnablesTheMenubarColourWhichIsStoredOnce() {
        AppRule.openMenu(activity, R.id.action_settings);
        assertFalse(activity.findViewById(R.id.spinner4).isEnabled());
        assertFalse(activity.findViewById(R.id.button6).isEnabled());
        click(R.id.layoutcolor);
        assertTrue(activity.findViewById(R.id.spinner4).isEnabled());
        choose(R.id.spinner4, 7);
        click(R.id.button6);
        assertEquals("14 #000000 0 #008000", settings());
        assertFalse(activity.findViewById(R.id.button6).isEnabled());
    }

    @Test
    public void settingsRateButtonOpensTheStore() {
        AppRule.openMenu(activity, R.id.action_settings);
        click(R.id.button2);
        assertEquals("market://details?id=com.solvatra.riyadussalihin", AppRule.nextStarted().getDataString());
    }

    /**
     * The first click starts the market link unchecked. With checkActivities(true), only intents
     * that resolve can start, and only the web link has a registered browser. So the second click
     * must fall back to that web address.
     */
    @Test
    public void aboutShowsTheVersionAndItsRateTextFallsBackToTheWebWithoutAStore() {
        AppRule.openMenu(activity, R.id.action_about);
        assertEquals("1.0", text(R.id.textView1));
        click(R.id.textView4);
        assertEquals("market://details?id=com.example.hadithmalayalam", AppRule.nextStarted().getDataString());

        String web = "http://play.google.com/store/apps/details?id=com.example.hadithmalayalam";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "a.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(app()).checkActivities(true);
        click(R.id.textView4);
        assertEquals(web, AppRule.nextStarted().getDataString());
    }

    @Test
    public void aboutTheAppShowsBriefAndVersionAndOpensTheWebsite() {
        AppRule.openMenu(activity, R.id.action_about_app);
        assertEquals(app().getString(R.string.brief), text(R.id.textView1));
        assertEquals("Version: 1.0", text(R.id.textView2));
        click(R.id.textView4);
        assertEquals("http://www.app-publisher.example/riyad_us_saliheen/", AppRule.nextStarted().getDataString());
    }

    /**
     * After checkActivities(true), no app resolves ACTION_SEND, so the second click must show a
     * toast instead of starting mail.
     */
    @Test
    public void homeContactTextWritesFeedbackMailOrToastsWithoutAMailApp() {
        click(R.id.cont);
        Intent mail = AppRule.nextStarted();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("feedback@app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        shadowOf(app()).checkActivities(true);
        click(R.id.cont);
        assertEquals("No Email Application found", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The share action wraps an ACTION_SEND in a chooser, and the store link is read from the
     * wrapped intent's EXTRA_TEXT.
     */
    @Test
    public void shareTheAppSendsTheStoreLink() {
        AppRule.openMenu(activity, R.id.action_share);
        Intent chooser = AppRule.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.solvatra.riyadussalihin",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
