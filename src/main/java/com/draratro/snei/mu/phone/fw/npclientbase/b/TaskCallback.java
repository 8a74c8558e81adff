/*
 * Receives a task's outcome: by default onComplete when cancelled, otherwise onResult.
 */
package com.draratro.snei.mu.phone.fw.npclientbase.b;

public interface TaskCallback {

    public void onComplete();

    public void onResult(Object result);
}
