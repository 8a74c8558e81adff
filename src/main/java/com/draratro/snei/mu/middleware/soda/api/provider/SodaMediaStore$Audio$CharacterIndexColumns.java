package com.draratro.snei.mu.middleware.soda.api.provider;

/**
 * Index rows: CHARACTER_INDEX maps to "index" and CHARACTER_ID to "character", not to the constant
 * names.
 */
public interface SodaMediaStore$Audio$CharacterIndexColumns extends
		SodaMediaStore$Audio$OmniDataObjectColumns {
	/*
	 * Name of the column storing the character index
	 */
	public static final String CHARACTER_INDEX = "index";
	/*
	 * Name of the column storing the character
	 */
	public static final String CHARACTER_ID = "character";
	/*
	 * Name of the column storing the characterCount
	 */
	public static final String CHARACTER_COUNT = "characterCount";
}
