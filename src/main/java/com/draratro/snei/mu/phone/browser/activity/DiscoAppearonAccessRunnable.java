/*
 * Carries one operation result fixed at construction and, when run, passes it to the owner's
 * showSubscriptionTypeError.
 */
package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.phone.fw.appbase.OperationResult;

/**
 * Disco appear on access runnable.
 */
class DiscoAppearonAccessRunnable implements Runnable {
	
	final ActivityRelatedDiscoAppearon owner;
	final OperationResult data;
	
	DiscoAppearonAccessRunnable(final ActivityRelatedDiscoAppearon owner, final OperationResult data) {
		this.owner = owner;
		this.data = data;
	}
	
	@Override
	public void run() {
		owner.showSubscriptionTypeError(data);
	}
}
