/*
 * Lists the children options as single-choice rows and records the tapped choice in one of two
 * places. It can store it as a FilterClass search filter, or in the value field of the host
 * Dothey_havechildren activity. An empty from selects filter mode with labels from children, and
 * any other from shows children2 and writes value. A tap clears selected, marks the tapped row,
 * shows its check at once and calls notifyDataSetChanged, which redraws every row from selected.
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
import prilavo.love.prilavo.filterActivities.Dothey_havechildren;

public class ChildrenAdapter extends BaseAdapter {
    Context context;
    String[] children;
    String [] children2;
    boolean[] selected;
    /**
     * from picks the mode. Only an empty string, compared ignoring case, chooses filter mode.
     */
    String from;
    /**
     * This array is matched to children by index: children3[position] goes to setDohave_children
     * and the displayed label goes to setDohave_children_. Keep it aligned with the resource
     * array.
     */
    String[] children3 = {"Any", "Yes", "Not Sure", "No"};

    public ChildrenAdapter(Context context,String from) {
        this.from=from;
        this.context = context;
        children = context.getResources().getStringArray(R.array.childrenAdapter_children1);
        children2 = context.getResources().getStringArray(R.array.childrenAdapter_children2);
        selected = new boolean[children.length];
    }

    @Override
    public int getCount() {
        // The count, getItem and selected all follow children, even when children2 is displayed.
        // children2 therefore needs at least as many entries as children.
        return children.length;
    }

    @Override
    public Object getItem(int position) {
        return children[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row instead of reusing convertView, so every row gets its own
        // listener tied to its position.
        View view = LayoutInflater.from(context).inflate(R.layout.occupation_row, parent, false);
        LinearLayout any = (LinearLayout) view.findViewById(R.id.Any);
        final ImageView check = (ImageView) view.findViewById(R.id.img_occupation);
        TextView tv = (TextView) view.findViewById(R.id.textview_occupation);
        if(from.equalsIgnoreCase(""))
        {
            tv.setText(children[position]);
        }
        else
        {
            tv.setText(children2[position]);
        }
        if (selected[position]) {
            check.setImageResource(R.drawable.check_circle);
        } else {
            check.setImageResource(R.drawable.empty);

        }
        any.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The cast happens before the mode check, so the context must be a
                // Dothey_havechildren activity in both modes, or the tap throws
                // ClassCastException.
                Dothey_havechildren obj= (Dothey_havechildren) context;
                for (int i = 0; i < children.length; i++) {
                    selected[i] = false;
                }
                selected[position] = true;
                check.setImageResource(R.drawable.check_circle);

                if(from.equalsIgnoreCase("")) {
                    // The Any label clears both filter fields. Any other label stores the
                    // children3 value at the same index; for example, position 1 sends "Yes" to
                    // setDohave_children.
                    if (children[position].equalsIgnoreCase(context.getResources().getString(R.string.any))) {
                        FilterClass.setDohave_children("");
                        FilterClass.setDohave_children_("");
                    } else {
                        FilterClass.setDohave_children(children3[position]);
                        FilterClass.setDohave_children_(children[position]);
                    }
                }
                else {
                    // Either leave-blank label stores an empty string, so the host never receives
                    // the leave-blank text as a value.
                    if (children2[position].equalsIgnoreCase(context.getResources().getString(R.string.leave_blank))||
                            children2[position].equalsIgnoreCase(context.getResources().getString(R.string.leave_blank_2)))
                    {
                        obj.value = "";
                    } else {
                        obj.value =  children2[position];
                    }
                }

                // The redraw is needed because only the tapped row's check was set directly.
                // Without it, the previously checked row would keep its mark.
                ChildrenAdapter.this.notifyDataSetChanged();

            }
        });
        return view;
    }
}
