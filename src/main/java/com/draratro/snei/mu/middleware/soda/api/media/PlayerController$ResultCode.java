package com.draratro.snei.mu.middleware.soda.api.media;

public enum PlayerController$ResultCode 
	{
	OK(0),

	ERROR(-2147483647),

	ERROR_NETWORK(-2130706431),

	ERROR_SERVER(-2130706430),

	ERROR_SSL_VALIDATION(-2130706429),

	ERROR_NO_SESSION_RIGHTS(-2113929215),

	ERROR_FATAL(-2097151999),

	/**
	 * This has the same value as ERROR_FATAL, so fromValue of that number always returns
	 * ERROR_FATAL, which is declared first.
	 */
	NOTIFICATION_FATAL(-2097151999),

	ERROR_LICENSE_EXPIRED(-2080374783),

	ERROR_LICENSE_NOT_ACQUIRED(-2080374782),

	ERROR_LICENSE_INVALID(-2080374781),

	ERROR_CONNECTION_GRACE_EXPIRED(-2080374780),

	ERROR_METERING_FULL(-2063597567),

	NOTIFICATION_PREVIEW(4097),

	NOTIFICATION_PREVIEW_WARNING(4099),

	NOTIFICATION_DURATION_CHANGED(4100),

	NOTIFICATION_BUFFERING_START(8193),

	NOTIFICATION_BUFFERING_END(8194);

	private int value;

	private PlayerController$ResultCode(int value) {
		this.value = value;
	}

	public int getValue() {
		return this.value;
	}

	public static PlayerController$ResultCode fromValue(int value) {
		for (PlayerController$ResultCode code : values()) {
			if (code.getValue() == value) {
				return code;
			}
		}

		// Unknown values give null, so check the result before switching on it.
		return null;
	}

	/**
	 * A null argument throws NullPointerException from the switch. Only the five cases below
	 * return true; NOTIFICATION_FATAL returns false.
	 */
	public static boolean isNotification(PlayerController$ResultCode mediaPlayerResult) {
		switch (mediaPlayerResult) {
		case NOTIFICATION_PREVIEW:
		case NOTIFICATION_PREVIEW_WARNING:
		case NOTIFICATION_DURATION_CHANGED:
		case NOTIFICATION_BUFFERING_START:
		case NOTIFICATION_BUFFERING_END:
			return true;
		}

		return false;
	}
}
