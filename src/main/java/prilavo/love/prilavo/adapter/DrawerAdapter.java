/*
 * Supplies a navigation drawer made of a single row that holds every menu entry. Each entry's
 * click is forwarded to a method on the HomeActivity that created the adapter. The adapter holds
 * no data, so getItem returns null and the count is fixed at one.
 */
package prilavo.love.prilavo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import prilavo.love.prilavo.R;
import prilavo.love.prilavo.activities.HomeActivity;

public class DrawerAdapter extends BaseAdapter {
    Context context;
    HomeActivity obj;
public DrawerAdapter(Context context)
{
    this.context=context;
    // The cast runs at construction, so the adapter must be created with a HomeActivity as its
    // context, or it throws ClassCastException at once.
    obj= (HomeActivity) context;
}
    @Override
    public int getCount() {
        // Exactly one row is shown, and getView ignores position and always builds the same
        // layout.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row is inflated anew on each call, and each call attaches fresh listeners to seven
        // layouts.
        View view = LayoutInflater.from(context).inflate(R.layout.drawerrow, parent, false);
        LinearLayout editProfile= (LinearLayout) view.findViewById(R.id.editProfile_layout);
        LinearLayout like= (LinearLayout) view.findViewById(R.id.likelayout);
        LinearLayout match= (LinearLayout) view.findViewById(R.id.matcheslayout);
        LinearLayout quickmatch= (LinearLayout) view.findViewById(R.id.quickmatchLayout);
        LinearLayout message= (LinearLayout) view.findViewById(R.id.messageLayout);
        LinearLayout visitors= (LinearLayout) view.findViewById(R.id.visitorLayout);
        LinearLayout share= (LinearLayout) view.findViewById(R.id.share_layout);


        // Every listener calls straight into obj, the activity captured at construction. The
        // drawer therefore acts on that activity for as long as the adapter is in use.
        editProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                obj.loadeditProfile_fragment();
            }
        });
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                obj.loadLiked_fragment();
            }
        });
        visitors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                obj.loadVisited_fragment();
            }
        });
        match.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                obj.loadMatchesFragment();
            }
        });
        quickmatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                obj.loadQuickmatch_fragment();
            }
        });
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                obj.loadMessage_fragment();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                obj.shareApp();

            }
        });

        return view;
    }
}
