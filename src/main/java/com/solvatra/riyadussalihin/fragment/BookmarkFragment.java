/*
 * Shows favorited hadiths as an expandable list. loadBookmarks reads every favorite row into a
 * list of titles and a map from each title to a one-item list of text, and
 * FavoriteExpandableAdapter receives both by reference. The group indicator is placed using the
 * screen width from the display metrics. The adapter edits the same groups list when an item is
 * unfavorited.
 */
package com.solvatra.riyadussalihin.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.solvatra.riyadussalihin.R;
import com.solvatra.riyadussalihin.adapter.FavoriteExpandableAdapter;
import com.solvatra.riyadussalihin.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BookmarkFragment extends Fragment {

    FavoriteExpandableAdapter listAdapter;
    ExpandableListView bookmarkList;
    List<String> groups;
    HashMap<String, List<String>> childMap;
    DatabaseHelper dbHelper;
    SQLiteDatabase database;
    Cursor cursor;
    int screenWidth;
    DisplayMetrics metrics;

    /**
     * Rebuilds both collections from scratch on each call. Duplicate titles stay as separate
     * groups but share one map key: rows (A, x) and (A, y) give groups [A, A] and a map of A to
     * [y].
     */
    private void loadBookmarks() {
        new Handler();

        groups = new ArrayList<String>();
        childMap = new HashMap<String, List<String>>();

        dbHelper = new DatabaseHelper(getActivity());
        database = dbHelper.getReadableDatabase();
        dbHelper.openDatabase();

        cursor = dbHelper.getFavorites();
        while(cursor.moveToNext()) {
            String contents = cursor.getString(cursor.getColumnIndex("contents"));
            String group = cursor.getString(cursor.getColumnIndex("ctitlename"));
            groups.add(group);

            List<String> items = new ArrayList<String>();
            items.add(contents);
            // cursor.getPosition() equals the index of the group just added, because the loop
            // starts before the first row and adds one group per row.
            childMap.put(groups.get(cursor.getPosition()), items);
        }

        cursor.close();
        dbHelper.close();
        database.close();
    }

    /**
     * Rounds to the nearest pixel: 50 dp at density 1.5 is 75.5, which truncates to 75, and at
     * density 2 it is 100.5, which gives 100.
     */
    public int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fav_expand_listview, container, false);

        Resources resources = getResources();

        metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The width in pixels of the default display.
        screenWidth = metrics.widthPixels;

        resources.getString(R.string.app_name);
        TextView textView = (TextView) view.findViewById(R.id.bookmarkempty);
        resources.getString(R.string.messagedata);

        // The indicator goes between 50 dp and 10 dp from the right edge. For example, 1080 px at
        // density 3 gives bounds from 930 to 1050.
        bookmarkList = (ExpandableListView) view.findViewById(R.id.listView);

        //Group indicator left side spacing setting
        bookmarkList.setIndicatorBounds(screenWidth - dpToPx(50), screenWidth - dpToPx(10));

        // preparing list data
        loadBookmarks();

        // The adapter keeps these same objects, so removing a group there also changes this
        // fragment's groups list.
        listAdapter = new FavoriteExpandableAdapter(getActivity(), groups, childMap);

        // setting list adapter
        bookmarkList.setAdapter(listAdapter);

        //list refresh
        listAdapter.notifyDataSetChanged();

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle outState) {
        super.onActivityCreated(outState);
    }

    //long menu items
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        getActivity().getMenuInflater();
    }
}
