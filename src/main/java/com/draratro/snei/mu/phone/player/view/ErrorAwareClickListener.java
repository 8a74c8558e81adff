/*
 * Handles a tap that switches the channel view between its history list and its channel display.
 * It acts only while eventListener is set and trackInfoListening is true. With subscription type
 * -1 it opens HandleErrorActivity asking for dialog 4129 instead, and the view is left unchanged.
 */
package com.draratro.snei.mu.phone.player.view;

import android.content.Intent;
import android.view.View;

import com.draratro.snei.mu.phone.fw.appbase.HandleErrorActivity;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;

class ErrorAwareClickListener implements View.OnClickListener {
	// a reference to outer class
	final PlayerChannelView channelView;
	
	ErrorAwareClickListener(PlayerChannelView channelView) {
		this.channelView = channelView;
	}
    
    @Override
    public void onClick(View v) {
		if (channelView.eventListener != null && channelView.trackInfoListening) {
			if (QriocityMusicApplication.getSubscriptionType() == -1) {
				final Intent intent = new Intent(channelView.application
						.getApplicationContext(), HandleErrorActivity.class);
				intent.setAction("show_error_dlg");
				intent.putExtra("dialog_id", 4129);
				// CLEAR_TOP with SINGLE_TOP brings an existing instance of the activity forward
				// instead of stacking another; NEW_TASK is needed because the start comes from the
				// application context, not an activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				channelView.application.getApplicationContext().startActivity(intent);
			}
			else {
				// interactive picks the direction of the switch: when set, the history list is
				// shown; when clear, the channel view is.
				if (channelView.interactive) {
					channelView.showHistoryList();
					// Both switches mark the background and the track info as changed before
					// posting the view, whose run() applies them.
					channelView.backgroundChanged = true;
					channelView.trackInfoUpdated = true;
					if (channelView.eventListener != null)
						channelView.eventListener.post(channelView);
				}
				else {
					channelView.showChannelView();
					channelView.backgroundChanged = true;
					channelView.trackInfoUpdated = true;
					if (channelView.eventListener != null) {
						channelView.eventListener.post(channelView);
					}
				}
			}
		}
	}
}
