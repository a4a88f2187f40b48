/*
 * Sends the typed email to the server's password-reset endpoint and shows the server's reply in an
 * alert; the send button checks the trimmed field first, so reset only runs with non-blank input.
 */
package prilavo.love.prilavo.activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import prilavo.love.prilavo.R;
import prilavo.love.prilavo.Utils.AppController;
import prilavo.love.prilavo.classes.ServerConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server to reset the password of the account with the given email, and shows its answer.
 */
public class ForgetPasswordActivity extends AppCompatActivity {
    EditText email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        email = (EditText) findViewById(R.id.email);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input shows the enter-email alert instead of sending a
                // request.
                if (email.getText().toString().trim().isEmpty()) {
                    Splash.show_Alert(ForgetPasswordActivity.this, getResources().getString(R.string.popUp_enterEmail));
                } else {
                    reset(email.getText().toString().trim());
                }
            }
        });
    }

    void reset(String mail) {
        String url = ServerConfiguration.SERVER + "/prilavo/index.php/prilavo_controller/forgetpassword?email=" + Uri.encode(mail);
        AppController.getInstance().getRequestQueue().add(new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The message is shown whatever the server's status, so both success and
                    // failure wording come from the server; a reply without a message is only
                    // logged.
                    Splash.show_Alert(ForgetPasswordActivity.this, response.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP errors are only logged; the user sees nothing.
                Log.e("Volley", "Error" + error);
            }
        }));
    }
}
