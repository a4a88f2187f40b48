/*
 * Collects a minimum and a maximum age for the search filter in two text boxes. It copies both
 * strings into static fields of FilterClass when the screen is left, either by the on-screen back
 * arrow or by the system back key.
 */
package prilavo.love.prilavo.filterActivities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.firebase.analytics.FirebaseAnalytics;

import prilavo.love.prilavo.R;
import prilavo.love.prilavo.Utils.AppController;
import prilavo.love.prilavo.classes.FilterClass;

public class Age extends AppCompatActivity {
    EditText min,max;
    ImageView back;
    private FirebaseAnalytics mFirebaseAnalytics;
    @Override
    protected void onResume() {
        super.onResume();
        AppController.getInstance().trackScreenView("Age");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_age);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        max=(EditText)findViewById(R.id.max_age);
        min=(EditText)findViewById(R.id.min_age);

        back=(ImageView)findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Text is stored exactly as typed. There is no numeric check and no check that min
                // does not exceed max, so an empty box stores an empty string.
                FilterClass.setMinage(min.getText().toString());
                FilterClass.setMaxage(max.getText().toString());
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {

        // Saved before super.onBackPressed() because that call finishes the activity; this way the
        // hardware back key keeps the same values as the arrow.
        FilterClass.setMinage(min.getText().toString());
        FilterClass.setMaxage(max.getText().toString());
        super.onBackPressed();
    }
}
