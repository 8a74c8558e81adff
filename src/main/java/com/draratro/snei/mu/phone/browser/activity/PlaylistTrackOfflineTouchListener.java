/*
 * Does the same job as the checkbox touch listener, matching actions by their numeric MotionEvent
 * codes. A counted press highlights view and raises the shared pendingAction count. Cancel and
 * release lower it again. A release that brings the count to zero inside view flips the checkbox.
 * Unchecking goes through the release dialog. Checking starts a PendingTrackRunnable thread for
 * the current playlist and clears suppression.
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

class PlaylistTrackOfflineTouchListener
implements View.OnTouchListener
{

	final ActivityMyLibraryPlaylistTrackHome trackHomeActivity;
	final View view;
	final Bitmap bitmap;
	final TextView textView;
	final CheckBox checkBox;

	PlaylistTrackOfflineTouchListener(ActivityMyLibraryPlaylistTrackHome trackHomeActivity, View view, Bitmap bitmap, TextView textView, CheckBox checkBox)
	{
		super();
		this.trackHomeActivity = trackHomeActivity;
		this.view = view;
		this.bitmap = bitmap;
		this.textView = textView;
		this.checkBox = checkBox;
	}

	public boolean onTouch(View touchedView, MotionEvent event)
	{
		RectF hitRect = new RectF(0, 0, view.getWidth(), view.getHeight());
		// Re-scaled on every event to touchedView's layout size, so those sizes must be explicit and
		// positive.
		ActivityMyLibraryPlaylistTrackHome.backgroundBitmap = Bitmap.createScaledBitmap(bitmap, touchedView.getLayoutParams().width, touchedView.getLayoutParams().height, true);
		switch(event.getAction()) {
		// 0 is MotionEvent.ACTION_DOWN. An inactive activity returns at once, so that press is
		// neither highlighted nor counted.
		case 0:
			if(!trackHomeActivity.isActive)
				return false;
			if(textView instanceof TextView)
				view.setBackgroundDrawable(new BitmapDrawable(trackHomeActivity.getResources(), ActivityMyLibraryPlaylistTrackHome.backgroundBitmap));
			trackHomeActivity.pendingAction++;
			break;
		// 3 is ACTION_CANCEL and 1 is ACTION_UP. Both undo a press count and clear the highlight,
		// but only UP can toggle.
		case 3:
			trackHomeActivity.pendingAction--;
			view.setBackgroundDrawable(null);
			break;
		case 1:
			trackHomeActivity.pendingAction--;
			view.setBackgroundDrawable(null);
			// Example: one finger down gives a count of 1, and lifting inside view gives 0, so the
			// toggle runs. A second finger down leaves the first release at 1, so nothing toggles.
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
					PendingTrackRunnable pendingTrackRunnable = new PendingTrackRunnable(trackHomeActivity);
					pendingTrackRunnable.setPendingTrack(trackHomeActivity.currentPlaylist, false);
					(new Thread(pendingTrackRunnable)).start();
					trackHomeActivity.setSuppressed(false);
				}
				if(trackHomeActivity.trackDialog != null && trackHomeActivity.trackDialog.isShowing())
					trackHomeActivity.trackDialog.dismiss();
			}
			break;
		}
		// Other actions, such as moves, skip the switch, and the event is left unconsumed.
		return false;
	}
}
