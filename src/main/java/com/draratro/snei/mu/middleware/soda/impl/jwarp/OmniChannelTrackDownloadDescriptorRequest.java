/*
 * Builds the OAuth-authenticated request for a channel track's download descriptor on top of the
 * parent track request. Channel rights and track GUID shape the URL together: rights set before a
 * GUID add a "channels/<guid>" path segment, and once a GUID and a channel key both exist a base64
 * HMAC-SHA1 signature of the GUID, keyed by the channel key, is added as a query parameter.
 * Setting rights first and then the GUID gives both channel path and signature; the reverse order
 * gives only the signature.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniWarpUrl.UrlComponent;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniWarpUrl.UrlComponentType;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper.ContentKind;

public class OmniChannelTrackDownloadDescriptorRequest extends
        OmniTrackDownloadDescriptorRequest {

    private String trackGuid;
    private OmniChannelRightsObject channelRightsObject;
    private ContentKind contentKind = ContentKind.NONE;

    // Signs the track GUID with the channel key once both are known
    private void setSignature() {
        // Does nothing until GUID, rights and channel key are all present, so either setter may
        // call it in any order.
        if (trackGuid != null && channelRightsObject != null && channelRightsObject.channelKey != null) {
            final String signature = OmniAlgorithms.base64encode(OmniAlgorithms.calcHmacSHA1(trackGuid.getBytes(), channelRightsObject.channelKey.getBytes()));
            // Clearing first keeps a single signature parameter when the GUID or rights are set
            // again.
            url.clearParameterTypeComponent(UrlComponentType.SIGNATURE);
            url.addParameterComponent(new UrlComponent(UrlComponentType.SIGNATURE,"signature", signature));
        }
    }

    /**
     * コンストラクタ
     *
     * @param customer
     */
    public OmniChannelTrackDownloadDescriptorRequest(OmniCustomer customer) {
        super(customer);
        setAuthenticator(new OmniOAuthAuthenticator(this, customer));

    }

    /**
     * Channel RightsObjectを設定する
     * @param channelRightsObject Channel RightsObject
     */
    public void setChannelRightsObject(OmniChannelRightsObject channelRightsObject) {
        this.channelRightsObject = channelRightsObject;
        if (trackGuid != null) {
            setSignature();
        } else {
            // Replacing any earlier CHANNEL segment means a later call with other rights leaves
            // only the newest channel path.
            url.clearPathAppendTypeComponent(UrlComponentType.CHANNEL);
            url.addPathAppendComponent(new UrlComponent(UrlComponentType.CHANNEL,"channels/" + channelRightsObject.channelGuid, null));
        }
    }

    @Override
    public void setContentKind(ContentKind kind) throws OmniException {
        // Any kind other than the two quality kinds throws before the URL or field changes.
        switch (kind) {
        case HIGH_Q:
            url.clearParameterTypeComponent(UrlComponentType.KIND);
            url.addParameterComponent(new UrlComponent(UrlComponentType.KIND, "kind=high-quality", null));
            break;
        case LOW_Q:
            url.clearParameterTypeComponent(UrlComponentType.KIND);
            url.addParameterComponent(new UrlComponent(UrlComponentType.KIND, "kind=low-quality", null));
            break;
        default:
            throw new OmniException("invalid kind: " + kind);
        }
        contentKind = kind;
    }

    @Override
    public void setTrackGuid(String trackGuid) {
        this.trackGuid = trackGuid;
        super.setTrackGuid(trackGuid);
        setSignature();
    }
}
