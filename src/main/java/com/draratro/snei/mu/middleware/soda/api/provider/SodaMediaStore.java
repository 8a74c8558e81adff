package com.draratro.snei.mu.middleware.soda.api.provider;

import android.net.Uri;

/**
 * Constants identifying the SODA content provider.
 *
 */
public final class SodaMediaStore {
    /**
     * The authority used to identify this AContentProvider.
     */
    public static final String AUTHORITY = "com.draratro.snei.mu.middleware.soda.impl.provider.sodacontentprovider";

    /**
     * Protocol.
     */
    public static final String PROTOCOL = "content";

    /**
     * The content:// style URL for this table.
     */
    public static final Uri CONTENT_URI = Uri.parse(PROTOCOL + "://" + AUTHORITY);
}
