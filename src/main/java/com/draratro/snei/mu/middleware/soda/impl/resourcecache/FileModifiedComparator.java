package com.draratro.snei.mu.middleware.soda.impl.resourcecache;

import java.io.File;
import java.util.Comparator;

class FileModifiedComparator implements Comparator {

    @Override
    public int compare(Object first, Object second) {
        return compareFiles((File)first, (File)second);
    }
    
    /**
     * Older files sort first. Equal timestamps fall back to path order, so distinct files never
     * compare equal. For example, times 1000 and 1500 give a negative result.
     */
    public int compareFiles(File firstFile, File secondFile) {
        int ret = Long.signum(firstFile.lastModified() - secondFile.lastModified());
        if (ret == 0) {
            ret = firstFile.compareTo(secondFile);
        }
        return ret;
    }

}
