package com.draratro.snei.mu.middleware.soda.impl.event.process;

import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;

/**
 * Carries out one kind of queued user action. A failure is thrown as a SodaRuntimeException.
 */
public interface IActionProcess {
    void process(ActionItem actionItem);
}
