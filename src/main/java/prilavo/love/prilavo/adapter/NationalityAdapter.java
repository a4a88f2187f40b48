/*
 * Builds a choice list with one extra leading row ahead of the nationality_array strings, so
 * position i above 0 shows entry i - 1. The selected array marks one row at a time. A tap on a
 * row's Any layout clears every mark, marks that row, writes the row's value and calls
 * notifyDataSetChanged, so every row redraws its check.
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
import prilavo.love.prilavo.filterActivities.Nationality;

/**
 * Single-choice nationality list. An empty from means filter mode, which writes FilterClass (the
 * first row, "any", clears it); otherwise the hosting Nationality activity's value is set (the
 * first row, leave blank, sets it empty).
 */
public class NationalityAdapter extends BaseAdapter {
    Context context;
    String from;
    String[] nationalities;
    /**
     * One flag per row, the leading row included, hence length + 1; all start false, so no row
     * shows as checked until a tap.
     */
    boolean[] selected;

    public NationalityAdapter(Context context, String from) {
        this.context = context;
        this.from = from;
        nationalities = context.getResources().getStringArray(R.array.nationality_array);
        selected = new boolean[nationalities.length + 1];
    }

    @Override
    public int getCount() {
        return nationalities.length + 1;
    }

    @Override
    public Object getItem(int i) {
        // Row 0 gives the empty string; with three nationalities, for example, position 2 gives
        // nationalities[1].
        return i == 0 ? "" : nationalities[i - 1];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        view = LayoutInflater.from(context).inflate(R.layout.occupation_row, viewGroup, false);
        LinearLayout any = (LinearLayout) view.findViewById(R.id.Any);
        ImageView check = (ImageView) view.findViewById(R.id.img_occupation);
        TextView tv = (TextView) view.findViewById(R.id.textview_occupation);
        if (i == 0) {
            tv.setText(from.equalsIgnoreCase("") ? R.string.any : R.string.leave_blank);
        } else {
            tv.setText(nationalities[i - 1]);
        }
        check.setImageResource(selected[i] ? R.drawable.check_circle : R.drawable.empty);

        any.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing every flag before setting this one keeps only one row checked.
                for (int position = 0; position < selected.length; position++)
                    selected[position] = false;
                selected[i] = true;
                String value = (String) getItem(i);
                if (from.equalsIgnoreCase("")) {
                    FilterClass.setNationality(value);
                    FilterClass.setNationality_(value);
                } else {
                    ((Nationality) context).value = value;
                }
                notifyDataSetChanged();
            }
        });
        return view;
    }
}
