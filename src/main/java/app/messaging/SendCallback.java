package app.messaging;

import app.common.Constants;
import tasks.Callback;
import tasks.Task;

/**
 * Sends the chat notification once the inbox update completes. The task result is not checked, and
 * the token comes from the static MessagingFragment.partnerToken.
 */
class SendCallback implements Callback<Void> {
    final ChatWriteListener writeListener;
    SendCallback(ChatWriteListener writeListener) {
        this.writeListener = writeListener;
    }
    @Override
    public void onResult(Task<Void> task) {

        ChatFragment.sendChatNotification(writeListener.fragment.E(), Constants.userName, writeListener.text, Constants.userPic,
                MessagingFragment.partnerToken, writeListener.fragment.partnerId, writeListener.fragment.myId);

    }

}
