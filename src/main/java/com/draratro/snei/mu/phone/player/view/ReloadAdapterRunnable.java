package com.draratro.snei.mu.phone.player.view;

class ReloadAdapterRunnable implements Runnable{
	// a reference to the outer class
	final PlayerView view;
	
	ReloadAdapterRunnable(final PlayerView view) {
		this.view = view;
	}
	
	@Override
	public void run() {
		// Reloads and redraws the adapter before signalling ready; without an adapter, neither
		// ready call happens.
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
