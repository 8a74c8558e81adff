/*
 * Click listener on the product-info screen that records an analytics event and opens the purchase
 * confirmation screen, passing along the products given at construction.
 */
package com.draratro.snei.mu.phone.propositionchooser;

import android.content.Intent;
import android.view.View;

import com.draratro.snei.mu.phone.util.AnalyticsTracker;

import java.util.ArrayList;

class PurchaseSubscriptionClickListener implements View.OnClickListener {
	final ShowProductInfoActivity activity;
	final ArrayList products;

	PurchaseSubscriptionClickListener(ShowProductInfoActivity activity,
			ArrayList products) {
		this.activity = activity;
		this.products = products;
	}

	public void onClick(View v) {

		// The event is logged before the next screen starts, using screen, action and label
		// strings that name the product-info screen as the source.
		AnalyticsTracker.trackEvent(activity.getApplicationContext(),
            "PRODUCT_INFO_SCREEN : MOBILE",
            "PURCHASE_SUBSCRIPTION : MOBILE",
            "PURCHASE_SUBSCRIPTION_FROMPRODUCT_INFO_SCREEN : MOBILE",
            0, true, null, 0);
		
		Intent purchaseSubs = new Intent(activity,
				PurchaseConfirmationActivity.class);
		// The activity's putProductExtras fills the intent from the product list before it is
		// launched; the product-info screen stays open.
		activity.putProductExtras(purchaseSubs, products);
		activity.startActivity(purchaseSubs);

	}
}
