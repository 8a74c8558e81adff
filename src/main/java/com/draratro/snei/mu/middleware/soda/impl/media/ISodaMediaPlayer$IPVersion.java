package com.draratro.snei.mu.middleware.soda.impl.media;

/**
 * Address family passed to setIPVersion(); the default player only logs that call.
 */
public enum ISodaMediaPlayer$IPVersion { V4, V6 }
