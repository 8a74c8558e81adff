/*
 * Implements ResourceCache as a fan-out over a list of ReadSource objects. The openStream and
 * findPath methods each come in a guid form and an artist/album key form; each checks its
 * arguments, walks the sources and stops at the first non-null result. A source that throws
 * SodaIORuntimeException is logged and skipped, while any other exception reaches the caller. The
 * fetchIfNotFound flag is never read, since there is nothing to fill.
 */
package com.draratro.snei.mu.middleware.soda.impl.resourcecache;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaIORuntimeException;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;

import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps no storage of its own. Every lookup asks the sources in the order they were added, and the
 * first non-null answer wins. Both exists overloads are always false, and clearAll, remove and release
 * do nothing.
 */
public class SimpleResourceCache implements ResourceCache {

    private static final String logModule = LogEx.modules.RESOURCE_CACHE.name();
    private static final String logClassName = SimpleResourceCache.class.getSimpleName();
    
    /**
     * Keeps sources in insertion order, which is the order lookups ask them in.
     */
    private List sources = new LinkedList();


    public SimpleResourceCache() {
        super();
    }

    @Override
    public void addReadSource(ReadSource src) {
        // A source already in the list (by equals) is not added again, so no source is asked twice
        // per lookup.
        if (!sources.contains(src)) {
            sources.add(src);
        }
    }
    
    @Override
    public InputStream openStream(String guid,
            ResourceCache.ResourceType type,  boolean fetchIfNotFound) {

        // A null or empty guid, or a null type, returns null before any source is asked.
        if (guid == null || guid.length() <= 0 || type == null) {
            return null;
        }
        
        InputStream is = null;
        Iterator itr = sources.iterator();
        while (itr.hasNext()) {
            ReadSource src = (ReadSource) itr.next();
            try {
                is = src.openStream(guid, type);
                // Stopping at the first stream gives earlier-added sources priority; later sources
                // are not opened.
                if (is != null) {
                    break;
                }
            } catch (SodaIORuntimeException e) {
                // A throwing source leaves is null, because the loop breaks as soon as it is
                // non-null, and the next source is tried.
                LogEx.d(logModule, logClassName, "no resource found in " + src.getClass().getSimpleName());
            }
        }

        return is;
    }

    @Override
    public InputStream openStream(String artistName, String albumName,
            String trackName, String workerId, ResourceCache.ResourceType type,
            boolean fetchIfNotFound) {

        InputStream ret = null;

        // Only artistName, albumName and type are checked; trackName and workerId may be null and
        // are passed to each source as they are.
        if (albumName == null || albumName.length() <= 0 || type == null
                || artistName == null || artistName.length() <= 0) {
            return ret;
        }

        Iterator itr = sources.iterator();
        while (itr.hasNext()) {
            ReadSource src = (ReadSource) itr.next();
            // Unlike the guid form, this logs every source it tries, not only the failures.
            LogEx.d(logModule, logClassName, "attempting to read resource from " + src.getClass().getSimpleName());
            try {
                ret = src.openStream(artistName, albumName, trackName, workerId, type);
                if (ret != null) {
                    break;
                }
            } catch (SodaIORuntimeException e) {
                LogEx.d(logModule, logClassName, "no resource found in " + src.getClass().getSimpleName());
            }
        }

        return ret;
    }

    @Override
    public void clearAll() {
        // nothing to do.
    }
    
    @Override
    public void remove(String guid, ResourceCache.ResourceType type) {
        // nothing to do.
    }
    
    @Override
    public boolean exists(String guid, ResourceCache.ResourceType type) {
        return false;
    }

    @Override
    public boolean exists(String artistName, String albumName, String trackName, String workerId, ResourceCache.ResourceType type) {
        return false;
    }

    @Override
    public String findPath(String guid, ResourceCache.ResourceType type) {
        
        // Same argument guard as the guid form of openStream; after it, sources are asked in order
        // and the first non-null path wins.
        if (guid == null || guid.length() <= 0 || type == null) {
            return null;
        }

        String ret = null;
        Iterator itr = sources.iterator();
        while (itr.hasNext()) {
            ReadSource src = (ReadSource) itr.next();
            try {
                ret = src.findPath(guid, type);
                if (ret != null) {
                    break;
                }
            } catch (SodaIORuntimeException e) {
                LogEx.d(logModule, logClassName, "no resource found in " + src.getClass().getSimpleName());
            }
        }

        return ret;
    }

    @Override
    public String findPath(String artistName, String albumName, String trackName, String workerId, ResourceCache.ResourceType type) {
        
        String ret = null;

        // Same guard as the key form of openStream, so a null trackName or workerId still reaches
        // the sources.
        if (albumName == null || albumName.length() <= 0 || type == null
                || artistName == null || artistName.length() <= 0) {
            return ret;
        }

        Iterator itr = sources.iterator();
        while (itr.hasNext()) {
            ReadSource src = (ReadSource) itr.next();
            try {
                ret = src.findPath(artistName, albumName, trackName, workerId, type);
                if (ret != null) {
                    break;
                }
            } catch (SodaIORuntimeException e) {
                LogEx.d(logModule, logClassName, "no resource found in " + src.getClass().getSimpleName());
            }
        }

        return ret;
    }

    @Override
    public void closeSources() {
        // Closes each source in list order; the sources remain in the list afterwards.
        Iterator itr = sources.iterator();
        while (itr.hasNext()) {
            ReadSource src = (ReadSource) itr.next();
            src.close();
        }
    }

	@Override
	public void release() {
		
	}

}
