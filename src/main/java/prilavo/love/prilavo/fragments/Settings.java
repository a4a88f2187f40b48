/*
 * Builds the settings screen: it inflates the layout, binds the row views and routes each tap to a
 * settings activity, the language picker or sign-out. The chosen language is kept in the "sp_lang"
 * preferences as a display name under "lang" and a code under "locale", taken from the same index
 * of AppConstants.language and AppConstants.locale. After a pick, the application is told to
 * update its language and the host activity is restarted from its own launch intent. Sign-out
 * clears the separate "sp" preferences and opens Splash.
 */
package prilavo.love.prilavo.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import prilavo.love.prilavo.R;
import prilavo.love.prilavo.Utils.AppController;
import prilavo.love.prilavo.activities.Splash;
import prilavo.love.prilavo.classes.AppConstants;
import prilavo.love.prilavo.settingactivities.AboutActivity;
import prilavo.love.prilavo.settingactivities.ChangePasswordActivity;
import prilavo.love.prilavo.settingactivities.ChangemailActivity;
import prilavo.love.prilavo.settingactivities.DisableAccActivity;
import prilavo.love.prilavo.settingactivities.FeedbackActivity;
import prilavo.love.prilavo.settingactivities.GetListActivity;
import prilavo.love.prilavo.settingactivities.HiddenuserActivity;

public class Settings extends Fragment implements View.OnClickListener {
    /**
     * L_language is the only row not wired to this fragment's onClick; it gets its own listener
     * that opens the language dialog.
     */
    LinearLayout L_getlist,L_hiddenuser,L_emailaddress,L_password,L_feedback,L_disableacc,L_signout,L_about,L_language;
    TextView lang;
    SharedPreferences sp_lang;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.fragment_settings,container,false);

        // Language lives in its own "sp_lang" file, so clearing "sp" on sign-out does not reset
        // the chosen language.
        sp_lang = getActivity().getSharedPreferences("sp_lang", Context.MODE_PRIVATE);
        L_getlist =(LinearLayout)view.findViewById(R.id.lin_getalist);
        L_hiddenuser =(LinearLayout)view.findViewById(R.id.lin_hiddenuser);
        L_emailaddress =(LinearLayout)view.findViewById(R.id.lin_emailaddress);
        L_password =(LinearLayout)view.findViewById(R.id.lin_password);
        L_language=(LinearLayout)view.findViewById(R.id.lin_language);
        L_feedback =(LinearLayout)view.findViewById(R.id.lin_feedback);
        L_disableacc =(LinearLayout)view.findViewById(R.id.lin_disableuracc);
        L_signout =(LinearLayout)view.findViewById(R.id.lin_signout) ;
        L_about =(LinearLayout)view.findViewById(R.id.lin_about);
        lang =(TextView)view.findViewById(R.id.languageValue);

        L_getlist.setOnClickListener(this);
        L_hiddenuser.setOnClickListener(this);
        L_emailaddress.setOnClickListener(this);
        L_password.setOnClickListener(this);
        L_feedback.setOnClickListener(this);
        L_disableacc.setOnClickListener(this);
        L_signout.setOnClickListener(this);
        L_about.setOnClickListener(this);

        // First run: with no stored name, index 0 becomes the default and both keys are written
        // with commit(), which writes synchronously. Each edit() call makes a new editor, so these
        // are two separate writes.
        if (sp_lang.getString("lang","").equalsIgnoreCase("")){
            lang.setText(AppConstants.language[0]);
            sp_lang.edit().putString("lang",AppConstants.language[0]).commit();
            sp_lang.edit().putString("locale",AppConstants.locale[0]).commit();
        }
        else {
            lang.setText(sp_lang.getString("lang", ""));

        }

        L_language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                show_lang();
            }
        });




        return view;
    }

    /**
     * The dialog lists AppConstants.language, and the tapped index "which" selects the entry at
     * that same index in both the language and locale arrays.
     */
    public void show_lang(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());


        builder.setItems(AppConstants.language, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Indices 0 to 5 all do the same thing with their own index. A larger index stores
                // nothing, yet the code below still updates the language and restarts.
                if (which==0) {
                    // apply() changes the in-memory preferences at once and writes to disk later,
                    // so updateLanguage below already sees the new values.
                    sp_lang.edit().putString("lang",AppConstants.language[0]).apply();
                    sp_lang.edit().putString("locale",AppConstants.locale[0]).apply();

                }else if (which==1) {
                    sp_lang.edit().putString("lang",AppConstants.language[1]).apply();
                    sp_lang.edit().putString("locale",AppConstants.locale[1]).apply();
                }
                else if (which==2) {
                    sp_lang.edit().putString("lang",AppConstants.language[2]).apply();
                    sp_lang.edit().putString("locale",AppConstants.locale[2]).apply();
                }
                else if (which==3) {
                    sp_lang.edit().putString("lang",AppConstants.language[3]).apply();
                    sp_lang.edit().putString("locale",AppConstants.locale[3]).apply();
                }
                else if (which==4) {
                    sp_lang.edit().putString("lang",AppConstants.language[4]).apply();
                    sp_lang.edit().putString("locale",AppConstants.locale[4]).apply();
                }
                else if (which==5) {
                    sp_lang.edit().putString("lang",AppConstants.language[5]).apply();
                    sp_lang.edit().putString("locale",AppConstants.locale[5]).apply();

                }


                Log.d("language selected",AppConstants.language[which]);


                ((AppController) getActivity().getApplication())
                        .updateLanguage();
                // The dialog is dismissed before the restart finishes the activity that owns it.
                dialog.dismiss();
                restartActivity();

            }
        }).show();



    }
    /**
     * Reuses the intent that launched the current activity, so the same screen is rebuilt under
     * the new language. finish() runs first, and the fragment then starts the copy.
     */
    private void restartActivity() {

        Intent intent = getActivity().getIntent();
        getActivity().finish();
        startActivity(intent);
    }

    /**
     * Each branch compares view references, so only the row that was tapped matches.
     */
    @Override
    public void onClick(View view) {

        if(view == L_getlist)
        {
            startActivity(new Intent(getActivity(),GetListActivity.class));
       }

        if(view == L_hiddenuser)
        {
            startActivity(new Intent(getActivity(),HiddenuserActivity.class));
        }

        if(view == L_emailaddress)
        {
            startActivity(new Intent(getActivity(),ChangemailActivity.class));
         }

        if(view == L_password)
        {
            startActivity(new Intent(getActivity(),ChangePasswordActivity.class));
         }

        if(view == L_feedback)
        {
            startActivity(new Intent(getActivity(),FeedbackActivity.class));
         }

        if(view == L_disableacc)
        {

            startActivity(new Intent(getActivity(),DisableAccActivity.class));

        }

        if(view == L_signout)
        {

            // Clears every key in "sp". SwipeDeckFrag reads "id", "token", "buy" and "empty" from
            // this file.
            SharedPreferences sp = getActivity().getSharedPreferences("sp", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor=sp.edit();
            // The app moves to Splash only if the clear was written. If commit() returns false,
            // the user stays on this screen.
            if(editor.clear().commit())
            {

                getActivity().startActivity(new Intent(getActivity(),Splash.class));
                getActivity().finish();

            }

        }

        if(view == L_about)
        {
            startActivity(new Intent(getActivity(),AboutActivity.class));
        }


    }
}
