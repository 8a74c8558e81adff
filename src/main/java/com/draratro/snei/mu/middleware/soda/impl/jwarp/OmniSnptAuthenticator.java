/*
 * Builds an authorization value from the ticket given to setTicket: a non-empty ticket yields
 * "SNPT:" followed by the ticket, and an empty one yields null.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

public class OmniSnptAuthenticator implements OmniAuthenticator {

	private String mTicket;
	
	public OmniSnptAuthenticator() {
	}

	@Override
	public String authenticate() {
		String authorization = null;
		if (mTicket.length() > 0) {
			authorization = "SNPT:" + mTicket;
		}
		return authorization;
	} 
	
	public void setTicket(String ticket){
		this.mTicket = ticket;
	}

}
