/*
 * Mutable holder for an action item, its status and its progress. EventActionUtil shares one
 * instance as its lock and completion signal, and hands each caller its own copy.
 */
package com.draratro.snei.mu.phone.fw.action;

import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;

public class ActionResult {
    private int status;
    private ActionItem item;
    private int progress;

    public ActionItem getItem() {
        return item;
    }

    public void setStatus(int st) {
        status = st;
    }

    public void setItem(ActionItem item) {
        this.item = item;
    }

    public int getStatus() {
        return status;
    }

    public void setProgress(int prog) {
        progress = prog;
    }

    public int getProgress() {
        return progress;
    }
}
