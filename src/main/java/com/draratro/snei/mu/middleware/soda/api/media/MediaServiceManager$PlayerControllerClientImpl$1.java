package com.draratro.snei.mu.middleware.soda.api.media;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.draratro.snei.mu.middleware.soda.impl.media.MediaService;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;

class MediaServiceManager$PlayerControllerClientImpl$1 implements ServiceConnection
{
    final MediaServiceManager$PlayerControllerClientImpl client;
    
    MediaServiceManager$PlayerControllerClientImpl$1(final MediaServiceManager$PlayerControllerClientImpl client) {
        super();
        this.client = client;
    }
    
    /**
     * Only the MediaService class in the caller's own package is accepted. Any other component is
     * logged, its binder is not kept, and the listener is told false.
     */
    public void onServiceConnected(final ComponentName componentName, final IBinder binder) {
        boolean connected = true;
        boolean valid;
        if (new ComponentName(this.client.context.getPackageName(), MediaService.class.getCanonicalName()).compareTo(componentName) != 0) {
            LogEx.e(this.client.logModule, this.client.logTag, "connected to invalid service. " + componentName);
            valid = false;
        }
        else {
            valid = true;
        }
        // Locks the class monitor rather than the client's lock, so this is shared across all
        // controllers.
        synchronized (MediaServiceManager$PlayerControllerClientImpl.class) {
            if (valid) {
                this.client.service = IMediaService$Stub.asInterface(binder);
                try {
                    // A failed registration is only logged; the connection still counts as
                    // established.
                    this.client.service.registerCallback(this.client.callback);
                }
                catch (RemoteException ex) {
                    LogEx.e(this.client.logModule, this.client.logTag, ex.toString());
                }
                if (this.client.service == null) {
                    connected = false;
                }
            }
            else {
                connected = valid;
            }
            // The listener is dropped after its first call, so a later reconnect does not notify
            // it again.
            if (this.client.connectedListener != null) {
                this.client.connectedListener.onConnected(connected);
                this.client.connectedListener = null;
            }
        }
    }
    
    public void onServiceDisconnected(final ComponentName componentName) {
        synchronized (MediaServiceManager$PlayerControllerClientImpl.class) {
            try {
                this.client.service.unregisterCallback(this.client.callback);
            }
            catch (RemoteException ex) {
                LogEx.e(this.client.logModule, this.client.logTag, ex.toString());
            }
            // Player commands do nothing until the next onServiceConnected.
            this.client.service = null;
        }
    }
}
