/*
 * A direct VigoException subtype that adds nothing beyond the base code and message.
 */
package com.draratro.snei.mu.middleware.vigo.exception;

public class VigoNotSupportedException extends VigoException
{
    public VigoNotSupportedException(int code, String msg)
    {
        super(code, msg);
    }
}
