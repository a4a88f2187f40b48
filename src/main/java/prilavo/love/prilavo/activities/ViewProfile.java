/*
 * Shows another member's profile, loaded from the server, and lets the viewer like, super-like,
 * message, report, block or unblock that member, or start an audio or video call. onCreate reads
 * the viewer's id, purchase flag and empty-field count from the "sp" preferences, wires the views,
 * then starts profile() and visit(). The profile() response fills the text fields and sets the
 * liked, superliked, they_liked and they_SuperLiked flags that the call buttons test later. A call
 * must pass profile completeness, purchase, mutual like and microphone permission in onClick; then
 * callUser asks the server to notify the other member, shows a "Calling..." dialog and registers a
 * local receiver for the answer on "call_Filter". onPause and onResume drop and restore that
 * receiver while CallingToUser is set, and a 60-second handler closes the dialog if no answer
 * comes.
 */
package prilavo.love.prilavo.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import prilavo.love.prilavo.R;
import prilavo.love.prilavo.Utils.AppController;
import prilavo.love.prilavo.classes.ServerConfiguration;
import prilavo.love.prilavo.classes.AppConstants;
import prilavo.love.prilavo.classes.FilterClass;
import prilavo.love.prilavo.fragments.BrowseMatches;
import prilavo.love.prilavo.settingactivities.GetListActivity;
import prilavo.love.prilavo.videoCall.ConnectActivity;

import java.util.Calendar;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the like, message and two call buttons, and as the listener
 * for the overflow popup menu; the other views get anonymous listeners in onCreate.
 */
public class ViewProfile extends AppCompatActivity implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    /**
     * Profile text views; profile() fills each one from the matching key of the server's JSON
     * object.
     */
    TextView t_age, name, t_languagesspoken, gender, t_dohave_children, t_wantmorechild, t_drink, t_education
            , t_marital, t_nationality, t_numberofchild, t_occupation, t_oldestchild, t_polygamy, t_profilecreator
            , t_religion, t_religious, t_smoke, t_birth, t_youngestchild;
    ImageView back, phoneCall_img, videoCall_img, dp, like, blockicon, msg, superlike;
    /**
     * id is the viewer's own id from preferences, while userid (set in onCreate from the intent)
     * is the member being viewed; most request URLs send the pair.
     */
    String id;
    SharedPreferences sp;
    /**
     * Shared "Calling..." dialog: callUser shows it, and the answer receiver, the hide runnable
     * and onDestroy close it; doLike uses a separate local dialog.
     */
    ProgressDialog pd;
    /**
     * image holds the profile image file name from the profile response and is passed on to
     * Conversation; it stays empty until that response arrives.
     */
    String userid, image = "";
    Animation pulse;
    /**
     * The viewer's own like state, set from the profile response and updated by doLike and
     * do_superLike.
     */
    boolean liked = false; boolean superliked = false;
    /**
     * The viewed member's like state toward the viewer, taken from the profile response; a call is
     * allowed only when both sides liked or both sides super-liked.
     */
    boolean they_liked = false; boolean they_SuperLiked=false;
    TextView title, summary, menu_bttn;
    /**
     * buy comes from the "buy" preference with default "no", and "no" makes the call buttons show
     * the subscribe overlay; yearage and location are filled by profile() and passed to
     * Conversation.
     */
    String buy = "", yearage = "", location = "";
    /**
     * A value above 5 blocks like, super-like, messaging and calls with the complete-profile
     * alert; it starts from the stored "empty" preference and is replaced by the server's
     * empty_fields value.
     */
    int emptyFields=0;
    /**
     * True from a successful call notification until the answer broadcast arrives; onResume
     * re-registers the receiver only while it is set.
     */
    boolean CallingToUser = false;
    /**
     * Remembers the call type across the microphone permission request, so
     * onRequestPermissionsResult places the same kind of call the user tapped.
     */
    boolean videoCalling = true;
    /**
     * Taken from the "hide" intent extra; the value "hide" picks the alternate menu and makes the
     * hide menu item send an unblock request.
     */
    String which = "";
    public static final int MICROPHONE_PERMISSION_REQUEST_CODE = 5;
    /**
     * Taken from the "title" intent extra and sent as the blocked user name with both block and
     * unblock requests.
     */
    String blockusername = "";
    /**
     * "browse" or "search" names the list that drops this member after a successful block or
     * unblock; null skips that step.
     */
    String from;

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * One-shot handler for the callee's answer: it unregisters itself before reading the extras,
     * so later broadcasts are ignored until callUser registers it again.
     */
    BroadcastReceiver reciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Closes the calling dialog and clears the calling state before branching, so every
            // answer type ends the waiting state.
            pd.dismiss();
            CallingToUser = false;
            if (reciever != null) {
                LocalBroadcastManager.getInstance(ViewProfile.this).unregisterReceiver(reciever);
            }
            String username = intent.getStringExtra("username");
            String roomid = intent.getStringExtra("roomid");
            String callType = intent.getStringExtra("callType");
            String response = intent.getStringExtra("response");
            // Response is matched case-insensitively: ACCEPT opens the call screen, "decline"
            // shows a declined toast, and any other value is reported as no pickup.
            if (response.equalsIgnoreCase(AppConstants.ACCEPT)) {
                // The call screen receives the room id, call type and username that came with the
                // broadcast.
                Intent vid_in = new Intent(ViewProfile.this, ConnectActivity.class);
                vid_in.putExtra("room_id", roomid);
                vid_in.putExtra("callType", callType);
                vid_in.putExtra("username", username);
                startActivity(vid_in);
            }
            else if (response.equalsIgnoreCase("decline")) {
                Toast.makeText(getApplicationContext(),"User declined the call",Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(),"User not Picking up the call",Toast.LENGTH_SHORT).show();
            }
        }
    };

    // Closes the "Calling..." dialog if the call has not been answered in time
    Handler mHideHandler = new Handler();
    /**
     * Posted with a 60000 ms delay just before each call attempt; it only hides the dialog and
     * does not clear CallingToUser or unregister the receiver, so a late answer is still handled.
     */
    Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Any exception from dismissing is logged instead of thrown, so the delayed
                // callback cannot crash the activity.
                if (pd.isShowing()) pd.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Only local broadcasts with the action "call_Filter" reach the answer receiver; it is reused
     * for every registration.
     */
    IntentFilter filter = new IntentFilter("call_Filter");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_profile);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        back = (ImageView) findViewById(R.id.back);
        superlike = (ImageView) findViewById(R.id.superlike_profile);
        phoneCall_img = (ImageView) findViewById(R.id.audioCall);
        videoCall_img = (ImageView) findViewById(R.id.videoCall);
        menu_bttn = (TextView) findViewById(R.id.menu_button);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Private preferences file "sp" holds the viewer's id, token, username, purchase flag and
        // stored empty-field count.
        sp = getSharedPreferences("sp", Context.MODE_PRIVATE);
        buy = sp.getString("buy", "no");
        pulse = AnimationUtils.loadAnimation(ViewProfile.this, R.anim.pulse);
        id = sp.getString("id", "");
        // Stored as a string, so it is parsed here; profile() later overwrites both this field and
        // the stored value.
        emptyFields = Integer.parseInt(sp.getString("empty", "0"));
        pd = new ProgressDialog(ViewProfile.this);
        // The viewed member's id; every request in this class and the full-image screen use it.
        userid = getIntent().getStringExtra("userid");
        which = getIntent().getStringExtra("hide");
        blockusername = getIntent().getStringExtra("title");
        from= getIntent().getStringExtra("from");
        t_age = (TextView) findViewById(R.id.ag_city_profile);
        name = (TextView) findViewById(R.id.username_profile);
        t_languagesspoken = (TextView) findViewById(R.id.language_profile);
        gender = (TextView) findViewById(R.id.gender_profile);
        t_dohave_children = (TextView) findViewById(R.id.children_profile);
        t_wantmorechild = (TextView) findViewById(R.id.morechildren_profile);
        t_drink = (TextView) findViewById(R.id.drink_profile);
        t_education = (TextView) findViewById(R.id.education_profile);
        t_marital = (TextView) findViewById(R.id.marital_profile);
        t_nationality = (TextView) findViewById(R.id.nationality_profile);
        t_numberofchild = (TextView) findViewById(R.id.numberchildren_profile);
        t_occupation = (TextView) findViewById(R.id.occupation_profile);
        t_oldestchild = (TextView) findViewById(R.id.oldest_profile);
        t_polygamy = (TextView) findViewById(R.id.polygamy_profile);
        t_profilecreator = (TextView) findViewById(R.id.profilecreator_profile);
        t_religion = (TextView) findViewById(R.id.religion_profile);
        t_religious = (TextView) findViewById(R.id.religious_profile);
        t_smoke = (TextView) findViewById(R.id.smoke_profile);
        t_birth = (TextView) findViewById(R.id.born_profile);
        t_youngestchild = (TextView) findViewById(R.id.youngest_profile);
        title = (TextView) findViewById(R.id.titlename);
        // The title extra fills both the header and the name view; the name view text is what gets
        // passed to Conversation.
        title.setText(getIntent().getStringExtra("title"));
        name.setText(getIntent().getStringExtra("title"));
        summary = (TextView) findViewById(R.id.summary_Profile);
        dp = (ImageView) findViewById(R.id.dp);
        blockicon = (ImageView) findViewById(R.id.block_icon);
        like = (ImageView) findViewById(R.id.heart_profile);
        like.setOnClickListener(this);
        msg = (ImageView) findViewById(R.id.msg_profile);
        msg.setOnClickListener(this);
        // Both requests run asynchronously, so until profile() answers the like flags, image,
        // yearage and location keep their defaults and the gates in onClick see them.
        profile();
        // Records this view on the server.
        visit();
        phoneCall_img.setOnClickListener(this);
        videoCall_img.setOnClickListener(this);
        menu_bttn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is rebuilt on every tap, so it always reflects the current value of
                // which.
                PopupMenu popup = new PopupMenu(ViewProfile.this, v);
                popup.setOnMenuItemClickListener(ViewProfile.this);
                MenuInflater inflater = popup.getMenuInflater();
                // The block icon's visibility is set here, when the menu opens, as well as after a
                // successful block or unblock.
                if (which.equalsIgnoreCase("hide")) {
                    inflater.inflate(R.menu.menu1, popup.getMenu());
                    blockicon.setVisibility(View.GONE);
                } else {
                    inflater.inflate(R.menu.menu, popup.getMenu());
                    blockicon.setVisibility(View.VISIBLE);
                }
                popup.show();
            }
        });
        dp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full-size image screen loads by the member's id rather than by the image
                // file name.
                startActivity(new Intent(ViewProfile.this, FullImageActivity.class).putExtra("userid",userid));
            }
        });
        superlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same completeness gate as the like and message buttons: more than 5 empty fields
                // shows the alert instead of sending.
                if (emptyFields>5){
                    show_AlertDialog(getResources().getString(R.string.popUp_completeProfile));
                }else do_superLike();
            }
        });
        blockicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always passes "unhide", which is not "hide", so the icon takes the GET blockuser
                // branch of blockorunblock_click.
                blockorunblock_click("unhide");
            }
        });
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.send_message:
                // Mirrors the message button: the same completeness gate and the same extras for
                // Conversation.
                if (emptyFields>5){
                    show_AlertDialog(getResources().getString(R.string.popUp_completeProfile));
                }else{
                    Intent in = new Intent(ViewProfile.this, Conversation.class);
                    in.putExtra("from", id);
                    in.putExtra("to", userid);
                    in.putExtra("image", image);
                    in.putExtra("name", name.getText().toString());
                    in.putExtra("age", yearage);
                    in.putExtra("country", location);
                    startActivity(in);
                }
                handled = true;
                break;

            case R.id.report:
                Show_ReportDialog();
                handled = true;
                break;

            case R.id.hide:
                // Passes the current which value: "hide" sends the unblock request, and any other
                // value sends a block request.
                blockorunblock_click(which);
                handled = true;
                break;

            // Cancel only consumes the click; the popup closes with no request.
            case R.id.cancel:
                handled = true;
                break;
        }
        return handled;
    }

    /**
     * Builds a GET to send_callnotification with caller id, callee id, a generated room id, the
     * encoded username, the device token and call_type video or audio; the two branches differ
     * only in call_type.
     */
    private void callUser(boolean video_call) {
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        String url;
        if (video_call) {
            // Room id is "prilaVo" plus the integer part of id × (random + 1) × 10; random is in
            // [0,1), so the factor is in [10,20), and id 42 with random 0.5 gives 630. id must
            // parse as an int, otherwise parseInt throws.
            url = ServerConfiguration.SERVER + "/prilavo_new/index.php/prilavo_controller/send_callnotification?call_from=" + id + "&call_to="
                    + userid + "&room_id=prilaVo" + (int) (Integer.parseInt(id) * (Math.random() + 1) * 10) + "&username="
                    + Uri.encode(sp.getString("username", "prilaVo")) + "&token=" + sp.getString("token", "") + "&call_type=video";
        } else {
            url = ServerConfiguration.SERVER + "/prilavo_new/index.php/prilavo_controller/send_callnotification?call_from=" + id + "&call_to="
                    + userid + "&room_id=prilaVo" + (int) (Integer.parseInt(id) * (Math.random() + 1) * 10) + "&username="
                    + Uri.encode(sp.getString("username", "prilaVo")) + "&token=" + sp.getString("token", "") + "&call_type=audio";
        }
        // Replaces spaces left in the whole URL with %20; the username was already encoded by
        // Uri.encode.
        String rurl = url.replace(" ", "%20");
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, rurl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("ReportResponse", response.toString());
                try {
                    // Only status "true" enters the calling state; any other status just logs the
                    // server message, and no dialog or receiver is set up.
                    if (response.getString("status").equalsIgnoreCase("true")) {
                        Log.d("Rmessage", response.getString("message"));
                        pd.setMessage("Calling...");
                        // Not cancelable, so only the answer receiver, the 60-second runnable or
                        // onDestroy can close it.
                        pd.setCancelable(false);
                        pd.show();
                        CallingToUser = true;
                        // Registered only after the server accepted the notification; onPause and
                        // onResume keep it in step with the activity's visible period.
                        LocalBroadcastManager.getInstance(ViewProfile.this).registerReceiver(reciever, filter);
                    } else {
                        Log.d("Rmessage", response.getString("message"));
                    }
                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are only logged; the dialog never appeared, and the 60-second
                // runnable finds nothing to close.
                Log.d("Error", "Error" + error.getMessage());
            }
        });
        requestQueue.add(jor);
    }

    /**
     * Custom dialog with three report reasons and a cancel row; each reason sends on_Report with a
     * fixed string and then closes the dialog.
     */
    public void Show_ReportDialog() {
        View dialogview = LayoutInflater.from(ViewProfile.this).inflate(R.layout.custom_dialog, null);
        TextView tfakeuser = (TextView) dialogview.findViewById(R.id.tv_fakeuser);
        TextView tscammer = (TextView) dialogview.findViewById(R.id.tv_scammer);
        TextView tother = (TextView) dialogview.findViewById(R.id.tv_other);
        TextView tcancel = (TextView) dialogview.findViewById(R.id.tv_cancel);
        AlertDialog.Builder builder = new AlertDialog.Builder(ViewProfile.this);
        builder.setView(dialogview);
        final AlertDialog alert = builder.create();
        tfakeuser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                on_Report("Fake user");
                alert.dismiss();
            }
        });
        tscammer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                on_Report("Scammer");
                alert.dismiss();
            }
        });
        tother.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                on_Report("Other");
                alert.dismiss();
            }
        });
        tcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        alert.show();
    }

    /**
     * Sends a GET userreport with both ids and the raw reason; the space replacement turns "Fake
     * user" into "Fake%20user". A "true" status closes this screen, and anything else only logs.
     */
    public void on_Report(String reason) {
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        String rurl = ServerConfiguration.SERVER + "/prilavo/index.php/prilavo_controller/userreport?my_id=" + id + "&user_id=" +
                userid + "&reason=" + reason;
        rurl = rurl.replace(" ", "%20");
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, rurl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("ReportResponse", response.toString());
                try {
                    if (response.getString("status").equalsIgnoreCase("true")) {
                        Log.d("Rmessage", response.getString("message"));
                        finish();
                    } else {
                        Log.d("Rmessage", response.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", "Error" + error.getMessage());
            }
        });
        requestQueue.add(jor);

    }

    /**
     * "hide" sends a form POST to unblocknewuser through AsyncHttpClient; any other type sends a
     * GET to blockuser through Volley. On status "true" both paths update the block icon, remove
     * the member from the originating list and finish the activity.
     */
    public void blockorunblock_click(final String type) {
        if (type.equalsIgnoreCase("hide")) {
            String url = ServerConfiguration.SERVER + "/prilavo/index.php/prilavo_controller/unblocknewuser?";
            RequestParams params = new RequestParams();
            params.put("blockuserid", userid);
            params.put("myuserid", id);
            params.put("blockedusername", blockusername);
            AsyncHttpClient client = new AsyncHttpClient();
            client.post(url, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    Log.d("BResponse", response.toString());
                    try {
                        if (response.getString("status").equalsIgnoreCase("true")) {
                            // type is captured as final, so the callback sees the branch that was
                            // chosen: an unblock shows the block icon and a block hides it.
                            if (type.equalsIgnoreCase("hide")) {
                                blockicon.setVisibility(View.VISIBLE);
                            } else {
                                blockicon.setVisibility(View.GONE);
                            }
                            // A null from skips the list updates but still finishes the screen.
                            if (from != null) {
                                if (from.equalsIgnoreCase("browse")) {
                                    // The BrowseMatches and Search instances come from static
                                    // getters on FilterClass, and remove() is called on the one
                                    // matching from.
                                    BrowseMatches browseMatches = FilterClass.getBrowseMatches();
                                    browseMatches.remove();
                                }
                                if(from.equalsIgnoreCase("search")){
                                    Search search = FilterClass.getSearch();
                                    search.remove();
                                }

                            }
                            // Only reached on a "true" status, so a refused request leaves the
                            // screen open with no message.
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Failures go only to the superclass handler; the user sees no feedback.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                }
            });
        } else {
            // The block branch encodes the username with Uri.encode, while the unblock branch
            // sends it raw as a form parameter.
            String rurl = ServerConfiguration.SERVER + "/prilavo/index.php/prilavo_controller/blockuser?blockuserid=" + userid + "&myuserid=" + id +
                    "&blockedusername=" + Uri.encode(blockusername);
            rurl = rurl.replace(" ", "%20");
            RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
            JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, rurl, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("BuResponse", response.toString());
                    try {
                        if (response.getString("status").equalsIgnoreCase("true")) {
                            if (type.equalsIgnoreCase("hide")) {
                                blockicon.setVisibility(View.VISIBLE);
                            } else {
                                blockicon.setVisibility(View.GONE);
                            }
                            if (from != null) {
                                if (from.equalsIgnoreCase("browse")) {
                                    BrowseMatches browseMatches = FilterClass.getBrowseMatches();
                                    browseMatches.remove();
                                }
                                if(from.equalsIgnoreCase("search")){
                                    Search search = FilterClass.getSearch();
                                    search.remove();
                                }
                            }
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("Error", "Error" + error.getMessage());
                }
            });
            requestQueue.add(jor);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == like) {
            Log.d("like clicked", "");
            if (emptyFields>5){
                show_AlertDialog(getResources().getString(R.string.popUp_completeProfile));
            }else doLike();
        }
        if (v==msg){
            if (emptyFields>5){
                show_AlertDialog(getResources().getString(R.string.popUp_completeProfile));
            }else{
                Intent in = new Intent(this, Conversation.class);
                in.putExtra("from", id);
                in.putExtra("to", userid);
                in.putExtra("image", image);
                in.putExtra("name", name.getText().toString());
                in.putExtra("age", yearage);
                in.putExtra("country", location);
                startActivity(in);
            }
        }
        if (v == videoCall_img) {
            if (emptyFields>5){
                show_AlertDialog(getResources().getString(R.string.popUp_completeProfile));
            }else{
                // A non-purchasing viewer gets the subscribe overlay instead of a call.
                if (buy.equalsIgnoreCase("no")) {
                    show_CustomAlertDialog();
                } else {
                    // Either pair suffices: for example, they_liked true but liked false still
                    // allows the call when both super-like flags are true.
                    if(((they_liked && liked) || (they_SuperLiked && superliked))){
                        // Set before the permission request so the result callback places a video
                        // call.
                        videoCalling = true;
                        if (!checkPermissionForMicrophone()) {
                            requestPermissionForMicrophone();
                        }else {
                            // The timer is posted before the request, so the 60 seconds count from
                            // the tap, not from the server's acknowledgement.
                            mHideHandler.postDelayed(mHideRunnable, 60000);
                            callUser(true);
                        }
                    }else{
                        String like = getResources().getString(R.string.popUp_LikeFromBoth);
                        show_AlertDialog(like);
                    }
                }
            }
        }
        if (v == phoneCall_img) {
            if (emptyFields>5){
                show_AlertDialog(getResources().getString(R.string.popUp_completeProfile));
            }else{
            if (buy.equalsIgnoreCase("no")) {
                show_CustomAlertDialog();
            } else {
                if(((they_liked && liked) || (they_SuperLiked && superliked))){
                    // Set before the permission request so the result callback places an audio
                    // call.
                    videoCalling = false;
                    if (!checkPermissionForMicrophone()) {
                        requestPermissionForMicrophone();
                    } else {
                        mHideHandler.postDelayed(mHideRunnable, 60000);
                        callUser(false);
                    }
                }
                else{
                    String like = getResources().getString(R.string.popUp_LikeFromBoth);
                    show_AlertDialog(like);
                }
            }}
        }
    }
    /**
     * Sends a GET like with both ids and the device token; on status "true" it shows the filled
     * heart, plays the pulse and sets liked, and any other status shows the empty heart and clears
     * liked.
     */
    public void doLike() {
        SharedPreferences sp = getSharedPreferences("sp", Context.MODE_PRIVATE);
        String token = sp.getString("token", "");
        String url = ServerConfiguration.SERVER + "/prilavo_new/index.php/prilavo_controller/like?like_fromuser=" + id + "&like_touser=" + userid +
                "&device_token=" + token;
        url.replace(" ","%20");
        // A local dialog shadows the field, so this request never touches the calling dialog.
        final ProgressDialog pd = new ProgressDialog(ViewProfile.this);
        pd.setCancelable(false);
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                pd.dismiss();
                try {
                    Log.d("response like", "" + response);
                    String status = response.getString("status");
                    // The value is unused, but getString throws if "message" is missing, which
                    // skips the heart update through the catch.
                    response.getString("message");
                    if (status.equalsIgnoreCase("true")) {
                        like.setImageResource(R.drawable.profile_like);
                        like.startAnimation(pulse);
                        liked = true;
                    } else {
                        like.setImageResource(R.drawable.profile_unlike);
                        liked = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", "Error");
                pd.dismiss();
            }
        });
        requestQueue.add(jor);
    }

    /**
     * Posts id and my_id as form parameters to viewprofile and reads the first element of the
     * "data" array. A missing key stops the parsing there, and fields set before it keep their new
     * values.
     */
    public void profile() {
        final RequestParams params = new RequestParams();
        params.put("id", userid);
        params.put("my_id", id);

        AsyncHttpClient client = new AsyncHttpClient();
        client.post(ServerConfiguration.SERVER + "/prilavo_new/index.php/prilavo_controller/viewprofile?", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("vpresponse", response.toString());
                try {
                    if (response.getString("status").equalsIgnoreCase("true")) {
                        JSONArray array = response.getJSONArray("data");
                        JSONObject obj = array.getJSONObject(0);
                        // The birthday is split on "-"; the first token is the birth year, and the
                        // age is the current year minus that year minus what
                        // AppController.beforeBirthday returns for the remaining tokens.
                        StringTokenizer token = new StringTokenizer(obj.getString("birthday"), "-");
                        int year = Integer.parseInt(token.nextToken());
                        year = Calendar.getInstance().get(Calendar.YEAR) - year - AppController.beforeBirthday(token);
                        yearage = "" + year;
                        location = obj.getString("location");
                        // Shown as "age,location", for example "34,Paris".
                        t_age.setText(year + "," + obj.getString("location"));
                        t_oldestchild.setText(obj.getString("oldest_child"));
                        t_youngestchild.setText(obj.getString("youngest_child"));
                        gender.setText(obj.getString("gender"));
                        // Glide.with throws IllegalArgumentException when the activity is already
                        // destroyed; catching it keeps the other fields filling.
                        try {
                            Glide.with(ViewProfile.this).load(ServerConfiguration.SERVER + "/prilavo/public/user_images/" + obj.getString("image")).into(dp);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                        image = obj.getString("image");
                        t_religion.setText(obj.getString("religion"));
                        t_religious.setText(obj.getString("religious_values"));
                        t_marital.setText(obj.getString("martial_status"));
                        t_numberofchild.setText(obj.getString("numof_children"));
                        t_dohave_children.setText(obj.getString("have_children"));
                        t_smoke.setText(obj.getString("smoking"));
                        t_education.setText(obj.getString("education"));
                        t_drink.setText(obj.getString("drinking"));
                        t_wantmorechild.setText(obj.getString("more_children"));
                        t_occupation.setText(obj.getString("occupation"));
                        t_languagesspoken.setText(obj.getString("speaks"));
                        t_nationality.setText(obj.getString("nationality"));
                        t_birth.setText(obj.getString("born_reverted"));
                        t_polygamy.setText(obj.getString("polygamy"));
                        t_profilecreator.setText(obj.getString("profile_creator"));
                        // The server's count replaces the gate value and is saved as "empty", so
                        // the next onCreate starts from it.
                        emptyFields = Integer.parseInt(obj.getString("empty_fields"));
                        sp.edit().putString("empty",""+emptyFields).apply();
                        // Any value other than "no" counts as liked.
                        if (obj.getString("liked").equalsIgnoreCase("no")) {
                            liked = false;
                            like.setImageResource(R.drawable.profile_unlike);
                        }else{
                            liked = true;
                            like.setImageResource(R.drawable.profile_like);
                        }
                        // superliked is only ever set to true here, never reset to false.
                        if (obj.getString("super_like").equalsIgnoreCase("no")) {
                            superlike.setImageResource(R.drawable.superlike_unfilled);
                        }else{
                            superliked=true;
                            superlike.setImageResource(R.drawable.superlike);
                        }
                        // Same rule as liked: anything but "no" is true.
                        they_liked= ! obj.getString("they_liked").equalsIgnoreCase("no");
                        they_SuperLiked = ! obj.getString("they_super_liked").equalsIgnoreCase("no");

                    } else {
                        // A non-"true" status shows the server's message and leaves all fields at
                        // their layout defaults.
                        Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }

    /**
     * Sends a GET visitprofile with both ids and the token; the response is only logged and never
     * changes the UI.
     */
    public void visit() {
        SharedPreferences sp = getSharedPreferences("sp", Context.MODE_PRIVATE);
        String token = sp.getString("token", "");
        String url = ServerConfiguration.SERVER + "/prilavo_new/index.php/prilavo_controller/visitprofile?visit_fromuser=" + id + "&visit_touser=" + userid +
                "&token=" + token;
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        Log.d("visit url", url + "");
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.d("response visit", "" + response);
                    response.getString("status");

                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", "Error");
            }
        });
        requestQueue.add(jor);
    }

    /**
     * Re-reads the viewer's id from preferences into a local that shadows the field. On status
     * "true" it shows the filled star and sets superliked; otherwise the server's message appears
     * in an alert.
     */
    private void do_superLike() {
        SharedPreferences sp = getSharedPreferences("sp", Context.MODE_PRIVATE);
        String token = sp.getString("token", "");
        String id = sp.getString("id", "");
        String url = ServerConfiguration.SERVER + "/prilavo_new/index.php/prilavo_controller/super_like?like_from=" + id + "&like_to=" + userid +
                "&device_token=" + token;
        url.replace(" ", "%20");
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.d("response like", "" + response);
                    String status = response.getString("status");
                    String msg = response.getString("message");
                    if (status.equalsIgnoreCase("true")) {
                        superlike.setImageResource(R.drawable.superlike);
                        superliked = true;
                    } else {
                        show_AlertDialog(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", "Error" + error);
            }
        });
        requestQueue.add(jor);
    }

    /**
     * Unregisters so no answer is handled while paused; onResume restores it only if a call is
     * still pending.
     */
    @Override
    protected void onPause() {
        if (reciever != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(reciever);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (CallingToUser) {
            if (reciever != null) {
                LocalBroadcastManager.getInstance(this).registerReceiver(reciever, filter);
            }
        }
        // Re-read on every resume so a purchase made in GetListActivity takes effect when the user
        // comes back.
        buy = sp.getString("buy", "no");
        super.onResume();
    }

    /**
     * True only when RECORD_AUDIO is granted; both call types need it.
     */
    public boolean checkPermissionForMicrophone() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * When Android says a rationale should be shown, only a toast appears and no request is made;
     * otherwise the system prompt opens with request code 5.
     */
    public void requestPermissionForMicrophone() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
            Toast.makeText(this, "Camera permission needed. Please allow in App Settings for additional functionality.", Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, MICROPHONE_PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * On grant it posts the same 60-second timer and places the call type stored in videoCalling;
     * on denial it shows a toast and makes no call.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MICROPHONE_PERMISSION_REQUEST_CODE: {
                // grantResults can be empty when the request is interrupted, so the length check
                // comes before reading the first entry.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("Permission", "accepted");
                    mHideHandler.postDelayed(mHideRunnable, 60000);
                    callUser(videoCalling);
                } else {
                    Log.d("Permission", "denied");
                    Toast.makeText(this, "Please enable permission to enjoy video /audio call", Toast.LENGTH_LONG).show();
                }
            }
            break;
        }
        Log.d("Permission", "Outer");
    }

    /**
     * Plain message dialog with one Ok button that cancels it; exceptions while building or
     * showing it are logged rather than thrown.
     */
    void show_AlertDialog(String messg) {
        try {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            builder1.setMessage(messg);
            builder1.setCancelable(true);
            builder1.setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert11 = builder1.create();
            alert11.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Not a dialog: it shows the parentLayout overlay already in this activity's layout and
     * reattaches its three listeners on every call. Cancel hides the overlay, subscribe opens
     * GetListActivity, and share sends a text link.
     */
    void show_CustomAlertDialog() {
        try {
            final FrameLayout parentLayout = (FrameLayout)findViewById(R.id.parentLayout);
            TextView subscribe = (TextView)findViewById(R.id.subscribeButton);
            TextView share = (TextView)findViewById(R.id.shareButton);
            final ImageView cancel = (ImageView)findViewById(R.id.cancel);
            parentLayout.setVisibility(View.VISIBLE);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    parentLayout.setVisibility(View.GONE);
                }
            });
            subscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(ViewProfile.this, GetListActivity.class));
                    parentLayout.setVisibility(View.GONE);
                }
            });
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    parentLayout.setVisibility(View.GONE);
                    // The shared link carries the viewer's own id, not the viewed member's.
                    String url = ServerConfiguration.SERVER + "/prilavo_new/index.html?id="+id;
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, url);
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Checks for null and for showing, so it can run safely whatever state the calling dialog is
     * in.
     */
    private void dismissProgressDialog() {
        if (pd != null && pd.isShowing()) pd.dismiss();
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }
}
