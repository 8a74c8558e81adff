/*
 * Saves and loads a single object with Java serialization in a file in the app's private storage,
 * opened through the Context file APIs. Missing files on load give null, while other IO and class
 * errors reach the caller.
 */
package com.draratro.snei.mu.middleware.soda.impl.util;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerializeUtils {

    public static Object deserializeObject(Context context, String fname)
            throws IOException,
            ClassNotFoundException {
        ObjectInputStream in = null;
        FileInputStream fis = null;
        Object obj = null;

        try {
            // Reads from the application context's files directory, the same place openFileOutput
            // writes for the same name.
            fis = context
                    .getApplicationContext()
                    .openFileInput(fname);
            in = new ObjectInputStream(fis);

            obj = in.readObject();
        } catch (FileNotFoundException e) {
            // eat
        } catch (IOException e) {
            throw e;
        } catch (ClassNotFoundException e) {
            throw e;
        } finally {
            // Closing the ObjectInputStream also closes the file stream under it, so the file
            // stream is closed directly only when the object stream was never created.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            } else if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }

        return obj;
    }

    public static void serializeObject(Context context, Object object,
            String filename)
            throws IOException {
        ObjectOutputStream oos = null;
        try {
            // MODE_PRIVATE replaces any existing file of that name.
            FileOutputStream fos = context.openFileOutput(
                    filename, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(object);

            // Forcing android to flush the contents.
            fos.getFD().sync();
        } catch (IOException e) {
            throw e;
        } finally {
            // Closing the ObjectOutputStream also closes the underlying file stream.
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
