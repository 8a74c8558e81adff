/*
 * Shows the 180-day notice screen. It takes the sign-in id and password from the launching intent
 * and wires the close button to NoticeCloseListener. registerSignIn asks AccountManager for a
 * ticket asynchronously, with results going to NoticeListener. startTask runs a silent
 * CdnCheckTask with the same credentials and a ticket.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.np.reasoncode.AccountListener;
import com.draratro.snei.mu.phone.np.reasoncode.AccountManager;
import com.draratro.snei.mu.phone.util.CdnCheckTask;
import net.a.a.ticket.Ticket;

public class Activity180DaysNotice extends Activity {

	/**
	 * Both fields stay null if the intent lacks the extras.
	 */
	private String signInId ;
	private String signInPasswd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent i = getIntent();
		signInId = i.getStringExtra("SIGN_IN_ID");
		signInPasswd = i.getStringExtra("SIGN_IN_PASSWD");

		setContentView(R.layout.browser_180_days_notice);

		// Setup the close listener for 180 days button
		Button buttonClose = (Button) findViewById(R.id.browser_180_days_close);
		buttonClose.setOnClickListener(new NoticeCloseListener(this));
	}

	/**
	 * Created with the instance, before onCreate, so it exists by the time registerSignIn passes
	 * it on.
	 */
	private AccountListener listener = new NoticeListener(this);

	/**
	 * Uses the credentials read in onCreate, so it must not be called before onCreate.
	 */
	final void registerSignIn() {
		AccountManager.getInstance(this).downloadTicketAsync(
				this.signInId, this.signInPasswd, this.listener);
	}

	/**
	 * silent is set before execute, so the task already sees it when it runs.
	 */
	final void startTask(Ticket ticket) {
		CdnCheckTask task = new CdnCheckTask(this, signInId, signInPasswd, ticket);
		task.silent = true;
		task.execute(0);
	}
}
