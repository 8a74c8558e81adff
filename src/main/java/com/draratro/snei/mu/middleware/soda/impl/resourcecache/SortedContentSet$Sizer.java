package com.draratro.snei.mu.middleware.soda.impl.resourcecache;

public interface SortedContentSet$Sizer {

    /**
     * The size an element adds to SortedContentSet's total. It must be stable for as long as the
     * element is in the set.
     */
    long measure(Object o);
}
