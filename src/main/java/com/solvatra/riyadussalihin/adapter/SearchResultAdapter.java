/*
 * Shows search results from a cursor, one row per record, with the row's ctitlename text styled
 * from the saved font settings. newView inflates search_single_row and stores the context that
 * loadSearchFontSettings needs. bindView reloads the settings from the database for every row
 * before applying size, colour and style.
 */
package com.solvatra.riyadussalihin.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvatra.riyadussalihin.R;
import com.solvatra.riyadussalihin.database.DatabaseHelper;

public class SearchResultAdapter extends CursorAdapter   {

    DatabaseHelper dbHelper;
    Cursor cursor;
    String fontColor;
    int fontStyle, fontSize;
    /**
     * Set in newView, not in the constructor. CursorAdapter calls newView before bindView for a
     * new row, so the field is set before the settings load.
     */
    Context context;

    public SearchResultAdapter(Context context, Cursor cursor, int flags) {
        super(context, cursor, flags);
    }

    /**
     * The last settings row wins. A null or empty cursor leaves the previous values.
     */
    public void loadSearchFontSettings() {
        dbHelper = new DatabaseHelper(context);
        dbHelper.getReadableDatabase();
        dbHelper.openDatabase();

        cursor = dbHelper.getSettings();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    fontSize = cursor.getInt(cursor.getColumnIndex("fontsize"));
                    fontColor = cursor.getString(cursor.getColumnIndex("fontcolor"));
                    fontStyle = cursor.getInt(cursor.getColumnIndex("fontstyle"));
                    cursor.getString(cursor.getColumnIndex("layoutcolor"));
                } while (cursor.moveToNext());
                cursor.close();
            }
        }
        dbHelper.close();
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        TextView contentView = (TextView) view.findViewById(R.id.hcont);
        RelativeLayout imageLayout = (RelativeLayout) view.findViewById(R.id.imageLay);

        // The cursor must have a ctitlename column; otherwise getColumnIndex returns -1 and the
        // read fails.
        String title = cursor.getString(cursor.getColumnIndex("ctitlename"));


        loadSearchFontSettings();

        contentView.setText(title);

        //Font setting based on settings
        contentView.setTextSize(fontSize);
        // parseColor throws IllegalArgumentException for a fontcolor it cannot parse.
        contentView.setTextColor(Color.parseColor(fontColor));
        contentView.setTypeface(null, fontStyle);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        LayoutInflater.from(viewGroup.getContext());
        this.context = context;
        return LayoutInflater.from(context).inflate(R.layout.search_single_row, viewGroup, false);
    }
}
