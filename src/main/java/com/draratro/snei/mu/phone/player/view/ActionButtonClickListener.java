package com.draratro.snei.mu.phone.player.view;

import android.view.View;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.player.cache.PlayerSettings;

/**
 * Turns clicks on the action buttons into player events for the current track.
 */
class ActionButtonClickListener implements View.OnClickListener {
	// a reference to outer class
	final PlayerChannelView tv2star;

    ActionButtonClickListener(PlayerChannelView tv2star) {
    	this.tv2star = tv2star;
    }
    
    @Override
	public void onClick(final View v) {
		// Needs an event listener and a non-empty current track id; after playback ends, only the
		// infinity button still works.
		if (tv2star.eventListener != null && tv2star.currentTrack != null && tv2star.currentTrack.guid !=
				null && !tv2star.currentTrack.guid.equals("") && (!PlayerSettings
						.getInstance().isEnded() || v == null || v.getId() == R.id.zbutton_infinity)
						&& v != null)
	        switch (v.getId()) {
		        // Each button maps to a fixed event code; ids not listed here are ignored.
		        case R.id.zbutton_like:
		        	tv2star.eventListener.notifyEvent(1018);
		        	break;
		        case R.id.zbutton_dislike:
		        	tv2star.eventListener.notifyEvent(1019);
		        	break;
		        case R.id.zbutton_add_mylibrary:
		        	tv2star.eventListener.notifyEvent(1023);
		        	break;
		        case R.id.zbutton_share:
		        	if ((tv2star.currentTrack != null && tv2star.currentTrack.guid != null
							&& tv2star.currentTrack.guid.length() > 0)) {
		        		tv2star.eventListener.notifyEvent(1032);
					}
					break;
		        case R.id.zbutton_infinity:
		        	tv2star.eventListener.notifyEvent(1007);
		        	break;
	        }
	}
}
