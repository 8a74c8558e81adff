package com.draratro.snei.mu.middleware.soda.api.provider;

/**
 * Story rows. LINE_BREAK, LINK_TYPE and LINK_IDENTIFIER sit beside TEXT and HYPER_LINK in the same
 * row; IMAGE_GUID shares the "imageGuid" key with the album, artist and track sets.
 */
public interface SodaMediaStore$Audio$StoryColumns extends
		SodaMediaStore$Audio$OmniDataObjectColumns {

	/*
	 * Name of the column storing the storyGuid
	 */
	public static final String STORY_GUID = "storyGuid";

	/*
	 * Name of the column storing the hyperlink
	 */
	public static final String HYPER_LINK = "hyperlink";

	/*
	 * Name of the column storing the imageGuid
	 */
	public static final String IMAGE_GUID = "imageGuid";

	/*
	 * Name of the column storing the storyName
	 */
	public static final String STORY_NAME = "storyName";

	/*
	 * Name of the column storing the lineBreak
	 */
	public static final String LINE_BREAK = "lineBreak";

	/*
	 * Name of the column storing the text
	 */
	public static final String TEXT = "text";

	/*
	 * Name of the column storing the linkType
	 */
	public static final String LINK_TYPE = "linkType";

	/*
	 * Name of the column storing the linkIdentifier
	 */
	public static final String LINK_IDENTIFIER = "linkIdentifier";
}
