package com.draratro.snei.mu.middleware.soda.impl.media;

import com.draratro.snei.mu.middleware.soda.impl.util.LogEx.modules;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Flag for a long running operation that other threads can wait on.
 * 
 */
public class SyncObject
{
    private static final String TAGM = modules.MEDIA.name();
    private static final String TAGC = SyncObject.class.getSimpleName();

    private AtomicBoolean mProcessing = new AtomicBoolean(false);
    private String mName = null;
    private Object mSyncObj = new Object();

    public SyncObject() {

    }

    public SyncObject(String name) {
        this.mName = name;
    }

    /**
     * if set is already called (when mProcessing is true), await() will wait till reset() is
     * called. Otherwise, await() will return immediately.
     * 
     */
    public void await()
    {
        synchronized (mSyncObj) {

            while (mProcessing.get()) {
                try {
                    mSyncObj.wait();

                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    public boolean isSet()
    {
        return mProcessing.get();
    }

    /**
     * call set() -> processing occurs -> call reset(). Obviously reset() won't be called if the
     * processing is not completed normally i.e. 'fails'.
     * 
     * 
     */
    public void reset()
    {
        synchronized (mSyncObj) {
            mProcessing.set(false);
            mSyncObj.notifyAll();
        }
    }

    /**
     * call set() -> processing occurs -> call reset(). Obviously reset() won't be called if
     * processing is not completed normally i.e. 'fails'.
     * 
     */
    public void set()
    {
        synchronized (this) {
            mProcessing.set(true);
        }
    }

}
