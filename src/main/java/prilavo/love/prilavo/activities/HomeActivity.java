/*
 * Hosts the signed-in user's main navigation. Every section change goes through show, which closes
 * the drawer, shows the filter and search icons only for BrowseMatches, hides the activity list
 * and tabs, and replaces the container fragment; showPair wraps show and displays the tabs again
 * afterwards. onCreate picks the first section from the launch intent and asks for location
 * permission, and a grant reloads BrowseMatches if it is on screen. loadActivity_list lays a list
 * over the matches and fills it from one or two chained requests in addActivities.
 */
package prilavo.love.prilavo.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.analytics.FirebaseAnalytics;

import prilavo.love.prilavo.R;
import prilavo.love.prilavo.Utils.AppController;
import prilavo.love.prilavo.adapter.ActivityAdapter;
import prilavo.love.prilavo.adapter.DrawerAdapter;
import prilavo.love.prilavo.classes.ActivityClass;
import prilavo.love.prilavo.classes.ServerConfiguration;
import prilavo.love.prilavo.fragments.BrowseMatches;
import prilavo.love.prilavo.fragments.Edit_profile;
import prilavo.love.prilavo.fragments.LikedMe;
import prilavo.love.prilavo.fragments.Recieved;
import prilavo.love.prilavo.fragments.Sent;
import prilavo.love.prilavo.fragments.Settings;
import prilavo.love.prilavo.fragments.SwipeDeckFrag;
import prilavo.love.prilavo.fragments.ViewedMe;
import prilavo.love.prilavo.fragments.YouLike;
import prilavo.love.prilavo.fragments.YouViewed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main screen: a drawer of sections (DrawerAdapter), the toolbar's filter, search and settings
 * icons, and a container showing one fragment, or one of a pair picked by two tabs. The "for" extra
 * of a notification opens messages, visitors, likes or the activity list.
 */
public class HomeActivity extends AppCompatActivity {
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    public static final int LOCATION_PERMISSION_REQUEST_CODE = 7;
    public ImageView filter, search;
    DrawerLayout drawer;
    LinearLayout tabs;
    TextView firstTab, secondTab;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        filter = (ImageView) findViewById(R.id.filter);
        search = (ImageView) findViewById(R.id.search);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        tabs = (LinearLayout) findViewById(R.id.tabs);
        firstTab = (TextView) findViewById(R.id.tab_first);
        secondTab = (TextView) findViewById(R.id.tab_second);
        ((ListView) findViewById(R.id.drawer_list)).setAdapter(new DrawerAdapter(this));
        findViewById(R.id.menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(GravityCompat.START);
            }
        });
        findViewById(R.id.settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(new Settings());
            }
        });

        // A missing or unrecognised value, including a normal launch with no extra, falls back to
        // BrowseMatches.
        String open = getIntent().getStringExtra("for");
        if ("msg".equals(open)) {
            loadMessage_fragment();
        } else if ("visit".equals(open)) {
            loadVisited_fragment();
        } else if ("like".equals(open)) {
            loadLiked_fragment();
        } else if ("all".equals(open)) {
            loadActivity_list();
        } else {
            loadMatchesFragment();
        }
        // Only fine location is checked; when it is missing, fine and coarse are both asked for in
        // one request.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0], the fine-location answer given the request order, is checked; the
        // matches screen is rebuilt only if it is the current fragment, so a user who has already
        // moved to another section is not pulled back.
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && getSupportFragmentManager().findFragmentById(R.id.container) instanceof BrowseMatches) {
            loadMatchesFragment();
        }
    }

    public String getId() {
        // Returns an empty string when nobody is signed in; addActivities and shareApp append it
        // to URLs unchanged.
        return getSharedPreferences("sp", Context.MODE_PRIVATE).getString("id", "");
    }

    void show(Fragment fragment) {
        drawer.closeDrawers();
        // The filter and search buttons are shown or hidden through their parent views, so the
        // whole wrapper disappears with them.
        boolean matches = fragment instanceof BrowseMatches;
        ((View) filter.getParent()).setVisibility(matches ? View.VISIBLE : View.GONE);
        ((View) search.getParent()).setVisibility(matches ? View.VISIBLE : View.GONE);
        // Hidden on every switch so the list from loadActivity_list does not stay over another
        // section.
        findViewById(R.id.activity_list).setVisibility(View.GONE);
        tabs.setVisibility(View.GONE);
        // replace removes whatever fragment was in the container, so one section at a time is
        // attached there.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    /** Shows the first of two fragments, with tabs to switch between them. */
    void showPair(final Fragment first, String firstTitle, final Fragment second, String secondTitle) {
        firstTab.setText(firstTitle);
        secondTab.setText(secondTitle);
        // The tab handlers keep the same two fragment instances while this pair is in use, so
        // switching back reattaches an existing object rather than a new one.
        firstTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(first);
                // Must follow show, which hides the tabs; reversing the two lines would leave the
                // tabs hidden.
                tabs.setVisibility(View.VISIBLE);
            }
        });
        secondTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(second);
                tabs.setVisibility(View.VISIBLE);
            }
        });
        show(first);
        tabs.setVisibility(View.VISIBLE);
    }

    public void loadMatchesFragment() {
        show(new BrowseMatches());
    }

    public void loadQuickmatch_fragment() {
        show(new SwipeDeckFrag());
    }

    public void loadeditProfile_fragment() {
        show(new Edit_profile());
    }

    public void loadLiked_fragment() {
        showPair(new LikedMe(), getString(R.string.label_likedMe), new YouLike(), getString(R.string.label_iLiked));
    }

    public void loadVisited_fragment() {
        showPair(new ViewedMe(), getString(R.string.label_viewedMe), new YouViewed(), getString(R.string.label_iViewed));
    }

    public void loadMessage_fragment() {
        showPair(new Recieved(), getString(R.string.label_received), new Sent(), getString(R.string.label_sent));
    }

    public void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // Example: user id 42 shares SERVER + /prilavo_new/index.html?id=42; with nobody signed
        // in, the id part is empty.
        sendIntent.putExtra(Intent.EXTRA_TEXT, ServerConfiguration.SERVER + "/prilavo_new/index.html?id=" + getId());
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    /** The activity list: the users who liked me, then, for A-List members, those who visited me. */
    void loadActivity_list() {
        // Order matters: loadMatchesFragment goes through show, which hides activity_list, so the
        // list is made visible only afterwards.
        loadMatchesFragment();
        // A new list and adapter on each call, so opening the activity list again starts empty
        // instead of appending to the old entries.
        final ArrayList<ActivityClass> al = new ArrayList<>();
        final ListView list = (ListView) findViewById(R.id.activity_list);
        list.setAdapter(new ActivityAdapter(al, this));
        list.setVisibility(View.VISIBLE);
        // Likes are requested first; addActivities chains the visitors request from the likes
        // response.
        addActivities(al, list, "likedme?like_touser=", "like_");
    }

    void addActivities(final ArrayList<ActivityClass> al, final ListView list, String endpoint, final String prefix) {
        // endpoint already ends in the query key, e.g. likedme?like_touser= plus id 42 gives
        // likedme?like_touser=42.
        String url = ServerConfiguration.SERVER + "/prilavo/index.php/prilavo_controller/" + endpoint + getId();
        AppController.getInstance().getRequestQueue().add(new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A status other than true (in any case) skips adding but still reaches the
                    // visitors check below.
                    if (response.getString("status").equalsIgnoreCase("true")) {
                        JSONArray ar = response.getJSONArray("data");
                        for (int i = 0; i < ar.length(); i++) {
                            JSONObject obj = ar.getJSONObject(i);
                            // Field names carry the prefix, so like_ reads like_userid and
                            // like_username while visit_ reads visit_userid and visit_username;
                            // image is unprefixed in both.
                            al.add(new ActivityClass(obj.getString(prefix + "userid"), obj.getString(prefix + "username"), obj.getString("image")));
                        }
                        ((ActivityAdapter) list.getAdapter()).notifyDataSetChanged();
                    }
                    // visitors come after the likes, and only to paid users, as ViewedMe keeps them
                    if (prefix.equals("like_") && !getSharedPreferences("sp", Context.MODE_PRIVATE).getString("buy", "no").equalsIgnoreCase("no")) {
                        // This call uses the prefix visit_, so the condition fails in its response
                        // and the chain stops after two requests; a missing buy key counts as no.
                        addActivities(al, list, "visitedme?visit_touser=", "visit_");
                    }
                } catch (JSONException e) {
                    // A JSON error in the likes response also skips the visitors request, since
                    // the check sits inside the same try.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request, for likes or visitors, is only logged; a failed likes request
                // never starts the visitors one.
                Log.e("Volley", "Error" + error);
            }
        }));
    }
}
