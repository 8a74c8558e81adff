/*
 * Reads 20 bytes from the system random device in a single read and returns the buffer only when
 * that read filled it; otherwise it returns null. Each path tries to close the stream before
 * leaving.
 */
package com.draratro.snei.mu.phone.browser.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class RandomBytesReader {
    /**
     * Reads 20 bytes from /dev/urandom.
     * @return the bytes read, or null if they could not be read in full
     */
    public static byte[] readRandomBytes() {
        byte[] iv = null;
        byte[] buffer = new byte[20];
        
        int readCount;
        final int length = 20;
        final String s = "/dev/urandom";
        FileInputStream fis = null;
        try {
            final File file = new File(s);
            fis = new FileInputStream(file);
            // One read call may return fewer bytes, or -1 at end of stream, and no retry follows.
            // A read of 12 bytes therefore makes the method return null.
            readCount = fis.read(buffer, 0, length);
            
        } catch (IOException e) {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ex) {
                    // do nothing
                }
            }
            // An I/O failure while opening or reading yields null rather than an exception.
            return iv;
        } catch (RuntimeException | Error e) {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ex) {
                    return iv;
                }
            }
            throw e;
        }

        if (fis != null) {
            try {
                fis.close();
            } catch (IOException ex) {
                return iv;
            }
        }

        if (readCount == length) {
            iv = buffer;
        }
        return iv;
    }
}
