/*
 * Handles the close of a tee stream by handing the file it wrote to the local cache under the
 * stored key and resource type. If the read failed, or the cache throws while adopting the file,
 * the file is deleted instead.
 */
package com.draratro.snei.mu.middleware.soda.impl.resourcecache;

import com.draratro.snei.mu.middleware.soda.impl.io.FileTeeInputStream;
import com.draratro.snei.mu.middleware.soda.impl.io.TeeInputStream;

import java.io.File;

class CacheStoreListener implements TeeInputStream.OnClosedListener {
    final LocalResourceCache cache;
    final String key;
    final ResourceCache.ResourceType type;
    
    CacheStoreListener(LocalResourceCache cache, String key, ResourceCache.ResourceType type) {
        this.cache = cache;
        this.key = key;
        this.type = type;
    }
    
    @Override
    public void onClosed(TeeInputStream teeInputStream, boolean success) {
        // Only file-backed tee streams are handled; any other kind of tee stream is left
        // untouched.
        if (teeInputStream instanceof FileTeeInputStream) {
            File file = ((FileTeeInputStream)teeInputStream).getFile();
            boolean deleteIt = !success;
            if (success) {
                try {
                    this.cache.adoptFile(this.key, this.type, file);
                } catch (Exception ex) {
                    // Any exception from adoption marks the file for deletion below, the same as a
                    // failed read.
                    deleteIt = true;
                }
            }
            // The file is kept only if the cache adopted it and it is not empty
            if (deleteIt || file.length() <= 0) {
                file.delete();
            }
        }
    }
}
