/*
 * Resolves country codes to regions and display names using an XML table in the app's resources.
 * The first lookup parses the whole table into a map keyed by upper-cased country code, and the
 * map is kept until clearCache. If parsing fails the map is dropped, so the next lookup parses
 * again. Every access to the map is synchronized on the single private instance.
 */
package com.draratro.snei.mu.nutil.common;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.nutil.common.config.PlatformDiversity;

public final class RegionResolver {
	private static final RegionResolver instance = new RegionResolver();

	/**
	 * Keys are the upper-case region names accepted in the table's region attribute; the entries
	 * are fixed once the class loads.
	 */
	private static final Map regionsByCode = new HashMap();

	private Map cache = null;

	private RegionResolver() {
	}

	static {
		regionsByCode.put("SCEA", Region.SCEA);
		regionsByCode.put("SCEE", Region.SCEE);
		regionsByCode.put("SCE-ASIA", Region.SCE_ASIA);
		regionsByCode.put("SCEK", Region.SCEK);
		regionsByCode.put("SCEJ", Region.SCEJ);
	}

	public static Region getRegion(Context context, String countryCode) {
		RegionEntry entry = lookup(context, countryCode);
		return entry != null ? entry.region : null;
	}

	private Region findRegion(String regionName) {
		// Locale.US keeps case mapping independent of the device language, so "sce-asia" always
		// matches "SCE-ASIA"; an unknown name gives null.
		return regionName != null ? (Region) regionsByCode.get(regionName
				.toUpperCase(Locale.US)) : null;
	}

	public static void clearCache() {
		synchronized (instance) {
			if (instance.cache != null) {
				instance.cache.clear();
				instance.cache = null;
			}
		}
	}

	public static void loadCache(Context context) {
		synchronized (instance) {
			// The table loads only once: a non-null cache, even an empty one, is reused.
			if (instance.cache == null) {
				instance.cache = new HashMap();
				// The table is the XML resource whose ID comes from the platform util's
				// getVersionCode().
				int resId = PlatformDiversity.getInstance().getPlatformUtil().getVersionCode();
				XmlResourceParser parser = context.getResources().getXml(resId);
				try {
					instance.parseTable(parser);
				} finally {
					// Closing in finally releases the parser even when parsing throws an unchecked
					// exception.
					parser.close();
				}
			}
		}
	}

	private void parseTable(XmlPullParser parser) {
		boolean parsed = false;
		try {
			// Walks every event to the end of the document and hands each "item" start tag to
			// parseItem. Other tags are skipped, so items can sit at any depth.
			for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser
					.next()) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (parser.getName().equals("item"))
						this.parseItem(parser);
					break;
				}
			}
			parsed = true;
		} catch (XmlPullParserException e) {
			Logger.error("parse error for region table : " + e);
		} catch (IOException e) {
			Logger.error("parse error for region table : " + e);
		} finally {
			// the table is kept only when the whole document was read
			if (!parsed) {
				// This runs while loadCache still holds the lock. Java monitors are reentrant, so
				// the call does not block, and it leaves cache null so a later lookup retries.
				clearCache();
			}
		}
	}

	public static String getDisplayName(Context context, String countryCode) {
		RegionEntry entry = lookup(context, countryCode);
		// The country code itself is the fallback when there is no entry or the entry has no name.
		String displayName = countryCode;

		if (entry != null && entry.name != null) {
			String packageName = context.getApplicationInfo().packageName;
			int id = context.getResources().getIdentifier(entry.name, "string",
					packageName);
			// getIdentifier returns 0 when no string resource has that name, and then the raw name
			// from the table is shown.
			if (id != 0) {
				displayName = context.getResources().getString(id);
			} else {
				displayName = entry.name;
			}
		}
		return displayName;
	}

	private void parseItem(XmlPullParser parser) {
		int count = parser.getAttributeCount();
		String countryCode = null;
		Region region = null;
		String displayNameId = null;

		for (int i = 0; i < count; ++i) {
			String attribute = parser.getAttributeName(i);
			String value = parser.getAttributeValue(i);
			if (attribute.equals("countrycode")) {
				countryCode = value;
			} else if (attribute.equals("region")) {
				region = findRegion(value);
			} else if (attribute.equals("name")) {
				displayNameId = value;
			}
		}
		// Items missing a country code, or naming an unknown region, are dropped. A repeated
		// country code replaces the earlier entry.
		if (countryCode != null && region != null) {
			RegionEntry entry = new RegionEntry(region, displayNameId);
			cache.put(countryCode.toUpperCase(Locale.US), entry);
		}
	}

	private static RegionEntry lookup(Context context, String countryCode) {
		// Loads or reuses the table before taking the read lock; the read then finds a null cache
		// if loading failed and returns null.
		loadCache(context);
		RegionEntry regionEntry = null;

		synchronized (instance) {
			if (instance.cache != null && countryCode != null) {
				regionEntry = (RegionEntry) instance.cache.get(countryCode
						.toUpperCase(Locale.US));
			}
		}
		return regionEntry;
	}
}
