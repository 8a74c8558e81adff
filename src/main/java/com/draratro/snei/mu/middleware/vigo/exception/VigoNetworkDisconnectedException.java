/*
 * A narrower VigoNetworkException; handlers for that base or for VigoException also catch it.
 */
package com.draratro.snei.mu.middleware.vigo.exception;

public class VigoNetworkDisconnectedException extends VigoNetworkException
{
    public VigoNetworkDisconnectedException(int code, String msg)
    {
        super(code, msg);
    }
}
