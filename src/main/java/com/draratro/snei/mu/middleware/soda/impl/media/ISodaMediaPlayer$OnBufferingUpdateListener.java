package com.draratro.snei.mu.middleware.soda.impl.media;

public interface ISodaMediaPlayer$OnBufferingUpdateListener {
        /**
         * percent comes straight from the platform player, 0 to 100.
         */
        void onBufferingUpdate(final ISodaMediaPlayer mp, final int percent);
    }
