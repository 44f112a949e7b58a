/*
 * Handles the Yes button of the bookmark removal dialog: it clears the row's fav flag in the
 * database, resets the icon and refreshes the list, all through the fields of the FavClickListener
 * it was built with.
 */
package com.solvatra.riyadussalihin.adapter;

import android.content.DialogInterface;
import android.widget.Toast;

import com.solvatra.riyadussalihin.R;
import com.solvatra.riyadussalihin.database.DatabaseHelper;

class ConfirmRemoveListener implements DialogInterface.OnClickListener {
	final FavClickListener favClickListener;

	ConfirmRemoveListener( final FavClickListener favoriteClickListener ) {

		this.favClickListener = favoriteClickListener;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {

		// A fresh helper is opened here because bindView closes the helper it leaves in the
		// adapter's fields.
		favClickListener.adapter.dbHelper = new DatabaseHelper(favClickListener.context);
		favClickListener.adapter.database = favClickListener.adapter.dbHelper.getWritableDatabase();
		favClickListener.adapter.dbHelper.openDatabase();

		favClickListener.adapter.dbHelper.setFavorite(0, favClickListener.id);

		favClickListener.favButton.setImageResource(R.drawable.favbl);

		// The requery reloads fav values, so the rebound row gets a listener that offers adding
		// again.
		favClickListener.cursor.requery();
		favClickListener.adapter.notifyDataSetInvalidated();
		favClickListener.adapter.notifyDataSetChanged();
		favClickListener.adapter.dbHelper.close();
		favClickListener.adapter.database.close();

		Toast.makeText(favClickListener.context, "Removed from Bookmark ", Toast.LENGTH_SHORT).show();

	}
}
