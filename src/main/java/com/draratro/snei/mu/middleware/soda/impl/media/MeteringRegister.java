/*
 * Takes finished MeteringInfo records and sends them to a named ActionQueue, on a background
 * thread. submit checks and fixes up each record on the caller's thread. For CHANNEL plays it also
 * inserts a history row through the content resolver, then adds the action item to the queue. A
 * progress listener on the queue reports ERROR_NO_STORAGE to the owner's NoStorageErrorListener.
 * release stops and empties the queue and shuts down the executor.
 */
package com.draratro.snei.mu.middleware.soda.impl.media;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;
import com.draratro.snei.mu.middleware.soda.api.event.ActionQueue;
import com.draratro.snei.mu.middleware.soda.api.event.MeteringActionItem;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.media.TrackInfo;
import com.draratro.snei.mu.middleware.soda.api.provider.SodaMediaStore;
import com.draratro.snei.mu.middleware.soda.impl.event.ActionHandler;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.NpConfigurator;

import java.util.EnumSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MeteringRegister {

    static final String TAGM = LogEx.modules.MEDIA.name();
    static final String TAGC = MeteringRegister.class.getSimpleName();

    private static final String METERING_ACTION_QUEUE_NAME = "MeteringQueue";

    final Context  mContext;
    ActionQueue    mActionQueue             = null;
    /**
     * One worker thread, so history inserts and queue adds run in the order submit was called.
     */
    private final  ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    final MeteringRegister.NoStorageErrorListener mNoStorageErrorListener;

    /**
     * Only METERING actions reach this listener, and only the no-storage error code is forwarded.
     */
    private final ActionQueue.OnProgressListener mProgressListener = new ActionQueue.OnProgressListener() {
        @Override
        public EnumSet<ActionItem.ActionType> filterAction() {
            return EnumSet.of(ActionItem.ActionType.METERING);
        }

        @Override
        public void onActionProcessed(ActionItem item, final int errorCode, final int registeredCount) {
            // The listener may be null, in which case storage errors are silently ignored.
            if (errorCode == ActionQueue.ERROR_NO_STORAGE && mNoStorageErrorListener != null) {
                mNoStorageErrorListener.onNoStorageError();
            }
        }
    };

    public MeteringRegister(Context context, MeteringRegister.NoStorageErrorListener listener) {

        this.mContext = context;
        this.mNoStorageErrorListener = listener;

        // If no queue is obtained, the register still works but every submitted item is dropped at
        // the null check in the worker.
        mActionQueue = ActionHandler.getNamedQueue(context, METERING_ACTION_QUEUE_NAME);
        if (mActionQueue == null) {
            LogEx.e(TAGM, TAGC, "failed to get Action queue.");
        }
        else {
            mActionQueue.addProgressListener(mProgressListener);
            mActionQueue.start();
        }
    }

    /**
     * Synchronized so concurrent releases run one after another; the queue is stopped before it is
     * cleared and the field nulled, so workers see null afterwards.
     */
    public synchronized void release() {
        if (mActionQueue != null) {
            mActionQueue.stop();
            mActionQueue.clear();
            mActionQueue = null;
        }
        // Tasks already queued still run after shutdown, and they find mActionQueue null and drop
        // their items.
        mExecutor.shutdown();
    }

    public void submit(final MeteringInfo meteringInfo) {
        // Anonymous users and null records are ignored without side effects.
        if (!NpConfigurator.isAnonymousUser() && meteringInfo != null) {
            // The flag is set before the work is queued, so a second submit of the same object
            // returns here.
            if (meteringInfo.registerd) {
                // ignore to prevent double registration
                return;
            }
            meteringInfo.registerd = true;

            // A missing start time falls back to preparedDate. For example, startDate 0,
            // preparedDate 5000 and endDate 0 become startDate 5000 and endDate 5000, a duration
            // of 0.
            if (meteringInfo.startDate <= 0) {
                LogEx.d(TAGM, TAGC, "correct startDate by preparedDate.");
                meteringInfo.startDate = meteringInfo.preparedDate;
            }
            // A missing end time falls back to startDate, so the duration is never computed from
            // an unset endDate.
            if (meteringInfo.endDate <= 0) {
                meteringInfo.endDate = meteringInfo.startDate;
            }

            // Runs on the worker thread, so the content resolver insert and the queue add never
            // block the caller.
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Only plays from a channel are recorded in history, with just the track GUID
                    // and start date; a failed insert is logged and the action item is still
                    // queued.
                    if (meteringInfo.playedFromType == TrackInfo.PlayedFromType.CHANNEL) {
                        // add to history
                        try {
                            final Uri          historyUri = SodaMediaStore.Audio.History.Tracks.getContentUri(SodaMediaStore.VolumeName.external);
                            final ContentValues values     = new ContentValues();
                            values.put("trackGuid", meteringInfo.trackGuid);
                            values.put("startDate", meteringInfo.startDate);
                            mContext.getContentResolver().insert(historyUri, values);
                        }
                        catch (Exception e) {
                            LogEx.w(TAGM, TAGC, "failed to insert history: " + e.toString());
                        }
                    }
                    // add to ActionQueue
                    MeteringActionItem item = meteringInfo.toActionItem();
                    // If the queue rejects the item, or is gone (released, or never obtained), it
                    // is logged and dropped.
                    final ActionQueue queue = mActionQueue;
                    // Because mActionQueue is copied into a local once, a release that nulls the
                    // field after this point does not change which queue receives the add below.
                    if (queue == null) {
                        LogEx.w(TAGM, TAGC, "no action queue for the item.");
                        return;
                    }
                    try {
                        queue.add(item);
                    }
                    catch (SodaRuntimeException e) {
                        LogEx.w(TAGM, TAGC, "failed to add an item to action queue. " + e.toString());
                    }
                }
            });
        }
    }

    /**
     * Called from the queue's progress callback when a metering action fails with
     * ERROR_NO_STORAGE.
     */
    public interface NoStorageErrorListener {
        public void onNoStorageError();
    }
}
