package com.draratro.snei.mu.middleware.soda.impl.media;

public interface ISodaMediaPlayer$OnCompletionListener {
        /**
         * With the default implementation, mp is the wrapper, not the platform player.
         */
        void onCompletion(final ISodaMediaPlayer mp);
    }
