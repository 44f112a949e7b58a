/*
 * Reacts to a tap on a row's bookmark button according to the fav value captured when the row was
 * bound. A value of 0 marks the row as bookmarked at once, while 1 asks for confirmation in a
 * dialog whose Yes and No buttons are ConfirmRemoveListener and CancelListener, which reach back
 * into this listener's fields; any other value does nothing.
 */
package com.solvatra.riyadussalihin.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.solvatra.riyadussalihin.R;
import com.solvatra.riyadussalihin.database.DatabaseHelper;

/**
 * Toggles a row's bookmark. It decides from favorite, the fav value of the row it was bound to.
 */
class FavClickListener implements View.OnClickListener {

	/**
	 * The adapter's dbHelper and database fields are reassigned here and in the dialog listeners,
	 * so they act as shared handles.
	 */
	final HadithCursorAdapter adapter;
	final Context context;
	final String id;
	final ImageButton favButton;
	final Cursor cursor;
	final int favorite;

	FavClickListener(final HadithCursorAdapter adapter,final Context context,
			final String id,final ImageButton favButton,final Cursor cursor,final int favorite) {

		this.adapter = adapter;
		this.context = context;
		this.id = id;
		this.favButton = favButton;
		this.cursor = cursor;
		this.favorite = favorite;

	}

	@Override
	public void onClick(View v) {

		if (favorite == 0) {

			adapter.dbHelper = new DatabaseHelper(context);
			adapter.database = adapter.dbHelper.getWritableDatabase();
			adapter.dbHelper.openDatabase();

			adapter.dbHelper.setFavorite(1,id);

			favButton.setImageResource(R.drawable.fav_gold);

			// Requerying refreshes fav in the shared cursor; the rebinding that the notifications
			// cause gives the row a new listener with favorite 1, since this one keeps 0.
			cursor.requery();
			adapter.notifyDataSetInvalidated();
			adapter.notifyDataSetChanged();

			Toast.makeText(context, "Added to Bookmark ", Toast.LENGTH_SHORT)
					.show();
			Log.v("Hadith", "FAvValue" + adapter.favorite);

			adapter.database.close();
			adapter.dbHelper.close();
		}

		if (favorite == 1) {

			AlertDialog.Builder builder = new AlertDialog.Builder(context);

			builder.setTitle(adapter.resources
					.getString(R.string.app_name));
			builder.setIcon(R.drawable.ic_launcher);
			builder.setMessage(adapter.resources
					.getString(R.string.empfav));
			// Not cancelable, so the dialog closes only through Yes or No.
			builder.setCancelable(false);
			builder.setPositiveButton("Yes", new ConfirmRemoveListener(this));
			builder.setNegativeButton("No", new CancelListener(this));

			builder.show();

		}

	}
}
