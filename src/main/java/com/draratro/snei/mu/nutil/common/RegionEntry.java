/*
 * Pairs a region with the optional string-resource name taken from the table's name attribute.
 */
package com.draratro.snei.mu.nutil.common;

class RegionEntry {
	public final String name;
	public final Region region;

	public RegionEntry(Region region, String displayNameId) {
		this.region = region;
		this.name = displayNameId;
	}
}
