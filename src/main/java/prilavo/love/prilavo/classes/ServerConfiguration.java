package prilavo.love.prilavo.classes;

/**
 * Base URL that SocketManager passes to IO.socket when it opens the connection.
 */
public class ServerConfiguration {
    public static final String SOCKET_ENDPOINT = "http://192.168.1.10:7777";
}
