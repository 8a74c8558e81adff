/*
 * Reports free space on external storage through StatFs, either in bytes or in whole megabytes,
 * and gives -1 bytes on any failure.
 */
package com.draratro.snei.mu.phone.util;

import android.os.Environment;
import android.os.StatFs;

import com.draratro.snei.mu.nutil.Logger;

/**
 * Utility to get info about the remaining storage on the SDcard
 *
 */
public class StorageInfo {
	static int defaultValue = 0;
	
    public static long getAvailableBytes()
    {
        long result = -1;
        try
        {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            long availableBlocks = stat.getAvailableBlocks();
            // The block count is widened to long before multiplying, so 2,000,000 blocks of 4096
            // bytes give 8,192,000,000 with no int overflow.
            result = availableBlocks * stat.getBlockSize();
        }
        catch (Exception e)
        {
	    	Logger.error("Exception", e);
        }

        return result;
    }

    public static long getAvailableMegabytes()
    {
        // Integer division truncates, and the -1 failure value becomes 0 here.
        long result = getAvailableBytes() / (1024 * 1024);
        return result;
    }

}
