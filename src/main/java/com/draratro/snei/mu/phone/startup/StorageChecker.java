/*
 * Static checks on external storage: whether it is mounted, and whether its free space is above
 * STORAGE_THRESHOLD bytes.
 */
package com.draratro.snei.mu.phone.startup;

import android.os.Environment;
import android.os.StatFs;

import com.draratro.snei.mu.phone.util.QmuLog;

import java.io.File;

public class StorageChecker {
    private final static long STORAGE_THRESHOLD = 20000000;
    
    /** Returns whether external storage is mounted. */
    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Returns true if there is more than 20 MB free in external storage. */
    public static boolean hasEnoughFreeSpace() {
        boolean hasSpace = false;

        try {
            File storage = Environment.getExternalStorageDirectory();
            if (storage != null && storage.exists()) {
                StatFs stats = new StatFs(storage.getPath());
                // The cast makes the multiplication long. For example, 4096-byte blocks times
                // 10,000 available blocks gives 40,960,000, which is above 20,000,000, so the
                // result is true.
                long freeSpace = stats.getBlockSize() * (long) stats.getAvailableBlocks();
                hasSpace = (freeSpace > STORAGE_THRESHOLD);
            }
        } catch (Exception e) {
            // Any exception, such as a StatFs failure, is logged and leaves the result false.
            QmuLog.logError("Exception occurred while executing ExternalStorageChecker.hasEnoughFreeSpace()");        
        }

        return hasSpace;
    }
}
