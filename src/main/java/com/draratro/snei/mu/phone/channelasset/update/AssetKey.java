/*
 * Pairs a key with a value; only the value can be read back.
 */
package com.draratro.snei.mu.phone.channelasset.update;

public class AssetKey {
    private final String key;
    private final String value;

    public AssetKey(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
