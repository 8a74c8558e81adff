package com.draratro.snei.mu.phone.player.view;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.fw.appbase.OperationResult;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;

/**
 * ResultListener that refreshes the library list when an image result arrives.
 *
 */
class LibraryImageObserver implements ResultListener {

	/**
	 * A {@link MyLibraryView} instance attached to this ResultListener.
	 */
	final MyLibraryView library;

	/**
	 * Constructor.
	 * @param l {@link MyLibraryView} instance attached to this ResultListener.
	 */
	LibraryImageObserver(MyLibraryView l) {
		library = l;
	}

	@Override
	public void notifyResult(OperationResult result) {

		// Results with no listener are ignored. The flag is set before notifying so the refresh
		// sees that the list must be rebuilt.
		if(result.listener != null) {
						Logger.debug("Observer List image", this);
			library.listNeedsRefresh = true;
			library.notifyEventListener();
		}		
	}	
}
