/*
 * Holds one customer's session configuration and converts it to and from JSON: identifiers, a
 * shared key, service and content URLs, and a nested authorization record. The String constructor
 * parses text and hands the result to bind. bind reads each field by key, filling both fields
 * declared here and fields inherited from OmniClientConfig. toString builds the matching JSON
 * document in the other direction. Required keys are read with getString and optional ones with
 * optString, so a missing required key aborts binding with OmniException while a missing optional
 * one yields an empty string.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import org.json.JSONException;
import org.json.JSONObject;

public class OmniCustomer extends OmniClientConfig {
	public String serviceGuid;
	public String customerGuid;
	public String customerClientGuid;
	public String sessionIdentifier;
	public String sharedKey;
	/**
	 * Created up front so bind can fill its four fields in place; bind never replaces this
	 * instance.
	 */
	public OmniAuthorizationData customerAuthorization = new OmniAuthorizationData();

	public String serviceUrl;

	// Customer related.
	public String customerUrl;

	public String contentKey;

	// License.
	public String licenseUrl;
	public String licenseKey;

	public String contentUrl;

	public String buildGuid;
	
	public OmniCustomer() {
	}
	
	public OmniCustomer(String jsonString) throws OmniException {
		try {
			JSONObject root = new JSONObject(jsonString);
			bind(root);
		} catch (JSONException je) {
			// Malformed text surfaces as OmniException, the same type bind throws, so callers deal
			// with a single exception type.
			throw new OmniException(je);
		}
	}
	
	@Override
	public void bind(JSONObject root) throws OmniException {
		// Fields are assigned as they are read, so a missing required key (for example
		// "memberUrl") throws after the earlier fields have already been overwritten, leaving the
		// object partly updated.
		try {
			// Customer.
			this.serviceGuid = root.getString("serviceGuid");
			this.customerGuid = root.getString("customerGuid");
			this.customerClientGuid = root.getString("customerClientGuid");
			this.countryCode = root.getString("countryCode");
			this.sessionIdentifier = root.getString("sessionIdentifier");
			this.sharedKey = root.getString("sharedKey");
			
			// Images.
			this.imageUrl = root.getString("imageUrl");
			this.contentAuth = root.getString("contentAuth");
			this.contentKey = root.optString("contentKey");	// optional.
			this.imageGenerationUrl = root.getString("imageGenerationUrl");
			
			// Service.
			this.customerUrl = root.getString("customerUrl");
			this.memberUrl = root.getString("memberUrl");
			this.serviceUrl = root.getString("serviceUrl");
			this.contentUrl = root.optString("contentUrl");	// optional.
			
			// Preview.
			this.previewUrl = root.getString("previewUrl");
			this.previewKey = root.getString("previewKey");
			
			// License.
			this.licenseKey = root.optString("licenseKey");	// optional.

			// Editorial.
			this.editorialUrl = root.getString("editorialUrl");
			
			// Client Event.
			this.clientEventUrl = root.getString("clientEventUrl");
			
			// Catalogue.
			this.catalogueUrl = root.getString("catalogueUrl");
			
			// Editorial build guid.
			this.buildGuid = root.optString("buildGuid");	// optional.
			
			// Customer authorization object.
			JSONObject authObject = root.getJSONObject("customerAuthorization");
			// A missing customerAuthorization object, or a missing one of its four keys, also
			// throws, because all of them are read with get methods.
			customerAuthorization.token = authObject.getString("token");
			customerAuthorization.role = authObject.getString("role");
			customerAuthorization.tokenSecret = authObject.getString("tokenSecret");
			customerAuthorization.tokenExpiresDate = authObject.getString("tokenExpiresDate");
		} catch (JSONException je) {
			throw new OmniException(je);
		}
	}

	@Override
	public String toString() {
		// Returned as "" if building the JSON fails, so a failure shows up as empty text rather
		// than as an exception.
		String out = "";
		
		try {
			// The document mirrors the keys bind reads and also writes licenseUrl, which bind does
			// not read, so that value is lost when this text is parsed back.
			JSONObject root = new JSONObject();
			
			// Customer.
			root.put("serviceGuid", serviceGuid);
			// org.json's put with a null value removes the key, so unset fields are left out; if a
			// required field is null, the output can't be read back by the String constructor.
			root.put("customerGuid", customerGuid);
			root.put("customerClientGuid", customerClientGuid);
			root.put("countryCode", countryCode);
			root.put("sessionIdentifier", sessionIdentifier);
			root.put("sharedKey", sharedKey);
			
			// Images.
			root.put("imageUrl", imageUrl);
			root.put("contentAuth", contentAuth);
			root.put("contentKey", contentKey);	// optional.
			root.put("imageGenerationUrl", imageGenerationUrl);
			
			// Service.
			root.put("customerUrl", customerUrl);
			root.put("memberUrl", memberUrl);
			root.put("serviceUrl", serviceUrl);
			root.put("contentUrl", contentUrl);	// optional.
			
			// Preview.
			root.put("previewUrl", previewUrl);
			
			// License.
			root.put("licenseUrl", licenseUrl);
			root.put("previewKey", previewKey);
			root.put("licenseKey", licenseKey);	// optional.

			// Editorial.
			root.put("editorialUrl", editorialUrl);
			
			// Client Event.
			root.put("clientEventUrl", clientEventUrl);
			
			// Catalogue.
			root.put("catalogueUrl", catalogueUrl);
			
			// Editorial build guid.
			root.put("buildGuid", buildGuid);	// optional.
			
			// Customer authorization object.
			JSONObject authObject = new JSONObject();
			authObject.put("token", customerAuthorization.token);
			authObject.put("role", customerAuthorization.role);
			authObject.put("tokenSecret", customerAuthorization.tokenSecret);
			authObject.put("tokenExpiresDate", customerAuthorization.tokenExpiresDate);
			root.put("customerAuthorization", authObject);
			
			out = root.toString();
		} catch (JSONException ignored) {
			// not expecting to see this one...
		}
		return out;
	}
}
