/*
 * Builds an OMSA authorization value from the customer's client GUID, session identifier and
 * shared key. authenticate runs three steps in order: it canonicalises the resource, then the
 * selected headers, and signs their concatenation with HMAC-SHA1. Each step passes its result to
 * the next through a field, so signRequest depends on both canonicalise methods having run first.
 * The result has the form "OMSA clientGuid:sessionId:base64signature".
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;


/**
 * Implements OMSA authentication of Warp SDK requests.
 */
public class OmniOmsaAuthenticator implements OmniAuthenticator {

//============================================================================================================================================
// Fields
//============================================================================================================================================
		
	private OmniCustomer mCustomer;
	private OmniRequest mRequest;
	private String mCanonicalisedHeader, mCanonicalisedResource, mSignedString;

//============================================================================================================================================
// Methods
//============================================================================================================================================
	
	public OmniOmsaAuthenticator (OmniRequest request, OmniCustomer customer) {
		this.mRequest = request;
		this.mCustomer = customer;
	}

	private void getCanonicaliseHeader () {
		OmniHttpHeaders headers = mRequest.getExtendedHeaders();
        StringBuilder canonicalisedHeaders = new StringBuilder();

    	// Only these five header names count, matched case-sensitively ("Content-type" exactly),
    	// and they appear in the key iteration order of the headers map.
    	for (String headerName : headers.keySet()) {
    		if (headerName.equals("Accept") || (headerName.equals("Date")) || (headerName.equals("User-Agent")) || 
    				(headerName.equals("Content-type")) || (headerName.equals("Content-MD5"))) {
    			canonicalisedHeaders.append(headerName.toLowerCase()).append(":").append(headers.get(headerName)).append('\n');
    		}
    	}
        // A blank line ends the header block, so with no matching headers the block is just "\n".
        canonicalisedHeaders.append('\n');

        mCanonicalisedHeader = canonicalisedHeaders.toString();
	}

	private void getCanonicaliseResource () {
		String canonicalisedResource = mRequest.getResource();
		int startIndex = canonicalisedResource.indexOf("//");
		if (startIndex != -1) {
			canonicalisedResource = canonicalisedResource.substring(startIndex + 2);
			startIndex = canonicalisedResource.indexOf("/");
			canonicalisedResource = canonicalisedResource.substring(startIndex + 1);
		}

		// Handles a resource that has no scheme, e.g. "/a/b" becomes "a/b".
		if (canonicalisedResource.charAt(0) == '/') {
			canonicalisedResource = canonicalisedResource.substring(1);
		}
		
		// Strip off everything after '?'
		int endIndex = canonicalisedResource.indexOf("?");
		if (endIndex != -1) {
			canonicalisedResource = canonicalisedResource.substring(0, endIndex);
		}

		String sessionResource = mCustomer.sessionIdentifier + "/" + canonicalisedResource;
		sessionResource = mCustomer.customerClientGuid + "/" + sessionResource;

		this.mCanonicalisedResource = "//" + sessionResource + "\n";
	}

	private void signRequest() {
		
		// The resource part comes first, then the header block, and the server must build the same
		// string for the signature to match.
		String stringToSign = mCanonicalisedResource + mCanonicalisedHeader;

        // Both string and key are turned into bytes with the platform default charset.
        byte[] signature = OmniAlgorithms.calcHmacSHA1(stringToSign.getBytes(), mCustomer.sharedKey.getBytes());
        mSignedString = OmniAlgorithms.base64encode(signature);
	}

	@Override
	public String authenticate() {
		
		getCanonicaliseResource();
		getCanonicaliseHeader();
		
		signRequest();
		
		return "OMSA " + mCustomer.customerClientGuid + ":" + mCustomer.sessionIdentifier + ":" + mSignedString;
	}
}
