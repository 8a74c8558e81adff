/*
 * Device class, set by whichever platform implementation class is found at startup.
 */
package com.draratro.snei.mu.nutil.common.config;

public enum DeviceType {
    TABLET, MOBILE
}
