/*
 * Keeps elements ordered by the given comparator and keeps a running total of their sizes, as
 * measured by the Sizer. Bulk addAll, removeAll and retainAll throw, so changes go through the
 * single-element methods that update the total.
 */
package com.draratro.snei.mu.middleware.soda.impl.resourcecache;

import java.util.Collection;
import java.util.Comparator;
import java.util.TreeSet;

public class SortedContentSet extends TreeSet {

    private long totalSize = 0;
    private SortedContentSet.Sizer sizer = null;

    public SortedContentSet(Comparator comparator, SortedContentSet.Sizer sizer) {
        super(comparator);
        this.sizer = sizer;
    }

    public long getTotalSize() {
        return totalSize;
    }
    
    @Override
    public boolean add(Object o) {

        boolean ret = super.add(o);

        if (ret) {
            // The size is counted only when TreeSet accepted the element: adding items of size 100
            // and 250 gives 350, and adding one the comparator finds equal to the first leaves
            // 350.
            totalSize += sizer.measure(o);
        }

        return ret;
    }

    @Override
    public boolean addAll(Collection c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clear() {
        super.clear();
        totalSize = 0;
    }

    @Override
    public boolean remove(Object o) {
        boolean ret = super.remove(o);

        if (ret) {
            // This subtracts whatever measure returns now, so it must give the same value as when
            // the element was added.
            totalSize -= sizer.measure(o);
        }

        return ret;
    }

    @Override
    public boolean removeAll(Collection c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean retainAll(Collection c) {
        throw new UnsupportedOperationException();
    }

    public interface Sizer {

        long measure(Object o);
    }
}
