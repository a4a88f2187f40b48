/*
 * Lists the users who liked the signed-in user, in a two-column grid. onCreateView binds the
 * views, points the learn-more button at GetListActivity, attaches a LikeAdapter built on the list
 * al, and then calls likeme. likeme fetches the likes for the stored id through the shared Volley
 * queue. Its handler refills al in place, notifies the adapter and toggles the "no likes" text.
 * The adapter holds this same list instance, so al has to be cleared and refilled rather than
 * replaced.
 */
package prilavo.love.prilavo.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import prilavo.love.prilavo.R;
import prilavo.love.prilavo.Utils.AppController;
import prilavo.love.prilavo.classes.ServerConfiguration;
import prilavo.love.prilavo.adapter.LikeAdapter;
import prilavo.love.prilavo.classes.LikeClass;
import prilavo.love.prilavo.settingactivities.GetListActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LikedMe extends Fragment {

    RecyclerView likelist;
    SharedPreferences sp;
    String id;
    LikeAdapter adapter;
    LinearLayout aListlayout;

    /**
     * Shared with the adapter, which was built with this reference; replacing the field would
     * leave the grid showing the old list.
     */
    ArrayList<LikeClass> al = new ArrayList<>();
    Button learnmore;
    TextView nolikes;
    String buy = "";
    FrameLayout viewedLayout;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_you_like, container, false);

        sp = getActivity().getSharedPreferences("sp", Context.MODE_PRIVATE);
        id = sp.getString("id", "");
        aListlayout = (LinearLayout) view.findViewById(R.id.alist_layout);
        learnmore = (Button) view.findViewById(R.id.learnmore);
        learnmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), GetListActivity.class));
            }
        });


        viewedLayout = (FrameLayout) view.findViewById(R.id.viewlayout);
        likelist = (RecyclerView) view.findViewById(R.id.recyclerviewlike);
        // Tells RecyclerView that its own size does not change with the adapter contents.
        likelist.setHasFixedSize(true);
        // The grid has two columns.
        RecyclerView.LayoutManager lm = new GridLayoutManager(getActivity(), 2);
        likelist.setLayoutManager(lm);

        nolikes = (TextView) view.findViewById(R.id.textview_like);
        adapter = new LikeAdapter(al, getActivity());
        likelist.setAdapter(adapter);

        // The fetch runs once per view creation. onResume does not reload, so the grid only
        // updates when the view is rebuilt.
        likeme();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void likeme() {


        // The user id goes into the like_touser query parameter as it is stored, without encoding.
        // It is empty if no id was saved.
        String url = ServerConfiguration.SERVER + "/prilavo/index.php/prilavo_controller/likedme?like_touser=" + id;


        // Uses the app-wide queue from AppController instead of creating a new queue for each
        // request.
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();

        JsonObjectRequest jor = new JsonObjectRequest(
                Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.d("response browse", response + "");
                            String status = response.getString("status");
                            String msg = response.getString("message");


                            // The grid changes only when status is "true" and the message equals
                            // "succesfull" (case-insensitive). In any other case the list and the
                            // empty label are left as they were.
                            if (status.equalsIgnoreCase("true")) {
                                if (msg.equalsIgnoreCase("succesfull")) {
                                    JSONArray ar = response.getJSONArray("data");
                                    // Cleared before refilling so that a repeated call does not
                                    // duplicate entries.
                                    al.clear();
                                    for (int i = 0; i < ar.length(); i++) {
                                        JSONObject obj = ar.getJSONObject(i);

                                        String userid = obj.getString("like_userid");
                                        String username = obj.getString("like_username");
                                        String image = obj.getString("image");

                                        String birthday = obj.getString("birthday");
                                        String location = obj.getString("location");


                                        LikeClass likeclass = new LikeClass(username, userid, birthday, location, image);
                                        // On Android, org.json returns the text "null" for a JSON
                                        // null, so entries whose like_userid is "null" are
                                        // dropped. The LikeClass built above is then discarded.
                                        if (!obj.getString("like_userid").equalsIgnoreCase("null") && obj.getString("like_userid") != null) {
                                            al.add(likeclass);

                                        }
                                    }

                                    // Notified once, after the loop. If a JSONException happens
                                    // partway through, al is left partly refilled and the adapter
                                    // is not told.
                                    adapter.notifyDataSetChanged();
                                    // An empty result, including one where every entry was
                                    // filtered out, shows the "no likes" text instead of a blank
                                    // grid.
                                    if (al.size() == 0) {
                                        nolikes.setVisibility(View.VISIBLE);

                                    } else {
                                        nolikes.setVisibility(View.GONE);
                                    }
                                }


                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged. The grid keeps whatever it showed before.
                Log.e("Volley", "Error");


            }
        }
        );


        requestQueue.add(jor);
    }

}
