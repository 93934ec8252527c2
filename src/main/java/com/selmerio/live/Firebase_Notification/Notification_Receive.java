package com.selmerio.live.Firebase_Notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.selmerio.live.Main_Menu.MainMenuActivity;
import com.selmerio.live.R;

import app.common.BundleCallback;
import app.common.Constants;
import app.messaging.ChatFragment;
import app.home.MainMenuFragment;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Handles incoming data messages. Each one updates the unread counters, posts a system
 * notification and, while MainMenuActivity is running, also shows a banner at the top of the
 * screen.
 */
public class Notification_Receive extends FirebaseMessagingService {

    SharedPreferences prefs;
    String type;
    String actionTypeKey = "";
    String link;
    String title;
    String body;
    String iconUrl;
    Snackbar snackbar;
    String contentIconUrl;
    String senderId;
    String receiverId;
    String actionType;
    String videoId;//video id
    String fbId;//fb id for user profile
    /**
     * Used to hide the in-app banner after a delay. It is bound to the looper of the thread that
     * creates the service.
     */
    Handler handler = new Handler();
    Runnable hideRunnable;

    @SuppressLint("WrongThread")
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d ( "notification_______", "onMessageReceived:title " + remoteMessage.getData ());
        Log.d ( "notification_remot", "onMessageReceived:remoteMessage " + remoteMessage.toString () );
        Log.d ( "notification", "onMessageReceived:title " + remoteMessage.getData ().get ( "title" ) );
        Log.d ( "notification", "onMessageReceived:body " + remoteMessage.getData ().get ( "body" ) );
        Log.d ( "senderid", "onMessageReceived:body " + remoteMessage.getData ().get ( "senderid" ) );
        Log.d ( "notification_vid", "onMessageReceived:body " + remoteMessage.getData ().get ( "vid" ) );
        Log.d ( "notification_fb_id", "onMessageReceived:body " + remoteMessage.getData ().get ( "fb_id" ) );
        Log.d ( "notification", "onMessageReceived: " + fbId );
        Log.d ( "notification_icon", "onMessageReceived:icon " + iconUrl );
        Log.d ( "notification_", "onMessageReceived:action_type_  " + remoteMessage.getData ().get ( "action_type_" ) );
        Log.d ( "notification_", "onMessageReceived:link " + remoteMessage.getData ().get ( "link" ) );
        Log.d ( "action_typeaction_type", "onMessageReceived:link " + remoteMessage.getData ().get ( "action_type" ) );
        Log.d ( "task_to_dotask_to_do", "onMessageReceived:link " + remoteMessage.getData ().get ( "task_to_do" ) );
        Log.d ( "typetyep", "onMessageReceived:link " + remoteMessage.getData ().get ( "type" ) );
        // Only the data payload is read. A message with an empty data map does nothing.
        if (remoteMessage.getData ().size () > 0) {
            title =  remoteMessage.getData ().get ( "title" );
            if (title != null) {
                // Removes every "@" from the title, so "@abc" becomes "abc".
                title = title.replaceAll("@","");
            }
            body = remoteMessage.getData ().getOrDefault ( "body", "" );
            type = remoteMessage.getData ().get ( "type" );
            iconUrl = remoteMessage.getData ().get ( "icon" );
            contentIconUrl = remoteMessage.getData ().get ( "content_icon" );
            senderId = remoteMessage.getData ().get ( "senderid" );
            receiverId = remoteMessage.getData ().get ( "receiverid" );
            actionType = remoteMessage.getData ().get ( "action_type" );
            videoId = remoteMessage.getData ().get ( "vid" );
            fbId = remoteMessage.getData ().get ( "fb_id" );
            Log.d("content_pic","onMessageReceived:icon " + contentIconUrl);

            // actionTypeKey is reset for each message, so a message without "action_type_"
            // keeps the empty value.
            actionTypeKey = "";
            if (remoteMessage.getData ().get ( "action_type_" )!=null) {
                actionTypeKey = remoteMessage.getData ().get ( "action_type_" );
            }

            // Picks the target of the "id" key by action type. _video, _clip, _audio and _image
            // put it into videoId, and _user puts it into fbId. _link reads "link" instead. Any
            // other value keeps the fields parsed above.
            if (actionTypeKey != null && !actionTypeKey.equals ( "" )) {
                if (actionTypeKey.equals ( "_video" )) {
                    videoId = remoteMessage.getData ().get ( "id" );
                }
                if (actionTypeKey.equals ( "_clip" ) || actionTypeKey.equals ( "_audio" ) || actionTypeKey.equals ( "_image" )) {
                    videoId = remoteMessage.getData ().get ( "id" );
                } else if (actionTypeKey.equals ( "_user" )) {
                    fbId = remoteMessage.getData ().get ( "id" );
                } else if (actionTypeKey.equals ( "_appupdate" )) {

                } else if (actionTypeKey.equals ( "_link" )) {
                    // link is a field that is only set here, so messages of other types keep the
                    // last link received.
                    link = remoteMessage.getData ().get ( "link" );
                } else if (actionTypeKey.equals ( "_none" )) {

                }
            }

            // No notification for messages from the user whose chat is currently open
            if(!ChatFragment.openChatUserId.equals(senderId)) {
                Log.d("notification","in if");
                // These arguments are positional. Their order must match the strings[] indices
                // read in doInBackground.
                new ShowNotificationTask ( this ).execute ( title, body, iconUrl, contentIconUrl, senderId, receiverId, actionType, videoId, fbId, actionTypeKey, link, type );
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken ( token );
        // prefs is also assigned in showNotification, and openUserFragment reads it.
        prefs = getSharedPreferences("pref_name",MODE_PRIVATE);

        // The token is stored only if it is non-null, is not the literal "null", and has at least
        // 6 characters.
        if (token != null && !token.equals ( "null" ) && !token.equals ( "" ) && token.length () >= 6) {
            // commit() writes to disk synchronously before returning.
            prefs.edit().putString("device_token",token).commit();
        }

    }

    /**
     * Downloads the icon and content image on a background thread, then posts the notification and
     * banner on the main thread. The returned bitmap is the icon; the content image is kept in
     * contentBitmap.
     */
    private class ShowNotificationTask extends AsyncTask<String,Void,Bitmap> {
        Context c;
        String title = "";
        String body = "";
        String iconUrl = "";
        String contentIconUrl = "";
        Bitmap contentBitmap;
        String senderId = "";
        String receiverId = "";
        String actionType = "";
        String videoId = "";//video id
        String fbId = "";//fb id for user profile
        String actionTypeKey = "";
        String link = "";
        String type = "";

        public ShowNotificationTask( Context context) {
            this.c = context;
        }


        @Override
        protected Bitmap doInBackground(String... strings) {
            title = strings[0];
            if (title != null) {
                title = title.replaceAll("@","");
            }
            body = strings[1];
            iconUrl = strings[2];
            contentIconUrl = strings[3];
            senderId = strings[4];
            receiverId = strings[5];
            actionType = strings[6];
            videoId = strings[7];
            fbId = strings[8];
            actionTypeKey = strings[9];
            // link and type are fields of this task, so later messages do not change them.
            link = strings[10];
            type = strings[11];

            // If the content image cannot be fetched (missing or invalid URL, or an I/O error),
            // contentBitmap stays null and the icon is still tried.
            try {
                HttpURLConnection con = (HttpURLConnection) new URL(contentIconUrl).openConnection ();
                try {
                    con.setDoInput ( true );
                    con.connect ();
                    try (InputStream in = con.getInputStream ()) {
                        contentBitmap = BitmapFactory.decodeStream ( in );
                    }
                } finally {
                    con.disconnect ();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace ();
            } catch (IOException e) {
                e.printStackTrace ();
            }

            try {
                HttpURLConnection con = (HttpURLConnection) new URL(iconUrl).openConnection ();
                try {
                    con.setDoInput ( true );
                    con.connect ();
                    try (InputStream in = con.getInputStream ()) {
                        return BitmapFactory.decodeStream ( in );
                    }
                } finally {
                    con.disconnect ();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace ();
            } catch (IOException e) {
                e.printStackTrace ();
            }

            // Returns null when the icon cannot be fetched; the notification then falls back to
            // the app logo.
            return null;
        }

        @SuppressLint("WrongConstant")
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute ( bitmap );

            // The system notification is posted first. It also assigns prefs, which
            // openUserFragment reads when the banner is clicked.
            showNotification ( c, title, body,bitmap,contentBitmap, senderId, receiverId, actionType, videoId, fbId, actionTypeKey, link, iconUrl, type );

            // The banner needs the running main activity for its inflater and its container view.
            if (MainMenuActivity.instance != null) {
                // Hides any earlier banner and cancels its pending hide, so only one banner is
                // shown at a time.
                if (snackbar != null) {
                    snackbar.getView ().setVisibility ( View.INVISIBLE );
                    snackbar.dismiss ();
                }

                if (handler != null && hideRunnable != null) {
                    handler.removeCallbacks ( hideRunnable );
                }

                LayoutInflater inflater = MainMenuActivity.instance.getLayoutInflater ();
                View snackbarLayout = inflater.inflate ( R.layout.item_layout_custom_notification, null );

                TextView usernameView = snackbarLayout.findViewById ( R.id.username );
                TextView messageView = snackbarLayout.findViewById ( R.id.message );
                ImageView userImageView = snackbarLayout.findViewById ( R.id.user_image );

                usernameView.setText ( title );
                messageView.setText ( body );
                if (bitmap != null) {
                    userImageView.setImageBitmap ( bitmap );
                }
                snackbar = Snackbar.make (
                        MainMenuActivity.instance.findViewById ( R.id.container),
                        "",
                        Snackbar.LENGTH_LONG
                );
                Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView ();

                TextView textView = layout.findViewById ( R.id.snackbar_text );
                textView.setVisibility ( View.INVISIBLE );
                ViewGroup.LayoutParams params = snackbar.getView ().getLayoutParams ();
                // Gravity TOP moves the bar from the bottom to the top. The type of the params
                // depends on the parent of R.id.container.
                if (params instanceof CoordinatorLayout.LayoutParams) {
                    ((CoordinatorLayout.LayoutParams) params).gravity = Gravity.TOP;
                } else {
                    ((FrameLayout.LayoutParams) params).gravity = Gravity.TOP;
                }

                layout.setPadding ( 0, 0, 0, 0 );
                layout.addView ( snackbarLayout, 0 );

                // Stays hidden until the onShown callback makes it visible.
                snackbar.getView ().setVisibility ( View.INVISIBLE );

                snackbar.addCallback ( new Snackbar.Callback() {
                    @Override
                    public void onShown(Snackbar transientBottomBar) {
                        super.onShown ( transientBottomBar );
                        snackbar.getView ().setVisibility ( View.VISIBLE );
                    }
                } );

                hideRunnable = new Runnable() {
                    @Override
                    public void run() {
                        snackbar.getView ().setVisibility ( View.INVISIBLE );
                    }
                };
                // 2750 ms is the length Snackbar uses for LENGTH_LONG, so the view goes invisible
                // when the bar times out.
                handler.postDelayed ( hideRunnable, 2750 );

                snackbar.setDuration ( BaseTransientBottomBar.LENGTH_LONG );

                snackbar.show ();

                snackbarLayout.setOnClickListener ( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d ( "notification", "onClick: " );
                        snackbar.dismiss ();
                        snackbar.getView ().setVisibility ( View.INVISIBLE );
                        //senderId,title,iconUrl
                        if (ShowNotificationTask.this.actionType != null && ShowNotificationTask.this.actionType.equals ( "message" )) {
                            //open user fragment
                            openUserFragment ( ShowNotificationTask.this.senderId, ShowNotificationTask.this.title, ShowNotificationTask.this.iconUrl );
                        }
                    }
                } );
            }
        }
    }

    /**
     * The parameters are positional and their names differ from the caller's values. user_name
     * receives receiverId, task receives actionTypeKey, pic is the icon and image is the content
     * image. message must be non-null.
     */
    public void showNotification(Context context, String title, String message,Bitmap pic,Bitmap image, String user_id, String user_name, String action_type, String video_id, String user_id_for_profile, String task,String link_open) {
        showNotification ( context, title, message, pic, image, user_id, user_name, action_type, video_id, user_id_for_profile, task, link_open, iconUrl, type );
    }

    private void showNotification(Context context, String title, String message,Bitmap pic,Bitmap image, String user_id, String user_name, String action_type, String video_id, String user_id_for_profile, String task,String link_open, String iconUrl, String type) {

        Log.d ( "notification_", "ShowNotification:action_type " + action_type );
        Log.d ( "notification_", "ShowNotification:message " + message );
        Log.d ( "notification_", "ShowNotification:user_id " + user_id_for_profile );
        Log.d ( "notification_", "ShowNotification:video_id " + video_id);
        Log.d ( "notification_", "ShowNotification:title " + title);

        prefs = getSharedPreferences("pref_name",MODE_PRIVATE);

        // Chat messages only increase "chat_count". All other notifications increase both
        // Constants.notificationCountKey and "notification_count" and broadcast "notifyShow".
        if(action_type!=null && action_type.contains("message")) {
            int count = prefs.getInt ( "chat_count", 0 );
            count = count + 1;
            prefs.edit().putInt ( "chat_count", count ).commit();
            Constants.hasNewUpdates = true;
        }else{
            int count = prefs.getInt ( Constants.notificationCountKey, 0 );
            count = count + 1;
            prefs.edit().putInt ( Constants.notificationCountKey, count ).commit();
            Intent intent = new Intent ( "notifyShow" );
            intent.putExtra ( "action", "show" );
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            int count1 = prefs.getInt ( "notification_count", 0 );
            count1 = count1 + 1;
            prefs.edit().putInt ( "notification_count", count1 ).commit();
            Constants.hasNewUpdates = true;
        }

        PendingIntent pendingIntent = null;
        // Both branches build the same MainMenuActivity intent.
        if (message.contains ( "follwing to your profile" ) || message.contains ( "following to your profile" )) {
            Log.d ( "notification_", "ShowNotification:if" );
            Log.d ( "notification_", "ShowNotification:action_type " + action_type );
            Log.d ( "notification_", "ShowNotification:message " + message );
            Log.d ( "notification_", "ShowNotification:user_id " + user_id_for_profile );
            Log.d ( "notification_", "ShowNotification:video_id " + video_id );
            Log.d ( "notification_", "ShowNotification:pic " + iconUrl );

            Intent intent = new Intent ( context, MainMenuActivity.class );
            intent.putExtra ( "user_id", user_id );
            intent.putExtra ( "user_name", title );
            // iconUrl and type are the parameters of this call, not the service fields.
            intent.putExtra ( "user_pic", iconUrl );
            intent.putExtra ( "message", message );
            intent.putExtra ( "type", action_type );
            intent.putExtra ( "video_id", video_id );
            intent.putExtra ( "user_id_for_profile", user_id_for_profile );
            intent.putExtra ( "title", title );
            intent.putExtra ( "task_to_do", task );
            intent.putExtra ( "link_to_open", link_open );
            intent.putExtra ( "types_for_open", type );

            // If MainMenuActivity is already on top, this reuses that instance and delivers the
            // extras through onNewIntent instead of creating a new one.
            intent.setFlags ( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP );
            // A request code that differs for each notification keeps PendingIntents of different
            // notifications apart, so one does not overwrite another's extras. FLAG_IMMUTABLE
            // satisfies the mutability flag that Android 12+ requires.
            pendingIntent = PendingIntent.getActivity ( context, uniqueRequestCode (), intent, PendingIntent.FLAG_IMMUTABLE );
        } else {
            Log.d ( "notification_", "ShowNotification:else" );
            Log.d ( "notification_", "ShowNotification:action_type " + action_type );
            Log.d ( "notification_", "ShowNotification:message " + message );
            Log.d ( "notification_", "ShowNotification:user_id " + user_id_for_profile );
            Log.d ( "notification_", "ShowNotification:video_id " + video_id );
            Log.d ( "notification_", "ShowNotification:pic " + iconUrl );
            Log.d ( "onnotoficationclick", video_id + "" );

            Intent intent = new Intent ( context, MainMenuActivity.class );
            intent.putExtra ( "user_id", user_id );
            intent.putExtra ( "user_name", title );
            intent.putExtra ( "user_pic", iconUrl );
            intent.putExtra ( "message", message );
            intent.putExtra ( "type", action_type );
            intent.putExtra ( "video_id", video_id );
            intent.putExtra ( "user_id_for_profile", user_id_for_profile );
            intent.putExtra ( "title", title );
            intent.putExtra ( "task_to_do", task );
            intent.putExtra ( "link_to_open", link_open );
            intent.putExtra ( "types_for_open", type );
            intent.setFlags ( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP );
            pendingIntent = PendingIntent.getActivity ( context, uniqueRequestCode (), intent, PendingIntent.FLAG_IMMUTABLE );
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService ( Context.NOTIFICATION_SERVICE );
        // Channels are required from Android 8. Creating the "default" channel again on every
        // notification does not reset user settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel ( "default", "Default", NotificationManager.IMPORTANCE_HIGH );
            notificationManager.createNotificationChannel ( channel );
        }

        // Inflate the custom layout
        RemoteViews collapsedView = new RemoteViews(getPackageName(), R.layout.custom_notification);
        RemoteViews expandedView = new RemoteViews(getPackageName(), R.layout.custom_notification_expanded);

        // Set common views (used in both views)
        collapsedView.setImageViewBitmap(R.id.logo, pic);
        // A null icon leaves the view empty, so the app logo is set in its place.
        if(pic==null) {
            collapsedView.setImageViewResource(R.id.logo,R.drawable.selmerio_logo_simple);
        }
        collapsedView.setTextViewText(R.id.title, title);
        collapsedView.setTextViewText(R.id.details, message);
        expandedView.setImageViewBitmap(R.id.logo, pic);
        if(pic==null) {
            expandedView.setImageViewResource(R.id.logo,R.drawable.selmerio_logo_simple);
        }
        expandedView.setTextViewText(R.id.title, title);
        expandedView.setTextViewText(R.id.details, message);
        expandedView.setImageViewBitmap(R.id.expanded_image, image);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri ( RingtoneManager.TYPE_NOTIFICATION );
        RemoteViews pop = null;
        // The expanded layout is used only for notifications that are not messages, not follow
        // notices and not _user, and only when they have a content image. Otherwise pop stays null
        // and no custom big view is set.
        if(action_type!=null && action_type.contains("message")){

        }else{
            if(message.contains ( "follwing to your profile" ) || message.contains ( "following to your profile" )){

            }else {
                if(task!=null && (task.equals("_user"))) {

                }else{
                    if(image!=null) {
                        pop = expandedView;
                    }
                }
            }
        }
        Notification notification = new NotificationCompat.Builder(context, "default")
                .setCustomContentView(collapsedView)  // Custom layout
                .setCustomBigContentView(pop)
                .setLargeIcon(pic)
                .setSmallIcon(R.drawable.selmerio_logo_simple)  // App icon
                .setContentTitle(title)
                .setContentText(message)
                .setSound(defaultSoundUri)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();

        // Vibration is added to the defaults after build().
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        // The id is random from 0 to 999. Reusing an id replaces the existing notification that
        // has it.
        notificationManager.notify(randomRequestCode(), notification);

    }

    /**
     * Runs only when the user is logged in. It selects tab 3, then replaces R.id.MainMenuFragment
     * with a ChatFragment for the given user and adds the change to the back stack. It needs
     * MainMenuActivity.instance to be non-null.
     */
    public void openUserFragment(String userId, String fullName, String u) {
        boolean isLogin = prefs.getBoolean ( "is_login", false );
        if (isLogin) {
            if (MainMenuFragment.tabLayout != null) {
                MainMenuFragment.tabLayout.getTabAt ( 3 ).select ();
            }
            Fragment messagingFragment = new ChatFragment(new BundleCallback () {
                @Override
                public void onResult(Bundle bundle) {

                }
            });
            FragmentManager manager = MainMenuActivity.instance.getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction ();
            transaction.setCustomAnimations ( R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right );
            Bundle bundle = new Bundle ();
            bundle.putString ( "user_id", userId );
            bundle.putString ( "user_name", fullName );
            bundle.putString ( "user_pic", u );
            messagingFragment.setArguments ( bundle );
            transaction.addToBackStack ( null );
            transaction
                    .replace ( R.id.MainMenuFragment, messagingFragment )
                    .commit ();
        }
    }

    /**
     * A new Random is created on each call; the result is always between 0 and 999.
     */
    public  int randomRequestCode() {
        Random random = new Random();
        return random.nextInt(1000);
    }

    private static final AtomicInteger requestCodes = new AtomicInteger ( (int) System.currentTimeMillis () );

    private int uniqueRequestCode() {
        return requestCodes.getAndIncrement ();
    }
}
