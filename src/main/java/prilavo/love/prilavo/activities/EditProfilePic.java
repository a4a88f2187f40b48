/*
 * Manages the signed-in user's pictures. onCreate binds the list al to a grid adapter and calls
 * getImages, which goes through the shared loadImages request and then writes the last loaded
 * entry's image to sp "image". The Add button opens a content picker, and onActivityResult uploads
 * the picked stream and calls getImages again on success; delete also calls getImages after the
 * server answers. Edit only flips the adapter's visibility flag and redraws, so the same al serves
 * both the viewing and the deleting mode.
 */
package prilavo.love.prilavo.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import prilavo.love.prilavo.R;
import prilavo.love.prilavo.Utils.AppController;
import prilavo.love.prilavo.adapter.ProfilePictureAdapter;
import prilavo.love.prilavo.classes.ProfileImages;
import prilavo.love.prilavo.classes.ServerConfiguration;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * My pictures: the grid (newest first), Edit to show the delete crosses, Add to upload one picked
 * from the gallery. The newest picture is my profile picture (sp image).
 */
public class EditProfilePic extends AppCompatActivity {
    /**
     * Request code passed to the picker and checked in onActivityResult, so results from any other
     * request are ignored.
     */
    static final int PICK_IMAGE = 1;
    /**
     * Shared with the adapter and filled in place by loadImages; replacing the list object would
     * detach it from the grid.
     */
    ArrayList<ProfileImages> al = new ArrayList<>();
    ProfilePictureAdapter adapter;
    String id;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile_pic);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Signed-in user's id from sp, used as user_id for loading and uploading; empty if nobody
        // is signed in.
        id = getSharedPreferences("sp", Context.MODE_PRIVATE).getString("id", "");
        adapter = new ProfilePictureAdapter(al, this);
        ((GridView) findViewById(R.id.pic_grid)).setAdapter(adapter);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.visibility = !adapter.visibility;
                adapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
            }
        });
        getImages();
    }

    /** Loads my pictures and keeps sp image on the newest. */
    void getImages() {
        loadImages(this, id, al, adapter, new Runnable() {
            @Override
            public void run() {
                // With no pictures left the key is set to an empty string rather than kept, so a
                // deleted last picture does not stay as the profile picture.
                getSharedPreferences("sp", Context.MODE_PRIVATE).edit()
                        .putString("image", al.isEmpty() ? "" : al.get(al.size() - 1).getImages()).apply();
            }
        });
    }

    /** Loads a user's pictures into al, oldest first as the server lists them, then runs loaded. */
    static void loadImages(Context context, String userId, final ArrayList<ProfileImages> al, final BaseAdapter adapter, final Runnable loaded) {
        // Example: user 42 gives .../viewimages?user_id=42; the id is appended without encoding.
        String url = ServerConfiguration.SERVER + "/prilavo/index.php/prilavo_controller/viewimages?user_id=" + userId;
        AppController.getInstance().getRequestQueue().add(new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Clearing before adding makes each reload replace the list instead of
                    // appending duplicates; if a later key is missing, the JSONException leaves
                    // the entries read so far, without notifying the adapter or running loaded.
                    al.clear();
                    JSONArray ar = response.getJSONArray("data");
                    for (int i = 0; i < ar.length(); i++) {
                        JSONObject obj = ar.getJSONObject(i);
                        al.add(new ProfileImages(obj.getString("id"), obj.getString("user_id"), obj.getString("images")));
                    }
                    // Volley delivers responses on the main thread, so the adapter can be notified
                    // here directly.
                    adapter.notifyDataSetChanged();
                    loaded.run();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Uploads only when the picker returned OK with a content URI; a cancelled pick sends
        // nothing.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                InputStream stream = getContentResolver().openInputStream(data.getData());
                RequestParams params = new RequestParams();
                params.put("user_id", id);
                // The stream is sent as a multipart part named image, always labelled picture.jpg
                // and image/jpeg whatever the picked file's real type.
                params.put("image", stream, "picture.jpg", "image/jpeg");
                new AsyncHttpClient().post(ServerConfiguration.SERVER + "/prilavo/index.php/prilavo_controller/uploadimage?", params,
                        new JsonHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                super.onSuccess(statusCode, headers, response);
                                Log.d("upload", response.toString());
                                // Only success is handled; the reload then moves sp image to the
                                // newly added picture if the server lists it last.
                                getImages();
                            }
                        });
            } catch (FileNotFoundException e) {
                // If the URI cannot be opened, nothing is posted and no message is shown.
                e.printStackTrace();
            }
        }
    }

    public void delete(String imageId, String userId, final ImageView cross) {
        String url = ServerConfiguration.SERVER + "/prilavo/index.php/prilavo_controller/deleteimage?id=" + imageId + "&user_id=" + userId;
        AppController.getInstance().getRequestQueue().add(new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The cross is re-enabled on both success and error so it can be tapped again;
                // only success reloads the list.
                cross.setEnabled(true);
                getImages();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", "Error" + error);
                cross.setEnabled(true);
            }
        }));
    }
}
