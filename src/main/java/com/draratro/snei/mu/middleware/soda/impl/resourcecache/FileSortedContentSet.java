package com.draratro.snei.mu.middleware.soda.impl.resourcecache;

/**
 * Cache files ordered by modification time and sized by byte length.
 */
class FileSortedContentSet extends SortedContentSet {
    
    public FileSortedContentSet() {
        super(new FileModifiedComparator(), new FileLengthSizer());
    }
}
