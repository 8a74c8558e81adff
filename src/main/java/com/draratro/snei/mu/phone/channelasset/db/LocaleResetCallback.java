/*
 * Handles a database failure by saving a null locale through LocaleStore. It uses the context
 * given at construction.
 */
package com.draratro.snei.mu.phone.channelasset.db;

import android.content.Context;

import com.draratro.snei.mu.phone.channelasset.service.LocaleStore;

class LocaleResetCallback
    implements DatabaseCorruptionCallback
{

    private final Context context;

    public LocaleResetCallback(Context context)
    {
        this.context = context;
    }

    @Override
    public void onCorrupted()
    {
        LocaleStore.saveLocale(context, null);
    }
}
