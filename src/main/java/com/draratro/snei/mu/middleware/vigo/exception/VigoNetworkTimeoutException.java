/*
 * A VigoNetworkException subtype that passes on its code and message; handlers for either base
 * catch it.
 */
package com.draratro.snei.mu.middleware.vigo.exception;

public class VigoNetworkTimeoutException extends VigoNetworkException
{
    public VigoNetworkTimeoutException(int code, String msg)
    {
        super(code, msg);
    }
}
