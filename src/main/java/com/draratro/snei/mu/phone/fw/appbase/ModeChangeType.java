/*
 * Names what set off a mode change: no change, a user forcing offline or online, or a network
 * change.
 */
package com.draratro.snei.mu.phone.fw.appbase;

public enum ModeChangeType
{

    MODE_CHANGE_NONE, MODE_CHANGE_USER_FORCE_OFFLINE, MODE_CHANGE_USER_FORCE_ONLINE, MODE_CHANGE_NETWORK_CHANGE_DISCONNECTED, MODE_CHANGE_NETWORK_CHANGE_CONNECTED;

    private ModeChangeType()
    {
    }
}
