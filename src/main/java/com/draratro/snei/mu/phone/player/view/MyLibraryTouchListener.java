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
				if (!iv2star.touching) {
					iv2star.touching = true;
					iv2star.touchStartX = event.getX();
				}
				break;
			case MotionEvent.ACTION_UP:
				// touching is cleared on every up, so the next down starts a new gesture.
				iv2star.touching = false;
				float x = event.getX();
				// While the list is not visible, an up does nothing.
				if (iv2star.listVisible) {
					if (iv2star.isLeftSwipe(x)) {
						// A swipe counts only on the artwork layout, only while operations are
						// allowed, and only when playback has not ended and the view is not busy.
						if (ll != null && v.equals(ll) && !iv2star.blockUserOperation && !PlayerSettings
								.getInstance().isEnded() && !iv2star.isBusy()) {
							iv2star.onPreviousPressed();
						}
					}
					else if (iv2star.isRightSwipe(x)) {
						if (ll != null && v.equals(ll) && !iv2star.blockUserOperation && !PlayerSettings
								.getInstance().isEnded() && !iv2star.isBusy()) {
							Logger.debug("InfoListener : Total Tracks :" + iv2star.itemCount3 + " and Current Index: " + iv2star.currentIndex);
							// Before the last item, or with repeatMode 2, the view and the track
							// state are reset before advancing.
							if (iv2star.currentIndex < iv2star.itemCount3 - 1 || iv2star.repeatMode == 2) {
								iv2star.initializeView();
								iv2star.resetTrackState();
								iv2star.playNext(false);
							}
							else if (iv2star.currentIndex >= iv2star.itemCount3 - 1
									&& iv2star.repeatMode == 1) {
								// At or past the last item with repeatMode 1, playNext(true) runs
								// without resetting the track state.
								iv2star.initializeView();
								iv2star.playNext(true);
							}
							else if (iv2star.currentIndex == iv2star.itemCount3 - 1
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
						if (iv2star.controllerVisible) {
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
