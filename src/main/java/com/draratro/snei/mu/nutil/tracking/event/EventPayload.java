/*
 * Collects event fields in a private map under fixed keys; calling a setter again replaces that
 * key's value.
 */
package com.draratro.snei.mu.nutil.tracking.event;

import java.util.HashMap;

public class EventPayload {

    private HashMap params = new HashMap();

    public void setCategory(String category) {
        params.put("category", category);
    }

    public void setLabel(String label) {
        params.put("label", label);
    }

    public void setDeviceType(String deviceType) {
        params.put("deviceType", deviceType);
    }

}
