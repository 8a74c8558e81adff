/*
 * Provides typed get and set access to named properties held by VigoOperations, storing every
 * value as a string and converting it on read. One shared instance is handed out, and no state is
 * kept in the object itself.
 */
package com.draratro.snei.mu.middleware.soda.impl.util;

import android.content.Context;

import com.draratro.snei.mu.middleware.soda.impl.vigo.VigoUtil;
import com.draratro.snei.mu.middleware.vigo.exception.VigoException;
import com.draratro.snei.mu.middleware.vigo.jni.VigoOperations;

public class SecurePropertiesEditor {

    private static SecurePropertiesEditor instance = null;

    protected SecurePropertiesEditor() {
    }

    /**
     * Creates the single instance under a class lock on first call; the context argument is not
     * used.
     */
    public static SecurePropertiesEditor getInstance(Context context) {
        synchronized (SecurePropertiesEditor.class) {
            if (instance == null) {
                instance = new SecurePropertiesEditor();
            }
        }
        return instance;
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        String value = getString(key);
        // Boolean.valueOf gives true only for "true" in any case; any other stored text reads as
        // false.
        return (value != null) ? Boolean.valueOf(value) : defValue;
    }

    public long getLong(String key) {
        return getLong(key, 0);
    }

    public long getLong(String key, long defValue) {
        String value = getString(key);
        // A stored value that is not a decimal long makes Long.valueOf throw NumberFormatException
        // rather than return the default.
        return (value != null) ? Long.valueOf(value) : defValue;
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defValue) {
        try {
            // The default is used only when retrieval throws VigoException; a null returned by
            // retrieveProperty is passed straight back.
            return VigoOperations.retrieveProperty(key);
        } catch (VigoException e) {
            return defValue;
        }
    }

    public void set(String key, boolean value) {
        set(key, Boolean.toString(value));
    }

    public void set(String key, long value) {
        set(key, Long.toString(value));
    }

    public void set(String key, String value) {
        try {
            VigoOperations.storeProperty(key, value);
        } catch (VigoException e) {
            // The checked VigoException is converted by VigoUtil and the result is thrown; since
            // set declares no exceptions, that result must be unchecked.
            throw VigoUtil.convertException(e);
        }
    }
}
