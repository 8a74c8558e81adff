/*
 * Click listener that opens the web view activity in voucher-redemption mode and leaves the
 * current product-info screen open.
 */
package com.draratro.snei.mu.phone.propositionchooser;

import android.content.Intent;
import android.view.View;

import com.draratro.snei.mu.phone.webview.activity.ActivityLiquidGRCWebview;

class RedeemVoucherClickListener implements View.OnClickListener {
	final ShowProductInfoActivity activity;

	RedeemVoucherClickListener(ShowProductInfoActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {

        Intent redeemVoucherIntent = new Intent(activity.getBaseContext(),
                ActivityLiquidGRCWebview.class);
        // "REDEEM_VOUCHER" is a mode keyword passed in the "url" extra, not a web address.
        redeemVoucherIntent
                .putExtra("url",
                        "REDEEM_VOUCHER");
        activity.startActivity(redeemVoucherIntent);
	}
}
