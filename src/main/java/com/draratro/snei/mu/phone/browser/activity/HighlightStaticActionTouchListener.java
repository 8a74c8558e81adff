/*
 * Queues and plays the current playlist when the pendingAction counter it shares with the activity
 * returns to zero inside the label. Each down bumps the counter and paints the scaled bitmap
 * behind the background view. Each up or cancel lowers the counter and clears the backdrop. A
 * release outside the label only removes the highlight.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A touch listener which highlights an action label while it is pressed
 */
class HighlightStaticActionTouchListener implements View.OnTouchListener {
	final View backgroundView;
	final Bitmap bitmap;
	final ActivityMyLibraryPlaylistTrackHome home;
	final TextView textView;

	HighlightStaticActionTouchListener(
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

		// Bounds taken from the label's edges; the release coordinates must fall inside them to
		// trigger playback.
		RectF r = new RectF(textView.getLeft(), textView.getTop(),
				textView.getRight(), textView.getBottom());

		// Scaled fresh on every event to the touched view's layout-params size, then kept on the
		// activity.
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

				// Playback starts first; any open track dialog is dismissed afterwards.
				home.queueAndPlay(home.currentPlaylist);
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
		// Returns false so the touch is not consumed here.
		return false;
	}
}
