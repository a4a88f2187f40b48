package prilavo.love.prilavo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the app's tests: one stand-in backend per JVM on free loopback ports, the
 * app pointed at it through prilavo.server / prilavo.socket, and helpers to drive screens and wait
 * for the network.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final AtomicInteger unique = new AtomicInteger();
    protected static String server;

    @BeforeClass
    public static void startServer() throws Exception {
        synchronized (AppTest.class) {
            if (System.getProperty("prilavo.server") == null) {
                encodeSpacesLikeAndroid();
                StandInServer backend = new StandInServer(freePort());
                backend.start(0);
                System.setProperty("prilavo.server", "http://127.0.0.1:" + backend.port());
                System.setProperty("prilavo.socket", "http://127.0.0.1:" + backend.signallingPort());
            }
        }
        server = System.getProperty("prilavo.server");
    }

    static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Android's HTTP stack sends a space in a URL as %20; the JVM's would cut the request there. */
    static void encodeSpacesLikeAndroid() throws IOException {
        final URL jvmHttp = new URL("http://127.0.0.1/");
        try {
            URL.setURLStreamHandlerFactory(protocol -> !"http".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    return new URL(jvmHttp, url.toString().replace(" ", "%20")).openConnection();
                }
            });
        } catch (Error alreadySet) {
            // set by an earlier test class
        }
    }

    protected static android.app.Application context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, advancing its clock, until the condition holds or 15 s pass. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets answers that may come in arrive, for checks that something did not happen. */
    protected static void settle() {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for the activity to start the given screen, and starts it as Android would. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        final Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent intent = shadowOf(from).peekNextStartedActivity();
            while (intent != null && !screen.getName().equals(intent.getComponent() == null ? null : intent.getComponent().getClassName())) {
                shadowOf(from).getNextStartedActivity();
                intent = shadowOf(from).peekNextStartedActivity();
            }
            started[0] = intent;
            return intent != null;
        });
        shadowOf(from).getNextStartedActivity();
        return start(screen, started[0]);
    }

    static final Map<Activity, org.robolectric.android.controller.ActivityController<?>> controllers = new HashMap<>();

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** The device has a default ringtone that rings for two minutes, and its ring volume is up. */
    @org.junit.Before
    public void deviceRingtone() {
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
                org.robolectric.shadows.util.DataSource.toDataSource(context(),
                        android.media.RingtoneManager.getDefaultUri(android.media.RingtoneManager.TYPE_RINGTONE)),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(120000, 0));
        ((android.media.AudioManager) context().getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(android.media.AudioManager.STREAM_RING, 5, 0);
    }

    /** Screens a test leaves open go to the background, as when the user leaves the app. */
    @org.junit.After
    public void leaveScreens() {
        for (org.robolectric.android.controller.ActivityController<?> controller : controllers.values()) {
            try {
                controller.pause();
            } catch (RuntimeException alreadyPaused) {
                // finished or paused by the app itself
            }
        }
        controllers.clear();
        // answers still on their way belong to this test: the next test's start must not run them
        prilavo.love.prilavo.Utils.AppController.getInstance().getRequestQueue().cancelAll(request -> true);
    }

    /** A frame's layout pass: views that asked for a new layout get it, with the data they hold. */
    protected static void frame(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
    }

    /** Volley's network threads alive in this JVM: each request queue started adds its own. */
    protected static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.isAlive() && t.getClass().getName().equals("com.android.volley.NetworkDispatcher")).count();
    }

    /** A birthday 30 years ago tomorrow, still to come this year, and the age it gives today. */
    static final java.time.LocalDate BORN = java.time.LocalDate.now().plusDays(1).minusYears(30);
    static final String BIRTHDAY = BORN.getYear() + "-" + BORN.getMonthValue() + "-" + BORN.getDayOfMonth();
    static final int AGE = java.time.Period.between(BORN, java.time.LocalDate.now()).getYears();

    /** The screen goes behind another one and comes back, as when a started screen is closed. */
    protected static void pauseAndResume(Activity activity) {
        controllers.get(activity).pause().resume();
    }

    /** Taps the row of a choice list (the occupation_row rows) that shows this label. */
    protected static void pick(Activity activity, int listId, String label) {
        android.widget.ListView list = (android.widget.ListView) activity.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (label.equals(((android.widget.TextView) row.findViewById(R.id.textview_occupation)).getText().toString())) {
                click(row.findViewById(R.id.Any));
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** The rows a RecyclerView's adapter shows, each bound afresh: the text of the given view of each. */
    protected static java.util.List<String> rows(android.support.v7.widget.RecyclerView list, int textId) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        android.support.v7.widget.RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            android.support.v7.widget.RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            texts.add(((android.widget.TextView) holder.itemView.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** Taps the row of a RecyclerView whose given view shows this text. */
    protected static void tapRow(android.support.v7.widget.RecyclerView list, int textId, String text) {
        android.support.v7.widget.RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            android.support.v7.widget.RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (text.equals(((android.widget.TextView) holder.itemView.findViewById(textId)).getText().toString())) {
                click(holder.itemView);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The device is in Berlin, with the location permission granted. */
    protected static void deviceInBerlin() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(52.52);
        here.setLongitude(13.40);
        here.setTime(System.currentTimeMillis());
        shadowOf((android.location.LocationManager) context().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, here);
    }

    protected static void type(Activity activity, int id, String text) {
        focus(activity, id);
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Focuses a field as a tap on it would (Robolectric keeps the activity's focus apart). */
    protected static void focus(Activity activity, int id) {
        activity.findViewById(id).requestFocus();
        shadowOf(activity).setCurrentFocus(activity.findViewById(id));
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static void click(android.app.Dialog dialog, int id) {
        click(dialog.findViewById(id));
    }

    protected static void click(View view) {
        assertNotNull(view);
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for an alert dialog (the framework's or the support library's) with this message. */
    protected static android.app.Dialog waitForDialog(String message) {
        waitFor(() -> message.equals(dialogMessage()));
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    protected static String dialogMessage() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog instanceof android.app.ProgressDialog && dialog.isShowing()) {
            return String.valueOf(shadowOf((android.app.ProgressDialog) dialog).getMessage());
        }
        View text = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return text == null ? null : ((android.widget.TextView) text).getText().toString();
    }

    protected static android.support.v4.app.Fragment shown(android.support.v4.app.FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected static android.content.SharedPreferences sp() {
        return context().getSharedPreferences("sp", Context.MODE_PRIVATE);
    }

    // ---- the stand-in backend, called as the real app would call it

    protected static JSONObject call(String endpoint, String... params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server + "/prilavo/index.php/prilavo_controller/" + endpoint + "?").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** A user signed up on the server: [0] id, [1] email, [2] name; near the test device by default. */
    protected static String[] user(String name, String... fields) throws Exception {
        String email = name.toLowerCase() + unique.incrementAndGet() + "@mail.test";
        Map<String, String> p = new HashMap<>();
        p.put("username", name);
        p.put("email", email);
        p.put("password", "secret");
        p.put("gender", "Woman");
        p.put("religion", "Islam - Sunni");
        p.put("birthday", "1995-3-4");
        p.put("location", "Berlin,Germany");
        p.put("lat", "52.52");
        p.put("lng", "13.40");
        for (int i = 0; i < fields.length; i += 2) p.put(fields[i], fields[i + 1]);
        String[] flat = new String[p.size() * 2];
        int i = 0;
        for (Map.Entry<String, String> e : p.entrySet()) {
            flat[i++] = e.getKey();
            flat[i++] = e.getValue();
        }
        JSONObject reply = call("register", flat);
        assertEquals("true", reply.getString("status"));
        return new String[]{reply.getJSONArray("data").getJSONObject(0).getString("id"), email, name};
    }

    /** Fills enough of a user's profile that likes, messages and calls are open to them. */
    protected static void completeProfile(String id) throws Exception {
        String[][] fields = {{"myself_summary", "Kind"}, {"profile_heading", "Hello"}, {"looking_in_partner", "Honesty"},
                {"religious_values", "Religious"}, {"martial_status", "Single"}, {"numof_children", "0"}, {"have_children", "No"},
                {"smoking", "Do not smoke"}, {"education", "High School"}, {"drinking", "Do not drink"}, {"more_children", "Yes"},
                {"occupation", "Legal"}, {"speaks", "English"}, {"nationality", "German"}};
        for (String[] f : fields) {
            assertEquals("true", call("update" + f[0], "user_id", id, f[0], f[1]).getString("status"));
        }
    }

    /** Uploads a picture for the user as the app's loopj multipart post does. */
    protected static void upload(String id, byte[] picture) throws Exception {
        String boundary = "b" + unique.incrementAndGet();
        HttpURLConnection c = (HttpURLConnection) new URL(server + "/prilavo/index.php/prilavo_controller/uploadimage?").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"user_id\"\r\n\r\n" + id + "\r\n--" + boundary
                    + "\r\nContent-Disposition: form-data; name=\"image\"; filename=\"p.jpg\"\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(picture);
            out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    /** Hands the user's latest push to the app's messaging service, as the push service would. */
    protected static void deliverLatestPush(String id) throws Exception {
        JSONArray all = pushes(id);
        JSONObject push = all.getJSONObject(all.length() - 1);
        Map<String, String> data = new HashMap<>();
        for (java.util.Iterator<String> keys = push.keys(); keys.hasNext(); ) {
            String key = keys.next();
            data.put(key, push.getString(key));
        }
        Robolectric.setupService(prilavo.love.prilavo.gcm.GcmMessageHandler.class)
                .onMessageReceived(new com.google.firebase.messaging.RemoteMessage("prilavo", data));
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static JSONObject profile(String id, String myId) throws Exception {
        return call("viewprofile", "id", id, "my_id", myId).getJSONArray("data").getJSONObject(0);
    }

    protected static JSONArray pushes(String id) throws Exception {
        return call("pushes", "user_id", id).getJSONArray("data");
    }

    /** Signs the user in through Splash, as a person would, and returns the Home screen. */
    protected static prilavo.love.prilavo.activities.HomeActivity signIn(String[] user) {
        deviceInBerlin();
        prilavo.love.prilavo.activities.Splash splash = start(prilavo.love.prilavo.activities.Splash.class, new Intent());
        type(splash, R.id.email, user[1]);
        type(splash, R.id.password, "secret");
        click(splash, R.id.sign_in);
        return next(splash, prilavo.love.prilavo.activities.HomeActivity.class);
    }
}
