/*
 * Edits the "myself summary" text of the logged-in user. The box starts from the value cached in
 * DetailsClass; save sends the text to the server in a GET request through the Volley queue kept
 * by AppController, and the cache is updated only when the reply's status reads "true" in any
 * letter case. Any reply that parses closes the screen, while a network failure or a reply lacking
 * a string status leaves it open with the typed text intact.
 */
package prilavo.love.prilavo.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.analytics.FirebaseAnalytics;

import prilavo.love.prilavo.R;
import prilavo.love.prilavo.classes.ServerConfiguration;
import prilavo.love.prilavo.Utils.AppController;
import prilavo.love.prilavo.classes.DetailsClass;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class MySelfSummary extends AppCompatActivity {



    ImageView back;
    TextView save;
    EditText value;
    private FirebaseAnalytics mFirebaseAnalytics;



    @Override
    protected void onResume() {
        super.onResume();

        AppController.getInstance().trackScreenView("MySelfSummary");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_self_summary);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        save = (TextView) findViewById(R.id.save);
        back = (ImageView) findViewById(R.id.back);
        value = (EditText) findViewById(R.id.edittext);

        value.setText(DetailsClass.getMyself_summary());

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String value1 = value.getText().toString();
                // Blank input, after trimming, sends nothing and gives the user no feedback.
                if (!value1.trim().isEmpty()) {

                    callingSave();

                }

            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MySelfSummary.this.finish();
            }
        });
    }

    /**
     * The id is read from the "sp" preferences under "id" and defaults to an empty string, which
     * is then sent as user_id= with no value.
     */
    void callingSave(){
        SharedPreferences sp = getSharedPreferences("sp", MODE_PRIVATE);
        String id = sp.getString("id", "");

        try {
            String url = ServerConfiguration.SERVER + "/prilavo/index.php/prilavo_controller/updatemyself_summary?user_id=" + id + "&myself_summary=" + URLEncoder.encode(value.getText().toString(), "UTF-8");
            Log.d("sent url", url);
            RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
            JsonObjectRequest jor = new JsonObjectRequest
                    (Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {

                                Log.d("response browse", "" + response);
                                // A reply with a status other than "true" leaves the cache
                                // unchanged but still reaches the finish call below.
                                if(response.getString("status").equalsIgnoreCase("true")){
                                    DetailsClass.setMyself_summary(value.getText().toString());
                                }
                                // A JSONException from getString skips this line, so a reply
                                // without a status keeps the screen open.
                                MySelfSummary.this.finish();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Log.e("Volley", "Error");
                                    // Fixed English text, shown for every Volley failure; the
                                    // screen stays open for a retry.
                                    Toast.makeText(MySelfSummary.this, "Check your internet and try again", Toast.LENGTH_SHORT).show();
                                }
                            }
                    );
            requestQueue.add(jor);

        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is required of every Java platform, so this catch is not expected to
            // run.
            e.printStackTrace();
        }
    }
}
