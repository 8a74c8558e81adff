/*
 * Chooses whether the channel asset database is opened for writing or only for reading.
 */
package com.draratro.snei.mu.phone.channelasset.db;

public enum AccessMode
{

    WRITABLE, READ_ONLY
}
