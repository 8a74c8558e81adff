/*
 * Result listener that wrapResultListener binds to the current account activity through bind.
 */
package com.draratro.snei.mu.phone.np.accountinfo.activity;

import com.draratro.snei.mu.phone.fw.npclientbase.presentation.ResultListener;

abstract class PresentationState implements
		ResultListener {

	public abstract PresentationState bind(AccountActivityBase activity);

}
