/*
 * Maps a content type to a product code. Every type except MUSIC gets one fixed code, while MUSIC
 * depends on the region found for the country code.
 */
package com.draratro.snei.mu.nutil.common;

import android.content.Context;

public class ProductCodeResolver {

	public static String resolve(Context context, ContentType contentType,
			String countryCode) {
		String productCode = null;
		switch (contentType) {
		case VIDEO:
			productCode = "IP9100-NPIA09007_00";
			break;
		case MUSIC:
			Region region = RegionResolver.getRegion(context, countryCode);
			// An unknown country code, or a region table that failed to load, leaves the result
			// null.
			if (region != null) {
				productCode = region.getProductCode();
			}
			break;
		case GAME:
			productCode = "IP9100-NPIA09007_00";
			break;	
		case COMIC:
			productCode = "IP9100-NPIA09007_00";
			break;
		default:
		}
			return productCode;
	}
}
