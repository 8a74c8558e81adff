package com.draratro.snei.mu.middleware.soda.impl.jwarp.util;

/**
 * There is one method per level, matching WarpLog's d, e, i, v and w.
 */
public interface WarpLog$IWriter {
	public void d(String tag, String detail);
	public void e(String tag, String detail);
	public void i(String tag, String detail);
	public void v(String tag, String detail);
	public void w(String tag, String detail);
}
