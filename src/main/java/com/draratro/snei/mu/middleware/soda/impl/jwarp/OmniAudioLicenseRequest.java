/*
 * Builds a request for the license of an audio stream and names the license media type in its
 * Accept header. Host, scheme and a "z" parameter come from a content URL, whose key signs the
 * track GUID into AUTH signature and trace id parameters. setContentUrl signs only when a track
 * GUID is already set. setTrackGuid always signs, so it expects a content URL to be set first,
 * since setSignature reads it.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.util.SeedGenerator;

import java.security.SecureRandom;

/**
 * A request to get an audio license for a media stream. It's a wrapper around {@link OmniRequest}.
 */
public class OmniAudioLicenseRequest extends OmniRequest {
    
    private OmniContentUrl contentUrl;
    
    private String trackGuid;

    private String signature;

    /**
     * Constructor of audio license request
     * 
     * @param customer the customer whose client GUID is used
     */
    public OmniAudioLicenseRequest(final OmniCustomer customer) {
        // Host and path start empty and are set later by setContentUrl and setTrackGuid.
        super("", "");
        headers.add("Accept", "application/vdn.marlin.drm.license+xml");
        setCustomerClientGuid(customer.customerClientGuid);
    }

    /**
     * Resetting to null first means a key-less content URL fails validate. Old AUTH parameters are
     * cleared before the new pair is added, so repeated signing does not stack them.
     */
    private void setSignature() {
    	signature = null;
        if ((contentUrl.contentKey != null) && (contentUrl.contentKey.length() > 0)) {
            byte[] seed = SeedGenerator.getSeed();
            SecureRandom generator = null;
            if (seed != null) {
                generator = new SecureRandom(seed);

            } else {
                generator = new SecureRandom();
            }
            
            // The trace id joins the client GUID with a random int in hex, e.g. 4095 gives "_fff".
            String traceid = customerClientGuid + "_" + Integer.toHexString(generator.nextInt());
            // Base64 of the HMAC-SHA1 over the track GUID, keyed by the content key, both encoded
            // in the default charset.
            String signature = OmniAlgorithms.base64encode(OmniAlgorithms.calcHmacSHA1(trackGuid.getBytes(), contentUrl.contentKey.getBytes()));
            
            url.clearParameterTypeComponent(OmniWarpUrl.UrlComponentType.AUTH);
            url.addParameterComponent(new OmniWarpUrl.UrlComponent(OmniWarpUrl.UrlComponentType.AUTH, "signature", signature));
            url.addParameterComponent(new OmniWarpUrl.UrlComponent(OmniWarpUrl.UrlComponentType.AUTH, "traceid", traceid));
            
            this.signature = signature;
        }
    }
    
    public void setContentUrl(final OmniContentUrl contentUrl) {
        this.contentUrl = contentUrl;
        
        if ((this.contentUrl.baseUrl != null) && (this.contentUrl.baseUrl.length() > 0)) {
            
            String baseUrl = this.contentUrl.baseUrl;
            int protocolIndex = baseUrl.indexOf("//");            
            
            this.secure = false;
            
            if (protocolIndex != -1) {
                String protocol = baseUrl.substring(0, protocolIndex);
                
                if (protocol.equals("https:")) {
                    this.secure = true;
                }
                
                baseUrl = baseUrl.substring(protocolIndex + 2);
            }
            
            url.setHost(baseUrl);
        }

        url.clearPathTypeComponent(OmniWarpUrl.UrlComponentType.NORMAL);
        // Drops an earlier "z"; customerclient is a NORMAL parameter too, so it is added again.
        url.clearParameterTypeComponent(OmniWarpUrl.UrlComponentType.NORMAL);
        setCustomerClientGuid(customerClientGuid);
        url.addParameterComponent(new OmniWarpUrl.UrlComponent(OmniWarpUrl.UrlComponentType.NORMAL, "z", this.contentUrl.contentAuth));

        if ((trackGuid != null) && (trackGuid.length() > 0)) {
            setSignature();
        }
    }
    
    /**
     * The GUID is stored before signing because setSignature reads this field.
     */
    public void setTrackGuid(final String trackGuid) {
        url.setObjectId(trackGuid);
        this.trackGuid = trackGuid;
        setSignature();
    }
    
    /**
     * Passes only when a non-empty track GUID and a signature are present.
     */
    @Override
    public boolean validate() {
        return 
        		super.validate() && 
        		(trackGuid != null) &&
        		(trackGuid.length() > 0) &&
        		(signature != null) &&
        		(signature.length() > 0);
    }
}
