/*
 * Picks the implementation. Seamless requests get the shared OfflineModeTask, which is null while
 * a run is active; all other requests get ModeChangeTask.
 */
package com.draratro.snei.mu.phone.offline.mode;

import android.content.Context;

public class OfflineModeFactory {

	public static OfflineModeController create(Context context, boolean isSeamless, boolean isUserInitiated) {
		OfflineModeController controller = null;
		if (isSeamless) {
			controller = OfflineModeTask.getInstance(context, isUserInitiated);
		} else {
			controller = ModeChangeTask.getInstance(context, isUserInitiated);
		}
		return controller;
	}

}
