/*
 * Shows the first of three onboarding pages that share the fragment_splash layout and the
 * label_findMatch text, and differ only in their image.
 */
package prilavo.love.prilavo.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import prilavo.love.prilavo.R;

public class splash extends Fragment {

    ImageView img;
    TextView text;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


            // Inflate the layout for this fragment
            View view = inflater.inflate(R.layout.fragment_splash, container, false);

            img  =(ImageView) view.findViewById(R.id.splashimg);
            text  =(TextView) view.findViewById(R.id.splashText);

            // The slider1 image is what sets this page apart from splash2 and splash3.
            img.setImageResource(R.drawable.slider1_icon);
            text.setText(getResources().getString(R.string.label_findMatch));




            return view;
        }

    }
