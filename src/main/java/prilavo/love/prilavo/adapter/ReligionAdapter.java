/*
 * Backs a single-choice list of religions, used either as a search filter or as a profile answer.
 * When `from` is empty, rows show religion_array and a click writes to FilterClass. Otherwise rows
 * show religion_array2 and a click writes to DetailsClass. The selected flags keep one checked
 * row, and each click resets them and calls notifyDataSetChanged so all rows repaint.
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
import prilavo.love.prilavo.classes.DetailsClass;
import prilavo.love.prilavo.classes.FilterClass;

public class ReligionAdapter extends BaseAdapter {
    Context context;
    String from;
    String[] religion,religion2;
    /**
     * Filter values chosen by row position in religion, so row 2 stores "Islam - Sunni".
     * religion_array must keep these seven entries in this order.
     */
    String[]religion3 = {
            "Any",
            "Islam - Shiite",
            "Islam - Sunni",
            "Islam - Sufism",
            "Islam - Amadiyya",
            "Islam - Others",
            "Others"
    };
    boolean[] selected;

    public ReligionAdapter(Context context, String from) {
        this.context = context;
        this.from = from;
        religion = context.getResources().getStringArray(R.array.religion_array);
        religion2 = context.getResources().getStringArray(R.array.religion_array2);
        // Sized from religion, but profile rows read religion2 with the same index, so religion2
        // must not be longer.
        selected = new boolean[religion.length];

    }

    @Override
    public int getCount() {
        return (from.equalsIgnoreCase("") ? religion.length : religion2.length);
    }

    @Override
    public Object getItem(int i) {
        return from.equalsIgnoreCase("") ? religion[i] : religion2[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // Inflated anew on every call, so each row's listener is bound to its own position.
        convertView = LayoutInflater.from(context).inflate(R.layout.occupation_row, viewGroup, false);

        LinearLayout any = (LinearLayout) convertView.findViewById(R.id.Any);
        final ImageView occupation_img = (ImageView) convertView.findViewById(R.id.img_occupation);
        TextView occupation_txt = (TextView) convertView.findViewById(R.id.textview_occupation);

        if (from.equalsIgnoreCase("")) {
            occupation_txt.setText(religion[position]);
        } else {
            occupation_txt.setText(religion2[position]);
        }
        if (selected[position]) {
            occupation_img.setImageResource(R.drawable.check_circle);
        } else {
            occupation_img.setImageResource(R.drawable.empty);
        }

        any.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears all flags before marking the tapped row, so at most one row is checked.
                for (int i = 0; i < religion.length; i++) {
                    selected[i] = false;
                }
                selected[position] = true;

                occupation_img.setImageResource(R.drawable.check_circle);
                if (from.equalsIgnoreCase("")) {
                    // A label equal to the any string clears both filter fields. Otherwise the
                    // fixed value goes to setReligion and the shown label goes to setReligion_.
                    if(religion[position].equalsIgnoreCase(context.getResources().getString(R.string.any))){
                        FilterClass.setReligion("");
                        FilterClass.setReligion_("");
                    } else {
                        FilterClass.setReligion(religion3[position]);
                        FilterClass.setReligion_(religion[position]);
                    }
                } else {
                    // Profile mode writes to the shared DetailsClass rather than to the host
                    // activity, so this adapter casts its context to no activity. Leave-blank
                    // labels store an empty religion.
                    if (religion2[position].equalsIgnoreCase(context.getResources().getString(R.string.leave_blank)) || religion2[position].equalsIgnoreCase(context.getResources().getString(R.string.leave_blank_2))) {
                        DetailsClass.setReligion("");
                    } else
                        DetailsClass.setReligion(religion2[position]);
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
