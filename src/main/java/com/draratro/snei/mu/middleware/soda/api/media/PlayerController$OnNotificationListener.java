package com.draratro.snei.mu.middleware.soda.api.media;

/**
 * Non-error events; ResultCode.isNotification tells which codes belong here.
 */
public interface PlayerController$OnNotificationListener {
	void onReceiveNotification(PlayerController player,
			PlayerController$ResultCode code);
}
