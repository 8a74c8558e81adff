package com.draratro.snei.mu.middleware.soda.api.resourcecache;

/**
 * Client API for the resource cache. The shown implementation returns null or false while unbound
 * or when a remote call fails.
 */
public interface ResourceHandler {
   byte[] getBytes(String url);

   byte[] getBytesOfType(String url, ResourceHandler$ImageType type);

   byte[] getBytesByKey(String key1, String key2, String key3, String key4, ResourceHandler$ImageType type);

   void clear();

   boolean contains(String url, ResourceHandler$ImageType type);

   boolean containsByKey(String key1, String key2, String key3, String key4, ResourceHandler$ImageType type);

   String getPath(String url, ResourceHandler$ImageType type);

   String getPathByKey(String key1, String key2, String key3, String key4, ResourceHandler$ImageType type);

   void flush();

   void release();
}
