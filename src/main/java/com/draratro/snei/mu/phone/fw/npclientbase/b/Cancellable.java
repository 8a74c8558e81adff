/*
 * Lets running work poll whether cancellation has been requested.
 */
package com.draratro.snei.mu.phone.fw.npclientbase.b;

public interface Cancellable {

    public boolean isCancelled();
}
