/*
 * A process-wide singleton that ties the account-info engine's lifetime to a set of observers. The
 * first register creates it and records the application, each unregister removes an observer, and
 * removing the last one shuts everything down. Every entry point is synchronized on the class, so
 * creation, lookup and teardown cannot interleave. The package-private getters return null once
 * the instance is gone.
 */
package com.draratro.snei.mu.phone.np.accountinfo.session;

import android.app.Application;

import com.draratro.snei.mu.phone.fw.npclientbase.b.ObserverList;
import com.draratro.snei.mu.phone.fw.npclientbase.b.Observer;
import com.draratro.snei.mu.phone.np.accountinfo.engine.AccountInfoEngineHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * The manager for AccountInfoSourceProvider.
 * 
 */
public class AccountInfoManager extends ObserverList {
    //--------------------------------------------------
    // Private variables
    //--------------------------------------------------
    private final AccountInfoEngineHolder engineHolder;
    private final Map cache;
    private Application application;
    private static AccountInfoManager instance = null;

    //--------------------------------------------------
    // Constructor
    //--------------------------------------------------
    private AccountInfoManager() {
        engineHolder = new AccountInfoEngineHolder();
        cache = new HashMap();
        application = null;
    }

    //--------------------------------------------------
    // Public methods
    //--------------------------------------------------
    public synchronized static void register(Observer observer,
            Application application) {
        if (null == observer)
            return;
        if (null == instance) {
            instance = new AccountInfoManager();
            // The application is taken only from the first registration; the one passed in later
            // calls is ignored while the instance lives.
            instance.application = application;
        }
        instance.add(observer);
    }

    public synchronized static void shutdown() {
        if (null == instance)
            return;
        // Releasing the holder calls the engine's reset before the references are dropped.
        instance.engineHolder.release();
        instance.cache.clear();
        instance.application = null;
        instance.clear();
        instance = null;
    }

    public synchronized static void unregister(Observer observer) {
        if (null == instance || null == observer)
            return;
        instance.remove(observer);
        // Shutdown runs inside the same class lock, which Java monitors allow a thread to
        // re-enter.
        if (!instance.hasObservers())
            shutdown();
    }

    //--------------------------------------------------
    // Static methods
    //--------------------------------------------------
    synchronized static AccountInfoSourceProvider getAccountInfoSourceProvider() {
        // Creates the engine lazily on first lookup; returns null after shutdown.
        return (null != instance) ? instance.engineHolder.getEngine() : null;
    }
    
    synchronized static Application getApplication(){
        return (null != instance) ? instance.application : null;
    }
}
