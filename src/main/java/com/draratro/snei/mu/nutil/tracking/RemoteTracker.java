/*
 * Marks the tracker type that TrackerFactory returns for the remote type; it adds no methods.
 */
package com.draratro.snei.mu.nutil.tracking;

public interface RemoteTracker extends Tracker {

}
