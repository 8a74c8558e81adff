package com.draratro.snei.mu.middleware.soda.impl.media;

public interface ISodaMediaPlayer$OnUriExpiredListener {
        /**
         * Receives the player together with its position at the time of expiry, as a long.
         */
        void onUriExpired(final ISodaMediaPlayer mp, final long currentPos);
    }
