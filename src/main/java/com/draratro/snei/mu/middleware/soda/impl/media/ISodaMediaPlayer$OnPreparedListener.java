package com.draratro.snei.mu.middleware.soda.impl.media;

public interface ISodaMediaPlayer$OnPreparedListener {
        /**
         * Called once prepareAsync() finishes; mp is the wrapper instance.
         */
        void onPrepared(final ISodaMediaPlayer mp);
    }
