/*
 * Receives results from the action queue for the playlist selection dialog. For a PLAYLIST item of
 * subtype ADD it posts a success or failure toast through the dialog's handler, sends message 0 to
 * the result handler on success, then removes the dialog's progress listener from the queue so one
 * add is reported once. runAddAction registers it before starting the item; other types and
 * subtypes are only logged.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.os.Message;

import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;
import com.draratro.snei.mu.middleware.soda.api.event.ActionQueue;
import com.draratro.snei.mu.middleware.soda.api.event.PlaylistActionItem;
import com.draratro.snei.mu.nutil.Logger;

import java.util.EnumSet;

class PlaylistProgressListener implements ActionQueue.OnProgressListener {
    final PlaylistSelectionDialog owner;

    PlaylistProgressListener(PlaylistSelectionDialog _owner) { owner = _owner; }
    
    @Override
    public void onActionProcessed(ActionItem item, int err, int remainingItems) {
        Logger.debug("caught onActionProcessed. item type="+item.getActionType().name(), owner);
        if (item.getActionType() == ActionItem.ActionType.PLAYLIST) {
            PlaylistActionItem a_item = (PlaylistActionItem) item;
            Logger.debug("caught onActionProcessed. item subtype="+a_item.getSubType().name(), owner);
            Logger.debug("caught onActionProcessed. item PlaylistGuid="+a_item.getGuid(), owner);
            Logger.debug("caught onActionProcessed. item PlaylistName="+a_item.getName(), owner);
               switch ( a_item.getSubType() ) {
                    case ADD    :
                        // Only 0 counts as success; any other value, positive or negative, takes
                        // the failure branch.
                        if (err == 0) {
                            Logger.debug("Add playlist succeeded.");
                            // Posting through the handler shows the toast on the thread the
                            // handler was created on, whatever thread delivers this callback.
                            owner.handler.post(new AddSucceededToast(this));
                            
                          	// notify the caller's handler of the successful add
                        	if ( owner.resultHandler != null )
                        	{
                        		Message msg = new Message();
                      			// 0 is the only message code sent, so the receiver reads it as a
                      			// successful add.
                      			msg.what = 0;
                      			owner.resultHandler.sendMessage(msg);
                        	}
                        }
                        else {
                            Logger.debug("Add playlist failed.");
                            owner.handler.post(new AddFailedToast(this));
                        }
                        if(owner.actionQueue != null) {
                        	Logger.debug("removeProgressListeners", owner);
                        	owner.actionQueue.removeProgressListener(owner.progressListener);
                        }
                        break;
                    default:
                        break;
               }
        }
        Logger.debug("ActionQueue:OptionDialogPlaylistCreate count="+owner.actionQueue.size()+", isRunning="+owner.actionQueue.isEmpty());
    }
    
    @Override
    public EnumSet filterAction() {
        // Every action type is requested, so non-playlist items also arrive here and are passed
        // over by the type check above.
        return EnumSet.allOf(ActionItem.ActionType.class);
    }
}
