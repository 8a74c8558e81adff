package com.draratro.snei.mu.middleware.soda.impl.jwarp;

public class OmniStory$OmniStoryText {
	/**
	 * Flags start as false so an unset flag is never null.
	 */
	public Boolean hyperlink = false;
	public Boolean lineBreak = false;
	public String linkType;
	public String linkIdentifier;
	public String text;
}
