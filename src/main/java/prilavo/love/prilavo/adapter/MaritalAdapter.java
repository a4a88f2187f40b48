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
import prilavo.love.prilavo.filterActivities.MaritalStatus;

/**
 * Marital status choice list. An empty from means filter mode, which writes FilterClass. Any other
 * from means profile mode, which writes the value field of the hosting MaritalStatus.
 */
public class MaritalAdapter extends BaseAdapter {


    Context context;
    /**
     * Stored filter values, matched by index to maritalAdapter_array1. The order of both must stay
     * in step.
     */
    String[] religion3={"Any","Single","Seperated","Widowed","Divorced","Married"};
    String[] religion;
    String[] religion2;
    boolean[] selected ;
    String from;

    public MaritalAdapter(Context context, String from) {
        this.context=context;
        this.from = from;
        religion=context.getResources().getStringArray(R.array.maritalAdapter_array1);
        religion2=context.getResources().getStringArray(R.array.maritalAdapter_array2);
        selected = new boolean[religion.length];
    }

    @Override
    public int getCount() {
        // Profile mode uses the second label array, but selected[] is sized from the first. Both
        // arrays must be at least as long as the count used.
        return from.equalsIgnoreCase("")?religion.length:religion2.length;
    }

    public Object getItem(int i) {
        return from.equalsIgnoreCase("")?religion[i]:religion2[i];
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
            tv.setText(religion[i]);
        }else {
            tv.setText(religion2[i]);
        }

        if (selected[i]) {
            check.setImageResource(R.drawable.check_circle);
        } else {
            check.setImageResource(R.drawable.empty);
        }

        any.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context must be a MaritalStatus. The cast runs on every click, in filter
                // mode too, and another host throws ClassCastException.
                MaritalStatus obj = (MaritalStatus) context;
                for(int position=0;position<religion.length;position++)
                    selected[position]=false;
                selected[i]=true;
                check.setImageResource(R.drawable.check_circle);

                if (from.equalsIgnoreCase("")){
                    // Picking the "any" label clears both filter fields, meaning no marital
                    // filter.
                    if (religion[i].equalsIgnoreCase(context.getResources().getString(R.string.any))) {
                        FilterClass.setMarital("");
                        FilterClass.setMarital_("");
                    } else {
                        FilterClass.setMarital("" + religion3[i]);
                        FilterClass.setMarital_("" + religion[i]);
                    }
                }else {

                    // Either leave-blank label stores an empty value. Any other label is stored as
                    // shown.
                    if (religion2[i].equalsIgnoreCase(context.getResources().getString(R.string.leave_blank))
                            || religion2[i].equalsIgnoreCase(context.getResources().getString(R.string.leave_blank_2))) {
                        obj.value = "";
                    } else {
                        obj.value = "" + religion2[i];
                    }
                }

                notifyDataSetChanged();
            }
        });



        return view;
    }

}
