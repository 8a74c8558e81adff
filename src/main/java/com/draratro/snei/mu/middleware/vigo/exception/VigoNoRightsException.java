/*
 * A direct VigoException subtype; its constructor only passes on the numeric code and message.
 */
package com.draratro.snei.mu.middleware.vigo.exception;

public class VigoNoRightsException extends VigoException
{
    public VigoNoRightsException(int code, String msg)
    {
        super(code, msg);
    }
}
