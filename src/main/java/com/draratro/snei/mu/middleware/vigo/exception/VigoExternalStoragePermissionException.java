/*
 * A VigoStorageException subtype with no state of its own; it passes the numeric code and message
 * upward.
 */
package com.draratro.snei.mu.middleware.vigo.exception;

public class VigoExternalStoragePermissionException extends VigoStorageException
{
	public VigoExternalStoragePermissionException(int code, String msg)
    {
        super(code, msg);
    }
}
