/*
 * Builds the about screen. It inflates fragment_about_app, puts the brief string in the body, and
 * styles seven text views with the font size, colour and style saved in the settings table. The
 * title is drawn two units larger, and several lines are always bold, while the body and footer
 * follow the saved style. It also shows the installed version name and opens the publisher's web
 * page when the website line is tapped.
 */
package com.solvatra.riyadussalihin.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solvatra.riyadussalihin.R;
import com.solvatra.riyadussalihin.database.DatabaseHelper;

public class AboutAppFragment extends Fragment {

    TextView titleView, bodyView, websiteView, versionView, navView, sectionView, footerView;
    DatabaseHelper dbHelper;
    String fontColor;
    int fontStyle,fontSize;
    Cursor fontCursor;
    Resources resources;
    String briefText;

    /**
     * Uses getActivity(), so it must run while the fragment is attached. The last settings row
     * wins, and a null or empty cursor leaves the fields unchanged.
     */
    public void
    loadAppFontSettings() {
        dbHelper = new DatabaseHelper(getActivity());
        dbHelper.getReadableDatabase();
        dbHelper.openDatabase();

        fontCursor = dbHelper.getSettings();
        if (fontCursor != null) {
            if (fontCursor.moveToFirst()) {
                do {
                    fontSize = fontCursor.getInt(fontCursor.getColumnIndex("fontsize"));
                    fontColor = fontCursor.getString(fontCursor.getColumnIndex("fontcolor"));
                    fontStyle = fontCursor.getInt(fontCursor.getColumnIndex("fontstyle"));
                } while (fontCursor.moveToNext());
                fontCursor.close();
            }
        }
        dbHelper.close();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_about_app, container, false);

        // Resources come from the host activity, so the fragment must be attached here.
        resources = getActivity().getResources();

        briefText = resources.getString(R.string.brief);
        resources.getString(R.string.navavi);
        resources.getString(R.string.navavibrief);

        titleView = (TextView) rootView.findViewById(R.id.textView);
        bodyView = (TextView) rootView.findViewById(R.id.textView1);
        websiteView = (TextView) rootView.findViewById(R.id.textView4);
        versionView = (TextView) rootView.findViewById(R.id.textView2);
        navView = (TextView) rootView.findViewById(R.id.textView3);
        sectionView = (TextView) rootView.findViewById(R.id.textView9);
        footerView = (TextView) rootView.findViewById(R.id.textView10);

        //Font setting type and color - retrieve from database
        loadAppFontSettings();

        //Text Setting
        bodyView.setText(briefText);

        //font color setting
        titleView.setTextColor(Color.parseColor(fontColor));
        // All seven views share one colour, and parseColor throws IllegalArgumentException on a
        // string it cannot read.
        bodyView.setTextColor(Color.parseColor(fontColor));
        websiteView.setTextColor(Color.parseColor(fontColor));
        versionView.setTextColor(Color.parseColor(fontColor));
        navView.setTextColor(Color.parseColor(fontColor));
        sectionView.setTextColor(Color.parseColor(fontColor));
        footerView.setTextColor(Color.parseColor(fontColor));

        //Font size setting
        titleView.setTextSize(fontSize + 2);
        // Only the title is offset: with fontsize 16 the title gets 18 sp and every other view
        // gets 16 sp.
        bodyView.setTextSize(fontSize);
        websiteView.setTextSize(fontSize);
        versionView.setTextSize(fontSize);
        navView.setTextSize(fontSize);
        sectionView.setTextSize(fontSize);
        footerView.setTextSize(fontSize);

        //Font style
        titleView.setTypeface(null, Typeface.BOLD);
        // Only the body and footer follow the saved style; the other five views are always bold.
        bodyView.setTypeface(null, fontStyle);
        websiteView.setTypeface(null, Typeface.BOLD);
        versionView.setTypeface(null, Typeface.BOLD);
        navView.setTypeface(null, Typeface.BOLD);
        sectionView.setTypeface(null, Typeface.BOLD);
        footerView.setTypeface(null, fontStyle);

        //version
        PackageInfo pInfo = null;
        try {
            // Looks up this app's own package with flags 0, which is enough to read versionName.
            pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = pInfo.versionName;
        // The text is "Version: " followed directly by versionName.
        versionView.setText("Version: "+version);

        //Movement link - website
        websiteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_VIEW on an http address is handled by whatever app opens web links, and
                // the catch covers devices that have none.
                try {
                    Intent websiteIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.app-publisher.example/riyad_us_saliheen/"));
                    getActivity().startActivity(websiteIntent);
                } catch (android.content.ActivityNotFoundException e) {
                    // No app opens web pages, so starting the same address again would throw too.
                    Toast.makeText(getActivity(), "No Browser Application found", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return rootView;
    }

}
