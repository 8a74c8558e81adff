package com.draratro.snei.mu.phone.player.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.player.cache.PlayerSettings;

/**
 * Turns taps and horizontal swipes on the library artwork into track changes or controller
 * toggling.
 */
class MyLibraryTouchListener implements View.OnTouchListener {
	// a reference to outer class
    final MyLibraryView iv2star;

    MyLibraryTouchListener(MyLibraryView iview) {
		iv2star = iview;
	}
    
    @Override
	public boolean onTouch(final View v, final MotionEvent event) {
		RelativeLayout ll = (RelativeLayout) iv2star.findViewById(R.id.playerartwork);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Only the first down of a gesture records the start x; further downs before an up
				// keep it.
				if (!iv2star.scrubbing) {
					iv2star.scrubbing = true;
					iv2star.touchStartX = event.getX();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				iv2star.scrubbing = false;
				break;
			case MotionEvent.ACTION_UP:
				// scrubbing is cleared on every up, so the next down starts a new gesture.
				iv2star.scrubbing = false;
				float x = event.getX();
				// While the list is showing, an up does nothing.
				if (iv2star.interactive) {
					if (iv2star.isSwipeLeft(x)) {
						// A swipe counts only on the artwork layout, only while operations are
						// allowed, and only when playback has not ended and the view is not busy.
						if (ll != null && v.equals(ll) && !iv2star.blockUserOperation && !PlayerSettings
								.getInstance().isEnded() && !iv2star.isPlayable()) {
							iv2star.onPreviousPressed();
						}
					}
					else if (iv2star.isSwipeRight(x)) {
						if (ll != null && v.equals(ll) && !iv2star.blockUserOperation && !PlayerSettings
								.getInstance().isEnded() && !iv2star.isPlayable()) {
							Logger.debug("InfoListener : Total Tracks :" + iv2star.trackCount + " and Current Index: " + iv2star.currentPosition);
							// Before the last item, or with repeatMode 2, the view is reset and the
							// artwork flicked to the next image before advancing.
							if (iv2star.currentPosition < iv2star.trackCount - 1 || iv2star.repeatMode == 2) {
								iv2star.initializeView();
								iv2star.showNextImage();
								iv2star.playNext(false);
							}
							else if (iv2star.currentPosition >= iv2star.trackCount - 1
									&& iv2star.repeatMode == 1) {
								// At or past the last item with repeatMode 1, playNext(true) runs
								// without flicking the artwork.
								iv2star.initializeView();
								iv2star.playNext(true);
							}
							else if (iv2star.currentPosition == iv2star.trackCount - 1
									|| iv2star.repeatMode == 0) {
								// Otherwise only the view is re-initialized, and playback does not
								// advance.
								iv2star.initializeView();
							}
						}
					}
					else {
						Logger.debug("InfoListener", this);
						// A plain tap toggles the controller only above a height threshold, which
						// differs depending on whether the controller is shown.
						if (iv2star.hasSeekBar) {
							if (event.getY() < iv2star.getResources().getDimension(R.dimen.y_touch_ctl_dp_on)) {
								iv2star.hideControllerIfShown();
							}
						}
						else {
							if (event.getY() < iv2star.getResources().getDimension(R.dimen.y_touch_ctl_dp_off)) {
								iv2star.showController();
							}
						}
					}
				}
				break;
		}
		return true;
	}
}
