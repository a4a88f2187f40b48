/*
 * Shows the signed-in user's profile summary and sends each section to its own editing screen.
 * onCreateView reads the user id from the "sp" preferences, binds the views, fills the three text
 * sections from the static DetailsClass store, wires click handlers that each start an activity,
 * and then calls getProfileInfo. getProfileInfo posts to the server, copies the first record of
 * "data" into DetailsClass and redraws the text views. onResume redraws the name, the age and
 * location line, the circular photo and every DetailsClass-backed view each time the fragment
 * becomes visible. setText joins the non-blank detail fields with commas.
 */
package prilavo.love.prilavo.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import prilavo.love.prilavo.R;
import prilavo.love.prilavo.Utils.AppController;
import prilavo.love.prilavo.classes.ServerConfiguration;
import prilavo.love.prilavo.activities.Details;
import prilavo.love.prilavo.activities.EditDetailActivity;
import prilavo.love.prilavo.activities.EditProfilePic;
import prilavo.love.prilavo.activities.LookinginPartner;
import prilavo.love.prilavo.activities.MySelfSummary;
import prilavo.love.prilavo.activities.Profile_Heading;
import prilavo.love.prilavo.classes.DetailsClass;

import java.util.Calendar;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Edit_profile extends Fragment {
    SharedPreferences sp;
    ImageView dp;
    String id;
    LinearLayout dpedit, headingedit, detailedit, summaryedit, partneredit;
    TextView details_text, profileheading_text, mySelfSummary_text, lookinginapartner_text, name, age;
    String imguri = "";

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        // With nothing stored, id becomes the empty string, and getProfileInfo then posts an empty
        // id.
        sp = getActivity().getSharedPreferences("sp", Context.MODE_PRIVATE);
        id = sp.getString("id", "");

        dp = (ImageView) view.findViewById(R.id.profilepic);
        dpedit = (LinearLayout) view.findViewById(R.id.profile_edit);
        details_text = (TextView) view.findViewById(R.id.details_editProfile);
        name = (TextView) view.findViewById(R.id.myname);
        age = (TextView) view.findViewById(R.id.myage_state);

        profileheading_text = (TextView) view.findViewById(R.id.profileheading_editProfile);
        mySelfSummary_text = (TextView) view.findViewById(R.id.summary_editProfile);
        lookinginapartner_text = (TextView) view.findViewById(R.id.partner_editProfile);

        summaryedit = (LinearLayout) view.findViewById(R.id.summaryedit);
        headingedit = (LinearLayout) view.findViewById(R.id.profileheadingedit);
        detailedit = (LinearLayout) view.findViewById(R.id.detailsedit);
        partneredit = (LinearLayout) view.findViewById(R.id.partneredit);

        // Same URL pattern that Glide loads in onResume: the server root, a fixed path, then the
        // stored image file name.
        Log.d("image link", ServerConfiguration.SERVER + "/prilavo/public/user_images/" + sp.getString("image", ""));

        // Filling from DetailsClass right away keeps these sections from being blank while
        // getProfileInfo is in flight; its callback overwrites them.
        profileheading_text.setText(DetailsClass.getProfile_heading());
        mySelfSummary_text.setText(DetailsClass.getMyself_summary());
        lookinginapartner_text.setText(DetailsClass.getLooking_in_partner());

        // The photo and the profile_edit row are both tappable, but they open different
        // activities: the photo opens EditProfilePic and the row opens EditDetailActivity.
        dp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), EditProfilePic.class));
            }
        });
        dpedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), EditDetailActivity.class);
                startActivity(intent);
            }
        });

        // Each section row opens its own editor. onResume reads DetailsClass again, so the
        // sections are redrawn when the user comes back from any of these screens.
        detailedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), Details.class));

            }
        });
        summaryedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(getActivity(), MySelfSummary.class));
            }
        });
        headingedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), Profile_Heading.class));

            }
        });
        partneredit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), LookinginPartner.class));

            }
        });
        // Runs only after every view is bound, because its callback writes to details_text and to
        // the three section views.
        getProfileInfo();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Read on every resume rather than once, so values that were saved into preferences while
        // another screen was open show up here.
        name.setText(sp.getString("username", ""));

        // dob is stored as "year-month-day"; show the age it gives
        String date = sp.getString("dob", "");
        // The age is the current year minus the birth year, minus whatever
        // AppController.beforeBirthday returns. It gets the tokenizer already past the year, so
        // only month and day remain. Example: for "1990-08-20" in 2024, the value is 34 minus that
        // result. The first token must be an integer, or parseInt throws.
        int currentyear = Calendar.getInstance().get(Calendar.YEAR);
        StringTokenizer token = new StringTokenizer(date, "-");
        if (token.hasMoreTokens()) {
            int birth = Integer.parseInt(token.nextToken());
            // The text has the form "age|location", for example "34|" followed by the stored
            // location.
            age.setText((currentyear - birth - AppController.beforeBirthday(token)) + "|" + sp.getString("location", ""));

        } else {
            // No dob stored means an empty tokenizer, so only the location is shown.
            age.setText(sp.getString("location", ""));
        }

        // asBitmap is needed so that setResource receives a Bitmap it can wrap. The placeholder
        // drawable is shown until the image arrives.
        Glide.with(this).load(ServerConfiguration.SERVER + "/prilavo/public/user_images/" + sp.getString("image", ""))
                .asBitmap().centerCrop().placeholder(R.drawable.imgman_fullsize2)
                .into(new BitmapImageViewTarget(dp) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Replaces the default square display with a circular drawable built from
                        // the loaded bitmap.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        dp.setImageDrawable(circularBitmapDrawable);
                    }
                });
        // Rebuilds the details line and the three sections from DetailsClass on every resume, not
        // only after the network load.
        setText();

        profileheading_text.setText(DetailsClass.getProfile_heading());
        mySelfSummary_text.setText(DetailsClass.getMyself_summary());
        lookinginapartner_text.setText(DetailsClass.getLooking_in_partner());

    }

    /**
     * Sends the same id as both "id" and "my_id", so the viewed profile and the viewer are the
     * same user. The handler runs later on the callback, after onCreateView has returned.
     */
    public void getProfileInfo() {
        RequestParams params = new RequestParams();

        params.put("id", id);
        params.put("my_id", id);
        AsyncHttpClient client = new AsyncHttpClient();
        String url = ServerConfiguration.SERVER + "/prilavo_new/index.php/prilavo_controller/viewprofile?";
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject res) {
                super.onSuccess(statusCode, headers, res);
                try {
                    Log.d("respo viewedit", res + "");
                    // A missing "status" or "message" throws JSONException, which is caught below
                    // and also skips the view refresh.
                    String status = res.getString("status");
                    String msg = res.getString("message");
                    if (status.equalsIgnoreCase("true")) {

                        JSONArray ar = res.getJSONArray("data");
                        // Only the first record is used. An empty "data" array throws
                        // JSONException, and nothing is refreshed.
                        JSONObject obj = ar.getJSONObject(0);

                        String birthday = obj.getString("birthday");
                        // Only a value that starts with digits and a dash is split. Anything else
                        // becomes "0", so parseInt does not throw: "1990-08-20" gives year 1990,
                        // and "null" gives year 0.
                        StringTokenizer token = new StringTokenizer(birthday.matches("\\d+-.*") ? birthday : "0", "-");
                        int year = Integer.parseInt(token.nextToken());
                        int currentyear = Calendar.getInstance().get(Calendar.YEAR);
                        int age_int = currentyear - year;

                        obj.getString("username");
                        obj.getString("first_name");

                        // Every getString below throws on a missing key. That stops the remaining
                        // setters and the refresh, while the fields already set stay updated in
                        // DetailsClass.
                        DetailsClass.setEmail(obj.getString("email"));

                        String password = obj.getString("password");

                        DetailsClass.setGender(obj.getString("gender"));

                        DetailsClass.setImage(obj.getString("image"));

                        DetailsClass.setLocation(obj.getString("location"));

                        DetailsClass.setMyself_summary(obj.getString("myself_summary"));

                        DetailsClass.setProfile_heading(obj.getString("profile_heading"));

                        DetailsClass.setLooking_in_partner(obj.getString("looking_in_partner"));

                        if (obj.has("liked"))
                            obj.getString("liked");
                        DetailsClass.setReligion(obj.getString("religion"));

                        DetailsClass.setReligious(obj.getString("religious_values"));

                        DetailsClass.setMarital(obj.getString("martial_status"));

                        DetailsClass.setNumberofchild(obj.getString("numof_children"));
                        DetailsClass.setOldestchild(obj.getString("oldest_child"));
                        DetailsClass.setYoungestchild(obj.getString("youngest_child"));

                        DetailsClass.setDohave_children(obj.getString("have_children"));

                        DetailsClass.setSmoke(obj.getString("smoking"));

                        DetailsClass.setEducation(obj.getString("education"));

                        DetailsClass.setDrink(obj.getString("drinking"));

                        DetailsClass.setWantmorechild(obj.getString("more_children"));

                        DetailsClass.setOccupation(obj.getString("occupation"));

                        DetailsClass.setLanguagesspoken(obj.getString("speaks"));

                        DetailsClass.setNationality(obj.getString("nationality"));

                        DetailsClass.setBirth(obj.getString("born_reverted"));

                        DetailsClass.setPolygamy(obj.getString("polygamy"));

                        DetailsClass.setProfilecreator(obj.getString("profile_creator"));
                        // "empty_fields" is optional. When it is present it is saved under the
                        // preference key "empty"; when it is absent, the earlier stored value
                        // stays.
                        if (obj.has("empty_fields"))
                            sp.edit().putString("empty", obj.getString("empty_fields")).apply();
                        Log.d("nationality", obj.getString("nationality"));

                    }

                    // Runs even when status is not "true", so the views then show whatever
                    // DetailsClass already holds.
                    setText();
                    profileheading_text.setText(DetailsClass.getProfile_heading());
                    mySelfSummary_text.setText(DetailsClass.getMyself_summary());
                    lookinginapartner_text.setText(DetailsClass.getLooking_in_partner());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                Log.e("Volley", "Error");
            }
        });
    }

    /**
     * Builds one comma-joined line in a fixed order: gender, religion, marital status,
     * nationality, occupation. Fields that are blank or only whitespace are skipped, and a comma
     * is added only when text is already present. Example: "Male", "", "Single", "", "" gives
     * "Male,Single". Every getter must return non-null, because trim is called on each value.
     */
    public void setText() {
        String detailstext = "";
        if (!TextUtils.isEmpty(DetailsClass.getGender().trim()) && TextUtils.isEmpty(detailstext)) {
            detailstext += DetailsClass.getGender();
        }

        if (!TextUtils.isEmpty(DetailsClass.getReligion().trim())) {
            if (TextUtils.isEmpty(detailstext)) {
                detailstext += DetailsClass.getReligion();
            } else {
                detailstext += "," + DetailsClass.getReligion();
            }
        }

        if (!TextUtils.isEmpty(DetailsClass.getMarital().trim())) {
            if (TextUtils.isEmpty(detailstext)) {

                detailstext += DetailsClass.getMarital();
            } else {
                detailstext += "," + DetailsClass.getMarital();
            }
        }

        if (!TextUtils.isEmpty(DetailsClass.getNationality().trim())) {
            if (TextUtils.isEmpty(detailstext)) {

                detailstext += DetailsClass.getNationality();
            } else {
                detailstext += "," + DetailsClass.getNationality();
            }
        }
        if (!TextUtils.isEmpty(DetailsClass.getOccupation().trim())) {
            if (TextUtils.isEmpty(detailstext)) {
                detailstext += DetailsClass.getOccupation();
            } else {
                detailstext += "," + DetailsClass.getOccupation();
            }
        }
        details_text.setText(detailstext);

    }

}
