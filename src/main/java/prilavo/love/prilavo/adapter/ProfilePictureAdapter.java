/*
 * Shows a user's profile pictures, loading each one from the server image folder, and lets the
 * hosting EditProfilePic activity delete one when its cross is tapped. Row positions run backwards
 * through al: position p shows al.get(end - p), and the delete click uses the same mapping. The
 * public visibility flag decides whether the rows show their cross.
 */
package prilavo.love.prilavo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import prilavo.love.prilavo.R;
import prilavo.love.prilavo.classes.ServerConfiguration;
import prilavo.love.prilavo.activities.EditProfilePic;
import prilavo.love.prilavo.classes.ProfileImages;

import java.util.ArrayList;

public class ProfilePictureAdapter extends BaseAdapter {

    ArrayList<ProfileImages> al;
    Context context;
    /**
     * Read only in getView, so a change shows on rows drawn after it is made.
     */
    public boolean visibility = false;
    String Imgurl = ServerConfiguration.SERVER + "/prilavo/public/user_images";
    /**
     * Last index of al; it stays 0 for an empty list.
     */
    int end = 0;

    public ProfilePictureAdapter(ArrayList<ProfileImages> al, Context context) {
        this.al = al;
        this.context = context;
        if (al.size() > 0) {
            end = al.size() - 1;
        }
    }

    @Override
    public int getCount() {
        return al.size();
    }

    @Override
    public Object getItem(int i) {
        return al.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Recomputed here because al may have changed size since construction. Example: with 3
        // images end is 2, so position 0 shows al.get(2) and position 2 shows al.get(0).
        end = al.size() - 1;

        view = LayoutInflater.from(context).inflate(R.layout.profilepic_row, viewGroup, false);
        ImageView img_pic = (ImageView) view.findViewById(R.id.pic);

        final ImageView cross = (ImageView) view.findViewById(R.id.cross);

        // images are shown newest first
        Glide.with(context)
                .load(Imgurl + "/" + al.get(end - position).getImages())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(img_pic);

        if (visibility) {
            cross.setVisibility(View.VISIBLE);
        } else {
            cross.setVisibility(View.GONE);
        }

        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Disabled before delete is called, so further taps on this cross are ignored;
                    // the cross itself is passed to delete.
                    cross.setEnabled(false);
                    EditProfilePic obj = (EditProfilePic) context;
                    // Passes the id and userid of the image at the reversed index. A failing cast
                    // or lookup is caught and only printed.
                    obj.delete(al.get(end - position).getId(), al.get(end - position).getUserid(), cross);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return view;
    }
}
