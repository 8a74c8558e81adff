/*
 * Keeps an in-memory cache of catalogue objects (tracks, customer tracks, releases, artists,
 * categories and channels) plus a play-history list, each held in a size-bounded ObjectCacheList
 * keyed by GUID, and hands out one shared instance. The add overloads store objects only when the
 * static switches allow it, and the list overloads unwrap their entries and delegate to the
 * single-object forms. Channels with a MOOD seed are also kept in five time-of-day slots.
 * createChannelConfiguration fetches categories and channels through WarpQueryHelper once and
 * records each channel's category kind. Lookups wrap zero or one hit in a list object, track
 * lookup falls back through customer tracks and history, and history is reloaded from the server
 * whenever it is empty.
 */
package com.draratro.snei.mu.middleware.soda.impl.provider;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaRuntimeException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniArtist;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniArtistList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCategory;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCategoryKind;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCategoryList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniChannel;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniChannelList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerArtist;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerArtistList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerRelease;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerReleaseList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerTrack;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerTrackList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniRelease;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniReleaseList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniTrack;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniTrackList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniTrackPlays;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniTrackPlaysList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;
import com.draratro.snei.mu.middleware.soda.impl.util.TimeUtils;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.OmnifoneConfigurator;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Singleton class managing the object cache.
 *
 */

public class ObjectCacheController {

    /**
     * Constant names must match the categoryKind strings returned by the server, because
     * createChannelConfiguration converts them with valueOf, which throws IllegalArgumentException
     * for any other string.
     */
    public enum CategoryKind {
	ERA,
	GENRE,
	MOOD,
	EDITORIAL
    }

    /**
     * Channel type enum
     */
    public enum ChannelType {

	/**
	 * In the shown code only the MOOD name is read, compared against a channel's first seedKind in
	 * add(OmniChannel).
	 */
	ERA(0), GENRE(1), MOOD(2);
	private final int typeId;

	ChannelType(int typeId) {
	    this.typeId = typeId;
	}

	public int getTypeId() {
	    return typeId;
	}
    }

    /**
     * The ids 0 to 4 are matched against the number parsed from a MOOD channel's
     * externalIdentifier to choose which time slot field receives that channel.
     */
    public enum TimeChannel {
	MORNING(0), 
	DAY(1), 
	EVENING(2), 
	NIGHT(3), 
	MIDNIGHT(4);

	private final int channelId;

	TimeChannel(int channelId) {
	    this.channelId = channelId;
	}

	public int getChannelId() {
	    return channelId;
	}
    }

    // Maximum number of tracks that can be stored in historyCache
    private static final int HISTORY_MAX_NUM = 100;
    // Maximum number of tracks that can be stored
    private static final int TRACK_MAX_NUM = 100;
    // Maximum number of tracks that can be stored in customerTrackCache
    private static final int CUSTOMER_TRACK_MAX_NUM = 100;
    // Maximum number of releases that can be stored in releaseCache
    private static final int RELEASE_MAX_NUM = 100;
    // Maximum number of artists that can be stored in artistCache
    private static final int ARTIST_MAX_NUM = 100;
    // Maximum number of categories that can be stored in categoryCache
    private static final int CATEGORY_MAX_NUM = 100;
    // Maximum number of channels that can be stored in channelCache
    private static final int CHANNEL_MAX_NUM = 100;
	
    /** Log tags */
    private static final String TAGM = LogEx.modules.OBJECT_CACHE.name();
    /**
     * Used with TAGM as the two tag arguments for every LogEx call in this class.
     */
    private static final String TAGC = ObjectCacheController.class.getSimpleName();
    /** Put or get object or not switch **/
    private static boolean OC_ENABLE_ALL = false;
    /**
     * Per-type switches. Most add methods store only when both OC_ENABLE_ALL and the matching type
     * switch are true. The constructor also reads these switches to size each list, so changing
     * them after the singleton exists does not resize the lists.
     */
    private static boolean OC_ENABLE_TRACK = false;
    private static boolean OC_ENABLE_CUSTOMER_TRACK = false;
    private static boolean OC_ENABLE_RELEASE = false;
    private static boolean OC_ENABLE_ARTIST = false;
    private static boolean OC_ENABLE_CATEGORY = false;
    private static boolean OC_ENABLE_CHANNEL = false;

    /**
     * Created lazily by getSingleton and reused after that.
     */
    private static ObjectCacheController instance = null;

    /**
     * The five slot fields are filled only by add(OmniChannel) from MOOD-seeded channels,
     * regardless of the cache switches, and are read by getTimeChannel(TimeChannel).
     */
    private OmniChannel morningChannel = null; // 0:Morning
    private OmniChannel daytimeChannel = null; // 1:Daytime
    private OmniChannel eveningChannel = null; // 2:Evening
    private OmniChannel nightChannel = null; // 3:Night
    private OmniChannel midnightChannel = null; // 4:Midnight
    /**
     * Set only after createChannelConfiguration finishes its whole loop. clear() resets it, so the
     * next call fetches the configuration again.
     */
    private boolean isChConfigExist = false;
    /**
     * Maps a channel GUID to its CategoryKind; filled by createChannelConfiguration and read by
     * getCategoryKind.
     */
    private final Map channelKindMap = new HashMap();

    private ObjectCacheList omniHistoryList;
    private ObjectCacheList omniTrackList;
    private ObjectCacheList omniCustomerTrackList;
    private ObjectCacheList omniReleaseList;
    private ObjectCacheList omniArtistList;
    /**
     * omniCategory and omniChannel share names with method parameters, which is why the code
     * reaches them through this.
     */
    private ObjectCacheList omniCategory;
    private ObjectCacheList omniChannel;

    /**
     * Protected, so callers are expected to use getSingleton. A type whose switch is off gets
     * capacity 0; with ObjectCacheList's eviction rule, size 1 > 0 after any put, so the entry is
     * removed right away and that list stays empty.
     */
    protected ObjectCacheController() {
        // History always gets its full capacity of 100, independent of any switch.
        omniHistoryList = new ObjectCacheList(HISTORY_MAX_NUM);
        omniTrackList = new ObjectCacheList(
                OC_ENABLE_TRACK ? TRACK_MAX_NUM : 0);
        omniCustomerTrackList = new ObjectCacheList(
                OC_ENABLE_CUSTOMER_TRACK ? CUSTOMER_TRACK_MAX_NUM : 0);
        omniReleaseList = new ObjectCacheList(
                OC_ENABLE_RELEASE ? RELEASE_MAX_NUM : 0);
        omniArtistList = new ObjectCacheList(
                OC_ENABLE_ARTIST ? ARTIST_MAX_NUM : 0);
        omniCategory = new ObjectCacheList(
                OC_ENABLE_CATEGORY ? CATEGORY_MAX_NUM : 0);
        omniChannel = new ObjectCacheList(
                OC_ENABLE_CHANNEL ? CHANNEL_MAX_NUM : 0);
    }

    /**
     * Singleton Getter.
     *
     */

    public static synchronized ObjectCacheController getSingleton() {

	// Runs under the class lock, so concurrent first calls cannot create two instances.
	if (instance == null) {
	    instance = new ObjectCacheController();
	}
	return instance;
    }

    /**
     * Cache add artist object.
     * 
     * @param omniArtist
     */
    public synchronized void add(OmniArtist omniArtist) {
	// The master switch is checked before the type switch; both must be true.
	if (!OC_ENABLE_ALL) {
	    return;
	}
	if (!OC_ENABLE_ARTIST) {
	    return;
	}
	if (omniArtist == null) {
	    return;
	}
	// Putting an existing GUID replaces the stored artist. Once the list holds ARTIST_MAX_NUM
	// entries, the next new GUID evicts the earliest inserted one.
	omniArtistList.put(omniArtist.artistGuid, omniArtist); // Registration

    }

    /**
     * Cache add artist object list.
     * 
     * @param omniArtistList
     */
    public synchronized void add(OmniArtistList omniArtistList) {
	if (!OC_ENABLE_ALL) {
	    return;
	}
	if (!OC_ENABLE_ARTIST) {
	    return;
	}
	if (omniArtistList == null) {
	    return;
	}
	// Each element goes through add(OmniArtist), so the switches are checked again and null
	// elements are skipped.
	for (OmniArtist omniArtist : omniArtistList) {
	    add(omniArtist);
	}
    }

    /**
     * Cache add category object.
     * 
     * @param omniCategory
     */
    public synchronized void add(OmniCategory omniCategory) {
	// Only the category switch is checked here.
	if (!OC_ENABLE_CATEGORY) {
	    return;
	}
	if (omniCategory == null) {
	    return;
	}
	this.omniCategory.put(omniCategory.categoryGuid, omniCategory);
    }

    /**
     * Cache add category object list.
     * 
     * @param omniCategoryList
     */
    public synchronized void add(OmniCategoryList omniCategoryList) {
	if (!OC_ENABLE_ALL) {
	    return;
	}
	if (!OC_ENABLE_CATEGORY) {
	    return;
	}
	if (omniCategoryList == null) {
	    return;
	}
	// Elements go through add(OmniCategory), which also skips null entries.
	for (OmniCategory omniCategory : omniCategoryList) {
	    add(omniCategory);
	}
    }

    /**
     * Cache add channel object.
     * 
     * @param morningChannel
     */
    public synchronized void add(OmniChannel morningChannel) {
	// The slot assignment happens before any switch check, so time channels are remembered even
	// when channel caching is off. Only the first seed decides the slot.
	if (morningChannel != null && morningChannel.channelSeeds != null
		&& morningChannel.channelSeeds.length > 0) {
	    String seedKind = morningChannel.channelSeeds[0].seedKind;
	    if (ChannelType.MOOD.name().equals(seedKind)) {
		String externalIdentifier = morningChannel.channelSeeds[0].externalIdentifier;
		String seedIdentifier = morningChannel.channelSeeds[0].seedIdentifier;
		int chNo = 0;
		try {
		    // A non-numeric or null identifier throws NumberFormatException, which leaves chNo at
		    // 0, so such a channel lands in the MORNING slot.
		    chNo = Integer.parseInt(externalIdentifier);
		} catch (NumberFormatException nfe) {
		}

		// Ids outside 0 to 4 match no branch and leave every slot unchanged; a later channel with
		// the same id overwrites the earlier one.
		if (TimeChannel.MORNING.getChannelId() == chNo) {
		    this.morningChannel = morningChannel;
		} else if (TimeChannel.DAY.getChannelId() == chNo) {
		    this.daytimeChannel = morningChannel;
		} else if (TimeChannel.EVENING.getChannelId() == chNo) {
		    this.eveningChannel = morningChannel;
		} else if (TimeChannel.NIGHT.getChannelId() == chNo) {
		    this.nightChannel = morningChannel;
		} else if (TimeChannel.MIDNIGHT.getChannelId() == chNo) {
		    this.midnightChannel = morningChannel;
		}

	    }
	}
	if (!OC_ENABLE_ALL) {
	    return;
	}
	if (!OC_ENABLE_CHANNEL) {
	    return;
	}
	if (morningChannel == null) {
	    return;
	}
	this.omniChannel.put(morningChannel.channelGuid, morningChannel);
    }

    /**
     * Cache add channel object list
     * 
     * @param omniChannelList
     */
    public synchronized void add(OmniChannelList omniChannelList) {
	// There is no switch check here, because add(OmniChannel) must still see every channel to fill
	// the time slots.
	if (omniChannelList == null) {
	    return;
	}
	for (OmniChannel omniChannel : omniChannelList) {
	    add(omniChannel);
	}
    }

    /**
     * Cache add customer artist object list.
     * 
     * @param omniCustomerArtistList
     */
    public synchronized void add(OmniCustomerArtistList omniCustomerArtistList) {
	if (!OC_ENABLE_ALL) {
	    return;
	}
	if (!OC_ENABLE_ARTIST) {
	    return;
	}
	if (omniCustomerArtistList == null) {
	    return;
	}
	for (OmniCustomerArtist omniCustomerArtist : omniCustomerArtistList) {
	    // The wrapped artist is passed on; add(OmniArtist) ignores it when it is null.
	    add(omniCustomerArtist.artist);
	}
    }

    /**
     * Cache add customer release object list.
     * 
     * @param omniCustomerReleaseList
     */
    public synchronized void add(
	    OmniCustomerReleaseList omniCustomerReleaseList) {
	if (!OC_ENABLE_ALL) {
	    return;
	}
	if (!OC_ENABLE_RELEASE) {
	    return;
	}
	if (omniCustomerReleaseList == null) {
	    return;
	}
	for (OmniCustomerRelease omniCustomerRelease : omniCustomerReleaseList) {
	    // Each wrapped release goes through add(OmniRelease), which checks the switches again and
	    // ignores nulls.
	    add(omniCustomerRelease.release);
	}
    }

    /**
     * Cache add customer track object.
     * 
     * @param omniCustomerTrack
     */
    public synchronized void add(OmniCustomerTrack omniCustomerTrack) {
	if (!OC_ENABLE_ALL) {
	    return;
	}
	if (!OC_ENABLE_CUSTOMER_TRACK) {
	    return;
	}
	if (omniCustomerTrack == null) {
	    return;
	}
	// Keyed by trackGuid, the same key getTrack uses when it falls back to this list.
	omniCustomerTrackList.put(omniCustomerTrack.trackGuid, omniCustomerTrack);
    }

    /**
     * Cache add customer track object list.
     * 
     * @param omniCustomerTrackList
     */
    public synchronized void add(OmniCustomerTrackList omniCustomerTrackList) {
	if (!OC_ENABLE_ALL) {
	    return;
	}
	if (!OC_ENABLE_CUSTOMER_TRACK) {
	    return;
	}
	if (omniCustomerTrackList == null) {
	    return;
	}
	for (OmniCustomerTrack omniCustomerTrack : omniCustomerTrackList) {
	    add(omniCustomerTrack);
	}
    }

    /**
     * Cache add release object.
     * 
     * @param omniRelease
     */
    public synchronized void add(OmniRelease omniRelease) {
	if (!OC_ENABLE_ALL) {
	    return;
	}
	if (!OC_ENABLE_RELEASE) {
	    return;
	}
	if (omniRelease == null) {
	    return;
	}
	omniReleaseList.put(omniRelease.releaseGuid, omniRelease);
    }

    /**
     * Cache add release object list.
     * 
     * @param omniReleaseList
     */
    public synchronized void add(OmniReleaseList omniReleaseList) {
	if (!OC_ENABLE_ALL) {
	    return;
	}
	if (!OC_ENABLE_RELEASE) {
	    return;
	}
	if (omniReleaseList == null) {
	    return;
	}
	// Delegates element by element, so null releases inside the list are skipped.
	for (OmniRelease omniRelease : omniReleaseList) {
	    add(omniRelease);
	}
    }

    /**
     * Cache add track object.
     * 
     * @param omniTrack
     */
    public synchronized void add(OmniTrack omniTrack) {
	if (!OC_ENABLE_ALL) {
	    return;
	}
	if (!OC_ENABLE_TRACK) {
	    return;
	}
	if (omniTrack == null) {
	    return;
	}
	// Entries here are the first place getTrack looks.
	omniTrackList.put(omniTrack.trackGuid, omniTrack);

    }

    /**
     * Cache add track object list.
     * 
     * @param omniTrackList
     */
    public synchronized void add(OmniTrackList omniTrackList) {
	if (!OC_ENABLE_ALL) {
	    return;
	}
	if (!OC_ENABLE_TRACK) {
	    return;
	}
	if (omniTrackList == null) {
	    return;
	}
	// Delegates element by element; duplicate GUIDs in the list leave the last one stored.
	for (OmniTrack omniTrack : omniTrackList) {
	    add(omniTrack);
	}
    }

    /**
     * Add a played track to the history cache.
     * 
     * @param wrapper
     * @param trackGuid
     * @param date
     * @return OmniTrackPlays
     */
    public synchronized OmniTrackPlays addTrackToHistoryCache(WarpQueryHelper wrapper, String trackGuid, Date date) {
	// Seeding runs first. If it ran after the put below, the list would no longer be empty and the
	// server history would never be loaded.
	setInitialHistory();
	OmniTrack omniTrack = null;
	OmniTrackPlays omniTrackPlays = new OmniTrackPlays();// return value

	if(omniTrackList != null) {
	    omniTrack  = (OmniTrack) omniTrackList.get(trackGuid);
	}
	
	if(omniTrack == null){
	    // Falls back to a server fetch on a cache miss. A failure is only logged, and the play is
	    // still recorded with a null track.
	    try {
		omniTrack = wrapper.getTrack(trackGuid);
	    } catch (OmniException oe) {
		LogEx.e(TAGM, TAGC, "OmniException helper.getTrack(" + trackGuid + ")", oe);
	    }
	}
	
	omniTrackPlays.track = omniTrack;
	omniTrackPlays.startDate = date;
	if(omniTrack != null){
		// trackGuid is filled only when a track was found, so getTrack's history scan never
		// matches an entry whose track is null.
		omniTrackPlays.trackGuid =omniTrack.trackGuid;
	}

	// date must be non-null. For example, trackGuid "t1" played at 5000 ms gives key "t1_5000", so
	// replaying the same track at another time adds a separate entry.
	String key = trackGuid + "_" + date.getTime();
	// When the key is new and the history already holds 100 entries, the earliest inserted play is
	// evicted.
	omniHistoryList.put(key, omniTrackPlays);// registration
	return omniTrackPlays;
    }

    /**
     * Object cache collection clear.
     */
    public synchronized void clear() {
	// Clears the flag so the next createChannelConfiguration call fetches categories and channels
	// again.
	isChConfigExist = false;
	omniHistoryList.clear();
	omniTrackList.clear();
	omniCustomerTrackList.clear();
	omniReleaseList.clear();
	omniArtistList.clear();
	omniCategory.clear();
	omniChannel.clear();
    }

    /**
     * Channel configuration creation.
     *
     * @param wrapper
     */
    public synchronized void createChannelConfiguration(WarpQueryHelper wrapper)
	    throws OmniException {
	// Later calls do nothing until clear() resets the flag.
	if (!isChConfigExist) {
	    if (wrapper == null) {
		LogEx
			.e(TAGM, TAGC,
				"ChannelConfiguration creation failed. WarpQueryHelper is null.");
		throw new SodaRuntimeException(
			"ChannelConfiguration creation failed. WarpQueryHelper is null.");
	    }
	    OmniCategoryList omniCateList = wrapper
		    .getCategories(OmniCategoryKind.CHANNEL);
	    // Each category is cached and then its channels are fetched by category GUID, so there is
	    // one server call per category.
	    for (OmniCategory category : omniCateList) {
		add(category);
		OmniChannelList omniChannelList = wrapper.getChannels(category.categoryGuid);
		for (OmniChannel channel : omniChannelList) {
		    // add(channel) also fills the time slots for MOOD-seeded channels.
		    add(channel);
		    // An unknown kind string throws here before isChConfigExist is set, so the next call
		    // starts the whole fetch again.
		    CategoryKind kind = CategoryKind.valueOf(category.categoryKind);
		    channelKindMap.put(channel.channelGuid, kind);
		    LogEx.d(TAGM, TAGC, "channelKindMap="+channel.channelGuid+","+category.categoryKind);
		}
	    }
	    // Reached only after every category and channel has been processed without an exception.
	    isChConfigExist = true;
	}
    }

    /**
     * Return Artist List information corresponding to Artist ID.
     * 
     * @param identifier
     * @return OmniArtistList
     */
    public synchronized OmniArtistList getArtist(String identifier) {
	OmniArtistList omniArtistList_out = new OmniArtistList();
	// A miss or a GUID that was never stored yields an empty list rather than null.
	OmniArtist omniArtist = (OmniArtist) omniArtistList.get(identifier);

	if (omniArtist != null) {
	    omniArtistList_out.add(omniArtist);
	}

	// With a hit the list has count 1, start 0 and end 1; with a miss all three are 0.
	omniArtistList_out.setCount(omniArtistList_out.size());
	omniArtistList_out.setStartIndex(0);
	omniArtistList_out.setEndIndex(omniArtistList_out.size());

	return omniArtistList_out;
    }

    /**
     * return category corresponding to channel GUID
     * 
     * @param channelGuid
     * @return CategoryKind
     */
    public synchronized CategoryKind getCategoryKind(String channelGuid) {
	// Returns null for any GUID that createChannelConfiguration has not recorded.
	return (CategoryKind) channelKindMap.get(channelGuid);
    }
    
    /**
     * Return Channel List information corresponding to Channel GUID.
     * 
     * @param guid
     * @return OmniChannelList
     */
    public synchronized OmniChannelList getChannel(String guid) {
	OmniChannelList omniChannelList_out = new OmniChannelList();
	OmniChannel omniChannel = (OmniChannel) this.omniChannel.get(guid);
	if (omniChannel != null) {
	    omniChannelList_out.add(omniChannel);
	}
	omniChannelList_out.setCount(omniChannelList_out.size());
	omniChannelList_out.setStartIndex(0);
	omniChannelList_out.setEndIndex(omniChannelList_out.size());

	return omniChannelList_out;
    }

    /**
     * Obtain current time channel information
     * 
     * @return the channel for the current time of day, or null
     */
    public OmniChannel getCurrentTimeChannel() {
	// Not synchronized itself; the slot read goes through the synchronized
	// getTimeChannel(TimeChannel).
	GregorianCalendar cal = new GregorianCalendar();
	cal.setTimeInMillis(TimeUtils.getCurrentTime());
	int time = cal.get(Calendar.HOUR_OF_DAY);
	OmniChannel currentTimeChannel = null;

	// The five windows (0-4, 5-9, 10-15, 16-18, 19-23 hours) cover the whole day without overlap,
	// so exactly one branch is taken. The result is still null if that slot was never filled.
	if (isMorning(cal)) {
	    currentTimeChannel = getTimeChannel(TimeChannel.MORNING);
	} else if (isDayTime(cal)) {
	    currentTimeChannel = getTimeChannel(TimeChannel.DAY);
	} else if (isEvening(cal)) {
	    currentTimeChannel = getTimeChannel(TimeChannel.EVENING);
	} else if (isNight(cal)) {
	    currentTimeChannel = getTimeChannel(TimeChannel.NIGHT);
	} else if (isMidnight(cal)) {
	    currentTimeChannel = getTimeChannel(TimeChannel.MIDNIGHT);
	}
	return currentTimeChannel;
    }

    /**
     * Returns the History List of Track stored in the object cache.
     * 
     * @return OmniTrackList
     */
    public synchronized OmniTrackList getHistoryList() {
	// Loads server history first if the cache is empty, so the first call may make a network
	// request.
	setInitialHistory();

	OmniTrackList history = new OmniTrackList();
	Collection<OmniTrackPlays> collection = omniHistoryList.values();

	// The map iterates from the earliest insert to the latest, and inserting each track at index 0
	// reverses that, so the most recently added play comes first.
	for (OmniTrackPlays omniTrackPlays : collection) {
	    if (omniTrackPlays != null) {
		history.add(0, omniTrackPlays.track);
	    }
	}
	return history;
    }

    /**
     * Return Release List information corresponding to Release ID
     * 
     * @param albumGuid
     * @return OmniReleaseList
     */
    public synchronized OmniReleaseList getRelease(String albumGuid) {

	OmniReleaseList omniReleaseList_out = new OmniReleaseList();
	OmniRelease release = (OmniRelease) omniReleaseList.get(albumGuid);

	if (release != null) {
	    omniReleaseList_out.add(release);
	}

	omniReleaseList_out.setCount(omniReleaseList_out.size());
	omniReleaseList_out.setStartIndex(0);
	omniReleaseList_out.setEndIndex(omniReleaseList_out.size());

	return omniReleaseList_out;
    }

    /**
     * Return Channel information corresponding to Time channel.
     * 
     * @param timeChannel
     * @return OmniChannel
     */
    public synchronized OmniChannel getTimeChannel(TimeChannel timeChannel) {
	OmniChannel channel = null;
	// Every constant has a case, so the result is null only when the matching slot was never
	// filled.
	switch (timeChannel) {
	case MORNING:
	    channel = morningChannel;
	    break;

	case DAY:
	    channel = daytimeChannel;
	    break;

	case EVENING:
	    channel = eveningChannel;
	    break;

	case NIGHT:
	    channel = nightChannel;
	    break;

	case MIDNIGHT:
	    channel = midnightChannel;
	    break;
	}

	return channel;
    }
    
    /**
     * Return TimeChannel
     * 
     * @param timeMills
     * @return TimeChannel
     */
    public TimeChannel getTimeChannel( long timeMills ){
	GregorianCalendar cal = new GregorianCalendar();
	cal.setTimeInMillis( timeMills );
	
	// Uses the default time zone, the same as the calendar checks. For example, hour 18 fails the
	// first two tests and meets 16 <= 18 < 19, giving EVENING.
	int time = cal.get(Calendar.HOUR_OF_DAY);
	if( 5 <= time && time < 10 ){
	    return TimeChannel.MORNING;
	} else if( 10 <= time && time < 16 ){
	    return TimeChannel.DAY;
	} else if( 16 <= time && time < 19){
	    return TimeChannel.EVENING;
	} else if( 19 <= time && time < 24){
	    return TimeChannel.NIGHT;
	}
	else{
	    // Covers hours 0 to 4, the only values left after the four earlier ranges.
	    return TimeChannel.MIDNIGHT;
	}
    }
    

    /**
     * Return Track List information corresponding to track ID
     * 
     * @param trackGuid
     * @return OmniTrackList
     */
    public synchronized OmniTrackList getTrack(String trackGuid) {
	// Seeds history first so the last fallback below can search the server history.
	setInitialHistory();
	OmniTrackList omniTrackList_out = new OmniTrackList();
	// Lookup order is track cache, then customer track cache, then history; the first hit ends the
	// search.
	OmniTrack omniTrack = (OmniTrack) omniTrackList.get(trackGuid);

	// Fall back to the customer track cache
	if (omniTrack == null) {
	    OmniCustomerTrack customerTrack = (OmniCustomerTrack) omniCustomerTrackList
		    .get(trackGuid);
	    if (customerTrack != null) {
		omniTrack = customerTrack.track;
	    }
	}

	// Fall back to the history cache, whose keys are "trackGuid_startTime"
	if (omniTrack == null) {
	    // The scan is linear over at most 100 entries and does not stop at the first match. The
	    // last match in insertion order wins, which is the most recently added play of that track.
	    for (Object value : omniHistoryList.values()) {
		OmniTrackPlays omniTrackPlays = (OmniTrackPlays) value;
		if (omniTrackPlays != null && omniTrackPlays.trackGuid != null
			&& omniTrackPlays.trackGuid.equals(trackGuid)) {
		    omniTrack = omniTrackPlays.track;
		}
	    }
	}
	if (omniTrack != null) {
	    omniTrackList_out.add(omniTrack);
	}

	// As in the other lookups, count and end are 0 or 1.
	omniTrackList_out.setCount(omniTrackList_out.size());
	omniTrackList_out.setStartIndex(0);
	omniTrackList_out.setEndIndex(omniTrackList_out.size());

	return omniTrackList_out;
    }

    /**
     * Return the corresponding channel type to DayTime.
     * 
     * @param cal
     * @return boolean
     */
    public boolean isDayTime(GregorianCalendar cal) {
	GregorianCalendar start = new GregorianCalendar();
	// start and end copy cal's full time, milliseconds included, and only hour, minute and second
	// are overwritten. So at 15:59:59.500 the end bound is also 15:59:59.500 and the comparison
	// still succeeds.
	start.setTime(cal.getTime());
	start.set(Calendar.HOUR_OF_DAY, 10);
	start.set(Calendar.MINUTE, 0);
	start.set(Calendar.SECOND, 0);

	GregorianCalendar end = new GregorianCalendar();
	end.setTime(cal.getTime());
	end.set(Calendar.HOUR_OF_DAY, 15);
	end.set(Calendar.MINUTE, 59);
	end.set(Calendar.SECOND, 59);
	// Both bounds are inclusive.
	if (cal.compareTo(start) >= 0 && cal.compareTo(end) <= 0) {
	    return true;
	}
	return false;
    }

    /**
     * Return the corresponding channel type to Evening.
     * 
     * @param cal
     * @return boolean
     */
    public boolean isEvening(GregorianCalendar cal) {
	GregorianCalendar start = new GregorianCalendar();
	start.setTime(cal.getTime());
	start.set(Calendar.HOUR_OF_DAY, 16);
	start.set(Calendar.MINUTE, 0);
	start.set(Calendar.SECOND, 0);

	GregorianCalendar end = new GregorianCalendar();
	end.setTime(cal.getTime());
	end.set(Calendar.HOUR_OF_DAY, 18);
	end.set(Calendar.MINUTE, 59);
	end.set(Calendar.SECOND, 59);

	// Inclusive window from 16:00:00 to 18:59:59, with milliseconds taken from cal.
	if (cal.compareTo(start) >= 0 && cal.compareTo(end) <= 0) {
	    return true;
	}
	return false;
    }

    /**
     * Return the corresponding channel type to midnight.
     * 
     * @param cal
     * @return boolean
     */
    public boolean isMidnight(GregorianCalendar cal) {
	GregorianCalendar start = new GregorianCalendar();
	start.setTime(cal.getTime());
	start.set(Calendar.HOUR_OF_DAY, 0);
	start.set(Calendar.MINUTE, 0);
	start.set(Calendar.SECOND, 0);

	GregorianCalendar end = new GregorianCalendar();
	end.setTime(cal.getTime());
	end.set(Calendar.HOUR_OF_DAY, 4);
	end.set(Calendar.MINUTE, 59);
	end.set(Calendar.SECOND, 59);

	// Inclusive window from 00:00:00 to 04:59:59 on the same calendar date as cal.
	if (cal.compareTo(start) >= 0 && cal.compareTo(end) <= 0) {
	    return true;
	}
	return false;
    }

    /**
     * Return the corresponding channel type to morning.
     * 
     * @param cal
     * @return boolean
     */
    public boolean isMorning(GregorianCalendar cal) {
	GregorianCalendar start = new GregorianCalendar();
	start.setTime(cal.getTime());
	start.set(Calendar.HOUR_OF_DAY, 5);
	start.set(Calendar.MINUTE, 0);
	start.set(Calendar.SECOND, 0);

	GregorianCalendar end = new GregorianCalendar();
	end.setTime(cal.getTime());
	end.set(Calendar.HOUR_OF_DAY, 9);
	end.set(Calendar.MINUTE, 59);
	end.set(Calendar.SECOND, 59);

	// Inclusive window from 05:00:00 to 09:59:59; checked first by getCurrentTimeChannel.
	if (cal.compareTo(start) >= 0 && cal.compareTo(end) <= 0) {
	    return true;
	}
	return false;
    }

    /**
     * Return the corresponding channel type to night.
     * 
     * @param cal
     * @return boolean
     */
    public boolean isNight(GregorianCalendar cal) {
	GregorianCalendar start = new GregorianCalendar();
	start.setTime(cal.getTime());
	start.set(Calendar.HOUR_OF_DAY, 19);
	start.set(Calendar.MINUTE, 0);
	start.set(Calendar.SECOND, 0);

	GregorianCalendar end = new GregorianCalendar();
	end.setTime(cal.getTime());
	end.set(Calendar.HOUR_OF_DAY, 23);
	end.set(Calendar.MINUTE, 59);
	end.set(Calendar.SECOND, 59);

	// Inclusive window from 19:00:00 to 23:59:59, which reaches the last millisecond of the day.
	if (cal.compareTo(start) >= 0 && cal.compareTo(end) <= 0) {
	    return true;
	}
	return false;
    }

    /**
     * InitialHistory information is retrieved.
     * 
     */
    public synchronized void setInitialHistory() {
	// Runs only while the history is empty. An empty server reply or a failure leaves it empty, so
	// the fetch is repeated on the next call.
	if (omniHistoryList.isEmpty()) {
	    // Builds its own helper from the static configuration instead of using a caller's
	    // WarpQueryHelper.
	    WarpQueryHelper helper = new WarpQueryHelper(OmnifoneConfigurator
		    .getClientConfig(), OmnifoneConfigurator.getUserLanguage());
	    WarpQueryHelper.ListQueryParams listQueryParams=new WarpQueryHelper.ListQueryParams();
	    listQueryParams.startIndex = 0;
	    // Asks for exactly as many plays as the history can hold.
	    listQueryParams.endIndex = HISTORY_MAX_NUM;
	    try {
		OmniTrackPlaysList omniTrackPlaysList = null;
		omniTrackPlaysList = helper.getHistory(TimeUtils.getCurrentDate(), listQueryParams, "CHANNEL");
		
		// Inserts from the last element to the first. A server list [a, b, c] is stored as c, b,
		// a, which getHistoryList turns back into a, b, c.
		for(int i=omniTrackPlaysList.size()-1; i>=0;i--){
		    OmniTrackPlays omniTrackPlays=(OmniTrackPlays) omniTrackPlaysList.get(i);
		    if(omniTrackPlays != null) {
			// When startDate is null, the list index stands in for the time part of the key, for
			// example "t1_2".
			String key = omniTrackPlays.trackGuid + "_" + (omniTrackPlays.startDate!=null? omniTrackPlays.startDate.getTime() : i);
			omniHistoryList.put(key, omniTrackPlays);
		    }
		}
	    } catch (OmniException oe) {
		// Failure is only logged as a warning; callers go on with the empty history.
		LogEx.w(TAGM, TAGC, "setInitialHistory failed. "+ oe.getLocalizedMessage());
	    }

	}

    }

}
