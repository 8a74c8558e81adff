/*
 * Shows a confirmation screen for a chosen plan, filled from intent extras, and gives the buy
 * button to PurchaseFlowClickListener.
 */
package com.draratro.snei.mu.phone.propositionchooser;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.draratro.snei.mu.phone.R;

public class PurchaseConfirmationActivity extends Activity {
	private boolean trialPurchase = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browser_purchase_confirmation);

		TextView compName = (TextView) findViewById(R.id.company_name);
		TextView longDesc = (TextView) findViewById(R.id.long_desc);
		TextView planName = (TextView) findViewById(R.id.plan_name);
		TextView prodName = (TextView) findViewById(R.id.product_name);

		Button buyNowButton = (Button) this.findViewById(R.id.Buy_Now);
		// IS_TRIAL is a string extra; only the exact value "true" marks a trial, which switches
		// the button text and sets trialPurchase.
		if (getIntent().getStringExtra("IS_TRIAL").equals("true")) {
			buyNowButton.setText(R.string.GET_NOW_BUTTON_TXT);
			trialPurchase = true;
		} else
			buyNowButton.setText(R.string.BUY_NOW_BUTTON_TXT);

		buyNowButton.setOnClickListener(new PurchaseFlowClickListener(this));

		// IS_PREMIUM defaults to false when absent, which selects the second color for the product
		// and plan names.
		if (getIntent().getBooleanExtra("IS_PREMIUM", false)) {
			prodName.setTextColor(Color.parseColor("#FFFBB03B"));
			planName.setTextColor(Color.parseColor("#FFFBB03B"));
		} else {
			prodName.setTextColor(Color.parseColor("#FF0099FF"));
			planName.setTextColor(Color.parseColor("#FF0099FF"));
		}

		// Reads the same keys that ShowProductInfoActivity.putProductExtras writes.
		prodName.setText(getIntent().getStringExtra("PROD_NAME"));
		planName.setText(getIntent().getStringExtra("PLAN_NAME"));
		compName.setText(getIntent().getStringExtra("COMP_NAME"));

		longDesc.setText(getIntent().getStringExtra("LONG_DESC"));
	}

	/**
	 * The search key is consumed so it has no effect here; every other key gets the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_SEARCH:
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

}
