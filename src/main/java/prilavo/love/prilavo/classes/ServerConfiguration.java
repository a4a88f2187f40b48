package prilavo.love.prilavo.classes;

/**
 * Base URL that SocketManager passes to IO.socket when it opens the connection, and the backend's
 * base address that every request is built on. Each is read from a JVM system property
 * (prilavo.server, prilavo.socket), with the address the app names as its default.
 */
public class ServerConfiguration {
    public static final String SERVER = System.getProperty("prilavo.server", "http://203.0.113.10");
    public static final String SOCKET_ENDPOINT = System.getProperty("prilavo.socket", "http://192.168.1.10:7777");
}
