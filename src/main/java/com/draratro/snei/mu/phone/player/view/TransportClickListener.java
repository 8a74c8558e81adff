package com.draratro.snei.mu.phone.player.view;

import android.view.View;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.player.cache.PlayerSettings;

/**
 * Handles the previous, play/pause and next buttons.
 */
class TransportClickListener implements View.OnClickListener {
	// a reference to outer class
	final PlayerChannelView tv2star;
	TransportClickListener(PlayerChannelView tv2star) {
		this.tv2star = tv2star;
	}
    
    @Override
	public void onClick(final View v) {
    	// All buttons are ignored until the view is ready, after playback has ended, or when there
    	// is no event listener.
    	if (tv2star.eventListener != null && tv2star.trackInfoListening && !PlayerSettings
    			.getInstance().isEnded() && v != null) {
	        switch (v.getId()) {
		        case R.id.zbutton_previous:
		        	if (!tv2star.blockUserOperation && !tv2star.isPlayable()) {
		        		tv2star.eventListener.notifyEvent(1008);
		        		tv2star.playPrevious();
		        	}
		        	break;
		        case R.id.zbutton_play_pause:
		        	// With play/pause level 1, playback resumes only if the service reports state 5;
		        	// any other level pauses.
		        	if (tv2star.selectedIndex == 1) {
		        		if (tv2star.playbackService.getPlayState() == 5) {
		        			Logger.debug("PlayerChannelView*****Resume*****", this);
		        			tv2star.playbackService.resume();
		        		}
		        	}
		        	else {
		        		Logger.debug("PlayerChannelView*****Pause*****", this);
		        		tv2star.playbackService.pause();
		        	}
		        	// The play/pause event is sent even when neither resume nor pause was called.
		        	tv2star.eventListener.notifyEvent(1009);
		        	break;
		        case R.id.zbutton_next:
		        	if (!tv2star.blockUserOperation && !tv2star.isPlayable()) {
		        		// Next resets the data and flicks the artwork to the next image before it
		        		// reports the event and advances.
		        		tv2star.initData();
				  		tv2star.showNextImage();
				  		tv2star.eventListener.notifyEvent(1010);
				  		tv2star.playNext();
		        	}
		        	break;
	        }
    	}
	}
}
