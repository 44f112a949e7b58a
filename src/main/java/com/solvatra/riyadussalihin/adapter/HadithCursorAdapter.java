/*
 * Fills each list row with one hadith from a cursor holding _id, contents, ctitlename and fav, and
 * wires the row's buttons. Every bind also opens the database to read the settings row and applies
 * its font size, colour, style and background colour. Copy, WhatsApp and the share button use a
 * text built from resource strings around the title and content, while Facebook gets the text
 * without the app name. The bookmark button gets a FavClickListener, which together with the
 * dialog listeners reuses this adapter's dbHelper, database and resources fields.
 */
package com.solvatra.riyadussalihin.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.ShareActionProvider;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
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

public class HadithCursorAdapter extends CursorAdapter {

	/**
	 * The font and layout fields hold the settings read by the most recent bindView.
	 */
	int fontSize;
	int fontStyle;
	String fontColor;
	String layoutColor;
	SQLiteDatabase database;
	DatabaseHelper dbHelper;
	Resources resources;
	/**
	 * Holds the fav value of the row bound last, not of any particular row.
	 */
	int favorite;
	ShareActionProvider shareProvider;
	RelativeLayout imageLayout;

	public HadithCursorAdapter(Context context, Cursor cursor, int flags) {
		super(context, cursor, flags);
	}

	@Override
	public void bindView(View view, final Context context, final Cursor cursor) {

		resources = context.getResources();
		imageLayout = (RelativeLayout) view.findViewById(R.id.imageLay);
		Drawable lineGreen = resources.getDrawable(R.drawable.linegreen);
		Drawable lineBlue = resources.getDrawable(R.drawable.lineblue);
		// A fav of 0 shows the plain icon and any other value the gold one. The row's own value is
		// handed to its FavClickListener.
		favorite = cursor.getInt(cursor.getColumnIndex("fav"));
		final TextView hadith = (TextView) view.findViewById(R.id.hcont);
		final ImageButton favButton = (ImageButton) view
				.findViewById(R.id.favButton);
		ImageButton shareFacebook = (ImageButton) view
				.findViewById(R.id.faceImage);
		ImageButton shareWhatsapp = (ImageButton) view
				.findViewById(R.id.whatsImage);
		ImageButton copyButton = (ImageButton) view
				.findViewById(R.id.copyButton);
		ImageButton shareButton = (ImageButton) view
				.findViewById(R.id.shareButton);

		final String id = cursor.getString(cursor.getColumnIndex("_id"));
		final String content = cursor.getString(cursor
				.getColumnIndex("contents"));
		final String indexTitle = cursor.getString(cursor
				.getColumnIndex("ctitlename"));

		if (favorite == 0) {

			favButton.setImageResource(R.drawable.favbl);
		} else {

			favButton.setImageResource(R.drawable.fav_gold);
		}

		final String sub = resources.getString(R.string.sub);
		final String ins = resources.getString(R.string.ins);
		final String appName = resources.getString(R.string.appname);

		hadith.setText(content);

		dbHelper = new DatabaseHelper(context);
		database = dbHelper.getReadableDatabase();
		dbHelper.openDatabase();
		// Only the first settings row is used, so the settings table needs at least one row.
		Cursor settingsCursor = dbHelper.getSettings();
		settingsCursor.moveToFirst();
		fontSize = settingsCursor.getInt(settingsCursor.getColumnIndex("fontsize"));
		fontColor = settingsCursor.getString(settingsCursor.getColumnIndex("fontcolor"));
		fontStyle = settingsCursor.getInt(settingsCursor.getColumnIndex("fontstyle"));
		layoutColor = settingsCursor.getString(settingsCursor.getColumnIndex("layoutcolor"));
		// Closing the helper closes both of its handles.
		settingsCursor.close();
		dbHelper.close();

		// The size is in scaled pixels, so it follows the user's text scale setting.
		hadith.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
		// fontcolor and layoutcolor must be strings Color.parseColor accepts, such as "#RRGGBB",
		// or it throws IllegalArgumentException.
		hadith.setTextColor(Color.parseColor(fontColor));
		// fontStyle is used as a Typeface style: 0 normal, 1 bold, 2 italic, 3 bold italic.
		hadith.setTypeface(null, fontStyle);
		imageLayout.setBackgroundColor(Color.parseColor(layoutColor));

		hadith.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				// Returning false for the hadith text leaves the long press unconsumed, so the
				// default selection handling runs once the text is selectable.
				switch (v.getId()) {
				case R.id.hcont:
					hadith.setTextIsSelectable(true);
					return false;
				}
				return true;
			}
		});

		// Layout: sub, title, a blank line, content, a blank line, ins, a blank line, app name;
		// without_appName stops after ins.
		final String shareText = sub + "\n" + indexTitle + "\n\n" + content
				+ "\n\n" + ins + "\n\n" + appName;
		final String without_appName = sub + "\n" + indexTitle + "\n\n"
				+ content + "\n\n" + ins;

		copyButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
						ClipboardCopier copier = new ClipboardCopier(context);
						copier.copyToClipboard(shareText);
						System.out.println(shareText.length());
			}
		});

		shareWhatsapp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					// Uri.encode percent-escapes the text so newlines, spaces and ampersands
					// survive inside the query parameter.
					Uri uri = Uri.parse("whatsapp://send?text=" + Uri.encode(shareText));
					Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
					context.startActivity(sendIntent);
				} catch (android.content.ActivityNotFoundException ex) {
					Toast.makeText(context, "WhatsApp Not Installed.",
							Toast.LENGTH_LONG).show();
				}

			}
		});

		shareFacebook.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text goes to the clipboard first; FacebookShare is then given only the app
				// name.
				ClipboardWriter cw = new ClipboardWriter(context);
				cw.copyToClipboard(without_appName);
				try {

					new FacebookShare((Activity) context).share(appName);

				} catch (android.content.ActivityNotFoundException ex) {
					Toast.makeText(context, "Facebook Not Installed.",
							Toast.LENGTH_LONG).show();
				}

			}
		});

		shareButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				TextSharer textSharer = new TextSharer(context);

				// Each tap makes a new ShareActionProvider, kept in shareProvider, with the intent
				// from TextSharer.shareText.
				shareProvider = new ShareActionProvider(context);
				shareProvider.setShareIntent(textSharer
						.shareText(shareText));
			} 
		});

		// Each row gets its own listener, holding this row's id, fav and button plus the shared
		// cursor.
		favButton.setOnClickListener(new FavClickListener(this, context, id, favButton, cursor, favorite));

	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
		LayoutInflater
				.from(viewGroup.getContext());
		// attachToRoot is false because the list adds the row itself; the parent is passed only so
		// its layout parameters apply.
		return LayoutInflater.from(context).inflate(R.layout.single_rows,
				viewGroup, false);
	}

}
