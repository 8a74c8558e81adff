/*
 * Defines the prefetch status codes 10 to 13 and turns a valid code into text.
 */
package com.draratro.snei.mu.middleware.vigo.jni;

import com.draratro.snei.mu.middleware.vigo.exception.VigoIllegalArgumentException;
import com.draratro.snei.mu.middleware.vigo.util.ErrorCodes;

public class PrefetchStatus
{
    public static final int NOT_AVAILABLE = 10;
    public static final int QUEUED = 11;
    public static final int INPROGRESS = 12;
    public static final int PREFETCHED = 13;

    /**
     * Only the range 10 to 13 is checked, and a valid status comes back as its decimal digits
     * rather than a name; for example QUEUED gives "11", while 9 or 14 throws with the
     * invalid-argument code.
     */
    public static String toString(final int status) throws VigoIllegalArgumentException
    {
        if (status < NOT_AVAILABLE || status > PREFETCHED)
        {
            throw new VigoIllegalArgumentException(ErrorCodes.UWLOP_ERROR_INVALID_ARG, "invalid prefetch status");
        }

        return Integer.toString(status);
    }
}
