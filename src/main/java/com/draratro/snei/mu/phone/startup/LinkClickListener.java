/*
 * Routes taps on the forgot-password, legal-terms and learn-more links to the matching activity
 * page; any other view id is ignored.
 */
package com.draratro.snei.mu.phone.startup;

import android.view.View;

import com.draratro.snei.mu.phone.R;

class LinkClickListener implements View.OnClickListener {
	final OnlineLaunchActivity activity;

	LinkClickListener(final OnlineLaunchActivity activity) {
		this.activity = activity;
	}

	public void onClick(final View clickedView) {
		switch (clickedView.getId()) {
		case R.id.forgot_password_link:
			activity.openForgotPassword(activity);
			break;
		case R.id.legal_terms_link:
			activity.openLegalInfo(activity);
			break;
		case R.id.learn_more_link:
			activity.openAboutMusic(activity);
			break;
		default:
			break;
		}
	}
}
