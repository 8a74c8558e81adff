package com.draratro.snei.np.android.account;

/**
 * Representation of the login information. Contains the user name and token.
 */
public class LoginAccount extends AccountInfo {

    /**
     * Create an login account object with no arguments
     **/
    public LoginAccount() {
    }

    /**
     * Create an login account object with specified user name and token
     * 
     * @param userName
     *            the user name
     * @param token
     *            the user token
     **/
    public LoginAccount(final String userName, final String token) {
        setCredentials(userName, token);
    }

    /**
     * Stores the flag bits.
     *
     * @param flags
     *            (bit field)
     */
    private void setFlags(final int flags) {
        // Flags are stored through setSharedProperty. User name and token go through setProperty
        // instead.
        setSharedProperty("5Vy", Integer.valueOf(flags), true);
    }

    /**
     *
     * @return The stored flag bits, 0 if none are stored.
     */
    private int getFlags() {
        // The default of 0 means an account with no stored flags reads as disabled.
        return ((Integer)getSharedProperty("5Vy", Integer.valueOf(0)))
            .intValue();
    }

    /**
     * Removes flags.
     *
     */
    private void clearFlags() {
        removeSharedProperty("5Vy");
    }

    /**
     * Sets the user name and the token.
     *
     * @param userName
     *            the user name
     * @param token
     *            the token
     */
    public void setCredentials(final String userName, final String token) {
        setUserName(userName);
        setToken(token);
    }

    /**
     * Sets the token.
     *
     * @param token
     *            The token
     */
    public void setToken(final String token) {
        setProperty("bum", token, true);
    }

    /**
     * Gets the token.
     *
     * @return The token
     */
    public String getToken() {
        // A missing token reads as an empty string, not null.
        return (String)getProperty("bum", "");
    }

    /**
     * Clears the token.
     */
    public void clearToken() {
        removeProperty("bum");
    }

    /**
     * Gets the user name
     *
     * @return The user name
     */
    public String getUserName() {
        // A missing user name reads as an empty string, not null.
        return (String)getProperty("D8R", "");
    }

    /**
     * Sets the user name
     *
     * @param userName
     */
    public void setUserName(final String userName) {
        setProperty("D8R", userName, true);
    }

    public void clearUserName() {
        removeProperty("D8R");
    }

    public void clearC2wProperty() {
        removeSharedProperty("C2W");
    }

    public void clearVvdProperty() {
        removeSharedProperty("vVd");
    }

    public void clear3qyProperty() {
        removeSharedProperty("3qY");
    }

    public void clearI9cProperty() {
        removeSharedProperty("i9c");
    }

    // Toggles bit 0 of the stored flags.
    public void setEnabled(final boolean enabled) {
        int flags = getFlags();
        if (enabled) {
            // Only bit 0 changes. For example, flags 6 become 7 when enabled, and flags 7 become 6
            // when disabled.
            setFlags(flags |= 0x1);
        } else {
            setFlags(flags &= 0xFFFFFFFE);
        }
    }

    public boolean isEnabled() {
        // Only bit 0 counts. Flags 2 read as disabled, and flags 3 read as enabled.
        return (getFlags() & 0x1) == 1;
    }

    @Override
    protected void populateProperties() {
        // This override clears the user name and token rather than filling them.
        clearUserName();
        clearToken();
    }

    @Override
    protected void populateSharedProperties() {
        // This override clears the four shared keys and the stored flags, so isEnabled() then
        // reads false.
        clearC2wProperty();
        clearVvdProperty();
        clear3qyProperty();
        clearI9cProperty();

        clearFlags();
    }

}
