package com.draratro.snei.mu.phone.browser.activity;

/**Interface for Tab Selected Action, passing current Index selected*/
public interface TabChangeListener {

	/**
	 * Receives the index of the newly selected tab.
	 */
	void onTabChanged(int index);

}
