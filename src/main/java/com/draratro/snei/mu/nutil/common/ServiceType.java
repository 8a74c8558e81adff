package com.draratro.snei.mu.nutil.common;

/**
 * "urn:" is used as abstract scheme name to indicate a universally unique name.
 * service-entity is used the next enclosing namespace, which includes entities from various service namespaces.
 * The last element is service specific code to specify that the request is from np, psn, etc services.
 */
public enum ServiceType {

    NP("urn:service-entity:np"),
    PSN("urn:service-entity:psn"),
    BIVL_VIDEO("urn:service-entity:bivlvideo"),
    MUSIC("urn:service-entity:music"),
    MOBILE_VIDEO("urn:service-entity:mobilevideo");

    private String urn;

    private ServiceType(final String urn) {
        this.urn = urn;
    }

    /**
     * For example, MUSIC.getUrn() returns "urn:service-entity:music". For BIVL_VIDEO and
     * MOBILE_VIDEO, the constant name differs from the URN suffix.
     */
    public String getUrn() {
        return urn;
    }
}
