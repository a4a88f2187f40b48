/*
 * Shows the religion filter list and closes on the back arrow, with no server call. onCreate
 * inflates the layout and gives a ListView adapter this activity and a mode flag. onResume reports
 * the screen name to the app's tracker each time the screen returns to the foreground.
 */
package prilavo.love.prilavo.filterActivities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.firebase.analytics.FirebaseAnalytics;

import prilavo.love.prilavo.R;
import prilavo.love.prilavo.Utils.AppController;
import prilavo.love.prilavo.adapter.ReligionAdapter;

public class Religion extends AppCompatActivity {
    ListView religion;
    ImageView back;String from="";
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onResume() {
        super.onResume();
        AppController.getInstance().trackScreenView("Filter_Religion");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_religion2);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Any non-null "from" extra, whatever its text, switches the mode to "details". Without
        // the extra the mode stays the empty string, and that is what the adapter receives.
        if(getIntent().getStringExtra("from")!=null)
        {
            from="details";
        }
        religion=(ListView)findViewById(R.id.religion_listview);
        religion.setAdapter(new ReligionAdapter(Religion.this,from));

        back=(ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
