package com.draratro.snei.mu.middleware.soda.impl.media;

/**
 * The default wrapper only produces MEDIA_ERROR_UNKNOWN and MEDIA_ERROR_SERVER.
 */
public enum ISodaMediaPlayer$ErrorCode {
        MEDIA_ERROR_UNKNOWN,
        MEDIA_ERROR_SERVER,
        MEIDA_ERROR_NETWORK,
        MEDIA_ERROR_SSL_VALIDATION,
        MEDIA_ERROR_LICENSE_NOT_ACQUIRED,
        MEDIA_ERROR_LICENSE_EXPIRED,
        MEDIA_ERROR_LICENSE_INVALID,
        MEDIA_ERROR_CONTENT_INVALID,
        MEDIA_ERROR_METERING_FULL,
    }
