package com.draratro.snei.mu.phone.browser.activity;

/**Interface for Tab Selected Action, passing current Index selected*/
public interface PageChangeListener {

	/**
	 * These receive the index of the page gaining or losing selection.
	 */
	void onPageSelected(int index);
	void onPageDeselected(int index);

}
