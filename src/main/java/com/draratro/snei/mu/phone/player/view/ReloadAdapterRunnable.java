package com.draratro.snei.mu.phone.player.view;

class ReloadAdapterRunnable implements Runnable{
	// a reference to the outer class
	final PlayerView view;
	
	ReloadAdapterRunnable(final PlayerView view) {
		this.view = view;
	}
	
	@Override
	public void run() {
		// Reloads and redraws the adapter, then signals the view ready and dismisses the note that
		// the list is being refreshed; without an adapter, neither happens.
		if (view.itemAdapter != null) {
			view.itemAdapter.refresh();
			view.itemAdapter.notifyDataSetChanged();
			view.onReady();
			if (view.mPlayerController != null) {
				view.mPlayerController.dismissPagingError();
			}
		}
	}
}
