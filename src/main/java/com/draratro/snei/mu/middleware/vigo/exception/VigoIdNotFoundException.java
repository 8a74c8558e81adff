/*
 * A VigoStorageException subtype that passes its numeric code and message straight to the parent.
 */
package com.draratro.snei.mu.middleware.vigo.exception;

public class VigoIdNotFoundException extends VigoStorageException
{
    public VigoIdNotFoundException(int code, String msg)
    {
        super(code, msg);
    }
}
