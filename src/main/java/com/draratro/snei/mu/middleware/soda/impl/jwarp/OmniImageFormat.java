/*
 * Image encodings a request can ask for.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

public enum OmniImageFormat {
	PNG, GIF, JPG, ZIP;
}
