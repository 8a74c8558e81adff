package com.draratro.snei.mu.middleware.soda.impl.jwarp.util;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniListRequest$ReleaseKind;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniListRequest$SortByType;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniListRequest$SortOrderType;

/**
 * Mutable holder of list query options. Each field starts at its default, so callers set only what
 * differs.
 */
public class WarpQueryHelper$ListQueryParams {


	/**
	 * Integer.MIN_VALUE (-2147483648), the value randomSeed holds when no seed has been set.
	 */
	public static final int NO_SEED = 0x80000000;
	
	public int startIndex = 0;
	public int endIndex = 0;
	public OmniListRequest$SortOrderType sortOrder = OmniListRequest$SortOrderType.NONE;
	public int randomSeed = NO_SEED;
	public OmniListRequest$SortByType sortBy = OmniListRequest$SortByType.NONE;
	public OmniListRequest$ReleaseKind releaseKind = OmniListRequest$ReleaseKind.ANY;
	public boolean excludeExplicitLyrics = false;
	public boolean excludeUnavailable = true;
	
	public WarpQueryHelper$ListQueryParams() {
	}
	public WarpQueryHelper$ListQueryParams(int startIndex, int endIndex) {
		this.startIndex = startIndex;
		this.endIndex = endIndex;
	}
	
}
