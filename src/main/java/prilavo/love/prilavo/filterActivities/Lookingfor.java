/*
 * Lets the user pick woman or man as the gender sought in the search filter, using two text labels
 * that behave like a radio pair. Each tap marks its own icon as checked, clears the other, and
 * writes two values into FilterClass at once: the localized label for display and a fixed English
 * word for the web service. Leaving the screen saves nothing extra, because the choice is already
 * stored on tap.
 */
package prilavo.love.prilavo.filterActivities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import prilavo.love.prilavo.R;
import prilavo.love.prilavo.Utils.AppController;
import prilavo.love.prilavo.classes.FilterClass;

public class Lookingfor extends AppCompatActivity {
    /**
     * The two icons show which option is selected; only one is checked after any tap.
     */
    ImageView back,womanimg,manimg;
    TextView woman,man;
    private FirebaseAnalytics mFirebaseAnalytics;
    @Override
    protected void onResume() {
        super.onResume();
        AppController.getInstance().trackScreenView("Lookingfor");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lookingfor);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        womanimg=(ImageView)findViewById(R.id.woman_img);
        back=(ImageView)findViewById(R.id.back);
        manimg=(ImageView)findViewById(R.id.man_img);
        woman=(TextView)findViewById(R.id.woman_lookingfor);
        man=(TextView)findViewById(R.id.man_lookingfor);

        woman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                womanimg.setImageResource(R.drawable.check_circle);
                manimg.setImageResource(R.drawable.empty);
                 // The display text comes from string resources and can vary with locale, while
                 // the service value below is always "Woman".
                 FilterClass.setLookingfor(getResources().getString(R.string.label_woman));
                FilterClass.setLooking_for_webService("Woman");

            }
        });

        man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                manimg.setImageResource(R.drawable.check_circle);
                womanimg.setImageResource(R.drawable.empty);
               // The display label follows the locale, but the value sent to the service is fixed
               // to "Man" so the request does not depend on translation.
               FilterClass.setLookingfor(getResources().getString(R.string.label_man));
                FilterClass.setLooking_for_webService("Man");
            }
        });
        // Only finishes. The choice was written to FilterClass when it was tapped, so no save step
        // is needed here.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
