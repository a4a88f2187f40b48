/*
 * Binds a RecyclerView of match profiles from a list of BrowseClass. Each row shows the username,
 * an age and location line, and a photo loaded with Glide. A tap is forwarded to the BrowseMatches
 * fragment along with the profile's id, username and list position. removeAt drops an entry and
 * keeps the displayed rows and their stored positions in step with the list.
 */
package prilavo.love.prilavo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import prilavo.love.prilavo.R;
import prilavo.love.prilavo.Utils.AppController;
import prilavo.love.prilavo.classes.ServerConfiguration;
import prilavo.love.prilavo.classes.BrowseClass;
import prilavo.love.prilavo.fragments.BrowseMatches;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.StringTokenizer;

public class BrowseMatchAdapter extends RecyclerView.Adapter<BrowseMatchAdapter.Holder> {
    ArrayList<BrowseClass> al;
    BrowseMatches browseMatches;
    Context context;

    public BrowseMatchAdapter(ArrayList<BrowseClass> al, Context context, BrowseMatches obj) {
        this.al = al;
        this.browseMatches=obj;
        this.context=context;

    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.browsematch_row, parent, false);
        return new Holder(itemView);
    }


    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        holder.name.setText(al.get(position).getUsername());

        // Age is the current year minus the first "-"-separated token of the birthday, one less
        // until this year's birthday passes.
        int currentyear=Calendar.getInstance().get(Calendar.YEAR);
        String date=al.get(position).getBirthday();
        StringTokenizer token=new StringTokenizer(date,"-");
        // An empty birthday gives no token and leaves agecity empty. A non-numeric first token
        // throws NumberFormatException.
        holder.agecity.setText("");
        if(token.hasMoreTokens())
        {
            int birth= Integer.parseInt(token.nextToken());
            holder.agecity.setText((currentyear-birth-AppController.beforeBirthday(token))  + " | " + al.get(position).getLocation());
        }
        // The placeholder fills the photo until Glide finishes. centerCrop fills the view, and
        // crossFade animates the switch from placeholder to photo.
        Glide.with(context).load(ServerConfiguration.SERVER + "/prilavo/public/user_images/"+al.get(position).getImage()).centerCrop().placeholder(R.drawable.imgman_fullsize2).crossFade().into(holder.dp);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position used here was captured when this row was bound. It is stored on the
                // fragment and also passed to view, so both see the same index.
                browseMatches.position=position;
                browseMatches.view(al.get(position).getId(),al.get(position).getUsername(),position);
            }
        });



    }

    @Override
    public int getItemCount() {
        return al.size();
    }

    /**
     * Removes the entry and animates its row out. The range change makes the rows from position
     * onward rebind. Each click listener captured its position at bind time, so without the rebind
     * those rows would keep their old index and act on the wrong entry.
     */
    public void removeAt(int position) {
        al.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, al.size());
    }


    /**
     * Holder looks up the row's views once, when the row is created, so that onBindViewHolder only
     * has to set their content.
     */
    public class Holder extends RecyclerView.ViewHolder{

        TextView name,agecity;
        ImageView dp;
        LinearLayout browseLayout;

        public Holder(View itemView) {
            super(itemView);
            name= (TextView) itemView.findViewById(R.id.name_tv);
            agecity= (TextView) itemView.findViewById(R.id.age_city_tv);
            dp= (ImageView) itemView.findViewById(R.id.profilepic);
            browseLayout= (LinearLayout) itemView.findViewById(R.id.browse_layout);

        }
    }
}
