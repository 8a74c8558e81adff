/*
 * Highlights a delete label while it is pressed, and opens the delete-playlist dialog when the
 * press ends inside it. Touch down sets a scaled bitmap as the background view's backdrop and
 * increments the activity's shared pendingAction counter. Up and cancel decrement the counter and
 * clear the backdrop. For example, two overlapping presses raise the count to 2; the first release
 * brings it to 1 and does nothing, and the second brings it to 0 and fires the action.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

class HighlightActionTouchListener implements View.OnTouchListener {
	final ActivityMyLibraryPlaylistTrackHome home;
	final View backgroundView;
	final Bitmap bitmap;
	final TextView textView;

	HighlightActionTouchListener(
			ActivityMyLibraryPlaylistTrackHome activityMyLibraryPlaylistTrackHome,
			TextView textView, Bitmap bitmap, View view) {
		super();
		home = activityMyLibraryPlaylistTrackHome;
		this.textView = textView;
		this.bitmap = bitmap;
		backgroundView = view;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {

		// The label's edges form the hit rectangle that the release point is tested against.
		RectF r = new RectF(textView.getLeft(), textView.getTop(),
				textView.getRight(), textView.getBottom());

		// Rebuilt on every event at the touched view's layout-params width and height, and shared
		// through the activity.
		home.backgroundBitmap = Bitmap.createScaledBitmap(bitmap, view
				.getLayoutParams().width, view.getLayoutParams().height, true);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (view instanceof TextView) {
				backgroundView.setBackgroundDrawable(new BitmapDrawable(home
						.getResources(), home.backgroundBitmap));
			}
			home.pendingAction++;
			break;

		case MotionEvent.ACTION_UP:
			home.pendingAction--;
			if (view instanceof TextView) {
				backgroundView.setBackgroundDrawable(null);
			}

			// fire only once every press is released inside the label
			if (home.pendingAction == 0
					&& r.contains(event.getX(), event.getY())) {

				// The delete dialog opens first, then the track dialog is closed if it is showing.
				home.showDeletePlaylistDialog(home.currentPlaylist);
				if (home.trackDialog != null && home.trackDialog.isShowing()) {
					home.trackDialog.dismiss();
				}

			}
			break;
		case MotionEvent.ACTION_CANCEL:
			home.pendingAction--;
			if (view instanceof TextView) {
				backgroundView.setBackgroundDrawable(null);
			}
			break;
		default:
			break;

		}
		// Returning false leaves the event unconsumed for other handlers.
		return false;
	}
}
