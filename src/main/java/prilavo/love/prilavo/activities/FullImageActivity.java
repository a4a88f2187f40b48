package prilavo.love.prilavo.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import prilavo.love.prilavo.R;
import prilavo.love.prilavo.adapter.ProfilePictureAdapter;
import prilavo.love.prilavo.classes.ProfileImages;
import prilavo.love.prilavo.classes.ServerConfiguration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user's pictures, full width one under the other, newest first.
 */
public class FullImageActivity extends AppCompatActivity {
    ArrayList<ProfileImages> al = new ArrayList<>();
    ProfilePictureAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);
        adapter = new ProfilePictureAdapter(al, this);
        ((ListView) findViewById(R.id.full_list)).setAdapter(adapter);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String url = ServerConfiguration.SERVER + "/prilavo/index.php/prilavo_controller/viewimages?user_id=" + getIntent().getStringExtra("userid");
        Volley.newRequestQueue(this).add(new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray ar = response.getJSONArray("data");
                    for (int i = 0; i < ar.length(); i++) {
                        JSONObject obj = ar.getJSONObject(i);
                        al.add(new ProfileImages(obj.getString("id"), obj.getString("user_id"), obj.getString("images")));
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", "Error" + error);
            }
        }));
    }
}
