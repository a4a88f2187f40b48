/*
 * Backs a single-choice marital status list that works in two modes chosen by from. With an empty
 * from it is a search filter: labels come from maritalAdapter_array1, a tap writes FilterClass,
 * and the Any label clears both fields. With any other from it edits a profile value: labels come
 * from maritalAdapter_array2, and a tap writes value on the hosting MaritalStatus activity. Either
 * leave-blank label stores an empty string.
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
import prilavo.love.prilavo.filterActivities.MaritalStatus;

public class MaritalAdapter extends BaseAdapter {


    Context context;
    /**
     * Fixed English values, matched to maritalAdapter_array1 by index, that are written to
     * FilterClass.
     */
    String[] marital3={"Any","Single","Seperated","Widowed","Divorced","Married"};
    String[] marital;
    String[] marital2;
    boolean[] selected ;
    /**
     * An empty string selects filter mode and anything else selects edit mode. It must not be
     * null, because every check calls equalsIgnoreCase on it.
     */
    String from;

    public MaritalAdapter(Context context, String from) {
        this.context=context;
        this.from = from;
        marital=context.getResources().getStringArray(R.array.maritalAdapter_array1);
        marital2=context.getResources().getStringArray(R.array.maritalAdapter_array2);
        // Sized from the filter-mode array even in edit mode, so maritalAdapter_array2 must not be
        // longer or binding a row past the end throws.
        selected = new boolean[marital.length];
    }

    @Override
    public int getCount() {
        return from.equalsIgnoreCase("")?marital.length:marital2.length;
    }

    public Object getItem(int i) {
        return from.equalsIgnoreCase("")?marital[i]:marital2[i];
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
            tv.setText(marital[i]);
        }else {
            tv.setText(marital2[i]);
        }

        if (selected[i]) {
            check.setImageResource(R.drawable.check_circle);
        } else {
            check.setImageResource(R.drawable.empty);
        }

        any.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This cast runs on every tap in both modes, so the context must be a
                // MaritalStatus activity even when only FilterClass is written.
                MaritalStatus obj = (MaritalStatus) context;
                for(int position=0;position<marital.length;position++)
                    selected[position]=false;
                selected[i]=true;
                check.setImageResource(R.drawable.check_circle);

                if (from.equalsIgnoreCase("")){
                    if (marital[i].equalsIgnoreCase(context.getResources().getString(R.string.any))) {
                        FilterClass.setMarital("");
                        FilterClass.setMarital_("");
                    } else {
                        // For example, tapping index 1 stores "Single" as the filter value and the
                        // label displayed at index 1 as the display value.
                        FilterClass.setMarital(marital3[i]);
                        FilterClass.setMarital_(marital[i]);
                    }
                }else {

                    if (marital2[i].equalsIgnoreCase(context.getResources().getString(R.string.leave_blank))
                            || marital2[i].equalsIgnoreCase(context.getResources().getString(R.string.leave_blank_2))) {
                        obj.value = "";
                    } else {
                        obj.value = marital2[i];
                    }
                }

                notifyDataSetChanged();
            }
        });



        return view;
    }

}
