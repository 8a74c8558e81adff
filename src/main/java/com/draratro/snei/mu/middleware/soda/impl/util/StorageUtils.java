/*
 * Reports free and total bytes on external storage through StatFs and checks a fixed free-space
 * threshold, which depends on the storage being mounted.
 */
package com.draratro.snei.mu.middleware.soda.impl.util;

import android.os.Environment;
import android.os.StatFs;

public class StorageUtils {
    @SuppressWarnings("unused")
	private static final String TAGM = LogEx.modules.UTIL.name();
    @SuppressWarnings("unused")
	private static final String TAGC = StorageUtils.class.getSimpleName();
	
	public static boolean enoughStorageLeft() {
		long free = getSDcardFree();
		// 200 * 1024 * 1024 = 209,715,200 bytes, which still fits in an int; the check is strict,
		// so exactly that much free space fails.
		long necessary = 200 * 1024 * 1024;  //ensuring free space 200 MB
		return free > necessary;
	}

	public static long getSDcardFree() {
		long availableSpace = 0;
		// When storage is not mounted the result stays 0, so enoughStorageLeft reports false
		// instead of querying StatFs.
		if (isExternalStorageAvailable()) {
			StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
					.getAbsolutePath());
			// The cast to long comes before the multiplication, so block size times block count
			// cannot overflow int on large volumes.
			availableSpace = (long) stat.getBlockSize() * stat.getAvailableBlocks();
		}
		return availableSpace;
	}
	
	public static long getSDcardTotal() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
				.getAbsolutePath() );
		// Unlike getSDcardFree, this queries StatFs without first checking the mount state.
		return (long)stat.getBlockSize() *(long)stat.getBlockCount();
	}

	public static boolean isExternalStorageAvailable() {
	    return Environment.MEDIA_MOUNTED.equals(Environment .getExternalStorageState());
	}		
}
