/*
 * Handles the No button of the bookmark removal dialog: it dismisses the dialog and closes the
 * adapter's shared helper and database handles, leaving the bookmark set.
 */
package com.solvatra.riyadussalihin.adapter;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {

	final FavClickListener favClickListener;

	CancelListener( final FavClickListener favoriteClickListener ) {

		this.favClickListener = favoriteClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		favClickListener.adapter.dbHelper.close();
		favClickListener.adapter.database.close();
	}
	
}
