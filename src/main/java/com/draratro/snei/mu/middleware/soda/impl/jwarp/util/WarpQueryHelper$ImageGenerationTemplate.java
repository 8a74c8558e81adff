package com.draratro.snei.mu.middleware.soda.impl.jwarp.util;

/**
 * Template codes for generated images.
 *
 */
enum WarpQueryHelper$ImageGenerationTemplate {

	PLAYLIST_SPLIT_4("playlist-split-4"), SONY_CUSTOMER_CHANNEL(
			"sony-customer-channel");

	/**
	 * Returns the string passed to the constructor, e.g. "playlist-split-4" for PLAYLIST_SPLIT_4.
	 */
	public String getTemplateCode() {
		return code;
	}

	private WarpQueryHelper$ImageGenerationTemplate(final String code) {
		this.code = code;
	}

	private final String code;
}
