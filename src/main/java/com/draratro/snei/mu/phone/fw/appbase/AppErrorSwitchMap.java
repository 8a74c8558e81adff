/*
 * Lookup table indexed by AppErrorType ordinal: NO_PLAYBACK_SONG_MY_CHANNEL maps to 1 and every
 * other constant reads 0, so a switch can single out that one case.
 */
package com.draratro.snei.mu.phone.fw.appbase;

class AppErrorSwitchMap
{

    static final int $SwitchMap$com$sony$snei$mu$phone$fw$appbase$AppErrorType[];

    static 
    {
        $SwitchMap$com$sony$snei$mu$phone$fw$appbase$AppErrorType = new int[AppErrorType.values().length];
        try
        {
            $SwitchMap$com$sony$snei$mu$phone$fw$appbase$AppErrorType[AppErrorType.NO_PLAYBACK_SONG_MY_CHANNEL.ordinal()] = 1;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
    }
}
