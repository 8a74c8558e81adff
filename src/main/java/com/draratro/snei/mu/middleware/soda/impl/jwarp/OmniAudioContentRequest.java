/*
 * Builds a request for an audio stream that asks for audio/m4a. The content URL supplies the host,
 * the scheme and a "z" parameter. The track GUID is signed with the content key, and the signature
 * and a trace id are added as AUTH parameters. setContentUrl and setTrackGuid can be called in
 * either order: whichever comes second signs once both are present. validate passes only when a
 * non-empty track GUID and signature exist.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.util.SeedGenerator;

import java.security.SecureRandom;

/**
 * A request to get an audio content (a media stream URL). A user of this class sets
 * a content URL and a track GUID, which is also used to calculate an authentication signature.
 */
public class OmniAudioContentRequest extends OmniRequest {

    private OmniContentUrl contentUrl;

    private String trackGuid;

    private String signature;

    /**
     * Constructor of audio content request
     * 
     * @param customer the customer whose client GUID is used
     */
    public OmniAudioContentRequest(final OmniCustomer customer) {
        // The empty base URL and path are filled in later by setContentUrl and setTrackGuid.
        super("", "");
        headers.add("Accept", "audio/m4a");
        setCustomerClientGuid(customer.customerClientGuid);
    }

    /**
     * Clears the old signature first, so a content URL without a key leaves validate failing. The
     * RNG is seeded from SeedGenerator when it returns a seed, and otherwise seeds itself. Earlier
     * AUTH parameters are removed before adding, so re-signing replaces them instead of
     * duplicating them.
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
            
            // Example: client GUID "c1" and nextInt 255 give "c1_ff"; a negative int gives eight
            // hex digits, such as "c1_ffffffff" for -1.
            String traceid = customerClientGuid + "_" + Integer.toHexString(generator.nextInt());
            // Base64 of the HMAC-SHA1 over the track GUID bytes, keyed by the content key bytes,
            // both in the platform default charset.
            String signature = OmniAlgorithms.base64encode(OmniAlgorithms.calcHmacSHA1(trackGuid.getBytes(), contentUrl.contentKey.getBytes()));

            url.clearParameterTypeComponent(OmniWarpUrl.UrlComponentType.AUTH);
            url.addParameterComponent(new OmniWarpUrl.UrlComponent(OmniWarpUrl.UrlComponentType.AUTH, "signature", signature));
            url.addParameterComponent(new OmniWarpUrl.UrlComponent(OmniWarpUrl.UrlComponentType.AUTH, "traceid", traceid));
            
            this.signature = signature;
        }
    }

    public void setContentUrl(final OmniContentUrl contentUrl) {
        this.contentUrl = contentUrl;

        // A null or empty base URL leaves the host and secure unchanged.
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
        if (contentUrl != null) {
            setSignature();
        }
    }

    /**
     * The signature exists only after both setters have run with a keyed content URL.
     */
    @Override
    public boolean validate() {
        return super.validate() &&
                ((trackGuid != null) && (trackGuid.length() > 0)) &&
                ((signature != null) && (signature.length() > 0));
    }
}
