/*
 * A narrower VigoActionException, so handlers that catch that base or VigoException also catch it.
 */
package com.draratro.snei.mu.middleware.vigo.exception;

public class VigoActionsFullException extends VigoActionException
{
    public VigoActionsFullException(int code, String msg)
    {
        super(code, msg);
    }
}
