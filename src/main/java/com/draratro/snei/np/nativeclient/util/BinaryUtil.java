package com.draratro.snei.np.nativeclient.util;

import com.draratro.snei.np.nativeclient.NativeClientException;

/**
 * Reads the big-endian numbers of the native protocol and prints bytes for debugging.
 */
public final class BinaryUtil {

    private BinaryUtil() {
    }

    private static void check(byte[] buffer, int offset, int size) {
        if (buffer == null || offset < 0 || buffer.length - offset < size) {
            throw new NativeClientException("ERR_BYTE_ARRAY_IS_TOO_SHORT");
        }
    }

    /** Unsigned 16-bit value at offset: 0 to 65535. */
    public static int getUInt16(byte[] buffer, int offset) {
        check(buffer, offset, 2);
        return ((buffer[offset] & 0xff) << 8) | (buffer[offset + 1] & 0xff);
    }

    /** Unsigned 32-bit value at offset, held in a long: 0 to 4294967295. */
    public static long getUInt32(byte[] buffer, int offset) {
        return getSignedInt32(buffer, offset) & 0xffffffffL;
    }

    /** Signed 32-bit value at offset. */
    public static int getSignedInt32(byte[] buffer, int offset) {
        check(buffer, offset, 4);
        return ((buffer[offset] & 0xff) << 24) | ((buffer[offset + 1] & 0xff) << 16)
                | ((buffer[offset + 2] & 0xff) << 8) | (buffer[offset + 3] & 0xff);
    }

    /** 64-bit value at offset. */
    public static long getLong64(byte[] buffer, int offset) {
        check(buffer, offset, 8);
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value = (value << 8) | (buffer[offset + i] & 0xff);
        }
        return value;
    }

    /** A date: 64-bit milliseconds since the epoch. */
    public static long getTimestamp(byte[] buffer, int offset) {
        return getLong64(buffer, offset);
    }

    public static String toHexStringForDebug(byte[] buffer) {
        if (buffer == null) {
            return "null";
        }
        return toHexStringForDebug(buffer, 0, buffer.length);
    }

    /** Hex bytes separated by spaces, sixteen to a line. */
    public static String toHexStringForDebug(byte[] buffer, int offset, int length) {
        if (buffer == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        int end = Math.min(buffer.length, offset + length);
        for (int i = offset; i < end; i++) {
            if (i > offset) {
                sb.append((i - offset) % 16 == 0 ? '\n' : ' ');
            }
            sb.append(Character.forDigit((buffer[i] >> 4) & 0xf, 16));
            sb.append(Character.forDigit(buffer[i] & 0xf, 16));
        }
        return sb.toString();
    }
}
