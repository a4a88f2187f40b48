package prilavo.love.prilavo.videoCall;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import prilavo.love.prilavo.R;
import prilavo.love.prilavo.classes.AppConstants;
import prilavo.love.prilavo.classes.SocketManager;

/**
 * A call with the other party: joins the room through the socket endpoint and leaves it on hang up.
 * Camera and microphone media are not part of this app build: the screen shows who the call is
 * with and whether it is audio or video.
 */
public class ConnectActivity extends AppCompatActivity {
    String roomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect);
        roomId = getIntent().getStringExtra("room_id");
        String callType = getIntent().getStringExtra("callType");
        ((TextView) findViewById(R.id.call_with)).setText(getIntent().getStringExtra("username"));
        ((TextView) findViewById(R.id.call_type)).setText(AppConstants.Video.equalsIgnoreCase(callType) ? R.string.label_videoCall : R.string.label_audioCall);
        ((TextView) findViewById(R.id.call_state)).setText(roomId);
        SocketManager.getInstance().init();
        SocketManager.getInstance().onSend(AppConstants.CALL, roomId, callType);
        findViewById(R.id.hang_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SocketManager.getInstance().onSend(AppConstants.DISCONNECT_CALL, roomId);
                finish();
            }
        });
    }
}
