package com.draratro.snei.mu.phone.fw.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.Spannable;
import android.text.style.UnderlineSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratro.snei.mu.nutil.common.config.SolsConfig;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

/**
 * Creates a dialog for signin. Presents the user with a dialog displaying
 * user id, password, and signin buttons.
 */
public class SignInDialog extends Dialog {
	/**
	 * Static, so every instance and listener uses the application context of the most recently
	 * constructed dialog.
	 */
	static Context context;
	/**
	 * Static as well: each constructor overwrites it for all instances, and bindButtons reads it
	 * while the content is inflated.
	 */
	private static boolean masterChecked = true;
	CheckBox masterCheckBox;
	CheckBox rememberCheckBox;
	private EditText idField = null;
	private EditText passwordField = null;
	public boolean rememberMe = true;

	/**
	 * Constructor for creating signin dialog.
	 * @param activity
	 *            activity context
	 * @param options
	 *            signin options
	 * @param remember
	 *            initial state of the remember check box
	 * @param isEntitlementAccount
	 *            initial state of the master check box
	 */
	public SignInDialog(Activity activity, SignInOptions options,
			boolean remember, boolean isEntitlementAccount) {
		super(activity, R.style.signindialogstyle);
		// This and the two flags below must be set before inflateContent, because bindButtons
		// reads context, rememberMe and masterChecked.
		SignInDialog.context = activity.getApplicationContext();
		rememberMe = remember;
		masterChecked = isEntitlementAccount;
		View.OnClickListener linkListener = createLinkListener(activity);
		inflateContent(linkListener);
	}

	/**
	 * This method creates link listener to open link.
	 */
	public static View.OnClickListener createLinkListener(Activity activity) {
		return new LinkClickListener(activity);
	}

	/**
	 * Internal on start method
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// Keeps the soft keyboard hidden when the dialog starts instead of opening it for a text
		// field.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * Read text fields
	 * @param id
	 */
	private String readText(EditText id) {
		Editable orig = id.getText();
		return orig.toString();
	}

	/**
	 * Get user id
	 * @return user id
	 */
	public String getId() {
		// Returns an empty string, never null, when the layout has no id field.
		String result = (idField == null) ? "" : readText(idField);
		return result;
	}

	/**
	 * Binds the given listener to the buttons of the root layout
	 * @param listener
	 */
	public void bindRootListener(View.OnClickListener listener) {
		// Searches the dialog's content view, so it finds the root only after inflateContent has
		// called setContentView.
		View rootLayout = this.findViewById(R.id.SignInDialog_layout_root);
		if (rootLayout != null) {
			this.bindButtons(rootLayout, listener);
		}
	}

	/**
	 * Set user id
	 */
	public void setId(String id) {
		if (idField != null) {
			idField.setText(id);
		}
	}

	/**
	 * Get password
	 * @return password
	 */
	public String getPassword() {
		String result = (passwordField == null) ? "" : readText(passwordField);
		return result;
	}

	/**
	 * Set password
	 * @param password
	 */
	public void setPassword(String password) {
		if (passwordField != null) {
			passwordField.setText(password);
		}
	}

	/**
	 * This method opens Legal Info
	 * @param context
	 */
	public static void openLegalInfo(Context context) {
		Intent i = new Intent(
				"com.draratro.snei.mu.phone.settings.action.SOLS_LEGALINFO");
		// The flag is set on the application of the static context, not on the context parameter.
		context.startActivity(i);
		((QriocityMusicApplication) SignInDialog.context.getApplicationContext()).externalScreenLaunched = true;
	}

	/**
	 * This method opens Learn More
	 * @param context
	 */
	public static void openLearnMore(Context context) {
		((QriocityMusicApplication) SignInDialog.context.getApplicationContext()).externalScreenLaunched = true;
		openUrl(context, SolsConfig.getUrl(context, "about-music-unlimited"));
	}

	/**
	 * This method opens URL
	 * @param context
	 * @param url
	 */
	private static void openUrl(Context context, String url) {
		Uri uri = Uri.parse(url);
		Intent i = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(i);
	}

	private void bindButtons(View rootView,
			View.OnClickListener linkClickListener) {
		// With a null listener no button or check box is bound and the check box states are left
		// as inflated.
		if (linkClickListener != null) {
			View.OnClickListener listener = new SignInClickListener(this,
					linkClickListener);
			Button signinButton = (Button) rootView
					.findViewById(R.id.SignInDialog_SigninBtn);
			Button accountBtn = (Button) rootView.findViewById(R.id.Account);
			
			// A feature flag value of 1 binds the Skip button; inflateContent hides buttonLayout
			// when the value is 0.
			if (getContext().getResources()
					.getInteger(R.integer.feature_flag_ano_nosubs_propo) == 1) {
				Button skipBtn = (Button) rootView.findViewById(R.id.Skip);
				if (skipBtn != null) {
					skipBtn.setOnClickListener(listener);
				}
			}
			 
			masterCheckBox = (CheckBox) rootView.findViewById(R.id.checkBox2);
			masterCheckBox.setChecked(masterChecked);
			// A subscription type of -1 forces the master box unchecked, whatever the stored flag
			// says.
			if (QriocityMusicApplication.getSubscriptionType() == -1
					&& masterCheckBox.isChecked()) {
				masterCheckBox.setChecked(false);
			}

			rememberCheckBox = (CheckBox) rootView.findViewById(R.id.checkBox1);
			rememberCheckBox.setChecked(rememberMe);
			// While master is checked, remember is forced on, saved to settings and locked against
			// change.
			if (masterCheckBox.isChecked()) {
				rememberCheckBox.setChecked(true);
				saveRemember(context.getApplicationContext(), true);
				applyRemember(context.getApplicationContext(), true);
				rememberCheckBox.setEnabled(false);
			}

			// Attached after the initial setChecked calls, so setting the starting state does not
			// trigger a save through this listener.
			rememberCheckBox
					.setOnCheckedChangeListener(new RememberCheckListener(this));

			// The sign-in and account buttons and the master listener are bound only when the
			// sign-in button exists.
			if (signinButton != null && masterCheckBox != null) {
				signinButton.setOnClickListener(listener);
				accountBtn.setOnClickListener(listener);
				masterCheckBox
						.setOnCheckedChangeListener(new MasterCheckListener(
								this));
			}
		}
	}

	/**
	 * Does nothing here; bindButtons and MasterCheckListener call it.
	 */
	void applyRemember(Context appContext, boolean remember) {
	}

	void saveRemember(Context context, boolean remember) {
		SettingsManager.setRememberSignInPasswd(context, remember);
	}

	private void inflateContent(View.OnClickListener linkClickListener) {
		// Inflate the required layout for creating dialog.
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Inflated without a parent; buttons and links are bound on this view through its own
		// findViewById before setContentView.
		View view = inflater.inflate(R.layout.customdialog_signin, null);

		if (view != null) {
			// bind the content.
			bindButtons(view, linkClickListener);
			bindLegalLink(view, linkClickListener);
			bindLearnMoreLink(view, linkClickListener);

			// set the display content.
			setContentView(view);

			if (getContext().getResources()
					.getInteger(R.integer.feature_flag_ano_nosubs_propo) == 0) {
				  // Uses the dialog's findViewById, so it has to come after setContentView.
				  LinearLayout buttonLayout = (LinearLayout)findViewById(R.id.buttonLayout);
	                if (buttonLayout != null) {
	                    buttonLayout.setVisibility(View.GONE);
	                }
			}
			// retrieve controls
			idField = (EditText) view
					.findViewById(R.id.SignInDialogIdForm);
			// The fields stay null if the layout lacks these ids, and the getters then return an
			// empty string.
			passwordField = (EditText) view
					.findViewById(R.id.SignInDialogPasswordForm);
		}
	}

	/**
	 * This method binds Legal Info
	 * @param basicLayout
	 * @param listener
	 */
	private void bindLegalLink(View basicLayout,
			View.OnClickListener listener) {
		TextView legalTerms = (TextView) basicLayout
				.findViewById(R.id.SignInDialog_Link_LegalTerms);
		if (legalTerms != null)
			underlineLink(legalTerms, listener);
	}

	/**
	 * This method binds Learn More
	 * @param basicLayout
	 * @param listener
	 */
	private void bindLearnMoreLink(View basicLayout,
			View.OnClickListener listener) {
		TextView learnMore = (TextView) basicLayout
				.findViewById(R.id.SignInDialog_Link_LearnMore);
		if (learnMore != null)
			underlineLink(learnMore, listener);
	}

	/**
	 * This method underlines the links
	 * @param legalTerms
	 * @param listener
	 */
	private void underlineLink(TextView legalTerms,
			View.OnClickListener listener) {
		CharSequence text = legalTerms.getText();
		Spannable content = Spannable.Factory.getInstance().newSpannable(text);
		UnderlineSpan underline = new UnderlineSpan();
		// The underline spans the whole text, from 0 to text.length(); a ten-character label gets
		// a span of 0 to 10.
		content.setSpan(underline, 0, text.length(), content.getSpanFlags(underline));
		legalTerms.setText(content, TextView.BufferType.SPANNABLE);
		legalTerms.setAutoLinkMask(Linkify.ALL);
		legalTerms.setOnClickListener(listener);
	}
}
