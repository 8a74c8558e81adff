package com.draratro.snei.mu.nutil.common.config;

import java.util.HashMap;

/**
 * Holds the configuration values SolsConfig has loaded, shared by the whole process. It starts
 * empty; SolsConfig fills it on the first lookup.
 */
public class ConfigCache {

    private static final ConfigCache instance = new ConfigCache();

    private HashMap<String, String> values = new HashMap<String, String>();

    private ConfigCache() {
    }

    public static ConfigCache getInstance() {
        return instance;
    }

    public synchronized HashMap<String, String> getValues() {
        return values;
    }

    public synchronized void setValues(HashMap<String, String> values) {
        this.values = values;
    }
}
