package com.draratro.snei.mu.phone.np.accountinfo.engine;

import com.draratro.snei.mu.phone.fw.npclientbase.b.TaskLog;
import com.draratro.snei.mu.phone.np.accountinfo.session.AccountInfoSourceProvider;

/**
 * The holder class for AccountInfoEngine.
 * 
 */
public final class AccountInfoEngineHolder {
    //--------------------------------------------------
    // Private variables
    //--------------------------------------------------
    private AccountInfoEngine engine;

    //--------------------------------------------------
    // Constructor
    //--------------------------------------------------
    /**
     * Constructor for AccountInfoEngineHolder.
     */
    public AccountInfoEngineHolder() {
        engine = null;
    }

    //--------------------------------------------------
    // Public methods
    //--------------------------------------------------
    /**
     * Method for getting AccountInfoEngine object.
     * 
     * @return The account info provider.
     */
    public AccountInfoSourceProvider getEngine() {
        // The engine is created on first request and reused until release. This method has no lock
        // of its own and relies on the manager's class lock.
        if (null == engine) {
            TaskLog.warnFor(this, "account info engine is created");
            engine = new AccountInfoEngine();
        }
        return engine;
    }

    /**
     * Method for discarding AccountInfoEngine object.
     */
    public void release() {
        // Calling release again with no engine does nothing.
        if (null != engine) {
            TaskLog.warnFor(this, "clean engines");
            // Reset comes before the reference is dropped so that the engine's queued tasks are
            // cancelled. A later getEngine builds a new engine.
            engine.reset();
            engine = null;
        }
    }
}
