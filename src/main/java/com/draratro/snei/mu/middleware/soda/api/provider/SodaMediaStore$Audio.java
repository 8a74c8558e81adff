package com.draratro.snei.mu.middleware.soda.api.provider;

/**
 * Empty; its $-suffixed classes carry the audio Uris and column sets.
 */
public final class SodaMediaStore$Audio {
}
