package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import java.util.regex.Pattern;

public class OmniUtils {
	private static final Pattern GUID_PATTERN = Pattern.compile("\\A[a-fA-F_0-9]{32}\\z");

	/**
	 * Validate GUIDs. A valid GUID is 32 characters long and made of
	 * hexadecimal digits or underscores.
	 *
	 * @param guid
	 * @return true if valid, false otherwise
	 */
	public static boolean validateGuid(String guid) {
		if (guid == null) return false;

		// Wrong lengths are rejected before the regex runs. The pattern on its own also requires
		// exactly 32 characters.
		if (guid.length() != 32) return false;

		return GUID_PATTERN.matcher(guid).matches();
	}
}
