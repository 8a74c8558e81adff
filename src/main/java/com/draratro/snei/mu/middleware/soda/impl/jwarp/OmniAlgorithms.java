package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class OmniAlgorithms {

    private static final char[] HEX_DIGITS = new char[] {'0', '1',
            '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Lower-case hex with two characters per byte, e.g. {0x0A, (byte) 0xFF} gives "0aff". The 0x0f
     * mask strips the sign bits that the shift copies in from negative bytes.
     */
    public static String base16encode(byte[] byteData) {
        StringBuffer result = new StringBuffer(byteData.length * 2);
        for (int i = 0; i < byteData.length; ++i) {
            result.append(HEX_DIGITS[(byteData[i] >> 4) & 0x0f]);
            result.append(HEX_DIGITS[byteData[i] & 0x0f]);
        }

        return result.toString();
    }

    /**
     * Expects an even-length hex string. An odd length throws StringIndexOutOfBoundsException on
     * the last pair, and a non-hex pair throws NumberFormatException. "ff" parses to 255 and is
     * stored as the byte -1.
     */
    public static byte[] base16decode(String stringData) {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        for (int i = 0; i < stringData.length(); i += 2) {
            String token = stringData.substring(i, i + 2);
            int value = Integer.parseInt(token, 16);
            result.write(value);
        }

        return result.toByteArray();
    }

    /**
     * The standard Base64 alphabet, using '+' and '/'.
     */
    private static final String BASE64_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    /**
     * Translates the specified byte array into Base64 string.
     * 
     * @param input
     *            the byte array to translate
     * @return the translated Base64 string
     */
    public static String base64encode(byte[] input) {
        StringBuffer result = new StringBuffer();
        byte[] t_in = new byte[3];

        byte[] t_out = new byte[4];

        int left_data_len = input.length;
        int byte_index_in = 0;
        int byte_index_out = 0;

        while (left_data_len-- != 0) {
            t_in[byte_index_in++] = input[byte_index_out++];

            if (byte_index_in == 3) {
                // Encode the byte stream
                t_out[0] = (byte) ((t_in[0] >> 2) & 0x3f);
                t_out[1] = (byte) (((t_in[0] << 4) & 0x30) + ((t_in[1] >> 4) & 0xf));
                t_out[2] = (byte) (((t_in[1] << 2) & 0x3c) + ((t_in[2] >> 6) & 0x3));
                t_out[3] = (byte) (t_in[2] & 0x3f);

                for (int i = 0; i < 4; i++) {
                    // Every t_out value is masked to 0..63, so it is always a valid index into the
                    // alphabet.
                    result.append(BASE64_CHARS.charAt(t_out[i]));
                }

                // Reset index
                byte_index_in = 0;
            }
        }

        if (byte_index_in != 0) {
            // Pad remaining bytes
            for (int i = byte_index_in; i < 3; i++) {
                // The unused slots must be zeroed because t_in still holds bytes from the previous
                // group, which would leak into the last characters.
                t_in[i] = 0;
            }

            t_out[0] = (byte) ((t_in[0] >> 2) & 0x3f);
            t_out[1] = (byte) (((t_in[0] << 4) & 0x30) + ((t_in[1] >> 4) & 0xf));
            t_out[2] = (byte) (((t_in[1] << 2) & 0x3c) + ((t_in[2] & 0xC0) >> 6));
            t_out[3] = (byte) (t_in[2] & 0x3f);

            // Assign result
            for (int i = 0; i < byte_index_in + 1; i++) {
                result.append(BASE64_CHARS.charAt(t_out[i]));
            }

            // Add '=' after translated string
            while (byte_index_in++ < 3) {
                result.append('=');
            }
        }

        return result.toString();
    }

    /**
     * A tool to calculate HMAC-SHA1.
     * 
     * @param src
     *            a source message
     * @param key
     *            a key to sign with
     * @return the message authentication code, or null if failed
     */
    public static byte[] calcHmacSHA1(byte[] src, byte[] key) {
        // Returns the 20-byte HMAC-SHA1. Any exception is swallowed, including one for an unusable
        // key.
        try {
            SecretKeySpec signingKey = new SecretKeySpec(key, "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            return mac.doFinal(src);

        } catch (Exception e) {
        }

        return null;
    }

    /**
     * A tool to calculate MD5.
     * 
     * @param src
     *            a source message
     * @return the digest, or null if failed
     */
    public static byte[] calcMD5(byte[] src) {
        try {
            // Returns the 16-byte MD5 digest, or null if no provider supplies MD5.
            MessageDigest md = MessageDigest.getInstance("MD5");
            return md.digest(src);

        } catch (Exception e) {
        }

        return null;
    }
}
