/*
 * Shared base for configuration readers: holds the context, a key/value map that subclasses
 * refill, and the mode that selects which input they read.
 */
package com.draratro.snei.mu.nutil.common.config;

import android.content.Context;

import java.util.HashMap;

public abstract class ConfigSource {

    protected Context context;
    protected HashMap values;
    protected ConfigMode configMode;

    public ConfigSource(Context context) {
        this.context = context;
        values = new HashMap();
    }

    public HashMap getValues() {
        return values;
    }

}
