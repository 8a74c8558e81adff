/*
 * Builds the content-provider request for one slice of a track list. In buildSelection the play
 * type picks the content URI and a base selection. The constructor then adds an explicit-lyrics
 * filter for non-premium users and a start/end index range. The projection is fixed at nine track
 * columns. Shuffle, repeat-all and the low-quality flag are read from PlayerSettings, so they must
 * be set before construction. Without random seed bytes, buildSelection returns null and
 * contentUri stays unset.
 */
package com.draratro.snei.mu.phone.player.cache;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.draratro.snei.mu.middleware.soda.api.provider.QueryHelper.QueryParam;
import com.draratro.snei.mu.middleware.soda.api.provider.QueryHelper.SortOrder;
import com.draratro.snei.mu.middleware.soda.api.provider.SodaMediaStore;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.browser.data.ContentUris;
import com.draratro.snei.mu.phone.browser.data.BrowserDataFields;
import com.draratro.snei.mu.phone.browser.data.BrowserMediaTypes;
import com.draratro.snei.mu.phone.browser.data.SortOrders;
import com.draratro.snei.mu.phone.browser.util.RandomBytesReader;
import com.draratro.snei.mu.phone.fw.appbase.ActionParam;
import com.draratro.snei.mu.phone.player.util.PlayerSharedPreferenceUtil;
import com.draratro.snei.mu.phone.player.util.SkipDirection;

import java.security.SecureRandom;

public class TrackCountQuery extends ActionParam
{
	/**
	 * Assigned only inside buildSelection, so that call has to run before setUri reads this field.
	 */
	protected Uri contentUri;
	private Context context;
	
	public TrackCountQuery(String dataguid, int playType, int trackIndex, Context context)
    {
		this.context = context;
		// Must come first because it fills contentUri, which setUri reads just below.
		String selection = buildSelection(playType, dataguid);
			
		setUri(contentUri);
		setProjection(new String[]{ "trackName", "artistName", "releaseName", "trackGuid", "imageGuid", "artistGuid", "count", "releaseGuid", "explicitLyrics" });
		PlayerSettings pSettings = PlayerSettings.getInstance();
		// check whether lyrics need to be excluded or not
        if(!(pSettings.isPremium()) && !(playType == 8)) {
			selection = selection + " AND " + QueryParam.excludeExplicitLyrics + "='true'";
        }
		
		String selArgs;
		
		// Each branch appends a start and end index. For trackIndex 5 the range is 5 to 6, a
		// single track. Type 8 joins with no AND because its base selection is empty and it never
		// gets the lyrics clause.
		if(playType == 8)
		{
			selArgs = selection + QueryParam.startIndex + " = '" + (trackIndex) + "' and " + QueryParam.endIndex + "= '" + (trackIndex +1) +"'";
		}
		else if(playType == 13)
		{
			// Type 13 ignores trackIndex and always asks for indices 0 to 99.
			selArgs = selection + " AND " + QueryParam.startIndex + " = '" + 0 + "' and " + QueryParam.endIndex + "= '" + 99 +"'";
		}	
		else
		{
			selArgs = selection + " AND " + QueryParam.startIndex + " = '" + (trackIndex) + "' and " + QueryParam.endIndex + "= '" + (trackIndex +1) +"'" ;
		}
			
		Logger.debug("Query Selection = " + selArgs, this);
			
		setSelection(selArgs);
	}
	
	/**
	 * Returns the base selection for the play type and sets contentUri as a side effect. Unknown
	 * play types, or missing seed bytes, give null and leave contentUri as it was.
	 */
	private String buildSelection(int playType, String dataguid)
	{
		boolean shuffle;
	    String sel = null;
	    PlayerSettings settings = PlayerSettings.getInstance();
		boolean repeat = settings.isRepeatAll();
		boolean shuffleMode = settings.isShuffleOn();
		byte[] bytes = null; 
		bytes = RandomBytesReader.readRandomBytes();
		int seed = 0;
		// without seed bytes no selection is built
		if(bytes != null)
		{
			// The bytes only seed a generator. Its next value, from 0 to 127, is appended as seed=
			// to shuffled album, playlist, artist and library queries.
			SecureRandom seedRNG = new SecureRandom(bytes);              				  
			seed = seedRNG.nextInt(128);
		
			switch (playType) 
			{
			// Channel: the PlayerSettings low-quality flag chooses between the MyChannels and
			// Channels track URIs.
			case 1:
				sel = QueryParam.channelGuid + "='" + dataguid + "'";
				boolean lowQuality = settings.isLowQuality();
				if(lowQuality)
					contentUri = SodaMediaStore.Audio.MyChannels.Tracks.getContentUri(SodaMediaStore.VolumeName.external);
				else
					contentUri = SodaMediaStore.Audio.Channels.Tracks.getContentUri(SodaMediaStore.VolumeName.external);
				break;
		
			case 2:
				sel = QueryParam.releaseGuid + "='" + dataguid + "'";
				// Repeat-all selects mylibrary = false; otherwise it is true. Artist queries below
				// follow the same rule.
				if(repeat)
					sel = sel + " AND " + QueryParam.mylibrary + " = false";
				else
					sel = sel + " AND " + QueryParam.mylibrary + " = true";
				
				shuffle = shuffleMode;
				if(shuffle)
				{				
	    			sel = sel + " AND " + QueryParam.sortOrder + " = " + SortOrder.random;
	    			contentUri = SodaMediaStore.Audio.Albums.Tracks.getContentUri(SodaMediaStore.VolumeName.external);
	    			sel = sel + " AND seed=" + seed;
				}
				else
					{
					// Both album branches use the same URI; shuffle only adds the random sort and
					// the seed.
					contentUri = SodaMediaStore.Audio.Albums.Tracks.getContentUri(SodaMediaStore.VolumeName.external);
					}
				break;
				
			case 3:
				sel = QueryParam.playlistGuid + "='" + dataguid + "'";
				
				shuffle = shuffleMode;
				if(shuffle)
				{
	    			sel = sel + " AND " + QueryParam.sortOrder + " = " + SortOrder.random;
	    			sel = sel + " AND seed=" + seed;
				}
				contentUri = SodaMediaStore.Audio.Playlists.Tracks.getContentUri(SodaMediaStore.VolumeName.external);
				break;
				
			case 4:
				sel = QueryParam.artistGuid + "='" + dataguid + "'";
				
				if(repeat)
					sel = sel + " AND " + QueryParam.mylibrary + " = false";
				else
					sel = sel + " AND " + QueryParam.mylibrary + " = true";
				shuffle = shuffleMode;
				if(shuffle)
				{
	    			sel = sel + " AND " + QueryParam.sortOrder + " = " + SortOrder.random;
	    			sel = sel + " AND seed=" + seed;
				}
				else
				{
					// When not shuffled, artist and library lists sort by track name ascending.
					sel = sel + " AND " + QueryParam.sortBy + " = trackName";
					sel = sel + " AND " + QueryParam.sortOrder + " = " + SortOrder.asc;
				}
				contentUri = SodaMediaStore.Audio.Artists.Tracks.getContentUri(SodaMediaStore.VolumeName.external);
				break;
				
			case 5:
				sel = QueryParam.mylibrary + " = true";
				
				shuffle = shuffleMode;
				if(shuffle)
				{
	    			sel = sel + " AND " + QueryParam.sortOrder + " = " + SortOrder.random;
	    			sel = sel + " AND seed=" + seed;
				}
				else
				{
					sel = sel + " AND " + QueryParam.sortBy + " = trackName";
					sel = sel + " AND " + QueryParam.sortOrder + " = " + SortOrder.asc;
				}
				contentUri = SodaMediaStore.Audio.Tracks.getContentUri(SodaMediaStore.VolumeName.external);
				break;
			
			case 8:
				// History takes an empty base; the constructor then appends the index range with
				// no AND before it.
				sel = "";
				contentUri = SodaMediaStore.Audio.History.Tracks.getContentUri(SodaMediaStore.VolumeName.external);
				break;
			
			case 9:
			// Types 9 and 11 share the genre top-tracks query.
			case 11:
				sel = QueryParam.categoryGuid + "='" + dataguid + "'";           
				contentUri = SodaMediaStore.Audio.Genre.TopTracks.getContentUri(SodaMediaStore.VolumeName.external);
				break;
			
			case 10:
				sel = QueryParam.trackGuid + "='" + dataguid + "'";
				contentUri = SodaMediaStore.Audio.YouMightLike.Tracks.getContentUri(SodaMediaStore.VolumeName.external);
				break;
				
			case 12:
				// Search rebuilds its query from the last saved now-playing intent. The stored
				// search key has single quotes doubled for the SQL literal, and a null key becomes
				// the text null. The cloud flag is negated into mylibrary; a missing CLOUD_FLAG
				// defaults to true and gives mylibrary=false.
				Intent nowPlayingIntent = PlayerSharedPreferenceUtil.getLastTrackIntent(context, SkipDirection.CURRENT);
				String searchKey = nowPlayingIntent.getStringExtra("SEARCH_KEY");
				boolean isOffline = nowPlayingIntent.getBooleanExtra("CLOUD_FLAG", true);
				sel = QueryParam.search + "='" + String.valueOf(searchKey).replace("'", "''") + "'" + " AND " + QueryParam.mylibrary + "=" + !isOffline;
				contentUri = SodaMediaStore.Audio.Tracks.getContentUri(SodaMediaStore.VolumeName.external);
				break;

	        case 13:
	            sel = BrowserDataFields.GUID_FILTER + "='" + dataguid + "' AND "
	                + BrowserDataFields.MEDIA_KIND + "=" + BrowserMediaTypes.TRACK + " AND "
	                + BrowserDataFields.SORT_ORDER + "=" + SortOrders.descending;
	            contentUri = ContentUris.RELEASE_TRACKS;
	            break;

			default:
				sel = null;
				break;
			}
		}
		return sel;
	}
}
