package com.draratro.snei.mu.middleware.soda.impl.media;

import android.content.Context;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaPlayerInitFailedRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.media.PlayerController;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;

/**
 * This class holds the shared PlayerController instance.
 */
public class MediaServiceManager {

    private static final String  TAGM = LogEx.modules.STARTUP.name();
    private static final String  TAGC = MediaServiceManager.class.getSimpleName();

    private static PlayerControllerImpl instance = null;

    /**
     * Lazily creates the single controller. It is synchronized so that concurrent first calls
     * build only one instance.
     */
    public static synchronized PlayerController getPlayerController(Context context) {
        if (instance == null) {
            try {
                instance = new PlayerControllerImpl(context);
            }
            catch (UnsatisfiedLinkError e) {
                instance = null;
                throw new SodaPlayerInitFailedRuntimeException("Player initialization failed", e);
            }
        }
        return instance;
    }

    /**
     * Releases the shared controller, so the next getPlayerController makes a new one. Does
     * nothing if no controller has been created yet.
     */
    public static synchronized void release() {
        if (instance != null) {
            instance.release();
            instance = null;
        }
    }

    /**
     * Does nothing if no controller has been created yet.
     */
    public static synchronized void resetAll() {
        if (instance != null) {
            instance.reset(true);
        }
    }
}
