/*
 * Turns a list of chat messages into list rows, one per message in list order. Each row is
 * inflated from conversation_row and gets the message text. Its bubble is placed at the end or the
 * start depending on whether the sender equals myId, compared without regard to case.
 */
package prilavo.love.prilavo.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import prilavo.love.prilavo.R;
import prilavo.love.prilavo.activities.Conversation;

import java.util.ArrayList;

/**
 * Chat bubbles of a conversation: my messages on the right in pink, the other party's on the left
 * in grey.
 */
public class ConversationAdapter extends BaseAdapter {
    ArrayList<Conversation.chatMessage> al;
    Context context;
    /**
     * Compared against each message's getFrom value; the same id in a different case still counts
     * as a match.
     */
    String myId;

    public ConversationAdapter(ArrayList<Conversation.chatMessage> al, Context context, String myId) {
        this.al = al;
        this.context = context;
        this.myId = myId;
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
        // A fresh row is inflated on every call, so the gravity and colour set below never carry
        // over from another position.
        View view = LayoutInflater.from(context).inflate(R.layout.conversation_row, parent, false);
        LinearLayout bubble = (LinearLayout) view.findViewById(R.id.bubble);
        TextView text = (TextView) view.findViewById(R.id.msg_text);
        text.setText(al.get(position).getMsgtext());
        if (al.get(position).getFrom().equalsIgnoreCase(myId)) {
            bubble.setGravity(Gravity.END);
            text.setBackgroundColor(0xFFF8BBD0);
        } else {
            bubble.setGravity(Gravity.START);
            text.setBackgroundColor(0xFFEEEEEE);
        }
        return view;
    }
}
