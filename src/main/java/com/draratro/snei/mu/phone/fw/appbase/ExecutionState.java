package com.draratro.snei.mu.phone.fw.appbase;

/**
 * Enum class for indicating execution state, 
 * if it is possible to execute the operation, or if it should not be executed.
 * 
 */
public enum ExecutionState {
    /**
     * Returned only when every other check in checkExecutionPossibility passes.
     */
    ACTION_EXECUTABLE,
    NETWORK_UNAVAILABLE,
    TICKET_RENEW_NECESSARY,
    INTERRUPTED
}
