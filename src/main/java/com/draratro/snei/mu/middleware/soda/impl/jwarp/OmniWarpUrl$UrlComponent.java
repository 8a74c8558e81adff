package com.draratro.snei.mu.middleware.soda.impl.jwarp;

public class OmniWarpUrl$UrlComponent {

	public OmniWarpUrl$UrlComponentType type;
	public String value1;
	public String value2;

	OmniWarpUrl$UrlComponent(OmniWarpUrl$UrlComponentType type, String value1, String value2) {
		this.type = type;
		this.value1 = value1;
		this.value2 = value2;
	}

	/**
	 * Equal when the types match and both values match. A component whose two values are both null
	 * matches any values of the same type.
	 */
	@Override
	public boolean equals(Object o) {
		boolean test = false;
		if (o != null && o instanceof OmniWarpUrl$UrlComponent) {
			OmniWarpUrl$UrlComponent comp = (OmniWarpUrl$UrlComponent)o;
			test = type == comp.type &&
					(value1 == null && value2 == null || value1 != null && value1.equals(comp.value1)) &&
					(value1 == null && value2 == null || value2 != null && value2.equals(comp.value2));
		}
		return test;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		result = prime * result + ((value1 == null) ? 0 : value1.hashCode());
		result = prime * result + ((value2 == null) ? 0 : value2.hashCode());
		return result;
	}
}
