/*
 * Drives the call and push-notification flows of the app under Robolectric, from server request to
 * the screen the push or a click opens. Each test creates users, triggers server actions through
 * call, hands the newest push to the signed-in device with deliverLatestPush, then drives the
 * activity that results and checks what the server recorded. incomingCall stages the ringing
 * CallScreen that the callee-side tests start from. lastPush, rings and signalled read pushes and
 * room signals back so waitFor can poll them while requests are still in flight. Jumping the main
 * looper 61 seconds steps past the 60-second no-answer window without real waiting.
 */
package prilavo.love.prilavo;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import prilavo.love.prilavo.activities.CallScreen;
import prilavo.love.prilavo.activities.HomeActivity;
import prilavo.love.prilavo.activities.ViewProfile;
import prilavo.love.prilavo.videoCall.ConnectActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Calls and push notifications. */
public class CallsTest extends AppTest {

    /** A call from the caller to the signed-in callee, handed to the callee's app; returns its CallScreen. */
    CallScreen incomingCall(String[] caller, String[] callee, String room) throws Exception {
        // The caller's side is simulated by asking the server to send the call push itself; index
        // 0 of a user array is used as the id and index 2 as the display name, the same way the
        // rest of this class uses them.
        assertEquals("true", call("send_callnotification", "call_from", caller[0], "call_to", callee[0], "room_id", room,
                "username", caller[2], "token", "", "call_type", "video").getString("status"));
        // The push has to reach the callee's app before anything is launched;
        // getNextStartedActivity then takes the intent that push started, so each incoming call
        // reads only its own launch.
        deliverLatestPush(callee[0]);
        Intent started = shadowOf(context()).getNextStartedActivity();
        assertEquals(CallScreen.class.getName(), started.getComponent().getClassName());
        // Starting CallScreen from that exact intent passes it the extras the push carried, which
        // is where the caller name shown below comes from.
        CallScreen screen = start(CallScreen.class, started);
        assertEquals(caller[2], ((TextView) screen.findViewById(R.id.callerName)).getText().toString());
        assertEquals("Video calling...", ((TextView) screen.findViewById(R.id.callingTextview)).getText().toString());
        return screen;
    }

    /**
     * The last element is taken as the newest push; with no pushes yet an empty object comes back,
     * so optString gives an empty string and a polling caller simply tries again.
     */
    static JSONObject lastPush(String id) throws Exception {
        JSONArray all = pushes(id);
        return all.length() == 0 ? new JSONObject() : all.getJSONObject(all.length() - 1);
    }

    /**
     * Scans every server-recorded signal for one that matches both room and event; any request or
     * JSON error is rethrown unchecked so the method can run inside a waitFor lambda.
     */
    static boolean signalled(String room, String event) {
        try {
            JSONArray signals = call("signals").getJSONArray("data");
            for (int i = 0; i < signals.length(); i++) {
                JSONObject s = signals.getJSONObject(i);
                if (s.getString("room_id").equals(room) && s.getString("event").equals(event)) return true;
            }
            return false;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Pick-up path: the callee accepts, ConnectActivity opens with the caller's name, the room
     * gets a join signal, the caller gets an accept push, and hanging up sends leave and closes
     * the screen.
     */
    @Test
    public void pickingUpAnswersAcceptAndJoinsTheRoom() throws Exception {
        String[] caller = user("Caller");
        String[] me = user("Callee #1");
        // A counter-based room id keeps this test's join and leave signals apart from rooms used
        // by any other test.
        String room = "prilaVo" + unique.incrementAndGet();
        signIn(me);
        CallScreen screen = incomingCall(caller, me, room);
        click(screen, R.id.pick_up);
        ConnectActivity connect = next(screen, ConnectActivity.class);
        assertEquals("Caller", ((TextView) connect.findViewById(R.id.call_with)).getText().toString());
        assertEquals("Video call", ((TextView) connect.findViewById(R.id.call_type)).getText().toString());
        // Joining the room is asynchronous, so the join signal is awaited before the caller's last
        // push is read as the answer.
        waitFor(() -> signalled(room, "join"));
        JSONObject answer = lastPush(caller[0]);
        // The answer push carries video 2, while rings keeps only pushes with video 1, so this
        // field tells an answer apart from a ring.
        assertEquals("2", answer.getString("video"));
        assertEquals("accept", answer.getString("response"));
        assertEquals(room, answer.getString("room_id"));
        click(connect, R.id.hang_up);
        waitFor(() -> signalled(room, "leave"));
        assertTrue(connect.isFinishing());
    }

    @Test
    public void hangingUpDeclinesAndNoAnswerIn60sIsNotResponding() throws Exception {
        String[] caller = user("Ringer");
        String[] me = user("Busy");
        signIn(me);
        // Fixed room names are enough here because these calls are only checked through the
        // caller's pushes, not through room signals.
        CallScreen declined = incomingCall(caller, me, "prilaVo1");
        click(declined, R.id.hung_up);
        waitFor(() -> {
            try {
                return lastPush(caller[0]).optString("response").equals("decline");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertTrue(declined.isFinishing());

        // Second call, left unanswered; it must still be ringing before the clock is advanced.
        CallScreen unanswered = incomingCall(caller, me, "prilaVo2");
        assertTrue(ringing(unanswered));
        // Advancing the main looper 61 seconds fires the no-answer timeout, which must send
        // not_responding to the caller and finish the screen.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        waitFor(() -> {
            try {
                return lastPush(caller[0]).optString("response").equals("not_responding");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertTrue(unanswered.isFinishing());
        // Finishing alone leaves the ringtone playing; only running pause, stop and destroy
        // through the activity's controller shows that tearing the screen down stops it.
        controllers.remove(unanswered).pause().stop().destroy();
        assertFalse("the ringing stops with the screen", ringing(unanswered));
    }

    /**
     * Reads the private field r by reflection; this throws if the field is renamed and fails with
     * a NullPointerException if it is still null.
     */
    static boolean ringing(CallScreen screen) throws Exception {
        java.lang.reflect.Field ringtone = CallScreen.class.getDeclaredField("r");
        ringtone.setAccessible(true);
        return ((android.media.Ringtone) ringtone.get(screen)).isPlaying();
    }

    /**
     * Starts ViewProfile with the three extras it reads and waits until the age-and-city text is
     * filled, which marks the profile request as answered.
     */
    ViewProfile profileOf(String[] her) {
        ViewProfile profile = start(ViewProfile.class, new Intent(context(), ViewProfile.class).putExtra("userid", her[0])
                .putExtra("title", her[2]).putExtra("hide", ""));
        waitFor(() -> !((TextView) profile.findViewById(R.id.ag_city_profile)).getText().toString().isEmpty());
        return profile;
    }

    @Test
    public void outgoingCallWaitsForTheAnswerAndUnpaidCallersGetThePaywall() throws Exception {
        String[] me = user("Dialer #1", "gender", "Man");
        String[] her = user("Answerer");
        // Likes both ways are recorded on the server before sign-in, so the profiles opened below
        // load with them.
        completeProfile(me[0]);
        call("like", "like_fromuser", me[0], "like_touser", her[0]);
        call("like", "like_fromuser", her[0], "like_touser", me[0]);
        signIn(me);

        ViewProfile unpaid = profileOf(her);
        click(unpaid, R.id.videoCall);
        // Without a buy flag the call button only shows the paywall layout.
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.parentLayout).getVisibility());

        // With buy set to yes the same button asks for the microphone instead; the test grants it
        // and replays the permission callback by hand, using the request code the activity asked
        // with.
        sp().edit().putString("buy", "yes").commit();
        ViewProfile first = profileOf(her);
        click(first, R.id.videoCall);
        shadowOf(context()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        first.onRequestPermissionsResult(shadowOf(first).getLastRequestedPermission().requestCode,
                new String[]{android.Manifest.permission.RECORD_AUDIO}, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        waitFor(() -> "Calling...".equals(dialogMessage()));
        // After 61 seconds with no answer the Calling dialog must be gone.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(null, dialogMessage());
        // Each round opens a fresh profile and counts her rings before dialing, so the new ring
        // push is found by index even though earlier rounds left pushes behind.
        for (String response : new String[]{"decline", "accept"}) {
            ViewProfile profile = profileOf(her);
            int before = rings(her).size();
            click(profile, R.id.videoCall);
            waitFor(() -> rings(her).size() > before);
            JSONObject ring = rings(her).get(before);
            assertEquals("Dialer #1", ring.getString("sender"));
            waitFor(() -> "Calling...".equals(dialogMessage()));
            // Her answer is faked from the server side with the room id taken from the ring;
            // delivering it to me must show a toast for decline and open ConnectActivity with her
            // name for accept.
            call("send_call_acceptednotification", "from", her[0], "to", me[0], "username", her[2], "response", response,
                    "call_type", "video", "room_id", ring.getString("room_id"));
            deliverLatestPush(me[0]);
            if (response.equals("decline")) {
                assertEquals("User declined the call", ShadowToast.getTextOfLatestToast());
            } else {
                ConnectActivity connect = next(profile, ConnectActivity.class);
                assertEquals(her[2], ((TextView) connect.findViewById(R.id.call_with)).getText().toString());
            }
        }
    }

    /** The video call pushes the user got. */
    static java.util.List<JSONObject> rings(String[] user) {
        // Keeps only pushes whose video field is 1, in the server's order; answer pushes such as
        // accept carry 2 and are skipped.
        try {
            java.util.List<JSONObject> rings = new java.util.ArrayList<>();
            JSONArray all = pushes(user[0]);
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).getString("video").equals("1")) rings.add(all.getJSONObject(i));
            }
            return rings;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Message, like and visit pushes each post a notification with its own text and a content
     * intent opening HomeActivity for that section.
     */
    @Test
    public void messageLikeAndVisitPushesPostNotificationsThatOpenHome() throws Exception {
        String[] me = user("Notified");
        String[] her = user("Sender");
        HomeActivity home = signIn(me);
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        call("sendmessage_android", "username", "Notified", "msg_from", her[0], "msg_to", me[0], "msg_txt", "Hi");
        deliverLatestPush(me[0]);
        // checkNotification reads only the first notification in the manager's list, so each step
        // relies on the newest push being the one found there.
        checkNotification(manager, "You have new messages", "msg");
        call("like", "like_fromuser", her[0], "like_touser", me[0]);
        deliverLatestPush(me[0]);
        checkNotification(manager, "You have new likes", "like");
        call("visitprofile", "visit_fromuser", her[0], "visit_touser", me[0]);
        deliverLatestPush(me[0]);
        checkNotification(manager, "You have new visits", "visit");
        // The home screen is still signed in as the same user after all three pushes.
        assertTrue(home.getId().equals(me[0]));
    }

    /**
     * Checks the notification text and that its content intent opens HomeActivity with the extra
     * for set to the section to show.
     */
    static void checkNotification(NotificationManager manager, String text, String opens) {
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(text, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(opens, intent.getStringExtra("for"));
    }
}
