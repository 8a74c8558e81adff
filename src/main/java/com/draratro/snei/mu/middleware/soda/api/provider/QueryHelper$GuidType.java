package com.draratro.snei.mu.middleware.soda.api.provider;

public enum QueryHelper$GuidType {
	/**
	 * Lower case, so name() yields exactly artist or track.
	 */
	artist, track;

}
