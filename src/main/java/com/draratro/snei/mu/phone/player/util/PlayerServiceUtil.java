/*
 * Requests a playback stop by broadcasting a PLAYBACK_STOP action intent through the given
 * context; a null context is only logged.
 */
package com.draratro.snei.mu.phone.player.util;

import android.content.Context;
import android.content.Intent;

import com.draratro.snei.mu.nutil.Logger;

/**
 * Player service utilities.
 */
public class PlayerServiceUtil {

    /**
     * Stop the player service.
     * @param context Application context.
     */
    public static void stopPlayerService(final Context context) {
        if (context == null) {
            Logger.debug("PlayerServiceAccessUtil#StopPlayerService() NULL context is passed!");
        } else {
            // The intent names no target component, so it is matched by its action alone.
            final Intent intent = new Intent("com.draratro.snei.mu.phone.player.service.action.PLAYBACK_STOP");
            context.sendBroadcast(intent);
        }
    }
}
