/*
 * Presents a list of nationalities and, when opened with a "from" extra, uploads the chosen one on
 * back instead of simply closing. The adapter gets this activity and the mode flag, and the public
 * value field is what callingService sends. Sending greys out back, escapes spaces in the built
 * URL, and queues a GET on the AppController request queue. Both callbacks restore the button and
 * close the screen, and DetailsClass learns the new nationality only when the server answers with
 * a "true" status. The whole build-and-queue step sits inside a catch-all try.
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
import prilavo.love.prilavo.adapter.NationalityAdapter;
import prilavo.love.prilavo.classes.DetailsClass;

import org.json.JSONException;
import org.json.JSONObject;

public class Nationality extends AppCompatActivity {

    private FirebaseAnalytics mFirebaseAnalytics;

    ListView nationalitylist ;
    ImageView back;

    String from = "";
    public String value ="";

    @Override
    protected void onResume() {
        super.onResume();
        final AppController appController = AppController.getInstance();
        appController.trackScreenView("Nationality");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nationality);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Any non-null extra switches to save mode. The extra's text is never read.
        if(getIntent().getStringExtra("from")!=null) {from = "details";}
        nationalitylist = (ListView)findViewById(R.id.occupation);
        NationalityAdapter ob = new NationalityAdapter(this,from);

        nationalitylist.setAdapter(ob);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(from.equalsIgnoreCase("")) { Nationality.this.finish(); }
                else { callingService();}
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
        // Greyed and disabled so repeat taps cannot start another request while one is in flight.
        disableBack();
        SharedPreferences sp = getSharedPreferences("sp", MODE_PRIVATE);
        String id = sp.getString("id", "");


        try
        {

            // Only spaces are escaped: "a b" becomes "a%20b", while "&" or "+" in value reach the
            // server unchanged.
            String rurl = ServerConfiguration.SERVER + "/prilavo/index.php/prilavo_controller/updatenationality?user_id="+id+"&nationality="+value;
            // spaces in the nationality name are escaped for the request
             String        url = rurl.replace(" ","%20");
            // Logs rurl, the form before space escaping, so the log line can differ from the URL
            // actually requested.
            Log.d("sent url", rurl);
            RequestQueue requestQueue = AppController.getInstance().getRequestQueue();

            JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        Log.d("response browse", ""+response);
                        String status = response.getString("status");
                        enableback();

                        // status is matched ignoring case. On anything else the screen still
                        // closes, but DetailsClass keeps its old nationality.
                        if(status.equalsIgnoreCase("true")){ DetailsClass.setNationality(value);}

                        Nationality.this.finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        enableback();
                        Nationality.this.finish();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("Volley", "Error");
                    enableback();
                    Nationality.this.finish();
                }
            });
            requestQueue.add(jor);
        }
        catch (Exception e)
        {
            // If building or queuing throws, the exception is only printed and no request is sent.
            e.printStackTrace();
        }

    }
}
