/*
 * A backend that the cache queries in order on a miss, to locate or open a resource by id and
 * type, or by channel, playlist, track and date.
 */
package com.draratro.snei.mu.middleware.soda.impl.resourcecache;

import java.io.InputStream;

public interface ReadSource {

    String findPath(String guid, ResourceCache.ResourceType type);

    String findPath(String channelId, String playlistId, String trackId, String yyyymmdd, ResourceCache.ResourceType type);

    void close();

    InputStream openStream(String id, ResourceCache.ResourceType type);

    InputStream openStream(String channelId, String playlistId, String trackId, String yyyymmdd, ResourceCache.ResourceType type);

}
