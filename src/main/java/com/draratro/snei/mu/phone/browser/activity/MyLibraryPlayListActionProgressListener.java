/*
 * Receives the results of actions processed by the activity's action queue and turns playlist
 * results into UI work posted to the activity's handler. Create and delete results post failure or
 * success toast tasks. A rename result may first start a prefetch or unprefetch of the renamed
 * playlist, chosen by the pendingItems entry for its guid. Each processed action is then removed
 * from the queue and followed by a RefreshAfterActionTask, except when a prefetch call throws and
 * the method returns early.
 */
package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;
import com.draratro.snei.mu.middleware.soda.api.event.ActionQueue;
import com.draratro.snei.mu.middleware.soda.api.event.PlaylistActionItem;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaIllegalArgumentRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaIllegalModeStateRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaNetworkRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaPrefetchServiceRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchItemContainer;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.util.ErrorBroadcaster;
import com.draratro.snei.mu.phone.util.SyncErrorNavigator;

import java.util.EnumSet;

/**
 * Playlist action progress listener of the library playlist screen.
 */
class MyLibraryPlayListActionProgressListener implements ActionQueue.OnProgressListener{
    final ActivityMyLibraryPlayList activity;

    MyLibraryPlayListActionProgressListener(ActivityMyLibraryPlayList activity){
	this.activity = activity;
    }

    @Override
    public EnumSet filterAction() {
	// Every action type is delivered here; non-playlist actions skip the switch but are still
	// removed and followed by a refresh.
	return EnumSet.allOf(ActionItem.ActionType.class);
    }

    @Override
    public void onActionProcessed(ActionItem actionItem, int serviceErrorCode, int localErrorCode) {
	PlaylistActionItem playListActionItem = null;
	StringBuilder message = new StringBuilder();
  
	if (actionItem.getActionType() == ActionItem.ActionType.PLAYLIST) {
    	    playListActionItem = (PlaylistActionItem) actionItem;

    	    switch (playListActionItem.getSubType()) {
    	    case CREATE:
    		// A create only reports failure; a zero service error code posts nothing, and the
    		// local error code is never consulted.
    		if (serviceErrorCode != 0) {
    	
    		    activity.handler.post(new CreatePlaylistFailedToastTask(this)); 
    	        
    		} 
    	
    		break;
    
    	    case DELETE:
    		if (serviceErrorCode == 0) {
    			activity.handler.post(new DeletePlaylistSuccessToastTask(this));
    		} else {
    			activity.handler.post(new DeletePlaylistFailedToastTask(this));
    		}
    
    		break;
    
    	    case RENAME:
    
    		// The guid keys pendingItems, which the rename listeners fill: true asks for a
    		// prefetch, false asks for an unprefetch, and no entry asks for neither.
    		String sGuid = playListActionItem.getGuid();
    		if (serviceErrorCode == 0) {
    		    if(activity.pendingItems.containsKey(sGuid)){
    		    	// The helper is fetched from the application on each rename that has a pending
    		    	// entry and is kept on the activity.
    		    	activity.prefetchHelper = ((QriocityMusicApplication)activity.getApplication()).getPrefetchHelper();
    		    	PrefetchItemContainer container;
    
    		    	//The pending value tells whether to download or remove the playlist
    		    	if(activity.pendingItems.get(sGuid)){
    		    	    container = new PrefetchItemContainer(
    		    	    		PrefetchItemContainer.TaskType.PREFETCH,
    		    	    		PrefetchItemContainer.ContainerType.PLAYLIST, sGuid);
    		    	} else{
    		    	    container = new PrefetchItemContainer(
    		    	    		PrefetchItemContainer.TaskType.UNPREFETCH,
    		    	    		PrefetchItemContainer.ContainerType.PLAYLIST, sGuid);
    		    	}
    
    		    	try{
    		    	    // Start the prefetch service if it is not running yet
    		    	    if (!activity.prefetchHelper.isServiceConnected()) {
    		    	    	// The service is bound before any queue call in this block.
    		    	    	activity.prefetchHelper.bindService();
    		    	    }
    		    	    Logger.debug("#### Adding to Prefetch Helper");
    		    
    		    	    if(activity.pendingItems.get(sGuid)){
    		    		// With pending true and no network allowed, no container is added, yet the
    		    		// entry is still removed below and the success toast shows.
    		    		if(activity.checkNetworkAllowed()){                            				    		
    		    		    // The prefetch queue is started before the new container is
    		    		    // added.
    		    		    activity.prefetchHelper.startQueue();
    		    		    activity.prefetchHelper.addContainer(container);				    
    		    		}
    		    	    }
    		    	    else{
    		    		// An unprefetch is queued without the network check.
    		    		activity.prefetchHelper.startQueue();
    		    		activity.prefetchHelper.addContainer(container);
    		    	    }             
           	    
    		    	} catch (SodaPrefetchServiceRuntimeException e) {
    		    	    // Each catch returns at once: the pending entry stays, no toast is posted,
    		    	    // and the action is neither removed from the queue nor followed by a
    		    	    // refresh.
    		    	    Logger.debug("Error while adding container");
    		    	    SyncErrorNavigator.showPrefetchError(e);
    		    	    return;
    		    	} catch (SodaIllegalArgumentRuntimeException e){
    		    	    ErrorBroadcaster.sendErrorBroadcast(activity, 4119, false);
    		    	    return;
    		    	} catch (SodaIllegalModeStateRuntimeException e) {
    		    	    SyncErrorNavigator.showIllegalModeError(e);
    		    	    return;
    		    	} catch (SodaNetworkRuntimeException e) { 
    		    	    ErrorBroadcaster.sendErrorBroadcast(activity, 4112, false);
    		    	    return;
    		    	}  
    		    }
    		    // The entry is removed whether or not a container was added, so one successful
    		    // rename causes at most one prefetch change.
    		    activity.pendingItems.remove(sGuid);
    		    activity.handler.post(new RenamePlaylistSuccessToastTask(this)); 
    		} else {
    		    // A failed rename drops the pending choice as well, so no prefetch change follows.
    		    activity.pendingItems.remove(sGuid);
    		    activity.handler.post(new RenamePlaylistFailedToastTask(this));
    		   
    		}
    	
    		break;
    
    	    default:
    		message.append("unexpected action sub type: " + playListActionItem.getSubType());
    		break;
    	    }
    	}

	// Removal happens directly in this call, while the refresh goes through the handler.
	activity.actionQueue.remove(actionItem);
	activity.handler.post(new RefreshAfterActionTask(this));
    }
    
    
}
