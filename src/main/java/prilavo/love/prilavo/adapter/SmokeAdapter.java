/*
 * Lists smoking options with a check mark and records the one the user taps, in one of two modes
 * chosen by from. With an empty from it works as a filter: rows show smoke_adapter labels, and a
 * tap writes both the untranslated value and the shown label into FilterClass. With any other
 * from, rows show smoke_adapter2 labels, and a tap sets the value field of the hosting Smoke
 * activity. The context must be that Smoke activity, because the tap handler casts it.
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
import prilavo.love.prilavo.filterActivities.Smoke;

public class SmokeAdapter extends BaseAdapter{

    Context context;
    String[]smoke;
    String[]smoke2;
    // untranslated values stored in the filter
    String[] smoke3={"Any","Do not smoke","Do smoke","Ocassionally"};
    /**
     * Holds one flag per row for the whole list; each tap clears every flag and sets one, so at
     * most one row is checked.
     */
    boolean[] selected;
    String from;

    public SmokeAdapter(Context context,String from) {
        this.context = context;
        this.from=from;
        smoke=context.getResources().getStringArray(R.array.smoke_adapter);
        smoke2=context.getResources().getStringArray(R.array.smoke_adapter2);
        selected=new boolean[smoke.length];
    }

    @Override
    public int getCount() {
        // Both modes report smoke's length, so smoke2 must be at least as long for rows in the
        // second mode.
        return smoke.length;
    }

    @Override
    public Object getItem(int position) {
        return smoke[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call; convertView is not reused.
        View view= LayoutInflater.from(context).inflate(R.layout.occupation_row,parent,false);

        final LinearLayout any=(LinearLayout) view.findViewById(R.id.Any);
        final ImageView check=(ImageView)view.findViewById(R.id.img_occupation);
        TextView tv=(TextView)view.findViewById(R.id.textview_occupation);

        if(from.equalsIgnoreCase("")){
            tv.setText(smoke[position]);
        }else{
            tv.setText(smoke2[position]);
        }

        if(selected[position]){
            check.setImageResource(R.drawable.check_circle);
        }else{
            check.setImageResource(R.drawable.empty);
        }

        any.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Smoke obj=(Smoke)context;
                for(int i=0;i<smoke.length;i++)
                    selected[i]=false;

                selected[position]=true;

                // Marks the tapped row at once; notifyDataSetChanged then redraws the other rows
                // from selected, which removes their old marks.
                check.setImageResource(R.drawable.check_circle);

                if(from.equalsIgnoreCase("")) {
                    if (smoke[position].equalsIgnoreCase(context.getResources().getString(R.string.any))) {

                        // Choosing Any stores an empty smoke filter and label.
                        FilterClass.setSmoke("");
                        FilterClass.setSmoke_("");

                    } else {

                        FilterClass.setSmoke(smoke3[position]);
                        FilterClass.setSmoke_(smoke[position]);

                    }
                }else{
                    // Either blank label clears the activity's value instead of storing the label
                    // text.
                    if(smoke2[position].equalsIgnoreCase(context.getResources().getString(R.string.leave_blank)) || smoke2[position].equalsIgnoreCase(context.getResources().getString(R.string.leave_blank_2))){
                        obj.value="";
                    }else{
                        obj.value=smoke2[position];
                    }
                }
                notifyDataSetChanged();
            }
        });

        return view;
    }

}
