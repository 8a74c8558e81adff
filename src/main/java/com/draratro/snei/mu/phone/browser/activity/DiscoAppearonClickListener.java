/*
 * Calls the owner's registerChannel on every click; the clicked view is ignored, so any view it is
 * attached to starts the same registration.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.view.View;

/**
 * Disco appear on click listener.
 */
class DiscoAppearonClickListener implements View.OnClickListener {
	
	final ActivityRelatedDiscoAppearon owner;
	
	DiscoAppearonClickListener(final ActivityRelatedDiscoAppearon owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.registerChannel();
	}

}
