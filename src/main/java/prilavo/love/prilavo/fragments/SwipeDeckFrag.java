/*
 * Shows a swipeable stack of nearby profiles and sends each swipe decision to the server through
 * the shared Volley queue from AppController. onCreateView wires the deck callbacks and buttons
 * and hides the buttons. settinglat then reads the location and either shows a complete-profile
 * dialog or calls getquickMatch, which refills al, resets currentPos and installs a new adapter.
 * Every swipe pushes the card's user id onto swiped_id and calls remove; a right swipe also calls
 * doLike unless superLike's response set superlike_variable first. undo pops the last id once the
 * server confirms, then reloads the whole deck.
 */
package prilavo.love.prilavo.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.daprlabs.cardstack.SwipeDeck;

import prilavo.love.prilavo.R;
import prilavo.love.prilavo.Utils.AppController;
import prilavo.love.prilavo.classes.ServerConfiguration;
import prilavo.love.prilavo.adapter.SwipeDeckAdapter;
import prilavo.love.prilavo.classes.GpsTracker;
import prilavo.love.prilavo.classes.SwipeClass;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SwipeDeckFrag extends Fragment {

    SwipeDeck cardStack;
    SwipeDeckAdapter adapter;
    /**
     * Cards in adapter order; the positions passed to the deck callbacks index into this list.
     */
    ArrayList<SwipeClass> al = new ArrayList<>();
    /**
     * Stack of swiped user ids, with the newest last; undo works from the end.
     */
    ArrayList<String> swiped_id = new ArrayList<>();
    ProgressDialog pd;

    SharedPreferences sp;
    ImageView likeimg, dislikeimg, undoimg, superlikeimg;
    LinearLayout linearLayout;

    /**
     * Stays empty until a location is found, in which case the match query is sent with empty lat
     * and lng.
     */
    String lat = "";
    String lng = "";
    /**
     * Index in al of the card now on top, which the super-like button acts on.
     */
    int currentPos = 0;

    /**
     * Set only in superLike's response, just before it swipes right, so that cardSwipedRight skips
     * doLike and then clears it.
     */
    boolean superlike_variable = false;
    int emptyFields=0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_swipe_deck, container, false);

        linearLayout = (LinearLayout) view.findViewById(R.id.swipe_linearlayout);
        cardStack = (SwipeDeck) view.findViewById(R.id.swipe_deck);
        pd = new ProgressDialog(getActivity());
        pd.setCancelable(false);
        sp = getActivity().getSharedPreferences("sp", Context.MODE_PRIVATE);
        // Number taken from "empty" in "sp"; settinglat checks it against 5. Integer.parseInt
        // throws if the stored text is not a number.
        emptyFields= Integer.parseInt(sp.getString("empty","0"));

        cardStack.setEventCallback(new SwipeDeck.SwipeEventCallback() {
            @Override
            public void cardSwipedLeft(int position) {
                Log.i("MainActivity", "card was swiped left, position in adapter: " + position);

                // Both swipe directions record the id for undo and send remove; only right swipes
                // can like.
                swiped_id.add(al.get(position).getUserid());
                remove(SwipeDeckFrag.this.al.get(position).getUserid());
                // Example: after card 0 is swiped, currentPos becomes 1, the new top card.
                currentPos = position + 1;

            }

            @Override
            public void cardsDepleted() {
                Log.i("MainActivity", "no more cards");
                linearLayout.setVisibility(View.GONE);
            }

            @Override
            public void cardActionDown() {

            }

            @Override
            public void cardActionUp() {

            }

            @Override
            public void cardSwipedRight(int position) {
                Log.i("MainActivity", "card was swiped right, position in adapter: " + position);

                swiped_id.add(al.get(position).getUserid());

                // A super-like is already sent by superLike, so only remove is called here and the
                // flag is reset.
                if (superlike_variable) {
                    remove(SwipeDeckFrag.this.al.get(position).getUserid());
                    superlike_variable = false;
                } else {

                    remove(SwipeDeckFrag.this.al.get(position).getUserid());
                    doLike(SwipeDeckFrag.this.al.get(position).getUserid());
                }

                currentPos = position + 1;
            }
        });

        // These ids name the overlay views shown while a card is dragged left or right.
        cardStack.setLeftImage(R.id.left_image);
        cardStack.setRightImage(R.id.right_image);

        likeimg = (ImageView) view.findViewById(R.id.like_img);
        likeimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A button swipe runs the same cardSwipedRight callback as a drag, so it is
                // recorded and liked the same way.
                cardStack.swipeTopCardRight(200);
            }
        });

        dislikeimg = (ImageView) view.findViewById(R.id.dislike_img);

        dislikeimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardStack.swipeTopCardLeft(200);
            }
        });

        superlikeimg = (ImageView) view.findViewById(R.id.superlike_img);
        undoimg = (ImageView) view.findViewById(R.id.undo_img);

        superlikeimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // nothing to super-like once every card has been swiped
                if (currentPos < al.size()) {
                    // Shown here and dismissed by superLike's success or error listener.
                    pd.show();
                    superLike(al.get(currentPos).getUserid());
                }
            }
        });

        undoimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Undo runs only when "buy" is set to something other than "no"; a missing value
                // counts as "no".
                if (sp.getString("buy","no").equalsIgnoreCase("no"))
                {
                    buyDialog(getResources().getString(R.string.popUp_PaidFeature));
                }
                else {

                    undo();
                }

            }
        });

        // Buttons stay hidden until getquickMatch loads a successful result and shows them.
        likeimg.setVisibility(View.GONE);
        dislikeimg.setVisibility(View.GONE);
        undoimg.setVisibility(View.GONE);
        superlikeimg.setVisibility(View.GONE);

        settinglat();

        return view;
    }

    /**
     * Sends a GET with like_from, like_to and device_token. Any reply holding both "status" and
     * "message" sets the flag and swipes the top card right, whatever the status says. If a key is
     * missing, JSONException skips the swipe, but pd has already been dismissed.
     */
    private void superLike(String userid) {
        SharedPreferences sp = getActivity().getSharedPreferences("sp", Context.MODE_PRIVATE);
        String token = sp.getString("token", "");
        String id = sp.getString("id", "");
        String url = ServerConfiguration.SERVER + "/prilavo_new/index.php/prilavo_controller/super_like?like_from=" + id + "&like_to=" + userid + "&device_token=" + token;
        url.replace(" ", "%20");

        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, url, null,

                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            pd.dismiss();

                            Log.d("response like", "" + response);

                            String status = response.getString("status");
                            String message = response.getString("message");

                            // Must come before the swipe, because the callback that reads the flag
                            // runs as part of the swipe.
                            superlike_variable = true;
                            cardStack.swipeTopCardRight(200);




                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Volley", "Error" + error);
                        pd.dismiss();
                    }
                }
        );
        requestQueue.add(jor);
    }

        /**
         * If no location is returned, lat and lng keep their earlier values. Example: emptyFields
         * 6 shows the complete-profile dialog and loads no cards, while 5 loads matches.
         */
        public void settinglat()
    {
        GpsTracker gpsTracker=new GpsTracker(getActivity());
        Location location= gpsTracker.getLocation();
        if(location!=null)
        {
            Log.d("Location manager", "location not null");
            double longitude= location.getLongitude();
            double latitude=location.getLatitude();
            lat=""+latitude;
            lng=""+longitude;
        }
        if (emptyFields>5){
            buyDialog(getResources().getString(R.string.popUp_completeProfile));
        }else
        getquickMatch();
    }

    /**
     * Empties al before the request and rebuilds it from the "data" array of a successful reply.
     */
    public void getquickMatch() {
        pd.show();
            sp = getActivity().getSharedPreferences("sp", Context.MODE_PRIVATE);
        String id = sp.getString("id", "");
        al.clear();

        String url = ServerConfiguration.SERVER + "/prilavo_new/index.php/prilavo_controller/quickhmatch?userid=" + id + "&lat=" + lat + "&lng=" + lng + "&distance=2000";
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, url, null,

                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            pd.dismiss();

                            Log.d("response quickMatch", "" + response);

                            String status = response.getString("status");

                            // Any status other than "true" leaves al empty and the buttons as they
                            // were.
                            if (status.equalsIgnoreCase("true")) {

                                JSONArray ar = response.getJSONArray("data");
                                    for (int i = 0; i < ar.length(); i++) {
                                        JSONObject obj = ar.getJSONObject(i);
                                        String id = obj.getString("userid");
                                        String username = obj.getString("username");

                                        // Age Calculation
                                        String age = obj.getString("age");
                                        // The age field is split on "-". The first token is read
                                        // as the birth year and subtracted from the current year,
                                        // and the tokenizer, now past the year, goes to
                                        // AppController.beforeBirthday, whose result is also
                                        // subtracted. An empty age stays empty.
                                        if (!age.isEmpty()) {
                                            StringTokenizer token = new StringTokenizer(age, "-");
                                            int year = Integer.parseInt(token.nextToken());
                                            year = Calendar.getInstance().get(Calendar.YEAR) - year - AppController.beforeBirthday(token);

                                            age = year + "";
                                        }

                                        // Removes every backslash from the image value before it
                                        // is handed to the card.
                                        String image = obj.getString("image").replace("\\", "");
                                        SwipeClass swipeClass = new SwipeClass(id, username, age, image);
                                        al.add(swipeClass);
                                    }


                                    // The new adapter starts at index 0, so the super-like target
                                    // goes back to the first card.
                                    currentPos = 0;

                                    likeimg.setVisibility(View.VISIBLE);
                                    dislikeimg.setVisibility(View.VISIBLE);
                                    undoimg.setVisibility(View.VISIBLE);
                                    superlikeimg.setVisibility(View.VISIBLE);

                                    // Each load builds a fresh adapter over the same al list and
                                    // resets the deck with it.
                                    adapter = new SwipeDeckAdapter(al, getActivity());
                                    cardStack.setAdapter(adapter);

                            }
                        } catch (JSONException e) {
                         e.printStackTrace();
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Volley", "Error");
                        pd.dismiss();
                    }
                }
        );
        requestQueue.add(jor);
    }

    /**
     * Called on every swipe in either direction. The reply is only logged, and errors do not
     * affect the deck.
     */
    public void remove(String userid) {
        SharedPreferences sp = getActivity().getSharedPreferences("sp", Context.MODE_PRIVATE);


        String id = sp.getString("id", "");

        String url = ServerConfiguration.SERVER + "/prilavo/index.php/prilavo_controller/delete_matches?user_id=" + userid + "&from_id=" + id;
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, url, null,

                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("response quickMAtch", "" + response);
                        try {


                            String status = response.getString("status");


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Volley", "Error");


                    }
                }
        );
        requestQueue.add(jor);
    }



    /**
     * Sends a normal like with like_fromuser, like_touser and device_token. It is called only from
     * right swipes made without a pending super-like, and its reply is only logged.
     */
    public void doLike(String userid) {

        SharedPreferences sp = getActivity().getSharedPreferences("sp", Context.MODE_PRIVATE);
        String token = sp.getString("token", "");
        String id = sp.getString("id", "");
        String url = ServerConfiguration.SERVER + "/prilavo_new/index.php/prilavo_controller/like?like_fromuser=" + id + "&like_touser=" + userid + "&device_token=" + token;
        url.replace(" ", "%20");

        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, url, null,

                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            Log.d("response like", "" + response);

                            String status = response.getString("status");
                            String message = response.getString("message");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Volley", "Error");
                    }
                }
        );
        requestQueue.add(jor);
    }

    /**
     * Does nothing when no swipe is recorded. Otherwise it asks the server to undo the most recent
     * swipe.
     */
    private void undo() {
        if (swiped_id.size() > 0) {
            pd.show();
            SharedPreferences sp = getActivity().getSharedPreferences("sp", Context.MODE_PRIVATE);
            String token = sp.getString("token", "");
            String id = sp.getString("id", "");

            String userid = swiped_id.get(swiped_id.size() - 1);

            String url = ServerConfiguration.SERVER + "/prilavo_new/index.php/prilavo_controller/undo_swipe_quick_matchlist?userid=" + userid + "&fromid=" + id;
            url.replace(" ", "%20");

            RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
            JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, url, null,

                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                pd.dismiss();

                                Log.d("response like", "" + response);

                                String status = response.getString("status");
                                String message = response.getString("message");

                                if (status.equalsIgnoreCase("true")) {

                                    // The id is popped only after the server confirms, and
                                    // getquickMatch then reloads the whole deck, which shows pd
                                    // again.
                                    swiped_id.remove(swiped_id.size() - 1);
                                    getquickMatch();

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("Volley", "Error");
                            pd.dismiss();
                        }
                    }
            );
            requestQueue.add(jor);
        }
    }

    /**
     * Used both for the paid-feature notice and the complete-profile notice. Showing is skipped
     * while the activity is finishing.
     */
    public void buyDialog(String message){
        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setPositiveButton(getResources().getText(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        if (!getActivity().isFinishing()) {
            builder.show();


        }
    }

    private void dismissProgressDialog() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    /**
     * Closes the progress dialog if a request is still pending when the fragment detaches.
     */
    @Override
    public void onDetach() {
        dismissProgressDialog();
        super.onDetach();
    }
}
