/*
 * Shows a list of options built by BirthAdapter. When opened with a "from" extra, it pushes the
 * chosen option to the server before closing. Without the extra the back arrow only closes the
 * screen. With it, callingService disables the arrow, sends value as born_reverted in a GET
 * request, and on a "true" status copies value into DetailsClass before finishing.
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
import prilavo.love.prilavo.adapter.BirthAdapter;
import prilavo.love.prilavo.classes.DetailsClass;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class Birth extends AppCompatActivity {
    ImageView back;
    ListView birthlist;
    /**
     * Stays empty for the plain filter flow and becomes "details" when leaving must first save to
     * the server.
     */
    String from = "";
    /**
     * The selected option, URL-encoded by callingService. It is read again inside the response
     * callback, so whatever it holds when the reply arrives is what goes into DetailsClass.
     */
    public String value="";
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onResume() {
        super.onResume();
        AppController.getInstance().trackScreenView("Birth");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birth);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Only the presence of the extra matters; its content is never read.
        if (getIntent().getStringExtra("from") != null) {
            from = "details";
        }
        birthlist = (ListView) findViewById(R.id.birth_listview);

        //Create an object for subclass of Base Adapter
        birthlist.setAdapter(new BirthAdapter(this, from));
        back = (ImageView) findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (from.equalsIgnoreCase("")) {
                    finish();

                } else {
                    callingService();

                }
            }
        });


    }
    /**
     * Runs first in callingService so further taps on the arrow cannot queue more update requests
     * while one is pending.
     */
    public void disableBack() {
        back.setImageResource(R.drawable.greyback);
        back.setEnabled(false);
    }

    public void enableback() {
        back.setImageResource(R.drawable.backarrow);
        back.setEnabled(true);
    }

    public void callingService() {
        disableBack();
        SharedPreferences sp = getSharedPreferences("sp", MODE_PRIVATE);
        String id = sp.getString("id", "");
        String url = "";
        try {

            // Encoding keeps the query string intact; for example "Yes & no" becomes "Yes+%26+no".
            // The stored id is inserted without encoding.
            url = ServerConfiguration.SERVER + "/prilavo/index.php/prilavo_controller/updateborn_reverted?user_id=" + id + "&born_reverted=" + URLEncoder.encode(value, "UTF-8");

            Log.d("sent url", url);

            RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
            JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, url,
                    null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        Log.d("response browse", "" + response);
                        // A reply without a status key throws JSONException, so the catch branch
                        // still re-enables the arrow and closes the screen, with no local update.
                        String status = response.getString("status");
                        enableback();
                        // The case-insensitive match also accepts "TRUE". Any other status closes
                        // the screen and leaves DetailsClass unchanged.
                        if (status.equalsIgnoreCase("true")) {

                            DetailsClass.setBirth(value);
                        }
                        finish();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        enableback();
                        finish();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or HTTP failure the screen still closes and DetailsClass keeps
                    // its earlier value.
                    Log.e("Volley", "Error");
                    enableback();
                    finish();

                }
            });

            requestQueue.add(jor);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }
}
