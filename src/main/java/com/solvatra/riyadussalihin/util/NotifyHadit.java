/*
 * Displays one row picked at random from the riyadusaliheen table, styled by the settings row,
 * with buttons to copy, share and bookmark it. onCreate reads the row and the settings through
 * short-lived DatabaseHelper instances before any view is filled. It then builds two share texts
 * from the row and from string resources. Bookmark changes go through toggleFavorite, which keeps
 * the favourite field in step with the fav column. This activity is the one the package's
 * notification opens.
 */
package com.solvatra.riyadussalihin.util;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvatra.riyadussalihin.R;
import com.solvatra.riyadussalihin.database.DatabaseHelper;

public class NotifyHadit extends AppCompatActivity {
    TextView titleView, contentView;
    int fontSize;
    String title, content, fontColor, layoutColor;
    int fontStyle;

    /**
     * The row's _id as text, passed unchanged to setFavorite as the value to match.
     */
    String hadithId;
    ImageButton favButton, shareButton, copyButton, facebookButton, whatsappButton;
    /**
     * dbHelper, database and cursor are replaced by each load and by each bookmark change, so they
     * refer only to the most recently opened helper.
     */
    DatabaseHelper dbHelper;
    SQLiteDatabase database;
    Cursor cursor;
    /**
     * Mirrors the fav column of the shown row: 0 means not bookmarked and 1 means bookmarked. It
     * sets the icon and decides which branch toggleFavorite takes.
     */
    int favourite;
    String fullShareText;
    String shareText;
    /**
     * Title underline backgrounds, one for each layout color the settings may hold; the switch in
     * onCreate picks one.
     */
    Drawable greenLine,blueLine,blackLine,purpleLine,oliveLine,tealLine,redLine,grayLine,maroonLine,orangeLine;
    Resources resources;
    RelativeLayout imageLayout;
    ShareActionProvider shareProvider;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.scroll_fav_single_row_notification);
        imageLayout = (RelativeLayout) findViewById(R.id.imageLay);
        titleView = (TextView) findViewById(R.id.HTitle);
        contentView = (TextView) findViewById(R.id.hcont);
        copyButton = (ImageButton) findViewById(R.id.copyButton);

        facebookButton = (ImageButton) findViewById(R.id.faceImage);

        favButton = (ImageButton) findViewById(R.id.favButton);
        whatsappButton = (ImageButton) findViewById(R.id.whatsImage);

        shareButton = (ImageButton) findViewById(R.id.shareButton);
        resources=getResources();
        greenLine=resources.getDrawable(R.drawable.linegreen);
        blueLine=resources.getDrawable(R.drawable.lineblue);
        blackLine=resources.getDrawable(R.drawable.lineblack);
        grayLine=resources.getDrawable(R.drawable.linegray);
        maroonLine=resources.getDrawable(R.drawable.linemaroon);
        oliveLine=resources.getDrawable(R.drawable.lineolive);
        tealLine=resources.getDrawable(R.drawable.lineteal);
        redLine=resources.getDrawable(R.drawable.linered);
        purpleLine=resources.getDrawable(R.drawable.linepurple);
        orangeLine=resources.getDrawable(R.drawable.lineorange);


        // Both loads must run before styling. Otherwise the color fields stay null, and
        // Color.parseColor and the switch below throw on a null string.
        loadHadith();
        loadSettings();

        imageLayout.setBackgroundColor(Color.parseColor(layoutColor));

        titleView.setTextColor(Color.parseColor(fontColor));
        // The title is one unit larger than the content. For example, a stored 14 gives 15 sp for
        // the title and 14 sp for the text.
        titleView.setTextSize((fontSize + 1));
        titleView.setTypeface(null, Typeface.BOLD);
        contentView.setTextColor(Color.parseColor(fontColor));
        contentView.setTextSize(fontSize);
        // fontstyle is used directly as a Typeface style: 0 is normal, 1 bold, 2 italic and 3 bold
        // italic.
        contentView.setTypeface(null, fontStyle);

        // Matching is exact and case-sensitive on the stored string. Any color not listed leaves
        // the title with its default background.
        switch (layoutColor) {
            case "#800080":
                titleView.setBackgroundDrawable(purpleLine);
                break;
            case "#000000":
                titleView.setBackgroundDrawable(blackLine);
                break;
            case "#303F9F":
                titleView.setBackgroundDrawable(blueLine);
                break;
            case "#808080":
                titleView.setBackgroundDrawable(grayLine);
                break;
            case "#FF0000":
                titleView.setBackgroundDrawable(redLine);
                break;
            case "#008000":
                titleView.setBackgroundDrawable(greenLine);
                break;
            case "#800000":
                titleView.setBackgroundDrawable(maroonLine);
                break;
            case "#008080":
                titleView.setBackgroundDrawable(tealLine);
                break;
            case "#808000":
                titleView.setBackgroundDrawable(oliveLine);
                break;
            case "#FFA500":
                titleView.setBackgroundDrawable(orangeLine);
                break;





        }
        updateFavoriteIcon();



        String sub=resources.getString(R.string.sub);
        String ins=resources.getString(R.string.ins);
        String appname=resources.getString(R.string.appname);


        String message = title + "\n" + content;
        titleView.setText(title);
        contentView.setText(content);
        // The full text ends with the appname resource followed by the literal &hl=en. The copy
        // button, the whatsappButton handler and the share button all send this version.
        fullShareText =sub+ "\n"+title+ "\n\n" + content + "\n\n"+ins+"\n\n"+appname+"&hl=en";
        System.out.println(fullShareText);

        // The same as the full text minus the appname line; only the facebookButton handler uses
        // it.
        shareText =sub+ "\n"+title+ "\n\n" + content + "\n\n"+ins;

        copyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ClipboardCopier clipboard = new ClipboardCopier(NotifyHadit.this);
                clipboard.copyToClipboard(fullShareText);

            }
        });
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The shorter text goes on the clipboard first, silently, and then appname alone
                // is handed to facebook.share. An ActivityNotFoundException from that call becomes
                // a toast.
                ClipboardWriter clipboard = new ClipboardWriter(NotifyHadit.this);
                clipboard.copyToClipboard(shareText);
                FacebookShare facebook=new FacebookShare(NotifyHadit.this);
                try {
                    facebook.share(appname);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(NotifyHadit.this, "Facebook Not Installed.", Toast.LENGTH_LONG).show();
                }

            }
        });
        favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavorite();
            }
        });

        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Uri.encode percent-escapes the text, so newlines and the & in &hl=en stay
                    // inside the text parameter instead of starting a new one. For example, &
                    // becomes %26.
                    Uri uri = Uri.parse("whatsapp://send?text=" + Uri.encode(fullShareText));
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(sendIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(NotifyHadit.this, "Whatsapp Not Installed.", Toast.LENGTH_LONG).show();
                }

            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // shareText opens the chooser itself; the intent it returns is then stored on a
                // new ShareActionProvider.
                TextSharer textSharer = new TextSharer(NotifyHadit.this);
                shareProvider = new ShareActionProvider(NotifyHadit.this);
                shareProvider.setShareIntent(textSharer.shareText(fullShareText));

            }
        });

    }

    /**
     * The query returns every row in random order, and the loop copies each row's fields in turn.
     * The values left are therefore those of the last row visited, which is a random row. With
     * rows shuffled to B, C, A, title ends as A's. On an empty table the four fields keep their
     * earlier values.
     */
    public void loadHadith() {

        dbHelper = new DatabaseHelper(this);
        database = dbHelper.getReadableDatabase();
        // openDatabase opens the helper's own read-write connection, while the query runs on the
        // readable one. dbHelper.close below shuts both.
        dbHelper.openDatabase();
        cursor = dbHelper.getRandomHadiths();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    title = cursor.getString(cursor.getColumnIndex("ctitlename"));
                    content = cursor.getString(cursor.getColumnIndex("contents"));
                    favourite = cursor.getInt(cursor.getColumnIndex("fav"));
                    hadithId = cursor.getString(cursor.getColumnIndex("_id"));

                } while (cursor.moveToNext());
                cursor.close();
            }
        }
        database.close();
        dbHelper.close();
    }

    /**
     * Reads the settings table the same way as loadHadith. With several rows the last one read
     * wins, and with none the style fields stay null or 0.
     */
    public void loadSettings() {


        dbHelper = new DatabaseHelper(this);
        database = dbHelper.getReadableDatabase();
        dbHelper.openDatabase();

        cursor = dbHelper.getSettings();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    fontSize = cursor.getInt(cursor.getColumnIndex("fontsize"));
                    fontColor = cursor.getString(cursor.getColumnIndex("fontcolor"));
                    fontStyle = cursor.getInt(cursor.getColumnIndex("fontstyle"));
                    layoutColor = cursor.getString(cursor.getColumnIndex("layoutcolor"));
                } while (cursor.moveToNext());
                cursor.close();
            }
        }
       database.close();
        dbHelper.close();
    }

    /**
     * favourite follows what is stored: the add branch sets it to 1, the Yes of the remove dialog
     * to 0. The else keeps one tap from adding and then asking to remove.
     */
    public void toggleFavorite() {
        // Adding takes effect at once; removing asks first through a dialog.
        if (favourite == 0) {
            dbHelper = new DatabaseHelper(NotifyHadit.this);


            database = dbHelper.getWritableDatabase();

            // setFavorite writes through the connection that openDatabase opens, so this call has
            // to come before it.
            dbHelper.openDatabase();
            cursor.requery();
            dbHelper.setFavorite(1, hadithId);

            favButton.setImageResource(R.drawable.fav_gold);
            cursor.requery();
            Toast.makeText(NotifyHadit.this, "Added to Bookmark ", Toast.LENGTH_SHORT).show();
            Log.v("Hadith", "FAvValue" + favourite);
            cursor.close();
            database.close();
            dbHelper.close();
            // Set only after the write, so the next tap takes the remove branch.
            favourite = 1;
        } else if (favourite == 1) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle(resources.getString(R.string.app_name));
            alertDialogBuilder.setIcon(R.drawable.ic_launcher);
            // The dialog is not cancelable, so it closes only through Yes or No, and only Yes
            // writes to the table.
            alertDialogBuilder
                    .setMessage(resources.getString(R.string.empfav))
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dbHelper = new DatabaseHelper(NotifyHadit.this);
                            database = dbHelper.getWritableDatabase();
                            dbHelper.openDatabase();
                            cursor.requery();
                            // Same order as the add branch: openDatabase above has already
                            // supplied the connection setFavorite writes through.
                            dbHelper.setFavorite(0, hadithId);
                            favButton.setImageResource(R.drawable.favbl);
                            favourite = 0;
                            cursor.requery();
                            cursor.close();
                            dbHelper.close();
                            database.close();
                            Toast.makeText(NotifyHadit.this, "Removed from Bookmark ", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .setNegativeButton( "No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            dbHelper.close();

                            database.close();
                        }
                    });

            alertDialogBuilder.show();
        }
    }

    /**
     * Any value other than 0 shows the gold icon, so an unexpected fav value displays as
     * bookmarked.
     */
    public void updateFavoriteIcon() {
        if (favourite == 0) {
            favButton.setImageResource(R.drawable.favbl);
        } else
            favButton.setImageResource(R.drawable.fav_gold);
    }

    @Override
    public void onBackPressed() {
      super.onBackPressed();


    }
}
