/*
 * Reads 20 random bytes from /dev/urandom for use as a seed.
 */
package com.draratro.snei.mu.middleware.soda.impl.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SeedGenerator {

    /** Access to debug log */
    private static final String TAGM = LogEx.modules.UTIL.name();
    /** Access to debug log */
    private static final String TAGC = SeedGenerator.class.getSimpleName();

    public static byte[] getSeed() {
        byte[] buffer = null;

        InputStream istream = null;

        try {
            buffer = new byte[20];

            istream = new FileInputStream(new File("/dev/urandom"));
            // A single read that returns fewer than 20 bytes makes the result null instead of a
            // partly filled buffer.
            if ((istream.read(buffer, 0, 20)) != buffer.length) {
                buffer = null;
            }
        } catch (IOException ex) {
            buffer = null;
        } finally {
            if (istream != null) {
                try {
                    istream.close();
                } catch (IOException ex) {
                    // Even a failure while closing the stream discards the bytes already read and
                    // returns null.
                    buffer = null;
                }
            }
        }

        return buffer;
    }
}
