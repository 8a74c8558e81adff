/*
 * Handles touches on a track screen's prefetch label. A press raises the shared pendingAction
 * count, and release and cancel lower it again. On a release that brings the count to zero inside
 * textView's rectangle, a playlist whose status is ERROR, PARTIALLY_PREFETCHED or PAUSED gets a
 * retry thread. Every such release also closes the track dialog if it is showing.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil;

/**
 * Starts PlaylistTrackHomePrefetchRetryRunnable on a completed tap when the playlist's prefetch is unfinished.
 */
class PlaylistTrackPrefetchTouchListener
implements android.view.View.OnTouchListener
{

	final ActivityMyLibraryPlaylistTrackHome trackHomeActivity;
	final TextView textView;
	final Bitmap bitmap;
	final View view;

	PlaylistTrackPrefetchTouchListener(ActivityMyLibraryPlaylistTrackHome trackHomeActivity, TextView textView, Bitmap bitmap, View view)
	{
		super();
		this.trackHomeActivity = trackHomeActivity;
		this.textView = textView;
		this.bitmap = bitmap;
		this.view = view;
	}

	public boolean onTouch(View touchedView, MotionEvent event)
	{
		// The hit area is textView's bounds; touchedView needs positive layout sizes for the scaled
		// bitmap.
		RectF hitRect = new RectF(textView.getLeft(), textView.getTop(), textView.getRight(), textView.getBottom());
		ActivityMyLibraryPlaylistTrackHome.backgroundBitmap = Bitmap.createScaledBitmap(bitmap, touchedView.getLayoutParams().width, touchedView.getLayoutParams().height, true);
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Unlike the press count, the highlight depends on touchedView being a TextView;
			// release and cancel clear it under the same test.
			if(touchedView instanceof TextView)
				view.setBackgroundDrawable(new BitmapDrawable(trackHomeActivity.getResources(), ActivityMyLibraryPlaylistTrackHome.backgroundBitmap));
			trackHomeActivity.pendingAction++;
			break;
		case MotionEvent.ACTION_UP:
			trackHomeActivity.pendingAction--;
			if(touchedView instanceof TextView)
				view.setBackgroundDrawable(null);
			if(trackHomeActivity.pendingAction == 0 && hitRect.contains(event.getX(), event.getY())) {
			if(trackHomeActivity.currentPlaylist.getPrefetchStatus() == PrefetchUtil.PrefetchStatus.ERROR.getCode() || trackHomeActivity.currentPlaylist.getPrefetchStatus() == PrefetchUtil.PrefetchStatus.PARTIALLY_PREFETCHED.getCode() || trackHomeActivity.currentPlaylist.getPrefetchStatus() == PrefetchUtil.PrefetchStatus.PAUSED.getCode())
				{
					new Thread(new PlaylistTrackHomePrefetchRetryRunnable(trackHomeActivity)).start();
				}
				if(trackHomeActivity.trackDialog != null && trackHomeActivity.trackDialog.isShowing())
					trackHomeActivity.trackDialog.dismiss();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			trackHomeActivity.pendingAction--;
			if(touchedView instanceof TextView)
				view.setBackgroundDrawable(null);
			break;
		default:
			break;
		}
		// Returning false leaves the event unconsumed for the view's own handling.
		return false;
	}
}
