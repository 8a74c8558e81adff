package com.draratro.snei.mu.phone.settings.settingmgr;

/**
 * Each field holds its own zero-length array instance.
 */
public class SettingsConstants {

    /** The empty bytes. */
    static final byte[] emptyBytesA = "".getBytes();

    /** The empty bytes. */
    static final byte[] emptyBytesB = "".getBytes();

    /** The empty bytes. */
    static final byte[] emptyBytesC = "".getBytes();
}
