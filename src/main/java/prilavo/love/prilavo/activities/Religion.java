/*
 * Lets the user pick a religion label and either hands it back to the sign-up screen or saves it
 * to the user's profile, depending on how the screen was opened. onCreate sets from to "abc" when
 * the launching intent carries any "from" extra. In that mode each tap only highlights the choice
 * and stores its label in value, and the back button sends value to the server through
 * callingService. callingService disables back while the request runs and closes the screen on
 * success, on an unreadable response and on a network error. Without the extra, a tap writes the
 * label into Join_us_Page.religion and closes at once, and in both modes every tap records the
 * label in AppConstants.RELIGION.
 */
package prilavo.love.prilavo.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.analytics.FirebaseAnalytics;

import prilavo.love.prilavo.R;
import prilavo.love.prilavo.classes.ServerConfiguration;
import prilavo.love.prilavo.Utils.AppController;
import prilavo.love.prilavo.classes.AppConstants;
import prilavo.love.prilavo.classes.DetailsClass;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves all six option views and the back button, telling them apart by comparing the
 * clicked view with the fields.
 */
public class Religion extends AppCompatActivity implements View.OnClickListener {

    TextView amadiya, shitte, sunni, sufism, others, otherReligion;
    ImageView back;
    /**
     * Label that callingService sends; taps change it only in profile mode.
     */
    String value = "";
    /**
     * Holds "abc" in profile mode and "" otherwise; it is only compared, never sent.
     */
    String from = "";

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onResume() {
        super.onResume();
        AppController.getInstance().trackScreenView("Religion");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_religion);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Only the presence of the extra matters; its text is ignored.
        if (getIntent().getStringExtra("from") != null)
            from = "abc";

        shitte = (TextView) findViewById(R.id.ishitte);
        sunni = (TextView) findViewById(R.id.isunni);
        sufism = (TextView) findViewById(R.id.isufism);
        amadiya = (TextView) findViewById(R.id.iamadiyya);
        others = (TextView) findViewById(R.id.iothers);
        otherReligion = (TextView) findViewById(R.id.others);
        back = (ImageView) findViewById(R.id.back);

        shitte.setOnClickListener(this);
        sunni.setOnClickListener(this);
        sufism.setOnClickListener(this);
        amadiya.setOnClickListener(this);
        others.setOnClickListener(this);
        otherReligion.setOnClickListener(this);
        shitte.setOnClickListener(this);
        back.setOnClickListener(this);

        // Preselects the shitte option's text, so pressing back in profile mode without tapping
        // anything saves that label.
        value = shitte.getText().toString();


    }

    @Override
    public void onClick(View v) {

        // In profile mode back saves instead of closing; the screen then closes from the request
        // callbacks.
        if (v == back) {
            if (from.equalsIgnoreCase("abc")) {
                callingService();
            } else finish();
        }

        // Each option branch follows the same steps: store its string resource in
        // AppConstants.RELIGION, give the tapped view the pink background and the other five the
        // transparent one, then either remember the label or return it and close.
        if (v == shitte) {

            AppConstants.RELIGION = getResources().getString(R.string.label_shitte);
            shitte.setBackgroundResource(R.drawable.pinkbackground);
            sufism.setBackgroundResource(R.drawable.trans);
            sunni.setBackgroundResource(R.drawable.trans);
            amadiya.setBackgroundResource(R.drawable.trans);
            others.setBackgroundResource(R.drawable.trans);
            otherReligion.setBackgroundResource(R.drawable.trans);


            // This branch reads the label from the view's displayed text, while every other branch
            // reads its string resource directly.
            if (from.equalsIgnoreCase("abc"))
                value = shitte.getText().toString();

            else {

                // The sign-up screen's religion view is reached through the class name and written
                // directly, so the choice already shows there when this screen finishes.
                Join_us_Page.religion.setText(shitte.getText());
                finish();

            }

        }
        if (v == sunni) {

            AppConstants.RELIGION = getResources().getString(R.string.label_sunni);
            shitte.setBackgroundResource(R.drawable.trans);
            sufism.setBackgroundResource(R.drawable.trans);
            sunni.setBackgroundResource(R.drawable.pinkbackground);
            amadiya.setBackgroundResource(R.drawable.trans);
            others.setBackgroundResource(R.drawable.trans);
            otherReligion.setBackgroundResource(R.drawable.trans);


            if (from.equalsIgnoreCase("abc"))
                value = getResources().getString(R.string.label_sunni);

            else {
                Join_us_Page.religion.setText(getResources().getString(R.string.label_sunni));
                finish();

            }

        }
        if (v == sufism) {

            AppConstants.RELIGION = getResources().getString(R.string.label_sufism);
            shitte.setBackgroundResource(R.drawable.trans);
            sufism.setBackgroundResource(R.drawable.pinkbackground);
            sunni.setBackgroundResource(R.drawable.trans);
            amadiya.setBackgroundResource(R.drawable.trans);
            others.setBackgroundResource(R.drawable.trans);
            otherReligion.setBackgroundResource(R.drawable.trans);


            if (from.equalsIgnoreCase("abc"))
                value = getResources().getString(R.string.label_sufism);

            else {
                Join_us_Page.religion.setText(getResources().getString(R.string.label_sufism));
                finish();

            }

        }
        if (v == amadiya) {

            AppConstants.RELIGION = getResources().getString(R.string.label_amadiya);
            shitte.setBackgroundResource(R.drawable.trans);
            sufism.setBackgroundResource(R.drawable.trans);
            sunni.setBackgroundResource(R.drawable.trans);
            amadiya.setBackgroundResource(R.drawable.pinkbackground);
            others.setBackgroundResource(R.drawable.trans);
            otherReligion.setBackgroundResource(R.drawable.trans);


            if (from.equalsIgnoreCase("abc"))
                value = getResources().getString(R.string.label_amadiya);

            else {
                Join_us_Page.religion.setText(getResources().getString(R.string.label_amadiya));
                finish();

            }

        }
        // others uses the label_islamOthers resource and is a separate option from otherReligion
        // below, which uses label_others.
        if (v == others) {

            AppConstants.RELIGION = getResources().getString(R.string.label_islamOthers);
            shitte.setBackgroundResource(R.drawable.trans);
            sufism.setBackgroundResource(R.drawable.trans);
            sunni.setBackgroundResource(R.drawable.trans);
            amadiya.setBackgroundResource(R.drawable.trans);
            others.setBackgroundResource(R.drawable.pinkbackground);
            otherReligion.setBackgroundResource(R.drawable.trans);


            if (from.equalsIgnoreCase("abc"))
                value = getResources().getString(R.string.label_islamOthers);

            else {
                Join_us_Page.religion.setText(getResources().getString(R.string.label_islamOthers));
                finish();

            }
        }
        if (v == otherReligion) {

            AppConstants.RELIGION = getResources().getString(R.string.label_others);
            shitte.setBackgroundResource(R.drawable.trans);
            sufism.setBackgroundResource(R.drawable.trans);
            sunni.setBackgroundResource(R.drawable.trans);
            amadiya.setBackgroundResource(R.drawable.trans);
            others.setBackgroundResource(R.drawable.trans);
            otherReligion.setBackgroundResource(R.drawable.pinkbackground);


            if (from.equalsIgnoreCase("abc"))
                value = getResources().getString(R.string.label_others);

            else {
                Join_us_Page.religion.setText(getResources().getString(R.string.label_others));
                finish();

            }
        }
    }


    /**
     * Greys out and disables back so a second save cannot be started while one is pending.
     */
    public void disableBack() {

        back.setImageResource(R.drawable.greycross);
        back.setEnabled(false);
    }

    /**
     * Restores the normal back icon and lets it take clicks again.
     */
    public void enableback() {
        back.setImageResource(R.drawable.cross_drawable);
        back.setEnabled(true);
    }

    /**
     * Sends value with the stored user id to the updatereligion endpoint as a GET; back stays
     * disabled until one of the callbacks runs.
     */
    public void callingService() {

        disableBack();

        SharedPreferences sp = getSharedPreferences("sp", MODE_PRIVATE);
        String id = sp.getString("id", "");

        try {

            // Encoding stops spaces or symbols in the label from breaking the query string.
            String url = ServerConfiguration.SERVER + "/prilavo/index.php/prilavo_controller/updatereligion?user_id=" + id + "&religion=" + URLEncoder.encode(value, "UTF-8");

            Log.d("sent url", url);

            RequestQueue requestQueue = AppController.getInstance().getRequestQueue();

            JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {

                            try {
                                Log.d("response browse", "" + response);

                                String status = response.getString("status");
                                // Back is re-enabled before the status check, so it is restored on
                                // every parsed response.
                                enableback();
                                // Only a "true" status (in any case) updates the cached religion
                                // in DetailsClass; otherwise the screen still closes and the cache
                                // keeps its old value.
                                if (status.equalsIgnoreCase("true")) {
                                    DetailsClass.setReligion(value);
                                }
                                finish();

                            } catch (JSONException e) {
                                // An unreadable response restores back and closes the screen
                                // anyway, leaving the cache untouched.
                                e.printStackTrace();
                                enableback();
                                finish();
                            }


                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("Volley", "Error");

                    // A network failure also closes the screen, without any message to the user.
                    enableback();
                    finish();
                }
            });

            requestQueue.add(jor);

        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is required of every Java platform, so this branch is not expected to
            // run.
            e.printStackTrace();
        }
    }
}
