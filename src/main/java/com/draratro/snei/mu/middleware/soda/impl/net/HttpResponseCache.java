/*
 * Keeps HTTP responses keyed by URI string within a byte budget, evicting the oldest stored
 * entries first. putResponse stores only responses that have a Cache-Control header without
 * no-cache and a positive content length, charging each its length plus 1024. getResponse removes
 * the entry it returns, so each stored response is served at most once. responseMap and cacheOrder
 * hold the same keys, changed together under the object lock, and the whole state round-trips
 * through externalization.
 */
package com.draratro.snei.mu.middleware.soda.impl.net;

import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.net.URI;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * HTTPレスポンスのキャッシュ
 *
 */
public class HttpResponseCache implements Externalizable {

    private final static String TAG = HttpResponseCache.class.getSimpleName();
    private final static String logModule = LogEx.modules.NET.name();

    /**
     * URI string to response; each key here also appears once in cacheOrder.
     */
    private Map responseMap = null;
    /**
     * Keys in insertion order; the head is the first to be evicted.
     */
    private LinkedList cacheOrder = null;
    private int maxSize = 0;
    /**
     * Sum of content length plus 1024 over stored entries, checked against maxSize.
     */
    private int currentSize = 0;

    public HttpResponseCache() {
        this(1048576);
    }

    public HttpResponseCache(int maxSize) {
        this(maxSize, 0);
    }

    public HttpResponseCache(int maxSize, int initialCapacity) {
        this.maxSize = maxSize;
        this.responseMap = new ConcurrentHashMap();
        this.cacheOrder = new LinkedList() ;
        LogEx.d(logModule, TAG, "maxSize=" + this.maxSize);
    }

    private synchronized HttpCacheResponseBase removeEntry(String key) {
        HttpCacheResponseBase resp = (HttpCacheResponseBase) this.responseMap.remove(key);
        this.cacheOrder.remove(key);
        if (resp != null) {
            // Undoes the charge made in putResponse; nothing changes when the key was absent.
            this.currentSize -= resp.getContentLength() + 1024L;
        }
        return resp;
    }

    private synchronized HttpCacheResponseBase removeEntry(URI uri) {
        return this.removeEntry(uri.toString());
    }

    /*
     * Getter
     */
    public synchronized HttpCacheResponseBase getResponse(URI uri, String method, Map headers) {

        /* # キャッシュは一回取り出したら消えてしまう */
        return this.removeEntry(uri);
    }

    /* # キャッシュを一掃する */
    public synchronized void clear() {
        this.responseMap.clear();
        this.cacheOrder.clear();
        this.currentSize = 0;
    }

    /*
     * put
     */
    public synchronized void putResponse(URI uri, HttpCacheResponseBase resp) {

        /* # Cache-Controlヘッダをチェック  */
        String cacheControlValue = resp.getHeader("Cache-Control");
        /* # HTTP通信に失敗するケースやコンテントデータがないケースも
         * 念のため考慮に入れておく */
        if (cacheControlValue == null
                || cacheControlValue.indexOf("no-cache") >= 0) {
            return;
        }

        long length = resp.getContentLength();
        if (length <= 0) {
            return;
        }

        // Evicts from the head until the new entry fits. Example: maxSize 1048576, currentSize
        // 1040000, length 5000 gives 1046024, over budget, so the oldest entry goes and the test
        // repeats. If nothing is left to evict, the response alone exceeds the budget and is not
        // stored.
        while (this.currentSize + length + 1024L > this.maxSize) {
            if (this.cacheOrder.isEmpty()) {
                LogEx.w(logModule, TAG, "response is too large. ");
                return;
            }
            String key = (String) this.cacheOrder.removeFirst();
            removeEntry(key);
        }

        // Replacing an existing URI first removes the old entry, so its size is not counted twice
        // and its key is not duplicated in cacheOrder.
        if (this.responseMap.containsKey(uri.toString())) {
        	removeEntry(uri);
        }
        this.responseMap.put(uri.toString(), resp);
        this.cacheOrder.addLast(uri.toString());
        this.currentSize += length + 1024L;
        return;
    }

    @Override
    public synchronized void readExternal(ObjectInput in) throws IOException,
            ClassNotFoundException {
        // Drops current entries first; reads must follow writeExternal's order: maxSize,
        // currentSize, count, then URI and response pairs.
        clear();
        this.maxSize = ((Integer) in.readObject()).intValue();
        this.currentSize = ((Integer) in.readObject()).intValue();
        int nResp = ((Integer) in.readObject()).intValue();
        for (int i = 0; i < nResp; i++) {
            String uriString = (String) in.readObject();
            HttpCacheResponseBase resp = (HttpCacheResponseBase) in.readObject();
            this.cacheOrder.add(uriString);
            this.responseMap.put(uriString, resp);
        }
    }

    @Override
    public synchronized void writeExternal(ObjectOutput out)
            throws IOException {
        out.writeObject(Integer.valueOf(this.maxSize));
        out.writeObject(Integer.valueOf(this.currentSize));
        // Entries are written in cacheOrder order, so the eviction order survives a round trip.
        out.writeObject(Integer.valueOf(this.cacheOrder.size()));
        Iterator thiter = this.cacheOrder.iterator();
        while (thiter.hasNext()) {
            String uriString = (String) thiter.next();
            out.writeObject(uriString);
            out.writeObject(this.responseMap.get(uriString));
        }
    }
}
