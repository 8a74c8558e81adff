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
	 * The track activity's listLoader must be set before this runs.
	 */
	@Override
	public void run() {
		track.listLoader.execute();
	}
}
