/*
 * Backs a single-choice list for whether a person wants more children, in one of two modes picked
 * by from. An empty from makes it a search filter over moreChildren_array1: a tap stores a fixed
 * English value and the shown label in FilterClass, and the Any label clears both. Any other from
 * makes it a profile editor over moreChildren_array2: a tap sets value on the hosting
 * DotheyWantMoreChildren activity, and either leave-blank label stores an empty string. Each tap
 * clears every flag, sets its own and redraws the list.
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
import prilavo.love.prilavo.filterActivities.DotheyWantMoreChildren;

public class MoreChildren extends BaseAdapter {


    Context context;
    /**
     * English filter values matched to moreChildren_array1 by index. That array must have no more
     * than these four entries, or a filter tap on a later row indexes past the end.
     */
    String[] moreChildren3={"Any","Yes","Not Sure","No"};
    String[] moreChildren;
    String[] moreChildren2;
    boolean[] selected ;
    /**
     * An empty string means filter mode and anything else means edit mode. It must be non-null,
     * because every branch calls equalsIgnoreCase on it.
     */
    String from;

    public MoreChildren(Context context, String from) {
        this.context=context;
        this.from = from;
        moreChildren=context.getResources().getStringArray(R.array.moreChildren_array1);
        moreChildren2=context.getResources().getStringArray(R.array.moreChildren_array2);
        // Selection flags follow the filter-mode array in both modes, so moreChildren_array2 must
        // not be longer than moreChildren_array1.
        selected = new boolean[moreChildren.length];
    }

    @Override
    public int getCount() {
        return from.equalsIgnoreCase("")?moreChildren.length:moreChildren2.length;
    }

    public Object getItem(int i) {
        return from.equalsIgnoreCase("")?moreChildren[i]:moreChildren2[i];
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
            tv.setText(moreChildren[i]);
        }else {
            tv.setText(moreChildren2[i]);
        }

        if (selected[i]) {
            check.setImageResource(R.drawable.check_circle);
        } else {
            check.setImageResource(R.drawable.empty);
        }

        any.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast happens on every tap, even in filter mode, so the context must always
                // be a DotheyWantMoreChildren activity.
                DotheyWantMoreChildren obj = (DotheyWantMoreChildren) context;
                for(int position=0;position<moreChildren.length;position++)
                    selected[position]=false;
                selected[i]=true;
                check.setImageResource(R.drawable.check_circle);
                if (from.equalsIgnoreCase("")) {
                    if (moreChildren[i].equalsIgnoreCase(context.getResources().getString(R.string.any))) {
                        FilterClass.setWantmorechild("");
                        FilterClass.setWantmorechild_("");
                    } else {
                        // For example, tapping index 3 stores "No" as the filter value and the
                        // label displayed at index 3 as the display value.
                        FilterClass.setWantmorechild(moreChildren3[i]);
                        FilterClass.setWantmorechild_(moreChildren[i]);
                    }
                }else {
                    if (moreChildren2[i].equalsIgnoreCase(context.getResources().getString(R.string.leave_blank))
                            || moreChildren2[i].equalsIgnoreCase(context.getResources().getString(R.string.leave_blank_2))) {
                        obj.value = "";
                    } else {
                        obj.value = moreChildren2[i];
                    }
                }
                notifyDataSetChanged();
            }
        });



        return view;
    }

}
