package com.draratro.snei.mu.middleware.soda.api.prefetch;

public enum PrefetchUtil$PrefetchErrorCode {
	SERVICE_NOT_CONNECTED,
	NOT_IMPLEMENTED_ERROR,
	NO_ACCOUNTID_ERROR,
	NO_ENTITLEMENTID_ERROR,
	DEVICE_ALREADY_ACTIVATED_ERROR,
	DEVICE_ACTIVATED_MAX_ERROR,
	DEVICE_ALREADY_DEACTIVATED_ERROR,
	DEVICE_NOT_FOUND_ERROR,
	DEVICE_NOT_ACTIVATED_ERROR,
	CONNECTION_GRACE_EXPIRED,
	METERING_GRACE_EXPIRED,
	NO_RIGHT_ERROR,
	NO_RIGHT_ANONYMOUS_USER_ERROR,
	NO_RIGHT_EXPIRED_USER_ERROR,
	PREFETCH_TRACK_NETWORK_ERROR,
	PREFETCH_TRACK_HTTP_ERROR,
	PREFETCH_TRACK_NO_RIGHT_ERROR,
	PREFETCH_TRACK_ILLEGAL_MODE_STATE_ERROR,
	PREFETCH_TRACK_SSL_ERROR,
	PREFETCH_TRACK_STORAGE_ERROR,
	PREFETCH_TRACK_FATAL_ERROR,
	PREFETCH_CONTAINER_NETWORK_ERROR,
	PREFETCH_CONTAINER_HTTP_ERROR,
	PREFETCH_CONTAINER_NO_RIGHT_ERROR,
	PREFETCH_CONTAINER_ILLEGAL_MODE_STATE_ERROR,
	PREFETCH_CONTAINER_SSL_ERROR,
	PREFETCH_CONTAINER_STORAGE_ERROR,
	PREFETCH_CONTAINER_FATAL_ERROR,
	PREFETCH_BUSY,
	PREFETCH_ERROR_COUNT_MAX,
	PREFETCH_CONTENT_MAX,
	ABORT,
	UNKNOWN_ERROR;

	/**
	 * Codes outside 0..32 return null; UNKNOWN_ERROR is not used as a fallback.
	 */
	public static PrefetchUtil$PrefetchErrorCode fromCode(int code) {
		PrefetchUtil$PrefetchErrorCode[] codes = values();
		int length = codes.length;

		for(int i = 0; i < length; ++i) {
			PrefetchUtil$PrefetchErrorCode val = codes[i];
			if(val.getCode() == code) {
				return val;
			}
		}

		return null;
	}

	/**
	 * Codes are ordinals, for example ABORT is 31 and UNKNOWN_ERROR 32; add new constants only at
	 * the end or every later code shifts.
	 */
	public int getCode() {
		return this.ordinal();
	}
}
