/*
 * Eagerly created singleton whose createExecutor builds a fresh ActionExecutor around the given
 * ActionContext on each call and keeps no reference to it.
 */
package com.draratro.snei.mu.phone.browser.adapter2;

import com.draratro.snei.mu.phone.fw.appbase.ActionContext;
import com.draratro.snei.mu.phone.fw.appbase.ActionExecutor;

public class ExecutorFactory {
	
	private static ExecutorFactory instance = new ExecutorFactory();

	public synchronized static ExecutorFactory getInstance() {
		return instance;
	}

	public ActionExecutor createExecutor(ActionContext context) {
		return new ActionExecutor(context);
	}
}
