/*
 * Builds two fixed lookups from AppErrorType to integer error codes when the class loads;
 * errorCodes gets seventeen entries and downloadErrorCodes gets only DOWNLOAD_ERROR.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import java.util.HashMap;
import java.util.Map;

public class ErrorCodeTable
{

    /**
     * Raw map, so get returns Object and callers must cast to Integer; a type with no entry, such
     * as DOWNLOAD_ERROR, yields null.
     */
    public static final Map errorCodes;
    public static final Map downloadErrorCodes;

    /**
     * Instances carry no state; both maps are static and are filled once in the static block
     * below.
     */
    public ErrorCodeTable()
    {
    }

    static 
    {
        errorCodes = new HashMap();
        errorCodes.put(AppErrorType.NETWORK_UNAVAILABLE, Integer.valueOf(4111));
        errorCodes.put(AppErrorType.NO_FAVORITE_CHANNEL, Integer.valueOf(4117));
        errorCodes.put(AppErrorType.SERVER_ERROR, Integer.valueOf(4114));
        errorCodes.put(AppErrorType.SERVER_ERROR_AND_CLOSE, Integer.valueOf(4115));
        errorCodes.put(AppErrorType.PLAYBACK_ERROR, Integer.valueOf(4116));
        errorCodes.put(AppErrorType.UPGRADE_TIP_NOTICE, Integer.valueOf(4113));
        errorCodes.put(AppErrorType.NO_PLAYBACK_SONG, Integer.valueOf(4118));
        errorCodes.put(AppErrorType.FATAL_ERROR, Integer.valueOf(4119));
        errorCodes.put(AppErrorType.OPERATOR_LIMITATION, Integer.valueOf(4120));
        downloadErrorCodes = new HashMap();
        downloadErrorCodes.put(AppErrorType.DOWNLOAD_ERROR, Integer.valueOf(4107));
        // From here on, entries go back into errorCodes rather than downloadErrorCodes, so for
        // example errorCodes.get(LICENCE_EXPIRED) gives 4135.
        errorCodes.put(AppErrorType.LICENCE_EXPIRED, Integer.valueOf(4135));
        errorCodes.put(AppErrorType.NO_LICENCE_AQUIRED, Integer.valueOf(4136));
        errorCodes.put(AppErrorType.SSL_ERROR, Integer.valueOf(4137));
        errorCodes.put(AppErrorType.CONNECTION_GRACE_EXPIRED, Integer.valueOf(4143));
        errorCodes.put(AppErrorType.METERING_FULL, Integer.valueOf(4144));
        errorCodes.put(AppErrorType.FATAL_ERROR_2, Integer.valueOf(4149));
        errorCodes.put(AppErrorType.NO_PLAYBACK_SONG_MY_CHANNEL, Integer.valueOf(4167));
        errorCodes.put(AppErrorType.SODA_NETWORK_ERROR, Integer.valueOf(4112));
    }
}
