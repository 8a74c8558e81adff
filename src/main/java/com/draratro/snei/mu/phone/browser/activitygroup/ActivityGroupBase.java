/*
 * Keeps a stack of child activities inside one activity group. Each child is started under a
 * string tag, and activityTags records those tags in start order; the newest child's window
 * becomes the content view. startActivityWithTag pushes a child. finishFromChild pops the top
 * child and restarts the one below it, and it finishes the whole group once only the root is left.
 * Options menus are forwarded to the current child, and a back press raises the application's
 * paymentPending flag, which onResume clears.
 */
package com.draratro.snei.mu.phone.browser.activitygroup;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.draratro.snei.mu.phone.browser.activity.ActivityBrowserBase;
import com.draratro.snei.mu.phone.browser.activity.ActivityTabBrowserBase;
import com.draratro.snei.mu.phone.browser.data.AnimationData;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.data.SlideDirection;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;

import java.util.ArrayList;

/**
 * This sub-class of ActivityGroup allows the forwarding of onMenuItemSelected
 * and onCreateOptionsMenu() to the child Activity.
 * 
 */
public class ActivityGroupBase extends ActivityGroup {
	/**
	 * Read from the FROM_HOME boolean extra of the group's launching intent in onCreate; false
	 * when that extra is absent.
	 */
	public boolean fromHome = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fromHome = getIntent().getBooleanExtra("FROM_HOME", false);
		// The tag list exists only after this runs, so a subclass must call super.onCreate before
		// starting any child.
		if (activityTags == null) {
			activityTags = new ArrayList<String>();
		}
	}

	protected ArrayList activityTags;

	/*
	 * Activity Menu related
	 */

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Delegates to the child the local activity manager reports as current, so each screen in
		// the stack supplies its own options menu.
		return getLocalActivityManager().getCurrentActivity().onCreateOptionsMenu(menu);
	}

	/**
	 * Menu selections go to that same current child.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		return getLocalActivityManager().getCurrentActivity().onMenuItemSelected(featureId, item);
	}

	/**
	 * Re-enables the parent tab's menu and asks the current child to restore tab focus; it does
	 * nothing without a parent. The casts require the parent to be an ActivityTabBrowserBase and
	 * the current child an ActivityBrowserBase.
	 */
	public void returnToParentTab() {
		ActivityTabBrowserBase act = (ActivityTabBrowserBase) this.getParent();
		if (act != null) {
			act.setMenuEnabled(true);
			ActivityBrowserBase currentActivity = (ActivityBrowserBase) this.getCurrentActivity();
			currentActivity.restoreTabFocus();
		}
	}

	/**
	 * Destroys the child at the given stack position and drops its tag, but leaves the content
	 * view as it was. An index outside the list makes get throw.
	 */
	public void removeActivityAt(int index) {
		String tag = (String) activityTags.get(index);
		if (tag != null) {
			getLocalActivityManager().destroyActivity(tag, true);
			activityTags.remove(index);
		}
	}

	public void startActivityWithTag(String tag, Intent intent) {
		Window window = getLocalActivityManager().startActivity(tag, intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		// The tag is recorded only when a window comes back. It is appended even if the list
		// already holds it, so starting one tag twice leaves two entries.
		if (window != null) {
			activityTags.add(tag);
			setContentView(window.getDecorView());

		}
	}

	/**
	 * Builds an intent for cls, optionally adds the parent's extras, then pushes it under tag.
	 */
	public void launchActivity(String tag, boolean copyExtras, Class cls) {
		Intent intent = new Intent(this.getBaseContext(), cls);
		if (copyExtras) {
			copyParentExtras(intent);
		}
		startActivityWithTag(tag, intent);
	}

	public void finishChildren() {
		// Pops once per entry above the root. For example, with four tags the loop runs three
		// times, and only the root child remains on screen.
		int size = activityTags.size();
		// iterate to the one below the root
		for (int i = 0; i < size - 1; i++) {
			finishFromChild(getCurrentActivity());
		}
	}

	/*
	 * Finishes without a transition animation.
	 */
	@Override
	public void finish() {
		super.finish();
		// Zero for both animations removes the transition that finish would otherwise play.
		overridePendingTransition(0, 0);
	}

	/**
	 * The child argument is not consulted; the entry removed is always the last tag in the list.
	 */
	@Override
	public void finishFromChild(Activity child) {
		LocalActivityManager lam = getLocalActivityManager();
		int index = activityTags.size() - 1;

		// With one tag or none, a pop would leave nothing to show, so the whole group finishes
		// instead.
		if (index < 1) {
			finish();
			return;
		}
		// Passing true makes the manager finish the child as well as drop it.
		lam.destroyActivity((String) activityTags.get(index), true);
		activityTags.remove(index);
		index--;
		// The new top child is started again with its own last intent so the manager returns its
		// window. For example, tags A, B, C become A, B, and B's window is shown.
		String lastId = (String) activityTags.get(index);
		Activity a = lam.getActivity(lastId);
		Intent lastIntent = a.getIntent();
		final Window newWindow = lam.startActivity(lastId, lastIntent);
		setContentView(newWindow.getDecorView());

	}

	@Override
	public void onBackPressed()
	{
		// Only ActivityBrowserBase children react; for any other child the press is consumed with
		// no effect, since super is never called.
		Activity child = this.getCurrentActivity();
		if (child instanceof ActivityBrowserBase) {
			ActivityBrowserBase currentActivity = (ActivityBrowserBase) child;
			// While the child's sliding menu is showing, the press goes to showMenu and the stack
			// stays as it is.
			if(currentActivity.mSlidingMenu != null && currentActivity.mSlidingMenu.isMenuShowing())
			{
				currentActivity.mSlidingMenu.showMenu();
			}else{
				// The screenshot transition and the LEFT slide direction are set before the pop,
				// so the screen that is uncovered can animate with them.
				currentActivity.prepareScreenshotTransition();
				AnimationData.getInstance().setDirection(SlideDirection.LEFT);
				QriocityMusicApplication.paymentPending = true;
				this.finishFromChild(currentActivity);
			}
		}
	}

	/**
	 * Reads from the parent's intent, not this group's own. Missing values pass through as null or
	 * false, and nothing is copied when there is no parent or parent intent.
	 */
	private void copyParentExtras(Intent newIntent) {
		Activity parent = getParent();
		if (parent != null) {
			Intent mIntent = parent.getIntent();
			if (mIntent != null) {
				String searchKey = mIntent.getStringExtra("SEARCH_KEY");
				boolean isMyLib = mIntent.getBooleanExtra("IS_MYLIB", false);
				MediaItem mediaItem = (MediaItem) mIntent.getSerializableExtra("DataObject");

				newIntent.putExtra("DataObject", mediaItem);
				newIntent.putExtra("SEARCH_KEY", searchKey);
				newIntent.putExtra("IS_MYLIB", isMyLib);
			}
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Resuming lowers the application-wide flag that a back pop raises.
		QriocityMusicApplication.paymentPending = false;
	}
}
