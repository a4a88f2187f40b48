/*
 * Shows another user's pictures in a full-width list, reusing ProfilePictureAdapter for the rows
 * and EditProfilePic.loadImages for the request, with the user id taken from the userid extra.
 */
package prilavo.love.prilavo.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;

import prilavo.love.prilavo.R;
import prilavo.love.prilavo.adapter.ProfilePictureAdapter;
import prilavo.love.prilavo.classes.ProfileImages;

import java.util.ArrayList;

/**
 * A user's pictures, full width one under the other, newest first.
 */
public class FullImageActivity extends AppCompatActivity {
    ArrayList<ProfileImages> al = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);
        ProfilePictureAdapter adapter = new ProfilePictureAdapter(al, this);
        ((ListView) findViewById(R.id.full_list)).setAdapter(adapter);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The after-load step does nothing here, so sp image, which getImages updates for the
        // signed-in user, is left untouched.
        EditProfilePic.loadImages(this, getIntent().getStringExtra("userid"), al, adapter, new Runnable() {
            @Override
            public void run() {
            }
        });
    }
}
