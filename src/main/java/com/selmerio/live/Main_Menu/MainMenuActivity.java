/*
 * Hosts the app's main screen. On creation it loads the saved user session into the shared
 * Constants, applies the saved language, and either shows MainMenuFragment or sends the user to
 * login. When location permission is held it connects a location client, and it routes any
 * notification extras to the matching watch, chat, profile, tag or link screen. onNewIntent
 * repeats that routing for intents that arrive later. Static fields such as instance, launchIntent
 * and tabSwitchPending are shared with other screens, and onBackPressed adds a two-press exit with
 * a rating dialog shown at most once.
 */
package com.selmerio.live.Main_Menu;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.selmerio.live.Accounts.UserLoginActivity;
import com.selmerio.live.Clips.WatchClips_New_F;
import com.selmerio.live.Clips.WatchImages_New_F;
import com.selmerio.live.R;
import com.selmerio.live.WatchVideos.WatchVideos_F;
import com.willy.ratingbar.b_2;

import payment.atom.PaymentManager;

import app.common.ApiCallback2;
import app.common.ApiClient;
import app.common.AppUtils;
import app.common.BundleCallback;
import app.common.Constants;
import app.contest.FeedbackFragment;
import app.creators.ToastUtils;
import app.home.MainMenuFragment;
import app.messaging.ChatFragment;
import app.resources.InAppUpdater;
import app.tagged.TagMainFragment;
import com.google.android.gms.location.LocationServices;
import wallet.ProfileFragment;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Google API connection callbacks are empty. onLocationChanged is the working callback: it
 * turns a fix into an address and uploads it.
 */
public class MainMenuActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Created anew in every onCreate and held statically so other screens can reach it.
     */
    public static PaymentManager sessionHelper;
    public static boolean tabSwitchPending;
    /**
     * Set in onCreate; the chat and profile fragment transactions go through this reference.
     */
    public static MainMenuActivity instance;
    /**
     * Assigned only by showHomeOrLogin's logged-in branch or by state restore, so it stays null
     * after a redirect to login.
     */
    private MainMenuFragment homeFragment;

    /**
     * Last star value from the rating dialog as text; for example 4.5 stars becomes "4.5". It is
     * reset to "0" each time the dialog opens.
     */
    String rating = "0";
    /**
     * Keeps the launching intent because onCreate clears the activity's own intent. The deferred
     * chat transaction reads its extras from here.
     */
    public static Intent launchIntent;
    protected LocationManager locationManager;
    public static boolean isRunning;
    private FirebaseAnalytics analytics;
    public static String deviceId = "";
    public static String deviceToken = "";
    /**
     * Time in milliseconds of the last back press that showed the exit prompt. It is 0 until then,
     * so the first press at the root never exits.
     */
    long lastBackPressTime;

    TextView exitView;

    public static boolean profileOpened;


    GoogleApiClient googleApiClient;
    /**
     * Time of the last accepted location fix; 0 lets the first fix through.
     */
    long lastLocationTime=0;
    LocationRequest locationRequest = new LocationRequest();


    /**
     * Last geocoded address, overwritten by each successful lookup whether or not it is uploaded.
     */
    public static String currentAddress;
    /**
     * Requested together at startup under request code 1, the same code the location request uses.
     */
    String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        sessionHelper = new PaymentManager(this);
        isRunning = true;
        Log.d("onCreateonCreate", "onCreate: ");
        Log.e("In main menu", "............Activity........................");
        requestStoragePermissions();
        instance = this;
        launchIntent = getIntent();
        // After this, getIntent() returns null, and the extras live on only in launchIntent.
        setIntent(null);

        analytics = FirebaseAnalytics.getInstance(MainMenuActivity.this);

        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, "test");
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "testname");
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
        // Logs a SELECT_CONTENT analytics event with constant item values each time the activity
        // is created.
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);


        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Screen size in pixels is stored globally for use by other screens.
        Constants.screenHeight = displaymetrics.heightPixels;
        Constants.screenWidth = displaymetrics.widthPixels;

        // Session values default to empty strings when nothing has been saved.
        Constants.prefs = getSharedPreferences("pref_name", Context.MODE_PRIVATE);
        Constants.userId = Constants.prefs.getString("u_id", "");
        Constants.userName = Constants.prefs.getString("u_name", "");
        Constants.userPic = Constants.prefs.getString("u_pic", "");
        Task<String> tokenTask = FirebaseMessaging.getInstance().getToken();
        // getToken() returns a task that may still be pending. isSuccessful() is then false, so
        // the token falls back to the saved "device_token" value, or "null" when none was saved.
        deviceToken = tokenTask.isSuccessful() ? String.valueOf(tokenTask.getResult()) : "";

        if (deviceToken.equals("")|| deviceToken.equals("null")){
            deviceToken=  Constants.prefs.getString("device_token","null");
        }

        // Apply the saved app language
        String languageToLoad = Constants.prefs.getString(Constants.languageKey,"");
        Locale locale = new Locale(languageToLoad);
        Resources contextResources = getResources();
        Configuration configuration = contextResources.getConfiguration();
        configuration.setLocale(locale);
        // Runs after setContentView, so views already inflated keep their text; the new locale
        // applies to resources loaded afterwards, such as the fragments created below.
        contextResources.updateConfiguration(configuration, contextResources.getDisplayMetrics());
        // On a fresh start the home-or-login choice is made. After a recreation the fragment
        // manager has already restored the fragments, and the first one is taken as the home
        // fragment.
        if (savedInstanceState == null) {
            showHomeOrLogin();
        } else {
            homeFragment = (MainMenuFragment) getSupportFragmentManager().getFragments().get(0);
        }

        // The hidden folder is created before its Draft subfolder, which depends on it.
        AppUtils.createFolder(AppUtils.getAppFolder(this) + ".HidedSelmerio/");
        AppUtils.createFolder(AppUtils.getAppFolder(this) + "Selmerio/");
        AppUtils.createFolder(AppUtils.getAppFolder(this) + ".HidedSelmerio/Draft/");

        // hasLocationPermission requests the permissions when they are missing and returns false.
        // In that case the location client and deviceId are not set up until a later creation.
        if (hasLocationPermission()){
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();

            locationRequest.setInterval(100);
            locationRequest.setFastestInterval(500);
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            googleApiClient.connect();
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Returning here would also skip the notification routing and the update check
                // below.
                return;
            }

            // Set only when location permission is held; otherwise deviceId keeps its previous
            // static value, "" on first run.
            deviceId = getDeviceId(this);
        }


        Log.d("onCreate", "onCreate:intent "+ launchIntent);
        // Notification extras from a cold start are handled here; unlike onNewIntent, this path
        // does not check the login flag.
        if (launchIntent != null) {
            String type = launchIntent.getStringExtra("type");
            String videoId = launchIntent.getStringExtra("video_id");
            String message = launchIntent.getStringExtra("message");
            String userId = launchIntent.getStringExtra("user_id_for_profile");
            String notificaltion_title = launchIntent.getStringExtra("title");
            String task_to_do = launchIntent.getStringExtra("task_to_do");
            String type_link_to_open = launchIntent.getStringExtra("link_to_open");
            String types_for_open = launchIntent.getStringExtra("types_for_open");
            Log.d("types_for_open", "type: " + types_for_open);
         // Chat notifications open ChatFragment with the sender's id, name and picture. Every
         // other type falls to the else branch.
         if (type != null && type.equalsIgnoreCase("message")) {
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        ChatFragment chatFragment = new ChatFragment(new BundleCallback() {
                            @Override
                            public void onResult(Bundle args) {
                            }
                        });
                        FragmentTransaction tx = instance.getSupportFragmentManager().beginTransaction();
                        tx.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right);
                        Bundle bundle = new Bundle();
                        bundle.putString("user_id", launchIntent.getStringExtra("user_id"));
                        bundle.putString("user_name", launchIntent.getStringExtra("user_name"));
                        bundle.putString("user_pic", launchIntent.getStringExtra("user_pic"));
                        chatFragment.setArguments(bundle);
                        tx.addToBackStack(null);
                        tx.replace(R.id.MainMenuFragment, chatFragment).commit();
                    }
                };
                // A zero delay still defers the transaction to a later pass of the main looper,
                // after onCreate has returned.
                handler.postDelayed(runnable, 0);
            } else {
                Log.d("ShowNotification1", "video_id:else " + videoId);
                Log.d("ShowNotification1", "user_id:else " + userId);
                Log.d("ShowNotification12", "user_id:message " + message);
                Log.d("ShowNotification12", "user_id:title " + notificaltion_title);

                // types_for_open picks the viewer and whether comments open: like types open the
                // item, comment types also open its comments. With no match, task_to_do decides:
                // "_clip" gives clips, "_image" gives images, and anything else, null included,
                // gives videos. Example: "comment_image" opens the image viewer with comments.
                if (videoId != null) {
                    if (types_for_open != null && types_for_open.equalsIgnoreCase("video_like")) {
                        openWatchVideo(videoId, false);
                    } else if (types_for_open != null && types_for_open.equalsIgnoreCase("comment_video")) {
                        openWatchVideo(videoId, true);
                    } else if (types_for_open != null && types_for_open.equalsIgnoreCase("image_like")) {
                        openWatchImage(videoId, false);
                    } else if (types_for_open != null && types_for_open.equalsIgnoreCase("comment_image")) {
                        openWatchImage(videoId, true);
                    } else if (types_for_open != null && types_for_open.equalsIgnoreCase("clip_like")) {
                        openWatchClip(videoId, false);
                    } else if (types_for_open != null && types_for_open.equalsIgnoreCase("comment_clip")) {
                        openWatchClip(videoId, true);
                    } else {
                        if (task_to_do == null || !task_to_do.equalsIgnoreCase("_clip") ){
                            if( task_to_do != null && task_to_do .equalsIgnoreCase("_image") ){
                                openWatchImage(videoId, false);
                            }else{
                                openWatchVideo(videoId, false);
                            }

                        }else{
                            openWatchClip(videoId, false);
                        }

                    }
                }
                // These checks are independent, so a notification carrying both video_id and
                // user_id_for_profile starts the viewer and also opens the profile.
                if (userId != null) {
                    openUserProfile(userId);

                }
                // These task_to_do checks use equals, so unlike the case-insensitive checks above
                // they must match in case exactly.
                if (task_to_do != null && task_to_do.equals("_appupdate")) {
                    openAppUpdate();
                }

                if (task_to_do != null && task_to_do.equals("_link")) {
                    // link_to_open is passed as is; openLink reads its first character.
                    openLink(type_link_to_open);
                }

                if (task_to_do != null && task_to_do.equals("_none")) {
                    // tabSwitchPending stays true when MainMenuFragment.tabLayout is still null;
                    // MainMenuFragment then selects tab 3 once its tabs are built.
                    tabSwitchPending = true;
                    TabLayout tabLayout = MainMenuFragment.tabLayout;
                    if (tabLayout != null) {
                        // Index 3 is the fourth tab.
                        tabLayout.getTabAt(3).select();
                        tabSwitchPending = false;
                    }

                }

            }

        }

        new InAppUpdater(MainMenuActivity.this).checkForUpdate(MainMenuActivity.this);
    }



    /**
     * Reads the platform's ANDROID_ID for the given context and logs it.
     */
    public static String getDeviceId(Context context) {
        String deviceId;
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        Log.d("device_id", "getUniqueIMEIId:ANDROID_ID " + deviceId);
        return deviceId;
    }

    /**
     * Returns false at the first permission not granted. It returns true otherwise, including when
     * context or permissions is null or the list is empty, because the loop is then skipped.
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
      * Gives the same result as hasPermissions for the same input; requestStoragePermissions uses
      * it.
      */
     public static boolean checkPermissions(Context context, String... permissions) {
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
     * Chooses the first screen from two saved flags. Home needs both is_login and the
     * mobile-number flag to be true; otherwise login opens and this activity finishes.
     */
    private void showHomeOrLogin() {
        boolean isLoggedIn = Constants.prefs.getBoolean("is_login", false);
        boolean isMobileNumberAdded = Constants.prefs.getBoolean(Constants.isMobileNumberAddedKey, false);
        if (isLoggedIn && isMobileNumberAdded) {
            homeFragment = new MainMenuFragment();
            // Replaces R.id.container, whereas the chat, profile and tag screens later replace
            // R.id.MainMenuFragment.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, homeFragment).commit();
        } else {
            // Both cases lead to the login screen
            Intent intent;
            if (isLoggedIn && !isMobileNumberAdded) {
                intent = new Intent(this, UserLoginActivity.class);
            } else {
                intent = new Intent(this, UserLoginActivity.class);
            }
            startActivity(intent);
            // finish() ends the activity, but onCreate still runs to its end after this method
            // returns.
            finish();
        }
        // An empty click listener makes the container clickable, so taps on it are consumed here.
        findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }



    /**
     * The three openWatch methods share one contract: the viewer gets video_id, open_comments and
     * type "0". They differ only in the target activity.
     */
    private void openWatchClip(String videoId, boolean openComment) {
        Intent intent = new Intent(this, WatchClips_New_F.class);
        Log.d("OpenWatchVideo", "OpenWatchVideo: " + videoId);
        intent.putExtra("video_id", videoId);
        intent.putExtra("open_comments", openComment);
        intent.putExtra("type", "0");
        startActivity(intent);

    }
    private void openWatchImage(String videoId, boolean openComment) {
        Intent intent = new Intent(this, WatchImages_New_F.class);
        Log.d("OpenWatchImages", "OpenWatchVideo: " + videoId);
        Log.d("OpenWatchImages", "OpenWatchVideo: " + openComment);
        intent.putExtra("video_id", videoId);
        intent.putExtra("open_comments", openComment);
        intent.putExtra("type", "0");
        startActivity(intent);

    }

    private void openWatchVideo(String videoId, boolean openComment) {
        Intent intent = new Intent(this, WatchVideos_F.class);
        Log.d("OpenWatchVideo", "OpenWatchVideo: " + videoId);
        intent.putExtra("video_id", videoId);
        intent.putExtra("open_comments", openComment);
        intent.putExtra("type", "0");
        startActivity(intent);

    }

    /**
     * Returns true only when both fine and coarse location are granted. Otherwise it starts a
     * request with code 1 and returns false at once, before the user answers.
     */
    public boolean hasLocationPermission() {

        String[] permisson = {Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};
        if (!hasPermissions(this, permisson)) {
            requestPermissions(permisson, 1);
            return false;
        }
        return true;
    }

    /**
     * Requests all three permissions together when any one of them is missing.
     */
    public void requestStoragePermissions() {
        if (!checkPermissions(this, storagePermissions)) {
            ActivityCompat.requestPermissions(this, storagePermissions, permissionRequestCode);
        }
    }

    /**
     * Called from the rating bar listener. It stores the stars as text, so five stars gives "5.0",
     * the value the OK button compares against.
     */
    private void onRatingChanged(b_2 ratingBar, float rating, boolean fromUser) {
        this.rating = "" + rating;
    }

    /**
     * One code, 1, shared by the storage and location requests.
     */
    int permissionRequestCode = 1;
    int permissionNotRequestedTill = 0;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
       super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0) {
                    int i = grantResults[0];
                }
        }
    }

    /**
     * Sets profileOpened, then either selects tab 4 of the home tabs for the signed-in user or
     * pushes ProfileFragment for anyone else. An exception from a null tab layout or a missing tab
     * is caught and printed.
     */
    private void openUserProfile(String userId) {
        profileOpened = true;
        // Compares against the saved id, which defaults to "0" when none is stored.
        if (Constants.prefs.getString("u_id", "0").equals(userId)) {
            try {
                MainMenuFragment.tabLayout.getTabAt(4).select();
            } catch (Exception e) {
                System.out.println("Marlo Vance Exception :- " + e);
            }

        } else {
            Fragment fragment = new ProfileFragment(new BundleCallback() {
                @Override
                public void onResult(Bundle args) {
                }
            });
            FragmentTransaction tx = instance.getSupportFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putString("user_id", userId);
            // Name and picture are sent empty, since only the id comes from the notification.
            bundle.putString("user_name", "");
            bundle.putString("user_pic", "");
            fragment.setArguments(bundle);
            tx.addToBackStack(null);
            tx.replace(R.id.MainMenuFragment, fragment).commit();

        }

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull com.google.android.gms.common.ConnectionResult connectionResult) {

    }

     /**
      * Text beginning with '#' is treated as a tag and opens TagMainFragment with it. Anything
      * else is opened as a URL in a Custom Tab with a red toolbar.
      */
     public void openLink(String msg) {
        if (msg.charAt(0) == '#') {
            Fragment fragment = new TagMainFragment();
            FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
            tx.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top, R.anim.in_from_top, R.anim.out_from_bottom);
            Bundle bundle = new Bundle();
            bundle.putString("tag", msg);
            fragment.setArguments(bundle);
            tx.addToBackStack(null);
            tx.replace(R.id.MainMenuFragment, fragment).commit();
        } else {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setToolbarColor(Color.parseColor("#FF0000"));
            CustomTabsIntent customTabsIntent = builder.build();
            try {
                // Pins the tab to one browser package; an exception here is only logged, and the
                // launch still goes ahead.
                customTabsIntent.intent.setPackage("com.android.chrome");
            } catch (Exception e) {
                Log.d("TAG", "onClick: " + e);
            }
            try {
                // If launchUrl throws, the error is logged and the user sees an "Invalid link"
                // toast.
                customTabsIntent.launchUrl(this, Uri.parse(msg));
            } catch (Exception e) {
                Log.d("TAG", "onClick: " + e);
                ToastUtils.makeText(this, "Invalid link", 0).show();
            }


        }

    }

    /**
     * Posts the saved user id as fb_id and the address as location. The JSON is sent even if a put
     * fails, and the reply goes to handleLocationResponse.
     */
    public void sendLocation(String add) {

        JSONObject userData = new JSONObject();
        try {
            userData.put("fb_id", Constants.prefs.getString("u_id", "0"));
            userData.put("location",add);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiCallback2 callback = new ApiCallback2() {
            @Override
            public void onResponse(String response) {
               handleLocationResponse(response);
            }
        };
        ApiClient.post(this, "https://node.liveapp.example/api/updatelocation", userData, callback);
    }

    /**
     * Parses the reply as JSON; a body that isn't JSON is caught and its stack trace printed.
     */
    public void handleLocationResponse(String response) {
        try {
            JSONObject object = new JSONObject(response);
            String code = object.optString("code");
            // The result code is read but not acted on
            code.equals("200");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the app's store page through whichever app handles ACTION_VIEW for that URL.
     */
    public void openAppUpdate() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.selmerio.live")));

    }

    /**
     * Each fragment held by the fragment manager gets every result, whatever its request code, so
     * the fragments have to filter the code themselves.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment frag = fragmentList.get(i);
            frag.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Checks run in order. The home fragment may consume the press first; with back-stack entries
     * the press pops normally; only at the root does the two-press exit apply. Example: a press at
     * 10000 ms shows "Tap Again To Exit" and stores 10000. A press at 11500 exits because 12000 >
     * 11500, while one at 12500 shows the toast again.
     */
    @Override
    public void onBackPressed() {
        if (homeFragment.onBackPress()) {
            return;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
                if (Constants.prefs.getBoolean("is_login", false)) {
                    // The key is set to "1" before the dialog shows, so the dialog appears at most
                    // once. Later exits at the root go straight to the superclass.
                    if (Constants.prefs.getString(Constants.ratingKey, "0").equals("0")) {
                        Constants.prefs.edit().putString(Constants.ratingKey, "1").commit();
                        Dialog dialog = new Dialog(this);
                        dialog.setContentView(R.layout.rating_dialog);
                        dialog.setCancelable(true);
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        exitView = dialog.findViewById(R.id.exit);
                        rating = "0";
                        MainMenuActivity activity = this;
                        ((b_2) dialog.findViewById(R.id.rating)).setOnRatingChangeListener((ratingBar, rating1, fromUser) -> {
                            activity.onRatingChanged(ratingBar, rating1, fromUser);
                        });
                        dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                // Exactly five stars saves is_rating_done and opens the store
                                // page.
                                if (rating.equalsIgnoreCase("5.0")) {
                                    Constants.prefs.edit().putBoolean("is_rating_done", true).commit();
                                    final String appPackageName = getPackageName();
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                } else {
                                    // Any rating that is not five stars ("5.0") goes to the feedback
                                    // dialog, along with the user id and name.
                                    FeedbackFragment dialogFragment = new FeedbackFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("star", rating);
                                    bundle.putString("fb_id", Constants.prefs.getString("u_id", "0"));
                                    bundle.putString("username", Constants.prefs.getString("u_name", ""));
                                    dialogFragment.setArguments(bundle);
                                    dialogFragment.show(getSupportFragmentManager(), "");

                                }


                            }
                        });
                        exitView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // Calls the superclass back handling, so leaving from the dialog
                                // does not re-enter the two-press logic.
                                MainMenuActivity.super.onBackPressed();
                            }
                        });
                        dialog.show();

                    } else {
                        super.onBackPressed();
                    }


                } else {
                    super.onBackPressed();
                }
            } else {
                ToastUtils.makeText(getBaseContext(), "Tap Again To Exit", 0).show();
                lastBackPressTime = System.currentTimeMillis();
            }
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Only logs the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("onConfiguratio000", "onConfigurationChanged: " + newConfig);
        int nightModeFlags = newConfig.orientation;
    }

    /**
     * Each fix is logged, but only one fix per interval goes on to the Geocoder, which is asked
     * for a single result on the calling thread.
     */
    @Override
    public void onLocationChanged(@NonNull Location location) {
        Log.e("Latitude", "...." + location.getLatitude());

        // Update the location at most once every ten minutes
        if(System.currentTimeMillis()-lastLocationTime < 10*60*1000){
            return;
        }
        // Stamped before geocoding, so a failed lookup still waits the full interval before the
        // next try.
        lastLocationTime= System.currentTimeMillis();
        String add="";
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        List<Address> addresses = null;
        // An IOException leaves currentAddress unchanged and sends nothing.
        try {
            addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && addresses.size() > 0) {
                Address obj = addresses.get(0);
                StringBuilder stringBuilder = new StringBuilder();
                // Address lines are joined with no separator, from 0 through
                // getMaxAddressLineIndex inclusive.
                for (int i = 0; i <= obj.getMaxAddressLineIndex(); i++) {
                    stringBuilder.append(obj.getAddressLine(i));
                }
                add = stringBuilder.toString();

                currentAddress=add;
                // Only a user with a saved id other than "0" has the address uploaded;
                // currentAddress is set either way.
                if (!Constants.prefs.getString("u_id", "0").equalsIgnoreCase("0")){
                    sendLocation(add);
                }
            }
        } catch (IOException ignored) {
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Frees app memory through AppUtils when the system reports low memory.
        AppUtils.clearMemory(this);
    }

    @Override
    protected void onDestroy() {
        // The client exists only when location permission was held at creation.
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        super.onDestroy();
    }

    /**
     * Handles notification intents that reach the running activity, but ignores them unless
     * is_login is true. Otherwise the routing matches onCreate, except that the chat extras come
     * from this intent instead of launchIntent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("ShowNotification1", "onNewIntent: ");
        if (intent != null && Constants.prefs.getBoolean("is_login",false)) {
            String type = intent.getStringExtra("type");
            String videoId = intent.getStringExtra("video_id");
            String message = intent.getStringExtra("message");
            String userId = intent.getStringExtra("user_id_for_profile");
            String notificaltion_title = intent.getStringExtra("title");
            String task_to_do = intent.getStringExtra("task_to_do");
            String type_link_to_open = intent.getStringExtra("link_to_open");
            String types_for_open = intent.getStringExtra("types_for_open");
            Log.d("2types_for_open", "type: " + types_for_open);

            if (type != null && type.equalsIgnoreCase("message")) {
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        ChatFragment chatFragment = new ChatFragment(new BundleCallback() {
                            @Override
                            public void onResult(Bundle args) {
                            }
                        });
                        FragmentTransaction tx = instance.getSupportFragmentManager().beginTransaction();
                        tx.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right);
                        Bundle bundle = new Bundle();
                        // Reads extras from the captured intent parameter, not from the static
                        // launchIntent.
                        bundle.putString("user_id", intent.getStringExtra("user_id"));
                        bundle.putString("user_name", intent.getStringExtra("user_name"));
                        bundle.putString("user_pic", intent.getStringExtra("user_pic"));
                        chatFragment.setArguments(bundle);
                        tx.addToBackStack(null);
                        tx.replace(R.id.MainMenuFragment, chatFragment).commit();
                    }
                };
                handler.postDelayed(runnable, 0);
            } else {
                Log.d("ShowNotificationx1", "video_id:else " + videoId);
                Log.d("ShowNotificationx1", "user_id:else " + userId);
                Log.d("ShowNotificationx12", "user_id:message " + message);
                Log.d("ShowNotificationx12", "user_id:title " + notificaltion_title);
                Log.d("ShowNotificationx12", "user_id:type " + type);
                Log.d("ShowNotitask_to_do", "user_id:type " + task_to_do);
                if (videoId != null) {
                    if (types_for_open != null && types_for_open.equalsIgnoreCase("video_like")) {
                        openWatchVideo(videoId, false);
                    } else if (types_for_open != null && types_for_open.equalsIgnoreCase("comment_video")) {
                        openWatchVideo(videoId, true);
                    } else if (types_for_open != null && types_for_open.equalsIgnoreCase("image_like")) {
                        openWatchImage(videoId, false);
                    } else if (types_for_open != null && types_for_open.equalsIgnoreCase("comment_image")) {
                        openWatchImage(videoId, true);
                    } else if (types_for_open != null && types_for_open.equalsIgnoreCase("clip_like")) {
                        openWatchClip(videoId, false);
                    } else if (types_for_open != null && types_for_open.equalsIgnoreCase("comment_clip")) {
                        openWatchClip(videoId, true);
                    } else {
                        if (task_to_do == null || !task_to_do.equalsIgnoreCase("_clip") ){
                            if( task_to_do != null && task_to_do .equalsIgnoreCase("_image") ){
                                openWatchImage(videoId, false);
                            }else{
                                openWatchVideo(videoId, false);
                            }
                        }else{
                            openWatchClip(videoId, false);
                        }
                    }
                }
                if (userId != null) {
                    openUserProfile(userId);

                }
                if (task_to_do != null && task_to_do.equals("_appupdate")) {
                    openAppUpdate();

                }
                if (task_to_do != null && task_to_do.equals("_link")) {
                    openLink(type_link_to_open);

                }

                // Selects tab 3 if the home tabs exist; otherwise tabSwitchPending is left true
                // for MainMenuFragment.
                if (task_to_do != null && task_to_do.equals("_none")) {
                    tabSwitchPending = true;
                    TabLayout tabLayout = MainMenuFragment.tabLayout;
                    if (tabLayout != null) {
                        tabLayout.getTabAt(3).select();
                        tabSwitchPending = false;
                    }

                }

            }

        }
    }




}
