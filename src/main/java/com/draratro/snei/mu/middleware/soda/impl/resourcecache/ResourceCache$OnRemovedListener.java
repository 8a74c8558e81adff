package com.draratro.snei.mu.middleware.soda.impl.resourcecache;

/**
 * Called after an entry is deleted by eviction or remove().
 */
public interface ResourceCache$OnRemovedListener {
    void onRemoved(String guid, ResourceCache$ResourceType type);
}
