/*
 * Builds a second about screen. It shows the installed version name, loads Roboto thin and bold
 * faces from the assets folder, applies the saved font settings, and links the rate line to a
 * store listing. The settings are applied after the asset faces, so the later setTypeface calls
 * decide the final face of any view they touch.
 */
package com.solvatra.riyadussalihin.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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

import com.solvatra.riyadussalihin.R;
import com.solvatra.riyadussalihin.database.DatabaseHelper;

public class AboutFragment extends Fragment {

    TextView titleView, versionView, featureView, rateView;
    /**
     * Paths inside the app's assets; createFromAsset fails at runtime if a file is not there.
     */
    String thinFontPath = "fonts/Roboto-Thin.ttf";
    String boldFontPath = "fonts/Roboto-Bold.ttf";
    Typeface thinTypeface, boldTypeface;
    DatabaseHelper dbHelper;
    Cursor fontCursor;

    String fontColor;
    int fontStyle,fontSize;
    /**
     * The package id used in both store links.
     */
    String appPackage = "com.example.hadithmalayalam";

    /**
     * The last settings row wins, and a null or empty cursor leaves size, colour and style as they
     * were.
     */
    public void
    loadAboutFontSettings() {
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
        View rootView = inflater.inflate(R.layout.fragment_about, container, false);

        titleView = (TextView) rootView.findViewById(R.id.textView);
        versionView = (TextView) rootView.findViewById(R.id.textView1);
        featureView = (TextView) rootView.findViewById(R.id.textView3);
        rateView = (TextView) rootView.findViewById(R.id.textView4);

        // Both faces are loaded again on every onCreateView.
        thinTypeface = Typeface.createFromAsset(getActivity().getAssets(), thinFontPath);
        boldTypeface = Typeface.createFromAsset(getActivity().getAssets(), boldFontPath);

        PackageInfo pInfo = null;
        try {
            pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = pInfo.versionName;
        versionView.setText(version);

        // The thin face on versionView is replaced when the saved style is applied below.
        // featureView keeps the bold asset face because nothing later changes it.
        versionView.setTypeface(thinTypeface);
        featureView.setTypeface(boldTypeface);

        //Font setting type and color - retrieve data from database
        loadAboutFontSettings();

        //Font size setting
        titleView.setTextSize(fontSize);
        // featureView gets no size or colour from the settings.
        versionView.setTextSize(fontSize);
        rateView.setTextSize(fontSize);

        //typeFace-Setting
        titleView.setTypeface(null, Typeface.BOLD);
        // setTypeface with a null face uses the default family in the given style, which drops the
        // thin asset face.
        versionView.setTypeface(null, fontStyle);
        rateView.setTypeface(null, Typeface.BOLD);

        titleView.setTextColor(Color.parseColor(fontColor));
        versionView.setTextColor(Color.parseColor(fontColor));
        rateView.setTextColor(Color.parseColor(fontColor));

        //crossPromotion
        rateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Tries the store app's market scheme first, and falls back to the web listing
                    // if no app handles it.
                    Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage));
                    getActivity().startActivity(storeIntent);
                } catch (android.content.ActivityNotFoundException e) {
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackage));
                    getActivity().startActivity(webIntent);
                }
            }
        });
        return rootView;
    }

}
