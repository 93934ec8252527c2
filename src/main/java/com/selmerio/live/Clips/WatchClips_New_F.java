/*
 * Shows a vertical list of clips and routes the taps on each row to likes, follows, comments,
 * sharing, reports, sounds, profiles and downloads. onCreate picks the data source from the
 * intent: a clip or video id fetched from the server, a serialized list passed in, or an id taken
 * from a data URI. Each server reply is parsed into videos, and setupRecyclerView then builds the
 * adapter. The adapter's item callback stores currentPosition before dispatching, and the comment
 * box, comment count and profile refresh all read that shared index. Saving a clip runs through
 * downloadVideo, DownloadCallback and its listeners, and ends in saveVideoToDownloads.
 */
package com.selmerio.live.Clips;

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
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.selmerio.live.Main_Menu.MainMenuActivity;
import com.selmerio.live.R;

import app.comments.CommentsFragment;
import app.common.ApiCallback;
import app.common.ApiCallback2;
import app.common.ApiClient;
import app.common.AppUtils;
import app.common.BundleCallback;
import app.common.ResultCallback;
import app.common.Constants;
import app.contest.ReportFragment;
import app.contest.VideoItem;
import app.creators.ToastUtils;
import app.home.MainMenuFragment;
import app.messaging.ChatFragment;
import app.share.VideoActionFragment;
import app.sounds.VideoSoundFragment;
import app.tabs.grid.EditDescriptionFragment;
import wallet.ProfileFragment;
import wallet.PurchaseDiamondsFragment;

import androidx.fragment.app.DialogFragment;

import screen.ScreenHelper;
import screen.ScreenObserver;

import sa.e0_2;

import hb.g_2;

import x9.a1_2;
import x9.n_2;
import x9.q0_2;
import x9.s0_2;
import x9.z0_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WatchClips_New_F extends AppCompatActivity implements s0_2.a_2, ScreenObserver, View.OnClickListener, ResultCallback {
    /**
     * Set to this activity in onCreate and used for API calls, toasts, dialogs and resources, so
     * nothing may use it before onCreate runs.
     */
    Context context;
    /**
     * Replaced with a fresh list by each parse method, so a failed or non-200 reply leaves it
     * empty. Single rows are edited by removing and re-adding at the same index, which keeps the
     * order and the size unchanged.
     */
    ArrayList<VideoItem> videos;
    RecyclerView recyclerView;
    /**
     * Created only in setupRecyclerView, so the methods that call notifyDataSetChanged need a list
     * to have loaded first.
     */
    ClipsAdapter adapter;
    /**
     * Row to scroll to when the list is built, taken from the "position" extra and 0 otherwise.
     */
    int initialPosition = 0;
    /**
     * The row the list opened on until an item action in the list sets it. The comment box and the
     * comment count use it as the index into videos.
     */
    int currentPosition = -1;
    /**
     * Every use checks it for null before calling w(false) or E0 on it.
     */
    z0_2 player;

    /**
     * Taken from the "isClip" extra when present and kept as "false" otherwise.
     */
    String isClip = "false";
    /**
     * Read from the "open_comments" extra, default false.
     */
    boolean openCommentsOnStart = false;

    /**
     * Created in onCreate and started from a posted runnable. onPause clears its observer and
     * onDestroy closes it.
     */
    private ScreenHelper keyboardWatcher;
    int retryCount = 0;
    int pageIndex = 0;
    /**
     * Hidden by L when the ready state arrives.
     */
    ImageView thumbnailView;
    LinearLayoutManager layoutManager;

    /**
     * Comment box views, bound in onCreate. postComment swaps sendButton and sendProgress while a
     * comment is pending.
     */
    RelativeLayout writeLayout;
    EditText messageInput;
    ImageButton sendButton;
    ProgressBar progressBar;
    ProgressBar sendProgress;

    /**
     * Set from the "video_id" extra, or from the text after the first "=" of a data URI.
     */
    String videoId;
    /**
     * "1" selects loadClipById and "0" selects the video paths. Any other value, null included,
     * loads nothing.
     */
    String type;
    String reportFbId;
    String ownerFbId;
    String reportVideoId;
    /**
     * Labels of the menu built by the last showVideoMenu call; its click handler looks the tapped
     * label up here by index.
     */
    CharSequence[] dialogItems;
    /**
     * Full text of the data URI whose id was taken out in onCreate.
     */
    String dataUrl;

    /**
     * These interface callbacks are empty. L is the only player state callback here that acts.
     */
    @Override
    public void v(e0_2 p0, g_2 r1) {

    }

    @Override
    public void onChanged(int keyboardHeight, int orientation) {

    }

    @Override
    public void O(@NonNull n_2 sourceEvent) {
    }

    @Override
    public void U(@NonNull a1_2 resultEvent, Object o, int i) {
    }

    @Override
    public void r(boolean p0) {
    }

    @Override
    public void u(int p0) {
    }

    @Override
    public void D0(int i) {
    }

    @Override
    public void d(@NonNull q0_2 event) {
    }

    /**
     * The first clause adds nothing, because the test passes for state 3 alone; the thumbnail is
     * hidden then, and every other state leaves it as it is.
     */
    @Override
    public void L(boolean playWhenReady, int playbackState) {
        // 2 = buffering, 3 = ready
        if (playbackState != 2 && playbackState == 3) {
            // thumbnailView is wrapped so that any exception when hiding it is only logged.
            try {
                thumbnailView.setVisibility(View.GONE);
            } catch (Exception e) {
                Log.d("onPlayerStateChanged", "onPlayerStateChanged:exce " + e);
            }
        }
    }

    /**
     * Writes a new comment count into the row at currentPosition and redraws the list. count must
     * parse as an int, and currentPosition must be a valid index, which -1 is not. postComment
     * calls it with the old count plus one, so "4" becomes "5". openComments also hands this
     * activity to CommentsFragment as its callback.
     */
    @Override
    public void onCommentCountChanged(String count) {
        int commentCount = Integer.parseInt(count);
        VideoItem vItem = videos.get(currentPosition);
        vItem.commentCount = commentCount + "";
        // Removing and re-adding the same object at the same index leaves the list unchanged; the
        // edit itself is the field write above.
        videos.remove(currentPosition);
        videos.add(currentPosition, vItem);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The layout must be set before any findViewById below, and before setupRecyclerView,
        // which the synchronous list path calls from inside this method.
        setContentView(R.layout.fragment_watchclips);

        context = this;

        // Several methods read Constants.prefs without a null check, so it is filled here before
        // any of them can run.
        if (Constants.prefs == null)
            Constants.prefs = getSharedPreferences("pref_name", MODE_PRIVATE);
        progressBar = findViewById(R.id.p_bar);
        Intent i = getIntent();
        if (i != null) {
            Uri data = i.getData();

            videoId = i.getStringExtra("video_id");
            type = i.getStringExtra("type") ;

            if (i.getStringExtra("isClip") != null)
                isClip = i.getStringExtra("isClip");

            // Read but not acted on in this method.
            openCommentsOnStart = i.getBooleanExtra("open_comments", false);

            // Exactly one source runs. "1" fetches by id. "0" fetches by id when video_id is set,
            // otherwise it falls back to the passed list or the data URI. Any other type leaves
            // videos null.
            if ("1".equals(type))
                loadClipById(videoId);
            else if ("0".equals(type))
            {
                if(videoId!=null){
                    loadVideoById(videoId);
                }
                else {
                    // Without a data URI the list comes in whole as a serializable extra, so no
                    // request is made and the screen opens on the "position" row.
                    if (data == null) {
                        videos = (ArrayList<VideoItem>) i.getSerializableExtra("arraylist");
                        initialPosition = i.getIntExtra("position", 0);
                        Log.d("setadaptercalled", "Set_Adapter:1 ");
                        setupRecyclerView();
                    } else {
                        dataUrl = data.toString();
                        // Splits on every "=" and keeps the second piece. For "x?id=42&b=1" the
                        // pieces are "x?id", "42&b" and "1", so videoId becomes "42&b". A URI with
                        // no "=" loads nothing.
                        String[] parts = dataUrl.split("=");
                        if (parts.length > 1) {
                            videoId = parts[1];
                            loadVideoById(videoId);
                        }
                    }
                }
            }
        }

        // The back arrow goes through onBackPressed, so it pops a stacked fragment before it
        // closes the screen.
        findViewById(R.id.Goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        writeLayout = findViewById(R.id.write_layout);
        messageInput = (EditText) findViewById(R.id.message_edit);
        sendButton = (ImageButton) findViewById(R.id.send_btn);
        // The activity is the click listener, and onClick handles only send_btn.
        sendButton.setOnClickListener(this);
        sendProgress = (ProgressBar) findViewById(R.id.send_progress);
        // Created before the posted start below, which reads it through getKeyboardWatcher.
        keyboardWatcher = new ScreenHelper(this);

        // post defers the start until the UI thread has finished the current onCreate work, and by
        // then keyboardWatcher has been assigned.
        findViewById(R.id.WatchClip_F).post(()->{
            getKeyboardWatcher(this).start();
        });
    }

    /**
     * Asks the server for one video and shows the result through parseVideoList. When no device
     * token is known yet, it first fetches the Firebase token, stores it and calls itself once
     * more.
     */
    private void loadVideoById(String videoId) {

        if (MainMenuActivity.deviceToken == null) {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
                // A failed fetch still stores a non-null value, because String.valueOf of a null
                // String gives "null". The retry therefore goes straight to the request and cannot
                // loop.
                MainMenuActivity.deviceToken = String.valueOf(task.isSuccessful() ? task.getResult() : null);
                loadVideoById(videoId);
            });
            return;
        }

        JSONObject params = new JSONObject();
        try {
            // A user who is not signed in is sent as "0".
            params.put("fb_id", Constants.prefs.getString("u_id", "0"));
            params.put("token", MainMenuActivity.deviceToken);
            params.put("video_id", videoId);

            Log.d("token", MainMenuActivity.deviceToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The reply arrives later, so videos stays unset until parseVideoList runs.
        ApiClient.post(context, "https://api.example/api/showAllVideosClip_1", params, new ApiCallback2() {
            @Override
            public void onResponse(String result) {
                parseVideoList(result);
            }
        });
    }

    /**
     * Follows the same token-then-request steps as loadVideoById against the same endpoint, but
     * parses the reply with parseClipList.
     */
    private void loadClipById(String videoId) {

        if (MainMenuActivity.deviceToken == null) {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
                MainMenuActivity.deviceToken = String.valueOf(task.isSuccessful() ? task.getResult() : null);
                loadClipById(videoId);
            });
            return;
        }

        JSONObject params = new JSONObject();
        try {
            params.put("fb_id", Constants.prefs.getString("u_id", "0"));
            params.put("token", MainMenuActivity.deviceToken);
            params.put("video_id", videoId);
            Log.d("token", MainMenuActivity.deviceToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.post(context, "https://api.example/api/showAllVideosClip_1", params, new ApiCallback2() {
            @Override
            public void onResponse(String result) {
                parseClipList(result);
            }
        });
    }

    /**
     * Updates the row optimistically before the server replies. A liked value of "1" becomes "0"
     * and the count drops by one; any other value becomes "1" and the count rises, so "0" with
     * "10" turns into "1" with "11". likeCount must parse as an int. The old values are kept so
     * that onFail can restore them on the same object.
     */
    public void toggleLike(int position, VideoItem feed) {
        String like = feed.liked.equals("1") ? "0" : "1";
        String oldLiked = feed.liked;
        String oldLikeCount = feed.likeCount;
        if (feed.liked.equals("1")) {
            int like_count = Integer.parseInt(feed.likeCount);
            like_count -= 1;
            feed.likeCount = like_count + "";
        } else {
            int like_count = Integer.parseInt(feed.likeCount);
            like_count += 1;
            feed.likeCount = like_count + "";
        }

        // feed is put back at position. Because onFail edits that same object, a restore shows up
        // on the right row.
        videos.remove(position);
        feed.liked = like;
        videos.add(position, feed);
        adapter.notifyDataSetChanged();

        // The request is sent with the new state and the "clips" type. Success only logs, because
        // the row already shows the change.
        AppUtils.likeVideo(WatchClips_New_F.this, feed.videoId, like, "clips", new ApiCallback() {
            @Override
            public void onFail(String errorMessage) {
                feed.liked = oldLiked;
                feed.likeCount = oldLikeCount;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(String msg) {
                Log.d("Like_Video", "OnSuccess: " + like);
                Log.d("Like_Video", "OnSuccess: " + msg);
            }

            @Override
            public void onListLoaded(ArrayList data) {

            }
        });
    }

    /**
     * commentCount must parse as an int, since the fragment receives it as a number. The fragment
     * replaces the WatchClip_F container and is pushed on the back stack, so back or the arrow
     * returns to the list.
     */
    public void openComments(VideoItem item) {
        int nf = Integer.parseInt(item.commentCount);
        Fragment f = new CommentsFragment(nf, this);

        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fm.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top, R.anim.in_from_top, R.anim.out_from_bottom);
        Bundle info = new Bundle();
        info.putString("video_id", item.videoId);
        info.putString("user_id", item.fbId);
        info.putString("from", "watchclip");
        f.setArguments(info);
        fm.addToBackStack(null);
        fm.replace(R.id.WatchClip_F, f).commit();
    }

    /**
     * Needs a signed-in user, and otherwise only shows a toast. The chat fragment receives the
     * owner's id, username and picture, and its result callback is ignored.
     */
    public void openHireScreen(VideoItem feed) {

        if (Constants.prefs.getBoolean("is_login", false)) {
            Fragment f = new ChatFragment(new BundleCallback() {
                @Override
                public void onResult(Bundle callbackInfo) {
                }
            });

            FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
            fm.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top, R.anim.in_from_top, R.anim.out_from_bottom);
            Bundle info = new Bundle();
            info.putString("user_id", feed.fbId);
            info.putString("user_name", feed.username);
            info.putString("user_pic", feed.profilePic);
            f.setArguments(info);
            fm.addToBackStack(null);
            fm.replace(R.id.WatchClip_F, f).commit();

        } else {
            ToastUtils.makeText(context, "Please login in to app", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a new videos list from a reply to the list endpoint and rebuilds the adapter, but
     * only when code is "200". A non-200 reply shows the server's msg as a toast, and a JSON error
     * is only printed. In both cases videos is left as the new empty list and the adapter is not
     * rebuilt.
     */
    public void parseVideoList(String result) {
        videos = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(result);
            if (json.optString("code").equals("200")) {
                JSONArray jsonArray = json.getJSONArray("msg");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    VideoItem vItem = new VideoItem();

                    vItem.fbId = jsonObject.optString("fb_id");

                    // user_info and count are read without a null check, so every entry is
                    // expected to carry both. sound is optional, but when present it must carry
                    // audio_path.
                    JSONObject js1 = jsonObject.optJSONObject("user_info");

                    vItem.username = js1.optString("username");
                    // A missing first name falls back to the app name, a missing last name to
                    // "User", and a missing picture to the text "null".
                    vItem.firstName = js1.optString("first_name",
                            context.getResources().getString(R.string.app_name));
                    vItem.lastName = js1.optString("last_name", "User");
                    vItem.profilePic = js1.optString("profile_pic", "null");
                    vItem.verified = js1.optString("verified");
                    vItem.acceptDiamonds = js1.optString("acceptdiamonds");
                    JSONObject js2 = jsonObject.optJSONObject("sound");
                    if (js2 != null) {
                        vItem.soundId = js2.optString("id");
                        vItem.soundName = js2.optString("sound_name");
                        vItem.soundThumb = js2.optString("thum");
                        JSONObject js3 = js2.optJSONObject("audio_path");
                        vItem.mp3Path = js3.optString("mp3");
                        vItem.accPath = js3.optString("acc");
                    }
                    JSONObject js4 = jsonObject.optJSONObject("count");
                    vItem.likeCount = js4.optString("like_count");
                    vItem.commentCount = js4.optString("video_comment_count");
                    vItem.viewCount = js4.optString("view");
                    vItem.videoId = jsonObject.optString("id");
                    vItem.liked = jsonObject.optString("liked");
                    vItem.allowDownload = jsonObject.optString("allowDownload");
                    vItem.followStatus = jsonObject.optBoolean("followStatus");
                    vItem.videoUrl = jsonObject.optString("video");
                    vItem.description = jsonObject.optString("description");
                    vItem.marked = jsonObject.optString("marked");
                    vItem.thumbnail = jsonObject.optString("thum");
                    vItem.created = jsonObject.optString("created");
                    vItem.tag = jsonObject.optString("tag");
                    videos.add(vItem);
                }
                // setupRecyclerView makes a new adapter on every call, replacing any earlier one.
                Log.d("setadaptercalled", "Set_Adapter: 2");
                setupRecyclerView();
            } else {
                ToastUtils.makeText(context, "" + json.optString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the same fields with the same defaults and the same error handling as parseVideoList;
     * the two differ only in their log lines.
     */
    public void parseClipList(String result) {
        videos = new ArrayList<>();
        Log.d("Parse_data2", "Parse_data2: ");
        try {
            JSONObject json = new JSONObject(result);
            if (json.optString("code").equals("200")) {
                JSONArray jsonArray = json.getJSONArray("msg");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    VideoItem vItem = new VideoItem();

                    vItem.fbId = jsonObject.optString("fb_id");

                    JSONObject js1 = jsonObject.optJSONObject("user_info");

                    vItem.username = js1.optString("username");
                    vItem.firstName = js1.optString("first_name",
                            context.getResources().getString(R.string.app_name));
                    vItem.lastName = js1.optString("last_name", "User");
                    vItem.profilePic = js1.optString("profile_pic", "null");
                    vItem.verified = js1.optString("verified");
                    vItem.acceptDiamonds = js1.optString("acceptdiamonds");
                    JSONObject js2 = jsonObject.optJSONObject("sound");
                    if (js2 != null) {
                        vItem.soundId = js2.optString("id");
                        vItem.soundName = js2.optString("sound_name");
                        vItem.soundThumb = js2.optString("thum");
                        JSONObject js3 = js2.optJSONObject("audio_path");
                        vItem.mp3Path = js3.optString("mp3");
                        vItem.accPath = js3.optString("acc");
                    }
                    JSONObject js4 = jsonObject.optJSONObject("count");
                    vItem.likeCount = js4.optString("like_count");
                    vItem.commentCount = js4.optString("video_comment_count");
                    vItem.viewCount = js4.optString("view");
                    vItem.videoId = jsonObject.optString("id");
                    vItem.liked = jsonObject.optString("liked");
                    vItem.allowDownload = jsonObject.optString("allowDownload");
                    vItem.followStatus = jsonObject.optBoolean("followStatus");
                    vItem.videoUrl = jsonObject.optString("video");
                    vItem.description = jsonObject.optString("description");
                    vItem.marked = jsonObject.optString("marked");
                    vItem.thumbnail = jsonObject.optString("thum");
                    vItem.created = jsonObject.optString("created");
                    vItem.tag = jsonObject.optString("tag");

                    videos.add(vItem);
                }

                setupRecyclerView();
            } else {
                ToastUtils.makeText(context, "" + json.optString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the given TextView once the balance arrives. A failed request leaves its text
     * unchanged.
     */
    public void loadDiamondBalance(TextView availableDiamonds) {
        AppUtils.fetchDiamondBalance(context, Constants.prefs.getString("u_id", ""), new ApiCallback() {
            @Override
            public void onFail(String errorMessage) {

            }

            @Override
            public void onSuccess(String msg) {
                parseDiamondBalance(msg, availableDiamonds);
            }

            @Override
            public void onListLoaded(ArrayList data) {

            }
        });
    }

    /**
     * On code "200" the text comes from the top-level diamondBalance, not from a msg entry. An
     * empty msg array makes getJSONObject(0) throw, and that exception is caught, so the text
     * stays unchanged.
     */
    public void parseDiamondBalance(String result, TextView availableDiamonds) {
        try {
            JSONObject json = new JSONObject(result);
            if (json.optString("code").equals("200")) {
                JSONArray jsonArray = json.optJSONArray("msg");
                jsonArray.getJSONObject(0);
                availableDiamonds.setText(json.optString("diamondBalance"));
            } else {
                ToastUtils.makeText(context, "" + json.optString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The reporter is the stored user id, or "0" when none is stored. The local reportFbId hides
     * the field of the same name.
     */
    public void openReportDialog(VideoItem item) {
        String reportFbId = Constants.prefs.getString("u_id", "0");
        ReportFragment cdd = new ReportFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fb_report_id", reportFbId);
        bundle.putString("fb_id", item.fbId);
        bundle.putString("video_id", item.videoId);
        cdd.setArguments(bundle);
        cdd.show(getSupportFragmentManager(), "");

    }

    /**
     * Shows the loader and asks the server for a download URL. DownloadCallback hides the loader
     * on reply and starts the transfer, and the result listener then calls saveVideoToDownloads.
     */
    public void downloadVideo(VideoItem item) {

        JSONObject params = new JSONObject();
        try {
            params.put("video_id", item.videoId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppUtils.showLoader(this, false, false);

        ApiClient.post(context, "https://api.example/api/downloadFile", params, new DownloadCallback(this,item));
    }

    /**
     * Copies ClipsApp/<videoId>.mp4 from the app folder into the public Downloads folder, which is
     * the same path DownloadCallback writes to. Below API 29 it copies the file directly. From 29
     * on it inserts a MediaStore Downloads row and writes the bytes through it. Any failure
     * returns before the scan and the toast.
     */
    public void saveVideoToDownloads(VideoItem item) {

        if (Build.VERSION.SDK_INT < 29) {
            try {
                AppUtils.copyFile(new File(AppUtils.getAppFolder(context) + "ClipsApp/" + item.videoId + ".mp4"),
                        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" +
                                item.videoId + ".mp4"));
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

        } else {


            try {


                ContentValues values = new ContentValues();
                // On API 29 and above the provider places the entry under Downloads because of
                // RELATIVE_PATH, so no file path is built on this branch.
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, item.videoId + ".mp4");
                values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);

                Uri uri = context.getContentResolver()
                        .insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);


                File file = new File(AppUtils.getAppFolder(context) + "ClipsApp/" + item.videoId + ".mp4");
                FileInputStream fileInputStream = new FileInputStream(file);

                // The whole file is read into one buffer sized to its length, so the clip must fit
                // in memory and in an int.
                byte[] bytes = new byte[(int) file.length()];

                try {
                    fileInputStream.read(bytes);
                } finally {
                    fileInputStream.close();
                }

                // insert can return null. This turns that case into an exception, which the outer
                // catch logs before it returns.
                Objects.requireNonNull(uri);

                OutputStream outputStream = context.getContentResolver().openOutputStream(uri);
                try {
                    outputStream.write(bytes);
                    outputStream.flush();
                } finally {
                    outputStream.close();
                }

            } catch (Exception e) {
                Log.d("Scan_file", "Scan_file: exc " + e);
                return;
            }

        }

        // Both branches end here with a scan of the public Downloads path. The scan callback may
        // arrive off the main thread, so the toast is posted through runOnUiThread.
        MediaScannerConnection.scanFile(WatchClips_New_F.this, new String[]{
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" +
                                item.videoId
                                + ".mp4"},
                null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.makeText(WatchClips_New_F.this.context, "Video Downloaded Successfully", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
    }

    /**
     * Builds a comment payload in which the stored user is the sender and fb_id is the receiver.
     * The title is the stored user name followed by "Comment on your video".
     */
    public void sendCommentNotification(String fb_id, String comment) {
        JSONObject obj = new JSONObject();

        try {
            obj.put("title", Constants.prefs.getString("u_name", "") + " " + "Comment on your video");
            obj.put("message", comment);
            obj.put("icon", Constants.prefs.getString("u_pic", ""));
            obj.put("senderid", Constants.prefs.getString("u_id", ""));
            obj.put("receiverid", fb_id);
            obj.put("action_type", "comment");

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Hides the send button and shows progress until the reply. Both are restored in onData, or on
     * failure.
     */
    public void postComment(String receiversfb_id, String videoId, String message) {
        sendProgress.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.GONE);

        // onFail restores the button. onListLoaded is the success path that clears the input and
        // raises the count, while onSuccess does nothing.
        AppUtils.sendComment(WatchClips_New_F.this, videoId, message, new ApiCallback() {
            @Override
            public void onFail(String errorMessage) {
                sendProgress.setVisibility(View.GONE);
                sendButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String msg) {

            }

            @Override
            public void onListLoaded(ArrayList data) {


                messageInput.setText(null);
                sendProgress.setVisibility(View.GONE);
                sendButton.setVisibility(View.VISIBLE);

                // currentPosition is read when the reply arrives, so the count goes to whichever
                // row was acted on last. A row showing "4" becomes "5".
                int commentCount = Integer.parseInt(videos.get(currentPosition).commentCount) + 1;
                onCommentCountChanged(commentCount + "");

            }
        });

        // Runs right after the request is queued, without waiting for its result.
        sendCommentNotification(receiversfb_id, message);
    }

    /**
     * Builds a fresh layout manager and adapter over the current videos, and sets up the
     * item-action callback that drives every row button. It must run after videos is filled.
     */
    public void setupRecyclerView() {
        recyclerView = findViewById(R.id.recylerview);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);
        adapter = new ClipsAdapter(context, "watch", videos, new ClipsAdapter.OnClipActionListener() {
            @Override
            public void onItemAction(int position, VideoItem item, View view) {

                // Stored before the switch, so the comment box, the comment count and the profile
                // refresh all target the row that was tapped.
                currentPosition = position;

                switch (view.getId()) {
                    case R.id.video_thumbnail:
                    case R.id.rotate_layout: {

                        // Only the rotate button calls player.w(false) first; a thumbnail tap
                        // opens the full-screen view directly. Both pass the URL, the id and the
                        // allowDownload flag.
                        if (view.getId() == R.id.rotate_layout && player != null)
                            player.w(false);

                        Intent in = new Intent(WatchClips_New_F.this, FullScreenVideo_A.class);
                        in.putExtra("video_url", item.videoUrl);
                        in.putExtra("video_id", item.videoId);
                        in.putExtra("allowDownload",item.allowDownload);
                        startActivity(in);
                    }
                    break;

                    case R.id.diamonds_shower_layout: {

                        // The dialog is built for the clip owner's id.
                        showDiamondDialog(item.fbId);
                    }
                    break;

                    case R.id.hire_me: {
                        openHireScreen(item);
                    }
                    break;

                    case R.id.more_layout:
                        showVideoMenu(item, false);
                        break;

                    case R.id.follow_unfollow_btn: {
                        // Marks only this row as followed and redraws it before the request is
                        // sent. A failure leaves that mark in place.
                        videos.remove(position);
                        item.followStatus = true;
                        videos.add(position, item);
                        adapter.notifyDataSetChanged();
                        AppUtils.followUser(WatchClips_New_F.this, Constants.prefs.getString("u_id", ""), item.fbId, "1", new ApiCallback() {
                            @Override
                            public void onFail(String errorMessage) {

                            }

                            @Override
                            public void onSuccess(String msg) {

                                // A reply containing "success" marks every row by the same owner,
                                // matching ids without case. Three clips by one owner therefore
                                // all show as followed.
                                if (msg.contains("success")) {
                                    // The owner id is read from videos at position when the reply
                                    // arrives, not from item.
                                    String userIdToFollow = videos.get(position).fbId;
                                    for (int i = 0; i < videos.size(); i++) {
                                        if (videos.get(i).fbId.equalsIgnoreCase(userIdToFollow)) {
                                            videos.get(i).followStatus = true;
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
                    }

                    case R.id.comment_layout: {
                        openComments(item);
                        break;
                    }

                    case R.id.shared_layout: {

                        // Calls player.w(false) before opening the share sheet.
                        if (player != null)
                            player.w(false);

                        DialogFragment cdd = new VideoActionFragment(item.videoId, new BundleCallback() {
                            @Override
                            public void onResult(Bundle callbackInfo) {

                                // The sheet must always return an "action" string. "save" starts
                                // downloadVideo, and "delete" deletes the clip, broadcasts
                                // "newVideo" and closes this screen on success.
                                if (callbackInfo.getString("action").equals("save"))
                                    downloadVideo(item);

                                if (callbackInfo.getString("action").equals("delete")) {

                                    AppUtils.showLoader(WatchClips_New_F.this, false, false);

                                    AppUtils.deleteVideo(WatchClips_New_F.this, item.videoId, new ApiCallback() {
                                        @Override
                                        public void onFail(String errorMessage) {
                                            AppUtils.hideLoader();
                                            ToastUtils.makeText(context, "" + errorMessage, Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onSuccess(String msg) {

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

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", item);
                        bundle.putString("video_id", item.videoId);
                        bundle.putString("user_id", item.fbId);
                        bundle.putString("type", "clip");
                        bundle.putString("from", "watchclip");
                        cdd.setArguments(bundle);
                        cdd.show(getSupportFragmentManager(), "");
                    }
                    break;

                    case R.id.report: {
                        // Builds the same report dialog as openReportDialog, but first calls
                        // player.w(false) when a player is set.
                        if (player != null)
                            player.w(false);
                        Log.d("onItemClick", "onItemClick:report ");
                        DialogFragment cdd = new ReportFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("fb_report_id", Constants.prefs.getString("u_id", "0"));
                        bundle.putString("fb_id", item.fbId);
                        bundle.putString("video_id", item.videoId);
                        cdd.setArguments(bundle);
                        cdd.show(getSupportFragmentManager(), "");

                    }
                    break;

                    case R.id.sound_image_layout: {
                        // Needs a signed-in user and every permission from checkPermissions. When
                        // a permission is missing the request is made and nothing opens, so the
                        // user has to tap again after granting it.
                        if (Constants.prefs.getBoolean("is_login", false)) {
                            if (checkPermissions()) {
                                if (player != null)
                                    player.w(false);
                                VideoSoundFragment bsdb = new VideoSoundFragment(item);
                                bsdb.show(getSupportFragmentManager(), bsdb.getTag());
                            }
                        } else {
                            ToastUtils.makeText(context, "Please Login.", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;

                    case R.id.user_pic: {

                        // Calls player.w(false) and opens the profile with the vertical
                        // animations.
                        if (player != null)
                            player.w(false);

                        showUserProfile(item, false);

                    }
                    break;

                    case R.id.like_layout: {

                        // Only signed-in users can like. toggleLike gets the adapter position and
                        // the row item.
                        if (Constants.prefs.getBoolean("is_login", false)) {
                            Log.d("Like_Video", "onSinlgeclick: " + item.liked + " pos:" + position + " video_id:" + item.videoId);
                            Log.d("Like_Video", "onSinlgeclick: " + videos.get(position).liked + " pos:" + currentPosition + " video_id:" + videos.get(position).videoId);
                            toggleLike(position, item);
                        } else {
                            ToastUtils.makeText(context, "Please Login.", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;

                    default:
                        break;
                }
            }
        });

        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // The list opens on initialPosition, and currentPosition is set to match so the comment
        // box has a valid row before any tap.
        recyclerView.scrollToPosition(initialPosition);
        currentPosition = initialPosition;

    }

    /**
     * Replaces the row at position with freshly parsed data from fetchSingleVideo's reply. It
     * reads the same fields as parseVideoList plus privacy_type and allow_comments. Each msg entry
     * overwrites that same row, so when there are several the last one stays. Non-200 replies show
     * the server's msg.
     */
    public void updateSingleVideo(int position, String result) {
        Log.d("singlevideodata", result);
        try {
            JSONObject json = new JSONObject(result);
            if (json.optString("code").equals("200")) {
                JSONArray jsonArray = json.getJSONArray("msg");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    VideoItem vItem = new VideoItem();
                    vItem.fbId = jsonObject.optString("fb_id");
                    JSONObject js1 = jsonObject.optJSONObject("user_info");
                    vItem.username = js1.optString("username");
                    vItem.firstName = js1.optString("first_name",
                            context.getResources().getString(R.string.app_name));
                    vItem.lastName = js1.optString("last_name", "User");
                    vItem.profilePic = js1.optString("profile_pic", "null");
                    vItem.verified = js1.optString("verified");
                    vItem.acceptDiamonds = js1.optString("acceptdiamonds");
                    JSONObject js2 = jsonObject.optJSONObject("sound");
                    if (js2 != null) {
                        vItem.soundId = js2.optString("id");
                        vItem.soundName = js2.optString("sound_name");
                        vItem.soundThumb = js2.optString("thum");
                        JSONObject js3 = js2.optJSONObject("audio_path");
                        vItem.mp3Path = js3.optString("mp3");
                        vItem.accPath = js3.optString("acc");
                    }
                    JSONObject js4 = jsonObject.optJSONObject("count");
                    vItem.likeCount = js4.optString("like_count");
                    vItem.commentCount = js4.optString("video_comment_count");
                    vItem.viewCount = js4.optString("view");
                    vItem.videoId = jsonObject.optString("id");
                    vItem.liked = jsonObject.optString("liked");
                    vItem.allowDownload = jsonObject.optString("allowDownload");
                    vItem.followStatus = jsonObject.optBoolean("followStatus");
                    Log.d("single", "Singal_Video_Parse_data: " + vItem.liked);
                    vItem.privacyType = jsonObject.optString("privacy_type");
                    vItem.allowComments = jsonObject.optString("allow_comments");
                    vItem.videoUrl = jsonObject.optString("video");
                    vItem.description = jsonObject.optString("description");
                    vItem.marked = jsonObject.optString("marked");

                    Log.d(Constants.logTag, vItem.description);

                    vItem.thumbnail = jsonObject.optString("thum");
                    vItem.created = jsonObject.optString("created");
                    vItem.tag = jsonObject.optString("tag");
                    // position must still be valid when the reply arrives, or remove throws, and
                    // that exception is not a JSONException.
                    videos.remove(position);
                    videos.add(position, vItem);
                    adapter.notifyDataSetChanged();
                }
            } else {
                ToastUtils.makeText(context, "" + json.optString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when every listed permission is granted. Otherwise it requests them with
     * request code 2 and returns false at once, without waiting for the user's answer. API 33 and
     * above ask for the media read permissions, older versions ask for storage access, and both
     * sets add RECORD_AUDIO and CAMERA.
     */
    public boolean checkPermissions() {
        // Check if permissions have already been granted
        if (Build.VERSION.SDK_INT >= 33) {

            Log.d("check_permissions", "check_permissions: 1");
            String[] PERMISSIONS = {
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA
            };

            if (hasPermissions(context, PERMISSIONS)) {
                Log.d("check_permissions", "check_permissions: 12");
                return true;
            } else {
                Log.d("check_permissions", "check_permissions: 11");
                // Request for permission if they are not granted
                requestPermissions(PERMISSIONS, 2);

                // Permission is not granted
                return false;
            }
        } else {
            Log.d("check_permissions", "check_permissions: 2");
            String[] PERMISSIONS = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA
            };

            if (hasPermissions(context, PERMISSIONS)) {
                return true;
            } else {

                // Request for permission if they are not granted
                requestPermissions(PERMISSIONS, 2);

                // Permission is not granted
                return false;
            }
        }
    }

    /**
     * Stops at the first permission that is not granted. A null context, a null array or an empty
     * array gives true, because then no check runs.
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
     * Opens a balance dialog for the clip owner fb_id. The balance text is filled in
     * asynchronously by loadDiamondBalance. The purchase link opens PurchaseDiamondsFragment. Each
     * amount tile (10, 20, 50, 100, 200, 500) calls logShowerDetails with the owner id and leaves
     * the dialog open.
     */
    public void showDiamondDialog(String fb_id) {
        Dialog dialog = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_shower);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        TextView message = (TextView) dialog.findViewById(R.id.message);
        TextView available = (TextView) dialog.findViewById(R.id.available);
        TextView purchase = (TextView) dialog.findViewById(R.id.purchase);
        LinearLayout diamond10 = (LinearLayout) dialog.findViewById(R.id.diamond10);
        LinearLayout diamond20 = (LinearLayout) dialog.findViewById(R.id.diamond20);
        LinearLayout diamond50 = (LinearLayout) dialog.findViewById(R.id.diamond50);
        LinearLayout diamond100 = (LinearLayout) dialog.findViewById(R.id.diamond100);
        LinearLayout diamond200 = (LinearLayout) dialog.findViewById(R.id.diamond200);
        LinearLayout diamond500 = (LinearLayout) dialog.findViewById(R.id.diamond500);
        loadDiamondBalance(available);
        purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PurchaseDiamondsFragment cdd = new PurchaseDiamondsFragment();
                cdd.show(getSupportFragmentManager(), cdd.getTag());
            }
        });

        diamond10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logShowerDetails(fb_id, 10);
            }
        });
        diamond20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logShowerDetails(fb_id, 20);
            }
        });
        diamond50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logShowerDetails(fb_id, 50);
            }
        });
        diamond100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logShowerDetails(fb_id, 100);
            }
        });
        diamond200.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logShowerDetails(fb_id, 200);
            }
        });
        diamond500.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logShowerDetails(fb_id, 500);
            }
        });

        // The transparent window background lets the dialog_shower layout draw its own shape.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.show();
    }

    /**
     * Only writes the amount and the receiver to the log.
     */
    private void logShowerDetails(String recievers_fb_id, int amount) {
        Log.d("shower_", "shhoweramount " + amount);
        Log.d("shower_", "shhowerreceivefbid " + recievers_fb_id);
    }

    /**
     * Pops a fragment stacked over the list first; otherwise closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.send_btn:

                // Comments need a signed-in user. Empty text, or no row acted on, is ignored, and
                // the target video is the last row acted on.
                if (Constants.prefs.getBoolean("is_login", false)) {
                    // The text box is left untouched here; the input is cleared only in
                    // postComment's onListLoaded.
                    String message = messageInput.getText().toString();
                    if (!TextUtils.isEmpty(message) && videos != null && currentPosition >= 0 && currentPosition < videos.size())
                        postComment(videos.get(currentPosition).fbId, videos.get(currentPosition).videoId, message);
                } else {
                    ToastUtils.makeText(context, "Please Login into app", Toast.LENGTH_SHORT).show();
                }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Android calls this only for changes that the manifest declares as handled, and here the
        // change is only logged, so the list and its state stay as they are.
        Log.d("onConfiguratio123", "onConfigurationChanged: " + newConfig);

        int orientation = newConfig.orientation;

    }


    /**
     * player is released only when it is set. keyboardWatcher is always closed, so it must have
     * been created in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (player != null) {
            player.E0();
        }
        keyboardWatcher.close();
    }


    @Override
    public void onPause() {
        super.onPause();

        if (player != null) {
            player.w(false);
        }
        // onResume does not set an observer again.
        keyboardWatcher.setObserver(null);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();

        if (player != null) {
            player.w(false);
        }
    }

    @Override
    public void B() {
    }

    @Override
    public void H(boolean isLoading) {
    }

    /**
     * These static bridges let code outside the private members reach them. onCreate's posted
     * runnable uses getKeyboardWatcher, and showUserProfile's callback uses fetchSingleVideoAt.
     */
    static ScreenHelper getKeyboardWatcher(WatchClips_New_F watchClips_new_f) {
        return watchClips_new_f.keyboardWatcher;
    }

    static void fetchSingleVideoAt(WatchClips_New_F watchClips_new_f, int currentPosition) {
        watchClips_new_f.fetchSingleVideo(currentPosition);
    }

    static void logShowerFromDialog(WatchClips_New_F watchClips_new_f, String fb_id, int i) {
        watchClips_new_f.logShowerDetails(fb_id,i);
    }

    static void openUserProfileFor(WatchClips_New_F watchClips_new_f, VideoItem item, boolean b) {
        watchClips_new_f.showUserProfile(item,b);
    }

    static void showVideoMenuFor(WatchClips_New_F watchClips_new_f, VideoItem item, boolean b) {
        watchClips_new_f.showVideoMenu(item,b);
    }

    /**
     * Requests one video again and hands the reply to updateSingleVideo with the same index. The
     * token comes from the stored "device_token", defaulting to "Null", not from
     * MainMenuActivity.deviceToken. Any exception, including an index such as -1 that is out of
     * range, is swallowed, and then no request is sent.
     */
    private void fetchSingleVideo(int index) {
        try {

            JSONObject params = new JSONObject();
            params.put("fb_id", Constants.prefs.getString("u_id", "0"));
            params.put("token", Constants.prefs.getString("device_token", "Null"));
            params.put("video_id", videos.get(index).videoId);
            Log.d("single", "Call_Api_For_Singlevideos: " + Constants.prefs.getString("u_id", "0"));
            Log.d("single", "Call_Api_For_Singlevideos: " + Constants.prefs.getString("u_id", "0"));

            ApiClient.post(context, "https://api.example/api/showAllVideosClip_1", params, new ApiCallback2() {
                @Override
                public void onResponse(String result) {
                    updateSingleVideo(index, result);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
    }

    private void showUserProfile(VideoItem item, boolean b) {

        // For the signed-in user's own clip it selects tab 4 of MainMenuFragment.tabLayout instead
        // of opening a profile fragment.
        if (Constants.prefs.getString("u_id", "0").equals(item.fbId)) {
            MainMenuFragment.tabLayout.getTabAt(4).select();
        } else {
            // When the profile reports back, the row at currentPosition is fetched again.
            Fragment cdd = new ProfileFragment(new BundleCallback() {
                @Override
                public void onResult(Bundle info) {
                    fetchSingleVideoAt(WatchClips_New_F.this,currentPosition);
                }
            });

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            int slideIn, slideOut;
            int slideInPop, SlideOutPop;
            // true picks the horizontal slide animations and false the vertical ones; the calls
            // shown here pass false.
            if (b) {
                slideIn = R.anim.in_from_right;
                slideOut = R.anim.out_to_left;
                slideInPop = R.anim.in_from_left;
                SlideOutPop = R.anim.out_to_right;
            } else {
                slideIn = R.anim.in_from_bottom;
                slideOut = R.anim.out_to_top;
                slideInPop = R.anim.in_from_top;
                SlideOutPop = R.anim.out_from_bottom;
            }

            fragmentTransaction.setCustomAnimations(slideIn, slideOut, slideInPop, SlideOutPop);

            Bundle info = new Bundle();
            info.putString("user_id", item.fbId);
            // Joins first and last name with a space, so the defaults give the app name followed
            // by "User".
            info.putString("user_name", item.firstName + " " + item.lastName);
            info.putString("user_pic", item.profilePic);
            cdd.setArguments(info);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.replace(R.id.WatchClip_F, cdd).commit();
        }
    }

    /**
     * Builds a menu of labels, with "Save Video" added in front only when canDelete is true, and
     * then branches on the label that was tapped. The labels are stored in dialogItems, which the
     * click handler reads by index.
     */
    private void showVideoMenu(VideoItem item, boolean canDelete) {

        if (canDelete)
            dialogItems = new CharSequence[]{"Save Video", "Report", "Block", "Cancel"};
        else
            dialogItems = new CharSequence[]{"Report", "Block", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        builder.setTitle(null);
        builder.setItems(dialogItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {

                if (dialogItems[position].equals("Save Video")) {

                    // The download starts only when AppUtils.checkPermissions returns true.
                    if (AppUtils.checkPermissions(WatchClips_New_F.this)) {

                        downloadVideo(item);
                    }

                }
                else if (dialogItems[position].equals("Report")) {
                    openReportDialog(item);

                } else if (dialogItems[position].equals("Block")) {

                    String reporter_fb_id = Constants.prefs.getString("u_id", "0");

                    String blocked_fb_id = item.fbId;

                    // Blocking needs a signed-in user. On success the reply's "text" field is
                    // shown as a toast.
                    if (Constants.prefs.getBoolean("is_login", false)) {
                        AppUtils.blockUser(WatchClips_New_F.this, reporter_fb_id, blocked_fb_id, new ApiCallback() {
                            @Override
                            public void onFail(String errorMessage) {
                                Log.d("home_f", "OnFail: ");
                            }

                            @Override
                            public void onSuccess(String msg) {
                                Log.d("home_f", "OnSuccess: " + msg);
                                try {
                                    JSONObject json = new JSONObject(msg);
                                    String blockMsg = json.optString("text");
                                    ToastUtils.makeText(context, blockMsg, Toast.LENGTH_SHORT).show();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onListLoaded(ArrayList data) {

                            }
                        });
                    } else {
                        ToastUtils.makeText(context, "Please login in to app", Toast.LENGTH_SHORT).show();
                    }
                } else if (dialogItems[position].equals("Delete Video")) {

                    AppUtils.showLoader(WatchClips_New_F.this, false, false);

                    AppUtils.deleteVideo(WatchClips_New_F.this, item.videoId, new ApiCallback() {
                        @Override
                        public void onFail(String errorMessage) {
                            AppUtils.hideLoader();
                            ToastUtils.makeText(context, "" + errorMessage, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(String msg) {

                            sendBroadcast(new Intent("newVideo"));

                            AppUtils.hideLoader();

                            finish();
                        }

                        @Override
                        public void onListLoaded(ArrayList data) {

                        }
                    });
                } else if (dialogItems[position].equals("Edit Description")) {

                    EditDescriptionFragment editDialog = new EditDescriptionFragment(WatchClips_New_F.this, item);
                    editDialog.show(getSupportFragmentManager(), editDialog.getTag());
                } else if (dialogItems[position].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });

        builder.show();
    }

}
