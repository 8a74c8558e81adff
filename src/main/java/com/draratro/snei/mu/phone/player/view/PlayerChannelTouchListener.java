/*
 * Reads touch gestures on the channel view. A down records the start x, and an up inside the
 * controller area becomes either a swipe or a tap. The scrubbing flag ties the two together: it is
 * set on the first down and cleared on up or cancel. A left or right swipe plays the previous or
 * next track only when the touched view is the artwork layout, user operations aren't blocked,
 * isPlayable is false and playback hasn't ended. Other ups show the player controls.
 */
package com.draratro.snei.mu.phone.player.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.player.cache.PlayerSettings;

class PlayerChannelTouchListener implements View.OnTouchListener {
	// a reference to the outer class
	final PlayerChannelView channelView;
	
	PlayerChannelTouchListener(PlayerChannelView channelView) {
		this.channelView = channelView;
	}
    
    @Override
	public boolean onTouch(final View v, final MotionEvent event) {
		RelativeLayout ll = (RelativeLayout) channelView.findViewById(R.id.playerartwork);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A second down before an up keeps the first start x.
				if (!channelView.scrubbing) {
					channelView.scrubbing = true;
					channelView.touchStartX = event.getX();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				channelView.scrubbing = false;
				break;
			case MotionEvent.ACTION_UP:
				// scrubbing is cleared first so the next down starts a fresh gesture. The y limit
				// below is y_touch_ctl_dp_on while hasSeekBar is set and y_touch_ctl_dp_off
				// otherwise.
				channelView.scrubbing = false;
				float x = event.getX();
				// touches below the controller area are ignored
				if (!((channelView.hasSeekBar && event.getY() > channelView.getResources()
						.getDimension(R.dimen.y_touch_ctl_dp_on)) || (!channelView.hasSeekBar
								&& event.getY() > channelView.getResources().getDimension(R.dimen.y_touch_ctl_dp_off)))) {
					// While the list is showing, an up is ignored.
					if (channelView.interactive) {
						// The block, isPlayable and ended checks share one condition with each
						// swipe test. So a swipe that fails them falls to the else branch and
						// shows the player controls.
						if (channelView.isSwipeLeft(x) && !channelView.blockUserOperation && !channelView.isPlayable()
								&& !PlayerSettings.getInstance().isEnded()) {
							// The track changes only when the touch is on the artwork layout
							// itself; the same swipe on another view is dropped.
							if (ll != null && v.equals(ll))
								channelView.playPrevious();
						}
						else if (channelView.isSwipeRight(x) && !channelView.blockUserOperation && !channelView.isPlayable()
								&& !PlayerSettings.getInstance().isEnded()) {
							if (ll != null && v.equals(ll)) {
								// The data is reset and the artwork flicked to the next image before
								// playNext.
								channelView.initData();
								channelView.showNextImage();
								channelView.playNext();
							}
						}
						else {
							// Reached for a plain tap, or for a swipe that failed its checks.
							channelView.showPlayerControls();
						}
					}
				}
				break;
		}
		// Returning true consumes every event, so this listener keeps receiving the rest of each
		// gesture after the down.
		return true;
	}
}
