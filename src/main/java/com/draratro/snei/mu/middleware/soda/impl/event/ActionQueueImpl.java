/*
 * Runs user actions through one active worker thread, in the order they were added, handing each
 * to a per-type process and reporting the outcome to the progress listeners. The item list, the
 * running flag, the worker and the current item are shared between callers and the worker. They
 * are changed under the queue's monitor, which also serves wait and notifyAll, while listener
 * callbacks run outside it. A store file, when given, is rewritten on each change and read once in
 * the constructor, so a named queue starts with what was left before.
 */
package com.draratro.snei.mu.middleware.soda.impl.event;

import android.content.Context;

import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;
import com.draratro.snei.mu.middleware.soda.api.event.ActionItem.ActionType;
import com.draratro.snei.mu.middleware.soda.api.event.ActionQueue;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaIllegalArgumentRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaNetworkRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaNoStorageRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaServerRuntimeException;
import com.draratro.snei.mu.middleware.soda.impl.event.process.IActionProcess;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The action queue: one worker thread takes the items in order and hands each to the process of
 * its type. With a store file, the items not yet processed are written there after each change
 * and read back when the queue is made.
 */
class ActionQueueImpl implements ActionQueue {

    private static final String TAGM = LogEx.modules.EVENT.name();
    private static final String TAGC = ActionQueueImpl.class.getSimpleName();

    private final Context context;
    private final File storeFile;
    /**
     * An item stays here until its processing ends; the first one is the next to run, or the one
     * running.
     */
    private final LinkedList<ActionItem> items = new LinkedList<ActionItem>();
    /**
     * Copy-on-write lets a listener add or remove listeners from inside a callback, while
     * notifyProcessed iterates over a snapshot.
     */
    private final List<OnProgressListener> listeners = new CopyOnWriteArrayList<OnProgressListener>();
    /**
     * Filled lazily by process, with one instance per type that is reused for every later item of
     * that type.
     */
    private final Map<ActionType, IActionProcess> processes = new EnumMap<ActionType, IActionProcess>(ActionType.class);

    /**
     * Marks the one thread allowed to process; a thread that finds this pointing elsewhere,
     * including null after stop, ends.
     */
    private Thread worker = null;
    private boolean running = false;
    /** The item a worker is processing; a new worker waits for it. */
    private ActionItem current = null;

    ActionQueueImpl(final Context context, final File storeFile) {
        this.context = context;
        this.storeFile = storeFile;
        load();
    }

    @Override
    public void add(final ActionItem item) {
        if (item == null) {
            throw new SodaIllegalArgumentRuntimeException("null item");
        }
        boolean stored;
        int count;
        // The item is added before saving so the written file includes it, and it is taken out
        // again if the write fails: with [A] stored and B added, a failed save leaves [A] and
        // listeners get B with ERROR_NO_STORAGE and count 1.
        synchronized (this) {
            items.add(item);
            stored = save();
            if (!stored) {
                items.remove(item);
            }
            count = items.size();
            notifyAll();
        }
        if (!stored) {
            notifyProcessed(item, ERROR_NO_STORAGE, count);
        }
    }

    @Override
    public synchronized boolean remove(final ActionItem item) {
        // Removing the item being processed does not interrupt it; the worker later finds it gone
        // and skips the save.
        final boolean removed = items.remove(item);
        if (removed) {
            save();
        }
        return removed;
    }

    @Override
    public synchronized void start() {
        if (running) {
            return;
        }
        running = true;
        // Each start makes a new thread. A worker left from before sees worker != self and ends,
        // while the current field keeps the new one waiting until the old one has finished its
        // item.
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                processLoop(Thread.currentThread());
            }
        }, TAGC);
        worker.start();
    }

    @Override
    public synchronized void stop() {
        running = false;
        // Clearing worker is what tells the loop to end; notifyAll wakes a waiting worker so it
        // sees this at once, while a busy one first finishes its item.
        worker = null;
        notifyAll();
    }

    @Override
    public synchronized boolean isRunning() {
        return running;
    }

    @Override
    public synchronized boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public synchronized int size() {
        return items.size();
    }

    @Override
    public synchronized void clear() {
        items.clear();
        save();
    }

    @Override
    public void release() {
        stop();
        removeAllProgressListeners();
    }

    @Override
    public void addProgressListener(final OnProgressListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeProgressListener(final OnProgressListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void removeAllProgressListeners() {
        listeners.clear();
    }

    /**
     * Runs until the queue is stopped or another worker has taken over.
     */
    private void processLoop(final Thread self) {
        while (true) {
            ActionItem item;
            synchronized (this) {
                // Waits while this thread owns the queue and either nothing is queued or another
                // thread's item is still in progress.
                while (worker == self && (items.isEmpty() || current != null)) {
                    try {
                        wait();
                    } catch (final InterruptedException e) {
                        return;
                    }
                }
                if (worker != self) {
                    return;
                }
                // The item is taken but left in the list, so a save made during processing still
                // writes it.
                item = items.getFirst();
                current = item;
            }

            // Runs without the lock, so add, remove and stop stay available while a process is
            // slow.
            final int errorCode = process(item);

            int count;
            synchronized (this) {
                // Example: with [A, B], if A fails on the network, A stays first, the queue stops,
                // and listeners get A with ERROR_NETWORK and count 2.
                if (errorCode == ERROR_NETWORK) {
                    // the item stays first; the queue waits for the next start
                    if (worker == self) {
                        running = false;
                        worker = null;
                    }
                } else if (items.remove(item)) {
                    save();
                }
                count = items.size();
                // Clearing current and notifying lets a worker started in the meantime go on.
                current = null;
                notifyAll();
            }
            notifyProcessed(item, errorCode, count);
        }
    }

    private int process(final ActionItem item) {
        IActionProcess process;
        // The map has its own lock, and the lookup and the lazy creation happen together under it.
        synchronized (processes) {
            process = processes.get(item.getActionType());
            if (process == null) {
                process = ActionHandler.createProcess(context, item.getActionType());
                if (process != null) {
                    processes.put(item.getActionType(), process);
                }
            }
        }
        // A type with no process gives ERROR_NOT_SUPPORTED, and like any result other than a
        // network failure, the item then leaves the queue.
        if (process == null) {
            LogEx.w(TAGM, TAGC, "no process for " + item.getActionType());
            return ERROR_NOT_SUPPORTED;
        }
        try {
            process.process(item);
            return ERROR_NONE;
        } catch (final SodaNetworkRuntimeException e) {
            LogEx.w(TAGM, TAGC, "network failure: " + e);
            return ERROR_NETWORK;
        } catch (final SodaServerRuntimeException e) {
            LogEx.w(TAGM, TAGC, "server failure: " + e);
            return ERROR_SERVER;
        } catch (final SodaIllegalArgumentRuntimeException e) {
            LogEx.w(TAGM, TAGC, "illegal argument: " + e);
            return ERROR_ILLEGAL_ARGUMENT;
        } catch (final SodaNoStorageRuntimeException e) {
            LogEx.w(TAGM, TAGC, "no storage: " + e);
            return ERROR_NO_STORAGE;
        } catch (final RuntimeException e) {
            LogEx.w(TAGM, TAGC, "failed: " + e);
            return ERROR_FAILED;
        }
    }

    private void notifyProcessed(final ActionItem item, final int errorCode, final int count) {
        for (final OnProgressListener listener : listeners) {
            final EnumSet<ActionType> filter = listener.filterAction();
            // A null filter means the listener hears about every type.
            if (filter == null || filter.contains(item.getActionType())) {
                listener.onActionProcessed(item, errorCode, count);
            }
        }
    }

    /**
     * Writes the items to the store file; true when there is none to write.
     */
    private boolean save() {
        // A memory-only queue has no file, so its saves always succeed.
        if (storeFile == null) {
            return true;
        }
        try {
            final JSONArray array = new JSONArray();
            // The whole list is rewritten each time, with each item as the string from
            // toStoredJson, so the file holds a JSON array of strings.
            for (final ActionItem item : items) {
                array.put(item.toStoredJson());
            }
            final File dir = storeFile.getParentFile();
            // A missing directory that cannot be created counts as a failed save.
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                return false;
            }
            final FileOutputStream out = new FileOutputStream(storeFile);
            try {
                out.write(array.toString().getBytes(StandardCharsets.UTF_8));
            } finally {
                out.close();
            }
            return true;
        } catch (final IOException e) {
            LogEx.w(TAGM, TAGC, "failed to store the queue: " + e);
            return false;
        } catch (final JSONException e) {
            LogEx.w(TAGM, TAGC, "failed to store the queue: " + e);
            return false;
        }
    }

    /**
     * Reads back the stored items; an item that cannot be read is dropped.
     */
    private void load() {
        if (storeFile == null || !storeFile.isFile()) {
            return;
        }
        try {
            // The file is read whole; the loop repeats the read until the buffer is full or the
            // stream ends, since one read may return fewer bytes.
            final byte[] bytes = new byte[(int) storeFile.length()];
            final FileInputStream in = new FileInputStream(storeFile);
            try {
                int off = 0;
                int n;
                while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) > 0) {
                    off += n;
                }
            } finally {
                in.close();
            }
            final JSONArray array = new JSONArray(new String(bytes, StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) {
                try {
                    // IllegalArgumentException covers a bad action id or an unknown type name from
                    // UUID.fromString and ActionType.valueOf; only that entry is lost.
                    items.add(ActionItem.createFromJson(array.getString(i)));
                } catch (final JSONException e) {
                    LogEx.w(TAGM, TAGC, "dropped an unreadable item: " + e);
                } catch (final IllegalArgumentException e) {
                    LogEx.w(TAGM, TAGC, "dropped an unreadable item: " + e);
                }
            }
        } catch (final IOException e) {
            // If the file cannot be read or is not a JSON array, nothing has been added yet, so
            // the queue starts empty.
            LogEx.w(TAGM, TAGC, "failed to read the queue: " + e);
        } catch (final JSONException e) {
            LogEx.w(TAGM, TAGC, "failed to read the queue: " + e);
        }
    }
}
