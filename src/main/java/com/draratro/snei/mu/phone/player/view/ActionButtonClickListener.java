/*
 * Turns taps on the channel view's action buttons into event codes sent to its eventListener: like
 * 1018, dislike 1019, add to library 1023, share 1032 and infinity 1007. Taps on other ids send
 * nothing.
 */
package com.draratro.snei.mu.phone.player.view;

import android.view.View;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.player.cache.PlayerSettings;

class ActionButtonClickListener implements View.OnClickListener {
	// a reference to outer class
	final PlayerChannelView channelView;

    ActionButtonClickListener(PlayerChannelView channelView) {
    	this.channelView = channelView;
    }
    
    @Override
	public void onClick(final View v) {
		// Nothing is sent unless there is a listener, a current track and a non-empty guid, and v
		// is not null. Once PlayerSettings reports ended, only the infinity button still gets
		// through.
		if (channelView.eventListener != null && channelView.currentTrack != null && channelView.currentTrack.guid !=
				null && !channelView.currentTrack.guid.equals("") && (!PlayerSettings
						.getInstance().isEnded() || v == null || v.getId() == R.id.zbutton_infinity)
						&& v != null)
	        switch (v.getId()) {
		        case R.id.zbutton_like:
		        	channelView.eventListener.notifyEvent(1018);
		        	break;
		        case R.id.zbutton_dislike:
		        	channelView.eventListener.notifyEvent(1019);
		        	break;
		        case R.id.zbutton_add_mylibrary:
		        	channelView.eventListener.notifyEvent(1023);
		        	break;
		        case R.id.zbutton_share:
		        	if ((channelView.currentTrack != null && channelView.currentTrack.guid != null
							&& channelView.currentTrack.guid.length() > 0)) {
		        		channelView.eventListener.notifyEvent(1032);
					}
					break;
		        case R.id.zbutton_infinity:
		        	channelView.eventListener.notifyEvent(1007);
		        	break;
	        }
	}
}
