/*
 * Takes a track URI from a string extra and reads the first row's title, artist and album. It then
 * looks for a matching release with blocking queries through ReleaseQueryTask, falling back from
 * artist plus track, to artist plus album, to artist alone, and finally to the releases of that
 * artist's GUID. On a hit it opens the related-artist screen with the row's artist name, artist
 * GUID, release GUID and image GUID; on an empty result or an exception it shows a failure toast.
 * Each branch of onCreate ends by calling finish(), so the activity never keeps a screen of its
 * own.
 */
package com.draratro.snei.mu.phone.somc.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.activity.ActivityTabRelatedBase;
import com.draratro.snei.mu.phone.browser.data.ContentUris;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.util.AppRestarter;

/**
 * Activity to handle the Music Unlimited Extension.
 *
 */
public class MUExtensionActivity extends Activity
{
    /**
     * trackCursor holds the metadata row and artistCursor holds whichever release query ran last;
     * both are closed inside onCreate once their values have been read.
     */
    private Cursor trackCursor    = null;
    private Cursor artistCursor     = null;

    /**
     * Opens the related-artist screen for the given artist.
     *
     * @param artistGuid
     * @param artistName
     * @param albumGuid
     * @param bgImageGuid
     */
    public void openArtist(String artistGuid, String artistName, String albumGuid, String bgImageGuid)
    {
        // A value arrives here as an empty string when its column could not be read, because
        // onCreate starts each value at "" before trying to read it.
        Intent intent = new Intent(MUExtensionActivity.this, ActivityTabRelatedBase.class);
        intent.putExtra("ARTIST_GUID", artistGuid);
        intent.putExtra("ARTIST_NAME", artistName);
        intent.putExtra("ALBUM_GUID", albumGuid);
        intent.putExtra("BACKGROUND_IMAGE_GUID", bgImageGuid);
        intent.putExtra("FROM_INTENT_KEY", true);

        startActivity(intent);
    }

    /**
     * Override.
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // In offline mode the activity ends at once, with no query and no toast.
        if (SettingsManager.isOfflineMode(getApplicationContext() ) )
        {
            finish();
        }
        else
        {
            Intent intent = getIntent();
		
		    Uri metadataUri = null;
		   
            if (null != intent)
            {
                // IntentLaunchActivity puts this extra on the intent it builds for this activity.
                // A missing extra leaves metadataUri null, which skips the query and leads to the
                // failure toast in the last else branch.
                String uriExtra = intent.getStringExtra("com.draratro.snei.mu.intent.extra.URI");
                metadataUri = uriExtra != null ? Uri.parse(uriExtra) : null;
                Logger.debug("####MUExtension URI: " + metadataUri);
            }
		
		    if (metadataUri != null) {
                // Only three columns are requested, and only the first row is ever read.
                trackCursor = getContentResolver().query(metadataUri, new String[]{ "title", "artist", "album"}, null, null, null);
            }
		
		    if(trackCursor != null && trackCursor.getCount() != 0) {
                trackCursor.moveToFirst();
		
                String artist = trackCursor.getString(trackCursor.getColumnIndex("artist"));
                String album  = trackCursor.getString(trackCursor.getColumnIndex("album"));
		        String track  =  trackCursor.getString(trackCursor.getColumnIndex("title"));
		        Logger.debug("#### MUExtension trackcursorCount: " + trackCursor.getCount() );
		
                // Closed as soon as the three strings are copied, so it is not held open during
                // the blocking release queries below.
                trackCursor.close();
                trackCursor = null;
        
                Logger.debug("######### artist: " + artist);
                Logger.debug("######### album: " + album);
                Logger.debug("######### title: " + track);
		
                // Needs an artist and at least one of album or track; otherwise the toast in the
                // else branch is shown.
                if (null != artist && (null != album || null != track)) 
                {
                    try
                    {
                        // Each query blocks until its cursor reports a change, and a null or empty
                        // result is closed before the next, broader filter is tried. Example:
                        // artist "A", track "T", album "B" gives the filter "A T" on
                        // ARTIST_TRACK_URI, then "A B" on ARTIST_ALBUM_URI, then "A " with a
                        // trailing space on ARTIST_URI.
                        artistCursor = ReleaseQueryTask.queryReleasesByArtistAlbum(MUExtensionActivity.this,
	                                                                         ContentUris.ARTIST_TRACK_URI,
	                                                                         artist , track) ;
	                
                        if (null == artistCursor || 0 == artistCursor.getCount()) {
                             if (null != artistCursor) artistCursor.close();
                             artistCursor = ReleaseQueryTask.queryReleasesByArtistAlbum(MUExtensionActivity.this,
	                                                                                         ContentUris.ARTIST_ALBUM_URI,
	                                                                                         artist,
	                                                                                         album);
		                     if (null == artistCursor || 0 == artistCursor.getCount()) {
		                         if (null != artistCursor) artistCursor.close();
		                         artistCursor = ReleaseQueryTask.queryReleasesByArtistAlbum(MUExtensionActivity.this,
		                                                                                         ContentUris.ARTIST_URI,
		                                                                                         artist, "");
		                         // The cursor is already on its first row, so artistGuid is read
		                         // directly and used as the GUID filter for the release search.
		                         if (null != artistCursor && artistCursor.getCount() > 0) {
		                             String ArtistId = artistCursor.getString(artistCursor.getColumnIndex("artistGuid"));
		                             artistCursor.close();
		                             artistCursor = ReleaseQueryTask.queryReleases(MUExtensionActivity.this,
		                                                                                   ContentUris.RELEASE_SEARCH,
		                                                                                   ArtistId);
		                         }
		                     }
                        }
                    }
                    catch (Exception e)
                    {
                        // Any exception raised while querying ends the activity with the failure
                        // toast, before any result is read.
                        Toast.makeText(getApplicationContext(), R.string.MYCH_ARTIST_CREATION_FAILED_DESC_TXT, Toast.LENGTH_LONG).show();
			            finish();
                        return;
                    }
		
                    // A null cursor here skips both the artist screen and the toast, and the
                    // activity simply finishes.
                    if (artistCursor != null) 
                    {
                        Logger.debug("####MUExtension artistCount: =============" + artistCursor.getCount());
                        if (0 != artistCursor.getCount()) {
                            // All four values come from the first row. Each read is wrapped on its
                            // own, so a column that throws leaves only that value empty and the
                            // rest still load.
                            int artistIndex = artistCursor.getColumnIndex("artistName");
		                    int artistGuidIndex = artistCursor.getColumnIndex("artistGuid");
		                    int albumGuidIndex = artistCursor.getColumnIndex("releaseGuid");
		                    int bgImageIndex = artistCursor.getColumnIndex("imageGuid");
		                    String artistName = "";
		                    try {
		                        artistName = artistCursor.getString(artistIndex);
		                        Logger.debug("######### artistName === : " + artistName);
		                    } catch (Exception e) {
		                        Logger.error("######### artistName === : <not set>");
		                    }
		                    String artistGuid = "";
		                    try {
		                        artistGuid = artistCursor.getString(artistGuidIndex);
		                        Logger.debug("######### artistGuid === : " + artistGuid);
		                    } catch (Exception e) {
		                        Logger.error("######### artistGuid === : <not set>");
		                    }
		                    String albumGuid = "";
		                    try {
		                        albumGuid = artistCursor.getString(albumGuidIndex);
		                        Logger.debug("######### albumGuid === : " + albumGuid);
		                    } catch (Exception e) {
		                        Logger.error("######### albumGuid === : <not set>");
		                    }
		                    String bgImageGuid = "";
		                    try {
		                        bgImageGuid = artistCursor.getString(bgImageIndex);
		                        Logger.debug("######### imageGuid === : " + bgImageGuid);
		                    } catch (Exception e) {
		                        Logger.error("######### imageGuid === : <not set>");
		                    }
                    
		                    Logger.debug("####MUExtension artist: " + artist);
		                    Logger.debug("####MUExtension artist: " + artistCursor);
                    
		                    openArtist(artistGuid, artistName, albumGuid, bgImageGuid);
		                    Logger.debug("####MUExtension artistCount: =============" + artistCursor.getCount());
		
                        } else {
		                    // Unlike the other failure paths, this one also calls
		                    // AppRestarter.finishAppToStartup after the toast.
		                    Toast.makeText(getApplicationContext(), R.string.MYCH_ARTIST_CREATION_FAILED_DESC_TXT, Toast.LENGTH_LONG).show();
                            AppRestarter.finishAppToStartup(getApplication());
		                }
                        // Closed on both branches, after the values it held have been copied into
                        // strings.
                        artistCursor.close();
                    }
                    // Finishing after openArtist removes this activity from the back stack, so
                    // leaving the related-artist screen does not return here.
                    finish();
                }
                else 
                {
                    // Reached when the artist is null, or when both album and track are null.
                    Toast.makeText(getApplicationContext(), R.string.MYCH_ARTIST_CREATION_FAILED_DESC_TXT, Toast.LENGTH_LONG).show();
                    finish();
                }
            }
            else
            {
                // An empty metadata cursor is still open at this point, so it is closed before the
                // toast.
                if (trackCursor != null) {
                    trackCursor.close();
                    trackCursor = null;
                }
                Toast.makeText(getApplicationContext(), R.string.MYCH_ARTIST_CREATION_FAILED_DESC_TXT, Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }
}
