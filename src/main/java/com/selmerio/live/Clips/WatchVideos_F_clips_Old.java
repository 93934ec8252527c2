/*
 * Plays one clip chosen from a list in the launching intent, shows its owner, description, counts
 * and date, and fills a two-column grid with more clips. onCreate picks currentVideo from the
 * "arraylist" and "position" extras, and setupPlayer builds the player and finds every view.
 * fetchVideoDetails then swaps in the server copy, which bindVideoDetails redraws, while
 * fetchClipsList fills the grid. Handlers share currentVideo, and the static savedPlayerPosition
 * carries the playback point across the full-screen screen. A one-second ticker updates the time
 * labels.
 */
package com.selmerio.live.Clips;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.e_2;

import com.google.android.exoplayer2.ui.PlayerView;
import com.selmerio.live.Main_Menu.MainMenuActivity;
import com.selmerio.live.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import app.common.ApiCallback;
import app.common.ApiCallback2;
import app.common.ApiClient;
import app.common.AppUtils;
import app.common.BundleCallback;
import app.common.Constants;
import app.common.ResultCallback;

import app.comments.CommentsFragment;
import app.contest.VideoItem;
import app.contest.VideoListAdapter;
import app.creators.ToastUtils;
import app.home.MainMenuFragment;
import app.messaging.ChatFragment;
import screen.ScreenObserver;
import app.resources.CacheDataSourceFactory;
import app.share.VideoActionFragment;
import app.tabs.grid.EditDescriptionFragment;
import app.tagged.TagMainFragment;
import wallet.ProfileFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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

public class WatchVideos_F_clips_Old extends AppCompatActivity implements s0_2.a_2, ScreenObserver, View.OnClickListener, ResultCallback {
    /**
     * Set to this in onCreate before any other use; toasts, dialogs and requests all take it.
     */
    Context context;
    /**
     * Id of the clip chosen in onCreate, which fetchVideoDetails sends and zoom forwards; it does
     * not change when the server copy replaces currentVideo.
     */
    String videoId;
    /**
     * The ticker created in onCreate reposts itself through handler; onDestroy needs both fields
     * to cancel it.
     */
    Runnable playbackTicker;
    Handler handler;
    /**
     * Set by the zoom click and cleared in onResume, so the seek to savedPlayerPosition happens
     * only on the first resume after full screen.
     */
    boolean resumeFromSaved;
    RecyclerView recyclerView;
    VideoListAdapter clipsAdapter;
    /**
     * Created in setupPlayer and released with E0() in onDestroy.
     */
    z0_2 player;
    TextView like_txt, comment_txt, Username, createdDate;
    TextView playedduration, duration;
    ImageView like_image;
    ImageView video_thumbnail, zoom;
    LinearLayout like_layout, com_layout, shared_layout;
    CircleImageView user_pic;
    /**
     * Public and static, so every instance of this screen shares the value and other classes can
     * read or write it. onCreate resets it to 0, and onResume passes it to the player after the
     * full-screen screen.
     */
    public static long savedPlayerPosition;
    /**
     * Sent as the category of the grid request; onCreate sets it to "".
     */
    String category = "";
    int position = 0;
    /**
     * Grid contents, appended by parseClipsResponse. The local list of the same name in onCreate
     * does not fill this field, so it starts empty.
     */
    ArrayList<VideoItem> videoList = new ArrayList<>();
    /**
     * Labels of the open options dialog; its click handler matches the chosen index against these
     * strings.
     */
    CharSequence[] options;
    /**
     * setupPlayer fills these from currentVideo, and the follow case in onClick uses ownerId as
     * the user to follow.
     */
    String currentVideoId, ownerId, userId;
    /**
     * The clip on screen: it starts as the intent's item and parseSingleVideoResponse replaces it.
     * Binding, liking, comments, sharing and zoom all read it.
     */
    VideoItem currentVideo;

    // Static entry points for the listener classes kept in separate files
    static void accessFetchVideoDetails(WatchVideos_F_clips_Old watchVideos_F_clips_old) {
        watchVideos_F_clips_old.fetchVideoDetails();
    }

    static void accessOpenHashtag(WatchVideos_F_clips_Old watchVideos_F_clips_old, String string) {
        watchVideos_F_clips_old.openHashtag(string);
    }

    static void accessShowVideoOptions(WatchVideos_F_clips_Old watchVideos_F_clips_old, VideoItem videoItem) {
        watchVideos_F_clips_old.showVideoOptions(videoItem);
    }

    /**
     * Asks the server for the current clip by videoId, sending the stored user id (default "0")
     * and device token (default "Null"); the reply goes to parseSingleVideoResponse. It is called
     * from setupPlayer and again when a profile screen returns a result.
     */
    private void fetchVideoDetails() {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("fb_id", Constants.prefs.getString("u_id", "0"));
            jSONObject.put("token", Constants.prefs.getString("device_token", "Null"));
            jSONObject.put("video_id", videoId);
            Log.d("single", "Call_Api_For_Singlevideos: " + Constants.prefs.getString("u_id", "0"));
            Log.d("single", "Call_Api_For_Singlevideos: " + Constants.prefs.getString("u_id", "0"));

            ApiClient.post(this.context, "https://node.selmerio.club/api/showAllVideos_1", jSONObject, new ApiCallback2() {
                @Override
                public void onResponse(String string) {
                    WatchVideos_F_clips_Old.this.parseSingleVideoResponse(string);
                }
            });
        } catch (JSONException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
        }
    }

    /**
     * Requests the grid's clips for category and hands the reply to parseClipsResponse. If
     * building the JSON fails, the request is still sent with whatever fields were already added.
     */
    private void fetchClipsList() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("fb_id", Constants.prefs.getString("u_id", "0"));
            jSONObject.put("token", MainMenuActivity.deviceToken);
            jSONObject.put("type", "");
            jSONObject.put("category", category);
            jSONObject.put("device_id", "");

        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        Log.e("home_request", "...");
        ApiClient.post(this.context, "https://node.selmerio.club/api/showAllVideosClip_1", jSONObject, new ApiCallback2() {
            @Override
            public void onResponse(String string) {
                Log.e("home_response", string);
                WatchVideos_F_clips_Old.this.parseClipsResponse(string);
            }
        });
    }

    /**
     * Shows TagMainFragment for the tapped hashtag in the WatchVideo_F_clip container; adding it
     * to the back stack lets onBackPressed pop it instead of finishing.
     */
    private void openHashtag(String string) {
        Log.d("OpenHashtag", "OpenHashtag: " + string);
        Fragment TagMainFragment = new TagMainFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top, R.anim.in_from_top, R.anim.out_from_bottom);
        Bundle bundle = new Bundle();
        bundle.putString("tag", string);
        TagMainFragment.setArguments(bundle);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(R.id.WatchVideo_F_clip, TagMainFragment).commit();
    }

    private void openUserProfile(final VideoItem currentVideo2, boolean z) {
        // When the clip belongs to the logged-in user, this selects tab index 4 of the static
        // MainMenuFragment.tabLayout and opens no fragment here.
        if (Constants.prefs.getString("u_id", "0").equals(currentVideo2.fbId)) {
            MainMenuFragment.tabLayout.getTabAt(4).select();
            return;
        }
        Fragment ProfileFragment = new ProfileFragment(new BundleCallback() {
            @Override
            public void onResult(Bundle bundle) {
                // When the profile screen reports a result, the clip is fetched again so changes
                // made there show up.
                WatchVideos_F_clips_Old.accessFetchVideoDetails(WatchVideos_F_clips_Old.this);
            }
        });
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // true picks side-slide animations and false picks bottom-to-top; onClick passes false.
        if (z) {
            fragmentTransaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right);
        } else {
            fragmentTransaction.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top, R.anim.in_from_top, R.anim.out_from_bottom);
        }
        Bundle bundle = new Bundle();
        bundle.putString("user_id", currentVideo2.fbId);
        bundle.putString("user_name", currentVideo2.firstName + " " + currentVideo2.lastName);
        bundle.putString("user_pic", currentVideo2.profilePic);
        ProfileFragment.setArguments(bundle);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(R.id.WatchVideo_F_clip, ProfileFragment).commit();
    }

    private void showVideoOptions(final VideoItem videoItem) {
        // Non-owners get two items; when the clip's fbId matches the stored user id the list grows
        // to four.
        options = new CharSequence[]{"Save Video", "Cancel"};
        if (videoItem.fbId.equals(Constants.prefs.getString("u_id", ""))) {
            options = new CharSequence[]{"Save Video", "Delete Video", "Edit Description", "Cancel"};
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context, R.style.AlertDialogCustom);
        builder.setTitle(null);
        builder.setItems(this.options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Choices are identified by label text, so any label changed in options must also
                // change here.
                if (WatchVideos_F_clips_Old.this.options[i].equals("Save Video")) {
                    // Without the permissions checked by AppUtils.checkPermissions, choosing Save
                    // does nothing here.
                    if (AppUtils.checkPermissions(WatchVideos_F_clips_Old.this)) {
                        WatchVideos_F_clips_Old.this.downloadVideo(videoItem);
                    }
                } else if (WatchVideos_F_clips_Old.this.options[i].equals("Delete Video")) {
                    AppUtils.showLoader(WatchVideos_F_clips_Old.this, false, false);

                    // The loader stays up until deleteVideo reports back: success broadcasts
                    // "newVideo" and closes this screen, failure hides the loader and shows a
                    // toast.
                    AppUtils.deleteVideo(WatchVideos_F_clips_Old.this, videoItem.videoId, new ApiCallback() {
                        @Override
                        public void onFail(String string) {
                            AppUtils.hideLoader();
                            ToastUtils.makeText(WatchVideos_F_clips_Old.this.context, "Could not delete video", 0).show();
                        }

                        @Override
                        public void onSuccess(String string) {
                            WatchVideos_F_clips_Old.this.sendBroadcast(new Intent("newVideo"));
                            AppUtils.hideLoader();
                            WatchVideos_F_clips_Old.this.finish();
                        }

                        @Override
                        public void onListLoaded(ArrayList arrayList) {

                        }
                    });
                } else if (WatchVideos_F_clips_Old.this.options[i].equals("Edit Description")) {
                    EditDescriptionFragment edit_description_f = new EditDescriptionFragment(WatchVideos_F_clips_Old.this, videoItem);
                    edit_description_f.show(WatchVideos_F_clips_Old.this.getSupportFragmentManager(), edit_description_f.getTag());
                } else if (WatchVideos_F_clips_Old.this.options[i].equals("Cancel")) {
                    dialogInterface.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    public void onCommentCountChanged(String string) {
    }

    @Override
    public void B() {
    }

    @Override
    public void D0(int i) {
    }

    @Override
    public void H(boolean z) {
    }

    /**
     * Updates the clip locally first, then tells the server, and restores the old values if the
     * request fails. Example: liked "0" with likeCount "12" becomes liked "1" and "13" and is
     * drawn at once; onFail puts back "0" and "12". likeCount must parse as an int, otherwise
     * parseInt throws before anything changes.
     */
    public void toggleLike(VideoItem videoItem) {
        String str = videoItem.liked;
        // The old count is captured before the change so onFail can restore it; str does the same
        // for liked.
        final String oldLikeCount = videoItem.likeCount;
        // "1" flips to "0", and any other value flips to "1".
        String str_like = !str.equals("1") ? "1" : "0";
        if (!str_like.equals("1")) {
            videoItem.likeCount = (Integer.parseInt(videoItem.likeCount) - 1) + "";
        } else {
            videoItem.likeCount = (Integer.parseInt(videoItem.likeCount) + 1) + "";
        }
        videoItem.liked = str_like;
        // Redraws from currentVideo, so the change shows only when videoItem is currentVideo, as
        // it is for both callers.
        bindVideoDetails();
        final String str_like2 = str_like;
        // Sends the new state with type "clips" while the local change is already on screen.
        AppUtils.likeVideo(this, videoItem.videoId, str_like, "clips", new ApiCallback() {
            @Override
            public void onFail(String string) {
                videoItem.liked = str;
                videoItem.likeCount = oldLikeCount;
                WatchVideos_F_clips_Old.this.bindVideoDetails();
            }

            @Override
            public void onSuccess(String string) {
                Log.d("Like_Video", "OnSuccess: " + str_like2);
                Log.d("Like_Video", "OnSuccess: " + string);
            }

            @Override
            public void onListLoaded(ArrayList arrayList) { }
        });
    }

    /**
     * commentCount must parse as an int. It goes to CommentsFragment with this activity as the
     * callback, and the fragment gets the clip's id and owner in its arguments.
     */
    public void openComments(VideoItem videoItem) {
        int parseInt = Integer.parseInt(videoItem.commentCount);
        Fragment comment_f = new CommentsFragment(parseInt, this);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top, R.anim.in_from_top, R.anim.out_from_bottom);
        Bundle bundle = new Bundle();
        bundle.putString("video_id", videoItem.videoId);
        bundle.putString("user_id", videoItem.fbId);
        bundle.putString("from", "watchvideo");
        comment_f.setArguments(bundle);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(R.id.WatchVideo_F_clip, comment_f).commit();
    }

    @Override
    public void L(boolean z, int i) {
        // The condition reduces to i == 3, the only case that hides the thumbnail; this activity
        // is passed to player.s only for URLs containing .mp4.
        if (i != 2 && i == 3) {
            try {
                video_thumbnail.setVisibility(View.GONE);
            } catch (Exception e2) {
                Log.d("onPlayerStateChanged", "onPlayerStateChanged:exce " + e2);
            }
        }
    }

    public void openHireFragment(VideoItem videoItem) {
        // Opens a chat with the clip's owner in the fragment container, but only for a logged-in
        // user; anyone else gets a toast.
        if (Constants.prefs.getBoolean("is_login", false)) {
            Fragment ChatFragment = new ChatFragment(new BundleCallback() {
                @Override
                public void onResult(Bundle bundle) {
                }
            });
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top, R.anim.in_from_top, R.anim.out_from_bottom);
            Bundle bundle = new Bundle();
            bundle.putString("user_id", videoItem.fbId);
            bundle.putString("user_name", videoItem.username);
            bundle.putString("user_pic", videoItem.profilePic);
            ChatFragment.setArguments(bundle);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.replace(R.id.WatchVideo_F_clip, ChatFragment).commit();
        } else {
            ToastUtils.makeText(this.context, "Please login in to app", 0).show();
        }
    }

    /**
     * Turns the grid reply into VideoItems and shows them. A code other than "200" shows the
     * server's msg as a toast, and JSON errors are only logged.
     */
    public void parseClipsResponse(String string) {
        Log.d("responceclips", "Parse_data: 123" + string);
        try {
            JSONObject jSONObject = new JSONObject(string);
            if (jSONObject.optString("code").equals("200")) {
                JSONArray jSONArray = jSONObject.getJSONArray("msg");
                ArrayList<VideoItem> arrayList = new ArrayList<>();
                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject jSONArray2 = jSONArray.optJSONObject(i);
                    VideoItem videoItem = new VideoItem();
                    videoItem.fbId = jSONArray2.optString("fb_id");
                    JSONObject jSONObject2 = jSONArray2.optJSONObject("user_info");
                    videoItem.username = jSONObject2.optString("username");
                    // The optString fallbacks apply when a key is missing: the app name for the
                    // first name, "User" for the last name, and the string "null" for the picture.
                    videoItem.firstName = jSONObject2.optString("first_name", context.getResources().getString(R.string.app_name));
                    videoItem.lastName = jSONObject2.optString("last_name", "User");
                    videoItem.profilePic = jSONObject2.optString("profile_pic", "null");
                    videoItem.verified = jSONObject2.optString("verified");
                    videoItem.acceptDiamonds = jSONObject2.optString("acceptdiamonds");
                    JSONObject jSONObject3 = jSONArray2.optJSONObject("sound");
                    // Sound id, name and thumb stay empty for grid items; only the two audio paths
                    // are copied, and only when a sound object is present.
                    videoItem.soundId = "";
                    videoItem.soundName = "";
                    videoItem.soundThumb = "";
                    if (jSONObject3 != null) {
                        JSONObject audioPath = jSONObject3.optJSONObject("audio_path");
                        videoItem.mp3Path = audioPath.optString("mp3");
                        videoItem.accPath = audioPath.optString("acc");
                    }
                    JSONObject counts = jSONArray2.optJSONObject("count");
                    videoItem.likeCount = counts.optString("like_count");
                    videoItem.commentCount = counts.optString("video_comment_count");
                    videoItem.viewCount = counts.optString("view");
                    videoItem.privacyType = jSONArray2.optString("privacy_type");
                    videoItem.allowComments = jSONArray2.optString("allow_comments");
                    videoItem.videoId = jSONArray2.optString("id");
                    videoItem.liked = jSONArray2.optString("liked");
                    videoItem.followStatus = jSONArray2.optBoolean("followStatus");
                    videoItem.videoUrl = jSONArray2.optString("video");
                    videoItem.description = jSONArray2.optString("description");
                    videoItem.marked = jSONArray2.optString("marked");
                    videoItem.thumbnail = jSONArray2.optString("thum");
                    videoItem.created = jSONArray2.optString("created");
                    videoItem.tag = jSONArray2.optString("tag");
                    arrayList.add(videoItem);
                }

                // An empty page leaves videoList and the adapter untouched. Otherwise the items
                // are appended and a new adapter over the whole list replaces the old one.
                if (!arrayList.isEmpty()) {
                    videoList.addAll(arrayList);
                    clipsAdapter = new VideoListAdapter(this.context, videoList, new VideoListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, VideoItem videoItem, View view) {
                            // Opens another copy of this activity with the full list and the
                            // tapped position; its onCreate reads "arraylist" and "position" to
                            // choose the clip.
                            Intent intent = new Intent(WatchVideos_F_clips_Old.this, WatchVideos_F_clips_Old.class);
                            intent.putExtra("arraylist", videoList);
                            intent.putExtra("position", position);
                            intent.putExtra("type", "0");
                            intent.putExtra("isClip", "true");
                            startActivity(intent);
                        }
                    });
                    clipsAdapter.setHasStableIds(true);

                    recyclerView.setAdapter(clipsAdapter);
                }
            } else {
                ToastUtils.makeText(this.context, "" + jSONObject.optString("msg"), 0).show();
            }
        } catch (JSONException e2) {
            Log.d("responce", "exception: " + e2);
            e2.printStackTrace();
        }
    }

    @Override
    public void O(n_2 report) {
    }

    /**
     * First step of a save: posts the clip id to get a download URL while the loader shows.
     * DownloadCallback hides the loader and starts the file download, and its result listener ends
     * in saveVideoToDownloads.
     */
    public void downloadVideo(VideoItem videoItem) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("video_id", videoItem.videoId);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        AppUtils.showLoader(this.context, false, false);

        ApiClient.post(this.context, "https://node.selmerio.club/api/downloadFile", jSONObject, new WatchVideos_F_clips_Old$DownloadCallback(this, videoItem));
    }

    /**
     * Copies the downloaded file from the app folder into the public Downloads folder as
     * videoId.mp4, then asks the media scanner to index it. Any failure shows a toast and returns
     * before the scan.
     */
    public void saveVideoToDownloads(VideoItem videoItem) {
        // Below API 29 the file is copied directly. From 29 on it goes through a
        // MediaStore.Downloads row, and RELATIVE_PATH and MediaStore.Downloads exist only from
        // that level.
        if (Build.VERSION.SDK_INT < 29) {
            try {
                File file = new File(AppUtils.getAppFolder(this.context) + "Selmerio/" + videoItem.videoId + ".mp4");
                File file2 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + videoItem.videoId + ".mp4");
                AppUtils.copyFile(file, file2);
            } catch (IOException e2) {
                e2.printStackTrace();
                showSaveFailed();
                return;
            }
        } else {
            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, videoItem.videoId + ".mp4");
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
                // insert can return null; requireNonNull below then throws, and the catch reports
                // the failure.
                Uri uri = context.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);
                File file = new File(AppUtils.getAppFolder(this.context) + "Selmerio/" + videoItem.videoId + ".mp4");
                FileInputStream fileInputStream = new FileInputStream(file);
                // The whole file is held in one array sized by file.length(), so memory use
                // matches the video's size.
                byte[] bArr = new byte[(int) file.length()];
                try {
                    fileInputStream.read(bArr);
                } finally {
                    fileInputStream.close();
                }
                ContentResolver contentResolver = context.getContentResolver();
                Objects.requireNonNull(uri);
                OutputStream openOutputStream = contentResolver.openOutputStream(uri);
                try {
                    openOutputStream.write(bArr);
                    openOutputStream.flush();
                } finally {
                    openOutputStream.close();
                }
            } catch (Exception e2) {
                Log.d("Scan_file", "Scan_file: exc " + e2);
                showSaveFailed();
                return;
            }
        }
        // Both branches reach this scan of the public Downloads path; the success toast comes from
        // the scan callback through runOnUiThread.
        MediaScannerConnection.scanFile(this, new String[]{Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + videoItem.videoId + ".mp4"}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String str, Uri uri) {
                Log.i("ExternalStorage", "Scanned " + str + ":");
                Log.i("ExternalStorage", "-> uri=" + uri);
                WatchVideos_F_clips_Old.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.makeText(WatchVideos_F_clips_Old.this.context, "Video Downloaded Successfully", 0).show();
                    }
                });
            }
        });
    }

    /**
     * Wraps the toast in runOnUiThread so callers need not be on the main thread.
     */
    private void showSaveFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.makeText(WatchVideos_F_clips_Old.this.context, "Video could not be saved", 0).show();
            }
        });
    }

    /**
     * Builds the player for currentVideo and finds every view the other methods use. It then wires
     * the click and touch listeners, shows the clip's details, counts a view and requests the
     * server copy. It must run before bindVideoDetails or onClick, which read the fields set here.
     */
    public void setupPlayer() {
        userId = Constants.prefs.getString("u_id", "0");
        VideoItem videoItem = currentVideo;
        ownerId = videoItem.fbId;
        currentVideoId = videoItem.videoId;
        hb.c_2 defaultBandwidthMeter = new hb.c_2(context);

        player = o_2.a(context, defaultBandwidthMeter);

        Uri parse = Uri.parse(currentVideo.videoUrl);
        // The two sizes come to 100 × 1024 × 1024 = 104,857,600 and 256 × 1024 = 262,144.
        CacheDataSourceFactory factory = new CacheDataSourceFactory(context, 100L * 1024 * 1024, 256L * 1024);

        sa.h_2 mediaSource = new sa.h_2(parse, factory, new e_2(), null, null);
        player.C0(mediaSource);
        player.G(0);

        Log.d("video_url_inwatch", "Set_Player: "+currentVideo.videoUrl);

        // Only URLs containing .mp4 register this activity with player.s and attach the player to
        // the view; other URLs still get a media source and w(true).
        if (currentVideo.videoUrl.contains(".mp4")) {
            player.s(this);
        }

        playedduration = findViewById(R.id.playedduration);
        duration = findViewById(R.id.duration);
        PlayerView playerView = findViewById(R.id.playerview);
        video_thumbnail = findViewById(R.id.video_thumbnail);

        like_layout = findViewById(R.id.like_layout);
        com_layout = findViewById(R.id.comment_layout);
        shared_layout = findViewById(R.id.shared_layout);

        like_txt = findViewById(R.id.like_txt);
        comment_txt = findViewById(R.id.comment_txt);
        zoom = findViewById(R.id.zoom);
        like_image = findViewById(R.id.like_image);

        Username = findViewById(R.id.username);
        user_pic = findViewById(R.id.user_pic);

        createdDate = findViewById(R.id.created_date);

        user_pic.setOnClickListener(this);
        like_layout.setOnClickListener(this);
        com_layout.setOnClickListener(this);
        shared_layout.setOnClickListener(this);
        zoom.setOnClickListener(this);

        // The grid is found here, so fetchClipsList in onCreate follows this method and
        // parseClipsResponse has a RecyclerView to fill.
        recyclerView = findViewById(R.id.recylerview);

        GridLayoutManager linearLayoutManager = new GridLayoutManager(context, 2);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(false);

        playerView.setResizeMode(1);
        if(currentVideo.videoUrl.contains(".mp4")) {
            playerView.setPlayer(player);
        }

        player.w(true);
        RelativeLayout click_layout = findViewById(R.id.mainlayout);
        // Touches on the player view go through VideoTouchListener, and mainlayout is where
        // double-tap hearts are added.
        playerView.setOnTouchListener(new WatchVideos_F_clips_Old$VideoTouchListener(this, click_layout));

        // Shows the intent's copy of the clip at once; fetchVideoDetails below later redraws it
        // with the server copy.
        bindVideoDetails();

        AppUtils.updateVideoViews(this, this.currentVideo.videoId, null);
        fetchVideoDetails();
    }

    /**
     * Adds a heart image at the tap point inside relativeLayout and removes it when fade_out ends,
     * so repeated double taps do not pile up views.
     */
    public void showLikeAnimation(VideoItem videoItem, final RelativeLayout relativeLayout, MotionEvent motionEvent) {
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        final ImageView imageView = new ImageView(getApplicationContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        // The margins are the tap point minus 100 pixels on each axis: a tap at (300, 450) puts
        // the image's top-left corner at (200, 350).
        int i = (int) x - 100;
        int i2 = (int) y - 100;
        layoutParams.setMargins(i, i2, 0, 0);
        imageView.setLayoutParams(layoutParams);
        // An already liked clip shows the outline icon, because the double-tap handler calls this
        // method before toggleLike flips the state.
        if (videoItem.liked.equals("1")) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_like));
        } else {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_fill));
        }
        relativeLayout.addView(imageView);
        Animation loadAnimation = AnimationUtils.loadAnimation(this.context, R.anim.fade_out);
        loadAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                relativeLayout.removeView(imageView);
            }
        });
        imageView.startAnimation(loadAnimation);
    }

    @Override
    public void U(a1_2 state, Object obj, int i) {
    }

    /**
     * Replaces currentVideo with the server's version and redraws it. Each array element
     * overwrites currentVideo, so with several entries the last one wins, and an empty array
     * changes nothing. Only the details are redrawn; the player keeps the URL it was built with.
     */
    public void parseSingleVideoResponse(String string) {
        Log.d(Constants.logTag, string);
        try {
            JSONObject jSONObject = new JSONObject(string);
            if (jSONObject.optString("code").equals("200")) {
                JSONArray jSONArray = jSONObject.getJSONArray("msg");
                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject jSONArray2 = jSONArray.optJSONObject(i);
                    VideoItem videoItem = new VideoItem();
                    videoItem.fbId = jSONArray2.optString("fb_id");
                    JSONObject jSONObject2 = jSONArray2.optJSONObject("user_info");
                    videoItem.username = jSONObject2.optString("username");
                    videoItem.firstName = jSONObject2.optString("first_name", context.getResources().getString(R.string.app_name));
                    videoItem.lastName = jSONObject2.optString("last_name", "User");
                    videoItem.profilePic = jSONObject2.optString("profile_pic", "null");
                    videoItem.verified = jSONObject2.optString("verified");
                    videoItem.acceptDiamonds = jSONObject2.optString("acceptdiamonds");
                    JSONObject jSONObject3 = jSONArray2.optJSONObject("sound");
                    // Unlike the grid parser, this one fills sound id, name and thumb from the
                    // sound object.
                    videoItem.soundId = jSONObject3.optString("id");
                    videoItem.soundName = jSONObject3.optString("sound_name");
                    videoItem.soundThumb = jSONObject3.optString("thum");
                    JSONObject audioPath = jSONObject3.optJSONObject("audio_path");
                    videoItem.mp3Path = audioPath.optString("mp3");
                    videoItem.accPath = audioPath.optString("acc");
                    JSONObject counts = jSONArray2.optJSONObject("count");
                    videoItem.likeCount = counts.optString("like_count");
                    videoItem.commentCount = counts.optString("video_comment_count");
                    videoItem.viewCount = counts.optString("view");
                    videoItem.videoId = jSONArray2.optString("id");
                    videoItem.liked = jSONArray2.optString("liked");
                    videoItem.followStatus = jSONArray2.optBoolean("followStatus");
                    Log.d("single", "Singal_Video_Parse_data: " + videoItem.liked);
                    videoItem.privacyType = jSONArray2.optString("privacy_type");
                    videoItem.allowComments = jSONArray2.optString("allow_comments");
                    videoItem.videoUrl = jSONArray2.optString("video");
                    videoItem.description = jSONArray2.optString("description");
                    videoItem.marked = jSONArray2.optString("marked");
                    Log.d(Constants.logTag, videoItem.description);
                    videoItem.thumbnail = jSONArray2.optString("thum");
                    videoItem.created = jSONArray2.optString("created");
                    videoItem.tag = jSONArray2.optString("tag");
                    currentVideo = videoItem;
                }
                if (jSONArray.length() > 0) {
                    bindVideoDetails();
                }
            } else {
                ToastUtils.makeText(this.context, "" + jSONObject.optString("msg"), 0).show();
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Draws the description, like count and icon, comment count, profile picture, username and
     * date from currentVideo into the views found by setupPlayer.
     */
    public void bindVideoDetails() {
        TextView textView = findViewById(R.id.desc_txt);
        textView.setText(currentVideo.description);
        // Hashtags in the description become clickable; a click sends w(false) to the player and
        // opens the tag screen.
        hashtag.HashtagLinker.HashtagLinkerBuilder.create(context.getResources().getColor(R.color.color_theme_text), new hashtag.HashtagLinker.OnHashtagClickListener() {
            @Override
            public void onHashtagClick(String str) {
                if (player != null) player.w(false);
                WatchVideos_F_clips_Old.accessOpenHashtag(WatchVideos_F_clips_Old.this, str);
            }
        }).attachTo(textView);
        like_txt.setText(AppUtils.formatCount(this.currentVideo.likeCount));
        if (this.currentVideo.liked.equals("1")) {
            this.like_image.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_like_fill));
        } else {
            this.like_image.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_like));
        }
        this.comment_txt.setText(AppUtils.formatCount(this.currentVideo.commentCount));
        // Picasso loads the picture resized to 100 × 100 and shows the placeholder until it
        // arrives.
        Picasso.get().load(this.currentVideo.profilePic).placeholder(this.context.getResources().getDrawable(R.drawable.profile_image_placeholder)).resize(100, 100).into(this.user_pic);

        String string = this.currentVideo.username;
        // Names of 22 or more characters are cut to 22 plus "...": a 25-character name shows its
        // first 22, and a name of exactly 22 characters also gets the ellipsis.
        if (string.length() >= 22) {
            string = string.substring(0, 22) + "...";
        }
        this.Username.setText(string);

        if (this.currentVideo.created != null) {
            // The stored date is read as yyyy-MM-dd HH:mm:ss and shown as dd-MMM-yyyy HH:mm:ss.
            DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = null;
            try {
                date = simpleDateFormat.parse(this.currentVideo.created);
            } catch (ParseException e2) {
                e2.printStackTrace();
            }
            // A date that fails to parse leaves the label's previous text.
            if (date != null) {
                this.createdDate.setText(new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(date));
            }
        }
    }

    /**
     * Formats milliseconds as mm:ss, using the %02d pattern built on the next line. 125,000 ms is
     * 125 s, which gives 05 seconds and 02 minutes, so it returns 02:05. Minutes come from j2 %
     * 3600, so hours are dropped: 3,725,000 ms also gives 02:05.
     */
    public String formatDuration(long j) {
        String str = String.format("%%0%dd", 2);
        long j2 = j / 1000;
        String seconds = String.format(str, Long.valueOf(j2 % 60));
        String minutes = String.format(str, Long.valueOf((j2 % 3600) / 60));
        String.format(str, Long.valueOf(j2 / 3600));
        return minutes + ":" + seconds;
    }

    @Override
    public void d(q0_2 parameters) {
    }

    @Override
    public void onBackPressed() {
        // Back pops a fragment added on top first; otherwise it ends the activity directly,
        // without calling super.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.comment_layout:
                openComments(currentVideo);
                return;
            case R.id.follow_unfollow_btn:
                // followStatus becomes true before the request, which asks for the stored user id
                // to follow ownerId with "1".
                this.currentVideo.followStatus = true;
                AppUtils.followUser(this, Constants.prefs.getString("u_id", ""), this.ownerId, "1", new ApiCallback() {
                    @Override
                    public void onFail(String string) {

                    }

                    @Override
                    public void onSuccess(String string) {
                        if (string.contains("success")) {
                        }
                    }

                    @Override
                    public void onListLoaded(ArrayList arrayList) {

                    }
                });
                return;

            case R.id.hire_me:
                openHireFragment(currentVideo);
                return;
            case R.id.like_layout:
                if (Constants.prefs.getBoolean("is_login", false)) {
                    toggleLike(currentVideo);
                    return;
                } else {
                    ToastUtils.makeText(this.context, "Please Login.", 0).show();
                    return;
                }
            case R.id.shared_layout:
                if (player != null) player.w(false);
                // Sends w(false) to the player first, then opens the share sheet. The "action"
                // value in its result picks save, which reuses downloadVideo, or delete, which
                // works like the options dialog.
                VideoActionFragment shareSheet = new VideoActionFragment(this.currentVideo.videoId, new BundleCallback() {
                    @Override
                    public void onResult(Bundle bundle) {
                        // getString("action") must be non-null here, or equals throws.
                        if (bundle.getString("action").equals("save")) {
                            WatchVideos_F_clips_Old.this.downloadVideo(currentVideo);
                        }
                        if (bundle.getString("action").equals("delete")) {
                            AppUtils.showLoader(WatchVideos_F_clips_Old.this, false, false);
                            AppUtils.deleteVideo(WatchVideos_F_clips_Old.this, currentVideo.videoId, new ApiCallback() {
                                @Override
                                public void onFail(String string) {
                                    AppUtils.hideLoader();
                                    ToastUtils.makeText(WatchVideos_F_clips_Old.this.context, "Could not delete video", 0).show();
                                }

                                @Override
                                public void onSuccess(String string) {
                                    WatchVideos_F_clips_Old.this.sendBroadcast(new Intent("newVideo"));
                                    AppUtils.hideLoader();
                                    WatchVideos_F_clips_Old.this.finish();
                                }

                                @Override
                                public void onListLoaded(ArrayList arrayList) {

                                }
                            });
                        }
                    }
                });
                Bundle shareArgs = new Bundle();
                shareArgs.putSerializable("data", currentVideo);
                shareArgs.putString("video_id", currentVideo.videoId);
                shareArgs.putString("user_id", currentVideo.fbId);
                shareArgs.putString("type", "clip");
                shareArgs.putString("from", "watchvideo");
                shareSheet.setArguments(shareArgs);
                shareSheet.show(getSupportFragmentManager(), "");
                return;
            case R.id.user_pic:
                if (player != null) player.w(false);
                openUserProfile(currentVideo, false);
                return;
            case R.id.zoom:
                if (player != null) player.w(false);
                // U() is kept in the static savedPlayerPosition and resumeFromSaved is set, so
                // onResume calls Y with that value after full screen closes.
                savedPlayerPosition = player.U();
                resumeFromSaved = true;
                Intent intent = new Intent(this, FullScreenVideo_A.class);
                intent.putExtra("video_id", videoId);
                intent.putExtra("video_url", currentVideo.videoUrl);
                startActivity(intent);
                return;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.fragment_watchvideo_clips);
        context = this;

        // Reset on each creation so a value left by another instance is not reused.
        savedPlayerPosition = 0;
        // The static prefs may be unset when this screen runs first, and the steps below read it.
        if (Constants.prefs == null) {
            Constants.prefs = getSharedPreferences("pref_name", MODE_PRIVATE);
        }

        Intent intent = getIntent();
        if (intent != null) {
            // The intent must carry a non-null "arraylist" and a valid "position", or get throws.
            // These locals shadow the fields of the same names.
            int position = intent.getIntExtra("position", 0);
            ArrayList<VideoItem> videoList = (ArrayList<VideoItem>) intent.getSerializableExtra("arraylist");
            currentVideo = videoList.get(position);
            videoId = currentVideo.videoId;
            category = "";
            Log.d("currentItem", "onCreate: " + currentVideo.videoId);
        }

        findViewById(R.id.Goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        // setupPlayer runs first because the reply to fetchClipsList uses the recyclerView found
        // there.
        setupPlayer();
        fetchClipsList();

        // Refreshes the played/total time labels every second
        handler = new Handler();
        // Each run updates the labels only when getDuration() is positive, then reposts itself
        // 1000 ms later; the first post has no delay.
        this.playbackTicker = new Runnable() {
            @Override
            public void run() {
                if (player != null && player.getDuration() > 0) {
                    duration.setText("/" + formatDuration(player.getDuration()));
                    playedduration.setText(formatDuration(player.U()));
                }
                handler.postDelayed(this, 1000);
            }
        };
        handler.postDelayed(playbackTicker, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the ticker ends its chain of reposts; otherwise the handler would keep running
        // it and holding this activity.
        if (handler != null) {
            handler.removeCallbacks(playbackTicker);
        }
        if (player != null) {
            // E0 runs once the activity is gone, after the ticker has been removed.
            player.E0();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause and onStop both send w(false), and onResume sends w(true).
        if (player != null) {
            player.w(false);
        }
    }

    /**
     * Runs on every resume and restarts playback; after the full-screen screen it first seeks to
     * savedPlayerPosition.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            if (resumeFromSaved) {
                player.Y(savedPlayerPosition);
                resumeFromSaved = false;
            }
            player.w(true);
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
    public void onChanged(int keyboardHeight, int orientation) {
    }

    @Override
    public void r(boolean z) {
    }

    @Override
    public void u(int i) {
    }

    @Override
    public void v(e0_2 groups, hb.g_2 selections) {
    }
}
