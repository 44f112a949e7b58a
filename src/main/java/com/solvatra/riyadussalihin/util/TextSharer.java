/*
 * Wraps the given text in a plain-text send intent with a fixed subject, and opens a system
 * chooser titled with the same string. The inner intent is returned after the chooser has started.
 */
package com.solvatra.riyadussalihin.util;

import android.content.Context;
import android.content.Intent;

public class TextSharer {
    Context context;

    public TextSharer(Context context) {
        this.context = context;
    }

    public Intent shareText(String text) {


        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "\u0d31\u0d3f\u0d2f\u0d3e\u0d26\u0d41\u0d38\u0d4d\u0d35\u0d3e\u0d32\u0d3f\u0d39\u0d40\u0d7b");
        shareIntent.putExtra(
                Intent.EXTRA_TEXT, text);
        context.startActivity(Intent
                .createChooser(shareIntent, "\u0d31\u0d3f\u0d2f\u0d3e\u0d26\u0d41\u0d38\u0d4d\u0d35\u0d3e\u0d32\u0d3f\u0d39\u0d40\u0d7b"));


        return shareIntent;
    }
}
