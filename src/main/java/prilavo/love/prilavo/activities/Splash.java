/*
 * Entry screen: a stored sp id skips straight to HomeActivity; otherwise it shows three intro
 * slides and the sign-in form. onClick routes the three buttons, and sign-in passes email,
 * password and device token to the static signIn, which SignUp also uses. signIn stores the
 * returned user in sp under the keys HomeActivity and other screens read, then restarts the task
 * at Home. show_Alert is the shared message dialog for this screen, SignUp and
 * ForgetPasswordActivity.
 */
package prilavo.love.prilavo.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import prilavo.love.prilavo.R;
import prilavo.love.prilavo.classes.ServerConfiguration;
import prilavo.love.prilavo.classes.TokenClass;
import prilavo.love.prilavo.fragments.splash;
import prilavo.love.prilavo.fragments.splash2;
import prilavo.love.prilavo.fragments.splash3;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher: a signed-in user (sp id set) goes straight to HomeActivity; anyone else sees the intro
 * slides, signs in by email and password, joins, or asks for a new password.
 */
public class Splash extends AppCompatActivity implements View.OnClickListener {
    EditText email, password;
    Button signIn, joinUs;
    TextView forgot;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sp = getSharedPreferences("sp", Context.MODE_PRIVATE);
        // Returning before setContentView leaves the fields and click handlers unset; finish
        // removes this screen so Back from Home does not show it.
        if (!sp.getString("id", "").isEmpty()) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_splash);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        ViewPager pager = (ViewPager) findViewById(R.id.intro_pager);
        // Fixed at three pages; any position past 1 gives splash3.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) return new splash();
                if (position == 1) return new splash2();
                return new splash3();
            }

            @Override
            public int getCount() {
                return 3;
            }
        });
        email = (EditText) findViewById(R.id.email);
        password = (EditText) findViewById(R.id.password);
        signIn = (Button) findViewById(R.id.sign_in);
        joinUs = (Button) findViewById(R.id.join_us);
        forgot = (TextView) findViewById(R.id.forgot_password);
        signIn.setOnClickListener(this);
        joinUs.setOnClickListener(this);
        forgot.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by identity against the stored views; the three checks are
        // independent, and one click matches at most one of them.
        if (v == joinUs) {
            startActivity(new Intent(this, Join_us_Page.class));
        }
        if (v == forgot) {
            startActivity(new Intent(this, ForgetPasswordActivity.class));
        }
        if (v == signIn) {
            if (email.getText().toString().trim().isEmpty()) {
                show_Alert(this, getResources().getString(R.string.popUp_enterEmail));
            } else if (password.getText().toString().isEmpty()) {
                show_Alert(this, getResources().getString(R.string.popUp_enterPassword));
            } else {
                RequestParams params = new RequestParams();
                params.put("email", email.getText().toString().trim());
                params.put("password", password.getText().toString());
                // The current push token is sent with the login and also saved to sp by signIn.
                params.put("device_token", TokenClass.getToken());
                signIn(this, ServerConfiguration.SERVER + "/prilavo/index.php/prilavo_controller/login?", params);
            }
        }
    }

    /**
     * Posts a sign-in or registration; on success stores the user's fields in sp and opens Home,
     * otherwise shows the server's message.
     */
    static void signIn(final Activity activity, String url, RequestParams params) {
        new AsyncHttpClient().post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("sign in", response.toString());
                try {
                    // Any status other than true, compared ignoring case, shows the server's
                    // message instead.
                    if (response.getString("status").equalsIgnoreCase("true")) {
                        // Only the first element of data is used as the signed-in user.
                        JSONObject user = response.getJSONArray("data").getJSONObject(0);
                        // Server names are mapped to local keys, e.g. first_name to firstname,
                        // birthday to dob and empty_fields to empty; id is what Splash checks for
                        // the signed-in state. commit writes synchronously, so the data is saved
                        // before Home is started.
                        activity.getSharedPreferences("sp", Context.MODE_PRIVATE).edit()
                                .putString("id", user.getString("id"))
                                .putString("username", user.getString("username"))
                                .putString("firstname", user.getString("first_name"))
                                .putString("email", user.getString("email"))
                                .putString("dob", user.getString("birthday"))
                                .putString("location", user.getString("location"))
                                .putString("gender", user.getString("gender"))
                                .putString("image", user.getString("image"))
                                .putString("token", TokenClass.getToken())
                                .putString("buy", user.getString("buy"))
                                .putString("empty", user.getString("empty_fields"))
                                .commit();
                        // NEW_TASK with CLEAR_TASK clears the task's back stack, so Back from Home
                        // does not return to the sign-in or sign-up forms.
                        activity.startActivity(new Intent(activity, HomeActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        activity.finish();
                    } else {
                        show_Alert(activity, response.getString("message"));
                    }
                } catch (JSONException e) {
                    // A reply missing any expected field is only logged; because the edits are
                    // chained before commit, nothing is stored and the user stays on the form
                    // without a message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // This failure path shows a fixed check-internet message, not any text the server
                // sent.
                show_Alert(activity, activity.getResources().getString(R.string.popUp_checkInternet));
            }
        });
    }

    static void show_Alert(Activity activity, String message) {
        // A null button listener means OK just dismisses the dialog.
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(R.string.ok, null).show();
    }
}
