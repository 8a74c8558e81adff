/*
 * A VigoStorageException subtype that only hands its code and message to the parent.
 */
package com.draratro.snei.mu.middleware.vigo.exception;

public class VigoPrefetchFullException extends VigoStorageException
{
    public VigoPrefetchFullException(int code, String msg)
    {
        super(code, msg);
    }
}
