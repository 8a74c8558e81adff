package com.draratro.snei.mu.phone.settings.settingmgr;

/**
 * Each field holds its own zero-length array instance.
 */
public class SettingsConstants {

    /** The empty bytes. */
    static final byte[] defaultSignInId = "".getBytes();

    /** The empty bytes. */
    static final byte[] defaultEmptyBytes = "".getBytes();

    /** The empty bytes. */
    static final byte[] defaultEncryptionKey = "".getBytes();
}
