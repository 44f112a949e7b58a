/*
 * Shows the hadiths whose ctitlename equals the full "MyData" argument, with a styled header and
 * that same argument as the action bar title. The flow matches SectionFragment: load the font and
 * layout settings, choose a header drawable by layoutColor, and style the header. It then queries
 * riyadusaliheen directly on a second helper's database and hands the cursor to
 * HadithCursorAdapter. The host must be a MainActivity with a support action bar. onDestroyView
 * closes the adapter's cursor and the second helper.
 */
package com.solvatra.riyadussalihin.fragment;

import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v4.app.Fragment;

import com.solvatra.riyadussalihin.MainActivity;
import com.solvatra.riyadussalihin.R;
import com.solvatra.riyadussalihin.adapter.HadithCursorAdapter;
import com.solvatra.riyadussalihin.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class TitleFragment extends Fragment {
    List<String> contents = new ArrayList<>();
    List<String> titles = new ArrayList<>();
    private DatabaseHelper dbHelper;
    SQLiteDatabase database;
    private HadithCursorAdapter adapter;
    String data;
    String title;
    ListView listView;
    TextView headText;
    Resources resources;
    Cursor settingsCursor;
    int fontSize;
    String fontColor, layoutColor;

    /**
     * One drawable per layout color value in the switch below.
     */
    Drawable lineGreen, lineBlue, lineBlack, linePurple, lineOlive, lineTeal, lineRed, lineGray, lineMaroon, lineOrange;

    /**
     * Uses the same last-row-wins read as SectionFragment. The helper opened here is closed, and
     * a new one is made for the content query.
     */
    public void loadFontSettings() {
        dbHelper = new DatabaseHelper(getActivity());
        database = dbHelper.getReadableDatabase();
        dbHelper.openDatabase();
        settingsCursor = dbHelper.getSettings();
        if (settingsCursor != null) {
            if (settingsCursor.moveToFirst()) {
                do {
                    fontSize = settingsCursor.getInt(settingsCursor.getColumnIndex("fontsize"));
                    fontColor = settingsCursor.getString(settingsCursor.getColumnIndex("fontcolor"));
                    settingsCursor.getInt(settingsCursor.getColumnIndex("fontstyle"));
                    layoutColor = settingsCursor.getString(settingsCursor.getColumnIndex("layoutcolor"));
                } while (settingsCursor.moveToNext());
                settingsCursor.close();
            }
        }
        dbHelper.close();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listview_header, container, false);
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        MainActivity activity = (MainActivity) getActivity();
        headText = view.findViewById(R.id.headText);
        listView = (ListView) view.findViewById(R.id.listView);
        resources = getActivity().getResources();

        data = getArguments().getString("MyData");
        // Example: "Patience 12" gives the header text "Patience ". The action bar title and the
        // query still use the whole string, because data itself is not reassigned.
        title = data.replaceAll("\\d+.*", "");
        data.replaceAll("\\D+", "");
        lineGreen = resources.getDrawable(R.drawable.linegreen);
        lineBlue = resources.getDrawable(R.drawable.lineblue);
        lineBlack = resources.getDrawable(R.drawable.lineblack);
        lineGray = resources.getDrawable(R.drawable.linegray);
        lineMaroon = resources.getDrawable(R.drawable.linemaroon);
        lineOlive = resources.getDrawable(R.drawable.lineolive);
        lineTeal = resources.getDrawable(R.drawable.lineteal);
        lineRed = resources.getDrawable(R.drawable.linered);
        linePurple = resources.getDrawable(R.drawable.linepurple);
        lineOrange = resources.getDrawable(R.drawable.lineorange);


        // The action bar shows the full argument, digits included.
        activity.getSupportActionBar().setTitle(data);
        // Must come before the switch and the header styling, which read the fields it sets.
        loadFontSettings();
        // The keys match SectionFragment and the values that the settings store. A value not listed
        // leaves the background unchanged.
        switch (layoutColor) {
            case "#800000":
                headText.setBackgroundDrawable(lineMaroon);
                break;
            case "#FFA500":
                headText.setBackgroundDrawable(lineOrange);
                break;
            case "#808080":
                headText.setBackgroundDrawable(lineGray);
                break;
            case "#000000":
                headText.setBackgroundDrawable(lineBlack);
                break;
            case "#FF0000":
                headText.setBackgroundDrawable(lineRed);
                break;
            case "#008000":
                headText.setBackgroundDrawable(lineGreen);
                break;
            case "#008080":
                headText.setBackgroundDrawable(lineTeal);
                break;
            case "#800080":
                headText.setBackgroundDrawable(linePurple);
                break;
            case "#808000":
                headText.setBackgroundDrawable(lineOlive);
                break;
            case "#303F9F":
                headText.setBackgroundDrawable(lineBlue);
                break;
        }
        headText.setText(title);
        headText.setTextColor(Color.parseColor(fontColor));
        headText.setTextSize(fontSize);
        headText.setTypeface(null, Typeface.BOLD);
        dbHelper = new DatabaseHelper(getActivity());
        // The raw query below runs on this handle, and the database stays open while the adapter
        // reads rows.
        database = dbHelper.getReadableDatabase();
        dbHelper.openDatabase();

        // The argument is bound to the "?" placeholder rather than spliced into the SQL text, and
        // only rows whose ctitlename equals it are returned.
        Cursor cursor = database.rawQuery("SELECT * FROM riyadusaliheen where ctitlename=?", new String[]{data});
        listView = (ListView) view.findViewById(R.id.listView);

        // This loop leaves the cursor past its last row, so it is moved back to the first row
        // before the adapter receives it.
        while (cursor.moveToNext()) {
            String content = cursor.getString( cursor.getColumnIndex("contents"));
            String title = cursor.getString( cursor.getColumnIndex("ctitlename"));
            titles.add(title);
            contents.add(content);
        }
        if(cursor!=null) {
            cursor.moveToFirst();
            adapter = new HadithCursorAdapter( getActivity(), cursor, 0);
            listView.setAdapter(adapter);
        }
        else{
            cursor.close();
            dbHelper.close();
            database.close();
        }
        return view;
        }

    /**
     * The list's cursor and its helper stay open while the list is shown and close with its view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // adapter.getCursor returns the adapter's current cursor, which here is the query result
        // passed in onCreateView. dbHelper is the second helper made in onCreateView.
        adapter.getCursor().close();
        dbHelper.close();
    }
}
