package com.draratro.snei.mu.middleware.soda.api.provider;

/**
 * Adds no keys; genre rows use CategoryColumns, including CATEGORY_GUID and CATEGORY_NAME.
 */
public interface SodaMediaStore$Audio$GenreColumns extends SodaMediaStore$Audio$CategoryColumns {

}
