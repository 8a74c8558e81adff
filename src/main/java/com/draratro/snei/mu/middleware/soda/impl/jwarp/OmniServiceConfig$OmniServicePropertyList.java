package com.draratro.snei.mu.middleware.soda.impl.jwarp;

/**
 * Holds the OmniServiceProperty items iterated by OmniServiceConfig.toString.
 */
public class OmniServiceConfig$OmniServicePropertyList extends OmniObjectList {
	public OmniServiceConfig$OmniServicePropertyList() {
	}
}
