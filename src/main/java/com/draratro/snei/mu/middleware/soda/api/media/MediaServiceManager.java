/*
 * Gives an app a PlayerController that drives the media service through IMediaService. connect
 * builds a client that starts and binds the service inside the app's own package. When the
 * connection arrives, the client checks the component, wraps the binder, registers its callback
 * and reports the outcome once to the OnConnectedListener. While bound, controller calls are
 * forwarded and any RemoteException becomes a SodaRuntimeException; while unbound, calls do
 * nothing and getters return null, 0 or false. Service events come back through ServiceCallback to
 * whichever listeners are set.
 */
package com.draratro.snei.mu.middleware.soda.api.media;

import android.content.Context;

import java.util.Objects;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaRuntimeException;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx.modules;
import android.content.ComponentName;
import android.os.IBinder;
import com.draratro.snei.mu.middleware.soda.impl.media.MediaService;

public class MediaServiceManager
{
    /**
     * Created once when the class loads and handed to every client that connect builds.
     */
    private static MediaServiceManager instance;
    
    static {
        MediaServiceManager.instance = new MediaServiceManager();
    }
    
    /**
     * Returns immediately, while the binding completes later, so the controller does nothing until
     * onConnected(true) arrives. Each call creates a new, separate binding that the caller ends
     * with release.
     */
    public static PlayerController connect(final Context context, final MediaServiceManager.OnConnectedListener onConnectedListener) {
        return new MediaServiceManager.PlayerControllerClientImpl(Objects.requireNonNull(MediaServiceManager.instance), context, onConnectedListener);
    }

    public interface OnConnectedListener
    {
        /**
         * Called at most once per client, with whether the bind reached the expected service. The
         * client drops the listener reference afterwards.
         */
        void onConnected(final boolean connected);
    }

    /**
     * Controller side of one binding. Its fields are package-visible so that ServiceConnectionImpl
     * and ServiceCallback can read and update them.
     */
    static class PlayerControllerClientImpl implements PlayerController
    {
        /**
         * The object the service calls back into. It is created once in the constructor, so
         * registration and unregistration pass the same object.
         */
        IMediaServiceCallback callback;
        PlayerController.OnCompletionListener completionListener;
        Context context;
        MediaServiceManager.OnConnectedListener connectedListener;
        private ServiceConnection serviceConnection;
        PlayerController.OnErrorListener errorListener;
        /**
         * Equal to this once construction finishes. Commands, listener setters and ServiceCallback
         * all synchronize on it, and the same object is passed to listeners as the event source.
         */
        MediaServiceManager.PlayerControllerClientImpl lock;
        final String logModule;
        final String logTag;
        final MediaServiceManager manager;
        PlayerController.OnNotificationListener notificationListener;
        PlayerController.OnPreparedListener preparedListener;
        /**
         * Null until onServiceConnected succeeds, and null again after onServiceDisconnected or
         * release. Every forwarding method treats null as "not bound".
         */
        IMediaService service;
        PlayerController.OnSeekCompleteListener seekCompleteListener;

        /**
         * The connection object, the callback, the lock and the context are all set before
         * bindService because onServiceConnected reads client.context and client.callback. Calling
         * startService before bindService starts the service on its own as well as binding to it.
         */
        public PlayerControllerClientImpl(final MediaServiceManager manager, final Context context, final MediaServiceManager.OnConnectedListener connectedListener) {
            super();
            this.manager = manager;
            this.logModule = LogEx.modules.MEDIA.name();
            this.logTag = MediaServiceManager.PlayerControllerClientImpl.class.getSimpleName();
            this.connectedListener = null;
            this.service = null;
            this.context = null;
            this.lock = null;
            this.serviceConnection = new MediaServiceManager.PlayerControllerClientImpl.ServiceConnectionImpl(this);
            this.callback = new MediaServiceManager.PlayerControllerClientImpl.ServiceCallback(this);
            this.lock = this;
            this.context = context;
            this.connectedListener = connectedListener;
            // The intent's action is the interface's fully qualified class name, and setPackage
            // limits resolution to this app's own package.
            final Intent intent = new Intent(IMediaService.class.getName());
            intent.setPackage(context.getPackageName());
            this.context.startService(intent);
            this.context.bindService(intent, this.serviceConnection, 1);
        }

        /**
         * A second release is harmless: context, serviceConnection and service are already null,
         * so only the listener setters run again.
         */
        protected void finalize() throws Throwable {
            this.release();
            super.finalize();
        }

        @Override
        public TrackInfo getCurrentTrack() {
            TrackInfo currentTrack;
            // The field is read once into a local so that a concurrent disconnect cannot null it
            // between the check and the call. The getters take no lock.
            final IMediaService service = this.service;
            if (service != null) {
                try {
                    currentTrack = service.getCurrentTrack();
                    return currentTrack;
                }
                catch (RemoteException ex) {
                    LogEx.e(this.logModule, this.logTag, ex.toString());
                    throw new SodaRuntimeException((Throwable)ex);
                }
            }
            // Before the bind completes, or after a disconnect or release, the getter returns null
            // instead of raising an error.
            currentTrack = null;
            return currentTrack;
        }

        @Override
        public long getDuration() {
            long duration;
            final IMediaService service = this.service;
            if (service != null) {
                try {
                    duration = service.getDuration();
                    return duration;
                }
                catch (RemoteException ex) {
                    LogEx.e(this.logModule, this.logTag, ex.toString());
                    throw new SodaRuntimeException((Throwable)ex);
                }
            }
            duration = 0L;
            return duration;
        }

        @Override
        public long getPlaybackPosition() {
            long position;
            final IMediaService service = this.service;
            if (service != null) {
                try {
                    position = service.getPlaybackPosition();
                    return position;
                }
                catch (RemoteException ex) {
                    LogEx.e(this.logModule, this.logTag, ex.toString());
                    throw new SodaRuntimeException((Throwable)ex);
                }
            }
            position = 0L;
            return position;
        }

        @Override
        public boolean isSliderBarAvailable() {
            boolean sliderBarAvailable;
            final IMediaService service = this.service;
            if (service != null) {
                try {
                    sliderBarAvailable = service.isSliderBarAvailable();
                    return sliderBarAvailable;
                }
                catch (RemoteException ex) {
                    LogEx.e(this.logModule, this.logTag, ex.toString());
                    throw new SodaRuntimeException((Throwable)ex);
                }
            }
            sliderBarAvailable = false;
            return sliderBarAvailable;
        }

        @Override
        public void pause() {
            // Commands hold the instance lock, so they never run at the same time as a listener
            // call that ServiceCallback delivers for this client.
            synchronized (this.lock) {
                final IMediaService service = this.service;
                if (service != null) {
                    try {
                        service.pause();
                    }
                    catch (RemoteException ex) {
                        LogEx.e(this.logModule, this.logTag, ex.toString());
                        // The remote failure is logged and rethrown unchecked, so controller
                        // callers see SodaRuntimeException rather than RemoteException.
                        throw new SodaRuntimeException((Throwable)ex);
                    }
                }
            }
        }

        @Override
        public void prepare() {
            synchronized (this.lock) {
                final IMediaService service = this.service;
                if (service != null) {
                    try {
                        service.prepare();
                    }
                    catch (RemoteException ex) {
                        LogEx.e(this.logModule, this.logTag, ex.toString());
                        throw new SodaRuntimeException((Throwable)ex);
                    }
                }
            }
        }

        @Override
        public void release() {
            // An unbind error, such as the one Android raises for a connection that is not
            // registered, is logged as a warning and ignored so that release always carries on.
            if (this.context != null && this.serviceConnection != null) {
                try {
                    this.context.unbindService(this.serviceConnection);
                }
                catch (Exception ex) {
                    LogEx.w(this.logModule, this.logTag, ex.toString());
                }
            }
            final IMediaService service = this.service;
            if (service != null) {
                try {
                    // Unregistering runs after the unbind but before service is cleared. A
                    // RemoteException here is only a warning, because the service may already be
                    // gone.
                    service.unregisterCallback(this.callback);
                }
                catch (RemoteException ex) {
                    LogEx.w(this.logModule, this.logTag, ex.toString());
                }
                this.service = null;
            }
            // Clearing these listeners stops ServiceCallback from invoking them for any event that
            // still arrives.
            this.setOnCompletionListener(null);
            this.setOnErrorListener(null);
            this.setOnPreparedListener(null);
            this.setOnSeekCompleteListener(null);
            this.serviceConnection = null;
            this.context = null;
        }

        @Override
        public void reserveTrack(final TrackInfo trackInfo) {
            synchronized (this.lock) {
                final IMediaService service = this.service;
                if (service != null) {
                    try {
                        service.reserveTrack(trackInfo);
                    }
                    catch (RemoteException ex) {
                        LogEx.e(this.logModule, this.logTag, ex.toString());
                        throw new SodaRuntimeException((Throwable)ex);
                    }
                }
            }
        }

        @Override
        public void reset() {
            synchronized (this.lock) {
                final IMediaService service = this.service;
                if (service != null) {
                    try {
                        service.reset();
                    }
                    catch (RemoteException ex) {
                        LogEx.e(this.logModule, this.logTag, ex.toString());
                        throw new SodaRuntimeException((Throwable)ex);
                    }
                }
            }
        }

        @Override
        public void setOnCompletionListener(final PlayerController.OnCompletionListener onCompletionListener) {
            synchronized (this.lock) {
                this.completionListener = onCompletionListener;
            }
        }

        @Override
        public void setOnErrorListener(final PlayerController.OnErrorListener onErrorListener) {
            synchronized (this.lock) {
                this.errorListener = onErrorListener;
            }
        }

        @Override
        public void setOnNotificationListener(final PlayerController.OnNotificationListener onNotificationListener) {
            synchronized (this.lock) {
                this.notificationListener = onNotificationListener;
            }
        }

        @Override
        public void setOnPreparedListener(final PlayerController.OnPreparedListener onPreparedListener) {
            synchronized (this.lock) {
                this.preparedListener = onPreparedListener;
            }
        }

        @Override
        public void setOnSeekCompleteListener(final PlayerController.OnSeekCompleteListener onSeekCompleteListener) {
            synchronized (this.lock) {
                this.seekCompleteListener = onSeekCompleteListener;
            }
        }

        @Override
        public void setPlaybackPosition(final long position) {
            synchronized (this.lock) {
                final IMediaService service = this.service;
                if (service != null) {
                    try {
                        service.setPlaybackPosition(position);
                    }
                    catch (RemoteException ex) {
                        LogEx.e(this.logModule, this.logTag, ex.toString());
                        throw new SodaRuntimeException((Throwable)ex);
                    }
                }
            }
        }

        @Override
        public void setTrack(final TrackInfo trackInfo) {
            synchronized (this.lock) {
                final IMediaService service = this.service;
                if (service != null) {
                    try {
                        service.setTrack(trackInfo);
                    }
                    catch (RemoteException ex) {
                        LogEx.e(this.logModule, this.logTag, ex.toString());
                        throw new SodaRuntimeException((Throwable)ex);
                    }
                }
            }
        }

        @Override
        public void start() {
            synchronized (this.lock) {
                final IMediaService service = this.service;
                if (service != null) {
                    try {
                        service.start();
                    }
                    catch (RemoteException ex) {
                        LogEx.e(this.logModule, this.logTag, ex.toString());
                        throw new SodaRuntimeException((Throwable)ex);
                    }
                }
            }
        }

        static class ServiceConnectionImpl implements ServiceConnection
        {
            final MediaServiceManager.PlayerControllerClientImpl client;

            ServiceConnectionImpl(final MediaServiceManager.PlayerControllerClientImpl client) {
                super();
                this.client = client;
            }

            public void onServiceConnected(final ComponentName componentName, final IBinder binder) {
                boolean connected = true;
                boolean valid;
                // compareTo returns 0 only when both the package and the class match. A binding to
                // any component other than this app's MediaService is therefore reported as a
                // failure, and its binder is never used.
                if (new ComponentName(this.client.context.getPackageName(), MediaService.class.getCanonicalName()).compareTo(componentName) != 0) {
                    LogEx.e(this.client.logModule, this.client.logTag, "connected to invalid service. " + componentName);
                    valid = false;
                }
                else {
                    valid = true;
                }
                // Connection changes hold the class monitor rather than the per-client lock. They
                // are serialized across all clients but do not exclude the command methods.
                synchronized (MediaServiceManager.PlayerControllerClientImpl.class) {
                    if (valid) {
                        this.client.service = IMediaService.Stub.asInterface(binder);
                        try {
                            // A failure to register is only logged. connected stays true, so the
                            // controller forwards commands but may receive no events.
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
                    if (this.client.connectedListener != null) {
                        this.client.connectedListener.onConnected(connected);
                        // Cleared after the first report so that a later reconnect does not call
                        // the listener again.
                        this.client.connectedListener = null;
                    }
                }
            }

            public void onServiceDisconnected(final ComponentName componentName) {
                synchronized (MediaServiceManager.PlayerControllerClientImpl.class) {
                    final IMediaService service = this.client.service;
                    if (service != null) {
                        try {
                            service.unregisterCallback(this.client.callback);
                        }
                        catch (RemoteException ex) {
                            LogEx.e(this.client.logModule, this.client.logTag, ex.toString());
                        }
                    }
                    // From here on, commands do nothing and getters return defaults until
                    // onServiceConnected runs again.
                    this.client.service = null;
                }
            }
        }

        /**
         * Receives events from the service, on a Binder thread of this process when the service is
         * remote. Each event is forwarded under the client's lock to the matching listener if one
         * is set, with the client passed as the event source.
         */
        static class ServiceCallback extends IMediaServiceCallback.Stub
        {
            final MediaServiceManager.PlayerControllerClientImpl client;

            ServiceCallback(final MediaServiceManager.PlayerControllerClientImpl client) {
                super();
                this.client = client;
            }

            @Override
            public void onCompletion(final TrackInfo trackInfo) {
                synchronized (this.client.lock) {
                    if (this.client.completionListener != null) {
                        // The listener runs while the lock is held. It may call controller methods
                        // on the same thread because Java monitors are reentrant, but other
                        // threads' commands wait until it returns.
                        this.client.completionListener.onCompletion(this.client.lock, trackInfo);
                    }
                }
            }

            @Override
            public void onError(final int code) {
                synchronized (this.client.lock) {
                    if (this.client.errorListener != null) {
                        // The raw int code is converted with ResultCode.fromValue before it
                        // reaches the listener.
                        this.client.errorListener.onError(this.client.lock, PlayerController.ResultCode.fromValue(code));
                    }
                }
            }

            @Override
            public void onNotification(final int code) {
                synchronized (this.client.lock) {
                    if (this.client.notificationListener != null) {
                        this.client.notificationListener.onReceiveNotification(this.client.lock, PlayerController.ResultCode.fromValue(code));
                    }
                }
            }

            @Override
            public void onPrepared(final TrackInfo trackInfo) {
                synchronized (this.client.lock) {
                    if (this.client.preparedListener != null) {
                        this.client.preparedListener.onPrepared(this.client.lock, trackInfo);
                    }
                }
            }

            @Override
            public void onSeekComplete() {
                synchronized (this.client.lock) {
                    if (this.client.seekCompleteListener != null) {
                        this.client.seekCompleteListener.onSeekComplete(this.client.lock);
                    }
                }
            }
        }
    }
}
