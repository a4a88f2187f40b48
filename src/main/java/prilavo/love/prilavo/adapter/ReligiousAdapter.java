/*
 * Backs a single-choice list of how religious a person is, used either as a search filter or as a
 * profile answer. When `from` is empty, rows show religious_array and a click writes to
 * FilterClass. Otherwise rows show religious_array2 and a click writes to the value field of the
 * hosting ReligiousBeliefs activity. The selected flags hold one checked row, and each click
 * resets them and calls notifyDataSetChanged.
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
import prilavo.love.prilavo.filterActivities.ReligiousBeliefs;

public class ReligiousAdapter extends BaseAdapter {
    Context context;
    /**
     * Defaults to empty, but the constructor always overwrites it, so a null argument is not
     * replaced by this default.
     */
    String from = "";
    String[] religious, religious2;
    /**
     * Filter values picked by row position in religious, so row 1 stores "Very Religious".
     * religious_array must keep this four-item order.
     */
    String[]religious3 = {
            "Any",
            "Very Religious",
            "Religious",
            "Not Religious"
    };
    boolean[] selected;

    public ReligiousAdapter(Context context, String from) {
        this.context = context;
        this.from = from;
        religious = context.getResources().getStringArray(R.array.religious_array);
        religious2 = context.getResources().getStringArray(R.array.religious_array2);
        // Sized from religious, but profile rows read religious2 with the same index, so religious2
        // must not be longer.
        selected = new boolean[religious.length];

    }

    @Override
    public int getCount() {
        // Count and item follow the mode; the flags always use the religious length.
        return (from.equalsIgnoreCase("") ? religious.length : religious2.length);
    }

    @Override
    public Object getItem(int i) {
        return from.equalsIgnoreCase("") ? religious[i] : religious2[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // Rows are inflated fresh on each call, so each listener captures only its own position.
        convertView = LayoutInflater.from(context).inflate(R.layout.occupation_row, viewGroup, false);

        LinearLayout any = (LinearLayout) convertView.findViewById(R.id.Any);
        final ImageView occupation_img = (ImageView) convertView.findViewById(R.id.img_occupation);
        TextView occupation_txt = (TextView) convertView.findViewById(R.id.textview_occupation);

        if (from.equalsIgnoreCase("")) {
            occupation_txt.setText(religious[position]);
        } else {
            occupation_txt.setText(religious2[position]);
        }

        if (selected[position])
            occupation_img.setImageResource(R.drawable.check_circle);
        else
            occupation_img.setImageResource(R.drawable.empty);

        any.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context must be the ReligiousBeliefs activity. The cast runs on every click,
                // even in filter mode.
                ReligiousBeliefs obj = (ReligiousBeliefs) context;
                // Clears flags over the religious length, which covers every profile row while
                // religious2 is no longer.
                for (int i = 0; i < religious.length; i++) {
                    selected[i] = false;
                }
                selected[position] = true;
                occupation_img.setImageResource(R.drawable.check_circle);

                if (from.equalsIgnoreCase("")) {
                    // The "any" label, matched against the resource string, clears both filter
                    // fields. Other rows store the fixed value from religious3 and the localized
                    // label.
                    if (religious[position].equalsIgnoreCase(context.getResources().getString(R.string.any))) {
                        FilterClass.setReligious("");
                        FilterClass.setReligious_("");
                    } else {
                        FilterClass.setReligious(religious3[position]);
                        FilterClass.setReligious_(religious[position]);
                    }
                } else {
                    // Either leave-blank string stores an empty answer. Any other label is stored
                    // as displayed.
                    if (religious2[position].equalsIgnoreCase(context.getResources().getString(R.string.leave_blank)) || religious2[position].equalsIgnoreCase(context.getResources().getString(R.string.leave_blank_2))) {
                        obj.value = "";
                    } else
                        obj.value = religious2[position];
                }

                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
