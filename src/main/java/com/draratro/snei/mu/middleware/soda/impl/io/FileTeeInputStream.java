/*
 * Copies everything read from the wrapped stream into the given file, which the constructor opens
 * and truncates, and keeps the file so callers can find the copy.
 */
package com.draratro.snei.mu.middleware.soda.impl.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileTeeInputStream extends TeeInputStream {

    private File file;

	public FileTeeInputStream(InputStream input, File file) throws FileNotFoundException {
		super(input, new FileOutputStream(file));
        this.file = file;
	}

    public File getFile()
    {
        return file;
    }

	/**
	 * Closing on collection releases the file handle if callers never closed the stream.
	 */
	@Override
	protected void finalize() throws Throwable {
		close();
		super.finalize();
	}

}
