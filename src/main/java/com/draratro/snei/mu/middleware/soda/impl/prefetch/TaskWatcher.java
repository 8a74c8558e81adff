/*
 * Callback contract for prefetch progress: queue start and stop, start and completion for each
 * container, start, completion or skip for each track, and errors tied to a container with a
 * PrefetchErrorCode.
 */
package com.draratro.snei.mu.middleware.soda.impl.prefetch;

import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchItemContainer;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil.PrefetchErrorCode;

public interface TaskWatcher {
	void onContainerPrefetchStart(PrefetchItemContainer container);
	void onContainerPrefetchComplete(PrefetchItemContainer container);
	void onTrackPrefetchStart(PrefetchItemContainer container, String trackId);
	void onTrackPrefetchComplete(PrefetchItemContainer container, String trackId);
	void onTrackPrefetchSkipped(PrefetchItemContainer container, String trackId);
	void onError(PrefetchItemContainer container, PrefetchErrorCode error);
	void onQueueStart();
	void onQueueStop();
}
