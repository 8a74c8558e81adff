/*
 * Runnable that calls notifyDataSetChanged on the genre list's currentLoader, which must be set
 * when it runs.
 */
package com.draratro.snei.mu.phone.browser.activity;

class NotifyGenreListChanged implements Runnable {

	final ActivityBrowseGenreList list;

	NotifyGenreListChanged(ActivityBrowseGenreList list) {
		super();
		this.list = list;
	}

	public void run() {
		list.currentLoader.notifyDataSetChanged();

	}

}
