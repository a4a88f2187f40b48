/*
 * Lets the user pick a marital status from a list and, when started with a "from" extra, saves the
 * pick to the server when back is pressed. The list adapter is built with this activity and the
 * mode flag, and the public value field holds what gets sent. In save mode a back tap greys out
 * the button and sends a GET with the stored user id and value on the AppController request queue.
 * The callbacks then re-enable the button, copy value into DetailsClass only on a "true" status,
 * and close the screen. Without the extra, back only closes the screen.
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
import prilavo.love.prilavo.adapter.MaritalAdapter;
import prilavo.love.prilavo.classes.DetailsClass;

import org.json.JSONException;
import org.json.JSONObject;

public class MaritalStatus extends AppCompatActivity {

    private FirebaseAnalytics mFirebaseAnalytics;

    ListView maritallist;
    ImageView back;

    /**
     * Only the presence of a non-null "from" extra is checked. Its content is ignored and the flag
     * becomes "details".
     */
    String from= "";
    /**
     * Never assigned in this class and starts empty, so a back tap with nothing set sends an empty
     * marital_status.
     */
    public String value ="";

    @Override
    protected void onResume() {
        super.onResume();
        final AppController appController = AppController.getInstance();
        appController.trackScreenView("MaritalStatus");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marital_status);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        if(getIntent().getStringExtra("from")!=null)
        {
            from = "details";
        }

        maritallist = (ListView)findViewById(R.id.marital_listview);

        MaritalAdapter obj = new MaritalAdapter(this,from);
        maritallist.setAdapter(obj);
        back = (ImageView) findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (from.equalsIgnoreCase("")) { MaritalStatus.this.finish(); }
                else {callingService();}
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
        // Disabling first stops further taps from queuing a second request while this one is
        // pending. Every callback path turns the button back on.
        disableBack();

        SharedPreferences sp = getSharedPreferences("sp", MODE_PRIVATE);
        String id = sp.getString("id", "");

        // value is appended as it stands, without escaping. A missing stored id yields an empty
        // user_id.
        String url = ServerConfiguration.SERVER + "/prilavo/index.php/prilavo_controller/updatemartial_status?user_id="+id+"&martial_status="+value;
        Log.d("sent url", url);
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();

        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.d("response browse", ""+response);
                    String status = response.getString("status");
                    enableback();

                    // The match ignores case, so "TRUE" counts too. Any other status skips the
                    // local update, but the screen still closes below.
                    if(status.equalsIgnoreCase("true"))
                    {
                        DetailsClass.setMarital(value);
                    }
                    MaritalStatus.this.finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    enableback();
                    MaritalStatus.this.finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", "Error");
                enableback();
                MaritalStatus.this.finish();
            }
        });
        // Returns at once. The screen stays open with back disabled until a callback finishes it.
        requestQueue.add(jor);
    }
}
