package com.draratro.snei.mu.middleware.soda.api.prefetch;

/**
 * Unlike the sibling enums, this one has no getCode or fromCode mapping.
 */
public enum PrefetchUtil$NetworkStatus {
	WIFI_AVAILABLE,
	MOBILE_AVAILABLE,
	WIFI_MOBILE_AVAILABLE,
	NO_NETWORK_AVAILABLE;

}
