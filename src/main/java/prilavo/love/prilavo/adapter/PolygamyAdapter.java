/*
 * Backs a single-choice list of polygamy attitudes, used either as a search filter or as a profile
 * answer. Filter mode, when `from` is empty, shows polygamy_array and writes to FilterClass.
 * Profile mode shows polygamy_array2 and writes to the value field of the hosting Polygamy
 * activity. The flags in selected keep one checked row; each click clears them, marks its own row
 * and calls notifyDataSetChanged so every row redraws.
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
import prilavo.love.prilavo.filterActivities.Polygamy;

public class PolygamyAdapter extends BaseAdapter {
    Context context;
    String from;
    String[] polygamy;
    String[] polygamy2;
    /**
     * Fixed values stored as the filter, picked by the tapped row's position in polygamy, so
     * polygamy_array must list its four choices in this order.
     */
    String[] polygamy3 = {
            "Any",
            "Accept polygamy",
            "Maybe accept polygamy",
            "Donot accept polygamy"
    };

    boolean[] selected;

    public PolygamyAdapter(Context context, String from) {
        this.from = from;
        this.context = context;
        polygamy = context.getResources().getStringArray(R.array.polygamy_array);
        polygamy2 = context.getResources().getStringArray(R.array.polygamy_array2);
        // Sized from polygamy, but rows may come from polygamy2. polygamy2 must not be longer, or
        // getView reads past the flags.
        selected = new boolean[polygamy.length];
    }

    @Override
    public int getCount() {
        // The count follows the mode, so profile mode shows as many rows as polygamy_array2 holds.
        return (from.equalsIgnoreCase("") ? polygamy.length : polygamy2.length);
    }

    @Override
    public Object getItem(int i) {
        return (from.equalsIgnoreCase("") ? polygamy[i] : polygamy2[i]);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // Rows are inflated fresh on each call, so each click listener captures only its own
        // position.
        convertView = LayoutInflater.from(context).inflate(R.layout.occupation_row, viewGroup, false);

        LinearLayout any = (LinearLayout) convertView.findViewById(R.id.Any);
        final ImageView occupation_img = (ImageView) convertView.findViewById(R.id.img_occupation);
        TextView occupation_txt = (TextView) convertView.findViewById(R.id.textview_occupation);

        if (from.equalsIgnoreCase("")) {
            occupation_txt.setText(polygamy[position]);
        } else {
            occupation_txt.setText(polygamy2[position]);
        }

        if (selected[position])
            occupation_img.setImageResource(R.drawable.check_circle);
        else
            occupation_img.setImageResource(R.drawable.empty);

        any.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context must be the Polygamy activity. The cast runs on every click, even in
                // filter mode.
                Polygamy obj = (Polygamy) context;
                // Clears flags over the filter-array length, which covers every row as long as
                // polygamy_array2 is no longer.
                for (int i = 0; i < polygamy.length; i++) {
                    selected[i] = false;
                }
                selected[position] = true;

                occupation_img.setImageResource(R.drawable.check_circle);

                if (from.equalsIgnoreCase("")) {
                    // Example: tapping row 2 stores "Maybe accept polygamy" through setPolygamy
                    // and the localized label through setPolygamy_. The row whose label equals the
                    // any string clears both fields instead.
                    if(polygamy[position].equalsIgnoreCase(context.getResources().getString(R.string.any))){
                        FilterClass.setPolygamy("");
                        FilterClass.setPolygamy_("");
                    }else {
                        FilterClass.setPolygamy(polygamy3[position]);
                        FilterClass.setPolygamy_(polygamy[position]);
                    }
                } else {
                    // Leave-blank labels store an empty value. Other labels are stored in their
                    // displayed, localized form, not as the fixed values in polygamy3.
                    if (polygamy2[position].equalsIgnoreCase(context.getResources().getString(R.string.leave_blank)) || polygamy2[position].equalsIgnoreCase(context.getResources().getString(R.string.leave_blank_2))) {
                        obj.value = "";
                    } else
                        obj.value = polygamy2[position];
                }

                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
