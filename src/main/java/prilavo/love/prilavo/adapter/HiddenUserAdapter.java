/*
 * Shows each Hidden_Model of the list as one hidden_user_row, with its text taken from
 * getBlockedusername; item ids are the list indexes.
 */
package prilavo.love.prilavo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import prilavo.love.prilavo.R;
import prilavo.love.prilavo.classes.Hidden_Model;

import java.util.ArrayList;

/**
 * The names of the users I hid. Taps go to the list's own item click listener.
 */
public class HiddenUserAdapter extends BaseAdapter {
    Context context;
    ArrayList<Hidden_Model> al;

    /**
     * The list is kept by reference, so a caller that changes it must call notifyDataSetChanged
     * for the rows to follow.
     */
    public HiddenUserAdapter(Context context, ArrayList<Hidden_Model> al) {
        this.context = context;
        this.al = al;
    }

    @Override
    public int getCount() {
        return al.size();
    }

    @Override
    public Object getItem(int position) {
        return al.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and only its name text is set.
        View view = LayoutInflater.from(context).inflate(R.layout.hidden_user_row, parent, false);
        TextView name = (TextView) view.findViewById(R.id.hidden_name);
        name.setText(al.get(position).getBlockedusername());
        return view;
    }
}
