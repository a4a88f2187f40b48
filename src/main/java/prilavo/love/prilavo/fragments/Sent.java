/*
 * Shows the messages the signed-in user has sent, in a vertical list. It reuses Recieved's layout,
 * adapter class and parsing, and passes "sender" to SentAdapter. recieve fetches viewallreceiver
 * with msg_from set to the stored id. The handler clears and refills the shared list al, notifies
 * the adapter, and shows textview_message when the result is empty.
 */
package prilavo.love.prilavo.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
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
import prilavo.love.prilavo.adapter.SentAdapter;
import prilavo.love.prilavo.classes.SentClass;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Sent extends Fragment {

    SentAdapter adapter;
    RecyclerView likelist;
    TextView nolikes;


    /**
     * The adapter holds this same instance, so it is refilled in place.
     */
    ArrayList<SentClass> al = new ArrayList<>();

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates the layout used by Recieved, so recyclerviewmessage and textview_message must
        // exist in it.
        View view = inflater.inflate(R.layout.fragment_recieved, container, false);

        likelist = (RecyclerView) view.findViewById(R.id.recyclerviewmessage);
        likelist.setHasFixedSize(true);
        RecyclerView.LayoutManager lm = new LinearLayoutManager(getActivity());
        likelist.setLayoutManager(lm);
        nolikes = (TextView) view.findViewById(R.id.textview_message);
        // Differs from Recieved only in this third argument.
        adapter = new SentAdapter(al, getActivity(), "sender");
        likelist.setAdapter(adapter);

        // Despite its name, this method loads sent messages, not received ones.
        recieve();
        return view;
    }


    public void recieve() {
        SharedPreferences sp = getActivity().getSharedPreferences("sp", Context.MODE_PRIVATE);
        // The id comes from preferences on each call. Nothing stored means an empty msg_from
        // value.
        String id = sp.getString("id", "");

        String url = ServerConfiguration.SERVER + "/prilavo/index.php/prilavo_controller/viewallreceiver?msg_from=" + id;
        Log.d("sent url", url);


        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();

        JsonObjectRequest jor = new JsonObjectRequest(
                Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.d("response browse", response + "");
                            String status = response.getString("status");


                            // Only status is checked. Anything other than "true" leaves the list
                            // as it was.
                            if (status.equalsIgnoreCase("true")) {
                                // Records are read from "response" with the same nine keys as in
                                // Recieved. A missing key throws, leaving al partly refilled and
                                // the adapter not notified.
                                JSONArray ar = response.getJSONArray("response");
                                al.clear();
                                for (int i = 0; i < ar.length(); i++) {
                                    JSONObject obj = ar.getJSONObject(i);

                                    // The message id from "mid". It shadows the user id in the
                                    // enclosing method.
                                    String id = obj.getString("mid");
                                    String msg = obj.getString("msg_txt");
                                    String name = obj.getString("receiver_name");
                                    String image = obj.getString("receiver_img");
                                    String birthday = obj.getString("birthday");
                                    String to = obj.getString("msg_to");
                                    String from = obj.getString("msg_from");
                                    String createddate = obj.getString("created_date");
                                    String location = obj.getString("location");


                                    // Parameters are passed in the constructor's order, which is
                                    // not the order the fields are read above.
                                    SentClass likeclass = new SentClass(id, name, msg, image, to, from, createddate, location, birthday);
                                    al.add(likeclass);
                                }

                                // One notification after the whole list is rebuilt, then the
                                // empty-state text is toggled.
                                adapter.notifyDataSetChanged();
                                if (al.size() == 0) {
                                    nolikes.setVisibility(View.VISIBLE);

                                } else {
                                    nolikes.setVisibility(View.GONE);
                                }
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();

                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged, and the previous list stays on screen.
                Log.e("Volley", "Error");


            }
        }
        );


        requestQueue.add(jor);
    }

}
