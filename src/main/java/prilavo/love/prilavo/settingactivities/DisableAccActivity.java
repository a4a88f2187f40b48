/*
 * Settings screen that disables or permanently deletes the account after the user enters the
 * password, with two frames acting as a radio pair for the choice. which starts as "disable" in
 * onCreate, and tapping a frame switches it and swaps the check icon. Submit requires a non-empty
 * password and calls Call_Ws, which sends the user id, username and password to the endpoint for
 * the choice. On a true status closed is set before the alert, so tapping OK clears all shared
 * preferences and restarts at Splash; a false status only shows the server's message.
 */
package prilavo.love.prilavo.settingactivities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.analytics.FirebaseAnalytics;

import prilavo.love.prilavo.R;
import prilavo.love.prilavo.classes.ServerConfiguration;
import prilavo.love.prilavo.Utils.AppController;
import prilavo.love.prilavo.activities.ForgetPasswordActivity;
import prilavo.love.prilavo.activities.Splash;

import org.json.JSONException;
import org.json.JSONObject;

public class DisableAccActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView btn_back,imgdisable,imgdelete;
    String password = "";
    String username = "";
    /**
     * Holds the current choice, "disable" or "delete"; its initial "no" is replaced in onCreate,
     * so Call_Ws always receives one of the two.
     */
    String user_id = "", which = "no";
    // set once the server has disabled or deleted the account: only then does OK sign out
    boolean closed = false;
    TextView btn_submit,frget_btn;
    FrameLayout Fr_disable, Fr_delete;
    EditText Et_dpass;
    SharedPreferences sp;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onResume() {
        super.onResume();
        AppController.getInstance().trackScreenView("DisableAccActivity");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disable_acc);
        sp = getSharedPreferences("sp", MODE_PRIVATE);
        // Defaults are "0" for the id and an empty username when nothing is stored, and both are
        // still sent to the server.
        user_id = sp.getString("id", "0");
        username = sp.getString("username", "");
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        btn_back = (ImageView) findViewById(R.id.disback);
        imgdisable = (ImageView) findViewById(R.id.im_disable);
        imgdelete = (ImageView)findViewById(R.id.im_delete);
        btn_submit = (TextView) findViewById(R.id.tv_submit);
        Fr_disable = (FrameLayout) findViewById(R.id.f_disable);
        Fr_delete = (FrameLayout) findViewById(R.id.f_delete);
        Et_dpass = (EditText) findViewById(R.id.et_dpass);
        frget_btn=(TextView)findViewById(R.id.dfor_btn);
        btn_back.setOnClickListener(this);
        Fr_delete.setOnClickListener(this);
        Fr_disable.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        frget_btn.setOnClickListener(this);
        // Disable is the default choice, so Submit without tapping a frame disables the account.
        which = "disable";
    }

    public void Show_Alert(String messsage) {
        // The dialog may be shown from a Volley reply after the window is gone, which raises
        // BadTokenException; that and any other exception are only printed.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(messsage);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // closed is checked first, so preferences are cleared only after a successful
                    // server call. commit is synchronous and returns true on success, so Splash
                    // starts only once the stored session is gone, and CLEAR_TOP drops any
                    // activities above an existing Splash in the task.
                    if (closed && sp.edit().clear().commit()) {
                        startActivity(new Intent(DisableAccActivity.this, Splash.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    }
                }
            }).show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        if (v == btn_back) {
            finish();
        }
        // Only the choice and icons change here; nothing is sent until Submit.
        if (v == Fr_disable) {
            which = "disable";
            imgdisable.setImageResource(R.drawable.check_circle);
            imgdelete.setImageResource(R.drawable.empty);
        }
        if (v == Fr_delete) {
            which = "delete";
            imgdisable.setImageResource(R.drawable.empty);
            imgdelete.setImageResource(R.drawable.check_circle);
        }
        if (v == btn_submit) {
            password = Et_dpass.getText().toString();
            if (password.isEmpty()) {
                Show_Alert(getResources().getString(R.string.activity_diableAcc_label_enterPassword));
            } else {
                Call_Ws(which);
            }
        }if(v==frget_btn)
        {
            startActivity(new Intent(DisableAccActivity.this,ForgetPasswordActivity.class));
        }
    }

    /**
     * The two requests differ only in endpoint path: disable calls blockmyself and delete calls
     * deletemyself_permanently. Any other value only logs.
     */
    public void Call_Ws(String selectdata) {
        if (selectdata.equalsIgnoreCase("disable")) {
            String furl = (ServerConfiguration.SERVER + "/prilavo/index.php/prilavo_controller/blockmyself?user_id=" + Uri.encode(user_id) + "&username=" + Uri.encode(username) + "&password=" + Uri.encode(password)).replace(" ", "%20");
            RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
            JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, furl, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        if (response.getString("status").equalsIgnoreCase("true")) {
                            // Set before Show_Alert so that the OK button of this very dialog
                            // signs the user out.
                            closed = true;
                            Show_Alert(response.getString("message"));
                        } else {
                            Show_Alert(response.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Failures are only logged, and closed stays false, so the user remains signed
                    // in.
                    Log.d("Error", "Error" + error.getMessage());
                }
            });
            requestQueue.add(jor);
        } else if (selectdata.equalsIgnoreCase("delete")) {
            // Same query and reply handling as disable, pointed at the permanent-deletion
            // endpoint.
            String furl = (ServerConfiguration.SERVER + "/prilavo/index.php/prilavo_controller/deletemyself_permanently?user_id=" + Uri.encode(user_id) + "&username=" + Uri.encode(username) + "&password=" + Uri.encode(password)).replace(" ", "%20");
            RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
            JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, furl, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        if (response.getString("status").equalsIgnoreCase("true")) {
                            closed = true;
                            Show_Alert(response.getString("message"));
                        } else {
                            Show_Alert(response.getString("message"));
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
        } else {
            Log.d("hello", "hello");
        }
    }
}
