package net.a.a.ticket;

/**
 * An entitlement whose ID must be 24 bytes instead of 32; every other field and check is
 * inherited.
 */
public class ShortEntitlement extends Entitlement {

    /**
     * @param entitlementId
     *            An array of bytes whose length must be 24.
     */
    public void setEntitlementId(byte entitlementId[]) {
        if (entitlementId.length != 24) {
            throw new IllegalArgumentException(
                    "Invalid Entitlement ID length = " + entitlementId.length);
        }
        this.entitlementId = entitlementId;
    }

}
