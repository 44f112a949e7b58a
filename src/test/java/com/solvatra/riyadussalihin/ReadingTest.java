/*
 * Checks reading by chapter and by title. The drawer lists the chapters from R.array.indextitle
 * and opens them. Chapter rows show the hadith in the stored settings, with copy, share, WhatsApp,
 * Facebook and bookmark buttons, and a search result opens a screen for one title. Screens are
 * driven as a user would drive them, except in openChapter, which calls onItemSelected directly.
 * The row helpers read ListView children, so they only reach rows that have been laid out.
 */
package com.solvatra.riyadussalihin;

import static com.solvatra.riyadussalihin.AppRule.app;
import static com.solvatra.riyadussalihin.AppRule.clipboardText;
import static com.solvatra.riyadussalihin.AppRule.idle;
import static com.solvatra.riyadussalihin.AppRule.query;
import static com.solvatra.riyadussalihin.AppRule.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.solvatra.riyadussalihin.fragment.SectionFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

    private static String[] chapters() {
        return app().getResources().getStringArray(R.array.indextitle);
    }

    private static int resId(Drawable drawable) {
        // Returns the resource a drawable was loaded from, so colour choices can be checked by
        // resource.
        return shadowOf(drawable).getCreatedFromResId();
    }

    private static MainActivity openChapter(int position) {
        MainActivity activity = startMain();
        // onItemSelected never reads the view, so null is passed.
        activity.onItemSelected(null, position);
        idle();
        return activity;
    }

    private static View row(MainActivity activity, int position) {
        return ((ListView) activity.findViewById(R.id.listView)).getChildAt(position);
    }

    private static void click(View row, int buttonId) {
        row.findViewById(buttonId).performClick();
        idle();
    }

    @Test
    public void drawerListsChaptersAndATapOpensTheChapterAndClosesIt() {
        MainActivity activity = startMain();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // On a first start the drawer opens by itself.
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        RecyclerView list = activity.findViewById(R.id.drawerList);
        assertEquals(chapters().length, list.getAdapter().getItemCount());
        View third = list.getChildAt(2);
        assertEquals(chapters()[2], ((TextView) third.findViewById(R.id.title)).getText().toString());

        // The tap goes through the list's touch handling as a finger would, so the drawer's own
        // item listener is tested and not just onItemSelected.
        AppRule.tap(list, third);
        SectionFragment section = (SectionFragment) AppRule.shown(activity);
        // The third entry opens its chapter, with that entry as the argument.
        assertEquals(chapters()[2], section.getArguments().getString("MyData"));
        // The drawer slides shut as frames are drawn: the clock moves on and each frame's step runs.
        for (int i = 0; i < 10; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            drawer.computeScroll();
        }
        idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void drawerOpensByItselfUntilTheUserHasOpenedItOnce() {
        DrawerLayout drawer = startMain().findViewById(R.id.drawer_layout);
        // Closing without animation does not count as the user opening the drawer, so the next
        // start opens it again.
        drawer.closeDrawer(GravityCompat.START, false);
        drawer = startMain().findViewById(R.id.drawer_layout);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        drawer.closeDrawer(GravityCompat.START, false);
        // Once the drawer has been opened, later starts leave it closed, so this choice outlives
        // the activity.
        drawer.openDrawer(GravityCompat.START, false);
        drawer = startMain().findViewById(R.id.drawer_layout);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void chapterScreenShowsItsRowsInTheStoredSettings() {
        MainActivity activity = openChapter(1);
        TextView head = activity.findViewById(R.id.headText);
        // The heading is the chapter title with a trailing space. With no colour stored, it uses
        // the blue line.
        assertEquals("പശ്ചാത്താപം ", head.getText().toString());
        assertEquals(R.drawable.lineblue, resId(head.getBackground()));
        ListView list = activity.findViewById(R.id.listView);
        // Chapter 1 has three rows, and the third holds _id 5.
        assertEquals(3, list.getAdapter().getCount());
        TextView text = row(activity, 2).findViewById(R.id.hcont);
        assertEquals(query("SELECT contents FROM riyadusaliheen WHERE _id = ?", "5"), text.getText().toString());
        assertEquals(14f, text.getTextSize(), 0.01f);
        assertEquals(Color.BLACK, text.getCurrentTextColor());

        int open = AppRule.openDatabases();
        // Binding a row afresh must not leave a connection open. The count may fall, so only a
        // rise fails.
        list.getAdapter().getView(0, null, list);
        assertTrue("a bind leaves no database open", AppRule.openDatabases() <= open);
    }

    @Test
    public void rowButtonsCopyAndShareTheHadith() {
        MainActivity activity = openChapter(0);
        View row = row(activity, 0);
        // Here R.string.sub is followed by a line break before the chapter title.
        String body = app().getString(R.string.sub) + "\n" + chapters()[0] + "\n\n"
                + query("SELECT contents FROM riyadusaliheen WHERE _id = ?", "1") + "\n\n" + app().getString(R.string.ins);
        String text = body + "\n\n" + app().getString(R.string.appname);

        click(row, R.id.copyButton);
        assertEquals(text, clipboardText());
        assertEquals("Copied to Clipboard \n" + text, ShadowToast.getTextOfLatestToast());

        click(row, R.id.shareButton);
        Intent chooser = AppRule.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(text, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        click(row, R.id.whatsImage);
        assertEquals(text, AppRule.nextStarted().getData().getQueryParameter("text"));

        click(row, R.id.faceImage);
        assertEquals(body, clipboardText());
        Intent facebook = AppRule.nextStarted();
        assertEquals("com.facebook.katana", facebook.getPackage());
        // The Facebook intent carries only the app name; the hadith itself reaches Facebook
        // through the clipboard.
        assertEquals(app().getString(R.string.appname), facebook.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rowButtonsToastWhenWhatsAppOrFacebookIsMissing() {
        View row = row(openChapter(0), 0);
        // Unresolved intents now throw, and each button turns that into its not-installed toast.
        shadowOf(app()).checkActivities(true);
        click(row, R.id.whatsImage);
        assertEquals("WhatsApp Not Installed.", ShadowToast.getTextOfLatestToast());
        click(row, R.id.faceImage);
        assertEquals("Facebook Not Installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bookmarkIsAddedAtOnceAndRemovedAfterYes() {
        MainActivity activity = openChapter(0);
        // Adding needs no confirmation, and the button turns gold at once.
        click(row(activity, 0), R.id.favButton);
        assertEquals("1", query("SELECT fav FROM riyadusaliheen WHERE _id = ?", "1"));
        assertEquals("Added to Bookmark ", ShadowToast.getTextOfLatestToast());
        ImageButton favButton = row(activity, 0).findViewById(R.id.favButton);
        assertEquals(R.drawable.fav_gold, resId(favButton.getDrawable()));

        favButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("1", query("SELECT fav FROM riyadusaliheen WHERE _id = ?", "1"));

        row(activity, 0).findViewById(R.id.favButton).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Only Yes clears the bookmark.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("0", query("SELECT fav FROM riyadusaliheen WHERE _id = ?", "1"));
        assertEquals("Removed from Bookmark ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bookmarkButtonDecidesFromItsOwnRowNotTheLastBoundOne() {
        // Row 3 is bookmarked beforehand. Tapping chapter 1's first row must then ask to remove
        // rather than add, even though later rows were bound after it.
        AppRule.data().setFavorite(1, "3");
        MainActivity activity = openChapter(1);

        click(row(activity, 0), R.id.favButton);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // No toast means nothing was added, and the file still marks row 3.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("1", query("SELECT fav FROM riyadusaliheen WHERE _id = ?", "3"));
    }

    @Test
    public void titleScreenSetsTheBarTitleAndShowsTheRowsOfThatTitle() {
        AppRule.data().setLayoutColor("#008000");
        MainActivity activity = startMain();
        // Searching for "4" and opening the first result leads to the screen of a single title.
        AppRule.openMenu(activity, R.id.action_search);
        ((TextView) activity.findViewById(R.id.searchText)).setText("4");
        activity.findViewById(R.id.imageButton).performClick();
        idle();
        ListView results = activity.findViewById(R.id.listView);
        results.performItemClick(results.getChildAt(0), 0, 0);
        idle();

        // The bar shows the full title, while the heading shows the title without its number and
        // with a trailing space.
        assertEquals("സത്യസന്ധത 4", activity.getSupportActionBar().getTitle().toString());
        View screen = AppRule.shown(activity).getView();
        TextView head = screen.findViewById(R.id.headText);
        assertEquals("സത്യസന്ധത ", head.getText().toString());
        // The stored green colour gives the green line.
        assertEquals(R.drawable.linegreen, resId(head.getBackground()));
        ListView rows = screen.findViewById(R.id.listView);
        // That title has two rows, and the second is _id 9.
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals(query("SELECT contents FROM riyadusaliheen WHERE _id = ?", "9"),
                ((TextView) rows.getChildAt(1).findViewById(R.id.hcont)).getText().toString());
    }
}
