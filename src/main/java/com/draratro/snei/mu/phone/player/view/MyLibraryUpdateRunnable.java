package com.draratro.snei.mu.phone.player.view;

/**
 * Runnable that re-initializes the library view when it runs.
 */
class MyLibraryUpdateRunnable implements Runnable {
	
	// a reference to outer class
	final MyLibraryView iv2star;
	
	MyLibraryUpdateRunnable(MyLibraryView iview) {
		iv2star = iview;
	}
	
	@Override
	public void run() {
		iv2star.initializeView();
	}
}
