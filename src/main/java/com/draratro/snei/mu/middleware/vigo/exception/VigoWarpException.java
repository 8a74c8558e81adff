/*
 * A direct VigoException subtype that passes the given error code and message to the base.
 */
package com.draratro.snei.mu.middleware.vigo.exception;

public class VigoWarpException extends VigoException
{
    public VigoWarpException(int errorcode, String msg)
    {
        super(errorcode, msg);
    }
}
