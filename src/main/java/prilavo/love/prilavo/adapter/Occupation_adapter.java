/*
 * Backs a single-choice occupation list in one of two modes picked by from. With an empty from it
 * filters searches: labels come from occupation_array, and a tap writes FilterClass with the
 * English category at the same index in jobs3 plus the shown label. The Any label clears both
 * fields. With any other from it edits a profile: labels come from occupation_array2, and a tap
 * sets value on the hosting Occupation activity, empty for either leave-blank label. Each tap
 * clears all flags, sets its own and redraws.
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
import prilavo.love.prilavo.filterActivities.Occupation;

public class Occupation_adapter extends BaseAdapter {


    String[] jobs;
    String[] jobs2;
    boolean[] selected ;
    /**
     * An empty string selects filter mode and anything else selects edit mode. It must be
     * non-null, since every branch calls equalsIgnoreCase on it.
     */
    String from;
    Context context;

    /**
     * English categories matched to occupation_array by index: 32 entries with Any first. The
     * resource array must not be longer, or a filter tap past the end throws
     * ArrayIndexOutOfBoundsException.
     */
    String jobs3[] = {"Any",
            "Administrative / Secretarial /Clerical",
            "Advertising / Media",
            "Artistic / Creative / Performance",
            "Construction / Trades",
            "Domestic Helper",
            "Education / Academic",
            "Entertainment / Media",
            "Executive / Management / HR",
            "Farming / Agriculture",
            "Finance / Banking / Real Estate",
            "Fire / Law Enforcement / Security",
            "Hair Dresser / Personal Grooming",
            "IT / Communications",
            "Labour / Manufacturing",
            "Legal",
            "Medical / Dental / Veterinary",
            "Military",
            "Nanny / Child care",
            "No Occupation / Stay at home",
            "Non-profit / Clergy / Social Services",
            "Retail / Food Services",
            "Retired",
            "Sales / Marketing",
            "Self Employed",
            "Sport / Recreation",
            "Student",
            "Technical / Science / Engineering",
            "Transportation",
            "Travel / Hospitality",
            "Un-employed",
            "Others"};

    public Occupation_adapter(Context context, String from) {
        this.from=from;
        this.context=context;
        jobs=context.getResources().getStringArray(R.array.occupation_array);
        jobs2=context.getResources().getStringArray(R.array.occupation_array2);
        // The flags and the row count both follow occupation_array in either mode, so
        // occupation_array2 needs at least that many entries for edit mode.
        selected = new boolean[jobs.length];
    }

    @Override
    public int getCount() {
        return jobs.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the filter-mode label even in edit mode.
        return jobs[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        view = LayoutInflater.from(context).inflate(R.layout.occupation_row,viewGroup,false);
        LinearLayout any=(LinearLayout)view.findViewById(R.id.Any);
        final ImageView check=(ImageView)view.findViewById(R.id.img_occupation);
        TextView tv=(TextView)view.findViewById(R.id.textview_occupation);
        if (from.equalsIgnoreCase("")){
            tv.setText(jobs[i]);
        }else {
            tv.setText(jobs2[i]);
        }

        if (selected[i]) {
            check.setImageResource(R.drawable.check_circle);
        } else {
            check.setImageResource(R.drawable.empty);
        }

        any.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast runs on every tap in both modes, so the context must be an Occupation
                // activity.
                Occupation obj = (Occupation) context;
                for(int position=0;position<jobs.length;position++)
                    selected[position]=false;
                selected[i]=true;
                check.setImageResource(R.drawable.check_circle);
                if (from.equalsIgnoreCase("")) {
                    // The Any check compares the displayed label with the localized any string, so
                    // it matches whatever translation the resources supply.
                    if (jobs[i].equalsIgnoreCase(context.getResources().getString(R.string.any))) {
                        FilterClass.setOccupation("");
                        FilterClass.setOccupation_("");
                    } else {
                        // For example, tapping index 13 stores "IT / Communications" as the filter
                        // value and the label displayed at index 13 as the display value.
                        FilterClass.setOccupation(jobs3[i]);
                        FilterClass.setOccupation_(jobs[i]);
                    }
                }else {
                    if (jobs2[i].equalsIgnoreCase(context.getResources().getString(R.string.leave_blank))
                            || jobs2[i].equalsIgnoreCase(context.getResources().getString(R.string.leave_blank_2))) {
                        obj.value = "";
                    } else {
                        obj.value = jobs2[i];
                    }
                }
                // Only the tapped row's icon is set directly, so this redraw is what clears the
                // check icons on the other rows.
                notifyDataSetChanged();
            }
        });



        return view;
    }

}
