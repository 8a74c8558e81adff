package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniWarpUrl.UrlComponent;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniWarpUrl.UrlComponentType;

import org.json.JSONException;

/**
 * Customer registration request. The request is signed with a ticket built from the license
 * and carries a JSON body.
 */
public class OmniCustomerRegistrationRequest extends OmniRequest {

	private String mCountryCode;
	private String mCustomerUniqueIdentifier;
	/**
	 * Keeping a single instance lets setLisence place the ticket on the same authenticator that
	 * the constructors register.
	 */
	private OmniSnptAuthenticator mAuthenticator = new OmniSnptAuthenticator();
	
	/**
	 * Constructs a customer registration request object, will set url with host, http method, http header,
	 * and authenticator.
	 */
	public OmniCustomerRegistrationRequest() {
		// Takes the host and build guid from OmniConfig. serviceCode goes into both the body and a
		// REGISTRATION query parameter.
		super(OmniConfig.getBaseHost(), "customers");

		this.operation = HttpOperation.POST;

		this.setAuthenticator(mAuthenticator);
		
		try {
			body.put("clientBuildGuid", OmniConfig.getBuildGuid());
			body.put("serviceCode", "sony-global-ms");
		} catch (JSONException e) {
			// should not happen.
		}
		headers.add("Content-Type", "application/json");
		
		url.addParameterComponent(new UrlComponent(UrlComponentType.REGISTRATION, "serviceCode", "sony-global-ms"));
	}
	
	/**
	 * Constructs a customer registration request object, will set url with host, http method, http header,
	 * and authenticator.
	 */
	public OmniCustomerRegistrationRequest(String libraryUrl, String buildGuid) {
		super(libraryUrl, "customers");

		this.operation = HttpOperation.POST;

		this.setAuthenticator(mAuthenticator);
		
		try {
			body.put("clientBuildGuid", buildGuid);
			body.put("serviceCode", "sony-global-ms");
		} catch (JSONException e) {
			// should not happen.
		}
		headers.add("Content-Type", "application/json");
		
		url.addParameterComponent(new UrlComponent(UrlComponentType.REGISTRATION, "serviceCode", "sony-global-ms"));
	}
	
	/**
	 * Clears every REGISTRATION parameter and rebuilds it, so repeated setter calls replace values
	 * instead of stacking them. customerUid and countryCode are added only when non-empty.
	 */
	private void setUriParameters() {
		url.clearParameterTypeComponent(UrlComponentType.REGISTRATION);
		url.addParameterComponent(new UrlComponent(UrlComponentType.REGISTRATION, "serviceCode", "sony-global-ms"));

		if(mCustomerUniqueIdentifier != null && mCustomerUniqueIdentifier.length() > 0) {
			try {
				// Only the MD5 of "sony-global-ms:<uid>", base16 encoded, goes into the query; the
				// raw uid goes into the body. For example, "abc" is hashed as
				// "sony-global-ms:abc". getBytes uses the platform default charset.
				String customerUid = "sony-global-ms" + ":" + mCustomerUniqueIdentifier;
				byte[] customerUidBuf = customerUid.getBytes();
				byte[] customerUidMD5 = OmniAlgorithms.calcMD5(customerUidBuf);
				String customerUidMD5Str = OmniAlgorithms.base16encode(customerUidMD5);
				url.addParameterComponent(new UrlComponent(UrlComponentType.REGISTRATION, "customerUid", customerUidMD5Str));
			} catch (Exception e) {
				// customerUid parameter is left out
			}
		}
		if(mCountryCode != null && mCountryCode.length() > 0) {
			url.addParameterComponent(new UrlComponent(UrlComponentType.REGISTRATION, "countryCode", mCountryCode));
		}
	}
	
	/**
	 * Sets a unique identifier for the given client instance.
	 */
	public void setClientUniqueIdentifier(String value) {
		try {
			body.put("clientUniqueIdentifier", value);
		} catch (JSONException e) {
			// ignore
		}
	}
	
	/**
	 * Sets the country code attribute
	 */
	public void setCountryCode(String countryCode) {
		// The country code is sent only as a query parameter, never in the body.
		mCountryCode = countryCode;
		
		setUriParameters();
	}
	
	/**
	 * Sets the identifier for the customer.
	 */
	public void setCustomerUniqueIdentifier(String uid) {
		mCustomerUniqueIdentifier = uid;
		
		try {
			body.put("customerUniqueIdentifier", mCustomerUniqueIdentifier);
		} catch (JSONException e) {
			// ignore
		}
		
		setUriParameters();
	}
	
	public void setLisence(byte[] antiBody) {
		
		// The license is encoded once. The same string serves as both the authenticator ticket and
		// the body's "license" field.
		String enc = OmniAlgorithms.base64encode(antiBody);
		mAuthenticator.setTicket(enc);

		try {
			body.put("license", enc);
		} catch (JSONException e) {
			// pass
		}
	}

}
