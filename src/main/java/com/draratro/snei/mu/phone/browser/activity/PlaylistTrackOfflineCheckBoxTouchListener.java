/*
 * Handles touches on a track row's offline checkbox area. A press highlights view with the bitmap
 * scaled to the touched view's layout size and raises the activity's shared pendingAction count. A
 * release or cancel lowers the count and clears the highlight. A release toggles offline
 * availability only when the count is back to zero and the point lies inside view. A checked box
 * then opens the release dialog and is unchecked. An unchecked box is checked, and the current
 * playlist is queued on a new PendingTrackRunnable thread.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.draratro.snei.mu.nutil.Logger;

class PlaylistTrackOfflineCheckBoxTouchListener
implements android.view.View.OnTouchListener
{

	final ActivityMyLibraryPlaylistTrackHome trackHomeActivity;
	final View view;
	final Bitmap bitmap;
	final TextView textView;
	final CheckBox checkBox;

	PlaylistTrackOfflineCheckBoxTouchListener(ActivityMyLibraryPlaylistTrackHome i, View view, Bitmap bitmap1, TextView textView1, CheckBox checkBox)
	{
		super();
		trackHomeActivity = i;
		this.view = view;
		bitmap = bitmap1;
		textView = textView1;
		this.checkBox = checkBox;
	}

	public boolean onTouch(View touchedView, MotionEvent event)
	{
		RectF hitRect = new RectF(0, 0, view.getWidth(), view.getHeight());
		// backgroundBitmap is static and replaced on every event, including moves; createScaledBitmap
		// rejects non-positive sizes.
		ActivityMyLibraryPlaylistTrackHome.backgroundBitmap = Bitmap.createScaledBitmap(bitmap, touchedView.getLayoutParams().width, touchedView.getLayoutParams().height, true);
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// While the activity is inactive a press is not counted or highlighted; UP and CANCEL
			// decrement the count regardless.
			if(trackHomeActivity.isActive) {
				// The instanceof test passes whenever textView is non-null.
				if(textView instanceof TextView)
					view.setBackgroundDrawable(new BitmapDrawable(trackHomeActivity.getResources(), ActivityMyLibraryPlaylistTrackHome.backgroundBitmap));
				trackHomeActivity.pendingAction++;
			}
			break;
		case MotionEvent.ACTION_UP:
			trackHomeActivity.pendingAction--;
			view.setBackgroundDrawable(null);
			// hitRect spans view from its own origin while the event point is relative to
			// touchedView, so both describe one area when they are the same view.
			if(trackHomeActivity.pendingAction == 0 && hitRect.contains(event.getX(), event.getY())) {
				if(textView instanceof TextView)
					checkBox.setEnabled(true);
				if(checkBox.isChecked())
				{
					trackHomeActivity.showReleaseDialog();
					checkBox.setChecked(false);
				} else
				{
					checkBox.setChecked(true);
					Logger.debug("#### offline_available - Adding to Queue");
					PendingTrackRunnable pendingtrackrunnable = new PendingTrackRunnable(trackHomeActivity);
					pendingtrackrunnable.setPendingTrack(trackHomeActivity.currentPlaylist, false);
					(new Thread(pendingtrackrunnable)).start();
					trackHomeActivity.setSuppressed(false);
				}
				if(trackHomeActivity.trackDialog != null && trackHomeActivity.trackDialog.isShowing())
					trackHomeActivity.trackDialog.dismiss();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			trackHomeActivity.pendingAction--;
			view.setBackgroundDrawable(null);
			break;
		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
}
