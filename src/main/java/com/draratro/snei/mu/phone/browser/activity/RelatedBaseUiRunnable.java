/*
 * Shows the owner's playlist selection dialog after switching it to the application context; the
 * dialog must already exist, as RelatedBaseListener ensures before posting this.
 */
package com.draratro.snei.mu.phone.browser.activity;

/**
 * Related UI runnable.
 */
class RelatedBaseUiRunnable implements Runnable {
	final RelatedBaseListener listener;

	RelatedBaseUiRunnable(final RelatedBaseListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.owner.playlistSelectionDialog
				.setContext(listener.owner.getApplicationContext());
		listener.owner.playlistSelectionDialog.showPlaylistSelection();
	}
}
