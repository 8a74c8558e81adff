/*
 * A direct VigoException subtype whose constructor passes the code and message through unchanged.
 */
package com.draratro.snei.mu.middleware.vigo.exception;

public class VigoDatabaseException extends VigoException
{
    public VigoDatabaseException(int code, String msg)
    {
        super(code, msg);
    }
}
