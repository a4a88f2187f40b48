/*
 * Sign-up entry screen holding two choices, gender and religion, each picked on its own screen and
 * shown in a static text view. AppConstants.GENDER and AppConstants.RELIGION are the shared
 * copies: onCreate seeds them from the layout text, the picker screens can overwrite them, and
 * onResume writes them back into the views, so the values are shown again on return. Tapping join
 * us passes the shown text on to SignUp as extras.
 */
package prilavo.love.prilavo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import prilavo.love.prilavo.R;
import prilavo.love.prilavo.Utils.AppController;
import prilavo.love.prilavo.classes.AppConstants;

public class Join_us_Page extends AppCompatActivity implements View.OnClickListener{

    FrameLayout genderLayout,religionLayout;
    LinearLayout joinus;
    /**
     * Static so the Gender screen can write into them directly while this activity sits behind it;
     * they refer to this activity's views only once onCreate has run.
     */
    static TextView gender,religion;
    private FirebaseAnalytics mFirebaseAnalytics;


    @Override
    protected void onResume() {
        super.onResume();

        AppController.getInstance().trackScreenView("Join_us_Page");

        gender.setText(AppConstants.GENDER);
        religion.setText(AppConstants.RELIGION);

        Log.d("check",AppConstants.GENDER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_us__page);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        genderLayout = (FrameLayout) findViewById(R.id.genderLayout);
        gender = (TextView) findViewById(R.id.tv_gender);
        ImageView back = (ImageView) findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        religion = (TextView) findViewById(R.id.tv_religion);

        religionLayout = (FrameLayout) findViewById(R.id.religionLayout);

        genderLayout.setOnClickListener(this);
        religionLayout.setOnClickListener(this);

        joinus = (LinearLayout)findViewById(R.id.joinuslayout);
        joinus.setOnClickListener(this);

        // Runs before the first onResume, so the layout's initial text becomes the starting value
        // that onResume then shows back.
        AppConstants.GENDER= gender.getText().toString();
        AppConstants.RELIGION = religion.getText().toString();

        Log.d("check",gender.getText().toString());

    }

    @Override
    public void onClick(View view) {
        if(view==genderLayout)
        {
            startActivity(new Intent(Join_us_Page.this,Gender.class));
        }

        if(view==religionLayout)
        {
            startActivity(new Intent(Join_us_Page.this,Religion.class));
        }

        // The extras are taken from the text views, not from AppConstants; onResume copies
        // AppConstants into the views each time this screen returns.
        if(view==joinus){
            Intent in = new Intent(Join_us_Page.this,SignUp.class);
            in.putExtra("gender",gender.getText().toString());
            in.putExtra("religion",religion.getText().toString());
            startActivity(in);
        }
    }
}
