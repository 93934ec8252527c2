/*
 * Lists the signed-in user's inbox conversations and, when one is tapped, sends the text in
 * VideoActionFragment.shareText to that user. onResume attaches a value listener on Inbox/<userId>
 * ordered by timestamp, and onPause removes it; the first callback after each resume fills the
 * list that InboxAdapter shows. A tap first fetches the partner's Users record to get its token,
 * then sets the partner fields and calls sendMessage. sendMessage writes the message, and
 * completion then chains through ChatWriteListener and SendCallback for the inbox entries and the
 * notification. The search row replaces the current container with SearchMessageFragment.
 */
package app.messaging;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.selmerio.live.R;

import app.common.Constants;
import app.common.ItemClickListener;
import app.inbox.InboxMessage;
import app.search.ConversationItem;
import app.share.VideoActionFragment;
import app.base.BaseFragment;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class MessagingFragment extends BaseFragment implements View.OnClickListener {

    View rootView;
    Context context;

    RecyclerView inboxList;
    /**
     * Holds ConversationItem objects built in loadInbox; it is cleared and refilled in place, and
     * the adapter is notified afterwards.
     */
    ArrayList<Object> inboxItems;
    InboxAdapter inboxAdapter;

    ProgressBar progressBar;
    DatabaseReference inboxRef, rootRef;
    private DatabaseReference chatRef;

    ValueEventListener inboxListener;
    Query inboxQuery;
    /**
     * Only the first inbox callback after loadInbox() rebuilds the list. Later callbacks are
     * ignored until onResume() sets this back to false.
     */
    boolean dataLoaded = false;

    /**
     * Empty until onCreateView copies Constants.userId into it.
     */
    String myId = "";
    /**
     * Static, so every instance shares it, and ChatWriteListener reads it at construction. It
     * holds the text "null" until a tapped partner's Users record exists, and a missing token
     * child also yields "null" through String.valueOf.
     */
    public static String partnerToken = "null";
    String partnerId = "";
    String partnerName = "";
    String partnerPic = "";

    ImageButton backButton;
    int pageIndex = 1;
    TextView doneText;
    String origin;

    public MessagingFragment() {
        this("home");
    }

    /**
     * Decides which container openSearch() replaces, the one this fragment was opened in: "home",
     * compared ignoring case, picks the main menu container, "watchclip" the clip one, anything
     * else the watch-video one.
     */
    public MessagingFragment(String origin) {
        this.origin = origin;
    }

    // Gives ChatWriteListener access to the private chat reference.
    static DatabaseReference getChatRef(MessagingFragment fragment) {
        return fragment.chatRef;
    }

    public void openSearch() {

        SearchMessageFragment frg = new SearchMessageFragment();
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.addToBackStack(null);
        // The container is picked from origin as described on the constructor; addToBackStack lets
        // back navigation return here.
        ft.replace((origin.equalsIgnoreCase("home") ? R.id.MainMenuFragment
                : origin.equalsIgnoreCase("watchclip") ? R.id.WatchClip_F : R.id.WatchVideo_F), frg).commit();


    }
    public void sendMessage(String text) {


        Date calendar = Calendar.getInstance().getTime();
        String timeStamp = Constants.dateTimeFormat.format(calendar);
        // Each pair of users has two chat paths, one per direction: myId "a" and partnerId "b"
        // give chat/a-b and chat/b-a.
        String baseRef = "chat/" + myId + "-" + partnerId;
        String partnerRef = "chat/" + partnerId + "-" + myId;
        // push() makes the key on the client, and the same key is used for both copies, so each
        // direction stores the message under one id.
        String chatId = rootRef.child("chat").child(myId + "-" + partnerId).push().getKey();

        HashMap<String, Object> chatInfo = new HashMap<>();
        chatInfo.put("receiver_id", partnerId);
        chatInfo.put("sender_id", myId);
        chatInfo.put("chat_id", chatId);
        chatInfo.put("text", text);
        chatInfo.put("type", "text");
        chatInfo.put("pic_url", "");
        chatInfo.put("status", "0");
        chatInfo.put("time", "");
        chatInfo.put("sender_name", Constants.userName);

        chatInfo.put("timestamp", timeStamp);


        HashMap<String, Object> postDetails = new HashMap<>();
        // Both copies go in one updateChildren call, so the database applies them together or not
        // at all.
        postDetails.put(baseRef + "/" + chatId, chatInfo);
        postDetails.put(partnerRef + "/" + chatId, chatInfo);

        // The listener keeps text, timeStamp and the partner as they are now; it reads myId from
        // this fragment when it runs.
        rootRef.updateChildren(postDetails, new ChatWriteListener(this, text, timeStamp));

    }

    /**
     * Each call builds a new listener and overwrites the stored one, which is the one onPause
     * removes.
     */
    public void loadInbox() {
        progressBar.setVisibility(View.VISIBLE);
        // Uses Constants.userId, which is the same value onCreateView copies into myId.
        inboxQuery = inboxRef.child("Inbox").child(Constants.userId).orderByChild("timestamp");
        inboxListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                Log.d("onDataChangeonDataChange", "onDataChange: " + dataLoaded);
                if (dataLoaded)
                    return;
                dataLoaded = true;
                // Clearing first keeps a reload after resume from duplicating entries.
                inboxItems.clear();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    try {
                        InboxMessage inboxMessage = snapshot.getValue(InboxMessage.class);
                        // The child key is the partner's user id; a child that fails to convert or
                        // read is logged by the catch and skipped, and the rest of the list is
                        // still built.
                        inboxMessage.setUserId(snapshot.getKey());
                        ConversationItem item = new ConversationItem();
                        item.userId = inboxMessage.getUserId();
                        item.label = "";
                        item.firstName = inboxMessage.getUserName();
                        item.lastName = "";
                        item.details = "";
                        item.picture = inboxMessage.getUserPic();
                        item.extra = "";
                        item.note = "";
                        inboxItems.add(item);
                    } catch (Exception ex) {
                        Log.d("onDataChange", "onDataChange: " + ex);
                    }
                }

                progressBar.setVisibility(View.GONE);

                inboxAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        inboxQuery.addValueEventListener(inboxListener);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_messaging, container, false);
        context = getContext();

        myId = Constants.userId;
        // All three references point at the database root, and callers add full paths to them.
        inboxRef = FirebaseDatabase.getInstance().getReference();
        rootRef = FirebaseDatabase.getInstance().getReference();
        chatRef = FirebaseDatabase.getInstance().getReference();

        inboxItems = new ArrayList<>();

        doneText = rootView.findViewById(R.id.donetxt);
        inboxList = rootView.findViewById(R.id.inbox_list);
        backButton = rootView.findViewById(R.id.Goback);
        progressBar = rootView.findViewById(R.id.pbar);
        rootView.findViewById(R.id.search_layout).setOnClickListener(this);
        rootView.findViewById(R.id.search_edit).setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        inboxList.setLayoutManager(layoutManager);
        inboxList.setHasFixedSize(false);
        inboxAdapter = new InboxAdapter(context, inboxItems, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object obj) {

                // Shows the done text, whose click pops this fragment.
                ConversationItem item = (ConversationItem) obj;
                doneText.setVisibility(View.VISIBLE);
                // Reads the tapped user's Users record once, to get its notification token before
                // sending.
                rootRef.child("Users").child(item.userId).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                // Set from the tapped item only now, so a later tap cannot
                                // redirect this send.
                                partnerId = item.userId;
                                partnerName = item.firstName +" "+ item.lastName;
                                partnerPic = item.picture;
                                // When the record is missing, partnerToken keeps the value it held
                                // before.
                                if(dataSnapshot.exists()){
                                    partnerToken =  String.valueOf(dataSnapshot.child("token").getValue());
                                }
                                // Sends whatever VideoActionFragment.shareText holds at the moment
                                // the lookup returns.
                                sendMessage(VideoActionFragment.shareText);
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                            }
                        });
            }
        });

        inboxList.setAdapter(inboxAdapter);

        // Both back and done pop this fragment off the parent manager's back stack at once.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getParentFragmentManager().popBackStackImmediate();
            }
        });
        doneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getParentFragmentManager().popBackStackImmediate();
            }
        });
        return rootView;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Taps on either the search row or its edit field open SearchMessageFragment.
        if (id == R.id.search_edit || id == R.id.search_layout) {
            openSearch();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset before loadInbox, so the first callback of the new listener rebuilds the list.
        dataLoaded = false;
        loadInbox();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both are null until loadInbox has run once; removing the listener stops callbacks while
        // paused, and onResume attaches a fresh one.
        if (inboxQuery != null && inboxListener != null) {
            inboxQuery.removeEventListener(inboxListener);
        }
    }
}
