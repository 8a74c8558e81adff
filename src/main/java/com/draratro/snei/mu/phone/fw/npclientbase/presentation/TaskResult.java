/*
 * Outcome passed to ResultListener: completed or cancelled.
 */
package com.draratro.snei.mu.phone.fw.npclientbase.presentation;

public enum TaskResult {

    COMPLETE,
    CANCELED;


}
