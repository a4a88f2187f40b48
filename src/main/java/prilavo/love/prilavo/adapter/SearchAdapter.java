/*
 * Binds search results to cards in a RecyclerView, each showing a user's name, computed age with
 * location, and a photo from the server image folder. Tapping a card records its position on the
 * hosting Search activity and asks it to open that user. removeAt drops a result and renumbers the
 * rows after it. The constructor's context must be the Search activity, since it is cast once and
 * kept.
 */
package prilavo.love.prilavo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import prilavo.love.prilavo.R;
import prilavo.love.prilavo.Utils.AppController;
import prilavo.love.prilavo.classes.ServerConfiguration;
import prilavo.love.prilavo.activities.Search;
import prilavo.love.prilavo.classes.Search_Modal;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.StringTokenizer;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.Holder> {
    ArrayList<Search_Modal> al;
    Context con;

    Search search;

    public SearchAdapter(ArrayList<Search_Modal> al, Context con) {
        this.al = al;
        this.con = con;
        this.search = (Search) con;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_row, parent, false);
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        Log.d("On bind View holder", "" + position);
        holder.name.setText(al.get(position).getUsername());
        // The birthday must be non-null, because StringTokenizer needs a string.
        String date = al.get(position).getBirthday();
        // Age is the current year minus the birth year, one less until this year's birthday passes.
        int currentyear = Calendar.getInstance().get(Calendar.YEAR);
        // birthday starts with the year, e.g. yyyy-MM-dd
        StringTokenizer token = new StringTokenizer(date, "-");
        // If the birthday yields no token, the age text stays empty.
        holder.age.setText("");
        if (token.hasMoreTokens()) {
            // The first token must be a plain integer year, since parseInt throws on anything
            // else. The remaining tokens go to beforeBirthday, whose result is subtracted. A
            // difference of 30 with nothing subtracted gives "30 , " followed by the location.
            int birth = Integer.parseInt(token.nextToken());
            holder.age.setText((currentyear - birth - AppController.beforeBirthday(token)) + " , " + al.get(position).getLocation());
        }

        // Loaded by image file name, with a placeholder shown until the picture arrives.
        Glide.with(con).load(ServerConfiguration.SERVER + "/prilavo/public/user_images/" + al.get(position).getImage()).centerCrop().placeholder(R.drawable.imgman_fullsize2).crossFade().into(holder.pic);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time; removeAt rebinds later rows so their
                // captured positions follow the shift.
                search.position = position;
                search.view(al.get(position).getId(), al.get(position).getUsername(), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return al.size();
    }

    public void removeAt(int position) {
        al.remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows from position onward, or their click listeners would keep their old,
        // larger positions. The new list size is passed as the count, which covers every shifted
        // row.
        notifyItemRangeChanged(position, al.size());
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView name, age;
        ImageView pic;

        public Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name_tv);
            age = (TextView) itemView.findViewById(R.id.age_location);
            pic = (ImageView) itemView.findViewById(R.id.search_imgview);
        }
    }
}
