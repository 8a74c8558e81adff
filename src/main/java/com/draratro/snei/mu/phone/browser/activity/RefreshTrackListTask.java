package com.draratro.snei.mu.phone.browser.activity;

/**
 * Refreshes the track list of the album track activity
 */
class RefreshTrackListTask implements Runnable{
	final ActivityBrowseAlbumTrack track;
	
	RefreshTrackListTask(ActivityBrowseAlbumTrack track){
	  this.track = track;	
	}
	
	/**
	 * trackListController must be set on the track activity before this runs.
	 */
	@Override
	public void run() {
		track.trackListController.refresh();
	}
}
