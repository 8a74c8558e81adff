package com.draratro.snei.mu.middleware.soda.impl.jwarp.util;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniResponse;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import java.io.InputStream;
import java.net.URL;

/**
 * Implementations are created reflectively and need a public no-argument constructor. abort sets a
 * state that reset clears.
 */
public interface WarpHelperBase$IConnection {

	public abstract void abort();

	public abstract boolean isAborted();

	public abstract void reset();

	public abstract OmniResponse process(OmniRequest request, Class responseClass,
			WarpHelperBase$QueryType type, int expiresSecs) throws OmniException;

	public abstract InputStream getStream(OmniRequest request, int expiresSecs)
			throws OmniException;

	public abstract InputStream getStream(URL url) throws OmniException;
}
