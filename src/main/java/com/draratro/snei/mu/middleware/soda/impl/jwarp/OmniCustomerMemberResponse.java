/*
 * Reads a parsed root as one customer member, throwing OmniException if parsing has not happened
 * or the root is null. Binding errors come from OmniCustomerMember.bind.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

public class OmniCustomerMemberResponse extends OmniResponse {

	public OmniCustomerMember getCustomerMember() throws OmniException {
		if(!parsed)
			throw new OmniException("not parsed");
		if(root == null)
			throw new OmniException("root is null");
		
		OmniCustomerMember cm = new OmniCustomerMember();
		cm.bind(root);
		return cm;
	}
	
}
