/*
 * Builds a session payload from an API key and version name and passes it to a shared tracker made
 * by TrackerFactory.createFor(1).
 */
package com.draratro.snei.mu.nutil.analytics;

import com.draratro.snei.mu.nutil.tracking.Tracker;
import com.draratro.snei.mu.nutil.tracking.TrackerFactory;
import com.draratro.snei.mu.nutil.tracking.event.SessionPayload;

public class AnalyticsHelper {
	private static String apiKey = "YOUR_PROJECT_API_KEY";
	public static final Tracker tracker = new TrackerFactory().createFor(1);

	
    private static SessionPayload buildEvent(int space, String versionName) {
    	SessionPayload payload = new SessionPayload();
		
		// Only space 1 fills the payload; any other value yields an empty payload.
		switch (space) {
		case 1:
			payload.setApiKey(apiKey);
			payload.setVersionName(versionName);
			break;
		}
		return payload;
    }
	
	
	public static void send(int space, String apiKey, String versionName) {
		// The static key is overwritten before the payload is built, so buildEvent reads the key
		// passed to this call.
		AnalyticsHelper.apiKey = apiKey;
		tracker.configure(buildEvent(space, versionName));
	}
}
