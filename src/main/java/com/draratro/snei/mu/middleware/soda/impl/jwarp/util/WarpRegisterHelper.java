package com.draratro.snei.mu.middleware.soda.impl.jwarp.util;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniConfig;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomer;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerRegistrationRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerRegistrationResponse;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniServiceConfig;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniServiceConfigRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniServiceConfigResponse;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniAbortedException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniAreaNotSupportedException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniServerException;

/**
 * This convenience class provides a way of performing the server calls that
 * allow requesting the service config and service customer registration.  
 */
public class WarpRegisterHelper extends WarpHelperBase {

	private static final String TAG = WarpRegisterHelper.class.getSimpleName();

	private String baseUrl;
	private String buildGuid;

	/**
	 * Constructor
	 *
	 * @param userAgent passed on to the base helper.
	 */
	public WarpRegisterHelper(String userAgent) {
		super(userAgent);
		// Both values are read once here. Only setWarpBaseHost replaces them, and every request
		// built afterwards uses the new pair.
		baseUrl = OmniConfig.getBaseHost();
		buildGuid = OmniConfig.getBuildGuid();
	}

	/**
	 * Register new customer.
	 *
	 * @param customerUniqueIdentifier  the customer (account) the server keeps, whichever device registers.
	 * @param clientUniqueIdentifier the device registering.
	 * @param countryCode alpha-two country code
	 * @param licence licence data
	 */
	public OmniCustomer register(String customerUniqueIdentifier, String clientUniqueIdentifier, String countryCode,
							byte[] licence) throws OmniException {

		OmniCustomer customer;
		if (logEnabled) {
			WarpHelperBase.Log.d(TAG, "register()");
		}

		// Checked before any request is built, so an aborted helper throws without contacting the
		// server.
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		OmniCustomerRegistrationRequest request = new OmniCustomerRegistrationRequest(baseUrl,buildGuid);

		request.setClientUniqueIdentifier(clientUniqueIdentifier);
		request.setCustomerUniqueIdentifier(customerUniqueIdentifier);
		request.setCountryCode(countryCode);
		request.setLisence(licence);

		OmniCustomerRegistrationResponse response = processRequest(request,
				OmniCustomerRegistrationResponse.class);
		// Returns null when processRequest yields no response.
		customer = response == null ? null : response.getCustomer();
		if (response != null) {
			// The build guid used for this request is copied onto the returned customer.
			customer.buildGuid = this.buildGuid;
		}

		return customer;
	}

	/**
	 * Register as anonymous customer.
	 * Request service config for this application from omni server, which is exposed
	 * in the {@link OmniServiceConfig} return.
	 *
	 * @param countryCode alpha-two country code
	 * @return {@link OmniServiceConfig}
	 */
	public OmniServiceConfig registerAnonymous(String countryCode) throws OmniException {

		OmniServiceConfig serviceConfig;
		if (logEnabled) {
			WarpHelperBase.Log.d(TAG, "registerAnonymous()");
		}

		if (isAborted()) {
			throw new OmniAbortedException();
		}

		OmniServiceConfigRequest request = new OmniServiceConfigRequest(baseUrl, buildGuid);
		// A null or empty country code leaves the field unset rather than sending an empty value.
		if (countryCode != null && countryCode.length() > 0) {
			request.setCountryCode(countryCode);
		}

		try {
			OmniServiceConfigResponse response = processRequest(request,
					OmniServiceConfigResponse.class);
			serviceConfig = response == null ? null : response.getServiceConfig();
		}
		catch (OmniServerException e) {
			// A 404 from the config endpoint becomes OmniAreaNotSupportedException. Other server
			// errors are rethrown unchanged.
			if (e.getHttpResponseCode() == 404) {
				throw new OmniAreaNotSupportedException(e);
			}
			throw e;
		}

		return serviceConfig;
	}

	/**
	 * Register as anonymous customer.
	 * Request service config for this application from omni server, which is exposed
	 * in the {@link OmniServiceConfig} return.
	 *
	 * @param countryCode alpha-two country code
	 * @param xForwardedFor IP address (used to populate the 'x-forwarded-for' http header. Can be NULL it is ignored
	 * then.
	 * @return {@link OmniServiceConfig}
	 */
	public OmniServiceConfig registerAnonymous(String countryCode,String xForwardedFor) throws OmniException {

		OmniServiceConfig serviceConfig;
		if (logEnabled) {
			WarpHelperBase.Log.d(TAG, "registerAnonymous() with IP");
		}

		if (isAborted()) {
			throw new OmniAbortedException();
		}

		OmniServiceConfigRequest request = new OmniServiceConfigRequest(baseUrl, buildGuid);
		if (countryCode != null && countryCode.length() > 0) {
			request.setCountryCode(countryCode);
		}

		// The header is added only for a non-empty address. Null or "" sends no X-Forwarded-For.
		if (xForwardedFor != null && xForwardedFor.length() > 0)
		{
			request.setExtraHeader("X-Forwarded-For",xForwardedFor);
		}

		try {
			OmniServiceConfigResponse response = processRequest(request,
					OmniServiceConfigResponse.class);
			serviceConfig = response == null ? null : response.getServiceConfig();
		}
		catch (OmniServerException e) {
			if (e.getHttpResponseCode() == 404) {
				throw new OmniAreaNotSupportedException(e);
			}
			throw e;
		}

		return serviceConfig;
	}

	/**
	* Changes the base host used for requests.
	* @param customUrl - host used to build the new base URL.
 	* @param buildGuid - build guid used to build the base URL and for subsequent requests.
	*/
	public void setWarpBaseHost(String customUrl, String buildGuid) {
		if (logEnabled) {
			WarpHelperBase.Log.d(TAG, "setWarpBaseHost(" + customUrl + "," + buildGuid + ")");
		}

		// The URL is rebuilt from both arguments, and the same buildGuid is stored so later
		// requests match the new base URL.
		baseUrl = OmniConfig.getWarpBaseHost(customUrl,buildGuid);
		this.buildGuid = buildGuid;
	}

}
