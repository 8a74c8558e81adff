/*
 * Calls initializeView on the library view, so that reset can run wherever this runnable is
 * posted.
 */
package com.draratro.snei.mu.phone.player.view;

class MyLibraryUpdateRunnable implements Runnable {
	
	// a reference to outer class
	final MyLibraryView libraryView;
	
	MyLibraryUpdateRunnable(MyLibraryView iview) {
		libraryView = iview;
	}
	
	@Override
	public void run() {
		libraryView.initializeView();
	}
}
