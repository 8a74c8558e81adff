/*
 * Highlights a rename label during a press and opens the rename-playlist dialog when the last
 * press is released inside it. Down increments the activity's pendingAction counter and paints a
 * scaled bitmap behind the label. Cancel and up decrement the counter and remove the backdrop. The
 * track dialog is closed after the rename dialog opens.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

class HighlightAltActionTouchListener implements View.OnTouchListener {
	final ActivityMyLibraryPlaylistTrackHome home;
	final View backgroundView;
	final Bitmap bitmap;
	final TextView textView;

	HighlightAltActionTouchListener(
			ActivityMyLibraryPlaylistTrackHome activityMyLibraryPlaylistTrackHome,
			TextView textView, Bitmap bitmap, View view) {
		super();
		this.home = activityMyLibraryPlaylistTrackHome;
		this.textView = textView;
		this.bitmap = bitmap;
		backgroundView = view;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {

		// Hit rectangle from the label's left, top, right and bottom, checked against the release
		// point.
		RectF r = new RectF(textView.getLeft(), textView.getTop(), textView
				.getRight(), textView.getBottom());

		// Recreated on each touch and stored in the activity's backgroundBitmap, sized to the
		// touched view's layout params.
		home.backgroundBitmap = Bitmap.createScaledBitmap(bitmap, view
				.getLayoutParams().width, view.getLayoutParams().height, true);

		// With no default branch, events other than down, up and cancel only rebuild the bitmap and
		// return false.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (view instanceof TextView) {
				backgroundView.setBackgroundDrawable(new BitmapDrawable(home
						.getResources(), home.backgroundBitmap));
			}
			home.pendingAction++;
			break;

		case MotionEvent.ACTION_CANCEL:
			home.pendingAction--;
			if (view instanceof TextView) {
				backgroundView.setBackgroundDrawable(null);
			}
			break;

		case MotionEvent.ACTION_UP:
			home.pendingAction--;
			if (view instanceof TextView) {
				backgroundView.setBackgroundDrawable(null);
			}
			// fire only once every press is released inside the label
			if (home.pendingAction == 0 && r.contains(event.getX(), event.getY())) {

				// With two presses down, the first release leaves the counter at 1, so only the
				// second one can open the dialog.
				home.showRenamePlaylistDialog(home.currentPlaylist);
				if (home.trackDialog != null && home.trackDialog.isShowing())
					home.trackDialog.dismiss();

			}
			break;
		}
		// The event is never consumed, so other handlers still receive it.
		return false;

	}
}
