package com.draratro.snei.mu.middleware.soda.api.prefetch;

/**
 * TaskStatus enumerated states.
 */
public enum PrefetchUtil$TaskStatus {
	QUEUED, PREFETCHING_METADATA, PREFETCHING_TRACK, UNPREFETCHING_METADATA, UNPREFETCHING_TRACK, UPDATING, FINISHED, PARTIALLY_FINISHED, NO_TRACKS, ERROR;

	/**
	 * Codes outside 0..9 return null.
	 */
	public static PrefetchUtil$TaskStatus fromCode(int code) {
		PrefetchUtil$TaskStatus[] statuses = values();
		int length = statuses.length;

		for(int i = 0; i < length; ++i) {
			PrefetchUtil$TaskStatus val = statuses[i];
			if(val.getCode() == code) {
				return val;
			}
		}

		return null;
	}

	/**
	 * Code is the position in the list above, so QUEUED is 0 and ERROR is 9.
	 */
	public int getCode() {
		return this.ordinal();
	}
}
