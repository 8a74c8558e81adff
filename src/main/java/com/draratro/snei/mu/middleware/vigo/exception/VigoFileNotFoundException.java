/*
 * A VigoStorageException subtype whose constructor passes the code and message unchanged to its
 * parent.
 */
package com.draratro.snei.mu.middleware.vigo.exception;

public class VigoFileNotFoundException extends VigoStorageException
{
    public VigoFileNotFoundException(int code, String msg)
    {
        super(code, msg);
    }
}
