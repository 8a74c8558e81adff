/*
 * Named image roles, each carrying a display string that toString returns.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

public enum OmniImageRole {
	LARGE_BACKGROUND("LARGE BACKGROUND"),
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
	 * Matches on the constant name, not the display string. "LARGE_BACKGROUND" finds the role,
	 * while "LARGE BACKGROUND" or an unknown value returns null.
	 */
	public static OmniImageRole getOmniImageRole(String value)
	{
		for(OmniImageRole role : OmniImageRole.values())
		{
			if(role.name().equals(value))
				return role;
		}
		
		return null;
	}	
	
	public String toString()
	{
		return this.value;
	}
}
