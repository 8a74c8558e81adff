/*
 * Wraps java.io file operations in static helpers that mostly report success as a boolean instead
 * of throwing; only writeToFile lets an IOException escape. Copying and writing first make sure
 * the target directory exists through createDirs, and neither copy overwrites an existing
 * destination unless that file can be deleted first. The String overloads wrap the path in a File
 * and delegate to the File versions.
 */
package com.draratro.snei.mu.middleware.soda.impl.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

/**
 * Utility for IO operations
 */
public class FileUtils {

    /** Access to debug log */
    private static final String TAGM = LogEx.modules.UTIL.name();
    /** Access to debug log */
    private static final String TAGC = FileUtils.class.getSimpleName();

    /**
     * Copy file from {@link AssetManager}
     */
    public static boolean copyAssetFile(Context context, String fname,
            String dest) {
        // Stays false unless the whole asset has been streamed and flushed; any IOException while
        // opening, reading or writing is swallowed and leaves it false.
        boolean result = false;
        FileOutputStream fos = null;
        InputStream is = null;
        if (createDirs(dest)) {
            // The asset name is joined to the directory with a slash, e.g. dest "/data/x" and
            // fname "a.bin" give "/data/x/a.bin".
            String outFilePath = String.format("%s/%s", dest, fname);
            final File outputFile = new File(outFilePath);
            // An existing output file is always replaced; if it cannot be deleted, nothing is
            // copied and false is returned.
            if (!outputFile.exists() || outputFile.delete()) {
                try {
                    is = context.getAssets().open(fname);

                    fos = new FileOutputStream(outFilePath);

                    // Copies in 8 KB chunks and writes only the len bytes actually read, so the
                    // last partial chunk is not padded.
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }

                    // Success is set only after the flush, so a failure during the final flush
                    // still reports false.
                    fos.flush();
                    result = true;
                } catch (IOException e) {
                } finally {
                    // Each stream is closed on its own, so a failure closing the input still lets
                    // the output be closed; close errors do not change the result.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }

                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Copy file from source file to destination file
     */
    public static boolean copyFile(File src, File dest, boolean force) {
        boolean result;

        // A missing source is reported as false and the destination is left untouched.
        if (!src.exists()) {
            result = false;
        } else if (!dest.exists() || (force && dest.delete())) {
            FileChannel in = null;
            FileChannel out = null;
            try {
                in = new FileInputStream(src).getChannel();
                out = new FileOutputStream(dest).getChannel();

                // The whole source, from offset 0 to its current size, is passed to transferTo,
                // repeated until every byte has been moved.
                long size = in.size();
                long pos = 0;
                long n;
                // transferTo may move fewer bytes than asked, so the loop continues from pos; it
                // also stops if a call moves nothing. For a 0-byte source the loop is skipped, pos
                // equals size, and an empty destination is created with true returned.
                while (pos < size && (n = in.transferTo(pos, size - pos, out)) > 0) {
                    pos += n;
                }
                // True only if every byte moved, e.g. size 1000 with transfers of 600 and 400 ends
                // with pos 1000.
                result = pos == size;
            } catch (IOException e) {
                result = false;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }

                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                    }
                }
            }
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Copy file from source file to destination file
     */
    public static boolean copyFile(String src, String dest, boolean force) {
        return copyFile(new File(src), new File(dest), force);
    }

    /**
     * Creation directory and all of child
     */
    public static boolean createDirs(String path) {
        // Returns true when the path already exists or mkdirs created it along with any missing
        // parents.
        boolean result = false;

        final File file = new File(path);
        if (!file.exists()) {
            if (file.mkdirs() && file.exists()) {
                result = true;
            }
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Creation directory
     */
    public static boolean createDirs(String path[]) {
        // Every path is attempted even after one fails; the result is false if any of them failed.
        boolean result = true;

        for (String p : path) {
            if (!createDirs(p)) {
                result = false;
            }
        }

        return result;
    }

    /**
     * Creation file
     */
    public static boolean createFile(File file) {
        // Returns true when the file already exists or createNewFile did not throw; false only on
        // IOException.
        boolean result = false;

        if (!file.exists()) {
            try {
                file.createNewFile();
                result = true;
            } catch (IOException e) {
                result = false;
            }
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Creation file
     */
    public static boolean createFile(String filePath) {
        return createFile(new File(filePath));
    }

    private static boolean delete(File path) {
        // A path that does not exist counts as deleted and returns true.
        boolean result = true;

        if (path.exists()) {
            if (path.isFile()) {
                result = path.delete();
            } else if (path.isDirectory()) {
                // Children are removed depth-first before the directory itself; their individual
                // results are ignored, so the outcome rests on the final delete of this directory.
                File[] files = path.listFiles();
                for (File f : files) {
                    delete(f);
                }

                result = path.delete();
            }
        }

        return result;
    }

    /**
     * Delete all of child
     */
    public static boolean delete(String path) {
        return delete(new File(path));
    }

    /**
     * Whether the file exists
     */
    public static boolean exists(final String path) {
        return new File(path).exists();
    }

    /**
     * Writing byte array to the file
     */
    public static void writeToFile(File file, byte[] data) throws IOException {
        // The parent directory is created first; the file is then opened, which replaces any
        // existing content.
        if (!createDirs(file.getParent())) {
            throw new IOException("failed to create directory.");
        }

        OutputStream out = new FileOutputStream(file);
        // The stream is closed in finally so a failed write does not leave the file handle open;
        // the write's exception still propagates.
        try {
            out.write(data);
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * Writing byte array to the file
     */
    public static void writeToFile(String filePath, byte[] data)
            throws IOException {
        writeToFile(new File(filePath), data);
    }
}
