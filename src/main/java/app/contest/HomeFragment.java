package app.contest;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ads.QurekaDialog;
import app.base.PageFragment;
import app.comments.CommentsFragment;
import app.common.ApiCallback;
import app.common.ApiCallback2;
import app.common.ApiClient;
import app.common.AppUtils;
import app.common.BundleCallback;
import app.common.Constants;
import app.common.ResultCallback;
import app.creators.CreatorDetailsFragment;
import app.creators.StatusResponse;
import app.creators.ToastUtils;
import app.home.MainMenuFragment;
import app.messaging.ChatFragment;
import app.common.ApiClient2;
import app.resources.CacheDataSourceFactory;
import app.share.VideoActionFragment;
import app.sounds.VideoSoundFragment;
import app.tagged.TagMainFragment;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.MobileAds;
import com.selmerio.live.Accounts.UserLoginActivity;
import com.selmerio.live.Clips.ClipsAdapter;
import com.selmerio.live.Clips.ClipsAdapter2;
import com.selmerio.live.Clips.FullScreenImage_A;
import com.selmerio.live.Clips.FullScreenVideo_A;
import com.selmerio.live.Main_Menu.GiftActivity;
import com.selmerio.live.Main_Menu.MainMenuActivity;
import com.selmerio.live.R;
import com.selmerio.live.Services.Upload_Service;
import com.selmerio.live.Splash_A;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

import lb.q_2;

import mb.w_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.gms.ads.AdRequest;

import sa.e0_2;

import retrofit2.Response;

import wallet.CodeCategory;
import wallet.ProfileFragment;
import wallet.PurchaseDiamondsFragment;
import wallet.TimeSyncManager;

import x9.a1_2;
import x9.q0_2;
import x9.s0_2;
import x9.z0_2;

import okhttp3.RequestBody;
import okhttp3.MediaType;

/**
 * Serves as the listener for the Shots player (the s0_2.a_2 callbacks), as the ResultCallback
 * handed to CommentsFragment, and as the click handler for the ten category labels and the two
 * feed-type labels.
 */
public class HomeFragment extends PageFragment implements s0_2.a_2, ResultCallback, View.OnClickListener {


    View rootView;
    /**
     * Taken from getContext() once in onCreateView. Loads, toasts and resource lookups all use it,
     * and several handlers cast it to Activity, so the fragment has to be attached to an activity
     * while those handlers run.
     */
    Context appContext;
    /**
     * Static list behind the Images tab, so it and imagePage outlive any single fragment instance.
     * parseImages replaces it on page 1 and appends to it on later pages, and setImagesAdapter
     * binds this same list object.
     */
    public static ArrayList<VideoItem> imageList;
    /**
     * Static list behind the Clips tab. parseClips replaces it on page 1 and appends later pages,
     * and click handlers edit it in place by position.
     */
    public static ArrayList<VideoItem> clipList;
    public ClipsAdapter clipAdapter;
    public ClipsAdapter2 imageAdapter;
    RecyclerView shotsRecycler;
    RecyclerView clipsRecycler,imagesRecycler;
    LinearLayoutManager shotsLayoutManager,clipsLayoutManager,imagesLayoutManager;
    /**
     * Static adapter over Splash_A.videoList, rebuilt by setShotsAdapter. Each in-place edit of
     * that list (likes, follows, comment counts, refreshed items) is followed by
     * notifyDataSetChanged on this adapter.
     */
    public static VideoFeedAdapter shotAdapter;

    ProgressBar loadingProgress;
    ProgressBar playerProgress;

    /**
     * Serves as the paging lock for clips and images. Their scroll listeners ask for a new page
     * only while it is not VISIBLE, and parseClips and parseImages set it INVISIBLE as their first
     * step, so only one page request is in flight per tab.
     */
    LinearLayout loaderLayout;

    SwipeRefreshLayout refreshLayout;

    TextView followingButton, relatedButton;
    LinearLayout followingLine, relatedLine;
    /**
     * Registered on the activity in onCreateView and unregistered in onDestroy, which nulls each
     * field once it is done.
     */
    UploadReceiver uploadReceiver;
    LogoutReceiver logoutReceiver;
    ShowReceiver showReceiver;


    RelativeLayout noInternetLayout;
    Button retryButton;

    TextView allButton, angryButton, loveButton, foodButton, sadButton, funnyButton, filmyButton, studyButton, poemButton, quotesButton;
    LinearLayout allLine, angryLine, loveLine, foodLine, sadLineHolder, funnyLine, filmyLine, studyLine, poemLine, quotesLine;

    /**
     * Static latch for showTimeEventBanner: after the banner is bound it stays true, so later
     * calls return early until a call finds no enabled events and resets it to false.
     */
    public static boolean timeEventShown = false;

    /**
     * setPlayerAt sets these from the Shots item on screen and the clip and image click handlers
     * overwrite selectedUserId. The report, block and follow actions read them instead of reading
     * the clicked item.
     */
    String selectedUserId, selectedVideoId, fbReportId;

    ImageView subscribeImage,addButton, timeContestImage, howToEarnImage, giftButton;

    ImageView videoThumbnail;

    TimeContestFragment timeEventFragment;

    /**
     * Pages start at 1. The bottom-of-list scroll listeners raise them by one, and pull-to-refresh
     * or a resume refresh sets them back to 1. Page 1 is what makes parseClips and parseImages
     * start a new list instead of appending.
     */
    public static int clipPage = 1;
    public static int imagePage = 1;
    /**
     * Set back to -1 whenever parseImages starts a new first page.
     */
    public static int lastImageIndex = -1;

    TextView reelsText, clipsText,imagesText;

    LinearLayout reelsIndicator, clipsIndicator,imagesIndicator;

    /**
     * Start true and mean the tab has not been fetched yet. The first tap on the tab fetches page
     * 1 and sets the flag false. After that, resume refreshes also reload any tab whose flag is
     * false, alongside the tab in view.
     */
    boolean imagesLoaded = true;
    boolean clipsLoaded = true;
    /**
     * Player bound to the Shots item on screen. setPlayerAt replaces it, releasePlayer and
     * onDestroy call E0 on it, and onPause, onStop and visibility changes call w on it.
     */
    z0_2 player;

    /**
     * setPlayerAt creates both again for each page. The runnable reposts itself every second, so
     * releasePlayer and onDestroy must remove it, or old runnables keep updating detached labels.
     */
    Handler handler;
    Runnable progressRunnable;

    /**
     * Only one countdown runs at a time: startRatingCountdown cancels the previous timer before
     * starting a new one.
     */
    CountDownTimer ratingCountdown;

    int pendingCount = 0;

    /**
     * Each banner tick flips its toggle, so the tick fades the image out when the toggle is true
     * and fades it back in when it is false.
     */
    boolean timeContestToggle = true;
    boolean howToEarnToggle = true;
    /**
     * The main-looper loops that fade the two banners; onDestroyView stops them.
     */
    Handler timeContestHandler, howToEarnHandler;
    /**
     * Holds Shots, Clips or Images. It decides which recycler is visible, what pull-to-refresh
     * reloads, and whether onResume and setUserVisibleHint call w(true) on the player, which they
     * do only for Shots.
     */
    String selectedTab = "Shots";

    /**
     * Text of the last value the rating bar reported. onRatingChanged sets it and the ok button
     * reads it.
     */
    String ratingValue = "0";

    boolean playerPaused = false;

    /**
     * Copy of the last setUserVisibleHint argument. A new player is given w(fragmentVisible), and
     * onResume touches the player only while this is true.
     */
    boolean fragmentVisible;

    /**
     * Either related or following. The two feed buttons set it, and parseShots flips it when a
     * Shots page comes back empty.
     */
    String feedType = "related";

    /**
     * Sent as the category field of every shots, clips and images request. selectCategoryTab sets
     * it.
     */
    String category = "";


    /**
     * Counts player switches. When it passes 6, setPlayerAt calls showMoreMenuPlaceholder and
     * resets it to 0.
     */
    int pageSwitchCount = 0;
    boolean pendingLoad = false;

    /**
     * Last login or logout intent received. Its getcategory extra decides whether a resume refresh
     * also calls fetchUserCategory: fetchUserCategory is skipped only when the extras exist and
     * getcategory is false or missing.
     */
    Intent pendingIntent;

    /**
     * LogoutReceiver sets this. onResume or setUserVisibleHint(true) acts on it and clears it,
     * whichever runs first.
     */
    boolean resumeRefresh = false;

    /**
     * Holds user or creator once a card is tapped in the category dialog. It starts empty, and
     * Next refuses an empty value.
     */
    String categoryChoice = "";

    /**
     * Most recent gifting dialog. sendDiamonds dismisses it after any server reply.
     */
    Dialog diamondDialog = null;

    /**
     * Sets up everything else in the class: inflates the layout, creates the shared media cache,
     * starts ads, wires the tabs, banners, rating prompt and three recyclers with their paging,
     * registers receivers and starts the rating timer. It fetches shots only if Splash_A.videoList
     * is empty. The other methods use the views and appContext assigned here, so none of them can
     * run before it.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        appContext = getContext();
        try {
            // The cache limit is 1024 * 1024 * 1024 = 1,073,741,824, and the store is a media
            // folder. Any failure is only logged, so the screen still loads if the cache cannot be
            // made, for example when simpleCache is being set up a second time.
            q_2 leastRecentlyUsedCacheEvictor = new q_2(1024 * 1024 * 1024);

            CacheDataSourceFactory.simpleCache = new lb.r_2(new File(y4.e0_2.q(), "media"), leastRecentlyUsedCacheEvictor);
        } catch (Exception e) {

            Log.d("Exception_simpleCache", "onCreate: "+e);
        }
        // Starts the Mobile Ads SDK before loadNativeAd can ask for ads. The completion callback
        // does nothing.
        MobileAds.initialize(getActivity(), new com.google.android.gms.ads.initialization.OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus initializationStatus) {

            }
        });

        Log.d("addloaded", "Load_add: ");

        Log.d("timing4", "onCreate: "+System.currentTimeMillis());

        playerProgress = rootView.findViewById(R.id.p_bar);
        loadingProgress = rootView.findViewById(R.id.centerprogreess);
        loaderLayout = rootView.findViewById(R.id.loader_ll);
        noInternetLayout = rootView.findViewById(R.id.rl_no_internet);
        retryButton = rootView.findViewById(R.id.btn_refresh_no_internet);

        followingButton = rootView.findViewById(R.id.following_btn);
        relatedButton = rootView.findViewById(R.id.related_btn);
        subscribeImage = rootView.findViewById(R.id.subscribe);

        // Loads the splashanim animation once and plays it on the subscribe icon when the view is
        // created.
        Animation startAnimation = AnimationUtils.loadAnimation(appContext, R.anim.splashanim);
        subscribeImage.startAnimation(startAnimation);
        followingLine = rootView.findViewById(R.id.following_btn_line);
        relatedLine = rootView.findViewById(R.id.related_btn_line);
        addButton = rootView.findViewById(R.id.add);
        timeContestImage = rootView.findViewById(R.id.time_contest);
        howToEarnImage = rootView.findViewById(R.id.howtoearn);
        giftButton = rootView.findViewById(R.id.gift);

        reelsText = rootView.findViewById(R.id.reelstxt);
        clipsText = rootView.findViewById(R.id.clipstxt);
        imagesText = rootView.findViewById(R.id.imagetxt);
        reelsIndicator = rootView.findViewById(R.id.reelsindi);
        clipsIndicator = rootView.findViewById(R.id.clipsindi);
        imagesIndicator = rootView.findViewById(R.id.imgindi);

        // Calls this fragment's own onPause, which also calls w(false) on the player, before
        // SubscriptionFragment replaces the main container. addToBackStack lets Back return to the
        // home screen.
        subscribeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPause();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

                SubscriptionFragment fragment = new SubscriptionFragment();

                fragmentTransaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right);

                fragmentTransaction.addToBackStack(null);

                fragmentTransaction.replace(R.id.MainMenuFragment, fragment).commit();
            }
        });


        //reel
        reelsText.setTextSize(23);
        clipsText.setTextSize(18);
        imagesText.setTextSize(18);

        // Moving to Shots makes its label 23 and the others 18, shows only the Shots recycler and
        // turns the labels white. Nothing is reloaded, and the player is not restarted here;
        // onResume or setUserVisibleHint will do that later.
        reelsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTab = "Shots";

                reelsText.setTextSize(23);
                clipsText.setTextSize(18);
                imagesText.setTextSize(18);

                onPause();

                shotsRecycler.setVisibility(View.VISIBLE);
                imagesRecycler.setVisibility(View.GONE);
                clipsRecycler.setVisibility(View.GONE);
                reelsText.setTextColor(Color.WHITE);
                clipsText.setTextColor(Color.WHITE);
                imagesText.setTextColor(Color.WHITE);
            }
        });
        //clips
        clipsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTab = "Clips";

                reelsText.setTextSize(18);
                imagesText.setTextSize(18);

                clipsText.setTextSize(23);

                onPause();

                shotsRecycler.setVisibility(View.GONE);
                imagesRecycler.setVisibility(View.GONE);
                clipsRecycler.setVisibility(View.VISIBLE);

                reelsText.setTextColor(Color.BLACK);
                clipsText.setTextColor(Color.BLACK);
                imagesText.setTextColor(Color.BLACK);

                // Clips are fetched only on the first visit to the tab. After that clipsLoaded
                // stays false, and only pull-to-refresh, paging or a resume refresh reloads them.
                if (clipsLoaded) {
                    loadingProgress.setVisibility(View.VISIBLE);
                    Log.d("", "setUserVisibleHint: ");
                    loadClips();
                    clipsLoaded = false;
                }
            }
        });
        //images
        imagesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTab = "Images";

                reelsText.setTextSize(18);
                clipsText.setTextSize(18);

                imagesText.setTextSize(23);

                onPause();

                imagesRecycler.setVisibility(View.VISIBLE);
                shotsRecycler.setVisibility(View.GONE);
                clipsRecycler.setVisibility(View.GONE);

                reelsText.setTextColor(Color.BLACK);
                clipsText.setTextColor(Color.BLACK);
                imagesText.setTextColor(Color.BLACK);

                // Same rule as Clips: imagesLoaded true means page 1 has not been asked for yet,
                // so the spinner shows and loadImages runs exactly once from here.
                if (imagesLoaded) {
                    loadingProgress.setVisibility(View.VISIBLE);
                    loadImages();
                    imagesLoaded = false;
                }
            }
        });


        // Calls onPause, which calls w(false) on the player, then replaces the main container with
        // HowToEarnFragment on the back stack.
        howToEarnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPause();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

                HowToEarnFragment fragment = new HowToEarnFragment();

                fragmentTransaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right);

                fragmentTransaction.addToBackStack(null);

                fragmentTransaction.replace(R.id.MainMenuFragment, fragment).commit();
            }
        });

        // checkMediaPermissions asks for any missing permission and returns false, so on first use
        // the tap does nothing beyond the request and must be repeated once access is granted.
        // With access, it creates the app folders, then opens the camera options only for a
        // logged-in user while Upload_Service is not already running.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (checkMediaPermissions()) {
                    AppUtils.createFolder(AppUtils.getAppFolder(appContext) + ".HidedMediaApp/");
                    AppUtils.createFolder(AppUtils.getAppFolder(appContext) + "MediaApp/");
                    AppUtils.createFolder(AppUtils.getAppFolder(appContext) + ".HidedMediaApp/Draft/");

                    if (Constants.prefs.getBoolean("is_login", false)) {
                        Activity activity = getActivity();
                        Upload_Service service = new Upload_Service();
                        if (!AppUtils.isServiceRunning(activity, service.getClass())) {
                            CameraOptionsFragment fragment = new CameraOptionsFragment();
                            fragment.show(getChildFragmentManager(), fragment.getTag());
                        } else {
                            ToastUtils.makeText(getActivity(), "Please wait video already in uploading progress", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        ToastUtils.makeText(appContext, "You have to login first", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        //rating
        startRatingCountdown(1000 * 60 * 2);

        // The prompt appears when the 2-minute timer started just above runs out (1000 * 60 * 2 =
        // 120,000 ms). The rate and close buttons restart it at 15 minutes, 900,000 ms.
        // ratingValue starts at 0 until the bar reports a change.
        ratingValue = "0";

        ((com.willy.ratingbar.b_2) rootView.findViewById(R.id.rating)).setOnRatingChangeListener(this::onRatingChanged);

        // Hides the prompt, records is_rating_done with commit(), which writes to disk before
        // returning, then opens a VIEW intent on the store details page for this package and
        // restarts the 15-minute timer.
        rootView.findViewById(R.id.rateimg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rootView.findViewById(R.id.rating_layout).setVisibility(View.GONE);
                Constants.prefs.edit().putBoolean("is_rating_done", true).commit();
                final String appPackageName = appContext.getPackageName();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                HomeFragment.this.startRatingCountdown(1000 * 60 * 15);
            }
        });

        // Both branches hide the prompt, record is_rating_done and open the store page for this
        // package. The ok button does not restart the countdown.
        rootView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rootView.findViewById(R.id.rating_layout).setVisibility(View.GONE);
                if (ratingValue.equalsIgnoreCase("5")) {
                    Constants.prefs.edit().putBoolean("is_rating_done", true).commit();
                    final String appPackageName = appContext.getPackageName();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                } else {
                    Constants.prefs.edit().putBoolean("is_rating_done", true).commit();
                    final String appPackageName = appContext.getPackageName();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

        // Dismissing the prompt records nothing, so it comes back when the 15-minute timer ends.
        rootView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rootView.findViewById(R.id.rating_layout).setVisibility(View.GONE);
                HomeFragment.this.startRatingCountdown(1000 * 60 * 15);
            }
        });

        // Opens GiftActivity as a separate activity. The player is left as it is.
        giftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(appContext, GiftActivity.class);
                startActivity(intent);
            }
        });

        // Ten category labels, each with an underline view. All of them use this fragment's
        // onClick, which passes the label, its line and a category string to selectCategoryTab.
        allButton = rootView.findViewById(R.id.all_btn);
        angryButton = rootView.findViewById(R.id.angry_btn);
        loveButton = rootView.findViewById(R.id.love_btn);
        foodButton = rootView.findViewById(R.id.food_btn);
        sadButton = rootView.findViewById(R.id.sad_btn);
        funnyButton = rootView.findViewById(R.id.funny_btn);
        filmyButton = rootView.findViewById(R.id.filmy_btn);
        studyButton = rootView.findViewById(R.id.study_btn);
        poemButton = rootView.findViewById(R.id.poem_btn);
        quotesButton = rootView.findViewById(R.id.quotes_btn);


        allLine = rootView.findViewById(R.id.all_btn_line);
        angryLine = rootView.findViewById(R.id.angry_btn_line);
        loveLine = rootView.findViewById(R.id.love_btn_line);
        foodLine = rootView.findViewById(R.id.food_btn_line);
        sadLineHolder = rootView.findViewById(R.id.sad_btn_line);
        funnyLine = rootView.findViewById(R.id.funny_btn_line);
        filmyLine = rootView.findViewById(R.id.filmy_btn_line);
        studyLine = rootView.findViewById(R.id.study_btn_line);
        poemLine = rootView.findViewById(R.id.poem_btn_line);
        quotesLine = rootView.findViewById(R.id.quotes_btn_line);

        allButton.setOnClickListener(this);
        angryButton.setOnClickListener(this);
        loveButton.setOnClickListener(this);
        foodButton.setOnClickListener(this);
        sadButton.setOnClickListener(this);
        funnyButton.setOnClickListener(this);
        filmyButton.setOnClickListener(this);
        studyButton.setOnClickListener(this);
        poemButton.setOnClickListener(this);
        quotesButton.setOnClickListener(this);

        // The following and related labels share the same onClick. Both restart Shots from page 1
        // after changing feedType.
        followingButton.setOnClickListener(this);
        relatedButton.setOnClickListener(this);

        // Three recyclers share one screen area, and the tab handlers keep exactly one of them
        // VISIBLE.
        shotsRecycler = rootView.findViewById(R.id.recylerview);
        clipsRecycler = rootView.findViewById(R.id.recylerview_clips);
        imagesRecycler = rootView.findViewById(R.id.recyclerView_images);
        // Clips and images are plain vertical lists with no snap helper, so their paging depends
        // only on reaching the bottom.
        clipsLayoutManager = new LinearLayoutManager(appContext);
        clipsRecycler.setLayoutManager(clipsLayoutManager);
        clipsRecycler.setHasFixedSize(false);
        clipsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


                // reached the bottom: load the next page of clips, unless a page is still loading
                if (!clipsRecycler.canScrollVertically(1) && loaderLayout.getVisibility() != View.VISIBLE) {
                    // stopScroll ends the fling so the bottom check does not fire again while the
                    // loader is shown. clipPage is raised before loadClips reads it, for example
                    // from 2 to 3.
                    clipsRecycler.stopScroll();
                    clipPage++;
                    loaderLayout.setVisibility(View.VISIBLE);
                    Log.d("", "setUserVisibleHint: ");
                    loadClips();
                }
            }

        });

        shotsLayoutManager = new LinearLayoutManager(appContext);
        shotsRecycler.setLayoutManager(shotsLayoutManager);
        shotsRecycler.setHasFixedSize(false);
        shotsRecycler.setNestedScrollingEnabled(true);
        imagesLayoutManager = new LinearLayoutManager(appContext);
        imagesRecycler.setLayoutManager(imagesLayoutManager);
        imagesRecycler.setHasFixedSize(false);
        imagesRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            //load_images
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


                // the loader shows while a page is loading, so a page is asked for once
                if (!imagesRecycler.canScrollVertically(1) && loaderLayout.getVisibility() != View.VISIBLE) {
                    // Same flow as clips: stop the fling, raise imagePage (1 becomes 2 on the
                    // first trigger), show the loader as a lock, and request that page.
                    imagesRecycler.stopScroll();
                    imagePage++;
                    loaderLayout.setVisibility(View.VISIBLE);
                    loadImages();
                }
            }

        });

        // Makes each fling settle on exactly one item, which the page arithmetic in onScrolled
        // below depends on.
        new androidx.recyclerview.widget.PagerSnapHelper().attachToRecyclerView(shotsRecycler);
        shotsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // each page fills the whole recycler height
                int currentPage = recyclerView.computeVerticalScrollOffset() / recyclerView.getHeight();
                // With a 1920 px tall recycler and an offset of 4000 px, integer division gives
                // page 2. Only a change of page swaps players, so small scrolls inside a page do
                // nothing. parseShots sets selectedIndex to -1 on a fresh list, which forces the
                // next call to attach a player to item 0.
                if (currentPage != Splash_A.selectedIndex) {
                    Log.d("currentPage", "onScrolled:currentPage " + Splash_A.selectedIndex);
                    Splash_A.selectedIndex = currentPage;
                    releasePlayer();
                    setPlayerAt(Splash_A.selectedIndex);


                    // nextPageAtIndex starts at 9 and grows by 15 each time the list reaches it,
                    // so the next pages are asked for at indices 9, 24, 39 and so on. pageNumber
                    // is raised before loadShots reads it, so reaching index 9 requests page 2.
                    if (Splash_A.selectedIndex == Splash_A.nextPageAtIndex) {
                        Splash_A.nextPageAtIndex = Splash_A.nextPageAtIndex + 15;
                        Log.d("currentPage", "onScrolled:currentPage123 " + Splash_A.selectedIndex);
                        Splash_A.pageNumber++;
                        loadShots();

                    }

                }
            }

        });
        refreshLayout = rootView.findViewById(R.id.swiperefresh);
        refreshLayout.setProgressViewOffset(false, 0, 200);
        refreshLayout.setColorSchemeResources(R.color.black);
        // Reloads only the tab in view, from page 1. nextPageAtIndex is set back to 9 for every
        // tab, so the Shots paging trigger also restarts even when clips or images are refreshed.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Splash_A.nextPageAtIndex = 9;
                if (selectedTab.equalsIgnoreCase("Shots")) {
                    Splash_A.pageNumber = 1;
                    loadShots();
                } else if (selectedTab.equalsIgnoreCase("Clips")) {
                    clipPage = 1;
                    Log.d("", "setUserVisibleHint: ");
                    loadClips();

                } else {
                    imagePage = 1;
                    loadImages();

                }

            }
        });

        // A list that was filled elsewhere is shown as it is by setShotsAdapter below. Only an
        // empty or missing list causes a fresh first-page request here.
        Splash_A.nextPageAtIndex = 9;

        if (Splash_A.videoList == null || Splash_A.videoList.size() == 0) {
            Splash_A.pageNumber = 1;
            Splash_A.nextPageAtIndex = 9;
            loadShots();
        }


        // Retrying restarts Shots from page 1 and shows the refresh spinner. parseShots ends the
        // spinner when the reply comes back.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Splash_A.pageNumber = 1;
                Splash_A.nextPageAtIndex = 9;
                refreshLayout.setRefreshing(true);
                loadShots();

            }
        });

        // Listens for the uploadVideo action on the activity. onDestroy removes it.
        uploadReceiver = new UploadReceiver();
        getActivity().registerReceiver(uploadReceiver, new IntentFilter("uploadVideo"));


        Upload_Service uploadService = new Upload_Service();
        AppUtils.isServiceRunning(appContext, uploadService.getClass());

        // Binds whatever Splash_A.videoList holds right now. It returns early when the list is
        // null, and parseShots binds again once page 1 arrives.
        setShotsAdapter();

        Log.d("timing41", "onCreate: "+System.currentTimeMillis());

        // The thread only builds the handler and posts the first message. Because the handler is
        // tied to the main looper, handleMessage and every view change it makes run on the main
        // thread, not on this thread.
        new Thread(){
            @Override
            public void run() {
                timeContestHandler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {


                        // While Splash_A.cachingDone is false, each tick either fades the contest
                        // image to 0 over one second and then hides it, or, when enabled events
                        // exist, shows it and fades it back to 1. The next tick follows 7 seconds
                        // later. Once cachingDone becomes true, the tick hides the image and
                        // schedules nothing more, which ends the loop.
                        if (!Splash_A.cachingDone) {
                            if (timeContestToggle) {
                                timeContestImage.animate().alpha(0.0f).setDuration(1000).setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        timeContestImage.setVisibility(View.INVISIBLE);
                                    }
                                });
                            } else {
                                // The fade-in is skipped while no enabled event is loaded, so with
                                // no events the image stays hidden, but the toggle and timer keep
                                // running.
                                if (Splash_A.events != null) {
                                    if (Splash_A.events.size() > 0) {
                                        Log.d("time_contest", "handleMessage: ");
                                        timeContestImage.setVisibility(View.VISIBLE);
                                        timeContestImage.animate().alpha(1.0f).setDuration(1000).setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                super.onAnimationEnd(animation);
                                            }
                                        });
                                    }
                                }
                            }
                            // Flipping before rescheduling makes successive ticks alternate, for
                            // example fade out at 0 s, fade in at 7 s, fade out at 14 s.
                            timeContestToggle = !timeContestToggle;
                            sendEmptyMessageDelayed(0, 7000);
                        } else {
                            timeContestImage.setVisibility(View.INVISIBLE);
                        }
                    }
                };
                timeContestHandler.sendEmptyMessage(0);
            }
        }.start();


        new Thread(){
            @Override
            public void run() {
                // Same pattern for the how-to-earn image, but every 15 seconds and with no stop
                // condition: it alternates until its messages are removed.
                howToEarnHandler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {

                        if (howToEarnToggle) {
                            howToEarnImage.animate().alpha(0.0f).setDuration(1000).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    howToEarnImage.setVisibility(View.INVISIBLE);
                                }
                            });
                        } else {
                            howToEarnImage.setVisibility(View.VISIBLE);
                            howToEarnImage.animate().alpha(1.0f).setDuration(1000).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);

                                }
                            });
                        }
                        howToEarnToggle = !howToEarnToggle;
                        sendEmptyMessageDelayed(0, 15000);
                    }
                };
                howToEarnHandler.sendEmptyMessage(0);
            }
        }.start();

        // One LogoutReceiver instance is registered twice, for logout and for login. onDestroy
        // unregisters it once, which removes every filter registered for that receiver.
        logoutReceiver = new LogoutReceiver();

        showReceiver = new ShowReceiver();

        getActivity().registerReceiver(logoutReceiver, new IntentFilter("logout"));
        getActivity().registerReceiver(logoutReceiver, new IntentFilter("login"));

        getActivity().registerReceiver(showReceiver, new IntentFilter("show"));

        // Asks for the user's category at start-up, and the category dialog appears if the server
        // reports none yet.
        fetchUserCategory();


        return rootView;
    }

    /**
     * On each uploadVideo broadcast it calls AppUtils.isServiceRunning for Upload_Service, and
     * does nothing else.
     */
    private class UploadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            Upload_Service uploadService = new Upload_Service();
            AppUtils.isServiceRunning(context, uploadService.getClass());
        }
    }

    /**
     * Does no work when the broadcast arrives: it records the intent and sets resumeRefresh. The
     * actual reload happens on the next onResume or setUserVisibleHint(true), so the receiver
     * never touches views or the network itself.
     */
    private class LogoutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            Log.d("logoutlogin", "onReceive:receve ");

            resumeRefresh = true;

            pendingIntent = intent;
        }
    }


    /**
     * Re-runs showTimeEventBanner when a show broadcast arrives. Any exception it throws is not
     * caught here.
     */
    private class ShowReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            Log.d("timeevent", "onReceive:receve ");

            showTimeEventBanner();
        }
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending tick for both banners. Without it, the
     * loops would keep posting and animating image views that no longer belong to a live layout.
     */
    @Override
    public void onDestroyView() {
        if (timeContestHandler != null) {
            timeContestHandler.removeCallbacksAndMessages(null);
        }
        if (howToEarnHandler != null) {
            howToEarnHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    /**
     * Calls E0 on the player and removes the per-second label runnable, then unregisters the three
     * receivers, nulling each field so it is not unregistered twice. The activity is still
     * reachable here because getActivity() is used after super.onDestroy().
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.E0();
            handler.removeCallbacks(progressRunnable);
        }

        if (uploadReceiver != null) {
            getActivity().unregisterReceiver(uploadReceiver);
            uploadReceiver = null;
        }

        if (logoutReceiver != null) {
            getActivity().unregisterReceiver(logoutReceiver);
            logoutReceiver = null;
        }

        if (showReceiver != null) {
            getActivity().unregisterReceiver(showReceiver);
            showReceiver = null;
        }
        // A non-empty Splash_A.currentEventId marks a running contest timer. Its elapsed time is
        // sent on the way out, and sendArchiveTime skips the call when that text is empty.
        if (!Splash_A.currentEventId.equalsIgnoreCase("")) {
            sendArchiveTime(Splash_A.currentEventId, TimeSyncManager.elapsedTime(Splash_A.timePassed));
        }

    }




    /**
     * start carries the event id and end the elapsed-time text. An empty end returns without a
     * call. Otherwise the request goes through ApiClient2 with the stored user id, and the reply
     * is only logged. A failed call is ignored.
     */
    private void sendArchiveTime(String start,String end) {

        if (end.equalsIgnoreCase("")){
            return;
        }
        Log.d("resp123", "Call_Api_For_update_time");

        ApiClient2.getInstance().getApi().archivedLiveEventTime(Constants.prefs.getString("", "0"), start, end).enqueue(new retrofit2.Callback<StatusResponse>() {
            @Override
            public void onFailure(retrofit2.Call<StatusResponse> call, Throwable t) {

            }

            @Override
            public void onResponse(retrofit2.Call<StatusResponse> call, Response<StatusResponse> response) {
                Log.d("resp123", "Call_Api_For_archivedLiveEventTime response" + response);
                response.isSuccessful();
            }

        });

    }



    /**
     * Builds the clips request from the current clipPage and category and posts it. The reply
     * hides the centre spinner, stops the pull-to-refresh animation and goes to parseClips. The
     * page travels as text, so page 3 is sent as 3.
     */
    private void loadClips() {

        Log.d("scroll_pageno", "Call_Api_For_get_AllClips: " +clipPage);

        JSONObject jsonparams = new JSONObject();

        try {

            Log.d("Call_Api_tokn", "Call_Api_For_update_view: " + MainMenuActivity.deviceToken);

            Log.d("Call_Api", "Call_Api_For_update_view: " + MainMenuActivity.deviceId);

            Log.d("Call_Api", "Call_Api_For_update_view: " + Constants.prefs.getString("", "0"));

            jsonparams.put("", Constants.prefs.getString("", "0"));
            jsonparams.put("token", MainMenuActivity.deviceToken);
            jsonparams.put("type", "");
            jsonparams.put("category", category);
            jsonparams.put("device_id", MainMenuActivity.deviceId);
            jsonparams.put("page", "" + clipPage);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("home_request", "...");
        System.out.println("Call_Api_For_get_AllClips parameters" + jsonparams);
        ApiClient.post(appContext, "https://node.example/api/showAllVideosClip_1", jsonparams, new ApiCallback2() {
            @Override
            public void onResponse(String result) {
                loadingProgress.setVisibility(View.GONE);
                System.out.println("Call_Api_For_get_AllClips home_response" + result);
                refreshLayout.setRefreshing(false);
                parseClips(result);

            }
        });
    }

    /**
     * Same request shape as loadClips, using imagePage. The reply hides the spinner and refresh
     * animation and is handed to parseImages.
     */
    private void loadImages() {

        Log.d("scroll_pageno", "Call_Api_For_get_Allvideos: "+Splash_A.pageNumber);

        JSONObject jsonparams = new JSONObject();

        try {

            Log.d("Call_Api_tokn", "Call_Api_For_update_view: " + MainMenuActivity.deviceToken);

            Log.d("Call_Api", "Call_Api_For_update_view: " + MainMenuActivity.deviceId);

            Log.d("Call_Api", "Call_Api_For_update_view: " + Constants.prefs.getString("", "0"));

            jsonparams.put("", Constants.prefs.getString("", "0"));

            jsonparams.put("token", MainMenuActivity.deviceToken);

            jsonparams.put("type", "");

            jsonparams.put("category", category);

            jsonparams.put("device_id", MainMenuActivity.deviceId);
            jsonparams.put("page", "" + imagePage);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("home_request", "...");
        ApiClient.post(appContext, "https://node.example/api/showAllImage_1", jsonparams, new ApiCallback2() {
            @Override
            public void onResponse(String result) {

                Log.e("home_response", result);
                loadingProgress.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                parseImages(result);
            }
        });
    }



    /**
     * Posts Splash_A.pageNumber with the current category and device fields, so callers must set
     * pageNumber first. Unlike the other loaders, it leaves the centre spinner alone and only
     * stops the refresh animation before parseShots.
     */
    private void loadShots() {

        Log.d("scroll_pageno", "Call_Api_For_get_Allvideos: "+Splash_A.pageNumber);

        JSONObject jsonparams = new JSONObject();

        try {

            Log.d("Call_Api_tokn", "Call_Api_For_update_view: " + MainMenuActivity.deviceToken);

            Log.d("Call_Api", "Call_Api_For_update_view: " + MainMenuActivity.deviceId);

            Log.d("Call_Api", "Call_Api_For_update_view: " + Constants.prefs.getString("", "0"));

            jsonparams.put("", Constants.prefs.getString("", "0"));

            jsonparams.put("token", MainMenuActivity.deviceToken);

            jsonparams.put("type", "");

            jsonparams.put("category", category);

            jsonparams.put("device_id", MainMenuActivity.deviceId);

            jsonparams.put("page", "" + Splash_A.pageNumber);

            Log.d("pageinmain", "Call_Api_For_get_Allvideos: "+Splash_A.pageNumber);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("home_request", "...");
        ApiClient.post(appContext, "https://node.example/api/showAllVideos_1", jsonparams, new ApiCallback2() {
            @Override
            public void onResponse(String result) {

                Log.e("home_response", result);

                refreshLayout.setRefreshing(false);

                parseShots(result);
            }
        });
    }

    /**
     * A non-200 code shows msg as a toast and returns before the event list is read. On 200, each
     * msg entry becomes a VideoItem. Its user_info, sound, audio_path and count objects are
     * required, because their fields are read without null checks. The items are stored, the time
     * events are rebuilt, and the banner is shown.
     */
    public void parseShots(String result) {
        Log.d("responce", "Parse_data: 123" + result);
        try {
            JSONObject obj = new JSONObject(result);
            String resp_code = obj.optString("code");

            // Read before the code check, so clipUploadAllowed updates even when the reply is an
            // error.
            Splash_A.clipUploadAllowed = obj.optString("clipUpload");

            if (!resp_code.equals("200")) {
                ToastUtils.makeText(appContext, "" + obj.optString("msg"), Toast.LENGTH_SHORT).show();
                return;
            }

            JSONArray jsonArray = obj.getJSONArray("msg");

            ArrayList<VideoItem> videoList = new ArrayList<>();


            for (int j = 0; j < jsonArray.length(); j++) {

                JSONObject jsonObject = jsonArray.optJSONObject(j);

                VideoItem videoItem = new VideoItem();

                videoItem.fbId = jsonObject.optString("");

                JSONObject userInfoObject = jsonObject.optJSONObject("user_info");

                videoItem.username = userInfoObject.optString("username");
                videoItem.firstName = userInfoObject.optString("first_name", appContext.getResources().getString(R.string.app_name));
                videoItem.lastName = userInfoObject.optString("last_name", "User");
                videoItem.profilePic = userInfoObject.optString("profile_pic", "null");
                videoItem.verified = userInfoObject.optString("verified");
                videoItem.acceptDiamonds = userInfoObject.optString("acceptdiamonds");

                JSONObject soundObject = jsonObject.optJSONObject("sound");

                videoItem.soundId = soundObject.optString("");
                videoItem.soundName = soundObject.optString("sound_name");
                videoItem.soundThumb = soundObject.optString("thum");

                JSONObject audioPathObject = soundObject.optJSONObject("audio_path");
                videoItem.mp3Path = audioPathObject.optString("");
                videoItem.accPath = audioPathObject.optString("");

                JSONObject videoObject = jsonObject.optJSONObject("count");
                videoItem.likeCount = videoObject.optString("like_count");
                videoItem.commentCount = videoObject.optString("video_comment_count");
                videoItem.viewCount = videoObject.optString("view");

                videoItem.privacyType = jsonObject.optString("privacy_type");
                videoItem.allowComments = jsonObject.optString("allow_comments");
                videoItem.videoId = jsonObject.optString("");
                videoItem.liked = jsonObject.optString("liked");
                videoItem.followStatus = jsonObject.optBoolean("followStatus");
                videoItem.videoUrl = jsonObject.optString("video");
                System.out.println("Jordan video_url :- " + videoItem.videoUrl);
                videoItem.description = jsonObject.optString("description");
                videoItem.marked = jsonObject.optString("marked");
                videoItem.thumbnail = jsonObject.optString("thum");
                videoItem.created = jsonObject.optString("created");
                videoItem.tag = jsonObject.optString("tag");

                videoList.add(videoItem);
            }

            // Page 1 replaces the shared list and sets selectedIndex to -1, so the next onScrolled
            // attaches a player to item 0. It also pre-caches item 0, which chains to item 1, and
            // binds a new adapter. Later pages append, and the notify call alone shows them.
            if (!videoList.isEmpty()) {
                if (Splash_A.pageNumber == 1) {
                    Splash_A.selectedIndex = -1;

                    Splash_A.videoList = new ArrayList<>();

                    Splash_A.videoList.addAll(videoList);

                    cacheVideo(0, true);

                    setShotsAdapter();

                    shotAdapter.notifyDataSetChanged();

                } else {
                    Splash_A.videoList.addAll(videoList);

                    shotAdapter.notifyDataSetChanged();

                }

            }
            else {
                if (feedType.equalsIgnoreCase("related")) {
                    feedType = "following";

                    relatedButton.setTextColor(appContext.getResources().getColor(R.color.graycolor2));
                    followingButton.setTextColor(appContext.getResources().getColor(R.color.white));
                    relatedLine.setVisibility(View.INVISIBLE);
                    followingLine.setVisibility(View.VISIBLE);
                } else if (feedType.equalsIgnoreCase("following")) {
                    feedType = "related";
                    relatedButton.setTextColor(appContext.getResources().getColor(R.color.white));
                    followingButton.setTextColor(appContext.getResources().getColor(R.color.graycolor2));
                    relatedLine.setVisibility(View.VISIBLE);
                    followingLine.setVisibility(View.INVISIBLE);
                }
            }



            // timeEvent is required: if it is missing, getJSONArray throws into the catch below
            // and the banner step is skipped. Splash_A.events is cleared and refilled with entries
            // whose status is ENABLED, ignoring case, so it holds only this reply's enabled
            // events.
            JSONArray eventsArray =obj.getJSONArray("timeEvent");



            ArrayList<PlanItem> planList = new ArrayList<>();

            if (Splash_A.events==null){
                Splash_A.events = new ArrayList<>();
            }
            Splash_A.events.clear();

            Log.d("cleares", "cleares: ");

            for (int j = 0; j < eventsArray.length(); j++) {

                JSONObject jsonObject = eventsArray.optJSONObject(j);

                PlanItem planItem = new PlanItem();

                planItem.id = jsonObject.optString("");
                planItem.name = jsonObject.optString("name");
                planItem.rules = jsonObject.optString("rules");
                planItem.description = jsonObject.optString("description");
                planItem.startDate = jsonObject.optString("start_date");
                planItem.endDate = jsonObject.optString("end_date");
                planItem.prize = jsonObject.optString("prize");
                planItem.image = jsonObject.optString("image");
                planItem.profileImage = jsonObject.optString("profile_image");
                planItem.status = jsonObject.optString("status");
                planItem.createdAt = jsonObject.optString("created_at");
                planItem.isParticipate = jsonObject.optString("isParticipate");

                if (planItem.status.equalsIgnoreCase("ENABLED")) {
                    Splash_A.events.add(planItem);
                }

            }

            // Kept in its own try so a banner failure is printed instead of reaching the JSON
            // catch.
            try {
                showTimeEventBanner();
            } catch (Exception e) {
                System.out.println("Jordan Ape Exception :- " + e);
            }

        } catch (JSONException e) {
            Log.d("responce", "exception: " + e);
            e.printStackTrace();
        }

    }

    /**
     * Hides the paging loader before parsing, so the scroll lock opens again even if the reply is
     * bad. The mapping matches parseShots except that sound is optional, and no event list is
     * read. A non-200 code shows msg as a toast.
     */
    public void parseImages(String result) {


        Log.d("responceimagesg", "Parse_data: 123" + result);
        try {
            loaderLayout.setVisibility(View.INVISIBLE);

            JSONObject obj = new JSONObject(result);
            String resp_code = obj.optString("code");

            Splash_A.clipUploadAllowed = obj.optString("clipUpload");

            if (resp_code.equals("200")) {
                JSONArray jsonArray = obj.getJSONArray("msg");

                ArrayList<VideoItem> videoList = new ArrayList<>();

                for (int j = 0; j < jsonArray.length(); j++) {

                    JSONObject jsonObject = jsonArray.optJSONObject(j);

                    VideoItem videoItem = new VideoItem();

                    videoItem.fbId = jsonObject.optString("");

                    JSONObject userInfoObject = jsonObject.optJSONObject("user_info");

                    videoItem.username = userInfoObject.optString("username");
                    videoItem.firstName = userInfoObject.optString("first_name", appContext.getResources().getString(R.string.app_name));
                    videoItem.lastName = userInfoObject.optString("last_name", "User");
                    videoItem.profilePic = userInfoObject.optString("profile_pic", "null");
                    videoItem.verified = userInfoObject.optString("verified");
                    videoItem.acceptDiamonds = userInfoObject.optString("acceptdiamonds");

                    JSONObject soundObject = jsonObject.optJSONObject("sound");
                    if (soundObject != null) {
                        videoItem.soundId = soundObject.optString("");
                        videoItem.soundName = soundObject.optString("sound_name");
                        videoItem.soundThumb = soundObject.optString("thum");

                        JSONObject audioPathObject = soundObject.optJSONObject("audio_path");
                        videoItem.mp3Path = audioPathObject.optString("");
                        videoItem.accPath = audioPathObject.optString("");
                    }

                    JSONObject videoObject = jsonObject.optJSONObject("count");
                    videoItem.likeCount = videoObject.optString("like_count");
                    videoItem.commentCount = videoObject.optString("video_comment_count");
                    videoItem.viewCount = videoObject.optString("view");

                    videoItem.privacyType = jsonObject.optString("privacy_type");
                    videoItem.allowComments = jsonObject.optString("allow_comments");
                    videoItem.videoId = jsonObject.optString("");
                    videoItem.liked = jsonObject.optString("liked");
                    videoItem.followStatus = jsonObject.optBoolean("followStatus");
                    videoItem.videoUrl = jsonObject.optString("video");
                    videoItem.description = jsonObject.optString("description");
                    videoItem.marked = jsonObject.optString("marked");
                    videoItem.thumbnail = jsonObject.optString("thum");
                    videoItem.created = jsonObject.optString("created");
                    videoItem.tag = jsonObject.optString("tag");


                    videoList.add(videoItem);

                }

                // Whether this is a first page is decided by imagePage, not by the reply. A
                // refresh must therefore set imagePage to 1 before calling loadImages, or the new
                // items are appended to the old list.
                if (!videoList.isEmpty()) {
                    if (imagePage == 1) {
                        lastImageIndex = -1;

                        imageList = new ArrayList<>();

                        imageList.addAll(videoList);

                        setImagesAdapter();

                        imageAdapter.notifyDataSetChanged();

                    } else {
                        imageList.addAll(videoList);

                        imageAdapter.notifyDataSetChanged();

                    }

                }
            } else {
                ToastUtils.makeText(appContext, "" + obj.optString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Log.d("responce", "exception: " + e);
            e.printStackTrace();
        }

    }

    /**
     * Opens the paging lock first, like parseImages. Sound id, name and thumb are set to empty
     * text. When a sound object exists, only its audio_path values are read, and that object is
     * required then. allowDownload is read here and later passed to the full-screen screens.
     */
    public void parseClips(String result) {


        Log.d("responceclips", "Parse_data: 123" + result);
        System.out.println("Jordan :-"+result);
        try {
            loaderLayout.setVisibility(View.INVISIBLE);

            JSONObject obj = new JSONObject(result);
            String resp_code = obj.optString("code");
            if (resp_code.equals("200")) {
                JSONArray jsonArray = obj.getJSONArray("msg");

                ArrayList<VideoItem> videoList = new ArrayList<>();

                for (int j = 0; j < jsonArray.length(); j++) {

                    JSONObject jsonObject = jsonArray.optJSONObject(j);

                    VideoItem videoItem = new VideoItem();

                    videoItem.fbId = jsonObject.optString("");

                    JSONObject userInfoObject = jsonObject.optJSONObject("user_info");

                    videoItem.username = userInfoObject.optString("username");
                    videoItem.firstName = userInfoObject.optString("first_name", appContext.getResources().getString(R.string.app_name));
                    videoItem.lastName = userInfoObject.optString("last_name", "User");
                    videoItem.profilePic = userInfoObject.optString("profile_pic", "null");
                    videoItem.verified = userInfoObject.optString("verified");
                    videoItem.acceptDiamonds = userInfoObject.optString("acceptdiamonds");

                    JSONObject soundObject = jsonObject.optJSONObject("sound");

                    // Empty text rather than null, so code reading these fields on a clip gets a
                    // value.
                    videoItem.soundId = "";
                    videoItem.soundName = "";
                    videoItem.soundThumb = "";

                    if (soundObject != null) {
                        JSONObject audioPathObject = soundObject.optJSONObject("audio_path");
                        videoItem.mp3Path = audioPathObject.optString("");
                        videoItem.accPath = audioPathObject.optString("");
                    }

                    JSONObject videoObject = jsonObject.optJSONObject("count");
                    videoItem.likeCount = videoObject.optString("like_count");
                    videoItem.commentCount = videoObject.optString("video_comment_count");
                    videoItem.viewCount = videoObject.optString("view");

                    videoItem.privacyType = jsonObject.optString("privacy_type");
                    videoItem.allowComments = jsonObject.optString("allow_comments");
                    videoItem.videoId = jsonObject.optString("");
                    videoItem.liked = jsonObject.optString("liked");
                    videoItem.allowDownload = jsonObject.optString("allowDownload");
                    videoItem.allowDownload = jsonObject.optString("allowDownload");
                    videoItem.followStatus = jsonObject.optBoolean("followStatus");
                    videoItem.videoUrl = jsonObject.optString("video");
                    videoItem.description = jsonObject.optString("description");
                    videoItem.marked = jsonObject.optString("marked");
                    videoItem.thumbnail = jsonObject.optString("thum");
                    videoItem.created = jsonObject.optString("created");
                    videoItem.tag = jsonObject.optString("tag");


                    videoList.add(videoItem);

                }

                // Page 1 binds a new adapter through setClipsAdapter, which needs no notify. Later
                // pages append and notify the existing clipAdapter.
                if (!videoList.isEmpty()) {
                    if (clipPage == 1) {

                        clipList = new ArrayList<>();

                        clipList.addAll(videoList);

                        setClipsAdapter();

                    } else {
                        clipList.addAll(videoList);

                        clipAdapter.notifyDataSetChanged();

                    }

                }
            } else {
                ToastUtils.makeText(appContext, "" + obj.optString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Log.d("responce", "exception: " + e);
            e.printStackTrace();
        }

    }

    /**
     * Handles the reply to AppUtils.fetchTimeEvents, which setPlayerAt sends for each Shots item.
     * The array key here is TimeEvent with a capital T, unlike timeEvent in the feed replies. It
     * rebuilds Splash_A.events with ENABLED entries and shows the banner.
     */
    public void parseTimeEvents(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            if (!obj.optString("code").equals("200")) {
                ToastUtils.makeText(appContext, "" + obj.optString("msg"), Toast.LENGTH_SHORT).show();
                return;
            }

            Log.d("Parse_data_for_time", "Parse_data_for_time: " + result);

            JSONArray eventsArray = obj.getJSONArray("TimeEvent");

            ArrayList<PlanItem> planList = new ArrayList<>();

            if (Splash_A.events == null) {
                Splash_A.events = new ArrayList<>();
            }
            Splash_A.events.clear();

            Log.d("cleares", "cleares: ");

            for (int j = 0; j < eventsArray.length(); j++) {

                JSONObject jsonObject = eventsArray.optJSONObject(j);

                PlanItem planItem = new PlanItem();

                planItem.id = jsonObject.optString("");
                planItem.name = jsonObject.optString("name");
                planItem.rules = jsonObject.optString("rules");
                planItem.description = jsonObject.optString("description");
                planItem.startDate = jsonObject.optString("start_date");
                planItem.endDate = jsonObject.optString("end_date");
                planItem.prize = jsonObject.optString("prize");
                planItem.image = jsonObject.optString("image");
                planItem.profileImage = jsonObject.optString("profile_image");
                planItem.status = jsonObject.optString("status");
                planItem.createdAt = jsonObject.optString("created_at");
                planItem.isParticipate = jsonObject.optString("isParticipate");

                if (planItem.status.equalsIgnoreCase("ENABLED")) {
                    Splash_A.events.add(planItem);
                }
            }

            try {
                showTimeEventBanner();
            } catch (Exception e) {
                Log.d("Parse_data_for_time", "Parse_data_for_time: " + e.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Called by the Shots player registered in setPlayerAt. State 2 shows the small progress bar.
     * State 3 hides it and the page's thumbnail, caught in case videoThumbnail has not been set.
     * State 4 only logs.
     */
    @Override
    public void L(boolean playWhenReady, int playbackState) {

        Log.d("onPlayerStateChanged", "onPlayerStateChanged: " + playWhenReady);
        Log.d("onPlayerStateChanged", "onPlayerStateChanged: " + playbackState);
        if (playbackState == 2) {
            playerProgress.setVisibility(View.VISIBLE);
        } else if (playbackState == 3) {
            playerProgress.setVisibility(View.GONE);
            try {
                Log.d("onPlayerStateChanged", "onPlayerStateChanged: " + videoThumbnail.getId());
                videoThumbnail.setVisibility(View.GONE);
            } catch (Exception e) {
                Log.d("onPlayerStateChanged", "onPlayerStateChanged:exce " + e);
            }
        } else if (playbackState == 4) {

            try {


                Log.d("current_mode", "onPlayerStateChanged: try");

            } catch (Exception e) {

                Log.d("current_mode", "onPlayerStateChanged: exception " + e);
            }
        }
    }

    /**
     * Remaining s0_2.a_2 callbacks are required by the interface and have empty bodies here.
     */
    @Override
    public void O(x9.n_2 error) {
    }

    @Override
    public void v(e0_2 trackGroups, hb.g_2 trackSelections) {

    }

    @Override
    public void u(int reason) {

    }

    @Override
    public void H(boolean enabled) {

    }

    @Override
    public void r(boolean isLoading) {

    }

    @Override
    public void B() {

    }

    @Override
    public void U(a1_2 timeline, Object manifest, int reason) {

    }

    @Override
    public void d(q0_2 playbackParameters) {

    }

    @Override
    public void D0(int repeatMode) {

    }

    /**
     * This fragment is passed to CommentsFragment in openComments, which reports the new count as
     * text that must parse as an int, for example 12. The item at Splash_A.selectedIndex is
     * swapped in place by remove and add at the same index, then the adapter is notified.
     */
    @Override
    public void onCommentCountChanged(String text) {
        int commentCount = Integer.parseInt(text);
        VideoItem videoItem = Splash_A.videoList.get(Splash_A.selectedIndex);
        videoItem.commentCount = commentCount + "";
        Splash_A.videoList.remove(Splash_A.selectedIndex);
        Splash_A.videoList.add(Splash_A.selectedIndex, videoItem);
        shotAdapter.notifyDataSetChanged();
    }

    /**
     * True while any transaction is on the activity's back stack. onResume uses it so w(true) is
     * not called while another screen opened from here is on top.
     */
    public boolean hasBackStackEntries() {
        return getActivity().getSupportFragmentManager().getBackStackEntryCount() != 0;
    }

    /**
     * Keeps the float as text, so four stars are stored as 4.0.
     */
    private void onRatingChanged(com.willy.ratingbar.b_2 baseRatingBar, float rating, boolean fromUser) {
        ratingValue = "" + rating;
    }

    /**
     * Asks for one native ad with video options that do not start muted, and stores it on the item
     * at pos when it arrives. If pos is beyond the list by then, the exception is swallowed and
     * the ad is dropped. setPlayerAt later skips attaching a player to an item whose ad has a
     * headline.
     */
    public void loadNativeAd(int pos) {

        com.google.android.gms.ads.VideoOptions videoOptions = new com.google.android.gms.ads.VideoOptions.Builder().setStartMuted(false).build();

        com.google.android.gms.ads.nativead.NativeAdOptions adOptions = new com.google.android.gms.ads.nativead.NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        new com.google.android.gms.ads.AdLoader.Builder(appContext, appContext.getResources().getString(R.string.native_ad)).forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd unifiedNativeAd) {
                Log.d("onUnifiedNativeAdLoaded", "onUnifiedNativeAdLoaded:home ");
                try {
                    Splash_A.videoList.get(pos).nativeAd = unifiedNativeAd;
                }catch (Exception e){}
            }
        }).withAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();

            }
        }).withNativeAdOptions(adOptions).build().loadAd(new AdRequest.Builder().build());

    }

    /**
     * Splits millis into whole seconds, seconds within the minute, minutes within the hour, and
     * hours. For example, 3,725,000 ms gives 3725 s, 5 seconds, 2 minutes and 1 hour. Only the
     * minute and second parts are joined, with a colon, into the result.
     */
    public String formatDuration(long millis) {
        String value = String.format("", 2);
        long total_secs = millis / 1000;
        long seconds = total_secs % 60;
        long minutes = total_secs % 3600 / 60;
        long hours = total_secs / 3600;

        String ss = String.format(value, seconds);
        String mm = String.format(value, minutes);
        String hh = String.format(value, hours);
        return mm + ":" + ss;
    }



    /**
     * Calls v(this) on the player, then E0, and stops the per-second label updates. The field is
     * not cleared, so onPause, onStop and onDestroy keep calling on the same object until
     * setPlayerAt replaces it.
     */
    public void releasePlayer() {
        if (player != null) {
            player.v(this);
            player.E0();
            handler.removeCallbacks(progressRunnable);
        }
    }

    /**
     * commentCount must parse as an int. The count and this fragment go to CommentsFragment, and
     * the video id, owner id and origin go in its arguments before it replaces the main container
     * on the back stack.
     */
    private void openComments(VideoItem videoItem) {

        int count = Integer.parseInt(videoItem.commentCount);

        CommentsFragment commentsFragment = new CommentsFragment(count,this);

        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

        fragmentTransaction.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top, R.anim.in_from_top, R.anim.out_from_bottom);

        Bundle bundle = new Bundle();
        bundle.putString("video_id", videoItem.videoId);
        bundle.putString("user_id", videoItem.fbId);
        bundle.putString("from", "home");
        commentsFragment.setArguments(bundle);

        fragmentTransaction.addToBackStack(null);

        fragmentTransaction.replace(R.id.MainMenuFragment, commentsFragment).commit();
    }

    /**
     * Each option sends a fixed amount, 10, 20, 50, 100, 200 or 500, to receiverFbId. The dialog
     * is kept in diamondDialog so sendDiamonds can close it. The balance label is filled in later
     * by loadDiamondBalance, and Purchase opens PurchaseDiamondsFragment over it.
     */
    public void showDiamondDialog(String receiverFbId) {

        diamondDialog = new Dialog(getActivity());
        diamondDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        diamondDialog.setContentView(R.layout.dialog_shower);
        diamondDialog.setCancelable(true);
        diamondDialog.setCanceledOnTouchOutside(true);

        TextView sendButton = diamondDialog.findViewById(R.id.message);
        TextView balanceView = diamondDialog.findViewById(R.id.available);
        TextView purchaseButton = diamondDialog.findViewById(R.id.purchase);
        LinearLayout diamond10 = diamondDialog.findViewById(R.id.diamond10);
        LinearLayout diamond20 = diamondDialog.findViewById(R.id.diamond20);
        LinearLayout diamond50 = diamondDialog.findViewById(R.id.diamond50);
        LinearLayout diamond100 = diamondDialog.findViewById(R.id.diamond100);
        LinearLayout diamond200 = diamondDialog.findViewById(R.id.diamond200);
        LinearLayout diamond500 = diamondDialog.findViewById(R.id.diamond500);

        loadDiamondBalance(balanceView);

        purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PurchaseDiamondsFragment purchaseDiamondsFragment = new PurchaseDiamondsFragment();

                purchaseDiamondsFragment.show(getChildFragmentManager(), purchaseDiamondsFragment.getTag());
            }
        });

        diamond10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendDiamonds(receiverFbId, 10);
            }
        });

        diamond20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendDiamonds(receiverFbId, 20);
            }
        });

        diamond50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendDiamonds(receiverFbId, 50);
            }
        });

        diamond100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendDiamonds(receiverFbId, 100);
            }
        });

        diamond200.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendDiamonds(receiverFbId, 200);
            }
        });

        diamond500.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendDiamonds(receiverFbId, 500);
            }
        });

        diamondDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        diamondDialog.show();
    }


    /**
     * Fetches the balance for the stored user id. Only a successful reply writes to balanceView,
     * and failures leave the label as it was.
     */
    public void loadDiamondBalance(TextView balanceView) {
        AppUtils.fetchDiamondBalance(getActivity(), Constants.prefs.getString("", ""), new ApiCallback() {
            @Override
            public void onListLoaded(ArrayList list) {

            }

            @Override
            public void onSuccess(String result) {
                setDiamondBalance(result, balanceView);
            }

            @Override
            public void onFail(String errorMsg) {

            }
        });
    }

    /**
     * On 200, msg must be a non-empty array, because its first object is read and an empty or
     * missing array throws. The label text comes from the top-level diamondBalance field. Any
     * other code shows msg as a toast.
     */
    public void setDiamondBalance(String result, TextView balanceView) {
        try {
            JSONObject responseObject = new JSONObject(result);
            String code = responseObject.optString("code");
            if (code.equals("200")) {
                JSONObject dataObject = responseObject.optJSONArray("msg").getJSONObject(0);
                balanceView.setText(responseObject.optString("diamondBalance"));
            } else {
                ToastUtils.makeText(appContext, "" + responseObject.optString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Needs a stored id that is neither 0 nor empty, otherwise it asks the user to log in. It
     * shows the blocking loader and posts sender, receiver and amount as text, for example 50 as
     * 50. On any reply it hides the loader, closes the dialog and toasts msg, whatever the code.
     */
    private void sendDiamonds(String receiverFbId, int diamond) {

        Log.d("shower_", "shhoweramount " + diamond);
        Log.d("shower_", "shhowerreceivefbid " + receiverFbId);

        String fbId = Constants.prefs.getString("", "0");
        if (!fbId.equalsIgnoreCase("0") && !fbId.equalsIgnoreCase("")) {
            AppUtils.showLoader(appContext, false, false);
            JSONObject jsonParams = new JSONObject();
            try {
                jsonParams.put("", fbId);
                jsonParams.put("receive_fb_id", receiverFbId);
                jsonParams.put("diamond", "" + diamond);

            } catch (JSONException e) {
                e.printStackTrace();
                System.out.println("Jordan Call_Api_For_shower_diamond JSONException :- " + e);
            }
            Log.d("resp", jsonParams.toString());

            System.out.println("Jordan Call_Api_For_shower_diamond parameters :- " + jsonParams);

            ApiClient.post(appContext, "https://node.example/api/SendDiamonds", jsonParams, new ApiCallback2() {
                @Override
                public void onResponse(String result) {

                    System.out.println("Jordan Call_Api_For_shower_diamond resp :- " + result);

                    AppUtils.hideLoader();
                    try {
                        JSONObject obj = new JSONObject(result);
                        String resp_code = obj.optString("code");
                        String msg = obj.optString("msg");
                        String gift_msg = obj.optString("msg");
                        resp_code.equals("200");
                        if (diamondDialog != null) {
                            diamondDialog.dismiss();
                        }
                        ToastUtils.makeText(appContext, "" + obj.optString("msg"), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println("Jordan Call_Api_For_shower_diamond Exception :- " + e);
                    }

                }
            });
        } else {
            ToastUtils.makeText(appContext, "Please Login", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens TagMainFragment for the tapped hashtag with a vertical transition. The caller has
     * already called onPause.
     */
    private void openTagFeed(String tag) {

        TagMainFragment tagMainFragment = new TagMainFragment();

        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

        fragmentTransaction.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top, R.anim.in_from_top, R.anim.out_from_bottom);

        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        tagMainFragment.setArguments(bundle);


        fragmentTransaction.addToBackStack(null);

        fragmentTransaction.replace(R.id.MainMenuFragment, tagMainFragment).commit();
    }

    /**
     * For the user's own item, it selects tab 4 of MainMenuFragment.tabLayout instead of opening a
     * profile. Otherwise ProfileFragment opens with the owner's id, name and picture, and its
     * callback re-fetches the Shots item at Splash_A.selectedIndex through requestVideoRefresh.
     * isSlideAnim chooses a horizontal or vertical transition.
     */
    void openUserProfile(VideoItem videoItem, boolean isSlideAnim) {

        onPause();
        if (Constants.prefs.getString("", "0").equals(videoItem.fbId)) {
            MainMenuFragment.tabLayout.getTabAt(4).select();
        } else {

            Log.e("In home","");

            Log.e("ReferralCode","ReferralCode: ........." + Constants.prefs.getString("referralcode",""));

            ProfileFragment fragment = new ProfileFragment(new BundleCallback() {
                @Override
                public void onResult(@NonNull Bundle result) {
                    requestVideoRefresh(Splash_A.selectedIndex);
                }
            });

            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

            if (isSlideAnim) {
                fragmentTransaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right);
            } else {
                fragmentTransaction.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top, R.anim.in_from_top, R.anim.out_from_bottom);
            }
            Bundle bundle = new Bundle();
            bundle.putString("user_id", videoItem.fbId);
            bundle.putString("user_name", videoItem.firstName + " " + videoItem.lastName);
            bundle.putString("", videoItem.profilePic);
            fragment.setArguments(bundle);

            fragmentTransaction.addToBackStack(null);

            fragmentTransaction.replace(R.id.MainMenuFragment, fragment).commit();
        }
    }

    /**
     * Video items get Save Video and non-video items do not. Choices are matched by their label
     * text, so renaming a label means changing the matching branch too. Save runs only if
     * AppUtils.checkPermissions passes. Block needs login and sends fbReportId and selectedUserId
     * as last set by setPlayerAt or a clip or image tap.
     */
    void showMoreOptions(VideoItem videoItem, boolean isVideo) {

        CharSequence[] main = null;
        if (isVideo) {
            main = new CharSequence[]{"Save Video", "Report", "Block", "Cancel"};
        } else {
            main = new CharSequence[]{"Report", "Block", "Cancel"};
        }

        final CharSequence[] items = main;
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(appContext, R.style.AlertDialogCustom);
        builder.setTitle(null);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Save Video")) {
                    if (AppUtils.checkPermissions(getActivity()))
                        saveVideo(videoItem);

                } else if (items[item].equals("Report")) {
                    openReport(videoItem);
                } else if (items[item].equals("Block")) {
                    if (Constants.prefs.getBoolean("is_login", false)) {

                        AppUtils.blockUser(getActivity(), fbReportId, selectedUserId, new ApiCallback() {
                            @Override
                            public void onListLoaded(ArrayList list) {

                            }

                            @Override
                            public void onSuccess(String result) {
                                Log.d("home_f", "OnSuccess: " + result);
                                try {
                                    JSONObject responseObject = new JSONObject(result);
                                    String msg = responseObject.optString("text");
                                    ToastUtils.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFail(String errorMsg) {
                                Log.d("home_f", "OnFail: ");
                            }
                        });
                    } else {
                        ToastUtils.makeText(appContext, "Please login in to app", Toast.LENGTH_SHORT).show();
                    }
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Resets all ten labels to white and hides all ten underlines before marking the chosen pair,
     * so exactly one category shows as selected. It then stores the category and restarts Shots
     * from page 1. Clips and images pick up the new category only on their next load.
     */
    public void selectCategoryTab(TextView selectedButton, LinearLayout selectedLine, String category) {

        allButton.setTextColor(getResources().getColor(R.color.white));
        angryButton.setTextColor(getResources().getColor(R.color.white));
        loveButton.setTextColor(getResources().getColor(R.color.white));
        foodButton.setTextColor(getResources().getColor(R.color.white));
        sadButton.setTextColor(getResources().getColor(R.color.white));
        funnyButton.setTextColor(getResources().getColor(R.color.white));
        filmyButton.setTextColor(getResources().getColor(R.color.white));
        studyButton.setTextColor(getResources().getColor(R.color.white));
        poemButton.setTextColor(getResources().getColor(R.color.white));
        quotesButton.setTextColor(getResources().getColor(R.color.white));

        selectedButton.setTextColor(getResources().getColor(R.color.theme_yellow));

        allLine.setVisibility(View.GONE);
        angryLine.setVisibility(View.GONE);
        loveLine.setVisibility(View.GONE);
        foodLine.setVisibility(View.GONE);
        sadLineHolder.setVisibility(View.GONE);
        funnyLine.setVisibility(View.GONE);
        filmyLine.setVisibility(View.GONE);
        studyLine.setVisibility(View.GONE);
        poemLine.setVisibility(View.GONE);
        quotesLine.setVisibility(View.GONE);

        selectedLine.setVisibility(View.VISIBLE);

        this.category = category;

        refreshLayout.setRefreshing(true);

        Splash_A.pageNumber = 1;
        Splash_A.nextPageAtIndex = 9;

        loadShots();
    }

    /**
     * Both feed buttons restart Shots from page 1 with the refresh spinner. Following needs login
     * and otherwise opens the login screen without changing anything.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_btn:
                selectCategoryTab(allButton, allLine, "");
                break;

            case R.id.angry_btn:
                selectCategoryTab(angryButton, angryLine, "");
                break;

            case R.id.love_btn:
                selectCategoryTab(loveButton, loveLine, "");
                break;

            case R.id.food_btn:
                selectCategoryTab(foodButton, foodLine, "");
                break;

            case R.id.sad_btn:
                selectCategoryTab(sadButton, sadLineHolder, "");
                break;

            case R.id.funny_btn:
                selectCategoryTab(funnyButton, funnyLine, "");
                break;

            case R.id.filmy_btn:
                selectCategoryTab(filmyButton, filmyLine, "");
                break;

            case R.id.study_btn:
                selectCategoryTab(studyButton, studyLine, "");
                break;

            case R.id.poem_btn:
                selectCategoryTab(poemButton, poemLine, "");
                break;

            case R.id.quotes_btn:
                selectCategoryTab(quotesButton, quotesLine, "");
                break;

            case R.id.following_btn:
                if (Constants.prefs.getBoolean("is_login", false)) {
                    feedType = "following";
                    refreshLayout.setRefreshing(true);
                    relatedButton.setTextColor(appContext.getResources().getColor(R.color.graycolor2));
                    followingButton.setTextColor(appContext.getResources().getColor(R.color.white));
                    relatedLine.setVisibility(View.INVISIBLE);
                    followingLine.setVisibility(View.VISIBLE);


                    Splash_A.pageNumber = 1;
                    Splash_A.nextPageAtIndex = 9;
                    loadShots();

                } else {
                    openLogin();
                }
                break;

            case R.id.related_btn:
                feedType = "related";
                refreshLayout.setRefreshing(true);
                relatedButton.setTextColor(appContext.getResources().getColor(R.color.white));
                followingButton.setTextColor(appContext.getResources().getColor(R.color.graycolor2));
                relatedLine.setVisibility(View.VISIBLE);
                followingLine.setVisibility(View.INVISIBLE);

                Splash_A.pageNumber = 1;
                Splash_A.nextPageAtIndex = 9;
                loadShots();

                break;

        }

    }


    /**
     * Starts UserLoginActivity with a bottom-to-top transition. LogoutReceiver picks up the login
     * broadcast afterwards.
     */
    public void openLogin() {
        Intent intent = new Intent(getActivity(), UserLoginActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
    }

    /**
     * Empty body. setPlayerAt calls it on every seventh player switch.
     */
    public void showMoreMenuPlaceholder() {

    }

    /**
     * Adds a temporary heart image at the touch point, shifted 100 px up and left: a touch at
     * (300, 500) gets margins (200, 400). An item already marked liked gets ic_like, any other
     * gets ic_like_fill. The view removes itself when the fade-out ends.
     */
    public void showLikeAnimation(VideoItem videoItem, final RelativeLayout mainLayout, MotionEvent motionEvent) {

        int padding = 100;
        int x = (int) motionEvent.getX() - padding;
        int y = (int) motionEvent.getY() - padding;

        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final ImageView likeView = new ImageView(y4.e0_2.l());

        params.setMargins(x, y, 0, 0);

        likeView.setLayoutParams(params);

        if (videoItem.liked.equals("1")) {
            likeView.setImageDrawable(getResources().getDrawable(R.drawable.ic_like));
        } else {
            likeView.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_fill));
        }

        mainLayout.addView(likeView);

        Animation fadeOut = AnimationUtils.loadAnimation(appContext, R.anim.fade_out);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mainLayout.removeView(likeView);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        likeView.startAnimation(fadeOut);

    }


    /**
     * The stored user id goes in as the reporter, alongside the item's owner and video id. The
     * report sheet is shown as a child dialog of this fragment.
     */
    public void openReport(VideoItem videoItem) {

        String fbId = Constants.prefs.getString("", "0");
        ReportFragment reportFragment = new ReportFragment();

        Bundle bundle = new Bundle();
        bundle.putString("fb_report_id", fbId);
        bundle.putString("", videoItem.fbId);
        bundle.putString("video_id", videoItem.videoId);

        reportFragment.setArguments(bundle);

        reportFragment.show(getChildFragmentManager(), "");
    }

    /**
     * Does nothing when thumbnail is null. Otherwise it shows the loader and downloads the
     * thumbnail into the app's MediaApp folder as the video id plus .jpg. An error toasts and
     * hides the loader, and completion hides it and copies the file into Downloads.
     */
    public void saveImage(VideoItem videoItem) {

        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("video_id", videoItem.videoId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (videoItem.thumbnail != null) {
            AppUtils.showLoader(appContext, false, false);

            n4.g_2.c(y4.e0_2.l());
            n4.g_2.b(videoItem.thumbnail, AppUtils.getAppFolder(appContext) + "MediaApp/", videoItem.videoId + ".jpg").a()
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
                            // Percent is currentlyDownloaded * 100 / total in long arithmetic, so
                            // large sizes do not overflow before dividing. For example, 512 of
                            // 2048 gives 25. A total of 0 would throw an ArithmeticException.
                            long total = progress.b;
                            long currentlyDownloaded = progress.a;
                            int completed = (int) (currentlyDownloaded * 100L / total);
                            AppUtils.updateProgress(completed);
                        }
                    })
                    .K(new n4.c_2() {
                        @Override
                        public void a(n4.a_2 error) {
                            ToastUtils.makeText(appContext, "Error", Toast.LENGTH_SHORT).show();
                            AppUtils.hideLoader();
                        }

                        @Override
                        public void b() {
                            AppUtils.hideLoader();
                            copyImageToDownloads(videoItem);
                        }
                    });
        }
    }

    /**
     * Shows the blocking loader and posts the video id to the download endpoint. DownloadCallback
     * receives this fragment and the item and handles the reply.
     */
    public void saveVideo(VideoItem videoItem) {

        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("video_id", videoItem.videoId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppUtils.showLoader(appContext, false, false);
        ApiClient.post(appContext, "https://node.example/api/downloadFile", jsonParams, new DownloadCallback(HomeFragment.this,videoItem));
    }

    /**
     * Below Android 10 (API 29), the file is copied straight into the public Downloads folder.
     * From API 29 on, a Downloads row is inserted through MediaStore and the file is written to it
     * from one buffer the size of the file. The file is named by the video id alone, with no
     * extension. Any failure logs and returns before the scan, so no success toast appears.
     */
    public void copyVideoToDownloads(VideoItem videoItem) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            try {
                // Method to copy file from 1 dir to another
                AppUtils.copyFile(new File(AppUtils.getAppFolder(appContext) + "MediaApp/" + videoItem.videoId + ""), new File(Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + videoItem.videoId + ""));
            } catch (IOException e) {
                e.printStackTrace();
    return;
            }
        } else {

            try {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Downloads.DISPLAY_NAME, videoItem.videoId + "");
                values.put(MediaStore.Downloads.MIME_TYPE, "video/mp4");
                values.put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
                Uri uri = appContext.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);

                File videoFile = new File(AppUtils.getAppFolder(appContext) + "MediaApp/" + videoItem.videoId + "");
                // insert can return null, and requireNonNull turns that into an exception caught
                // below instead of a failure inside openOutputStream.
                Objects.requireNonNull(uri);
                try (FileInputStream inputStream = new FileInputStream(videoFile);
                     OutputStream outputStream = appContext.getContentResolver().openOutputStream(uri)) {
                    byte[] buf = new byte[(int) videoFile.length()];
                    inputStream.read(buf);
                    outputStream.write(buf);
                    outputStream.flush();
                }
            } catch (Exception exception) {
                Log.d("Scan_file", "Scan_file: exc " + exception);
                return;
            }
        }

        // The scan callback may arrive off the main thread, so the toast is posted with
        // runOnUiThread. getActivity() must still return an activity when the scan finishes.
        MediaScannerConnection.scanFile(getActivity(), new String[]{Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + videoItem.videoId + ""},
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.makeText(appContext, "Video Downloaded Successfully", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
    }


    /**
     * Same steps as copyVideoToDownloads for the .jpg that saveImage wrote, using image/jpeg as
     * the MIME type and appContext for the scan.
     */
    public void copyImageToDownloads(VideoItem videoItem) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            try {
                // Method to copy file from 1 dir to another
                AppUtils.copyFile(new File(AppUtils.getAppFolder(appContext) + "MediaApp/" + videoItem.videoId + ".jpg"), new File(Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + videoItem.videoId + ".jpg"));
            } catch (IOException e) {
                e.printStackTrace();
    return;
            }
        } else {

            try {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Downloads.DISPLAY_NAME, videoItem.videoId + ".jpg");
                values.put(MediaStore.Downloads.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
                Uri uri = appContext.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);

                File videoFile = new File(AppUtils.getAppFolder(appContext) + "MediaApp/" + videoItem.videoId + ".jpg");
                Objects.requireNonNull(uri);
                try (FileInputStream inputStream = new FileInputStream(videoFile);
                     OutputStream outputStream = appContext.getContentResolver().openOutputStream(uri)) {
                    byte[] buf = new byte[(int) videoFile.length()];
                    inputStream.read(buf);
                    outputStream.write(buf);
                    outputStream.flush();
                }
            } catch (Exception exception) {
                Log.d("Scan_file", "Scan_file: exc " + exception);
                return;
            }
        }

        MediaScannerConnection.scanFile(appContext, new String[]{Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + videoItem.videoId + ".jpg"},
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.makeText(appContext, "Image Downloaded Successfully", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
    }


    /**
     * The new adapter reads Splash_A.videoList itself, not a copy, so edits to the list appear
     * after notifyDataSetChanged. Each clicked view id is routed to its action. setHasStableIds
     * has to run before setAdapter registers an observer, because RecyclerView rejects the change
     * once observers exist.
     */
    public void setShotsAdapter() {

        if (Splash_A.videoList == null) {
            return;
        }

        Log.d("data_list_size", "Set_Adapter: " + Splash_A.videoList.size());

        shotAdapter = new VideoFeedAdapter(appContext, Splash_A.videoList, new VideoFeedAdapter.OnItemActionListener() {
            @Override
            public void onItemAction(int position, VideoItem videoItem, View view) {
                switch (view.getId()) {

                    case R.id.like_layout:

                        // Likes need login. Otherwise only a toast appears and nothing changes.
                        if(Constants.prefs.getBoolean("is_login",false))
                            toggleShotLike(position, videoItem);
                        else
                           ToastUtils.makeText(appContext,"Please Login.",Toast.LENGTH_SHORT).show();
                        break;


                    case R.id.comment_layout:
                        openComments(videoItem);
                        break;

                    // Needs login and the media permissions. onPause is called first, then
                    // VideoSoundFragment opens as a child dialog for this item.
                    case R.id.sound_image_layout:

                        if (Constants.prefs.getBoolean("is_login", false)) {
                            if (checkMediaPermissions()) {
                                onPause();
                                VideoSoundFragment videoSoundFragment = new VideoSoundFragment(videoItem);
                                videoSoundFragment.show(getChildFragmentManager(), videoSoundFragment.getTag());
                            }
                        }

                        else
                            ToastUtils.makeText(appContext,"Please Login.",Toast.LENGTH_SHORT).show();

                        break;

                    // Calls w(false) on the player, then opens the report sheet with the ids
                    // setPlayerAt stored for the item on screen.
                    case R.id.report:
                        if (player != null) {
                            player.w(false);
                        }
                        Log.d("onItemClick", "onItemClick:report ");
                        ReportFragment reportFragment = new ReportFragment();

                        Bundle bundle = new Bundle();
                        bundle.putString("fb_report_id", fbReportId);
                        bundle.putString("", selectedUserId);
                        bundle.putString("video_id", selectedVideoId);

                        reportFragment.setArguments(bundle);

                        reportFragment.show(getChildFragmentManager(), "");
                        break;

                    case R.id.qurekaShow:

                        new QurekaDialog().show(getActivity());

                        break;

                    case R.id.diamonds_shower_layout:
                        showDiamondDialog(videoItem.fbId);
                        break;

                    case R.id.hire_me:
                        openHireMe(videoItem);
                        break;

                    // The action sheet reports back through a bundle. save goes to saveVideo.
                    // delete shows the loader, calls AppUtils.deleteVideo and broadcasts newVideo
                    // on success. That call casts appContext to Activity, so the context must be
                    // one.
                    case R.id.shared_layout:
                        onPause();

                        VideoActionFragment videoActionFragment = new VideoActionFragment(videoItem.videoId, new BundleCallback() {
                            @Override
                            public void onResult(@NonNull Bundle result) {
                                if (result.getString("action").equals("save")) {
                                    saveVideo(videoItem);
                                }
                                if (result.getString("action").equals("delete")) {
                                    AppUtils.showLoader(appContext, false, false);
                                    AppUtils.deleteVideo((Activity) appContext, videoItem.videoId, new ApiCallback() {
                                        @Override
                                        public void onListLoaded(ArrayList list) {

                                        }

                                        @Override
                                        public void onSuccess(String result) {
                                            appContext.sendBroadcast(new Intent("newVideo"));
                                            AppUtils.hideLoader();
                                        }

                                        @Override
                                        public void onFail(String errorMsg) {
                                            AppUtils.hideLoader();
                                            ToastUtils.makeText(appContext, "" + errorMsg, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        });

                        Bundle videoBundle = new Bundle();
                        videoBundle.putSerializable("data", videoItem);
                        videoBundle.putString("video_id", videoItem.videoId);
                        videoBundle.putString("user_id", videoItem.fbId);
                        videoBundle.putString("type", "video");
                        videoBundle.putString("from", "home");
                        videoActionFragment.setArguments(videoBundle);

                        videoActionFragment.show(getParentFragmentManager(), "");

                        break;

                    // Marks the item as followed at once. When the reply contains success, every
                    // loaded Shots item by the same owner is marked too. A failed call leaves the
                    // early mark in place. The request sends selectedUserId, which setPlayerAt set
                    // from the item on screen.
                    case R.id.follow_unfollow_btn:

                        Splash_A.videoList.remove(position);
                        videoItem.followStatus = true;
                        Splash_A.videoList.add(position, videoItem);
                        shotAdapter.notifyDataSetChanged();

                        AppUtils.followUser(getActivity(), Constants.prefs.getString("", ""), selectedUserId, "1", new ApiCallback() {
                            @Override
                            public void onListLoaded(ArrayList list) {

                            }

                            @Override
                            public void onSuccess(String string) {
                                if (string.contains("success")) {

                                    String selectedUserId = Splash_A.videoList.get(position).fbId;

                                    for (int i = 0; i < Splash_A.videoList.size(); i++) {
                                        if (Splash_A.videoList.get(i).fbId.equalsIgnoreCase(selectedUserId)) {
                                            Splash_A.videoList.get(i).followStatus = true;
                                        }
                                    }
                                    shotAdapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onFail(String errorMsg) {

                            }
                        });

                        break;

                    case R.id.more_layout:
                        showMoreOptions(videoItem, true);
                        break;

                    case R.id.username:
                        onPause();
                        openUserProfile(videoItem, false);
                        break;

                }
            }
        });

        shotAdapter.setHasStableIds(true);

        shotsRecycler.setAdapter(shotAdapter);

    }

    /**
     * Besides the framework work, it calls w(false) on the player. Many handlers call it directly
     * before navigating, so anything added here also runs on each of those taps.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.w(false);
        }
    }

    /**
     * Calls w(false) on the player again when the fragment stops, covering cases where onPause was
     * skipped or the player changed since.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (player != null) {
            player.w(false);
        }
    }


    /**
     * selectedUserId is taken from the tapped clip before the switch, so the report and follow
     * actions use that clip's owner. The thumbnail and rotate buttons both open FullScreenVideo_A
     * with the clip's URL, id and allowDownload flag. Stable ids are turned off for this list.
     */
    public void setClipsAdapter() {

        if (clipList == null) {
            return;
        }

        Log.d("data_list_sizeclip", "Set_Adapter: " + clipList.size());


        clipAdapter = new ClipsAdapter(appContext, "home", clipList, new ClipsAdapter.OnClipActionListener() {
            @Override
            public void onItemAction(int position, VideoItem videoItem, View view) {

                selectedUserId = clipList.get(position).fbId;

                switch (view.getId()) {

                    case R.id.comment_layout:
                        openComments(videoItem);
                        break;


                    case R.id.diamonds_shower_layout:
                        showDiamondDialog(videoItem.fbId);
                        break;

                    // Reports from clips send an empty video id and are shown through the parent
                    // fragment manager.
                    case R.id.report:
                        if (player != null) {
                            player.w(false);
                        }
                        Log.d("onItemClick", "onItemClick:report ");
                        ReportFragment reportFragment = new ReportFragment();

                        Bundle bundle = new Bundle();
                        bundle.putString("fb_report_id", fbReportId);
                        bundle.putString("", selectedUserId);
                        bundle.putString("video_id", "");

                        reportFragment.setArguments(bundle);

                        reportFragment.show(getParentFragmentManager(), "");
                        break;

                    case R.id.hire_me:
                        openHireMe(videoItem);
                        break;

                    case R.id.more_layout:
                        showMoreOptions(videoItem, false);
                        break;

                    case R.id.like_layout:

                        if(Constants.prefs.getBoolean("is_login",false)) {

                            Log.d("Like_Video", "onSinlgeclick: " + videoItem.liked+" pos:"+position+" video_id:"+videoItem.videoId);

                            toggleClipLike(position, videoItem);
                        }
                       else
                            ToastUtils.makeText(appContext,"Please Login.",Toast.LENGTH_SHORT).show();
                        break;

                    case R.id.video_thumbnail:

                        onPause();

                        Intent intent = new Intent(appContext, FullScreenVideo_A.class);
                        intent.putExtra("video_url", videoItem.videoUrl);
                        intent.putExtra("video_id", videoItem.videoId);
                        intent.putExtra("allowDownload", videoItem.allowDownload);
                        startActivity(intent);

                        break;

                    case R.id.user_pic:
                        onPause();
                        openUserProfile(videoItem, false);
                        break;

                    // Same early-mark follow as Shots, applied to clipList and clipAdapter. On
                    // success every clip by that owner is marked as followed.
                    case R.id.follow_unfollow_btn:

                        clipList.remove(position);
                        videoItem.followStatus = true;
                        clipList.add(position, videoItem);
                        clipAdapter.notifyDataSetChanged();

                        AppUtils.followUser((Activity) appContext, Constants.prefs.getString("", ""), selectedUserId, "1", new ApiCallback() {
                            @Override
                            public void onListLoaded(ArrayList list) {

                            }

                            @Override
                            public void onSuccess(String result) {
                                if (result.contains("success")) {

                                    String selectedUserId = clipList.get(position).fbId;

                                    for (int i = 0; i < clipList.size(); i++) {
                                        if (clipList.get(i).fbId.equalsIgnoreCase(selectedUserId)) {
                                            clipList.get(i).followStatus = true;
                                        }
                                    }
                                    clipAdapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onFail(String errorMsg) {

                            }
                        });

                        break;

                    case R.id.rotate_layout:

                        onPause();

                        Intent fullScreenIntent = new Intent(appContext, FullScreenVideo_A.class);
                        fullScreenIntent.putExtra("video_url", videoItem.videoUrl);
                        fullScreenIntent.putExtra("video_id", videoItem.videoId);
                        fullScreenIntent.putExtra("allowDownload", videoItem.allowDownload);
                        startActivity(fullScreenIntent);

                        break;

                    case R.id.shared_layout:
                        onPause();
                        VideoActionFragment videoActionFragment = new VideoActionFragment(videoItem.videoId, new BundleCallback() {
                            @Override
                            public void onResult(@NonNull Bundle result) {
                                if (result.getString("action").equals("save")) {
                                    saveVideo(videoItem);
                                }
                                if (result.getString("action").equals("delete")) {
                                    AppUtils.showLoader(appContext, false, false);
                                    AppUtils.deleteVideo((Activity) appContext, videoItem.videoId, new ApiCallback() {
                                        @Override
                                        public void onListLoaded(ArrayList list) {

                                        }

                                        @Override
                                        public void onSuccess(String result) {
                                            appContext.sendBroadcast(new Intent("newVideo"));
                                            AppUtils.hideLoader();
                                        }

                                        @Override
                                        public void onFail(String errorMsg) {
                                            AppUtils.hideLoader();
                                            ToastUtils.makeText(appContext, "" + errorMsg, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        });

                        Bundle videoBundle = new Bundle();
                        videoBundle.putSerializable("data", videoItem);
                        videoBundle.putString("video_id", videoItem.videoId);
                        videoBundle.putString("user_id", videoItem.fbId);
                        videoBundle.putString("type", "clip");
                        videoBundle.putString("from", "home");
                        videoActionFragment.setArguments(videoBundle);

                        videoActionFragment.show(getParentFragmentManager(), "");

                        break;

                    case R.id.sound_image_layout:

                        if (Constants.prefs.getBoolean("is_login", false)) {
                            if (checkMediaPermissions()) {
                                onPause();
                                VideoSoundFragment videoSoundFragment = new VideoSoundFragment(videoItem);
                                videoSoundFragment.show(getParentFragmentManager(), videoSoundFragment.getTag());
                            }
                        }

                        else
                            ToastUtils.makeText(appContext,"Please Login.",Toast.LENGTH_SHORT).show();

                        break;


                }
            }
        });

        clipAdapter.setHasStableIds(false);

        clipsRecycler.setAdapter(clipAdapter);

    }

    /**
     * Mirrors setClipsAdapter for images. The thumbnail opens FullScreenImage_A with the thumbnail
     * URL, rotate opens FullScreenVideo_A with videoUrl, and the share sheet's save choice goes to
     * saveImage instead of saveVideo.
     */
    public void setImagesAdapter() {

        if (imageList == null) {
            return;
        }

        Log.d("data_list_sizeclip", "Set_Adapter: " + imageList.size());


        imageAdapter = new ClipsAdapter2(appContext, "home", imageList, new ClipsAdapter2.OnClipActionListener() {

            @Override
            public void onItemClick(int position, VideoItem videoItem, View view) {

                selectedUserId = imageList.get(position).fbId;

                switch (view.getId()) {

                    case R.id.comment_layout:
                        openComments(videoItem);
                        break;


                    case R.id.diamonds_shower_layout:
                        showDiamondDialog(videoItem.fbId);
                        break;

                    case R.id.report:
                        if (player != null) {
                            player.w(false);
                        }
                        Log.d("onItemClick", "onItemClick:report ");
                        ReportFragment reportFragment = new ReportFragment();

                        Bundle bundle = new Bundle();
                        bundle.putString("fb_report_id", fbReportId);
                        bundle.putString("", selectedUserId);
                        bundle.putString("video_id", "");

                        reportFragment.setArguments(bundle);

                        reportFragment.show(getParentFragmentManager(), "");
                        break;

                    case R.id.hire_me:
                        openHireMe(videoItem);
                        break;

                    case R.id.more_layout:
                        showMoreOptions(videoItem, false);
                        break;

                    case R.id.like_layout:

                        if(Constants.prefs.getBoolean("is_login",false)) {

                            Log.d("Like_Video", "onSinlgeclick: " + videoItem.liked+" pos:"+position+" video_id:"+videoItem.videoId);

                            toggleImageLike(position, videoItem);
                        }
                        else
                            ToastUtils.makeText(appContext,"Please Login.",Toast.LENGTH_SHORT).show();
                        break;

                    case R.id.video_thumbnail:

                        onPause();

                        Intent intent = new Intent(appContext, FullScreenImage_A.class);
                        intent.putExtra("image_url", videoItem.thumbnail);
                        intent.putExtra("video_id", videoItem.videoId);
                        intent.putExtra("allowDownload", videoItem.allowDownload);
                        startActivity(intent);

                        break;

                    case R.id.user_pic:
                        onPause();
                        openUserProfile(videoItem, false);
                        break;

                    // Marks the tapped image's owner as followed right away, then marks every
                    // loaded image by the same owner once the reply contains success.
                    case R.id.follow_unfollow_btn:

                        imageList.remove(position);
                        videoItem.followStatus = true;
                        imageList.add(position, videoItem);
                        imageAdapter.notifyDataSetChanged();

                        AppUtils.followUser((Activity) appContext, Constants.prefs.getString("", ""), selectedUserId, "1", new ApiCallback() {
                            @Override
                            public void onListLoaded(ArrayList list) {

                            }

                            @Override
                            public void onSuccess(String result) {
                                if (result.contains("success")) {

                                    String selectedUserId = imageList.get(position).fbId;

                                    for (int i = 0; i < imageList.size(); i++) {
                                        if (imageList.get(i).fbId.equalsIgnoreCase(selectedUserId)) {
                                            imageList.get(i).followStatus = true;
                                        }
                                    }
                                    imageAdapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onFail(String errorMsg) {

                            }
                        });

                        break;

                    case R.id.rotate_layout:

                        onPause();

                        Intent fullScreenIntent = new Intent(appContext, FullScreenVideo_A.class);
                        fullScreenIntent.putExtra("video_url", videoItem.videoUrl);
                        fullScreenIntent.putExtra("video_id", videoItem.videoId);
                        fullScreenIntent.putExtra("allowDownload", videoItem.allowDownload);
                        startActivity(fullScreenIntent);

                        break;

                    case R.id.shared_layout:
                        onPause();
                        VideoActionFragment videoActionFragment = new VideoActionFragment(videoItem.videoId, new BundleCallback() {
                            @Override
                            public void onResult(@NonNull Bundle result) {
                                if (result.getString("action").equals("save")) {
                                    saveImage(videoItem);
                                }
                                if (result.getString("action").equals("delete")) {
                                    AppUtils.showLoader(appContext, false, false);
                                    AppUtils.deleteVideo((Activity) appContext, videoItem.videoId, new ApiCallback() {
                                        @Override
                                        public void onListLoaded(ArrayList list) {

                                        }

                                        @Override
                                        public void onSuccess(String result) {
                                            appContext.sendBroadcast(new Intent("newVideo"));
                                            AppUtils.hideLoader();
                                        }

                                        @Override
                                        public void onFail(String errorMsg) {
                                            AppUtils.hideLoader();
                                            ToastUtils.makeText(appContext, "" + errorMsg, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        });

                        Bundle videoBundle = new Bundle();
                        videoBundle.putSerializable("data", videoItem);
                        videoBundle.putString("video_id", videoItem.videoId);
                        videoBundle.putString("user_id", videoItem.fbId);
                        videoBundle.putString("type", "image");
                        videoBundle.putString("from", "home");
                        videoActionFragment.setArguments(videoBundle);

                        videoActionFragment.show(getParentFragmentManager(), "");

                        break;

                    case R.id.sound_image_layout:

                        if (Constants.prefs.getBoolean("is_login", false)) {
                            if (checkMediaPermissions()) {
                                onPause();
                                VideoSoundFragment videoSoundFragment = new VideoSoundFragment(videoItem);
                                videoSoundFragment.show(getParentFragmentManager(), videoSoundFragment.getTag());
                            }
                        } else
                            ToastUtils.makeText(appContext,"Please Login.",Toast.LENGTH_SHORT).show();

                        break;
                }


            }
        });

        imageAdapter.setHasStableIds(false);

        imagesRecycler.setAdapter(imageAdapter);

    }

    /**
     * Runs from onScrolled right after releasePlayer, for the item that just came into view. It
     * builds a new player, ties it to that item's views, pre-caches a later item, starts the time
     * label, fetches events and counts the switch. Position 0 never requests an ad.
     */
    public void setPlayerAt(int position) {

        Log.d("currentPageval", "Set_Player: " + position);

        // native ads are requested four items ahead of these positions
        if (position != 0) {
            if (position == 4) {

                loadNativeAd(position + 4);

            } else if (position == 14) {

                loadNativeAd(position + 4);

            } else if (position == 24) {


                loadNativeAd(position + 4);

            } else if (position == 34) {

                loadNativeAd(position + 4);

            } else if (position == 44) {


                loadNativeAd(position + 4);

            } else if (position == 54) {

                loadNativeAd(position + 4);

            } else if (position == 64) {

                loadNativeAd(position + 4);

            } else if (position == 74) {

                loadNativeAd(position + 4);

            }
        }

        // An item carrying an ad with a headline gets no player. The method returns here, so the
        // field keeps the previous, already released player.
        if (Splash_A.videoList.get(position).nativeAd!=null){
            if (Splash_A.videoList.get(position).nativeAd.getHeadline()!=null){
                return;
            }
        }

        Log.d("currentPagecurrentPage","Set_Player: "+position);

        // Stores the reporter id and the item's owner and video id for the report, block and
        // follow actions in the adapter listener.
        fbReportId = Constants.prefs.getString("", "0");

        selectedUserId = Splash_A.videoList.get(position).fbId;
        selectedVideoId = Splash_A.videoList.get(position).videoId;

        VideoItem currentVideoItem = Splash_A.videoList.get(position);

        hb.c_2 bandwidthMeter = new hb.c_2();

        // Each page gets a new player. Its source reads through CacheDataSourceFactory with 100 *
        // 1024 * 1024 = 104,857,600 and 256 * 1024 = 262,144, while cacheVideo uses 128 * 1024 =
        // 131,072 for the second value.
        final z0_2 videoPlayer = x9.o_2.a(appContext, bandwidthMeter);

        sa.h_2 videoSource = new sa.h_2(Uri.parse(currentVideoItem.videoUrl),
                new CacheDataSourceFactory(appContext, 100 * 1024 * 1024, 256 * 1024),
                new ca.e_2(), null, null);

        videoPlayer.C0(videoSource);

        w_2 trackSelector = new w_2();

        trackSelector.a(0);

        videoPlayer.H0(trackSelector);

        videoPlayer.G(2);

        if(currentVideoItem.videoUrl.contains("")) {
            Log.d("video_urlvideo_url", "Set_Player: " + currentVideoItem.videoUrl);

            videoPlayer.s(this);
        }

        // The item view must already be laid out. findViewByPosition returns null for a position
        // that is not laid out, and the findViewById calls below would then throw.
        final View view = shotsLayoutManager.findViewByPosition(position);

        PlayerView playerView = view.findViewById(R.id.playerview);

        videoThumbnail = view.findViewById(R.id.video_thumbnail);

        playerView.setResizeMode(2);

        if(currentVideoItem.videoUrl.contains("")) {
            playerView.setPlayer(videoPlayer);
        }



        // Caches the item two places ahead when it exists. At position 5 with 8 items, 8 > 7, so
        // item 7 is cached. At position 6, 8 > 8 fails and nothing is cached.
        if (Splash_A.videoList != null) {
            if (Splash_A.videoList.size() > (position + 2)) {
                cacheVideo(position + 2, false);
            }
        }


        // Passes the current visibility to w, the same call setUserVisibleHint makes with true or
        // false. The player is stored in the field only after this.
        videoPlayer.w(fragmentVisible);

        player = videoPlayer;

        final RelativeLayout containerLayout = view.findViewById(R.id.mainlayout);

        // The touch listener gets this fragment, the item, the player, the container and the
        // position, so it can act on this page's player.
        playerView.setOnTouchListener(new ContestTouchListener(this, currentVideoItem, videoPlayer, containerLayout, position));

        TextView descriptionView = view.findViewById(R.id.desc_txt);

        // Hashtags in the description become clickable. A tap calls onPause, then opens the tag
        // feed.
        hashtag.HashtagLinker.HashtagLinkerBuilder.create(appContext.getResources().getColor(R.color.white), new hashtag.HashtagLinker.OnHashtagClickListener() {
            @Override
            public void onHashtagClick(String hashtag) {
                onPause();
                openTagFeed(hashtag);
            }
        }).attachTo(descriptionView);

        RelativeLayout innerSoundLayout = view.findViewById(R.id.sound_image_layout_inner);

        TextView timeTextView = view.findViewById(R.id.timetxt);

        Animation rotate = AnimationUtils.loadAnimation(appContext, R.anim.d_clockwise_rotation);
        innerSoundLayout.startAnimation(rotate);

        // A new handler for each page. The runnable writes position and duration once the duration
        // is known, for example 00:05 / 00:30 style text from formatDuration, and reposts itself
        // every 1000 ms until releasePlayer removes it.
        handler = new Handler();
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                if (videoPlayer != null) {
                    if (videoPlayer.getDuration() > 0) {
                        timeTextView.setText(formatDuration(videoPlayer.U()) + " / " + formatDuration(videoPlayer.getDuration()));
                    }
                }
                handler.postDelayed(progressRunnable, 1000);
            }
        };

        handler.postDelayed(progressRunnable, 0);

        // Each page change also fetches this item's time events. The reply goes through
        // parseTimeEvents, which rebuilds Splash_A.events.
        AppUtils.fetchTimeEvents(getActivity(), currentVideoItem.videoId, new ApiCallback2() {
            @Override
            public void onResponse(String result) {
                parseTimeEvents(result);
            }
        });
        // The seventh switch takes the counter to 7, calls showMoreMenuPlaceholder and resets it
        // to 0.
        pageSwitchCount++;

        if (pageSwitchCount > 6) {
            showMoreMenuPlaceholder();
            pageSwitchCount = 0;
        }
    }

    /**
     * Creates a separate, short-lived player that reads the item through the shared cache. The
     * local player shadows the field, so the Shots player is untouched. When called with position
     * 0 and trigger true, as parseShots does on page 1, it chains once to position 1 with trigger
     * false, so the chain stops there.
     */
    public void cacheVideo(int videoPosition, boolean trigger) {

        Log.d("caching_start", "home: "+videoPosition);
        hb.c_2 bandwidthMeter = new hb.c_2();

        final z0_2 player = x9.o_2.a(appContext, bandwidthMeter);

        sa.h_2 videoSource = new sa.h_2(Uri.parse(Splash_A.videoList.get(videoPosition).videoUrl),
                new CacheDataSourceFactory(appContext, 100 * 1024 * 1024, 128 * 1024),
                new ca.e_2(), null, null);


        w_2 trackSelector = new w_2();
        // The track selector gets -1000 here, while setPlayerAt gives the on-screen player 0.
        trackSelector.a(-1000);
        player.H0(trackSelector);

        player.C0(videoSource);

        player.s(new s0_2.a_2() {
            @Override
            public void L(boolean playWhenReady, int playbackState) {
                // once buffered, the source is in the cache and the preloading player is released
                if (playbackState==3){
                    player.Z();
                    player.E0();
                    Log.d("timing2", "onCreate:home "+Calendar.getInstance().getTime());
                    // Only the first call in a chain can continue it: nextPosition moves from 0 to
                    // 1, and trigger false stops that next call from chaining again.
                    int nextPosition = videoPosition;
                    if (nextPosition==0&&trigger){
                        nextPosition++;
                        cacheVideo(nextPosition,false);
                    }
                }
            }

            @Override
            public void r(boolean isLoading) {
                Log.d("onLoadingChanged", "onLoadingChanged: " + isLoading);
            }

            @Override
            public void u(int reason) {

            }

            @Override
            public void U(a1_2 timeline, Object manifest, int reason) {

            }

            @Override
            public void v(e0_2 trackGroups, hb.g_2 trackSelections) {

            }

            @Override
            public void O(x9.n_2 error) {

            }

            @Override
            public void D0(int repeatMode) {

            }

            @Override
            public void H(boolean enabled) {

            }

            @Override
            public void d(q0_2 playbackParameters) {

            }

            @Override
            public void B() {

            }
        });

    }

    /**
     * Re-fetches one item by its video id, using the device_token stored in preferences and the
     * current pageNumber, and passes the reply with the same position to applyVideoRefresh. The
     * refresh spinner is stopped when the reply arrives.
     */
    public void requestVideoRefresh(int position) {
        JSONObject jsonParams = new JSONObject();

        try {

            Log.d("Call_Api", "Call_Api_For_update_view: " + MainMenuActivity.deviceId);

            Log.d("Call_Api", "Call_Api_For_update_view:video_id " + Splash_A.videoList.get(position).videoId);

            jsonParams.put("", Constants.prefs.getString("", "0"));
            jsonParams.put("token", Constants.prefs.getString("device_token", "Null"));
            jsonParams.put("video_id", Splash_A.videoList.get(position).videoId);
            jsonParams.put("device_id", MainMenuActivity.deviceId);
            jsonParams.put("page", "" + Splash_A.pageNumber);

            Log.d("pageinmain", "Call_Api_For_get_Allvideos: "+Splash_A.pageNumber);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.post(appContext, "https://node.example/api/showAllVideos_1", jsonParams, new ApiCallback2() {
            @Override
            public void onResponse(String result) {

                refreshLayout.setRefreshing(false);

                applyVideoRefresh(position, result);
            }
        });
    }

    /**
     * Each entry in msg overwrites the item at position, so with several entries the last one
     * stays there. Entries need the same nested objects as parseShots. The events are then rebuilt
     * from timeEvent, and the banner is refreshed, with any exception ignored.
     */
    public void applyVideoRefresh(int position, String result) {
        try {
            JSONObject obj = new JSONObject(result);

            String resp_code = obj.optString("code");

            Splash_A.clipUploadAllowed = obj.optString("clipUpload");

            if (resp_code.equals("200")) {

                JSONArray jsonArray = obj.getJSONArray("msg");

                for (int k = 0; k < jsonArray.length(); k++) {


                    JSONObject jsonObject = jsonArray.optJSONObject(k);

                    VideoItem videoItem = new VideoItem();

                    videoItem.fbId = jsonObject.optString("");

                    JSONObject userInfoObject = jsonObject.optJSONObject("user_info");

                    videoItem.username = userInfoObject.optString("username");
                    videoItem.firstName = userInfoObject.optString("first_name", appContext.getResources().getString(R.string.app_name));
                    videoItem.lastName = userInfoObject.optString("last_name", "User");
                    videoItem.profilePic = userInfoObject.optString("profile_pic", "null");
                    videoItem.verified = userInfoObject.optString("verified");
                    videoItem.acceptDiamonds = userInfoObject.optString("acceptdiamonds");

                    JSONObject soundObject = jsonObject.optJSONObject("sound");

                    videoItem.soundId = soundObject.optString("");
                    videoItem.soundName = soundObject.optString("sound_name");
                    videoItem.soundThumb = soundObject.optString("thum");

                    JSONObject audioPathObject = soundObject.optJSONObject("audio_path");
                    videoItem.mp3Path = audioPathObject.optString("");
                    videoItem.accPath = audioPathObject.optString("");

                    JSONObject videoObject = jsonObject.optJSONObject("count");
                    videoItem.likeCount = videoObject.optString("like_count");
                    videoItem.commentCount = videoObject.optString("video_comment_count");
                    videoItem.viewCount = videoObject.optString("view");

                    videoItem.privacyType = jsonObject.optString("privacy_type");
                    videoItem.allowComments = jsonObject.optString("allow_comments");
                    videoItem.videoId = jsonObject.optString("");
                    videoItem.liked = jsonObject.optString("liked");
                    videoItem.followStatus = jsonObject.optBoolean("followStatus");
                    videoItem.videoUrl = jsonObject.optString("video");
                    videoItem.description = jsonObject.optString("description");
                    videoItem.marked = jsonObject.optString("marked");
                    videoItem.thumbnail = jsonObject.optString("thum");
                    videoItem.created = jsonObject.optString("created");
                    videoItem.tag = jsonObject.optString("tag");


                    // Remove and add at the same index replaces the item without shifting the
                    // rest, so positions in the adapter stay valid.
                    Splash_A.videoList.remove(position);
                    Splash_A.videoList.add(position, videoItem);
                    shotAdapter.notifyDataSetChanged();

                }

                Log.d("Singal_Video_12", "Singal_Video_Parse_data: "+obj.getJSONArray("timeEvent"));


                // A missing timeEvent throws into the catch after the items were already replaced,
                // so the item update still takes effect.
                JSONArray eventsArray = obj.getJSONArray("timeEvent");

                ArrayList<PlanItem> planList = new ArrayList<>();

                if (Splash_A.events==null){
                    Splash_A.events = new ArrayList<>();
                }

                Splash_A.events.clear();

                Log.d("cleares", "cleares: ");

                for (int j = 0; j < eventsArray.length(); j++) {

                    JSONObject jsonObject = eventsArray.optJSONObject(j);

                    PlanItem planItem = new PlanItem();

                    planItem.id = jsonObject.optString("");
                    planItem.name = jsonObject.optString("name");
                    planItem.rules = jsonObject.optString("rules");
                    planItem.description = jsonObject.optString("description");
                    planItem.startDate = jsonObject.optString("start_date");
                    planItem.endDate = jsonObject.optString("end_date");
                    planItem.prize = jsonObject.optString("prize");
                    planItem.image = jsonObject.optString("image");
                    planItem.profileImage = jsonObject.optString("profile_image");
                    planItem.status = jsonObject.optString("status");
                    planItem.createdAt = jsonObject.optString("created_at");
                    planItem.isParticipate = jsonObject.optString("isParticipate");

                    if (planItem.status.equalsIgnoreCase("ENABLED")) {
                        Splash_A.events.add(planItem);
                    }

                }

                try {
                    showTimeEventBanner();
                } catch (Exception e) {}


            } else {
                ToastUtils.makeText(appContext, "" + obj.optString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Needs login. Opens ChatFragment with the owner's id, username and picture, into
     * MainMenuFragment when the activity has that container, and otherwise into Profile_F. The
     * chat callback does nothing.
     */
    private void openHireMe(VideoItem videoItem) {

        if (Constants.prefs.getBoolean("is_login", false)) {

            ChatFragment fragment = new ChatFragment(new BundleCallback() {
                @Override
                public void onResult(@NonNull Bundle result) {

                }
            });

            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

            fragmentTransaction.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top, R.anim.in_from_top, R.anim.out_from_bottom);
            Bundle bundle = new Bundle();
            bundle.putString("user_id", videoItem.fbId);
            bundle.putString("user_name", videoItem.username);
            bundle.putString("", videoItem.profilePic);
            fragment.setArguments(bundle);

            fragmentTransaction.addToBackStack(null);

            if (getActivity().findViewById(R.id.MainMenuFragment) != null) {
                fragmentTransaction.replace(R.id.MainMenuFragment, fragment).commit();
            } else {
                fragmentTransaction.replace(R.id.Profile_F, fragment).commit();
            }
        }

        else
                ToastUtils.makeText(appContext,"Please login in to app",Toast.LENGTH_SHORT).show();
    }

    /**
     * Updates the screen first: liked flips between 1 and 0, and the count moves by one, so 7
     * becomes 8 on a like or 6 on an unlike. Then the clip list is updated and the change is sent.
     * onFail restores the saved text values. likeCount must parse as an int.
     */
    public void toggleClipLike(int position, VideoItem videoItem) {

        String toggleLiked = "1";
        String oldLiked = videoItem.liked;
        String oldLikeCount = videoItem.likeCount;
        if (videoItem.liked.equals("1")) {
            int newLike = Integer.parseInt(videoItem.likeCount) - 1;
            videoItem.likeCount = "" + newLike;
            toggleLiked = "0";
        } else {
            int newLike = Integer.parseInt(videoItem.likeCount) + 1;
            videoItem.likeCount = "" + newLike;
        }

        // Remove and add at the same position write the changed item back in place. videoItem is
        // the same object, so this mainly triggers the notify.
        clipList.remove(position);
        videoItem.liked = toggleLiked;
        clipList.add(position, videoItem);
        clipAdapter.notifyDataSetChanged();

        AppUtils.likeVideo(getActivity(), videoItem.videoId, toggleLiked, "clips", new ApiCallback() {
            @Override
            public void onListLoaded(ArrayList list) {

            }

            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFail(String errorMsg) {
                videoItem.liked = oldLiked;
                videoItem.likeCount = oldLikeCount;
                clipAdapter.notifyDataSetChanged();
            }
        });

    }
    /**
     * Same early update and rollback as toggleClipLike, applied to imageList and imageAdapter and
     * sent with the images type.
     */
    public void toggleImageLike(int position, VideoItem videoItem) {

        String toggleLiked = "1";
        String oldLiked = videoItem.liked;
        String oldLikeCount = videoItem.likeCount;
        if (videoItem.liked.equals("1")) {
            int newLike = Integer.parseInt(videoItem.likeCount) - 1;
            videoItem.likeCount = "" + newLike;
            toggleLiked = "0";
        } else {
            int newLike = Integer.parseInt(videoItem.likeCount) + 1;
            videoItem.likeCount = "" + newLike;
        }

        imageList.remove(position);
        videoItem.liked = toggleLiked;
        imageList.add(position, videoItem);
        imageAdapter.notifyDataSetChanged();

        AppUtils.likeVideo(getActivity(), videoItem.videoId, toggleLiked, "images", new ApiCallback() {
            @Override
            public void onListLoaded(ArrayList list) {

            }

            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFail(String errorMsg) {
                videoItem.liked = oldLiked;
                videoItem.likeCount = oldLikeCount;
                imageAdapter.notifyDataSetChanged();
            }
        });

    }



    /**
     * Same early update and rollback for the Shots list, sent with the shots type. The item is
     * replaced at the same position in Splash_A.videoList.
     */
    public void toggleShotLike(int position, VideoItem videoItem) {

        String toggleLiked = "1";
        String oldLiked = videoItem.liked;
        String oldLikeCount = videoItem.likeCount;
        if (videoItem.liked.equals("1")) {
            int newLike = Integer.parseInt(videoItem.likeCount) - 1;
            videoItem.likeCount = "" + newLike;
            toggleLiked = "0";
        } else {
            int newLike = Integer.parseInt(videoItem.likeCount) + 1;
            videoItem.likeCount = "" + newLike;
        }

        Splash_A.videoList.remove(position);
        videoItem.liked = toggleLiked;
        Splash_A.videoList.add(position, videoItem);
        shotAdapter.notifyDataSetChanged();

        AppUtils.likeVideo(getActivity(), videoItem.videoId, toggleLiked, "shots", new ApiCallback() {
            @Override
            public void onListLoaded(ArrayList list) {

            }

            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFail(String errorMsg) {
                videoItem.liked = oldLiked;
                videoItem.likeCount = oldLikeCount;
                shotAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Returns false on the first permission whose check is not 0. A null context or a null array
     * skips the loop and returns true, and so does an empty array.
     */
    public static boolean hasAllPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (androidx.core.content.ContextCompat.checkSelfPermission(context, permission) != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * API 33 and above check the READ_MEDIA images, video and audio set, and older versions check
     * read and write storage. Both add microphone and camera. If any is missing, the whole set is
     * requested with code 2 and false is returned, so callers stop and the user has to tap again
     * after answering.
     */
    public boolean checkMediaPermissions() {
        if (Build.VERSION.SDK_INT >= 33) {
            Log.d("check_permissions", "check_permissions: 1");
            String[] permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA
            };

            if (!hasAllPermissions(appContext, permissions)) {
                Log.d("check_permissions", "check_permissions: 11");
                requestPermissions(permissions, 2);
            } else {
                Log.d("check_permissions", "check_permissions: 12");
                return true;
            }
        } else {
            Log.d("check_permissions", "check_permissions: 2");
            String[] permissions = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA
            };

            if (!hasAllPermissions(appContext, permissions)) {
                requestPermissions(permissions, 2);
            } else
                return true;
        }

        return false;

    }

    /**
     * Calls w(true) only on the Shots tab, when a player exists and playerPaused is false. Hiding
     * the fragment calls w(false). On becoming visible with resumeRefresh set, it reloads the tab
     * in view and Shots from page 1, plus any other tab already opened, then decides on
     * fetchUserCategory from pendingIntent and clears the flag.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        fragmentVisible = isVisibleToUser;
        if (player != null && isVisibleToUser && !playerPaused) {
            if (selectedTab.equalsIgnoreCase("Shots")) {
                player.w(true);
            }
        } else if (player != null && !isVisibleToUser) {
            player.w(false);
        }

        // refreshLayout is used here, so this assumes onCreateView has already run when the hint
        // arrives with resumeRefresh set.
        if (isVisibleToUser) {
            if (resumeRefresh) {
                refreshLayout.setRefreshing(true);
                Log.d("", "setUserVisibleHint: ");
                if (selectedTab.equalsIgnoreCase("Shots")) {
                    Splash_A.pageNumber = 1;
                    Splash_A.nextPageAtIndex = 9;
                    loadShots();

                    if (!clipsLoaded) {
                        clipPage = 1;
                        Splash_A.nextPageAtIndex = 9;
                        loadClips();
                    }

                    if (!imagesLoaded) {
                        imagePage = 1;
                        Splash_A.nextPageAtIndex = 9;
                        loadImages();
                    }

                } else if (selectedTab.equalsIgnoreCase("Clips")) {
                    clipPage = 1;
                    Splash_A.nextPageAtIndex = 9;
                    loadClips();

                    Splash_A.pageNumber = 1;
                    Splash_A.nextPageAtIndex = 9;
                    loadShots();

                    if (!imagesLoaded) {
                        imagePage = 1;
                        Splash_A.nextPageAtIndex = 9;
                        loadImages();
                    }

                } else if (selectedTab.equalsIgnoreCase("Images")) {

                    imagePage=1;
                    Splash_A.nextPageAtIndex=9;
                    loadImages();

                    Splash_A.pageNumber = 1;
                    Splash_A.nextPageAtIndex = 9;
                    loadShots();

                    if (!clipsLoaded) {
                        clipPage = 1;
                        Splash_A.nextPageAtIndex = 9;
                        loadClips();
                    }

                }

                // fetchUserCategory is skipped only when the intent's extras exist and getcategory
                // is false or absent. A null intent, null extras or getcategory true all fetch the
                // category.
                if (pendingIntent != null && pendingIntent.getExtras() != null && !pendingIntent.getExtras().getBoolean("getcategory")) {
                    Log.d("receivecaase", "onReceive:1 ");
                } else {
                    Log.d("receivecaase", "onReceive:2 ");
                    fetchUserCategory();
                }

                resumeRefresh = false;
            }
        }
    }

    /**
     * Calls w(true) for Shots only while the fragment is visible, not paused and with no screen on
     * the back stack. It re-shows the banner inside a try. It runs the same refresh block as
     * setUserVisibleHint, so whichever runs first clears resumeRefresh and the other skips it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (player != null && fragmentVisible) {
            if (!playerPaused && !hasBackStackEntries()) {
                Log.d("selected_mode", "onResume: " + selectedTab);
                if (selectedTab.equalsIgnoreCase("Shots")) {
                    player.w(true);
                }
            }
        }

        try {
            showTimeEventBanner();
        } catch (Exception e) {

        }

        // Reload order matches setUserVisibleHint: the tab in view first, then Shots when it is
        // not the tab in view, then any other tab whose loaded flag is false.
        if (resumeRefresh) {
            refreshLayout.setRefreshing(true);
            Log.d("", "setUserVisibleHint: ");
            if (selectedTab.equalsIgnoreCase("Shots")) {
                Splash_A.pageNumber = 1;
                Splash_A.nextPageAtIndex = 9;
                loadShots();

                if (!clipsLoaded) {
                    clipPage = 1;
                    Splash_A.nextPageAtIndex = 9;
                    loadClips();
                }

                if (!imagesLoaded) {
                    imagePage = 1;
                    Splash_A.nextPageAtIndex = 9;
                    loadImages();
                }

            } else if (selectedTab.equalsIgnoreCase("Clips")) {
                clipPage = 1;
                Splash_A.nextPageAtIndex = 9;
                loadClips();

                Splash_A.pageNumber = 1;
                Splash_A.nextPageAtIndex = 9;
                loadShots();

                if (!imagesLoaded) {
                    imagePage = 1;
                    Splash_A.nextPageAtIndex = 9;
                    loadImages();
                }

            } else if (selectedTab.equalsIgnoreCase("Images")) {
                imagePage = 1;
                Splash_A.nextPageAtIndex = 9;
                loadImages();

                Splash_A.pageNumber = 1;
                Splash_A.nextPageAtIndex = 9;
                loadShots();

                if (!clipsLoaded) {
                    clipPage = 1;
                    Splash_A.nextPageAtIndex = 9;
                    loadClips();
                }
            }


            if (pendingIntent != null && pendingIntent.getExtras() != null && !pendingIntent.getExtras().getBoolean("getcategory")) {
                Log.d("receivecaase", "onReceive:1 ");
            } else {
                Log.d("receivecaase", "onReceive:2 ");
                fetchUserCategory();
            }

            resumeRefresh = false;
        }
    }

    /**
     * Cancels any running countdown so only one timer can show the prompt. The tick interval is
     * 1000 ms with an empty onTick. When the timer ends, the rating layout is shown, and
     * is_rating_done is only logged.
     */
    private void startRatingCountdown(int rateTime) {


        if (ratingCountdown != null) {
            ratingCountdown.cancel();
        }

        ratingCountdown = new CountDownTimer(rateTime, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                Log.d("onFinish", "onFinish: " + Constants.prefs.getBoolean("is_rating_done", false));
                rootView.findViewById(R.id.rating_layout).setVisibility(View.VISIBLE);
            }
        }.start();
    }

    /**
     * Wraps a string as a plain-text request body for the ApiClient2 category call.
     */
    public static RequestBody toTextBody(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /**
     * Sends USER, the stored id and u_name as text bodies. Any HTTP response hides the loader and
     * dismisses the dialog, with a toast when there is a body. A network failure only hides the
     * loader, so the non-cancelable category dialog stays open for another try.
     */
    public void submitUserDetails(Dialog dialog) {

        Log.d("addingdetails", "onClick: " + Constants.prefs.getString("", ""));
        AppUtils.showLoader(appContext, false, false);
        ApiClient2.getInstance().getApi().addUserCategory(HomeFragment.toTextBody("USER"), HomeFragment.toTextBody(Constants.prefs.getString("", "")), HomeFragment.toTextBody(Constants.prefs.getString("u_name", ""))).enqueue(new retrofit2.Callback<StatusResponse>() {
            @Override
            public void onResponse(retrofit2.Call<StatusResponse> call, Response<StatusResponse> response) {
                Log.d("resp123", "Call_Api_For_getBank456 response" + response);
                AppUtils.hideLoader();
                dialog.dismiss();
                if (response.body() != null) {
                    ToastUtils.makeText(getActivity(), "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    response.body().getCode().equalsIgnoreCase("200");
                }
            }

            @Override
            public void onFailure(retrofit2.Call<StatusResponse> call, Throwable t) {
                AppUtils.hideLoader();
                Log.d("onFailure", "onFailure: " + t.getLocalizedMessage());
            }

        });
    }

    /**
     * Splash_A.events must not be null, and several callers wrap this call in try. Only the first
     * enabled event is used: its image loads into the contest view, gifs with no disk cache and a
     * placeholder, and a tap opens TimeContestFragment for logged-in users.
     */
    public void showTimeEventBanner() {
        Log.d("getTimeEventCalled", "getTimeEventDetails: ");
        if (Splash_A.events.size() > 0){


            if (timeEventShown){
                return;
            }

            Log.d("getTimeEventDetails", "getTimeEventDetails: " + Splash_A.events.get(0).image);
            Log.d("getTimeEventDetails", "getTimeEventDetails: " + Splash_A.events.get(0).isParticipate);

            // Set before loading, so a second call during the same load returns early instead of
            // binding again.
            timeEventShown = true;

            if (Splash_A.events.get(0).image.contains("gif")) {
                com.bumptech.glide.Glide.with(appContext)
                        .asGif()
                        .load(Splash_A.events.get(0).image)
                        .apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).placeholder(appContext.getResources().getDrawable(R.drawable.image_placeholder))
                                .centerCrop())
                        .into(timeContestImage);
            } else {

                com.bumptech.glide.Glide.with(appContext)
                        .load(Splash_A.events.get(0).image)
                        .into(timeContestImage);
            }

            timeEventFragment = new TimeContestFragment();


            timeContestImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (Constants.prefs.getBoolean("is_login", false)){

                        onPause();

                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

                        fragmentTransaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right);

                        fragmentTransaction.addToBackStack(null);

                        fragmentTransaction.replace(R.id.MainMenuFragment, timeEventFragment).commit();

                    }else {
                        ToastUtils.makeText(appContext,"Please Login For Time Event",Toast.LENGTH_SHORT).show();

                    }
                }
            });


            // A logged-in participant with no running event gets Splash_A.cachingDone set, which
            // stops the contest fade loop, and TimeSyncManager starts a live timer for that
            // event's id. onDestroy later reports the elapsed time when Splash_A.currentEventId is
            // set.
            if (Constants.prefs.getBoolean("is_login", false)){
                if (!Constants.prefs.getString("","0").equalsIgnoreCase("")){
                    if (Splash_A.events.get(0).isParticipate.equalsIgnoreCase("true")){

                        if (Splash_A.currentEventId.equalsIgnoreCase("")){
                            Splash_A.cachingDone=true;
                            new TimeSyncManager().startLiveTimer(Splash_A.events.get(0).id);
                        }
                    }
                }
            }

        }
        else {
            // With no enabled events, the image is hidden and the latch is reset, so the next
            // non-empty list is bound again.
            timeContestImage.setVisibility(View.GONE);
            timeEventShown=false;
        }



    }

    /**
     * Runs only when a stored id exists and is not 0. A successful reply with code 200 and
     * category - opens the category dialog. Exceptions there and network failures are ignored, so
     * nothing appears on error.
     */
    public void fetchUserCategory() {

        Log.d("getUserCategoryDetails", "getUserCategoryDetails: "+Constants.prefs.getString("",""));
        if (!Constants.prefs.getString("","").equalsIgnoreCase("")){
            if (!Constants.prefs.getString("","").equalsIgnoreCase("0")){
                Log.d("getUserCategoryDetails", "Call_Api_For_get_Category: " + Constants.prefs.getString("",""));
                ApiClient2.getInstance().getApi().getCategory(Constants.prefs.getString("","")).enqueue(new retrofit2.Callback<CodeCategory>() {
                    @Override
                    public void onResponse(retrofit2.Call<CodeCategory> call, Response<CodeCategory> response) {
                        if (response.isSuccessful() && response.body().getCode().equalsIgnoreCase("200")) {
                            Log.d("resp123", "getcatey response" + response.body().getCategory());
                            try{
                                if (response.body().getCategory().equalsIgnoreCase("-")){
                                    showCategoryDialog();
                                }
                            }catch (Exception e){

                            }
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<CodeCategory> call, Throwable t) {

                    }

                });
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so the only way out is Next after a choice. Tapping one card
     * gives it the hollow drawable and the other the filled one, which marks the selection.
     */
    public void showCategoryDialog(){
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_catgory);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        TextView sendButton = dialog.findViewById(R.id.message);
        TextView nextButton = dialog.findViewById(R.id.next);

        TextView user = dialog.findViewById(R.id.user);
        TextView creator = dialog.findViewById(R.id.creator);

        user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                categoryChoice="user";
                creator.setBackground(getResources().getDrawable(R.drawable.card_theme_bg_purple));
                user.setBackground(getResources().getDrawable(R.drawable.card_theme_bg_purple_hollow));
            }
        });

        creator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                categoryChoice="creator";
                user.setBackground(getResources().getDrawable(R.drawable.card_theme_bg_purple));
                creator.setBackground(getResources().getDrawable(R.drawable.card_theme_bg_purple_hollow));
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty choice only shows a toast. user goes to submitUserDetails, which
                // dismisses the dialog on a response. creator calls onPause, opens
                // CreatorDetailsFragment on the back stack and dismisses at once.
                if (categoryChoice.equalsIgnoreCase("")){
                    ToastUtils.makeText(appContext, "Please select your category", Toast.LENGTH_SHORT).show();
                }else {
                    if (categoryChoice.equalsIgnoreCase("user")){
                        submitUserDetails(dialog);
                    }else {
                        onPause();
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.replace(R.id.MainMenuFragment, new CreatorDetailsFragment()).commit();

                        dialog.dismiss();
                    }
                }
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.show();
    }

}
