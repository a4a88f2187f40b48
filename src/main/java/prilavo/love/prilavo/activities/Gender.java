/*
 * Lets the user pick Man or Woman and stores the pick app-wide, in AppConstants.GENDER and under
 * the "gender" key of the "sp" preferences. The "from" extra chooses the mode: without it the
 * screen is part of sign-up, and a pick is saved, written into Join_us_Page's static gender text
 * view and the screen closes. With it, a pick opens EditDetailActivity carrying the value as
 * "gender2", and the choice is saved here only when the back arrow is pressed afterwards.
 */
package prilavo.love.prilavo.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import prilavo.love.prilavo.R;
import prilavo.love.prilavo.Utils.AppController;
import prilavo.love.prilavo.classes.AppConstants;

public class Gender extends AppCompatActivity {

    ImageView back;
    TextView male,female;
    /**
     * Empty until a row is tapped; the back arrow uses this to tell "no choice made" from a real
     * choice.
     */
    String gender="";
    String from;

    SharedPreferences sp;
    private FirebaseAnalytics mFirebaseAnalytics;


    @Override
    protected void onResume() {
        super.onResume();

        AppController.getInstance().trackScreenView("Gender");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gender);

        sp = getSharedPreferences("sp", MODE_PRIVATE);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Null when the caller sets no "from" extra, which is how Join_us_Page opens this screen.
        from = getIntent().getStringExtra("from");

        male = (TextView)findViewById(R.id.tv_man);
        female = (TextView)findViewById(R.id.tv_woman);
        back=(ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // leaving without a choice keeps the gender as it was
                if (gender.isEmpty()) {
                    finish();
                    return;
                }
                AppConstants.GENDER = gender;
                sp.edit().putString("gender", gender).apply();
                // With a "from" caller only AppConstants and the preferences are updated; without
                // one the sign-up screen's static text view is written too, which requires
                // Join_us_Page to have run its onCreate.
                if(from!=null) {
                    Log.d("gender", "female");
                }else{
                    Log.d("gender", "female join us");
                    Join_us_Page.gender.setText(gender);
                }
                finish();

            }

        });

        male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gender="Man";

                Toast.makeText(getApplicationContext(), "You select "+gender,
                        Toast.LENGTH_SHORT).show();
                if (from == null) {
                    joinUs(gender);
                    return;
                }
                // In edit mode this screen stays open under EditDetailActivity, so gender keeps
                // the pick until the back arrow saves it.
                Intent in2 = new Intent(getApplicationContext(),EditDetailActivity.class);
                in2.putExtra("gender2",gender);
                startActivity(in2);

            }
        });

        female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gender="Woman";

                Toast.makeText(getApplicationContext(), "You select "+gender,
                        Toast.LENGTH_SHORT).show();
                if (from == null) {
                    joinUs(gender);
                    return;
                }
                Intent in2 = new Intent(getApplicationContext(),EditDetailActivity.class);
                in2.putExtra("gender2",gender);
                startActivity(in2);


            }
        });

    }

    // during sign-up the picked gender goes back to Join us, as the back arrow hands on a choice
    void joinUs(String picked) {
        AppConstants.GENDER = picked;
        sp.edit().putString("gender", picked).apply();
        Join_us_Page.gender.setText(picked);
        finish();
    }
}
