/*
 * Told after a QueuedTask delivers its outcome; TaskQueue implements it.
 */
package com.draratro.snei.mu.phone.fw.npclientbase.b;

interface TaskFinishListener {

    void onTaskFinished();
}
