/*
 * Fetches the profiles the signed-in user has visited from the ivisit endpoint and shows them in a
 * two-column grid. It reuses the same layout and view ids as the "viewed me" screen but has no
 * purchase gating. onCreateView wires the adapter to the list al and calls iViewed, whose Volley
 * response refills al and shows or hides the empty text.
 */
package prilavo.love.prilavo.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YouViewed extends Fragment {

    RecyclerView viewlist;
    TextView noviews;
    LikeAdapter adapter;
    /**
     * Rows the adapter displays; the response handler clears and refills this same instance.
     */
    ArrayList<LikeClass> al = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_you_viewed, container, false);


        viewlist = (RecyclerView) view.findViewById(R.id.recyclerviewlike);

        viewlist.setHasFixedSize(true);

        RecyclerView.LayoutManager lm = new GridLayoutManager(getActivity(), 2);

        viewlist.setLayoutManager(lm);

        noviews = (TextView) view.findViewById(R.id.textview_visit);



        adapter = new LikeAdapter(al, getActivity());

        viewlist.setAdapter(adapter);

        // The call returns at once; rows appear when the response arrives.
        iViewed();

        return view;
    }

    public void iViewed(){

        // A missing id yields "", and the request is still sent with an empty visit_fromuser
        // value.
        String id = getActivity().getSharedPreferences("sp", Context.MODE_PRIVATE).getString("id", "");

        String url=ServerConfiguration.SERVER + "/prilavo/index.php/prilavo_controller/ivisit?visit_fromuser="+id;


        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();

        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, url, null,new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.d("response browse",""+response);

                    String status= response.getString("status");

                    String msg = response.getString("message");

                    // Both checks ignore case; a reply that fails either one leaves the grid and
                    // the empty text untouched.
                    if (status.equalsIgnoreCase("true")&& msg.equalsIgnoreCase("succesfull")) {

                        JSONArray ar = response.getJSONArray("data");
                        // Reset so that each successful reply fully replaces the earlier rows.
                        al.clear();

                        for (int i=0;i<ar.length();i++)
                        {

                            JSONObject obj = ar.getJSONObject(i);

                            // The ids and name come from the visit_ keys; a missing key throws and
                            // skips the adapter update.
                            String userid= obj.getString("visit_userid");
                            String username= obj.getString("visit_username");
                            String image= obj.getString("image");
                            String birthday= obj.getString("birthday");
                            String location= obj.getString("location");



                            LikeClass likeclass = new LikeClass(username,userid,birthday,location,image);

                            // Entries whose visit_userid reads "null", in any case, are skipped
                            // and not counted.
                            if (!obj.getString("visit_userid").equalsIgnoreCase("null") && obj.getString ("visit_userid")!= null)
                            {
                                al.add(likeclass);
                            }
                        }

                        adapter.notifyDataSetChanged();

                        // Zero kept rows shows the "no visits" text; one or more hides it.
                        if(al.size() == 0){

                            noviews.setVisibility(View.VISIBLE);
                        }
                        else{

                            noviews.setVisibility(View.GONE);
                        }

                    }



                } catch (JSONException e) {

                    // Parse errors are only printed.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are only logged.
                Log.e("Volley","Error");
            }
        });

        requestQueue.add(jor);

    }

}
