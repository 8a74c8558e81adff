/*
 * A direct VigoException subtype that passes the given error code and message on unchanged.
 */
package com.draratro.snei.mu.middleware.vigo.exception;

public class VigoServiceBusyException extends VigoException
{
    public VigoServiceBusyException(int errorcode, String msg)
    {
        super(errorcode, msg);
    }
}
