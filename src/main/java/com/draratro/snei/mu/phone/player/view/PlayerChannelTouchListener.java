package com.draratro.snei.mu.phone.player.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.player.cache.PlayerSettings;

/**
 * Turns taps and horizontal swipes on the channel artwork into track changes or showing the
 * controls.
 */
class PlayerChannelTouchListener implements View.OnTouchListener {
	// a reference to the outer class
	final PlayerChannelView tv2star;
	
	PlayerChannelTouchListener(PlayerChannelView tv2star) {
		this.tv2star = tv2star;
	}
    
    @Override
	public boolean onTouch(final View v, final MotionEvent event) {
		RelativeLayout ll = (RelativeLayout) tv2star.findViewById(R.id.playerartwork);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Only the first down of a gesture records the start x.
				if (!tv2star.touching) {
					tv2star.touching = true;
					tv2star.touchStartX = event.getX();
				}
				break;
			case MotionEvent.ACTION_UP:
				tv2star.touching = false;
				float x = event.getX();
				// touches below the controller area are ignored
				if (!((tv2star.controllerVisible && event.getY() > tv2star.getResources()
						.getDimension(R.dimen.y_touch_ctl_dp_on)) || (!tv2star.controllerVisible
								&& event.getY() > tv2star.getResources().getDimension(R.dimen.y_touch_ctl_dp_off)))) {
					// While the list is hidden, an up is ignored.
					if (tv2star.listVisible) {
						// A swipe that is blocked because operations are blocked, the view is busy
						// or playback has ended falls through to showing the controls.
						if (tv2star.isLeftSwipe(x) && !tv2star.blockUserOperation && !tv2star.isBusy()
								&& !PlayerSettings.getInstance().isEnded()) {
							// An allowed swipe outside the artwork does nothing.
							if (ll != null && v.equals(ll))
								tv2star.playPrevious();
						}
						else if (tv2star.isRightSwipe(x) && !tv2star.blockUserOperation && !tv2star.isBusy()
								&& !PlayerSettings.getInstance().isEnded()) {
							if (ll != null && v.equals(ll)) {
								// The data and the track state are reset before playNext.
								tv2star.initData();
								tv2star.resetTrackState();
								tv2star.playNext();
							}
						}
						else {
							tv2star.showPlayerControls();
						}
					}
				}
				break;
		}
		return true;
	}
}
