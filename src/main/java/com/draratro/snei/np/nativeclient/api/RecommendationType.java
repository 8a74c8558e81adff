/*
 * Maps two recommendation kinds to the string codes "1" and "2", which getType returns.
 */
package com.draratro.snei.np.nativeclient.api;

public enum RecommendationType {

    C2CCF("1"), U2CCF("2");

    private String type = null;

    private RecommendationType(String type) {
        this.type = type;
    }

    public String getType() {
        return this.type;
    }
}
