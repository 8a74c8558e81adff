package com.draratro.snei.mu.middleware.soda.api.provider;

/**
 * Some static enums, for sending a request to the provider with proper types.
 */
public class QueryHelper {


	public static final String FALSE = "false";

	public static final String TRUE = "true";
	
	private static final String FAVORITE_CHANNEL_GUID = "85ffd1e7bf9d078ce040a8c01579028c";

	/**
	 * Separator placed between GUIDs when several go in one value.
	 */
	public static final String TRACK_GUID_LIST_DELIMITER = ":";
	
	public static final String DEFAULT_OBJECT_KIND = "channel";
	
	/**
	 * Exact, case-sensitive match against the fixed GUID; a null cid gives false.
	 */
	public static boolean isfavoritechannel(String cid) {
		return QueryHelper.FAVORITE_CHANNEL_GUID.equals(cid);
	}

	/**
	 * Used for getting categories. The value is appended after the name of
	 * each,
	 * ie GenreCategory
	 */
	public enum CategoryKind {
		/**
		 * Names are upper case, unlike the lower-case enums used as query values.
		 */
		ERA, GENRE, EDITORIAL, MOOD;

	}

	public enum GuidType {
		/**
		 * Lower case, so name() yields exactly artist or track.
		 */
		artist, track;

	}

	public enum OmniImageRole {
		/**
		 * This value has a space, not an underscore, so name() and toString() differ here.
		 */
		ANDROID_PRIMARY("ANDROID PRIMARY"),

		ANDROID_HVGA_ASSET("ANDROID_HVGA_ASSET"),

		ANDROID_WVGA_ASSET("ANDROID_WVGA_ASSET"),

		ANDROID_BACKGROUND("ANDROID_BACKGROUND"),

		HVGA_ANDROID_PRIMARY("HVGA_ANDROID_PRIMARY"),

		WVGA_ANDROID_PRIMARY("WVGA_ANDROID_PRIMARY");

		private String value;

		private OmniImageRole(String value) {
			this.value = value;
		}

		/**
		 * Returns the wire value, not the constant name.
		 */
		@Override
		public String toString() {
			return this.value;
		}
	}

	public enum QueryParam {
		/**
		 * Each name() spells a parameter key exactly; renaming a constant changes the key it produces.
		 */
		objectKind, categoryGuid, channelGuid, artistGuid, releaseGuid, playlistGuid, trackGuid, mylibrary, library, search, startIndex, endIndex, sortBy, sortOrder, excludeExplicitLyrics, biographyStoryGuid, omniImageRole, trackGuidList, id, data, type, comment, lock, start, num, genreGuid, offline, seed, releaseKind, startsWith, memberGuid, countryCode, relationship, collaborators, maxSuggestions;
	}

	/**
	 * Used in getting track[] artist, release,
	 * track
	 */
	public enum SortBy {
		/**
		 * name() gives the camel-case text, for example lastPlayedDate, so spelling matters.
		 */
		name, lastPlayedDate, playCount, releaseName, releaseDate, artistName, trackName, genre, libraryAddedDate, popularity, lastModifiedDate, createdDate, playlistName;

	}

	/**
	 * For use with {@link QueryHelper.SortBy}
	 */
	public enum SortOrder {
		/**
		 * Lower-case names; name() gives asc, desc or random verbatim.
		 */
		asc, desc, random;

	}

	public enum SubscriptionType {
		/**
		 * none is an ordinary constant, not a null, and is lower case like the others.
		 */
		basic, premium, none;

	}
}
