/*
 * Lists the education levels as single-choice rows and records the tapped choice in one of two
 * places, chosen by from. With an empty from, the count, items and labels come from education, and
 * a tap writes the search filter into FilterClass. Otherwise they come from education2, and a tap
 * stores the value in the host Education activity's value field. A tap clears selected, marks the
 * tapped row and calls notifyDataSetChanged, which redraws every row from selected.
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
import prilavo.love.prilavo.filterActivities.Education;

public class EducationAdapter extends BaseAdapter{
    Context context;
    String from;
    String[] education;
    String[] education2;
    /**
     * education3 is matched to education by index. education3[position] goes to setEducation and
     * the displayed label goes to setEducation_. For example, position 5 sends "Bachelors Degree".
     * Keep its order and length equal to the resource array, with "Any" first.
     */
    String[] education3 = {"Any", "Primary (Elementary) School", "Middle School / Junior High", "High School", "Vocational College", "Bachelors Degree", "Masters Degree", "PhD or Doctorate"};

    boolean[] selected;

    public EducationAdapter(Context context, String from) {
        this.context=context;
        this.from = from;
        education = context.getResources().getStringArray(R.array.educationAdapter_array1);
        education2 = context.getResources().getStringArray(R.array.educationAdapter_array2);
        // selected is sized by education in both modes. education2 must not have more entries than
        // education, or getView indexes past the end of selected in the education2 mode.
        selected = new boolean[education.length];
    }

    @Override
    public int getCount() {
        if (from.equalsIgnoreCase("")) {
            return education.length;
        } else {
            return education2.length;
        }
    }

    @Override
    public Object getItem(int position) {
        if (from.equalsIgnoreCase("")) {
            return education[position];
        } else {
            return education2[position];
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.occupation_row, parent, false);
        LinearLayout any = (LinearLayout) view.findViewById(R.id.Any);
        final ImageView check = (ImageView) view.findViewById(R.id.img_occupation);
        TextView tv = (TextView) view.findViewById(R.id.textview_occupation);
        if (from.equalsIgnoreCase("")) {
            tv.setText(education[position]);
        } else {
            tv.setText(education2[position]);
        }
        if (selected[position]) {
            check.setImageResource(R.drawable.check_circle);
        } else {
            check.setImageResource(R.drawable.empty);

        }
        any.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast runs before either branch, so the context must be an Education activity
                // even in filter mode, or the tap throws ClassCastException.
                Education obj= (Education) context;
                for (int i = 0; i < education.length; i++) {
                    selected[i] = false;
                }
                selected[position] = true;
                check.setImageResource(R.drawable.check_circle);
                if (from.equalsIgnoreCase("")) {
                    // The Any label clears both filter fields, so no education filter is applied.
                    if (education[position].equalsIgnoreCase(context.getResources().getString(R.string.any))) {
                        FilterClass.setEducation("");
                        FilterClass.setEducation_("");
                    } else {
                        FilterClass.setEducation(education3[position]);
                        FilterClass.setEducation_(education[position]);
                    }
                } else {
                    // Either leave-blank label stores an empty string instead of the label text.
                    if (education2[position].equalsIgnoreCase(context.getResources().getString(R.string.leave_blank)) ||
                            education2[position].equalsIgnoreCase(context.getResources().getString(R.string.leave_blank_2))) {
                        obj.value= "";
                    } else {
                        obj.value = education2[position];
                    }
                }
                // The redraw is needed because only the tapped row's check was set directly.
                // Without it, the previously checked row would keep its mark.
                EducationAdapter.this.notifyDataSetChanged();
            }
        });
        return view;
    }
}
