package com.draratro.snei.mu.middleware.soda.impl.resourcecache;

import java.io.File;

/**
 * Cache files ordered by modification time and sized by byte length, both as they were when the
 * file was added, so a file deleted outside the cache is still found and subtracted.
 */
class FileSortedContentSet extends SortedContentSet {
    
    public FileSortedContentSet() {
        super(new FileModifiedComparator(), new FileLengthSizer());
    }

    @Override
    public boolean add(Object o) {
        final File file = (File) o;
        final long modified = file.lastModified();
        final long length = file.length();
        return super.add(new File(file.getPath()) {
            @Override
            public long lastModified() {
                return modified;
            }

            @Override
            public long length() {
                return length;
            }
        });
    }
}
