/*
 * Lists the drink options as single-choice rows and records the tapped choice either as a
 * FilterClass search filter or in the host Drink activity's value field. An empty from selects
 * filter mode, with labels from drink. Any other from shows drink2 and writes value. A tap clears
 * selected, marks the tapped row, shows its check at once and calls notifyDataSetChanged, which
 * redraws every row from selected.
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
import prilavo.love.prilavo.filterActivities.Drink;

public class DrinkAdapter extends BaseAdapter {
    Context context;
    String[] drink;
    String [] drink2;
    boolean[] selected;
    /**
     * from picks the mode. Only an empty string, compared ignoring case, chooses filter mode.
     */
    String from;
    /**
     * This array is matched to drink by index: drink3[position] goes to setDrink and the
     * displayed label goes to setDrink_. Keep its order and length equal to the resource array,
     * with "Any" first.
     */
    String[] drink3= {"Any","Do not drink","Ocasionally Drink","Do Drink","Prefer not to say"};
    public DrinkAdapter(Context context,String from) {
        this.from=from;
        this.context = context;
        drink = context.getResources().getStringArray(R.array.drinkAdapter_array1);
        drink2 = context.getResources().getStringArray(R.array.drinkAdapter_array2);
        selected = new boolean[drink.length];
    }

    @Override
    public int getCount() {
        // The count and selected follow drink in both modes, while getView may show drink2.
        // drink2 needs at least as many entries as drink.
        return drink.length;
    }

    @Override
    public Object getItem(int position) {
        return drink[position];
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
            tv.setText(drink[position]);
        }
        else
        {
            tv.setText(drink2[position]);
        }
        if (selected[position]) {
            check.setImageResource(R.drawable.check_circle);
        } else {
            check.setImageResource(R.drawable.empty);

        }

        any.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The cast happens before the mode check, so the context must be a Drink activity
                // in both modes, or the tap throws ClassCastException.
                Drink obj= (Drink) context;
                for (int i = 0; i < drink.length; i++) {
                    selected[i] = false;
                }
                selected[position] = true;
                check.setImageResource(R.drawable.check_circle);

                if(from.equalsIgnoreCase("")) {
                    // The Any label clears both filter fields. Any other label stores the drink3
                    // value at the same index; for example, position 2 sends "Ocasionally Drink"
                    // to setDrink.
                    if (drink[position].equalsIgnoreCase(context.getString(R.string.any))) {
                        FilterClass.setDrink("");
                        FilterClass.setDrink_("");
                    } else {
                        FilterClass.setDrink(drink3[position]);
                        FilterClass.setDrink_(drink[position]);
                    }
                }
                else {
                    // Either leave-blank label stores an empty string, so the host never receives
                    // the leave-blank text as a value.
                    if (drink2[position].equalsIgnoreCase(context.getResources().getString(R.string.leave_blank))||
                            drink2[position].equalsIgnoreCase(context.getResources().getString(R.string.leave_blank_2)))
                    {
                        obj.value = "";
                    } else {
                        obj.value = drink2[position];
                    }
                }
                // The redraw is needed because only the tapped row's check was set directly.
                // Without it, the previously checked row would keep its mark.
                DrinkAdapter.this.notifyDataSetChanged();

            }
        });
        return view;
    }
}
