/*
 * Another VigoStorageException subtype; its constructor hands the code and message to the parent
 * unchanged.
 */
package com.draratro.snei.mu.middleware.vigo.exception;

public class VigoCryptoException extends VigoStorageException
{
    public VigoCryptoException(int code, String msg)
    {
        super(code, msg);
    }
}
