/*
 * Four browse adapter categories, used as keys for cache expiry.
 */
package com.draratro.snei.mu.phone.browser.adapter2;

public enum AdapterCategory {
	ADAPTER_CATEGORY_MY_LIBRARY,
	ADAPTER_CATEGORY_MY_CHANNEL,
	ADAPTER_CATEGORY_STATIC_CLOUD,
	ADAPTER_CATEGORY_DYNAMIC_CLOUD
}
