/*
 * Persists player state in two SharedPreferences files: a shared file named by
 * SHARED_PREF_FILE_NAME and a per-user file named by the sign-in id from SettingsManager, with
 * both using the same key constants. Writers to the shared file often also mirror the same data
 * into the per-user file, mostly through saveTrackInfo, which adds details of the player service's
 * current track. getLastTrackInfo and getLastTrackIntent read the per-user file back into a
 * PlayerTrackInfo or an Intent for PlayerInterfaceActivity. The delete methods clear the per-user
 * file, remove the per-user cover PNG that saveLastTrackBitmap writes and loadLastTrackBitmap
 * reads, and broadcast ACTION_DELETE_SAVED_TRACK_DATA.
 */
package com.draratro.snei.mu.phone.player.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import android.util.Log;
import com.draratro.snei.mu.middleware.soda.api.provider.QueryHelper;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.player.activity.PlayerInterfaceActivity;
import com.draratro.snei.mu.phone.player.cache.PlayerSettings;
import com.draratro.snei.mu.phone.player.cache.TrackCursorManager;
import com.draratro.snei.mu.phone.player.cache.PlayerTrackInfo;
import com.draratro.snei.mu.phone.player.service.PlayerRemote;
import com.draratro.snei.mu.phone.player.service.PlayerService;
import com.draratro.snei.mu.phone.player.service.PlayerServiceConnection;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.smartextension.SmartwatchDataService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
	* 
	* Utility class that stores and restores the player state and the last played track in shared preferences.
*/
public class PlayerSharedPreferenceUtil 
{
	/**
	 * Name of the shared preferences file; per-user data goes to a second file named by the
	 * sign-in id, which reuses these same key constants.
	 */
	private static final String SHARED_PREF_FILE_NAME = "PlayerSharedPrefFile";
	private static final String SHARED_PREF_COLLECTION_GUID_KEY = "CollectionGUID";	
	private static final String SHARED_PREF_COLLECTION_TYPE_KEY = "CollectionType";	
	private static final String SHARED_PREF_TRACK_INDEX_KEY = "TrackIndex";	
	private static final String SHARED_PREF_SEARCH_KEY = "SearchKey";	
	private static final String SHARED_PREF_CLOUD_FLAG_KEY = "CloudFlag";	
	private static final String SHARED_PREF_SHUFFLE_FLAG_KEY = "ShuffleFlag";	
	private static final String SHARED_PREF_CHANNEL_FLAG_KEY = "ChannelPlay";	
	private static final String SHARED_PREF_MY_CHANNEL_FLAG_KEY = "MyChannelPlay";	
	private static final String SHARED_PREF_COLLECTION_NAME_KEY = "CollectionName";	
	private static final String SHARED_PREF_COLLECTION_CODE_KEY = "CollectionCode";
	private static final String SHARED_PREF_STATION_CODE_KEY = "StationCode";
	/**
	 * The TRACK_* keys below serve both as preference keys and as extra names in the Intent built
	 * by getLastTrackIntent.
	 */
	private static final String TRACK_NAME = "TRACK_NAME";
	private static final String TRACK_ARTIST = "TRACK_ARTIST";
	private static final String TRACK_ALBUM = "TRACK_ALBUM";
	private static final String TRACK_GUID = "TRACK_GUID";
	/**
	 * FAVOURITE_CHANNEL, FIRST_SONG and LAST_SONG are also used as both preference keys and Intent
	 * extra names.
	 */
	private static final String FAVOURITE_CHANNEL = "FAVOURITE_CHANNEL";
	private static final String FIRST_SONG = "FIRST_SONG";
	private static final String LAST_SONG = "LAST_SONG";
	
	private static final String SHARED_PREF_IMAGE_GUID_KEY = "ImageGUID";	
	private static final String SHARED_PREF_PLAY_STATUS_KEY = "PlayStatus";	

	//Keys for the details of the last played track.
    private static final String SHARED_PREF_ALBUM_GUID_KEY = "SHARED_PREF_ALBUM_GUID_KEY";
    private static final String SHARED_PREF_ARTIST_GUID_KEY = "SHARED_PREF_ARTIST_GUID_KEY";
    private static final String SHARED_PREF_ARTWORK_GUID_KEY = "SHARED_PREF_ARTWORK_GUID_KEY";
    private static final String SHARED_PREF_CRITICAL_TRACK_KEY = "SHARED_PREF_CRITICAL_TRACK_KEY";
    private static final String SHARED_PREF_HISTORY_TRACK_KEY = "SHARED_PREF_HISTORY_TRACK_KEY";
	/**
	 * The genre is stored under this key and sent as an extra under both this name and
	 * SHARED_PREF_GENRE_NAME_FROM_SEARCH.
	 */
	private static final String SHARED_PREF_GENRE_NAME = "GenreName";
	/**
	 * Used only as a second Intent extra name that carries the same genre value.
	 */
	private static final String SHARED_PREF_GENRE_NAME_FROM_SEARCH = "GENRE_NAME";

	/**
	 * Written to the shared file by setBackgroundImageKind and savePlayingTrackInfo; no method
	 * here reads it back.
	 */
	private static final String BACKGROUND_IMAGE_KIND = "BackgroundImageKind";
    
	private static final String TAG = PlayerSharedPreferenceUtil.class.getSimpleName();
	
	/**
	 * Writes the full playback context to the shared file, then mirrors it into the per-user file
	 * through saveTrackInfo.
	 */
	public static void savePlaybackState(final Context context,
		final int type, final int index, final String guid,
		final String searchKeyValue, final boolean cloudFlag,
		final boolean shuffleFlag, final boolean channelPlay,
		final boolean myChannelPlay) {
		SharedPreferences sharedPreferences = 
				context.getSharedPreferences(
						SHARED_PREF_FILE_NAME, 
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(SHARED_PREF_COLLECTION_TYPE_KEY, type);
		editor.putString(SHARED_PREF_COLLECTION_GUID_KEY, guid);
		editor.putInt(SHARED_PREF_TRACK_INDEX_KEY, index);
		editor.putString(SHARED_PREF_SEARCH_KEY, searchKeyValue);
		editor.putBoolean(SHARED_PREF_CLOUD_FLAG_KEY, cloudFlag);
		editor.putBoolean(SHARED_PREF_SHUFFLE_FLAG_KEY, shuffleFlag);
		editor.putBoolean(SHARED_PREF_CHANNEL_FLAG_KEY, channelPlay);
		editor.putBoolean(SHARED_PREF_MY_CHANNEL_FLAG_KEY, myChannelPlay);
		// saveTrackInfo uses its own editor on the per-user file, so it does not depend on this
		// editor being applied first; when no user is signed in, or guid is null or "null", only
		// the shared file is updated.
		saveTrackInfo(context, type, index, guid, searchKeyValue, cloudFlag , shuffleFlag , channelPlay , myChannelPlay);
		// Editor.apply exists from API 9, one above FROYO; it updates memory at once and writes to
		// disk asynchronously, while commit writes synchronously on older devices.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			editor.apply();
		} else {
			editor.commit();
		}
	}
	/**
	 * Stores the genre in the shared file and, when a user is signed in, also in that user's file,
	 * where getLastTrackIntent reads it.
	 */
	public static void saveGenreName(final Context context, final String value) {
		SharedPreferences sharedPreferences = 
				context.getSharedPreferences(
						SHARED_PREF_FILE_NAME, 
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(SHARED_PREF_GENRE_NAME, value);

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			editor.apply();
		} else {
			editor.commit();
		}
			// Any failure in the per-user part is only logged; the shared-file write above has
			// already been applied by then.
			try {
			String signedInAppUser = SettingsManager.getSignInId(context);
			if (signedInAppUser != null) {
				SharedPreferences sharedPreferencestmp = context.getSharedPreferences(
						signedInAppUser, Context.MODE_PRIVATE);
				
				if (sharedPreferencestmp != null) {
					SharedPreferences.Editor editorTmp = sharedPreferencestmp.edit();
					if (editorTmp != null) {
						editorTmp.putString(SHARED_PREF_GENRE_NAME, value);
						if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
							editorTmp.apply();
						}else {
							editorTmp.commit();
						}
					}
				}
			}
		}catch(Exception e) {
			Log.e(TAG, e.toString());
		}
	}
	/**
	 * Same two-file pattern as saveGenreName, but the per-user write is not wrapped in a try, so
	 * exceptions from it reach the caller.
	 */
	public static void saveCollectionName(final Context context, final String collectionName) {
	    SharedPreferences sharedPreferences = 
	            context.getSharedPreferences(
	                    SHARED_PREF_FILE_NAME, 
	                    Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = sharedPreferences.edit();
	    editor.putString(SHARED_PREF_COLLECTION_NAME_KEY, collectionName);
	    
	    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
	        editor.apply();
	    } else {
	        editor.commit();
	    }
	    
	    String signedInAppUser = SettingsManager.getSignInId(context);
        if (signedInAppUser != null) {
            SharedPreferences sharedPreferencestmp = 
                    context.getSharedPreferences(
                            signedInAppUser, 
                            Context.MODE_PRIVATE);
            SharedPreferences.Editor editorTmp = 
            sharedPreferencestmp.edit();
            editorTmp.putString(SHARED_PREF_COLLECTION_NAME_KEY, collectionName);
            
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                editorTmp.apply();
            } else {
                editorTmp.commit();
            }
        }
	}
	
	/**
	 * Stores the play status flag and copies the same value into the in-memory PlayerSettings
	 * paused flag.
	 */
	public static void savePlayStatus(final Context context, final boolean status) {
		SharedPreferences sharedPreferences = 
				context.getSharedPreferences(
						SHARED_PREF_FILE_NAME, 
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(SHARED_PREF_PLAY_STATUS_KEY, status);
		
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			editor.apply();
		} else {
			editor.commit();
		}
		
		// Keeps the in-memory singleton in step with the value just written, so code reading
		// PlayerSettings sees it without reloading the file.
		PlayerSettings.getInstance().setPaused(status);
	}
	
	/**
	 * Stores the background image kind in the shared file only; there is no per-user copy.
	 */
	public static void setBackgroundImageKind(final Context context, String imageKind) {
		SharedPreferences sharedPreferences = 
				context.getSharedPreferences(
						SHARED_PREF_FILE_NAME, 
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		Logger.debug("setBackgroundImageKind>Image Kind: " + imageKind);
		editor.putString(BACKGROUND_IMAGE_KIND, imageKind);
		
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			editor.apply();
		} else {
			editor.commit();
		}
	}
	/**
	 * Stores the code of the currently active collection in the shared file.
	 */
	public static void saveCollectionCode(final Context context, final String code) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(SHARED_PREF_COLLECTION_CODE_KEY, code);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			editor.apply();
		} else {
			editor.commit();
		}
	}

	/**
	 * Stores the code of the currently active station in the shared file.
	 */
	public static void saveStationCode(final Context context, final String code) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(SHARED_PREF_STATION_CODE_KEY, code);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			editor.apply();
		} else {
			editor.commit();
		}
	}

	/**
	 * Records the playing track in the shared file and marks play status true, then mirrors the
	 * TrackCursorManager's current state into the per-user file.
	 */
	public static void savePlayingTrackInfo(Context context, final String guid, final int index, String imageKind) {
		SharedPreferences sharedPreferences = 
				context.getSharedPreferences(
						SHARED_PREF_FILE_NAME, 
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// The guid argument is stored only under the image key here; the collection guid passed on
		// to saveTrackInfo comes from the cursor manager instead.
		editor.putString(SHARED_PREF_IMAGE_GUID_KEY, guid);
		editor.putInt(SHARED_PREF_TRACK_INDEX_KEY, index);
		// Play status is always written as true here, matching the paused flag set to true at the
		// end of the method.
		editor.putBoolean(SHARED_PREF_PLAY_STATUS_KEY, true);
		// A null imageKind leaves any previously stored kind in place rather than removing it.
		if(imageKind != null){
			Logger.debug("savePlayingTrackInfo>Image Kind: " + imageKind);
			editor.putString(BACKGROUND_IMAGE_KIND, imageKind);
		}
		
		// The application context is used for the singleton lookup, so the manager is not tied to
		// a short-lived component's context.
		final TrackCursorManager trackCursorManager =
        		TrackCursorManager.getInstance(context.getApplicationContext());
		if (trackCursorManager != null) {
			// Arguments are passed by position from the cursor manager's fields, with the index
			// argument of this method used in place of any index the manager holds.
			saveTrackInfo(context, trackCursorManager.type, 
						index, trackCursorManager.currentGuid, 
						trackCursorManager.searchKeyValue, 
						trackCursorManager.repeat, 
						trackCursorManager.cloudFlag, 
						trackCursorManager.isChannelMode(), 
						trackCursorManager.isFromSearch());
		}
		
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			editor.apply();
		} else {
			editor.commit();
		}
		
		// The in-memory flag is set to true, the same value written under the play status key
		// above.
		PlayerSettings.getInstance().setPaused(true);
	}
	
	  /**
     * Saves the playback context and the current track details in the preferences of the signed-in user.
     */
	public static void saveTrackInfo(Context context, int type, int index,
			String guid, String searchKeyValue, boolean isCloudFlag,
			boolean isShuffleFlag, boolean isChannelFlag,
			boolean isMyChannelFlag) {

		try {
			String signedInAppUser = SettingsManager.getSignInId(context);
			// Skips every write when no user is signed in or when guid is null or the literal text
			// "null" in any letter case, such as "NULL".
			if (signedInAppUser != null && guid != null && !guid.equalsIgnoreCase("null")) {
				SharedPreferences sharedPreferences = context
						.getSharedPreferences(signedInAppUser,
								Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putInt(SHARED_PREF_COLLECTION_TYPE_KEY, type);
				editor.putString(SHARED_PREF_COLLECTION_GUID_KEY, guid);
				editor.putInt(SHARED_PREF_TRACK_INDEX_KEY, index);
				editor.putString(SHARED_PREF_SEARCH_KEY, searchKeyValue);
				editor.putBoolean(SHARED_PREF_CLOUD_FLAG_KEY, isCloudFlag);
				editor.putBoolean(SHARED_PREF_SHUFFLE_FLAG_KEY, isShuffleFlag);
				editor.putBoolean(SHARED_PREF_CHANNEL_FLAG_KEY, isChannelFlag);
				editor.putBoolean(SHARED_PREF_MY_CHANNEL_FLAG_KEY,isMyChannelFlag);
				// The player connection or its service may be absent, for example when the service
				// is not bound; then only the collection context is written, and track details
				// saved earlier stay unchanged.
				PlayerServiceConnection playerState = PlayerSettings.getInstance().getPlayerState();
	 			PlayerRemote playerService = null;
	 			if(playerState != null) {
	 				playerService = playerState.getService();
	 			}
	 			if(playerService != null) {
				// Track details come from the live service, not from the arguments, so they
				// describe whatever the service is playing at call time.
				PlayerTrackInfo trackInfo = playerService.getCurrentTrack();
	 				if(trackInfo != null) {
						String albumGuid = trackInfo.albumGuid;
						String albumName = trackInfo.album;
						String artistGuid = trackInfo.artistGuid;
						String artistName = trackInfo.artist;
						String artworkGuid = trackInfo.imageGuid;
						boolean isCriticalTrack = trackInfo.criticalTrack;
						boolean isHistoryTrack = trackInfo.isHistory;
						String trackGuid = trackInfo.guid;
						String trackName = trackInfo.title;
						editor.putString(SHARED_PREF_ALBUM_GUID_KEY, albumGuid);
						editor.putString(TRACK_ALBUM, albumName);
						editor.putString(SHARED_PREF_ARTIST_GUID_KEY, artistGuid);
						editor.putString(TRACK_ARTIST, artistName);
						editor.putBoolean(SHARED_PREF_CRITICAL_TRACK_KEY,isCriticalTrack);
						editor.putString(SHARED_PREF_ARTWORK_GUID_KEY,artworkGuid);
						editor.putBoolean(SHARED_PREF_HISTORY_TRACK_KEY,isHistoryTrack);
						editor.putString(TRACK_GUID, trackGuid);
						editor.putInt(SHARED_PREF_TRACK_INDEX_KEY, index);
						editor.putString(TRACK_NAME, trackName);
						// The favourite flag is looked up from the track guid at save time and
						// later served by isFavouriteChannel and getLastTrackIntent.
						editor.putBoolean(FAVOURITE_CHANNEL, QueryHelper.isfavoritechannel(trackInfo.guid));
						// The flags are stored as negations of the service's checks: if hasNext(4)
						// returns false, LAST_SONG is stored as true; FIRST_SONG is derived the
						// same way from hasPrevious.
						boolean isLastSong =  false;
						if (playerService != null) {
							isLastSong = !(playerService.hasNext(index));
						}
						editor.putBoolean(LAST_SONG, isLastSong);
						boolean isFirstSong =  false;
						if (playerService != null) {
							isFirstSong = !(playerService.hasPrevious(index));
						}
						editor.putBoolean(FIRST_SONG, isFirstSong);
	 				}
	 			}
				// Applied only inside the signed-in branch; if anything above throws, the catch
				// below logs the error and none of these edits are written.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
					editor.apply();
				} else {
					editor.commit();
				}
			}
		} catch (Exception e) {
			Log.e(TAG , e.toString());
		}
	}	
	/**
	 * Clears the shared file only while the player service is not in the foreground; the per-user
	 * file is left alone.
	 */
	public static void clearPreferences(final Context context) {
		clearSharedPreferences(context, true);
	}
	
	/**
	 * Reports whether the per-user file holds a collection guid; returns false when no user is
	 * signed in or when reading fails.
	 */
	public static boolean hasLastTrackInfo(Context context) {
		boolean hasTrack = false;
		String signedInAppUser = SettingsManager.getSignInId(context);
		if (signedInAppUser != null) {
			try {
				SharedPreferences sharedPreferences = context
						.getSharedPreferences(signedInAppUser,
								Context.MODE_PRIVATE);
				if (sharedPreferences != null) {
					// Despite the variable name, this reads the collection guid key, which
					// saveTrackInfo writes only when the guid is non-null and not "null".
					String trackGuid = sharedPreferences.getString(
							SHARED_PREF_COLLECTION_GUID_KEY, null);
					if (trackGuid != null) {
						hasTrack = true;
					} else {
						Logger.debug("last track info is not available for the user "
								+ signedInAppUser);
					}
				} else {
					Logger.debug("last track info is not available for the user "
							+ signedInAppUser);
				}
			} catch (Exception e) {
				Logger.debug("last track info is not available for the user "
						+ signedInAppUser);
			}
		}
		return hasTrack;
	}
	
	/**
	 * Builds a PlayerTrackInfo from the per-user file, or returns null when no user is signed in.
	 */
	public static PlayerTrackInfo getLastTrackInfo(Context context) {
		PlayerTrackInfo trackInfo = null;
		String signedInAppUser = SettingsManager.getSignInId(context);
		if (signedInAppUser != null) {
		SharedPreferences sharedPreferences = context
				.getSharedPreferences(signedInAppUser, Context.MODE_PRIVATE);
			if (sharedPreferences != null) {
		    // Every missing value falls back to an empty string, false, or index 0.
		    String albumGuid = sharedPreferences.getString(SHARED_PREF_ALBUM_GUID_KEY, "");
		    String albumName = sharedPreferences.getString(TRACK_ALBUM, "");
		    String artistGuid = sharedPreferences.getString(SHARED_PREF_ARTIST_GUID_KEY,"");
		    String artistName = sharedPreferences.getString(TRACK_ARTIST, "");
		    String artworkGuid = sharedPreferences.getString(SHARED_PREF_ARTWORK_GUID_KEY,"");
		    boolean isCriticalTrack = sharedPreferences.getBoolean(SHARED_PREF_CRITICAL_TRACK_KEY, false);
		    boolean isHistoryTrack = sharedPreferences.getBoolean(SHARED_PREF_HISTORY_TRACK_KEY, false);
		    String trackGuid = sharedPreferences.getString(TRACK_GUID, "");
		    int trackIndexValue = sharedPreferences.getInt(SHARED_PREF_TRACK_INDEX_KEY, 0);
		    String trackNameValue  = sharedPreferences.getString(TRACK_NAME,"");
		    // Because the default above is an empty string rather than null, a signed-in user with
		    // no saved data still gets a PlayerTrackInfo with empty strings and index 0.
		    if (trackGuid != null) {
		    		trackInfo = new PlayerTrackInfo();
					trackInfo.albumGuid = albumGuid;
					trackInfo.album = albumName;
					trackInfo.artistGuid = artistGuid;
					trackInfo.artist = artistName;
					trackInfo.imageGuid = artworkGuid;
					trackInfo.criticalTrack = isCriticalTrack;
					trackInfo.isHistory = isHistoryTrack;
					trackInfo.guid = trackGuid;
					trackInfo.index = trackIndexValue;
					trackInfo.title = trackNameValue;
			} else {
			    Logger.debug("last track info is not available for the user " + signedInAppUser);
			}
		}else {
			    Logger.debug("last track info is not available for the user " + signedInAppUser);
		}
		}
		return trackInfo;
	}
	
	/**
	 * Rebuilds a launch Intent for PlayerInterfaceActivity from the per-user file; it returns null
	 * when no user is signed in or no collection guid is stored.
	 */
	public static Intent getLastTrackIntent(Context context , SkipDirection skipDirection) {
		Intent playerIntent = null;
		String signedInAppUser = SettingsManager.getSignInId(context);
		if (signedInAppUser != null) {
			SharedPreferences sharedPreferences = context
					.getSharedPreferences(signedInAppUser, Context.MODE_PRIVATE);
			if (sharedPreferences != null) {
				// A missing type reads as 0, so the favourite-channel lookup below does not run.
				int type = sharedPreferences.getInt(
						SHARED_PREF_COLLECTION_TYPE_KEY, 0);
				String guid = sharedPreferences.getString(
						SHARED_PREF_COLLECTION_GUID_KEY, null);
				int index = sharedPreferences.getInt(
						SHARED_PREF_TRACK_INDEX_KEY, 0);
				String searchKeyIntentValue = sharedPreferences.getString(
						SHARED_PREF_SEARCH_KEY, null);
				boolean cloudFlagValue = sharedPreferences.getBoolean(
						SHARED_PREF_CLOUD_FLAG_KEY, false);
				boolean shuffleFlagValue = sharedPreferences.getBoolean(
						SHARED_PREF_SHUFFLE_FLAG_KEY, false);
				boolean myChannelFlagValue = sharedPreferences.getBoolean(
						PlayerSharedPreferenceUtil.SHARED_PREF_MY_CHANNEL_FLAG_KEY, false);
				String collectionName =  sharedPreferences.getString(SHARED_PREF_COLLECTION_NAME_KEY, "");
				String trackName  = sharedPreferences.getString(TRACK_NAME,"");
				String trackArtist  = sharedPreferences.getString(TRACK_ARTIST,"");
				String trackAlbum  = sharedPreferences.getString(TRACK_ALBUM,"");
				String trackGuid = sharedPreferences.getString(TRACK_GUID,null);
				boolean isFavouriteChannel = false;
				if (guid != null) {
					// collections of type 1 are looked up among the favourite channels
					if (type == 1) {
						isFavouriteChannel = QueryHelper.isfavoritechannel(String.valueOf(guid));

					}
				}
				// These flags reflect the service's hasNext and hasPrevious checks at the time
				// saveTrackInfo ran, not the current playlist.
				boolean isLastSong =  sharedPreferences.getBoolean(LAST_SONG, false);
				boolean isFirstSong =  sharedPreferences.getBoolean(FIRST_SONG, false);
				String genreName =  sharedPreferences.getString(SHARED_PREF_GENRE_NAME, "");
				if (guid != null) {
					playerIntent = new Intent(context,PlayerInterfaceActivity.class);
					playerIntent.putExtra("COLLECTION_TYPE", type);
					playerIntent.putExtra("GUID", guid);
					// START_INDEX is shifted by the direction: with a saved index of 3, CURRENT
					// gives 3, PREV gives 2 and NEXT gives 4; the arithmetic is not clamped, so
					// PREV from 0 gives -1, and a null direction adds no START_INDEX extra.
					if (skipDirection  == SkipDirection.CURRENT) {
						playerIntent.putExtra("START_INDEX", index);
					} else if (skipDirection == SkipDirection.PREV) {
						playerIntent.putExtra("START_INDEX", index - 1);
					} else if (skipDirection == SkipDirection.NEXT) {
						playerIntent.putExtra("START_INDEX", index + 1);
					}
					playerIntent.putExtra("SEARCH_KEY", searchKeyIntentValue);
					playerIntent.putExtra("CLOUD_FLAG", cloudFlagValue);
					playerIntent.putExtra("SHUFFLE_FLAG", shuffleFlagValue);
					playerIntent.putExtra("MY_CHANNEL_FLAG", myChannelFlagValue);
					playerIntent.putExtra("COLLECTION_NAME", collectionName);
					playerIntent.putExtra(TRACK_NAME, trackName);
					playerIntent.putExtra(TRACK_ARTIST, trackArtist);
					playerIntent.putExtra(TRACK_ALBUM, trackAlbum);
					playerIntent.putExtra(FAVOURITE_CHANNEL, isFavouriteChannel);
					playerIntent.putExtra(LAST_SONG, isLastSong);
					playerIntent.putExtra(FIRST_SONG, isFirstSong);
					playerIntent.putExtra(TRACK_GUID, trackGuid);
					playerIntent.putExtra(SHARED_PREF_GENRE_NAME, genreName);
					// The same genre value is sent under a second extra name.
					playerIntent.putExtra(SHARED_PREF_GENRE_NAME_FROM_SEARCH, genreName);
					// Starting an activity from a context that is not an Activity requires
					// FLAG_ACTIVITY_NEW_TASK.
					playerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
			}else {
				Logger.debug("last track info is not available for the user " + signedInAppUser);
			}
		}
		return playerIntent;
	}
	 /**
	  * Updates the stored favourite flag only when the stored track guid equals trackGuid;
	  * otherwise an empty edit is applied.
	  */
	 public static void saveFavouriteChannel(Context context , String trackGuid , boolean isFavourite) {
		 try {
			 String signedInAppUser = SettingsManager.getSignInId(context);
			 if (signedInAppUser != null) {
				 SharedPreferences sharedPreferencesTmp = context.getSharedPreferences(
						 signedInAppUser, Context.MODE_PRIVATE);
				 if (sharedPreferencesTmp != null) {
					 SharedPreferences.Editor editor = sharedPreferencesTmp.edit();
					 String trackGuidSharedPrefs = sharedPreferencesTmp .getString(TRACK_GUID,null);
					 // The comparison is case-sensitive, and a null trackGuid never matches.
					 if (trackGuidSharedPrefs != null && 
						 trackGuidSharedPrefs.equals(trackGuid)) {
						 editor.putBoolean(FAVOURITE_CHANNEL, isFavourite);
					}
					 if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
						 editor.apply();
					} else {
						editor.commit();
					}
				 }
			 }
		 }catch (Exception e) {
			 Log.e(TAG , e.toString());
		}
		
	 }
	
	 /**
	  * With checkPlayingState false the shared file is always cleared; with true it is cleared
	  * only when the player service is not in the foreground.
	  */
	 public static void clearSharedPreferences(final Context context, final Boolean checkPlayingState) {
		if (!checkPlayingState || !PlayerService.isForeground())
		{
	    Logger.debug("clear SharedPreferences from " + SHARED_PREF_FILE_NAME);
			SharedPreferences sharedPreferences = 
					context.getSharedPreferences(
							SHARED_PREF_FILE_NAME, 
							Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.clear();
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
				editor.apply();
			} else {
				editor.commit();
			}
		}
	}
	 
	 public static void deleteTrackDataIfMatches(Context context, String guid)
	 {
	     // The saved track data is cleared only when the given track guid is the one
	     // saved in the preferences of the signed-in user.
	     try
	     {
	     String signedInUser = SettingsManager.getSignInId(context);
	     if (signedInUser != null)
	     {
	         SharedPreferences sharedPreferences = context.getSharedPreferences(signedInUser, Context.MODE_PRIVATE);
	         if (sharedPreferences != null)
	         {
	             SharedPreferences.Editor editor = sharedPreferences.edit();
	                String trackGuidSharedPrefs = sharedPreferences.getString(TRACK_GUID,null);
	                boolean isChannel = sharedPreferences.getBoolean(SHARED_PREF_CHANNEL_FLAG_KEY, false);
	                String collectionGuid = sharedPreferences.getString(SHARED_PREF_COLLECTION_GUID_KEY, null);
	                // The data is cleared only when all four checks pass: the stored track guid
	                // matches, the stored collection guid equals the cursor manager's currentGuid,
	                // repeat-all is off, and the stored channel flag is false.
	                if ((trackGuidSharedPrefs != null) && (trackGuidSharedPrefs.equals(guid)))
	                {
	                    if ((collectionGuid != null) && (collectionGuid.equals(TrackCursorManager.getInstance(context).currentGuid)))
	                    {
	                        if (!PlayerSettings.getInstance().isRepeatAll() && !isChannel)
	                        {
	                            editor.clear();            
	                            // commit is synchronous, so the preferences are already empty on
	                            // disk before the broadcasts below go out.
	                            editor.commit();
	                            // Calls SmartwatchDataService with the same arguments used by the
	                            // other two delete methods.
	                            SmartwatchDataService.sendErrorBroadcast(101, 0, context);
	                            String filePath = context.getFilesDir().getPath();
	                            try
	                            {
	                                // The file name follows the per-user pattern that
	                                // saveLastTrackBitmap writes and loadLastTrackBitmap reads, so
	                                // the saved cover is removed together with the track data.
	                                File file = new File(filePath , String.format("%s_lastPlayedTrackSavedBitmap.png" , signedInUser));
	                                if(file.exists())
	                                {
	                                    if (file.delete()) {
	                                        Logger.debug("File deleted");
	                                    }
	                                }
	                            }catch(Exception e) {
	                                // A failure while deleting the file is only logged and does
	                                // not stop the broadcast below.
	                                Logger.debug("SocialShare" + e.toString());
	                            }
	                            // The broadcast uses an implicit action string with no target, so
	                            // any registered receiver for ACTION_DELETE_SAVED_TRACK_DATA gets
	                            // it.
	                            Intent deleteApplicationDataIntent = new Intent();
	                            deleteApplicationDataIntent.setAction("ACTION_DELETE_SAVED_TRACK_DATA");
	                            context.sendBroadcast(deleteApplicationDataIntent);  
	                        }
	                    }
	                }
	         }
	     }
	     }
	     catch(Exception e) { Log.e(TAG , e.toString()); }
	 }
	 /**
	  * Clears the per-user data, cover file and listeners with no matching checks, unlike the two
	  * IfMatches variants.
	  */
	 public static void deleteLastTrackData(final Context context) {
			try {
				String signedInAppUser = SettingsManager.getSignInId(context);
				if (signedInAppUser != null) {
					SharedPreferences sharedPreferences = context.getSharedPreferences(
						signedInAppUser, Context.MODE_PRIVATE);
				if (sharedPreferences != null) {
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.clear();
						editor.commit();
						SmartwatchDataService.sendErrorBroadcast(101, 0, context);
						String filePath = context.getFilesDir().getPath();
						try {
							File file = new File(filePath , String.format("%s_lastPlayedTrackSavedBitmap.png" , signedInAppUser));
							if(file.exists()) {
								if (file.delete()) {
									Logger.debug("File deleted");
								}
							}
						} catch(Exception e) {
							Logger.debug("SocialShare" + e.toString());
						 }
						Intent deleteApplicationDataIntent = new Intent();
						deleteApplicationDataIntent.setAction("ACTION_DELETE_SAVED_TRACK_DATA");
						context.sendBroadcast(deleteApplicationDataIntent);		
					}
				}
			} catch (Exception e) {
				Log.e(TAG , e.toString());
			}
		}
	 /**
	  * Clears the per-user data when the stored collection guid equals guid and repeat-all is off;
	  * unlike deleteTrackDataIfMatches, it does not compare track guids or check the channel flag.
	  */
	 public static void deleteCollectionDataIfMatches(Context context, String guid) {
			try {
				String signedInUser = SettingsManager.getSignInId(context);
				if (signedInUser != null) {
					SharedPreferences sharedPreferences = context.getSharedPreferences(
							signedInUser, Context.MODE_PRIVATE);
					if (sharedPreferences != null) {
						SharedPreferences.Editor editor = sharedPreferences.edit();
						String collectionGuidSharedPrefs = sharedPreferences.getString(SHARED_PREF_COLLECTION_GUID_KEY, null);
						if ((guid != null)
								&& (collectionGuidSharedPrefs.equals(guid))) {
							// With repeat-all on, the saved data is kept even when the collection
							// matches.
							if(!PlayerSettings.getInstance().isRepeatAll()) {
								editor.clear();
								editor.commit();
								SmartwatchDataService.sendErrorBroadcast(101, 0, context);
								String filePath = context.getFilesDir().getPath();
								try {
									File file = new File(filePath , String.format("%s_lastPlayedTrackSavedBitmap.png" , signedInUser));
									if(file.exists()) {
										if (file.delete()) {
											Logger.debug("File deleted");
										}
									}
								} catch(Exception e) {
									Logger.debug("SocialShare" + e.toString());
								 }
								Intent deleteApplicationDataIntent = new Intent();
								deleteApplicationDataIntent.setAction("ACTION_DELETE_SAVED_TRACK_DATA");
								context.sendBroadcast(deleteApplicationDataIntent);	
							}
						}	
					}
				}
			} catch (Exception e) {
				Log.e(TAG , e.toString());
			}
		}
	 
	 /**
	  * Writes the cover as a per-user PNG in the app files directory, falling back to the
	  * service's cover bitmap when none is given; it does nothing without a context, a signed-in
	  * user, or a bitmap.
	  */
	 public static void saveLastTrackBitmap(Context cxt , Bitmap bitmp){
			String signedInAppUser = null;
			String filePath = null;
			if (cxt != null) {
				signedInAppUser = SettingsManager.getSignInId(cxt);
				filePath = cxt.getFilesDir().getPath();
			}
			if (bitmp == null) {
				bitmp = PlayerService.getCoverBitmap();
			}
			if (bitmp != null && signedInAppUser != null) {
				try {
					File file = new File(filePath , String.format("%s_lastPlayedTrackSavedBitmap.png" , signedInAppUser));
					// FileOutputStream would also create the file; this call only adds a log entry
					// when a new file is made.
					if (!file.exists() && file.createNewFile()) {
						Logger.debug("File created");
					}
					// Opening the stream truncates any earlier image, so a recycled bitmap leaves
					// an empty file behind, which later decodes to null.
					FileOutputStream stream = new FileOutputStream(file);
					try {
						// a recycled bitmap can no longer be compressed
						if (!bitmp.isRecycled()) {
							// PNG is lossless, so the quality value 50 is ignored by compress.
							bitmp.compress(Bitmap.CompressFormat.PNG, 50, stream);
						}
						stream.flush();
					} finally {
						stream.close();
					}
				} catch (Exception e) {
					Logger.debug("SocialShare" + e.toString());
				}
			}
	 }
	 /**
	  * Returns the saved per-user cover, or null when there is no context, no signed-in user, no
	  * file, or the data cannot be decoded.
	  */
	 public static Bitmap loadLastTrackBitmap(Context cxt) {
			Bitmap appIcon = null;
			String filePath = null;
			String signedInEmailAddress = null;
			if (cxt != null) {
				signedInEmailAddress = SettingsManager.getSignInId(cxt);
				filePath = cxt.getFilesDir().getPath();
			}
			if(signedInEmailAddress != null) {
				try {
					File file = new File(filePath, String.format(
							"%s_lastPlayedTrackSavedBitmap.png",
							signedInEmailAddress));
					if (file.exists()) {
						FileInputStream stream = new FileInputStream(file);
						BitmapFactory.Options options = new BitmapFactory.Options();
						// Requests 32-bit colour; inPurgeable is ignored on Android from Lollipop
						// on.
						options.inPreferredConfig = Bitmap.Config.ARGB_8888;
						options.inPurgeable = true;
						try {
							appIcon = BitmapFactory.decodeStream(stream, null,
									options);						
						} finally {
							stream.close();
 						}
					}
				} catch (Exception e) {
					Logger.debug("SocialShare" + e.toString());
				}
			}
			return appIcon;
		}
	/**
	 * Returns the stored favourite flag only when the stored track guid equals trackGuid; any
	 * mismatch, missing data or exception yields false.
	 */
	public static boolean isFavouriteChannel(Context context , String trackGuid){
		boolean isFavouriteChannel = false;
		try {
			 String signedInAppUser = SettingsManager.getSignInId(context);
			 if (signedInAppUser != null) {
				 SharedPreferences sharedPreferencesTmp = context.getSharedPreferences(
						 signedInAppUser, Context.MODE_PRIVATE);
				 if (sharedPreferencesTmp != null) {
					String trackGuidSharedPrefs = sharedPreferencesTmp.getString(TRACK_GUID,null);
					 if ((trackGuidSharedPrefs != null) && (trackGuidSharedPrefs.equals(trackGuid))) {
						 isFavouriteChannel = sharedPreferencesTmp.getBoolean(FAVOURITE_CHANNEL, false);
					 }
				 }
			 }
		}catch(Exception e) {
			Log.e(TAG, e.toString());
		}
		return isFavouriteChannel;
	}
}
