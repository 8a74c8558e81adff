/*
 * Builds the parameters of a content-provider query for one page of tracks of a collection: the
 * content URI, a fixed projection and a selection string of conditions joined with AND. The
 * constructor first calls buildSelection, which picks the URI and the base conditions by
 * collection type and reads the repeat and shuffle flags from the PlayerSettings singleton. It
 * then appends the explicit-lyrics filter for non-premium users and the index bounds. CacheManager
 * creates one loader per page load, passing an endIndex equal to startIndex plus the page size,
 * and hands it to a ChannelMetadataFetchAction.
 */
package com.draratro.snei.mu.phone.player.cache;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.draratro.snei.mu.middleware.soda.api.provider.QueryHelper;
import com.draratro.snei.mu.middleware.soda.api.provider.QueryHelper.QueryParam;
import com.draratro.snei.mu.middleware.soda.api.provider.QueryHelper.SortOrder;
import com.draratro.snei.mu.middleware.soda.api.provider.SodaMediaStore;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.browser.activity.ActivityHome;
import com.draratro.snei.mu.phone.browser.data.BrowserDataFields;
import com.draratro.snei.mu.phone.browser.data.BrowserMediaTypes;
import com.draratro.snei.mu.phone.browser.data.ContentUris;
import com.draratro.snei.mu.phone.browser.data.SortOrders;
import com.draratro.snei.mu.phone.browser.util.RandomBytesReader;
import com.draratro.snei.mu.phone.fw.appbase.ActionParam;
import com.draratro.snei.mu.phone.player.util.PlayerSharedPreferenceUtil;
import com.draratro.snei.mu.phone.player.util.SkipDirection;

import java.security.SecureRandom;

/**
 * Constructs the query to fetch tracks in the specified index range.
 */
public class TrackQueryLoader extends ActionParam {

    /** Local variables used to run the query for the current category */
    protected Uri contentUri;
    /**
     * Built by appending: buildSelection sets the base conditions, and the constructor then adds
     * the lyrics filter and the bounds, so buildSelection must run before any appending.
     */
    protected String selection;
    /** Context used to read the current skip intent */
    private Context context;

    /**
     * Constructor used to construct a query with the specified criteria
     * Parameters define the entity guid, collection type, index range & context
     */
    public TrackQueryLoader(String guid, int type, int startIndex, int endIndex, Context context) {
        // The context must be assigned before buildSelection, because the search case reads the
        // last stored track intent through it.
        this.context = context;
        buildSelection(type, guid);
        // contentUri is only set once buildSelection has chosen it for the collection type.
        setUri(contentUri);
        String[] projection = {"trackName","artistName","releaseName","trackGuid","imageGuid","artistGuid","releaseGuid",
                               "count", "explicitLyrics"};
        setProjection(projection);
        PlayerSettings settings = PlayerSettings.getInstance();
       
        // For non-premium accounts, a condition is added that asks the provider to exclude tracks
        // with explicit lyrics.
        if(!settings.isPremium()) {
        
            selection += " AND " + QueryParam.excludeExplicitLyrics + "=" + "'" + "true" + "'";
        
        }


        // Both bounds are appended as quoted literals. For example, the last page of a 250-track
        // collection gets startIndex 200 and endIndex 250 from CacheManager.startPageLoad, which
        // yields "... = '200' and ...= '250'".
        String bounds = selection + " AND " + QueryParam.startIndex + " = " + "'" + startIndex + "' and "
                                  + QueryParam.endIndex  + "= " + "'" + endIndex + "'";
        // a single track is queried without index bounds
        String mselection = (type == 6) ? selection : bounds;
        setSelection(mselection);
    }

    /** Builds the selection & content uri for the specified collection */
    private void buildSelection(int collectionType, String guid) {
        // A null guid returns before any selection or URI is assigned.
        if(guid == null) return;
        PlayerSettings settings = PlayerSettings.getInstance();
        boolean isRepeat = settings.isRepeatAll();
        boolean isShuffle = settings.isShuffleOn();
        // The random bytes seed a SecureRandom that draws a value from 0 to 127. This value is
        // sent as the seed condition in every shuffled case.
        byte[] seedbuffer = RandomBytesReader.readRandomBytes();
        if(seedbuffer == null)
            return;
        SecureRandom sr = new SecureRandom(seedbuffer);
        int seedrandom=sr.nextInt(128);

        // A collection type without a case here leaves selection and contentUri as they were.
        switch (collectionType) {

        case 10: // you might like
        	  selection = QueryParam.mylibrary + " = " + "false";
              contentUri = SodaMediaStore.Audio.YouMightLike.Tracks.getContentUri(SodaMediaStore.VolumeName.external);
        	// This query always asks for the fixed range from 0 to ActivityHome.getItemLimit(),
        	// and the page bounds are appended after it.
        	selection = QueryParam.trackGuid + "=" + "'" + guid + "'" + " AND "
        				+ BrowserDataFields.START_INDEX + "=" + "0"
        			    + " AND "
        			    + BrowserDataFields.END_INDEX+"="+ActivityHome.getItemLimit();
        	contentUri = SodaMediaStore.Audio.YouMightLike.Tracks.getContentUri(SodaMediaStore.VolumeName.external);

        	if(isShuffle){
        		selection += " AND " + QueryHelper.QueryParam.sortOrder+" = " + SortOrder.random;
        		selection += " AND " + "seed=" + seedrandom;
           	}
        	break;

        case 9: // genre
            // The genre and category top-track cases use the same URI and differ only in spacing
            // around the equals sign.
            selection = QueryParam.categoryGuid + " =" + "'" + guid + "'";

            if(isShuffle){
            	selection += " AND " + QueryHelper.QueryParam.sortOrder+" = " + SortOrder.random;
            	selection += " AND " + "seed=" + seedrandom;
            }
            contentUri = SodaMediaStore.Audio.Genre.TopTracks.getContentUri(SodaMediaStore.VolumeName.external);
            break;

        case 11: // category top tracks
            selection = QueryParam.categoryGuid + "=" + "'" + guid + "'";
            contentUri = SodaMediaStore.Audio.Genre.TopTracks.getContentUri(SodaMediaStore.VolumeName.external);

            if(isShuffle){
            	selection += " AND " + QueryHelper.QueryParam.sortOrder+" = " + SortOrder.random;
            	selection += " AND " + "seed=" + seedrandom;
            }
            break;

        case 5: // my library
                // Unless shuffle is on, library tracks are sorted ascending by trackName.
                selection = QueryParam.mylibrary + " = " + "true";
                if (isShuffle) {
               	 	selection += " AND " + QueryHelper.QueryParam.sortOrder+" = " + SortOrder.random;
                    selection += " AND " + "seed=" + seedrandom;
                }else{
                	selection += " AND "+ QueryParam.sortOrder+" = "+SortOrder.asc;
                	selection += " AND " + QueryParam.sortBy+" = "+"trackName";
                }
                contentUri = SodaMediaStore.Audio.Tracks.getContentUri(SodaMediaStore.VolumeName.external);
            break;

        case 4: // artist
            selection = QueryParam.artistGuid + "=" + "'" + guid + "'";
            // When repeat-all is on, the artist query asks for tracks with mylibrary false;
            // otherwise it asks for library tracks only.
            if(isRepeat){
            	selection +=""+" AND " + QueryParam.mylibrary + " = " + "false";
            }else{
              selection += ""+" AND " + QueryParam.mylibrary + " = " + "true";
            }
            if (isShuffle) {
            	selection += " AND " + QueryHelper.QueryParam.sortOrder+" = " + SortOrder.random;
                selection += " AND " + "seed=" + seedrandom;
            }else{
	        	selection += " AND "+ QueryParam.sortOrder+" = "+SortOrder.asc;
	        	selection += " AND " + QueryParam.sortBy+" = "+"trackName";
	        }
            contentUri = SodaMediaStore.Audio.Artists.Tracks.getContentUri(SodaMediaStore.VolumeName.external);
            break;

        case 3: // playlist
            selection = QueryParam.playlistGuid + "=" + "'" + guid + "'";
	           if (isShuffle) {
	        	   selection += " AND " + QueryHelper.QueryParam.sortOrder+" = " + SortOrder.random;
	        	   selection += " AND " + "seed=" + seedrandom;
	            }
            contentUri = SodaMediaStore.Audio.Playlists.Tracks.getContentUri(SodaMediaStore.VolumeName.external);
            break;

        case 2: // album
            selection = QueryParam.releaseGuid + "=" + "'" + guid + "'";
            // The album case applies the same repeat-all switch between non-library and library
            // tracks as the artist case.
            if(isRepeat){
            	selection += ""+" AND " + QueryParam.mylibrary + " = " + "false";
            }else{
            	selection += ""+" AND " + QueryParam.mylibrary + " = " + "true";
            }
            if (isShuffle) {
                selection += " AND " + QueryHelper.QueryParam.sortOrder+" = " + SortOrder.random;
            	selection += " AND " + "seed=" + seedrandom;
            	Log.e("MyLibaryMetadataFetch..IntentParam.COLLECTION_TYPE_ALBUM",
            	      "IsShuffle is true,mselectionand seed :" + selection + " " + seedrandom);
            }
            contentUri = SodaMediaStore.Audio.Albums.Tracks.getContentUri(SodaMediaStore.VolumeName.external);
            Logger.debug("MyLibaryMetadataFetch..gets the mUri"," "+contentUri);
            break;

        case 6: // single track
            // A single track is matched by its guid alone, and the constructor leaves out the
            // index bounds for this type.
            selection = QueryParam.trackGuid + "=" + "'" + guid + "'";
            contentUri = SodaMediaStore.Audio.Tracks.getContentUri(SodaMediaStore.VolumeName.external);
            break;

        case 12: // search

            // The search key and the cloud flag come from the last stored track intent for the
            // current skip direction, not from the guid argument.
            Intent intent= PlayerSharedPreferenceUtil.getLastTrackIntent(context,
                    SkipDirection.CURRENT);
            String searchKey = intent.getStringExtra("SEARCH_KEY");
            boolean isCloud = intent.getBooleanExtra("CLOUD_FLAG", true);

            // Single quotes in the key are doubled to keep the literal intact, so Rock 'n' Roll
            // becomes 'Rock ''n'' Roll'. A missing key becomes the text null through
            // String.valueOf. The cloud flag defaults to true, which gives mylibrary=false.
            selection = QueryParam.search+"='"+String.valueOf(searchKey).replace("'", "''")+"'" + " AND "+ QueryParam.mylibrary + "=" +( isCloud ? false : true );
            contentUri = SodaMediaStore.Audio.Tracks.getContentUri(SodaMediaStore.VolumeName.external);
            if (isShuffle) {
            	selection += " AND " + QueryHelper.QueryParam.sortOrder+" = " + SortOrder.random;
            	selection += " AND " + "seed=" + seedrandom;
            }
            break;

	    case 13:
	    	// Type 13 filters by guid and the track media kind in descending order and ignores
	    	// shuffle. For this type, CacheManager.onFetched takes the track count from the number
	    	// of rows.
	    	selection = BrowserDataFields.GUID_FILTER + "='" + guid + "'" + " AND "+BrowserDataFields.MEDIA_KIND +"=" + BrowserMediaTypes.TRACK
        	+ " AND "+ BrowserDataFields.SORT_ORDER + "=" + SortOrders.descending;
	    	contentUri = ContentUris.RELEASE_TRACKS;
	    	break;
        }
    }
}
