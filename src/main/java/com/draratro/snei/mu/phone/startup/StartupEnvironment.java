package com.draratro.snei.mu.phone.startup;

import java.util.Date;

import javax.net.ssl.SSLException;

/** Interface to the platform environment functions used during startup. */
interface StartupEnvironment {
	boolean isOnline();
	boolean isRoaming();
	boolean isStreamingAllowed();

    boolean isWifiConnected();

	String getDeviceId();

	/**
	 * ClockCheckTask treats a null return as a network error and an SSLException as a separate
	 * error.
	 */
	Date getServerTime() throws SSLException;

    UpdateType getLicense();
}
