/*
 * Click listener on the purchase confirmation screen that opens the web view activity in
 * purchase-flow mode for the SKU chosen earlier, then closes the confirmation screen.
 */
package com.draratro.snei.mu.phone.propositionchooser;

import android.content.Intent;
import android.view.View;

import com.draratro.snei.mu.phone.webview.activity.ActivityLiquidGRCWebview;

class PurchaseFlowClickListener implements View.OnClickListener {
	final PurchaseConfirmationActivity activity;

	PurchaseFlowClickListener(PurchaseConfirmationActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// The "url" extra carries the mode keyword "PURCHASE_FLOW" rather than an address, and
		// SKU_ID is copied unchanged from the intent that opened this activity.
		Intent learnSubscriptionOptionIntent = new Intent(
				activity.getBaseContext(), ActivityLiquidGRCWebview.class);
		learnSubscriptionOptionIntent.putExtra("url",
				"PURCHASE_FLOW");
		learnSubscriptionOptionIntent.putExtra(
				"SKU_ID", activity
						.getIntent().getStringExtra(
								"SKU_ID"));
		activity.startActivity(learnSubscriptionOptionIntent);

		activity.finish();
	}
}
