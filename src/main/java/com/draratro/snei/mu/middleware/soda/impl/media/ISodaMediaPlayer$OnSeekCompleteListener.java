package com.draratro.snei.mu.middleware.soda.impl.media;

public interface ISodaMediaPlayer$OnSeekCompleteListener {
        /**
         * Fired when a seekTo() request completes; mp is the wrapper instance.
         */
        void onSeekComplete(final ISodaMediaPlayer mp);
    }
