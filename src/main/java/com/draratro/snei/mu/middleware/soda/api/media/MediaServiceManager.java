package com.draratro.snei.mu.middleware.soda.api.media;

import android.content.Context;

import java.util.Objects;

/**
 * The single manager instance is created at class load and shared by every controller.
 */
public class MediaServiceManager
{
    private static MediaServiceManager instance;
    
    static {
        MediaServiceManager.instance = new MediaServiceManager();
    }
    
    /**
     * Returns immediately. Calls are no-ops or return defaults until the listener reports true.
     */
    public static PlayerController connect(final Context context, final MediaServiceManager$OnConnectedListener onConnectedListener) {
        return new MediaServiceManager$PlayerControllerClientImpl(Objects.requireNonNull(MediaServiceManager.instance), context, onConnectedListener);
    }
}
