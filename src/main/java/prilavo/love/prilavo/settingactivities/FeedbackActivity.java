/*
 * Shows a feedback form with subject and issue fields and sends both, with the stored email, to
 * the server as a GET request. The request goes through the shared Volley queue, and the server's
 * reply message is shown in a dialog. onCreate reads the user id and email from the "sp"
 * preferences before any click can happen. onClick fills subject and issue from the text fields
 * just before Send_Feedback builds the URL from them.
 */
package prilavo.love.prilavo.settingactivities;

import android.content.Context;
import android.content.DialogInterface;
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

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends AppCompatActivity implements View.OnClickListener {
    EditText Et_subject, Et_issue;
    ImageView btn_back;
    TextView btn_send;
    SharedPreferences sp;
    /**
     * subject and issue are refilled from the text fields on each send tap; user_id and email_id
     * become the literal strings "id" and "email" when the preferences hold no value for those
     * keys.
     */
    String subject = "", issue = "", user_id = "", email_id = "";
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onResume() {
        super.onResume();
        AppController.getInstance().trackScreenView("FeedbackActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        mFirebaseAnalytics=FirebaseAnalytics.getInstance(this);
        sp = getSharedPreferences("sp", Context.MODE_PRIVATE);
        user_id = sp.getString("id", "id");
        email_id = sp.getString("email", "email");

        btn_back = (ImageView) findViewById(R.id.feedback);
        Et_subject = (EditText) findViewById(R.id.et_subject);
        Et_issue = (EditText) findViewById(R.id.et_issue);
        btn_send = (TextView) findViewById(R.id.tv_sendfeed);

        btn_send.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }

    public void Show_Dialog(String message) {
        // A response can arrive after the user has left the screen, and showing a dialog for a
        // window that is going away can fail, so no dialog is built once finishing has begun.
        if (!this.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    FeedbackActivity.this);
            builder.setMessage(message);
            builder.setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    @Override
    public void onClick(View v) {
        // A view is at most one of the two buttons, so the separate if checks never both run for
        // one tap.
        if (v == btn_back) {
            this.finish();
        }

        if (v == btn_send) {
            subject = Et_subject.getText().toString();
            issue = Et_issue.getText().toString();

            // Subject is checked first, so when both are empty only the subject prompt appears;
            // isEmpty checks length only, so whitespace-only text passes.
            if (subject.isEmpty()) {
                Show_Dialog(getResources().getString(R.string.enterSubject));
            } else if (issue.isEmpty()) {
                Show_Dialog(getResources().getString(R.string.enterIssue));
            } else {
                Send_Feedback();
            }
        }
    }

    public void Send_Feedback() {
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();

        // Uri.encode percent-encodes each value, so a subject of "Hi there" becomes "Hi%20there".
        // The trailing replace therefore only touches spaces left in the server base or path.
        String rurl = (ServerConfiguration.SERVER + "/prilavo/index.php/prilavo_controller/sendfeedback" + "?"
                + "email=" + Uri.encode(email_id) +
                "&subject=" + Uri.encode(subject) +
                "&txt=" + Uri.encode(issue)).replace(" ", "%20");

        // The null argument means no JSON body is sent; Volley delivers both listeners on the main
        // thread, so they may show dialogs directly.
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, rurl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("fResponse", response.toString());
                        try {
                            // Either status leads to the server's message in a dialog; a missing
                            // status or message key throws JSONException, which is only printed,
                            // so the user sees nothing.
                            if (response.getString("status").equalsIgnoreCase("true")) {
                                Show_Dialog(response.getString("message"));

                            } else {
                                Show_Dialog(response.getString("message"));

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP errors are only logged; no dialog tells the user the
                        // send failed.
                        Log.d("Error", "Error" + error.getMessage());
                    }
                });
        requestQueue.add(jor);

    }

}
