/*
 * Starts the app by setting up the device token, the device id and a shared media cache, then
 * shows an animated logo and asks for a pending dynamic link. With a link, handleDeepLink opens a
 * profile or a viewer screen. Without one, or when the check fails, a video request is posted;
 * parseResponse fills the static videoList and events, and cacheVideo buffers the first videos. A
 * short CountDownTimer, the JSON error path and the buffering callback all race to open the main
 * menu, and the shared navigated flag lets only the first of them do it.
 */
package com.selmerio.live;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import ca.e_2;

import com.google.firebase.messaging.FirebaseMessaging;
import com.selmerio.live.Clips.WatchClips_New_F;
import com.selmerio.live.Clips.WatchImages_New_F;
import com.selmerio.live.Main_Menu.MainMenuActivity;
import com.selmerio.live.WatchVideos.WatchVideos_F;

import app.common.ApiCallback2;
import app.common.ApiClient;
import app.common.Constants;

import app.contest.PlanItem;
import app.contest.VideoItem;
import app.contest.HomeFragment;

import app.creators.ToastUtils;
import app.home.MainMenuFragment;
import app.resources.CacheDataSourceFactory;
import wallet.ProfileFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import lb.q_2;
import lb.r_2;

import mb.w_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sa.e0_2;

import app.eltanor.FirebaseDynamicLinks;
import app.eltanor.PendingDynamicLinkData;

import x9.a1_2;
import x9.n_2;
import x9.o_2;
import x9.q0_2;
import x9.s0_2;
import x9.z0_2;

public class Splash_A extends AppCompatActivity {
    ImageView logo;
    /**
     * Shared with other screens. It is set to a new empty list just before each video request, and
     * parseResponse appends to it.
     */
    public static ArrayList<VideoItem> videoList;
    /**
     * Cleared on each successful response and refilled with only the enabled events.
     */
    public static ArrayList<PlanItem> events = new ArrayList<>();
    public static String defaultCategory = "";
    public static boolean cachingDone = false;
    public static long timePassed = 0;
    public static String currentEventId = "";
    public static int selectedIndex = -1;
    /**
     * Holds the link from the latest dynamic-link check, or null when there was none. It is reset
     * at the start of each result so an older link is not reused.
     */
    public static Uri dynamicLink;

    public static int nextPageAtIndex = 9;
    /**
     * Set from the response's "clipUpload" field; optString gives "" when that field is absent.
     */
    public static String clipUploadAllowed = "No";
    /**
     * Only the value 1 makes parseResponse keep the parsed videos.
     */
    public static int pageNumber = 1;
    String selectedCategory = "";

    /**
     * Static entry point used from the anonymous listener in checkDynamicLink.
     */
    static void call_Api(Splash_A obj) {
        obj.call_Api_For_get_Allvideos();
    }

    CountDownTimer timer;
    /**
     * Set by whichever path opens the main menu first. The timer, the JSON error path and the
     * first buffered video each check it, so the main menu is started and this activity finished
     * only once.
     */
    boolean navigated = false;

    /**
     * Posts the user id (default "0"), the device token, the device id, the current category and
     * page "1", then hands the raw response text to parseResponse. A JSONException while building
     * the body is only printed, so a partly filled object is still sent.
     */
    private void call_Api_For_get_Allvideos() {

        Log.d("selected_category", "Call_Api_For_get_Allvideos: "+selectedCategory);

        JSONObject object = new JSONObject();
        try {
            object.put("fb_id", Constants.prefs.getString("u_id", "0"));
            object.put("token", MainMenuActivity.deviceToken);
            object.put("type", "");
            object.put("category", selectedCategory);
            object.put("device_id", MainMenuActivity.deviceId);
            object.put("page",  "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("splash_request", "..." );
        Log.e("splash_requestparam1", Constants.prefs.getString("u_id", "0"));
        Log.e("splash_requestparam2", MainMenuActivity.deviceToken);
        Log.e("splash_requestparam3", "");
        Log.e("splash_requestparam4", selectedCategory);
        Log.e("splash_requestparam5",  MainMenuActivity.deviceId);
        Log.e("splash_request", "..." );
        ApiClient.post(this, "https://api.videoapp.example/api/showAllVideos_1", object, new ApiCallback2() {
            @Override
            public void onResponse(String response) {
                Log.e("splash_resp123", "..." + response);
                parseResponse(response);
            }
        });
    }


    /**
     * Returns Settings.Secure.ANDROID_ID; onCreate stores it in MainMenuActivity.deviceId.
     */
    public static String getDeviceId(Context context) {
        String deviceId = Settings.Secure.getString(
                context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Log.d("device_id", "getUniqueIMEIId:ANDROID_ID " + deviceId);
        return deviceId;
    }

    /**
     * Asks for a link carried by this activity's intent. The result decides between the deep-link
     * path, which loads no videos, and the normal video-loading path.
     */
    private void checkDynamicLink() {
        OnSuccessListener<PendingDynamicLinkData> onLink = new OnSuccessListener<PendingDynamicLinkData>() {
            @Override
            public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {

                Log.d("success", "dynamic link received");
                dynamicLink = null;
                if (pendingDynamicLinkData != null) {

                    Log.d("pending_dynamic_link", pendingDynamicLinkData.getLink().toString());

                    dynamicLink = pendingDynamicLinkData.getLink();
                    handleDeepLink();

                } else {

                    // The list is recreated before the request so that the response appends to a
                    // fresh list.
                    videoList = new ArrayList<>();
                    call_Api(Splash_A.this);

                    // Fallback: go on to the main menu when the timer ends
                    timer = new CountDownTimer(10, 10) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            Log.d("onFinish", "onFinish: ");
                            if (navigated)
                                return;

                            navigated = true;
                            try {
                                timer.cancel();
                            } catch (Exception e) {
                                System.out.println("Sam Exception :- " + e);
                            }
                            Intent i = new Intent(Splash_A.this, MainMenuActivity.class);
                            // Extras of the launching intent are passed on to the main menu, and
                            // setIntent(null) drops that intent so the extras are not forwarded a
                            // second time.
                            if (getIntent().getExtras() != null) {
                                i.putExtras(getIntent().getExtras());
                                setIntent(null);
                            }
                            // The main menu gets "type" "0" on every splash path, while
                            // handleDeepLink gives the viewer screens "1".
                            i.putExtra("type", "0");
                            startActivity(i);
                            finish();
                        }
                    }.start();
                }
            }
        };
        FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent()).addOnSuccessListener(onLink).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.d("failed", e.getLocalizedMessage());
                // A link that can't be read is handled as no link: videos load and the main
                // menu opens.
                onLink.onSuccess(null);
            }
        });
    }




    /**
     * Reads the video-list response. With "code" "200", it builds a VideoItem for each entry of
     * "msg" from the entry and its nested user_info, sound, audio_path and count objects, then
     * rebuilds events from "timeEvent". Any other code shows the "msg" text in a toast. A
     * JSONException, for example from a body that is not JSON or that lacks "msg" or "timeEvent",
     * goes to the catch block.
     */
    public void parseResponse(String result) {

        Log.d("responce_splash", "Parse_data: " + result);

        try {

            JSONObject object = new JSONObject(result);
            String code = object.optString("code");
            clipUploadAllowed = object.optString("clipUpload");

            if (code.equals("200")) {

                JSONArray dataArray = object.getJSONArray("msg");
                ArrayList<VideoItem> dataList = new ArrayList<>();

                for (int index = 0; index < dataArray.length(); index++) {

                    JSONObject jsonObject = dataArray.optJSONObject(index);
                    VideoItem videoItem = new VideoItem();

                    videoItem.fbId = jsonObject.optString("fb_id");

                    JSONObject jsonObject1 = jsonObject.optJSONObject("user_info");
                    videoItem.username = jsonObject1.optString("username");
                    // first_name falls back to the app name and last_name to "User". profile_pic
                    // falls back to the string "null", not to a null reference.
                    videoItem.firstName = jsonObject1.optString("first_name", getResources().getString(R.string.app_name));
                    videoItem.lastName = jsonObject1.optString("last_name", "User");
                    videoItem.profilePic = jsonObject1.optString("profile_pic", "null");
                    videoItem.verified = jsonObject1.optString("verified");
                    videoItem.acceptDiamonds = jsonObject1.optString("acceptdiamonds");


                    JSONObject jsonObject2 = jsonObject.optJSONObject("sound");
                    videoItem.soundId = jsonObject2.optString("id");
                    videoItem.soundName = jsonObject2.optString("sound_name");
                    videoItem.soundThumb = jsonObject2.optString("thum");

                    JSONObject jsonObject3 = jsonObject2.optJSONObject("audio_path");
                    videoItem.mp3Path = (jsonObject3.optString("mp3"));
                    videoItem.accPath = (jsonObject3.optString("acc"));


                    JSONObject jsonObject4 = jsonObject.optJSONObject("count");
                    videoItem.likeCount = jsonObject4.optString("like_count");
                    videoItem.commentCount = jsonObject4.optString("video_comment_count");
                    videoItem.viewCount = jsonObject4.optString("view");

                    videoItem.privacyType = jsonObject.optString("privacy_type");
                    videoItem.allowComments = jsonObject.optString("allow_comments");
                    videoItem.videoId = jsonObject.optString("id");
                    videoItem.liked = jsonObject.optString("liked");
                    // optBoolean gives false when followStatus is absent or is not a boolean.
                    videoItem.followStatus = jsonObject.optBoolean("followStatus");
                    videoItem.videoUrl = jsonObject.optString("video");
                    videoItem.description = jsonObject.optString("description");
                    videoItem.marked = jsonObject.optString("marked");
                    videoItem.thumbnail = jsonObject.optString("thum");
                    videoItem.created = jsonObject.optString("created");
                    videoItem.tag = jsonObject.optString("tag");

                    dataList.add(videoItem);
                }

                if (!dataList.isEmpty()) {
                    // Only pageNumber 1 keeps the parsed items; for any other value the page is
                    // parsed and then dropped.
                    if (pageNumber == 1) {
                        // Caching starts only after the items are in videoList, because cacheVideo
                        // reads the URL from it by index. The list is non-empty here, so index 0
                        // exists.
                        videoList.addAll(dataList);
                        Log.d("data_list_size_splash", "Set_Adapter: " + videoList.size());
                        Log.d("timing1", "onCreate: " + Calendar.getInstance().getTime());
                        cacheVideo(0, true);

                        Log.d("notifyDataSetChanged", "notifyDataSetChanged: before");
                        // shotAdapter is static and may not exist yet; when it does, it is told to
                        // redraw with the new items.
                        if (HomeFragment.shotAdapter != null) {
                            Log.d("notifyDataSetChanged", "notifyDataSetChanged: ");
                            HomeFragment.shotAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    Log.d("data_list_size_splash", "Set_Adapter: " + videoList.size());
                }
                // Read even when "msg" was empty. A missing "timeEvent" throws a JSONException and
                // takes the error path, and in that case events is left unchanged because the
                // clear comes after this read.
                JSONArray dataArray1 = object.getJSONArray("timeEvent");
                ArrayList<PlanItem> arrayList = new ArrayList<>();
                events.clear();
                for (int index = 0; index < dataArray1.length(); index++) {
                    try {
                        JSONObject jsonObject = dataArray1.optJSONObject(index);
                        PlanItem item = new PlanItem();

                        item.id = jsonObject.optString("id");
                        item.name = jsonObject.optString("name");
                        item.rules = jsonObject.optString("rules");

                        item.description = jsonObject.optString("description");
                        item.startDate = jsonObject.optString("start_date");
                        item.endDate = jsonObject.optString("end_date");

                        item.prize = jsonObject.optString("prize");
                        item.image = jsonObject.optString("image");
                        item.profileImage = jsonObject.optString("profile_image");

                        item.status = jsonObject.optString("status");
                        item.createdAt = jsonObject.optString("created_at");
                        item.isParticipate = jsonObject.optString("isParticipate");
                        // Only a status equal to "ENABLED", ignoring case, is kept: "enabled"
                        // passes and "DISABLED" does not. A failing entry is printed and skipped,
                        // so the later entries still load.
                        if(item.status.equalsIgnoreCase("ENABLED")) {
                            events.add(item);
                        }
                    } catch (Exception e1) {
                        System.out.println("Sam Exception :- " + e1);
                    }
                }

            } else {
                ToastUtils.makeText(this, "" + object.optString("msg"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            // Unless another path has already navigated, this stops the timer, shows a connection
            // toast and opens the main menu with the same extras and "type" as the timer path,
            // plus a slide-in transition.
            if (navigated)
                return;
            navigated = true;
            try {
                // timer is assigned only in the no-link branch; the catch keeps a null timer from
                // stopping the navigation.
                timer.cancel();
            } catch (Exception e1) {
                Log.d("Parse_data", "Parse_data: " + e1);
            }

            ToastUtils.makeText(this, "Please check internet connection", Toast.LENGTH_SHORT).show();
            Log.d("responce", "exception: " + e);
            Intent i = new Intent(Splash_A.this, MainMenuActivity.class);
            if (getIntent().getExtras() != null) {
                i.putExtras(getIntent().getExtras());
                setIntent(null);
            }
            i.putExtra("type", "0");
            startActivity(i);
            overridePendingTransition(R.anim.in_from_right,
                    R.anim.out_to_left);
            finish();

            e.printStackTrace();
        }
    }


    /**
     * Builds a player for the video at index in videoList, fed through a CacheDataSourceFactory
     * created with 100 * 1024 * 1024 = 104,857,600 and 256 * 1024 = 262,144. The listener acts
     * once playback state 3 is reported. With cacheTwo true, the first buffered video starts the
     * same process for index + 1 with cacheTwo false, so a call from parseResponse buffers at most
     * two videos.
     */
    public void cacheVideo(int index, boolean cacheTwo) {

        Log.d("caching_start", "splash: " + index);


        z0_2 player = o_2.a(this, new hb.c_2());
        sa.h_2 videoSource = new sa.h_2(Uri.parse(videoList.get(index).videoUrl), new CacheDataSourceFactory(this, 100 * 1024 * 1024, 256 * 1024), new e_2(), null, null);

        w_2 trackSelector = new w_2();
        trackSelector.a(-1000);

        player.H0(trackSelector);
        player.C0(videoSource);
        player.s(new s0_2.a_2() {
            @Override
            public void U(a1_2 timeline, Object manifest, int reason) {

            }

            @Override
            public void v(e0_2 trackGroups, hb.g_2 trackSelections) {

            }

            @Override
            public void H(boolean shuffleModeEnabled) {

            }

            @Override
            public void L(boolean playWhenReady, int playbackState) {
                // State 3: enough of the video is buffered
                if (playbackState == 3) {
                    player.Z();
                    player.E0();
                    Log.d("timing2", "onCreate: " + Calendar.getInstance().getTime());


                    // Only the first video leads to navigation; for index 1 the callback ends
                    // after Z and E0.
                    if (index == 0) {

                        // If the timer has already opened the main menu, this returns before index
                        // 1 is requested, so the second video is not buffered.
                        if (navigated)
                            return;

                        navigated = true;

                        if (cacheTwo) {
                            // index + 1 needs at least two items in videoList; with only one,
                            // videoList.get(1) throws IndexOutOfBoundsException.
                            cacheVideo(index + 1, false);
                        }

                        try {
                            timer.cancel();
                        } catch (Exception e) {
                            System.out.println("Sam Exception :- " + e);
                        }


                        Intent i = new Intent(Splash_A.this, MainMenuActivity.class);
                        if (getIntent().getExtras() != null) {
                            i.putExtras(getIntent().getExtras());
                            setIntent(null);

                        }
                        i.putExtra("type", "0");
                        startActivity(i);
                        finish();
                        Log.d("timing21", "onCreate: " + Calendar.getInstance().getTime());

                    }

                }
            }

            @Override
            public void D0(int repeatMode) {

            }

            @Override
            public void r(boolean isLoading) {

                Log.d("onLoadingChanged", "onLoadingChanged: " + isLoading);
            }

            @Override
            public void O(n_2 error) {
                // A playback error gets the same E0 call that follows buffering; this callback
                // does not navigate.
                player.E0();
            }

            @Override
            public void u(int reason) {

            }

            @Override
            public void d(q0_2 playbackParameters) {

            }

            @Override
            public void B() {

            }
        });


    }


    // Logs the Base64 form of a colon-separated hex fingerprint
    public void logHashValue(String hashval) {

        String[] str = hashval.split(":");
        byte[] bytes = new byte[str.length];

        for (int i = 0; i < str.length; i++) {
            // Integer.decode reads each part as hex, and byteValue keeps the low 8 bits: "0A"
            // gives 10, and "FF" gives 255, which is stored as -1.
            bytes[i] = Integer.decode("0x" + str[i]).byteValue();
        }

        // NO_WRAP keeps the Base64 text on one log line.
        Log.e("hashval :>........ ", Base64.encodeToString(bytes, Base64.NO_WRAP));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("timing", "onCreate: " + Calendar.getInstance().getTime());

        // isSuccessful is checked at once without waiting. Unless the task has already completed,
        // the token is "", and the stored "device_token" preference (default "null") is used
        // instead.
        Task<String> tokenTask = FirebaseMessaging.getInstance().getToken();
        MainMenuActivity.deviceToken = tokenTask.isSuccessful() ? String.valueOf(tokenTask.getResult()) : "";
        if (MainMenuActivity.deviceToken.equals("") || MainMenuActivity.deviceToken.equals("null")) {

            // Constants.prefs is assigned near the end of this method, so it can still be null
            // here; in that case the token stays "".
            if (Constants.prefs != null)
                MainMenuActivity.deviceToken = Constants.prefs.getString("device_token","null");
            else
                MainMenuActivity.deviceToken = "";
        }
        MainMenuActivity.deviceId = Splash_A.getDeviceId(this);
        try {

            // Built with 1024 * 1024 * 1024 = 1,073,741,824 for a cache in the "media" folder
            // under the app's cache directory, and stored in the static
            // CacheDataSourceFactory.simpleCache. An exception is logged and startup continues.
            q_2 evictor = new q_2(1024 * 1024 * 1024);
            CacheDataSourceFactory.simpleCache = new r_2(new File(getCacheDir(), "media"), evictor);
        } catch (Exception e) {
            Log.d("Exception_simpleCache", "onCreate: " + e);
        }

        // Window features must be requested before setContentView; Android throws if one is
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash_new_splas);
        logo = findViewById(R.id.logo);
        Animation myanim = AnimationUtils.loadAnimation(this, R.anim.splashanim);
        logo.startAnimation(myanim);




        // The link check's listeners, not onCreate, go on to start either the deep link or the
        // video request with its timer.
        checkDynamicLink();





        Log.e("In Splash_A", "............Activity........................");
        logHashValue("1C:9A:7E:BD:8B:00:BF:8D:76:A6:58:0F:E5:17:B6:E7:81:8D:12:F3");

        Constants.prefs = getSharedPreferences("pref_name", Context.MODE_PRIVATE);
        String androidId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // commit writes synchronously and returns whether it succeeded; that result is not
        // checked.
        Constants.prefs.edit().putString("device_id", androidId).commit();
    }


    /**
     * Takes the text after the last "=" and splits it at its first "-": a link ending in
     * "?link=video-42" gives route "video" and id "42". Without "=", lastIndexOf returns -1 and
     * the whole link is used. Without "-", substring(0, -1) throws
     * StringIndexOutOfBoundsException.
     */
    public void handleDeepLink() {

        if (dynamicLink != null) {

            Log.d("deep_link", dynamicLink.toString());
            String totalLink = dynamicLink.toString();
            Log.d("deep_link", "link" + totalLink);
            String subLink = totalLink.substring(totalLink.lastIndexOf("=") + 1);
            Log.d("deep_link", "sublink" + subLink);

            // The link ends in "<route>-<id>"
            String rout = subLink.substring(0, subLink.indexOf("-"));
            String id = subLink.substring(subLink.indexOf("-") + 1);
            Log.d("deep_link", "rout" + rout);
            Log.d("deep_link", "id" + id);
            Fragment fragment;
            if (rout.equals("profile")) {

                // The signed-in user's own id selects tab index 4, the fifth tab, of the static
                // MainMenuFragment tab layout. Any exception there is printed and nothing else
                // happens.
                if (Constants.prefs.getString("u_id", "0").equals(id)) {
                    try {
                        MainMenuFragment.tabLayout.getTabAt(4).select();
                    } catch (Exception e) {
                        System.out.println("Sam Exception :- " + e);
                    }
                } else {

                    // Another user's profile replaces the content of R.id.splash inside this
                    // activity. Only user_id carries a value; the other arguments are empty
                    // strings.
                    fragment = new ProfileFragment();
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    Bundle bundle = new Bundle();
                    bundle.putString("user_id", id);
                    bundle.putString("user_name", "");
                    bundle.putString("user_pic", "");
                    bundle.putString("full_name", "");
                    fragment.setArguments(bundle);
                    fragmentTransaction.replace(R.id.splash, fragment).commit();

                }

            } else {

                Intent intent;

                if (rout.equals("video")) {
                    intent = new Intent(this, WatchVideos_F.class);
                } else if (rout.equals("clip")) {
                    intent = new Intent(this, WatchClips_New_F.class);
                } else if (rout.equals("image")) {
                    intent = new Intent(this, WatchImages_New_F.class);
                } else {
                    // An unknown route leaves the splash screen showing, with no video request and
                    // no timer.
                    return;
                }


                    // The viewer screens get the id as video_id, an empty fb_id, open_comments
                    // false and "type" "1", and this activity then finishes.
                    intent.putExtra("fb_id", "");
                    intent.putExtra("video_id", id);
                    intent.putExtra("open_comments", false);
                    intent.putExtra("type", "1");
                    startActivity(intent);
                    finish();
            }
        }
    }
}
