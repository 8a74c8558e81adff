/*
 * Handles touches on the retry-download row of the playlist options dialog. A press highlights the
 * row with the scaled bitmap and raises the activity's shared pendingOption count. A release that
 * brings the count to zero over the label may restart prefetching, then closes the options dialog.
 * Cancel only restores the count and the background.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil;

class MyLibraryPlayListPrefetchRetryTouchListener implements View.OnTouchListener {
	final ActivityMyLibraryPlayList activity;
	final TextView label;
	final Bitmap bitmap;
	final View view;

	MyLibraryPlayListPrefetchRetryTouchListener(ActivityMyLibraryPlayList activity,
			TextView label, Bitmap bitmap, View view) {
		this.activity = activity;
		this.label = label;
		this.bitmap = bitmap;
		this.view = view;
	}

	public boolean onTouch(View v, MotionEvent event) { // Handle touch action
														// on
		// dialog items.
		RectF touchedBounds = new RectF();
		touchedBounds.set(label.getLeft(), label.getTop(), label.getRight(),
				label.getBottom());
		activity.cachedBitmap = Bitmap.createScaledBitmap(bitmap, v
				.getLayoutParams().width, v.getLayoutParams().height, true);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (v instanceof View) {
				view.setBackgroundDrawable(new BitmapDrawable(activity
						.getResources(), activity.cachedBitmap));
			}
			activity.pendingOption++;

			break;
		case MotionEvent.ACTION_UP:
			activity.pendingOption--;
			if (v instanceof View) {
				view.setBackgroundDrawable(null);
			}
			if ((activity.pendingOption == 0)
					&& (touchedBounds.contains(event.getX(), event.getY()))) {

				// Retries only when the playlist's prefetch status is ERROR, PARTIALLY_PREFETCHED
				// or PAUSED; any other status just closes the dialog.
				if (activity.updatingPlaylist.getPrefetchStatus() == PrefetchUtil.PrefetchStatus.ERROR
						.getCode()
						|| (activity.updatingPlaylist.getPrefetchStatus() == PrefetchUtil.PrefetchStatus.PARTIALLY_PREFETCHED
								.getCode())
						|| (activity.updatingPlaylist.getPrefetchStatus() == PrefetchUtil.PrefetchStatus.PAUSED
								.getCode())) {

					// Runs on a new thread so the reload stays off the UI thread that delivers
					// touch events.
					new Thread(new PlaylistReloadRunnable(activity)).start();
				}

				if ((activity.dialog != null) && activity.dialog.isShowing()) {
					activity.dialog.dismiss();
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			activity.pendingOption--;
			if (v instanceof View) {
				view.setBackgroundDrawable(null);
			}
			break;
		default:
		}
		// Returning false leaves the event to the view's own onTouchEvent.
		return false;
	}
}
