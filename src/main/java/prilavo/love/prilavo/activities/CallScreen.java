/*
 * Shows an incoming call. It reads the caller name, room id, call type and sender id from the
 * launching intent, labels the screen for a video or a voice call, and plays the default ringtone.
 * Accepting, declining, or letting sixty seconds pass each reports the outcome to the server
 * through sendResponse, which builds a GET URL from the stored own id and username and queues it
 * on the shared Volley queue. Accepting also passes the room id, call type and name to
 * ConnectActivity. Every path finishes the activity, and onDestroy then stops the ringtone.
 */
package prilavo.love.prilavo.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import prilavo.love.prilavo.R;
import prilavo.love.prilavo.Utils.AppController;
import prilavo.love.prilavo.classes.ServerConfiguration;
import prilavo.love.prilavo.classes.AppConstants;
import prilavo.love.prilavo.videoCall.ConnectActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class CallScreen extends AppCompatActivity implements AudioManager.OnAudioFocusChangeListener{
    TextView pickup,hungUp,callerNametv,callingTextView;
    /**
     * These intent extras are captured in onCreate and read later by the click handlers and the
     * timeout runnable.
     */
    String callerName,roomId,callType,senderId;
    /**
     * Stays null if the ringtone lookup throws before it is assigned, which is why onDestroy
     * checks it.
     */
    Ringtone r;
    MediaPlayer mp;
    AudioManager mAudioManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_screen);
        pickup = (TextView) findViewById(R.id.pick_up);
        hungUp = (TextView) findViewById(R.id.hung_up);
        callerNametv = (TextView) findViewById(R.id.callerName);
        callingTextView = (TextView) findViewById(R.id.callingTextview);
        callerName = getIntent().getStringExtra("username");
        roomId = getIntent().getStringExtra("roomid");
        callType= getIntent().getStringExtra("callType");
        senderId=getIntent().getStringExtra("senderId");
        // A missing callType extra throws here. Any value other than video, compared
        // case-insensitively, shows the plain calling label.
        if (callType.equalsIgnoreCase("video")){
            callingTextView.setText("Video calling...");
        }else{
            callingTextView.setText("Calling...");
        }
        callerNametv.setText(callerName);
        // Playback errors are only printed, so the screen still appears without sound.
        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            r = RingtoneManager.getRingtone(getApplicationContext(), notification);
                r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
        pickup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is asynchronous, so ConnectActivity starts without waiting for the
                // server's reply.
                sendResponse(senderId,AppConstants.ACCEPT,callType,roomId);
                r.stop();
                // The room id is passed on under the key room_id, although this screen received it
                // as roomid.
                Intent vid_in=new Intent(CallScreen.this, ConnectActivity.class);
                vid_in.putExtra("room_id",roomId);
                vid_in.putExtra("callType",callType);
                vid_in.putExtra("username",callerName);
                startActivity(vid_in);
                finish();

            }
        });
        hungUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Decline is sent as a literal string, while accept uses AppConstants.ACCEPT.
                sendResponse(senderId,"decline",callType,roomId);
                r.stop();
                finish();
            }
        });
        // Arms the no-answer timeout at 60000 ms, which is sixty seconds.
        mHideHandler.postDelayed(mHideRunnable,60000);
    }
    Handler mHideHandler = new Handler();
    Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            // If the user already answered or declined, the activity is finishing, so the late
            // timeout sends nothing and does not finish twice.
            if (!isFinishing()){
                sendResponse(senderId,"not_responding",callType,roomId);
                finish();
            }
        }
    };
    /**
     * Reports a call outcome to userid, the caller, with the stored own id as from. Only the
     * stored username is URI-encoded, and it defaults to prilaVo. The other values are
     * concatenated as they are. The reply's status is only logged, and errors are logged without a
     * retry.
     */
    public void sendResponse(String userid,String response,String callType,String roomid){
        String url="";
        SharedPreferences sp=getSharedPreferences("sp",MODE_PRIVATE);
        // If no id was saved, this is empty and is sent as an empty from parameter.
        String id=sp.getString("id","");
        url=ServerConfiguration.SERVER + "/prilavo_new/index.php/prilavo_controller/send_call_acceptednotification?"+"from="+id+"&to="+userid+"&username="+Uri.encode(sp.getString("username","prilaVo"))+"&response="+response+"&call_type="+callType+"&room_id="+roomid+"";
        // Only spaces are escaped here: for example, a room id of a b becomes a%20b, while other
        // reserved characters pass through unchanged.
        url=url.replace(" ","%20");
        final ProgressDialog pd=new ProgressDialog(this);
        pd.setCancelable(false);
        // The app-wide queue sends the request in the background, and Volley delivers the
        // callbacks on the main thread.
        RequestQueue requestQueue= AppController.getInstance().getRequestQueue();
        JsonObjectRequest jor=new JsonObjectRequest(Request.Method.GET,url,null,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A reply without a status key throws JSONException, which is printed rather
                    // than propagated.
                    if (response.getString("status").equalsIgnoreCase("true")) {
                        Log.d("callscreen","Response sent successfully");
                    }else {
                        Log.d("callscreen","status not true");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley","Error " +error);
                pd.dismiss();
            }
        });
        requestQueue.add(jor);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the ringing ends with the screen, also on no answer or back
        if (r != null) r.stop();
    }

    @Override
    public void onAudioFocusChange(int focusChange) {

    }
}
