package com.draratro.snei.mu.middleware.soda.impl.setup;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniConfig;
import com.draratro.snei.mu.middleware.soda.impl.media.WMPlayerWrapper;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.Configurator;

/**
 * Static setup of the WARP base host and the player implementation.
 */
public class WarpHostSetup {

	public static final String nullValue = null;
	private static final String GROUP = "Jwarp";
	private static final String KEY_BASE_HOST = "WARP_BASE_HOST";
	static {

		// Runs once, when the class is first initialized, setting the WARP base host for all later
		// use. The setting "Jwarp" WARP_BASE_HOST, where given, names another host, now or later.
		OmniConfig.setWarpBaseHost(Configurator.getString(GROUP, KEY_BASE_HOST,
		"https://api.music-service.example/"));
		Configurator.addListener(GROUP, new Configurator.OnUpdateListener() {
			@Override
			public void onUpdate(String group, String name) {
				if (KEY_BASE_HOST.equals(name) && Configurator.getString(group, name) != null) {
					OmniConfig.setWarpBaseHost(Configurator.getString(group, name));
				}
			}
		});
	}

	/**
	 * Player implementation class.
	 */
	public static final Class playerClass = WMPlayerWrapper.class;
}
