/*
 * Builds a plain-text send intent whose text is a store link for this app's own package, and opens
 * a system chooser for it. The same fixed string serves as both the subject and the chooser title.
 */
package com.solvatra.riyadussalihin.util;

import android.app.Activity;
import android.content.Intent;

public class AppSharer {
    Activity activity;
    String packageName;
     String playStoreUrl = "https://play.google.com/store/apps/details?id=";

    public AppSharer(Activity activity) {
        this.activity = activity;
    }

    public Intent shareApp() {
        // Filled on each call. The shared text is playStoreUrl followed directly by this package
        // name, with no separator between them.
        packageName = activity.getPackageName();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "\u0d31\u0d3f\u0d2f\u0d3e\u0d26\u0d41\u0d38\u0d4d\u0d35\u0d3e\u0d32\u0d3f\u0d39\u0d40\u0d7b ");
        shareIntent.putExtra(
                Intent.EXTRA_TEXT, playStoreUrl+packageName);
        System.out.println(playStoreUrl+packageName);
        // The chooser starts here, so it is already open when shareApp returns. The returned
        // intent is the inner send intent, not the chooser wrapper.
        activity.startActivity(Intent
                .createChooser(shareIntent, "\u0d31\u0d3f\u0d2f\u0d3e\u0d26\u0d41\u0d38\u0d4d\u0d35\u0d3e\u0d32\u0d3f\u0d39\u0d40\u0d7b "));
        return shareIntent;
    }
}
