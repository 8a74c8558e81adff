/*
 * Base for engines: owns a task queue that is cancelled on reset, gives subclasses a hook for
 * clearing their own state, and supplies the application held by AccountInfoManager.
 */
package com.draratro.snei.mu.phone.np.accountinfo.session;

import android.app.Application;

import com.draratro.snei.mu.phone.fw.npclientbase.b.TaskQueue;

public abstract class EngineBase {
    //--------------------------------------------------
    // Private variables
    //--------------------------------------------------
    private final TaskQueue lifecycle;

    //--------------------------------------------------
    // Constructor
    //--------------------------------------------------
    public EngineBase() {
        lifecycle = new TaskQueue();
    }

    //--------------------------------------------------
    // Public methods
    //--------------------------------------------------
    /**
     * Reset method when services are discarded.
     */
    public final void reset() {
        // Because cancelAll is called first, onReset always runs after the queue has been told to
        // cancel.
        lifecycle.cancelAll();
        onReset();
    }

    //--------------------------------------------------
    // Protected methods
    //--------------------------------------------------
    /**
     * Reset method.
     */
    protected void onReset() {
    }

    /**
     * Get application object.
     * 
     * @return Application object.
     */
    protected Application getApplication() {
        // Returns null when no manager instance exists, for example after shutdown.
        return AccountInfoManager.getApplication();
    }
}
