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
				if (!tv2star.scrubbing) {
					tv2star.scrubbing = true;
					tv2star.touchStartX = event.getX();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				tv2star.scrubbing = false;
				break;
			case MotionEvent.ACTION_UP:
				tv2star.scrubbing = false;
				float x = event.getX();
				// touches below the controller area are ignored
				if (!((tv2star.hasSeekBar && event.getY() > tv2star.getResources()
						.getDimension(R.dimen.y_touch_ctl_dp_on)) || (!tv2star.hasSeekBar
								&& event.getY() > tv2star.getResources().getDimension(R.dimen.y_touch_ctl_dp_off)))) {
					// While the list is showing, an up is ignored.
					if (tv2star.interactive) {
						// A swipe that is blocked because operations are blocked, the view is busy
						// or playback has ended falls through to showing the controls.
						if (tv2star.isSwipeLeft(x) && !tv2star.blockUserOperation && !tv2star.isPlayable()
								&& !PlayerSettings.getInstance().isEnded()) {
							// An allowed swipe outside the artwork does nothing.
							if (ll != null && v.equals(ll))
								tv2star.playPrevious();
						}
						else if (tv2star.isSwipeRight(x) && !tv2star.blockUserOperation && !tv2star.isPlayable()
								&& !PlayerSettings.getInstance().isEnded()) {
							if (ll != null && v.equals(ll)) {
								// The data is reset and the artwork flicked to the next image before
								// playNext.
								tv2star.initData();
								tv2star.showNextImage();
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
