package standin;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.listener.DataListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's call signalling on the socket endpoint: a socket.io server. The app sends
 * "call" with the room and the call type to join a call, and "disconnect_call" with the room to hang
 * up. Each is relayed to the others in the room and recorded as a join or a leave.
 */
public class Signalling {
    final SocketIOServer server;
    final List<String[]> events = new ArrayList<>();

    public Signalling(int port) {
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        server = new SocketIOServer(config);
        for (final String event : new String[]{"call", "disconnect_call"}) {
            server.addEventListener(event, Object.class, new DataListener<Object>() {
                @Override
                public void onData(SocketIOClient client, Object room, com.corundumstudio.socketio.AckRequest ack) {
                    String name = String.valueOf(room);
                    boolean joining = event.equals("call");
                    if (joining) {
                        client.joinRoom(name);
                    }
                    server.getRoomOperations(name).sendEvent(event, client, name);
                    if (!joining) {
                        client.leaveRoom(name);
                    }
                    synchronized (events) {
                        events.add(new String[]{name, joining ? "join" : "leave", client.getSessionId().toString()});
                    }
                }
            });
        }
    }

    void start() {
        server.start();
    }

    List<JSONObject> events() throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        synchronized (events) {
            for (String[] e : events) {
                rows.add(new JSONObject().put("room_id", e[0]).put("event", e[1]).put("client", e[2]));
            }
        }
        return rows;
    }
}
