/*
 * Shows the distance filter list, with a back button that closes the screen. It reports the screen
 * view to the app's tracker on each resume.
 */
package prilavo.love.prilavo.filterActivities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;

import com.google.firebase.analytics.FirebaseAnalytics;

import prilavo.love.prilavo.R;
import prilavo.love.prilavo.Utils.AppController;
import prilavo.love.prilavo.adapter.LocationAdapter;

/**
 * The distance filter: the choices of LocationAdapter, which writes FilterClass itself.
 */
public class LocationActivity extends AppCompatActivity {
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onResume() {
        super.onResume();
        // This runs in onResume rather than onCreate, so coming back to this screen from another
        // one counts as a new view.
        AppController.getInstance().trackScreenView("LocationActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        ((ListView) findViewById(R.id.location_listview)).setAdapter(new LocationAdapter(this));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
