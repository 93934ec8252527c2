package com.selmerio.live.Firebase_Notification;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseInstanceIdService extends FirebaseMessagingService {

    /**
     * Only hands the token to the superclass. Storing the token is done in
     * Notification_Receive.onNewToken.
     */
    @Override
    public void onNewToken(String s) {
        super.onNewToken ( s );
    }
}
