/*
 * Displays the subscription plans that PropositionChooserState passes as intent extras and wires
 * up their buttons. onCreate sets the layout and the startup flag. onPostCreate then rebuilds
 * skuList from the indexed string-list extras and adds one purchase button layout per plan. Each
 * plan list uses fixed positions (0 short description, 1 plan name, 3 SP name, 7 trial flag, 8 and
 * 9 prices, 10 detail text), and putProductExtras and the detail dialog read those same positions.
 * Back navigation opens the home activity when the screen was launched from startup.
 */
package com.draratro.snei.mu.phone.propositionchooser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.activity.ActivityHome;
import com.draratro.snei.mu.phone.browser.activity.PurchaseButtonLayout;
import com.draratro.snei.mu.phone.browser.util.SubscriptionChecker;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;

import java.util.ArrayList;

public class ShowProductInfoActivity extends Activity implements
		AdapterView.OnItemClickListener {

	/**
	 * is this proposition chooser launched from the startup screen
	 */
	boolean fromStartup = false;
	/**
	 * Holds one String list per SKU, filled by loadSkuExtras; an entry is null when its index key
	 * is missing from the intent.
	 */
	private ArrayList skuList = null;
	String ftMessage = null;

	/**
	 * Listener objects are created along with the activity and reused by every link and dialog
	 * this activity sets up.
	 */
	View.OnTouchListener linkTouchListener = new LinkTouchListener(this);

	private ScrollView propositionScroll;

	private DialogInterface.OnClickListener okListener = new EmptyDialogClickListener(
			this);
	private DialogInterface.OnCancelListener cancelListener = new CancelDialogListener(
			this);

	/**
	 * Reads SKU_SIZE, then the lists under keys "0" to size-1, matching how openProductList wrote
	 * them. With no SKU_SIZE the count is 0 and skuList stays empty; the capacity 3 only sizes the
	 * list.
	 */
	private void loadSkuExtras() {
		Intent src = this.getIntent();
		skuList = new ArrayList(3);
		int size = src.getIntExtra("SKU_SIZE", 0);

		for (int i = 0; i < size; i++) {
			skuList.add(i, src.getStringArrayListExtra(Integer.toString(i)));
		}
		ftMessage = src.getStringExtra("FT_Message");
	}

	/**
	 * Uses position 10 of the given SKU as the message; a null SKU gives a dialog with only the
	 * title and the OK button.
	 */
	final void showServiceDetailDialog(ArrayList sku) {

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle(R.string.SERVICE_DETAIL_TXT);
		if (sku != null)
			dialogBuilder.setMessage((String) sku.get(10));

		dialogBuilder.create();
		dialogBuilder.setOnCancelListener(cancelListener);
		dialogBuilder.setNeutralButton(R.string.OK_BUTTON_TXT, okListener);

		dialogBuilder.show();

	}

	/**
	 * Each non-null SKU adds its own purchase button. The SP name, short description and shared
	 * button listeners are set again for each SKU, so the last SKU's values remain. With no
	 * non-null SKU, the fallback branch sets a different redeem listener and a different preview
	 * listener.
	 */
	private void populateProductViews() {

		final TextView shortDescView = (TextView) this
				.findViewById(R.id.short_desciption);
		final TextView linkTextView = (TextView) this
				.findViewById(R.id.link_text);
		final LinearLayout purchaseLayout = (LinearLayout) this
				.findViewById(R.id.purchase_layout);
		Button redeemCodeButton = (Button) this
				.findViewById(R.id.redeem_code_button);
		Button previewButton = (Button) this.findViewById(R.id.preview_button);

		TextView prodName = (TextView) this.findViewById(R.id.product_name);
		TextView compName = (TextView) this.findViewById(R.id.company_name);
		prodName.setText(R.string.SERVICE_NAME_TXT);

		boolean isDataAvailable = false;

		for (ArrayList sku : (ArrayList<ArrayList>) skuList) {

			if (sku != null) {
				isDataAvailable = true;

				compName.setText((String) sku.get(3)); // SP Name
				shortDescView.setText((String) sku.get(0)); // Short
															// Description

				linkTextView.setOnTouchListener(linkTouchListener);
				linkTextView.setPaintFlags(linkTextView.getPaintFlags()
						| Paint.UNDERLINE_TEXT_FLAG);

				redeemCodeButton
						.setOnClickListener(new RedeemVoucherClickListener(this));

				previewButton
						.setText(SubscriptionChecker.getInstance().isBasic(this) ? R.string.LATER_LINK_TXT
								: R.string.PREVIEW_BUTTON_TXT);
				previewButton
						.setOnClickListener(new HomeExitClickListener(this));

				// Positions 8 and 9 decide the price display below. When they differ ignoring
				// case, such as "4.99" and "3.99", the first is struck through and the second is
				// shown beside it; otherwise only position 8 is shown.
				PurchaseButtonLayout purchaseButton = new PurchaseButtonLayout(
						this);

				// Show the original price struck through when a discounted
				// price differs from it.
				if (!((String) sku.get(8))
						.equalsIgnoreCase(((String) sku.get(9)))) {

					purchaseButton.planText.setText((String) sku.get(1));
					purchaseButton.planPrice.setText((String) sku.get(8));
					purchaseButton.planPrice.setPaintFlags(
							purchaseButton.planPrice.getPaintFlags()
									| Paint.STRIKE_THRU_TEXT_FLAG);

					purchaseButton.planPriceSecond.setVisibility(
							View.VISIBLE);
					purchaseButton.planPriceSecond.setText(
							(String) sku.get(9));

				} else {

					purchaseButton.planText.setText((String) sku.get(1));
					purchaseButton.planPrice.setText((String) sku.get(8));
				}

				// Position 7 holds "true" for a trial SKU, which switches the buy button text.
				boolean b = ((String) sku.get(7)).equals("true");

				String message = (String) sku.get(10);

				// Only non-empty text at position 10 makes the inline message and its view-all
				// link visible; the link opens ShowOptionsClickListener for this SKU.
				if (message != null && !TextUtils.isEmpty(message)) {
					purchaseButton.ftMessageText.setVisibility(View.VISIBLE);
					purchaseButton.ftMessageText.setText(message);
					purchaseButton.viewAllText.setVisibility(View.VISIBLE);
					purchaseButton.viewAllText.setPaintFlags(
							purchaseButton.viewAllText.getPaintFlags()
									| Paint.UNDERLINE_TEXT_FLAG);
					purchaseButton.viewAllText.setOnClickListener(
							new ShowOptionsClickListener(this, sku));
				}

				// The SKU list is attached as the button's tag and is also passed to its click
				// listener.
				purchaseButton.buyNowButton.setTag(sku);
				purchaseButton.buyNowButton
						.setText(
								b ? R.string.GET_NOW_BUTTON_TXT
										: R.string.BUY_NOW_BUTTON_TXT);
				purchaseButton.buyNowButton.setOnClickListener(
						new PurchaseSubscriptionClickListener(this, sku));
				purchaseLayout.addView(purchaseButton);
			}
		}

		if (!isDataAvailable) {

			linkTextView.setText("");
			redeemCodeButton.setOnClickListener(new VoucherLinkClickListener(
					this));
			previewButton
					.setText(SubscriptionChecker.getInstance().isBasic(this) ? R.string.LATER_LINK_TXT
							: R.string.PREVIEW_BUTTON_TXT);
			previewButton
					.setOnClickListener(new HomeNavigationClickListener(this));
		}

	}

	/**
	 * Put product details in the intent object.
	 * 
	 * @param intent
	 *            the intent to add extras to.
	 * @param sku
	 *            the selected sku.
	 */
	protected void putProductExtras(Intent intent, ArrayList sku) {
		// Copies fixed positions into named extras; IS_TRIAL is passed as the "true"/"false"
		// string, and IS_PREMIUM is always false.
		intent.putExtra("LONG_DESC", (String) sku.get(2));
		intent.putExtra("PROD_NAME", (String) sku.get(4));
		intent.putExtra("COMP_NAME", (String) sku.get(3));
		intent.putExtra("PLAN_NAME", (String) sku.get(1));
		intent.putExtra("IS_TRIAL", (String) sku.get(7));
		intent.putExtra("SKU_ID", (String) sku.get(6));
		intent.putExtra("IS_PREMIUM", false);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// After the default back handling, a user whose subscription type is noneType is marked
		// account-ready. When the screen came from startup, the home activity is opened without a
		// transition animation and this one is finished.
		if (QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.noneType)
			QriocityMusicApplication.accountReady = true;
		if (this.fromStartup) {

			Intent i = new Intent(getApplicationContext(), ActivityHome.class);

			startActivity(i);

			overridePendingTransition(0, 0);

			finish();

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browser_proposition_chooser);
		propositionScroll = (ScrollView) findViewById(R.id.proposition_chooser_main);
		propositionScroll.setVerticalFadingEdgeEnabled(true);
		// FROM_STARTUP defaults to true when the extra is absent.
		fromStartup = this.getIntent().getBooleanExtra("FROM_STARTUP", true);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The clicked adapter item is cast to ProductDetails; the dialog shows its descriptions
		// and a single button whose text depends on trialSku.
		ProductDetails product = (ProductDetails) parent.getAdapter().getItem(
				position);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(product.shortDescription);
		builder.setMessage(product.longDescription);
		String buyNow = this.getString(R.string.BUY_NOW_BUTTON_TXT);
		builder.setNegativeButton(product.trialSku ? this
				.getString(R.string.GET_NOW_BUTTON_TXT) : buyNow,
				new DismissDialogListener(this));
		builder.setCancelable(true);

		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_SEARCH:
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// The extras must be read first, because populateProductViews iterates skuList and would
		// fail on a null list.
		loadSkuExtras();
		populateProductViews();
	}

}
