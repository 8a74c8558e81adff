/*
 * Serves fixed cover-art files instead of real lookups. Three file paths, read once from the stub
 * configuration group with built-in defaults, stand for every small, large and extra-small image.
 * Both findPath overloads return the path chosen by resource type alone, and both openStream
 * overloads open that path. The guid, channel, playlist, track and date arguments are ignored, and
 * any other resource type gives null.
 */
package com.draratro.snei.mu.middleware.soda.impl.resourcecache;

import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.Configurator;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class StubReadSource implements ReadSource {
    private static final String logTag = LogEx.modules.RESOURCE_CACHE.name();
    private static final String className = StubReadSource.class.getSimpleName();
    
    /**
     * Read during static initialisation and never reassigned, so configuration changes after the
     * class loads are not picked up.
     */
    private static String smallCoverPath = Configurator.getString("stub", "coverart.small", "/sdcard/soda/stub/coverart.small.png");
    private static String largeCoverPath = Configurator.getString("stub", "coverart.large", "/sdcard/soda/stub/coverart.large.png");
    private static String extraSmallCoverPath = Configurator.getString("stub", "coverart.extrasmall", "/sdcard/soda/stub/coverart.extrasmall.png");
    
    public StubReadSource() {
        LogEx.d(logTag, className, "created.");
    }
    
    /**
     * Returns an open stream that the caller must close. It returns null when the path is null or
     * the file cannot be opened for reading, so callers cannot tell a missing file from an
     * unconfigured path.
     */
    public FileInputStream openFile(String filePath) {
        FileInputStream res = null;
        try {
            if (filePath != null) {
                res = new FileInputStream(filePath);
            }
        } catch (FileNotFoundException ex) {
            res = null;
        }
        return res;
    }
    
    @Override
    public String findPath(String guid, ResourceCache.ResourceType resourceType) {
        String res = null;
        // A null resourceType throws NullPointerException at the switch; types without a case,
        // such as IMAGE_MEDIUM, leave res null.
        switch (resourceType) {
            case IMAGE_SMALL:
                res = smallCoverPath;
                break;
            case IMAGE_LARGE:
                res = largeCoverPath;
                break;
            case IMAGE_EXTRASMALL:
                res = extraSmallCoverPath;
                break;
        }
        return res;
    }
    
    @Override
    public String findPath(String channelId, String playlistId, String trackId, String yyyymmdd, ResourceCache.ResourceType resourceType) {
        String res = null;
        // Same mapping as the guid overload; none of the id or date arguments affect the result.
        switch (resourceType) {
            case IMAGE_SMALL:
                res = smallCoverPath;
                break;
            case IMAGE_LARGE:
                res = largeCoverPath;
                break;
            case IMAGE_EXTRASMALL:
                res = extraSmallCoverPath;
                break;
        }
        return res;
    }

    @Override
    public void close() {
        // Do nothing
    }

    @Override
    public InputStream openStream(String guid, ResourceCache.ResourceType resourceType) {
        InputStream res = null;
        // Each call opens a new stream on the shared file, so concurrent callers each get their
        // own stream to close.
        switch (resourceType) {
            case IMAGE_SMALL:
                res = openFile(smallCoverPath);
                break;
            case IMAGE_LARGE:
                res = openFile(largeCoverPath);
                break;
            case IMAGE_EXTRASMALL:
                res = openFile(extraSmallCoverPath);
                break;
        }
        return res;
    }

    @Override
    public InputStream openStream(String channelId, String playlistId, String trackId, String yyyymmdd, ResourceCache.ResourceType resourceType) {
        InputStream res = null;
        // A file that cannot be opened makes openFile return null, and that null goes straight
        // back to the caller instead of an exception.
        switch (resourceType) {
            case IMAGE_SMALL:
                res = openFile(smallCoverPath);
                break;
            case IMAGE_LARGE:
                res = openFile(largeCoverPath);
                break;
            case IMAGE_EXTRASMALL:
                res = openFile(extraSmallCoverPath);
                break;
        }
        return res;
    }
}
