/*
 * Binds a list of SentClass entries to RecyclerView rows that show a username, a message and a
 * round profile picture, and opens the Conversation screen when a row is tapped.
 * onCreateViewHolder inflates a row and Holder looks up its three views once. onBindViewHolder
 * then fills those views from the entry at that position and attaches a tap handler. The handler
 * works out an age from the entry's birthday and passes it, with the other entry fields, as Intent
 * extras.
 */
package prilavo.love.prilavo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import prilavo.love.prilavo.R;
import prilavo.love.prilavo.Utils.AppController;
import prilavo.love.prilavo.classes.ServerConfiguration;
import prilavo.love.prilavo.activities.Conversation;
import prilavo.love.prilavo.classes.SentClass;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.StringTokenizer;

public class SentAdapter extends RecyclerView.Adapter<SentAdapter.Holder>{

    /**
     * The list is stored as passed, not copied, and every bind and getItemCount read it directly,
     * so the adapter must be notified after the list changes.
     */
    ArrayList<SentClass> al;
    Context context;
    String from;

    public SentAdapter(ArrayList<SentClass> al, Context context,String from) {
        this.al = al;
        this.context = context;
        this.from=from;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_row,parent,false);
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {

        holder.name.setText(al.get(position).getUsername());
        holder.message.setText(al.get(position).getMsg());
        // The image URL is the server base, then the user_images path, then the entry's picture
        // file name; Glide centre-crops it as a bitmap before it reaches the target below.
        Glide.with(context)
                .load(ServerConfiguration.SERVER + "/prilavo/public/user_images/"+al.get(position).getProfilepic())
                .asBitmap().centerCrop().into(new BitmapImageViewTarget(holder.dp) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                holder.dp.setImageDrawable(circularBitmapDrawable);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // birthday is "yyyy-M-d"; age is derived from the year, month and day
                StringTokenizer token=new StringTokenizer(al.get(position).getBday(),"-");
                // Only the year token is parsed here; the tokenizer is passed on with the month
                // and day still unread. If the first part of the birthday is not a number,
                // parseInt throws NumberFormatException and no screen opens.
                int year=Integer.parseInt(token.nextToken());

                // One year less while that birthday is still to come this year.
                int age= Calendar.getInstance().get(Calendar.YEAR)-year-AppController.beforeBirthday(token);

                // Every extra is a String, age included through the empty-string concatenation,
                // under keys that Conversation reads.
                Intent in=new Intent(context,Conversation.class);
                in.putExtra("from",al.get(position).getFrom());
                in.putExtra("to",al.get(position).getTo());
                in.putExtra("image",al.get(position).getProfilepic());
                in.putExtra("name",al.get(position).getUsername());
                in.putExtra("age",""+age);
                in.putExtra("country",al.get(position).getLocation());
                context.startActivity(in);
            }
        });
    }

    @Override
    public int getItemCount() {
        return al.size();
    }

    /**
     * Caches the row's name, message and picture views so each bind avoids searching the layout
     * again.
     */
    public class Holder extends RecyclerView.ViewHolder {

        TextView name,message;
        ImageView dp;
        public Holder(View itemView) {
            super(itemView);

            this.name=(TextView)itemView.findViewById(R.id.name_activity);
            this.message=(TextView)itemView.findViewById(R.id.desc_activity);
            this.dp=(ImageView)itemView.findViewById(R.id.activity_imgview);


        }
    }
}
