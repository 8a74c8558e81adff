/*
 * Produces the OAuth Authorization header value for a request. authenticate calls
 * createAuthorizationHeader, which rebuilds the request's URI from its scheme and resource and
 * creates an Apache HttpClient request with the matching method. Signpost's
 * CommonsHttpOAuthConsumer then signs it, using the build GUID and key as consumer credentials and
 * the stored token and secret. The header is read back off that request, which is only a carrier
 * and is never executed. Any failure gives null from the helper and an empty string from
 * authenticate.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpBuild;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpLog;

import java.net.URI;
import java.net.URISyntaxException;

import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Implements OAuth authentication of Warp SDK requests.
 */
public class OmniOAuthAuthenticator implements OmniAuthenticator {
	
    //========================================================================================================================================
    // Classes
    //========================================================================================================================================
	
    private static class Log extends WarpLog {
        /**
         * The private constructor keeps Log from being created; only its static d method is called
         * here.
         */
        private Log() {
        }
    } // Log
	
    //========================================================================================================================================
    // Fields
    //========================================================================================================================================
	
	private static final boolean logging = WarpBuild.ENABLE_LOGGING;

    /**
     * Both constructors overwrite buildGuid and buildKey, so these config defaults are replaced
     * before any signing.
     */
    private String buildGuid = OmniConfig.getBuildGuid();
    private String buildKey = OmniConfig.getBuildKey();
    /**
     * Holds a reference to the customer's or member's authorization data, and token and secret are
     * read from it each time a header is built.
     */
    private OmniAuthorizationData mAuthorization;
    private OmniRequest mRequest;
    
	//========================================================================================================================================
    // Methods
    //========================================================================================================================================
	
    public OmniOAuthAuthenticator(OmniRequest request, OmniCustomer customer) {
        if (logging) Log.d("OmniOAuthAuthenticator", "Creating OmniOAuthAuthenticator");
        
        this.mRequest = request;
        this.mAuthorization = customer.customerAuthorization;
        this.buildGuid = customer.buildGuid;
        // The key is looked up from the customer's own build GUID, so consumer key and secret stay
        // a matching pair.
        this.buildKey = OmniConfig.findBuildKey(buildGuid);
    }
	
    public OmniOAuthAuthenticator(OmniRequest request, OmniCustomerMember customerMember) {
        if (logging) Log.d("OmniOAuthAuthenticator", "Creating OmniOAuthAuthenticator");
        
        this.mRequest = request;
        this.mAuthorization = customerMember.authorizationData;
        this.buildGuid = customerMember.buildGuid;
        this.buildKey = OmniConfig.findBuildKey(buildGuid);
    }

    Header createAuthorizationHeader() {
    	HttpUriRequest httpRequest = null;
    	Header[] headers = null;
        try {
        	// The URI is the plain concatenation of scheme and resource; if it does not parse,
        	// URISyntaxException is caught below and the method returns null.
        	URI uri = new URI(mRequest.getScheme() + this.mRequest.getResource());
        	// The build GUID serves as the OAuth consumer key and the build key as the consumer
        	// secret.
        	CommonsHttpOAuthConsumer helper = new CommonsHttpOAuthConsumer(buildGuid, buildKey);
        	String token = this.mAuthorization.token;
        	String tokenSecret = this.mAuthorization.tokenSecret;
        	// The HTTP method must match the real request because the OAuth signature base string
        	// includes it; any other operation returns null at once without signing.
        	switch (this.mRequest.getDesiredOperation()) {
	    	case PUT:
	    		if (OmniOAuthAuthenticator.logging) Log.d("OmniOAuthAuthenticator", "Creating PUT request");
	    		httpRequest = new HttpPut(uri);
	    		break;
	    	case DELETE:
	    		if (logging) Log.d("OmniOAuthAuthenticator", "Creating DELETE request");
	    		httpRequest = new HttpDelete(uri);
	    		break;
	    	case POST:
	    		if (logging) Log.d("OmniOAuthAuthenticator", "Creating POST request");
	    		httpRequest = new HttpPost(uri);
	    		break;
	    	case GET:
	    		if (logging) Log.d("OmniOAuthAuthenticator", "Creating GET request");
	            httpRequest = new HttpGet(uri);
	            break;
	    	default:
	    		if (logging) Log.d("OmniOAuthAuthenticator", "Invalid header");
	    		return null;
	        }
        	// The token must be set before sign, or the signature would be computed without the
        	// member's or customer's token.
        	helper.setTokenWithSecret(token, tokenSecret);
            // Signing adds an Authorization header to httpRequest; only that header is used from
            // the request.
            helper.sign(httpRequest);
            
            headers = httpRequest.getHeaders("Authorization");
            // When several Authorization headers are present, only the first is returned.
            if (headers.length > 0) {
            	if (logging) Log.d("OmniOAuthAuthenticator", "Found authorization header");
            	return headers[0];
            }
        } catch (OAuthCommunicationException e) {
        	if (logging) Log.d("OmniOAuthAuthenticator", "OAuth signing failed: " + e + ", cause: " + e.getCause());
        } catch (OAuthExpectationFailedException e) {
        	if (logging) Log.d("OmniOAuthAuthenticator", "OAuth signing failed: " + e + ", cause: " + e.getCause());
        } catch (URISyntaxException e) {
        	if (logging) Log.d("OmniOAuthAuthenticator", "Invalid request URI: " + e);
        } catch (OAuthMessageSignerException e) {
        	if (logging) Log.d("OmniOAuthAuthenticator", "OAuth signing failed: " + e + ", cause: " + e.getCause());
        }
        // Reached after any caught signing or URI exception, or when signing left no Authorization
        // header.
        if (logging) Log.d("OmniOAuthAuthenticator", "OAuth authentification failed");
        return null;
    }
    
    @Override
    public String authenticate() {
    	// Starts as an empty string, so on failure callers get "" rather than null.
    	String authString = "";
    	if (logging) Log.d("OmniOAuthAuthenticator", "Signing");
    	Header header = createAuthorizationHeader();
    	if (header != null) {
    		authString = header.getValue();
    	}
    	return authString;
    }
}
