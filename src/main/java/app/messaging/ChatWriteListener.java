/*
 * Runs once the two chat copies of a sent message are written. If that write succeeded, it writes
 * inbox entries for both users in one multi-path update on the root, then hands off to
 * SendCallback, which sends the partner's notification. The partner's id, name, picture and token
 * are copied when the message is sent, but the user's own id is read from the fragment only when
 * the write completes.
 */
package app.messaging;

import com.google.firebase.database.DatabaseReference;

import app.common.Constants;
import com.google.firebase.database.DatabaseError;

import java.util.HashMap;

class ChatWriteListener implements DatabaseReference.CompletionListener {

    final MessagingFragment fragment;
    final String text;
    final String timestamp;
    final String partnerId;
    final String partnerName;
    final String partnerPic;
    final String partnerToken;
    ChatWriteListener(MessagingFragment fragment, String text, String timestamp) {

        this.fragment = fragment;
        this.text = text;
        this.timestamp = timestamp;
        this.partnerId = fragment.partnerId;
        this.partnerName = fragment.partnerName;
        this.partnerPic = fragment.partnerPic;
        this.partnerToken = MessagingFragment.partnerToken;
    }

    @Override
    public void onComplete(DatabaseError error, DatabaseReference ref) {

        // A failed chat write stops here, so no inbox entry or notification follows it.
        if (error != null) {
            return;
        }

        String inboxBaseRef = "Inbox/" + fragment.myId + "/" + partnerId;
        String inboxPartnerRef = "Inbox/" + partnerId + "/" + fragment.myId;

        //-------------------Inbox Details for Partner--------------//

        HashMap<String, Object> inboxInfoForOther = new HashMap<>();
        // Each side's entry names the other user: the partner's entry under Inbox/partner/me
        // carries this user's id, name and picture with status "0", and this user's own entry
        // carries the partner's with status "1".
        inboxInfoForOther.put("rid", fragment.myId);
        inboxInfoForOther.put("name", Constants.userName);
        inboxInfoForOther.put("pic", Constants.userPic);
        inboxInfoForOther.put("msg", text);
        inboxInfoForOther.put("status", "0");
        // The milliseconds are negated so that the ascending orderByChild("timestamp") in
        // loadInbox lists newer conversations first: a message at 2000 stores -2000, which sorts
        // before -1000.
        inboxInfoForOther.put("timestamp", System.currentTimeMillis() * -1);
        inboxInfoForOther.put("date", timestamp);

        //--------------------Inbox Details for me-----------------//
        HashMap<String, Object> inboxInfo = new HashMap<>();
        inboxInfo.put("rid", partnerId);
        inboxInfo.put("name", partnerName);
        inboxInfo.put("pic", partnerPic);
        inboxInfo.put("msg", text);
        inboxInfo.put("status", "1");
        inboxInfo.put("timestamp", System.currentTimeMillis() * -1);
        inboxInfo.put("date", timestamp);

        HashMap<String, Object> postDetails = new HashMap<>();
        postDetails.put(inboxBaseRef, inboxInfo);
        postDetails.put(inboxPartnerRef, inboxInfoForOther);

        MessagingFragment.getChatRef(fragment).updateChildren(postDetails).addOnCompleteListener(new SendCallback(this));

    }
}
