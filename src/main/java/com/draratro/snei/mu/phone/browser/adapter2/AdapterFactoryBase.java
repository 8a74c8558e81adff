/*
 * Holds shared cache settings: a lifetime for each adapter category and the browse types that may
 * be cached. Both are filled once, in the static initializer, when the class loads.
 */
package com.draratro.snei.mu.phone.browser.adapter2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class AdapterFactoryBase {

	public static final Map<AdapterCategory, Long> categoryExpiry;
	public static final ArrayList<BrowseType> cacheableTypes;

	static {
		// expiry per category in milliseconds
		categoryExpiry = new HashMap<AdapterCategory, Long>();
		categoryExpiry.put(AdapterCategory.ADAPTER_CATEGORY_MY_LIBRARY , 900000L);
		categoryExpiry.put(AdapterCategory.ADAPTER_CATEGORY_MY_CHANNEL , 900000L);
		// 900000 ms is 15 minutes and 86400000 ms is 24 hours; the dynamic cloud category maps to
		// 0.
		categoryExpiry.put(AdapterCategory.ADAPTER_CATEGORY_STATIC_CLOUD , 86400000L);
		categoryExpiry.put(AdapterCategory.ADAPTER_CATEGORY_DYNAMIC_CLOUD , 0L);
		
		// A plain list, so a membership check scans all nine entries in order.
		cacheableTypes = new ArrayList<BrowseType>();
		cacheableTypes.add(BrowseType.MYLIB_TRACK);
		cacheableTypes.add(BrowseType.MYLIB_PLAYLIST);
		cacheableTypes.add(BrowseType.MYLIB_ALBUM);
		cacheableTypes.add(BrowseType.MYLIB_ARTIST);
		cacheableTypes.add(BrowseType.ARTIST_ALBUM);
		cacheableTypes.add(BrowseType.RECENTLY_ADDED);
		cacheableTypes.add(BrowseType.RECENTLY_ADDED_ALBUM_CHART);
		cacheableTypes.add(BrowseType.PLAYLIST_HOME);
		cacheableTypes.add(BrowseType.RECENTLY_ADDED_HOME);
		
	}

}
