/*
 * A VigoStorageException subtype that passes its numeric code and message on unchanged.
 */
package com.draratro.snei.mu.middleware.vigo.exception;

public class VigoStorageFullException extends VigoStorageException
{
    public VigoStorageFullException(int code, String msg)
    {
        super(code, msg);
    }
}
