/*
 * A direct VigoException subtype that many storage, file and id exceptions extend, so one handler
 * can catch them all.
 */
package com.draratro.snei.mu.middleware.vigo.exception;

public class VigoStorageException extends VigoException
{
    public VigoStorageException(int code, String msg)
    {
        super(code, msg);
    }
}
