/*
 * Shows the account's online id, subscription type, status, dates and region from the
 * application's License, falling back to saved settings when the license has no region. onCreate
 * only sets the layout; every field is written in onResume, so the screen is refreshed whenever
 * the activity comes back to the foreground. The options menu is inflated from the account_info
 * resource, and item selection is left to the superclass.
 */
package com.draratro.snei.mu.phone.np.accountinfo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.fw.license.License;
import com.draratro.snei.mu.phone.fw.license.ProductLevel;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.nutil.common.RegionResolver;

import java.util.Date;

public class AccountInformationActivity extends Activity {

	/**
	 * Formats a date as yyyy/MM/dd plus the locale's time format; null gives an empty string.
	 */
	private String formatDate(final Date input) {
		final String output;

		if (input != null) {
			final StringBuffer buf = new StringBuffer();
			buf.append(DateFormat.format("yyyy/MM/dd", input)).append(" ")
					.append(DateFormat.getTimeFormat(this).format(input));
			output = buf.toString();
		} else {
			output = "";
		}
		return output;
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browser_account_information);
	}

	/** Create the options menu. */
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		final MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.account_info, menu);
		return true;
	}

	/** Handle the user's selection of an options menu item. */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// The item id is read but not used, so every selection is handled by the superclass.
		item.getItemId();
		return super.onOptionsItemSelected(item);
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onResume() */
	@Override
	protected void onResume() {
		super.onResume();

		final TextView onlineId = (TextView) findViewById(R.id.onlineid);
		final TextView subscriptionType = (TextView) findViewById(R.id.subscriptiontype);
		final TextView region = (TextView) findViewById(R.id.region);
		final TextView status = (TextView) findViewById(R.id.status);
		final TextView buyDate = (TextView) findViewById(R.id.createddate);
		final TextView endDate = (TextView) findViewById(R.id.expiresdate);

		/* Get the license for the current session */
		final License license = ((QriocityMusicApplication) getApplication())
				.getLicenseManager();

		/* Access UI to set the user's sign-in and region */
		if (license.getAccountId() != null
				&& !license.getAccountId().equals("")) {
			// A null or empty account id is shown as a dash instead.
			onlineId.setText(license.getAccountId());
		} else {
			onlineId.setText("-");
		}

		// A license with a region is treated as current, and its product level chooses the texts
		// shown.
		if (license.getRegion() != null) {
			/* Display the subscription product */
			switch (license.getProductLevel()) {
			case PREMIUM:
				subscriptionType
						.setText(com.draratro.snei.mu.phone.R.string.SUBSCRIPTION_PREMIUM_TXT);
				status.setText(com.draratro.snei.mu.phone.R.string.SUBSCRIPTION_STATUS_IN_USE_TXT);
				buyDate.setText(formatDate(license.getExpiryDate()));
				endDate.setText(formatDate(license.getPurchaseDate()));
				break;
			case BASIC:
				subscriptionType
						.setText(com.draratro.snei.mu.phone.R.string.SUBSCRIPTION_BASIC_TXT);
				status.setText(com.draratro.snei.mu.phone.R.string.SUBSCRIPTION_STATUS_IN_USE_TXT);
				buyDate.setText(formatDate(license.getExpiryDate()));
				endDate.setText(formatDate(license.getPurchaseDate()));
				break;
			// Any level other than PREMIUM or BASIC shows the expired text with dashes for status
			// and both dates.
			default:
				subscriptionType
						.setText(com.draratro.snei.mu.phone.R.string.EXPIRED_TXT);// No valid subscription
				status.setText("-");
				buyDate.setText("-");
				endDate.setText("-");
			}

			/* Display the region */
			region.setText(RegionResolver.getDisplayName(
					getApplicationContext(), license.getRegion()));
		} else {
			/* Fall back to the saved settings */
			if (SettingsManager.getCountryCode(getApplicationContext()) != null) {
				// With only saved settings, the stored level picks the type text, while status and
				// dates are unknown and shown as dashes.
				final int subscriptionTypeId = SettingsManager
						.getSubscriptionType(getApplicationContext());
				if (subscriptionTypeId == ProductLevel.PREMIUM.getLevel()) {
					subscriptionType
							.setText(com.draratro.snei.mu.phone.R.string.SUBSCRIPTION_PREMIUM_TXT);
				} else if (subscriptionTypeId == ProductLevel.BASIC.getLevel()) {
					subscriptionType
							.setText(com.draratro.snei.mu.phone.R.string.SUBSCRIPTION_BASIC_TXT);
				} else {
					subscriptionType
							.setText(com.draratro.snei.mu.phone.R.string.EXPIRED_TXT);// No valid subscription
				}
				status.setText("-");
				buyDate.setText("-");
				endDate.setText("-");
				region.setText(RegionResolver.getDisplayName(
						getApplicationContext(),
						SettingsManager.getCountryCode(getApplicationContext())));
			} else {
				// With neither a license region nor a saved country code, every field shows the
				// expired text or a dash.
				subscriptionType
						.setText(com.draratro.snei.mu.phone.R.string.EXPIRED_TXT);// No valid subscription
				status.setText("-");
				buyDate.setText("-");
				endDate.setText("-");
				region.setText("-");
			}

		}
	}
}
