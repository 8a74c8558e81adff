package com.draratro.snei.mu.middleware.soda.api.provider;

public enum QueryHelper$OmniImageRole {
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

	private QueryHelper$OmniImageRole(String value) {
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
