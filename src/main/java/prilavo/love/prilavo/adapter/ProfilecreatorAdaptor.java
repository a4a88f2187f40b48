/*
 * Backs a single-choice list of who created a profile, used either as a search filter or as a
 * profile answer. When `from` is empty, rows show profile_creator and a click writes to
 * FilterClass. Otherwise rows show profile_creator2 and a click writes to the value field of the
 * hosting ProfileCreator activity. The selected flags keep one checked row across redraws, and
 * each click resets them and calls notifyDataSetChanged.
 */
package prilavo.love.prilavo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import prilavo.love.prilavo.R;
import prilavo.love.prilavo.classes.FilterClass;
import prilavo.love.prilavo.filterActivities.ProfileCreator;

public class ProfilecreatorAdaptor extends BaseAdapter {

    Context context;
    String from;
    String[]profileCreator ,profileCreator2;
    /**
     * Filter values indexed by row position in profileCreator, so row 3 stores "Relative". The
     * profile_creator array must keep this six-item order.
     */
    String[] profileCreator3 = {
            "Any",
            "Self",
            "Parent",
            "Relative",
            "Brother / Sister",
            "Friend",
    };
    boolean[] selected;

    public ProfilecreatorAdaptor(Context context, String from) {
        this.context = context;
        this.from = from;
        profileCreator = context.getResources().getStringArray(R.array.profile_creator);
        profileCreator2 = context.getResources().getStringArray(R.array.profile_creator2);
        // Sized from profileCreator, but profile rows read profileCreator2 with the same index, so
        // profileCreator2 must not be longer.
        selected = new boolean[profileCreator.length];
    }

    @Override
    public int getCount() {
        // Count and item follow the mode, while the flags are always sized from profileCreator.
        return (from.equalsIgnoreCase("") ? profileCreator.length : profileCreator2.length);
    }

    @Override
    public Object getItem(int i) {
        return from.equalsIgnoreCase("") ? profileCreator[i] : profileCreator2[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // A fresh row is inflated on every call, so each listener captures only its own position.
        convertView = LayoutInflater.from(context).inflate(R.layout.occupation_row, viewGroup, false);

        LinearLayout any = (LinearLayout) convertView.findViewById(R.id.Any);
        final ImageView occupation_img = (ImageView) convertView.findViewById(R.id.img_occupation);
        TextView occupation_txt = (TextView) convertView.findViewById(R.id.textview_occupation);
        if (from.equalsIgnoreCase("")) {
            occupation_txt.setText(profileCreator[position]);
        } else {
            occupation_txt.setText(profileCreator2[position]);
        }
        if (selected[position])
            occupation_img.setImageResource(R.drawable.check_circle);
        else
            occupation_img.setImageResource(R.drawable.empty);

        any.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context must be the ProfileCreator activity. The cast runs on every click,
                // even in filter mode where obj is not used.
                ProfileCreator obj = (ProfileCreator) context;
                // Clears every flag, leaving the tapped row as the only checked one once
                // notifyDataSetChanged redraws.
                for (int i = 0; i < profileCreator.length; i++) {
                    selected[i] = false;
                }
                selected[position] = true;

                occupation_img.setImageResource(R.drawable.check_circle);

                if (from.equalsIgnoreCase("")) {
                    // The "any" row is found by its label, not by its position, and it clears both
                    // filter fields. For row 4, "Brother / Sister" goes to setProfilecreator and
                    // the localized label goes to setProfilecreator_.
                    if(profileCreator[position].equalsIgnoreCase(context.getResources().getString(R.string.any))){
                        FilterClass.setProfilecreator("");
                        FilterClass.setProfilecreator_("");
                    }else {
                        FilterClass.setProfilecreator(profileCreator3[position]);
                        FilterClass.setProfilecreator_(profileCreator[position]);
                    }
                } else {
                    // Either leave-blank string stores an empty answer. Any other label is stored
                    // in its displayed, localized form.
                    if (profileCreator2[position].equalsIgnoreCase(context.getResources().getString(R.string.leave_blank)) || profileCreator2[position].equalsIgnoreCase(context.getResources().getString(R.string.leave_blank_2))) {
                        obj.value = "";
                    } else
                        obj.value = profileCreator2[position];
                }

                notifyDataSetChanged();
            }
        });

        return convertView;
    }
}
