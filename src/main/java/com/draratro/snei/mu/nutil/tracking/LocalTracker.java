/*
 * Marks the tracker type that TrackerFactory returns for the local type; it adds no methods.
 */
package com.draratro.snei.mu.nutil.tracking;

public interface LocalTracker extends Tracker {

}
