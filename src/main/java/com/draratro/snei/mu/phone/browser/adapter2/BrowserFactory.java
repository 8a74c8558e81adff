/*
 * Singleton, created eagerly when the class loads, that builds a new BrowseSession around the
 * given ActionContext on every call.
 */
package com.draratro.snei.mu.phone.browser.adapter2;

import com.draratro.snei.mu.phone.browser.cache.BrowseSession;
import com.draratro.snei.mu.phone.fw.appbase.ActionContext;

public class BrowserFactory {

	private static BrowserFactory instance = new BrowserFactory();

	public synchronized static BrowserFactory getInstance() {
		return instance;
	}

	public BrowseSession createBrowseSession(ActionContext context) {
		return new BrowseSession(context);
	}
}
