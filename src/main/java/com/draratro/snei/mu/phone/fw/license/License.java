package com.draratro.snei.mu.phone.fw.license;

import com.draratro.snei.mu.phone.np.reasoncode.NpException;

import java.util.Date;

/**
 * A service license. checkLicense fails either with LicenseException, whose getError gives a
 * LicenseError such as NO_LICENSE or LICENSE_EXPIRED, or with NpException. Otherwise it returns a
 * LicenseUpdateResult.
 */
public interface License {
    /**
     * Returns whether you can use the service.
     *
     * @return boolean
     */
    boolean isValid();

    /**
     * A synchronous license confirmation.
     *
     * @param userName
     *            user name
     * @param password
     *            password
     * @return updated result
     * @throws LicenseException
     *             When occurred errors.
     * @throws NpException
     */
    public LicenseUpdateResult checkLicense(String userName, String password) throws LicenseException, NpException;

    /**
     * Returns the product level.
     *
     * @return ProductLevel enumeration value.
     */
    ProductLevel getProductLevel();

    /**
     * Returns the purchase date.
     *
     * @return Date object
     */
    Date getPurchaseDate();

    /**
     * Returns the expiry date of a license.
     *
     * @return Date object
     */
    Date getExpiryDate();

    /**
     * Returns accountId.
     *
     * @return accountId String
     */
    String getAccountId();

    /**
     * Returns the region.
     *
     * @return region String
     */
    String getRegion();

    /**
     * Returns the country code.
     *
     * @return country String
     */
    String getCountry();

    /**
     * Returns the license data.
     *
     * @return byte array of license data.
     */
    byte[] getData();

    /**
     * Sets the force update flag.
     *
     * @param forceUpdate
     *            true to force an update.
     */
    void setForceUpdate(boolean forceUpdate);

    /**
     * Sync.
     */
    public void sync();

    public void clear();
}
