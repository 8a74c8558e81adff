/*
 * Keeps a disk cache of resources with a size cap, one file per id, inside a subdirectory for each
 * resource type, and falls back to an ordered list of read sources on a miss. cachedFiles indexes
 * the cached files and their total size. store, adoptFile and loadExisting add to it, and they
 * evict whatever cachedFiles.first() returns until the new bytes fit under maxSize, notifying
 * removal listeners for each eviction. openStream serves a non-empty local file directly;
 * otherwise it asks the sources and can wrap the result so the read is also written to the cache
 * path. The constructor runs loadExisting so the index covers files already on disk before any
 * store.
 */
package com.draratro.snei.mu.middleware.soda.impl.resourcecache;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaIORuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaNoStorageRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaResourceNotFoundRuntimeException;
import com.draratro.snei.mu.middleware.soda.impl.io.FileTeeInputStream;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniUtils;
import com.draratro.snei.mu.middleware.soda.impl.util.FileUtils;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class LocalResourceCache implements ResourceCache {
    static final String logTag = LocalResourceCache.class.getSimpleName();
    private static final String logModule = LogEx.modules.RESOURCE_CACHE.name();

    /**
     * Listeners are told of each eviction and each explicit remove, and iteration over them is
     * guarded by synchronizing on this set.
     */
    private Set<ResourceCache.OnRemovedListener> listeners = new HashSet<ResourceCache.OnRemovedListener>();
    /**
     * Sources are queried in insertion order and the first one that answers wins, so sources added
     * earlier take priority.
     */
    private List<ReadSource> readSources = new LinkedList<ReadSource>();
    private String cacheDir;
    private long maxSize;
    /**
     * getAvailableSpace is maxSize minus this index's total size, and eviction always takes its
     * first element, so only files added here count against the limit.
     */
    private FileSortedContentSet cachedFiles = new FileSortedContentSet();

    /**
     * Per-key lock that is held only while a source stream is opened and wrapped for one guid and
     * type, not while that stream is read.
     */
    private KeyedSemaphoreLock tracker = new KeyedSemaphoreLock("fstrm");

    /**
     * If the directory cannot be created this is only logged; store creates each type directory
     * again when it writes a file.
     */
    public LocalResourceCache(final String baseDir, long maxSizeBytes) {
        cacheDir = baseDir;
        maxSize = maxSizeBytes;

        if (!FileUtils.createDirs(baseDir)) {
            LogEx.w(logModule, logTag, "failed to create cache directory.");
        }

        loadExisting();
    }

    /**
     * Appends the type's value as a subdirectory of cacheDir; for example, cacheDir "/c" with
     * IMAGE_MEDIUM gives "/c/18".
     */
    private String typeDirectory(final ResourceCache.ResourceType type) {
        return new StringBuilder().append(cacheDir).append(File.separator).append(type.getValue()).toString();
    }

    /**
     * Remove a file from the index and delete it if it exists.
     * @param file
     */
    private void deleteFile(final File file) {
        // An absent file (deleted outside the cache) is only removed from the index.
        cachedFiles.remove(file);
        if (!file.exists()) {
            return;
        }

        if (!file.delete()) {
        }
    }

    /**
     * Takes an existing file into the cache under baseName, and ignores empty files and ids that
     * validateGuid rejects. A file somewhere else is copied in through store. A file already at
     * its cache path is only indexed, after evicting until its length fits.
     */
    void adoptFile(final String baseName, final ResourceCache.ResourceType type, final File file) {
        long fileSize = file.length();
        if (fileSize > 0 && OmniUtils.validateGuid(baseName)) {
            File f = new File(filePath(baseName, type));
            // Comparing absolute paths tells a file outside the cache, which must be copied, from
            // one that already sits at its cache path.
            if (!f.getAbsoluteFile().equals(file.getAbsoluteFile())) {
                FileInputStream inputStream = null;
                try {
                    inputStream = new FileInputStream(file);
                    store(baseName, type, inputStream);
                } catch (FileNotFoundException e) {
                    throw new SodaResourceNotFoundRuntimeException(e);
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            LogEx.d(logModule, logTag, "close() failed. " + e);
                        }
                    }
                }
            } else {
                // The file is not indexed yet, so its length is not in the total: with maxSize
                // 100, 90 bytes indexed and a fileSize of 20, entries are evicted until 20 bytes
                // are free, and the loop throws once nothing is left to evict.
                while (getAvailableSpace() < fileSize) {
                    if (cachedFiles.isEmpty()) {
                        throw new SodaNoStorageRuntimeException();
                    }
                    evictOldest();
                }
                cachedFiles.add(file);
            }
        }
    }

    /**
     * Asks each read source in order for guid and type and returns the first non-null stream,
     * skipping sources that return null or throw SodaIORuntimeException. It returns null for an
     * invalid id or when no source has the resource. With storeRead the stream is wrapped together
     * with the cache file, and CacheStoreListener is attached to hear when it closes.
     */
    private InputStream readFromSources(final String guid, final ResourceCache.ResourceType type, final boolean storeRead) {
        if (!OmniUtils.validateGuid(guid)) {
            return null;
        }

        // The key joins guid and the enum name, for example "g-IMAGE_SMALL", so the same id under
        // different types locks separately.
        String trackedKey = new StringBuilder().append(guid).append("-").append(type).toString();
        tracker.acquire(trackedKey);

        // The type directory must exist before createNewFile below can create the cache file.
        FileUtils.createDirs(typeDirectory(type));

        for (ReadSource source : readSources) {
            InputStream obtainedStream = null;
            try {
                obtainedStream = source.openStream(guid, type);
            } catch (SodaIORuntimeException e) {
                continue;
            }

            if (obtainedStream == null) {
                continue;
            }

            InputStream inputStream = obtainedStream;
            if (storeRead) {
                try {
                    File file = new File(filePath(guid, type));
                    // The file created here starts empty, and openStream treats a zero-length file
                    // as a miss, so it is not served from disk until content arrives.
                    if (!file.exists()) {
                        if (file.createNewFile()) {
                        }
                    }

                    FileTeeInputStream teeInputStream = new FileTeeInputStream(obtainedStream, file);
                    teeInputStream.setOnClosedListener(new CacheStoreListener(this, guid, type));

                    inputStream = teeInputStream;
                } catch (IOException e) {
                    tracker.release(trackedKey);
                    return obtainedStream;
                }
            }

            // Each return path releases the key, so the lock covers only finding and wrapping a
            // stream.
            tracker.release(trackedKey);
            return inputStream;
        }

        tracker.release(trackedKey);
        return null;
    }

    private static String getFileName(final File file) {
        return file.getName();
    }

    /**
     * Maps a cached file back to its type through its parent directory name; for example, a file
     * under "/c/4" gives IMAGE_LARGE. It returns null when no type has that value.
     */
    private static ResourceCache.ResourceType typeOf(final File file) {
        String parentDoirName = file.getParentFile().getName();

        for (ResourceCache.ResourceType apiType : ResourceCache.ResourceType.values()) {
            if (parentDoirName.equals(apiType.getValue())) {
                return apiType;
            }
        }

        return null;
    }

    private void notifyRemoved(final String baseName, final ResourceCache.ResourceType type) {
        synchronized (listeners) {
            for (ResourceCache.OnRemovedListener listener : listeners) {
                listener.onRemoved(baseName, type);
            }
        }
    }

    private String filePath(final String baseName, final ResourceCache.ResourceType type) {
        return new StringBuilder().append(typeDirectory(type)).append(File.separator).append(baseName).toString();
    }

    /**
     * Removes whatever cachedFiles.first() returns from both the index and the disk, then notifies
     * listeners using the file name as the id; an empty index makes this a no-op.
     */
    private void evictOldest() {
        if (!cachedFiles.isEmpty()) {
            File f = (File) cachedFiles.first();

            String baseName = getFileName(f);
            ResourceCache.ResourceType type = typeOf(f);

            deleteFile(f);

            notifyRemoved(baseName, type);
        }
    }

    /**
     * Rebuilds the index from each existing type directory, counting regular files only. It then
     * evicts until the total fits maxSize, so files on disk beyond a smaller limit are trimmed at
     * startup.
     */
    private void loadExisting() {
        cachedFiles = new FileSortedContentSet();

        for (ResourceCache.ResourceType type : ResourceCache.ResourceType.values()) {
            File dir = new File(typeDirectory(type));
            if (!dir.exists()) {
                continue;
            }

            File[] files = dir.listFiles();
            int count = 0;
            for (File file : files) {
                if (!file.isFile()) {
                    continue;
                }

                cachedFiles.add(file);
                count++;
            }
        }

        while (cachedFiles.getTotalSize() > getMaxSize() && cachedFiles.size() > 0) {
            evictOldest();
        }
    }

    /**
     * A cached file is served only if its length is above zero. File.length() returns 0 for a
     * missing file, so both missing and empty files fall through to the read sources.
     */
    @Override
    public InputStream openStream(final String guid, final ResourceCache.ResourceType type, final boolean storeRead) {
        InputStream result = null;
        if (OmniUtils.validateGuid(guid) && type != null) {
            File f = new File(filePath(guid, type));
            if (f.length() > 0) {
                try {
                    result = new FileInputStream(f);

                    return result;
                } catch (FileNotFoundException e) {
                }
            }

            result = readFromSources(guid, type, storeRead);
        }

        return result;
    }

    /**
     * Forwards to the read sources only, never to local files, and needs a non-empty playlistId
     * and channelId plus a type. It returns the first non-null stream, logging and skipping any
     * source that throws.
     */
    @Override
    public InputStream openStream(final String channelId, final String playlistId, final String trackId, final String yyyymmdd,
                                  final ResourceCache.ResourceType type, final boolean storeRead) {

        InputStream result = null;

        if (playlistId != null && playlistId.length() > 0 &&
                type != null) {
            if (channelId == null || channelId.length() <= 0) {
                return result;
            }

            for (ReadSource source : readSources) {
                LogEx.d(logModule, logTag, "attempting to read resource from " + source.getClass().getSimpleName());
                try {
                    InputStream obtainedStream = source.openStream(channelId, playlistId, trackId, yyyymmdd, type);

                    if (obtainedStream != null) {
                        result = obtainedStream;
                        return result;
                    }
                } catch (SodaIORuntimeException e) {
                    LogEx.d(logModule, logTag, "no resource found in " + source.getClass().getSimpleName());
                }
            }
        }

        return result;
    }

    @Override
    public void release() {
    }

    @Override
    public void addReadSource(ReadSource readSource) {
        if (!readSources.contains(readSource)) {
            readSources.add(readSource);
        }
    }

    /**
     * Writes inputStream to the cache path for guid and type, replacing any existing copy, and
     * indexes the file only once the copy completes. An IOException or SodaIORuntimeException
     * during the write is held until the output is closed; then the partial file is deleted and
     * the exception is rethrown.
     */
    public void store(final String guid, final ResourceCache.ResourceType type, final InputStream inputStream) {
        File file = new File(filePath(guid, type));

        if (!OmniUtils.validateGuid(guid)) {
            throw new SodaIORuntimeException("invalid guid");
        }

        // make sure not in cache.
        if (exists(guid, type)) {
            // Deleting first drops the old copy from the index, so its bytes count as free space
            // for the new one.
            deleteFile(file);
        }

        FileOutputStream output = null;
        SodaIORuntimeException exception = null;

        try {
            int storeBytes = 0;

            if (!FileUtils.createDirs(file.getParent())) {
                throw new IOException(new StringBuilder().append("failed to create directory: ").append(file.getParent()).toString());
            }

            output = new FileOutputStream(file);

            byte[] buffer = new byte[8192];
            int read;

            while ((read = inputStream.read(buffer)) != -1) {
                // The new file is not indexed while it is written, so the bytes already written
                // are subtracted here: with 20 free, 16 stored and 8 just read, 4 < 8, so one file
                // is evicted and the check repeats.
                while (getAvailableSpace() - storeBytes < read) {
                    if (cachedFiles.isEmpty()) {
                        throw new SodaNoStorageRuntimeException("strage is full");
                    }
                    evictOldest();
                }

                output.write(buffer, 0, read);

                storeBytes += read;
            }
        } catch (IOException e) {
            exception = new SodaIORuntimeException(e);
        } catch (SodaIORuntimeException e) {
            exception = e;
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (Exception e) {
                }
            }
        }

        // Only a copy that finished without error enters the index.
        if (exception == null) {
            cachedFiles.add(file);
        } else {
            if (!file.delete()) {
                LogEx.w(logModule, logTag, "File#delete() failed.");
            }

            throw exception;
        }
    }

    /**
     * Checks the disk directly rather than the index, so an empty file left by readFromSources
     * counts as present.
     */
    @Override
    public boolean exists(final String guid, final ResourceCache.ResourceType type) {
        return OmniUtils.validateGuid(guid) && type != null ? new File(filePath(guid, type)).exists() : false;
    }

    @Override
    public boolean exists(String id, String codec, String segment, String yyyymmdd, ResourceCache.ResourceType type) {
        return false;
    }

    public long getMaxSize() {
        return maxSize;
    }

    /**
     * Only the read sources are asked, not this cache's own files. Returns the first non-null
     * path, or null for a blank id, a null type, or when every source misses.
     */
    @Override
    public String findPath(String guid, ResourceCache.ResourceType type) {
        if (guid == null || guid.length() <= 0 || type == null) {
            return null;
        }

        for (ReadSource source : readSources) {
            try {
                String path = source.findPath(guid, type);
                if (path != null) {
                    return path;
                }
            } catch (SodaIORuntimeException e) {
                LogEx.d(logModule, logTag, "no resource found in " + source.getClass().getSimpleName());
            }
        }

        return null;
    }

    @Override
    public String findPath(String channelId, String playlistId, String trackId, String yyyymmdd, ResourceCache.ResourceType type) {
        if (channelId == null || channelId.length() <= 0 || type == null) {
            return null;
        }

        if (playlistId == null || playlistId.length() <= 0) {
            return null;
        }

        for (ReadSource source : readSources) {
            try {
                String path = source.findPath(channelId, playlistId, trackId, yyyymmdd, type);
                if (path != null) {
                    return path;
                }
            } catch (SodaIORuntimeException e) {
                LogEx.d(logModule, logTag, "no resource found in " + source.getClass().getSimpleName());
            }
        }

        return null;
    }

    /**
     * For example, maxSize 100 with 70 bytes indexed gives 30; store and adoptFile evict until
     * this covers the bytes they add.
     */
    public long getAvailableSpace() {
        return maxSize - cachedFiles.getTotalSize();
    }

    /**
     * Deletes and unindexes the file, then notifies listeners even when no file was there; an
     * invalid id does nothing.
     */
    @Override
    public void remove(final String guid, final ResourceCache.ResourceType type) {
        if (OmniUtils.validateGuid(guid)) {
            File file = new File(filePath(guid, type));
            deleteFile(file);
            notifyRemoved(guid, type);
        }
    }

    /**
     * Closes each source but keeps it in the list.
     */
    @Override
    public void closeSources() {
        for (ReadSource source : readSources) {
            source.close();
        }
    }

    /**
     * Deletes every type directory and empties the index without notifying removal listeners.
     */
    @Override
    public void clearAll() {
        for (ResourceCache.ResourceType type : ResourceCache.ResourceType.values()) {
            FileUtils.delete(typeDirectory(type));
        }

        cachedFiles.clear();
    }

}
