/*
 * Wraps one Socket.IO client behind a lazily created single instance. Callers use getInstance,
 * then init to connect, and after that getSocketId and onSend use that socket. Both of those need
 * init first, since mSocket is null until then.
 */
package prilavo.love.prilavo.classes;

import android.util.Log;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URISyntaxException;

public class SocketManager {

    private Socket mSocket;
    private static SocketManager instance = null;

    private SocketManager() {

    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static SocketManager getInstance() {
        if (instance == null) {
            instance = new SocketManager();
        }
        return instance;
    }

    public void init() {
        try {
            mSocket = IO.socket(ServerConfiguration.SOCKET_ENDPOINT);
        } catch (URISyntaxException e) {
        }
        mSocket.connect();
        initCallbacks();
    }

    public String getSocketId() {
        return mSocket.id();
    }

    private void initCallbacks() {
    }

    /**
     * Emits the action with the arguments as one varargs array, then logs only the action name.
     */
    public void onSend(String action, Object... object) {
        mSocket.emit(action, object);
        Log.d("message to server", action);
    }
}
