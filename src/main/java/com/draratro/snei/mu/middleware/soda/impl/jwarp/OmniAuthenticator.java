package com.draratro.snei.mu.middleware.soda.impl.jwarp;

/**
 * Produces the authentication string that each request implementation attaches.
 */
public interface OmniAuthenticator {
	
	/**
	 * The algorithm of generating authentication information
	 * @return authentication information
	 */
	public String authenticate();

}
