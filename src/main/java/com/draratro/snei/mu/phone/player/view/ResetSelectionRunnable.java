package com.draratro.snei.mu.phone.player.view;

/**
 * Scrolls the library list back to its first item, if the list exists.
 */
class ResetSelectionRunnable implements Runnable {
	// a reference to outer class
	final MyLibraryView iv2star;
	
	ResetSelectionRunnable(MyLibraryView iview) {
		iv2star = iview;
	}
	
	@Override
	public void run() {
		if (iv2star.listView != null) {
			iv2star.listView.setSelection(0);
		}
	}
}
