/*
 * Describes one channel asset. Name, path, guid and timestamp are fixed at construction, while
 * progress, total, checksum and per-AssetType download URLs are set afterward.
 */
package com.draratro.snei.mu.phone.channelasset.update;

import java.util.HashMap;
import java.util.Map;

import com.draratro.snei.mu.phone.channelasset.type.AssetType;

public class AssetRecord {
    /**
     * Created on the first putUrl; until then no URL is stored.
     */
    private Map urls = null;

    /**
     * Progress and total both start at 0 until their setters run.
     */
    private int progress = 0;
    private int total = 0;

    private String checksum = null;

    private final String name;
    private final String path;
    private final String guid;
    private final long timestamp;

    public AssetRecord(String name, String path, String guid, long timestamp) {
        this.name = name;
        this.path = path;
        this.guid = guid;
        this.timestamp = timestamp;
    }

    public int getProgress() {
        return progress;
    }

    public String getUrl(AssetType type) {
        // Returns null both before any URL is added and when the type has no entry.
        return urls != null ? (String) urls.get(type) : null;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void putUrl(AssetType type, String url) {
        if (urls == null) {
            urls = new HashMap();
        }
        // Adding a URL for a type that already has one replaces the earlier URL.
        urls.put(type, url);
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getGuid() {
        return guid;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
