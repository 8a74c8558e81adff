/*
 * Base activity for account screens that keeps a lifecycle helper registered with
 * AccountInfoManager across configuration changes and delivers posted callbacks only while the
 * activity is alive. createRetainedData hands the helper and an extra-state map to the next
 * instance, and that instance's onCreate reads them back through getContext and getRetainedState.
 * Subclasses reach the extra map through saveExtraState, onPageSelected and removeRetained.
 * postMessage queues a ResultCallback on the activity's own handler, and dispatchMessage drops it
 * once onDestroy has set the destroyed flag.
 */
package com.draratro.snei.mu.phone.np.accountinfo.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.fw.dialog.WaitDialog;
import com.draratro.snei.mu.phone.fw.npclientbase.b.Observer;
import com.draratro.snei.mu.phone.fw.npclientbase.b.TaskLog;
import com.draratro.snei.mu.phone.fw.npclientbase.presentation.NPClientFwBaseActivity;
import com.draratro.snei.mu.phone.fw.npclientbase.presentation.ResultListener;
import com.draratro.snei.mu.phone.np.accountinfo.session.AccountInfoManager;

import java.util.HashMap;
import java.util.Map;

abstract class AccountActivityBase extends
		NPClientFwBaseActivity {

	/**
	 * True when a previous instance handed over retained data; onCreate uses this to decide
	 * whether to look for a helper to reuse.
	 */
	protected boolean getContext() {
		final Object result = this.getLastNonConfigurationInstance();
		final boolean bResult = (null != result) ? true : false;
		return bResult;
	}

	protected void postMessageDefault(ResultCallback callback) {
		postMessage(0, callback);
	}

	protected void postMessage(int what, ResultCallback callback) {
		postMessage(what, null, callback);
	}

	/**
	 * Unregisters a helper still held here when the object is collected without onDestroy having
	 * cleared it; errors from Object.finalize are only logged.
	 */
	@Override
	protected void finalize() {
		if (null != this.lifecycleHelper) {
			AccountInfoManager.unregister(this.lifecycleHelper);
		}
		try {
			super.finalize();
		} catch (Exception e) {
			TaskLog.errorFor(this,"exception is occurred by finalize : " + e);
		} catch (Throwable e) {
			TaskLog.errorFor(this,"exception is occurred by finalize : " + e);
		}
	}

	/**
	 * Called by MessageHandler. A message still queued when onDestroy runs arrives here after
	 * destroyed is set, so its callback is not run and it is only logged.
	 */
	final void dispatchMessage(int messageCode, Object message, ResultCallback callback) {
		if (this.destroyed == false) {
			callback.onResult(messageCode, message);
		} else {
			TaskLog.infoFor(this, "message is ignored because activity is already destroyed (what=" + messageCode + ")");
		}
	}

	/**
	 * The PendingMessage carries this activity, so MessageHandler, which holds no activity
	 * reference, can route the message back to dispatchMessage.
	 */
	protected void postMessage(int what, Object data, ResultCallback callback) {
		final PendingMessage message = new PendingMessage(this, data, callback);
		final Message messageToSend = this.pendingMessageHandler.obtainMessage(what, message);
		messageToSend.sendToTarget();
	}

	/**
	 * Looks up state by page number in the map stored under key 1 of the retained data. Returns
	 * null when nothing was retained or the page has no entry.
	 */
	protected Object onPageSelected(int page) {
		Object bundle = null;
		final Map state = this.getStateBundle();
		if (state != null) {
			// page is boxed to Integer, so the map must use Integer keys for this lookup to match.
			bundle = state.get(page);
		}

		return bundle;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Map state = null;
		Object helper = null;

		// Reuse the previous instance's helper when one was retained; key 0 is removed so the same
		// helper is not taken twice.
		if (true == this.getContext()) {
			state = this.getRetainedState();
			if (null != state) {
				helper = state.get(0);
				if (null != helper) {
					this.lifecycleHelper = (Observer) helper;
					state.remove(0);
				}
			}
		}

		// On first creation, or when nothing was retained, a fresh helper is registered with the
		// application.
		if (this.lifecycleHelper == null) {
			this.lifecycleHelper = new ActivityTaskHelper(this);
			AccountInfoManager.register(this.lifecycleHelper, this.getApplication());
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters only a helper this instance still owns. A helper handed to the next instance
		// stays registered, because createRetainedData has already set the field to null.
		if (null != this.lifecycleHelper) {
			AccountInfoManager.unregister(this.lifecycleHelper);
			this.lifecycleHelper = null;
		}
		// Set before the dialogs are removed, so callbacks dispatched from now on are dropped.
		this.destroyed = true;
		removeLoadingDialogs();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Dialogs are dismissed only when a subclass returns true from onStoreEmptied and a
		// configuration change is under way. With the default false, nothing is dismissed here.
		if (this.onStoreEmptied() && this.getChangingConfigurations() != 0) {
			dismissAllDialogs();
		}
		super.onSaveInstanceState(outState);
	}

	// Key 0 holds the lifecycle helper, key 1 the map filled by saveExtraState.
	@Override
	protected Object createRetainedData() {
		Map state = new HashMap();
		state.put(0, this.lifecycleHelper);
		// Clearing the field keeps onDestroy from unregistering the helper that the next instance
		// will reuse.
		this.lifecycleHelper = null;
		Map extra = new HashMap();
		// Subclasses fill this map; onPageSelected and removeRetained read it in the next
		// instance.
		this.saveExtraState(extra);
		state.put(1, extra);
		return state;
	}

	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		// This is the loading dialog. removeLoadingDialogs removes ids 8193 and 8194 on destroy.
		case 8193:
			final String message = this.getString(R.string.LOADING_TXT);
			dialog = new WaitDialog(this, message);
			break;
		default:
			break;
		}

		if (dialog == null) {
			// Other ids fall through to the framework implementation.
			return super.onCreateDialog(id);
		} else {
			return dialog;
		}
	}

	@Override
	protected ResultListener wrapResultListener(ResultListener listener) {
		ResultListener result = null;

		// null and listeners of any other type give null; a PresentationState gives whatever its
		// bind returns for this activity.
		if ((listener != null) && (listener instanceof PresentationState)) {
			result = PresentationState.class.cast(listener).bind(this);
		}

		return result;
	}

	/**
	 * Removes one entry of the extra-state map and does nothing when no data was retained.
	 */
	protected void removeRetained(int stateCode) {
		final Map bundles = this.getStateBundle();
		if (null != bundles) {
			bundles.remove(stateCode);
		}
	}

	private Map getRetainedState() {
		return (Map) this.getRetainedData();
	}

	private Map getStateBundle() {
		final Map state = this.getRetainedState();
		Map status = null;
		if (state != null) {
			status = (Map) state.get(1);
		}
		return status;
	}

	/**
	 * Subclasses return true to have onSaveInstanceState dismiss all dialogs during a
	 * configuration change.
	 */
	protected boolean onStoreEmptied() {
		return false;
	}

	protected void saveExtraState(Map unused) {
		// nop
	}

	private void removeLoadingDialogs() {
		int i = 8193;
		while (i < 8195) {
			this.removeDialog(i);
			i += 1;
		}
	}

	/**
	 * Handler's no-argument constructor binds to the current thread's looper, so messages are
	 * handled on the thread that constructed the activity.
	 */
	private Handler pendingMessageHandler = new MessageHandler();
	private Observer lifecycleHelper = null;
	private boolean destroyed = false;
}
