/*
 * Shows one conversation and keeps it live. onCreateView reads the partner from the arguments,
 * wires the send and back buttons, and fetches the partner's push token once. onResume attaches a
 * listener that reloads the whole chat node into messages on every change and marks the inbox
 * entry read; onPause detaches it. The messages list is shared by that listener and
 * MessageAdapter, which reads it on every bind. Sending is static: send writes all four database
 * paths together and, when that finishes, asks the server to push the text to the partner.
 */
package app.messaging;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.selmerio.live.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.base.BaseFragment;
import app.common.ApiClient;
import app.common.BundleCallback;
import app.common.Constants;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Chat with one user (arguments user_id, user_name, user_pic) over the realtime database: the
 * messages under chat/&lt;me&gt;-&lt;partner&gt;, a box that sends one to both copies of the chat,
 * the inbox summaries of both users, and a push to the partner.
 */
public class ChatFragment extends BaseFragment {
    /** The partner of the chat on screen, "" when none: pushes from that user are not shown. */
    public static String openChatUserId = "";

    BundleCallback callback;
    String myId, partnerId, partnerName, partnerPic;
    /**
     * Until the token read returns, or when the partner has no token node, the literal string
     * "null" is sent as the token.
     */
    String partnerToken = "null";
    DatabaseReference rootRef;
    DatabaseReference chatRef;
    ValueEventListener chatListener;
    final ArrayList<Map<String, Object>> messages = new ArrayList<>();
    RecyclerView chatList;
    EditText messageEdit;

    /**
     * The framework recreates fragments through this no-argument constructor, and callback then
     * stays null.
     */
    public ChatFragment() {
    }

    public ChatFragment(BundleCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        Bundle args = getArguments();
        myId = Constants.prefs.getString("u_id", "");
        // Arguments must be set before display; with none, getArguments returns null and this
        // throws.
        partnerId = args.getString("user_id");
        partnerName = args.getString("user_name");
        partnerPic = args.getString("user_pic");
        ((TextView) view.findViewById(R.id.username)).setText(partnerName);
        chatList = view.findViewById(R.id.chatlist);
        chatList.setLayoutManager(new LinearLayoutManager(getContext()));
        chatList.setAdapter(new MessageAdapter());
        messageEdit = view.findViewById(R.id.msgedittext);
        view.findViewById(R.id.sendbtn).setOnClickListener(v -> {
            // The text is trimmed, so a message of only spaces is never sent, and the box is
            // cleared only after a send.
            String text = messageEdit.getText().toString().trim();
            if (!text.isEmpty()) {
                send(getActivity(), myId, partnerId, partnerName, partnerPic, partnerToken, text);
                messageEdit.setText("");
            }
        });
        view.findViewById(R.id.Goback).setOnClickListener(v -> getParentFragmentManager().popBackStack());

        rootRef = FirebaseDatabase.getInstance().getReference();
        rootRef.child("Users").child(partnerId).child("token").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot.exists()) partnerToken = String.valueOf(snapshot.getValue());
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume and cleared on every pause, so it names the partner only while this
        // chat is in front.
        openChatUserId = partnerId;
        // Only the user's own copy is read here; send also writes the partner's copy under
        // partner-me, which this screen never reads.
        chatRef = rootRef.child("chat").child(myId + "-" + partnerId);
        chatListener = new ValueEventListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onDataChange(DataSnapshot snapshot) {
                // Each change delivers the whole chat node, so the list is rebuilt from scratch
                // rather than appended to.
                messages.clear();
                for (DataSnapshot child : snapshot.getChildren()) {
                    // Children that are not maps are skipped, so the adapter's map reads never
                    // meet another type.
                    if (child.getValue() instanceof Map) messages.add((Map<String, Object>) child.getValue());
                }
                chatList.getAdapter().notifyDataSetChanged();
                // Push keys sort by creation time, so the last child is the newest message, and
                // this brings it into view.
                if (!messages.isEmpty()) chatList.scrollToPosition(messages.size() - 1);
                // Runs on every change, so a message that arrives while the chat is open is marked
                // read at once.
                markRead();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        };
        chatRef.addValueEventListener(chatListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        openChatUserId = "";
        // Without this the listener would outlive the pause, and onResume would add a second one
        // each time.
        chatRef.removeEventListener(chatListener);
    }

    /** The user's own inbox entry for this chat counts as read once the chat is shown. */
    void markRead() {
        DatabaseReference mine = rootRef.child("Inbox").child(myId).child(partnerId);
        mine.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Only a status of 0 is rewritten, so an entry that is already read causes no
                // extra write.
                if ("0".equals(snapshot.child("status").getValue())) mine.child("status").setValue("1");
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }

    /**
     * Writes a text message into both copies of the chat and both users' inbox summaries (the
     * sender's read, the partner's unread) in one update, then pushes it to the partner.
     */
    static void send(Activity activity, String myId, String partnerId, String partnerName, String partnerPic, String partnerToken, String text) {
        DatabaseReference root = FirebaseDatabase.getInstance().getReference();
        String date;
        // Formats under the formatter's lock, so any other code that also locks it never formats
        // at the same time.
        synchronized (Constants.dateTimeFormat) {
            date = Constants.dateTimeFormat.format(new Date());
        }
        // push() makes the key on the device without writing anything; both copies reuse it, so
        // the message has the same id in each.
        String chatId = root.child("chat").child(myId + "-" + partnerId).push().getKey();
        HashMap<String, Object> chat = new HashMap<>();
        chat.put("receiver_id", partnerId);
        chat.put("sender_id", myId);
        chat.put("chat_id", chatId);
        chat.put("text", text);
        chat.put("type", "text");
        chat.put("pic_url", "");
        chat.put("status", "0");
        chat.put("time", "");
        chat.put("sender_name", Constants.userName);
        chat.put("timestamp", date);
        // Negative time makes ascending order put the newest first: a message at 2000 ms gets
        // -2000, which sorts below -1000 for a message at 1000 ms.
        long order = -System.currentTimeMillis();
        HashMap<String, Object> updates = new HashMap<>();
        // Both chat copies hold the same map, so each side reads the message from its own chat
        // path.
        updates.put("chat/" + myId + "-" + partnerId + "/" + chatId, chat);
        updates.put("chat/" + partnerId + "-" + myId + "/" + chatId, chat);
        updates.put("Inbox/" + myId + "/" + partnerId, inbox(partnerId, partnerName, partnerPic, text, "1", order, date));
        updates.put("Inbox/" + partnerId + "/" + myId, inbox(myId, Constants.userName, Constants.userPic, text, "0", order, date));
        // The push goes out when the update completes, whether the update succeeded or failed.
        root.updateChildren(updates).addOnCompleteListener(task ->
                sendChatNotification(activity, Constants.userName, text, Constants.userPic, partnerToken, partnerId, myId));
    }

    /**
     * Builds one inbox summary. Here rid, name and pic describe the other user in the chat, not
     * the owner of the entry.
     */
    private static HashMap<String, Object> inbox(String rid, String name, String pic, String msg, String status, long order, String date) {
        HashMap<String, Object> entry = new HashMap<>();
        entry.put("rid", rid);
        entry.put("name", name);
        entry.put("pic", pic);
        entry.put("msg", msg);
        entry.put("status", status);
        entry.put("timestamp", order);
        entry.put("date", date);
        return entry;
    }

    /** Asks the server to push a chat message to the receiver's device. */
    public static void sendChatNotification(Activity activity, String senderName, String text, String senderPic, String token,
                                            String receiverId, String senderId) {
        // A failed put is only printed, and the post still goes out.
        JSONObject body = new JSONObject();
        try {
            body.put("title", senderName);
            body.put("body", text);
            body.put("icon", senderPic);
            body.put("token", token);
            body.put("senderid", senderId);
            body.put("receiverid", receiverId);
            body.put("action_type", "message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.post(activity, "https://api.videoapp.example/api/sendPushNotification", body, response -> {
        });
    }

    class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_message, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Map<String, Object> message = messages.get(position);
            // A message counts as the user's own when its sender_id equals the signed-in id.
            boolean mine = myId.equals(message.get("sender_id"));
            TextView text = holder.itemView.findViewById(R.id.msgtxt);
            text.setText(String.valueOf(message.get("text")));
            // Colour and side are both set on every bind, so a recycled row never keeps the
            // previous message's look.
            text.setBackgroundResource(mine ? R.color.color_theme_blue : R.color.dark_gray);
            ((LinearLayout) holder.itemView).setGravity(mine ? Gravity.END : Gravity.START);
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }
}
