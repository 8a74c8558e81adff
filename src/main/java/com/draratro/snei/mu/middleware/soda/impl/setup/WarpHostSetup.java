package com.draratro.snei.mu.middleware.soda.impl.setup;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniConfig;
import com.draratro.snei.mu.middleware.soda.impl.media.WMPlayerWrapper;

/**
 * Static setup of the WARP base host and the player implementation.
 */
public class WarpHostSetup {

	public static final String nullValue = null;
	static {

		// Runs once, when the class is first initialized, setting the WARP base host for all later
		// use.
		OmniConfig.setWarpBaseHost(
		"https://api.music-service.example/");
	}

	/**
	 * Player implementation class.
	 */
	public static final Class playerClass = WMPlayerWrapper.class;
}
