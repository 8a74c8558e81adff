/*
 * Hides the owner's loading indicator with GONE, so it also stops taking layout space; since it
 * touches a view, it belongs on the UI thread.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.view.View;

import com.draratro.snei.mu.phone.R;

/**
 * Hides the loading indicator of the library track screen.
 */
class MyLibraryTrackHideLoadingIndicatorRunnable implements Runnable {
	final ActivityMyLibraryTrack owner;

	MyLibraryTrackHideLoadingIndicatorRunnable(final ActivityMyLibraryTrack owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.findViewById(R.id.loading_indicator).setVisibility(View.GONE);
	}
}
