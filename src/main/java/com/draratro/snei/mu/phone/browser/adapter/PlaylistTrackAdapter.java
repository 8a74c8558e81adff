/*
 * Drives a playlist screen's list, where position 0 shows the playlist header, position 1 a
 * shuffle row and each later position one track read from a cursor. bindCursor turns cursor rows
 * into TrackItems, and when only the header is cached it adds the shuffle item before the tracks.
 * getView inflates or reuses a row for each type and binds it. The header row is kept in
 * playlistRow, so updatePlaylistProgress, updateDownloadStatus, resetListCount and the background
 * PrefetchStatusTask can later change its progress bar, texts and download icon.
 * updateDownloadStatus also starts a timer whose posted steps move the bar toward the next song.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchItemContainer;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.data.PlaylistItem;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.fw.appbase.ImageSlot;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;
import com.draratro.snei.mu.phone.fw.widget.ImagePattern;
import com.draratro.snei.mu.phone.fw.widget.MusicImageView;
import com.draratro.snei.mu.phone.player.util.CursorUtil;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.util.OfflineCacheCheckUtil;

import java.util.Timer;

/**
 * This adapter supports the three way multi-view list of tracks in a playlist
 */

public class PlaylistTrackAdapter extends AdapterBrowserBase {

    /**
     * Static, so it is shared by every adapter instance. updatePlaylistProgress stores the
     * downloaded-song count here, and bindPlaylistRow shows it while the header playlist is
     * prefetching or resets it to 0 in any other state.
     */
    private static int completedCount = 0;
    
    /**
     * Most recent status loaded by any PrefetchStatusTask; being static, it is shared across
     * instances and overwritten by whichever task finishes its background step last.
     */
    static PrefetchUtil.PrefetchStatus lastPrefetchStatus = null;
    
    /**
     * These types double as positions: getItemViewType maps 0 to the header, 1 to the shuffle row
     * and everything else to a track, and getViewTypeCount returns the same count of three.
     */
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_SHUFFLE = 1;
    private static final int VIEW_TYPE_TRACK = 2;
    
    /**
     * Views of the header row; the progress methods look them up again from playlistRow before
     * use, and ProgressUpdater reads progressBar directly on each timer step.
     */
    ProgressBar progressBar;
    TextView countText;
    TextView statusText;
    /**
     * Count text built by checkItemCountChanged; resetListCount writes it back into the header
     * once progress is hidden, and it stays empty until the first count change.
     */
    private String songCountText = "";

    /**
     * Number of tracks given a track index in the current cursor bind; explicit tracks are skipped
     * when explicit content is off.
     */
    public int visibleCount = 0;
    protected ImageView downloadIcon = null;
    
    /**
     * Header row captured when it is inflated; updatePlaylistProgress and resetListCount do
     * nothing while it is null.
     */
    View playlistRow = null;
    String trackCountText = null;
    /**
     * Bar value the timer animates toward, in hundredths of a song (see setTargetProgress).
     */
    protected int  targetProgress = 0;
    /**
     * Handler, timer and flag are set together by startProgressTimer; timerStarted keeps
     * updateDownloadStatus from starting a second timer.
     */
    Handler handler = null;
    Timer   progressTimer = null;
    boolean timerStarted = false;

    
    /**
     * This is the constructor for the loading adapter on playlists
     */    
    public PlaylistTrackAdapter(Application application, ResultListener resultListener) {
        super(application, resultListener);
      
        // Stores the default large playlist drawable id in the inherited lastPosition field and an
        // empty-named TrackItem as the inherited nullItem.
        lastPosition = R.drawable.def_plst_large_ico;
        nullItem = new TrackItem("");
    }
    
    /**
     * Inflates a row only when the list has none to recycle; a recycled convertView is returned as
     * is, with its ItemViewHolder already in the tag. The holder keys put here are the ones read
     * later by bindTrackRow, bindPlaylistRow and updateHandle.
     */
    private View createRow( View convertView, int viewType ) {
        if( convertView == null ) {
            ItemViewHolder holder = new ItemViewHolder();
            
            if( viewType == VIEW_TYPE_TRACK) {
        
                // The online or offline track layout is chosen once, when the row is inflated; a
                // recycled row keeps whichever layout it was made with.
                if(false == SettingsManager.isOfflineMode(application.getApplicationContext())){
                    convertView = inflateView( R.layout.browser_viewitem_row_two_mylibrary_drag_n_drop );
    
                }else {
        
                    convertView = inflateView( R.layout.browser_viewitem_row_two_mylibrary_drag_n_drop_offline );
        
                }
                   
                if( convertView != null ) {
                    holder.image = (MusicImageView) convertView.findViewById(R.id.image_left);
                    holder.image.setPattern(ImagePattern.NONE, false);
                    holder.putView( 2,    convertView.findViewById(R.id.text_top) );
                    holder.putView( 1,   convertView.findViewById(R.id.text_bottom_left) );
                    holder.putView( 8,  convertView.findViewById(R.id.text_bottom_right) );
                    holder.putView(20, convertView.findViewById(R.id.drag_handle));

                }
            } 
            else if( viewType == VIEW_TYPE_SHUFFLE) {
                convertView = inflateView( R.layout.browser_shuffle );
                if( convertView != null ) {
                    holder.putView( 9,   convertView.findViewById(R.id.text_shuffle) );
                }
            } 
            else {
                // Any type other than track or shuffle is the header. Keeping it in playlistRow is
                // what lets progress and status updates reach the header later, outside getView.
                convertView = inflateView( R.layout.browser_viewitem_row_two_mylibrary_optional_text );
                playlistRow = convertView;
                if( convertView != null ) {
                
                    convertView.setBackgroundResource( R.drawable.list_bundle_belt_ico );
                    convertView.setClickable( true );
                    
                    holder.image = (MusicImageView) convertView.findViewById(R.id.image_left);
                    holder.image.setPattern(ImagePattern.NONE, false);
                    holder.putView( 3,   convertView.findViewById(R.id.text_bottom_left) );
                    holder.putView( 11,   convertView.findViewById(R.id.text_top) );
                    holder.putView( 6,  convertView.findViewById(R.id.text1_bottom_left) );
                    holder.putView( 19,  convertView.findViewById(R.id.playlist_downloading_icon) );
                    
                    holder.putView( 21,  convertView.findViewById(R.id.splash_progress_bar_playlist) );
                    holder.putView( 23,  convertView.findViewById(R.id.ProgressPlaylist) );
                    
                    // Caches the header's progress views; the bar and status text start hidden and
                    // only become visible once a download is reported.
                    progressBar = (ProgressBar) convertView.findViewById(R.id.splash_progress_bar_playlist);
                    countText = (TextView)convertView.findViewById(R.id.text1_bottom_left);
                    statusText  = (TextView)convertView.findViewById(R.id.ProgressPlaylist);
                    
                    TextView textBottomLeft = (TextView) convertView.findViewById(R.id.text_bottom_left);
                    // Selecting the text views lets them scroll as a marquee when their layout
                    // asks for marquee ellipsizing.
                    textBottomLeft.setSelected(true);
                    
                    TextView tv = (TextView) convertView.findViewById(R.id.ProgressPlaylist);
                    if( tv != null ) {
                        tv.setSelected( true );
                    }

                    if( progressBar != null ) {
                        progressBar.setVisibility( View.INVISIBLE );
                    }
                    
                    if( tv != null ) {
                        tv.setVisibility( View.INVISIBLE );
                    }
                    
                    downloadIcon = (ImageView)convertView.findViewById(R.id.playlist_downloading_icon);

                    // trackCountText comes from addHeaderItem, so it is still null if the header
                    // row is inflated before a header item was added.
                    holder.setText( 6, this.trackCountText  );
                }
            }
            
            // getView reads this tag straight after createRow returns.
            if( convertView != null ) {
                convertView.setTag(holder);
            }
            
        }
        return convertView;
    }
    
    /**
     * Static accessors, so the count is shared across all instances instead of being kept per
     * adapter.
     */
    private static void setCompletedCount(int n)
    {
        completedCount = n;
    }
    private static int getCompletedCount()
    {
        return completedCount;
    }
    
    /**
     * This is the worker that prepares the playlist row
     */
    
    private void bindPlaylistRow( ItemViewHolder holder, Integer position ) {

        // Only a PlaylistItem at this position is bound; a null or other item leaves the row as it
        // was.
        Object object = super.getItem(position);
        
        if( object == null ) {
            return;
        }

        if( object instanceof PlaylistItem ) {
            
            PlaylistItem playlist = (PlaylistItem) object;

            if( playlist != null && holder != null ) {
                
                // bind text for the list
    
                holder.setText( 3,  playlist.getName()         );
                holder.setText( 11,  playlist.getLastModified() );
    
                
                if( playlist != null ) {

                    // The sequence holds the item count set by checkItemCountChanged. While
                    // prefetching, the text shows completed of total, e.g. a shared count of 3 and
                    // a sequence of 12 become the two format arguments; in any other state it
                    // shows the plain song count and the shared count goes back to 0.
                    int size = playlist.getSequence();
                    int prefetchStatus = playlist.getPrefetchStatus();
                    
                    if( prefetchStatus != PrefetchUtil.PrefetchStatus.IN_PROGRESS_PREFETCH.getCode() ) {

                        holder.setText( 6,  String.format( getString( R.string.LST_ITEM_SONGNUM_TXT ), size) );
                        
                        PlaylistTrackAdapter.this.setCompletedCount(0);
                        
                    }else if( prefetchStatus == PrefetchUtil.PrefetchStatus.IN_PROGRESS_PREFETCH.getCode() ) {
                        
                        holder.setText( 6,  String.format( getString(R.string.DOWNLOAD_PLAYLIST_SONGS_COMPLET_NUMBER_TXT), PlaylistTrackAdapter.this.getCompletedCount(),size) );

                    }
                }
        
                // bind thumbnail for the list
                
                holder.position = position;
                // The thumbnail is loaded into the small playlist image slot, keyed by the
                // playlist guid.
                loadImageWithSize( holder, playlist.getGuid(), listPosition, ImageSlot.PLAYLIST_SMALL, position );
            }
                
            // initiate a speculative update of the current prefetch status

            if( application != null && playlist != null ) {
                // Online only: each header bind starts a PrefetchStatusTask that reads the stored
                // prefetch status off the UI thread, writes it onto this playlist item and then
                // updates the download icon and header texts, so the next bind sees the refreshed
                // status.
                if( false == SettingsManager.isOfflineMode(application.getApplicationContext())){                  
                    PrefetchStatusTask ps = new PrefetchStatusTask( this );
                    ps.execute(new PlaylistItem[] { playlist });
                }
            }
        }
    }
     
    /**
     * This is the worker that prepares the set of track names for the list
     */
    
    private void bindTracks( Cursor cursor ) {

        // New tracks are appended after every item already held, such as the header, shuffle row
        // and earlier pages, while row indices continue from the inherited startIndex.
        int index = getTotalCount();
        
        int rowIndex = startIndex;
        // The do/while reads the cursor's current row before advancing, so the cursor has to sit
        // on its first row on entry; it ends past the last row.
        do {
            
            TrackItem track = new TrackItem("");
            track.setRowIndex(rowIndex);
            rowIndex++;

            track.readName( "trackName", cursor );
            track.readGuid( "trackGuid",     cursor );
            track.readImageGuid( "imageGuid",    cursor );
            track.readArtistName( "artistName",  cursor );
            track.readArtistGuid( "artistGuid",  cursor );
            track.readReleaseName( "releaseName",   cursor );
            track.readReleaseGuid( "releaseGuid",  cursor );
            track.readDurationText( "durationInSeconds",     cursor );
            track.readNote( "explicitLyrics",     cursor );
            
            /*
             * Explicit tracks only get a track index when explicit content is allowed
             */
            if(!track.getNote().equals("true") || SettingsManager.isExplicitContents(application)){
                // Example with explicit content off and notes false, true, false: the rows get
                // track indices 0, none and 1, and visibleCount ends at 2; with explicit content
                // on, all three get 0, 1 and 2.
                track.setTrackIndex(visibleCount++);
            }
            
            putItem( index++, track );
            
        } while ( cursor.moveToNext() );
    }

    /**
     * A track row's drag handle follows the header playlist (the first item), not the track.
     * Online, the handle is shown; while that playlist is prefetching, updating, unprefetching or
     * queued for prefetch it is disabled and drawn at alpha 50 of 255, and in any other status it
     * is enabled and opaque. Offline, it is hidden.
     */
    private void updateHandle(View view, int position) {
        if (getFirstItem() != null) {
            if (getFirstItem() instanceof PlaylistItem) {
                PlaylistItem playlist = (PlaylistItem) getFirstItem();
                ItemViewHolder holder = (ItemViewHolder) view
                        .getTag();
                ImageView imgDrag = (ImageView) holder
                        .getViewById(20);


                if (false == SettingsManager.isOfflineMode(application.getApplicationContext())
                        ) {
                    imgDrag.setVisibility(view.VISIBLE);
                  
                Logger.debug("position=" + position
                        + ", playlist.getPrefetchStatus()="
                        + PrefetchUtil.PrefetchStatus.fromCode(playlist
                                .getPrefetchStatus()), this);
	                
	                   switch (PrefetchUtil.PrefetchStatus.fromCode(playlist.getPrefetchStatus())) {
	    
	                    case IN_PROGRESS_PREFETCH:
	                    case IN_PROGRESS_UPDATE:
	                    case IN_PROGRESS_UNPREFETCH:
	                    case QUEUED_FOR_PREFETCHING: {
	                        imgDrag.setEnabled(false);
	                        imgDrag.setImageResource(R.drawable.list_reorder_handle_normal_ico);
	                        imgDrag.setAlpha(50);
	                        break;
	                    }

	                    default: {
	                        imgDrag.setEnabled(true);
	                        imgDrag.setImageResource(R.drawable.list_reorder_handle_normal_ico);
	                        imgDrag.setAlpha(255);
	                        break;
	                    }
	                }
            }else {
            	imgDrag.setVisibility(view.GONE);
            }

                        
                  imgDrag.invalidate();
                  holder.putView(20, imgDrag);
                  view.setTag(holder);

            }
        }
    }

    /**
     * Maps a prefetch status to the header's download icon background, where resource 0 clears the
     * icon. A null status or a missing icon view leaves it unchanged, and downloadIcon belongs to
     * the most recently inflated header row.
     */
    private void updateStatusIcon(PrefetchUtil.PrefetchStatus prefetchStatus) {
        if( prefetchStatus != null ) {
            if( downloadIcon != null ) {

				switch( prefetchStatus ){
				
				case IN_PROGRESS_PREFETCH:   downloadIcon.setBackgroundResource( R.drawable.list_download_ico);
				break;
				
				case IN_PROGRESS_UPDATE:     downloadIcon.setBackgroundResource(R.drawable.list_download_ico);
				break;
				
				case IN_PROGRESS_UNPREFETCH: downloadIcon.setBackgroundResource(0);
				break;
				
				case QUEUED_FOR_PREFETCHING: downloadIcon.setBackgroundResource(R.drawable.list_download_wait_ico);
				break;
				
				case COMPLETELY_PREFETCHED:  downloadIcon.setBackgroundResource(R.drawable.list_download_finish_ico);
				break;
				
				case ERROR:                 downloadIcon.setBackgroundResource(R.drawable.list_download_error_ico);
				break;
				
				case NOT_AVAILABLE:          downloadIcon.setBackgroundResource(0);
				break; 
				
				case PARTIALLY_PREFETCHED:   downloadIcon.setBackgroundResource(R.drawable.list_download_error_ico);
				break;
				
				case PAUSED:                 downloadIcon.setBackgroundResource(R.drawable.list_download_error_ico);
				break;
				
				case QUEUED_FOR_UNPREFETCHING:downloadIcon.setBackgroundResource(R.drawable.list_download_wait_ico);
				break;
				
				case QUEUED_FOR_UPDATING:    downloadIcon.setBackgroundResource(R.drawable.list_download_wait_ico);
				break;

                }
            }
        }
    }

     /**
	     * This is the worker that prepares a single track row
	     */
	    
	    private void bindTrackRow( View view, int position ) {
	        
	        TrackItem track = null;
	        
	        // If the item here is not a TrackItem, nothing is bound and the row keeps what it last
	        // showed.
	        MediaItem object = super.getItemSafe(position);
	
	        if( object instanceof TrackItem) {
	            track = (TrackItem) object;
	        } 
	        
	        ItemViewHolder holder = (ItemViewHolder) view.getTag();
	        
	        if (track != null) {
	            holder.setText(2, track.getName());
	            holder.setText(1, track.getArtistName());
	            holder.setText(8, track.getDurationText());
	            
	            // bind thumbnails for the list
	            
	            holder.position = position;
	            loadImage( holder, track.getImageGuid(), listPosition, position );
	            String explicitLyricsFlag= track.getNote();
	            View tvTop = (View) view.findViewById(R.id.text_top);
	            
	            view.invalidate();
	            
	            if(tvTop instanceof TextView) {
	                // Black is the default title color, and explicit tracks keep it when explicit
	                // content is allowed.
	                holder.setTextColor(2, Color.BLACK);
	            }
	            // With explicit content off, a track whose note is "true" is greyed with
	            // subtext_color1; any other note resets the title to black and clears the row
	            // background.
	            if(explicitLyricsFlag != null && false == SettingsManager.isExplicitContents(application)){
	                if(explicitLyricsFlag.equals("true")){
	                	 
	                	if(tvTop instanceof TextView) {
                          holder.setTextColor(2, application.getApplicationContext().getResources().getColor(R.color.subtext_color1));
	                }
	                    
                    }else {
	                	
	                	if(tvTop instanceof TextView) {
	                		holder.setTextColor(2, Color.BLACK);
	                	}
	                	
		                view.setBackgroundResource(0);
                }
	     		            	 
	           	 }
	            
	            view.invalidate();
	           
	            holder.setText( 2, track.getName() );
	        }
	    
		      
	    }
    
    /**
     * Acts only when the cache holds just the header: it updates the header's count and adds the
     * shuffle item, passing VIEW_TYPE_SHUFFLE, before any track is appended.
     */
    private void startSingleItemRefresh(){
        
        if(itemCache != null){
            if(itemCache.size() == 1){
                checkItemCountChanged(getItemCount());
                addShuffleItem(VIEW_TYPE_SHUFFLE);
            }
       }
    }
     
	@Override
	protected void bindCursor( Cursor cursor ) {
		
	    if( cursor != null ) {
	        if( hasFirstRow(cursor) ) {
    		    // Track indices restart at 0 for each cursor that has a first row.
    		    visibleCount = 0;

	            startSingleItemRefresh();

	            bindTracks( cursor );
	        }
	    }
	    
	    
	    // bindTracks leaves the cursor past its last row, so it is moved back to the first row
	    // before the count column is read; a null or empty cursor gives a selectedPosition of 0.
	    if(cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()){
	        // Reads the "count" column from the cursor's first row.
	        selectedPosition = CursorUtil.getIntColumn("count", cursor);
	    }else {
	        selectedPosition =  0;
	    }
	}
	
	@Override
	public void addHeaderItem( MediaItem object ) {
	   // The header must be a PlaylistItem or null. After the base class stores it, the header's
	   // sequence is set to the current item count, and the header text shows zero songs when
	   // object is null.
	   super.addHeaderItem( object );
	    checkItemCountChanged( getItemCount() );
	    
	    int trackCount = 0;
	    
	    if( object != null ) {
	        PlaylistItem pl = (PlaylistItem) object;
	        trackCount = pl.getTrackCount();
	    }

	    trackCountText = String.format( getString( R.string.LST_ITEM_SONGNUM_TXT ), trackCount  );
	}
	
    /**
     * Updates the header from a prefetch container whose itemName equals the playlist name; with
     * no match or no header row nothing changes. The bar works in whole songs here: itemCount 4
     * and maxItems 10 give progress 4 of 10 and the text "4/10 songs completed.". The count is
     * also stored as the shared completed count, so a later bindPlaylistRow shows it.
     */
    public void updatePlaylistProgress(PlaylistItem currentPlaylist, PrefetchItemContainer container) {
      

        String containername =  null;
        String playlistname = null;
        if( container != null ) {
            containername =  container.itemName;
        }
        if( currentPlaylist != null ) {
            playlistname = currentPlaylist.getName();
        }
       Log.v("RB" , "containername = " + containername + " playlistname = "+ playlistname);
        if (containername != null && containername.equals( playlistname ) && playlistRow != null) {
            // The views are read again from playlistRow so that they belong to the row the header
            // is currently tracked by.
            progressBar = (ProgressBar) playlistRow
                    .findViewById(R.id.splash_progress_bar_playlist);
            countText = (TextView) playlistRow
                    .findViewById(R.id.text1_bottom_left);
            statusText = (TextView) playlistRow
                    .findViewById(R.id.ProgressPlaylist);
            PlaylistTrackAdapter.setCompletedCount(container.itemCount);
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            if (statusText != null) {
                statusText.setVisibility(View.VISIBLE);
            }
            if (countText != null) {
                countText.setVisibility(View.VISIBLE);
            }
            int completedSongs = container.itemCount;
            String songString = Integer.toString(completedSongs);
            String maxString = Integer.toString(container.maxItems);
            String countMessage = songString + "/" + maxString + " songs completed.";
            String statusMessage = containername + " downloading...";
            if (progressBar != null) {
                progressBar.setMax(container.maxItems );
                progressBar.setProgress(completedSongs);
            }
            if (countText != null) {
                countText.setText(countMessage);
            }
            if (statusText != null) {
                statusText.setText(statusMessage);
            }

        }
    }
	
    /**
     * Acts when application is null or the app is online, and only when the playlist is in
     * IN_PROGRESS_PREFETCH and containerTitle equals its name. The bar works in hundredths of a
     * song so the timer can move it in small steps: containerSize 10 and completedSongs 3 give max
     * 1000, progress 300 and a target of 400.
     */
    public void updateDownloadStatus(PlaylistItem currentPlaylist,  String containerTitle,
            int containerSize, int completedSongs) {
        if (application == null
                || false == SettingsManager.isOfflineMode(application)) {

            String itemTitle = null;
            if (currentPlaylist != null) {
                itemTitle = currentPlaylist.getName();
            }

            int currentState = 0;
            if (currentPlaylist != null) {
                currentState = currentPlaylist.getPrefetchStatus();
            }
            if (currentState == PrefetchUtil.PrefetchStatus.IN_PROGRESS_PREFETCH.getCode()
                    && containerTitle != null) {
                if (containerTitle.equals(itemTitle)) {
                    // Without a header row, the view fields cached earlier are used as they are.
                    if (playlistRow != null) {
                        progressBar = (ProgressBar) playlistRow
                                .findViewById(R.id.splash_progress_bar_playlist);
                        statusText = (TextView) playlistRow
                                .findViewById(R.id.ProgressPlaylist);
                        countText = (TextView) playlistRow
                                .findViewById(R.id.text1_bottom_left);
                    }

                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    if (statusText != null) {
                        statusText.setVisibility(View.VISIBLE);
                    }
                    if (countText != null) {
                        countText.setVisibility(View.VISIBLE);
                    }

                    String songString = Integer.toString(completedSongs);
                    String maxString = Integer.toString(containerSize);
                    String countMessage = songString
                            + "/"
                            + maxString
                            + "songs"
                            + " "
                            + "Completed";

                    String statusMessage = containerTitle
                            + " "
                            + "Downloading";
                    if (progressBar != null) {
                        progressBar.setMax(containerSize * 100);
                        progressBar.setProgress(completedSongs * 100);
                    }
                    if (countText != null) {
                        countText.setText(countMessage);
                    }
                    if (statusText != null) {
                        statusText.setText(statusMessage);
                    }

                    // animate up to the position of the next song
                    if (completedSongs < containerSize) {
                        setTargetProgress(completedSongs + 1);
                    }
                    // The timer starts on the first matching update only, and later calls just
                    // move the target. Each tick adds 5, so one song's 100 units take 20 ticks of
                    // 500 ms, about 10 s.
                    if (!timerStarted) {
                        startProgressTimer();
                    }
                }
            }
        }
    }

	/**
	 * The item at position 0 must be a PlaylistItem or null. Its sequence becomes the new count,
	 * which bindPlaylistRow shows, and the same count is kept as text for resetListCount.
	 */
	protected void checkItemCountChanged( int itemCount ) {
	    PlaylistItem header = (PlaylistItem) super.getItem(0);
	    if( header != null ) {
            header.setSequence( itemCount );
	    }
	    songCountText= String.format( getString( R.string.LST_ITEM_SONGNUM_TXT ), itemCount );
	}

    /**
     * Ends the progress display on the header by hiding the bar and status and restoring the plain
     * song count last built by checkItemCountChanged.
     */
    public void resetListCount(){
        if (playlistRow != null) {
            progressBar = (ProgressBar) playlistRow
                    .findViewById(R.id.splash_progress_bar_playlist);
            statusText = (TextView) playlistRow
                    .findViewById(R.id.ProgressPlaylist);
            countText = (TextView) playlistRow
                    .findViewById(R.id.text1_bottom_left);

            if (progressBar != null) {
                progressBar.setVisibility(View.INVISIBLE);
            }

            if (statusText != null) {
                statusText.setVisibility(View.INVISIBLE);
            }

            if (countText != null) {
                countText.setText(songCountText);
            }
        }
    }
    /**
     * Must run on a thread with a Looper, normally the UI thread, because the Handler binds to it
     * and ProgressUpdater reaches the progress bar through that handler. Timer(false) uses a
     * non-daemon thread, and the first tick comes after 100 ms, then one every 500 ms.
     */
    protected void startProgressTimer() {
        handler = new Handler();
        progressTimer = new Timer(false);
        progressTimer.schedule(new ProgressTimerTask(this), 100, 500);
        timerStarted = true;
    }

    @Override
    public int getItemViewType( int position ) {
        // Position alone decides the type, so the item list has to keep the header at 0 and the
        // shuffle item at 1.
        if( position == 0 ) {
            return VIEW_TYPE_HEADER;
        } else if( position == 1) {
            return VIEW_TYPE_SHUFFLE;
        } 
        return VIEW_TYPE_TRACK;
    }
    
    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {

        int viewType = getItemViewType( position );
        
        View view = createRow( convertView, viewType );
        ItemViewHolder holder = (ItemViewHolder) view.getTag();
        
        // Track rows get their text first, then the drag handle state, and then the addToMyLib
        // view is handed to the base binder.
        if( viewType == VIEW_TYPE_TRACK) {

            bindTrackRow( view, position );
            updateHandle(view, position);    
            holder.putView( 12, view.findViewById(R.id.addToMyLib));
            bindItemView(holder, position, false);
        }

        else if( viewType == VIEW_TYPE_HEADER) {
            
            bindPlaylistRow( holder, position );
            
            // While the header playlist is prefetching, the progress views on playlistRow are
            // shown again, because a newly inflated header starts with them hidden, and the status
            // text is set to the downloading message.
            if(super.getItem(position) != null && super.getItem(position)instanceof PlaylistItem){

                PlaylistItem playlist = (PlaylistItem) super.getItem(position);
                if(playlist.getPrefetchStatus() == PrefetchUtil.PrefetchStatus.IN_PROGRESS_PREFETCH.getCode()){
        
                    progressBar = (ProgressBar) playlistRow.findViewById(R.id.splash_progress_bar_playlist);
                    countText = (TextView) playlistRow.findViewById(R.id.text1_bottom_left);
                    statusText= (TextView) playlistRow.findViewById(R.id.ProgressPlaylist);
            
                    if( progressBar != null ) {
                        progressBar.setVisibility( View.VISIBLE );
                    }
                    
                    if( statusText != null ) {
                        statusText.setVisibility( View.VISIBLE );
                    }
                    
                    if( countText != null ) {
                        countText.setVisibility( View.VISIBLE );
                    }
                    String statusMessage = playlist.getName() +" downloading...";
                    if(statusText != null)
                    statusText.setText(statusMessage);
                }
                
                holder.putView( 12, view.findViewById(R.id.addToMyLib));
                bindItemView(holder, position, false);
            
            }   
        }
        else if( viewType == VIEW_TYPE_SHUFFLE) {
            // The shuffle row only has its text bound.
            bindItemText( holder, position );
        }
        
        return view;        
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header and shuffle rows are always enabled; track rows defer to the base class.
        if( getItemViewType(position) == VIEW_TYPE_TRACK ) {
            return super.isEnabled(position);
        }
        return true;
    }

    /**
     * Only moves the bar forward, so a late timer step never pulls it below a value already set.
     */
    protected void advanceProgress(int incrementedProgress) {
        if( progressBar != null ) {
            int currentProgress = progressBar.getProgress();
            if( currentProgress < incrementedProgress ) {
                progressBar.setProgress(incrementedProgress);
            }
        }
    }

    /**
     * Converts songs to the bar's hundredths scale, e.g. 4 songs become 400.
     */
    protected void setTargetProgress(int completedSongs) {
        targetProgress = completedSongs * 100;
    }

    @Override
    public void onClick( View view ) {

        // Views carry their list position in a tag. A negative position or one without loaded data
        // is ignored; otherwise the item and the clicked view go to loadingListener.
        int pos = getTagPosition( view );
        
        if( pos >= 0 ) {
            if( hasItemData(pos) ) {

                if( loadingListener != null ) {
                    MediaItem object = (MediaItem) getItem( pos );
                    loadingListener.onItemAction(object, view);
                }
            }
        }
    }

    /**
     * Raw AsyncTask: doInBackground reads the status off the UI thread and onPostExecute applies
     * it on the UI thread, with loadStatus and applyStatus doing the typed work. Only the first
     * playlist passed to execute is read.
     */
    private class PrefetchStatusTask extends AsyncTask {

        final PlaylistTrackAdapter adapter;

        PrefetchStatusTask( PlaylistTrackAdapter adapter ) {
            this.adapter = adapter;
        }
        
        protected PrefetchUtil.PrefetchStatus loadStatus( PlaylistItem... param ) {
            
            PlaylistItem playlist = param[0];
            // The status is written onto the playlist item from the background thread, so later
            // header binds show it, and it is also kept in the shared lastPrefetchStatus.
            PrefetchUtil.PrefetchStatus status = OfflineCacheCheckUtil.getPlaylistPrefetchStatus( adapter.application.getApplicationContext(), playlist.getGuid() );
            lastPrefetchStatus = status;
            playlist.setPrefetchStatus( lastPrefetchStatus );
            return lastPrefetchStatus;
        }
        
        protected void applyStatus( PrefetchUtil.PrefetchStatus status ) {
            super.onPostExecute(status);
            
            // Online and not prefetching, the header's progress display is reset. Without a header
            // row, a drag-and-drop row layout is inflated into playlistRow; otherwise the bar and
            // status are hidden and the subtitle goes back to the count of adapter items.
            adapter.updateStatusIcon( status );
            if (adapter.application != null
                    && false == SettingsManager.isOfflineMode(adapter.application
                            .getApplicationContext()) ) {
                if(status != PrefetchUtil.PrefetchStatus.IN_PROGRESS_PREFETCH ){
                	if(adapter.playlistRow == null){
		                adapter.playlistRow = adapter.inflateView(R.layout.browser_viewitem_row_two_mylibrary_drag_n_drop);
                	}else{
                		adapter.playlistRow.findViewById(R.id.splash_progress_bar_playlist).setVisibility(View.INVISIBLE);
                		adapter.playlistRow.findViewById(R.id.ProgressPlaylist).setVisibility(View.INVISIBLE);
                		String subtext = String.format(adapter.getString(R.string.LST_ITEM_SONGNUM_TXT), adapter.getItemCount());
                		View tvsubTitle = adapter.playlistRow.findViewById(R.id.text1_bottom_left);
                        if(tvsubTitle instanceof TextView) {
                        	((TextView)tvsubTitle).setText(subtext);
                        }
                	}
                }
            }
        }

        @Override
        protected Object doInBackground( Object[] param) {
            return loadStatus( (PlaylistItem[]) param );
        }

        @Override
        protected void onPostExecute( Object result) {
            applyStatus( (PrefetchUtil.PrefetchStatus) result );
        }

    }
}
