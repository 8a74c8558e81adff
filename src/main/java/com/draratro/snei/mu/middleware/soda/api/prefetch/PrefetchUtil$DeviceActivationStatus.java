package com.draratro.snei.mu.middleware.soda.api.prefetch;

public enum PrefetchUtil$DeviceActivationStatus {
	DEVICE_SET_OFFLINE_ENABLE,
	SUBSCRIPTION,
	REVOKED_TRAKCS_LIST,
	REVOKED_TRAKCS_REMOVED;
	
	/**
	 * Linear scan over four values; any code outside 0..3 returns null, so callers must check.
	 */
	public static PrefetchUtil$DeviceActivationStatus fromCode(int code) {
		PrefetchUtil$DeviceActivationStatus[] statuses = values();
		int length = statuses.length;
		
		for(int i = 0; i < length; ++i) {
			PrefetchUtil$DeviceActivationStatus val = statuses[i];
			if(val.getCode() == code) {
				return val;
			}
		}
		
		return null;
	}
	
	/**
	 * The code is the declaration position, so inserting or reordering constants changes every
	 * code already stored or sent.
	 */
	public int getCode() {
		return this.ordinal();
	}
}
