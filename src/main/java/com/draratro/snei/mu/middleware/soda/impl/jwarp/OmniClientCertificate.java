/*
 * Holds a client certificate returned for a customer client: its client GUID and a public and
 * private key, each read from the JSON by bind.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import org.json.JSONException;
import org.json.JSONObject;

public class OmniClientCertificate implements OmniObject {

    public String customerClientGuid;
    public String privateKey;
    public String publicKey;

    /**
     * コンストラクタ
     */
    public OmniClientCertificate() {
    }

    /*
     * (non-Javadoc)
     * @see com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniObject#bind(org.json.JSONObject)
     */
    @Override
    public void bind(JSONObject json) throws OmniException {
        // All three keys are required; a missing one surfaces as a JSONException wrapped in
        // OmniException.
        try {
            customerClientGuid = json.getString("customerClientGuid");
            publicKey = json.getString("publicKey");
            privateKey = json.getString("privateKey");
        } catch (JSONException e) {
            throw new OmniException(e);
        }
    }
}
//EOF
