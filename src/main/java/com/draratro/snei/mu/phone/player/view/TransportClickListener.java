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
	final PlayerChannelView channelView;
	TransportClickListener(PlayerChannelView channelView) {
		this.channelView = channelView;
	}
    
    @Override
	public void onClick(final View v) {
    	// All buttons are ignored until the view is ready, after playback has ended, or when there
    	// is no event listener.
    	if (channelView.eventListener != null && channelView.trackInfoListening && !PlayerSettings
    			.getInstance().isEnded() && v != null) {
	        switch (v.getId()) {
		        case R.id.zbutton_previous:
		        	if (!channelView.blockUserOperation && !channelView.isPlayable()) {
		        		channelView.eventListener.notifyEvent(1008);
		        		channelView.playPrevious();
		        	}
		        	break;
		        case R.id.zbutton_play_pause:
		        	// With play/pause level 1, playback resumes only if the service reports state 5;
		        	// any other level pauses.
		        	if (channelView.selectedIndex == 1) {
		        		if (channelView.playbackService.getPlayState() == 5) {
		        			Logger.debug("PlayerChannelView*****Resume*****", this);
		        			channelView.playbackService.resume();
		        		}
		        	}
		        	else {
		        		Logger.debug("PlayerChannelView*****Pause*****", this);
		        		channelView.playbackService.pause();
		        	}
		        	// The play/pause event is sent even when neither resume nor pause was called.
		        	channelView.eventListener.notifyEvent(1009);
		        	break;
		        case R.id.zbutton_next:
		        	if (!channelView.blockUserOperation && !channelView.isPlayable()) {
		        		// Next resets the data and flicks the artwork to the next image before it
		        		// reports the event and advances.
		        		channelView.initData();
				  		channelView.showNextImage();
				  		channelView.eventListener.notifyEvent(1010);
				  		channelView.playNext();
		        	}
		        	break;
	        }
    	}
	}
}
