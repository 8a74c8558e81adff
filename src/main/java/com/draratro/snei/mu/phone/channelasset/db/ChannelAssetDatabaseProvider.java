/*
 * Builds the database implementation with a LocaleResetCallback, so a corruption or open failure
 * clears the saved locale.
 */
package com.draratro.snei.mu.phone.channelasset.db;

import android.content.Context;

public class ChannelAssetDatabaseProvider
{

    public static final ChannelAssetDatabase create(Context context)
    {
        return new ChannelAssetDatabaseImpl(new LocaleResetCallback(context));
    }
}
