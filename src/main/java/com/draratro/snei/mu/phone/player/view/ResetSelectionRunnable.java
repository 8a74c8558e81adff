/*
 * Scrolls the library list back to its first item by selecting position 0; nothing happens when
 * listView is null.
 */
package com.draratro.snei.mu.phone.player.view;

class ResetSelectionRunnable implements Runnable {
	// a reference to outer class
	final MyLibraryView libraryView;
	
	ResetSelectionRunnable(MyLibraryView iview) {
		libraryView = iview;
	}
	
	@Override
	public void run() {
		if (libraryView.listView != null) {
			libraryView.listView.setSelection(0);
		}
	}
}
