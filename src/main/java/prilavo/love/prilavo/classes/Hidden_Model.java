/*
 * Pairs a blocked user's id with that user's name as a small value object. Both fields are public,
 * so the accessors and direct field access reach the same data.
 */
package prilavo.love.prilavo.classes;

public class Hidden_Model {

    public String blockuserid;
    public String blockedusername;

    /**
     * Stores both arguments as given, including null.
     */
    public Hidden_Model(String blockuserid, String blockedusername) {
        this.blockuserid = blockuserid;
        this.blockedusername = blockedusername;
    }

    public String getBlockuserid() {
        return blockuserid;
    }

    public void setBlockuserid(String blockuserid) {
        this.blockuserid = blockuserid;
    }

    public String getBlockedusername() {
        return blockedusername;
    }

    public void setBlockedusername(String blockedusername) {
        this.blockedusername = blockedusername;
    }
}
