/*
 * Binds a list of LikeClass entries into RecyclerView rows built from browsematch_row, one row per
 * list element. Each bind fills in the name, an "age | location" line worked out from the birthday
 * text, and a profile picture. Glide loads the picture from the server's user_images folder and
 * shows a placeholder until it arrives. Tapping a row opens ViewProfile for that user. When the
 * stored user id is blank or the text "null", the tap instead shows an alert saying the user was
 * removed.
 */
package prilavo.love.prilavo.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import prilavo.love.prilavo.activities.ViewProfile;
import prilavo.love.prilavo.classes.LikeClass;
import prilavo.love.prilavo.fragments.BrowseMatches;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.StringTokenizer;

public class LikeAdapter extends RecyclerView.Adapter<LikeAdapter.Holder> {

    /**
     * Backing list, kept by the reference passed to the constructor rather than copied; the row
     * count and every bind read it directly.
     */
    ArrayList<LikeClass> al;
    /**
     * Used for Glide, string resource lookups, the alert dialog and starting ViewProfile.
     */
    Context context;
    BrowseMatches browseMatches;

    public LikeAdapter(ArrayList<LikeClass> androidList, Context context) {
        this.al = androidList;
        this.context = context;
    }

    @Override
    public LikeAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.browsematch_row, parent, false);
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(LikeAdapter.Holder holder, final int position) {
        holder.name.setText(al.get(position).getUsername());
        // Read again on every bind, so the age shown follows the device clock at the moment the
        // row is drawn.
        int currentyear = Calendar.getInstance().get(Calendar.YEAR);
        String date = al.get(position).getBirthday();

        // Birthday is read year-first with '-' separators. Text containing "null" leaves the age
        // line empty.
        holder.agecity.setText("");
        if (date != null && !date.contains("null")) {
            StringTokenizer token = new StringTokenizer(date, "-");
            if (token.hasMoreTokens()) {
                // Age is the current year minus the birth year, one less until this year's
                // birthday passes.
                int birth = Integer.parseInt(token.nextToken());
                // beforeBirthday receives the tokenizer after the year token has already been
                // taken, so it sees only the rest of the date. A year token that is not a number
                // makes parseInt throw NumberFormatException.
                holder.agecity.setText((currentyear - birth - AppController.beforeBirthday(token)) + " | " + al.get(position).getLocation());
            }
        }

        // The stored image name is appended to a fixed path under ServerConfiguration.SERVER. The
        // placeholder drawable shows until the download finishes, and the picture is
        // center-cropped to fill the view.
        Glide.with(context).load(ServerConfiguration.SERVER + "/prilavo/public/user_images/" + al.get(position).getImage()).centerCrop().placeholder(R.drawable.imgman_fullsize2).crossFade().into(holder.dp);

        // The listener captures the position passed at bind time, so it reads whichever list entry
        // sat at that index when the row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both a literal "null" id and an empty id lead to the removed-user alert instead
                // of opening a profile.
                if (al.get(position).getUseris().equalsIgnoreCase("null") || al.get(position).getUseris().isEmpty()) {
                    show_AlertDialog(context.getResources().getString(R.string.popUp_userRemoved));
                } else {
                    Intent in = new Intent(context, ViewProfile.class);
                    in.putExtra("userid", al.get(position).getUseris());
                    in.putExtra("title", al.get(position).getUsername());
                    // ViewProfile receives the user id, the username as its title and an empty
                    // hide value.
                    in.putExtra("hide", "");
                    context.startActivity(in);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return al.size();
    }

    /**
     * Looks up the row's views once per inflated row, so later binds skip findViewById.
     */
    public class Holder extends RecyclerView.ViewHolder {
        TextView name, agecity;
        ImageView dp;
        LinearLayout browseLayout;

        public Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name_tv);
            agecity = itemView.findViewById(R.id.age_city_tv);
            dp = itemView.findViewById(R.id.profilepic);
            browseLayout = itemView.findViewById(R.id.browse_layout);
        }
    }

    /**
     * Shows a cancelable dialog whose single Ok button only dismisses it. Any exception while
     * building or showing it is printed and swallowed, so the tap then has no visible effect.
     */
    void show_AlertDialog(String messg) {
        try {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
            builder1.setMessage(messg);
            builder1.setCancelable(true);

            builder1.setPositiveButton(
                    "Ok",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            AlertDialog alert11 = builder1.create();
            alert11.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
