/*
 * Provides static file helpers for channel assets: recursive deletion of a file tree and copying
 * an input stream into a named file. Failures in deletion and in closing are logged instead of
 * thrown.
 */
package com.draratro.snei.mu.phone.channelasset.update;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import com.draratro.snei.mu.phone.fw.npclientbase.b.TaskLog;

public class AssetFileUtils {
    private AssetFileUtils() {
    }

    public static void deleteRecursively(File target) {
        // A null or missing target returns at once without logging.
        if (target == null || !target.exists())
            return;

        if (target.isDirectory()) {
            // Children are deleted first because a directory must be empty before delete succeeds;
            // a null list from listFiles is skipped.
            File[] children = target.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }

        // A failed delete is logged, and the recursion carries on with the siblings.
        if (!target.delete()) {
            TaskLog.error(AssetFileUtils.class, "delete failed : " + target.getAbsolutePath());
        }
    }

    public static void copyStreamToFile(InputStream source, String target) throws IOException {
        BufferedOutputStream output = null;
        try {
            // If source or target is null, nothing is opened or written and no exception is
            // thrown.
            if (target != null && source != null) {
                // FileOutputStream creates the file or truncates an existing one.
                output = new BufferedOutputStream(new FileOutputStream(target));
            }

            if (output != null) {
                int c;
                // Bytes are copied one at a time until read returns -1; read and write errors
                // propagate to the caller, and the source is left open.
                while ((c = source.read()) != -1) {
                    output.write(c);
                }
            }
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    // A close failure is logged and swallowed, so the method still returns
                    // normally.
                    TaskLog.error(AssetFileUtils.class, "output stream close error : " + e);
                }
            }
        }
    }

}
