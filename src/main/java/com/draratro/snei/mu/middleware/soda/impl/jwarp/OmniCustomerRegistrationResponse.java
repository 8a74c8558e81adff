/*
 * Reads a parsed registration response root as the registered customer. It throws OmniException if
 * parsing has not happened or the root is null, and otherwise binds a new OmniCustomer to it.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

/**
 * customer registration response
 * 
 */
public class OmniCustomerRegistrationResponse extends OmniResponse {

	public OmniCustomerRegistrationResponse() {
	}

	public OmniCustomer getCustomer() throws OmniException {
		if(!parsed)
			throw new OmniException("not parsed");
		if(root == null)
			throw new OmniException("root is null");
		
		OmniCustomer c = new OmniCustomer();
		c.bind(root);
		return c;
	}

}
