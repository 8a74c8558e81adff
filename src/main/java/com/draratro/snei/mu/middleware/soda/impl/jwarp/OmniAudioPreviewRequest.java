/*
 * Builds a request for an audio preview of one track. It asks for m4a audio and carries a content
 * auth parameter "z" taken from either a customer or a service config. setTrackGuid must run
 * before sending: it puts the guid in the URL as object id, replaces the AUTH parameters with an
 * HMAC-SHA1 signature of the guid keyed by the preview key, and in the customer form also adds a
 * random trace id. validate then requires a non-empty guid.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniWarpUrl.UrlComponent;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniWarpUrl.UrlComponentType;
import com.draratro.snei.mu.middleware.soda.impl.util.SeedGenerator;

import java.security.SecureRandom;

public class OmniAudioPreviewRequest extends OmniRequest {
	private String key;
	private String trackGuid;
	private boolean isAnonymous;

	public OmniAudioPreviewRequest(OmniCustomer customer) {
		super(customer.previewUrl, "");
		key = customer.previewKey;
		headers.add("Accept", "audio/m4a");
		setCustomerClientGuid(customer.customerClientGuid);
		url.addParameterComponent(new UrlComponent(UrlComponentType.NORMAL,	"z", customer.contentAuth));
		isAnonymous = false;
	}
	
	/**
	 * Anonymous form: no customer client guid is set, and setTrackGuid adds no traceid.
	 */
	public OmniAudioPreviewRequest(OmniServiceConfig serviceConfig) {
		super(serviceConfig.previewUrl, "");
		key = serviceConfig.previewKey;
		headers.add("Accept", "audio/m4a");
		url.addParameterComponent(new UrlComponent(UrlComponentType.NORMAL,	"z", serviceConfig.contentAuth));
		isAnonymous = true;
	}
	
	public void setTrackGuid(String trackGuid) {
		this.trackGuid = trackGuid;
		// set object id(track guid)
		url.setObjectId(trackGuid);
		// calculate signature
		String signature = OmniAlgorithms.base64encode(OmniAlgorithms.calcHmacSHA1(trackGuid.getBytes(), key.getBytes()));
		// Clearing the AUTH components first means a second call replaces the earlier signature
		// and traceid instead of adding to them.
		url.clearParameterTypeComponent(UrlComponentType.AUTH);
		// add signature into url
		url.addParameterComponent(new UrlComponent(UrlComponentType.AUTH, "signature", signature));
		// add traceid into url (for non-anonymous user)
		if (!isAnonymous) {
			byte[] seed = SeedGenerator.getSeed();
			// Falls back to default SecureRandom seeding when SeedGenerator gives no seed.
			SecureRandom random = (seed != null) ? new SecureRandom(seed) : new SecureRandom();
			int r = random.nextInt();
			// Example: guid "abc" with r = -1 gives "abc_ffffffff", because toHexString prints the
			// unsigned two's-complement value.
			String traceid = trackGuid + "_" + Integer.toHexString(r);
			url.addParameterComponent(new UrlComponent(UrlComponentType.AUTH, "traceid", traceid));
		}
	}

	@Override
	public boolean validate() {
		return (super.validate() && trackGuid != null && trackGuid.length() > 0);
	}
}
