/*
 * Edits the user's name, birth date, location and gender, using the values kept in the private
 * SharedPreferences file "sp". onCreate reads the stored values, splits the location at commas
 * into city and country, and can replace the gender with one passed in the launch intent. It then
 * fills the form. Pressing save sends a separate GET request through the shared Volley queue for
 * each field, skipping those the code finds unchanged. When the server returns status "true", each
 * response writes the new value to the preferences and updates the in-memory copy used for later
 * comparisons. The date picker and the ShowDate formatter share the mYear/mMonth/mDay fields.
 */
package prilavo.love.prilavo.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.analytics.FirebaseAnalytics;

import prilavo.love.prilavo.R;
import prilavo.love.prilavo.classes.DetailsClass;
import prilavo.love.prilavo.classes.ServerConfiguration;
import prilavo.love.prilavo.Utils.AppController;

import java.util.Calendar;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

public class EditDetailActivity extends AppCompatActivity implements View.OnClickListener {

    EditText et_username, et_city, et_country;
    TextView Tv_datepicker, Tv_gender;
    Button Btn_save;
    ImageView back;
    // Firebase analytics
    private FirebaseAnalytics mFirebaseAnalytics;
    // Sharedpreference initialization
    SharedPreferences sp;
    /**
     * The starting value "loc" matches the default passed to sp.getString for "location", so it
     * marks that no location is stored. In that case city and country stay empty.
     */
    String location = "loc", city = "", country = "", firstname = "", dob = "", gender = "", user_id = "", comloc = "";

    Calendar cal;
    /**
     * These hold the date picker's current selection. The month is zero-based, as in Calendar.
     */
    int mYear, mMonth, mDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_layout);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The request callbacks below write to this same preference file. Those writes are what
        // later comparisons and later launches read.
        sp = getSharedPreferences("sp", Context.MODE_PRIVATE);
        Tv_datepicker = (TextView) findViewById(R.id.btn_datepicker);
        back = (ImageView) findViewById(R.id.back);
        et_username = (EditText) findViewById(R.id.editusername);
        et_city = (EditText) findViewById(R.id.editcity);
        et_country = (EditText) findViewById(R.id.editcountry);
        Tv_gender = (TextView) findViewById(R.id.btn_gender);
        Btn_save = (Button) findViewById(R.id.btn_save);

        Tv_datepicker.setOnClickListener(this);
        Tv_gender.setOnClickListener(this);
        back.setOnClickListener(this);
        Btn_save.setOnClickListener(this);

        // calculating the calender to fill details while opening activity
        cal = Calendar.getInstance();
        // The fields start as today's date, so the first time the picker opens it shows today.
        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH);
        mDay = cal.get(Calendar.DAY_OF_MONTH);
//get all the details in sharedpreference in their respective get methods
/*
* location, first name, date of birth, gender*/
        user_id = sp.getString("id", "id");
        // When a key is missing, the fallback is the key's own name, and that text is then shown
        // in the form. For example, a missing "firstname" puts the word firstname in the name box.
        location = sp.getString("location", "loc");
        firstname = sp.getString("firstname", "firstname");
        dob = sp.getString("dob", "dob");
        gender = sp.getString("gender", "gender");

        // separating location
        if (!location.equalsIgnoreCase("loc")) {
            // The stored location is split at commas: "Paris,France" gives city "Paris" and
            // country "France". StringTokenizer skips empty tokens, so ",France" gives city
            // "France" and an empty country. Any tokens after the second are dropped.
            StringTokenizer tokens = new StringTokenizer(location, ",");
            if (tokens.hasMoreTokens()) {
                city = tokens.nextToken();
            }
            if (tokens.hasMoreTokens()) {
                country = tokens.nextToken();
            }
        }
        // gender passed in the intent extras
        Bundle extras = getIntent().getExtras();
        // getExtras is null when the intent has no extras. Otherwise the "gender2" value replaces
        // the stored gender for display only, until save sends it.
        if (extras != null) {
            String message = extras.getString("gender2");
            Log.d("gender2", message);
            gender = message;
        }

        // set all the fields with respected details
        et_username.setText(firstname);
        Tv_datepicker.setText(dob);
        Tv_gender.setText(gender);
        et_city.setText(city);
        et_country.setText(country);

    }

    @Override
    public void onClick(View v) {
        if (v == Tv_datepicker) {
            Show_DateDialog();
        }

        // The label is not edited in place. The Gender screen opens with "from" set to
        // "detailActivity", and this screen stays underneath it.
        if (v == Tv_gender) {
            startActivity(new Intent(this, Gender.class).putExtra("from", "detailActivity"));
        }
        if (v == back) {
            finish();
        }

        // Save can queue up to four independent requests. The name is always sent. The birth date
        // is sent only if its text differs from the stored dob, ignoring case. The location is
        // sent only if the combined city and country differ from the last known location. The
        // gender is sent only if the label differs from the stored preference. Responses arrive
        // asynchronously in any order, and each one shows its own toast.
        if (v == Btn_save) {
            edit_firstname(et_username.getText().toString(), firstname);
            edit_birthdate(Tv_datepicker.getText().toString(), dob);
            // City "Paris" with an empty country gives "Paris,", which differs from a stored
            // "Paris,France", so it is sent. Two empty boxes give ",", which differs from "loc",
            // so that is sent as well.
            comloc = et_city.getText().toString() + "," + et_country.getText().toString();
            if (!location.equalsIgnoreCase(comloc)) {
                edit_location(comloc);
            }
            // The label is compared with the preference, not with the gender field. That way a
            // value brought in through "gender2" still counts as a change.
            if (!sp.getString("gender", "gender").equalsIgnoreCase(Tv_gender.getText().toString())) {
                edit_gender(Tv_gender.getText().toString());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppController.getInstance().trackScreenView("EditDetailActivity");
    }

    // To set the gender manually
    public void setGender() {
        // Shows a two-item chooser that only sets the label text. Nothing is stored until save
        // sends the value.
        final CharSequence[] items = {"Male", "Female"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Tv_gender.setText(items[which]);
            }
        }).show();

    }

// pick the date of birth in a date picker that allows no future dates
    public void Show_DateDialog() {

        // The callback copies the chosen date into the fields, so the picker reopens at the last
        // pick and not at today.
        DatePickerDialog pickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;

                ShowDate();
            }
        }, mYear, mMonth, mDay);
        // Capping the picker at the current time blocks any future birth date.
        pickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        pickerDialog.show();
    }

// set date so that to show correct date in the text view
    private void ShowDate() {

        // One is added because the month is zero-based. There is no zero padding, so month index 0
        // and day 7 end in "-1-7".
        Tv_datepicker.setText(mYear + "-" + (mMonth + 1) + "-" + mDay + "");
    }

    public void edit_firstname(final String newname, String currentname) {

        // Uri.encode percent-escapes the new name. Without it, characters such as & in the name
        // would split the query string.
        String rurl = ServerConfiguration.SERVER + "/prilavo/index.php/prilavo_controller/updatefirst_name?user_id=" + user_id + "&first_name=" + Uri.encode(newname);
        // This replace handles any spaces left in the rest of the URL, such as in the server base
        // or in the id read from preferences.
        String addencode = rurl.replace(" ", "%20");
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, addencode, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("fresponse", response.toString());
                try {
                    // Only a status of "true", ignoring case, changes anything. Any other status
                    // leaves the preferences as they were. A missing "status" or "message" key
                    // throws JSONException and ends up in the catch below.
                    if (response.getString("status").equalsIgnoreCase("true")) {
                        SharedPreferences.Editor editor = sp.edit();
                        // The new name is written under both "firstname" and "username", so both
                        // keys end up with the same value.
                        editor.putString("firstname", newname);
                        editor.putString("username", newname);
                        // commit() writes synchronously and returns false if the write fails. In
                        // that case the in-memory copy is not refreshed and no toast is shown.
                        if (editor.commit()) {
                            firstname = sp.getString("firstname", "f");
                            Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_SHORT).show();
                        }


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            // The error listener is empty. A network or HTTP failure shows nothing to the user and
            // leaves the stored name unchanged.
            @Override
            public void onErrorResponse(VolleyError error) {


            }
        });
        requestQueue.add(jor);

    }

    public void edit_birthdate(final String newdate, String olddate) {
        Log.d("onhiyio", "dghdhj");
        // Matching text, ignoring case, sends no request at all.
        if (!olddate.equalsIgnoreCase(newdate)) {
            String rurl = ServerConfiguration.SERVER + "/prilavo/index.php/prilavo_controller/updatebirhtday?user_id=" + user_id + "&birthday=" + Uri.encode(newdate);
            String addencode = rurl.replace(" ", "%20");
            RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
            JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, addencode, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("dresponse", response.toString());
                    try {
                        if (response.getString("status").equalsIgnoreCase("true")) {
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("dob", newdate);
                            if (editor.commit()) {
                                // Refreshing dob means a second save without a new pick finds no
                                // difference and sends nothing.
                                dob = sp.getString("dob", "d");
                                Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_SHORT).show();
                            }


                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {


                }
            });
            requestQueue.add(jor);
        }

    }

    public void edit_location(final String newloction) {
        Log.d("onhiyio", "dghdhj");
        // The location is sent as one "city,country" string. onCreate splits it at commas the same
        // way.
        String rurl = ServerConfiguration.SERVER + "/prilavo/index.php/prilavo_controller/updatelocation?user_id=" + user_id + "&location=" + Uri.encode(newloction);
        String addencode = rurl.replace(" ", "%20");
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, addencode, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("lresponse", response.toString());
                try {
                    if (response.getString("status").equalsIgnoreCase("true")) {
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("location", newloction);
                        if (editor.commit()) {
                            // After this refresh, save compares against the new location. Pressing
                            // save twice therefore does not resend an unchanged location.
                            location = sp.getString("location", "loc");
                            Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


            }
        });
        requestQueue.add(jor);

    }

    public void edit_gender(final String newgender) {
        // Same request pattern as the other edits, with the gender label as the value.
        String rurl = ServerConfiguration.SERVER + "/prilavo/index.php/prilavo_controller/updategender?user_id=" + user_id + "&gender=" + Uri.encode(newgender);
        String addencode = rurl.replace(" ", "%20");
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, addencode, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("gresponse", response.toString());
                try {
                    if (response.getString("status").equalsIgnoreCase("true")) {
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("gender", newgender);
                        if (editor.commit()) {
                            // The static DetailsClass copy is updated along with the preference.
                            // No member field is refreshed, because save reads the gender to
                            // compare directly from the preferences.
                            DetailsClass.setGender(newgender);
                            Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


            }
        });
        requestQueue.add(jor);

    }
}
