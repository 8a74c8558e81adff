package com.draratro.snei.mu.middleware.soda.impl.resourcecache;

import java.io.InputStream;

/**
 * Cache of resources keyed by guid and type. Entries missing locally may be fetched from the added
 * read sources, which are tried in order.
 */
public interface ResourceCache {

    InputStream openStream(String guid, ResourceCache$ResourceType type, boolean storeRead);

    InputStream openStream(String channelId, String playlistId, String trackId, String yyyymmdd, ResourceCache$ResourceType type,
            boolean storeRead);

    void release();

    void addReadSource(ReadSource readSource);

    boolean exists3(String guid, ResourceCache$ResourceType type);

    boolean exists2(String channelId, String codec, String segment, String yyyymmdd, ResourceCache$ResourceType type);

    String findPath(String guid, ResourceCache$ResourceType type);

    String findPath(String channelId, String playlistId, String trackId, String yyyymmdd, ResourceCache$ResourceType type);

    void remove(String guid, ResourceCache$ResourceType type);

    void closeSources();

    void clearAll();

}
