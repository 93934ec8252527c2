/*
 * Shows a vertical feed of videos that snaps one page at a time, and plays only the page in view.
 * The videos come either from the server by id or from a list passed in the Intent. On each
 * scroll, onScrolled computes the current page, releases the old player and calls setupPlayer.
 * setupPlayer builds a new player, binds touch gestures, starts a once-a-second time label and
 * preloads the next item through prepareNextVideo. The fields player, currentUserId, ownerId and
 * currentVideoId hold the last page setupPlayer fully set up, and the report, block and follow
 * actions read them. Replies from ApiClient and AppUtils change the list in place and redraw it
 * with notifyDataSetChanged.
 */
package com.selmerio.live.WatchVideos;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import app.resources.CacheDataSourceFactory;
import app.messaging.ChatFragment;
import app.comments.CommentsFragment;
import app.common.ApiCallback;
import app.common.ApiCallback2;
import app.common.ApiClient;
import app.common.AppUtils;
import app.common.BundleCallback;
import app.common.ResultCallback;
import app.common.Constants;
import app.contest.ReportFragment;
import app.contest.VideoFeedAdapter;
import app.contest.VideoItem;
import app.home.MainMenuFragment;
import app.tabs.grid.EditDescriptionFragment;
import wallet.ProfileFragment;
import wallet.PurchaseDiamondsFragment;
import screen.ScreenHelper;
import screen.ScreenObserver;
import app.share.VideoActionFragment;
import app.sounds.VideoSoundFragment;
import app.tagged.TagMainFragment;
import app.creators.ToastUtils;

import ca.e_2;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.selmerio.live.Clips.FullScreenVideo_A;
import com.selmerio.live.Main_Menu.MainMenuActivity;
import com.selmerio.live.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sa.e0_2;

import x9.a1_2;
import x9.n_2;
import x9.o_2;
import x9.q0_2;
import x9.s0_2;
import x9.z0_2;

/**
 * Implements several interfaces. s0_2.a_2 lets setupPlayer pass this activity to the player's s
 * method. ScreenObserver is for the keyboard watcher. View.OnClickListener handles the send
 * button. ResultCallback lets CommentsFragment report new comment counts.
 */
public class WatchVideos_F extends AppCompatActivity implements s0_2.a_2, ScreenObserver, View.OnClickListener, ResultCallback {
    RecyclerView recyclerView;
    /**
     * Feed items in page order. Adapter positions, currentPosition and startPosition all index
     * into it. Each list parser replaces it with a new list before building the feed.
     */
    ArrayList<VideoItem> videos;
    VideoFeedAdapter adapter;
    Context context;
    LinearLayoutManager layoutManager;
    /**
     * Comes from the "video_id" extra or the app link. The rotate button also sends it to
     * FullScreenVideo_A, so it is null when the feed came from the "arraylist" extra.
     */
    String videoId;
    String type;
    String dataUrl;
    ProgressBar progressBar;
    /**
     * Compared with "true" ignoring case in setupPlayer. When it matches, every page hides the
     * sound disc and shows the rotate button.
     */
    String isClip="false";
    ImageView videoThumbnail;
    /**
     * Id of the video on the page last set up. The report button sends it.
     */
    String currentVideoId;
    private ScreenHelper keyboardWatcher;
    Handler handler;
    /**
     * The current page's time-label task. releasePlayer and onDestroy remove it from handler, so
     * an old page's task stops posting itself again.
     */
    Runnable progressTask;
    /**
     * The page to scroll to once the adapter is attached. Only the "arraylist" path sets it, from
     * the "position" extra.
     */
    int startPosition=0;
    /**
     * Set from the "open_comments" extra. When true, setupPlayer clicks the comment button of the
     * first page it sets up.
     */
    boolean openComments=false;
    /**
     * Kept so that the sendDiamonds reply can dismiss the dialog that started the request. Each
     * showDiamondDialog call replaces it.
     */
    Dialog diamondDialog=null;
    RelativeLayout writeLayout;
    ImageButton sendButton;
    EditText messageEdit;
    ProgressBar sendProgress;
    int pendingCount=0;
    /**
     * The preloading player made by prepareNextVideo. Each new preload releases the earlier one,
     * and its own ready listener clears this field after releasing it.
     */
    z0_2 previousPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_watchvideo);
        context = this;


        // Every login and user-id check in this class reads Constants.prefs, so it is opened here
        // if it is still null.
        if (Constants.prefs == null) {
            Constants.prefs = getSharedPreferences("pref_name", 0);
        }

        progressBar =  findViewById(R.id.p_bar);


        Intent intent = getIntent();
        if (intent != null) {
            Uri appLinkData = intent.getData();
            videoId = intent.getStringExtra("video_id");

            type = intent.getStringExtra("type");
            if (intent.getStringExtra("isClip") != null) {
                isClip = intent.getStringExtra("isClip");
            }

            openComments=intent.getBooleanExtra("open_comments",false);

            // type "1" loads one video by id. type "0" loads by id when video_id is set, and
            // otherwise uses the Intent's data link or the list passed as "arraylist". Any other
            // type loads nothing.
            if ("1".equals(type)){

                loadVideoById(videoId);

            }else if ("0".equals(type)){

                if (videoId!=null){


                    loadVideoFromLink(videoId);



                }else{
                    if (appLinkData == null) {
                        // The passed list is used as given, and startPosition picks the first page
                        // to show: position 3 opens the fourth item.
                        videos = (ArrayList<VideoItem>) intent.getSerializableExtra("arraylist");
                        startPosition = intent.getIntExtra("position", 0);
                        setupRecyclerView();

                    } else {
                        dataUrl = appLinkData.toString();
                        // The id is the text between the first and second '='. For example,
                        // "...?id=42" splits into "...?id" and "42", giving "42". The link must
                        // contain an '='.
                        String[] parts = dataUrl.split("=");
                        videoId = parts[1];
                        loadVideoFromLink(videoId);
                    }
                }


            }
        }


        // Goes through onBackPressed, so a fragment on top is popped before the activity closes.
        findViewById(R.id.Goback).setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                onBackPressed();
            }
        });

        writeLayout=findViewById(R.id.write_layout);
        messageEdit=findViewById(R.id.message_edit);
        sendButton=findViewById(R.id.send_btn);
        // The activity itself handles the send button, in onClick.
        sendButton.setOnClickListener(this);
        sendProgress=findViewById(R.id.send_progress);

        keyboardWatcher = new ScreenHelper(this);
        // View.post runs start on the UI thread after the root view is attached and its queued
        // work has run.
        findViewById(R.id.WatchVideo_F).post(new Runnable() {
            @Override
            public void run() {
                keyboardWatcher.start();
            }
        });
    }

    /**
     * Of this class's s0_2.a_2 overrides, only L has a body; the others are empty.
     */
    @Override
    public void B() {

    }

    @Override
    public void d(q0_2 error) {

    }

    @Override
    public void L(boolean playWhenReady, int playbackState) {

        // Only playbackState is read: 2 shows the progress bar, 3 hides it and the page thumbnail,
        // and 4 only logs. Other values change nothing.
        if (playbackState== 2){
            progressBar.setVisibility(View.VISIBLE);
        }else if (playbackState== 3){

            progressBar.setVisibility(View.GONE);

            try {

                // videoThumbnail is set in setupPlayer. If it is still null, the exception is
                // caught and logged instead of ending the callback.
                videoThumbnail.setVisibility(View.GONE);


            }catch (Exception e){

                Log.d("onPlayerStateChanged", "onPlayerStateChanged:exce "+e);

            }

        }else if (playbackState== 4){

            try {

                Log.d("current_mode", "onPlayerStateChanged: try");
            }catch (Exception e){
                Log.d("current_mode", "onPlayerStateChanged: exception "+e);
            }

        }






    }

    @Override
    public void v(e0_2 trackGroups, hb.g_2 trackSelections) {

    }

    /**
     * Posts the stored user id ("0" when logged out), the device token and the video id to the
     * show-videos endpoint. The reply goes to parseVideoList, which fills the feed.
     */
    private void loadVideoFromLink(String videoId) {
        // The token is read only if the Firebase task has already succeeded at this moment.
        // Otherwise String.valueOf turns the null into the text "null", which is stored, so this
        // branch is not taken again.
        if (MainMenuActivity.deviceToken == null) {
            Task<String> tokenTask = FirebaseMessaging.getInstance().getToken();
            MainMenuActivity.deviceToken = String.valueOf(tokenTask.isSuccessful() ? tokenTask.getResult() : null);
        }

        JSONObject json = new JSONObject();
        try {
            json.put("fb_id", Constants.prefs.getString("u_id", "0"));
            json.put("token",  MainMenuActivity.deviceToken);
            json.put("video_id",videoId);
            Log.d("token",  MainMenuActivity.deviceToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.post(context, "https://api.example/api/showAllVideos_1", json, new ApiCallback2() {
            @Override
            public void onResponse(String response) {
                parseVideoList(response);
            }
        });
    }

    /**
     * Sends the same request as loadVideoFromLink. The only difference is that the reply goes to
     * parseVideoListAlt.
     */
    private void loadVideoById(String video_id) {
        if (MainMenuActivity.deviceToken == null) {
            Task<String> tokenTask = FirebaseMessaging.getInstance().getToken();
            MainMenuActivity.deviceToken = String.valueOf(tokenTask.isSuccessful() ? tokenTask.getResult() : null);
        }

        JSONObject json = new JSONObject();
        try {
            json.put("fb_id", Constants.prefs.getString("u_id", "0"));
            json.put("token",  MainMenuActivity.deviceToken);
            json.put("video_id",video_id);
            Log.d("token",  MainMenuActivity.deviceToken);
            Log.d("video_id",  videoId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.post(context, "https://api.example/api/showAllVideos_1", json, new ApiCallback2() {
            @Override
            public void onResponse(String response) {
                parseVideoListAlt(response);

            }
        });
    }


    /**
     * Sends a diamond gift from the logged-in user to receive_fb_id. The amount is sent as a
     * string, so 50 becomes "50".
     */
    private void sendDiamonds(String receive_fb_id,int diamond) {

        Log.d("shower_", "shhoweramount " + diamond);
        Log.d("shower_", "shhowerreceivefbid " + receive_fb_id);

        String fb_id = Constants.prefs.getString("u_id", "0");

        // A stored id of "0" (the default) or empty means no user is logged in. In that case only
        // a toast appears: no loader and no request.
        if (fb_id.equalsIgnoreCase("0") || fb_id.equalsIgnoreCase("")) {
            ToastUtils.makeText(context, "Please Login", Toast.LENGTH_LONG).show();
            return;
        }

        AppUtils.showLoader(context, false, false);



        JSONObject json = new JSONObject();
        try {
            json.put("fb_id", fb_id);
            json.put("receive_fb_id",  receive_fb_id);
            json.put("diamond", diamond + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("resp", json.toString());

        ApiClient.post(context, "https://api.example/api/SendDiamonds", json, new ApiCallback2() {
            @Override
            public void onResponse(String response) {

                // The loader is hidden before parsing, so it closes even when the reply is not
                // valid JSON.
                AppUtils.hideLoader();

                try {

                    JSONObject obj = new JSONObject(response);
                    String code = obj.optString("code");
                    String sucess = obj.optString("msg");
                    String msg = obj.optString("msg");




                    // For any reply that parses, whatever its code, the dialog closes and the
                    // reply's msg is shown as a toast.
                    if (diamondDialog != null) {
                        diamondDialog.dismiss();
                    }

                    ToastUtils.makeText(context, "" + obj.optString("msg"), Toast.LENGTH_SHORT).show();


               } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Replaces the feed container with TagMainFragment for the tag and adds it to the back stack,
     * so Back returns to the feed.
     */
    private void openHashtag(String tag) {
        Log.d("OpenHashtag", "OpenHashtag: " + tag);
        Fragment frag = new TagMainFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top, R.anim.in_from_top, R.anim.out_from_bottom);
        Bundle args = new Bundle();
        args.putString("tag", tag);
        frag.setArguments(args);
        ft.addToBackStack(null);
        ft.replace(R.id.WatchVideo_F, frag).commit();
    }

    /**
     * For the logged-in user's own video it only selects tab index 4 of
     * MainMenuFragment.tabLayout. For anyone else it opens ProfileFragment over the feed and adds
     * it to the back stack.
     */
    void openUserProfile(VideoItem video, boolean fromRight) {
        if (Constants.prefs.getString("u_id", "0").equals(video.fbId)) {
            MainMenuFragment.tabLayout.getTabAt(4).select();
        } else {
            Fragment frag = new ProfileFragment(new BundleCallback() {
                @Override
                public void onResult(Bundle bundle) {
                    // Refreshes the item at currentPosition, the page in view when the callback
                    // fires, which is not necessarily the video passed in.
                    refreshVideo(currentPosition);
                }
            });
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // fromRight is true for a fling and false for an avatar tap, and it only picks the
            // slide direction.
            if (fromRight) {
                ft.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right);
            } else {
                ft.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top, R.anim.in_from_top, R.anim.out_from_bottom);
            }
            Bundle args = new Bundle();
            args.putString("user_id", video.fbId);
            args.putString("user_name", video.firstName + " " + video.lastName);
            args.putString("user_pic", video.profilePic);
            frag.setArguments(args);
            ft.addToBackStack(null);
            ft.replace(R.id.WatchVideo_F, frag).commit();
        }
    }
    /**
     * Labels of the dialog last built. Clicks are matched against these texts, so the labels in
     * both arrays and in the branches below must stay identical.
     */
    CharSequence[] dialogOptions;
    /**
     * Set by setupPlayer from the page last set up: the logged-in id (or "0") and that video's
     * owner. Block, follow and the report button read these, not the tapped video.
     */
    String currentUserId,ownerId;
    void showVideoOptions(VideoItem video) {
        dialogOptions = new CharSequence[] {"Save Video", "Report", "Block", "Cancel"};
        // The owner of the video sees Delete Video and Edit Description in place of Report and
        // Block.
        if (video.fbId.equals(Constants.prefs.getString("u_id", ""))) {
            dialogOptions = new CharSequence[] {"Save Video", "Delete Video", "Edit Description", "Cancel"};
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        builder.setTitle(null);
        builder.setItems(dialogOptions, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (dialogOptions[item].equals("Save Video")) {
                    // Downloads only when AppUtils.checkPermissions returns true; otherwise the
                    // choice does nothing more here.
                    Boolean isGranted = AppUtils.checkPermissions(WatchVideos_F.this);
                    if (isGranted) {
                        downloadVideo(video);
                    }
                } else if (dialogOptions[item].equals("Report")) {
                    openReport(video);
                } else if (dialogOptions[item].equals("Block")) {
                    if(Constants.prefs.getBoolean("is_login",false)) {
                        // Uses currentUserId and ownerId from the current page rather than the
                        // video argument, and shows the reply's "text" field as a toast.
                        AppUtils.blockUser(WatchVideos_F.this, currentUserId, ownerId, new ApiCallback() {


                            @Override
                            public void onFail(String error) {
                                Log.d("home_f", "OnFail: ");

                            }

                            @Override
                            public void onSuccess(String response) {
                                Log.d("home_f", "OnSuccess: " + response);
                                try {
                                    JSONObject obj = new JSONObject(response);
                                    String msg = obj.optString("text");
                                    ToastUtils.makeText(context,msg,Toast.LENGTH_SHORT).show();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onListLoaded(ArrayList data) {

                            }

                        });
                    }else{
                        ToastUtils.makeText(context,"Please login in to app",Toast.LENGTH_SHORT).show();
                    }
                }else if (dialogOptions[item].equals("Delete Video")) {

                    AppUtils.showLoader(WatchVideos_F.this, false, false);
                    AppUtils.deleteVideo(WatchVideos_F.this, video.videoId, new ApiCallback() {
                        @Override
                        public void onFail(String error) {
                            AppUtils.hideLoader();
                            ToastUtils.makeText(context, "" + error, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(String response) {
                            // After the server accepts the delete, broadcasts "newVideo" and then
                            // closes the activity.
                            sendBroadcast(new Intent("newVideo"));
                            AppUtils.hideLoader();
                            finish();
                        }

                        @Override
                        public void onListLoaded(ArrayList data) {

                        }

                    });

                } else if (dialogOptions[item].equals("Edit Description")) {
                    EditDescriptionFragment editDescriptionFragment=new EditDescriptionFragment(WatchVideos_F.this,video);
                    editDescriptionFragment.show(getSupportFragmentManager(), editDescriptionFragment.getTag());
                } else if (dialogOptions[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }


    /**
     * Returns false as soon as one listed permission is not granted. A null context, a null array
     * or an empty array all give true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Fetches the user's balance, sending an empty id when logged out, and writes it into the
     * given TextView through updateDiamondBalance. On failure the text stays as it was.
     */
    public void loadDiamondBalance(TextView availbeleDiamond) {

        String fb_id = Constants.prefs.getString("u_id", "");
        AppUtils.fetchDiamondBalance(this, fb_id, new ApiCallback() {
            @Override
            public void onFail(String error) {

            }

            @Override
            public void onSuccess(String response) {
                updateDiamondBalance(response,availbeleDiamond);
            }

            @Override
            public void onListLoaded(ArrayList data) {

            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Calls w(false) on the current player. onPause does the same, so both paths reach it.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (player!=null){
            player.w(false);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Log.d("onConfiguratio123", "onConfigurationChanged: "+newConfig);
        int orientation = newConfig.orientation;
    }

    @Override
    public void O(n_2 parameters) {

    }

    @Override
    public void D0(int i) {

    }

    @Override
    public void u(int playbackState) {

    }

    @Override
    public void r(boolean shuffleModeEnabled) {

    }

    @Override
    public void H(boolean b) {

    }


    @Override
    public void U(a1_2 timeline, Object o, int i) {

    }

    @Override
    public void onChanged(int keyboardHeight, int orientation) {

    }

    /**
     * Wraps prepareNextVideo so that any exception while building the preloader is logged and does
     * not stop setupPlayer.
     */
    public void preloadVideo(String url) {
        try {
            prepareNextVideo(url);
        }catch (Exception e){
            Log.d("run:", "run: "+e);

            e.printStackTrace();
        }



    }

    /**
     * Player of the page last set up. Touch, hashtag and the lifecycle methods call w on it, and
     * releasePlayer ends it.
     */
    z0_2 player;

    /**
     * Page index last computed in onScrolled. It starts at -1, so the first computed page always
     * differs and triggers setupPlayer.
     */
    int currentPosition=-1;

    /**
     * Fetches one video again and lets parseSingleVideo replace it at position. Unlike the two
     * loaders, it sends the "device_token" pref, which defaults to "Null".
     */
    private void refreshVideo(int position) {

        try {

            JSONObject json = new JSONObject();
            json.put("fb_id", Constants.prefs.getString("u_id", "0"));
            json.put("token", Constants.prefs.getString("device_token", "Null"));
            // A position outside the list, such as -1 before any page is set, throws here. The
            // general catch below drops the exception silently, and no request is sent.
            json.put("video_id",  videos.get(position).videoId);

            Log.d("single", "Call_Api_For_Singlevideos: "+ Constants.prefs.getString("u_id", "0"));
            Log.d("single", "Call_Api_For_Singlevideos: "+ Constants.prefs.getString("u_id", "0"));


            ApiClient.post(context, "https://api.example/api/showAllVideos_1", json, new ApiCallback2() {
                @Override
                public void onResponse(String response) {

                    parseSingleVideo(position, response);

                }
            });
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (Exception e1) {

        }
    }

    /**
     * Builds and starts the player for page currentPageval and binds that page's views. onScrolled
     * calls it right after releasePlayer. The page must already be laid out, because its view
     * comes from layoutManager.findViewByPosition.
     */
    public void setupPlayer(int currentPageval) {

        Log.d("currentPageval", "Set_Player: "+currentPageval);

        if (currentPageval!=0){
            // On pages 4, 14, ... 74 an ad is requested for the item four pages ahead, that is
            // pages 8, 18, ... 78. Page 0 never triggers one.
            if (currentPageval==4 ||
                    currentPageval==14  ||
                    currentPageval==24 ||
                    currentPageval==34 ||
                    currentPageval==44 ||
                    currentPageval==54  ||
                    currentPageval==64 ||
                    currentPageval==74
            ){
                loadNativeAd(currentPageval+4);
            }


        }


        // For an item holding a native ad with a headline, the method returns before making a
        // player. player, currentUserId, ownerId and currentVideoId therefore keep the previous
        // page's values.
        if (videos.get(currentPageval).nativeAd!=null){
            if (videos.get(currentPageval).nativeAd.getHeadline()!=null){
                return;
            }
        }

        VideoItem videoItem = videos.get(currentPageval);

        currentUserId = Constants.prefs.getString("u_id", "0");
        ownerId = videos.get(currentPageval).fbId;


        currentVideoId= videos.get(currentPageval).videoId;

        // Preloads the next item's URL only if a next item exists; prepareNextVideo checks the
        // bound again using currentPosition.
        if (videos.size()>currentPageval+1){
            String url=videos.get(currentPageval+1).videoUrl;
            preloadVideo(url);
        }


        new kb.n_2();
        hb.c_2 trackSelector = new hb.c_2(this);

        // A new player for every page. releasePlayer has already ended the previous one.
        z0_2 videoPlayer = o_2.a(this, trackSelector);

        // Built with the same CacheDataSourceFactory arguments as the preloader in
        // prepareNextVideo.
        videoPlayer.C0(new sa.h_2(Uri.parse(videoItem.videoUrl),
                new CacheDataSourceFactory(this, 100 * 1024 * 1024, 256 * 1024),
                new e_2(),
                null,
                null));

        videoPlayer.G(2);




        Log.d("video_url_inwatch", "Set_Player: "+videoItem.videoUrl);

        // Only URLs containing ".mp4" pass this activity to s and are bound to the PlayerView. For
        // other URLs the progress bar is hidden here.
        if (videoItem.videoUrl.contains(".mp4")){
            videoPlayer.s(this);
        }else{
            progressBar.setVisibility(View.GONE);
        }

        View viewInPage;
        viewInPage = layoutManager.findViewByPosition(currentPageval);
        PlayerView playerView = viewInPage.findViewById(R.id.playerview);
        videoThumbnail = viewInPage.findViewById(R.id.video_thumbnail);
        playerView.setResizeMode(2);

        // In clip mode every page hides the sound disc and shows the rotate button.
        if (isClip.equalsIgnoreCase("true")){
            Log.d("isclip", "Set_Player: "+isClip);

            LinearLayout soundImageLayout = viewInPage.findViewById(R.id.sound_image_layout);
            LinearLayout rotateLayout = viewInPage.findViewById(R.id.rotate_layout);

            soundImageLayout.setVisibility(View.INVISIBLE);
            rotateLayout.setVisibility(View.VISIBLE);
        }

        if (videoItem.videoUrl.contains(".mp4")){
            playerView.setPlayer(videoPlayer);
        }



        // openComments works once. The first page set up clicks its comment layout and the flag is
        // cleared, so later pages open normally.
        if (openComments){
            View commentsLayout= viewInPage.findViewById(R.id.comment_layout);
            commentsLayout.performClick();
            openComments=false;
        }

        // w(true) is called whatever the URL, and the player field is assigned only now, after the
        // view lookups.
        videoPlayer.w(true);
        player = videoPlayer;

        RelativeLayout mainlayout= viewInPage.findViewById(R.id.mainlayout);
        // Each page gets its own VideoTouchListener, bound to this player and position.
        playerView.setOnTouchListener(new VideoTouchListener(this, videoItem, videoPlayer, currentPageval, mainlayout));

        TextView descTxt = viewInPage.findViewById(R.id.desc_txt);

        // Tapping a hashtag in the description calls w(false) on the current player and then opens
        // the tag screen.
        hashtag.HashtagLinker.HashtagLinkerBuilder.create(context.getResources().getColor(R.color.white), new hashtag.HashtagLinker.OnHashtagClickListener() {
            @Override
            public void onHashtagClick(String text) {
                if (player != null) player.w(false);
                openHashtag(text);
            }
        }).attachTo(descTxt);

        RelativeLayout soundImageLayoutInner = viewInPage.findViewById(R.id.sound_image_layout_inner);
        TextView timeTxt = viewInPage.findViewById(R.id.timetxt);

        Animation animRotateCW = AnimationUtils.loadAnimation(context, R.anim.d_clockwise_rotation);
        soundImageLayoutInner.startAnimation(animRotateCW);



        // Refreshes the elapsed / total time label every second
        handler = new Handler();
        // The first run is posted with no delay, and later runs follow every 1000 ms. The label
        // changes only while getDuration() is positive, so 65,000 ms shows as 01:05.
        progressTask = new Runnable() {
            @Override
            public void run() {
                if (videoPlayer != null && videoPlayer.getDuration() > 0) {
                    timeTxt.setText(formatTime(videoPlayer.U()) + " / " + formatTime(videoPlayer.getDuration()));
                }
                // Posts itself again every time, even with no duration yet, so it keeps running
                // until removeCallbacks is called.
                handler.postDelayed(progressTask, 1000);
            }
        };
        handler.postDelayed(progressTask, 0);

        // Counts a view every time a page is set up, including when the user returns to an earlier
        // page.
        AppUtils.updateVideoViews(this, videoItem.videoId, null);

        // Of the parsers here, only parseSingleVideo reads allow_comments. "false" in any case
        // hides the comment bar; any other value, including null, shows it.
        if (videoItem.allowComments!=null){
            if (videoItem.allowComments.equalsIgnoreCase("false")){
                writeLayout.setVisibility(View.INVISIBLE);
            }else{
                writeLayout.setVisibility(View.VISIBLE);
            }
        }else{
            writeLayout.setVisibility(View.VISIBLE);

        }

    }

    // Buffers the next video into the cache with a throwaway player that is released once ready
    public void prepareNextVideo(String url) {
        // Skips when currentPosition is the last index or beyond. At currentPosition -1 it still
        // runs, as long as the list is not empty.
        if ((currentPosition + 1) < videos.size()) {

            // Only one preloader is kept at a time: any earlier one is released before the new one
            // is made.
            if (previousPlayer!=null){
                previousPlayer.E0();
            }

            Log.d("source_file", "Call_cache: "+url);

            new kb.n_2();
            hb.c_2 nextTrackSelector = new hb.c_2(context);

            z0_2 nextPlayer = o_2.a(context, nextTrackSelector);
            // Stored before its listener is attached, so the listener can compare it against
            // previousPlayer.
            previousPlayer = nextPlayer;

            nextPlayer.C0(new sa.h_2(Uri.parse(url),
                    new CacheDataSourceFactory(context, 100 * 1024 * 1024, 256 * 1024),
                    new e_2(),
                    null,
                    null));



            nextPlayer.s(new s0_2.a_2() {
                @Override
                public void B() {}

                @Override
                public void d(q0_2 error) {}

                @Override
                public void L(boolean playWhenReady, int playbackState) {
                    // At state 3 the preloader calls Z and E0 on itself. It clears previousPlayer
                    // only if no newer preloader has replaced it, so a newer preloader is not
                    // forgotten.
                    if (playbackState== 3){
                        Log.d("onPlayerStateChanged", "onPlayerStateChanged: ready");
                        nextPlayer.Z();
                        nextPlayer.E0();
                        if (previousPlayer == nextPlayer) {
                            previousPlayer = null;
                        }
                    }
                }

                @Override
                public void v(e0_2 trackGroups, hb.g_2 trackSelections) {}

                @Override
                public void O(n_2 playbackParameters) {}

                @Override
                public void D0(int repeatMode) {}

                @Override
                public void u(int reason) {

                }

                @Override
                public void r(boolean shuffleModeEnabled) {

                }

                @Override
                public void H(boolean b) {

                }

                @Override
                public void U(a1_2 timeline, Object manifest, int reason) {}
            });

            }
    }

    /**
     * Formats milliseconds as mm:ss with two-digit fields, so 125,000 ms gives "02:05". Whole
     * hours are not part of the result, so 3,725,000 ms also gives "02:05".
     */
    public String formatTime(long ms) {
        // Builds the pattern "%02d" from the width 2.
        String formatter = String.format("%%0%dd", 2);
        long secs = ms / 1000;
        String secsString = String.format(formatter, secs % 60);
        String minsString = String.format(formatter, ((secs % 3600)) / 60);
        String hoursString = String.format(formatter, secs / 3600);
        String difference = minsString + ":" + secsString;
        return difference;
    }

    /**
     * VideoGestureListener also calls this method directly before a fling opens a profile, so the
     * keyboard observer is cleared then too.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (player!=null){
            player.w(false);
        }


        keyboardWatcher.setObserver(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // handler is created along with player in setupPlayer, so it is not null here whenever
        // player is not.
        if (player!=null){
            player.E0();
            handler.removeCallbacks(progressTask);
        }


        // Also releases a preloader whose ready callback has not fired yet.
        if (previousPlayer!=null){
            previousPlayer.E0();
        }

        keyboardWatcher.close();
    }

    @Override
    public void onBackPressed() {
        // Back pops a fragment added on top first; otherwise it ends this activity.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    /**
     * For code "200", msg must be a non-empty array, because getJSONObject(0) otherwise throws
     * JSONException and the text stays unchanged. Other codes show msg as a toast.
     */
    public void updateDiamondBalance(String response,TextView availbeleDiamond) {

        try {
            JSONObject obj = new JSONObject(response);
            String code = obj.optString("code");
            if (code.equals("200")) {
                JSONArray jsonArray = obj.optJSONArray("msg");
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                // The balance comes from the top-level diamondBalance field, not from the msg
                // entry.
                String coinbalance = obj.optString("diamondBalance");
                availbeleDiamond.setText(coinbalance);
            } else {
                ToastUtils.makeText(context, "" + obj.optString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests one Google native ad with its video not started muted, and stores it on the item at
     * postion. setupPlayer later gives no player to that page once the ad has a headline.
     */
    public void loadNativeAd(final int postion) {

        com.google.android.gms.ads.VideoOptions videoOptions =
                new com.google.android.gms.ads.VideoOptions.Builder().setStartMuted(false).build();
        com.google.android.gms.ads.nativead.NativeAdOptions adOptions = new com.google.android.gms.ads.nativead.NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        // The ad unit id comes from the native_ad string resource.
        com.google.android.gms.ads.AdLoader.Builder builder = new com.google.android.gms.ads.AdLoader.Builder(context, context.getResources().getString(R.string.native_ad));


        // The loader returned by this first build() is not kept. The loader that actually loads is
        // built below from the same builder, which still holds this listener.
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                Log.d("onUnifiedNativeAdLoaded", "onUnifiedNativeAdLoaded:home ");
                try {
                    // If the list is shorter than postion + 1, the index throws here, the
                    // exception is caught, and the ad is dropped.
                    videos.get(postion).nativeAd=unifiedNativeAd;
                }catch (Exception e){
                    System.out.println("Jordan Lee Exception :- "+e);
                }



            }
        }).build();

        com.google.android.gms.ads.AdListener adListener =
                new com.google.android.gms.ads.AdListener() {

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }
                };

        com.google.android.gms.ads.AdLoader adLoader =
                builder.withAdListener(adListener).withNativeAdOptions(adOptions).build();

        adLoader.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
    }

    /**
     * Parses exactly like parseVideoList; loadVideoById sends its replies here.
     */
    public void parseVideoListAlt(String resp) {
        // The list is replaced before parsing. A non-200 reply or a JSONException therefore leaves
        // an empty list, and setupRecyclerView is not called.
        videos = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(resp);
            String code = root.optString("code");
            if (code.equals("200")) {
                JSONArray data_array = root.getJSONArray("msg");
                for (int i = 0; i < data_array.length(); i++) {
                    JSONObject dataobj = data_array.optJSONObject(i);
                    VideoItem videoItem = new VideoItem();
                    videoItem.fbId = dataobj.optString("fb_id");
                    // Each item must carry user_info, sound (with audio_path) and count objects.
                    // optJSONObject gives null for a missing one, and only JSONException is caught
                    // here.
                    JSONObject user_info = dataobj.optJSONObject("user_info");
                    videoItem.username = user_info.optString("username");
                    // A missing first name falls back to the app's name, a missing last name to
                    // "User", and a missing picture to the text "null".
                    videoItem.firstName = user_info.optString("first_name", context.getResources().getString(R.string.app_name));
                    videoItem.lastName = user_info.optString("last_name", "User");
                    videoItem.profilePic = user_info.optString("profile_pic", "null");
                    videoItem.verified = user_info.optString("verified");
                    videoItem.acceptDiamonds = user_info.optString("acceptdiamonds");
                    JSONObject sound = dataobj.optJSONObject("sound");
                    videoItem.soundId = sound.optString("id");
                    videoItem.soundName = sound.optString("sound_name");
                    videoItem.soundThumb = sound.optString("thum");
                    JSONObject sound_audio_path = sound.optJSONObject("audio_path");
                    videoItem.mp3Path = sound_audio_path.optString("mp3");
                    videoItem.accPath = sound_audio_path.optString("acc");
                    JSONObject count = dataobj.optJSONObject("count");
                    videoItem.likeCount = count.optString("like_count");
                    videoItem.commentCount = count.optString("video_comment_count");
                    videoItem.viewCount = count.optString("view");
                    videoItem.videoId = dataobj.optString("id");
                    videoItem.liked = dataobj.optString("liked");
                    videoItem.followStatus = dataobj.optBoolean("followStatus");
                    videoItem.videoUrl = dataobj.optString("video");
                    videoItem.description = dataobj.optString("description");
                    videoItem.marked = dataobj.optString("marked");
                    videoItem.thumbnail = dataobj.optString("thum");
                    videoItem.created = dataobj.optString("created");
                    videoItem.tag = dataobj.optString("tag");
                    videos.add(videoItem);
                }
                // The feed is built only after every item is added, so setupRecyclerView sees the
                // full list.
                setupRecyclerView();
            } else {
                ToastUtils.makeText(context, "" + root.optString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Fills videos from a "200" reply, one VideoItem per element of msg, then builds the feed.
     * Other codes show msg as a toast.
     */
    public void parseVideoList(String resp) {
        // Replaced first, so a failed or non-200 reply leaves an empty list and no feed.
        videos = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(resp);
            String code = root.optString("code");
            if (code.equals("200")) {
                JSONArray data_array = root.getJSONArray("msg");
                for (int i = 0; i < data_array.length(); i++) {
                    JSONObject dataobj = data_array.optJSONObject(i);
                    VideoItem videoItem = new VideoItem();
                    videoItem.fbId = dataobj.optString("fb_id");
                    JSONObject user_info = dataobj.optJSONObject("user_info");
                    videoItem.username = user_info.optString("username");
                    videoItem.firstName = user_info.optString("first_name", context.getResources().getString(R.string.app_name));
                    videoItem.lastName = user_info.optString("last_name", "User");
                    videoItem.profilePic = user_info.optString("profile_pic", "null");
                    videoItem.verified = user_info.optString("verified");
                    videoItem.acceptDiamonds = user_info.optString("acceptdiamonds");
                    JSONObject sound = dataobj.optJSONObject("sound");
                    videoItem.soundId = sound.optString("id");
                    videoItem.soundName = sound.optString("sound_name");
                    videoItem.soundThumb = sound.optString("thum");
                    JSONObject sound_audio_path = sound.optJSONObject("audio_path");
                    videoItem.mp3Path = sound_audio_path.optString("mp3");
                    videoItem.accPath = sound_audio_path.optString("acc");
                    JSONObject count = dataobj.optJSONObject("count");
                    videoItem.likeCount = count.optString("like_count");
                    videoItem.commentCount = count.optString("video_comment_count");
                    videoItem.viewCount = count.optString("view");
                    videoItem.videoId = dataobj.optString("id");
                    videoItem.liked = dataobj.optString("liked");
                    videoItem.followStatus = dataobj.optBoolean("followStatus");
                    videoItem.videoUrl = dataobj.optString("video");
                    videoItem.description = dataobj.optString("description");
                    videoItem.marked = dataobj.optString("marked");
                    videoItem.thumbnail = dataobj.optString("thum");
                    videoItem.created = dataobj.optString("created");
                    videoItem.tag = dataobj.optString("tag");
                    videos.add(videoItem);
                }
                setupRecyclerView();
            } else {
                ToastUtils.makeText(context, "" + root.optString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the pager from the current videos. A LinearLayoutManager, vertical by default, is
     * paired with PagerSnapHelper so each fling settles on one page. A VideoFeedAdapter sends its
     * clicks to the switch on view id below.
     */
    public void setupRecyclerView() {
        recyclerView = findViewById(R.id.recylerview);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        adapter = new VideoFeedAdapter(context, videos, new VideoFeedAdapter.OnItemActionListener() {
            @Override
            public void onItemAction(int position, VideoItem video, View view) {
                switch (view.getId()) {
                    case R.id.user_pic:
                        if (player != null) player.w(false);
                        openUserProfile(video, false);
                        break;
                    case R.id.follow_unfollow_btn:


                        // Marks the tapped item as followed before the request is sent. Removing
                        // and re-adding it at the same index keeps the list order.
                        videos.remove(position);
                        video.followStatus=true;
                        videos.add(position, video);
                        adapter.notifyDataSetChanged();
                        // The id followed is ownerId, the owner of the page last set up, with "1"
                        // as the action.
                        AppUtils.followUser(WatchVideos_F.this, Constants.prefs.getString("u_id", ""), ownerId,"1", new ApiCallback() {


                            @Override
                            public void onFail(String error) {

                            }

                            @Override
                            public void onSuccess(String response) {

                                // On a reply containing "success", every item whose owner id
                                // matches (ignoring case) is marked followed, so three videos by
                                // one creator all change.
                                if (response.contains("success")){
                                    String fb_id=videos.get(position).fbId;
                                    for (int i = 0; i < videos.size(); i++) {
                                        if (videos.get(i).fbId.equalsIgnoreCase(fb_id)){
                                            videos.get(i).followStatus=true;
                                        }
                                    }
                                    adapter.notifyDataSetChanged();

                                }
                            }

                            @Override
                            public void onListLoaded(ArrayList data) {

                            }

                        });
                        break;
                    case R.id.like_layout:
                        // Liking requires a login; toggleLike updates the item before the request
                        // is sent.
                        if(Constants.prefs.getBoolean("is_login",false)) {
                            Log.d("Like_Video", "onSinlgeclick: " + video.liked+" pos:"+position+" video_id:"+video.videoId);
                            Log.d("Like_Video", "onSinlgeclick: " + videos.get(position).liked+" pos:"+currentPosition+" video_id:"+videos.get(position).videoId);

                            toggleLike(position, video);
                        }else{
                            ToastUtils.makeText(context,"Please Login.",Toast.LENGTH_SHORT).show();

                        }
                        break;
                    case R.id.comment_layout:
                        showComments(video);
                        break;

                    case R.id.hire_me:
                        openChat(video);
                        break;

                    // The report button uses the shared current-page fields. openReport, used by
                    // the options dialog, uses the tapped video instead.
                    case R.id.report:
                        if (player!=null){
                            player.w(false);
                        }
                        Log.d("onItemClick", "onItemClick:report ");
                        ReportFragment frag = new ReportFragment();
                        Bundle args = new Bundle();
                        args.putString("fb_report_id", currentUserId);
                        args.putString("fb_id", ownerId);
                        args.putString("video_id", currentVideoId);
                        frag.setArguments(args);
                        frag.show(getSupportFragmentManager(), "");
                        break;
                    case R.id.sound_image_layout:
                        if(Constants.prefs.getBoolean("is_login",false)) {
                           // The sound sheet opens only if checkMediaPermissions returns true. On
                           // a call that has to request permissions, nothing opens, and the user
                           // must tap again.
                           if (checkMediaPermissions()){
                               if (player != null) player.w(false);

                               VideoSoundFragment playFragment=new VideoSoundFragment(video);
                               playFragment.show(getSupportFragmentManager(), playFragment.getTag());
                           }
                        }else{
                            ToastUtils.makeText(context,"Please Login.",Toast.LENGTH_SHORT).show();

                        }
                        break;
                    case R.id.rotate_layout:

                        if (player != null) player.w(false);
                        Intent intent = new Intent(WatchVideos_F.this, FullScreenVideo_A.class);
                        // Sends the activity's videoId, which can be null in list mode, together
                        // with the tapped video's URL.
                        intent.putExtra("video_id",videoId);
                        intent.putExtra("video_url", video.videoUrl);

                        startActivity(intent);


                        break;
                    case R.id.shared_layout:
                        if (player != null) player.w(false);
                        VideoActionFragment videoActionFragment = new VideoActionFragment(video.videoId, new BundleCallback() {

                            @Override
                            public void onResult(Bundle bundle) {

                                // The bundle must contain "action". "save" downloads the video;
                                // "delete" deletes it, broadcasts "newVideo" and closes the
                                // activity.
                                if (bundle.getString("action").equals("save")) {
                                    downloadVideo(video);
                                }
                                if (bundle.getString("action").equals("delete")) {
                                    AppUtils.showLoader(WatchVideos_F.this, false, false);
                                    AppUtils.deleteVideo(WatchVideos_F.this, video.videoId, new ApiCallback() {
                                        @Override
                                        public void onFail(String error) {
                                            AppUtils.hideLoader();
                                            ToastUtils.makeText(context, "" + error, Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onSuccess(String response) {
                                           sendBroadcast(new Intent("newVideo"));
                                            AppUtils.hideLoader();
                                            finish();
                                        }

                                        @Override
                                        public void onListLoaded(ArrayList data) {

                                        }

                                    });
                                }
                            }
                        });
                        Bundle args1 = new Bundle();
                        args1.putSerializable("data", video);
                        args1.putString("video_id", video.videoId);
                        args1.putString("user_id", video.fbId);
                        args1.putString("type", "video");
                        args1.putString("from", "watchvideo");


                        videoActionFragment.setArguments(args1);
                        videoActionFragment.show(getSupportFragmentManager(), "");
                        break;
                    case R.id.diamonds_shower_layout:
                        // Gifts go to the tapped video's owner id.
                        showDiamondDialog(video.fbId);
                        break;
                    case R.id.more_layout:
                        showVideoOptions(video);
                        break;
                }

            }
        });

        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The page is the scroll offset divided by the list height, using integer
                // division. With a height of 1200, offset 2400 gives page 2 and offset 1799 gives
                // page 1.
                int x = recyclerView.computeVerticalScrollOffset();
                int x1 = recyclerView.getHeight();
                int current_page_val = x / x1;
                // Only a change of page releases the current player and sets up the new page;
                // small scrolls within a page do nothing.
                if (current_page_val != currentPosition) {
                    currentPosition = current_page_val;
                    releasePlayer();
                    setupPlayer(currentPosition);
                }
            }
        });
        // RecyclerView also calls onScrolled with zero deltas after a layout, so the first page,
        // startPosition included, is set up through the listener above.
        recyclerView.scrollToPosition(startPosition);
    }

    /**
     * Returns true only when every needed permission is already granted. Otherwise it requests
     * them with request code 2 and returns false.
     */
    public boolean checkMediaPermissions() {

        // From API 33 the set is the three READ_MEDIA permissions plus microphone and camera.
        // Below that it is storage read and write plus microphone and camera.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            Log.d("check_permissions", "check_permissions: 1");
            String[] permissions = new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA
            };

            if (!hasPermissions(context, permissions)) {
                Log.d("check_permissions", "check_permissions: 11");
                requestPermissions(permissions, 2);
            } else {


                Log.d("check_permissions", "check_permissions: 12");

                return true;
            }
        }else{
            Log.d("check_permissions", "check_permissions: 2");

            String[] permissions = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA
            };

            if (hasPermissions(context, permissions)){
                return true;
            }else{
                requestPermissions(permissions, 2);
            }
        }
        return false;
    }

    /**
     * Places a heart at the touch point, which the view removes once the fade_out animation ends.
     */
    public void showLikeAnimation(VideoItem video, RelativeLayout postLayout, MotionEvent event) {

        // Shifts the heart up and left by 100 px: a tap at (340, 560) sets margins (240, 460).
        int motionEventX = (int) event.getX();
        int motionEventY = (int) event.getY();
        motionEventX = motionEventX - 100;
        motionEventY = motionEventY - 100;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        ImageView imageView = new ImageView(getApplicationContext());
        layoutParams.setMargins(motionEventX, motionEventY, 0, 0);
        imageView.setLayoutParams(layoutParams);
        // liked "1" shows ic_like and any other value shows ic_like_fill. The double tap calls
        // this before toggleLike changes liked.
        if (video.liked.equals("1")) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_like));
        } else {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_fill));
        }
        postLayout.addView(imageView);
        Animation aniFade = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        aniFade.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                postLayout.removeView(imageView);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imageView.startAnimation(aniFade);
    }

    /**
     * Flips liked between "1" and "0" and adjusts likeCount before the request is sent. Liked "1"
     * with count "12" becomes liked "0" with "11". likeCount must parse as an int, and a failed
     * request restores both.
     */
    public void toggleLike(int position, VideoItem videoItem) {
        String action = "1";
        String oldLiked = videoItem.liked;
        String oldLikeCount = videoItem.likeCount;
        if (videoItem.liked.equals("1")) {
            videoItem.likeCount = "" + (Integer.parseInt(videoItem.likeCount) - 1);
            action = "0";
        } else {
            videoItem.likeCount = "" + (Integer.parseInt(videoItem.likeCount) + 1);
        }
        // Removing and re-adding at position keeps the list order, so position must be the item's
        // index in videos.
        videos.remove(position);
        videoItem.liked = action;
        videos.add(position, videoItem);
        adapter.notifyDataSetChanged();
        String likeAction = action;
        // The server receives the new liked value as the action, with "shots" as the type.
        AppUtils.likeVideo(this, videoItem.videoId, action, "shots", new ApiCallback() {
            @Override
            public void onFail(String error) {
                // The restore writes back into the same VideoItem, which is still in the list,
                // then redraws.
                videoItem.liked = oldLiked;
                videoItem.likeCount = oldLikeCount;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(String response) {
                Log.d("Like_Video", "OnSuccess: " + likeAction);
                Log.d("Like_Video", "OnSuccess: " + response);
            }

            @Override
            public void onListLoaded(ArrayList data) {

            }
        });
    }

    /**
     * Replaces the item at position with each element of msg in turn, so with several elements the
     * last one stays. Unlike the list parsers, it also reads privacy_type and allow_comments.
     */
    public void parseSingleVideo(int position,String response) {
        Log.d(Constants.logTag, response);

        try {
            JSONObject root = new JSONObject(response);
            String code = root.optString("code");
            if (code.equals("200")) {
                JSONArray data_array = root.getJSONArray("msg");
                for (int i = 0; i < data_array.length(); i++) {
                    JSONObject dataobj = data_array.optJSONObject(i);
                    VideoItem videoItem = new VideoItem();
                    videoItem.fbId = dataobj.optString("fb_id");
                    JSONObject user_info = dataobj.optJSONObject("user_info");
                    videoItem.username = user_info.optString("username");
                    videoItem.firstName = user_info.optString("first_name", context.getResources().getString(R.string.app_name));
                    videoItem.lastName = user_info.optString("last_name", "User");
                    videoItem.profilePic = user_info.optString("profile_pic", "null");
                    videoItem.verified = user_info.optString("verified");
                    videoItem.acceptDiamonds = user_info.optString("acceptdiamonds");
                    JSONObject sound = dataobj.optJSONObject("sound");
                    videoItem.soundId = sound.optString("id");
                    videoItem.soundName = sound.optString("sound_name");
                    videoItem.soundThumb = sound.optString("thum");
                    JSONObject sound_audio_path = sound.optJSONObject("audio_path");
                    videoItem.mp3Path = sound_audio_path.optString("mp3");
                    videoItem.accPath = sound_audio_path.optString("acc");
                    JSONObject count = dataobj.optJSONObject("count");
                    videoItem.likeCount = count.optString("like_count");
                    videoItem.commentCount = count.optString("video_comment_count");
                    videoItem.viewCount = count.optString("view");
                    videoItem.videoId = dataobj.optString("id");
                    videoItem.liked = dataobj.optString("liked");
                    videoItem.followStatus = dataobj.optBoolean("followStatus");



                    Log.d("single", "Singal_Video_Parse_data: "+ videoItem.liked);

                    videoItem.privacyType = dataobj.optString("privacy_type");
                    videoItem.allowComments = dataobj.optString("allow_comments");


                    videoItem.videoUrl = dataobj.optString("video");
                    videoItem.description = dataobj.optString("description");
                    videoItem.marked = dataobj.optString("marked");
                    Log.d(Constants.logTag, videoItem.description);
                    videoItem.thumbnail = dataobj.optString("thum");
                    videoItem.created = dataobj.optString("created");
                    videoItem.tag = dataobj.optString("tag");

                    // position must be valid in the current list, and the adapter redraws after
                    // each replacement.
                    videos.remove(position);
                    videos.add(position, videoItem);
                    adapter.notifyDataSetChanged();


                }

            } else {
                ToastUtils.makeText(context, "" + root.optString("msg"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the spinner in place of the send button and sends the comment. sendCommentNotification
     * runs at once, without waiting for the reply.
     */
    public void postComment(String owner_post_fb_id,String vid,String message) {

        sendProgress.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.GONE);


        AppUtils.sendComment(this, vid, message, new ApiCallback() {
            @Override
            public void onFail(String error) {
                sendProgress.setVisibility(View.GONE);
                sendButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String response) {

            }

            // onListLoaded is the success path, not onSuccess. It clears the input, restores the
            // button, and adds one to the current page's count through onCommentCountChanged.
            @Override
            public void onListLoaded(ArrayList data) {

                messageEdit.setText(null);
                sendProgress.setVisibility(View.GONE);
                sendButton.setVisibility(View.VISIBLE);

                // commentCount must parse as an int: "7" becomes 8.
                int count=Integer.parseInt(videos.get(currentPosition).commentCount) + 1;

                onCommentCountChanged(""+count);


            }


        });
        sendCommentNotification(owner_post_fb_id,message);


    }

    /**
     * Builds a comment-notification payload from the sender's stored name, picture and id. The
     * title is the stored name followed by " Comment on your video".
     */
    public void sendCommentNotification(String unique_fb_id,String message) {


        JSONObject json = new JSONObject();
        try {
            json.put("title", Constants.prefs.getString("u_name", "") + " Comment on your video");
            json.put("message", message);
            json.put("icon", Constants.prefs.getString("u_pic", ""));
            json.put("senderid", Constants.prefs.getString("u_id", ""));
            json.put("receiverid", unique_fb_id);
            json.put("action_type", "comment");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View view) {
        // The comment goes to the video at currentPosition and needs a login.
        if (view.getId()==R.id.send_btn){

            if(Constants.prefs.getBoolean("is_login",false)) {


                String sendMessage=messageEdit.getText().toString();
                // Only an empty input is skipped, so text made only of spaces is sent.
                if(!TextUtils.isEmpty(sendMessage)){
                    postComment(videos.get(currentPosition).fbId,videos.get(currentPosition).videoId,sendMessage);

                }

            }else{
                ToastUtils.makeText(context,"Please Login into app",Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * onScrolled calls this before setupPlayer. It calls v(this) and E0 on the current player and
     * stops its time-label task. Nothing happens while player is null, which is the case until the
     * first page is set up.
     */
    public void releasePlayer() {

        if (player != null) {
            player.v(this);
            player.E0();
            handler.removeCallbacks(progressTask);
        }

    }


    /**
     * Opens a dialog of six gift tiles: 10, 20, 50, 100, 200 and 500 diamonds. Each tile sends its
     * amount to receiver through sendDiamonds. The balance fills in when its request returns, and
     * purchase opens PurchaseDiamondsFragment.
     */
    public void showDiamondDialog(final String receiver) {

        diamondDialog = new Dialog(this);
        diamondDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        diamondDialog.setContentView(R.layout.dialog_shower);
        diamondDialog.setCancelable(true);
        diamondDialog.setCanceledOnTouchOutside(true);


        TextView  message = (TextView) diamondDialog.findViewById(R.id.message);
        TextView available = (TextView) diamondDialog.findViewById(R.id.available);
        TextView purchase = (TextView) diamondDialog.findViewById(R.id.purchase);


        LinearLayout diamond10 = (LinearLayout) diamondDialog.findViewById(R.id.diamond10);
        LinearLayout diamond20 = (LinearLayout) diamondDialog.findViewById(R.id.diamond20);
        LinearLayout diamond50 = (LinearLayout) diamondDialog.findViewById(R.id.diamond50);
        LinearLayout diamond100 = (LinearLayout) diamondDialog.findViewById(R.id.diamond100);
        LinearLayout diamond200 = (LinearLayout) diamondDialog.findViewById(R.id.diamond200);
        LinearLayout diamond500 = (LinearLayout) diamondDialog.findViewById(R.id.diamond500);


        // Starts the balance request before the dialog is shown.
        loadDiamondBalance(available);

        purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PurchaseDiamondsFragment fragment=new PurchaseDiamondsFragment();
                fragment.show(getSupportFragmentManager(), fragment.getTag());

            }
        });

        diamond10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendDiamonds(receiver,10);
            }
        });

        diamond20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendDiamonds(receiver,20);

            }
        });

        diamond50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendDiamonds(receiver,50);

            }
        });

        diamond100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendDiamonds(receiver,100);

            }
        });

        diamond200.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendDiamonds(receiver,200);

            }
        });

        diamond500.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendDiamonds(receiver,500);

            }
        });



        diamondDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        diamondDialog.show();
    }

    /**
     * Opens CommentsFragment for the video over the feed and adds it to the back stack.
     */
    public void showComments(VideoItem video) {
        int comments_count = Integer.parseInt(video.commentCount);
        // commentCount must parse as an int. Passing this activity as the ResultCallback lets the
        // fragment report new counts to onCommentCountChanged.
        Fragment frag = new CommentsFragment(comments_count, this);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top, R.anim.in_from_top, R.anim.out_from_bottom);
        Bundle args = new Bundle();
        args.putString("video_id", video.videoId);
        args.putString("user_id", video.fbId);
        args.putString("from","watchvideo");
        frag.setArguments(args);
        ft.addToBackStack(null);
        ft.replace(R.id.WatchVideo_F, frag).commit();
    }

    /**
     * Requires a login, then opens ChatFragment for the video's owner over the feed.
     */
    public void openChat(VideoItem videoItem) {

        if(Constants.prefs.getBoolean("is_login",false)) {
            Fragment frag = new ChatFragment(new BundleCallback() {
                @Override
                public void onResult(Bundle bundle) {

                }
            });
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top, R.anim.in_from_top, R.anim.out_from_bottom);
            Bundle args = new Bundle();
            args.putString("user_id", videoItem.fbId);
            args.putString("user_name", videoItem.username);
            args.putString("user_pic", videoItem.profilePic);

            frag.setArguments(args);
            ft.addToBackStack(null);
            ft.replace(R.id.WatchVideo_F, frag).commit();
        }else{
            ToastUtils.makeText(context,"Please login in to app",Toast.LENGTH_SHORT).show();
        }




    }

    /**
     * Reports the given video, unlike the report button, which uses the shared current-page
     * fields.
     */
    public void openReport(VideoItem video) {
        String currentUserId = Constants.prefs.getString("u_id", "0");
        ReportFragment frag = new ReportFragment();
        Bundle args = new Bundle();
        args.putString("fb_report_id", currentUserId);
        args.putString("fb_id", video.fbId);
        args.putString("video_id", video.videoId);
        frag.setArguments(args);
        frag.show(getSupportFragmentManager(), "");
    }

    /**
     * Asks the server for the video's download link. VideoDownloadCallback handles the reply,
     * downloads the file and finally calls saveVideoToDownloads.
     */
    public void downloadVideo(VideoItem videoItem) {



        JSONObject json = new JSONObject();


        try {
            json.put("video_id", videoItem.videoId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // The loader is shown before the request, and VideoDownloadCallback hides it when the
        // reply arrives.
        AppUtils.showLoader(context, false, false);

        ApiClient.post(context, "https://api.example/api/downloadFile", json, new VideoDownloadCallback(this, videoItem));
    }

    /**
     * count must parse as an int. The new value is stored on the item at currentPosition,
     * whichever video the comments came from.
     */
    @Override
    public void onCommentCountChanged(String count) {
        int mCount = Integer.parseInt(count);
        VideoItem videoItem = videos.get(currentPosition);
        videoItem.commentCount = "" + mCount;
        videos.remove(currentPosition);
        videos.add(currentPosition, videoItem);
        adapter.notifyDataSetChanged();
    }

    /**
     * Copies the downloaded file from the app folder into the public Downloads folder, then scans
     * it and shows a toast. Any failure returns early, with no scan and no toast.
     */
    public void saveVideoToDownloads(VideoItem videoItem) {

        if (Build.VERSION.SDK_INT < 29) {
            try {
                // Below API 29 it copies file to file; from API 29 it goes through a MediaStore
                // Downloads entry instead.
                AppUtils.copyFile(new File(AppUtils.getAppFolder(context) + "VideoApp/" + videoItem.videoId + ".mp4"), new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                        + "/" + videoItem.videoId + ".mp4"));
            } catch (IOException e) {
                e.printStackTrace();
    return;
            }
        } else {
            try {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Downloads.DISPLAY_NAME, videoItem.videoId + ".mp4");
                values.put(MediaStore.Downloads.MIME_TYPE, "video/mp4");
                values.put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
                // A null Uri here becomes a NullPointerException through requireNonNull, and the
                // catch below ends the method.
                Uri uri = context.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);

                File videoFile = new File(AppUtils.getAppFolder(context) + "VideoApp/" + videoItem.videoId + ".mp4");
                try (FileInputStream fis = new FileInputStream(videoFile);
                     OutputStream outputStream = context.getContentResolver().openOutputStream(Objects.requireNonNull(uri))) {
                    // The whole file is held in one array sized by its length cast to int, then
                    // written in a single write.
                    byte[] videoBytes = new byte[(int) videoFile.length()];
                    fis.read(videoBytes);

                    outputStream.write(videoBytes);
                    outputStream.flush();
                }

            } catch (Exception e) {
                Log.d("Scan_file", "Scan_file: exc " + e);
                return;
            }
        }
        // Both branches scan the same public Downloads path, built from the video id.
        MediaScannerConnection.scanFile(this, new String[]{Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + videoItem.videoId + ".mp4"}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Log.i("ExternalStorage", "Scanned " + path + ":");
                Log.i("ExternalStorage", "-> uri=" + uri);
                // The toast is posted with runOnUiThread, because the scan callback is not
                // guaranteed to arrive on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.makeText(context, "Video Downloaded Successfully", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
