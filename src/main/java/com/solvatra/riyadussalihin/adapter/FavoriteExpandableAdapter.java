/*
 * Shows favorite hadiths as an expandable list with one header per title and the hadith text as
 * its child row, and gives each child row copy, WhatsApp, Facebook, share and unfavorite buttons.
 * getGroupView reloads the font settings from the database into shared fields every time it runs,
 * and getChildView reads those same fields, so a child is styled with whatever the last group view
 * loaded. The groups list is held by reference, so the unfavorite action removes the title from
 * the caller's own list and then redraws the list. Each child bind also reopens the database to
 * pick the favorite icon.
 */
package com.solvatra.riyadussalihin.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ShareActionProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvatra.riyadussalihin.R;
import com.solvatra.riyadussalihin.database.DatabaseHelper;
import com.solvatra.riyadussalihin.util.ClipboardCopier;
import com.solvatra.riyadussalihin.util.ClipboardWriter;
import com.solvatra.riyadussalihin.util.FacebookShare;
import com.solvatra.riyadussalihin.util.TextSharer;

import java.util.HashMap;
import java.util.List;

public class FavoriteExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Group titles in display order. getChild and getChildrenCount look each title up in childMap,
     * so every title needs a key there or those calls throw NullPointerException.
     */
    private List<String> groups;
    private HashMap<String, List<String>> childMap;

    DatabaseHelper dbHelper;
    SQLiteDatabase database;
    /**
     * The cursor, database and button fields are reassigned on every load or bind, so they always
     * hold the objects from the most recent call or row.
     */
    Cursor favCursor, fontCursor, bookmarkCursor;
    String bookmarkId;
    int favorite;
    ImageButton copyButton, favButton, shareButton;
    RelativeLayout imageLayout;

    TextView contentView;
    ShareActionProvider shareProvider;

    /**
     * Filled by loadFontSettings. fontStyle is a Typeface style constant and fontSize is applied
     * in sp.
     */
    String fontColor, layoutColor;
    int fontStyle, fontSize;
    Resources resources;

    public FavoriteExpandableAdapter(Context context, List<String> groups,
                                   HashMap<String, List<String>> childMap) {
        this.context = context;
        this.groups = groups;
        this.childMap = childMap;
    }



    /**
     * Resolves the child in two steps: groups gives the title at groupPosition, then childMap
     * gives that title's list.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.childMap.get(this.groups.get(groupPosition))
                .get(childPosition);
    }

    /**
     * Ids are plain positions. hasStableIds returns false, so the list does not rely on them
     * staying the same across data changes.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Reads the fav column of the first row from getFavoriteHadiths and switches to the gold
     * drawable when it is 1. Any other value leaves the current image unchanged. The result of
     * moveToFirst is not checked, so the cursor must have at least one row. The method opens and
     * closes its own helper and database on each call.
     */
    private void loadFavoriteState() {
        dbHelper = new DatabaseHelper(context);
        database = dbHelper.getReadableDatabase();
        dbHelper.openDatabase();

        favCursor = dbHelper.getFavoriteHadiths();
        favCursor.moveToFirst();
        favorite = favCursor.getInt(favCursor.getColumnIndex("fav"));
        if (favorite == 1) {
            favButton.setImageResource(R.drawable.fav_gold);
        }
        favCursor.close();
        dbHelper.close();
        database.close();
    }

    /**
     * Walks every settings row, so if there are several rows the last one's values win. A null or
     * empty cursor leaves the fields as they were, which is null or 0 before the first successful
     * load.
     */
    public void loadFontSettings() {
        dbHelper = new DatabaseHelper(context);
        database = dbHelper.getReadableDatabase();
        dbHelper.openDatabase();

        fontCursor = dbHelper.getSettings();
        if (fontCursor != null) {
            if (fontCursor.moveToFirst()) {
                do {
                    fontSize = fontCursor.getInt(fontCursor.getColumnIndex("fontsize"));
                    fontColor = fontCursor.getString(fontCursor.getColumnIndex("fontcolor"));
                    fontStyle = fontCursor.getInt(fontCursor.getColumnIndex("fontstyle"));
                    layoutColor = fontCursor.getString(fontCursor.getColumnIndex("layoutcolor"));
                } while (fontCursor.moveToNext());
                fontCursor.close();
            }
        }

        dbHelper.close();
        database.close();
    }

    @Override
    public View getChildView(int groupPosition , final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final String childText = (String) getChild(groupPosition, childPosition);

        // A recycled convertView keeps the old row's content, so every value below is set again
        // instead of relying on the freshly inflated state.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.single_rows, null);
        }

        resources = context.getResources();

        copyButton = (ImageButton) convertView.findViewById(R.id.copyButton);
        favButton = (ImageButton) convertView.findViewById(R.id.favButton);
        shareButton = (ImageButton) convertView.findViewById(R.id.shareButton);
        imageLayout = (RelativeLayout) convertView.findViewById(R.id.imageLay);
        ImageButton facebookButton = (ImageButton) convertView.findViewById(R.id.faceImage);
        ImageButton whatsappButton = (ImageButton) convertView.findViewById(R.id.whatsImage);
        contentView = (TextView) convertView.findViewById(R.id.hcont);
        // Colour, size and style come from fields set by loadFontSettings in getGroupView.
        // Color.parseColor throws IllegalArgumentException if fontcolor or layoutcolor is not a
        // colour string it accepts, such as #RRGGBB.
        contentView.setText(childText);

        //Font setting type and color
        contentView.setTextColor(Color.parseColor(fontColor));

        //Font Size
        contentView.setTextSize(fontSize);

        //Font Style
        contentView.setTypeface(null, fontStyle);

        //Layout Color
        imageLayout.setBackgroundColor(Color.parseColor(layoutColor));

        String sub = resources.getString(R.string.sub);
        final String ins = resources.getString(R.string.ins);
        final String appname = resources.getString(R.string.appname);
        // For example, group "Patience" and child "Text" give sub + "Patience\n\nText\n\n" + ins +
        // "\n\n" + appname, so the parts are separated by blank lines.
        final String fullText = sub + this.groups.get(groupPosition) + "\n\n" + childText + "\n\n" +
         ins + "\n\n" + appname;
        // The same text as fullText without the trailing app name; the Facebook button copies this
        // version.
        final String faceFullText = sub + this.groups.get(groupPosition) + "\n\n" + childText + "\n\n" +
                ins;


        //favButton color changes - retrieve from DB
        loadFavoriteState();

        //copy
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the full text, including the app name line.
                ClipboardCopier copier = new ClipboardCopier(context);
                copier.copyToClipboard(fullText);

            }
        });

        //whatsApp
        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Uri.encode percent-escapes the text so it fits in the query, for example a
                    // space becomes %20.
                    Uri uri = Uri.parse("whatsapp://send?text=" + Uri.encode(fullText)
                    );
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(sendIntent);
                } catch (ActivityNotFoundException e) {
                    // Thrown when no installed app handles the whatsapp scheme.
                    Toast.makeText(context, "Whatsapp Not Installed.", Toast.LENGTH_LONG).show();
                }
            }
        });

        //facebookShare
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only appname is passed to share, so the longer text goes to the clipboard first.
                ClipboardWriter writer = new ClipboardWriter(context);
                writer.copyToClipboard(faceFullText);

                // The cast requires the adapter to be built with an Activity context;
                // BookmarkFragment passes getActivity().
                FacebookShare fb = new FacebookShare((Activity) context);
                try {
                    fb.share(appname);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "Facebook Not Installed.", Toast.LENGTH_LONG).show();
                }
            }
        });

        //Empty Favorite button - list refresh
        favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                String title = resources.getString(R.string.app_name);
                String message = resources.getString(R.string.empfav);

                builder.setTitle(title);
                builder.setIcon(R.drawable.ic_launcher);
                builder.setMessage(message);

                // Not cancelable, so the dialog closes only through Yes or No.
                builder.setCancelable(false);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dbHelper = new DatabaseHelper(context);
                        database = dbHelper.getWritableDatabase();
                        dbHelper.openDatabase();

                        bookmarkCursor = dbHelper.getAllHadiths();
                        bookmarkCursor.moveToFirst();
                        bookmarkId = bookmarkCursor.getString(bookmarkCursor.getColumnIndex("_id"));

                        // Clears the favorite flag by title, then drops the title from the shared
                        // groups list. childMap keeps its entry for that title.
                        dbHelper.setFavoriteByTitle(0, groups.get(groupPosition));
                        favButton.setImageResource(R.drawable.favbl);
                        //Remove From List - list refresh
                        groups.remove(groupPosition);
                        notifyDataSetChanged();
                        bookmarkCursor.requery();
                        bookmarkCursor.close();

                        dbHelper.close();
                        database.close();

                        CharSequence text = "Removed from Bookmark ";
                        int duration = Toast.LENGTH_SHORT;
                        Toast toast = Toast.makeText(context, text, duration);
                        toast.show();
                    }
                });

                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closes whatever helper and database the fields hold from the last load.
                        dialog.cancel();
                        dbHelper.close();
                        database.close();
                    }
                });

                builder.show();
            }
        });

        //share - intent
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TextSharer builds the share intent for the full text, and the intent is set on a
                // new ShareActionProvider.
                TextSharer sharer = new TextSharer(context);

                shareProvider = new ShareActionProvider(context);
                shareProvider.setShareIntent(sharer.shareText(fullText));
            }
        });

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // BookmarkFragment puts exactly one item under each title, so for its data this is 1.
        return this.childMap.get(this.groups.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Like child ids, group ids are positions and shift when a group is removed.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_group, null);
        }

        //header section
        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);

        //Font setting based on settings
        loadFontSettings();

        // Settings are reloaded for each header drawn. These are also the fields that getChildView
        // styles children with.
        lblListHeader.setTypeface(null, fontStyle);
        // Padding values are raw pixels, not dp.
        lblListHeader.setPadding(10, 5, 10, 5);
        lblListHeader.setGravity(Gravity.CENTER);
        lblListHeader.setText(headerTitle);
        lblListHeader.setTextColor(Color.parseColor(fontColor));
        lblListHeader.setTextSize(fontSize);
        // Applied last, so headers are always bold whatever fontstyle holds.
        lblListHeader.setTypeface(null, Typeface.BOLD);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which change when a group is removed.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
