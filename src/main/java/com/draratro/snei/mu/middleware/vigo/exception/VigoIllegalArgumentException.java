/*
 * A direct VigoException subtype, thrown by PrefetchStatus.toString for status values outside its
 * range.
 */
package com.draratro.snei.mu.middleware.vigo.exception;

public class VigoIllegalArgumentException extends VigoException
{
    public VigoIllegalArgumentException(int code, String msg)
    {
        super(code, msg);
    }
}
