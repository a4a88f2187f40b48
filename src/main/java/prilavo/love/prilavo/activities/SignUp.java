/*
 * Checks the sign-up form and posts it to the register endpoint through Splash.signIn, together
 * with the gender and religion extras, the device token and any current GPS fix; signIn then
 * stores the returned user and opens HomeActivity as a login does.
 */
package prilavo.love.prilavo.activities;

import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.RequestParams;

import prilavo.love.prilavo.R;
import prilavo.love.prilavo.classes.GpsTracker;
import prilavo.love.prilavo.classes.ServerConfiguration;
import prilavo.love.prilavo.classes.TokenClass;

/**
 * Registers the account with the gender and religion picked on Join_us_Page, then signs in as
 * Splash does.
 */
public class SignUp extends AppCompatActivity {
    EditText name, email, password, birthday, city, country;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        name = (EditText) findViewById(R.id.name);
        email = (EditText) findViewById(R.id.email);
        password = (EditText) findViewById(R.id.password);
        birthday = (EditText) findViewById(R.id.birthday);
        city = (EditText) findViewById(R.id.city);
        country = (EditText) findViewById(R.id.country);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((Button) findViewById(R.id.sign_up)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    void register() {
        // Checks run in order and stop at the first failure: email, then password, then the
        // remaining profile fields together.
        if (email.getText().toString().trim().isEmpty()) {
            Splash.show_Alert(this, getResources().getString(R.string.popUp_enterEmail));
        } else if (password.getText().toString().isEmpty()) {
            Splash.show_Alert(this, getResources().getString(R.string.popUp_enterPassword));
        } else if (name.getText().toString().trim().isEmpty() || city.getText().toString().trim().isEmpty()
                || country.getText().toString().trim().isEmpty()
                || !birthday.getText().toString().trim().matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
            Splash.show_Alert(this, getResources().getString(R.string.popUp_completeProfile));
        } else {
            RequestParams params = new RequestParams();
            params.put("username", name.getText().toString().trim());
            params.put("email", email.getText().toString().trim());
            params.put("password", password.getText().toString());
            // Extras set by the screen that started this one; getStringExtra returns null if an
            // extra is absent.
            params.put("gender", getIntent().getStringExtra("gender"));
            params.put("religion", getIntent().getStringExtra("religion"));
            params.put("birthday", birthday.getText().toString().trim());
            // City and country are joined with a bare comma, e.g. Lyon and France give
            // Lyon,France.
            params.put("location", city.getText().toString().trim() + "," + country.getText().toString().trim());
            Location location = new GpsTracker(this).getLocation();
            // lat and lng are sent only when GpsTracker returns a location, so without a fix the
            // request carries no coordinates.
            if (location != null) {
                params.put("lat", "" + location.getLatitude());
                params.put("lng", "" + location.getLongitude());
            }
            params.put("device_token", TokenClass.getToken());
            // The register reply is handled exactly like a login: a true status stores the user
            // and opens Home.
            Splash.signIn(this, ServerConfiguration.SERVER + "/prilavo/index.php/prilavo_controller/register?", params);
        }
    }
}
