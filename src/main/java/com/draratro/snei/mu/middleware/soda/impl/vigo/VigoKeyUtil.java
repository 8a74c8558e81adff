/*
 * Derives a per-device AES-128 key and IV from a 16-byte random seed kept in shared preferences,
 * the device id and Build.DEVICE, and uses them to protect the Vigo key, which is the device id
 * followed by the account id. createVigoKey creates the seed on first use, encrypts the combined
 * ids, stores the ciphertext and returns the plain combined ids. loadVigoKey rebuilds the same
 * master key and IV and decrypts the stored ciphertext, so it only works after createVigoKey has
 * run on the same device with the same device id. Both methods pad short device ids the same way
 * so the derived key matches.
 */
package com.draratro.snei.mu.middleware.soda.impl.vigo;

import android.content.Context;
import android.os.Build;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaIllegalModeStateRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaRuntimeException;
import com.draratro.snei.mu.middleware.soda.impl.util.SeedGenerator;
import com.draratro.snei.mu.middleware.soda.impl.util.SharedPreferencesManager;
import com.draratro.snei.mu.middleware.soda.impl.util.SharedPreferencesManager.KEYS;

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

class VigoKeyUtil {
    private VigoKeyUtil() {
    }

    /**
     * Runs AES in CBC mode with PKCS#5 padding over the whole input in one doFinal call; a 16-byte
     * key selects AES-128 and the IV must be 16 bytes. Every checked JCE exception, including the
     * BadPaddingException that decrypting with a different key typically raises, is rethrown as
     * SodaRuntimeException, so callers only see runtime exceptions.
     */
    private static byte[] cipher(boolean encrypt, byte[] ivBytes, byte[] keyBytes, byte[] text) {
        // A missing stored ciphertext in loadVigoKey reaches this check and ends up as this
        // SodaRuntimeException.
        if ((ivBytes == null) || (keyBytes == null) || (text == null)) {
            throw new SodaRuntimeException("invalid argument.");
        }
        try {
            IvParameterSpec iv = new IvParameterSpec(ivBytes);
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");  
            if (encrypt) {
                cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);
            } else {
                cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);
            }
            // When encrypting, the output is the input rounded up to the next multiple of 16: 8
            // device id bytes plus 4 account bytes (12) give 16, and exactly 16 bytes give 32
            // because PKCS#5 always adds padding.
            return cipher.doFinal(text);
        } catch (NoSuchAlgorithmException e) {
            throw new SodaRuntimeException(e);
        } catch (NoSuchPaddingException e) {
            throw new SodaRuntimeException(e);
        } catch (InvalidKeyException e) {
            throw new SodaRuntimeException(e);
        } catch (InvalidAlgorithmParameterException e) {
            throw new SodaRuntimeException(e);
        } catch (IllegalBlockSizeException e) {
            throw new SodaRuntimeException(e);
        } catch (BadPaddingException e) {
            throw new SodaRuntimeException(e);
        }
    }

    /**
     * Each call overwrites the stored ciphertext but reuses the stored seed once it exists.
     */
    public static byte[] createVigoKey(Context context, byte[] deviceId, byte[] accountId) {
        if (deviceId == null) {
            throw new SodaRuntimeException("no deviceId.");
        }
        if (accountId == null) {
            throw new SodaRuntimeException("no accountId.");
        }
        // getMasterKey reads the last 8 bytes of the device id. For example, a 5-byte id gets 0x01
        // 0x02 0x03 appended, the same bytes loadVigoKey's loop generates, so both paths derive
        // the same key; the padded id is also what is joined with the account id.
        if (deviceId.length < 8) {
            // pad short device ids up to 8 bytes
            byte[] tmp = new byte[8];
            byte[] filler= new byte[8];
            filler[0] = 0x01;
            filler[1] = 0x02;
            filler[2] = 0x03;
            filler[3] = 0x04;
            filler[4] = 0x05;
            filler[5] = 0x06;
            filler[6] = 0x07;
            filler[7] = 0x08;
            System.arraycopy(deviceId, 0, tmp, 0, deviceId.length);
            System.arraycopy(filler, 0, tmp, deviceId.length, 8-deviceId.length);
            deviceId = tmp;
        }
        SharedPreferencesManager sharedPreferences = new SharedPreferencesManager(context);
        byte[] vigoSeed = sharedPreferences.getByteArray(SharedPreferencesManager.KEYS.VIGO_ENCRYPTION_SEED);
        // The seed is generated only when none is stored and is then persisted, so later calls and
        // loadVigoKey derive the same key and IV. It needs 16 bytes because the key uses seed
        // bytes 0-7 and the IV uses bytes 8-15.
        if (vigoSeed == null) {
            vigoSeed = new byte[16];
            SecureRandom random = null;
            byte[] seeds = SeedGenerator.getSeed();
            if (seeds != null) {
                random = new SecureRandom(seeds);
            } else {
                random = new SecureRandom();
            }
            random.nextBytes(vigoSeed);
            sharedPreferences.set(KEYS.VIGO_ENCRYPTION_SEED, vigoSeed);    
        }        
        byte[] masterKey = getMasterKey(deviceId, vigoSeed);
        if (masterKey == null) {
            throw new SodaRuntimeException("no master key");
        }
        byte[] ivBytes = getInitialValue(vigoSeed);
        if (ivBytes == null) {
            throw new SodaRuntimeException("no initial value");
        }
        byte[] deviceIdPlusAccountId = new byte[deviceId.length + accountId.length];
        System.arraycopy(deviceId, 0, deviceIdPlusAccountId, 0, deviceId.length);
        System.arraycopy(accountId, 0, deviceIdPlusAccountId, deviceId.length, accountId.length);
        byte[] encryptedKey = cipher(true, ivBytes, masterKey, deviceIdPlusAccountId);
        
        sharedPreferences.set(KEYS.VIGO_ENCRYPTED_KEY, encryptedKey);
        // Returns the plaintext, not the ciphertext; the stored ciphertext is what loadVigoKey
        // decrypts back to these same bytes.
        return deviceIdPlusAccountId;
    }

    /**
     * The IV depends on the device model name as well as the stored seed, so it changes if
     * Build.DEVICE does.
     */
    private static byte[] getInitialValue(byte[] seed) {
        byte[] result = null;
        if (seed == null) {
            result = null;
        } else {
            String deviceId = Build.DEVICE;
            // Appending the 8-character "_unknown" makes a short name at least 8 long, so the loop
            // can read 8 bytes from its end; e.g. "abc" becomes "abc_unknown" and the last 8 bytes
            // are "_unknown".
            if ((deviceId == null) || (deviceId.length() < 8)) {
                deviceId += "_unknown";
            }
            byte[] id = deviceId.getBytes();
            result = new byte[16];
            // interleave the last 8 bytes of the device name with the upper half of the seed
            for (int i = 0; i != 8; ++i) {
                // result[0] = id[len-8], result[1] = seed[8], and so on up to result[15] =
                // seed[15].
                result[i * 2 + 0] = id[id.length - 8 + i];
                result[i * 2 + 1] = seed[i + 8];
            }
        }
        return result;
    }

    /**
     * Deterministic for a given padded device id and seed, which is what lets loadVigoKey rebuild
     * the key createVigoKey used.
     */
    private static byte[] getMasterKey(byte[] deviceId, byte[] seed) {
        byte[] result = null;
        if (deviceId == null || seed == null) {
            result = null;
        } else {
            result = new byte[16];
            // interleave the last 8 bytes of the device id with the lower half of the seed
            for (int i = 0; i != 8; ++i) {
                // result[0] = deviceId[len-8], result[1] = seed[0], ..., result[15] = seed[7]; for
                // an id longer than 8 bytes only its last 8 bytes affect the key.
                result[i * 2 + 0] = deviceId[deviceId.length - 8 + i];
                result[i * 2 + 1] = seed[i];
            }
        }
        return result;
    }

    /**
     * Returns the device id plus account id that createVigoKey stored; unlike createVigoKey it
     * never creates a seed and reports a missing id or seed as
     * SodaIllegalModeStateRuntimeException.
     */
    public static byte[] loadVigoKey(Context context, byte[] deviceId) {
        if (deviceId == null) {
            throw new SodaIllegalModeStateRuntimeException("no deviceId.");
        }
        if (deviceId.length < 8) {
            // pad short device ids up to 8 bytes, as createVigoKey does
            byte[] tmp = new byte[8];
            System.arraycopy(deviceId, 0, tmp, 0, deviceId.length);
            // For a 5-byte id, positions 5, 6 and 7 get 1, 2 and 3, matching createVigoKey's
            // filler.
            for (int i = deviceId.length; i != 8; ++i) {
                tmp[i] = (byte) (i - deviceId.length + 1);
            }
            deviceId = tmp;
        }
        SharedPreferencesManager sharedPreferences = new SharedPreferencesManager(context);
        byte[] vigoSeed = sharedPreferences.getByteArray(SharedPreferencesManager.KEYS.VIGO_ENCRYPTION_SEED);
        if (vigoSeed == null) {
            throw new SodaIllegalModeStateRuntimeException("no seed.");
        }

        byte[] masterKey = getMasterKey(deviceId, vigoSeed);
        if (masterKey == null) {
            throw new SodaIllegalModeStateRuntimeException("no master key");
        }
        byte[] ivBytes = getInitialValue(vigoSeed);
        if (ivBytes == null) {
            throw new SodaIllegalModeStateRuntimeException("no initial value");
        }
        // With nothing stored this is null and cipher throws SodaRuntimeException; a different
        // device id or Build.DEVICE changes the key or IV, so the call fails or returns other
        // bytes than createVigoKey returned.
        byte[] encryptedKey = sharedPreferences.getByteArray(SharedPreferencesManager.KEYS.VIGO_ENCRYPTED_KEY);
        return cipher(false, ivBytes, masterKey, encryptedKey);
    }
    
    /**
     * Formats each byte as "0x" plus two hex digits and ", ", adding a newline after every 16th
     * byte; {1, -1} gives "0x01, 0xff, " and an empty array gives "".
     */
    public static String toString(byte[] a) {
        StringBuilder sb=new StringBuilder();
        for(int i=0; i!=a.length; ++i) {
            sb.append(String.format("0x%02x, ", a[i]));
            if ((i+1)%16==0) {
                sb.append("\n");
            }
        }
        return sb.toString();
    }
}
