package app.messaging;

import app.common.Constants;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Sends the chat notification once the inbox update completes. The task result is not checked, and
 * the partner and token are the ones the write listener kept when the message was sent.
 */
class SendCallback implements OnCompleteListener<Void> {
    final ChatWriteListener writeListener;
    SendCallback(ChatWriteListener writeListener) {
        this.writeListener = writeListener;
    }
    @Override
    public void onComplete(Task<Void> task) {

        ChatFragment.sendChatNotification(writeListener.fragment.getActivity(), Constants.userName, writeListener.text, Constants.userPic,
                writeListener.partnerToken, writeListener.partnerId, writeListener.fragment.myId);

    }

}
