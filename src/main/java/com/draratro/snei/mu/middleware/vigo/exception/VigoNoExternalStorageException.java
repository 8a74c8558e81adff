/*
 * A VigoStorageException subtype with no state of its own that passes the code and message to its
 * parent.
 */
package com.draratro.snei.mu.middleware.vigo.exception;

public class VigoNoExternalStorageException extends VigoStorageException
{
    public VigoNoExternalStorageException(int code, String msg)
    {
        super(code, msg);
    }
}
