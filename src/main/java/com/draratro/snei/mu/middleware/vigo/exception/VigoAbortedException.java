/*
 * A separate VigoException subtype that passes its numeric code and message unchanged to the base
 * class.
 */
package com.draratro.snei.mu.middleware.vigo.exception;

public class VigoAbortedException extends VigoException
{
    public VigoAbortedException(int code, String msg)
    {
        super(code, msg);
    }
}
