package com.draratro.snei.mu.phone.smartextension.utils;

import android.content.Intent;
import android.graphics.Bitmap;

/**
 * Provides feed back when the user interact with the accessory
 * 
 */
public interface ResultCallback {

    /**
     * Called when a intent from accessory
     * 
     * @param intent intent to display in
     */
    public void notifyIntent(Intent intent);

    /**
     * Called when the player's state changes
     * 
     * @param playerState the player's state
     */
    public void notifyState(int playerState);

    /**
     * Called when the player service's state changes
     * 
     * @param serviceState the player service's state
     */
    public void notifyServiceState(int serviceState);

    /**
     * Called when result from accessory after the sendbitmap command
     * 
     * @param bitmap the media thumbnail bitmap return from accessory
     */

    public void notifyBitmap(Bitmap bitmap);

    /**
     * Called when result from accessory after the launch request command
     * 
     * @param intent intent back from accessory
     */
    public void notifyRequest(Intent intent);

    /**
     * Called when accessory back to phone MUSIC Application directly, bring
     * MUSIC Application to the top of the Activity stack
     * 
     * @param intent intent back from Music Application
     */
    public void notifyResult(Intent intent);
}
