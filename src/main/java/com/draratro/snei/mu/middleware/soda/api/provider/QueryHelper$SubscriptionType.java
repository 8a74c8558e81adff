package com.draratro.snei.mu.middleware.soda.api.provider;

public enum QueryHelper$SubscriptionType {
	/**
	 * none is an ordinary constant, not a null, and is lower case like the others.
	 */
	basic, premium, none;

}
