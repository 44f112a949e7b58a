/*
 * Copies a string to the system clipboard and confirms with a short toast that repeats the copied
 * text. It picks the newer or the legacy clipboard service by platform level. An empty string
 * copies nothing and shows a long Empty Selection toast instead.
 */
package com.solvatra.riyadussalihin.util;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

public class ClipboardCopier {
    Context context;

    public ClipboardCopier(Context context) {
        this.context = context;
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public void copyToClipboard(String text) {
        // Only length zero counts as empty, so a string of spaces is still copied. A null text
        // throws NullPointerException at this check.
        if (text.length() != 0) {
            Toast toast;
            // From HONEYCOMB on, the text goes in as a ClipData clip labelled Clip. Older levels
            // only have the legacy android.text clipboard. That is why both the deprecation and
            // NewApi warnings are suppressed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager clipboard = (ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Clip", text);
                // The toast is built in each branch but shown once after it, so both branches
                // share a single show call.
                toast = Toast.makeText(context.getApplicationContext(),
                        "Copied to Clipboard \n" + text, Toast.LENGTH_SHORT);
                clipboard.setPrimaryClip(clip);
            } else {

                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(text);
                toast = Toast.makeText(context.getApplicationContext(),
                        "Copied to Clipboard \n" + text, Toast.LENGTH_SHORT);
            }
            toast.show();
        } else {
            Toast toast;
            toast = Toast.makeText(context.getApplicationContext(),
                    "Empty Selection", Toast.LENGTH_LONG);
            toast.show();
        }

    }
}
