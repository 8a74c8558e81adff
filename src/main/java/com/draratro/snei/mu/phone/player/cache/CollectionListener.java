/*
 * Callbacks a DataCollector's thread makes: one per built track, a page-boundary stop with its
 * fetch index, and completion.
 */
package com.draratro.snei.mu.phone.player.cache;

import com.draratro.snei.mu.phone.player.controller.PlayerEvent;

public interface CollectionListener {
	void onTrackUpdated(PlayerTrackInfo info, PlayerEvent event);
	void onFinished();
	void onCursorFetched(DataCursor cursorData, int currentFetchIndex);
}
