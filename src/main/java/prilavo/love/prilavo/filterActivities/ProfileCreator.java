/*
 * Shows the profile-creator choices and, in save mode, sends the chosen one to the server when
 * back is tapped. Save mode depends on a "from" extra in the starting intent, and the adapter is
 * built with this activity and that flag. Sending disables back, form-encodes value into a GET
 * query with the stored user id, and queues it on the AppController request queue. Every callback
 * re-enables back and closes the screen, and DetailsClass is updated only on a "true" status.
 * Without the extra, back closes at once.
 */
package prilavo.love.prilavo.filterActivities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.analytics.FirebaseAnalytics;

import prilavo.love.prilavo.R;
import prilavo.love.prilavo.classes.ServerConfiguration;
import prilavo.love.prilavo.Utils.AppController;
import prilavo.love.prilavo.adapter.ProfilecreatorAdaptor;
import prilavo.love.prilavo.classes.DetailsClass;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileCreator extends AppCompatActivity {

    private FirebaseAnalytics mFirebaseAnalytics;

    ListView profilecreatorlist;
    ImageView back;

    String from = "";
    public String value ="";

    @Override
    protected void onResume() {
        super.onResume();
        final AppController appController = AppController.getInstance();
        // Recorded on each resume, not just the first start.
        appController.trackScreenView("ProfileCreator");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_creator);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Only null versus non-null matters here. The extra's text is ignored.
        if(getIntent().getStringExtra("from")!=null)
        {
            from = "details";
        }

        profilecreatorlist = (ListView)findViewById(R.id.profilecreator_listview);

        ProfilecreatorAdaptor ob = new ProfilecreatorAdaptor(this,from);
        profilecreatorlist.setAdapter(ob);
        back = (ImageView) findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(from.equalsIgnoreCase("")) { ProfileCreator.this.finish();}
                else
                { callingService();}

            }
        });
    }

    public void disableBack()
    {
        back.setImageResource(R.drawable.greyback);
        back.setEnabled(false);
    }
    public void enableback()
    {
        back.setImageResource(R.drawable.backarrow);
        back.setEnabled(true);
    }

    public void callingService()
    {
        // Blocks further taps until a callback answers, so one tap sends one request.
        disableBack();

        SharedPreferences sp = getSharedPreferences("sp", MODE_PRIVATE);
        // An absent id yields an empty string, which is still sent as user_id.
        String id = sp.getString("id", "");

        try
        {
            // UTF-8 form encoding turns "a b" into "a+b" and "a&b" into "a%26b", so value stays a
            // single parameter.
            String encodedURL = URLEncoder.encode(value, "UTF-8");
            String url = ServerConfiguration.SERVER + "/prilavo/index.php/prilavo_controller/updateprofile_creator?user_id="+id+"&profile_creator="+encodedURL;
            Log.d("sent url", url);
            RequestQueue requestQueue = AppController.getInstance().getRequestQueue();

            JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        Log.d("response browse", ""+response);
                        String status = response.getString("status");
                        enableback();

                        // Compared case-insensitively. On any other status the screen still
                        // closes, but DetailsClass keeps its old value.
                        if(status.equalsIgnoreCase("true")) { DetailsClass.setProfilecreator(value); }

                        ProfileCreator.this.finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        enableback();
                        ProfileCreator.this.finish();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or server errors close the screen with no local update.
                    Log.e("Volley", "Error");
                    enableback();
                    ProfileCreator.this.finish();

                }
            });
            requestQueue.add(jor);
        }
        catch (UnsupportedEncodingException e)
        {
            // Every Java platform supports UTF-8, so this path is not expected to run. If it is
            // reached, no request is made.
            e.printStackTrace();
        }

    }
}
