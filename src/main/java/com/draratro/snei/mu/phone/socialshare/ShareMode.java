/*
 * Link styles for createShareIntent: deep-link paths or hash-fragment paths.
 */
package com.draratro.snei.mu.phone.socialshare;

public enum ShareMode {
	DEEPLINK, AJAX
}
