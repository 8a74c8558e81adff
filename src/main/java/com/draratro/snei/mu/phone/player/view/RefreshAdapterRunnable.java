/*
 * Reloads the player's item adapter and notifies its observers so the list redraws; nothing
 * happens while itemAdapter is null.
 */
package com.draratro.snei.mu.phone.player.view;

class RefreshAdapterRunnable implements Runnable {
	// a reference to the outer class
	final PlayerView view;
	
	RefreshAdapterRunnable(final PlayerView view) {
		this.view = view;
	}
	
	@Override
	public void run() {
		if (view.itemAdapter != null) {
			view.itemAdapter.refresh();
			view.itemAdapter.notifyDataSetChanged();
		}
	}
}
