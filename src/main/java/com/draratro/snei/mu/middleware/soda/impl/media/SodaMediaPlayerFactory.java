/*
 * Builds a media player from the class held in WarpHostSetup.playerClass and initializes it with
 * the cache directory, key and MIME-check flag before returning it. Reflection failures become
 * SodaRuntimeException.
 */
package com.draratro.snei.mu.middleware.soda.impl.media;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaRuntimeException;
import com.draratro.snei.mu.middleware.soda.impl.setup.WarpHostSetup;

import java.io.File;

public class SodaMediaPlayerFactory
{

    public static ISodaMediaPlayer createPlayer(final File preferredCacheDir,
            final byte[] decryptKey, final boolean checkMimeType) {
        ISodaMediaPlayer smp = null;
        try {
            // Needs an accessible no-argument constructor; a class not implementing
            // ISodaMediaPlayer fails here with ClassCastException.
            smp = (ISodaMediaPlayer) WarpHostSetup.playerClass.newInstance();
            if (smp != null) {
                smp.initialize(preferredCacheDir, decryptKey, checkMimeType);
            }

        } catch (IllegalAccessException e) {
            throw new SodaRuntimeException(e);
        } catch (InstantiationException e) {
            throw new SodaRuntimeException(e);
        }
        return smp;
    }
}
