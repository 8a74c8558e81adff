package com.draratro.snei.mu.middleware.soda.impl.jwarp;

/**
 * Holds OAuth token details as plain strings, without parsing.
 */
public class OmniAuthorizationData {
	
	/**
	 * OAuth Token.
	 */
	public String token;
	
	/**
	 * OAuth Token Secret.
	 */
	public String tokenSecret;
	
	/**
	 * OAuth Expires Date.
	 */
	public String tokenExpiresDate;
	
	public String role;

}
