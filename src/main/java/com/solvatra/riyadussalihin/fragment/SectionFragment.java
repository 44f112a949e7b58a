/*
 * Shows one chapter's hadith list under a colored header. onCreateView splits the "MyData"
 * argument into a header title and a chapter number, then calls loadFontSettings to fill fontSize,
 * fontColor and layoutColor. It picks a header background drawable by layoutColor and styles the
 * header text. A second helper then queries the chapter's rows by number, and that cursor becomes
 * the data source of a HadithCursorAdapter on the ListView. onDestroyView closes that cursor and
 * the second helper, so both fields must have been set by onCreateView.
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

import com.solvatra.riyadussalihin.R;
import com.solvatra.riyadussalihin.adapter.HadithCursorAdapter;
import com.solvatra.riyadussalihin.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class SectionFragment extends Fragment {
    List<String> contents = new ArrayList<>();
    List<String> titles = new ArrayList<>();
    private DatabaseHelper dbHelper;
    SQLiteDatabase database;
    private HadithCursorAdapter adapter;
    Cursor contentCursor;
    String data;
    String number;
    String title;
    ListView listView;
    TextView headText;
    Resources resources;
    Cursor settingsCursor;
    int fontSize;
    String fontColor, layoutColor;

    /**
     * Ten header backgrounds, one for each layout color value the switch recognizes.
     */
    Drawable lineGreen, lineBlue, lineBlack, linePurple, lineOlive, lineTeal, lineRed, lineGray, lineMaroon, lineOrange;

    /**
     * Same read as the home screen, plus the layoutcolor column. With several settings rows, the
     * last row's values win, and both the helper and its database are closed before returning.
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
                    System.out.println("Layout Color" + layoutColor);
                } while (settingsCursor.moveToNext());
                settingsCursor.close();
            }
        }
        dbHelper.close();
        database.close();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.listview_header,container,false);
        resources = getActivity().getResources();
        headText = view.findViewById(R.id.headText);
        listView = (ListView) view.findViewById(R.id.listView);

        // The caller must supply a "MyData" string argument. getArguments and the string are used
        // directly.
        data = getArguments().getString("MyData");
        // The title is the text before the first digit, the number is all digits of the argument
        title = data.replaceAll("\\d+.*", "");
        // Example: "Patience 12" gives the title "Patience " and the number "12". "A1 B2" gives
        // the title "A" and the number "12", because every run of digits is joined.
        number = data.replaceAll("\\D+","");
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

        headText.setText(title);
        // Must run before the switch and the styling below, since they read layoutColor, fontColor
        // and fontSize.
        loadFontSettings();
        System.out.print(fontColor);
        // A String switch throws NullPointerException on a null layoutColor. An unlisted value
        // matches no case and keeps the inflated background.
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
        headText.setTextColor(Color.parseColor(fontColor));
        headText.setTextSize(fontSize);
        headText.setTypeface(null, Typeface.BOLD);
        // A fresh helper is needed here because loadFontSettings closed the previous one. This
        // helper stays in dbHelper for onDestroyView.
        dbHelper = new DatabaseHelper(getActivity());
        database = dbHelper.getReadableDatabase();
        dbHelper.openDatabase();
        // The query is keyed by the digit string taken from the argument, for example "12".
        contentCursor = dbHelper.getHadithsByChapter(number);
        listView = (ListView) view.findViewById(R.id.listView);
        // Walking every row leaves the cursor past its last row, which is why moveToFirst is
        // called before the adapter gets it.
        while (contentCursor.moveToNext()) {
            String content = contentCursor.getString(
                    contentCursor.getColumnIndex("contents"));
            String title = contentCursor.getString(
                    contentCursor.getColumnIndex("ctitlename"));
            titles.add(title);
            contents.add(content);
        }

        if (contentCursor != null) {
            contentCursor.moveToFirst();
            // The Cursor is now set to the right position
            adapter = new HadithCursorAdapter(getActivity(), contentCursor, 0);
            listView.setAdapter(adapter);
        } else {
            contentCursor.close();
            dbHelper.close();
            database.close();
        }
        return  view;
    }

    /**
     * The list's cursor and its helper stay open while the list is shown and close with its view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closing here ends the adapter's data source, so this must happen only once the list view
        // is gone.
        contentCursor.close();
        dbHelper.close();
    }
}
