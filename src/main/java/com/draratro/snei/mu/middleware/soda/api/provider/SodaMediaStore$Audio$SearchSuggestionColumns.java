package com.draratro.snei.mu.middleware.soda.api.provider;

/**
 * Suggestion rows carry only SEARCH_TERM beyond the inherited _ID and index keys.
 */
public interface SodaMediaStore$Audio$SearchSuggestionColumns extends
		SodaMediaStore$Audio$OmniDataObjectColumns {
	/*
	 * Name of the column storing the searchTerm
	 */
	public static final String SEARCH_TERM = "searchTerm";

}
