/*
 * Lists the users the current user has hidden, fetched by a POST carrying the stored user id, and
 * opens a profile when one is tapped. onResume runs the fetch each time the screen becomes
 * visible, including after returning from the profile screen. hlist is shared: the response
 * handler clears and refills it and hands it to a new adapter, and onItemClick reads from it by
 * position.
 */
package prilavo.love.prilavo.settingactivities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import prilavo.love.prilavo.R;
import prilavo.love.prilavo.classes.ServerConfiguration;
import prilavo.love.prilavo.Utils.AppController;
import prilavo.love.prilavo.activities.ViewProfile;
import prilavo.love.prilavo.adapter.HiddenUserAdapter;
import prilavo.love.prilavo.classes.Hidden_Model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HiddenuserActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    ImageView b_back;
    ListView listView;
    TextView Tv_nodata;
    SharedPreferences sp;
    /**
     * Positions from the list view index straight into this list because the adapter is built over
     * this same instance.
     */
    ArrayList<Hidden_Model> hlist = new ArrayList<>();
    String user_id = "";
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onResume() {
        super.onResume();
        AppController.getInstance().trackScreenView("HiddenuserActivity");
        // onResume always follows onCreate, so user_id and the views are set before the fetch
        // starts.
        Show_HiddenUser();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hiddenuser);
        mFirebaseAnalytics=FirebaseAnalytics.getInstance(this);

        sp = getSharedPreferences("sp", Context.MODE_PRIVATE);
        user_id = sp.getString("id", "id");
        Tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        listView = (ListView) findViewById(R.id.hiddenlistView);
        b_back = (ImageView) findViewById(R.id.hinback);
        b_back.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == b_back) {
            this.finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Hidden_Model model = hlist.get(position);
        // The profile screen receives the blocked user's id, the name as its title, and a "hide"
        // marker.
        startActivity(new Intent(HiddenuserActivity.this, ViewProfile.class)
                .putExtra("userid", model.blockuserid).putExtra("title", model.blockedusername).putExtra("hide", "hide"));
    }

    public void Show_HiddenUser() {
        RequestParams params = new RequestParams();
        // The only form field; with no stored id the literal "id" is sent.
        params.put("myuserid", user_id);

        // A new client is created for each fetch, so repeated resumes can start overlapping
        // requests.
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(ServerConfiguration.SERVER + "/prilavo/index.php/prilavo_controller/new_list_blockeduser?", params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        // AsyncHttpClient delivers callbacks on the thread that made the request,
                        // here the main thread, so views can be updated directly.
                        super.onSuccess(statusCode, headers, response);
                        Log.d("hresponse", response.toString());
                        try {
                            if (response.getString("status").equalsIgnoreCase("true")) {
                                JSONArray rarray = response.getJSONArray("data");
                                // Clearing before the loop keeps repeated resumes from appending
                                // duplicates; a JSONException partway through leaves only the
                                // entries parsed so far, with no new adapter set.
                                hlist.clear();
                                for (int i = 0; i < rarray.length(); i++) {
                                    JSONObject data = rarray.getJSONObject(i);
                                    String blockuserid = data.getString("blockuserid");
                                    String blockedusername = data.getString("blockedusername");

                                    Hidden_Model hm = new Hidden_Model(blockuserid, blockedusername);
                                    hlist.add(hm);
                                }
                                listView.setAdapter(new HiddenUserAdapter(HiddenuserActivity.this, hlist));

                            } else {
                                // Any status other than "true" is treated as having no hidden
                                // users: the empty-state text is shown and the list is hidden.
                                Tv_nodata.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // Failures only reach the base handler, so the list keeps whatever it
                        // showed before.
                        super.onFailure(statusCode, headers, responseString, throwable);
                    }
                });
    }
}
