/*
 * Turns each incoming Firebase data message into one of three outcomes: a local broadcast to an
 * open chat or call screen, a launch of the call screen for an incoming call, or a status-bar
 * notification that opens the home screen. onMessageReceived first picks the notification text and
 * sets exactly one of the msg, visit, like or all flags. It then checks the video and audio keys,
 * and only when neither names a call does it call createNotification. createNotification reads
 * those flags to tell HomeActivity which tab to open, so the flags and text are fields shared
 * between the two methods and must be set before it runs.
 */
package prilavo.love.prilavo.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import prilavo.love.prilavo.R;
import prilavo.love.prilavo.Utils.AppController;
import prilavo.love.prilavo.activities.CallScreen;
import prilavo.love.prilavo.activities.HomeActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class GcmMessageHandler extends FirebaseMessagingService {

    /**
     * Fixed id for every notification this service posts, so a newer notification replaces the
     * previous one instead of stacking.
     */
    public static final int MESSAGE_NOTIFICATION_ID = 435345;
    /**
     * One-hot flags: each branch of onMessageReceived sets one of them to 1 and the rest to 0, and
     * createNotification reads them in the order msg, visit, like, all.
     */
    int visit = 0, like = 0, msg = 0, all = 0;
    /**
     * message is the notification body; id and message_text are filled only for chat messages and
     * are used only for the chat broadcast.
     */
    String message,id,message_text;

    @Override
    public void onMessageReceived(RemoteMessage messg) {
        String from = messg.getFrom();
        try {
            // getData returns a string map, so every value is read with getString, and an absent
            // key makes getString throw JSONException, which jumps to the catch block with nothing
            // sent or shown. For example, a plain announcement reaches the final else only if it
            // also carries message, visit and like keys not equal to 1, plus video and audio keys
            // for the later checks.
            JSONObject data = new JSONObject(messg.getData());

            Log.d("data", data.toString() + from);
            if (data.getString("message").equalsIgnoreCase("1")) {
                msg = 1;
                visit = 0;
                all = 0;
                like = 0;
                message_text=data.getString("message_text");
                id=data.getString("id");
                message = "You have new messages";
                // While the chat screen is open (flag 1), the message goes to it as a chat_Filter
                // local broadcast with the sender id and text. The return skips both the call
                // checks and the notification.
                if(AppController.mesageActivty==1)
                {
                    Intent intent = new Intent("chat_Filter");
                    intent.putExtra("id",id);
                    intent.putExtra("msg",message_text);
                    intent.setAction("chat_Filter");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    return;
                }
            } else if (data.getString("visit").equalsIgnoreCase("1")) {
                visit = 1;
                msg = 0;
                like = 0;
                all = 0;
                message = "You have new visits";
            } else if (data.getString("like").equalsIgnoreCase("1")) {
                message = "You have new likes";
                like = 1;
                msg = 0;
                visit = 0;
                all = 0;
            } else {
                // Any other payload uses its own text field as the body and opens the all tab.
                message = data.getString("text");
                like = 0;
                msg = 0;
                all = 1;
                visit = 0;
            }
            // Call handling runs after the text is chosen. A value of 1 means an incoming call and
            // opens CallScreen, while 2 is a reply to an outgoing call and is broadcast as
            // call_Filter with the response. Video is checked before audio, so a payload with both
            // set to 1 is treated as a video call.
            if (data.getString("video").equalsIgnoreCase("1")) {
                String sender_id = data.getString("id");
                String sender_name = data.getString("sender");
                String room_id = data.getString("room_id");

                Intent intent = new Intent(getApplicationContext(), CallScreen.class);
                intent.putExtra("username",sender_name);
                intent.putExtra("roomid",room_id);
                intent.putExtra("callType","video");
                intent.putExtra("senderId",sender_id);
                // NEW_TASK is required because startActivity is called from a service, not from an
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                } else if (data.getString("video").equalsIgnoreCase("2")) {
                String sender_id = data.getString("id");
                String sender_name = data.getString("sender");
                String room_id = data.getString("room_id");
                String response = data.getString("response");
                Intent intent = new Intent("call_Filter");
                intent.putExtra("username",sender_name);
                intent.putExtra("roomid",room_id);
                intent.putExtra("callType","video");
                intent.putExtra("response",response);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            } else if (data.getString("audio").equalsIgnoreCase("1")) {
                String sender_id = data.getString("id");
                String sender_name = data.getString("sender");
                String room_id = data.getString("room_id");

                Intent intent = new Intent(getApplicationContext(), CallScreen.class);
                intent.putExtra("username",sender_name);
                intent.putExtra("roomid",room_id);
                intent.putExtra("callType","audio");
                intent.putExtra("senderId",sender_id);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else if (data.getString("audio").equalsIgnoreCase("2")) {
                String sender_id = data.getString("id");
                String sender_name = data.getString("sender");
                String room_id = data.getString("room_id");
                String response = data.getString("response");
                Intent intent = new Intent("call_Filter");
                intent.putExtra("username",sender_name);
                intent.putExtra("roomid",room_id);
                intent.putExtra("callType","audio");
                intent.putExtra("response",response);
                intent.setAction("call_Filter");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            } else {
                // Only payloads that are neither a call nor a call reply reach here, so calls
                // never post a notification.
                createNotification("", message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sets the HomeActivity "for" extra from the first flag that is 1 and wraps the intent in a
     * PendingIntent with request code 0 and FLAG_UPDATE_CURRENT, so a pending tap carries the
     * latest extra. It then posts a high-priority, auto-cancelling notification with the default
     * sound under MESSAGE_NOTIFICATION_ID.
     */
    private void createNotification(String title, String body) {
        Intent intent = new Intent(this, HomeActivity.class);
        if (msg == 1) {
            intent.putExtra("for", "msg");
        } else if (visit == 1) {
            intent.putExtra("for", "visit");
        } else if (like == 1) {
            intent.putExtra("for", "like");
        } else if (all == 1) {
            intent.putExtra("for", "all");
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Context context = getBaseContext();
        NotificationCompat.Builder mBuilder = (NotificationCompat.Builder) new NotificationCompat.Builder(context)
                .setContentTitle(title).setContentTitle("prilaVo").setContentText(body)
                .setSmallIcon(R.drawable.logo)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.imuslimaappicon))
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setPriority(Notification.PRIORITY_HIGH);
        mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        mBuilder.setAutoCancel(true);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(MESSAGE_NOTIFICATION_ID, mBuilder.build());
    }
}
