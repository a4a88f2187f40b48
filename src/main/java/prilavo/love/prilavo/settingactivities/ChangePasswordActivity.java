/*
 * Settings screen that checks three password fields on the device and then sends a password change
 * to the server. onClick validates in order: current, new and confirmation must be non-empty, then
 * new must equal confirmation; the first failing check shows its alert and stops. update_password
 * then sends a GET request through the app-wide Volley queue and shows the server's message
 * whatever the status. The back and forgot-password buttons finish the screen or open
 * ForgetPasswordActivity.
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
import android.widget.EditText;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener {
   TextView btn_savepass,forget_btn;
    ImageView btn_back;
    EditText etcurrpass, etnewpass, etconfpassword;
    /**
     * Filled from the text fields on each save tap; update_password reads old_pass and conf_pass
     * from here, so they must be set before it is called.
     */
    String user_id = "", old_pass = "", new_pass = "", conf_pass = "";
    SharedPreferences sp;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onResume() {
        super.onResume();
        AppController.getInstance().trackScreenView("ChangePasswordActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // Obtain the FirebaseAnalytics instance.
       mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        sp = getSharedPreferences("sp", MODE_PRIVATE);
        // Falls back to the literal "id" when no user id is stored, and that value is still sent
        // to the server.
        user_id = sp.getString("id", "id");
        btn_savepass = (TextView) findViewById(R.id.tv_savepassword);
        btn_back = (ImageView) findViewById(R.id.cpassback);
        etcurrpass = (EditText) findViewById(R.id.edtcpassword);
        etnewpass = (EditText) findViewById(R.id.edtnpassword);
        etconfpassword = (EditText) findViewById(R.id.edtcnfpassword); forget_btn= (TextView)findViewById(R.id.forget_txt);
        btn_savepass.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        forget_btn.setOnClickListener(this);
    }

    public void Show_Alert(String message) {
        // Skipped while the screen is finishing, because a Volley reply can arrive after the user
        // has left and a dialog cannot be shown over an activity that is going away.
        if(!ChangePasswordActivity.this.isFinishing())
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Separate if-blocks rather than else-if; each clicked view matches at most one of them,
        // so only one branch runs.
        if (v == btn_savepass) {
            old_pass = etcurrpass.getText().toString();
            new_pass = etnewpass.getText().toString();
            conf_pass = etconfpassword.getText().toString();
            if (old_pass.isEmpty()) {
                Show_Alert(getResources().getString(R.string.enterOldPassword));
            } else if (new_pass.isEmpty()) {
                Show_Alert(getResources().getString(R.string.enterNewPassword));
            } else if (conf_pass.isEmpty()) {

                Show_Alert(getResources().getString(R.string.enternewPassword_again));
            } else if (!new_pass.equals(conf_pass)) {
                Show_Alert(getResources().getString(R.string.confirm_pwd_noMatch));
            } else {
                update_password();
            }
        }
        if (v == btn_back) {
            finish();
        }if(v==forget_btn)
        {
            startActivity(new Intent(ChangePasswordActivity.this,ForgetPasswordActivity.class));
        }

    }

    public void update_password() {
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        // Each value goes through Uri.encode before it is put in the query string, and the outer
        // replace turns any spaces still left in the built URL into %20.
        String rurl = ((ServerConfiguration.SERVER + "/prilavo/index.php/prilavo_controller/updatepassword?user_id=" + Uri.encode(user_id) + "&new_password=" + Uri.encode(conf_pass) + "&old_password=" + Uri.encode(old_pass)).replace(" ", "%20"));
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, rurl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("pResponse", response.toString());
                try {
                    // Both branches show the server's message, so status decides nothing on this
                    // screen; a reply missing status or message only logs the JSONException.
                    if (response.getString("status").equalsIgnoreCase("true")) {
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
                // Network and HTTP failures are only logged, and the user sees no alert.
                Log.d("Error", "Error" + error.getMessage());
            }
        });
        requestQueue.add(jor);

    }
}
