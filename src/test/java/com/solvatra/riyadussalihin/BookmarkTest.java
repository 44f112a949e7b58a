/*
 * Checks the bookmarks screen. Rows are marked as bookmarked straight in the data file, then the
 * app starts and Bookmarks is chosen from the menu. Each bookmark shows as a group whose child
 * holds the hadith text and the copy, share, WhatsApp, Facebook and remove buttons. Removing asks
 * first, and only Yes changes the file and the list.
 */
package com.solvatra.riyadussalihin;

import static com.solvatra.riyadussalihin.AppRule.app;
import static com.solvatra.riyadussalihin.AppRule.clipboardText;
import static com.solvatra.riyadussalihin.AppRule.idle;
import static com.solvatra.riyadussalihin.AppRule.query;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {

    /**
     * The ctitlename of row 1, used to check the shared text and the removal that covers the whole
     * title.
     */
    private static final String FIRST = "ഉദ്ദേശ്യശുദ്ധി 1";

    private static ExpandableListView openBookmarks(String... ids) {
        for (String id : ids) {
            // setFavorite(1, id) marks the row with that _id as bookmarked before the screen reads
            // the file.
            AppRule.data().setFavorite(1, id);
        }
        MainActivity activity = AppRule.startMain();
        AppRule.openMenu(activity, R.id.action_bookmarks);
        return activity.findViewById(R.id.listView);
    }

    /** Expands the first group and returns its child's row. */
    private static View firstChild(ExpandableListView list) {
        list.expandGroup(0);
        idle();
        // Once group 0 is expanded, the first child view is the group row and the second is that
        // group's child row.
        return list.getChildAt(1);
    }

    private static void answerRemoveDialog(View child, int button) {
        child.findViewById(R.id.favButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void listsOneGroupPerBookmarkWithItsTextAsChild() {
        ExpandableListView list = openBookmarks("1", "6");
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals("ക്ഷമ 3", list.getExpandableListAdapter().getGroup(1));
        TextView text = firstChild(list).findViewById(R.id.hcont);
        assertEquals(query("SELECT contents FROM riyadusaliheen WHERE _id = ?", "1"), text.getText().toString());
        // These are the text size and colour the screen uses when no other reading settings have
        // been stored.
        assertEquals(14f, text.getTextSize(), 0.01f);
        assertEquals(Color.BLACK, text.getCurrentTextColor());
    }

    @Test
    public void listIsEmptyWithoutBookmarks() {
        assertEquals(0, openBookmarks().getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void childButtonsCopyAndShareTheHadith() {
        View child = firstChild(openBookmarks("1"));
        // Unlike the chapter rows, the bookmark text has no line break between R.string.sub and
        // the title.
        String body = app().getString(R.string.sub) + FIRST + "\n\n"
                + query("SELECT contents FROM riyadusaliheen WHERE _id = ?", "1") + "\n\n" + app().getString(R.string.ins);
        String text = body + "\n\n" + app().getString(R.string.appname);

        child.findViewById(R.id.copyButton).performClick();
        assertEquals(text, clipboardText());
        assertEquals("Copied to Clipboard \n" + text, ShadowToast.getTextOfLatestToast());

        child.findViewById(R.id.shareButton).performClick();
        Intent chooser = AppRule.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(text, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        child.findViewById(R.id.whatsImage).performClick();
        assertEquals(text, AppRule.nextStarted().getData().getQueryParameter("text"));

        // The Facebook button puts the text on the clipboard without the app name, then opens that
        // app.
        child.findViewById(R.id.faceImage).performClick();
        assertEquals(body, clipboardText());
        assertEquals("com.facebook.katana", AppRule.nextStarted().getPackage());

        // From here on, Robolectric throws ActivityNotFoundException for intents that no activity
        // resolves, so the Facebook button takes its not-installed path.
        shadowOf(app()).checkActivities(true);
        child.findViewById(R.id.faceImage).performClick();
        assertEquals("Facebook Not Installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void removeAsksFirstAndYesUnbookmarksTheTitleAndDropsItsGroup() {
        ExpandableListView list = openBookmarks("1", "6");
        View child = firstChild(list);

        // No leaves the bookmark and both groups in place.
        answerRemoveDialog(child, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("1", query("SELECT fav FROM riyadusaliheen WHERE _id = ?", "1"));
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());

        answerRemoveDialog(child, DialogInterface.BUTTON_POSITIVE);
        // Yes clears every bookmark that carries row 1's title, not just row 1 itself, and the
        // second group moves up to index 0.
        assertEquals("0", query("SELECT count(*) FROM riyadusaliheen WHERE fav = 1 AND ctitlename = ?", FIRST));
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals("ക്ഷമ 3", list.getExpandableListAdapter().getGroup(0));
        assertEquals("Removed from Bookmark ", ShadowToast.getTextOfLatestToast());
    }
}
