/*
 * Shows a progress dialog with an empty title and the channel-creation text on the owner's
 * context, storing it in the owner's progressDialog field over any earlier reference.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.ProgressDialog;

import com.draratro.snei.mu.phone.R;

/**
 * Channel progress runnable.
 */
class ChannelProgressRunnable implements Runnable {
	
	final ActivityRelatedDiscoAppearon owner;
	
	ChannelProgressRunnable(final ActivityRelatedDiscoAppearon owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.progressDialog = ProgressDialog.show(
				owner.getContext(), "",
				owner.getString(R.string.CREATING_CHANNEL_TXT));
	}
}
