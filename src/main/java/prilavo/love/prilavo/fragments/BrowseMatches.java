/*
 * Shows a two-column grid of match profiles loaded from the server, with two ways of filling it.
 * browse() pages through the viewsearch endpoint using an offset, the device location and a sort
 * type, and appends each page. setFilter() queries searchmatch with the criteria held in
 * FilterClass and replaces the whole list. Both share the list behind the adapter, the loading
 * guard and lastService, which the sort tabs read to rerun the same kind of query. The static
 * Filter.FilterCalled flag decides whether scrolling and resuming take the filtered path, and
 * settinglat() must obtain lat/lng before the first browse() call is made.
 */
package prilavo.love.prilavo.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.InterstitialAd;

import prilavo.love.prilavo.R;
import prilavo.love.prilavo.Utils.AppController;
import prilavo.love.prilavo.classes.ServerConfiguration;
import prilavo.love.prilavo.activities.Filter;
import prilavo.love.prilavo.activities.HomeActivity;
import prilavo.love.prilavo.activities.Search;
import prilavo.love.prilavo.activities.ViewProfile;
import prilavo.love.prilavo.adapter.BrowseMatchAdapter;
import prilavo.love.prilavo.classes.BrowseClass;
import prilavo.love.prilavo.classes.EndlessOnScrollListener;
import prilavo.love.prilavo.classes.FilterClass;
import prilavo.love.prilavo.classes.GpsTracker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrowseMatches extends Fragment {
    /**
     * view() sets this to the index of the tapped profile.
     */
    public int removePosition = 0;
    /**
     * Set true by either loader; until one has run, reaching the end of the grid fetches nothing.
     */
    boolean browse_service = false;
    TextView tv_newest, tv_lastLogin;
    /**
     * Backing list shared with the adapter: browse() appends to it, setFilter() clears and refills
     * it, remove() deletes from it.
     */
    ArrayList<BrowseClass> al = new ArrayList<BrowseClass>();
    SharedPreferences sp;
    String myid;
    RecyclerView browseList;
    BrowseMatchAdapter browseMatchAdapter;
    /**
     * Guards against overlapping page loads from scrolling; browse()'s success, parse-error and
     * network-error handlers set it back to false.
     */
    Boolean loading=false;
    /**
     * start is sent as sval and grows by 10 on each scroll-to-end, while end is always sent as
     * eval=10; after two scrolls the request carries sval=20&eval=10.
     */
    int start =0,end=10;
    ImageView filter,search;
    HomeActivity home;
    /**
     * lat and lng stay empty strings until settinglat() gets a fix, and are sent as they are in
     * both query URLs.
     */
    String token,lat="",lng="";
    final String NEWEST_TYPE = "Newest";
    final String LOGIN_TYPE = "Login";
    final String LAT_LNG_TYPE = "Lat_long";
    /**
     * 0 after browse(), 1 after setFilter(); the sort tabs use it to pick which query to rerun.
     */
    int lastService = 0;
    String buy;

    /**
     * Sort type sent as the type parameter to both endpoints; the tabs switch it to Newest or
     * Login.
     */
    String type = LAT_LNG_TYPE;
    private InterstitialAd interstitial;

    public BrowseMatches() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_browse_matches, container, false);


        // The host must be HomeActivity or this cast throws; the filter and search icons belong to
        // that activity, so the listeners set below replace any earlier ones on those views.
        home=(HomeActivity) getActivity();
        filter=home.filter;
        search=home.search;


        interstitial = new InterstitialAd(getActivity());


        String i=String.valueOf(R.string.interstitial_ad_unit_id);
        Log.d("interstitial id",i);

        FilterClass.setBrowseMatches(this);
        // A missing id or token comes back as an empty string and is placed in request URLs
        // unchanged.
        sp=getActivity().getSharedPreferences("sp",getActivity().MODE_PRIVATE);
        myid=sp.getString("id","");
        token=sp.getString("token","");
        buy = sp.getString("buy", "no");
        // Resetting the counter gives every newly created view a fresh set of 15 location
        // attempts.
        reccursion=0;


        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        tv_newest = (TextView) view.findViewById(R.id.tv_newest);
        tv_lastLogin = (TextView) view.findViewById(R.id.tv_lastLogin);

        browseList = (RecyclerView) view.findViewById(R.id.browsematchList);
        browseList.setHasFixedSize(true);
        RecyclerView.LayoutManager lm=new GridLayoutManager(getActivity(),2);
        browseList.setLayoutManager(lm);

        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in=new Intent(getActivity(), Filter.class);
                startActivity(in);
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in=new Intent(getActivity(),Search.class);
                startActivity(in);
            }
        });


        browseMatchAdapter = new BrowseMatchAdapter(al,getActivity(),this);
        browseList.setAdapter(browseMatchAdapter);

        browseList.addOnScrollListener(new EndlessOnScrollListener() {
            @Override
            public void onScrolledToEnd() {
                // The loading flag stops a second request while one is in flight. start is
                // advanced before the call, so browse() asks for the next page. When a filter is
                // pending, setFilter() runs instead and rebuilds the list from scratch.
                if(!loading) {
                    loading = true;
                    start = start + 10;
                    Log.d("Called from","");
                    if(browse_service) {
                        if (Filter.FilterCalled) {
                            setFilter();
                        } else {
                            browse();
                        }
                    }
                }
            }
        });





        // Once a location is found this starts the first browse(), unless a filter is pending, in
        // which case onResume() loads the filtered list.
        settinglat();

        tv_newest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If filtered results are showing, the filter query is rerun with the new type,
                // and setFilter() replaces the list itself. Otherwise the offset is reset, the
                // list cleared and a new adapter attached, so browsing restarts from the first
                // page.
                type = NEWEST_TYPE;
                if (lastService == 1) {
                    setFilter();
                } else {
                    start = 0;
                    al.clear();
                    browseMatchAdapter = new BrowseMatchAdapter(al, getActivity(), BrowseMatches.this);
                    browseList.setAdapter(browseMatchAdapter);
                    browse();
                }

            }
        });
        tv_lastLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the Newest tab, with LOGIN_TYPE as the sort type.
                type = LOGIN_TYPE;
                if (lastService == 1) {
                    setFilter();
                } else {
                    start = 0;
                    al.clear();
                    browseMatchAdapter = new BrowseMatchAdapter(al, getActivity(), BrowseMatches.this);
                    browseList.setAdapter(browseMatchAdapter);
                    browse();
                }

            }
        });
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    int reccursion=0;
    // Retries up to 15 times until a location fix is available
    public void settinglat(){

        // Each attempt builds a new GpsTracker and asks it for a location at once, with no delay
        // between tries. After 15 null results the method stops, lat/lng stay empty and browse()
        // is not called from here.
        if(reccursion<15) {
            GpsTracker tracker = new GpsTracker(getActivity());
            Location location = tracker.getLocation();



            if(location!=null) {
                Log.d("Location manager","location not null");
                double longitude = location.getLongitude();
                double latitude = location.getLatitude();

                lat = "" + latitude;
                lng = "" + longitude;

                Log.d("Called from","setting lat");

                // When a filter is pending, the filtered query loads the grid instead, so the
                // unfiltered browse is skipped.
                if(!Filter.FilterCalled) {
                    browse();
                }
            }else{

                reccursion++;
                settinglat();
            }
        }
        Log.d("reccurion",""+reccursion);

    }


    /**
     * Builds the viewsearch URL from myid, start, end, lat, lng and type, then appends the
     * returned rows and notifies the adapter of only the inserted range. For example, with 10 rows
     * already shown and 10 returned, it calls notifyItemRangeInserted(10, 10).
     */
    public void browse(){
        browse_service = true;
        lastService = 0;
        // Captured before the request so the response handler knows where the new rows begin, even
        // if the list changes in the meantime.
        final int previous_size = al.size();
        final String url=ServerConfiguration.SERVER + "/prilavo/index.php/prilavo_controller/viewsearch?id="+myid+"" +
                "&sval="+start+"&eval="+end+"&lat="+lat+"&lng="+lng+"&type="+type;
        Log.d("url browse",url);
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>()   {
            @Override
            public void onResponse(JSONObject response) {


                try {

                    Log.d("response browse",""+response);

                    String status = response.getString("status");
                    String msg = response.getString("message");
                    // Rows are added only when status is "true" and message is "Successfully.",
                    // both compared case-insensitively.
                    if(status.equalsIgnoreCase("true") && msg.equalsIgnoreCase("Successfully.")){

                        JSONArray ar = response.getJSONArray("data");
                        // Each element must carry all six keys; a missing one throws
                        // JSONException, which ends the loop and is handled by the catch below.
                        for(int i=0;i<ar.length();i++){
                            JSONObject obj = ar.getJSONObject(i);
                            String id = obj.getString("id");
                            String username = obj.getString("username");
                            String image = obj.getString("image");
                            String birthday = obj.getString("birthday");
                            String location = obj.getString("location");
                            String gender = obj.getString("gender");

                            BrowseClass browseClass = new BrowseClass(id,username,gender,image,birthday,location);
                            al.add(browseClass);
                        }
                        Log.d("browse match",url+"-"+(previous_size+1)+(al.size()-previous_size));
                        browseMatchAdapter.notifyItemRangeInserted(previous_size,
                                (al.size()-previous_size));
                        loading=false;
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    // Clearing the guard here means a malformed response still lets the next
                    // scroll trigger a load.
                    loading=false;
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", "Error" + error);
                loading = false;
            }
        });

        requestQueue.add(jor);

    }


    /**
     * Records the tapped position, sends a visitprofile request whose result is only logged, and
     * opens ViewProfile right away without waiting for that request.
     */
    public void view(final String userId,final String username,int position){

        removePosition=position;

        // The visiting user id comes from home.getId() rather than the myid read from preferences.
        String url=ServerConfiguration.SERVER + "/prilavo/index.php/prilavo_controller/visitprofile?visit_fromuser="+home.getId()+"" +
                "&visit_touser="+userId+"&token="+token;

        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>()   {
            @Override
            public void onResponse(JSONObject response) {


                try {

                    Log.d("response view",""+response);

                    String status = response.getString("status");
                    String msg = response.getString("message");

                    if(status.equalsIgnoreCase("true") && msg.equalsIgnoreCase("Successfully.")){
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", "Error",error);
            }
        });
        // One-second timeout, with Volley's default retry count and backoff multiplier.
        jor.setRetryPolicy(new DefaultRetryPolicy(1000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jor);

        // ViewProfile receives the user id, the username as its title, a hide value, and
        // from="browse" to mark where it was opened.
        Intent in=new Intent(getActivity(), ViewProfile.class);
        in.putExtra("userid", userId);
        in.putExtra("title",username);
        in.putExtra("hide", "buga buga");
        in.putExtra("from","browse");
        getActivity().startActivity(in);
    }


    /**
     * Maps the location label to a distance string, fills in default ages, builds the searchmatch
     * URL from every FilterClass criterion plus lat, lng and type, and on success replaces the
     * grid contents. Any exception while building the request is caught and logged, and no request
     * is sent.
     */
    public void setFilter(){

        try{


            lastService = 1;
            browse_service = true;
            loading=true;
            final int previous_size=al.size();
            String id=sp.getString("id","");
            RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
            // Used both for "Located anywhere" and for any label that matches none of the cases
            // below.
            String distance="100000000";

            // Labels are compared case-insensitively; for example, "25 miles" sends distance=40
            // and "Located near me" sends distance=50. A null label throws NullPointerException,
            // which the outer catch absorbs.
            if(FilterClass.getLocation().equalsIgnoreCase("Located anywhere")) {
                distance="100000000";
            }else if(FilterClass.getLocation().equalsIgnoreCase("Located near me")){
                distance="50";
            }else if(FilterClass.getLocation().equalsIgnoreCase("5 miles")){
                distance="10";
            }else if(FilterClass.getLocation().equalsIgnoreCase("10 miles")){
                distance="20";
            }else if(FilterClass.getLocation().equalsIgnoreCase("25 miles")){
                distance="40";
            }else if(FilterClass.getLocation().equalsIgnoreCase("50 miles")){
                distance="80";
            }else if(FilterClass.getLocation().equalsIgnoreCase("100 miles")){
                distance="161";
            }else if(FilterClass.getLocation().equalsIgnoreCase("250 miles")){
                distance="400";
            }else if(FilterClass.getLocation().equalsIgnoreCase("500 miles")){
                distance="800";
            }


            String min=FilterClass.getMinage();
            String max=FilterClass.getMaxage();

            // Empty bounds fall back to 18 and 40; for example, min "25" with an empty max sends
            // minage=25&maxage=40.
            if(max.isEmpty()){
                max="40";
            }
            if(min.isEmpty()){
                min="18";
            }

            final String url=ServerConfiguration.SERVER + "/prilavo/index.php/prilavo_controller/searchmatch?userid="+id+"&minage="+min+"&maxage="+max+"" +
                    "&lat="+lat+"&lng="+lng+
                    "&distance="+distance+"" +
                    "&gender="+FilterClass.getLooking_for_webService()+"&numof_children="+FilterClass.getNumberofchild()+"" +
                    "&oldest_child="+FilterClass.getOldestchild()+"&youngest_child="+FilterClass.getYoungestchild()+"" +
                    "&occupation="+FilterClass.getOccupation()+"&nationality="+FilterClass.getNationality()+"&born_reverted="+FilterClass.getBirth()+"" +
                    "&religious_values="+FilterClass.getReligious()+"&polygamy="+FilterClass.getPolygamy()+"&smoking="+FilterClass.getSmoke()+"" +
                    "&drinking="+FilterClass.getDrink()+"" +
                    "&martial_status="+FilterClass.getMarital()+"&have_children="+FilterClass.getDohave_children()+"&education="+FilterClass.getEducation()+"" +
                    "&speaks="+FilterClass.getLanguagesspoken()+"&religion="+FilterClass.getReligion()+"&profile_creator="+FilterClass.getProfilecreator()+"" +
                    "&more_children="+FilterClass.getWantmorechild()+"&type="+type;

            Log.d("filter url",url);

            JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>()   {
                @Override
                public void onResponse(JSONObject response) {


                    try {
                        // Clearing the static flag makes later scroll-to-end and onResume calls
                        // take the browse() path until Filter sets it again.
                        Filter.FilterCalled=false;

                        Log.d("response filter",""+response);


                        String status = response.getString("status");

                        // Only status is checked here, unlike browse(), which also checks the
                        // message. The list is cleared first, so the whole adapter is notified
                        // rather than a range.
                        if(status.equalsIgnoreCase("true")){

                            al.clear();

                            JSONArray ar = response.getJSONArray("data");
                            for(int i=0;i<ar.length();i++){
                                JSONObject obj = ar.getJSONObject(i);
                                String id = obj.getString("id");
                                String username = obj.getString("username");
                                String image = obj.getString("image");
                                String birthday = obj.getString("birthday");
                                String location = obj.getString("location");
                                String gender = obj.getString("gender");

                                BrowseClass browseClass = new BrowseClass(id,username,gender,image,
                                        birthday,location);
                                al.add(browseClass);
                            }

                            Log.d("browse match",url+"-"+(previous_size+1)+(al.size()-previous_size));
                            browseMatchAdapter.notifyDataSetChanged();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("Volley", "Error" + error);
                    // The flag is cleared on failure too, so onResume() does not repeat the failed
                    // filter query.
                    Filter.FilterCalled=false;
                }
            });

            requestQueue.add(jor);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Filter sets this static flag, so coming back from that screen runs the filtered query.
        if(Filter.FilterCalled){
            setFilter();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * remove() deletes the row at this public index, which starts at 8.
     */
    public int position = 8;

    /**
     * Removes the row at position, then marks every row from that index onward as changed so the
     * rows after it rebind with their new positions. An index outside the list throws
     * IndexOutOfBoundsException, which is caught and logged, and the list is left unchanged.
     */
    public void remove(){
        try {
            al.remove(position);
            browseMatchAdapter.notifyItemRemoved(position);
            browseMatchAdapter.notifyItemRangeChanged(position, al.size());
        }catch(Exception e){
            e.printStackTrace();
        }
    }


}
