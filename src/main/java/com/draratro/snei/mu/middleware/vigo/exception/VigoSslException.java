/*
 * A direct VigoException subtype; its constructor only hands the error code and message to the
 * base.
 */
package com.draratro.snei.mu.middleware.vigo.exception;

public class VigoSslException extends VigoException
{
    public VigoSslException(int errorcode, String msg)
    {
        super(errorcode, msg);
    }
}
