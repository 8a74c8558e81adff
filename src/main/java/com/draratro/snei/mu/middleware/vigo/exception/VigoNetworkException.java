/*
 * A direct VigoException subtype and the parent of the disconnected and timeout network
 * exceptions.
 */
package com.draratro.snei.mu.middleware.vigo.exception;

public class VigoNetworkException extends VigoException
{
    public VigoNetworkException(int code, String msg)
    {
        super(code, msg);
    }
}
