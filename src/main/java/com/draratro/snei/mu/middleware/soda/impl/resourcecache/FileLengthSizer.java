/*
 * Sizes each entry of a sorted content set by its file's byte length; measure casts its argument
 * to File.
 */
package com.draratro.snei.mu.middleware.soda.impl.resourcecache;

import java.io.File;

class FileLengthSizer implements SortedContentSet.Sizer {

    public long length(File object) {
        return object.length();
    }
    
    @Override
    public long measure(Object object) {
        return length((File)object);
    }

}
