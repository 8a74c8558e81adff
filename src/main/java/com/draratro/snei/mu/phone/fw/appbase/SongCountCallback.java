/*
 * Callback contract that delivers an int result and an int status separately.
 */
package com.draratro.snei.mu.phone.fw.appbase;

public interface SongCountCallback {

    void onResult(int i);

    void onStatus(int i);
}
