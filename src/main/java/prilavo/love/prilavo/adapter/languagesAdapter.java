/*
 * Lists languages with check marks in two modes chosen by from. With an empty from it is a
 * single-choice filter over languages_array1 that writes into FilterClass. Otherwise it is a
 * multi-choice picker over languages_array2 that writes a comma-joined list into the value field
 * of the hosting anguagesSpoken activity. getCount, getItem and getView all switch on the same
 * test, and each mode has its own selection array, so the two resource arrays may differ in
 * length. The context must be an anguagesSpoken activity, because the tap handler casts it.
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
import prilavo.love.prilavo.filterActivities.anguagesSpoken;

import java.util.ArrayList;

public class languagesAdapter extends BaseAdapter{

    Context context;
    String[]languages;
    String[]languages2;
    boolean[]selected;
    boolean[]selected2;
    /**
     * The constructor overwrites this default; a null from makes every equalsIgnoreCase call throw
     * NullPointerException.
     */
    String from="";
    /**
     * Holds the profile-mode languages in the order they were tapped and is the only source of the
     * joined value; selected2 only drives the check marks.
     */
    ArrayList<String> lang=new ArrayList<>();

    public languagesAdapter(Context context,String from) {
        this.context = context;
        this.from=from;
        languages=context.getResources().getStringArray(R.array.languages_array1);
        languages2=context.getResources().getStringArray(R.array.languages_array2);
        selected=new boolean[languages.length];
        selected2=new boolean[languages2.length];
    }

    @Override
    public int getCount() {
        // Each mode counts its own array, so positions stay inside whichever array getView reads.
        return from.equalsIgnoreCase("")? languages.length:languages2.length;
    }

    @Override
    public Object getItem(int position) {
        return from.equalsIgnoreCase("")? languages[position]:languages2[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates a new row on each call, and each new row gets its own listener.
        View view= LayoutInflater.from(context).inflate(R.layout.occupation_row,parent,false);
        final LinearLayout any=(LinearLayout) view.findViewById(R.id.Any);
        final ImageView check=(ImageView)view.findViewById(R.id.img_occupation);
        TextView tv=(TextView)view.findViewById(R.id.textview_occupation);

        if(from.equalsIgnoreCase("")){
            tv.setText(languages[position]);
        }else{
            tv.setText(languages2[position]);
        }

        if(from.equalsIgnoreCase("")){
            if(selected[position]){
                check.setImageResource(R.drawable.check_circle);
            }else{
                check.setImageResource(R.drawable.empty);
            }
        }else{
            if(selected2[position]){
                check.setImageResource(R.drawable.check_circle);
            }else{
                check.setImageResource(R.drawable.empty);
            }
        }

        any.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anguagesSpoken obj=(anguagesSpoken) context;
                if(from.equalsIgnoreCase("")) {
                    // filter mode: single selection
                    for (int i = 0; i < languages.length; i++)
                        selected[i] = false;

                    selected[position] = true;

                    check.setImageResource(R.drawable.check_circle);

                    // Compares against the literal "Any", not a string resource, and gives both
                    // setters the displayed text, so FilterClass stores the same label twice.
                    if(languages[position].equalsIgnoreCase("Any")){
                        FilterClass.setLanguagesspoken("");
                        FilterClass.setLanguagesspoken_("");
                    }else {
                        FilterClass.setLanguagesspoken(languages[position]);
                        FilterClass.setLanguagesspoken_(languages[position]);
                    }
                }else{
                    // profile mode: toggle multiple selection, joined with commas
                    if(selected2[position]){

                        // Tapping a checked language unchecks it and removes it from lang.
                        selected2[position]=false;
                        check.setImageResource(R.drawable.empty);

                        for(int i=0;i<lang.size();i++){
                            if(lang.get(i).equalsIgnoreCase(languages2[position])){
                                lang.remove(i);
                            }
                        }

                    }else{
                        // Adds only when selected2 is false, so each language appears at most once
                        // in lang.
                        lang.add(languages2[position]);
                        selected2[position]=true;
                        check.setImageResource(R.drawable.check_circle);
                    }

                    // The list is rebuilt from lang on every tap and joined without spaces:
                    // tapping A then B gives "A,B", and tapping A again gives "B". Unselecting
                    // everything gives an empty string.
                    String speak="";

                    for(int j=0;j<lang.size();j++){
                        if(j==lang.size()-1){
                            speak=speak+lang.get(j);
                        }else{
                            speak=speak+lang.get(j)+",";
                        }
                    }
                    obj.value=speak;
                }

                // Redraws every row from the selection arrays so the marks match the stored
                // choice.
                notifyDataSetChanged();
            }
        });

        return view;
    }
}
