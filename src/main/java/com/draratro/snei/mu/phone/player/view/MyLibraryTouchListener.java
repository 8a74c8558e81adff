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
    final MyLibraryView libraryView;

    MyLibraryTouchListener(MyLibraryView iview) {
		libraryView = iview;
	}
    
    @Override
	public boolean onTouch(final View v, final MotionEvent event) {
		RelativeLayout ll = (RelativeLayout) libraryView.findViewById(R.id.playerartwork);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Only the first down of a gesture records the start x; further downs before an up
				// keep it.
				if (!libraryView.scrubbing) {
					libraryView.scrubbing = true;
					libraryView.touchStartX = event.getX();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				libraryView.scrubbing = false;
				break;
			case MotionEvent.ACTION_UP:
				// scrubbing is cleared on every up, so the next down starts a new gesture.
				libraryView.scrubbing = false;
				float x = event.getX();
				// While the list is showing, an up does nothing.
				if (libraryView.interactive) {
					if (libraryView.isSwipeLeft(x)) {
						// A swipe counts only on the artwork layout, only while operations are
						// allowed, and only when playback has not ended and the view is not busy.
						if (ll != null && v.equals(ll) && !libraryView.blockUserOperation && !PlayerSettings
								.getInstance().isEnded() && !libraryView.isPlayable()) {
							libraryView.onPreviousPressed();
						}
					}
					else if (libraryView.isSwipeRight(x)) {
						if (ll != null && v.equals(ll) && !libraryView.blockUserOperation && !PlayerSettings
								.getInstance().isEnded() && !libraryView.isPlayable()) {
							Logger.debug("InfoListener : Total Tracks :" + libraryView.trackCount + " and Current Index: " + libraryView.currentPosition);
							// Before the last item, or with repeatMode 2, the view is reset and the
							// artwork flicked to the next image before advancing.
							if (libraryView.currentPosition < libraryView.trackCount - 1 || libraryView.repeatMode == 2) {
								libraryView.initializeView();
								libraryView.showNextImage();
								libraryView.playNext(false);
							}
							else if (libraryView.currentPosition >= libraryView.trackCount - 1
									&& libraryView.repeatMode == 1) {
								// At or past the last item with repeatMode 1, playNext(true) runs
								// without flicking the artwork.
								libraryView.initializeView();
								libraryView.playNext(true);
							}
							else if (libraryView.currentPosition == libraryView.trackCount - 1
									|| libraryView.repeatMode == 0) {
								// Otherwise only the view is re-initialized, and playback does not
								// advance.
								libraryView.initializeView();
							}
						}
					}
					else {
						Logger.debug("InfoListener", this);
						// A plain tap toggles the controller only above a height threshold, which
						// differs depending on whether the controller is shown.
						if (libraryView.hasSeekBar) {
							if (event.getY() < libraryView.getResources().getDimension(R.dimen.y_touch_ctl_dp_on)) {
								libraryView.hideControllerIfShown();
							}
						}
						else {
							if (event.getY() < libraryView.getResources().getDimension(R.dimen.y_touch_ctl_dp_off)) {
								libraryView.showController();
							}
						}
					}
				}
				break;
		}
		return true;
	}
}
