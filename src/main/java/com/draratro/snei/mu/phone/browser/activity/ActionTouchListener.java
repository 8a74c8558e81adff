/*
 * Handles touches on one row of the playlist options dialog. A press paints the row with a scaled
 * copy of the bitmap. A release over the label queues the playlist for offline download and closes
 * the dialog. The activity's pendingOption counter and cachedBitmap are shared with the other row
 * listeners.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

class ActionTouchListener implements View.OnTouchListener {
	final TextView label;
	final ActivityMyLibraryPlayList activity;
	final Bitmap bitmap;
	final View view;

	ActionTouchListener(ActivityMyLibraryPlayList activity, TextView label,
			Bitmap bitmap, View layout) {
		this.activity = activity;
		this.label = label;
		this.bitmap = bitmap;
		this.view = layout;
	}

	public boolean onTouch(View v, MotionEvent event) { // Handle touch action
														// on
		// dialog items.
		RectF touchedBounds = new RectF();
		// The label's position within its parent; the release point is tested against this
		// rectangle.
		touchedBounds.set(label.getLeft(), label.getTop(), label.getRight(),
				label.getBottom());

		// Rebuilt on every event, moves included, at v's layout width and height, though only
		// ACTION_DOWN displays it.
		activity.cachedBitmap = Bitmap.createScaledBitmap(bitmap, v
				.getLayoutParams().width, v.getLayoutParams().height, true);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (v instanceof View) {
				this.view.setBackgroundDrawable(new BitmapDrawable(activity
						.getResources(), activity.cachedBitmap));
			}
			activity.pendingOption++;

			break;
		case MotionEvent.ACTION_UP:
			activity.pendingOption--;
			if (v instanceof View) {
				this.view.setBackgroundDrawable(null);
			}
			// Acts only when no other press is still counted. With two rows down the count is 2,
			// so the first release leaves 1 and does nothing.
			if ((activity.pendingOption == 0)
					&& (touchedBounds.contains(event.getX(), event.getY()))) {

				activity.enqueueOfflineDownload();

				if ((activity.dialog != null) && activity.dialog.isShowing()) {
					activity.dialog.dismiss();
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			activity.pendingOption--;
			if (v instanceof View) {
				this.view.setBackgroundDrawable(null);
			}
			break;
		default:
			// Moves and every other action are only logged.
			Log.e("onTouch", "default ");
		}
		return false;
	}
}
