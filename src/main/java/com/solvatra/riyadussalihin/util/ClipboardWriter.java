/*
 * Puts a string on the system clipboard without any confirmation. It uses the legacy text
 * clipboard below HONEYCOMB and a ClipData clip from then on. Only an empty string gives feedback,
 * as a long toast.
 */
package com.solvatra.riyadussalihin.util;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;
import android.widget.Toast;

public class ClipboardWriter {
    Context context;

    public ClipboardWriter(Context context) {
        this.context = context;
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public void copyToClipboard(String text) {
        // A null text throws NullPointerException at this length check rather than reaching the
        // toast.
        if (text.length() != 0) {
            // The imported ClipboardManager is the legacy android.text one, so the newer service
            // has to be named in full in the else branch.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager clipboard = (ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(text);
            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Clip", text);
                clipboard.setPrimaryClip(clip);
            }
        } else {
            Toast toast;
            toast = Toast.makeText(context.getApplicationContext(),
                    "Empty Selection", Toast.LENGTH_LONG);
            toast.show();
        }

    }

}
