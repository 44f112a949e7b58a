/*
 * Exercises the search screen, which is opened from the menu before each test. A word is typed
 * into searchText and the search is triggered by an Enter key-down or the image button. Each test
 * then checks the ListView results, the no-match toast, or the TitleFragment opened by tapping a
 * row. result(n) reads the hcont text of the n-th child view, so the list must have laid out at
 * least n+1 rows.
 */
package com.solvatra.riyadussalihin;

import static com.solvatra.riyadussalihin.AppRule.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solvatra.riyadussalihin.fragment.TitleFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private MainActivity activity;

    @Before
    public void openSearch() {
        activity = AppRule.startMain();
        AppRule.openMenu(activity, R.id.action_search);
    }

    private void type(String word) {
        ((EditText) activity.findViewById(R.id.searchText)).setText(word);
    }

    private void pressEnter() {
        // Only a key-down Enter is dispatched, so the search must fire on that event alone.
        activity.findViewById(R.id.searchText).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    private ListView results() {
        return activity.findViewById(R.id.listView);
    }

    private String result(int position) {
        return ((TextView) results().getChildAt(position).findViewById(R.id.hcont)).getText().toString();
    }

    /**
     * The word matches tags, not titles, and two matching rows show the same title. Binding a row
     * with a null convertView must not leave another database open.
     */
    @Test
    public void enterListsTheTitlesOfRowsWhoseTagsMatch() {
        type("patience");
        pressEnter();
        assertEquals(2, results().getAdapter().getCount());
        assertEquals("ക്ഷമ 3", result(0));
        assertEquals("ക്ഷമ 3", result(1));

        int open = AppRule.openDatabases();
        results().getAdapter().getView(0, null, results());
        assertTrue("a bind leaves no database open", AppRule.openDatabases() <= open);
    }

    /**
     * A word from body text finds one row, while "4" finds two rows, and the row titled with 4
     * comes first.
     */
    @Test
    public void searchButtonMatchesTheTextAndTheTitle() {
        type("മൂന്നാമത്തെ");
        activity.findViewById(R.id.imageButton).performClick();
        idle();
        assertEquals(1, results().getAdapter().getCount());
        assertEquals("പശ്ചാത്താപം 2", result(0));

        type("4");
        activity.findViewById(R.id.imageButton).performClick();
        idle();
        assertEquals(2, results().getAdapter().getCount());
        assertEquals("സത്യസന്ധത 4", result(0));
    }

    /**
     * A successful search first fills the list, so the no-match search is seen to clear the
     * adapter to null rather than leave old results.
     */
    @Test
    public void noMatchToastsAndEmptiesTheList() {
        type("patience");
        pressEnter();
        type("nothing-like-this");
        pressEnter();
        assertEquals("താങ്കൾ  തിരഞ്ഞ വാക്ക്  ലഭ്യമല്ല", ShadowToast.getTextOfLatestToast());
        assertNull(results().getAdapter());
    }

    /**
     * Clicking position 2 with id 3 must pass that row's own title to TitleFragment in its MyData
     * argument.
     */
    @Test
    public void tappingAResultThatIsNotTheLastOpensItsOwnTitle() {
        type("sample");
        pressEnter();
        ListView list = results();
        list.performItemClick(list.getChildAt(2), 2, 3);
        idle();
        TitleFragment title = (TitleFragment) AppRule.shown(activity);
        assertEquals("പശ്ചാത്താപം 2", title.getArguments().getString("MyData"));
    }
}
