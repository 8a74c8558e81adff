/*
 * A VigoStorageException subtype; handlers that catch VigoStorageException or VigoException also
 * catch it.
 */
package com.draratro.snei.mu.middleware.vigo.exception;

public class VigoDeviceUnavailableException extends VigoStorageException
{
    public VigoDeviceUnavailableException(int code, String msg)
    {
        super(code, msg);
    }
}
