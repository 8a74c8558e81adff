/*
 * Chooses the config source: DEFAULT reads bundled XML, CUSTOMIZE a stored file.
 */
package com.draratro.snei.mu.nutil.common.config;

public enum ConfigMode {
    DEFAULT, CUSTOMIZE
}
