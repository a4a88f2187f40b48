package prilavo.love.prilavo.classes;

/**
 * CALL, DISCONNECT_CALL and DISCONNECT_SOCKET are the call signalling events, each with its own
 * name, so that a peer can tell a call from a hang-up.
 */
public class AppConstants {
    public static String CALL = "call";
    public static String ACCEPT = "accept";
    public static String DISCONNECT_CALL = "disconnect_call";
    public static String DISCONNECT_SOCKET = "disconnect_socket";
    public static final String Audio = "audio";
    public static final String Video = "video";
    public static final String Decline = "decline";
    public static final String Not_Responding = "not_responding";
    public static String ROOM_PREFIX = "prilaVo_";
    /**
     * language and locale are parallel arrays: entry i in one matches entry i in the other, so
     * keep the same length and order.
     */
    public static String[] language = {"English", "German", "Arabic"};
    public static String[] locale = {"en", "de", "ar"};
    public static String GENDER = "";
    public static String RELIGION = "";

}
