package com.draratro.snei.mu.middleware.soda.api.prefetch;

public enum PrefetchUtil$PrefetchStatus {
	PAUSED,
	NOT_AVAILABLE,
	IN_PROGRESS_PREFETCH,
	IN_PROGRESS_UNPREFETCH,
	IN_PROGRESS_UPDATE,
	QUEUED_FOR_PREFETCHING,
	QUEUED_FOR_UNPREFETCHING,
	QUEUED_FOR_UPDATING,
	COMPLETELY_PREFETCHED,
	PARTIALLY_PREFETCHED,
	ERROR;

	/**
	 * Codes outside 0..10 return null.
	 */
	public static PrefetchUtil$PrefetchStatus fromCode(int code) {
		PrefetchUtil$PrefetchStatus[] statuses = values();
		int length = statuses.length;

		for(int i = 0; i < length; ++i) {
			PrefetchUtil$PrefetchStatus val = statuses[i];
			if(val.getCode() == code) {
				return val;
			}
		}

		return null;
	}

	/**
	 * Ordinal based: PAUSED is 0, COMPLETELY_PREFETCHED 8, ERROR 10; inserting a constant shifts
	 * the later codes.
	 */
	public int getCode() {
		return this.ordinal();
	}
}
