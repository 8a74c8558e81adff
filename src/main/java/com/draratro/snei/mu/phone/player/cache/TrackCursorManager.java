/*
 * Keeps the player's current playback request and two cursor managers built from it: an internal
 * one with id 1 and a shared one with id 2. applyPlayback records the request, decides whether it
 * differs from the last one and pushes flags into PlayerSettings. getCursor, getSharedCursor and
 * reloadCursors then build the managers lazily. Channel play type 1 builds TrackInfoCache
 * managers; every other type builds CacheManager. syncCursors and mergeCursors hand the cursor map
 * between the two, stopping one side and starting prefetch on the other, and the CursorSource
 * callbacks route by id to the matching manager.
 */
package com.draratro.snei.mu.phone.player.cache;

import android.content.Context;

import com.draratro.snei.mu.middleware.soda.api.media.TrackInfo;
import com.draratro.snei.mu.middleware.soda.api.provider.QueryHelper;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.player.controller.PlayerEvent;
import com.draratro.snei.mu.phone.player.util.PlayerSharedPreferenceUtil;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

/**
 *  Singleton that owns the player's internal cursor (id 1) and shared cursor (id 2).
 */
public class TrackCursorManager implements com.draratro.snei.mu.phone.player.cache.CursorSource {
    private static TrackCursorManager instance = null;
    /**
     * Internal manager, id 1; every id other than 2 is routed here.
     */
    private BaseCursorManager channelCursor = null;
    /**
     * Shared manager, id 2.
     */
    private BaseCursorManager trackCursor = null;
 
    private final Context context;
    private boolean channelMode = false;
    public TrackInfo.PlayedFromType playedFrom;
    public int position;
    /**
     * -1 marks that no play type is set yet; reset restores it.
     */
    private static int unsetId = -1;
    public String sliceGuid;
    public boolean repeat = false;
    public boolean cloudFlag = false;
    /**
     * Starts true so the first manager is always built. applyPlayback sets it false only when a
     * request matches the stored one.
     */
    public boolean changed = true;
    public boolean lastChanged = true;
    public boolean loaded = true;
    public int type = unsetId;
    public boolean search = false;
    /**
     * The static nullText is set before any instance exists, so this starts as the text null. That
     * is the same value applyPlayback stores for a null guid, and the equals check there needs it
     * to be non-null.
     */
    public String currentGuid = nullText;
    public String searchKey = null;
    /**
     * The text SEARCH_KEY_NULL stands for no search id here and in applyPlayback and
     * setPlayedFrom.
     */
    public String searchKeyValue = "SEARCH_KEY_NULL";
    public String pendingKey = null;
    private TrackCursorListener listener = null;
    private static String nullText = "null";
    private boolean cloudEnabled = false;
    private boolean cloudChannel = false;
    private boolean forceRefresh = false;

    protected TrackCursorManager(Context context) {
        this.context = context;
    }

    /** Instantiate the singleton {@link TrackCursorManager} object
     * @param context The caller's context
     * @return Reference to the singleton object
     */
    public static TrackCursorManager getInstance(Context context) {
        if (instance == null) {
            instance = new TrackCursorManager(context);
        }
        return instance;
    }

    /**
     * Resets PlayerSettings, then writes its five flags. By position, cloudChannel becomes
     * offline, cloudFlag becomes shuffle, repeatall becomes repeat-all, cloudEnabled becomes
     * premium and search becomes low quality.
     */
    private static void updateSettings(boolean repeatall, boolean cloudFlag, boolean cloudChannel, boolean cloudEnabled, boolean search) {
        PlayerSettings.getInstance().reset();
        PlayerSettings.getInstance().setFlags(cloudChannel, cloudFlag, repeatall, cloudEnabled, search);
    }

    /**
     * Construct a cursor to be used by this {@link TrackCursorManager} object. It is re-used if there's no change
     * to the queries.
     * @param context Caller's context
     * @return Reference to the cursor object
     */
    private BaseCursorManager createCursor(Context context) {
        BaseCursorManager cursor;

        // A changed request or a missing manager builds a new id-1 manager from the stored request
        // fields.
        if (changed || channelCursor == null) {
            if (channelMode) {
                cursor = new TrackInfoCache(1, this, context, type, sliceGuid, searchKeyValue, position, currentGuid);
            } else {
                cursor = new CacheManager(1, this, context, type, position, currentGuid);
            }
            // New managers get the current listener; a reused one keeps the listener it already
            // had.
            cursor.setListener(listener);
        } else {
            cursor = channelCursor;
        }

        return cursor;
    }

    /**
     * Construct the shared cursor. It is re-used if there's no change to the queries.
     * @param context The caller's context
     * @return Cursor object used by {@link TrackCursorManager}
     */
    private BaseCursorManager createSharedCursor(Context context) {
        BaseCursorManager cursor = null;

        if (changed || trackCursor == null) {
            if (channelMode) {
                cursor = new TrackInfoCache(2, this, context, type, sliceGuid, searchKeyValue, position, currentGuid);
            } else {
                cursor = new CacheManager(2, this, context, type, position, currentGuid);
            }
            if (cursor != null) {
                cursor.setListener(listener);
            }
        } else {
            cursor = trackCursor;
        }
        return cursor;
    }

    /**
     * Derive the played-from type and the channel mode from the play type
     * @param id Play type
     */
    private void setPlayedFrom(int id) {
        // Play type 1 is the only type that turns on channel mode, and its played-from value
        // depends on the search flag. Every other type checks the search id instead.
        if (id == 1) {
            channelMode = true;
            if (!search) {
                playedFrom = TrackInfo.PlayedFromType.CHANNEL;
            } else {
                playedFrom = TrackInfo.PlayedFromType.TRACK_SEARCH;
                searchKey = searchKeyValue;
            }
        } else {
            // A real search id overrides the per-type choice. For example, an album request
            // carrying a search id is reported as TRACK_SEARCH.
            if (searchKeyValue != null && !searchKeyValue.equals("SEARCH_KEY_NULL")) {
                playedFrom = TrackInfo.PlayedFromType.TRACK_SEARCH;
                searchKey = searchKeyValue;
            } else {
                switch (id) {
                    case 2:
                        playedFrom = TrackInfo.PlayedFromType.ALBUM;
                        break;

                    case 3:
                        playedFrom = TrackInfo.PlayedFromType.PLAYLIST;
                        break;

                    case 4:
                        playedFrom = TrackInfo.PlayedFromType.ARTIST;
                        break;

                    case 5:
                    case 6:
                    case 12:
                        playedFrom = TrackInfo.PlayedFromType.TRACK_SEARCH;
                        break;

                    case 9:
                    case 10:
                    case 11:
                    case 13:
                        // These types carry no played-from value. Unlisted types keep whatever
                        // value was there before.
                        playedFrom = null;
                        break;

                    default:
                        break;
                }
            }

            channelMode = false;
        }
    }

    /**
     * Release any cursors currently operating
     */
    private void releaseCursors() {
        // Both managers are released and dropped, so the next getter builds fresh ones.
        if (channelCursor != null) {
            channelCursor.release();
            channelCursor = null;
        }
        if (trackCursor != null) {
            trackCursor.release();
            trackCursor = null;
        }
    }

    /*
     * (non-Javadoc)
     * @see com.draratro.snei.mu.phone.player.cache.CursorSource#fetchCursor(int, int)
     */
    @Override
    public CursorState fetchCursor(int cursorId, int reqId) {
        // Id 2 asks the shared manager and any other id asks the internal one. Without the
        // matching manager the answer is CURSOR_NOT_FETCHED.
        if (cursorId == 2) {
            if (trackCursor != null) {
                return trackCursor.getCursorState(reqId);
            }
        } else {
            if (channelCursor != null) {
                return channelCursor.getCursorState(reqId);
            }
        }
        return CursorState.CURSOR_NOT_FETCHED;
    }

    /**
     * Get current owned cursor of this cursor manager
     * @return The owned cursor object
     */
    public BaseCursorManager getCursor() {
        // A forced refresh releases both managers, but only when the internal one is a
        // TrackInfoCache, built in channel mode. forceRefresh itself stays set after this.
        if (channelCursor instanceof TrackInfoCache) {
            if (forceRefresh) {
                releaseCursors();
            }
        }
        if (channelCursor == null) {
            channelCursor = createCursor(context);
        }
        return channelCursor;
    }

    /**
     * Update sort order of current cursor
     * @param sort Sort order of tracks
     */
    public void setSortOrder(int sort) {
        // Passes the value to setCurrentTrack on whichever managers exist.
        if (channelCursor != null) {
            channelCursor.setCurrentTrack(sort);
        }
        if (trackCursor != null) {
            trackCursor.setCurrentTrack(sort);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.draratro.snei.mu.phone.player.cache.CursorSource#setChangeListener(int, com.draratro.snei.mu.phone.player.cache.DataCursor)
     */
    @Override
    public void setChangeListener(int id, DataCursor cursor) {
        if (id == 2) {
            if (trackCursor != null) {
                trackCursor.onCursorPrefetched(cursor);
            }
        } else {
            if (channelCursor != null) {
                channelCursor.onCursorPrefetched(cursor);
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see com.draratro.snei.mu.phone.player.cache.CursorSource#setCursorCallback(int, com.draratro.snei.mu.phone.player.cache.TrackCollection)
     */
    @Override
    public void setCursorCallback(int id, TrackCollection callback) {
        if (id == 2) {
            if (trackCursor != null) {
                trackCursor.setCursorData(callback.cursorIndex, callback);
            }
        } else {
            if (channelCursor != null) {
                channelCursor.setCursorData(callback.cursorIndex, callback);
            }
        }
    }

    /**
     * Recreate both cursors and reload the internal one
     */
    public void reloadCursors(int id, boolean repeat) {
        // Both managers are rebuilt after the release. Only the internal one is then told that the
        // track count changed.
        releaseCursors();
        channelCursor = createCursor(context);
        trackCursor = createSharedCursor(context); 
        channelCursor.onTrackCountChanged(id, repeat);
    }
 
    /**
     * Assign listener for cursor manager, which listens for state changes or update messages
     * @param listener interface reference
     */
    public void setListener(TrackCursorListener listener) {
        this.listener = listener;
        // Clearing the listener also detaches it from the existing managers. A non-null listener
        // reaches only managers built afterwards.
        if (listener == null) {
            if (channelCursor != null) {
                channelCursor.setListener(null);
            }
            if (trackCursor != null) {
                trackCursor.setListener(null);
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see com.draratro.snei.mu.phone.player.cache.CursorSource#setQuery(java.lang.String)
     */
    @Override
    public void setQuery(String dataguid) {
        // Acts only when an internal manager exists. Its fetch queues are emptied, the shared map
        // is copied back by syncCursors, and the listener is told the refresh finished. A listener
        // must be set by then, since it is called without a check.
        if (channelCursor != null) {
            channelCursor.clearFetchQueues();

            syncCursors();
            listener.notifyRefreshFinished(dataguid, PlayerEvent.CONTENT_REFRESH_FINISH);
        }
    }

    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    /**
     * Apply a playback request and store its state
     * @return Whether the state changed
     */
    public boolean applyPlayback(int id, String slice, boolean repeat, boolean cloudFlag, int position, String dataguid, String searchId, boolean search) {
        String guid;
        String text;

        // Assumed changed until the comparison below shows the request is identical.
        changed = true;
        searchKey = dataguid;
        this.search = search;
        // Read fresh on each call, so toggling the explicit-content setting alone counts as a
        // change.
        boolean cloudEnabled = SettingsManager.isExplicitContents(context);

        // The shuffle setting is written from cloudFlag on every call, whether or not the request
        // changed.
        SettingsManager.setShuffleMode(context, cloudFlag);
        if (searchId == null) {
            text = "SEARCH_KEY_NULL";
        } else {
            text = searchId;
        }

        // A null dataguid is stored as the text null and clears searchKey to empty.
        if (dataguid == null) {
            guid = nullText;
            searchKey = "";
        } else {
            guid = dataguid;
        }

        // All six fields must match for the request to count as unchanged. Position, slice and the
        // search flag are not compared, so a new position alone leaves changed false and is not
        // stored.
        if (this.type == id && this.repeat == repeat && this.cloudFlag == cloudFlag && this.currentGuid.equals(guid) && this.searchKeyValue.equals(text) && this.cloudEnabled == cloudEnabled) {
            changed = false;
        }

        if (changed) {
            this.repeat = repeat;
            this.cloudFlag = cloudFlag;
            cloudChannel = false;
            if (id == 1) {
                // Only channels check favourite status, and the result reaches PlayerSettings as
                // its offline flag.
                cloudChannel = QueryHelper.isfavoritechannel(guid);
            }
            this.cloudEnabled = cloudEnabled;
            updateSettings(repeat, cloudFlag, cloudChannel, this.cloudEnabled, search);
            this.type = id;
            sliceGuid = slice;
            this.searchKeyValue = text;
            // Must follow the searchKeyValue assignment, which it reads, and precede
            // savePlaybackState, which saves the channelMode it sets.
            setPlayedFrom(id);
            this.currentGuid = guid;
            this.position = position;
            PlayerSharedPreferenceUtil.savePlaybackState(context, id, this.position, guid, text, repeat, cloudFlag, channelMode, search);

            if (!channelMode) {
                // Non-channel playback falls back to the default background.
                PlayerSharedPreferenceUtil.setBackgroundImageKind(context, "bg.default");
            }
        }

        // Written on every call. On a change, updateSettings has already set the same value.
        PlayerSettings.getInstance().setRepeatAll(repeat);
        lastChanged = changed;
        // lastChanged and loaded both mirror this call's result.
        loaded = changed;

        return changed;
    }

    /**
     * Get shared trackCursor for section queries
     * @return Reference to the shared cursor
     */
    public BaseCursorManager getSharedCursor() {
        if (trackCursor == null) {
            trackCursor = createSharedCursor(context);
        }
        // Getting the shared manager also moves the internal manager's map into it and stops the
        // internal one.
        if (channelCursor != null) {
            mergeCursors();
        }
        return trackCursor;
    }

    /* (non-Javadoc)
     * @see com.draratro.snei.mu.phone.player.cache.CursorSource#prefetch(int)
     */
    @Override
    public void prefetch(int id) {
        Logger.debug("notifySharedPartialCursor()", this);

        if (trackCursor != null && channelCursor != null) {
            // The side named by id copies the other side's prefetch cursor and index. Nothing
            // happens unless both managers exist.
            if (id == 2) { // shared cursor requested the update. 
                trackCursor.setPrefetchCursor(channelCursor.getPrefetchCursor());
                trackCursor.setPrefetchIndex(channelCursor.getPrefetchIndex());
                Logger.debug("notifySharedPartialCursor() " + trackCursor.getPrefetchCursor(), this);
            } else {
                channelCursor.setPrefetchCursor(trackCursor.getPrefetchCursor());
                channelCursor.setPrefetchIndex(trackCursor.getPrefetchIndex());
                Logger.debug("notifySharedPartialCursor() " + channelCursor.getPrefetchCursor(), this);
            }
        }
    }

    /**
     * Synchronize cursors
     */
    public void syncCursors() {
        // The inverse of mergeCursors: the internal manager takes the shared map, the shared one
        // stops, and the internal one starts prefetching. Needs both managers.
        if (channelCursor != null && trackCursor != null) {
            channelCursor.restoreCursors(trackCursor.getCursorMap());

            trackCursor.stop();
            channelCursor.startPrefetchThread();
        }
    }

    /**
     * Hand the internal cursor's data over to the shared cursor
     */
    public void mergeCursors() {
        // Prefetch starts on the shared manager even when there is no internal one to merge from.
        if (trackCursor != null) {
            if (channelCursor != null) {
                trackCursor.restoreCursors(channelCursor.getCursorMap());
                channelCursor.stop();
            }
            trackCursor.startPrefetchThread();
        }
    }

    public boolean isChannelMode() {
        return channelMode;
    }

    /**
     * @return The search flag of the current playback
     */
    public boolean isFromSearch(){
    	return this.search;
    }
    
    /**
     * Because type returns to -1, the next applyPlayback counts as a change for any play type
     * other than -1. currentGuid and the other stored fields are kept.
     */
    public void reset() {
        this.type = unsetId;
        sliceGuid = null;
        this.search = false;
        releaseCursors();
    }

    @Override
    public void close() {
        // Only the shared manager's fetch queues are cleared; neither manager is released.
        if (trackCursor != null) {
            trackCursor.clearFetchQueues();
        }
    }
}
