/*
 * Receives a fetched cursor, null on failure, with its status.
 */
package com.draratro.snei.mu.phone.player.cache;

import android.database.Cursor;

public interface TrackCountListener {
	void onFetched(Cursor cursor, TrackCountStatus status);
}
