/*
 * Receives registration progress callbacks for a RegistrationManager; both callbacks return
 * without doing anything.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import com.draratro.snei.mu.middleware.soda.api.util.SodaOperations.RegistrationProgressListener;
import com.draratro.snei.mu.middleware.soda.api.util.SodaOperations.RegistrationProgressListener.Process;

class RegistrationProgressAdapter implements RegistrationProgressListener {

	final RegistrationManager owner;
	
	RegistrationProgressAdapter(RegistrationManager owner) {
		this.owner = owner;
	}

	@Override
	public void onStepCompleted(Process operation, int step, int sucess) {
	}


	@Override
	public void onProgress(Process operation, int progress, int left) {
	}

}
