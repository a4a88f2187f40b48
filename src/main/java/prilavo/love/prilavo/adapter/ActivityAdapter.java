/*
 * Backs a list of users held in an ArrayList of ActivityClass, building one row per entry with the
 * username and a circular profile image loaded with Glide. Tapping a row opens ViewProfile for
 * that entry and passes its id and username as extras. The adapter keeps the caller's list by
 * reference, so after changing the list the caller needs notifyDataSetChanged for the rows to
 * follow.
 */
package prilavo.love.prilavo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import prilavo.love.prilavo.R;
import prilavo.love.prilavo.classes.ServerConfiguration;
import prilavo.love.prilavo.activities.ViewProfile;
import prilavo.love.prilavo.classes.ActivityClass;

import java.util.ArrayList;

public class ActivityAdapter extends BaseAdapter {
    ArrayList<ActivityClass> al;
    Context context;
    public ActivityAdapter(ArrayList<ActivityClass> al,Context context){
        this.al=al;
        this.context=context;
    }
    @Override
    public int getCount() {
        return al.size();
    }

    @Override
    public Object getItem(int position) {

        // getItem returns the position itself, not the ActivityClass stored there, so it gives no
        // access to the entry.
        return position;

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused, so each row gets
        // its own click listener bound to its own position.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_row, parent, false);
        final ImageView img = (ImageView) view.findViewById(R.id.activity_imgview);
        TextView name = (TextView) view.findViewById(R.id.name_activity);
        TextView tv_desc = (TextView) view.findViewById(R.id.desc_activity);
        // The URL is the server base, then the user_images path, then the entry's image name.
        // asBitmap makes Glide hand over a Bitmap, which setResource below wraps in a circular
        // drawable instead of showing it square.
        Glide.with(context).load(ServerConfiguration.SERVER + "/prilavo/public/user_images/"+al.get(position).getImage())
                .asBitmap().centerCrop().into(new BitmapImageViewTarget(img) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                img.setImageDrawable(circularBitmapDrawable);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras are read from al when the tap happens, so they reflect the list at
                // that moment rather than when the row was built.
                Intent in = new Intent(context, ViewProfile.class);
                in.putExtra("userid", al.get(position).getId());
                in.putExtra("title", al.get(position).getUsername());
                in.putExtra("hide", "buga buga");
                context.startActivity(in);
            }
        });
        name.setText(al.get(position).getUsername());

        return view;


    }
}
