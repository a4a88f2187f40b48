/*
 * Lets the user edit their profile heading and send it to the server. onCreate fills the text
 * field from the heading cached in DetailsClass and wires the save and back buttons, and save
 * calls callingSave only when the field holds non-blank text. callingSave sends the text with the
 * stored user id as a GET request through the shared Volley queue. When the response parses, it
 * updates the DetailsClass cache if the server reports success and then closes the screen.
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

public class Profile_Heading extends AppCompatActivity {
    TextView save;
    ImageView back;
    EditText value;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onResume() {
        super.onResume();
        AppController.getInstance().trackScreenView("Profile_Heading");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile__heading);

        //firebase instance
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        save = (TextView) findViewById(R.id.save);
        back = (ImageView) findViewById(R.id.back);
        value = (EditText) findViewById(R.id.edittext);

        // Prefilling with the cached heading lets the user edit the current value instead of
        // typing it again from a blank field.
        String profile_heading = DetailsClass.getProfile_heading();
        value.setText(profile_heading);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the blank check trims; callingSave sends the untrimmed field, so " hi "
                // goes out with its spaces while "   " is never sent.
                String trim = value.getText().toString();
                if (!trim.trim().isEmpty()) {
                    callingSave();
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }


    void callingSave() {

        SharedPreferences sp = getSharedPreferences("sp", MODE_PRIVATE);
        // The user id comes from the private "sp" preferences and falls back to an empty string
        // when none is stored.
        String id = sp.getString("id", "");

        try {

            // Encoding the heading keeps spaces, ampersands and non-ASCII letters inside the one
            // profile_heading parameter; the id is appended unencoded.
            String url = ServerConfiguration.SERVER + "/prilavo/index.php/prilavo_controller/updateprofile_heading?user_id=" + id + "&profile_heading=" + URLEncoder.encode(value.getText().toString(), "UTF-8");

            Log.d("sent url", url);

            RequestQueue requestQueue = AppController.getInstance().getRequestQueue();

            JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {

                            try {
                                Log.d("response browse", "" + response);

                                // A response without a "status" key throws JSONException, which is
                                // only printed, so the screen stays open.
                                String status = response.getString("status");
                                // Any status other than "true" (in any case) skips the cache
                                // update, but the screen still closes below.
                                if (status.equalsIgnoreCase("true"))
                                    DetailsClass.setProfile_heading(value.getText().toString());

                                finish();

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("Volley", "Error");

                    // On a network or server error the screen stays open with the text still in
                    // the field, so the user can tap save again.
                    Toast.makeText(Profile_Heading.this, "Check your internet and try again", Toast.LENGTH_SHORT).show();

                }
            });

            requestQueue.add(jor);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


}
