package com.draratro.snei.mu.phone.fw.npclientbase.b;

import android.os.Handler;
import android.os.Message;

class CancelHandler extends Handler {

    /**
     * msg.obj must be a QueuedTask. Its cancelled completion is delivered on this handler's thread.
     */
    public void handleMessage(Message msg) {
        QueuedTask task = (QueuedTask) msg.obj;
        task.finishCancelled();
        TaskLog.infoFor(task, "cancelled task by task holder");
    }
}
