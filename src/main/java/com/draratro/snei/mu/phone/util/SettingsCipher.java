/*
 * Encrypts and decrypts byte buffers using a key and IV that are both derived from a random secret
 * stored in the "ssss" column of a settings content URI. rotateKeys stores a fresh 16-byte secret
 * and clearSettings deletes the row. cipher reads the secret twice: once mixed with the device
 * name to make the IV, and once mixed with the DUID, or the Wi-Fi MAC if the DUID is missing, to
 * make the key. All reads go through a static context set by setContext or rotateKeys, so one of
 * these must run before cipher. After rotation, data encrypted under the old secret no longer
 * decrypts.
 */
package com.draratro.snei.mu.phone.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.nutil.common.DeviceInfo;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsUris;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class SettingsCipher {

    /**
     * Shared by all helpers. While it is null, the first provider access in cipher throws
     * NullPointerException, which cipher catches and turns into null.
     */
    private static Context appContext;

    /**
     * A no-op, so the log calls below, hex dumps included, only build strings that are then
     * dropped.
     */
    private static void log(String ask) {
        // Debug output is disabled.
    }

    /**
     * Formats each byte as two uppercase hex digits; for example {1, -1} gives "[ 0x01 0xFF ]"
     * followed by a newline.
     */
    private static String toHexDump(byte[] data) {
        StringBuffer sb = new StringBuffer();
        sb.append("[ ");
        for (int i = 0; i < data.length; i++) {
            sb.append("0x" + String.format("%1$02X", data[i]) + " ");
        }
        sb.append("]\n");
        return sb.toString();
    }

    private static boolean rotateSsssKey() {
        log("SSSS");

        // Writes exactly 16 bytes, the minimum that deriveDeviceKey and deriveUserKey accept.
        final SecureRandom rnd = new SecureRandom();
        byte[] newSsss = new byte[16];
        rnd.nextBytes(newSsss);
        log(toHexDump(newSsss));
        // Reports failure only when the provider throws IllegalArgumentException; the count of
        // updated rows is not checked.
        boolean status = updateSettingBlob(appContext, SettingsUris.placeholderUri,
                "ssss", newSsss);
        if (!status) {
            log("cannot update SSSS");
        }
        return status;
    }

    /**
     * Rotation of keys.
     *
     * @param context application context
     * @return true if key rotation was successful
     */
    public static boolean rotateKeys(Context context) {
        // Stores the context as a side effect, so later cipher calls use it too.
        setContext(context);
        return rotateSsssKey();
    }

    private static boolean deleteSetting(final Context context, final Uri uri) {
        boolean status = true;
        ContentResolver resolver = context.getContentResolver();
        try {
            // The number of deleted rows is ignored; status turns false only on
            // IllegalArgumentException.
            resolver.delete(uri, null, null);
        } catch (final IllegalArgumentException e) {
            status = false;
            Logger.error("SolsMusic Settings(boolean) could not delete by IllegalArgumentException.%s", uri);
        }
        return status;
    }

    private static boolean updateSettingBlob(final Context context, final Uri uri, final String attr,
                                             final byte[] value) {
        boolean status = true;
        ContentResolver resolver = context.getContentResolver();
        ContentValues val = new ContentValues();
        val.put(attr, value);
        try {
            resolver.update(uri, val, null, null);
        } catch (IllegalArgumentException e) {
            status = false;
            Logger.error("SolsMusic Settings(byte) was not updated by IllegalArgumentException.%s " + uri, uri);
        }
        return status;
    }

    private static byte[] readSettingBlob(final Context context, final Uri uri,
                                          final String attr) {
        byte[] retValue = null;
        ContentResolver resolver = context.getContentResolver();
        String projection[] = { attr };
        Cursor cursor = null;
        try {
            // After an IllegalArgumentException the cursor stays null and the method returns null.
            // Otherwise only the first column of the first row is read.
            cursor = resolver.query(uri, projection, null, null, null);
        } catch (final IllegalArgumentException e) {
            Logger.error("SolsMusic Settings(byte) could not get data by IllegalArgumentException.%s " + uri, uri);
        }
        if (cursor != null && cursor.moveToFirst()) {
            retValue = cursor.getBlob(0);
        }
        if (cursor != null) {
            cursor.close();
        }
        return retValue;
    }

    /**
     * Cipher operation.
     *
     * @param doEncrypt true = encryption, false = decryption
     * @param in        input buffer
     * @return data buffer, or null on failure
     */
    public static byte[] cipher(boolean doEncrypt, byte[] in) {
        // Returns null on any exception from key derivation or the cipher, for example bad padding
        // when decrypting after a rotation. It also returns null when no secret of at least 16
        // bytes is stored.
        byte[] out = null;

        try {
            log("rrrr");
            final byte[] a2 = deriveDeviceKey();
            final byte[] a3 = deriveUserKey();
            out = doCipher(doEncrypt, a2, a3, in);

        } catch (final Exception e) {
            log("rrrr" + " null" + ":" + e.getMessage());
            Logger.error("Exception", e);
            out = null;
        }
        return out;
    }

    private static byte[] doCipher(boolean doEncrypt, final byte[] a2,
                                   final byte[] a3, byte[] in) throws InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        byte[] out = null;
        log("rrrr" + "2");

        // Either array is null when no usable secret is stored; then no cipher runs and null is
        // returned without an exception.
        if (a2 != null && a3 != null) {
            // scrambleKey keeps the secret's length, so the IV and key are as long as the stored
            // secret.
            IvParameterSpec ivSpec = new IvParameterSpec(a2);
            SecretKeySpec skeySpec = new SecretKeySpec(a3, getKeyAlgorithm());
            final Cipher cipher = Cipher.getInstance(getTransformation());
            if (doEncrypt) {
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);
            } else {
                cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
            }
            out = cipher.doFinal(in);
            log("c");
            log(toHexDump(out));
        } else {
            log("a2 / a3 null");
        }
        return out;
    }

    // Overwrites every even position of a1 in place with bytes of b taken from its end.
    private static byte[] scrambleKey(final byte[] a1, final byte[] b) {
        log("aaaa");
        byte[] z = null;
        if (a1 != null) {
            log("in");
            log(toHexDump(a1));
            log("ct");
            log(toHexDump(b));
            z = a1;
            // The loop stops at the shorter array. Example: a 16-byte secret with b = "abcd" runs
            // i from 0 to 3, setting position 0 to 'd' and position 2 to 'b'. Positions 1, 3 and 4
            // to 15 keep their secret bytes. The passed array itself is changed and returned.
            for (int i = 0; (i < a1.length) && (i < b.length); i++) {
                if (i % 2 == 0) {
                    int l = b.length - 1 - i;
                    if (l < 0) {
                        l = 0;
                    }
                    z[i] = b[l];
                }
            }
            log("out");
            log(toHexDump(z));

        }
        return z;
    }

    /**
     * Clear settings.
     *
     * @param context application context
     *
     * @return true if the deletion is successful
     */
    public static boolean clearSettings(final Context context) {
        // A null context returns false without touching the provider.
        if (context != null) {
            return deleteSetting(context, SettingsUris.placeholderUri);
        }
        return false;
    }

    private static byte[] deriveDeviceKey() {
        log("IIII");
        byte[] a1 = null;
        byte[] b = readSettingBlob(appContext, SettingsUris.placeholderUri, "ssss");
        // A missing or shorter-than-16-byte secret yields null, which doCipher treats as having no
        // IV.
        if (b != null && b.length >= 16) {
            log("b");
            log(toHexDump(b));
            byte[] a2 = null;
            // A null device name falls back to "unknown"; getBytes uses the platform default
            // charset.
            String device = Build.DEVICE;
            if (device == null) {
                device = "unknown";
            }
            a2 = device.getBytes();
            log("bd");
            log(toHexDump(a2));
            a1 = scrambleKey(b, a2);
        } else {
            log("b null");
        }
        return a1;
    }

    /**
     * Each call replaces the context used by all later reads.
     */
    public static void setContext(final Context context) {
        appContext = context;
    }

    private static byte[] deriveUserKey() {
        log("MMMM");
        byte[] a1 = null;
        byte[] b = readSettingBlob(appContext, SettingsUris.placeholderUri, "ssss");
        if (b != null && b.length >= 16) {
            log("b");
            log(toHexDump(b));
            byte[] a2 = null;
            String duid = DeviceInfo.getDuid(appContext);
            if (duid == null) {
                // If the Wi-Fi MAC is also null, getBytes below throws NullPointerException, and
                // cipher returns null.
                duid = DeviceInfo.getWifiMacAddress(appContext);
            }
            a2 = duid.getBytes();
            log("bd");
            log(toHexDump(a2));
            a1 = scrambleKey(b, a2);
        } else {
            log("b null");
        }
        return a1;
    }

    /**
     * Builds the algorithm name passed to SecretKeySpec from byte values on each call.
     */
    private static String getKeyAlgorithm() {
        byte[] z = new byte[3];
        z[0] = 65;
        z[1] = 69;
        z[2] = 83;
        log(new String(z));
        return new String(z);
    }

    /**
     * Builds the transformation name passed to Cipher.getInstance from byte values on each call.
     */
    private static String getTransformation() {
        byte[] z = new byte[20];
        z[0] = 65;
        z[1] = 69;
        z[2] = 83;
        z[3] = 47;
        z[4] = 67;
        z[5] = 66;
        z[6] = 67;
        z[7] = 47;
        z[8] = 80;
        z[9] = 75;
        z[10] = 67;
        z[11] = 83;
        z[12] = 53;
        z[13] = 80;
        z[14] = 97;
        z[15] = 100;
        z[16] = 100;
        z[17] = 105;
        z[18] = 110;
        z[19] = 103;
        log(new String(z));
        return new String(z);
    }

}
