/*
 * Shows the religious-values list and, when opened in details mode, saves the chosen value to the
 * server before leaving. onCreate reads the mode from the intent and builds the adapter. The back
 * arrow either just finishes or calls callingService, which locks the arrow and sends value with
 * the stored user id in a Volley GET. Whatever the outcome, the callbacks unlock the arrow and
 * finish, and only a "true" status updates DetailsClass.
 */
package prilavo.love.prilavo.filterActivities;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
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
import prilavo.love.prilavo.adapter.ReligiousAdapter;
import prilavo.love.prilavo.classes.DetailsClass;

import org.json.JSONException;
import org.json.JSONObject;

public class ReligiousBeliefs extends AppCompatActivity {
    ListView religiouslist;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * from holds either "details" or "". value is public and this class only reads it, so whatever
     * it holds when the arrow is tapped is sent, or an empty parameter if nothing set it.
     */
    ImageView back;String from="";public String value="";

    @Override
    protected void onResume() {
        super.onResume();
        AppController.getInstance().trackScreenView("ReligiousBeliefs");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_religious_beliefs);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        if(getIntent().getStringExtra("from")!=null)
        {
            from="details";
        }
        religiouslist=(ListView)findViewById(R.id.religious_listview);
        religiouslist.setAdapter(new ReligiousAdapter(ReligiousBeliefs.this,from));

        back=(ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In plain filter mode nothing is saved; only details mode goes through the
                // network before closing.
                if(from.equalsIgnoreCase(""))
                {
                    finish();
                }


                else
                {
                    callingService();
                }
            }
        });
    }
    /**
     * Greys and disables the arrow so a second tap cannot queue a duplicate update while one
     * request is pending.
     */
    public void disableBack()
    {
        back.setImageResource(R.drawable.greyback);
        back.setEnabled(false);
    }
    public void enableback()
    {  back.setImageResource(R.drawable.backarrow);
        back.setEnabled(true);
    }

    public void callingService()
    {
        disableBack();
        SharedPreferences prefs = getSharedPreferences("sp", Context.MODE_PRIVATE);
        // A missing stored id gives an empty user_id, not an error. The id is appended raw, while
        // value goes through Uri.encode, so "a b" is sent as "a%20b".
        String id=prefs.getString("id","");
        String url="";

        url=ServerConfiguration.SERVER + "/prilavo/index.php/prilavo_controller/updatereligious_values?user_id="+id+"&religious_values="+Uri.encode(value);


        Log.d("sent url",""+url);
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        JsonObjectRequest jor = new JsonObjectRequest(
                Request.Method.GET,
                url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.d("response browse", "" + response);
                            String status = response.getString("status");
                            // Every path from here, including a reply with no status key,
                            // re-enables the arrow and finishes, so the screen closes even when
                            // the save did not succeed.
                            enableback();
                            // The comparison ignores case, so "TRUE" also counts as success. Any
                            // other status leaves the cached DetailsClass value unchanged.
                            if (status.equalsIgnoreCase("true")) {
                                DetailsClass.setReligious(value);
                            }
                            finish();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            enableback();
                            finish();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Volley", "Error");
                        enableback();
                        finish();
                    }
                }
        );

        requestQueue.add(jor);

    }

}
