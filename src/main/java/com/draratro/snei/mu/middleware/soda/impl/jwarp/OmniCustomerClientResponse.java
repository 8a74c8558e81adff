/*
 * Turns a parsed response root into client objects. Each getter throws OmniException if parsing
 * has not happened or the root is null, then binds a new object to the root, as one client or as a
 * list.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

public class OmniCustomerClientResponse extends OmniResponse {

	public OmniCustomerClient getCustomerClient() throws OmniException {
		if(!parsed)
			throw new OmniException("not parsed");
		if(root == null)
			throw new OmniException("root is null");
		
		OmniCustomerClient cl = new OmniCustomerClient();
		cl.bind(root);
		return cl;
	}
	
	public OmniCustomerClientList getCustomerClients() throws OmniException {
		if(!parsed)
			throw new OmniException("not parsed");
		if(root == null)
			throw new OmniException("root is null");
		
		OmniCustomerClientList cl = new OmniCustomerClientList();
		cl.bind(root);
		return cl;
	}
	
}
