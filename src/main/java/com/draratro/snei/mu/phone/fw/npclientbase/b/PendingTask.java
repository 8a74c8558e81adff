/*
 * Mutable holder for one QueuedTask waiting in TaskQueue's list.
 */
package com.draratro.snei.mu.phone.fw.npclientbase.b;

final class PendingTask {

    public QueuedTask task;
}
