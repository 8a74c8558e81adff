/*
 * A direct VigoException subtype that passes its error code and message through unchanged.
 */
package com.draratro.snei.mu.middleware.vigo.exception;

public class VigoNoDataException extends VigoException
{
    public VigoNoDataException(int errorcode, String msg)
    {
        super(errorcode, msg);
    }
}
