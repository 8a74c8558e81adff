package com.draratro.snei.mu.middleware.soda.api.provider;

public enum QueryHelper$QueryParam {
	/**
	 * Each name() spells a parameter key exactly; renaming a constant changes the key it produces.
	 */
	objectKind, categoryGuid, channelGuid, artistGuid, releaseGuid, playlistGuid, trackGuid, mylibrary, library, search, startIndex, endIndex, sortBy, sortOrder, excludeExplicitLyrics, biographyStoryGuid, omniImageRole, trackGuidList, id, data, type, comment, lock, start, num, genreGuid, offline, seed, releaseKind, startsWith, memberGuid, countryCode, relationship, collaborators, maxSuggestions;
}
