/*
 * Hands a link to one app as a plain-text send.
 */
package com.solvatra.riyadussalihin.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Sends a link as plain text to Facebook's app. When that app is missing, startActivity throws
 * ActivityNotFoundException to the caller.
 */
public class FacebookShare {
    Activity activity;

    public FacebookShare(Activity activity) {
        this.activity = activity;
    }

    public void share(String link) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // Naming the package sends the intent to that app alone, with no chooser, which is why a
        // missing app ends in the exception.
        shareIntent.setPackage("com.facebook.katana");
        shareIntent.putExtra(Intent.EXTRA_TEXT, link);
        activity.startActivity(shareIntent);
    }
}
