/*
 * Click listener for the voucher link that opens the web view activity in voucher-redemption mode;
 * its behaviour matches the redeem-voucher button listener.
 */
package com.draratro.snei.mu.phone.propositionchooser;

import android.content.Intent;
import android.view.View;

import com.draratro.snei.mu.phone.webview.activity.ActivityLiquidGRCWebview;

class VoucherLinkClickListener implements View.OnClickListener {
	final ShowProductInfoActivity activity;

	VoucherLinkClickListener(ShowProductInfoActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent redeemVoucherIntent = new Intent(activity.getBaseContext(),
				ActivityLiquidGRCWebview.class);
		redeemVoucherIntent
				.putExtra("url",
						"REDEEM_VOUCHER");
		activity.startActivity(redeemVoucherIntent);
	}
}
