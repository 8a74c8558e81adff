package com.draratro.snei.mu.phone.browser.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;

import com.draratro.snei.mu.middleware.soda.api.event.ActionHandler;
import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;
import com.draratro.snei.mu.middleware.soda.api.event.ActionQueue;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.data.PlaylistItem;
import com.draratro.snei.mu.phone.browser.cache.BrowseSession;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A custom dialog that allows a user to add a collection to an existing or new playlist
 */
public class PlaylistSelectionDialog extends AlertDialog implements DialogInterface.OnClickListener {

    public static boolean fromPlayer = false;
    public static boolean channelPlayerMode = false;
    public static boolean cloudPlayerMode = false;
    public static boolean trackSelected = false;
    public static boolean fromGlobalTop = false;
    public static boolean fromNewRelease = false;
    public static boolean fromYml = false;
    public static boolean fromMyLibrary = false;
    public static com.draratro.snei.mu.phone.browser.data.MediaItem mediaItem = null;
    public static String text = null;
    
    /** handler notified after an item was added to a playlist */
    static Handler          resultHandler       = null;
    

    /** the builder of the dialog */
    protected AlertDialog.Builder builder;
    
    AlertDialog dialog;
    
    /** the current playlist name (GUID) */
    String              guid                = null;
    
    /** the queue that runs the playlist actions */
    protected ActionQueue actionQueue           = null;
    
    int groupId = 0;
    
    /** The calling context of this dialog, allowing instance from different contexts */
    private Context contextOverride = null;
    
    /** the current context */
    Context         context;
    
    /** String representing the add success message */
    String addSuccessMessage = "";
    
    /** String representing the add fail message */
    String addFailMessage = "";
    
    /** passed on to the playlist name dialog */
    public BrowseSession           source;
    
    /** The playlist items to select */
    ArrayList items;
    
    /** the playlist adapter */
    private PlaylistAdapter adapter;
    
    /** Playlist Names prompt dialog */
    private PlaylistNameDialog nameDialog = null;
    
    /** Playlist Names prompt dialog */
    private PlaylistNameDialog fallbackNameDialog = null;

    protected Handler handler = new Handler();    
    
    /** Reference the event listener
     */
    ActionQueue.OnProgressListener progressListener = new PlaylistProgressListener(this);
        
    @SuppressWarnings("unchecked")
    public PlaylistSelectionDialog(Context context, ArrayList items, String guid, int groupId, BrowseSession source, ActionQueue queue) {
        super(context);
        this.context = context;
        // The copy keeps later changes to the caller's list out of the rows. The adapter then
        // makes its own copy.
        this.items = new ArrayList(items);
        adapter = new PlaylistAdapter(this, context, this.items);
        this.guid = guid;
        this.groupId = groupId;
        this.source = source;
        actionQueue = queue;
         
    }
    
    @SuppressWarnings("unchecked")
    public PlaylistSelectionDialog(Context context, ArrayList items, String guid, int groupId, BrowseSession source, ActionQueue queue, MediaItem mItem) {
        super(context);
        this.context = context;
        this.items = new ArrayList(items);
        adapter = new PlaylistAdapter(this, context, this.items);
        this.guid = guid;
        this.groupId = groupId;
        this.source = source;
        actionQueue = queue;
        // mediaItem is static, so this constructor replaces it for every instance.
        mediaItem = mItem;
    }

    void showPlaylistError(PlaylistItem playlistItem) {
        String message = String.format(context.getResources().getString(R.string.PLAYLIST_SELECTION_ERROR_DESC_TXT), playlistItem.getName());
        
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message)
               .setTitle(R.string.ERROR_TXT)
               .setPositiveButton(R.string.OK_BUTTON_TXT, new DismissOnClickListener(this));
         AlertDialog dialog = builder.create();
         dialog.show();
    }

    
    
    public void showPlaylistSelection() {
        // display the dialog
        builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.SELECT_PLAYLIST_TXT);
        builder.setAdapter(adapter, this);
        builder.setCancelable(true);
        // Any dialog left from an earlier showPlaylistSelection call is dismissed first, so only one list is on
        // screen.
        if(dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = builder.create();
        dialog.show();
    }
    
    /**
     * This just prompts the user for a new playlist name.
     * 
     * @param pos
     */
    protected void addToPlaylist(int pos, String playlistGuid) {
        // The queue is paused only when it holds no items; a queue that still has items keeps
        // running.
        if ((actionQueue != null) && (actionQueue.isEmpty())) actionQueue.stop();   // cancel before add
        
        // remove add listener if it still hangs around
        if (actionQueue != null) {
        	Logger.debug("removeProgressListeners", this);
        	actionQueue.removeProgressListener(progressListener);
        }
        
        // The name dialog is created once and reused. Later calls only update its guid, group and
        // source, and contextOverride is applied only at creation.
        if ( nameDialog == null )
        {
          nameDialog = new PlaylistNameDialog(context, playlistGuid, groupId, source, actionQueue);
          nameDialog.setContext(contextOverride);
        }
        else
        {
          nameDialog.setGuid(playlistGuid, groupId, source);
        }
        if ( resultHandler != null )
        {
          // Built only when a result handler is registered. It takes this dialog's guid, not
          // playlistGuid.
          fallbackNameDialog = new PlaylistNameDialog(getContext(), guid, groupId, source, actionQueue,resultHandler);
        }
        // The count is one more than the current total, e.g. 4 playlists give 5.
        nameDialog.setPlaylistCount(PlaylistItem.getTotalCount()+1);
        nameDialog.showDialog();
    }
    
    public void setContext(Context context) {
        contextOverride = context;

    }
    

	// Sets the handler notified after a successful add
	public void setHandler(Handler handler) {
		// resultHandler is static, so the handler set here is shared by all instances until it is
		// replaced.
		resultHandler = handler;
	}
    
    
    
    /**
     * The single thread runs ActionRunners one at a time, in submission order, and keeps the wait
     * for a connection off the calling thread.
     */
    private final ExecutorService executor = newIdleExitingExecutor();

    private static ExecutorService newIdleExitingExecutor() {
        ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }
    protected void runAddAction(final ActionItem item) {
        Context thisContext = contextOverride == null ? context : contextOverride;
        Object lock = new Object();
        // ready starts true when a queue already exists. Only a new connection sets it false until
        // ConnectedListener reports.
        AtomicBoolean ready = new AtomicBoolean(true);
        if (actionQueue == null ) {
            ready.set(false);
            actionQueue = ActionHandler.connect(thisContext, new ConnectedListener(this, ready, lock));
        }
        
        // remove all progress listeners except this one
        Logger.debug("removeAllProgressListeners", this);
        // The listener is attached before the runner adds and starts the item, so the item's
        // result reaches it.
        actionQueue.stop();
        Logger.debug("addProgressListener", this);
        actionQueue.addProgressListener(progressListener);
        
         
        // wait for the queue to connect, then add and start the item
       executor.execute(new ActionRunner(this, ready, lock, item));
    }
    
    @SuppressWarnings("unchecked")
    public void updateItems(ArrayList items, String guid, int groupId, BrowseSession source) {
    	// The new adapter takes effect on the next showPlaylistSelection. A dialog that is already open keeps the
    	// adapter it was built with.
    	this.items.clear();
    	this.items = new ArrayList(items);
    	this.adapter = null;
        adapter = new PlaylistAdapter(this, context, this.items);
        
        this.guid = guid;
        this.groupId = groupId;
        this.source = source;
    }
    
    /**
     * Handles a click on a playlist row
     * @param which
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
		// Row 0 opens the name prompt for this dialog's guid and closes the list. Any other row
		// adds to the chosen playlist through PlaylistAddTask.
		if (which == 0) {
			addToPlaylist(which, guid);
			dismissDialog();
		} else {
			PlaylistItem pl = (PlaylistItem) adapter.getItem(which);
			Log.d("Playlist", "Count" + adapter.getTrackCount(which));

			new PlaylistAddTask(this).execute(pl);
		}
    }

    
    /**
     * Does nothing if showPlaylistSelection has not built a dialog yet.
     */
    public void dismissDialog() {
    	if ( null != dialog )
    	{
    		dialog.dismiss();
    	}
    }
    
    public void cancelTask()
    {
      if ( null != nameDialog )
      {
        nameDialog.destroy();
      }
    }
    
    
}
