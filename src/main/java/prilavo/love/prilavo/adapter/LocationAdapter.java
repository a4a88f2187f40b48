/*
 * Backs a single-choice list of location filter options whose labels come from a string array
 * resource. Tapping a row makes it the only selected entry and stores two values in FilterClass:
 * the matching fixed English value and the label as shown. The list is then redrawn so the other
 * check marks clear.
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

public class LocationAdapter extends BaseAdapter {


    Context context;
    String[] location;
    /**
     * One flag per label, all false at first, so no row shows a check until the user taps one.
     */
    boolean[] selected ;
    /**
     * Matched to the resource labels by index. The resource array must not have more entries than
     * this one, or tapping an extra row throws ArrayIndexOutOfBoundsException.
     */
    String[] location2={"Located anywhere","Located near me","5 miles",
            "10 miles",
            "25 miles",
            "50 miles",
            "100 miles",
            "250 miles",
            "500 miles"};

    public LocationAdapter(Context context) {
        this.context=context;
        location=context.getResources().getStringArray(R.array.locationAdapter_array);
        selected = new boolean[location.length];
    }

    @Override
    public int getCount() {
        return location.length;
    }

    public Object getItem(int i) {
        return location[i];
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call and the recycled view is ignored, so each row's
        // icon depends only on selected.
        view = LayoutInflater.from(context).inflate(R.layout.occupation_row,viewGroup,false);
        LinearLayout any=(LinearLayout)view.findViewById(R.id.Any);
        final ImageView check=(ImageView)view.findViewById(R.id.img_occupation);
        TextView tv=(TextView)view.findViewById(R.id.textview_occupation);

        tv.setText(location[i]);

        if (selected[i]) {
            check.setImageResource(R.drawable.check_circle);
        } else {
            check.setImageResource(R.drawable.empty);
        }

        any.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing every flag before setting this one keeps at most one row selected.
                for(int position=0;position<location.length;position++)
                    selected[position]=false;
                selected[i]=true;
                check.setImageResource(R.drawable.check_circle);

                // location receives the English value and location_ receives the label as
                // displayed.
                FilterClass.setLocation(location2[i]);
                FilterClass.setLocation_(location[i]);
                notifyDataSetChanged();
            }
        });



        return view;
    }

}
