/*
 * Stores typed values in one private SharedPreferences file, keyed by the name() of a KEYS
 * constant. Each setter opens an editor, applies one change and commits it synchronously with
 * commit, and byte arrays are held as base16 text through OmniAlgorithms.
 */
package com.draratro.snei.mu.middleware.soda.impl.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniAlgorithms;

/**
 * Manager for {@link SharedPreferences}
 */
public class SharedPreferencesManager {

    /**
     * Stored entries are keyed by the constant's name, so renaming a constant leaves its old value
     * unreachable.
     */
    public static enum KEYS {
        AAC_CODEC_ACTIVATED,
        FIRST_BOOT_TIME,
        VIGO_ENCRYPTION_SEED,
        VIGO_ENCRYPTED_KEY,
        LICENSE_FILE_REMOVING,
        METERING_FULL,
        UPDATE_TT_COUNT,
        CONTENT_QUALITY
    }

    private static final String PKG = "com.draratro.snei.soda.impl.util";
    /**
     * Preference file name; changing it points the manager at a different, empty store.
     */
    private static final String SODA_PREF = PKG + ".soda_shared_preference";

    private final Context context;

    public SharedPreferencesManager(Context context) {
        this.context = context;
    }

    private SharedPreferences getPref() {
        return this.context.getSharedPreferences(SODA_PREF, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(KEYS key) {
        // Reads default to false, 0 or null when the key has never been set.
        return getPref().getBoolean(key.name(), false);
    }

    public byte[] getByteArray(KEYS key) {
        final String data = getString(key);
        // An absent key gives null; otherwise the stored hex text is decoded back to bytes.
        return data == null ? null : OmniAlgorithms.base16decode(data);
    }

    public long getLong(KEYS key) {
        return getPref().getLong(key.name(), 0);
    }

    public String getString(KEYS key) {
        return getPref().getString(key.name(), null);
    }

    public void remove(KEYS key) {
        SharedPreferences pref = getPref();

        Editor editor = pref.edit();
        editor.remove(key.name());
        // commit writes synchronously and its success flag is ignored.
        editor.commit();
    }

    public void set(KEYS key, boolean value) {
        SharedPreferences pref = getPref();

        Editor editor = pref.edit();
        editor.putBoolean(key.name(), value);
        editor.commit();
    }

    public void set(KEYS key, long value) {
        SharedPreferences pref = getPref();

        Editor editor = pref.edit();
        editor.putLong(key.name(), value);
        editor.commit();
    }

    public void set(KEYS key, String value) {
        SharedPreferences pref = getPref();

        Editor editor = pref.edit();
        editor.putString(key.name(), value);
        editor.commit();
    }

    public void set(KEYS key, byte[] value) {
        set(key, OmniAlgorithms.base16encode(value));
    }
}
