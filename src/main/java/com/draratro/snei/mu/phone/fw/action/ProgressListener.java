/*
 * Receives processed-action callbacks from the queue. It picks out the one that matches
 * EventActionUtil's pending item and hands it to the waiting request by filling the shared result
 * and notifying it.
 */
package com.draratro.snei.mu.phone.fw.action;

import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;
import com.draratro.snei.mu.middleware.soda.api.event.ActionQueue;
import com.draratro.snei.mu.middleware.soda.api.event.FavoriteActionItem;
import com.draratro.snei.mu.middleware.soda.api.event.LibraryActionItem;
import com.draratro.snei.mu.nutil.Logger;

import java.util.EnumSet;

class ProgressListener implements ActionQueue.OnProgressListener {

	final EventActionUtil owner;

	ProgressListener(EventActionUtil eventActionUtil) {
		owner = eventActionUtil;
	}

    @Override
    public EnumSet filterAction() {
            return EnumSet.allOf(com.draratro.snei.mu.middleware.soda.api.event.ActionItem.ActionType.class);
        }

    @Override
    public void onActionProcessed(ActionItem item, int status, int progress) {

        // Called for every processed action. Only an action of pendingItem's type wakes the waiting
        // request, and only when its first object's guid (LIBRARY, FAVORITE) or else its action id
        // equals pendingItem's.
        if (item.getActionType() == owner.pendingItem.getActionType()){
            boolean isTarget = false;

            switch (item.getActionType()) {

            // Only each library item's first object is compared, so two items whose first object
            // has the same guid count as the same request.
            case LIBRARY:
                if (((LibraryActionItem) item).getObject(0).objectGuid.equals(
                        ((LibraryActionItem) owner.pendingItem).getObject(0).objectGuid)) {
                    isTarget = true;
                    Logger.debug("EventActionUtil", "LibraryAction processed. st=" + status
                            + ", guid=" + ((LibraryActionItem) item).getObject(0).objectGuid);
                }
                break;

            case FAVORITE:
                if (((FavoriteActionItem) item).getTrack(0).guid.equals(
                        ((FavoriteActionItem) owner.pendingItem).getTrack(0).guid)) {
                    isTarget = true;
                    Logger.debug("EventActionUtil",
                            "FavoriteAction processed. st=" + status + ", guid="
                                    + ((FavoriteActionItem) item).getTrack(0).guid);
                }
                break;

            default:
                // Other action types are matched by action id using equals.
                isTarget = item.getActionId().equals(owner.pendingItem.getActionId());
                break;
            }

            if (isTarget) {
                // All three fields are written under the result lock, and the waiter checks the
                // item under that same lock, so it sees status and progress together with the
                // item.
                synchronized (owner.result) {
                    owner.result.setItem(item);
                    owner.result.setStatus(status);
                    owner.result.setProgress(progress);
                    owner.result.notifyAll();
                }
            }
        }
    }
}
