/*
 * Forwards each action reported by an action queue to an optional item listener, passing the
 * action with its progress and num values unchanged.
 */
package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;
import com.draratro.snei.mu.middleware.soda.api.event.ActionQueue;

import java.util.EnumSet;

/**
 * Disco progress listener.
 */
class DiscoProgressListener implements ActionQueue.OnProgressListener {
	final ActivityRelatedDiscoAppearon owner;
	final ActionItemListener callback;

	DiscoProgressListener(final ActivityRelatedDiscoAppearon owner, final ActionItemListener callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public EnumSet filterAction() {
		// Subscribing to all action types means no action is filtered out before
		// onActionProcessed.
		return EnumSet.allOf(ActionItem.ActionType.class);
	}

	@Override
	public void onActionProcessed(final ActionItem action, final int progress, final int num) {
		// With a null callback, every report is dropped.
		if (this.callback != null) {
			this.callback
					.onActionItem(action, progress, num);
		}
	}
}
