package com.draratro.snei.mu.middleware.soda.impl.media;

public interface ISodaMediaPlayer$OnErrorListener {
        /**
         * Return true if handled; in the default wrapper, false leads to the completion callback.
         */
        boolean onError(final ISodaMediaPlayer player, final ISodaMediaPlayer$ErrorCode what, final int extra);
    }
