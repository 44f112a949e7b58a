/*
 * Builds a home screen of fixed text views styled from the stored reader settings, and lets a tap
 * on the contact text start a feedback email. onCreateView inflates the layout and calls
 * loadFontSettings, which fills fontSize, fontStyle and fontColor from the settings cursor, and
 * then applies those fields to each view. The settings must be loaded before the styling lines,
 * because those lines only read the fields. A touch release or a click on the contact text calls
 * sendEmail, and a failure there shows a short toast.
 */
package com.solvatra.riyadussalihin.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v4.app.Fragment;

import com.solvatra.riyadussalihin.R;
import com.solvatra.riyadussalihin.database.DatabaseHelper;

public class HomeFragment extends Fragment {

    TextView bismiAText, bismimlmText, briefText, contText, prayText;
    SQLiteDatabase database;
    DatabaseHelper dbHelper;
    Cursor settingsCursor;
    /**
     * Set by loadFontSettings. If it throws before assigning them, the ints keep Java's default 0
     * and fontColor stays null.
     */
    int fontSize, fontStyle;
    String fontColor;

    /**
     * Every settings row is visited, so if there are several, the last row's values win. With no
     * rows, moveToFirst returns false and the fields keep their earlier values.
     */
    public void loadFontSettings(){
        dbHelper = new DatabaseHelper(getActivity());
        database = dbHelper.getReadableDatabase();
        dbHelper.openDatabase();
        settingsCursor = dbHelper.getSettings();
        if (settingsCursor != null) {
            if (settingsCursor.moveToFirst()) {
                do {
                    fontSize = settingsCursor.getInt(settingsCursor.getColumnIndex("fontsize"));
                    fontColor = settingsCursor.getString(settingsCursor.getColumnIndex("fontcolor"));
                    fontStyle = settingsCursor.getInt(settingsCursor.getColumnIndex("fontstyle"));
                } while (settingsCursor.moveToNext());
                settingsCursor.close();
            }
        }
        // The helper and database are closed at once, because nothing later in this fragment
        // queries them.
        dbHelper.close();
        database.close();
    }
    /**
     * The message/rfc822 type limits the chooser to mail-capable apps. startActivity throws
     * ActivityNotFoundException when no app can handle the intent, and both callers catch that and
     * show the toast.
     */
    public Intent sendEmail(){
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {"feedback@app.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "\u0d31\u0d3f\u0d2f\u0d3e\u0d26\u0d41\u0d38\u0d4d\u0d35\u0d3e\u0d32\u0d3f\u0d39\u0d40\u0d7b  : \u0d05\u0d2d\u0d3f\u0d2a\u0d4d\u0d30\u0d3e\u0d2f\u0d19\u0d4d\u0d19\u0d7e");
        emailIntent.setType("message/rfc822");
        getActivity().startActivity(emailIntent);
        return emailIntent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_home,container,false);

        ScrollView scrollView = view.findViewById(R.id.scrollView);
        bismiAText = (TextView) view.findViewById(R.id.bismiA);
        bismimlmText= (TextView) view.findViewById(R.id.bismimlm);
        briefText = (TextView) view.findViewById(R.id.brief);
        prayText = view.findViewById(R.id.pray);
        contText = (TextView) view.findViewById(R.id.cont);

        // A settings failure is only logged, and the view is still styled with whatever values the
        // fields hold.
        try{
            loadFontSettings();
        }catch(Exception ex) {
            ex.getMessage();
            Log.d("Log", "SQL" + ex);
        }
        bismiAText.setTextSize(fontSize);
        bismimlmText.setTextSize(fontSize);
        // fontStyle is passed as a Typeface style int: 0 normal, 1 bold, 2 italic, 3 bold italic.
        bismiAText.setTypeface(null, Typeface.BOLD);
        bismimlmText.setTypeface(null, fontStyle);
        briefText.setTextSize(fontSize);
        prayText.setTextSize(fontSize);
        briefText.setTypeface(null, fontStyle);
        prayText.setTypeface(null, fontStyle);
        // One size step above the body text, so a stored 18 gives 19 sp.
        contText.setTextSize(fontSize + 1);
        contText.setTypeface(null, Typeface.BOLD);
        // parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException on
        // anything it cannot parse.
        bismiAText.setTextColor(Color.parseColor(fontColor));
        bismimlmText.setTextColor(Color.parseColor(fontColor));
        briefText.setTextColor(Color.parseColor(fontColor));
        contText.setTextColor(Color.parseColor(fontColor));
        prayText.setTextColor(Color.parseColor(fontColor));
        // Returning true on ACTION_UP consumes the release, so the view's own touch handling never
        // turns it into a click. All other actions return false and pass through.
        contText.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if(event.getAction()==MotionEvent.ACTION_UP){
                    try{sendEmail();
                    }catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity().getApplicationContext(),
                                "No Email Application found", Toast.LENGTH_SHORT).show();}
                    return true;
                }
                return false;
            }
        });

        // Reaches sendEmail for clicks that do not come through the touch listener's ACTION_UP,
        // such as a performClick call.
        contText.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view) {
                try{sendEmail();
                }catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity().getApplicationContext(),
                            "No Email Application found", Toast.LENGTH_SHORT).show();}
            }
        });
        return view;
    }
}
