package com.draratro.snei.mu.phone.fw.npclientbase.b;

import android.os.Handler;
import android.os.Message;

class CancelHandler extends Handler {

    /**
     * msg.obj must be a Task2. Its cancelled completion is delivered on this handler's thread.
     */
    public void handleMessage(Message msg) {
        Task2 task = (Task2) msg.obj;
        task.finishCancelled();
        TaskLog.infoFor(task, "cancelled task by task holder");
    }
}
