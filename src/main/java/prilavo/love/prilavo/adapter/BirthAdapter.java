/*
 * Lists the birth options as single-choice rows and records the tapped choice in one of two
 * places, chosen by from. With an empty from, the rows come from birth and a tap writes the search
 * filter into FilterClass. With any other from, the rows come from birth2 and a tap stores the
 * value in the host Birth activity's value field. The selected array holds the one checked row,
 * and every redraw reads it.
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
import prilavo.love.prilavo.filterActivities.Birth;

public class BirthAdapter extends BaseAdapter {

    Context context;
    boolean[] selected;
    String[] birth;
    /**
     * The constructor replaces these literals with the birthAdapter_birth2 resource array, and the
     * resource array is what the rows show.
     */
    String[] birth2={"Born a muslim","Reverted to islam","Plan to revert to islam"};
    String from;
    /**
     * birth3 is matched to birth by index. In filter mode birth3[position] goes to setBirth and
     * the displayed label goes to setBirth_. For example, position 2 sends "Reverted to islam" to
     * setBirth.
     */
    String[] birth3={"Any","Born a muslim","Reverted to islam","Plan to revert to islam"};
    public BirthAdapter(Context context,String from)
    {
        this.context=context;
        this.from=from;
        birth=context.getResources().getStringArray(R.array.birthAdapter_birth);
        birth2=context.getResources().getStringArray(R.array.birthAdapter_birth2);
        // selected is sized by birth in both modes. In the birth2 mode, birth2 must not have more
        // entries than birth, or getView indexes past the end of selected.
        selected=new boolean[birth.length];
    }

    @Override
    public int getCount() {
       if(from.equalsIgnoreCase(""))
       {
           return birth.length;
       }
        else
       {
           return birth2.length;
       }
    }

    @Override
    public Object getItem(int position) {
        if(from.equalsIgnoreCase(""))
        {
            return birth[position];
        }
        else
        {
            return birth2[position];
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.occupation_row, parent, false);
        LinearLayout any= (LinearLayout) view.findViewById(R.id.Any);
        final ImageView check= (ImageView) view.findViewById(R.id.img_occupation);
        TextView tv= (TextView) view.findViewById(R.id.textview_occupation);
        if(from.equalsIgnoreCase(""))
        {
            tv.setText(birth[position]);
        }
        else
        {
            tv.setText(birth2[position]);
        }
        if(selected[position])
        {
            check.setImageResource(R.drawable.check_circle);
        }
        else {
            check.setImageResource(R.drawable.empty);

        }
        any.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast runs before either branch, so the context must be a Birth activity even
                // in filter mode, or the tap throws ClassCastException.
                Birth obj= (Birth) context;
                for(int i=0;i<birth.length;i++)
                {
                    selected[i]=false;
                }
                selected[position]=true;
                check.setImageResource(R.drawable.check_circle);
                if(from.equalsIgnoreCase("")) {
                    if (birth[position].equalsIgnoreCase(context.getResources().getString(R.string.any))) {
                    FilterClass.setBirth("");
                        FilterClass.setBirth_("");
                }
                else {
                    FilterClass.setBirth(birth3[position]);
                    FilterClass.setBirth_(birth[position]);
                }
                }
                else {
                        // Either leave-blank label stores an empty string, so the host never
                        // receives the label text as a value.
                        if (birth2[position].equalsIgnoreCase(context.getResources().getString(R.string.leave_blank)) ||
                                birth2[position].equalsIgnoreCase(context.getResources().getString(R.string.leave_blank_2)))
                        {
                            obj.value = "";
                        } else {
                            obj.value = birth2[position];
                        }
                    }

                // The redraw is needed because only the tapped row's check was set directly.
                // Without it, the previously checked row would keep its mark.
                notifyDataSetChanged();

            }
        });
        return view;
    }
}
