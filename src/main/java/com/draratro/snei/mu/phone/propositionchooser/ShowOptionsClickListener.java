/*
 * Click listener that asks the product-info activity to show its service detail dialog for the
 * product list given when the listener was created.
 */
package com.draratro.snei.mu.phone.propositionchooser;

import android.view.View;

import java.util.ArrayList;

class ShowOptionsClickListener implements View.OnClickListener {

	final ShowProductInfoActivity activity;
	final ArrayList products;

	ShowOptionsClickListener(ShowProductInfoActivity activity,
			ArrayList products) {
		this.activity = activity;
		this.products = products;
	}

	public void onClick(View v) {
		activity.showServiceDetailDialog(products);
	}
}
