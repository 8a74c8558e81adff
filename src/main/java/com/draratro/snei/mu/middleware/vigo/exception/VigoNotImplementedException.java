/*
 * A direct VigoException subtype, thrown by VigoCPEditor.update on every call.
 */
package com.draratro.snei.mu.middleware.vigo.exception;

public class VigoNotImplementedException extends VigoException
{
    public VigoNotImplementedException(int code, String msg)
    {
        super(code, msg);
    }
}
