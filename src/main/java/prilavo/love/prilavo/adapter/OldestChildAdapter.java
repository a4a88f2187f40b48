/*
 * Backs a single-choice list of oldest-child ages, from the "any" row through "0" to "18" and
 * "more than 18", which either sets a search filter or fills a profile answer. The `from` string
 * picks the mode. Empty means filter mode, which writes to FilterClass; anything else means
 * profile mode, which writes to the value field of the hosting OldestChild activity. Row labels
 * come from oldestChild or oldestChild2, and oldestChild3 supplies the stored filter value at the
 * same index. The selected flags keep one checked row, and each click resets them and calls
 * notifyDataSetChanged so every row repaints its icon.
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
import prilavo.love.prilavo.filterActivities.OldestChild;

public class OldestChildAdapter extends BaseAdapter {
    Context context;
    /**
     * An empty string, compared with equalsIgnoreCase, selects filter mode, and any other value
     * selects profile mode. It must be non-null, since every check calls a method on it.
     */
    String from;
    String[] oldestChild,oldestChild2;
    /**
     * Values stored in FilterClass. They must stay index-aligned with oldestChild, 21 entries each,
     * because a row's position picks from both arrays.
     */
    String[]oldestChild3 = {
            "Any",
            "0",
            "1",
            "2",
            "3",
            "4",
            "5",
            "6",
            "7",
            "8",
            "9",
            "10",
            "11",
            "12",
            "13",
            "14",
            "15",
            "16",
            "17",
            "18",
            "more than 18"
    };
    boolean[] selected;

    /**
     * The first and last labels come from string resources, so they follow the device language,
     * while the numeric labels are fixed.
     */
    public OldestChildAdapter(Context context, String from) {
        this.context = context;
        this.from = from;
        oldestChild = new String[]{context.getResources().getString(R.string.any),
                "0",
                "1",
                "2",
                "3",
                "4",
                "5",
                "6",
                "7",
                "8",
                "9",
                "10",
                "11",
                "12",
                "13",
                "14",
                "15",
                "16",
                "17",
                "18",
                context.getResources().getString(R.string.more_than_18)};

        // Used when `from` is non-empty. Only the first label differs from oldestChild, so both
        // arrays share the same positions.
        oldestChild2 = new String[]{context.getResources().getString(R.string.leave_blank),
                "0",
                "1",
                "2",
                "3",
                "4",
                "5",
                "6",
                "7",
                "8",
                "9",
                "10",
                "11",
                "12",
                "13",
                "14",
                "15",
                "16",
                "17",
                "18",
                context.getResources().getString(R.string.more_than_18)};
        // One flag per row. It is sized from oldestChild, and oldestChild2 is read with the same
        // index, so the two arrays must have equal length.
        selected = new boolean[oldestChild.length];

    }

    @Override
    public int getCount() {
        // Always the oldestChild length, whatever the mode; this matches oldestChild2 only while
        // both arrays keep 21 entries.
        return oldestChild.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the oldestChild label even in profile mode, so for row 0 it gives the "any"
        // label rather than the leave-blank label shown there.
        return oldestChild[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // A new row is inflated on every call and convertView is not reused, so each row gets a
        // fresh click listener bound to its own position.
        convertView = LayoutInflater.from(context).inflate(R.layout.occupation_row, viewGroup, false);

        LinearLayout any = (LinearLayout) convertView.findViewById(R.id.Any);
        final ImageView occupation_img = (ImageView) convertView.findViewById(R.id.img_occupation);
        TextView occupation_txt = (TextView) convertView.findViewById(R.id.textview_occupation);
        if (from.equalsIgnoreCase("")) {
            occupation_txt.setText(oldestChild[position]);
        } else {
            occupation_txt.setText(oldestChild2[position]);
        }
        // The icon is drawn from the shared flags, which is how the choice survives
        // notifyDataSetChanged and scrolling.
        if (selected[position])
            occupation_img.setImageResource(R.drawable.check_circle);
        else
            occupation_img.setImageResource(R.drawable.empty);

        any.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast needs the adapter to be built with the OldestChild activity as its
                // context. It runs on every click, even in filter mode where obj is not used.
                OldestChild obj = (OldestChild) context;
                for (int i = 0; i < oldestChild.length; i++) {
                    selected[i] = false;
                }
                selected[position] = true;

                // The tapped row's icon changes at once; other rows lose theirs only when
                // notifyDataSetChanged redraws them from the cleared flags.
                occupation_img.setImageResource(R.drawable.check_circle);

                if (from.equalsIgnoreCase("")) {
                    // The "any" row is found by comparing its label with the any resource string,
                    // not by its position, and both filter fields are cleared so no filter
                    // applies. Otherwise, for row 5, oldestChild3[5] "4" goes to setOldestchild
                    // and the shown label "4" goes to setOldestchild_.
                    if(oldestChild[position].equalsIgnoreCase(context.getResources().getString(R.string.any))){
                        FilterClass.setOldestchild("");
                        FilterClass.setOldestchild_("");
                    }else {
                        FilterClass.setOldestchild(oldestChild3[position]);
                        FilterClass.setOldestchild_(oldestChild[position]);
                    }
                } else {
                    // Either leave-blank resource string clears the profile value. Any other
                    // label, such as the localized "more than 18", is stored as shown.
                    if (oldestChild2[position].equalsIgnoreCase(context.getResources().getString(R.string.leave_blank)) || oldestChild2[position].equalsIgnoreCase(context.getResources().getString(R.string.leave_blank_2))) {
                        obj.value = "";
                    } else
                        obj.value = oldestChild2[position];
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
