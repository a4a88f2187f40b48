/*
 * Shows a list of profile detail rows, each paired with a label that holds that detail's current
 * value, and opens a separate editing screen when a row is tapped. onCreate binds every row and
 * label and registers this activity as the shared click listener. onResume reloads every label
 * from the static getters of DetailsClass, so a value changed on an editing screen shows up when
 * the user comes back. onClick works out which row was tapped by comparing object references and
 * starts the matching screen with the extra "from" set to "details".
 */
package prilavo.love.prilavo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import prilavo.love.prilavo.R;
import prilavo.love.prilavo.Utils.AppController;
import prilavo.love.prilavo.classes.DetailsClass;
import prilavo.love.prilavo.filterActivities.Birth;
import prilavo.love.prilavo.filterActivities.DotheyWantMoreChildren;
import prilavo.love.prilavo.filterActivities.Dothey_havechildren;
import prilavo.love.prilavo.filterActivities.Drink;
import prilavo.love.prilavo.filterActivities.Education;
import prilavo.love.prilavo.filterActivities.MaritalStatus;
import prilavo.love.prilavo.filterActivities.Nationality;
import prilavo.love.prilavo.filterActivities.NumberofChildren;
import prilavo.love.prilavo.filterActivities.Occupation;
import prilavo.love.prilavo.filterActivities.OldestChild;
import prilavo.love.prilavo.filterActivities.Polygamy;
import prilavo.love.prilavo.filterActivities.ProfileCreator;
import prilavo.love.prilavo.filterActivities.ReligiousBeliefs;
import prilavo.love.prilavo.filterActivities.Smoke;
import prilavo.love.prilavo.filterActivities.YoungestChild;
import prilavo.love.prilavo.filterActivities.anguagesSpoken;

public class Details extends AppCompatActivity implements View.OnClickListener {


    /**
     * Each FrameLayout row has a TextView of the same name with a t_ prefix that shows its value.
     * All of these fields are null until onCreate assigns them.
     */
    FrameLayout languagesspoken,birth, dohave_children, wantmorechild, drink, education, marital, nationality, numberofchild, occupation, oldestchild, polygamy, profilecreator, religion, religious, smoke, youngestchild;
    ImageView back;
    TextView t_languagesspoken,t_birth, t_dohave_children, t_wantmorechild, t_drink, t_education, t_marital, t_nationality, t_numberofchild, t_occupation, t_oldestchild, t_polygamy, t_profilecreator, t_religion, t_religious, t_smoke, t_youngestchild;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        // The back arrow has its own anonymous listener, so its taps never reach this activity's
        // onClick. finish() closes this screen and returns to the one that started it.
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // findViewById returns null for an id that is not in activity_details. The
        // setOnClickListener calls below would then throw, so every id used here must exist in
        // that layout.
        languagesspoken= (FrameLayout) findViewById(R.id.language_layout);
        birth = (FrameLayout) findViewById(R.id.born_layout);
        dohave_children = (FrameLayout) findViewById(R.id.children_layout);
        wantmorechild = (FrameLayout) findViewById(R.id.morechildren_layout);
        drink = (FrameLayout) findViewById(R.id.drink_layout);
        education = (FrameLayout) findViewById(R.id.education_layout);
        marital = (FrameLayout) findViewById(R.id.marital_layout);
        nationality = (FrameLayout) findViewById(R.id.nationality_layout);
        numberofchild = (FrameLayout) findViewById(R.id.numberofchildren_layout);
        occupation = (FrameLayout) findViewById(R.id.occupation_layout);
        oldestchild = (FrameLayout) findViewById(R.id.oldestchild_layout);
        polygamy = (FrameLayout) findViewById(R.id.polygamy_layout);
        profilecreator = (FrameLayout) findViewById(R.id.profilecreator_layout);
        religion = (FrameLayout) findViewById(R.id.religion_layout);
        religious = (FrameLayout) findViewById(R.id.religious_layout);
        smoke = (FrameLayout) findViewById(R.id.smoke_Layout);
        youngestchild = (FrameLayout) findViewById(R.id.youngest_layout);


        // Each _solution id is the value label for the row with the same prefix. onResume fills
        // these labels, not onCreate.
        t_languagesspoken= (TextView) findViewById(R.id.language_solution);
        t_birth = (TextView) findViewById(R.id.born_solution);
        t_dohave_children = (TextView) findViewById(R.id.children_solution);
        t_wantmorechild = (TextView) findViewById(R.id.morechildren_solution);
        t_drink = (TextView) findViewById(R.id.drink_solution);
        t_education = (TextView) findViewById(R.id.education_solution);
        t_marital = (TextView) findViewById(R.id.marital_solution);
        t_nationality = (TextView) findViewById(R.id.nationality_solution);
        t_numberofchild = (TextView) findViewById(R.id.numberofchildren_solution);
        t_occupation = (TextView) findViewById(R.id.occupation_solution);
        t_oldestchild = (TextView) findViewById(R.id.oldestchild_solution);
        t_polygamy = (TextView) findViewById(R.id.polygamy_solution);
        t_profilecreator = (TextView) findViewById(R.id.profilecreator_solution);
        t_religion = (TextView) findViewById(R.id.religion_solution);
        t_religious = (TextView) findViewById(R.id.religious_solution);
        t_smoke = (TextView) findViewById(R.id.smoke_solution);
        t_youngestchild = (TextView) findViewById(R.id.youngest_solution);


        // All 17 rows share this activity as their listener, so one onClick method has to tell
        // them apart by view identity.
        languagesspoken.setOnClickListener(this);
        birth.setOnClickListener(this);
        dohave_children.setOnClickListener(this);
        wantmorechild.setOnClickListener(this);
        drink.setOnClickListener(this);
        education.setOnClickListener(this);
        marital.setOnClickListener(this);
        nationality.setOnClickListener(this);
        numberofchild.setOnClickListener(this);
        occupation.setOnClickListener(this);
        oldestchild.setOnClickListener(this);
        polygamy.setOnClickListener(this);
        profilecreator.setOnClickListener(this);
        religion.setOnClickListener(this);
        religious.setOnClickListener(this);
        smoke.setOnClickListener(this);
        youngestchild.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen name "Details" through the AppController singleton each time the
        // screen becomes visible.
        AppController.getInstance().trackScreenView("Details");
        // The labels are filled only from DetailsClass static getters. Whatever an editing screen
        // stores there is what appears here on return.
        t_languagesspoken.setText(DetailsClass.getLanguagesspoken());
        t_birth.setText(DetailsClass.getBirth());
        t_dohave_children.setText(DetailsClass.getDohave_children());
        t_wantmorechild.setText(DetailsClass.getWantmorechild());
        t_drink.setText(DetailsClass.getDrink());
        t_education.setText(DetailsClass.getEducation());
        t_marital.setText(DetailsClass.getMarital());
        t_nationality.setText(DetailsClass.getNationality());
        t_numberofchild.setText(DetailsClass.getNumberofchild());
        t_occupation.setText(DetailsClass.getOccupation());
        t_oldestchild.setText(DetailsClass.getOldestchild());
        t_polygamy.setText(DetailsClass.getPolygamy());
        t_profilecreator.setText(DetailsClass.getProfilecreator());
        t_religion.setText(DetailsClass.getReligion());
        t_religious.setText(DetailsClass.getReligious());
        t_smoke.setText(DetailsClass.getSmoke());
        t_youngestchild.setText(DetailsClass.getYoungestchild());
    }

    @Override
    public void onClick(View v) {
        if (v == languagesspoken) {
            Intent in = new Intent(Details.this, anguagesSpoken.class);
            // Every branch sends the same extra key "from" with the value "details". This is the
            // only data passed to the opened screen.
            in.putExtra("from", "details");
            startActivity(in);
        }
        if (v == birth) {
            Intent in = new Intent(Details.this, Birth.class);
            in.putExtra("from", "details");
            startActivity(in);
        }
        if (v == dohave_children) {
            Intent in = new Intent(Details.this, Dothey_havechildren.class);
            in.putExtra("from", "details");
            startActivity(in);
        }
        if (v == wantmorechild) {
            Intent in = new Intent(Details.this, DotheyWantMoreChildren.class);
            in.putExtra("from", "details");
            startActivity(in);
        }
        if (v == drink) {
            Intent in = new Intent(Details.this, Drink.class);
            in.putExtra("from", "details");
            startActivity(in);
        }
        if (v == education) {
            Intent in = new Intent(Details.this, Education.class);
            in.putExtra("from", "details");
            startActivity(in);
        }
        if (v == marital) {
            Intent in = new Intent(Details.this, MaritalStatus.class);
            in.putExtra("from", "details");
            startActivity(in);
        }
        if (v == nationality) {
            Intent in = new Intent(Details.this, Nationality.class);
            in.putExtra("from", "details");
            startActivity(in);
        }
        if (v == numberofchild) {
            Intent in = new Intent(Details.this, NumberofChildren.class);
            in.putExtra("from", "details");
            startActivity(in);
        }
        if (v == occupation) {
            Intent in = new Intent(Details.this, Occupation.class);
            in.putExtra("from", "details");
            startActivity(in);
        }
        if (v == oldestchild) {
            Intent in = new Intent(Details.this, OldestChild.class);
            in.putExtra("from", "details");
            startActivity(in);
        }
        if (v == polygamy) {
            Intent in = new Intent(Details.this, Polygamy.class);
            in.putExtra("from", "details");
            startActivity(in);
        }
        if (v == profilecreator) {
            Intent in = new Intent(Details.this, ProfileCreator.class);
            in.putExtra("from", "details");
            startActivity(in);
        }
        if (v == religion) {
            Intent in = new Intent(Details.this, Religion.class);
            in.putExtra("from", "details");
            startActivity(in);
        }
        if (v == religious) {
            Intent in = new Intent(Details.this, ReligiousBeliefs.class);
            in.putExtra("from", "details");
            startActivity(in);
        }
        if (v == smoke) {
            Intent in = new Intent(Details.this, Smoke.class);
            in.putExtra("from", "details");
            startActivity(in);
        }
        // This is the last row check. A view that is none of the rows passes through every check,
        // and no screen is started.
        if (v == youngestchild) {
            Intent in = new Intent(Details.this, YoungestChild.class);
            in.putExtra("from", "details");
            startActivity(in);
        }
    }
}
