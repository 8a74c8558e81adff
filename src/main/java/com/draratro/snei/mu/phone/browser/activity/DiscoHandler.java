/*
 * Tells one of the owner's two static list adapters that its data has loaded, choosing it by the
 * message's what code.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Handler of Disco.
 */
class DiscoHandler extends Handler {

	final ActivityRelatedDiscoAppearon owner;

	DiscoHandler(final ActivityRelatedDiscoAppearon owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// Code 14 goes to appearOnAdapter; 16 and every other code go to discographyAdapter.
		switch (msg.what) {
		case 14:
			ActivityRelatedDiscoAppearon.appearOnAdapter.notifyDataLoaded();
			break;
		case 16:
			ActivityRelatedDiscoAppearon.discographyAdapter.notifyDataLoaded();
			break;
		default:
			ActivityRelatedDiscoAppearon.discographyAdapter.notifyDataLoaded();
		}
	}
}
