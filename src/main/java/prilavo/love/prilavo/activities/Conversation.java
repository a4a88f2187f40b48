/*
 * Runs a one-to-one chat screen. The launching intent supplies the from and to ids plus the other
 * user's name, picture name, age and country, and the stored own id decides which of from and to
 * is the partner. getMessages posts the id pair to the server and replaces the whole list with the
 * returned thread. sendMsg sends the typed text by GET and reloads the thread when the reply's
 * status is true. While the screen is resumed, a local broadcast receiver appends the partner's
 * incoming messages live and raises a notification for messages from anyone else. onResume shows
 * either the chat or a purchase prompt, depending on the stored buy flag.
 */
package prilavo.love.prilavo.activities;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import prilavo.love.prilavo.R;
import prilavo.love.prilavo.classes.ServerConfiguration;
import prilavo.love.prilavo.Utils.AppController;
import prilavo.love.prilavo.adapter.ConversationAdapter;
import prilavo.love.prilavo.settingactivities.GetListActivity;
import prilavo.love.prilavo.gcm.GcmMessageHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Conversation extends AppCompatActivity {


    SharedPreferences sp;
    /**
     * The own user id from shared preferences; compared with from to work out the message
     * direction.
     */
    String myid;
    TextView title,nametextview,details;
    ImageView dp,back;
    /**
     * from and to are kept exactly as the intent gave them and are never swapped; only userid and
     * sendMsg interpret them.
     */
    String from,to,image="",name="";
    ImageView send;
    EditText message;
    /**
     * The partner's id: whichever of from and to is not myid. The receiver and the profile click
     * use it.
     */
    String userid;
    String age="",country="";
    /**
     * Backing list shared with the adapter; each change is followed by notifyDataSetChanged so the
     * ListView redraws.
     */
    ArrayList<chatMessage> al=new ArrayList<>();
    ConversationAdapter adapter;
    ListView chatlist;
    /**
     * Purchase flag read from preferences in onResume; it decides whether the chat or the purchase
     * prompt is visible.
     */
    String buy="";
    LinearLayout aListlayout,coversationview;
    Button learnmore;
    private  FirebaseAnalytics mFirebaseAnalytics;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        sp=getSharedPreferences("sp",MODE_PRIVATE);
        aListlayout=(LinearLayout)findViewById(R.id.alist_layout);
        coversationview=(LinearLayout)findViewById(R.id.conversation_view);
        learnmore=(Button) findViewById(R.id.learnmore);
        // The learn-more button sits in the purchase prompt layout that is shown when buy is no.
        learnmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Conversation.this,GetListActivity.class));
            }
        });
        myid=sp.getString("id","");
        title=(TextView)findViewById(R.id.titlename);
        dp=(ImageView)findViewById(R.id.display_img);
        from=getIntent().getStringExtra("from");
        to=getIntent().getStringExtra("to");
        image=getIntent().getStringExtra("image");
        name=getIntent().getStringExtra("name");
        age=getIntent().getStringExtra("age");
        country=getIntent().getStringExtra("country");
        nametextview=(TextView)findViewById(R.id.name);
        details=(TextView)findViewById(R.id.profile_details);
        send=(ImageView)findViewById(R.id.send_img);
        back=(ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        nametextview.setText(name);
        // Missing age or country extras are concatenated as the text null, so the line reads null
        // | null.
        details.setText(age+" | "+country);
        message=(EditText)findViewById(R.id.msg);

        chatlist=(ListView)findViewById(R.id.msg_list);
        adapter=new ConversationAdapter(al,this,myid);
        chatlist.setAdapter(adapter);
        // Always-scroll mode jumps to the newest row after every notifyDataSetChanged, including
        // full reloads.
        chatlist.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace-only input is cleared without sending; both branches then hide the
                // keyboard and drop focus.
                if (!message.getText().toString().trim().isEmpty())
                {
                    // sendMsg reads the text field itself, so it must run before the field is
                    // cleared on the next line.
                    sendMsg();
                    message.setText("");
                    InputMethodManager inputManager = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);

                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    message.clearFocus();
                }else {
                    message.setText("");
                    InputMethodManager inputManager = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);

                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    message.clearFocus();
                }
            }
        });
        //set dp....
        Glide.with(this).load(ServerConfiguration.SERVER + "/prilavo/public/user_images/"+image).into(dp);

        // A missing from extra throws here. For example, with myid 7, from 7 and to 12, userid
        // becomes 12; with from 12 and to 7, it also becomes 12.
        if(from.equalsIgnoreCase(myid)){
            //me is sender
            userid=to;
        }else {
            //other user is sender
            userid=from;
        }
        dp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //view profile send userid
                Intent in=new Intent(Conversation.this,ViewProfile.class);
                in.putExtra("userid",userid);
                in.putExtra("title",name);
                in.putExtra("hide","buga buga");
                startActivity(in);
            }
        });

        //msg thread
        getMessages();

    }
    /**
     * Posts the two ids with sval 0 and eval 100 as form parameters. On a true status it clears al
     * and refills it in the order the server sent, so a reload replaces the list instead of
     * appending to it. A false status leaves the old list untouched, and a failed request only
     * runs the default handler.
     */
    public void getMessages()
    {
        RequestParams params=new RequestParams();
        params.put("mes_to",to);
        params.put("mes_from",from);
        params.put("sval",0);
        params.put("eval",100);

        AsyncHttpClient client=new AsyncHttpClient();
        client.post(ServerConfiguration.SERVER + "/prilavo/index.php/prilavo_controller/viewallpostmessage?", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                //parse
                try {
                    Log.d("response converstaion",""+response);
                    if (response.getString("status").equalsIgnoreCase("true"))
                    {
                        JSONArray ar=response.getJSONArray("response");
                        // Clearing happens only after a true status, so a server-reported failure
                        // keeps the previous thread visible.
                        al.clear();
                        for (int i=0;i<ar.length();i++)
                        {
                            // Each entry needs id, msgtxt, msgto, msgfrom and created_date; a
                            // missing key throws JSONException, which ends the loop and is
                            // printed.
                            JSONObject obj=ar.getJSONObject(i);
                            String id=obj.getString("id");
                            String msg=obj.getString("msgtxt");
                            String to=obj.getString("msgto");
                            String from=obj.getString("msgfrom");
                            String createddate=obj.getString("created_date");
                            chatMessage chatmessage=new chatMessage(id,msg,to,from,createddate);
                            al.add(chatmessage);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }
    /**
     * Sends the trimmed text and the stored token as a GET request. The name and the text are
     * URL-encoded as UTF-8, while the ids and the token are appended raw. When myid equals from,
     * the pair is sent as from then to; otherwise it is reversed. For example, from 12, to 7 and
     * myid 7 send msg_from 7 and msg_to 12.
     */
    public void sendMsg()
    {
        SharedPreferences sp=getSharedPreferences("sp",MODE_PRIVATE);
        String token=sp.getString("token","");
        String msg=message.getText().toString().trim();
        try {
            Log.d("message",""+URLEncoder.encode(msg,"UTF-8").trim());
            String url="";
            if (from.equalsIgnoreCase(myid))
            {
                //me is sender
                url=ServerConfiguration.SERVER + "/prilavo_new/index.php/prilavo_controller/sendmessage_android?username="+URLEncoder.encode(name,"UTF-8")+"&msg_from="+from+"&msg_to="+to+"&msg_txt="+URLEncoder.encode(msg,"UTF-8")+"&token="+token;

            }else {
                //me is reciever
                url=ServerConfiguration.SERVER + "/prilavo_new/index.php/prilavo_controller/sendmessage_android?username="+URLEncoder.encode(name,"UTF-8")+"&msg_from="+to+"&msg_to="+from+"&msg_txt="+URLEncoder.encode(msg,"UTF-8")+"&token="+token;

            }
            RequestQueue requestQueue= AppController.getInstance().getRequestQueue();
            JsonObjectRequest jor=new JsonObjectRequest(Request.Method.GET,url,null,new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        Log.d("response send message",""+response);
                        // On success the whole thread is reloaded rather than the sent message
                        // being added locally, so the list shows the server's ids and dates.
                        if (response.getString("status").equalsIgnoreCase("true"))
                        {
                            getMessages();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("Volley","Error");
                }
            });
            requestQueue.add(jor);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }
    //reciever
    BroadcastReceiver reciever=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String id=intent.getStringExtra("id");
            String msg=intent.getStringExtra("msg");
            // userid is set in onCreate, before onResume registers this receiver.
            if (userid.equalsIgnoreCase(id))
            {
                String user_id_=myid;
                String created_date="";
                chatMessage chatmessage=new chatMessage(id,msg,user_id_,id,created_date);
                al.add(chatmessage);
                adapter.notifyDataSetChanged();
            }else {
                //build notification
                Intent intnt=new Intent(Conversation.this,HomeActivity.class);
                intnt.putExtra("for","msg");
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and refreshes
                // its for=msg extra on each notification.
                PendingIntent pendingIntent = PendingIntent.getActivity(Conversation.this, 0, intnt,  PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Builder mBuilder =
                        (NotificationCompat.Builder) new NotificationCompat.Builder(context)
                                .setContentTitle("prilaVo").setContentText("You have new messages")
                                .setSmallIcon(R.drawable.logo)
                                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.imuslimaappicon))
                                .setContentIntent(pendingIntent)
                                .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText("You have new messages"));
                mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                mBuilder.setAutoCancel(true);
                NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.notify(GcmMessageHandler.MESSAGE_NOTIFICATION_ID, mBuilder.build());
            }
        }
    };
    /**
     * Chat broadcasts must carry this exact action string to reach the receiver.
     */
    IntentFilter filter=new IntentFilter("chat_Filter");

    @Override
    protected void onResume() {
        super.onResume();
        AppController.getInstance().trackScreenView("Conversation");
        // This static flag on AppController is 1 while the screen is resumed and is reset to 0 in
        // onPause.
        AppController.mesageActivty=1;
        if (reciever !=null){
            LocalBroadcastManager.getInstance(this).registerReceiver(reciever,filter);
        }
        // A missing flag counts as no and shows the purchase prompt; any other value, compared
        // case-insensitively, shows the chat.
        buy=sp.getString("buy","no");
        if (buy.equalsIgnoreCase("no")){
            coversationview.setVisibility(View.GONE);
            aListlayout.setVisibility(View.VISIBLE);
        }
        else {
            coversationview.setVisibility(View.VISIBLE);
            aListlayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        // Mirrors onResume in reverse, so broadcasts sent while the screen is paused reach no
        // receiver here.
        AppController.mesageActivty=0;
        if (reciever !=null){
            LocalBroadcastManager.getInstance(this).unregisterReceiver(reciever);
        }
        super.onPause();
    }

    /**
     * One chat row with all fields as strings. As a non-static inner class, each instance holds a
     * reference to the enclosing activity.
     */
    public class chatMessage
    {
        String id,msgtext,to,from,createddate;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMsgtext() {
            return msgtext;
        }

        public void setMsgtext(String msgtext) {
            this.msgtext = msgtext;
        }

        public String getTo() {
            return to;
        }

        public void setTo(String to) {
            this.to = to;
        }

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public String getCreateddate() {
            return createddate;
        }

        public void setCreateddate(String createddate) {
            this.createddate = createddate;
        }

        /**
         * Argument order is id, text, to, from, date; the receiver passes myid as to and the
         * sender id as both id and from.
         */
        public chatMessage(String id, String msgtext, String to, String from, String createddate) {
            this.id = id;
            this.msgtext = msgtext;
            this.to = to;
            this.from = from;
            this.createddate = createddate;
        }
    }
}
