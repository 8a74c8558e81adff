package com.draratro.snei.mu.middleware.soda.impl.resourcecache;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;

/**
 * Per-key mutual exclusion. Each key gets a fair single-permit semaphore, created on first
 * acquire.
 */
class KeyedSemaphoreLock {
    private Map semaphores = new HashMap();
    private Map users = new HashMap();
    private String tag;
    
    public KeyedSemaphoreLock(String groupName) {
        this.tag = LocalResourceCache.logTag + "[" + groupName + "]";
    }
    
    public void acquire(String key) {
        Semaphore lock = null;
        // Only the map lookup is synchronized. The blocking acquire runs outside it, so waiters on
        // one key do not hold up other keys.
        synchronized (this) {
            if ((lock = (Semaphore)this.semaphores.get(key)) == null) {
                lock = new Semaphore(1, true /*fair*/);
                this.semaphores.put(key, lock);
            }
            Integer c = (Integer)this.users.get(key);
            this.users.put(key, Integer.valueOf(c == null ? 1 : c.intValue() + 1));
        }
        // An interrupt does not end the wait; it stays set for the caller.
        lock.acquireUninterruptibly();
    }
    
    /**
     * The entry is dropped only when no other thread is using the key at release. Releasing an
     * unknown key does nothing.
     */
    public void release(String key) {
        Semaphore lock = null;
        boolean removed;
        synchronized (this) {
            if ((lock = (Semaphore)this.semaphores.get(key)) != null) {
                int n = ((Integer)this.users.get(key)).intValue() - 1;
                lock.release();
                removed = (n == 0);
                if (removed) {
                    this.semaphores.remove(key);
                    this.users.remove(key);
                } else {
                    this.users.put(key, Integer.valueOf(n));
                }
            }
        }
    }
}
