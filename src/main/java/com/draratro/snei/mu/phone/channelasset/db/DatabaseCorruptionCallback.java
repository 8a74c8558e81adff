/*
 * Lets the database implementation report corruption or a failed open after logging it and before
 * rethrowing.
 */
package com.draratro.snei.mu.phone.channelasset.db;

interface DatabaseCorruptionCallback
{

    void onCorrupted();
}
