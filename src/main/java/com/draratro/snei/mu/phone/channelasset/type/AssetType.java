package com.draratro.snei.mu.phone.channelasset.type;

/**
 * Asset types of a channel.
 * 
 * These types can be used while updating or loading asset(s) from file store.
 *
 */
public enum AssetType {
	/**
	 * value holds the short tag of each type, such as "bg" for BACKGROUND.
	 */
	ICON("icon"), BACKGROUND("bg");

	public final String value;

	private AssetType(String value) {
		this.value = value;
	}
}
