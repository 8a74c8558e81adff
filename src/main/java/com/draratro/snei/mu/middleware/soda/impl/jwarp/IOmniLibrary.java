/*
 * Declares add, get and update library calls, each taking a validity flag and message.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

public interface IOmniLibrary {

	void addToLibrary(final boolean valid, final String msg);

	void getFromLibrary(final boolean valid, final String msg);

	void updateLibrary(final boolean valid, final String msg);
}
