/*
 * Serves one swipe_card view per SwipeClass, inflated anew on each getView call. The name and age
 * text are set straight from the item, and Glide loads the picture. Item ids are the positions.
 */
package prilavo.love.prilavo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import prilavo.love.prilavo.R;
import prilavo.love.prilavo.classes.ServerConfiguration;
import prilavo.love.prilavo.classes.SwipeClass;

import java.util.ArrayList;

/**
 * Quick match cards: picture, name and age. Positions map one to one onto the list, as the deck's
 * callbacks index it. Each card holds the left_image and right_image swipe overlays.
 */
public class SwipeDeckAdapter extends BaseAdapter {
    ArrayList<SwipeClass> al;
    Context context;

    public SwipeDeckAdapter(ArrayList<SwipeClass> al, Context context) {
        this.al = al;
        this.context = context;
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
        View view = LayoutInflater.from(context).inflate(R.layout.swipe_card, parent, false);
        ImageView image = (ImageView) view.findViewById(R.id.card_image);
        TextView name = (TextView) view.findViewById(R.id.card_name);
        TextView age = (TextView) view.findViewById(R.id.card_age);
        name.setText(al.get(position).getUsername());
        // getAge returns a String, so setText shows it as text; an int passed here would be looked
        // up as a resource id instead.
        age.setText(al.get(position).getAge());
        // The picture URL is the server base, then the fixed user_images path, then the item's
        // file name. The placeholder shows until the image has loaded and been cropped to fill the
        // card.
        Glide.with(context).load(ServerConfiguration.SERVER + "/prilavo/public/user_images/" + al.get(position).getImage())
                .centerCrop().placeholder(R.drawable.imgman_fullsize2).crossFade().into(image);
        return view;
    }
}
