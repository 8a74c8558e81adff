/*
 * Binder returned to bound clients; it holds the offline service instance so that in-process
 * callers can reach it directly.
 */
package com.draratro.snei.mu.phone.offline.service;

import android.os.Binder;

public class LocalBinder extends Binder{

	final SeamlessOfflineService service;
	
	public LocalBinder(
			SeamlessOfflineService s) {
		service = s;
	}
	
}
