/*
 * Backs a single-choice list for the number of children with five fixed rows: any, 0, 1, 2 and
 * more than two. When from is empty the list is a search filter, and a tap writes FilterClass; the
 * any row clears both fields. Otherwise the first row reads as leave blank, and a tap sets value
 * on the hosting NumberofChildren activity, which is empty for the leave-blank row. Every tap
 * leaves exactly one selected flag set and redraws the list.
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
import prilavo.love.prilavo.filterActivities.NumberofChildren;

public class NumberChildrenAdapter extends BaseAdapter {


    Context context;
    /**
     * Values written to FilterClass, matched by index: the digit rows map to themselves and the
     * last row maps to more_than_2.
     */
    String[] numberOfChildren3={"Any","0","1","2","more_than_2"};
    String[] numberOfChildren;
    String[] numberOfChildren2;
    boolean[] selected ;
    /**
     * An empty string means filter mode and anything else means edit mode. It must be non-null,
     * since every branch calls equalsIgnoreCase on it.
     */
    String from;

    public NumberChildrenAdapter(Context context, String from) {
        this.context=context;
        this.from = from;
        // Both label arrays have five entries in the same order and differ only at index 0. That
        // is why getCount uses numberOfChildren in both modes.
        numberOfChildren=new String[]{context.getResources().getString(R.string.any), "0", "1", "2",
                context.getResources().getString(R.string.more_than_2)};
        numberOfChildren2=new String[]{context.getResources().getString(R.string.leave_blank), "0", "1", "2",
                context.getResources().getString(R.string.more_than_2)};
        selected = new boolean[numberOfChildren.length];
    }

    @Override
    public int getCount() {
        return numberOfChildren.length;
    }

    public Object getItem(int i) {
        // Returns the filter-mode label in both modes, so in edit mode index 0 yields the any
        // label rather than the leave-blank text that is displayed.
        return numberOfChildren[i];
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(final int i, View view, ViewGroup viewGroup) {
        view = LayoutInflater.from(context).inflate(R.layout.occupation_row,viewGroup,false);
        LinearLayout any=(LinearLayout)view.findViewById(R.id.Any);
        final ImageView check=(ImageView)view.findViewById(R.id.img_occupation);
        TextView tv=(TextView)view.findViewById(R.id.textview_occupation);
        if (from.equalsIgnoreCase("")){
            tv.setText(numberOfChildren[i]);
        }else {
            tv.setText(numberOfChildren2[i]);
        }

        if (selected[i]) {
            check.setImageResource(R.drawable.check_circle);
        } else {
            check.setImageResource(R.drawable.empty);
        }

        any.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast runs on every tap in both modes, so the context must be a
                // NumberofChildren activity.
                NumberofChildren obj = (NumberofChildren) context;
                for(int position=0;position<numberOfChildren.length;position++)
                    selected[position]=false;
                selected[i]=true;
                check.setImageResource(R.drawable.check_circle);
                if (from.equalsIgnoreCase("")) {
                    if (numberOfChildren[i].equalsIgnoreCase(context.getResources().getString(R.string.any))) {
                        FilterClass.setNumberofchild("");
                        FilterClass.setNumberofchild_("");
                    } else {
                        // For example, tapping index 4 stores more_than_2 as the filter value and
                        // the localized more-than-two label for display.
                        FilterClass.setNumberofchild(numberOfChildren3[i]);
                        FilterClass.setNumberofchild_(numberOfChildren[i]);
                    }
                }else {
                    if (numberOfChildren2[i].equalsIgnoreCase(context.getResources().getString(R.string.leave_blank))
                            || numberOfChildren2[i].equalsIgnoreCase(context.getResources().getString(R.string.leave_blank_2))) {
                        obj.value = "";
                    } else {
                        // Rows 1 to 4 store their displayed label, so tapping index 2 stores "1".
                        obj.value = numberOfChildren2[i];
                    }
                }

                notifyDataSetChanged();
            }
        });



        return view;
    }

}
