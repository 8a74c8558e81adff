/*
 * A direct VigoException subtype that passes on its code and message, and is the parent of
 * VigoActionsFullException.
 */
package com.draratro.snei.mu.middleware.vigo.exception;

public class VigoActionException extends VigoException
{
    public VigoActionException(int code, String msg)
    {
        super(code, msg);
    }
}
