/*
 * Lists update failure kinds, indexed by ordinal.
 */
package com.draratro.snei.mu.phone.channelasset.update;

public enum UpdateError {
    DATADIR_UNAVAILABLE, RESOURCEHANDLER_NOTCONNECTED, ASSETGUID_NOTFOUND, UPDATE_FAILED, DEFAULT_INSTALL_FAILED, UNKNOWN;

    /**
     * Maps a service error code by ordinal: 0 is DATADIR_UNAVAILABLE and 5 is UNKNOWN, while other
     * values return null.
     */
    public static UpdateError fromIndex(int index) {
        for (UpdateError e : UpdateError.values()) {
            if (e.ordinal() == index)
                return e;
        }
        return null;
    }

    public int getIndex() {
        return ordinal();
    }
}
