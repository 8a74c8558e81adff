/*
 * Adapter that always shows no rows: the count is set to zero and bindView returns no view.
 */
package com.draratro.snei.mu.phone.player.adapter;

import android.app.Application;
import android.view.View;

import com.draratro.snei.mu.phone.fw.appbase.ResultListener;

public class EmptyAdapter extends BaseListAdapter {

	public EmptyAdapter(Application app, ResultListener listener) {
		super(app, listener);

		// Reports no rows, as bindView supplies no view.
		itemCount = 0;
	}

	@Override
	protected View bindView(int position, View convertView) {
		return null;
	}
}
