/*
 * Collects session fields in a package-visible map under fixed keys; calling a setter again
 * replaces that key's value.
 */
package com.draratro.snei.mu.nutil.tracking.event;

import java.util.HashMap;

public class SessionPayload {
	HashMap params = new HashMap();

	public void setVersionName(String version){
		params.put("versionName", version);
	}

	public void setApiKey(String apiKey) {
		params.put("projectApiKey", apiKey);
	}
}
