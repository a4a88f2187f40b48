/*
 * Shows the search filter menu: twenty tappable rows, each paired with a text view that shows the
 * value currently chosen for that filter. onCreate binds every row and text view and registers
 * this activity as the one click handler for all rows, and onClick starts the matching filter
 * screen for the row that was tapped. The chosen values are read through static getters of
 * FilterClass in onResume, so a value changed while a sub-screen was open shows here as soon as
 * this screen comes back to the front. Leaving by the back arrow or by the system back key sets
 * the static FilterCalled flag.
 */
package prilavo.love.prilavo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import prilavo.love.prilavo.R;
import prilavo.love.prilavo.Utils.AppController;
import prilavo.love.prilavo.classes.FilterClass;
import prilavo.love.prilavo.filterActivities.Age;
import prilavo.love.prilavo.filterActivities.Birth;
import prilavo.love.prilavo.filterActivities.DotheyWantMoreChildren;
import prilavo.love.prilavo.filterActivities.Dothey_havechildren;
import prilavo.love.prilavo.filterActivities.Drink;
import prilavo.love.prilavo.filterActivities.Education;
import prilavo.love.prilavo.filterActivities.LocationActivity;
import prilavo.love.prilavo.filterActivities.Lookingfor;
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

public class Filter extends AppCompatActivity implements View.OnClickListener {

    /**
     * Rows the user taps to open a filter screen; with the second FrameLayout list below they make
     * up the twenty click targets that onClick compares by reference.
     */
    FrameLayout religion,nationality,marital,education,lookingfor;


    /**
     * Value displays beside the rows; each t_ view pairs with the FrameLayout of the same name
     * without the prefix and is refilled in onResume, not here.
     */
    TextView t_religion,t_nationality,t_marital,t_education,t_lookingfor;
    private FirebaseAnalytics mFirebaseAnalytics;
    FrameLayout age,smoke,drink,birth,polygamy,youngestchild,oldestchild,numberofchild,languagesspoken,dohave_children,wantmorechild,religious,profilecreator,occupation,location;
    TextView t_age,t_smoke,t_drink,t_birth,t_polygamy,t_youngestchild,t_oldestchild,t_numberofchild,t_languagesspoken,t_dohave_children,t_wantmorechild,t_religious,t_profilecreator,t_occupation,t_location;

    ImageView back;

    /**
     * Static, so it outlives this activity; it is set to true on both ways out (back arrow and
     * system back) and is never set back to false in this class.
     */
    public static boolean FilterCalled=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);

        back = (ImageView) findViewById(R.id.back);

        // The back arrow raises the same flag as onBackPressed before finishing, so both exits
        // leave FilterCalled true.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FilterCalled=true;

                Filter.this.finish();
            }
        });

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Each id must exist in activity_filter; findViewById returns null for a missing one and
        // the setOnClickListener call below would then throw.
        age = (FrameLayout) findViewById(R.id.age_layout);
        languagesspoken = (FrameLayout) findViewById(R.id.language_layout);
        birth = (FrameLayout) findViewById(R.id.born_layout);
        dohave_children = (FrameLayout) findViewById(R.id.children_layout);
        wantmorechild = (FrameLayout) findViewById(R.id.morechildren_layout);
        drink = (FrameLayout) findViewById(R.id.drink_layout);
        education = (FrameLayout) findViewById(R.id.education_layout);
        location = (FrameLayout) findViewById(R.id.location_layout);
        lookingfor = (FrameLayout) findViewById(R.id.lookingfor_layout);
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


        // Each *_solution view is the display for the row with the same prefix; they are left
        // unfilled here because onResume, which always follows onCreate, sets them.
        t_age = (TextView) findViewById(R.id.age_solution);
        t_languagesspoken = (TextView) findViewById(R.id.language_solution);
        t_birth = (TextView) findViewById(R.id.born_solution);
        t_dohave_children = (TextView) findViewById(R.id.children_solution);
        t_wantmorechild = (TextView) findViewById(R.id.morechildren_solution);
        t_drink = (TextView) findViewById(R.id.drink_solution);
        t_education = (TextView) findViewById(R.id.education_solution);
        t_location = (TextView) findViewById(R.id.location_solution);
        t_lookingfor = (TextView) findViewById(R.id.lookingfor_solution);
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

        // A single listener, this activity, serves all twenty rows; onClick tells them apart by
        // object identity.
        age.setOnClickListener(this);
        languagesspoken.setOnClickListener(this);
        birth.setOnClickListener(this);
        dohave_children.setOnClickListener(this);
        wantmorechild.setOnClickListener(this);
        drink.setOnClickListener(this);
        education.setOnClickListener(this);
        location.setOnClickListener(this);
        lookingfor.setOnClickListener(this);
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
    public void onBackPressed() {
        // The flag is raised before the super call, because super.onBackPressed finishes the
        // activity.
        FilterCalled=true;
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so coming back from a sub-screen is reported as another view of
        // this screen.
        AppController.getInstance().trackScreenView("Filter");


        // Age needs both bounds: a min of 18 and a max of 30 show as "18 to 30", but if either is
        // empty the text view keeps what it showed before, which on first launch is the layout's
        // own text.
        if(!FilterClass.getMinage().isEmpty() && !FilterClass.getMaxage().isEmpty()){
            t_age.setText(FilterClass.getMinage()+" to "+FilterClass.getMaxage());
        }

        // The other rows take their FilterClass value directly with no empty check, so an empty
        // string blanks the row's text.
        t_languagesspoken.setText(FilterClass.getLanguagesspoken_());
        t_birth.setText(FilterClass.getBirth_());
        t_dohave_children.setText(FilterClass.getDohave_children_());
        t_wantmorechild.setText(FilterClass.getWantmorechild_());
        t_drink.setText(FilterClass.getDrink_());
        t_education.setText(FilterClass.getEducation_());
        t_location.setText(FilterClass.getLocation_());
        t_lookingfor.setText(FilterClass.getLookingfor());
        t_marital.setText(FilterClass.getMarital_());
        t_nationality.setText(FilterClass.getNationality_());
        t_numberofchild.setText(FilterClass.getNumberofchild_());
        t_occupation.setText(FilterClass.getOccupation_());
        t_oldestchild.setText(FilterClass.getOldestchild_());
        t_polygamy.setText(FilterClass.getPolygamy_());
        t_profilecreator.setText(FilterClass.getProfilecreator_());
        t_religion.setText(FilterClass.getReligion_());
        t_religious.setText(FilterClass.getReligious_());
        t_smoke.setText(FilterClass.getSmoke_());
        t_youngestchild.setText(FilterClass.getYoungestchild_());
    }

    @Override
    public void onClick(View view) {

        // Each check compares the tapped view by reference with one row, so at most one of these
        // independent ifs matches and starts its screen; any other view does nothing.
        if(view==age){
            startActivity(new Intent(Filter.this,Age.class));
        }

        if(view==languagesspoken){
            startActivity(new Intent(Filter.this,anguagesSpoken.class));
        }
        if(view==birth){
            startActivity(new Intent(Filter.this,Birth.class));
        }

        if(view==dohave_children){
            startActivity(new Intent(Filter.this,Dothey_havechildren.class));
        }
        if(view==wantmorechild){
            startActivity(new Intent(Filter.this,DotheyWantMoreChildren.class));
        }
        if(view==drink){
            startActivity(new Intent(Filter.this,Drink.class));
        }
        if(view==education){
            startActivity(new Intent(Filter.this,Education.class));
        }
        if(view==location){
            startActivity(new Intent(Filter.this,LocationActivity.class));
        }
        if(view==lookingfor){
            startActivity(new Intent(Filter.this,Lookingfor.class));
        }
        if(view==marital){
            startActivity(new Intent(Filter.this,MaritalStatus.class));
        }
        if(view==nationality){
            startActivity(new Intent(Filter.this,Nationality.class));
        }
        if(view==numberofchild){
            startActivity(new Intent(Filter.this,NumberofChildren.class));
        }
        if(view==occupation){
            startActivity(new Intent(Filter.this,Occupation.class));
        }
        if(view==oldestchild){
            startActivity(new Intent(Filter.this,OldestChild.class));
        }
        if(view==polygamy){
            startActivity(new Intent(Filter.this,Polygamy.class));
        }
        if(view==profilecreator){
            startActivity(new Intent(Filter.this,ProfileCreator.class));
        }
        if(view==religion){
            // the filter screen, not the activities.Religion sign-up screen
            startActivity(new Intent(Filter.this,prilavo.love.prilavo.filterActivities.Religion.class));
        }
        if(view==religious){
            startActivity(new Intent(Filter.this,ReligiousBeliefs.class));
        }
        if(view==smoke){
            startActivity(new Intent(Filter.this,Smoke.class));
        }
        if(view==youngestchild){
            startActivity(new Intent(Filter.this,YoungestChild.class));
        }

    }
}
