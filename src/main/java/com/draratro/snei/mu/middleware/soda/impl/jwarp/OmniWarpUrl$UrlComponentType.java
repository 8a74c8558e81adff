package com.draratro.snei.mu.middleware.soda.impl.jwarp;

/**
 * Tags components so OmniWarpUrl can clear them by kind.
 */
public enum OmniWarpUrl$UrlComponentType {

	SEARCHABLE, FILTERABLE, LIBRARY, NORMAL, AUTH, LIST_SORT_BY, LIST_SORT_ORDER, LIST_SINDEX, LIST_EINDEX, HISTORY, REGISTRATION, SIGNATURE, CHANNEL;

}
