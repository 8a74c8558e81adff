/*
 * Builds the dialog that asks for a new playlist name and runs playlist actions through an
 * ActionQueue. Those actions are creating a playlist and adding a track, album or playlist, chosen
 * by guid and guidType. createDialog inflates the layout and wires the click, key and text
 * listeners; they write the name, download flag and messages back into this object's
 * package-private fields and call runAddAction. runAddAction clears the playlist caches, connects
 * a queue if none was given, registers the progress listener and passes the item to a single
 * worker thread. renameDialog stays null until createDialog runs, so showDialog builds a new
 * dialog before showing it.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.draratro.snei.mu.middleware.soda.api.event.ActionHandler;
import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;
import com.draratro.snei.mu.middleware.soda.api.event.ActionQueue;
import com.draratro.snei.mu.middleware.soda.api.event.ActionQueue.OnProgressListener;
import com.draratro.snei.mu.middleware.soda.api.event.PlaylistAddActionItem;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;
import com.draratro.snei.mu.phone.browser.cache.BrowseSession;
import com.draratro.snei.mu.phone.browser.data.PlaylistItem;
import com.draratro.snei.mu.phone.fw.appbase.ContentCache;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class PlaylistNameDialog extends BaseDialog {
	
	/**
	 * When set, this context is used instead of the base context, but only to connect the
	 * ActionQueue in runAddAction.
	 */
	Context contextOverride = null;

	/**
	 * Static, so every instance shares the one target playlist guid that addItemToPlaylist reads.
	 */
	static String playlistGuid = null;
	protected String guid = null;
	int guidType = 0;
	/**
	 * Static, shared by all instances, and formatted into the default text of the name field.
	 */
	private static int playlistCount = 0;
	
	protected ActionQueue actionQueue = null;
    
    /**
     * Grows by one PlaylistItem on each createDialog call.
     */
    private ArrayList createdItems = new ArrayList();
    
    ProgressDialog progressDialog = null;
    private static String pendingName = null;
    
    public Handler callbackHandler = null;
    
    protected DownloadViaWifiDialog navigator = null;
    
    
    /**
     * Instance initializers run after the BaseDialog constructor returns, so this reads whatever
     * context that constructor stored.
     */
    QriocityMusicApplication app = (QriocityMusicApplication)context.getApplicationContext();
	/**
	 * Copied once, when the dialog is constructed; if it is null then, every keyboard show and
	 * hide in these classes is skipped.
	 */
	InputMethodManager inputMethodManager = QriocityMusicApplication.inputMethodManager;
    protected AdapterBrowserBase browserPage = null;

	
	/**
	 * Filled in by the click and key listeners from the playlist name.
	 */
	String successMessage = "";
	String failureMessage = "";
	
	boolean downloadNeeded = false;
	
	String newPlaylistName = null;
	
	protected Handler uiHandler = new Handler();
	
	protected AlertDialog renameDialog;
	protected SdCardSpaceWarningDialog viewHolder;
	
	public BrowseSession source;
    
    /**
     * A single listener per dialog, so runAddAction can remove it and add it again without
     * registering it twice.
     */
    OnProgressListener progressListener = new PlaylistCreateListener(this);
    
    /**
     * A single worker thread runs queued add and create actions one at a time, in the order they
     * were submitted; it ends after a minute with nothing to run.
     */
    private ExecutorService executor = new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    
 
	/**
	 * Leaves callbackHandler null; the second constructor differs only by setting it.
	 */
	public PlaylistNameDialog( Context context, String guid, int guidType, BrowseSession source, ActionQueue actionQueue ) {
		super( context );
		Logger.debug( "guid="+guid +", guidType="+guidType );
		this.guid = guid;
		this.guidType = guidType;
		this.source = source;
		this.actionQueue = actionQueue;
	}
	
	public PlaylistNameDialog( Context context, String guid, int guidType, BrowseSession source, ActionQueue actionQueue, Handler callbackHandler ) {
		super( context );
		Logger.debug( "guid="+guid +", guidType="+guidType );
		this.guid = guid;
		this.guidType = guidType;
		this.source = source;
		this.actionQueue = actionQueue;
		this.callbackHandler = callbackHandler;
	}
	
	/**
	 * Does nothing while an owning Activity is finishing. It creates the progress dialog once,
	 * then reuses it, updating the message from resource id and showing it again if hidden.
	 */
	final void showProgress( int id ) {
		if( context != null && context instanceof Activity ) {
			if( ((Activity)context).isFinishing() ) {
				return;
			}
		}
		if( progressDialog == null ) {
			if( context != null )
				progressDialog = ProgressDialog.show( context, "", context.getString( id ) );
		} else {
			if( context != null )
				progressDialog.setMessage( context.getString( id ) );
			if( !progressDialog.isShowing() ) {
				progressDialog.show();
			}
		}
	}
	
	/**
	 * Adds the current guid to the static target playlist; any guidType other than 2, 3 or 4
	 * queues nothing. Example: guidType 3 builds an add action with addAlbum(guid).
	 */
	final void addItemToPlaylist() {
		Logger.debug( "addItemPlaylist : playlist_guid="+playlistGuid + ", guid="+guid+", guidType="+guidType );
		PlaylistAddActionItem addActionItem = new PlaylistAddActionItem( playlistGuid );
		// guid types: 2 = track, 3 = album, 4 = playlist
		if( guidType == 2 ) {
			
				Logger.debug("Adding Track for First time", this);
				
				addActionItem.addTrack( guid );
				runAddAction( addActionItem );	
		} else
		if( guidType == 3 ) {
			Logger.debug("Adding Album for First time", this);
			
					
			addActionItem.addAlbum( guid );

			runAddAction( addActionItem );
			
		} else if ( guidType == 4 ){
			Logger.debug("Adding Playlist for First time", this);
			
			addActionItem.addPlaylist( guid );
			
			runAddAction( addActionItem );
			
		}
	}
	
	/**
	 * Writes the static count for all instances and returns the value it just stored.
	 */
	public int setPlaylistCount(int pCount)
	{
		playlistCount = pCount;
		
		return playlistCount;
		
	}

	@Override
	public AlertDialog createDialog() {

		View renameLayout = LayoutInflater.from(context).inflate( R.layout.playlist_rename, null );
		LinearLayout frameLayout = (LinearLayout) renameLayout;
		// Depends on the layout's child order, the text field at index 0 and the check box at
		// index 1; changing the order breaks these casts.
		final CheckBox checkBox = (CheckBox)frameLayout.getChildAt( 1 );
		final EditText input = (EditText)frameLayout.getChildAt( 0 );
		if( inputMethodManager != null ) {
			// Forces the keyboard up before the dialog is built.
			inputMethodManager.toggleSoftInput( InputMethodManager.SHOW_FORCED, 0 );
		}
		
		// Prefills the name from a format string filled with the current playlist count.
		input.setText(String.format(getStringRes( R.string.CREATE_PLAYLIST_TEXTBOX_HELP_TXT ), playlistCount) );

		final PlaylistItem temporaryItem = new PlaylistItem( "" );
		
		createdItems.add(temporaryItem);
		
		renameDialog = new AlertDialog
			.Builder( context )
			.setTitle( R.string.CREATE_NEW_TXT )
			.setView( renameLayout )
			.setPositiveButton( R.string.OK_BUTTON_TXT, new CreateClickListener(this, input, checkBox) )
			.setNegativeButton( R.string.CANCEL_BUTTON_TXT, new CancelClickListener(this, input ) )
			.create();

		// Installed on the dialog, so Enter is handled as well as the buttons.
		renameDialog.setOnKeyListener( new CreateKeyListener(this, input, checkBox) );
		
		// Added after setText, so the prefilled text does not trigger it; the OK button's enabled
		// state is first set on the first edit.
		input.addTextChangedListener( new PlaylistNameWatcher(this) );
		
		return renameDialog;

	}
	
	@Override
	public void prepareDialog( Dialog dialog ) {
		return;
	}
	
	public void setContext( Context context )
	{
		this.contextOverride = context;
	}
	
	public void setHandler( Handler handler ) {
		// Stores the handler in a static field of PlaylistSelectionDialog, shared with every other
		// dialog.
		PlaylistSelectionDialog.resultHandler = handler;
	}
	
	protected void runAddAction( ActionItem addActionItem ) {
		final Object waitObject = new Object();
		// Starts true and is set false only when a new queue is connected below. ConnectedNotifier
		// and WaitForConnectionTask share this flag and waitObject.
		final AtomicBoolean timeout = new AtomicBoolean( true );
		final Context contextTmp = ( contextOverride != null ) ? contextOverride: context;
		// Always uses the base context, even when contextOverride is set.
		ContentCache cache = ContentCache.getInstance( (QriocityMusicApplication)context.getApplicationContext() );
		if( cache != null ) {
			cache.clearPlaylistCaches();
		}
		
		// Connects lazily, once; later calls reuse the stored queue.
		if( actionQueue == null ) {
			timeout.set( false );
			actionQueue = ActionHandler.connect( contextTmp, new ConnectedNotifier(this, timeout, waitObject ) );
		}
		Logger.debug( "actionQueue.removeProgressListeners("+hashCode()+")", this );
		// Removing before adding keeps exactly one registration of this listener however many
		// actions are run.
		actionQueue.removeProgressListener( progressListener );
		Logger.debug( "actionQueue.addProgressListener("+hashCode()+")", this );
		actionQueue.addProgressListener( progressListener );
		
		// the action itself runs on the single worker thread
		executor.execute( new WaitForConnectionTask(this, timeout, waitObject, addActionItem) );
	}
	
	public void setGuid (String guid, int guidType, BrowseSession source )
	{
		Logger.debug( "guid="+guid +", guidType="+guidType );
		this.guid = guid;
		this.guidType = guidType;
		this.source = source;
		
	}
	
    protected String getStringRes( int resId ) {
    	return context.getString( resId );
    }

	
    
	/**
	 * Builds a new AlertDialog on every call, replacing renameDialog, then shows it.
	 */
	public void showDialog()
	{
		createDialog();
		renameDialog.show();
	}
	
	/**
	 * Dismisses the dialog only when it exists and is showing; calling it before showDialog does
	 * nothing.
	 */
	public void destroy()
	{
		Logger.debug( "destroy() called.", this );
		if( renameDialog != null && renameDialog.isShowing() ) {
			renameDialog.dismiss();
		}
	}
}
