/*
 * Handles the OK button of the playlist name dialog. It reads the typed name into the owner's
 * package-private fields and hands a create action to owner.runAddAction. It then hides the
 * keyboard, records the download choice and formats the success and failure messages. Last, it
 * sends one analytics event, picked from static flags on PlaylistSelectionDialog, and clears the
 * flag that picked it. All of this state lives on the owner or on PlaylistSelectionDialog, so
 * other dialogs setting those statics change which event is sent here.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import com.draratro.snei.mu.middleware.soda.api.event.PlaylistCreateActionItem;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.nutil.tracking.event.EventPayload;
import com.draratro.snei.mu.nutil.analytics.AnalyticsHelper;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;

/**
 * The owner, name field and download check box are fixed at construction by
 * PlaylistNameDialog.createDialog, one listener per dialog built.
 */
class CreateClickListener implements DialogInterface.OnClickListener {
	final PlaylistNameDialog owner;
	final EditText input;
	final CheckBox checkBox;
	
	CreateClickListener( PlaylistNameDialog owner, EditText input, CheckBox checkBox ) {
		this.owner = owner;
		this.input = input;
		this.checkBox = checkBox;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		// Stays null unless a name is known, so nothing is queued when the field and the owner's
		// stored name are both absent.
		PlaylistCreateActionItem createActionItem = null;
		if( input != null && input.getText() != null ) {
			// If the field is null, the owner keeps whatever name it already held, for example one
			// stored by CreateKeyListener. Blank names are not rejected here; PlaylistNameWatcher
			// disables this button while the text is empty or only whitespace.
			owner.newPlaylistName = input.getText().toString();
		}
		if( owner.newPlaylistName != null ) {
			createActionItem = new PlaylistCreateActionItem( owner.newPlaylistName );
		}
		
		if( createActionItem != null ) {
			// The action is queued before the keyboard, the download flag and the messages below
			// are handled, so those steps run on this thread after the work has already been
			// handed to the worker thread.
			owner.runAddAction(createActionItem);
			
		}
		
		// The window token of the name field identifies which window's keyboard to hide.
		if( owner.inputMethodManager != null && input != null ) {
			owner.inputMethodManager.hideSoftInputFromWindow( input.getWindowToken(), 0 );
		}
		
		// The flag is only ever set to true here; an unchecked box leaves any earlier value on the
		// owner unchanged.
		if( checkBox != null && checkBox.isChecked() ) {
			Logger.debug( "#### Create PL Download needed Button" );
			owner.downloadNeeded = true;
		}
		// Both messages need the context and a name; otherwise they keep their previous values,
		// which start out as empty strings.
		if( ( owner.context != null ) && ( owner.newPlaylistName != null ) ) {
			owner.successMessage = String.format( owner.context.getString(R.string.CREATED_PLAYLIST_TXT), owner.newPlaylistName );
			owner.failureMessage = String.format( owner.context.getString(R.string.ADD_TO_PLAYLIST_FAILED_TXT), owner.newPlaylistName );
		}
		
	

		// Chooses at most one analytics event, checking in this order: a player source, then a
		// track item, then any other media item. Each event is sent twice, once through
		// AnalyticsTracker and once through AnalyticsHelper.tracker, with action ADD_TO_PL, the
		// same category, and device type MOBILE.
		if (PlaylistSelectionDialog.fromPlayer){
			// Channel player mode is checked first, so it wins when both mode flags are set.
			if (PlaylistSelectionDialog.channelPlayerMode) {
				
				// The label is HOME_SCREEN joined to the selection text with no separator; text
				// "Rock" gives label "HOME_SCREENRock".
				AnalyticsTracker.trackEvent( owner.context, "ADD_TO_PLAYLIST_FROM_CHANNEL_PLAYER",
						"ADD_TO_PL", "HOME_SCREEN"+PlaylistSelectionDialog.text,
						0, true , null, 0);

				EventPayload eventPayload =  new EventPayload();
				
				eventPayload.setCategory("ADD_TO_PLAYLIST_FROM_CHANNEL_PLAYER");
				
				eventPayload.setLabel("HOME_SCREEN"+PlaylistSelectionDialog.text);

				eventPayload.setDeviceType("MOBILE");
				
				// The tracker may be null; then only the AnalyticsTracker copy of the event is
				// recorded.
				if( AnalyticsHelper.tracker != null ) {
					AnalyticsHelper.tracker.log("ADD_TO_PL", eventPayload);
				}

				Logger.debug("Event Action: ADD_TO_PL Event Category: ADD_TO_PLAYLIST_FROM_CHANNEL_PLAYER Event Label: HOME_SCREEN"+PlaylistSelectionDialog.text );
			}else if (PlaylistSelectionDialog.cloudPlayerMode) {


				// Same shape as the channel branch, with the cloud player category.
				AnalyticsTracker.trackEvent( owner.context, "ADD_TO_PLAYLIST_FROM_CLOUD_PLAYER",
						"ADD_TO_PL", "HOME_SCREEN"+PlaylistSelectionDialog.text,
						0, true , null, 0);

				EventPayload eventPayload =  new EventPayload();
				
				eventPayload.setCategory("ADD_TO_PLAYLIST_FROM_CLOUD_PLAYER");
				
				eventPayload.setLabel("HOME_SCREEN"+PlaylistSelectionDialog.text);

				eventPayload.setDeviceType("MOBILE");
				
				if( AnalyticsHelper.tracker != null ) {
					AnalyticsHelper.tracker.log("ADD_TO_PL", eventPayload);
				}

				Logger.debug("Event Action: ADD_TO_PL Event Category: ADD_TO_PLAYLIST_FROM_CLOUD_PLAYER Event Label: HOME_SCREEN"+PlaylistSelectionDialog.text );
			}else if (PlaylistSelectionDialog.cloudPlayerMode != true) {


				// Reached whenever neither mode flag is set, because cloudPlayerMode was already
				// found false above; it records the same cloud player category and label as the
				// branch before it.
				AnalyticsTracker.trackEvent( owner.context, "ADD_TO_PLAYLIST_FROM_CLOUD_PLAYER",
						"ADD_TO_PL", "HOME_SCREEN"+PlaylistSelectionDialog.text,
						0, true , null, 0);

				EventPayload eventPayload =  new EventPayload();
				
				eventPayload.setCategory("ADD_TO_PLAYLIST_FROM_CLOUD_PLAYER");
				
				eventPayload.setLabel("HOME_SCREEN"+PlaylistSelectionDialog.text);

				eventPayload.setDeviceType("MOBILE");
				
				if( AnalyticsHelper.tracker != null ) {
					AnalyticsHelper.tracker.log("ADD_TO_PL", eventPayload);
				}

				Logger.debug("Event Action: ADD_TO_PL Event Category: ADD_TO_PLAYLIST_FROM_CLOUD_PLAYER Event Label: HOME_SCREEN"+PlaylistSelectionDialog.text );
			}
			// Only fromPlayer is cleared; channelPlayerMode and cloudPlayerMode keep their values
			// for later uses of the dialog.
			PlaylistSelectionDialog.fromPlayer = false;
		}else if (PlaylistSelectionDialog.mediaItem!=null && PlaylistSelectionDialog.mediaItem instanceof TrackItem){
			// Sources are checked in the order global top, new release, YML, My Library. Only the
			// first set flag is logged and cleared, other set flags remain for later, and no event
			// is sent when none is set.
			if (PlaylistSelectionDialog.fromGlobalTop){
				// Here the label is HOME_SCREEN joined to the item's name rather than to the
				// selection text.
				AnalyticsTracker.trackEvent( owner.context, "ADD_TO_PLAYLIST_FROM_GLOBAL_TOP",
						"ADD_TO_PL", "HOME_SCREEN"+PlaylistSelectionDialog.mediaItem.getName(),
						0, true , null, 0);

				EventPayload eventPayload =  new EventPayload();
				
				eventPayload.setCategory("ADD_TO_PLAYLIST_FROM_GLOBAL_TOP");
				
				eventPayload.setLabel("HOME_SCREEN"+PlaylistSelectionDialog.mediaItem.getName());

				eventPayload.setDeviceType("MOBILE");
				
				if( AnalyticsHelper.tracker != null ) {
					AnalyticsHelper.tracker.log("ADD_TO_PL", eventPayload);
				}

				Logger.debug("Event Action: ADD_TO_PL Event Category: ADD_TO_PLAYLIST_FROM_GLOBAL_TOP Event Label: HOME_SCREEN"+PlaylistSelectionDialog.mediaItem.getName() );
				// Cleared so the next add is not counted under global top unless the flag is set
				// again.
				PlaylistSelectionDialog.fromGlobalTop = false;
			}
			else if (PlaylistSelectionDialog.fromNewRelease) {


				AnalyticsTracker.trackEvent( owner.context, "ADD_TO_PLAYLIST_FROM_NEW_RELEASE",
						"ADD_TO_PL", "HOME_SCREEN"+PlaylistSelectionDialog.mediaItem.getName(),
						0, true , null, 0);

				EventPayload eventPayload =  new EventPayload();
				
				eventPayload.setCategory("ADD_TO_PLAYLIST_FROM_NEW_RELEASE");
				
				eventPayload.setLabel("HOME_SCREEN"+PlaylistSelectionDialog.mediaItem.getName());

				eventPayload.setDeviceType("MOBILE");
				
				if( AnalyticsHelper.tracker != null ) {
					AnalyticsHelper.tracker.log("ADD_TO_PL", eventPayload);
				}

				Logger.debug("Event Action: ADD_TO_PL Event Category: ADD_TO_PLAYLIST_FROM_NEW_RELEASE Event Label: HOME_SCREEN"+PlaylistSelectionDialog.mediaItem.getName() );
				// Reset after logging, as in the global top branch.
				PlaylistSelectionDialog.fromNewRelease = false;
			}else if (PlaylistSelectionDialog.fromYml) {


				AnalyticsTracker.trackEvent( owner.context, "ADD_TO_PLAYLIST_FROM_YML",
						"ADD_TO_PL", "HOME_SCREEN"+PlaylistSelectionDialog.mediaItem.getName(),
						0, true , null, 0);

				EventPayload eventPayload =  new EventPayload();
				
				eventPayload.setCategory("ADD_TO_PLAYLIST_FROM_YML");
				
				eventPayload.setLabel("HOME_SCREEN"+PlaylistSelectionDialog.mediaItem.getName());

				eventPayload.setDeviceType("MOBILE");
				
				if( AnalyticsHelper.tracker != null ) {
					AnalyticsHelper.tracker.log("ADD_TO_PL", eventPayload);
				}

				Logger.debug("Event Action: ADD_TO_PL Event Category: ADD_TO_PLAYLIST_FROM_YML Event Label: HOME_SCREEN"+PlaylistSelectionDialog.mediaItem.getName() );
				// Reset after logging, as in the other source branches.
				PlaylistSelectionDialog.fromYml = false;
			}else if (PlaylistSelectionDialog.fromMyLibrary){
				// Differs from the non-track branch only in this category, which names a track.
				AnalyticsTracker.trackEvent( owner.context, "ADD_TRACK_TO_PLAYLIST_FROM_MY_LIBRARY",
						"ADD_TO_PL", "HOME_SCREEN"+PlaylistSelectionDialog.mediaItem.getName(),
						0, true , null, 0);

				EventPayload eventPayload =  new EventPayload();
				
				eventPayload.setCategory("ADD_TRACK_TO_PLAYLIST_FROM_MY_LIBRARY");
				
				eventPayload.setLabel("HOME_SCREEN"+PlaylistSelectionDialog.mediaItem.getName());

				eventPayload.setDeviceType("MOBILE");
				
				if( AnalyticsHelper.tracker != null ) {
					AnalyticsHelper.tracker.log("ADD_TO_PL", eventPayload);
				}

				Logger.debug("Event Action: ADD_TO_PL Event Category: ADD_TRACK_TO_PLAYLIST_FROM_MY_LIBRARY Event Label: HOME_SCREEN"+PlaylistSelectionDialog.mediaItem.getName() );
				// Reset after logging, as in the other source branches.
				PlaylistSelectionDialog.fromMyLibrary= false;
			}

		}else if (PlaylistSelectionDialog.mediaItem!=null){
			// Any non-null item that is not a TrackItem ends up here, with the same source order
			// and resets as the track branch.
			if (PlaylistSelectionDialog.fromGlobalTop){
				AnalyticsTracker.trackEvent( owner.context, "ADD_TO_PLAYLIST_FROM_GLOBAL_TOP",
						"ADD_TO_PL", "HOME_SCREEN"+PlaylistSelectionDialog.mediaItem.getName(),
						0, true , null, 0);

				EventPayload eventPayload =  new EventPayload();
				
				eventPayload.setCategory("ADD_TO_PLAYLIST_FROM_GLOBAL_TOP");
				
				eventPayload.setLabel("HOME_SCREEN"+PlaylistSelectionDialog.mediaItem.getName());

				eventPayload.setDeviceType("MOBILE");
				
				if( AnalyticsHelper.tracker != null ) {
					AnalyticsHelper.tracker.log("ADD_TO_PL", eventPayload);
				}

				Logger.debug("Event Action: ADD_TO_PL Event Category: ADD_TO_PLAYLIST_FROM_GLOBAL_TOP Event Label: HOME_SCREEN"+PlaylistSelectionDialog.mediaItem.getName() );
				PlaylistSelectionDialog.fromGlobalTop = false;
			}
			else if (PlaylistSelectionDialog.fromNewRelease) {


				AnalyticsTracker.trackEvent( owner.context, "ADD_TO_PLAYLIST_FROM_NEW_RELEASE",
						"ADD_TO_PL", "HOME_SCREEN"+PlaylistSelectionDialog.mediaItem.getName(),
						0, true , null, 0);

				EventPayload eventPayload =  new EventPayload();
				
				eventPayload.setCategory("ADD_TO_PLAYLIST_FROM_NEW_RELEASE");
				
				eventPayload.setLabel("HOME_SCREEN"+PlaylistSelectionDialog.mediaItem.getName());

				eventPayload.setDeviceType("MOBILE");
				
				if( AnalyticsHelper.tracker != null ) {
					AnalyticsHelper.tracker.log("ADD_TO_PL", eventPayload);
				}

				Logger.debug("Event Action: ADD_TO_PL Event Category: ADD_TO_PLAYLIST_FROM_NEW_RELEASE Event Label: HOME_SCREEN"+PlaylistSelectionDialog.mediaItem.getName() );
				PlaylistSelectionDialog.fromNewRelease = false;
			}else if (PlaylistSelectionDialog.fromYml) {


				AnalyticsTracker.trackEvent( owner.context, "ADD_TO_PLAYLIST_FROM_YML",
						"ADD_TO_PL", "HOME_SCREEN"+PlaylistSelectionDialog.mediaItem.getName(),
						0, true , null, 0);

				EventPayload eventPayload =  new EventPayload();
				
				eventPayload.setCategory("ADD_TO_PLAYLIST_FROM_YML");
				
				eventPayload.setLabel("HOME_SCREEN"+PlaylistSelectionDialog.mediaItem.getName());

				eventPayload.setDeviceType("MOBILE");
				
				if( AnalyticsHelper.tracker != null ) {
					AnalyticsHelper.tracker.log("ADD_TO_PL", eventPayload);
				}

				Logger.debug("Event Action: ADD_TO_PL Event Category: ADD_TO_PLAYLIST_FROM_YML Event Label: HOME_SCREEN"+PlaylistSelectionDialog.mediaItem.getName() );
				PlaylistSelectionDialog.fromYml = false;
			}else if (PlaylistSelectionDialog.fromMyLibrary){
				// Every non-track item, of whatever type, is recorded with this album category.
				AnalyticsTracker.trackEvent( owner.context, "ADD_ALBUM_TO_PLAYLIST_FROM_MY_LIBRARY",
						"ADD_TO_PL", "HOME_SCREEN"+PlaylistSelectionDialog.mediaItem.getName(),
						0, true , null, 0);

				EventPayload eventPayload =  new EventPayload();
				
				eventPayload.setCategory("ADD_ALBUM_TO_PLAYLIST_FROM_MY_LIBRARY");
				
				eventPayload.setLabel("HOME_SCREEN"+PlaylistSelectionDialog.mediaItem.getName());

				eventPayload.setDeviceType("MOBILE");
				
				if( AnalyticsHelper.tracker != null ) {
					AnalyticsHelper.tracker.log("ADD_TO_PL", eventPayload);
				}

				Logger.debug("Event Action: ADD_TO_PL Event Category: ADD_ALBUM_TO_PLAYLIST_FROM_MY_LIBRARY Event Label: HOME_SCREEN"+PlaylistSelectionDialog.mediaItem.getName() );
				// Cleared after logging so later adds from elsewhere are not counted as My
				// Library.
				PlaylistSelectionDialog.fromMyLibrary= false;
			}
		}
	}
}
