/*
 * Lists youngest-child ages from 0 to 18, plus a first blank or any entry and a last over-18
 * entry, and records the one the user taps. An empty from means filter mode: a tap writes the
 * untranslated value and the shown label into FilterClass. Any other from means profile mode: a
 * tap sets the value field of the hosting YoungestChild activity. A single shared selected array
 * makes sure only one row is checked. The context must be a YoungestChild activity, because the
 * tap handler casts it.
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
import prilavo.love.prilavo.filterActivities.YoungestChild;

public class YoungestChildAdapter extends BaseAdapter {

    Context context;
    String[]youngestChild;
    String[]youngestChild2;
    // untranslated values stored in the filter
    String[] youngestChild3={"Leave this blank","0", "1", "2", "3", "4", "5","6","7","8","9","10","11","12","13","14","15","16","17","18","more than 18"};
    boolean[] selected;
    String from;

    public YoungestChildAdapter(Context context,String from) {
        this.context = context;
        this.from=from;
        // Built in code, so only the first and last labels come from string resources; both
        // display arrays have 21 entries to match youngestChild3.
        youngestChild=new String[]{context.getResources().getString(R.string.any),"0", "1", "2", "3", "4", "5","6","7","8","9","10","11","12","13","14","15","16","17","18",context.getResources().getString(R.string.more_than_18)};
        youngestChild2=new String[]{context.getResources().getString(R.string.leave_blank),"0", "1", "2", "3", "4", "5","6","7","8","9","10","11","12","13","14","15","16","17","18",context.getResources().getString(R.string.more_than_18)};
        selected=new boolean[youngestChild.length];
    }

    @Override
    public int getCount() {
        // Both modes have the same 21 rows, so one count serves both.
        return youngestChild.length;
    }

    @Override
    public Object getItem(int position) {
        return youngestChild[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates a fresh row on every call without reusing convertView.
        View view= LayoutInflater.from(context).inflate(R.layout.occupation_row,parent,false);

        final LinearLayout any=(LinearLayout) view.findViewById(R.id.Any);
        final ImageView check=(ImageView)view.findViewById(R.id.img_occupation);
        TextView tv=(TextView)view.findViewById(R.id.textview_occupation);

        if(from.equalsIgnoreCase("")){
            tv.setText(youngestChild[position]);
        }else{
            tv.setText(youngestChild2[position]);
        }

        if(selected[position]){
            check.setImageResource(R.drawable.check_circle);
        }else{
            check.setImageResource(R.drawable.empty);
        }

        any.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throws ClassCastException unless the adapter was created with a YoungestChild
                // activity as its context.
                YoungestChild obj=(YoungestChild) context;
                for(int i=0;i<youngestChild.length;i++)
                    selected[i]=false;

                selected[position]=true;

                // Shows the mark at once; notifyDataSetChanged below redraws the other rows from
                // the cleared flags.
                check.setImageResource(R.drawable.check_circle);

                if(from.equalsIgnoreCase("")) {
                    // Position 0 holds this same any string, so it always takes this branch and
                    // youngestChild3[0] is never stored.
                    if (youngestChild[position].equalsIgnoreCase(context.getResources().getString(R.string.any))) {
                        FilterClass.setYoungestchild("");
                        FilterClass.setYoungestchild_("");
                    } else {
                        FilterClass.setYoungestchild(youngestChild3[position]);
                        FilterClass.setYoungestchild_(youngestChild[position]);
                    }
                }else{
                    // Position 0 holds the leave_blank text and clears the value; the number rows
                    // store their own text, so position 3 stores "2".
                    if(youngestChild2[position].equalsIgnoreCase(context.getResources().getString(R.string.leave_blank)) || youngestChild2[position].equalsIgnoreCase(context.getResources().getString(R.string.leave_blank_2)) ){
                        obj.value="";
                    }else{
                        obj.value=youngestChild2[position];
                    }
                }
                notifyDataSetChanged();
            }
        });

        return view;
    }

}
