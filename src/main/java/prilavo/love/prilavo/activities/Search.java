/*
 * Searches users by name, lists the results and opens a chosen profile. onCreate binds the
 * RecyclerView to a SearchAdapter built on the list al, so searchUser changes al in place and then
 * notifies the adapter. A search runs from the keyboard's search action or from the search icon.
 * It clears the list, sends a GET with the encoded name and the stored user id, and appends one
 * Search_Modal for each returned entry. view logs a profile visit on the server and opens
 * ViewProfile straight away, and remove deletes the row at index position.
 */
package prilavo.love.prilavo.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import prilavo.love.prilavo.R;
import prilavo.love.prilavo.Utils.AppController;
import prilavo.love.prilavo.classes.ServerConfiguration;
import prilavo.love.prilavo.adapter.SearchAdapter;
import prilavo.love.prilavo.classes.FilterClass;
import prilavo.love.prilavo.classes.Search_Modal;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Search extends AppCompatActivity {
    ImageView search_img;
    EditText search_edit;
    RecyclerView search_Rview;
    SearchAdapter adapter;
    /**
     * Row index passed to the most recent view call; this class only stores it.
     */
    public int removePosition = 0;
    /**
     * Index that remove deletes; nothing in this class assigns it, so it stays 0 unless it is set
     * from outside.
     */
    public int position = 0;
    /**
     * Backing list shared with the adapter; every change must be followed by a notify call for the
     * rows to update.
     */
    ArrayList<Search_Modal> al;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        ImageView back = (ImageView) findViewById(R.id.back);

        // Hands this activity instance to FilterClass.
        FilterClass.setSearch(this);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        al = new ArrayList<Search_Modal>();
        search_Rview = (RecyclerView) findViewById(R.id.search_list);
        RecyclerView.LayoutManager lm = new LinearLayoutManager(this);
        search_Rview.setLayoutManager(lm);
        adapter = new SearchAdapter(al, Search.this);
        search_Rview.setAdapter(adapter);


        search_edit = (EditText) findViewById(R.id.search_et);
        search_img = (ImageView) findViewById(R.id.search_icon);



        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
              // Only the keyboard's search action starts a query, but the keyboard is hidden for
              // any editor action.
              if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                  searchUser();
              }
                InputMethodManager imm = (InputMethodManager)getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(search_edit.getWindowToken(), 0);
                // Returning false leaves the action unconsumed, so the system's default handling
                // for it still runs.
                return false;
            }
        });



        search_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchUser();
            }
        });

    }

    public void searchUser() {
        String username = search_edit.getText().toString();
        // Whitespace-only text such as "  " passes this check; it is trimmed below and sent as an
        // empty username.
        if (username!=null && !username.isEmpty()) {
            // Clearing before the request means old results disappear even when the new search
            // fails or finds nothing.
            al.clear();
            adapter.notifyDataSetChanged();

            SharedPreferences sp = getSharedPreferences("sp", MODE_PRIVATE);
            String id = sp.getString("id", "");
            try {
                // spaces are sent as %20, every other special character is percent-encoded
                username = URLEncoder.encode(username.trim(), "UTF-8").replace("+", "%20");
                String url = ServerConfiguration.SERVER + "/prilavo_new/index.php/prilavo_controller/search_user_byname?username=" + username + "&user_id=" + id;
                Log.d("search url", url);
                RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
                JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.d("search response", "" + response);
                            String message = response.getString("message");
                            // Entries are read only when the message equals "successfull" ignoring
                            // case; any other message leaves the list empty.
                            if (message.equalsIgnoreCase("successfull")) {
                                Log.d("search response", "sucessfull");
                                JSONArray respArray = response.getJSONArray("response");
                                // Each entry must have all five keys; a missing key throws, which
                                // ends the loop before the notify, though entries already added
                                // stay in al.
                                for (int i = 0; i < respArray.length(); i++) {
                                    JSONObject obj = respArray.getJSONObject(i);
                                    String username = obj.getString("username");
                                    String id = obj.getString("id");
                                    String birthday = obj.getString("birthday");
                                    String location = obj.getString("location");
                                    String image = obj.getString("image");
                                    Search_Modal search_modal = new Search_Modal(id, username, birthday, location, image);
                                    Log.d("search response", "object" + i);
                                    al.add(search_modal);

                                }

                                // A single notify after the loop redraws all the appended rows at
                                // once.
                                adapter.notifyDataSetChanged();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors are only logged, and the list cleared above stays empty.
                        Log.e("search volley", error.toString());
                    }
                });

                requestQueue.add(jor);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }




    /**
     * Records that the current user visited userId and opens that user's profile. The response to
     * the visit request is only logged and checked, and the profile screen starts without waiting
     * for it.
     */
    public void view(String userId, final String username, int position) {


        SharedPreferences sp = getSharedPreferences("sp", MODE_PRIVATE);

        String id, token;
        id = sp.getString("id", "");
        token = sp.getString("token", "");

        removePosition = position;
        // The viewer id, viewed id and stored token go into the query unencoded, exactly as they
        // were stored or passed in.
        String url = ServerConfiguration.SERVER + "/prilavo/index.php/prilavo_controller/visitprofile?visit_fromuser=" + id + "&visit_touser=" + userId + "&token=" + token;


        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();

        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            Log.d("response view", "" + response);

                            String status, msg;

                            status = response.getString("status");
                            msg = response.getString("message");

                            if (status.equalsIgnoreCase("true")) {
                                if (msg.equalsIgnoreCase("Successfully.")) {


                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", "Error");
            }
        });
        requestQueue.add(jor);

        Intent in = new Intent(Search.this, ViewProfile.class);
        // ViewProfile receives the user id, the name as its title, a "hide" extra and "from" set
        // to "search".
        in.putExtra("userid", userId);
        in.putExtra("title", username);
        in.putExtra("hide", "buga buga");
        in.putExtra("from", "search");
        startActivity(in);

    }
    /**
     * Deletes the row at position, then tells the adapter the item is gone and that a range
     * starting at position with a count of al.size() changed, so the shifted rows rebind. An
     * out-of-range index throws IndexOutOfBoundsException, which is caught and printed, and the
     * list stays unchanged.
     */
    public void remove(){
        try {
            al.remove(position);
            adapter.notifyItemRemoved(position);
            adapter.notifyItemRangeChanged(position, al.size());
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
