package com.draratro.snei.mu.middleware.soda.impl.event;

import android.content.Context;

import com.draratro.snei.mu.middleware.soda.api.event.ActionItem.ActionType;
import com.draratro.snei.mu.middleware.soda.api.event.ActionQueue;
import com.draratro.snei.mu.middleware.soda.impl.event.process.IActionProcess;
import com.draratro.snei.mu.middleware.soda.impl.event.process.PlaylistActionProcess;
import com.draratro.snei.mu.middleware.soda.impl.event.process.LibraryActionProcess;
import com.draratro.snei.mu.middleware.soda.impl.event.process.MyChannelActionProcess;
import com.draratro.snei.mu.middleware.soda.impl.event.process.FavoriteActionProcess;
import com.draratro.snei.mu.middleware.soda.impl.event.process.MeteringActionProcess;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Makes the action queues: a queue of its own for each caller of the API, and one shared queue
 * per name whose items are kept in a file, so they outlive the process.
 */
public class ActionHandler {

    private static final String QUEUE_DIR = "actionqueue";

    private static final Map<String, ActionQueueImpl> sNamedQueues = new HashMap<String, ActionQueueImpl>();

    private ActionHandler() {
    }

    /**
     * A queue kept in memory only.
     */
    public static ActionQueue createQueue(final Context context) {
        return new ActionQueueImpl(context.getApplicationContext(), null);
    }

    /**
     * The queue of this name, with the items it kept from before.
     */
    public static synchronized ActionQueue getNamedQueue(final Context context, final String name) {
        ActionQueueImpl queue = sNamedQueues.get(name);
        if (queue == null) {
            final Context appContext = context.getApplicationContext();
            final File dir = new File(appContext.getFilesDir(), QUEUE_DIR);
            queue = new ActionQueueImpl(appContext, new File(dir, name));
            sNamedQueues.put(name, queue);
        }
        return queue;
    }

    /**
     * The process that carries out actions of the given type, or null when there is none.
     */
    static IActionProcess createProcess(final Context context, final ActionType type) {
        switch (type) {
            case PLAYLIST:
                return new PlaylistActionProcess(context);
            case LIBRARY:
                return new LibraryActionProcess();
            case MYCHANNEL:
                return new MyChannelActionProcess();
            case FAVORITE:
                return new FavoriteActionProcess();
            case METERING:
                return new MeteringActionProcess();
            default:
                return null;
        }
    }
}
