package net.ticketing.core.util;

/**
 * Formats byte arrays for the ticket classes' toString output.
 */
public final class ByteArrayFormat {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private ByteArrayFormat() {
    }

    /**
     * Returns the bytes as hexadecimal digits, two a byte, or "null" for a null array.
     */
    public static String format(byte[] value) {
        if (value == null) {
            return "null";
        }
        StringBuilder tmp = new StringBuilder(value.length * 2);
        for (byte b : value) {
            tmp.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
        }
        return tmp.toString();
    }
}
