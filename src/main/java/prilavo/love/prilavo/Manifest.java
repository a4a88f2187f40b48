/*
 * Holds the package's custom C2D_MESSAGE permission name as a string constant.
 */
package prilavo.love.prilavo;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="prilavo.love.prilavo.permission.C2D_MESSAGE";
    }
}
