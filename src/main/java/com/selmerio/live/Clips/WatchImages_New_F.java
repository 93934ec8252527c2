/*
 * Shows a vertical list of image posts and lets the user act on each row. The list comes from the
 * launching intent in one of three forms: a serialized list, a post id, or an id taken from a
 * link. For the last two, the id is posted to the server and the reply is parsed into VideoItem
 * objects before setupRecyclerView builds the adapter. A row tap first sets the shared
 * selectedIndex, then branches by view id to likes, follows, comments, profiles, reports, sharing
 * or saving. The comment box, the comment count callback and the profile refresh all act on the
 * row at selectedIndex, so that index must already be set when they run.
 */
package com.selmerio.live.Clips;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.selmerio.live.Main_Menu.MainMenuActivity;
import com.selmerio.live.R;

import screen.ScreenObserver;
import screen.ScreenHelper;
import app.common.BundleCallback;
import app.common.ResultCallback;
import app.common.AppUtils;
import app.common.Constants;
import app.common.ApiCallback;
import app.common.ApiCallback2;
import app.common.ApiClient;

import app.creators.ToastUtils;
import app.sounds.VideoSoundFragment;
import app.messaging.ChatFragment;
import app.share.VideoActionFragment;
import app.tabs.grid.EditDescriptionFragment;
import app.comments.CommentsFragment;
import app.contest.ReportFragment;
import app.contest.VideoItem;
import app.home.MainMenuFragment;
import wallet.ProfileFragment;
import wallet.PurchaseDiamondsFragment;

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
import x9.q0_2;
import x9.s0_2;
import x9.z0_2;

/**
 * Screen that lists image items one below another. The list comes either from the launching intent
 * or from the server by id. Item taps are routed by view id in setupRecyclerView. A
 * CommentFragment reports counts back through onCommentCountChanged.
 */
public class WatchImages_New_F  extends AppCompatActivity implements s0_2.a_2, ScreenObserver, View.OnClickListener, ResultCallback {

    /**
     * Set to this activity in onCreate and passed on to adapters, dialogs, toasts and network
     * helpers.
     */
    Context context;
    RecyclerView recyclerView;
    /**
     * Rows the adapter is built from. Each parse method replaces it with a new list. Like, follow,
     * comment count and single-row refresh change it in place. setupRecyclerView builds a new
     * adapter from whatever this field holds when it runs.
     */
    ArrayList<VideoItem> videoList;
    LinearLayoutManager layoutManager;

    /**
     * Created only in setupRecyclerView. Every notifyDataSetChanged caller, such as
     * onCommentCountChanged and likeVideo, therefore needs the list to have been set up first.
     */
    ClipsAdapter2 adapter;

    /**
     * Every use below is wrapped in a null check.
     */
    z0_2 player;

    /**
     * Row to scroll to when the list is first built. It comes from the "position" extra for a
     * passed-in list and stays 0 for lists fetched from the server.
     */
    int startPosition = 0;

    /**
     * The item the list opened on until an item is tapped.
     */
    int selectedIndex = -1;

    /**
     * Text of the isClip extra, or "false" when that extra is absent.
     */
    String isClip = "false";

    ImageView coverImage;

    String ownerId, reportUserId, reportVideoId, videoId, type;

    ProgressBar progressBar;

    /**
     * Read from the open_comments extra and false by default.
     */
    boolean openComments = false;

    /**
     * Started from a posted runnable in onCreate. Its observer is cleared in onPause and it is
     * closed in onDestroy.
     */
    private ScreenHelper keyboardWatcher;

    RelativeLayout writeLayout;
    EditText messageEdit;
    ImageButton sendButton;

    ProgressBar sendProgress;

    /**
     * Full link text, kept after onCreate cuts the post id out of it.
     */
    String dataUrl;

    int retryCount = 0;

    /**
     * Labels of the more menu that is currently open. It is a field so the dialog's click listener
     * can turn the tapped index back into a label.
     */
    CharSequence[] menuItems;

    int pendingCount = 0;

    /**
     * Prepares shared prefs, picks where the list comes from, then binds the back button and
     * comment box. For a passed-in list, setupRecyclerView runs here, before the comment views are
     * bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_watchclips);
        context = this;


        // Later methods read Constants.prefs without a null check, so it is created here if no
        // earlier screen did.
        if (Constants.prefs == null) {
            Constants.prefs = getSharedPreferences("pref_name", Context.MODE_PRIVATE);
        }
        progressBar = findViewById(R.id.p_bar);


        // Without an intent nothing is loaded; the views below are still bound.
        Intent intent = getIntent();
        if (intent != null) {
            Uri data = intent.getData();
            videoId = intent.getStringExtra("video_id");
            type = intent.getStringExtra("type");
            if (intent.getStringExtra("isClip") != null) {
                isClip = intent.getStringExtra("isClip");
            }
            openComments = intent.getBooleanExtra("open_comments", false);
            // Types "1" and "0" differ only in which parser handles the server reply. Any other
            // type, null included, loads nothing and builds no adapter.
            if ("1".equals(type)) {
                fetchVideoByIdLogged(videoId);
            } else if ("0".equals(type)) {
                // For type "0" an id extra wins. A serialized list is used only when there is
                // neither an id nor link data, and link data is used only when there is no id.
                if (videoId != null) {
                    fetchVideoById(videoId);
                } else if (data == null) {
                    // Unchecked cast of the arraylist extra; the position extra defaults to 0.
                    videoList = (ArrayList<VideoItem>) intent.getSerializableExtra("arraylist");
                    startPosition = intent.getIntExtra("position", 0);
                    setupRecyclerView();
                } else {
                    dataUrl = data.toString();
                    // The id is the text after the first "=" and before any "&". So "...?id=42"
                    // and "...?id=42&x=1" both give "42". A link with no "=" loads nothing.
                    String[] parts = dataUrl.split("=");
                    if (parts.length > 1) {
                        videoId = parts[1].split("&")[0];
                        fetchVideoById(videoId);
                    }
                }

            }
        }
        findViewById(R.id.Goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        writeLayout = findViewById(R.id.write_layout);
        messageEdit = findViewById(R.id.message_edit);
        sendButton = findViewById(R.id.send_btn);
        sendButton.setOnClickListener(this);
        sendProgress = findViewById(R.id.send_progress);
        keyboardWatcher = new ScreenHelper(this);
        // Deferred through post so the watcher starts after the view hierarchy is attached, not in
        // the middle of onCreate.
        findViewById(R.id.WatchClip_F).post(new Runnable() {
            @Override
            public void run() {
                keyboardWatcher.start();
            }
        });
    }

    /**
     * Posts the post id with the user id ("0" when unset) and the static device token, then hands
     * the reply to parseVideoList. When no token is cached yet, it asks Firebase Messaging for one
     * and calls itself again from the completion listener. A failed task stores
     * String.valueOf(null), which is the four-letter text "null" and not a null reference. So the
     * retry happens at most once, and the request then goes out with that text as its token.
     */
    private void fetchVideoById(String videoId) {
        if (MainMenuActivity.deviceToken == null) {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(Task<String> task) {
                    MainMenuActivity.deviceToken = String.valueOf(task.isSuccessful() ? task.getResult() : null);
                    fetchVideoById(videoId);
                }
            });
            return;
        }
        JSONObject postData = new JSONObject();
        try {
            postData.put("fb_id", Constants.prefs.getString("u_id", "0"));
            // The token is non-null here, because the retry above only runs after the field has
            // been set.
            postData.put("token", MainMenuActivity.deviceToken);
            postData.put("video_id", videoId);
            Log.d("token", MainMenuActivity.deviceToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.post(context, "https://node.backend.example/api/showAllImage_1", postData, new ApiCallback2() {
            @Override
            public void onResponse(String response) {
                parseVideoList(response);
            }
        });
    }

    /**
     * Same steps as fetchVideoById, including the one-time token fetch, but the reply goes to
     * parseVideoListWithLog. onCreate uses this path for type "1".
     */
    private void fetchVideoByIdLogged(String videoId) {
        if (MainMenuActivity.deviceToken == null) {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(Task<String> task) {
                    MainMenuActivity.deviceToken = String.valueOf(task.isSuccessful() ? task.getResult() : null);
                    fetchVideoByIdLogged(videoId);
                }
            });
            return;
        }
        JSONObject postData = new JSONObject();
        try {
            postData.put("fb_id", Constants.prefs.getString("u_id", "0"));
            postData.put("token", MainMenuActivity.deviceToken);
            postData.put("video_id", videoId);
            Log.d("token", MainMenuActivity.deviceToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.post(context, "https://node.backend.example/api/showAllImage_1", postData, new ApiCallback2() {
            @Override
            public void onResponse(String response) {
                parseVideoListWithLog(response);
            }
        });
    }

    /**
     * Only writes the receiver id and the amount to the log. The six amount buttons in the shower
     * dialog call it.
     */
    private void logDiamondShower(String shhowerreceivefbid, int shhoweramount) {
        Log.d("shower_", "shhoweramount " + shhoweramount);
        Log.d("shower_", "shhowerreceivefbid " + shhowerreceivefbid);
    }

    /**
     * For the signed-in user's own post, it selects the tab at index 4 (the fifth) of the static
     * MainMenuFragment.tabLayout instead of opening a sheet. Otherwise ProfileFragment replaces
     * the WatchClip_F container and goes on the back stack, so Back pops it. Its callback reloads
     * the row at selectedIndex through loadVideoAt.
     */
    private void openUserProfile(VideoItem videoItem, boolean enable) {
        if (Constants.prefs.getString("u_id", "0").equals(videoItem.fbId)) {
            MainMenuFragment.tabLayout.getTabAt(4).select();
        } else {
            ProfileFragment bottomSheetFragment = new ProfileFragment(new BundleCallback() {
                @Override
                public void onResult(Bundle bundle) {
                    loadVideoAt(selectedIndex);
                }
            });
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // enable picks the side-slide animations, otherwise the bottom-slide ones. The row tap
            // in setupRecyclerView passes false.
            if (enable) {
                transaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right);
            } else {
                transaction.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top, R.anim.in_from_top, R.anim.out_from_bottom);
            }
            Bundle bundle = new Bundle();
            bundle.putString("user_id", videoItem.fbId);
            // The display name is first and last name joined by one space. For example, first name
            // "A" with the parser's default last name gives "A User".
            bundle.putString("user_name", videoItem.firstName + " " + videoItem.lastName);
            bundle.putString("user_pic", videoItem.profilePic);
            bottomSheetFragment.setArguments(bundle);
            transaction.addToBackStack(null);
            transaction.replace(R.id.WatchClip_F, bottomSheetFragment).commit();
        }
    }

    /**
     * Items are matched by label rather than index because allowDownload puts "Save Video" first
     * and shifts every other entry by one. With it, index 1 is Report; without it, index 0 is
     * Report.
     */
    private void showMoreMenu(VideoItem videoItem, final boolean allowDownload) {
        if (allowDownload) {
            menuItems = new CharSequence[]{"Save Video", "Report", "Block", "Cancel"};
        } else {
            menuItems = new CharSequence[]{"Report", "Block", "Cancel"};
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        builder.setTitle(null);
        builder.setItems(menuItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (menuItems[which].equals("Save Video")) {
                    // Saving goes ahead only when AppUtils.checkPermissions returns true;
                    // otherwise this tap saves nothing.
                    if (AppUtils.checkPermissions(WatchImages_New_F.this)) {
                        downloadVideo(videoItem);
                    }
                } else if (menuItems[which].equals("Report")) {
                    openReportDialog(videoItem);
                } else if (menuItems[which].equals("Block")) {
                    String u_id = Constants.prefs.getString("u_id", "0");
                    String blockId = videoItem.fbId;
                    // Blocking needs is_login. On success the server's text field is shown as a
                    // toast; failures are only logged. A reply that is not JSON is printed and
                    // shows nothing.
                    if (Constants.prefs.getBoolean("is_login", false)) {
                        AppUtils.blockUser(WatchImages_New_F.this, u_id, blockId, new ApiCallback() {
                            @Override
                            public void onListLoaded(ArrayList arrayList) {

                            }

                            @Override
                            public void onFail(String failMessage) {
                                Log.d("home_f", "OnFail: ");
                            }

                            @Override
                            public void onSuccess(String responseBody) {
                                Log.d("home_f", "OnSuccess: " + responseBody);
                                try {
                                    JSONObject response = new JSONObject(responseBody);
                                    String text = response.optString("text");
                                    ToastUtils.makeText(context, text, Toast.LENGTH_SHORT).show();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        ToastUtils.makeText(context, "Please login in to app", Toast.LENGTH_SHORT).show();
                    }
                } else if (menuItems[which].equals("Delete Video")) {
                    AppUtils.showLoader(WatchImages_New_F.this, false, false);
                    AppUtils.deleteVideo(WatchImages_New_F.this, videoItem.videoId, new ApiCallback() {
                        @Override
                        public void onListLoaded(ArrayList arrayList) {
                        }

                        @Override
                        public void onFail(String failMessage) {
                            AppUtils.hideLoader();
                            ToastUtils.makeText(context, "" + failMessage, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(String responseBody) {
                            sendBroadcast(new Intent("newVideo"));
                            AppUtils.hideLoader();
                            finish();
                        }
                    });
                } else if (menuItems[which].equals("Edit Description")) {
                    EditDescriptionFragment editDescriptionFragment2 = new EditDescriptionFragment(WatchImages_New_F.this, videoItem);
                    editDescriptionFragment2.show(getSupportFragmentManager(), editDescriptionFragment2.getTag());
                } else if (menuItems[which].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Returns true when context or permissions is null, or when the array is empty. It returns
     * false at the first permission not granted, so later entries are not checked.
     */
    public static boolean hasAllPermissions(Context context, String... permissions) {
        if ((context != null) && (permissions != null)) {
            for (String permission : permissions) {
                if (androidx.core.content.ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Parsing and then re-printing normalizes the text, so "007" is stored as "7". A non-number
     * throws NumberFormatException. The new count is written to the row at selectedIndex and the
     * whole list is redrawn, so the list and adapter must already exist.
     */
    @Override
    public void onCommentCountChanged(String count) {
        int count2 = Integer.parseInt(count);
        VideoItem videoItem = videoList.get(selectedIndex);
        videoItem.commentCount = "" + count2;
        videoList.set(selectedIndex, videoItem);
        adapter.notifyDataSetChanged();
    }

    /**
     * Left empty, like U, B, D0, r, u, H, O and v below. Among these single- and double-letter
     * overrides, only L has a body.
     */
    @Override
    public void d(q0_2 error) {
    }

    @Override
    public void U(a1_2 trackGroups, Object manifest, int reason) {

    }

    @Override
    public void B() {

    }

    @Override
    public void D0(int repeatMode) {

    }

    @Override
    public void r(boolean shuffleModeEnabled) {

    }

    /**
     * Ignores the keyboard height and orientation it receives.
     */
    @Override
    public void onChanged(int keyboardHeight, int orientation) {

    }

    @Override
    public void u(int discontinuityReason) {

    }

    /**
     * Fetches the balance for u_id (empty text when unset) and writes it into the given view
     * through showDiamondBalance. Failures and list results are ignored, so the view keeps its
     * previous text.
     */
    public void loadDiamondBalance(TextView textView) {
        AppUtils.fetchDiamondBalance(context, Constants.prefs.getString("u_id", ""), new ApiCallback() {
            @Override
            public void onListLoaded(ArrayList arrayList) {

            }

            @Override
            public void onFail(String failMessage) {

            }

            @Override
            public void onSuccess(String responseBody) {
                showDiamondBalance(responseBody, textView);
            }
        });
    }

    /**
     * Only playbackState 3 does anything: it hides coverImage, and any exception from that is
     * logged instead of thrown. State 2 and all other states fall through with no effect.
     */
    @Override
    public void L(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case 2:
                break;
            case 3:
                try {
                    coverImage.setVisibility(View.GONE);
                } catch (Exception exception) {
                    Log.d("onPlayerStateChanged", "onPlayerStateChanged:exce " + exception);
                }
                break;
        }
    }

    @Override
    public void H(boolean isPlaying) {

    }

    /**
     * The toggle is applied to the local item before the request and onFail restores it. The
     * UI does not wait for the server. For example, liked "1" with likeCount "12" becomes liked
     * "0" with "11". A likeCount that is not a number throws NumberFormatException before anything
     * changes.
     */
    public void likeVideo(final int index, VideoItem videoItem) {
        String like = "";
        String oldLiked = videoItem.liked;
        String oldLikeCount = videoItem.likeCount;
        if (videoItem.liked.equals("1")) {
            like = "0";
            int likeCount = Integer.parseInt(videoItem.likeCount);
            videoItem.likeCount = "" + (likeCount - 1);
        } else {
            like = "1";
            int likeCount = Integer.parseInt(videoItem.likeCount);
            videoItem.likeCount = "" + (likeCount + 1);
        }
        // Removing and re-adding at the same index keeps the row order. The object put back is the
        // same one passed in. index must lie inside the list, or remove throws
        // IndexOutOfBoundsException after the count has already changed.
        videoList.remove(index);
        videoItem.liked = like;
        videoList.add(index, videoItem);
        adapter.notifyDataSetChanged();

        // Copied into a final local because like is reassigned above and the callback can only
        // capture effectively final values. onSuccess only logs it with the reply.
        final String finalLike = like;

        // The request is sent with the type text "images".
        AppUtils.likeVideo(WatchImages_New_F.this, videoItem.videoId, like, "images", new ApiCallback() {
            @Override
            public void onListLoaded(ArrayList arrayList) {

            }

            @Override
            public void onFail(String failMessage) {
                videoItem.liked = oldLiked;
                videoItem.likeCount = oldLikeCount;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(String responseBody) {
                Log.d("Like_Video", "OnSuccess: " + finalLike);
                Log.d("Like_Video", "OnSuccess: " + responseBody);
            }
        });
    }

    @Override
    public void O(n_2 error) {

    }

    public void openCommentsFragment(VideoItem videoItem) {
        // A comment count that is not a number throws here before the sheet opens. Passing this
        // activity lets the sheet call onCommentCountChanged.
        int count = Integer.parseInt(videoItem.commentCount);
        CommentsFragment bottomSheetFragment = new CommentsFragment(count, WatchImages_New_F.this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top, R.anim.in_from_top, R.anim.out_from_bottom);
        Bundle bundle = new Bundle();
        bundle.putString("video_id", videoItem.videoId);
        bundle.putString("user_id", videoItem.fbId);
        bundle.putString("from", "watchclip");
        bottomSheetFragment.setArguments(bundle);
        // Added to the back stack, so onBackPressed pops this sheet before it would finish the
        // activity.
        transaction.addToBackStack(null);
        transaction.replace(R.id.WatchClip_F, bottomSheetFragment).commit();
    }

    /**
     * Needs is_login. It opens ChatFragment in the WatchClip_F container with the author's id,
     * username and picture, on the back stack. The callback given to the fragment does nothing.
     */
    public void openHireFragment(VideoItem videoItem) {
        if (Constants.prefs.getBoolean("is_login", false)) {
            ChatFragment hireMe = new ChatFragment(new BundleCallback() {
                @Override
                public void onResult(Bundle bundle) {
                }
            });
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top, R.anim.in_from_top, R.anim.out_from_bottom);
            Bundle bundle = new Bundle();
            bundle.putString("user_id", videoItem.fbId);
            // The username goes in here, whereas openUserProfile passes the first and last name
            // joined.
            bundle.putString("user_name", videoItem.username);
            bundle.putString("user_pic", videoItem.profilePic);
            hireMe.setArguments(bundle);
            transaction.addToBackStack(null);
            transaction.replace(R.id.WatchClip_F, hireMe).commit();
        } else {
            ToastUtils.makeText(context, "Please login in to app", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces videoList with a new empty list before parsing. A reply whose code is not "200"
     * toasts the server's msg and builds no adapter. A reply that fails to parse is printed and
     * also builds no adapter. optString turns a numeric 200 into "200", so both forms match. An
     * empty msg array still builds an empty list.
     */
    public void parseVideoList(String s) {
        videoList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(s);
            if (jsonObject.optString("code").equals("200")) {
                JSONArray jsonArray = jsonObject.getJSONArray("msg");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                    VideoItem videoItem = new VideoItem();

                    videoItem.fbId = jsonObject1.optString("fb_id");

                    // Each entry must carry user_info and count objects: a missing one raises a
                    // NullPointerException, which the JSONException catch below does not handle.
                    // sound may be absent, but when it is present it needs audio_path.
                    JSONObject user_info = jsonObject1.optJSONObject("user_info");

                    videoItem.username = user_info.optString("username");
                    // Defaults apply when keys are missing: the first name falls back to the app
                    // name, the last name to "User", and the picture to the text "null".
                    videoItem.firstName = user_info.optString("first_name", context.getResources().getString(R.string.app_name));
                    videoItem.lastName = user_info.optString("last_name", "User");
                    videoItem.profilePic = user_info.optString("profile_pic", "null");
                    videoItem.verified = user_info.optString("verified");
                    videoItem.acceptDiamonds = user_info.optString("acceptdiamonds");
                    videoItem.verified = user_info.optString("verified");
                    videoItem.acceptDiamonds = user_info.optString("acceptdiamonds");
                    JSONObject sound = jsonObject1.optJSONObject("sound");
                    if (sound != null) {
                        videoItem.soundId = sound.optString("id");
                        videoItem.soundName = sound.optString("sound_name");
                        videoItem.soundThumb = sound.optString("thum");
                        JSONObject audio_path = sound.optJSONObject("audio_path");
                        videoItem.mp3Path = audio_path.optString("mp3");
                        videoItem.accPath = audio_path.optString("acc");
                    }
                    JSONObject count = jsonObject1.optJSONObject("count");

                    videoItem.likeCount = count.optString("like_count");
                    videoItem.commentCount = count.optString("video_comment_count");
                    videoItem.viewCount = count.optString("view");

                    videoItem.videoId = jsonObject1.optString("id");
                    // liked stays text; likeVideo treats only "1" as liked and anything else as
                    // not liked.
                    videoItem.liked = jsonObject1.optString("liked");
                    videoItem.allowDownload = jsonObject1.optString("allowDownload");
                    // optBoolean gives false when the key is missing.
                    videoItem.followStatus = jsonObject1.optBoolean("followStatus");
                    videoItem.videoUrl = jsonObject1.optString("video");
                    videoItem.description = jsonObject1.optString("description");
                    videoItem.marked = jsonObject1.optString("marked");
                    videoItem.thumbnail = jsonObject1.optString("thum");
                    videoItem.created = jsonObject1.optString("created");
                    videoItem.tag = jsonObject1.optString("tag");

                    videoList.add(videoItem);
                }
                // Builds a fresh adapter over the new list and scrolls to startPosition, which is
                // 0 for server lists.
                setupRecyclerView();
            } else {
                ToastUtils.makeText(context, "" + jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same mapping as parseVideoList with one extra log line, used for type "1" fetches. The same
     * rules hold for missing user_info, count and audio_path, and for codes other than "200".
     */
    public void parseVideoListWithLog(String s) {
        videoList = new ArrayList<>();
        Log.d("Parse_data2", "Parse_data2: ");
        try {
            JSONObject jsonObject = new JSONObject(s);
            if (jsonObject.optString("code").equals("200")) {
                JSONArray jsonArray = jsonObject.getJSONArray("msg");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                    VideoItem videoItem = new VideoItem();
                    videoItem.fbId = jsonObject1.optString("fb_id");

                    JSONObject user_info = jsonObject1.optJSONObject("user_info");

                    videoItem.username = user_info.optString("username");
                    videoItem.firstName = user_info.optString("first_name", context.getResources().getString(R.string.app_name));
                    videoItem.lastName = user_info.optString("last_name", "User");
                    videoItem.profilePic = user_info.optString("profile_pic", "null");
                    videoItem.verified = user_info.optString("verified");
                    videoItem.acceptDiamonds = user_info.optString("acceptdiamonds");
                    JSONObject sound = jsonObject1.optJSONObject("sound");
                    if (sound != null) {
                        videoItem.soundId = sound.optString("id");
                        videoItem.soundName = sound.optString("sound_name");
                        videoItem.soundThumb = sound.optString("thum");
                        JSONObject audio_path = sound.optJSONObject("audio_path");
                        videoItem.mp3Path = audio_path.optString("mp3");
                        videoItem.accPath = audio_path.optString("acc");
                    }
                    JSONObject count = jsonObject1.optJSONObject("count");

                    videoItem.likeCount = count.optString("like_count");
                    videoItem.commentCount = count.optString("video_comment_count");
                    videoItem.viewCount = count.optString("view");

                    videoItem.videoId = jsonObject1.optString("id");
                    videoItem.liked = jsonObject1.optString("liked");
                    videoItem.allowDownload = jsonObject1.optString("allowDownload");
                    videoItem.followStatus = jsonObject1.optBoolean("followStatus");
                    videoItem.videoUrl = jsonObject1.optString("video");
                    videoItem.description = jsonObject1.optString("description");
                    videoItem.marked = jsonObject1.optString("marked");
                    videoItem.thumbnail = jsonObject1.optString("thum");
                    videoItem.created = jsonObject1.optString("created");
                    videoItem.tag = jsonObject1.optString("tag");

                    videoList.add(videoItem);
                }
                setupRecyclerView();
            } else {
                ToastUtils.makeText(context, "" + jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * For code "200", the msg array must hold at least one element; otherwise getJSONObject throws
     * a JSONException, which is printed, and the view is left unchanged. The value shown is the
     * top-level diamondBalance field, not a field of that element, so a missing field shows empty
     * text.
     */
    public void showDiamondBalance(String responseBody, TextView textView) {
        try {
            JSONObject response = new JSONObject(responseBody);
            if (response.optString("code").equals("200")) {
                JSONArray jsonArray = response.optJSONArray("msg");
                JSONObject object = jsonArray.getJSONObject(0);
                textView.setText(response.optString("diamondBalance"));
            } else {
                ToastUtils.makeText(context, "" + response.optString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The reporter is the signed-in id, "0" when unset, sent along with the post's author and id.
     * The report branch in setupRecyclerView builds the same arguments inline.
     */
    public void openReportDialog(VideoItem videoItem) {
        String u_id = Constants.prefs.getString("u_id", "0");
        ReportFragment reportFragment = new ReportFragment();
        Bundle args = new Bundle();
        args.putString("fb_report_id", u_id);
        args.putString("fb_id", videoItem.fbId);
        args.putString("video_id", videoItem.videoId);
        reportFragment.setArguments(args);
        reportFragment.show(getSupportFragmentManager(), "");
    }

    /**
     * When thumbnail is null nothing happens, not even the loader. Otherwise the thumbnail
     * address, the folder getAppFolder plus "Pixbox/", and the name videoId plus ".jpg" are handed
     * to n4.g_2.b. saveToDownloads later reads a file at that same joined path, so the two must be
     * built the same way.
     */
    public void downloadVideo(final VideoItem videoItem) {
        JSONObject postData = new JSONObject();
        try {
            postData.put("video_id", videoItem.videoId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (videoItem.thumbnail != null) {
            // The loader shown here is hidden in both the error and the completion callbacks
            // below.
            AppUtils.showLoader(context, false, false);
            n4.g_2.c(getApplicationContext());
            n4.g_2.b(videoItem.thumbnail, AppUtils.getAppFolder(WatchImages_New_F.this) + "Pixbox/", videoItem.videoId + ".jpg").a()
                    .F(new n4.f_2() {
                        @Override
                        public void a() {

                        }
                    })
                    .D(new n4.d_2() {
                        @Override
                        public void onPause() {

                        }
                    })
                    .C(new n4.b_2() {
                    })
                    .E(new n4.e_2() {
                        @Override
                        public void a(n4.j_2 progress) {
                            // The ratio of a to b is scaled to a whole percent in long arithmetic
                            // before the int cast. For example, a of 30 and b of 120 give 3000 /
                            // 120 = 25.
                            AppUtils.updateProgress((int) (progress.a * 100L / progress.b));
                        }
                    })
                    .K(new n4.c_2() {
                        @Override
                        public void a(n4.a_2 error) {
                            ToastUtils.makeText(context, "Error", Toast.LENGTH_SHORT).show();
                            AppUtils.hideLoader();
                        }

                        // Completion callback: it hides the loader first, then copies the image to
                        // Downloads.
                        @Override
                        public void b() {
                            AppUtils.hideLoader();
                            saveToDownloads(videoItem);
                        }
                    });
        }
    }

    /**
     * Copies the saved image into the public Downloads folder. Below Android 10 (Q) this is a
     * plain file copy; from Q on it goes through a new MediaStore Downloads row. Any failure
     * toasts "Error" and returns before the media scan, so the success toast only follows a
     * finished copy or write.
     */
    public void saveToDownloads(VideoItem videoItem) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // The source path is built the same way as in downloadVideo.
            File source = new File(AppUtils.getAppFolder(context) + "Pixbox/" + videoItem.videoId + ".jpg");
            File dest = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + videoItem.videoId + ".jpg");
            try {
                AppUtils.copyFile(source, dest);
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtils.makeText(context, "Error", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.DownloadColumns.DISPLAY_NAME, videoItem.videoId + ".jpg");
                contentValues.put(MediaStore.DownloadColumns.MIME_TYPE, "image/jpeg");
                // The row gets the name videoId plus ".jpg", the MIME type image/jpeg, and the
                // Downloads relative path.
                contentValues.put(MediaStore.DownloadColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);

                Uri uri = context.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);

                File mFile = new File(AppUtils.getAppFolder(context) + "Pixbox/" + videoItem.videoId + ".jpg");

                byte[] buffer1;
                try (FileInputStream input1 = new FileInputStream(mFile)) {
                    // The whole file is read into one buffer sized from its length, using a single
                    // read call.
                    buffer1 = new byte[(int) mFile.length()];
                    input1.read(buffer1);
                }

                ContentResolver fileResolver = context.getContentResolver();
                // insert can return null. The resulting NullPointerException is caught below.
                Objects.requireNonNull(uri);
                try (OutputStream fos = fileResolver.openOutputStream(uri)) {
                    fos.write(buffer1);
                    fos.flush();
                }

            } catch (Exception e) {
                Log.d("Scan_file", "Scan_file: exc " + e);
                ToastUtils.makeText(context, "Error", Toast.LENGTH_SHORT).show();
                return;
            }
        }


        // Both branches scan the same public Downloads path. The toast is sent through
        // runOnUiThread because the scan listener is not called on the main thread.
        MediaScannerConnection.scanFile(WatchImages_New_F.this, new String[]{Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + videoItem.videoId + ".jpg"}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.makeText(context, "Image Downloaded Successfully", Toast.LENGTH_SHORT).show();

                            }
                        });
                    }
                });
    }

    /**
     * Builds a notification object whose title is the sender's u_name followed by " Comment on
     * your video", with the message, the sender's picture and id, the receiver id and action_type
     * "comment".
     */
    public void sendCommentNotification(String receiverId, String message) {
        JSONObject notification = new JSONObject();
        try {
            notification.put("title", Constants.prefs.getString("u_name", "") + " Comment on your video");
            notification.put("message", message);
            notification.put("icon", Constants.prefs.getString("u_pic", ""));
            notification.put("senderid", Constants.prefs.getString("u_id", ""));
            notification.put("receiverid", receiverId);
            notification.put("action_type", "comment");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void postComment(final String userId, String videoId, final String message) {
        // The send button is hidden while the request is in flight, so the same text cannot be
        // sent twice. Both views are restored when the request completes or fails.
        sendProgress.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.GONE);
        AppUtils.sendComment(WatchImages_New_F.this, videoId, message, new ApiCallback() {
            @Override
            public void onListLoaded(ArrayList arrayList) {
                // onListLoaded is the completion path for this request. It clears the box, brings
                // back the button, and raises the count of the row at selectedIndex by one through
                // onCommentCountChanged; for example, "4" becomes "5". selectedIndex is read when
                // the reply arrives.
                messageEdit.setText(null);
                sendProgress.setVisibility(View.GONE);
                sendButton.setVisibility(View.VISIBLE);
                int count = Integer.parseInt(videoList.get(selectedIndex).commentCount) + 1;
                onCommentCountChanged("" + count);
            }

            @Override
            public void onSuccess(String responseBody) {

            }

            @Override
            public void onFail(String failMessage) {
                sendProgress.setVisibility(View.GONE);
                sendButton.setVisibility(View.VISIBLE);
            }
        });
        // Called right after the request starts, without waiting for its outcome. userId is used
        // only here.
        sendCommentNotification(userId, message);
    }

    /**
     * Creates a new layout manager and adapter on every call, over whatever videoList holds, so a
     * later parse replaces both.
     */
    public void setupRecyclerView() {
        recyclerView = findViewById(R.id.recylerview);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);
        adapter = new ClipsAdapter2(context, "watch", videoList, new ClipsAdapter2.OnClipActionListener() {
            @Override
            public void onItemClick(final int position, final VideoItem videoItem, View view) {
                // Must be set before any branch runs. onCommentCountChanged, postComment, the send
                // button and the profile refresh all read selectedIndex later, not the position
                // passed here.
                selectedIndex = position;
                switch (view.getId()) {
                    case R.id.diamonds_shower_layout:
                        // Opens the diamond dialog for the post's author. The amount buttons there
                        // only reach logDiamondShower.
                        showDiamondShowerDialog(videoItem.fbId);
                        break;

                    case R.id.user_pic:
                        // The player is paused before the profile sheet opens. The same applies to
                        // the share, sound and rotate branches.
                        if (player != null) {
                            player.w(false);
                        }
                        openUserProfile(videoItem, false);
                        break;

                    case R.id.comment_layout:
                        openCommentsFragment(videoItem);
                        break;
                    case R.id.like_layout:
                        // Liking needs is_login. The two log lines compare the tapped item with
                        // the list entry at the same position before likeVideo changes it.
                        if (Constants.prefs.getBoolean("is_login", false)) {

                            Log.d("Like_Video", "onSinlgeclick: " + videoItem.liked + " pos:" + position + " video_id:" + videoItem.videoId);
                            Log.d("Like_Video", "onSinlgeclick: " + videoList.get(position).liked + " pos:" + selectedIndex + " video_id:" + videoList.get(position).videoId);
                            likeVideo(position, videoItem);
                        } else {
                            ToastUtils.makeText(context, "Please Login.", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.more_layout:
                        // Always false here, so this menu offers only Report, Block and Cancel.
                        showMoreMenu(videoItem, false);

                        break;
                    case R.id.hire_me:
                        openHireFragment(videoItem);
                        break;

                    // Builds the same arguments as openReportDialog, inline.
                    case R.id.report:
                        if (player != null) {
                            player.w(false);
                        }
                        Log.d("onItemClick", "onItemClick:report ");
                        ReportFragment commentFragment = new ReportFragment();
                        Bundle args = new Bundle();
                        args.putString("fb_report_id", Constants.prefs.getString("u_id", "0"));
                        args.putString("fb_id", videoItem.fbId);
                        args.putString("video_id", videoItem.videoId);
                        commentFragment.setArguments(args);
                        commentFragment.show(getSupportFragmentManager(), "");
                        break;
                    case R.id.shared_layout:
                        if (player != null) {
                            player.w(false);
                        }
                        // The share sheet reports back with an action text. "save" runs
                        // downloadVideo. "delete" deletes the post on the server, then on success
                        // broadcasts "newVideo" and closes this screen. The callback bundle must
                        // carry an action, because equals is called on its value.
                        VideoActionFragment videoActionFragment = new VideoActionFragment(videoItem.videoId, new BundleCallback() {
                            @Override
                            public void onResult(Bundle bundle) {
                                if (bundle.getString("action").equals("save")) {
                                    downloadVideo(videoItem);
                                }
                                if (bundle.getString("action").equals("delete")) {
                                    AppUtils.showLoader(WatchImages_New_F.this, false, false);
                                    AppUtils.deleteVideo(WatchImages_New_F.this, videoItem.videoId, new ApiCallback() {
                                        @Override
                                        public void onListLoaded(ArrayList arrayList) {
                                        }

                                        @Override
                                        public void onFail(String failMessage) {
                                            AppUtils.hideLoader();
                                            ToastUtils.makeText(context, "" + failMessage, Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onSuccess(String responseBody) {
                                            sendBroadcast(new Intent("newVideo"));
                                            AppUtils.hideLoader();
                                            finish();
                                        }
                                    });
                                }
                            }
                        });
                        Bundle bundle2 = new Bundle();
                        bundle2.putSerializable("data", videoItem);
                        bundle2.putString("video_id", videoItem.videoId);
                        bundle2.putString("user_id", videoItem.fbId);
                        // Tells the share sheet this post is an image.
                        bundle2.putString("type", "image");
                        bundle2.putString("from", "watchclip");
                        videoActionFragment.setArguments(bundle2);
                        videoActionFragment.show(getSupportFragmentManager(), "");
                        break;

                    case R.id.sound_image_layout:
                        // Needs is_login and checkStoragePermissions. When a permission is
                        // missing, the request dialog is shown and the sound sheet stays closed
                        // until the user taps again.
                        if (Constants.prefs.getBoolean("is_login", false)) {
                            if (checkStoragePermissions()) {
                                if (player != null) {
                                    player.w(false);
                                }
                                VideoSoundFragment videoSoundFragment = new VideoSoundFragment(videoItem);
                                videoSoundFragment.show(getSupportFragmentManager(), videoSoundFragment.getTag());
                            }
                        } else {
                            ToastUtils.makeText(context, "Please Login.", Toast.LENGTH_SHORT).show();
                        }
                        break;

                    // followStatus is set before the request, and only a follow ("1") is sent from
                    // here. On a reply that contains "success", every row whose author id matches,
                    // ignoring case, is marked as followed; for example, two posts by the same
                    // author both update. onFail leaves the flag as it was set.
                    case R.id.follow_unfollow_btn:
                        videoList.remove(position);
                        videoItem.followStatus = true;
                        videoList.add(position, videoItem);
                        adapter.notifyDataSetChanged();
                        String like = "1";
                        AppUtils.followUser(WatchImages_New_F.this, Constants.prefs.getString("u_id", ""), videoItem.fbId, like, new ApiCallback() {
                            @Override
                            public void onListLoaded(ArrayList arrayList) {
                            }

                            @Override
                            public void onFail(String failMessage) {
                            }

                            @Override
                            public void onSuccess(String responseBody) {
                                if (responseBody.contains("success")) {
                                    String id = videoList.get(position).fbId;
                                    for (int i = 0; i < videoList.size(); i++) {
                                        if (videoList.get(i).fbId.equalsIgnoreCase(id)) {
                                            videoList.get(i).followStatus = true;
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                        break;

                    case R.id.rotate_layout:
                        if (player != null) {
                            player.w(false);
                        }
                        // fall through: both open the full screen image
                    case R.id.video_thumbnail:
                        // Opens FullScreenImage_A with the thumbnail address, the post id and the
                        // allowDownload text.
                        Intent intent = new Intent(WatchImages_New_F.this, FullScreenImage_A.class);
                        intent.putExtra("image_url", videoItem.thumbnail);
                        intent.putExtra("video_id", videoItem.videoId);
                        intent.putExtra("allowDownload", videoItem.allowDownload);
                        startActivity(intent);
                        break;
                }
            }
        });
        // Set before setAdapter, because RecyclerView throws once the adapter has registered
        // observers.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        // Both overrides only call super.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // An empty list still gets selectedIndex equal to startPosition, which is why the send
        // button checks the range before using it.
        recyclerView.scrollToPosition(startPosition);
        selectedIndex = startPosition;
    }

    /**
     * Replaces the row at index with each parsed entry in turn, so if msg holds several entries
     * only the last stays at that index. It also parses privacy_type and allow_comments, which the
     * list parsers skip. The same rules as parseVideoList hold for missing objects, and index must
     * lie inside the list.
     */
    public void updateVideoAt(final int index, String s) {
        Log.d(Constants.logTag, s);
        try {
            JSONObject jsonObject = new JSONObject(s);
            if (jsonObject.optString("code").equals("200")) {
                JSONArray jsonArray = jsonObject.getJSONArray("msg");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                    VideoItem videoItem = new VideoItem();
                    videoItem.fbId = jsonObject1.optString("fb_id");

                    JSONObject user_info = jsonObject1.optJSONObject("user_info");

                    videoItem.username = user_info.optString("username");
                    videoItem.firstName = user_info.optString("first_name", context.getResources().getString(R.string.app_name));
                    videoItem.lastName = user_info.optString("last_name", "User");
                    videoItem.profilePic = user_info.optString("profile_pic", "null");
                    videoItem.verified = user_info.optString("verified");
                    videoItem.acceptDiamonds = user_info.optString("acceptdiamonds");
                    JSONObject sound = jsonObject1.optJSONObject("sound");
                    if (sound != null) {
                        videoItem.soundId = sound.optString("id");
                        videoItem.soundName = sound.optString("sound_name");
                        videoItem.soundThumb = sound.optString("thum");
                        JSONObject audio_path = sound.optJSONObject("audio_path");
                        videoItem.mp3Path = audio_path.optString("mp3");
                        videoItem.accPath = audio_path.optString("acc");
                    }
                    JSONObject count = jsonObject1.optJSONObject("count");

                    videoItem.likeCount = count.optString("like_count");
                    videoItem.commentCount = count.optString("video_comment_count");
                    videoItem.viewCount = count.optString("view");

                    videoItem.videoId = jsonObject1.optString("id");
                    videoItem.liked = jsonObject1.optString("liked");
                    videoItem.allowDownload = jsonObject1.optString("allowDownload");
                    videoItem.followStatus = jsonObject1.optBoolean("followStatus");
                    Log.d("single", "Singal_Video_Parse_data: " + videoItem.liked);
                    videoItem.privacyType = jsonObject1.optString("privacy_type");
                    videoItem.allowComments = jsonObject1.optString("allow_comments");
                    videoItem.videoUrl = jsonObject1.optString("video");
                    videoItem.description = jsonObject1.optString("description");
                    videoItem.marked = jsonObject1.optString("marked");
                    Log.d(Constants.logTag, videoItem.description);
                    videoItem.thumbnail = jsonObject1.optString("thum");
                    videoItem.created = jsonObject1.optString("created");
                    videoItem.tag = jsonObject1.optString("tag");
                    // Removing and then adding at the same index keeps the other rows in place.
                    videoList.remove(index);
                    videoList.add(index, videoItem);
                    adapter.notifyDataSetChanged();
                }
            } else {
                ToastUtils.makeText(context, "" + jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-fetches one post by the id at index and passes the reply, together with index, to
     * updateVideoAt. The token here comes from the device_token pref (text "Null" when unset), not
     * from the static field the fetch methods use. Any other exception while building the request,
     * such as an index outside the list, is caught and dropped.
     */
    private void loadVideoAt(final int index) {
        try {
            JSONObject postData1 = new JSONObject();
            postData1.put("fb_id", Constants.prefs.getString("u_id", "0"));
            postData1.put("token", Constants.prefs.getString("device_token", "Null"));
            postData1.put("video_id", videoList.get(index).videoId);
            Log.d("single", "Call_Api_For_Singlevideos: " + Constants.prefs.getString("u_id", "0"));
            Log.d("single", "Call_Api_For_Singlevideos: " + Constants.prefs.getString("u_id", "0"));
            ApiClient.post(context, "https://node.backend.example/api/showAllImage_1", postData1, new ApiCallback2() {
                @Override
                public void onResponse(String s) {
                    updateVideoAt(index, s);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
    }

    /**
     * When any of the four permissions is missing, it asks for all of them with request code 2 and
     * returns false at once. The sound branch continues only when a later call returns true.
     */
    public boolean checkStoragePermissions() {
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
        if (!hasAllPermissions(context, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, 2);
            return false;
        }
        return true;
    }

    /**
     * Starts loading the balance into the available view, then shows a cancelable dialog. Purchase
     * opens PurchaseDiamondsFragment. Each of the six amount rows passes 10, 20, 50, 100, 200 or
     * 500 with the author id to logDiamondShower and leaves the dialog open.
     */
    public void showDiamondShowerDialog(final String userId) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_shower);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        TextView message = dialog.findViewById(R.id.message);
        TextView available = dialog.findViewById(R.id.available);

        TextView purchase = dialog.findViewById(R.id.purchase);

        LinearLayout dimond10 = dialog.findViewById(R.id.diamond10);
        LinearLayout dimond20 = dialog.findViewById(R.id.diamond20);
        LinearLayout dimond50 = dialog.findViewById(R.id.diamond50);
        LinearLayout dimond100 = dialog.findViewById(R.id.diamond100);
        LinearLayout dimond200 = dialog.findViewById(R.id.diamond200);
        LinearLayout dimond500 = dialog.findViewById(R.id.diamond500);

        loadDiamondBalance(available);

        purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PurchaseDiamondsFragment purchaseDiamondsFragment = new PurchaseDiamondsFragment();
                purchaseDiamondsFragment.show(getSupportFragmentManager(), purchaseDiamondsFragment.getTag());
            }
        });

        dimond10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logDiamondShower(userId, 10);
            }
        });
        dimond20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logDiamondShower(userId, 20);
            }
        });
        dimond50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logDiamondShower(userId, 50);
            }
        });
        dimond100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logDiamondShower(userId, 100);
            }
        });
        dimond200.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logDiamondShower(userId, 200);
            }
        });
        dimond500.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logDiamondShower(userId, 500);
            }
        });
        // A transparent window background, so only the dialog layout itself is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.w(false);
        }
        keyboardWatcher.setObserver(null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.E0();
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

    @Override
    public void onStop() {
        super.onStop();
        if (player != null) {
            player.w(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_btn:
                // A signed-out user gets a toast and the typed text stays in the box.
                if (Constants.prefs.getBoolean("is_login", false)) {
                    String messageText = messageEdit.getText().toString();
                    // Empty text, or no loaded item, is rejected; whitespace-only text is still
                    // posted. The comment goes to the item at selectedIndex.
                    if (!TextUtils.isEmpty(messageText) && videoList != null && selectedIndex >= 0 && selectedIndex < videoList.size()) {
                        postComment(videoList.get(selectedIndex).fbId, videoList.get(selectedIndex).videoId, messageText);
                    }
                } else {
                    ToastUtils.makeText(context, "Please Login into app", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void v(e0_2 trackGroups, hb.g_2 trackSelections) {

    }

    /**
     * Only reads and logs the new configuration; nothing on screen is changed here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("onConfiguratio123", "onConfigurationChanged: " + newConfig);
        int orientation = newConfig.orientation;
    }
}
