package com.draratro.snei.mu.phone.player.view;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.fw.appbase.OperationResult;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;

/**
 * Marks the library view's artwork for reloading and notifies its event listener.
 */
class PlayerImageObserver implements ResultListener {
	// a reference to outer class
	final MyLibraryView libraryView;
	PlayerImageObserver(MyLibraryView iview) {
		libraryView = iview;
	}
	
    @Override
	public void notifyResult(final OperationResult result) {
    	// A result without a listener is ignored and leaves the reload flag unchanged.
    	if (result.listener != null) {
    		Logger.debug("Observer Player image", this);
	        libraryView.locked = true;
	        libraryView.notifyEventListener();
    	}
	}
}
