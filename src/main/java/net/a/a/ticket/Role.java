package net.a.a.ticket;

/**
 * 
 * This class represents role information.
 *
 */
public class Role {

    private int roleId = 0;
    private String roleDomain = null;

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    /**
     * @param roleDomain
     *            A role domain which is 24 letters or less.
     */
    public void setRoleDomain(String roleDomain) {
        // The limit is 24 characters of the String, not encoded bytes. A null domain throws
        // NullPointerException here rather than IllegalArgumentException.
        if (roleDomain.length() > 24) {
            throw new IllegalArgumentException("Invalid roleDomain = " + roleDomain);
        }
        this.roleDomain = roleDomain;
    }
    
    /**
     * Return a String representation of this object.
     */
    public String toString() {
        StringBuffer val = new StringBuffer();
        val.append(this.getClass().getName()).append("[").append("RoleID=").append(roleId).append(",RoleDomain=").append(roleDomain).append("]");
        return new String(val);
    }
}
