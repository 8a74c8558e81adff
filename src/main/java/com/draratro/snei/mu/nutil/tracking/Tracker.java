/*
 * Defines the tracking calls. configure takes session-wide data and start takes a Context, while
 * start, log and register report success as a boolean.
 */
package com.draratro.snei.mu.nutil.tracking;

import android.content.Context;

import com.draratro.snei.mu.nutil.tracking.event.EventPayload;
import com.draratro.snei.mu.nutil.tracking.event.SessionPayload;

public interface Tracker {

	void configure(SessionPayload sessionPayload);
	
	boolean start(Context context);

	boolean log(String category, EventPayload eventPayload);

	boolean register(String category, String interfaceClass,
			Class unconfiguredClass);
}
