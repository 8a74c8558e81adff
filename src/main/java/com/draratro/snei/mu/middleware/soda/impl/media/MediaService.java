/*
 * Exposes the shared player controller to bound clients through an AIDL binder and relays the
 * player's events back to every registered client callback. onCreate takes the controller from
 * MediaServiceManager and installs one listener per player event. Each listener hands its event to
 * a notifyOn* method, which queues a broadcast on a single-thread executor. Clients add or remove
 * callbacks through the binder, and those calls share a lock with the broadcasts. onDestroy
 * detaches the listeners, releases the shared controller and shuts the executor down, so a later
 * onCreate starts with a new controller.
 */
package com.draratro.snei.mu.middleware.soda.impl.media;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.draratro.snei.mu.middleware.soda.api.media.IMediaService;
import com.draratro.snei.mu.middleware.soda.api.media.IMediaServiceCallback;
import com.draratro.snei.mu.middleware.soda.api.media.PlayerController;
import com.draratro.snei.mu.middleware.soda.api.media.TrackInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx.modules;

public class MediaService extends Service {

    /**
     * Assigned in onCreate and set back to null in onDestroy; every binder method dereferences it.
     */
    PlayerController   playerCtrl       = null;

    /**
     * A single thread sends the broadcasts one at a time, in the order the player raised the
     * events, and keeps remote calls off the thread that raised them.
     */
    private ExecutorService executorService = null;
    /**
     * RemoteCallbackList drops a callback on its own when the client process dies, so a crashed
     * client is never called again.
     */
    final RemoteCallbackList callbacks = new RemoteCallbackList();

    /**
     * Binder methods run on binder threads; apart from the callback registration pair, each one
     * passes straight through to playerCtrl.
     */
    private final IMediaService.Stub binder = new IMediaService.Stub() {

        @Override
        public TrackInfo getCurrentTrack() {
            return playerCtrl.getCurrentTrack();
        }

        @Override
        public long getDuration() {
            return playerCtrl.getDuration();
        }

        @Override
        public long getPlaybackPosition() {
            return playerCtrl.getPlaybackPosition();
        }

        @Override
        public boolean isSliderBarAvailable() {
            return playerCtrl.isSliderBarAvailable();
        }

        @Override
        public void pause() {
            playerCtrl.pause();
        }

        @Override
        public void prepare() {
            playerCtrl.prepare();
        }

        @Override
        public void registerCallback(IMediaServiceCallback cb) {
            MediaService.Log.d("registerCallback() called. cb=" + cb);
            // A null callback is ignored; RemoteCallbackList stores the same binder only once,
            // however often it is registered.
            if (cb != null) {
                // The lock is shared with the broadcast runnables, so registration never
                // interleaves with a broadcast in progress.
                synchronized (callbacks) {
                    callbacks.register(cb);
                }
            }
        }

        @Override
        public void reserveTrack(TrackInfo track) {
            playerCtrl.reserveTrack(track);
        }

        @Override
        public void reset() {
            playerCtrl.reset();
        }

        @Override
        public void setPlaybackPosition(long position) {
            playerCtrl.setPlaybackPosition(position);
        }

        @Override
        public void setTrack(TrackInfo track) {
            playerCtrl.setTrack(track);
        }

        @Override
        public void start() {
            playerCtrl.start();
        }

        @Override
        public void unregisterCallback(IMediaServiceCallback cb) {
            MediaService.Log.d("unregisterCallback() called. cb=" + cb);
            if (cb != null) {
                synchronized (callbacks) {
                    callbacks.unregister(cb);
                }
            }
        }
    };

    /**
     * Queues the broadcast and returns at once, so the player's listener thread never waits on
     * remote clients; the other notifyOn* methods follow the same pattern.
     */
    final void notifyOnCompletion(final TrackInfo track) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (callbacks) {
                    // beginBroadcast returns the number of live callbacks, and getBroadcastItem
                    // takes indexes from 0 to cnt-1; with no clients, cnt is 0 and the loop is
                    // skipped.
                    final int cnt = callbacks.beginBroadcast();
                    for (int i = 0; i < cnt; i++) {
                        try {
                            ((IMediaServiceCallback) callbacks.getBroadcastItem(i)).onCompletion(track);
                        } catch (RemoteException e) {
                            // A failing client is logged and the loop moves on, so the remaining
                            // clients still receive the event.
                            MediaService.Log.w("failed to execute a callback: " + e.toString());
                        }
                    }
                    // Every beginBroadcast must be matched by finishBroadcast before the next
                    // broadcast can begin.
                    callbacks.finishBroadcast();
                }
            }
        });
    }

    /**
     * Broadcasts an error as the integer value of the player's ResultCode.
     */
    final void notifyOnError(final int ec) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (callbacks) {
                    final int cnt = callbacks.beginBroadcast();
                    for (int i = 0; i < cnt; i++) {
                        try {
                            ((IMediaServiceCallback) callbacks.getBroadcastItem(i)).onError(ec);
                        } catch (RemoteException e) {
                            MediaService.Log.w("failed to execute a callback: " + e.toString());
                        }
                    }
                    callbacks.finishBroadcast();
                }
            }
        });
    }

    /**
     * Broadcasts a player notification as the integer value of its ResultCode.
     */
    final void notifyOnNotification(final int nc) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (callbacks) {
                    final int cnt = callbacks.beginBroadcast();
                    for (int i = 0; i < cnt; i++) {
                        try {
                            ((IMediaServiceCallback) callbacks.getBroadcastItem(i)).onNotification(nc);
                        } catch (RemoteException e) {
                            MediaService.Log.w("failed to execute a callback: " + e.toString());
                        }
                    }
                    callbacks.finishBroadcast();
                }
            }
        });
    }

    final void notifyOnPrepared(final TrackInfo track) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (callbacks) {
                    final int cnt = callbacks.beginBroadcast();
                    for (int i = 0; i < cnt; i++) {
                        try {
                            ((IMediaServiceCallback) callbacks.getBroadcastItem(i)).onPrepared(track);
                        } catch (RemoteException e) {
                            MediaService.Log.w("failed to execute a callback: " + e.toString());
                        }
                    }
                    callbacks.finishBroadcast();
                }
            }
        });
    }

    /**
     * Carries no data; clients read the new position through getPlaybackPosition.
     */
    final void notifyOnSeekComplete() {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (callbacks) {
                    final int cnt = callbacks.beginBroadcast();
                    for (int i = 0; i < cnt; i++) {
                        try {
                            ((IMediaServiceCallback) callbacks.getBroadcastItem(i)).onSeekComplete();
                        } catch (RemoteException e) {
                            MediaService.Log.w("failed to execute a callback: " + e.toString());
                        }
                    }
                    callbacks.finishBroadcast();
                }
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        MediaService.Log.d("onBind() called.");
        IBinder result = null;
        // Only an intent whose action is the interface's class name gets the binder; any other
        // action gets null, so that bind yields no connection.
        if (IMediaService.class.getName().equals(intent.getAction())) {
            result = binder;
        } else {
            MediaService.Log.d("unknown action: " + intent.getAction());
        }
        return result;
    }

    @Override
    public void onCreate() {
        MediaService.Log.d("onCreate() called.");
        super.onCreate();

        // The executor is created before any listener is installed, so the first event already has
        // a thread to run on.
        executorService = Executors.newSingleThreadExecutor();

        // Throws SodaPlayerInitFailedRuntimeException if the native player library cannot be
        // loaded.
        playerCtrl = MediaServiceManager.getPlayerController(this);

        // notify player events to user program.
        playerCtrl.setOnCompletionListener(new PlayerController.OnCompletionListener() {
            @Override
            public void onCompletion(PlayerController pc, TrackInfo track) {
                MediaService.this.notifyOnCompletion(track);
            }
        });
        playerCtrl.setOnErrorListener(new PlayerController.OnErrorListener() {
            @Override
            public void onError(PlayerController pc, PlayerController.ResultCode errorCode) {
                // The ResultCode is sent as its int value, because the callback interface takes an
                // int.
                MediaService.this.notifyOnError(errorCode.getValue());
            }
        });
        playerCtrl.setOnNotificationListener(new PlayerController.OnNotificationListener() {
            @Override
            public void onReceiveNotification(PlayerController pc, PlayerController.ResultCode notifyCode) {
                MediaService.this.notifyOnNotification(notifyCode.getValue());
            }
        });
        playerCtrl.setOnPreparedListener(new PlayerController.OnPreparedListener() {
            @Override
            public void onPrepared(PlayerController pc, TrackInfo track) {
                MediaService.this.notifyOnPrepared(track);
            }
        });
        playerCtrl.setOnSeekCompleteListener(new PlayerController.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(PlayerController pc) {
                MediaService.this.notifyOnSeekComplete();
            }
        });
    }

    @Override
    public void onDestroy() {
        MediaService.Log.d("onDestroy() called.");
        // The null check covers an onCreate that failed before playerCtrl was set.
        if (playerCtrl != null) {
            // detach listeners
            playerCtrl.setOnCompletionListener(null);
            playerCtrl.setOnErrorListener(null);
            playerCtrl.setOnNotificationListener(null);
            playerCtrl.setOnPreparedListener(null);
            playerCtrl.setOnSeekCompleteListener(null);

            // Listeners are detached first, so no event reaches a service that is going away;
            // release then lets the next getPlayerController build a new controller.
            MediaServiceManager.release();
            playerCtrl = null;
        }
        // shutdown lets broadcasts already queued finish but accepts no new tasks.
        executorService.shutdown();
        super.onDestroy();
    }

    @Override
    public void onRebind(Intent intent) {
        MediaService.Log.d("onRebind() called.");
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        MediaService.Log.d("onUnbind() called.");
        super.onUnbind(intent);
        // Returning true makes the system call onRebind when a new client binds after all earlier
        // clients have unbound.
        return true;
    }

    /**
     * Tags every message with the MEDIA module name and this service's simple class name before
     * handing it to LogEx.
     */
    static class Log {
        private static final String TAGM = LogEx.modules.MEDIA.name();
        private static final String TAGC = MediaService.class.getSimpleName();

        private Log() {
        }

        public static void d(String msg) {
            LogEx.d(TAGM, TAGC, msg);
        }

        public static void e(String msg) {
            LogEx.e(TAGM, TAGC, msg);
        }

        public static void i(String msg) {
            LogEx.i(TAGM, TAGC, msg);
        }

        public static void v(String msg) {
            LogEx.v(TAGM, TAGC, msg);
        }

        public static void w(String msg) {
            LogEx.w(TAGM, TAGC, msg);
        }
    }
}
