/*
 * Told how a dialog controller's work ended, with a numeric reason.
 */
package com.draratro.snei.mu.phone.fw.npclientbase.presentation;

public interface ResultListener {

    public void onResult(TaskResult result, int reason);
}
