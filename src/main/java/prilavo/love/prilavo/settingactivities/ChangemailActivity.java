/*
 * Settings screen for changing the account email, guarded by the account password. The email field
 * is pre-filled from the stored email. On save, both fields must be non-empty before update_email
 * sends the user id, the typed address and the password to the server as a GET request. On a true
 * status the new address is written back to shared preferences and the server's message goes to
 * s_alert; otherwise the message goes to error_alert.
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

public class ChangemailActivity extends AppCompatActivity implements View.OnClickListener
 {
     ImageView btn_back;
     EditText txt_email,etxt_pass;
     TextView txt_forget,txt_save;
     SharedPreferences sp;
     /**
      * oldemail holds the address typed in the field and is sent as the new email; email is only
      * the stored value used to pre-fill that field.
      */
     String  email="",oldpass="",oldemail="",user_id;

     private FirebaseAnalytics mFirebaseAnalytics;
     @Override
     protected void onResume() {
         super.onResume();
         AppController.getInstance().trackScreenView("ChangemailActivity");
     }

     @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changemail);
         // Obtain the FirebaseAnalytics instance.
         mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
         sp = getSharedPreferences("sp", MODE_PRIVATE);
        // The literal "email" appears in the field when no address is stored.
        email = sp.getString("email", "email");
        user_id = sp.getString("id", "id");
        txt_email = (EditText) findViewById(R.id.et_email);
        etxt_pass=(EditText)findViewById(R.id.etxt_pass);
        txt_forget=(TextView)findViewById(R.id.frgt_txt);
        btn_back = (ImageView) findViewById(R.id.cemailback);
        txt_save  = (TextView)findViewById(R.id.tv_savebtn);
        btn_back.setOnClickListener(this);
        txt_forget.setOnClickListener(this);
        txt_save.setOnClickListener(this);
        txt_email.setText(email);
    }

    @Override
    public void onClick(View v) {
        // Separate if-blocks; each clicked view matches at most one of them.
        if (v == btn_back) {
            finish();
        }
        if (v == txt_forget) {
            startActivity(new Intent(ChangemailActivity.this, ForgetPasswordActivity.class));

        }
        if (v == txt_save) {
            oldemail = txt_email.getText().toString();
            oldpass = etxt_pass.getText().toString();
            // Only emptiness is checked here; address format and the password itself are left to
            // the server.
            if (oldemail.isEmpty()) {
                error_alert(getResources().getString(R.string.popUp_enterEmail));
            } else if (oldpass.isEmpty()) {
                error_alert(getResources().getString(R.string.popUp_enterPassword));
            } else {
                update_email();
            }
        }
    }

    /**
     * error_alert and s_alert build the same one-button dialog and differ only in which outcome
     * calls them.
     */
    public void error_alert(String message) {
        if (isFinishing()) return; // the screen was left before the answer came
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    public void s_alert(String message) {
        if (isFinishing()) return; // the screen was left before the answer came
        AlertDialog.Builder builder = new AlertDialog.Builder(ChangemailActivity.this);
        builder.setMessage(message);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    public void update_email() {
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        // Values are encoded with Uri.encode, and the replace turns any spaces still in the built
        // URL into %20.
        String rurl = ((ServerConfiguration.SERVER + "/prilavo/index.php/prilavo_controller/updateemail?user_id=" + Uri.encode(user_id) + "&new_email=" + Uri.encode(oldemail) + "&password=" + Uri.encode(oldpass)).replace(" ", "%20"));
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, rurl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("changeresponse", response.toString());
                try {

                    if (response.getString("status").equalsIgnoreCase("true")) {
                        // apply writes to disk in the background, but the in-memory preferences
                        // change at once, so the next read of "email", including this screen's
                        // pre-fill, already sees the new address.
                        sp.edit().putString("email", oldemail).apply();
                        s_alert(response.getString("message"));
                    } else {
                        error_alert(response.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged; no alert is shown and the stored email is unchanged.
                Log.d("Error", "Error" + error.getMessage());
            }
        });
        requestQueue.add(jor);

    }
}
