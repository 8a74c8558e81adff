/*
 * A VigoStorageException subtype that only passes its numeric code and message to the base class.
 */
package com.draratro.snei.mu.middleware.vigo.exception;

public class VigoConflictingIdException extends VigoStorageException
{
    public VigoConflictingIdException(int code, String msg)
    {
        super(code, msg);
    }
}
